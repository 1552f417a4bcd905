/*
 * Builds the update prompt on a shared dialog layout. It fills the title, the version line and the
 * notes, hides the layout's third button, and relabels the other two as update and later. Both
 * buttons dismiss the dialog before calling the listener, so the listener runs after the dialog is
 * gone.
 */
package obtatia.cn.eyetest.utils;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;

import obtatia.cn.eyetest.R;

/**
 * Offers a new app version: shows the build's version and its update notes (the "data" of the update
 * service's answer) and reports the user's choice.
 */
public class UpdateDialog extends Dialog {

    public interface PromptClickSureListener {
        void onSure();

        void onCancel();
    }

    private final JSONObject data;
    private final PromptClickSureListener listener;

    public UpdateDialog(Context context, JSONObject data, PromptClickSureListener listener) {
        super(context);
        this.data = data;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_manage_dialog);
        // Back and outside touches do not close it; only the two buttons do.
        setCancelable(false);
        // Missing data or a missing key shows an empty version after the label and empty notes.
        String version = data == null ? null : data.getString("buildVersion");
        String notes = data == null ? null : data.getString("buildUpdateDescription");
        ((TextView) findViewById(R.id.dialog_title)).setText("发现新版本");
        ((TextView) findViewById(R.id.contentFrist)).setText("版本：" + (TextUtils.isEmpty(version) ? "" : version));
        ((TextView) findViewById(R.id.contentRepeat)).setText(TextUtils.isEmpty(notes) ? "" : notes);
        // The layout's third button has no use in this prompt.
        findViewById(R.id.dialog_btn_Test).setVisibility(View.GONE);
        Button sure = (Button) findViewById(R.id.dialog_btn_Repeat);
        sure.setText("立即更新");
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a null listener the button only closes the dialog.
                dismiss();
                if (listener != null) {
                    listener.onSure();
                }
            }
        });
        Button cancel = (Button) findViewById(R.id.dialog_btn_Close);
        cancel.setText("以后再说");
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onCancel();
                }
            }
        });
    }
}
