/*
 * Lets the user attach a short voice recording to each image and then builds a movie from them. On
 * creation it loads the image list from FileUtils and closes if the list is empty. It then fills a
 * horizontal strip and writes a silent placeholder audio0<i>.aac for each image. A take is
 * recorded from the microphone to LoveStory/record.aac and stops on a five-second timer or a
 * button press. The take is stored as record0<i>.aac and converted to recordPaly0<i>..mp3 for
 * playback, both named from imgIndex. Create reloads the lists, clears LoveStory/video and runs
 * videoMerge once per image, each later step coming through videoCreated, before handing over to
 * vMerger.createVideo. Music picked in SelectBgm goes to vMerger as background audio.
 */
package quaritor.com.lovestory;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaRecorder;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import quaritor.com.lovestory.adapter.AdapterMergeAudioImage;
import quaritor.com.lovestory.interfaces.VideoMerger;
import quaritor.com.lovestory.model.AudioModel;
import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.moviemaker.AudioMerger;
import quaritor.com.lovestory.moviemaker.ImageAudioMerger;
import quaritor.com.lovestory.utils.FileUtils;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

/**
 * Serves as its own click and touch listener, and as the VideoMerger callback whose videoCreated
 * moves the per-image merge chain forward.
 */
public class MergeImageAudio extends AppCompatActivity implements View.OnClickListener, View.OnTouchListener, VideoMerger {

    /**
     * Request code for SelectBgm; onActivityResult reads picked music only under this code.
     */
    private static final int REQ_CODE_PICK_SOUNDFILE = 1;

    // Image audio Merge
    private ImageAudioMerger imgAudMerger;
    //Sound record and merge
    private MediaRecorder mediaRecorder;
    private MediaPlayer mediaPlayer;
    //Video and image creation
    private quaritor.com.lovestory.moviemaker.VideoMerger vMerger;
    private AudioMerger aMerger;

    //List of File
    private FileUtils fUtils;

    //Array list
    private ArrayList<ImageModel> imageArray;
    /**
     * Recordings matched to images by index. videoMerge reads it at the same index as imageArray,
     * so it must be at least as long, or get throws.
     */
    private ArrayList<AudioModel> audioArray;

    //Strings
    private String recoedAudio, recAudio, recPlay, rec;
    /**
     * Null means no background music has been picked.
     */
    private String bgmAudio = null;

    //boolean
    private boolean isRecording = false;
    /**
     * Holds the five-second limit for the current take; onDestroy cancels it if it is still
     * pending.
     */
    private CountDownTimer timer;

    //view

    public Button btnRecordStart, btnRecordPlay, btnRecordDelete;
    public Button btnCreate, btnBgm;
    public Button btnRecord;
    private ImageView imgShow;
    private RecyclerView rvMergeAudio;
    private InterstitialAd mInterstitialAd;

    //other Views
    private AdapterMergeAudioImage mAdapter;
    public ProgressDialog pDialog;
    Context context;

