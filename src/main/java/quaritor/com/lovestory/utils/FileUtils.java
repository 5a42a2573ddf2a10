/*
 * Manages the app's folder tree under /LoveStory on external storage. createDir builds the root
 * and its six subfolders. The get*List methods scan the images, video and recordings folders into
 * model lists, ordered by the number in each file name. The delete methods empty folders and clear
 * the matching lists. The File fields and lists are shared state and stay null until set, so
 * createDir (or, for images, video and recordings, the matching get*List) must run before any copy
 * or delete that reads them.
 */
package quaritor.com.lovestory.utils;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

import quaritor.com.lovestory.model.AudioModel;
import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.model.VideoModel;

public class FileUtils {

    private Context context;
    // app folders
    private File LoveDir, imgDir, vidDir, recDir, noteDir, tempVidDir,CamImgDir;

    /**
     * Filled by the matching get*List method and null until then, which is why the delete methods
     * test for null before clearing.
     */
    public ArrayList<ImageModel> imgList;
    public ArrayList<VideoModel> vidList;
    public ArrayList<AudioModel> recList;

    public FileUtils(Context context) {

        this.context = context;

    }

    /**
     * Root for every other folder; each create*Dir method below reads LoveDir, so this must run
     * first.
     */
    public void createLoveDir() {

        LoveDir = new File(Environment.getExternalStorageDirectory()
                + "/LoveStory");

        // An existing folder is left as it is, so calling this again does nothing.
        if (!LoveDir.exists()) {
            Log.e("fUtil"," createLove");
            LoveDir.mkdirs();
        }
    }

    public void creteImageDir() {
        imgDir = new File(LoveDir.getPath() + "/images");
        if (!imgDir.exists()) {
            Log.e("fUtil"," createImg");
            imgDir.mkdirs();
        }
    }

    public void creteCamImageDir() {
        CamImgDir = new File(LoveDir.getPath() + "/CamImage");
        if (!CamImgDir.exists()) {
            Log.e("fUtil"," createImg");
            CamImgDir.mkdirs();
        }
    }

    public void createVideoDir() {
        vidDir = new File(LoveDir.getPath() + "/video");
        if (!vidDir.exists()) {
            Log.e("fUtil"," createVid");
            vidDir.mkdirs();
        }
    }

    public void createRecDir() {
        recDir = new File(LoveDir.getPath() + "/Recodings");
        if (!recDir.exists()) {
            Log.e("fUtil"," createVid");
            recDir.mkdirs();
        }
    }

    public void createTempVidDir() {
        tempVidDir = new File(LoveDir.getPath() + "/tempVideo");
        if (!tempVidDir.exists()) {
            Log.e("fUtil"," createTempVid");
            tempVidDir.mkdirs();
        }
    }

    public void creteNoteDir() {
        noteDir = new File(LoveDir.getPath() + "/Notes");
        if (!noteDir.exists()) {
            Log.e("fUtil"," createNote");
            noteDir.mkdirs();
        }
    }

    /**
     * Copies each selected image into the images folder under Love0 followed by its position,
     * overwriting any file of the same name. For example, positions 0 and 12 become Love00.jpg and
     * Love012.jpg, and numeric sorting in getImgList restores this order. Needs imgDir to be set
     * and empties the list passed in when done.
     */
    public void copyFiles(ArrayList<ImageModel> imgList) {
        Log.e("cop"," copying....");
        String newImgPath = imgDir.getPath() + "/Love0";

        for (int i = 0; i < imgList.size(); i++) {
            ImageModel im = imgList.get(i);
            File sourceFile = new File(im.getImage());
            File destFile = new File(newImgPath + i + ".jpg");

            copyFiles(sourceFile, destFile);
        }
        // Clears the caller's list, not the imgList field, which this parameter hides.
        imgList.clear();
        Log.e("cop"," finish");
    }

    public void deleteImageFile(final String imgPath){
        File file = new File(imgPath);
        file.delete();
    }

    /**
     * Pads to at least three digits: 7 gives 007.jpg, while 1234 gives 1234.jpg.
     */
    public static String formatFileName(int index) {
        return String.format("%03d", index) + ".jpg";
    }

    public void copyFiles(String sourse, String dest) {
        File sourceFile = new File(sourse);
        File destFile = new File(dest);
        copyFiles(sourceFile, destFile);
    }

    /**
     * A failed copy is logged with both files, and whatever was opened is closed; the caller is
     * not told. An existing destination is truncated and overwritten.
     */
    public void copyFiles(File sourceFile, File destFile) {

        try {

            FileChannel source = new FileInputStream(sourceFile).getChannel();
            try {
                FileChannel destination = new FileOutputStream(destFile)
                        .getChannel();
                try {
                    destination.transferFrom(source, 0, source.size());
                } finally {
                    destination.close();
                }
            } finally {
                source.close();
            }

        } catch (Exception e) {
            Log.e("cop", "copy failed: " + sourceFile + " -> " + destFile, e);
        }
    }

    /**
     * Removes only the entries inside; the images folder itself stays, unlike in deleteVidDir.
     */
    public void deleteImgDir() {

        if (imgDir.exists() && imgDir.isDirectory()) {

            File[] files = imgDir.listFiles();

            for (File f : files) {
                f.delete();
            }

        }
    }

