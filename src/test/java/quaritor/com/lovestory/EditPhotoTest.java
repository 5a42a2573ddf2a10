/*
 * Drives the photo editor activity under Robolectric with native graphics, over solid-colour JPEGs
 * that the external ffmpeg helper writes into the LoveStory images folder. Each test opens the
 * editor, clicks tool buttons and list rows, and sends touch gestures to the edit area. It then
 * checks pixels of the area as drawn on screen and of the JPEG the editor saved back over the
 * photo. Each UI step is followed by idling the main looper, and button clicks also wait until the
 * photo view has a drawable, so pixels are never read before the photo is shown. Colour checks
 * allow a tolerance, so JPEG compression does not break them.
 */
package quaritor.com.lovestory;

import android.app.Application;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import quaritor.com.lovestory.ui.BubbleTextView;
import quaritor.com.lovestory.ui.CanvasView;
import quaritor.com.lovestory.ui.StickerView;
import quaritor.com.lovestory.utils.FileUtils;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The editor on real JPEG photos, its tools, and what each save writes. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class EditPhotoTest {

    /**
     * Colours are written as 0xRRGGBB with no alpha byte. near compares only the red, green and
     * blue channels, so the missing alpha has no effect.
     */
    private static final int RED = 0xFF0000, LIME = 0x00FF00, BLUE = 0x0000FF, BLACK = 0, WHITE = 0xFFFFFF;
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * The folder the editor reads photos from and saves edits over. open writes the test photos
     * into it.
     */
    private File images;

    @Before
    public void setUp() {
        // The folders are set up before each test because open writes photos into images and makes
        // no directory itself.
        new FileUtils(app).createDir();
        images = new File(Environment.getExternalStorageDirectory(), "LoveStory/images");
    }

    /** Writes one solid-colour photo per colour as Love0<i>.jpg and opens the editor on them. */
    private EditPhoto open(String... colours) throws Exception {
        // Photo i is written as Love0<i>.jpg, so three colours give Love00, Love01 and Love02, in
        // the editor's order.
        for (int i = 0; i < colours.length; i++) {
            MergeVideoTest.ffmpeg("-f", "lavfi", "-i", "color=c=" + colours[i] + ":s=160x120", "-frames:v", "1",
                    new File(images, "Love0" + i + ".jpg").getPath());
        }
        // The editor is built only after the files exist, because the first test shows it closes
        // when the folder is empty.
        EditPhoto editor = Robolectric.buildActivity(EditPhoto.class).setup().get();
        loaded(editor);
        return editor;
    }

    /** Waits for Glide to show the current photo. */
    private static void loaded(EditPhoto editor) throws InterruptedException {
        ImageView photo = editor.findViewById(R.id.imgEditPhoto);
        // The loop polls up to 250 times, 20 ms apart (about 5 s), idling the looper each time so
        // posted work can set the drawable. The assert then fails the test if no drawable
        // appeared.
        shadowOf(getMainLooper()).idle();
        for (int i = 0; i < 250 && photo.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        assertNotNull(photo.getDrawable());
    }

    private static void click(EditPhoto editor, int id) throws InterruptedException {
        // Each button click goes through loaded, so a click that changes the photo, such as next
        // or prev, is waited out before pixels are read.
        editor.findViewById(id).performClick();
        loaded(editor);
    }

    /** Row i of a tool's list, scrolled into view. */
    private static View row(EditPhoto editor, int list, int i) {
        RecyclerView rv = editor.findViewById(list);
        // Scrolling to row i and then idling makes the RecyclerView lay that row out. Without it,
        // findViewHolderForAdapterPosition can return null for a row that is off screen.
        rv.scrollToPosition(i);
        shadowOf(getMainLooper()).idle();
        return rv.findViewHolderForAdapterPosition(i).itemView;
    }

    private static void tap(EditPhoto editor, int list, int i) {
        row(editor, list, i).performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static ViewGroup edit(EditPhoto editor) {
        return editor.findViewById(R.id.layoutEdit);
    }

    private static void touch(View view, int action, float x, float y, long time) {
        // A single-pointer event at (x, y) with meta state 0, whose down time equals its event
        // time.
        MotionEvent event = MotionEvent.obtain(time, time, action, x, y, 0);
        view.dispatchTouchEvent(event);
        event.recycle();
    }

    private static void drag(View view, float x, float y, float dx) {
        long t = SystemClock.uptimeMillis();
        // A down, two moves of half the distance each, and an up, 20 ms apart. With dx set to 0
        // the gesture is a tap at (x, y).
        touch(view, MotionEvent.ACTION_DOWN, x, y, t);
        touch(view, MotionEvent.ACTION_MOVE, x + dx / 2, y, t + 20);
        touch(view, MotionEvent.ACTION_MOVE, x + dx, y, t + 40);
        touch(view, MotionEvent.ACTION_UP, x + dx, y, t + 60);
    }

    /** The overlays of exactly this class on the edit area. */
    @SuppressWarnings("unchecked")
    private static <T extends View> List<T> overlays(EditPhoto editor, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (int i = 0; i < edit(editor).getChildCount(); i++) {
            // Exact class equality means subclasses are not counted. So overlays(editor,
            // ImageView.class) finds plain ImageView frames but not views that extend ImageView.
            if (edit(editor).getChildAt(i).getClass() == type) {
                found.add((T) edit(editor).getChildAt(i));
            }
        }
        return found;
    }

    /** Draws a view as a frame on screen would (which also runs the overlays' onDraw). */
    private static Bitmap draw(View view) {
        // The view must already be laid out, because createBitmap rejects a width or height of
        // zero.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    private Bitmap saved(String name) {
        return BitmapFactory.decodeFile(new File(images, name).getPath());
    }

    private static boolean near(int pixel, int rgb) {
        // Each channel must lie within 59 of the target. For example, pixel (200, 30, 20) is near
        // RED (255, 0, 0), since the gaps are 55, 30 and 20.
        return Math.abs(Color.red(pixel) - Color.red(rgb)) < 60 && Math.abs(Color.green(pixel) - Color.green(rgb)) < 60
                && Math.abs(Color.blue(pixel) - Color.blue(rgb)) < 60;
    }

    /** Pixels near the middle where the channel (16 red, 0 blue) stands 60 above the other two. */
    private static int tinted(Bitmap b, int shift) {
        int n = 0;
        // The scan covers a 120 by 40 window centred on the bitmap, 4800 pixels in all, so the
        // bitmap must be at least that large.
        for (int x = b.getWidth() / 2 - 60; x < b.getWidth() / 2 + 60; x++) {
            for (int y = b.getHeight() / 2 - 20; y < b.getHeight() / 2 + 20; y++) {
                int p = b.getPixel(x, y), c = (p >> shift) & 255, sum = Color.red(p) + Color.green(p) + Color.blue(p);
                // The test 2c - (sum - c) > 120 compares the channel against the other two
                // channels together. For example, (200, 40, 40) on red gives 400 - 80 = 320 and is
                // counted, while grey (128, 128, 128) gives 0 and is not.
                n += 2 * c - (sum - c) > 120 ? 1 : 0;
            }
        }
        return n;
    }

    private static void buttons(EditPhoto editor, boolean prev, boolean next, boolean finish) {
        // Each message names the button whose visibility differs, so a failure shows which one it
        // is.
        assertEquals("prev", prev, editor.findViewById(R.id.btnEditPrev).getVisibility() == View.VISIBLE);
        assertEquals("next", next, editor.findViewById(R.id.btnEditNext).getVisibility() == View.VISIBLE);
        assertEquals("finish", finish, editor.findViewById(R.id.btnEditFinish).getVisibility() == View.VISIBLE);
    }

    private static void menu(EditPhoto editor, boolean addText, boolean undoRedo) {
        // The menu is read from the toolbar, so these checks see the visibility the activity set
        // on its items.
        Menu menu = ((Toolbar) editor.findViewById(R.id.toobarEditPhoto)).getMenu();
        assertEquals(addText, menu.findItem(R.id.menuTextAdd).isVisible());
        assertEquals(undoRedo, menu.findItem(R.id.menuUndo).isVisible());
        assertEquals(undoRedo, menu.findItem(R.id.menuRedo).isVisible());
        assertTrue(menu.findItem(R.id.menuDelete).isVisible());
    }

    private static AlertDialog confirm(EditPhoto editor) {
        // Opens the delete confirmation through the menu. The dialog shown is taken to be the
        // latest one Robolectric recorded.
        shadowOf(editor).clickMenuItem(R.id.menuDelete);
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /** Clicks the dialog's positive button, whose click the dialog delivers through the looper. */
    private static void okay(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void nextAndPrevSaveEachPhotoOverItsOwnFile() throws Exception {
        // This editor is built before open has written any file, so the images folder is still
        // empty at this point.
        assertTrue("with no photo the editor closes", Robolectric.buildActivity(EditPhoto.class).setup().get().isFinishing());
        EditPhoto editor = open("red", "lime", "blue");
        // The sizes of the edit area are read after layout. Pixel positions in the saved JPEGs
        // below use the same values.
        int w = edit(editor).getWidth(), h = edit(editor).getHeight();
        assertTrue(near(draw(edit(editor)).getPixel(w / 2, h / 2), RED));
        buttons(editor, false, true, false);
        menu(editor, false, false);

        // Frame row 1 is applied to photo 0. The Next click that follows saves photo 0 before it
        // shows photo 1.
        click(editor, R.id.btnEditFrame);
        tap(editor, R.id.recycleFrame, 1);
        click(editor, R.id.btnEditNext);
        Bitmap first = saved("Love00.jpg");
        // Row 3 lies in the frame's top border, while the centre still shows the red photo through
        // the frame.
        assertTrue(near(first.getPixel(w / 2, 3), 0xE91E63));
        assertTrue(near(first.getPixel(w / 2, h / 2), RED));
        Bitmap shown = draw(edit(editor));
        // After Next, the top edge is the lime photo itself, so the frame stayed with photo 0.
        assertTrue("the frame stays with photo 0", near(shown.getPixel(w / 2, 3), LIME));
        buttons(editor, true, true, false);

        click(editor, R.id.btnEditNext);
        assertTrue(near(draw(edit(editor)).getPixel(w / 2, h / 2), BLUE));
        // On the last photo, Next hides and Finish shows.
        buttons(editor, true, false, true);
        click(editor, R.id.btnEditPrev);
        buttons(editor, true, true, false);
        click(editor, R.id.btnEditPrev);
        buttons(editor, false, true, false);
        // Back on photo 0, the frame shows again over the red photo.
        shown = draw(edit(editor));
        assertTrue(near(shown.getPixel(w / 2, 3), 0xE91E63));
        assertTrue(near(shown.getPixel(w / 2, h / 2), RED));
        // After one save and four moves there are still three files, so the save overwrote photo
        // 0's own file.
        assertEquals("each photo keeps one file", 3, images.list().length);
    }

    @Test
    public void stickerIsPlacedDraggedDeletedAndSaved() throws Exception {
        EditPhoto editor = open("black");
        // A single photo is both first and last, so only Finish is visible.
        buttons(editor, false, false, true);
        ViewGroup area = edit(editor);
        // left and top are derived from the area's size. The points (left - 8, top + 3) and (left
        // + 172, top + 3) are used below to probe for the sticker's corner decoration.
        float w = area.getWidth(), h = area.getHeight(), left = w / 3 - 90, top = h / 2 - w / 6;
        click(editor, R.id.btnEditSticker);
        assertEquals(13, ((RecyclerView) editor.findViewById(R.id.recycleSticker)).getAdapter().getItemCount());
        tap(editor, R.id.recycleSticker, 0);
        assertEquals(1, overlays(editor, StickerView.class).size());
        // The first sticker appears over the centre of the area.
        assertTrue(near(draw(area).getPixel((int) w / 2, (int) h / 2), 0xF44336));

        // A drag from the centre 90 px to the left carries the sticker along and leaves the centre
        // black.
        drag(area, w / 2, h / 2, -90);
        Bitmap shown = draw(area);
        assertTrue(near(shown.getPixel((int) w / 2 - 90, (int) h / 2), 0xF44336));
        assertTrue(near(shown.getPixel((int) w / 2, (int) h / 2), BLACK));

        // Clicking the photo takes the sticker out of edit state.
        click(editor, R.id.imgEditPhoto);
        assertTrue("out of edit state: no delete corner", near(draw(area).getPixel((int) left - 8, (int) top + 3), BLACK));
        // A drag of length 0 is a tap on the moved sticker.
        drag(area, w / 2 - 90, h / 2, 0);
        assertTrue("a tap shows the delete corner", near(draw(area).getPixel((int) left - 8, (int) top + 3), RED));
        // A tap at the corner point removes the sticker view from the edit area.
        drag(area, left, top, 0);
        assertEquals(0, overlays(editor, StickerView.class).size());

        // Sticker row 3 is placed at the centre, dragged 90 px to the right, and then saved by
        // Finish.
        tap(editor, R.id.recycleSticker, 3);
        drag(area, w / 2, h / 2, 90);
        click(editor, R.id.btnEditFinish);
        Bitmap out = saved("Love00.jpg");
        assertTrue(near(out.getPixel((int) w / 2 + 90, (int) h / 2), 0x3F51B5));
        assertTrue(near(out.getPixel((int) w / 2, (int) h / 2), BLACK));
        assertTrue(near(out.getPixel((int) w / 2 - 90, (int) h / 2), BLACK));
        // No edit-state decoration may reach the saved JPEG at this point beside the sticker.
        assertTrue("saved out of edit state", near(out.getPixel((int) left + 172, (int) top + 3), BLACK));
        // Finish moves on to the image-and-audio merge screen.
        assertEquals(MergeImageAudio.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewFrameReplacesTheOldOverTheWholePhoto() throws Exception {
        EditPhoto editor = open("black");
        int w = edit(editor).getWidth(), h = edit(editor).getHeight();
        click(editor, R.id.btnEditFrame);
        assertEquals(12, ((RecyclerView) editor.findViewById(R.id.recycleFrame)).getAdapter().getItemCount());
        tap(editor, R.id.recycleFrame, 1);
        // A second frame choice replaces the first, so exactly one frame view remains.
        tap(editor, R.id.recycleFrame, 2);
        List<ImageView> frames = overlays(editor, ImageView.class);
        assertEquals(1, frames.size());
        // The check requires that row 2 shows the frame11 drawable as the view's background.
        assertEquals(R.drawable.frame11, shadowOf(frames.get(0).getBackground()).getCreatedFromResId());
        // The frame view spans the whole edit area.
        assertEquals(w, frames.get(0).getWidth());
        assertEquals(h, frames.get(0).getHeight());

        click(editor, R.id.btnEditFinish);
        Bitmap out = saved("Love00.jpg");
        // The saved JPEG carries the frame colour at the top, left and bottom-right edges, while
        // the centre keeps the black photo. The point w - 4 stays just inside the last column.
        assertTrue(near(out.getPixel(w / 2, 3), 0xF44336));
        assertTrue(near(out.getPixel(3, h / 2), 0xF44336));
        assertTrue(near(out.getPixel(w - 4, h - 4), 0xF44336));
        assertTrue(near(out.getPixel(w / 2, h / 2), BLACK));
    }

    /** Rows of the column x=160 the stroke around y covers, if all are the colour. */
    private static int width(Bitmap b, int y, int rgb) {
        // Counts the opaque rows (alpha over 128) within 10 rows of y at column 160, asserting
        // that each one has the pen colour. A 2 px stroke gives 2, and at most 21 rows can be
        // counted.
        int n = 0;
        for (int r = y - 10; r <= y + 10; r++) {
            if (Color.alpha(b.getPixel(160, r)) > 128) {
                assertTrue(near(b.getPixel(160, r), rgb));
                n++;
            }
        }
        return n;
    }

    @Test
    public void drawingStrokesFollowThePenAndUndoRedo() throws Exception {
        EditPhoto editor = open("white");
        ViewGroup area = edit(editor);
        click(editor, R.id.btnEditDraw);
        // Drawing mode shows undo and redo but not add-text.
        menu(editor, false, true);
        List<CanvasView> pens = overlays(editor, CanvasView.class);
        assertEquals(1, pens.size());
        // A 280 px stroke from x 20 at y 40 crosses column 160, where width reads it.
        drag(area, 20, 40, 280);
        // With no colour or width chosen yet, the pen draws 2 px of blue, which matches Utility's
        // defaults.
        assertEquals(2, width(draw(pens.get(0)), 40, BLUE));

        // Colour row 1 and seek bar progress 9 set the next stroke. The assert below expects red
        // and 10 rows, so progress 9 yields width 10.
        tap(editor, R.id.rvDrawColor, 1);
        ((SeekBar) editor.findViewById(R.id.seekBar)).setProgress(9);
        drag(area, 20, 120, 280);
        assertEquals(10, width(draw(pens.get(0)), 120, RED));

        // Undo removes only the last stroke and redo restores it. The final undo leaves only the
        // blue stroke for the save.
        shadowOf(editor).clickMenuItem(R.id.menuUndo);
        assertEquals(0, width(draw(pens.get(0)), 120, RED));
        assertEquals(2, width(draw(pens.get(0)), 40, BLUE));
        shadowOf(editor).clickMenuItem(R.id.menuRedo);
        assertEquals(10, width(draw(pens.get(0)), 120, RED));
        shadowOf(editor).clickMenuItem(R.id.menuUndo);

        click(editor, R.id.btnEditFinish);
        Bitmap out = saved("Love00.jpg");
        int blue = 0;
        // The scan covers rows 37 to 42 around the blue stroke. JPEG blurs a 2 px line, so the
        // largest excess of blue over red is taken instead of one exact pixel.
        for (int y = 37; y < 43; y++) {
            blue = Math.max(blue, Color.blue(out.getPixel(160, y)) - Color.red(out.getPixel(160, y)));
        }
        assertTrue("the blue stroke is on the photo: " + blue, blue > 60);
        assertTrue("the undone stroke is not", near(out.getPixel(160, 120), WHITE));
        // After Finish, the menu is back to delete only.
        menu(editor, false, false);
    }

    @Test
    public void textBubblesTakeTypedTextAndColourAndPlaceholdersAreNotSaved() throws Exception {
        EditPhoto editor = open("black");
        ViewGroup area = edit(editor);
        float w = area.getWidth(), h = area.getHeight();
        click(editor, R.id.btnEditText);
        // Text mode shows add-text and hides undo and redo.
        menu(editor, true, false);
        List<BubbleTextView> bubbles = overlays(editor, BubbleTextView.class);
        assertEquals(1, bubbles.size());
        BubbleTextView bubble = bubbles.get(0);
        // Drawing runs the bubble's onDraw before its text is read.
        draw(area);
        assertEquals(app.getString(R.string.double_click_input_text), bubble.getmStr());
        // Picking colours before any text is typed must leave the same bubble view in place. The
        // lists are compared element by element with View equality.
        tap(editor, R.id.rvTxtColor, 1);
        tap(editor, R.id.rvTxtColor, 0);
        assertEquals("a colour before the text keeps the bubble", bubbles, overlays(editor, BubbleTextView.class));

        // Two taps 150 ms apart at the centre form a double tap, which opens the text dialog.
        long t = SystemClock.uptimeMillis();
        touch(area, MotionEvent.ACTION_DOWN, w / 2, h / 2, t);
        touch(area, MotionEvent.ACTION_UP, w / 2, h / 2, t + 50);
        touch(area, MotionEvent.ACTION_DOWN, w / 2, h / 2, t + 150);
        touch(area, MotionEvent.ACTION_UP, w / 2, h / 2, t + 200);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtEditAddText)).setText("Hello love");
        okay(dialog);
        assertEquals("Hello love", bubble.getmStr());
        Bitmap shown = draw(area);
        // Shift 0 reads blue: the typed text is drawn blue, with no red-dominant pixels.
        assertTrue(tinted(shown, 0) > 20);
        assertEquals(0, tinted(shown, 16));

        // Colour row 1 turns the same text red.
        tap(editor, R.id.rvTxtColor, 1);
        shown = draw(area);
        assertTrue(tinted(shown, 16) > 20);
        assertEquals(0, tinted(shown, 0));

        // The add-text item adds a second bubble with placeholder text.
        shadowOf(editor).clickMenuItem(R.id.menuTextAdd);
        shadowOf(getMainLooper()).idle();
        assertEquals(2, overlays(editor, BubbleTextView.class).size());
        // The area is drawn once more so the new bubble has run onDraw before Finish.
        draw(area);
        click(editor, R.id.btnEditFinish);
        Bitmap out = saved("Love00.jpg");
        // The saved JPEG holds the red typed text.
        assertTrue(tinted(out, 16) > 20);
        assertEquals("the placeholder bubble is left out", 0, tinted(out, 0));
    }

    @Test
    public void aFilterIsSavedAndTheNextPhotoStartsWithout() throws Exception {
        EditPhoto editor = open("red", "lime");
        int w = edit(editor).getWidth(), h = edit(editor).getHeight();
        click(editor, R.id.btnEditFilter);
        // The expected filter labels, in list order.
        String[] names = {"HighlightImage", "PINK", "SEPIA", "INVERT"};
        assertEquals(4, ((RecyclerView) editor.findViewById(R.id.recycleFilter)).getAdapter().getItemCount());
        for (int i = 0; i < 4; i++) {
            assertEquals(names[i], ((TextView) row(editor, R.id.recycleFilter, i)).getText().toString());
        }
        tap(editor, R.id.recycleFilter, 3);
        // Row 3 turns the red photo to 0x00FFFF on screen, which is every channel of (255, 0, 0)
        // flipped.
        assertTrue(near(draw(edit(editor)).getPixel(w / 2, h / 2), 0x00FFFF));

        click(editor, R.id.btnEditNext);
        // Next saves photo 0 with the filter applied, while photo 1 shows its plain lime.
        assertTrue(near(saved("Love00.jpg").getPixel(w / 2, h / 2), 0x00FFFF));
        assertTrue(near(draw(edit(editor)).getPixel(w / 2, h / 2), LIME));
    }

    @Test
    public void deleteConfirmsThenShowsANeighbourAndTheLastClosesTheEditor() throws Exception {
        EditPhoto editor = open("red", "lime", "blue");
        // The LoveStory folder, which is the parent of images.
        File love = images.getParentFile();
        // Files placed in two other folders, to check that the final delete empties them too.
        assertTrue(new File(love, "Recodings/audio00.aac").createNewFile());
        assertTrue(new File(love, "CamImage/cam.jpg").createNewFile());
        int w = edit(editor).getWidth(), h = edit(editor).getHeight();

        AlertDialog dialog = confirm(editor);
        assertEquals("Do you want to delete this image?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        assertTrue(new File(images, "Love00.jpg").exists());
        // Confirming deletes Love00.jpg and shows the next photo, lime, which is now the first.
        okay(dialog);
        loaded(editor);
        assertFalse(new File(images, "Love00.jpg").exists());
        assertTrue(near(draw(edit(editor)).getPixel(w / 2, h / 2), LIME));
        buttons(editor, false, true, false);

        // From the last photo, deleting Love02 falls back to the previous photo, lime, which is
        // now the only one.
        click(editor, R.id.btnEditNext);
        buttons(editor, true, false, true);
        okay(confirm(editor));
        loaded(editor);
        assertFalse(new File(images, "Love02.jpg").exists());
        assertTrue(near(draw(edit(editor)).getPixel(w / 2, h / 2), LIME));
        buttons(editor, false, false, true);

        // Deleting the only photo closes the editor and empties each listed folder, including the
        // files created above.
        okay(confirm(editor));
        assertTrue(editor.isFinishing());
        for (String dir : new String[]{"images", "CamImage", "video", "Recodings", "tempVideo"}) {
            assertEquals(dir, 0, new File(love, dir).list().length);
        }
    }
}