    // Image index
    private int imgIndex = 0;
    /**
     * Being static, this keeps its value across instances of this activity. It drives the chain of
     * per-image merges and is set back to 0 on each Create.
     */
    private static int vImgIndex = 0;
    private static int recordfileCount = 0;
    /**
     * This shares the value 1 with REQ_CODE_PICK_SOUNDFILE without clashing, because permission
     * results and activity results come back through separate callbacks.
     */
    public static final int RequestPermissionCode = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_merge_image_audio);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        loadAdd();
        intFullAdv();
        imgAudMerger = new ImageAudioMerger(MergeImageAudio.this);
        fUtils = new FileUtils(MergeImageAudio.this);
        imageArray = new ArrayList<>();
        audioArray = new ArrayList<>();
        vMerger = new quaritor.com.lovestory.moviemaker.VideoMerger(MergeImageAudio.this);
        aMerger = new AudioMerger(MergeImageAudio.this);

        // Writes the watermark resource to a fixed path under LoveStory on external storage.
        String watermark = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/watermark.png";
        CopyRAWtoSDCard(R.drawable.watermark, watermark);
        Log.e("waterMark ", watermark);
        setupToolbar();
        intView();
        setListner();
        //Get captured image path
        imageArray = fUtils.getImgList();
        // finish() only marks the activity to close, so the screen is not set up further.
        checkList(imageArray);
        if (isFinishing()) {
            return;
        }
        loadItem(imageArray);
        // Every image gets a silent placeholder audio file before any recording is made.
        copyAudio(imageArray);
        // imgIndex is still 0 here, so the first image is shown.
        ImageModel im = imageArray.get(imgIndex);
        setImage(im.getImage());
        setImgIndex(0);
    }

    /**
     * Closes the screen when there are no images. It is called from onCreate and again from
     * onRestart.
     */
    public void checkList(ArrayList<ImageModel> imgList) {
        Log.e("Cheking", " Yes.......");
        if (imgList.size() == 0) {
            Log.e("Cheking", " finish");
            finish();
        }

    }

    public void loadAdd() {
        AdView mAdView = findViewById(R.id.advMerge);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    public void intFullAdv() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.homefullscreenadv));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the interstitial as soon as it loads, so an ad appears on each
        // creation of this screen.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
    }

    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toolbarMergeAudio);
        setSupportActionBar(toolbar);
        // Clearing the title leaves the toolbar with no title text.
        getSupportActionBar().setTitle(null);
    }

    /**
     * Reached from the Record button. It shows the strip, returns to the first image, resets the
     * play icon and reveals the record controls. indexOf finds that image at position 0, so
     * imgIndex becomes 0.
     */
    public void setImgShow() {
        rvMergeAudio.setVisibility(View.VISIBLE);
        ImageModel im = imageArray.get(0);
        setImage(im.getImage());
        setImgIndex(imageArray.indexOf(im));
        btnRecordPlay.setBackgroundResource(R.drawable.play);
        recordVisible();
    }

    public void intView() {
        imgShow = findViewById(R.id.imgMergeAudio);
        btnRecordStart = findViewById(R.id.btnAddAudioRecordStart);
        btnRecordPlay = findViewById(R.id.btnAddAudioRecordPlay);
        btnRecordDelete = findViewById(R.id.btnAddAudioRecordDelete);
        btnRecord = findViewById(R.id.btnRecord);
        btnBgm = findViewById(R.id.btnBgm);
        btnCreate = findViewById(R.id.btnCreate);
        rvMergeAudio = findViewById(R.id.rvMergeAudio);
        // A single horizontal row makes a sideways strip. The strip and the record buttons stay
        // hidden until Record is pressed.
        StaggeredGridLayoutManager lyout = new StaggeredGridLayoutManager
                (1, StaggeredGridLayoutManager.HORIZONTAL);
        rvMergeAudio.setLayoutManager(lyout);
        rvMergeAudio.setVisibility(View.INVISIBLE);
        btnRecordPlay.setVisibility(View.INVISIBLE);
        btnRecordStart.setVisibility(View.INVISIBLE);
        btnRecordDelete.setVisibility(View.INVISIBLE);
    }

    public void recordVisible() {
        btnRecordPlay.setVisibility(View.VISIBLE);
        btnRecordStart.setVisibility(View.VISIBLE);
        btnRecordDelete.setVisibility(View.VISIBLE);
    }

    public void recordInvisible() {
        rvMergeAudio.setVisibility(View.INVISIBLE);
        btnRecordPlay.setVisibility(View.INVISIBLE);
        btnRecordStart.setVisibility(View.INVISIBLE);
        btnRecordDelete.setVisibility(View.INVISIBLE);
    }

    private void loadItem(ArrayList<ImageModel> list) {
        mAdapter = new AdapterMergeAudioImage(MergeImageAudio.this, list);
        rvMergeAudio.setAdapter(mAdapter);
    }

    /**
     * Names join "audio0" and the index as text, so index 3 gives audio03.aac and index 12 gives
     * audio012.aac. saveRecording and deleteReFile build their names the same way from imgIndex. A
     * failed copy is swallowed by CopyRAWtoSDCard, and the loop goes on.
     */
    public void copyAudio(ArrayList<ImageModel> imgList) {
        for (int i = 0; i < imgList.size(); i++) {
            String audio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/Recodings/" + "audio0" + i + ".aac";
            CopyRAWtoSDCard(R.raw.empty, audio);

        }
    }

    private void setListner() {
        btnRecordPlay.setOnClickListener(this);
        btnRecordStart.setOnClickListener(this);
        btnRecordDelete.setOnClickListener(this);
        btnRecord.setOnClickListener(this);
        btnCreate.setOnClickListener(this);
        btnBgm.setOnClickListener(this);
    }


    /**
     * Caching is off both in memory and on disk, so a file rewritten under the same path is loaded
     * fresh.
     */
    public void setImage(String imgPath) {
        Glide.with(this).load(imgPath).diskCacheStrategy(DiskCacheStrategy.NONE).skipMemoryCache(true).into(imgShow);
    }

    /**
     * imgIndex chooses which per-image files saveRecording, deleteReFile and playRecord work on.
     */
    public void setImgIndex(int index) {
        this.imgIndex = index;
    }

    public void selectAudio() {
        Intent in = new Intent(this, SelectBgm.class);
        startActivityForResult(in, REQ_CODE_PICK_SOUNDFILE);
    }

    /**
     * isRecording is set before the permission check. When permission is held, any playback is
     * stopped and released, and an old record.aac is deleted before the new take starts.
     */
    public void startRecording() {
        isRecording = true;
        if (checkPermission()) {
            if (mediaPlayer != null) {
                mediaPlayer.stop();
                mediaPlayer.release();
                btnRecordPlay.setBackgroundResource(R.drawable.play);
                mediaPlayer = null;
            }
            // recoedAudio must be set before MediaRecorderReady, which passes it to setOutputFile.
            recoedAudio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory" +
                    "/record.aac";
            File f = new File(recoedAudio);
            if (f.exists()) {
                f.delete();
            }

            MediaRecorderReady();
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                btnRecordStart.setBackgroundResource(R.drawable.recordactive);
                // Recording stops by itself after five seconds
                timer = new CountDownTimer(5000, 5000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        stopRecording();
                    }
                };
                // With both arguments at 5000, onFinish fires once after 5000 ms and calls
                // stopRecording.
                timer.start();
                Toast.makeText(MergeImageAudio.this, "Recording started",
                        Toast.LENGTH_LONG).show();
            } catch (Exception e) {
                e.printStackTrace();
                // A recorder that would not start is let go, and nothing is recording.
                mediaRecorder.release();
                isRecording = false;
            }
        } else {
            // Nothing is recording while permission is pending
            isRecording = false;
            // Recording does not begin by itself once permission is granted; the button has to be
            // pressed again.
            requestPermission();
        }

    }

    /**
     * The isRecording check keeps the timer and the button from both stopping the recorder. The
     * recorder is stopped and released before saveRecording, so record.aac is complete when it is
     * copied.
     */
    public void stopRecording() {
        if (isRecording) {
            isRecording = false;
            // A manual stop also ends the five-second timer, so it cannot cut a later take short.
            timer.cancel();
            mediaRecorder.stop();
            mediaRecorder.release();
            btnRecordStart.setEnabled(true);
            btnRecordStart.setBackgroundResource(R.drawable.record);
            saveRecording();
            Toast.makeText(MergeImageAudio.this, "Recording Completed",
                    Toast.LENGTH_LONG).show();

        }
    }

    /**
     * Works on the shown image. Its placeholder audio0<i>.aac and any older record0<i>.aac and
     * recordPaly0<i>..mp3 are deleted. record.aac is then copied to record0<i>.aac, that copy is
     * converted into the playback file under CamImage, and record.aac is removed. For imgIndex 2
     * the files are audio02.aac, record02.aac and recordPaly02..mp3.
     */
    public void saveRecording() {
        recAudio = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/Recodings/" +
                "audio0" + imgIndex + ".aac";
        rec = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/Recodings/" +
                "record0" + imgIndex + ".aac";
        recPlay = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/CamImage/" +
                "recordPaly0" + imgIndex + "..mp3";
        File recAud = new File(recAudio);
        File re = new File(rec);
        File rePlay = new File(recPlay);
        if (recAud.exists()) {
            recAud.delete();
        }
        if (re.exists()) {
            re.delete();
        }
        if (rePlay.exists()) {
            rePlay.delete();
        }
        fUtils.copyFiles(recoedAudio, rec);
        aMerger.convertAudio(rec, recPlay);

        delereRec();
    }

    /**
     * The null check makes a repeat call do nothing; clearing recoedAudio records that no raw take
     * is left.
     */
    public void delereRec() {
        if (recoedAudio != null) {
            File rec = new File(recoedAudio);
            rec.delete();
            recoedAudio = null;
        }
    }

    /**
     * Deletes the shown image's recording, named as in saveRecording, and puts back its silent
     * placeholder so the image keeps an audio file. Nothing is removed unless both files exist.
     */
    public void deleteReFile() {
        // Playback still going is stopped before its file goes.
        if (mediaPlayer != null) {
            playRecord();
        }
        rec = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/Recodings/" +
                "record0" + imgIndex + ".aac";
        recPlay = Environment.getExternalStorageDirectory().getAbsolutePath() + "/LoveStory/CamImage/" +
                "recordPaly0" + imgIndex + "..mp3";
        if (rec != null && recPlay != null
                && new File(rec).exists() && new File(recPlay).exists()) {
            File recD = new File(rec);
            File recPlayD = new File(recPlay);
            recD.delete();
            recPlayD.delete();
            CopyRAWtoSDCard(R.raw.empty, Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/LoveStory/Recodings/" + "audio0" + imgIndex + ".aac");
            Toast.makeText(MergeImageAudio.this, "Deleted recored audio of this image", Toast
                    .LENGTH_SHORT).show();
        } else {
            Toast.makeText(MergeImageAudio.this, "No recoded audio of this image", Toast
                    .LENGTH_SHORT).show();
        }
    }

    /**
     * Works as a toggle. If a player is held, it is stopped and released. Otherwise the shown
     * image's recordPaly0<i>..mp3 plays from the start. Nothing plays while recording or when that
     * file is missing.
     */
    public void playRecord() {
        if (isRecording) {
            Toast.makeText(MergeImageAudio.this, "Recording", Toast.LENGTH_SHORT).show();
        } else {
            // This local shadows the field of the same name, so the field is left unchanged here.
            String recPlay = Environment.getExternalStorageDirectory().getAbsolutePath()
                    + "/LoveStory/CamImage/" +
                    "recordPaly0" + imgIndex + "..mp3";
            File recFile = new File(recPlay);
            if (recFile.exists()) {
                if (mediaPlayer != null) {
                    mediaPlayer.stop();
                    mediaPlayer.release();
                    btnRecordPlay.setBackgroundResource(R.drawable.play);
                    MediaRecorderReady();
                    mediaPlayer = null;
                } else {
                    mediaPlayer = new MediaPlayer();
                    try {
                        mediaPlayer.setDataSource(recPlay);
                        mediaPlayer.prepare();
                    } catch (IOException e) {
                        e.printStackTrace();
                        // A clip that cannot be prepared is not started.
                        mediaPlayer.release();
                        mediaPlayer = null;
                        return;
                    }
                    btnRecordPlay.setBackgroundResource(R.drawable.pause);
                    mediaPlayer.start();
                    // The completion listener only resets the icon; the player stays held until a
                    // later press releases it.
                    mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                        @Override
                        public void onCompletion(MediaPlayer mp) {
                            btnRecordPlay.setBackgroundResource(R.drawable.play);
                        }
                    });
                }
            } else {
                Toast.makeText(MergeImageAudio.this, "Record a audio for this image",
                        Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * MediaRecorder requires the source, then the format, then the encoder, and the output file
     * must be set before prepare(). A new recorder is created on every call, and the one before it
     * is released.
     */
    public void MediaRecorderReady() {
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaRecorder = new MediaRecorder();
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.AAC_ADTS);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setAudioChannels(2);
        mediaRecorder.setOutputFile(recoedAudio);

    }


    /**
     * Both external-storage write permission and microphone permission must be granted.
     */
    public boolean checkPermission() {
        int result = ContextCompat.checkSelfPermission(getApplicationContext(),
                WRITE_EXTERNAL_STORAGE);
        int result1 = ContextCompat.checkSelfPermission(getApplicationContext(),
                RECORD_AUDIO);
        return result == PackageManager.PERMISSION_GRANTED &&
                result1 == PackageManager.PERMISSION_GRANTED;
    }

    private void requestPermission() {

        // The order of this array sets the order of grantResults read in
        // onRequestPermissionsResult.
        ActivityCompat.requestPermissions(MergeImageAudio.this, new
                String[]{
                WRITE_EXTERNAL_STORAGE,
                RECORD_AUDIO
        }, RequestPermissionCode);

    }

    /**
     * Re-reads both lists from FileUtils so that recordings made after onCreate are included.
     */
    private void creteVideo() {
        imageArray = fUtils.getImgList();
        audioArray = fUtils.getRecList();
    }


    /**
     * The parameter shadows the imgIndex field. While it is below the image count, vImgIndex is
     * advanced and one image-plus-audio job is started with imgIndex + 1 and imgIndex; otherwise
     * vMerger.createVideo is called. With three images, the calls with 0, 1 and 2 start jobs and
     * leave vImgIndex at 3, so the next call goes to createVideo.
     */
    private void videoMerge(int imgIndex) {
        if (imgIndex != imageArray.size()) {
            vImgIndex++;
            ImageModel im = imageArray.get(imgIndex);
            AudioModel am = audioArray.get(imgIndex);
            Log.e("creat", im.getImage() + " " + am.getAudioPath() + "\n");
            imgAudMerger.createImageToVideoWithAudio(imgIndex + 1, imgIndex, im.getImage(), am
                    .getAudioPath());

        } else {
            Log.e("Merging", " Finish");
            vMerger.createVideo();
        }

    }


    /**
     * Creates a new indeterminate dialog that cannot be cancelled. setProgres, setProgresMessage
     * and dismissProgres rely on it, since pDialog is null before this runs and after onDestroy.
     */
    public void showProgress() {
        pDialog = new ProgressDialog(this);
        pDialog.setTitle("Processing...");
        pDialog.setCancelable(false);
        pDialog.setIndeterminate(true);
        pDialog.show();
    }

    public void setProgres(int progres) {
        pDialog.setProgress(progres);
    }

    public void setProgresMessage(String msg) {
        pDialog.setMessage(msg);
    }

    public void dismissProgres() {
        pDialog.dismiss();
    }

    public void clearArray() {
        imageArray.clear();
        audioArray.clear();
    }

    /**
     * Same chunked copy as elsewhere: streams are closed in finally and any exception is swallowed
     * silently.
     */
    private void CopyRAWtoSDCard(int id, String path) {

        try {
            InputStream in = getResources().openRawResource(id);
            FileOutputStream out = null;
            byte[] buff = new byte[1024];
            int read = 0;

            try {
                out = new FileOutputStream(path);
                while ((read = in.read(buff)) > 0) {
                    out.write(buff, 0, read);
                }
            } finally {
                in.close();
                if (out != null) {
                    out.close();
                }
            }

        } catch (Exception e) {

        }


    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {

        switch (requestCode) {
            case RequestPermissionCode:
                if (grantResults.length > 0) {

                    // Indices follow requestPermission: 0 is storage and 1 is the microphone.
                    boolean StoragePermission = grantResults[0] ==
                            PackageManager.PERMISSION_GRANTED;

                    boolean RecordPermission = grantResults[1] ==
                            PackageManager.PERMISSION_GRANTED;

                    if (StoragePermission && RecordPermission) {
                        Toast.makeText(MergeImageAudio.this, "Permission Granted",
                                Toast.LENGTH_LONG).show();
                    } else {
                        Toast.makeText(MergeImageAudio.this, "Permission Denied", Toast.LENGTH_LONG).show();

                    }
                }
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only the SelectBgm request counts, and only when it came back OK.
        if (requestCode == REQ_CODE_PICK_SOUNDFILE
                && resultCode == Activity.RESULT_OK) {
            if (data != null) {
                Log.e("audio", "" + data.getStringExtra("audio"));
                bgmAudio = data.getStringExtra("audio");
                Log.e("audioURL", "" + bgmAudio);
                // An empty audio extra clears the background music; any other value is passed to
                // vMerger.
                if (bgmAudio.isEmpty()) {
                    vMerger.setBgmAudio(null);
                } else {
                    vMerger.setBgmAudio(bgmAudio);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnAddAudioRecordStart:
                if (isRecording) {
                    stopRecording();
                } else {
                    startRecording();
                }
                break;
            case R.id.btnAddAudioRecordDelete:
                deleteReFile();
                break;
            case R.id.btnAddAudioRecordPlay:
                playRecord();
                break;
            case R.id.btnRecord:
                setImgShow();
                break;
            case R.id.btnCreate:
                // The progress dialog goes up before the lists are reloaded and the chain begins.
                showProgress();
                creteVideo();
                vImgIndex = 0;
                // What an earlier run that stopped on a failure left in LoveStory/video goes first,
                // so the movie is made of this run's clips alone.
                fUtils.createVideoDir();
                fUtils.deleteVideo();
                // Starts the chain at image 0; each later step arrives through videoCreated.
                videoMerge(vImgIndex);
                break;
            case R.id.btnBgm:
                // The recording controls are hidden while music is being picked.
                recordInvisible();
                selectAudio();
                break;
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returns false for every action, so no touch is consumed.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_UP:
                break;
        }
        return false;
    }

    @Override
    public void videoCreated(int imgIndex) {
        Log.e("imgIndex", "" + imgIndex);
        videoMerge(vImgIndex);
    }

    @Override
    protected void onRestart() {
        // The check runs before super.onRestart, so a list emptied in the meantime closes the
        // screen.
        checkList(imageArray);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        imageArray.clear();
        audioArray.clear();
        pDialog = null;
        // Playback or a recording still going is let go, and the recording's timer with it.
        if (timer != null) {
            timer.cancel();
        }
        if (mediaPlayer != null) {
            mediaPlayer.release();
        }
        if (mediaRecorder != null) {
            mediaRecorder.release();
        }
        mediaPlayer = null;
        mediaRecorder = null;
        System.gc();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Empties this screen's lists, the adapter's list and FileUtils' image list, then calls
        // finish() in place of super.onBackPressed.
        imageArray.clear();
        audioArray.clear();
        mAdapter.clearArray();
        fUtils.imgList.clear();
        finish();
    }
}
