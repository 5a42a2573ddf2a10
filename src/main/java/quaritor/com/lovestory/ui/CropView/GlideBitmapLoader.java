package quaritor.com.lovestory.ui.CropView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Loads with Glide and skips both caches, because the editor rewrites a photo under the same path
 * and must show the new content.
 */
public class GlideBitmapLoader implements BitmapLoader {

    @Override
    public void load(@Nullable Object model, @NonNull ImageView imageView) {
        Glide.with(imageView.getContext()).load(model).skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE).into(imageView);
    }
}
