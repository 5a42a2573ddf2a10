/*
 * Feeds FrameModel entries into AdapterDrawable. Each entry's frame string is parsed by the base
 * class into a drawable id, and a tap hands that id to the host's selectFrame.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;

import java.util.ArrayList;

import quaritor.com.lovestory.model.FrameModel;

/**
 * Frame drawables in a row. A tap hands the drawable id to EffectInterface.selectFrame.
 */
public class AdapterFrame extends AdapterDrawable {

    private ArrayList<FrameModel> frameArray;

    public AdapterFrame(Context context, ArrayList<FrameModel> arr) {
        super(context);
        this.frameArray = arr;
    }

    @Override
    String getDrawable(int position) {
        // The frame string must be a decimal resource id, because the base class parses it with
        // Integer.parseInt.
        return frameArray.get(position).getFrame();
    }

    @Override
    void select(int drawableId) {
        mClick.selectFrame(drawableId);
    }

    @Override
    public int getItemCount() {
        return frameArray.size();
    }
}
