/*
 * Turns the per-image clips listed by FileUtils into one watermarked movie and opens it in
 * VideoPlayer. createVideo is the only entry that sets up all shared state. It fills myDirectory
 * and firstFile, and each later step reads files that earlier steps stored in fields. The Context
 * passed in must be a MergeImageAudio, because every callback casts it to report progress or
 * dismiss the dialog. The final path reaches VideoPlayer through the "url" extra. The optional
 * background track must be set with setBgmAudio before the audio-extraction step succeeds.
 */
package quaritor.com.lovestory.moviemaker;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;

import quaritor.com.lovestory.MergeImageAudio;
import quaritor.com.lovestory.VideoPlayer;
import quaritor.com.lovestory.model.VideoModel;
import quaritor.com.lovestory.utils.FileUtils;

/**
 * Builds the final movie as a chain of FFmpeg runs. Each step starts in the previous step's
 * onSuccess, so a failed step ends the chain, and each overwrites its fixed-name output (-y):
 * concatenate the clips, extract their audio, mix in background music, strip the audio
 * from the video, mux the silent video with the mixed audio, then overlay the watermark and open
 * the player.
 */
public class VideoMerger {
    /**
     * Refilled from fileUtils on every createVideo call, and its order is the order of the clips
     * in the movie.
     */
    ArrayList<VideoModel> vidList;
    private FFmpeg ffmpeg;
    private Context context;
    /**
     * Each file is assigned by the step that writes it and read by a later step. firstFile goes to
     * seprateAudio and removeAudio, audioMerg and removeAudio go to mergeFinalVideo, and
     * watermarkVideo goes to addWaterMark. Calling a later public step such as seprateAudio or
     * mergeFinalVideo without the earlier ones having run leaves these fields null.
     */
    private File txtFile, audioSep, audioMerg, watermarkVideo, firstFile, removeAudio;
    /**
     * Assigned only in createVideo as the LoveStory/video folder. Every intermediate file lives
     * there, but addWaterMark writes the final movie one level up.
     */
    private File myDirectory;
    /**
     * Optional. When it is null, the extracted clip audio is mixed with itself, so amix still gets
     * two inputs.
     */
    private String bgmAudio;
    FileUtils fileUtils;

    /**
     * The context is kept for the casts in every handler and for startActivity at the end. Loading
     * the FFmpeg binary starts here, before any command runs.
     */
    public VideoMerger(Context context) {
        this.context = context;
        fileUtils = new FileUtils(context);
        setUpFFmpeg();
    }

    /**
     * Read only when seprateAudio succeeds, so it must be set before that point to affect the
     * current run.
     */
    public void setBgmAudio(String str) {
        bgmAudio = str;
    }

