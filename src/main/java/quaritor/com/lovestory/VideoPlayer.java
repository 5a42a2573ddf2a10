/*
 * Plays the video named by the "url" extra full screen with media controls, and lets the user
 * rename or share that file from the toolbar menu. onCreate creates and then empties the app's
 * working folders, removes the watermark image, and sets up the toolbar, player controller and a
 * progress dialog. It then wires the player listeners and starts loading, and onPrepared closes
 * the dialog and begins playback. When playback ends, the video rewinds and an interstitial ad is
 * requested and shown once it loads. The videoUrl field is shared by the menu actions, and a
 * successful rename updates it.
 */
package quaritor.com.lovestory;

import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.MediaController;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;

import quaritor.com.lovestory.utils.FileUtils;

public class VideoPlayer extends AppCompatActivity implements View.OnClickListener {

    private VideoView videoView;
    private MediaController mediaController;
    private MediaPlayer currentMediaPlayer;
    private boolean isVideoPaused = false;
    private ProgressDialog pb;
    private Uri videoUri;
    private String videoUrl;
    private InterstitialAd mInterstitialAd;
    private FileUtils fileUtils;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_video_player);
        loadAdd();
        fileUtils = new FileUtils(this);
        // The launching intent must carry extras with a "url" string; if getExtras returns null,
        // this line throws.
        videoUrl = getIntent().getExtras().getString("url");
        videoUri = Uri.parse(videoUrl);
        Log.e("URLS ", videoUrl + "\n" + videoUri);

        createDir();
        deleteDir();
        setupToolbar();
        // initViews must run before setListeners and setVideo, because both use videoView,
        // mediaController and pb, which it creates.
        initViews();
        setListeners();
        setVideo(videoUri);
    }

    public void createDir() {
        fileUtils.createLoveDir();
        fileUtils.creteImageDir();
        fileUtils.creteCamImageDir();
        fileUtils.createVideoDir();
        fileUtils.createRecDir();
        fileUtils.createTempVidDir();
        fileUtils.creteNoteDir();
    }

    public void deleteDir() {
        fileUtils.deleteImages();
        fileUtils.deleteCamImages();
        fileUtils.deleteVideo();
        fileUtils.deleteRec();
        fileUtils.deleteTempVideo();

        // The watermark sits at the external storage root under LoveStory and is deleted only if
        // it exists.
        String watermark = Environment.getExternalStorageDirectory().
                getAbsolutePath() + "/LoveStory/watermark.png";
        File f = new File(watermark);
        if (f.exists()) {
            f.delete();
        }
    }

    public String getFileName(String file) {
        // Keeps the text after the last slash, so "/x/LoveStory/a.mp4" gives "a.mp4"; with no
        // slash, lastIndexOf returns -1 and the whole string comes back.
        String path = file.substring(file.lastIndexOf("/") + 1);
        return path;
    }

    public String appndFileName(String file) {
        File myDirectory = new File(Environment.getExternalStorageDirectory() + "/LoveStory");
        // The user's text is appended as typed, so "trip" becomes "<storage>/LoveStory/trip" with
        // no extension added, and the file always lands in LoveStory, whatever folder it came
        // from.
        String path = myDirectory.getPath() + "/" + file;
        return path;
    }

    public void loadAdd() {
        AdView mAdView;
        mAdView = findViewById(R.id.advVideo);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void intFullAdv() {
        // A new interstitial is built and loaded on each call, which happens after every completed
        // playback.
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.homefullscreenadv));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    public void showFullAdv() {
        // The ad is shown from onAdLoaded rather than right away, because an interstitial can only
        // be displayed after its load finishes.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    private void initViews() {
        videoView = findViewById(R.id.videoView);
        mediaController = new MediaController(this) {
            @Override
            public void show() {
                super.show();
            }

            @Override
            public void hide() {
                super.hide();
            }

            @Override
            public boolean dispatchKeyEvent(KeyEvent event) {
                // While the controller has focus it receives key events, so back is routed to the
                // activity here and closes the player instead of only hiding the controls.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    VideoPlayer.this.onBackPressed();
                    return true;
                } else return super.dispatchKeyEvent(event);
            }
        };
        mediaController.setAnchorView(videoView);
        videoView.setMediaController(mediaController);

        pb = new ProgressDialog(this);
        pb.setCanceledOnTouchOutside(false);
        pb.setMessage("Please Wait");
    }

    private void setListeners() {
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                try {
                    // Rewinding and showing the controller let the user replay; any exception from
                    // this block or the ad calls is ignored.
                    videoView.seekTo(0);
                    mediaController.show();
                    intFullAdv();
                    showFullAdv();
                } catch (Exception e) {

                }
            }
        });
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The prepared player is kept in a field, and playback starts only here, once
                // preparation has finished.
                currentMediaPlayer = mp;
                mediaController.show();
                if (pb.isShowing())
                    pb.dismiss();
                videoView.start();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                // A video that fails to prepare closes the "Please Wait" dialog too.
                if (pb.isShowing())
                    pb.dismiss();
                // Only MEDIA_ERROR_UNSUPPORTED is handled here, with a toast, and returning true
                // marks it handled; every other error returns false and goes back to VideoView's
                // own handling.
                switch (what) {
                    case MediaPlayer.MEDIA_ERROR_UNSUPPORTED:
                        Toast.makeText(VideoPlayer.this, "unsupported", Toast.LENGTH_SHORT).show();
                        return true;
                }
                return false;
            }
        });
        pb.setOnCancelListener(
                new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {

                    }
                });

    }

    private void setVideo(Uri url) {
        // The dialog opens before the Uri is set and stays up until onPrepared or onError.
        pb.show();
        videoView.setVideoURI(url);
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toobarVideoPlayer);
        setSupportActionBar(toolbar);
        getSupportActionBar().setTitle(null);
    }

    public void shareVideo(final String title, String url) {
        final String path = url;
        // Scanning registers the file with the media store, and the callback's content Uri becomes
        // EXTRA_STREAM, so receiving apps get a Uri rather than a file path.
        MediaScannerConnection.scanFile(this, new String[]{path}, null,
                new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
                        shareIntent.setType("video/*");
                        shareIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, title);
                        shareIntent.putExtra(Intent.EXTRA_TITLE, title);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, uri);
                        shareIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
                        startActivity(Intent.createChooser(shareIntent, "Share video using"));
                    }
                });
    }

    public void renameFile(String oldUrl, String newUrl) {
        File from = new File(oldUrl);
        File to = new File(newUrl);
        // renameTo reports failure by returning false, not by throwing; only on success does
        // videoUrl change, so a later share, or the next rename's default text, uses the new name.
        if (from.renameTo(to)) {
            videoUrl = newUrl;
        } else {
            Toast.makeText(this, "Rename failed", Toast.LENGTH_SHORT).show();
        }
    }

    public void showEditTextDialog() {
        final AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View dialogView = inflater.inflate(R.layout.dai_add_text, null);
        dialogBuilder.setView(dialogView);
        final EditText edt = dialogView.findViewById(R.id.txtEditAddText);
        edt.setText(getFileName(videoUrl));
        dialogBuilder.setMessage("Enter text below");
        dialogBuilder.setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                // Empty input only sets an error on the field and renames nothing.
                if (edt.getText().toString().isEmpty()) {
                    edt.setError("type something");
                } else {
                    renameFile(videoUrl, appndFileName(edt.getText().toString()));
                }
            }
        });
        dialogBuilder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog b = dialogBuilder.create();
        b.show();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_video, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Rename opens the text dialog; share sends the current file name as title and subject.
        switch (item.getItemId()) {
            case R.id.menuRename:
                showEditTextDialog();
                break;
            case R.id.menuShare:
                shareVideo(getFileName(videoUrl), videoUrl);
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    public void onBackPressed() {
        finish();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The view is resumed only when isVideoPaused is set, and the flag is cleared either way.
        if (isVideoPaused) {
            try {
                videoView.resume();
            } catch (Exception e) {

            }
        }
        isVideoPaused = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        try {
            // The video is paused only if it is playing; if the view throws, the flag is reset so
            // onResume does not try to resume.
            if (videoView.isPlaying()) {
                videoView.pause();
            }
        } catch (Exception e) {
            isVideoPaused = false;
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Teardown runs in this order: dismiss the dialog so no window is left attached, stop
        // playback, then detach the controller from the view; any exception is ignored, and pb is
        // cleared afterwards.
        try {
            if (pb.isShowing()) {
                pb.dismiss();
            }
            videoView.stopPlayback();
            videoView.setMediaController(null);
            mediaController.setAnchorView(null);

        } catch (Exception e) {

        }
        pb = null;

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
