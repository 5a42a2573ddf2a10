/*
 * Base adapter for rows of drawables. Each subclass supplies the id string for a position through
 * getDrawable and the tap action through select. Binding and tapping both parse that string as an
 * int resource id. The host context is cast to EffectInterface once, in the constructor, and
 * subclasses call it through mClick.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.interfaces.EffectInterface;

/**
 * Drawables in a row, the sticker and frame lists. Each item holds its drawable id as a decimal
 * string, and a tap hands that id to the host's EffectInterface.
 */
public abstract class AdapterDrawable extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private LayoutInflater inflater;
    EffectInterface mClick;

    AdapterDrawable(Context context) {
        inflater = LayoutInflater.from(context);
        try {
            // If the context does not implement EffectInterface, the cast throws and the exception
            // is only logged, so mClick stays null.
            mClick = (EffectInterface) context;
        } catch (Exception e) {
            Log.e("interEXE", "", e);
        }
    }

    abstract String getDrawable(int position);

    abstract void select(int drawableId);

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ada_cam, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // getDrawable must return a decimal integer string: "123" parses to resource id 123, and
        // anything else makes parseInt throw NumberFormatException.
        myHolder.imageView.setImageResource(Integer.parseInt(getDrawable(position)));
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgAdaCam);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is read when the tap happens rather than captured at bind time,
                    // so the id matches the item currently shown in this holder.
                    select(Integer.parseInt(getDrawable(getAdapterPosition())));
                }
            });
        }
    }
}
