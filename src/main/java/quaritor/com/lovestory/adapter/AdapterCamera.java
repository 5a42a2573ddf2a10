/*
 * Shows a growing strip of images in a RecyclerView. Callers append ImageModel entries one at a
 * time through addImage, which logs the image path and refreshes the list. Each bound row loads
 * its entry's image into its ImageView with Glide. The list starts empty and belongs to the
 * adapter, so addImage is the only way rows are added.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

import quaritor.com.lovestory.R;
import quaritor.com.lovestory.model.ImageModel;

public class AdapterCamera extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Starts empty and only grows through addImage; its size is the row count reported to
     * RecyclerView.
     */
    private ArrayList<ImageModel> imageUrls = new ArrayList<>();
    private LayoutInflater inflater1;

    public AdapterCamera(Context context) {
        this.context = context;
        inflater1 = LayoutInflater.from(context);
    }


    public void addImage(ImageModel im) {
        Log.e("imagepath", "" + im.getImage());
        imageUrls.add(im);
        // notifyDataSetChanged makes RecyclerView rebind every row, not only the new one, so the
        // new image appears without passing its position.
        notifyDataSetChanged();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater1.inflate(R.layout.ada_cam, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int pospion) {
        MyHolder myHolder = (MyHolder) holder;
        ImageModel immodel = imageUrls.get(pospion);

        // Glide loads the model's image field asynchronously into the row's ImageView, tied to the
        // adapter's context.
        Glide.with(context).load(immodel.image).into(myHolder.imageView);

    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgAdaCam);
        }
    }
}
