/*
 * ImageAudioMerger calls videoCreated with the image index after each clip succeeds.
 */
package quaritor.com.lovestory.interfaces;

public interface VideoMerger{
    public void videoCreated(int count);
}
