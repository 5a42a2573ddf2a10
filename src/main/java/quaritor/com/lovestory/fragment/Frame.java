/*
 * Shows the frame choices as a horizontal list with one row. The ImageArray is built in onCreate;
 * onCreateView inflates the layout and sets up recycleFrame, and onViewCreated turns the frame
 * drawables into FrameModel items and attaches an AdapterFrame. IntViews has to run before
 * setupAdapter, since the adapter goes onto the RecyclerView it finds.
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
import quaritor.com.lovestory.adapter.AdapterFrame;
import quaritor.com.lovestory.app.ImageArray;
import quaritor.com.lovestory.model.FrameModel;

public class Frame extends Fragment {

    private ImageArray imArray;
    private RecyclerView recycleFrame;
    /**
     * Rebuilt on each onViewCreated, so recreating the view gives the adapter a fresh list.
     */
    ArrayList<FrameModel> FrameArray;
    private AdapterFrame adaFrame;

    public Frame() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_frame, container, false);
        IntViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // imArray is set in onCreate, which runs before this.
        FrameArray = imArray.getFrame();
        setupAdapter(FrameArray);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imArray = new ImageArray();
    }

    private void IntViews(View v) {
        recycleFrame = v.findViewById(R.id.recycleFrame);
        // A span count of 1 with HORIZONTAL orientation gives a single sideways-scrolling row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recycleFrame.setLayoutManager(staggeredGridLayoutManager);
    }

    private void setupAdapter(ArrayList<FrameModel> FrameArray) {
        // Each item's frame holds a drawable resource id as text, as built by ImageArray.getFrame.
        adaFrame = new AdapterFrame(getActivity(), FrameArray);
        recycleFrame.setAdapter(adaFrame);
    }

}
