/*
 * Shows the photo filters as a horizontal one-row list. onCreate makes an ImageArray, onCreateView
 * inflates the layout and gives the list its layout manager, and onViewCreated builds the filter
 * models and attaches an AdapterFilter. The steps must run in that order because setupAdapter uses
 * the list found in IntViews.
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
import quaritor.com.lovestory.adapter.AdapterFilter;
import quaritor.com.lovestory.app.ImageArray;
import quaritor.com.lovestory.model.FilterModel;

public class Filter extends Fragment {

    private ImageArray imArray;
    private RecyclerView recycleFilter;
    ArrayList<FilterModel> filterArray;
    private AdapterFilter adaFilter;

    public Filter() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_filter, container, false);
        // Finds recycleFilter and sets its layout manager before onViewCreated attaches the
        // adapter to it.
        IntViews(v);
        return v;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // imArray is set in onCreate, which runs before this.
        filterArray = imArray.getFilterArray();
        setupAdapter(filterArray);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imArray = new ImageArray();
    }

    private void IntViews(View v) {
        recycleFilter = v.findViewById(R.id.recycleFilter);
        // A span count of 1 with HORIZONTAL orientation gives one row, so the filters scroll
        // sideways.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        recycleFilter.setLayoutManager(staggeredGridLayoutManager);
    }
    private void setupAdapter(ArrayList<FilterModel> filterArray) {
        // Called from onViewCreated, while the fragment is attached, so getActivity gives the host
        // activity as the adapter's context.
        adaFilter = new AdapterFilter(getActivity(), filterArray);
        recycleFilter.setAdapter(adaFilter);
    }


}
