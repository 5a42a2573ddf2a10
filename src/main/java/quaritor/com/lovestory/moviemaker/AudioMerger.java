package quaritor.com.lovestory.moviemaker;

import android.content.Context;
import android.util.Log;

import com.github.hiteshsondhi88.libffmpeg.ExecuteBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.FFmpeg;
import com.github.hiteshsondhi88.libffmpeg.LoadBinaryResponseHandler;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegCommandAlreadyRunningException;
import com.github.hiteshsondhi88.libffmpeg.exceptions.FFmpegNotSupportedException;

/**
 * Converts a recorded AAC take into the MP3 file the merge screen plays back.
 */
public class AudioMerger {
    private FFmpeg ffmpeg;
    private Context context;

    public AudioMerger(Context context) {
        this.context = context;
        setUpFFmpeg();
    }

    private void setUpFFmpeg() {
        ffmpeg = FFmpeg.getInstance(context);

        try {
            // The load result is only logged.
            ffmpeg.loadBinary(new LoadBinaryResponseHandler() {

                @Override
                public void onFailure() {
                    Log.d("AudioEvent ", "onFailure");
                }

                @Override
                public void onSuccess() {
                    Log.d("AudioEvent ", "onSuccess");
                }
            });

        } catch (FFmpegNotSupportedException e) {
            // Handle if FFmpeg is not supported by device
        }
    }

    /**
     * The output name ends in "..mp3", so the format is given with -f instead of being guessed.
     */
    public void convertAudio(String input, String output) {
        String[] commands = {"-y", "-i", input, "-vn", "-acodec", "libmp3lame", "-f", "mp3", output};
        try {

            ffmpeg.execute(commands, new ExecuteBinaryResponseHandler() {

                @Override
                public void onFailure(String message) {
                    Log.e("AudioEvent ", "onFailure - " + message);
                }

                @Override
                public void onSuccess(String message) {
                    Log.e("AudioEvent ", "onSuccess - " + message);
                }

                @Override
                public void onFinish() {
                    Log.e("AudioEvent ", "onFinish");
                }
            });

        } catch (FFmpegCommandAlreadyRunningException e) {
            // Handle if FFmpeg is already running
        }
    }
}
