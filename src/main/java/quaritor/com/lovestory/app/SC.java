/*
 * Shared string constants. BINARY, PINK, SEPIA and INVERT hold the same text as the four entries
 * of ImageArray's filter list, so comparing a FilterModel's filter with them matches by value.
 */
package quaritor.com.lovestory.app;

public class SC {
    public static final String ID = "id";
    public static final String IMAGE = "image";
    public static final String NAME = "name";
    public static final String URL = "url";

    public static final String INDEX = "index";
    public static final String EFFECTS = "Effects";
    public static final String DRAW = "Draw";
    public static final String BINARY = "HighlightImage";
    public static final String PINK = "PINK";
    public static final String SEPIA = "SEPIA";
    public static final String INVERT = "INVERT";
    public static final String CustomGalleryIntentKey = "ImageArray";
}