    public void deleteVidDir() {
        if (vidDir.exists() && vidDir.isDirectory()) {

            File[] files = vidDir.listFiles();

            for (File f : files) {
                f.delete();
            }

        }
        // File.delete removes a directory only when it is empty, so any entry the loop could not
        // delete keeps the folder in place.
        vidDir.delete();
    }

    public void deleteImages() {

        // The length test only decides whether to log, since an empty folder would skip the loop
        // anyway.
        if (imgDir.listFiles().length != 0) {
            Log.e("fUtil","deleteing...");
            for (File chide : imgDir.listFiles()) {
                chide.delete();
            }
        }
        // Keeps the cached list in step with the emptied folder; the list is null when getImgList
        // has not run.
        if (imgList != null)
            imgList.clear();
    }

    public void deleteCamImages() {

        if (CamImgDir.listFiles().length != 0) {
            Log.e("fUtil","deleteing...");
            for (File chide : CamImgDir.listFiles()) {
                chide.delete();
            }
        }

    }



    public void deleteVideo() {
        if (vidDir.listFiles().length != 0) {
            Log.e("fUtil","deleteing...");
            for (File chide : vidDir.listFiles()) {
                chide.delete();
            }
        }
        if (vidList != null)
            vidList.clear();

    }

    public void deleteRec() {
        if (recDir.listFiles().length != 0) {
            Log.e("fUtil","deleteing...");
            for (File chide : recDir.listFiles()) {
                chide.delete();
            }
        }
        if (recList != null)
            recList.clear();
    }

    public void deleteTempVideo() {
        if (tempVidDir.listFiles().length != 0) {
            Log.e("fUtil","deleteing...");
            for (File chide : tempVidDir.listFiles()) {
                chide.delete();
            }
        }

    }

    /**
     * Rebuilds LoveDir and vidDir from storage, so this works without createDir. Ids follow the
     * number in the file names (file0.mp4, file1.mp4, ...), so the clips keep the photos' order.
     */
    public ArrayList<VideoModel> getVidList() {
        vidList = new ArrayList<VideoModel>();
        LoveDir = new File(Environment.getExternalStorageDirectory()
                + "/LoveStory");
        vidDir = new File(LoveDir.getPath() + "/video");
        // A missing folder yields an empty list rather than null.
        if (vidDir.isDirectory()) {
            File[] list = sortByNumber(vidDir.listFiles());

            for (int i = 0; i < list.length; i++) {
                VideoModel vm = new VideoModel();
                // The id is the position after sorting, not the number in the name, so file0 and
                // file2 get ids 0 and 1.
                vm.setId(i);
                vm.setVideo(list[i].getPath());
                vidList.add(vm);
            }
        }
        return vidList;
    }

    public ArrayList<ImageModel> getImgList() {
        imgList = new ArrayList<ImageModel>();
        LoveDir = new File(Environment.getExternalStorageDirectory()
                + "/LoveStory");
        imgDir = new File(LoveDir.getPath() + "/images");
        if (imgDir.isDirectory()) {
            File[] list = sortByNumber(imgDir.listFiles());

            for (int i = 0; i < list.length; i++) {
                ImageModel im = new ImageModel();
                im.setId(i);
                im.setImage(list[i].getPath());
                imgList.add(im);
            }
        }
        return imgList;
    }

    public ArrayList<AudioModel> getRecList() {
        recList = new ArrayList<AudioModel>();
        LoveDir = new File(Environment.getExternalStorageDirectory()
                + "/LoveStory");
        recDir = new File(LoveDir.getPath() + "/Recodings");
        if (recDir.isDirectory()) {
            File[] list = sortByNumber(recDir.listFiles());

            for (int i = 0; i < list.length; i++) {
                AudioModel am = new AudioModel();
                am.setId(i);
                am.setAudioPath(list[i].getPath());
                recList.add(am);
            }
        }
        return recList;
    }

    /**
     * Orders files by the number in their names, so Love02.jpg comes before Love010.jpg and
     * record01.aac stands where audio01.aac would.
     */
    private static File[] sortByNumber(File[] list) {
        Arrays.sort(list, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                // Names without digits get -1 and sort before Love00.jpg. Equal numbers keep their
                // listFiles order, because Arrays.sort on objects is stable.
                return Long.compare(fileNumber(a), fileNumber(b));
            }
        });
        return list;
    }

    private static long fileNumber(File file) {
        // the extension is dropped first, so the 4 of .mp4 does not count
        String digits = file.getName().replaceFirst("\\.[^.]*$", "").replaceAll("\\D", "");
        // For example, Love012.jpg becomes Love012, then 012, then 12. A name with more digits
        // than a long can hold makes parseLong throw NumberFormatException.
        return digits.isEmpty() ? -1 : Long.parseLong(digits);
    }

    /**
     * All three lists must already be loaded by their get*List methods, since each field is null
     * before that.
     */
    public void clearArray() {
        imgList.clear();
        vidList.clear();
        recList.clear();
    }

    /**
     * The only required order is that createLoveDir comes first; each later call adds one folder
     * under it.
     */
    public void createDir() {
        createLoveDir();
        creteImageDir();
        creteCamImageDir();
        createVideoDir();
        createRecDir();
        createTempVidDir();
        creteNoteDir();
    }

    /**
     * Empties five folders but not Notes, and leaves the folders themselves in place. Every folder
     * field it reads must already be set, as createDir does.
     */
    public void deleteDir() {
        deleteImages();
        deleteCamImages();
        deleteVideo();
        deleteRec();
        deleteTempVideo();
    }
}
