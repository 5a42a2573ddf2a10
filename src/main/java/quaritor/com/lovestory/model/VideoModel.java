package quaritor.com.lovestory.model;

/**
 * One video clip: its position and file path.
 */
public class VideoModel {

    private int id;
    private String video;

    public void setId(int id) {
        this.id = id;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }
}
