/*
 * Plain holder for one audio entry: its position, display name and file path, each set and read
 * through its own accessor.
 */
package quaritor.com.lovestory.model;

/**
 * One audio file: its position, display name and path.
 */
public class AudioModel {

    private int id;
    private String audio;
    private String audioPath;

    public void setId(int id) {
        this.id = id;
    }

    public String getAudio() {
        return audio;
    }

    public void setAudio(String audio) {
        this.audio = audio;
    }

    public String getAudioPath() {
        return audioPath;
    }

    public void setAudioPath(String audioPath) {
        this.audioPath = audioPath;
    }
}
