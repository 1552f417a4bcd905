/*
 * Dialog of switches that records an eye history and returns it as one string. The three eye-side
 * switches are mutually exclusive: checking one unchecks the other two, whose listeners then clear
 * their labels. The condition switches are independent, each setting or clearing a fixed label
 * that starts with a space. getRes joins the side label and the condition labels in a fixed order.
 */
package obtatia.cn.eyetest.activity;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.Switch;

import obtatia.cn.eyetest.R;

public class EyeJBSDialog extends Dialog {

    private Switch sp_double_eye,         //双眼
            sp_left_eye,            //左眼
            sp_right_eye,          //右眼
            sp_xtxbnz,              //先天性白内障
            sp_swmmxblsh,          //视网膜母细胞瘤术后
            sp_ywssh,              //眼外伤术后
            sp_xtxqgysh,           //先天性青光眼术后
            sp_xsjzsh;             //斜视矫正术后
    private Button CloseBtn;
    /**
     * Labels start empty and are set or cleared only by the switch listeners.
     */
    private String double_eye = "",left_eye = "",right_eye = "",xtxbnz = "",swmmxblsh = "",
            ywssh = "",xtxqgysh = "",xsjzsh = "";
    /**
     * Rebuilt on every getRes call.
     */
    String res ;

    public EyeJBSDialog(Context context) {
        super(context);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_eye_jbs);

        //获取控件
        CloseBtn = (Button) findViewById(R.id.Close_btn);
        sp_double_eye = (Switch) findViewById(R.id.sp_double_eye);
        sp_left_eye = (Switch) findViewById(R.id.sp_left_eye);
        sp_right_eye = (Switch) findViewById(R.id.sp_right_eye);
        sp_xtxbnz = (Switch) findViewById(R.id.sp_xtxbnz);
        sp_swmmxblsh = (Switch) findViewById(R.id.sp_swmmxblsh);
        sp_ywssh = (Switch) findViewById(R.id.sp_ywssh);
        sp_xtxqgysh = (Switch) findViewById(R.id.sp_xtxqgysh);
        sp_xsjzsh = (Switch) findViewById(R.id.sp_xsjzsh);

        // Listeners are attached after all lookups because each side listener touches the other
        // side switches.
        initSwitch();

    }

    private void initSwitch() {
        // setChecked(false) fires a listener only on a switch that was checked, so the side that
        // was on clears its own label; at most one side label is non-empty afterwards.
        sp_double_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    double_eye = "双眼：";
                    sp_left_eye.setChecked(false);
                    sp_right_eye.setChecked(false);
                }else {
                    double_eye = "";
                }

            }
        });
        sp_left_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    left_eye = "左眼：";
                    sp_double_eye.setChecked(false);
                    sp_right_eye.setChecked(false);
                }else {
                    left_eye = "";
                }


            }
        });
        sp_right_eye.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    right_eye = "右眼：";
                    sp_left_eye.setChecked(false);
                    sp_double_eye.setChecked(false);
                }else {
                    right_eye = "";
                }
            }
        });
        // Condition labels do not depend on the side choice or on each other.
        sp_xtxbnz.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    // The leading space separates this label from the side label and from earlier
                    // conditions in getRes.
                    xtxbnz = " 先天性白内障";
                }else {
                    xtxbnz = "";
                }

            }
        });
        sp_swmmxblsh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    swmmxblsh = " 视网膜母细胞瘤术后";
                }else {
                    swmmxblsh = "";
                }
            }
        });
        sp_ywssh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    ywssh = " 眼外伤术后";
                }else {
                    ywssh = "";
                }
            }
        });
        sp_xtxqgysh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    xtxqgysh = " 先天性青光眼术后";
                }else {
                    xtxqgysh = "";
                }
            }
        });
        sp_xsjzsh.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    xsjzsh = " 斜视矫正术后";
                }else {
                    xsjzsh = "";
                }
            }
        });

    }



    /**
     * Returns null until the dialog has been shown, since the button is looked up in onCreate; it
     * lets the owner attach its own click handling.
     */
    public Button getCloseBotton(){
        return CloseBtn;
    }


    /**
     * Puts the side label first, then the conditions in switch order. For example, left eye with
     * the first two conditions checked gives "左眼： 先天性白内障 视网膜母细胞瘤术后".
     */
    public String getRes() {
        res  =  double_eye +left_eye  +right_eye +
                xtxbnz + swmmxblsh + ywssh + xtxqgysh + xsjzsh;
        return res;
    }
}
