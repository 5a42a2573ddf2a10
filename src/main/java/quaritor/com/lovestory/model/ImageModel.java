package quaritor.com.lovestory.model;

/**
 * One photo: its position and file path. image is public because the adapters read it directly.
 */
public class ImageModel {

    private int id;
    public String image;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }
}
