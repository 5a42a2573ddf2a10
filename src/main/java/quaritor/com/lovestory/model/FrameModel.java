package quaritor.com.lovestory.model;

/**
 * A frame choice: its position and drawable id as a string.
 */
public class FrameModel {

    private int id;
    private String frame;

    public void setId(int id) {
        this.id = id;
    }

    public String getFrame() {
        return frame;
    }

    public void setFrame(String frame) {
        this.frame = frame;
    }
}
