/*
 * Declares one callback that receives a selected color as an int.
 */
package quaritor.com.lovestory.interfaces;

public interface ColorInterface{
    public void selectColor(int color);
}
