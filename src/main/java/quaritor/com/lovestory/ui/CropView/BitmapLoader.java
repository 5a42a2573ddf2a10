/*
 * Declares a single callback that puts the image for a nullable model into a given ImageView.
 */
package quaritor.com.lovestory.ui.CropView;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.widget.ImageView;

public interface BitmapLoader {
    void load(@Nullable Object model, @NonNull ImageView imageView);
}
