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
import quaritor.com.lovestory.model.FrameModel;

/**
 * Frame drawables in a row. A tap hands the drawable id to the host's EffectInterface.selectFrame.
 */
public class AdapterFrame extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<FrameModel> frameArray;
    private LayoutInflater inflater;
    private EffectInterface mClick;

    public AdapterFrame(Context context, ArrayList<FrameModel> arr) {
        this.context = context;
        this.frameArray = arr;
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
        // getFrame() holds the drawable id as a decimal string.
        myHolder.imageView.setImageResource(Integer.parseInt(frameArray.get(position).getFrame()));
    }

    @Override
    public int getItemCount() {
        return frameArray.size();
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
                    mClick.selectFrame(Integer.parseInt(frameArray.get(pos).getFrame()));
                }
            });
        }
    }
}
