/*
 * Shows the text colours as a horizontal one-row list and can hide the soft keyboard. onCreate
 * makes the ImageArray, onCreateView inflates the layout and sets the list's layout manager, and
 * onViewCreated builds the colour models and attaches an AdapterColorText. The fragment also
 * serves as a click listener.
 */
package quaritor.com.lovestory.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;

import java.util.ArrayList;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.adapter.AdapterColorText;
import quaritor.com.lovestory.app.ImageArray;
import quaritor.com.lovestory.model.ColorModel;

public class Texting extends Fragment implements View.OnClickListener {

    private ImageArray clrArray;
    private RecyclerView rvTextColor;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view;
        // With a null parent, the root view's layout_ attributes have no parent to resolve against
        // and are dropped.
        view = inflater.inflate(R.layout.fragment_texting, null, false);
        intViews(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // clrArray is set in onCreate, which runs before this.
        colorArray = clrArray.getColor();

        setupAdapter(colorArray);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        clrArray = new ImageArray();
    }

    private void intViews(View view) {
        rvTextColor = view.findViewById(R.id.rvTxtColor);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rvTextColor.setLayoutManager(staggeredGridLayoutManager);
    }

    private ArrayList<ColorModel> colorArray;

    private void setupAdapter(ArrayList<ColorModel> colorArray) {
        mAdapter = new AdapterColorText(getActivity(), colorArray);
        rvTextColor.setAdapter(mAdapter);
    }

    private AdapterColorText mAdapter;

    /**
     * Needs the fragment attached and its view created: getContext and getView give null
     * otherwise, and the calls on them would throw. Flag 0 asks for no special hiding behaviour.
     */
    public void hideKeybord() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onClick(View v) {

        // There are no id-specific cases, so every click falls to default and does nothing.
        switch (v.getId()) {

            default:
                break;
        }
    }
}
