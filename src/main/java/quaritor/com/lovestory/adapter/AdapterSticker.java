package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.ArrayList;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.interfaces.EffectInterface;
import quaritor.com.lovestory.model.StickerModel;

/**
 * Sticker drawables in a row. A tap hands the drawable id to the host's EffectInterface.selectSticker.
 */
public class AdapterSticker extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<StickerModel> stickerArray;
    private LayoutInflater inflater;
    private EffectInterface mClick;

    public AdapterSticker(Context context, ArrayList<StickerModel> arr) {
        this.context = context;
        this.stickerArray = arr;
        inflater = LayoutInflater.from(context);
        try {
            mClick = (EffectInterface) context;
        } catch (Exception e) {
            Log.e("interEXE", "", e);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.ada_cam, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        // getStickerURL() holds the drawable id as a decimal string.
        myHolder.imageView.setImageResource(Integer.parseInt(stickerArray.get(position).getStickerURL()));
    }

    @Override
    public int getItemCount() {
        return stickerArray.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = (ImageView) itemView.findViewById(R.id.imgAdaCam);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    mClick.selectSticker(Integer.parseInt(stickerArray.get(pos).getStickerURL()));
                }
            });
        }
    }
}
