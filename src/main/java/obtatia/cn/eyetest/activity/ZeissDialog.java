/*
 * A dialog whose form holds four IP octet fields, a user name, a password, a close button and two
 * message layouts, each exposed through a getter so the caller can read the values and wire the
 * button. In onCreate each octet field gets its own TextChangeListen watcher. Once three digits
 * are typed, the watcher either moves focus to the next octet or, for a value above 255, shows a
 * toast and resets the field to "0". The getters return null until onCreate has run, because the
 * views are only looked up there.
 */
package obtatia.cn.eyetest.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import obtatia.cn.eyetest.R;

public class ZeissDialog extends Dialog {
    private EditText ip_1, ip_2, ip_3, ip_4;
    private EditText MasterUser;
    private EditText MasterPassword;
    private Button CloseBtn;

    private LinearLayout ShowMsgLayout;

    private LinearLayout ErrorMagLayout;
    private TextView ErrorMsg;

    public ZeissDialog(Context context) {
        super(context);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_zeiss);

        ShowMsgLayout = (LinearLayout) findViewById(R.id.show_layout);

        ErrorMagLayout = (LinearLayout) findViewById(R.id.error_layout);
        ErrorMsg = (TextView) findViewById(R.id.error_msg);


        CloseBtn = (Button) findViewById(R.id.Close_btn);
        ip_1 = (EditText) findViewById(R.id.IP_1);
        ip_2 = (EditText) findViewById(R.id.IP_2);
        ip_3 = (EditText) findViewById(R.id.IP_3);
        ip_4 = (EditText) findViewById(R.id.IP_4);

        MasterUser = (EditText) findViewById(R.id.MasterUserName);
        MasterPassword = (EditText) findViewById(R.id.MasterPassword);

        // Each octet field gets its own watcher holding that field, so afterTextChanged knows
        // which box fired.
        TextChangeListen[] IP_CHARS = new TextChangeListen[4];
        EditText[] Edits = {ip_1, ip_2, ip_3, ip_4};

        for (int i = 0; i < 4; i++) {
            IP_CHARS[i] = new TextChangeListen(Edits[i]);
            Edits[i].addTextChangedListener(IP_CHARS[i]);
        }

    }

    String[] IP_List = null;

    /**
     * 监听文本框的IP输入
     */
    public class TextChangeListen implements TextWatcher {
        /**
         * The field this watcher is attached to. It is compared by reference with ip_1 to ip_3 to
         * choose the next field to focus.
         */
        public EditText IP_Edit;

        public TextChangeListen(EditText e) {
            IP_Edit = e;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {


        }

        @Override
        public void afterTextChanged(Editable s) {

            // Acts only at exactly three characters. For example, "192" in ip_1 moves focus to
            // ip_2, while "300" gives the toast. Shorter input is ignored. ip_4 has no next field,
            // so a valid third digit there changes nothing.
            if (s.length() == 3) {
                if (Integer.parseInt(s.toString()) <= 255) {
                    if (IP_Edit == ip_1) {
                        ip_2.requestFocus();
                    }
                    if (IP_Edit == ip_2) {
                        ip_3.requestFocus();
                    }
                    if (IP_Edit == ip_3) {
                        ip_4.requestFocus();
                    }
                } else {

                    Toast.makeText(getContext(), "IP格式不正确！", Toast.LENGTH_SHORT).show();
                    // Setting "0" fires this watcher again, but with length 1 it falls through and
                    // does nothing.
                    IP_Edit.setText("0");

                }
            } else {
                if (s.length() == 0) {
                }
            }

        }

    }

    /**
     * The dialog sets no click listener on this button, so the caller attaches its own.
     */
    public Button getCloseBotton() {
        return CloseBtn;
    }

    public EditText getIp_1() {
        return ip_1;
    }

    public EditText getIp_2() {
        return ip_2;
    }

    public EditText getIp_3() {
        return ip_3;
    }

    public EditText getIp_4() {
        return ip_4;
    }

    public EditText getMasterUser() {
        return MasterUser;
    }

    public EditText getMasterPassword() {
        return MasterPassword;
    }

    public LinearLayout getShowMsgLayout() {
        return ShowMsgLayout;
    }

    public LinearLayout getErrorMagLayout() {
        return ErrorMagLayout;
    }

    public TextView getErrorMsg() {
        return ErrorMsg;
    }

}
