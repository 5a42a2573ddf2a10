/*
 * Saves a bitmap as a full-quality JPEG (quality 100) under a directory and file name set
 * beforehand through the chained setters, creating any missing directories first. An error while
 * opening, writing or closing is logged instead of thrown, so a caller gets no sign that the write
 * failed.
 */
package quaritor.com.lovestory.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Writes a bitmap as JPEG to directory/fileName, replacing any file already there.
 */
public class ImageSaver {

    private Context context;
    private String directoryName;
    private String fileName;

    public ImageSaver(Context context) {
        this.context = context;
    }

    public ImageSaver setFileName(String fileName) {
        this.fileName = fileName;
        return this;
    }

    public ImageSaver setDirectory(String directoryName) {
        this.directoryName = directoryName;
        return this;
    }

    /**
     * setDirectory and setFileName must be called before this: with a null directory name, new
     * File throws a NullPointerException, which the try block does not catch.
     */
    public void save(Bitmap bitmap) {
        File dir = new File(directoryName);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(new File(dir, fileName));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
        } catch (Exception e) {
            Log.e("ImageSaver", "save failed", e);
        } finally {
            // The stream is closed here even when compress threw, so the file handle is released
            // on every path that opened it.
            try {
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.e("ImageSaver", "close failed", e);
            }
        }
    }
}
