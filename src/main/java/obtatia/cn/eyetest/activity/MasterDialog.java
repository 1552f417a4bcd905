/*
 * A dialog that inflates activity_master and exposes its close button and IP text field to the
 * caller. Both fields stay null until onCreate runs on the first show, so the getters must be
 * called after show() before attaching listeners or reading text.
 */
package obtatia.cn.eyetest.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import obtatia.cn.eyetest.R;

public class MasterDialog extends Dialog {

    public MasterDialog(Context context) {
        super(context);
    }


    private LinearLayout mSuoWeiVision = null;
    private LinearLayout mSuoWeiVision1 = null;
    private LinearLayout MSG_Visbily = null;
    // 标题
    private TextView Title_TEXT = null;
    private Button CloseBtn = null;

    private EditText IPDataText = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_master);

        CloseBtn = (Button) findViewById(R.id.Close_btn);
        IPDataText = (EditText) findViewById(R.id.IPTextData);
    }

    public Button getCloseBotton() {
        return (CloseBtn);
    }

    public EditText getIPDataEditText() {
        return (IPDataText);
    }
}