    /**
     * The load results are only logged. Nothing here waits for loadBinary to finish before later
     * execute calls, and an unsupported device is ignored silently.
     */
    private void setUpFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);

        try {

            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("Event ", "onStart");
                }

                @Override
                public void onFailure() {
                    Log.d("Event ", "onFailure");
                }

                @Override
                public void onSuccess() {
                    Log.d("Event ", "onSuccess");
                }

                @Override
                public void onFinish() {
                    Log.d("Event ", "onFinish");

                }
            });

        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
    }

    /**
     * Returns true once the concat command is handed to FFmpeg, and also when FFmpeg was already
     * running. The movie's real outcome arrives only through the chained callbacks.
     */
    public boolean createVideo() {

        myDirectory = new File(Environment.getExternalStorageDirectory() + "/LoveStory/video");
        firstFile = new File(myDirectory.getPath() + "/LoveStory.mp4");
        vidList = fileUtils.getVidList();
        Log.e("vidList ", "" + vidList.size());
        // Writes the concat list that FFmpeg reads below, with one line per clip in vidList order.
        txtFile = generateNoteOnSD(vidList);
        Log.e("vidTxt ", "" + txtFile.exists());

        // Concatenates into LoveStory.mp4 by stream copy. -y replaces the previous run's file.
        String[] commands = mergeCommand(txtFile, firstFile);

        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("Event ", "onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("Event ", "onProgress - " + message);
                    ((MergeImageAudio) context).setProgresMessage("Please wait....");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("Event ", "onFailure - " + message);
                    ((MergeImageAudio) context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("Event ", "onSuccess - " + message);
                    // The audio step reads firstFile, which exists only after this concat
                    // succeeds.
                    seprateAudio();
                }

                @Override
                public void onFinish() {
                    Log.e("Event ", "onFinish");
                    // The list file is opened in append mode, so it is deleted here, whatever the
                    // result, to keep the next run from repeating these entries.
                    txtFile.delete();
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
        return true;
    }

    /**
     * Public, but it depends on createVideo having set myDirectory and firstFile. FFmpeg picks the
     * audio encoding from the .mp3 extension, and the video stream is left out because the output
     * is audio-only.
     */
    public void seprateAudio() {
        audioSep = new File(myDirectory.getPath() + "/audioSep.mp3");
        final String[] commands = new String[]{
                "-y", "-i", "" + firstFile.getPath(),
                audioSep.getPath()};

        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("seprateAudio ", "onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("seprateAudio ", "onProgress - " + message);
                    ((MergeImageAudio) context).setProgresMessage("Working......");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("seprateAudio ", "onFailure - " + message);
                    ((MergeImageAudio) context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("seprateAudio ", "onSuccess - " + message);

                    // The branch is taken when this step finishes, not when the object is built. A
                    // track set later than this is never used.
                    if (bgmAudio != null) {
                        mergeAudio(audioSep.getPath(), bgmAudio);
                    } else {
                        mergeAudio(audioSep.getPath(), audioSep.getPath());
                    }
                }

                @Override
                public void onFinish() {
                    Log.e("seprateAudio ", "onFinish");
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }

    /**
     * The parameters shadow the fields of the same names. duration=first makes the mix as long as
     * the first input, the clip audio. For example, 20 s of clip audio with a 180 s song gives a
     * 20 s mix. dropout_transition=3 renormalizes volume over 3 s when an input ends. -vn drops
     * any picture stream, and -map_metadata -1 strips tags.
     */
    private void mergeAudio(String audioSep, String bgmAudio) {
        Log.e("AudioPath ", bgmAudio);

        audioMerg = new File(myDirectory.getPath() + "/audioMerge.mp3");
        String[] commands = new String[]{
                "-y", "-i", "" + audioSep, "-i", "" + bgmAudio, "-filter_complex",
                "amix=inputs=2:duration=first:dropout_transition=3", "-vn",
                "-map_metadata", "-1",
                audioMerg.getPath()};

        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("mergeAudio ", "onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("mergeAudio ", "onProgress - " + message);
                    ((MergeImageAudio) context).setProgresMessage("Working on audio....");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("mergeAudio ", "onFailure - " + message);
                    ((MergeImageAudio) context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("mergeAudio ", "onSuccess - " + message);
                    // The silent video is made from firstFile, not from the mix, but it runs only
                    // after the mix succeeds so that audioMerg is ready for the final step.
                    removeAudio();
                }

                @Override
                public void onFinish() {
                    Log.e("mergeAudio ", "onFinish");
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }

    private void removeAudio() {
        removeAudio =new File(myDirectory.getPath()+"/removeAudio.mp4");
        // -an drops the audio stream, and the video is re-encoded as mpeg4 at 30 fps, so each
        // photo's single frame is held for its whole clip, the last one too, through the
        // watermark filter, which keeps no frame durations.
        String[] commands=new String[]{
                "-y", "-i","" + firstFile.getPath(),
                "-vcodec","mpeg4",
                "-r","30",
                "-an",
                removeAudio.getPath()};

        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("removeAudio ","onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("removeAudio ","onProgress - " + message);
                    ((MergeImageAudio)context).setProgresMessage("Please wait.....");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("removeAudio ","onFailure - " + message);
                    ((MergeImageAudio)context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("removeAudio ","onSuccess - " + message);
                    mergeFinalVideo();
                }

                @Override
                public void onFinish() {
                    Log.e("removeAudio ","onFinish");
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }

    /**
     * -map 0 and -map 1 take every stream from both inputs: the silent video from removeAudio and
     * the mixed track from audioMerg. This is why the audio was stripped first, since the output
     * should carry only the mixed track. The result is re-encoded as mpeg4 and aac.
     */
    public void mergeFinalVideo(){
        watermarkVideo=new File(myDirectory.getPath() + "/watermarkVideo.mp4");
        String []cmd={"-y", "-i","" + removeAudio.getPath(),
                "-i","" + audioMerg.getPath(),
                "-map","0",
                "-map","1",
                "-vcodec","mpeg4",
                "-acodec","aac",
                watermarkVideo.getPath()};

        try {

            ffmpeg.execute(cmd, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("mergeFinalVideo ","onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("mergeFinalVideo ","onProgress - " + message);
                    ((MergeImageAudio)context).setProgresMessage("Almost done.....");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("mergeFinalVideo ","onFailure - " + message);
                    ((MergeImageAudio)context).dismissProgres();
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("mergeFinalVideo ","onSuccess - " + message);
                    // The muxed file is the watermark step's input.
                    addWaterMark(watermarkVideo.getPath());
                }

                @Override
                public void onFinish() {
                    Log.e("mergeFinalVideo ","onFinish");
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }

    /**
     * The local myDirectory shadows the field and points at the LoveStory folder, not
     * LoveStory/video. The output name includes currentTimeMillis, so each run keeps its own movie
     * instead of overwriting it, and no -y is needed.
     */
    private void addWaterMark(String video) {
        File myDirectory= new File(Environment.getExternalStorageDirectory()+"/LoveStory");
        final File finalVideo=new File(myDirectory.getPath() + "/LoveStory"+System.currentTimeMillis()+".mp4");
        // Reads the watermark image where MergeImageAudio writes it. It is placed 10 px from the
        // left and bottom: with a 1080 px high video and a 100 px logo, y = 1080 - 100 - 10 = 970.
        // The output is 30 fps, with 48 kb/s stereo audio at 22050 Hz.
        String[] complexCommand = {"-i" , "" + video, "-strict" ,"experimental", "-vf", "movie=" + myDirectory.getPath() + "/watermark.png [watermark]; [in][watermark] overlay=10:main_h-overlay_h-10 [out]",
                "-r","30", "-b", "15496k", "-vcodec", "mpeg4", "-ab", "48000", "-ac", "2", "-ar", "22050",finalVideo.getPath()};
        try {

            ffmpeg.execute(complexCommand, new ExecuteBinaryResponseHandler() {

                @Override
                public void onStart() {
                    Log.d("watermark ","onStart");
                }

                @Override
                public void onProgress(String message) {
                    Log.e("watermark ","onProgress - " + message);
                    ((MergeImageAudio)context).setProgresMessage("Finalising....");
                }

                @Override
                public void onFailure(String message) {
                    Log.e("watermark ","onFailure - " + message);
                    ((MergeImageAudio)context).dismissProgres();
                }

                // The progress dialog is closed and the clip selection cleared before the player
                // opens, so returning to MergeImageAudio starts fresh.
                @Override
                public void onSuccess(String message) {
                    Log.e("watermark ","onSuccess - " + message);
                    ((MergeImageAudio)context).dismissProgres();
                    ((MergeImageAudio)context).clearArray();
                    Intent intent=new Intent(context,VideoPlayer.class);
                    // VideoPlayer receives the finished movie's absolute path under the "url" key.
                    intent.putExtra("url",finalVideo.getPath());
                    context.startActivity(intent);
                }

                @Override
                public void onFinish() {
                    Log.e("watermark ","onFinish");
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }

    /**
     * Uses FFmpeg's concat demuxer on the list file. -safe 0 lets the list hold absolute paths.
     * Copying both codecs skips re-encoding, so every clip must share codec settings.
     * ImageAudioMerger encodes every clip with the same mpeg4/aac options.
     */
    public String[] mergeCommand(File root, File outPut) {
        String[] cmd = new String[]{"-y", "-f", "concat", "-safe", "0", "-i", "" + root.getPath(), "-c:v", "copy", "-c:a", "copy", outPut.getPath()};
        return cmd;
    }

    /**
     * Each clip adds a line of the form file '<path>'. The writer is reopened in append mode for
     * every element and closed after it.
     */
    public File generateNoteOnSD(ArrayList<VideoModel> vidList) {
        // Stays null for an empty list. createVideo then calls txtFile.exists() on null and throws
        // a NullPointerException.
        File gpxfile = null;
        for (VideoModel vm : vidList) {
            try {
                // The path is the same on every iteration, so entries accumulate in one file.
                // Because of append mode, createVideo's onFinish must delete it before the next
                // run.
                File root = new File(Environment.getExternalStorageDirectory() + "/LoveStory/vidTxt.txt");
                gpxfile = new File(root.getPath());
                FileWriter writer = new FileWriter(gpxfile, true);
                writer.append("file '" + vm.getVideo() + "'\n");
                Log.e("vidTxt", "file '" + vm.getVideo() + "'\n");
                writer.flush();
                writer.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return gpxfile;
    }
}
