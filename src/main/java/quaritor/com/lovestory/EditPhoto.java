/*
 * Steps through the photos that FileUtils lists, one at a time, and lets the user lay stickers,
 * text bubbles, a frame, freehand drawing and a colour filter over each. Overlays are added as
 * children of layoutEdit and tracked in mViews. Moving to another photo or finishing runs
 * saveScreen, which deselects the overlays, captures layoutEdit as a bitmap, writes it over the
 * photo's file under LoveStory/images and removes the overlays. imgIndex and imgPath name the
 * shown photo, and the menuShow and isTextMenu flags decide which toolbar items show. Finishing
 * empties imgList and opens MergeImageAudio, so onRestart then closes this screen.
 */
package quaritor.com.lovestory;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.File;
import java.util.ArrayList;

import quaritor.com.lovestory.app.SC;
import quaritor.com.lovestory.fragment.Drawing;
import quaritor.com.lovestory.fragment.Filter;
import quaritor.com.lovestory.fragment.Frame;
import quaritor.com.lovestory.fragment.Sticker;
import quaritor.com.lovestory.fragment.Texting;
import quaritor.com.lovestory.interfaces.EffectInterface;
import quaritor.com.lovestory.model.ImageModel;
import quaritor.com.lovestory.ui.BubbleTextDialog;
import quaritor.com.lovestory.ui.BubbleTextView;
import quaritor.com.lovestory.ui.CanvasView;
import quaritor.com.lovestory.ui.CropView.CropView;
import quaritor.com.lovestory.ui.StickerView;
import quaritor.com.lovestory.utils.FileUtils;
import quaritor.com.lovestory.utils.ImageSaver;
import quaritor.com.lovestory.utils.Utility;

public class EditPhoto extends AppCompatActivity implements EffectInterface, View.OnClickListener {

