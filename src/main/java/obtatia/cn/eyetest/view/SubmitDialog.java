/*
 * Wraps a fixed layout in a dialog that back and outside touches cannot close, and exposes its
 * parts. Callers set the title, put one view in the content frame and attach their own click
 * handlers to the close and submit buttons. This class sets no handlers, so closing the dialog is
 * up to the caller.
 */
package obtatia.cn.eyetest.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import obtatia.cn.eyetest.R;

/**
 * Confirmation dialog with a title, a caller's view in the middle, and close and submit buttons
 * whose clicks the caller handles.
 */
public class SubmitDialog extends Dialog {

    private final TextView titleView;
    private final FrameLayout content;
    private final View closeBtn;
    private final View submitBtn;

    public SubmitDialog(Context context) {
        super(context);
        // Must come before setContentView; Android rejects window features requested after content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_submit);
        setCancelable(false);
        titleView = (TextView) findViewById(R.id.submit_dialog_title);
        content = (FrameLayout) findViewById(R.id.submit_dialog_content);
        closeBtn = findViewById(R.id.submit_dialog_close);
        submitBtn = findViewById(R.id.submit_dialog_submit);
    }

    public void setTitleStr(String title) {
        titleView.setText(title);
    }

    public void setCustomView(View view) {
        // Replaces any earlier view; the new one fills the width and wraps its height.
        content.removeAllViews();
        content.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public View getClostBtn() {
        return closeBtn;
    }

    public View getSubmitBtn() {
        return submitBtn;
    }
}
