/*
 * Stand-in for the album picker (com.darsh.multipleimageselect, not served): lists the device's
 * images from MediaStore, lets the user tick up to the "limit" extra, and Done returns RESULT_OK
 * with "images", the ticked files in ticking order. Done with nothing ticked, or back, cancels.
 */
package com.darsh.multipleimageselect.activities;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.darsh.multipleimageselect.models.Image;

import java.io.File;
import java.util.ArrayList;

public class AlbumSelectActivity extends Activity {

    private final ArrayList<String> paths = new ArrayList<>();
    private final ArrayList<Image> ticked = new ArrayList<>();
    private ListView listView;
    private int limit;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing "limit" extra leaves the number of ticks unbounded here.
        limit = getIntent().getIntExtra("limit", Integer.MAX_VALUE);
        // Every image on the device goes into one flat list of file names, whereas the library's
        // picker shows albums first and then a grid of images.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        ArrayList<String> names = new ArrayList<>();
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
            names.add(new File(cursor.getString(0)).getName());
        }
        if (cursor != null) {
            cursor.close();
        }
        listView = new ListView(this);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tick(position);
            }
        });
        Button done = new Button(this);
        done.setText("Done");
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                done();
            }
        });
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(done);
        layout.addView(listView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        setContentView(layout);
    }

    private void tick(int position) {
        for (Image image : ticked) {
            if (image.path.equals(paths.get(position))) {
                ticked.remove(image);
                return;
            }
        }
        if (ticked.size() < limit) {
            ticked.add(new Image(paths.get(position)));
        } else {
            listView.setItemChecked(position, false);
            Toast.makeText(this, "Limit is " + limit, Toast.LENGTH_SHORT).show();
        }
    }

    private void done() {
        if (ticked.isEmpty()) {
            setResult(RESULT_CANCELED);
        } else {
            setResult(RESULT_OK, new Intent().putParcelableArrayListExtra("images", ticked));
        }
        finish();
    }
}
