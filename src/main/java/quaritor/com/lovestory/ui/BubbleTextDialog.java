/*
 * Dialog that collects a bubble's text. Callers set the callback, the target bubble and the text
 * colour, then call show, which builds an AlertDialog with an EditText tinted in that colour. Done
 * passes the bubble that was current at show time, together with the typed text, to the callback.
 */
package quaritor.com.lovestory.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import quaritor.com.lovestory.R;

/**
 * Asks for a bubble's text; Done hands the bubble and the typed text to the CompleteCallBack.
 */
public class BubbleTextDialog {

    public interface CompleteCallBack {
        void onComplete(View bubbleTextView, String str);
    }

    private Context context;
    private CompleteCallBack mCallBack;
    private BubbleTextView mBubble;
    /**
     * Black is used unless setBubbleDiagtxtColor is called before show; changing the colour later
     * does not affect a dialog that is already open.
     */
    private int txtColor = Color.BLACK;

    public BubbleTextDialog(Context context) {
        this.context = context;
    }

    public void setCompleteCallBack(CompleteCallBack callBack) {
        mCallBack = callBack;
    }

    public void setBubbleTextView(BubbleTextView bubbleTextView) {
        mBubble = bubbleTextView;
    }

    public void setBubbleDiagtxtColor(int color) {
        txtColor = color;
    }

    public void show() {
        // The view is inflated with no parent because the AlertDialog supplies the container
        // through setView.
        View view = LayoutInflater.from(context).inflate(R.layout.dai_add_text, null);
        final EditText txtEditAddText = view.findViewById(R.id.txtEditAddText);
        txtEditAddText.setTextColor(txtColor);
        // Done answers for the bubble set when the dialog opened
        final BubbleTextView bubble = mBubble;
        new AlertDialog.Builder(context).setView(view).setPositiveButton("Done", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The callback is looked up when Done is tapped, so one set after show still
                // receives the result; with no callback the typed text is discarded.
                if (mCallBack != null) {
                    // The text can be an empty string if nothing was typed.
                    mCallBack.onComplete(bubble, txtEditAddText.getText().toString());
                }
            }
        }).show();
    }
}
