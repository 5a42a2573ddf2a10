package quaritor.com.lovestory.utils;

import android.content.Context;

import java.io.File;

/**
 * Cache clearing and the drawing pen shared by the colour swatches and the width seek bar.
 */
public class Utility {

    // pen state; the colour is a name Color.parseColor reads
    private static String paintColor = "BLUE";
    private static int strok = 2;

    public static void deleteCache(Context context) {
        deleteDir(context.getCacheDir(), false);
    }

    /* deletes the folder's contents, and the folder itself when self is true */
    private static void deleteDir(File dir, boolean self) {
        File[] files = dir.listFiles();
        if (files != null) {
            for (File f : files) {
                deleteDir(f, true);
            }
        }
        if (self) {
            dir.delete();
        }
    }

    public static void setStrok(int width) {
        strok = width;
    }

    public static int getStrok() {
        return strok;
    }

    public static void setPaint(String color) {
        paintColor = color;
    }

    public static String getPainColor() {
        return paintColor;
    }
}
