/*
 * Holds the editor's shared list of picked images and builds the option lists for frames,
 * stickers, colours and filters. The picked-image list is one static list shared by every
 * instance, so a list stored through one instance is what all others read and change.
 * addimageArray must run before the add, remove, update or clear methods. Each of the four option
 * getters turns a fixed array into new model objects whose id is the array position, and the
 * fragments hand those lists to their adapters.
 */
package quaritor.com.lovestory.app;

import java.util.ArrayList;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.model.ColorModel;
import quaritor.com.lovestory.model.FilterModel;
import quaritor.com.lovestory.model.FrameModel;
import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.model.StickerModel;

public class ImageArray {
    /**
     * Static, so every ImageArray reads and edits the same list; it stays null until addimageArray
     * is called.
     */
    private static ArrayList<ImageModel> imgArray;
    private int frame[] = {R.drawable.corner_round, R.drawable.frame10,R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14, R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19, R.drawable.frame20};
    private int sticker[] = {R.drawable.sticker1, R.drawable.sticker2, R.drawable.sticker3, R.drawable.sticker4, R.drawable.sticker5, R.drawable.sticker10, R.drawable.sticker11, R.drawable.sticker12, R.drawable.sticker7,R.drawable.sticker8, R.drawable.sticker13, R.drawable.sticker14,R.drawable.sticker15};


    private String colors[] = {"BLUE", "RED", "CYAN", "YELLOW", "GREEN", "WHITE", "MAGENTA", "GRAY"};
    private String filter[] = {"HighlightImage","PINK","SEPIA","INVERT"};

    /**
     * add images from selection
     * @param imgArrayImage
     */
    public void addimageArray(ArrayList<ImageModel> imgArrayImage) {
        // Keeps the caller's list itself, so changes made here show in the caller's list and the
        // reverse.
        imgArray = imgArrayImage;
    }

    /**
     * get image array
     * @return
     */
    public ArrayList<ImageModel> getimgArray() {
        return imgArray;
    }

    /**
     * Clears only when isClear is true; a null Boolean throws NullPointerException on unboxing.
     */
    public void clearImgArray(Boolean isClear) {
        if (isClear) {
            imgArray.clear();
        }
    }

    public void addImageArray(ImageModel im) {
        imgArray.add(im);
    }

    public void removeImage(ImageModel im){
        // If im is not in the list, indexOf gives -1 and remove throws IndexOutOfBoundsException;
        // matching uses ImageModel's equals.
        int index = imgArray.indexOf(im);
        imgArray.remove(index);
    }

    public void updateImageArray(int index,ImageModel im){
        imgArray.set(index, im);
    }
    ArrayList<FrameModel> FrameArray;
    public ArrayList<FrameModel> getFrame(){
        FrameArray =new ArrayList<FrameModel>();
        for (int i = 0; i < frame.length; i++) {
            FrameModel Fm = new FrameModel();
            Fm.setId(i);
            // The drawable resource id is stored as its decimal string and the id field is the
            // array position, so the item at position 0 carries corner_round.
            Fm.setFrame(String.valueOf(frame[i]));
            FrameArray.add(Fm);
        }
        return FrameArray;
    }

    ArrayList<StickerModel> StickerArray;
    public ArrayList<StickerModel> getSticker(){
        StickerArray =new ArrayList<StickerModel>();
        for (int i = 0; i < sticker.length; i++) {
            StickerModel Fm = new StickerModel();
            Fm.setStickerId(i);
            Fm.setStickerURL(String.valueOf(sticker[i]));
            StickerArray.add(Fm);
        }
        return StickerArray;
    }

    public ArrayList<ColorModel> getColor(){
        ArrayList<ColorModel> col =new ArrayList<ColorModel>();
        for (int i = 0; i < colors.length; i++) {
            ColorModel cl = new ColorModel();
            cl.setId(i);
            cl.setColor(colors[i]);
            col.add(cl);
        }
        return col;
    }

    public ArrayList<FilterModel> getFilterArray(){
        ArrayList<FilterModel> fl = new ArrayList<FilterModel>();
        for (int i = 0; i < filter.length; i++) {
            FilterModel fm = new FilterModel();
            fm.setId(i);
            fm.setFilter(filter[i]);
            fl.add(fm);
        }
        return fl;
    }

}
