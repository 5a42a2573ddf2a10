/*
 * Covers the merge screen, the music picker, the video player and the recording list, running the
 * host's ffmpeg binary both to build inputs and to measure the app's output. Photos and tones come
 * from ffmpeg's lavfi sources, a small content provider serves the music rows, and
 * ShadowMediaPlayer reports a length of 5000 ms for every data source. The FFmpeg library's work
 * finishes later than the click that starts it. So waitFor keeps idling the main looper until a
 * condition holds and the library's running flag is clear. Finished videos are probed for length,
 * centre colour at a given second, and loudness in a frequency band.
 */
package quaritor.com.lovestory;

import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.github.hiteshsondhi88.libffmpeg.FFmpeg;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import quaritor.com.lovestory.model.AudioModel;
import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.utils.FileUtils;

import static android.Manifest.permission.RECORD_AUDIO;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Voice per photo, background music, the video and the player, with Debian's ffmpeg. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MergeVideoTest {

    /** The device's music as MediaStore lists it: rows of _ID, DATA, DISPLAY_NAME, SIZE. */
    public static class MusicProvider extends ContentProvider {
        /**
         * The rows are static so a test can fill them before the provider is registered. setUp
         * clears them for each test.
         */
        static final List<Object[]> rows = new ArrayList<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Projection, selection, arguments and sort are ignored, so every row is returned in
            // the order it was added.
            MatrixCursor cursor = new MatrixCursor(new String[]{"_id", "_data", "_display_name", "_size"});
            for (Object[] row : rows) {
                cursor.addRow(row);
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private final Application app = RuntimeEnvironment.getApplication();
    private File love;

    @Before
    public void setUp() {
        // The permissions are granted before any activity of the test starts.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE, RECORD_AUDIO);
        new FileUtils(app).createDir();
        love = new File(Environment.getExternalStorageDirectory(), "LoveStory");
        // Every data source reports a 5000 ms duration and no preparation delay, whatever file it
        // names.
        ShadowMediaPlayer.setMediaInfoProvider(new ShadowMediaPlayer.MediaInfoProvider() {
            @Override
            public ShadowMediaPlayer.MediaInfo get(DataSource source) {
                return new ShadowMediaPlayer.MediaInfo(5000, 0);
            }
        });
        // The rows are static, so clearing them keeps one test's music out of the next.
        MusicProvider.rows.clear();
    }

    static String ffmpeg(String... args) throws Exception {
        // -y overwrites outputs without asking. -v info keeps the time= and mean_volume lines that
        // seconds and level parse.
        List<String> cmd = new ArrayList<>(Arrays.asList("ffmpeg", "-v", "info", "-y"));
        cmd.addAll(Arrays.asList(args));
        // stderr is merged into stdout, where ffmpeg writes its log. stdin is closed so ffmpeg
        // never waits for input.
        Process p = new ProcessBuilder(cmd).redirectErrorStream(true).start();
        p.getOutputStream().close();
        String out = new String(p.getInputStream().readAllBytes());
        // A non-zero exit fails the test, with ffmpeg's whole log as the message.
        assertEquals(out, 0, p.waitFor());
        return out;
    }

    /** Writes one solid-colour photo per colour as LoveStory/images/Love0<i>.jpg. */
    private void photos(String... colours) throws Exception {
        for (int i = 0; i < colours.length; i++) {
            ffmpeg("-f", "lavfi", "-i", "color=c=" + colours[i] + ":s=160x120", "-frames:v", "1",
                    new File(love, "images/Love0" + i + ".jpg").getPath());
        }
    }

    /** A stereo tone, as the app's recorder (two channels) and its silent track have. */
    private static String tone(int hz, int seconds, File out) throws Exception {
        // -ac 2 writes two channels.
        return ffmpeg("-f", "lavfi", "-i", "sine=frequency=" + hz + ":duration=" + seconds, "-ac", "2", out.getPath());
    }

    private static boolean ffmpegBusy() {
        try {
            // Reads FFmpeg's private running field by reflection. If the field is missing, the
            // test fails instead of treating it as idle.
            Field running = FFmpeg.class.getDeclaredField("running");
            running.setAccessible(true);
            return running.getBoolean(FFmpeg.getInstance(null));
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Gives up after 120 s of wall-clock time.
        long end = System.currentTimeMillis() + 120_000;
        shadowOf(getMainLooper()).idle();
        // Waiting continues while the condition is false or FFmpeg still runs, so a test never
        // moves on with a command half done.
        while (!done.getAsBoolean() || ffmpegBusy()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(30);
            shadowOf(getMainLooper()).idle();
        }
    }

    private MergeImageAudio openMerge() {
        return Robolectric.buildActivity(MergeImageAudio.class).setup().get();
    }

    /** Record on photo i: the test puts a real take where MediaRecorder writes, the timer stops it. */
    private void record(MergeImageAudio merge, int photo, int hz) throws Exception {
        // Switches to record mode, selects the photo's thumbnail and presses start.
        merge.findViewById(R.id.btnRecord).performClick();
        RecyclerView thumbs = merge.findViewById(R.id.rvMergeAudio);
        shadowOf(getMainLooper()).idle();
        thumbs.findViewHolderForAdapterPosition(photo).itemView.performClick();
        merge.findViewById(R.id.btnAddAudioRecordStart).performClick();
        // The 5 s tone is written to LoveStory/record.aac, the file the rest of the test expects
        // the take in.
        tone(hz, 5, new File(love, "record.aac"));
        // Advancing looper time by 5 s fires the timer that stops the take.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
        // The wait ends when CamImage/recordPaly0<i>..mp3 exists, with its double dot.
        waitFor(() -> new File(love, "CamImage/recordPaly0" + photo + "..mp3").exists());
    }

    private File create(MergeImageAudio merge) throws Exception {
        merge.findViewById(R.id.btnCreate).performClick();
        // The wait ends once the player start is queued and FFmpeg is idle.
        waitFor(() -> shadowOf(merge).peekNextStartedActivity() != null);
        Intent player = shadowOf(merge).getNextStartedActivity();
        assertEquals(VideoPlayer.class.getName(), player.getComponent().getClassName());
        File video = new File(player.getStringExtra("url"));
        // The player is set up on the intent, so it must start on the new file without failing.
        Robolectric.buildActivity(VideoPlayer.class, player).setup();
        assertEquals(love, video.getParentFile());
        // The file name must be LoveStory followed by digits, for example LoveStory1.mp4.
        assertTrue(video.getName().matches("LoveStory\\d+\\.mp4"));
        return video;
    }

    private static double seconds(File video) throws Exception {
        // Decodes only the video stream into a null sink. The last time= in the log is how far
        // decoding reached, which is the video's length.
        String out = ffmpeg("-i", video.getPath(), "-map", "0:v", "-f", "null", "-");
        String time = out.substring(out.lastIndexOf("time=") + 5).split(" ")[0];
        String[] hms = time.split(":");
        // For example, time=00:00:15.02 gives 0 * 3600 + 0 * 60 + 15.02 = 15.02 s.
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Double.parseDouble(hms[2]);
    }

    /** The mean level, in dB, of a band around hz in the stretch [from, from + 4 s). */
    private static double level(File video, int from, int hz) throws Exception {
        // Takes 4 s starting at from, keeps a band 60 Hz wide around hz, and lets volumedetect
        // report its mean.
        String out = ffmpeg("-ss", "" + from, "-t", "4", "-i", video.getPath(),
                "-af", "bandpass=f=" + hz + ":width_type=h:w=60,volumedetect", "-f", "null", "-");
        // The regex keeps only the number after mean_volume, and (?s) lets .* span the log's
        // lines.
        return Double.parseDouble(out.replaceAll("(?s).*mean_volume: (-?[0-9.]+) dB.*", "$1"));
    }

    /** The centre pixel's red and blue at the given second. */
    private static int[] centre(File video, double at) throws Exception {
        File px = File.createTempFile("pixel", ".rgb");
        // Crops the 8x8 block at the frame centre and scales it to one pixel, written as three raw
        // RGB bytes.
        ffmpeg("-ss", "" + at, "-i", video.getPath(), "-frames:v", "1", "-vf", "crop=8:8:iw/2:ih/2,scale=1:1",
                "-f", "rawvideo", "-pix_fmt", "rgb24", px.getPath());
        byte[] rgb = java.nio.file.Files.readAllBytes(px.toPath());
        // Java bytes are signed, so & 0xff maps them to 0 to 255. Index 0 is red and index 2 is
        // blue.
        return new int[]{rgb[0] & 0xff, rgb[2] & 0xff};
    }

    @Test
    public void recordPlayAndDeleteAVoicePerPhoto() throws Exception {
        // Before any photo exists, the merge screen closes.
        assertTrue("with no photo the screen closes", openMerge().isFinishing());
        photos("red", "blue");
        // Reaches the merge screen the way the app does: editor, Next, Finish, then the intent
        // that Finish started.
        EditPhoto editor = Robolectric.buildActivity(EditPhoto.class).setup().get();
        shadowOf(getMainLooper()).idle();
        editor.findViewById(R.id.btnEditNext).performClick();
        editor.findViewById(R.id.btnEditFinish).performClick();
        Intent next = shadowOf(editor).getNextStartedActivity();
        ActivityController<MergeImageAudio> screen = Robolectric.buildActivity(MergeImageAudio.class, next).setup();
        MergeImageAudio merge = screen.get();

        // Recording on photo 1 yields record01.aac and no audio01.aac, photo 0 keeps audio00.aac,
        // and the raw take is removed.
        record(merge, 1, 440);
        File recordings = new File(love, "Recodings");
        assertTrue(new File(recordings, "record01.aac").exists());
        assertFalse(new File(recordings, "audio01.aac").exists());
        assertTrue(new File(recordings, "audio00.aac").exists());
        assertFalse(new File(love, "record.aac").exists());

        View play = merge.findViewById(R.id.btnAddAudioRecordPlay);
        // Play toggles the button between the pause and play icons.
        play.performClick();
        assertEquals(R.drawable.pause, shadowOf(play.getBackground()).getCreatedFromResId());
        play.performClick();
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());
        // a clip that cannot be prepared is not started, which a device would refuse
        ShadowMediaPlayer.addException(DataSource.toDataSource(new File(love, "CamImage/recordPaly01..mp3").getPath()), new IOException("unreadable"));
        // ASSERT makes any player call in a wrong state fail the test.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> shadow.setInvalidStateBehavior(ShadowMediaPlayer.InvalidStateBehavior.ASSERT));
        play.performClick();
        // The button stays on play when the clip fails to prepare.
        assertEquals(R.drawable.play, shadowOf(play.getBackground()).getCreatedFromResId());

        // Deleting brings back audio01.aac in place of record01.aac. A second delete finds nothing
        // to remove.
        merge.findViewById(R.id.btnAddAudioRecordDelete).performClick();
        assertEquals("Deleted recored audio of this image", ShadowToast.getTextOfLatestToast());
        assertFalse(new File(recordings, "record01.aac").exists());
        assertTrue(new File(recordings, "audio01.aac").exists());
        merge.findViewById(R.id.btnAddAudioRecordDelete).performClick();
        assertEquals("No recoded audio of this image", ShadowToast.getTextOfLatestToast());

        // leaving the screen mid-take lets the recorder go, and its timer with it
        merge.findViewById(R.id.btnAddAudioRecordStart).performClick();
        screen.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(5));
    }

    @Test
    public void musicListsTheDeviceAudioAndHandsBackThePath() throws Exception {
        File song = new File(love, "Notes/song.mp3");
        tone(1000, 3, song);
        // Row 1 points at a missing file and row 2 at the real song, with its size.
        MusicProvider.rows.add(new Object[]{1, "/nowhere/other.mp3", "other.mp3", 10});
        MusicProvider.rows.add(new Object[]{2, song.getPath(), "song.mp3", song.length()});
        // Registered under the authority media, which MediaStore's content URIs use.
        Robolectric.setupContentProvider(MusicProvider.class, "media");
        photos("red");
        MergeImageAudio merge = openMerge();

        merge.findViewById(R.id.btnBgm).performClick();
        Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
        SelectBgm select = Robolectric.buildActivity(SelectBgm.class, pick).setup().get();
        RecyclerView list = select.findViewById(R.id.recycleCustom);
        shadowOf(getMainLooper()).idle();
        // Both rows are listed, including the one whose file is missing.
        assertEquals(2, list.getAdapter().getItemCount());
        View row = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("song.mp3", ((TextView) row.findViewById(R.id.txtBgm)).getText().toString());
        // A click returns the picked path in the audio extra and finishes the picker.
        row.performClick();
        assertTrue(select.isFinishing());
        assertEquals(song.getPath(), shadowOf(select).getResultIntent().getStringExtra("audio"));

        // Back without a pick cancels and returns no data.
        SelectBgm back = Robolectric.buildActivity(SelectBgm.class, pick).setup().get();
        back.onBackPressed();
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(back).getResultCode());
        assertNull(shadowOf(back).getResultIntent());

        // a listed track whose file is gone fails the mix: the chain stops and opens no player
        shadowOf(merge).clearNextStartedActivities();
        // The missing track is handed to the merge screen as if it had been picked.
        shadowOf(merge).receiveResult(pick, android.app.Activity.RESULT_OK, new Intent().putExtra("audio", "/nowhere/other.mp3"));
        merge.findViewById(R.id.btnCreate).performClick();
        // The wait ends when the progress dialog closes, which marks the end of the failed chain.
        waitFor(() -> !merge.pDialog.isShowing());
        assertNull(shadowOf(merge).peekNextStartedActivity());
        // the next Create makes the movie of its own clip alone
        shadowOf(merge).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());
        // One 5 s photo gives a 5 s movie, within 0.3 s.
        assertEquals(5, seconds(create(merge)), 0.3);
    }

    @Test
    public void createMakesOneStretchPerPhotoWithItsVoiceAndTheMusic() throws Exception {
        File song = new File(love, "Notes/song.mp3");
        // The song lasts 20 s, longer than the 15 s video.
        tone(1000, 20, song);
        MusicProvider.rows.add(new Object[]{1, song.getPath(), "song.mp3", song.length()});
        Robolectric.setupContentProvider(MusicProvider.class, "media");
        photos("red", "blue", "red");
        MergeImageAudio merge = openMerge();
        record(merge, 1, 440);
        merge.findViewById(R.id.btnBgm).performClick();
        Intent pick = shadowOf(merge).getNextStartedActivityForResult().intent;
        SelectBgm select = Robolectric.buildActivity(SelectBgm.class, pick).setup().get();
        shadowOf(getMainLooper()).idle();
        ((RecyclerView) select.findViewById(R.id.recycleCustom)).findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(merge).receiveResult(pick, android.app.Activity.RESULT_OK, shadowOf(select).getResultIntent());

        File video = create(merge);
        // Three photos of 5 s each make 15 s.
        assertEquals(15, seconds(video), 0.3);
        for (int photo = 0; photo < 3; photo++) {
            // Samples the middle of each photo's stretch, at 2.5, 7.5 and 12.5 s.
            int[] rb = centre(video, photo * 5 + 2.5);
            // Only photo 1 is blue, with blue above 200 and red below 60.
            assertEquals("photo " + photo, photo == 1, rb[1] > 200 && rb[0] < 60);
            // The music stays above -45 dB around 1000 Hz in every stretch.
            assertTrue("music under photo " + photo, level(video, photo * 5, 1000) > -45);
            // The 440 Hz voice rises above -40 dB only under photo 1, where it was recorded.
            assertEquals("voice on photo " + photo, photo == 1, level(video, photo * 5, 440) > -40);
        }
    }

    @Test
    public void playerRenamesAndSharesTheVideo() throws Exception {
        File video = new File(love, "LoveStory1.mp4");
        // A 1 s red video, named the way create names its output.
        ffmpeg("-f", "lavfi", "-i", "color=c=red:s=160x120:d=1", video.getPath());
        Intent open = new Intent(app, VideoPlayer.class).putExtra("url", video.getPath());
        VideoPlayer player = Robolectric.buildActivity(VideoPlayer.class, open).setup().get();
        // The video view plays the path from the url extra.
        assertEquals(video.getPath(), shadowOf((android.widget.VideoView) player.findViewById(R.id.videoView)).getVideoURIString());

        shadowOf(player).clickMenuItem(R.id.menuRename);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        EditText name = dialog.findViewById(R.id.txtEditAddText);
        // The dialog starts out holding the current file name.
        assertEquals("LoveStory1.mp4", name.getText().toString());
        // An empty name sets the field error and leaves the file where it was.
        name.setText("");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("type something", name.getError().toString());
        assertTrue(video.exists());

        // A new name moves the file within LoveStory.
        shadowOf(player).clickMenuItem(R.id.menuRename);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtEditAddText)).setText("ours.mp4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(video.exists());
        assertTrue(new File(love, "ours.mp4").exists());

        shadowOf(player).clickMenuItem(R.id.menuShare);
        // Share passes the renamed path to the media scanner.
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(new File(love, "ours.mp4").getPath()));

        shadowOf(player).clickMenuItem(R.id.menuRename);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        name = dialog.findViewById(R.id.txtEditAddText);
        // The next dialog shows the new name, so the player follows the renamed file.
        assertEquals("ours.mp4", name.getText().toString());
        name.setText("final.mp4");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(new File(love, "ours.mp4").exists());
        assertTrue(new File(love, "final.mp4").exists());

        shadowOf(player).clickMenuItem(R.id.menuRename);
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtEditAddText)).setText("Notes");
        // Notes is an existing folder under LoveStory.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals("a folder of that name stays in the way", "Rename failed", ShadowToast.getTextOfLatestToast());
        assertTrue(new File(love, "final.mp4").exists());
    }

    @Test
    public void recordingsPairWithTheirPhotosByNumber() throws Exception {
        File recordings = new File(love, "Recodings");
        // The names are out of numeric order, and audio010 belongs to photo 10. record01 stands in
        // the slot of audio01.
        for (String name : new String[]{"audio00.aac", "record01.aac", "audio02.aac", "audio010.aac", "audio03.aac"}) {
            assertTrue(new File(recordings, name).createNewFile());
        }
        for (int i = 0; i < 11; i++) {
            // Eleven photos, Love00 to Love010. Empty files are enough for the listing.
            assertTrue(new File(love, "images/Love0" + i + ".jpg").createNewFile());
        }
        FileUtils files = new FileUtils(app);
        List<String> audio = new ArrayList<>();
        for (AudioModel am : files.getRecList()) {
            audio.add(new File(am.getAudioPath()).getName());
        }
        // The order follows the number after the prefix, so audio010 (10) comes after audio03 (3).
        // Plain string order would put it before audio02.
        assertEquals(Arrays.asList("audio00.aac", "record01.aac", "audio02.aac", "audio03.aac", "audio010.aac"), audio);
        ArrayList<ImageModel> images = files.getImgList();
        for (int i = 0; i < 11; i++) {
            // Photos come back in the same numeric order, with Love010 last.
            assertEquals("Love0" + i + ".jpg", new File(images.get(i).getImage()).getName());
        }
    }

    @Test
    public void aSecondCreateInTheSameRunStartsFromTheFirstPhoto() throws Exception {
        photos("red");
        // The first video is made from a single red photo.
        assertTrue(create(openMerge()).exists());
        // Love00.jpg is overwritten with blue before the second screen opens.
        photos("blue");
        File second = create(openMerge());
        // A length of 5 s and a blue centre show that the second run holds only this photo, taken
        // from index 0.
        assertEquals(5, seconds(second), 0.3);
        assertTrue(centre(second, 2.5)[1] > 200);
    }

    @Test
    public void aDeletedRecordingStillLeavesTheVideoItsPhoto() throws Exception {
        photos("red", "blue");
        MergeImageAudio merge = openMerge();
        // Records on photo 0 and then deletes the take.
        record(merge, 0, 440);
        merge.findViewById(R.id.btnAddAudioRecordDelete).performClick();
        File video = create(merge);
        // Two photos still give 10 s.
        assertEquals(10, seconds(video), 0.3);
        // No 440 Hz voice is left in photo 0's stretch.
        assertTrue(level(video, 0, 440) < -40);
    }
}
