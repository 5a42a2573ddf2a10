/*
 * View that fills the edit area and draws one drawable inside mRect. place() sizes and centres
 * mRect once a drawable is set and the view has a width. On touch down, the delete corner is
 * checked first when in edit state, then the rectangle; a press inside starts a drag and calls
 * onStickerTouched, moves shift mRect, and up or cancel ends the drag. Touches outside are
 * refused, so stacked stickers below can receive them. Subclasses change the reactions by
 * overriding onDeleteTouched and onStickerTouched.
 */
package quaritor.com.lovestory.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;

/**
 * Spans the whole edit area and draws one sticker inside it, which can be dragged; in edit state
 * it shows an outline and a delete corner. Touches outside the sticker are not consumed.
 */
public class StickerView extends View {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(StickerView stickerView);

        void onTop(StickerView stickerView);
    }

    /**
     * The sticker's rectangle in view coordinates; an empty rectangle means it has not been placed
     * yet.
     */
    protected final RectF mRect = new RectF();
    // The sticker starts 1/mWidthPart of the view's width wide.
    protected int mWidthPart = 3;
    private Drawable mDrawable;
    private OperationListener mListener;
    private boolean isInEdit, isDragging;
    private float lastX, lastY;
    /**
     * The delete circle's radius is 12 dp in pixels; touches count as hitting it within 1.5 times
     * this radius.
     */
    private final float mRadius;
    private final Paint linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint deletePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public StickerView(Context context) {
        super(context);
        mRadius = 12 * getResources().getDisplayMetrics().density;
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setColor(Color.WHITE);
        // Outline width is a sixth of the radius, which is 2 dp.
        linePaint.setStrokeWidth(mRadius / 6);
        deletePaint.setColor(Color.RED);
    }

    public void setImageResource(int resId) {
        mDrawable = ContextCompat.getDrawable(getContext(), resId);
        // The rectangle is emptied so that place() computes it again for the new drawable, because
        // place() does nothing while the rectangle is set.
        mRect.setEmpty();
        place();
        invalidate();
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setInEdit(boolean inEdit) {
        isInEdit = inEdit;
        invalidate();
    }

    // centres the sticker once the view has a size, keeping the drawable's aspect ratio
    private void place() {
        // Before layout the width is 0 and this exits; onSizeChanged calls it again later. Because
        // a set rectangle is left alone, a resize does not undo a drag.
        if (mDrawable == null || getWidth() == 0 || !mRect.isEmpty()) {
            return;
        }
        float w = getWidth() / (float) mWidthPart;
        // Example: a 900 px wide view with mWidthPart 3 gives w = 300, and a 200x100 drawable
        // gives h = 150. A drawable reporting no positive intrinsic width is drawn square.
        float h = mDrawable.getIntrinsicWidth() > 0 ? w * mDrawable.getIntrinsicHeight() / mDrawable.getIntrinsicWidth() : w;
        mRect.set((getWidth() - w) / 2, (getHeight() - h) / 2, (getWidth() + w) / 2, (getHeight() + h) / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        place();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (mDrawable == null || mRect.isEmpty()) {
            return;
        }
        // mRect holds floats while drawable bounds take ints, so the rectangle is rounded to the
        // nearest pixels.
        Rect bounds = new Rect();
        mRect.round(bounds);
        mDrawable.setBounds(bounds);
        mDrawable.draw(canvas);
        if (isInEdit) {
            canvas.drawRect(mRect, linePaint);
            // The delete control is centred on the top-left corner, half of it outside the
            // sticker.
            canvas.drawCircle(mRect.left, mRect.top, mRadius, deletePaint);
            float d = mRadius / 2;
            canvas.drawLine(mRect.left - d, mRect.top - d, mRect.left + d, mRect.top + d, linePaint);
            canvas.drawLine(mRect.left - d, mRect.top + d, mRect.left + d, mRect.top - d, linePaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX(), y = event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN: {
                // This test comes before the contains check because part of the corner circle lies
                // outside mRect. Example: density 2 gives a 24 px radius, so a press within 36 px
                // of the corner deletes.
                if (isInEdit && Math.hypot(x - mRect.left, y - mRect.top) <= mRadius * 1.5) {
                    onDeleteTouched();
                    return true;
                }
                if (!mRect.contains(x, y)) {
                    // Not consuming the down also means this view gets no move or up events for
                    // the gesture.
                    return false;
                }
                isDragging = true;
                lastX = x;
                lastY = y;
                onStickerTouched(event);
                return true;
            }
            case MotionEvent.ACTION_MOVE: {
                if (isDragging) {
                    // The rectangle moves by the finger's change in position since the last event,
                    // with no limit, so the sticker can be dragged partly or fully off the view.
                    mRect.offset(x - lastX, y - lastY);
                    lastX = x;
                    lastY = y;
                    invalidate();
                }
                return isDragging;
            }
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL: {
                isDragging = false;
                // The drag ends here; the next press must start inside the rectangle again.
                return true;
            }
        }
        // Other actions, such as extra pointers, are consumed only while a drag is in progress.
        return isDragging;
    }

    protected void onDeleteTouched() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    /**
     * Default reaction, which BubbleTextView replaces: report the edit, then bring this sticker to
     * the top.
     */
    protected void onStickerTouched(MotionEvent event) {
        if (mListener != null) {
            mListener.onEdit(this);
            mListener.onTop(this);
        }
    }
}
