/*
 * Lists color swatches for text and tracks which one is selected. Each row paints its CardView
 * with its parsed color string. The selected row gets a green background. Tapping a row moves the
 * green highlight and passes the parsed color straight to the hosting EditPhoto's setTxtPaint.
 * Unlike the drawing palette, nothing is stored in Utility, and the context must be an EditPhoto
 * activity.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import quaritor.com.lovestory.EditPhoto;
import quaritor.com.lovestory.R;
import quaritor.com.lovestory.interfaces.ColorInterface;
import quaritor.com.lovestory.model.ColorModel;

public class AdapterColorText extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    Context context;
    ArrayList<ColorModel> colorArray;
    LayoutInflater inflater;
    /**
     * Position of the highlighted swatch; 0 until the first tap, so the first color starts out
     * marked.
     */
    int selected_position = 0;
    ColorInterface mClick;


    public AdapterColorText(Context context, ArrayList<ColorModel> arr) {
        this.context = context;
        this.colorArray = arr;
        inflater = LayoutInflater.from(context);
        // A context that does not implement ColorInterface only causes a logged exception; mClick
        // is then null.
        try {
            mClick = (ColorInterface) context;
        } catch (Exception e) {
            Log.e("interEXE", "", e);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ada_color, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        holder.itemView.setBackgroundColor(selected_position == position ? Color.GREEN : Color.TRANSPARENT);
        ColorModel im = colorArray.get(position);

        // Color.parseColor throws IllegalArgumentException for strings it cannot read, so every
        // ColorModel needs a valid color such as "#FF0000".
        myHolder.imageView.setCardBackgroundColor(Color.parseColor(im.getColor()));
    }

    @Override
    public int getItemCount() {
        return colorArray.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        CardView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.adaCardColor);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Notifying both the previous and the new position rebinds just those two
                    // rows, which switches the green background from one to the other.
                    notifyItemChanged(selected_position);
                    selected_position = getAdapterPosition();
                    notifyItemChanged(selected_position);
                    int pos = getAdapterPosition();
                    ColorModel cm = colorArray.get(pos);

                    ((EditPhoto) context).setTxtPaint(Color.parseColor(cm.getColor()));
                }
            });

        }
    }
}
