/*
 * A dialog with four IPv4 address fields and a title view, built on the same pattern as the other
 * IP dialog. onCreate inflates activity_newsweilun, looks up the views and attaches one
 * TextChangeListen to each field. The caller gets the close button, the fields and the title
 * through the getters, which return null until the first show() has run onCreate.
 */
package obtatia.cn.eyetest.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import obtatia.cn.eyetest.R;

public class NewsWeilunDialog extends Dialog {

    public NewsWeilunDialog(Context context) {
        super(context);
    }

    // 设置IP的输入框
    private EditText wl_ip_1 = null;
    private EditText wl_ip_2 = null;
    private EditText wl_ip_3 = null;
    private EditText wl_ip_4 = null;
    // 标题
    private TextView Title_WL = null;
    private Button CloseBtn = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_newsweilun);

        CloseBtn = (Button) findViewById(R.id.Close_btn);
        Title_WL = (TextView) findViewById(R.id.title_WL);
        wl_ip_1 = (EditText) findViewById(R.id.WLIP_1);
        wl_ip_2 = (EditText) findViewById(R.id.WLIP_2);
        wl_ip_3 = (EditText) findViewById(R.id.WLIP_3);
        wl_ip_4 = (EditText) findViewById(R.id.WLIP_4);

        // Each watcher is created with its own field, so it can compare identities and pick which
        // field gets focus next.
        TextChangeListen[] listen_text = new TextChangeListen[4];
        EditText[] textLists = new EditText[4];
        textLists[0] = wl_ip_1;    // IPV4地址
        textLists[1] = wl_ip_2;    // IPV4地址
        textLists[2] = wl_ip_3;    // IPV4地址
        textLists[3] = wl_ip_4;    // IPV4地址
        for (int i = 0; i < 4; i++) {
            listen_text[i] = new TextChangeListen(textLists[i]);
            textLists[i].addTextChangedListener(listen_text[i]);
        }
    }


    public Button getCloseBotton() {
        return (CloseBtn);
    }

    public EditText getWL_IP_1() {
        return (wl_ip_1);
    }

    public EditText getWL_IP_2() {
        return (wl_ip_2);
    }

    public EditText getWL_IP_3() {
        return (wl_ip_3);
    }

    public EditText getWL_IP_4() {
        return (wl_ip_4);
    }

    public TextView getTitleWL() {
        return (Title_WL);
    }

    /**
     * Moves focus forward after a valid three-digit part and resets an out-of-range part. The
     * fourth field keeps focus because no branch matches it.
     */
    public class TextChangeListen implements TextWatcher {
        public EditText IP_Edit;

        public TextChangeListen(EditText ipmatter_edit) {
            this.IP_Edit = ipmatter_edit;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

            // Checks only a completed three-character value. For example, "010" parses to 10 and
            // advances focus, while "300" shows a toast and resets the field to "0".
            if (s.length() == 3) {
                if (Integer.parseInt(s.toString()) <= 255) {
                    if (IP_Edit == wl_ip_1) {
                        wl_ip_2.requestFocus();
                    }
                    if (IP_Edit == wl_ip_2) {
                        wl_ip_3.requestFocus();
                    }
                    if (IP_Edit == wl_ip_3) {
                        wl_ip_4.requestFocus();
                    }
                } else {
                    Toast.makeText(getContext(), "IP格式不正确！", Toast.LENGTH_SHORT).show();
                    // The reset text has length 1, so the watcher runs again without acting.
                    IP_Edit.setText("0");
                }

            } else if (s.length() == 0) {
            }
        }
    }


}
