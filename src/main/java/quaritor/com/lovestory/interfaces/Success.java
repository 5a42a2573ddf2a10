/*
 * Declares a single no-argument callback method, success(), for implementers.
 */
package quaritor.com.lovestory.interfaces;

public interface Success{
    public void success();
}
