/*
 * Feeds StickerModel entries into AdapterDrawable. A tap hands the parsed drawable id to the
 * host's selectSticker.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;

import java.util.ArrayList;

import quaritor.com.lovestory.model.StickerModel;

/**
 * Sticker drawables in a row. A tap hands the drawable id to EffectInterface.selectSticker.
 */
public class AdapterSticker extends AdapterDrawable {

    private ArrayList<StickerModel> stickerArray;

    public AdapterSticker(Context context, ArrayList<StickerModel> arr) {
        super(context);
        this.stickerArray = arr;
    }

    @Override
    String getDrawable(int position) {
        // The value of getStickerURL is parsed as an integer resource id by the base class, so it
        // must hold decimal digits.
        return stickerArray.get(position).getStickerURL();
    }

    @Override
    void select(int drawableId) {
        mClick.selectSticker(drawableId);
    }

    @Override
    public int getItemCount() {
        return stickerArray.size();
    }
}
