/*
 * Lists the audio files in the device's external media store as a one-column vertical list and
 * hands the chosen file's path back to the activity that launched this screen. onCreate loads a
 * banner ad, sets up the RecyclerView, then queries MediaStore and wraps each row in an AudioModel
 * that AdapterSelectBgm binds. finishActivity returns a path under the "audio" extra with
 * RESULT_OK, while back finishes without setting a result.
 */
package quaritor.com.lovestory;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;

import quaritor.com.lovestory.adapter.AdapterSelectBgm;
import quaritor.com.lovestory.model.AudioModel;

public class SelectBgm extends AppCompatActivity {

    Cursor musiccursor;
    int count, music_column_path_index, music_column_name_index;
    ArrayList<AudioModel> audioList;
    RecyclerView rvBgm;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selectbgm);
        loadAdd();
        intView();
        // fetchMusic must run after intView, because loadItem attaches the adapter to rvBgm, which
        // intView looks up and gives a layout manager.
        fetchMusic();
    }

    public void loadAdd() {
        AdView mAdView;
        mAdView = findViewById(R.id.advBgm);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }

    private void intView() {
        rvBgm = findViewById(R.id.recycleCustom);
        StaggeredGridLayoutManager lyout
                = new StaggeredGridLayoutManager(1,
                StaggeredGridLayoutManager.VERTICAL);
        rvBgm.setLayoutManager(lyout);
    }

    private void fetchMusic() {
        System.gc();
        String[] proj = {
                MediaStore.Audio.Media._ID,
                MediaStore.Audio.Media.DATA,
                MediaStore.Audio.Media.DISPLAY_NAME,
                MediaStore.Audio.Media.SIZE
        };
        // With managedQuery the activity manages the cursor's lifecycle, so it is not closed here;
        // no selection or sort order is passed, so every audio row comes back in the provider's
        // default order.
        musiccursor = managedQuery(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, proj, null, null, null);
        // An empty store gives a count of 0, and an empty list is still passed to the adapter.
        count = musiccursor.getCount();
        audioList = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            musiccursor.moveToPosition(i);
            // Both column indexes are the same on every pass; getColumnIndexOrThrow throws if a
            // column is missing from the projection.
            music_column_name_index = musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DISPLAY_NAME);
            music_column_path_index = musiccursor.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);

            AudioModel am = new AudioModel();
            // The id is the cursor position, not the media _ID, so the third row gets id 2.
            am.setId(i);
            am.setAudio(musiccursor.getString(music_column_name_index));
            am.setAudioPath(musiccursor.getString(music_column_path_index));
            audioList.add(am);
        }
        loadItem(audioList);
    }

    private void loadItem(ArrayList<AudioModel> audioList) {
        AdapterSelectBgm adapter = new AdapterSelectBgm(this, audioList);
        rvBgm.setAdapter(adapter);

    }

    public void finishActivity(String audioPath) {
        Intent in = getIntent();
        // The launching intent is reused as the result data.
        in.putExtra("audio", audioPath);
        setResult(RESULT_OK, in);
        finish();
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
