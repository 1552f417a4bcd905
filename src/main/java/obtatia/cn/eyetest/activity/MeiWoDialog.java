/*
 * A dialog for entering an IPv4 address in four separate fields. Each field gets its own
 * TextChangeListen watcher, which moves focus to the next field once three digits form a value of
 * 255 or less. Callers attach behaviour through the getters for the close button, the fields and
 * the message and error views. All of these stay null until the first show() runs onCreate.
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

public class MeiWoDialog extends Dialog {

    public MeiWoDialog(Context context) {
        super(context);
    }

    private LinearLayout ShowMsgLayout = null;
    private LinearLayout ErrorMagLayout = null;
    private TextView ErrorMsg = null;
    // 设置IP的输入框
    private EditText ip_1 = null;
    private EditText ip_2 = null;
    private EditText ip_3 = null;
    private EditText ip_4 = null;
    private Button CloseBtn = null;

    String[] IP_List = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_meiwo);
        ShowMsgLayout = (LinearLayout) findViewById(R.id.show_layout);

        ErrorMagLayout = (LinearLayout) findViewById(R.id.error_layout);
        ErrorMsg = (TextView) findViewById(R.id.error_msg);
        CloseBtn = (Button) findViewById(R.id.Close_btn);
        ip_1 = (EditText) findViewById(R.id.IP_1);
        ip_2 = (EditText) findViewById(R.id.IP_2);
        ip_3 = (EditText) findViewById(R.id.IP_3);
        ip_4 = (EditText) findViewById(R.id.IP_4);

        // The arrays are local, but each watcher stays alive because its field holds it as a
        // listener.
        TextChangeListen[] listen_text = new TextChangeListen[4];
        EditText[] textLists = new EditText[4];
        textLists[0] = ip_1;    // IPV4地址
        textLists[1] = ip_2;    // IPV4地址
        textLists[2] = ip_3;    // IPV4地址
        textLists[3] = ip_4;    // IPV4地址

        for (int i = 0; i < 4; i++) {
            listen_text[i] = new TextChangeListen(textLists[i]);
            textLists[i].addTextChangedListener(listen_text[i]);
        }
    }

    public Button getCloseBotton() {
        return (CloseBtn);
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

    public LinearLayout getShowMsgLayout() {
        return ShowMsgLayout;
    }

    public LinearLayout getErrorMagLayout() {
        return ErrorMagLayout;
    }

    public TextView getErrorMsg() {
        return ErrorMsg;
    }

    /**
     * Knows which field it watches, so one class can decide where focus goes next for any of the
     * four fields.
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

            // Only a complete three-character value is checked. For example, "192" moves focus on,
            // while "256" shows a format toast and resets the field. Values of one or two
            // characters pass through unchecked.
            if (s.length() == 3) {
                if (Integer.parseInt(s.toString()) <= 255) {
                    // The fourth field has no successor, so a valid value there leaves focus in
                    // place.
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
                    // Setting "0" re-enters this watcher with length 1, which falls through
                    // without action, so there is no loop.
                    IP_Edit.setText("0");
                }

            } else if (s.length() == 0) {
            }
        }
    }

}
