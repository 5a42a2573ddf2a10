/*
 * Sets up the app's working folders and shows the start screen, which has a falling-heart
 * animation, an interstitial ad and two buttons. The camera button opens CameraActivity. The
 * gallery button opens a multi-image picker. Picked paths become ImageModel entries, are passed to
 * FileUtils.copyFiles, and then EditPhoto is started. Any other successful result with data shows
 * a fresh interstitial and clears the working folders again. Back must be pressed twice within two
 * seconds to leave. Destroying the screen clears the folders once more.
 */
package quaritor.com.lovestory;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.Toast;

import com.bumptech.glide.Glide;
import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;

import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.ui.DropAnimation;
import quaritor.com.lovestory.utils.FileUtils;
import quaritor.com.lovestory.utils.Utility;

public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    //Ad View
    private AdView mAdView;

    //Buttons
    private Button btnCamera, btnGallery;

    private ImageView imgMain;

    //intent requests
    private int REQUEST_CAMERA = 0;

    /**
     * Time of the last back press, in elapsedRealtime milliseconds. It is 0 until the first press,
     * so a single press exits only if the device booted less than two seconds earlier.
     */
    private long lastBackClick = 0;

    //imge select
    private String mPicturePath, mUserChosen;
    /**
     * Each gallery result appends to this list, and the whole list goes to FileUtils.copyFiles.
     */
    ArrayList<ImageModel> imgList;

    //file utils
    FileUtils fileUtils;

    private InterstitialAd mInterstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        imgList = new ArrayList<>();
        fileUtils = new FileUtils(MainActivity.this);
        // The folder-creating calls run before the delete calls, and both run on every creation of
        // this screen, ahead of the cache clear and the ad load.
        createDir();
        deleteDir();
        Utility.deleteCache(MainActivity.this);
        intFullAdv();
        DropAnimation view = findViewById(R.id.drop_id);
        view.setDrawables(R.drawable.hearta, R.drawable.heartb,
                R.drawable.heartc, R.drawable.heartd,
                R.drawable.heartd, R.drawable.heartb);
        view.startAnimation();
        intViews();
        clickListners();
    }


    public void intFullAdv() {
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.homefullscreenadv));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Only installs a listener that shows the interstitial once it has loaded. It must follow
     * intFullAdv, which creates the ad and starts loading it.
     */
    public void showFullAdv() {
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });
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
    }

    public void intViews() {
        imgMain = findViewById(R.id.imgMain);
        btnCamera = findViewById(R.id.btnMainCamera);
        btnGallery = findViewById(R.id.btnMainGallery);
        Glide.with(this).load(R.drawable.lovestory_scene1).into(imgMain);
    }

    public void clickListners() {
        btnCamera.setOnClickListener(this);
        btnGallery.setOnClickListener(this);
    }


    private void gotoCustomGallery() {

        Intent intent = new Intent(this, AlbumSelectActivity.class);
        // The picker is limited to 20 images, and request code 2000 is what onActivityResult
        // matches to treat the result as picked images.
        intent.putExtra("limit", 20);
        startActivityForResult(intent, 2000);

    }

    private void cameraIntent() {
        Intent in = new Intent(this, CameraActivity.class);
        startActivity(in);

    }

    private void copyImage(ArrayList<ImageModel> imgList) {
        fileUtils.copyFiles(imgList);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled result, or one that carries no data, is ignored.
        if (resultCode == RESULT_OK && data != null) {
            if (requestCode == 2000) {
                ArrayList<Image> images = data.getParcelableArrayListExtra("images");
                // Each picked image becomes an ImageModel whose id is its position in this pick;
                // three picks give ids 0, 1 and 2 with their file paths.
                for (int i = 0; i < images.size(); i++) {
                    Image img = images.get(i);
                    ImageModel im = new ImageModel();
                    im.setId(i);
                    im.setImage(img.path);
                    imgList.add(im);
                }
                // Files are copied before EditPhoto starts, and its request code 100 sends its
                // return to the else branch below.
                copyImage(imgList);
                images.clear();
                Intent in = new Intent(this, EditPhoto.class);
                startActivityForResult(in, 100);

            } else {
                // Any other successful result, such as EditPhoto's return, loads a new
                // interstitial, shows it once loaded, and clears the working folders.
                intFullAdv();
                showFullAdv();
                deleteDir();
            }
        }
    }


    /**
     * Copies a raw resource to the given path in 1024-byte chunks until read returns -1. Both
     * streams are closed in finally, and any exception is swallowed, so the caller gets no sign of
     * failure.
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
    protected void onRestart() {
        super.onRestart();
    }


    /**
     * Both buttons share this listener, and the view id decides which screen opens.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnMainCamera:
                cameraIntent();
                break;
            case R.id.btnMainGallery:
                gotoCustomGallery();
                break;

        }
    }

    @Override
    public void onBackPressed() {
        // elapsedRealtime counts from boot and is not changed by clock adjustments. A press at
        // 10000 ms stores 10000; a press at 11500 is below 12000 and finishes; a press at 12500
        // instead restarts the window and shows the toast again.
        if (SystemClock.elapsedRealtime() < lastBackClick + 2000) {
            finish();
            System.gc();
        } else if (!isFinishing()) {
            lastBackClick = SystemClock.elapsedRealtime();
            Toast.makeText(MainActivity.this, "press again to exit", Toast.LENGTH_SHORT).show();
        }
    }


    @Override
    public void onPause() {
        if (mAdView != null)
            mAdView.pause();
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdView != null)
            mAdView.resume();
    }

    @Override
    public void onDestroy() {
        if (mAdView != null)
            mAdView.destroy();
        // The working folders are cleared again when the screen goes away.
        deleteDir();
        fileUtils = null;
        System.gc();
        super.onDestroy();
    }
}
