package quaritor.com.lovestory.model;

/**
 * A sticker choice: its position and drawable id as a string.
 */
public class StickerModel {

    private int stickerId;
    private String stickerURL;

    public void setStickerId(int stickerId) {
        this.stickerId = stickerId;
    }

    public String getStickerURL() {
        return stickerURL;
    }

    public void setStickerURL(String stickerURL) {
        this.stickerURL = stickerURL;
    }
}
