package quaritor.com.lovestory.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;

import quaritor.com.lovestory.R;

/**
 * A StickerView whose picture is a speech bubble with a line of text centred in it. Two touches
 * on the bubble within DOUBLE_TAP ms count as a double tap and call onClick.
 */
public class BubbleTextView extends StickerView {

    public interface OperationListener {
        void onDeleteClick();

        void onEdit(BubbleTextView bubbleTextView);

        void onClick(BubbleTextView bubbleTextView);

        void onTop(BubbleTextView bubbleTextView);
    }

    private static final long DOUBLE_TAP = 300;
    private OperationListener mListener;
    private String mStr;
    private long lastDown = -DOUBLE_TAP;
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    // id is accepted for the caller's signature and not used
    public BubbleTextView(Context context, int color, long id) {
        super(context);
        mWidthPart = 2;
        mStr = "";
        textPaint.setColor(color);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    public void setOperationListener(OperationListener listener) {
        mListener = listener;
    }

    public void setText(String text) {
        mStr = text;
        invalidate();
    }

    public void setTextPaint(int color) {
        textPaint.setColor(color);
        invalidate();
    }

    public String getmStr() {
        return mStr;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mRect.isEmpty()) {
            return;
        }
        // The placeholder becomes the text once the bubble is shown: a bubble just added outlives
        // the checkSticker call that follows it, and one left untouched is dropped at the next save.
        if (mStr.isEmpty()) {
            mStr = getContext().getString(R.string.double_click_input_text);
        }
        // a fifth of the bubble's height, shrunk so the text fits in 80% of its width
        textPaint.setTextSize(mRect.height() / 5);
        float textWidth = textPaint.measureText(mStr);
        if (textWidth > mRect.width() * 0.8f) {
            textPaint.setTextSize(textPaint.getTextSize() * mRect.width() * 0.8f / textWidth);
        }
        float y = mRect.centerY() - (textPaint.ascent() + textPaint.descent()) / 2;
        canvas.drawText(mStr, mRect.centerX(), y, textPaint);
    }

    @Override
    protected void onDeleteTouched() {
        if (mListener != null) {
            mListener.onDeleteClick();
        }
    }

    @Override
    protected void onStickerTouched(MotionEvent event) {
        if (mListener == null) {
            return;
        }
        mListener.onEdit(this);
        mListener.onTop(this);
        if (event.getEventTime() - lastDown < DOUBLE_TAP) {
            lastDown = -DOUBLE_TAP;
            mListener.onClick(this);
        } else {
            lastDown = event.getEventTime();
        }
    }
}
