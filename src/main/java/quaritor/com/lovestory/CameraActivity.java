package quaritor.com.lovestory;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;

import quaritor.com.lovestory.adapter.AdapterCamera;
import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.utils.FileUtils;

/**
 * Takes photos with the device's camera into LoveStory/CamImage and shows them as a row of
 * thumbnails. Done copies them into LoveStory/images and opens the editor.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener {

    private Button btnCapture, btnDone;
    private RecyclerView rvCamera;
    private AdapterCamera mAdapter;

    //intent requests
    private int REQUEST_CAMERA = 1;

    // photos taken so far; count names the next file
    private ArrayList<ImageModel> imgList;
    private int count = 0;
    private String mPhotoPath;

    FileUtils fileUtils;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_camera);
        imgList = new ArrayList<>();
        fileUtils = new FileUtils(CameraActivity.this);
        // Folders are created before they are emptied, as on the home screen.
        fileUtils.createDir();
        fileUtils.deleteDir();
        intViews();
        clickListners();
    }

    public void intViews() {
        btnCapture = findViewById(R.id.btnCamCapture);
        btnDone = findViewById(R.id.btnCamDone);
        rvCamera = findViewById(R.id.rvCamera);
        // One span with horizontal orientation lays the thumbnails out in a single row.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        rvCamera.setLayoutManager(staggeredGridLayoutManager);
        mAdapter = new AdapterCamera(this);
        rvCamera.setAdapter(mAdapter);
    }

    public void clickListners() {
        btnCapture.setOnClickListener(this);
        btnDone.setOnClickListener(this);
    }

    /* the camera app writes the photo to the file given as EXTRA_OUTPUT */
    private void captureImage() {
        File photo = new File(Environment.getExternalStorageDirectory()
                + "/LoveStory/CamImage/" + FileUtils.formatFileName(count));
        mPhotoPath = photo.getPath();
        Intent in = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        in.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photo));
        startActivityForResult(in, REQUEST_CAMERA);
    }

    private void done() {
        if (imgList.size() == 0) {
            Toast.makeText(this, "Take a photo first", Toast.LENGTH_SHORT).show();
            return;
        }
        // Gives Love00.jpg, Love01.jpg, ... in taking order; copyFiles also empties imgList.
        fileUtils.copyFiles(imgList);
        Intent in = new Intent(this, EditPhoto.class);
        startActivity(in);
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // With EXTRA_OUTPUT the camera returns no data, only RESULT_OK.
        if (requestCode == REQUEST_CAMERA && resultCode == RESULT_OK) {
            ImageModel im = new ImageModel();
            im.setId(count);
            im.setImage(mPhotoPath);
            imgList.add(im);
            mAdapter.addImage(im);
            count++;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCamCapture:
                captureImage();
                break;
            case R.id.btnCamDone:
                done();
                break;
        }
    }
}
