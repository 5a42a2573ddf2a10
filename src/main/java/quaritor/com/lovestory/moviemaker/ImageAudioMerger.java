package quaritor.com.lovestory.moviemaker;

import android.content.Context;
import android.os.Environment;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;

import quaritor.com.lovestory.MergeImageAudio;

/**
 * Makes one clip from an image and an audio file in two chained FFmpeg runs: image to temporary
 * video, then temporary video plus audio into /LoveStory/video.
 */
public class ImageAudioMerger{
    private FFmpeg ffmpeg;
    private Context context;
    private quaritor.com.lovestory.interfaces.VideoMerger vClick;
    /**
     * Static, so output names file0.mp4, file1.mp4 and so on keep counting across instances. It
     * only advances when a merge succeeds.
     */
    private static int fileCount=0;


    public ImageAudioMerger(Context context) {
        this.context=context;
        setUpFFmpeg();
        // The context must implement the VideoMerger interface or this cast throws
        // ClassCastException. The callbacks also cast it to MergeImageAudio.
        vClick=(quaritor.com.lovestory.interfaces.VideoMerger) context;
    }

    private void setUpFFmpeg() {
        ffmpeg=FFmpeg.getInstance(context);

        try {

            // The load result is only logged. Later execute calls run whether or not loading
            // succeeded.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("Event ","onStart");
                }

                @Override
                public void onFailure()
                {
                    Log.d("Event ","onFailure");
                }

                @Override
                public void onSuccess()
                {
                    Log.d("Event ","onSuccess");
                }

                @Override
                public void onFinish()
                {
                    Log.d("Event ","onFinish");

                }
            });

        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
    }

    public void createImageToVideoWithAudio(final int imgIndex,final int proCount,final String imgPath,final String audio){
        Log.e("merging"," createImageToVideo");
        File myDirectory= new File(Environment.getExternalStorageDirectory()+"/LoveStory");
        // The millisecond timestamp gives each call its own temporary file name.
        final File tempFile=new File(myDirectory.getPath() + "/tempVideo/temp_"+System.currentTimeMillis()+".mp4");
        final String videoPath=tempFile.getPath();
        Log.e("imgPath ",imgPath);
        String [] commands=coomandImageToVideo(imgPath,tempFile);
        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("EventVideo ","onStart");
                }

                @Override
                public void onProgress(String message) {
                    // proCount is used only for the progress text shown to the user.
                    Log.e("EventVideo ",proCount + " onProgress - " + message);
                    ((MergeImageAudio)context).setProgresMessage("Working on "+proCount+" image");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("Event ","onFailure - " + message);
                    ((MergeImageAudio)context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("Event ","onSuccess - " + message);
                    // Only a made video goes on to the audio step; a failure ends the chain.
                    mergeImageAudio(videoPath,audio,imgIndex);
                }

                @Override
                public void onFinish() {
                    Log.e("EventVideo ","onFinish");
                }

            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }

    }

    private void mergeImageAudio(final String videoPath, String audio, final int count) {
        Log.e("audio ",audio);

        File myDirectory= new File(Environment.getExternalStorageDirectory()+"/LoveStory");
        // Reads fileCount now. It is incremented only in this merge's onSuccess, so the name is
        // fixed before the counter moves.
        final File outputDirectory=new File(myDirectory.getPath() + "/video/file"+fileCount+".mp4");

        String[] commands=getCommand(videoPath,audio,outputDirectory);

        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("Event ","onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("EventAudio ",count + " onProgress - " + message);
                    ((MergeImageAudio)context).setProgresMessage("Working on "+count+" image");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("Event ","onFailure - " + message);
                    ((MergeImageAudio)context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("Event ","onSuccess - " + message);
                    // Only a made clip moves the chain on. The receiver is notified before
                    // fileCount advances, so the next clip gets the next number.
                    vClick.videoCreated(count);
                    fileCount++;
                }

                @Override
                public void onFinish() {
                    Log.e("EventAudio ","onFinish");
                }

            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }

    }

    /**
     * -y overwrites an existing output. -r 1/5 sets one output frame every five seconds.
     */
    private String[] coomandImageToVideo(String imgPath, File ouputFile) {
        String []commandImageToVideo={
                "-y", "-i", "" + imgPath,
                "-r", "1/5",
                "-vcodec", "mpeg4", "-acodec",
                "aac",
                "-preset", "ultrafast",
                 ouputFile.getPath()
        };
        return commandImageToVideo;
    }

    /**
     * -y overwrites a clip of the same name left by an earlier session. volume=2.0 doubles the
     * sample amplitude, about +6 dB. -shortest ends the output with the shorter input, so a 5 s
     * video with a 30 s track gives a 5 s clip.
     */
    public String[] getCommand(String video, String audio, File outputDirectory) {
        Log.e("video ",video+" "+audio);
        String[] commands=new String[]{
                "-y", "-i", video, "-i",
                audio, "-af", "volume=2.0",
                "-vcodec", "mpeg4", "-acodec",
                "aac", "-preset",
                "ultrafast", "-shortest",
                 outputDirectory.getPath()};
        return commands;
    }
}
