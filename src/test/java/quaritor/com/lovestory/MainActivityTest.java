/*
 * Starts the home activity under Robolectric and checks its start-up clean-up, the loaded picture,
 * the moving hearts view, the double back press, the gallery pick and the camera flow. Photos come
 * from the ffmpeg helper in MergeVideoTest. The picker, editor and camera results are handed back
 * with receiveResult, so no other app runs. The assertions read files under the LoveStory folder
 * on external storage to see what the app copied or removed.
 */
package quaritor.com.lovestory;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.ImageView;

import com.darsh.multipleimageselect.activities.AlbumSelectActivity;
import com.darsh.multipleimageselect.models.Image;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;

import quaritor.com.lovestory.ui.DropAnimation;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home screen as the launcher starts it, the gallery and the camera. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityTest {

    private File love;

    @Before
    public void setUp() {
        love = new File(Environment.getExternalStorageDirectory(), "LoveStory");
    }

    private MainActivity startHome() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private static File photo(File file, String colour) throws Exception {
        // Parent folders are made first, since these photos can live outside the folders the app
        // creates.
        file.getParentFile().mkdirs();
        MergeVideoTest.ffmpeg("-f", "lavfi", "-i", "color=c=" + colour + ":s=64x48", "-frames:v", "1", file.getPath());
        return file;
    }

    private static Bitmap draw(android.view.View view) {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    @Test
    public void homeStartsWithEmptyFoldersHeartsPictureAndDoubleBackExit() throws Exception {
        // A photo left from an earlier session must be gone once home has started.
        File old = photo(new File(love, "images/Love00.jpg"), "red");
        MainActivity home = startHome();
        for (String dir : new String[]{"images", "CamImage", "video", "Recodings", "tempVideo", "Notes"}) {
            assertEquals(dir, 0, new File(love, dir).list().length);
        }
        assertFalse(old.exists());
        assertEquals("Camera", ((Button) home.findViewById(R.id.btnMainCamera)).getText().toString());
        assertEquals("Gallery", ((Button) home.findViewById(R.id.btnMainGallery)).getText().toString());

        ImageView picture = home.findViewById(R.id.imgMain);
        // Polls up to 100 times, 20 ms apart, idling the looper, until the picture has a drawable.
        for (int i = 0; i < 100 && picture.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(picture.getDrawable());

        DropAnimation hearts = home.findViewById(R.id.drop_id);
        // Two draws 500 ms apart in looper time must differ.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(300));
        Bitmap before = draw(hearts);
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(500));
        Bitmap after = draw(hearts);
        assertFalse("the hearts move", before.sameAs(after));

        // Robolectric's clock starts near 0, where a device's has long passed 2 s.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
        // The first press only shows the toast.
        home.onBackPressed();
        assertEquals("press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(home.isFinishing());
        // Three seconds later the earlier press no longer counts, so this press only warns.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        home.onBackPressed();
        assertFalse("a press after 2 s only warns again", home.isFinishing());
        // A second press right after the warning exits.
        home.onBackPressed();
        assertTrue(home.isFinishing());
    }

    @Test
    public void galleryCopiesPickedImagesInOrderAndTheEditorsReturnEmptiesFolders() throws Exception {
        File a = photo(new File(love.getParentFile(), "Pictures/a.jpg"), "red");
        File b = photo(new File(love.getParentFile(), "Pictures/b.jpg"), "blue");
        MainActivity home = startHome();
        // Gallery starts the album picker for a result, with a limit extra of 20.
        home.findViewById(R.id.btnMainGallery).performClick();
        ShadowActivity.IntentForResult picker = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(AlbumSelectActivity.class.getName(), picker.intent.getComponent().getClassName());
        assertEquals(20, picker.intent.getIntExtra("limit", 0));

        // The images are picked in the order b then a. So Love00 must hold b's bytes and Love01
        // a's: the copies keep pick order, byte for byte.
        ArrayList<Image> picked = new ArrayList<>(Arrays.asList(new Image(b.getPath()), new Image(a.getPath())));
        shadowOf(home).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("images", picked));
        assertArrayEquals(Files.readAllBytes(b.toPath()), Files.readAllBytes(new File(love, "images/Love00.jpg").toPath()));
        assertArrayEquals(Files.readAllBytes(a.toPath()), Files.readAllBytes(new File(love, "images/Love01.jpg").toPath()));
        ShadowActivity.IntentForResult editorIntent = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(EditPhoto.class.getName(), editorIntent.intent.getComponent().getClassName());

        // The editor is closed with back and its result is passed to home, after which the images
        // folder must be empty.
        EditPhoto editor = Robolectric.buildActivity(EditPhoto.class, editorIntent.intent).setup().get();
        editor.onBackPressed();
        shadowOf(home).receiveResult(editorIntent.intent, shadowOf(editor).getResultCode(), shadowOf(editor).getResultIntent());
        assertEquals(0, new File(love, "images").list().length);
    }

    @Test
    public void cameraPhotosGoToTheEditorAndDoneNeedsAPhoto() throws Exception {
        MainActivity home = startHome();
        home.findViewById(R.id.btnMainCamera).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, open).setup().get();

        // Done with no photo taken starts nothing and keeps the camera open.
        camera.findViewById(R.id.btnCamDone).performClick();
        assertNull(shadowOf(camera).getNextStartedActivity());
        assertFalse(camera.isFinishing());

        String[] colours = {"red", "blue"};
        // For each capture, the test writes a photo to the path named in EXTRA_OUTPUT and then
        // answers RESULT_OK with no data intent.
        for (String colour : colours) {
            camera.findViewById(R.id.btnCamCapture).performClick();
            ShadowActivity.IntentForResult capture = shadowOf(camera).getNextStartedActivityForResult();
            assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.intent.getAction());
            Uri output = capture.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
            photo(new File(output.getPath()), colour);
            shadowOf(camera).receiveResult(capture.intent, Activity.RESULT_OK, null);
        }
        RecyclerView thumbs = camera.findViewById(R.id.rvCamera);
        // One thumbnail is shown for each capture.
        assertEquals(2, thumbs.getAdapter().getItemCount());

        // Done copies both captures into images as Love00 and Love01, opens the editor and
        // finishes the camera.
        camera.findViewById(R.id.btnCamDone).performClick();
        assertTrue(new File(love, "images/Love00.jpg").length() > 0);
        assertTrue(new File(love, "images/Love01.jpg").length() > 0);
        assertEquals(EditPhoto.class.getName(), shadowOf(camera).getNextStartedActivity().getComponent().getClassName());
        assertTrue(camera.isFinishing());
    }
}
