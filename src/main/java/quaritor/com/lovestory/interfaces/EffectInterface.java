/*
 * Declares callbacks that receive a selected sticker or frame index.
 */
package quaritor.com.lovestory.interfaces;

public interface EffectInterface{
    public void selectSticker(int index);
    public void selectFrame(int index);
}
