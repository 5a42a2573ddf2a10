/*
 * Shows FilterModel names as a row of text items, using the same layout and TextView id as the
 * background-music list. A tap reads the filter string at the tapped position and passes it to
 * createFilter on the context. The text shown and the string applied are always the same value.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import quaritor.com.lovestory.EditPhoto;
import quaritor.com.lovestory.R;
import quaritor.com.lovestory.model.FilterModel;

/**
 * Filter names in a row. A tap applies that filter through EditPhoto.createFilter.
 */
public class AdapterFilter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<FilterModel> filterArray;
    private LayoutInflater inflater;

    public AdapterFilter(Context context, ArrayList<FilterModel> arr) {
        this.context = context;
        // The list is kept by reference, so changes the caller makes to arr appear here after the
        // adapter is notified.
        this.filterArray = arr;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ada_selec_bgm, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // This is the same string a tap passes to createFilter, so the label and the filter
        // applied never differ.
        myHolder.txtBgm.setText(filterArray.get(position).getFilter());
    }

    @Override
    public int getItemCount() {
        return filterArray.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView txtBgm;

        public MyHolder(View itemView) {
            super(itemView);
            txtBgm = itemView.findViewById(R.id.txtBgm);

            // One listener is set per holder, not per bind, and it finds the item at click time
            // through getAdapterPosition.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The context must be an EditPhoto.
                    int pos = getAdapterPosition();
                    ((EditPhoto) context).createFilter(filterArray.get(pos).getFilter());
                }
            });
        }
    }
}
