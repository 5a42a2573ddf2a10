/*
 * Lists the stickers in a horizontal, one-row RecyclerView. onCreate creates the ImageArray,
 * onCreateView inflates the layout and sets the list's layout manager, and onViewCreated asks
 * getSticker for the models and attaches an AdapterSticker. The view must be set up in IntViews
 * before setupAdapter runs, because the adapter is placed on the list found there.
 */
package quaritor.com.lovestory.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.adapter.AdapterSticker;
import quaritor.com.lovestory.app.ImageArray;
import quaritor.com.lovestory.model.StickerModel;

public class Sticker extends Fragment {

    private ImageArray imArray;
    private RecyclerView recycleSticker;
    /**
     * Each StickerModel has its array position as sticker id and its drawable resource id, as
     * text, as sticker URL.
     */
    ArrayList<StickerModel> StickerArray;
    private AdapterSticker adaSticker;

    public Sticker() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imArray = new ImageArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_sticker, container, false);
        IntViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // imArray is set in onCreate, which runs before this.
        StickerArray = imArray.getSticker();
        setupAdapter(StickerArray);
    }

    private void IntViews(View v) {
        recycleSticker = v.findViewById(R.id.recycleSticker);
        // Span count 1 with HORIZONTAL gives a single row that scrolls sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager1 = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recycleSticker.setLayoutManager(staggeredGridLayoutManager1);
    }

    private void setupAdapter(ArrayList<StickerModel> StickerArray) {
        // getActivity is the context the adapter gets; onViewCreated runs while the fragment is
        // attached.
        adaSticker = new AdapterSticker(getActivity(), StickerArray);
        recycleSticker.setAdapter(adaSticker);
    }

}
