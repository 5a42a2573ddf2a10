/*
 * Shows a horizontal one-row list of drawing colours and a seek bar that sets the brush width.
 * onCreate builds an ImageArray, onCreateView inflates the layout and wires the list and seek bar,
 * and onViewCreated fills the list from getColor. Each seek bar move saves the new width in
 * Utility and pushes the stored paint colour and that width to the host EditPhoto activity.
 */
package quaritor.com.lovestory.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import java.util.ArrayList;

import quaritor.com.lovestory.EditPhoto;
import quaritor.com.lovestory.R;
import quaritor.com.lovestory.adapter.AdapterColorDraw;
import quaritor.com.lovestory.app.ImageArray;
import quaritor.com.lovestory.model.ColorModel;
import quaritor.com.lovestory.utils.Utility;

public class Drawing extends Fragment implements SeekBar.OnSeekBarChangeListener {

    private ImageArray clrArray;
    private RecyclerView rvDrawColor;
    private SeekBar seekBar;
    private int paintWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clrArray = new ImageArray();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        view = inflater.inflate(R.layout.fragment_drawing, null, false);
        intViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // getColor builds a fresh list on each call, so this adapter gets its own ColorModel
        // objects.
        colorArray = clrArray.getColor();
        setupAdapter(colorArray);
    }

    private void intViews(View view) {
        rvDrawColor = view.findViewById(R.id.rvDrawColor);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rvDrawColor.setLayoutManager(staggeredGridLayoutManager);

        seekBar = view.findViewById(R.id.seekBar);
        seekBar.setOnSeekBarChangeListener(this);
    }

    private ArrayList<ColorModel> colorArray;

    private void setupAdapter(ArrayList<ColorModel> colorArray) {
        mAdapter = new AdapterColorDraw(getActivity(), colorArray);
        rvDrawColor.setAdapter(mAdapter);
    }

    private AdapterColorDraw mAdapter;

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        Log.e("Current Width：", "" + (progress + 1));
        // Adds one so the smallest width is 1, never 0: progress 0 gives width 1, progress 9 gives
        // width 10.
        paintWidth = (progress + 1);
        // The host activity must be an EditPhoto or the cast below throws ClassCastException, and
        // the colour text read back from Utility must be accepted by Color.parseColor or it throws
        // IllegalArgumentException.
        Utility.setStrok(paintWidth);
        ((EditPhoto)getActivity()).setDrwaing(Color.parseColor(Utility.getPainColor()), Utility.getStrok());
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }
}
