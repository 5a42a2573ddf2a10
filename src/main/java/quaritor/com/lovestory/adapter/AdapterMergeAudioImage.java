/*
 * Shows the images chosen for merging with audio as a list of thumbnails. Tapping one tells the
 * hosting MergeImageAudio activity which image and list index to work on and resets its record
 * controls. The list is the caller's own object, kept by reference, so clearArray also empties the
 * caller's list. Glide loads each thumbnail with no memory or disk cache, showing a rounded
 * placeholder while it loads.
 */
package quaritor.com.lovestory.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.ArrayList;

import quaritor.com.lovestory.MergeImageAudio;
import quaritor.com.lovestory.R;
import quaritor.com.lovestory.model.ImageModel;

public class AdapterMergeAudioImage extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private ArrayList<ImageModel> imageUrls;
    private LayoutInflater inflater1;

    public AdapterMergeAudioImage(Context context, ArrayList<ImageModel> arr) {
        this.context = context;
        this.imageUrls = arr;
        inflater1 = LayoutInflater.from(context);
    }


    /**
     * Only clears the list; RecyclerView is not notified here, so rows already on screen stay
     * until the adapter is refreshed.
     */
    public void clearArray() {
        imageUrls.clear();
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater1.inflate(R.layout.ada_show_edit_image, parent, false);
        MyHolder myHolder = new MyHolder(view);
        return myHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;
        ImageModel model = imageUrls.get(position);


        // With both caches off, every bind reads the file again, so a file rewritten under the
        // same path shows its current content.
        Glide.with(context).load(model.image).skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE).placeholder(R.drawable.corner_round).into(myHolder.imageView);

    }

    @Override
    public int getItemCount() {
        return imageUrls.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        ImageView imageView;

        public MyHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imgShowEdit);

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int pos = getAdapterPosition();
                    // The host gets the image path and that entry's index in the list. Its
                    // record/play button is then set to the play icon and the record controls are
                    // made visible. The context must be a MergeImageAudio activity.
                    ImageModel im = imageUrls.get(pos);
                     ((MergeImageAudio)context).setImage(im.getImage());
                    ((MergeImageAudio)context).setImgIndex(imageUrls.indexOf(im));
                    ((MergeImageAudio) context).btnRecordPlay.setBackgroundResource(R.drawable.play);
                    ((MergeImageAudio)context).recordVisible();

                }
            });

        }
    }
}