    private Button btnSticker, btnFrame, btnDraw, btnText, btnFilter, btnNext, btnPrev, btnFinish;
    /**
     * One drawing overlay made in intViews and reused for every photo; setDrwaing re-adds it and
     * removeAllView takes it off and clears its strokes.
     */
    private CanvasView freeDrawing;
    /**
     * The frame view currently on layoutEdit; selectFrame removes it before a new one is made, so
     * only one frame is shown at a time.
     */
    private ImageView createFrame;
    /**
     * File path of the photo on screen; it is kept in step with imgIndex and is the name
     * saveScreen writes to.
     */
    private String imgPath;
    /**
     * Position of the shown photo in imgList, starting at 0.
     */
    private int imgIndex = 0;
    private CropView imgEditPhoto;
    /**
     * The sticker currently selected for editing, or null before any sticker is made.
     */
    private StickerView createSticker;
    private BubbleTextDialog bDialog;
    private AlertDialog dialog;
    private InterstitialAd mInterstitialAd;
    /**
     * The text bubble currently selected for editing, or null before any bubble is made.
     */
    private BubbleTextView bAddText;
    private ArrayList<ImageModel> imgList;
    private FrameLayout frameLayout;
    private RelativeLayout layoutEdit;
    /**
     * Every sticker and bubble added to layoutEdit, in the order added, so removeAllView can take
     * each off after a capture.
     */
    private ArrayList<View> mViews;
    /**
     * Set by the first tap on the text button, so only that tap adds a bubble by itself; it is
     * never reset.
     */
    private boolean istextAdded;
    FileUtils fileUtils;
    private Menu onOptionMenu;
    /**
     * Shows menu item 0 when true; onPrepareOptionsMenu applies it after menuShow, so it decides
     * item 0 on its own.
     */
    private boolean isTextMenu = false;
    /**
     * Shows or hides menu items 0 to 2 when the menu is prepared.
     */
    private boolean menuShow = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_photo);
        // However the editor closes, the home screen gets an OK result and empties the working
        // folders.
        setResult(RESULT_OK, new Intent());

        // Both ads load before the views are set up; the full-screen ad shows itself when loading
        // ends.
        loadAdd();
        intFullAdv();

        fileUtils = new FileUtils(this);

        imgList = new ArrayList<ImageModel>();
        mViews = new ArrayList<View>();

        // Views must be found before listeners, button alpha and the toolbar touch them.
        intViews();
        setListner();
        setupToolbar();
        setButtonTransperncy();
        intBubbleDialog();


        imgList = fileUtils.getImgList();

        // checkList only calls finish and does not return early, so the isFinishing test below
        // stops showFirstImage from reading index 0 of an empty list.
        checkList(imgList);
        if (isFinishing()) {
            return;
        }
        showFirstImage();
    }

    // finish when the list is empty
    public void checkList(ArrayList<ImageModel> imgList) {
        Log.e("Cheking", " Yes.......");
        // An empty list means there is nothing to edit; this also runs from onRestart after
        // showFinish has cleared the list.
        if (imgList.size() == 0) {
            Log.e("Cheking", " finish");
            finish();
        }
    }

    // load banner ad
    public void loadAdd() {
        AdView mAdView = findViewById(R.id.advEdit);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
    }
    // interstial Adv init

    public void intFullAdv() {

        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getString(R.string.homefullscreenadv));
        AdRequest adRequest = new AdRequest.Builder().build();
        mInterstitialAd.loadAd(adRequest);
        // The listener shows the ad the moment it finishes loading, with no user action in
        // between.
        mInterstitialAd.setAdListener(new AdListener() {
            public void onAdLoaded() {
                super.onAdLoaded();
                mInterstitialAd.show();
            }
        });


    }

    // toolbar
    public void setupToolbar() {
        Toolbar toolbar = findViewById(R.id.toobarEditPhoto);
        setSupportActionBar(toolbar);
        // Clears the title so the toolbar shows only the menu items.
        getSupportActionBar().setTitle(null);

    }

    /* init the views */

    private void intViews() {

        btnSticker = findViewById(R.id.btnEditSticker);
        btnFrame = findViewById(R.id.btnEditFrame);
        btnDraw = findViewById(R.id.btnEditDraw);
        btnText = findViewById(R.id.btnEditText);
        btnFilter = findViewById(R.id.btnEditFilter);
        btnNext = findViewById(R.id.btnEditNext);
        btnPrev = findViewById(R.id.btnEditPrev);
        btnFinish = findViewById(R.id.btnEditFinish);
        imgEditPhoto = findViewById(R.id.imgEditPhoto);
        layoutEdit = findViewById(R.id.layoutEdit);
        frameLayout = findViewById(R.id.fragEdit);

        // The drawing overlay is not in the layout; setDrwaing adds it when the draw tool is
        // chosen.
        freeDrawing = new CanvasView(this);
        freeDrawing.setMode(CanvasView.Mode.DRAW);

    }

    /* set Listner to the views */

    private void setListner() {

        btnNext.setOnClickListener(this);
        btnPrev.setOnClickListener(this);
        btnFinish.setOnClickListener(this);
        btnSticker.setOnClickListener(this);
        btnFrame.setOnClickListener(this);
        btnDraw.setOnClickListener(this);
        btnText.setOnClickListener(this);
        btnFilter.setOnClickListener(this);
        imgEditPhoto.setOnClickListener(this);
    }

    /* to show first image on screen */

    public void showFirstImage() {

        ImageModel im = imgList.get(imgIndex);
        imgPath = im.getImage();
        // Assumes imgIndex is 0 here, as it is after onCreate; with one photo there is nowhere to
        // go, so only Finish shows.
        setImage(im.getImage(), imgEditPhoto);

        if (imgList.size() == 1) {
            btnInVisible();
            btnFinish.setVisibility(View.VISIBLE);

        } else {
            btnFinish.setVisibility(View.INVISIBLE);
            btnPrev.setVisibility(View.INVISIBLE);
            btnNext.setVisibility(View.VISIBLE);
        }
    }

    /* to show Next image on screen */
    public void showNext() {

        // The current photo is saved, with its overlays baked in, before imgIndex moves on.
        saveScreen(imgPath);

        Log.e("imgPath save N ", "" + imgPath);

        imgIndex++;
        // Empties the tool fragment container so no tool stays open on the next photo.
        frameLayout.removeAllViews();

        setButtonTransperncy();
        // Guards the list read; the Next button is hidden on the last photo, so the index normally
        // stays in range.
        if (imgIndex < imgList.size()) {
            ImageModel im = imgList.get(imgIndex);
            imgPath = im.getImage();
            setImage(imgPath, imgEditPhoto);
            Log.e("imgPath next  ", "" + imgPath);
        }

        if (imgIndex == 0) {
            btnPrev.setVisibility(View.INVISIBLE);
        } else {
            btnPrev.setVisibility(View.VISIBLE);
        }

        // For example, with three photos, going from index 1 to 2 equals size minus 1, so Next
        // hides and Finish appears.
        if (imgIndex == imgList.size() - 1) {
            btnNext.setVisibility(View.INVISIBLE);
            btnFinish.setVisibility(View.VISIBLE);
        }
    }

    /* to show Previous image on screen */
    public void showPrevious() {
        // Saves before imgIndex goes down, so edits to this photo are kept when the user returns
        // to it.
        saveScreen(imgPath);

        imgIndex--;
        setButtonTransperncy();
        // The Prev button is hidden at index 0, which keeps imgIndex from reaching minus 1 here.
        ImageModel im = imgList.get(imgIndex);
        imgPath = im.getImage();
        setImage(im.getImage(), imgEditPhoto);
        btnFinish.setVisibility(View.INVISIBLE);
        btnNext.setVisibility(View.VISIBLE);

        if (imgIndex <= 0) {
            btnPrev.setVisibility(View.INVISIBLE);
        }

    }

    /* to delete image */

    public void deleteImage() {

        // Deleting the only photo leaves nothing to edit: its file goes, the working folders are
        // made and then emptied, the cache is cleared and the screen closes.
        if (imgList.size() == 1) {
            deleFile(imgPath, imgIndex);
            imgIndex--;
            createDir();
            deleteDir();
            Utility.deleteCache(this);
            finish();
            imgList.clear();

        } else {

            // When the first photo is deleted, deleFile removes its list entry, so index 0 now
            // holds the photo that was second and it is shown without moving the index.
            if (imgIndex == 0) {
                deleFile(imgPath, imgIndex);
                ImageModel im = imgList.get(imgIndex);
                imgPath = im.getImage();
                setImage(imgPath, imgEditPhoto);
                Log.e("imgPath next  ", "" + imgPath);
                if (imgIndex == 0) {
                    btnPrev.setVisibility(View.INVISIBLE);
                } else {
                    btnPrev.setVisibility(View.VISIBLE);
                }

                if (imgIndex == imgList.size() - 1) {
                    btnNext.setVisibility(View.INVISIBLE);
                    btnFinish.setVisibility(View.VISIBLE);
                }
            } else {
                // For any later photo the previous one is shown: with four photos at index 2, the
                // entry goes and index 1 is displayed.
                deleFile(imgPath, imgIndex);
                imgIndex--;


                ImageModel img = imgList.get(imgIndex);
                imgPath = img.getImage();
                setImage(img.getImage(), imgEditPhoto);

                if (imgIndex <= 0) {
                    btnPrev.setVisibility(View.INVISIBLE);
                }

            }
        }

    }
    /* delete image file */
    private void deleFile(String imgPath, int imgIndex) {
        File fDele = new File(Environment.getExternalStorageDirectory() + "/LoveStory/images/" + getFileName(imgPath));

        if (fDele.exists()) {
            // Context.deleteFile removes an app-private file with the same name; the line after it
            // deletes the copy on external storage.
            deleteFile(getFileName(imgPath));
            Log.e("img", "" + fDele.getPath());
            fDele.delete();

            ImageModel im = imgList.get(imgIndex);
            imgList.remove(im);

            if (fDele.exists()) {
                Log.e("img", " exist" + fDele.exists());

            } else {
                Log.e("img", " exist" + fDele.exists());
            }
        }

    }

    /* show finish  */

    public void showFinish() {

        // The last photo is captured before the list is cleared; the empty list later makes
        // onRestart close this screen when the user comes back.
        saveScreen(imgPath);
        Utility.deleteCache(this);
        imgList.clear();
        Intent in = new Intent(EditPhoto.this, MergeImageAudio.class);
        startActivity(in);
    }
    /* to save screen as image */

    public void saveScreen(String imgPath) {
        checkSticker();
        Bitmap bmp = takeScreen(layoutEdit);
        // The capture is saved under the photo's own file name, so it replaces the original image
        // in LoveStory/images.
        new ImageSaver(this).setFileName(getFileName(imgPath)).setDirectory(Environment.getExternalStorageDirectory() + "/LoveStory/images/").save(bmp);
        // The captured bitmap becomes the base photo, so the overlays removed next stay visible as
        // part of the image.
        setImage(bmp, imgEditPhoto);
        removeAllView();

    }

    /* to take screen shot of the layout */
    public Bitmap takeScreen(View view) {
        // The view must be laid out, since Bitmap.createBitmap throws on a zero width or height.
        // ARGB_8888 takes 4 bytes per pixel, so a 1080 by 1080 layout needs about 4.7 MB.
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // Draws the layout and all its children, so the photo, filter, frame, drawing, stickers
        // and bubbles end up in one bitmap.
        view.draw(canvas);
        return bitmap;
    }

    /* remove all views from layout */
    private void removeAllView() {
        // The capture already carries the filter, so it is not applied to it again.
        imgEditPhoto.clearColorFilter();
        // Strokes are cleared because the same drawing overlay is reused on the next photo.
        freeDrawing.clearPaint();
        frameLayout.removeAllViews();
        layoutEdit.removeView(createFrame);
        layoutEdit.removeView(freeDrawing);
        for (int i = 0; i < mViews.size(); i++) {
            layoutEdit.removeView(mViews.get(i));
        }
        // The list is emptied along with the views, so the next photo starts with no overlays
        // tracked.
        mViews.clear();
    }

    /* select drawing color */
    public void setDrwaing(int color, int strokwidth) {
        // Both branches set the same blue or chosen pen. Removing the overlay before adding it
        // back avoids the IllegalStateException that addView throws for a view that already has a
        // parent, and puts it above the other children.
        if (layoutEdit.getRootView() != null) {
            layoutEdit.removeView(freeDrawing);
            freeDrawing.setDrawer(CanvasView.Drawer.PEN);
            freeDrawing.setPaintStrokeColor(color);
            freeDrawing.setPaintStyle(Paint.Style.STROKE);
            freeDrawing.setPaintStrokeWidth(strokwidth);
            layoutEdit.addView(freeDrawing);
        } else {
            freeDrawing.setDrawer(CanvasView.Drawer.PEN);
            freeDrawing.setPaintStrokeColor(color);
            freeDrawing.setPaintStyle(Paint.Style.STROKE);
            freeDrawing.setPaintStrokeWidth(strokwidth);
            layoutEdit.addView(freeDrawing);
        }
    }


    /* create sticker view */
    private void createSticker(int image) {


        // Each call makes a new sticker view sized to the whole edit area, so it can be dragged
        // anywhere over the photo.
        createSticker = new StickerView(this);
        createSticker.setImageResource(image);
        createSticker.setOperationListener(new StickerView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // Uses the createSticker field, which holds the selected sticker, to pick which
                // view leaves both the list and the layout.
                mViews.remove(createSticker);
                layoutEdit.removeView(createSticker);
            }

            @Override
            public void onEdit(StickerView stickerView) {
                // Only one overlay is in edit state at a time: the selected bubble and the old
                // sticker are deselected before the tapped sticker takes over.
                if (bAddText != null) {
                    bAddText.setInEdit(false);
                }
                createSticker.setInEdit(false);
                createSticker = stickerView;
                createSticker.setInEdit(true);
            }

            @Override
            public void onTop(StickerView stickerView) {
                // Moves the sticker to the end of mViews only; the order of children in layoutEdit
                // is left as it is.
                int position = mViews.indexOf(stickerView);
                if (position == mViews.size() - 1) {
                    return;
                }
                StickerView stickerTemp = (StickerView) mViews.remove(position);
                mViews.add(mViews.size(), stickerTemp);
            }
        });
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutEdit.getWidth(), layoutEdit.getHeight());


        layoutEdit.addView(createSticker, lp);
        mViews.add(createSticker);
        // selectSticker has already deselected the previously selected sticker before this view
        // was made.
        setCurrentEdit(createSticker);
    }

    /**
     * Deselects the sticker held so far, then makes the given sticker the selected one.
     */
    private void setCurrentEdit(StickerView stickerView) {
        if (createSticker != null) {
            createSticker.setInEdit(false);
        }

        createSticker = stickerView;
        stickerView.setInEdit(true);
    }

    /* Bubble dialog interface */

    private void intBubbleDialog() {

        bDialog = new BubbleTextDialog(this);
        // The dialog writes the text the user typed into whichever bubble it was last bound to by
        // setBubbleTextView.
        bDialog.setCompleteCallBack(new BubbleTextDialog.CompleteCallBack() {
            @Override
            public void onComplete(View bubbleTextView, String str) {
                ((BubbleTextView) bubbleTextView).setText(str);
            }
        });
    }

    /* add bubble of text view */

    public void addBubble(int color) {

        // Each bubble gets the given text colour and is sized to the whole edit area like a
        // sticker.
        final BubbleTextView bubbleTextView = new BubbleTextView(this, color, 0);
        bubbleTextView.setImageResource(R.drawable.bubble_txt_bg);
        bubbleTextView.setOperationListener(new BubbleTextView.OperationListener() {
            @Override
            public void onDeleteClick() {
                // The final local here makes delete remove this exact bubble, whichever one is
                // selected.
                mViews.remove(bubbleTextView);
                layoutEdit.removeView(bubbleTextView);
            }

            @Override
            public void onEdit(BubbleTextView bubbleTextView) {
                if (createSticker != null) {
                    createSticker.setInEdit(false);
                }
                // bAddText is set by setCurrentEdit when a bubble is added, so it is not null by
                // the time a bubble can be tapped.
                bAddText.setInEdit(false);
                bAddText = bubbleTextView;
                bAddText.setInEdit(true);
            }

            @Override
            public void onClick(BubbleTextView bubbleTextView) {
                // The dialog is pointed at the tapped bubble first, so its callback changes that
                // bubble's text.
                bDialog.setBubbleTextView(bubbleTextView);
                bDialog.show();
            }

            @Override
            public void onTop(BubbleTextView bubbleTextView) {
                // Like the sticker version, this moves the bubble to the end of mViews only and
                // leaves the layout order alone.
                int position = mViews.indexOf(bubbleTextView);
                if (position == mViews.size() - 1) {
                    return;
                }
                BubbleTextView textView = (BubbleTextView) mViews.remove(position);
                mViews.add(mViews.size(), textView);
            }
        });

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(layoutEdit.getWidth(), layoutEdit.getHeight());


        layoutEdit.addView(bubbleTextView, lp);
        mViews.add(bubbleTextView);
        setCurrentEdit(bubbleTextView);

    }

    /**
     * A new bubble takes the selection away from both the selected sticker and the previous
     * bubble.
     */
    private void setCurrentEdit(BubbleTextView bubbleTextView) {
        if (createSticker != null) {
            createSticker.setInEdit(false);
        }

        if (bAddText != null) {
            bAddText.setInEdit(false);
        }
        bAddText = bubbleTextView;
        bAddText.setInEdit(true);

    }

    /* set paint on the text */
    public void setTxtPaint(int color) {
        // Colour goes to the selected bubble and the dialog; with no bubble the user is asked to
        // add one. The overlays leave edit state, but a bubble still holding the placeholder stays,
        // since its text may come after its colour.
        if (bAddText != null) {
            bAddText.setTextPaint(color);
            bDialog.setBubbleDiagtxtColor(color);
            if (createSticker != null) {
                createSticker.setInEdit(false);
            }
            bAddText.setInEdit(false);
        } else {
            Toast.makeText(this, "Add a Text", Toast.LENGTH_SHORT).show();
        }

    }

    /* to create frames */

    private void createFrame(int frame, RelativeLayout view) {
        // The frame is a full-size image view added after the other children, so it is drawn over
        // the photo and any overlays already added.
        createFrame = new ImageView(this);
        RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(view.getWidth(), view.getHeight());
        createFrame.setLayoutParams(parms);
        createFrame.requestLayout();
        createFrame.bringToFront();
        layoutEdit.addView(createFrame);
        // The frame drawable is set as the view's background, so it stretches to fill the whole
        // edit area.
        setImage(frame, createFrame);
    }

    /* apply a colour filter to the photo; a new filter replaces the old one */
    public void createFilter(String filter) {
        // A new ColorMatrix is the identity, so a name matching none of the cases below leaves the
        // colours as they are and removes any earlier filter.
        ColorMatrix cm = new ColorMatrix();
        if (SC.BINARY.equals(filter)) {
            // grey, then the contrast raised four times around the middle grey
            cm.setSaturation(0);
            // Each grey value g becomes 4g minus 384, so 96 and below go to black, 128 stays 128
            // and 160 and above clamp to white.
            cm.postConcat(new ColorMatrix(new float[]{4, 0, 0, 0, -384, 0, 4, 0, 0, -384, 0, 0, 4, 0, -384, 0, 0, 0, 1, 0}));
        } else if (SC.PINK.equals(filter)) {
            // Scales green to 0.75 and blue to 0.8, so white 255,255,255 becomes about
            // 255,191,204.
            cm.setScale(1f, 0.75f, 0.8f, 1f);
        } else if (SC.SEPIA.equals(filter)) {
            // Mixes all three inputs into each channel; white in gives red and green above 255,
            // which clamp, and blue 0.937 times 255, about 239.
            cm.set(new float[]{0.393f, 0.769f, 0.189f, 0, 0, 0.349f, 0.686f, 0.168f, 0, 0, 0.272f, 0.534f, 0.131f, 0, 0, 0, 0, 0, 1, 0});
        } else if (SC.INVERT.equals(filter)) {
            // Each colour channel becomes 255 minus its value, so 200 turns into 55; the last row
            // keeps alpha unchanged, as in every case here.
            cm.set(new float[]{-1, 0, 0, 0, 255, 0, -1, 0, 0, 255, 0, 0, -1, 0, 255, 0, 0, 0, 1, 0});
        }
        // Setting a new filter replaces the previous one; removeAllView clears it after a capture.
        imgEditPhoto.setColorFilter(new ColorMatrixColorFilter(cm));
    }

    // to set image with image view
    private void setImage(String image, CropView imageView) {
        imageView.extensions().load(image);
    }

    /**
     * Used for the captured bitmap, which is passed in as the CropView.
     */
    private void setImage(Bitmap bm, ImageView img) {
        img.setImageBitmap(bm);
    }

    /* to set image with any object ImageView */
    public void setImage(int image, ImageView imageView) {
        // Sets the resource as the background, not the image content, so it fills the view's
        // bounds.
        imageView.setBackgroundResource(image);
    }

    @Override
    public void onBackPressed() {
        // Closes directly, with no save of the current photo.
        finish();
    }

    /* when select sticker */
    @Override
    public void selectSticker(int stickerId) {
        // Both branches make the new sticker; the old one is only deselected first when one
        // exists.
        if (createSticker != null) {
            createSticker.setInEdit(false);
            createSticker(stickerId);
        } else {
            createSticker(stickerId);
        }


    }

    /* when select frame */
    @Override
    public void selectFrame(int frameId) {
        // The old frame is taken off the layout first, so frames never stack.
        if (createFrame != null) {
            layoutEdit.removeView(createFrame);
            createFrame(frameId, layoutEdit);
        } else {
            createFrame(frameId, layoutEdit);
        }


    }

    /* create option menu on toolBar*/

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_edit, menu);
        // Kept so the mode helpers can re-run onPrepareOptionsMenu; they assume the menu has been
        // created.
        onOptionMenu = menu;
        // Items 1 and 2 start hidden; onPrepareOptionsMenu sets item 0 before anything shows.
        menu.getItem(1).setVisible(false);
        menu.getItem(2).setVisible(false);
        return true;
    }

    /* options Menu prepare */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // Items past index 2 keep whatever visibility the menu resource gives them. In draw mode
        // only items 1 and 2 show, and in text mode only item 0 shows.
        if (menuShow) {
            menu.getItem(0).setVisible(true);
            menu.getItem(1).setVisible(true);
            menu.getItem(2).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
            menu.getItem(1).setVisible(false);
            menu.getItem(2).setVisible(false);
        }
        if (isTextMenu) {
            menu.getItem(0).setVisible(true);
        } else {
            menu.getItem(0).setVisible(false);
        }

        return true;
    }

    /* option menu item selected */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.menuTextAdd: {
                addBubble(Color.BLUE);
                break;
            }
            // Undo and redo act on the drawing overlay's strokes only, not on stickers, bubbles or
            // frames.
            case R.id.menuUndo: {
                freeDrawing.undo();
                break;
            }
            case R.id.menuRedo: {
                freeDrawing.redo();
                break;
            }
            case R.id.menuDelete: {
                // Deleting goes through a confirmation dialog; the photo is removed only when the
                // user taps Okay.
                deleteDialog();
                break;
            }
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /* click event for several buttons */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btnEditDraw: {

                // Turns on drawing and its menu, deselects overlays and marks the Draw button
                // before the pen is set up.
                boolenDraw(v);
                // Every tap on Draw resets the pen to blue with a stroke width of 2.
                setDrwaing(Color.BLUE, 2);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragEdit, new Drawing()).commit();

                break;
            }

            case R.id.btnEditFinish: {
                // Leaves every tool mode before saving, so drawing is off and the menus are
                // hidden.
                boolenSettingFalse();
                showFinish();
                break;
            }
            case R.id.btnEditFrame: {

                // Deselects overlays and drops blank bubbles before the Frame tool opens.
                checkSticker();
                checkButtonClick(v);
                boolenSettingFalse();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragEdit, new Frame()).commit();

                break;
            }
            case R.id.btnEditNext: {

                boolenSettingFalse();
                showNext();
                break;
            }
            case R.id.btnEditPrev: {

                boolenSettingFalse();

                showPrevious();
                break;
            }
            case R.id.btnEditSticker: {

                checkSticker();
                checkButtonClick(v);
                boolenSettingFalse();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragEdit, new Sticker()).commit();

                break;
            }
            case R.id.btnEditFilter: {

                checkSticker();
                checkButtonClick(v);
                boolenSettingFalse();
                getSupportFragmentManager().beginTransaction().replace(R.id.fragEdit, new Filter()).commit();
                break;
            }
            case R.id.btnEditText: {

                // The first tap on Text also adds a bubble, so the user has something to type
                // into.
                boolenText(v);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragEdit, new Texting()).commit();
                break;
            }

            case R.id.imgEditPhoto: {
                // Tapping the photo itself deselects every overlay and drops a blank bubble.
                checkSticker();
                break;
            }
            default: {
                break;
            }

        }
    }

    /* check for sticker added */

    public void checkSticker() {
        if (createSticker != null) {
            createSticker.setInEdit(false);
        }

        if (bAddText != null) {
            bAddText.setInEdit(false);
            // A bubble whose text is still the placeholder string is taken off the layout, so an
            // untyped bubble is never captured in a save.
            if (getString(R.string.double_click_input_text).equals(bAddText.getmStr())) {
                bAddText.setInEdit(false);
                layoutEdit.removeView(bAddText);
            }
        }
    }

    // change visiblity of button

    public void btnVisible() {
        btnNext.setVisibility(View.VISIBLE);
        btnPrev.setVisibility(View.VISIBLE);
    }

    public void btnInVisible() {
        btnNext.setVisibility(View.INVISIBLE);
        btnPrev.setVisibility(View.INVISIBLE);
    }

    public void clearArray() {
        // Empties the list; onRestart then closes the screen.
        imgList.clear();
    }

    /* dialog for delete image */
    public void deleteDialog() {


        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The Cancel button has no listener, so it only closes the dialog.
        builder.setMessage("Do you want to delete this image?").setPositiveButton("Okay", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                deleteImage();
            }
        }).setNegativeButton("Cancel", null);
        dialog = builder.create();
        dialog.show();
    }

    // set button transparency

    private void setButtonTransperncy() {
        // Alpha 255 makes every tool button fully opaque, so none looks selected.
        btnSticker.getBackground().setAlpha(255);
        btnFrame.getBackground().setAlpha(255);
        btnDraw.getBackground().setAlpha(255);
        btnText.getBackground().setAlpha(255);
        btnFilter.getBackground().setAlpha(255);
    }

    // check button click

    private void checkButtonClick(View v) {

        // The filter button is not in the cases below, so it goes back to full opacity first.
        btnFilter.getBackground().setAlpha(255);
        // The chosen tool's button drops to alpha 90 of 255, about 35 percent, to mark it; the
        // other buttons go back to 255.
        switch (v.getId()) {
            case R.id.btnEditFilter: {
                setButtonTransperncy();
                btnFilter.getBackground().setAlpha(90);
                break;
            }
            case R.id.btnEditDraw: {
                btnDraw.getBackground().setAlpha(90);
                btnSticker.getBackground().setAlpha(255);
                btnFrame.getBackground().setAlpha(255);
                btnText.getBackground().setAlpha(255);
                break;
            }
            case R.id.btnEditFrame: {
                btnFrame.getBackground().setAlpha(90);
                btnSticker.getBackground().setAlpha(255);
                btnDraw.getBackground().setAlpha(255);
                btnText.getBackground().setAlpha(255);
                break;
            }
            case R.id.btnEditSticker: {
                btnSticker.getBackground().setAlpha(90);
                btnFrame.getBackground().setAlpha(255);
                btnDraw.getBackground().setAlpha(255);
                btnText.getBackground().setAlpha(255);
                break;
            }
            case R.id.btnEditText: {
                btnText.getBackground().setAlpha(90);
                btnSticker.getBackground().setAlpha(255);
                btnFrame.getBackground().setAlpha(255);
                btnDraw.getBackground().setAlpha(255);
                break;
            }
        }
    }
    // boolen false in all options menu

    private void boolenSettingFalse() {

        // Turns off drawing touches and hides both menu groups, then re-prepares the menu right
        // away.
        freeDrawing.isTouched = false;
        menuShow = false;
        isTextMenu = false;
        onPrepareOptionsMenu(onOptionMenu);
    }

    //  boolen for draw in options menu

    private void boolenDraw(View v) {
        // Lets the drawing overlay take touches and shows the drawing menu items while hiding the
        // text item.
        freeDrawing.isTouched = true;
        menuShow = true;
        isTextMenu = false;
        onPrepareOptionsMenu(onOptionMenu);
        checkSticker();
        checkButtonClick(v);

    }

    // boolen for text

    private void boolenText(View v) {
        // A bubble is added on the first Text tap only; later taps just switch the menu and button
        // state.
        if (!istextAdded) {
            addBubble(Color.BLUE);
            istextAdded = true;
        }
        isTextMenu = true;
        freeDrawing.isTouched = false;
        menuShow = false;
        onPrepareOptionsMenu(onOptionMenu);
        checkSticker();
        checkButtonClick(v);

    }

    // Dir management
    public String getFileName(String file) {
        // Keeps the text after the last slash: /a/b/c.jpg gives c.jpg. With no slash, lastIndexOf
        // gives minus 1, so the whole string is returned.
        String path = file.substring(file.lastIndexOf("/") + 1);
        return path;
    }

    public String appndFileName(String file) {
        // Builds the full path of a file name inside LoveStory/images on external storage.
        File myDirectory = new File(Environment.getExternalStorageDirectory() + "/LoveStory/images");
        String path = myDirectory.getPath() + "/" + file;
        return path;

    }

    /**
     * Makes all seven working folders through FileUtils.
     */
    public void createDir() {
        fileUtils.createLoveDir();
        fileUtils.creteImageDir();
        fileUtils.creteCamImageDir();
        fileUtils.createVideoDir();
        fileUtils.createRecDir();
        fileUtils.createTempVidDir();
        fileUtils.creteNoteDir();
    }

    /**
     * Empties five of the folders; the note folder and the top LoveStory folder are not touched
     * here.
     */
    public void deleteDir() {
        fileUtils.deleteImages();
        fileUtils.deleteCamImages();
        fileUtils.deleteVideo();
        fileUtils.deleteRec();
        fileUtils.deleteTempVideo();
    }

    @Override
    protected void onRestart() {
        // Returning to this screen after the list has been cleared, for example from the merge
        // screen, closes it at once.
        checkList(imgList);
        super.onRestart();
    }

    @Override
    protected void onDestroy() {
        fileUtils = null;
        mViews.clear();
        imgList.clear();
        // Only asks the VM to collect garbage; when it runs is up to the runtime.
        System.gc();
        super.onDestroy();
    }
}
