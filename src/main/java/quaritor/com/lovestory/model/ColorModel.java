package quaritor.com.lovestory.model;

/**
 * A colour swatch: its position and a name Color.parseColor accepts.
 */
public class ColorModel {

    private int id;
    private String color;

    public void setId(int id) {
        this.id = id;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
