/*
 * ImageView that loads pictures through a helper. Each extensions() call builds a new Extensions
 * holding this view and its own GlideBitmapLoader, and load passes the model and the view straight
 * to that loader.
 */
package quaritor.com.lovestory.ui.CropView;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 * The editor's photo view. extensions().load(path) shows a file through a BitmapLoader.
 */
public class CropView extends AppCompatImageView {

    public CropView(Context context) {
        super(context);
    }

    public CropView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Extensions extensions() {
        return new Extensions(this);
    }

    public static class Extensions {

        private final CropView cropView;
        /**
         * GlideBitmapLoader skips the memory and disk caches, so loading a path again shows what
         * the file holds now.
         */
        private final BitmapLoader loader = new GlideBitmapLoader();

        Extensions(CropView cropView) {
            this.cropView = cropView;
        }

        public void load(Object model) {
            loader.load(model, cropView);
        }
    }
}
