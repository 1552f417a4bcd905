/*
 * Shows a full-screen splash image chosen by screen orientation and by CPU model, then shows a
 * non-cancellable notice whose confirm button closes the activity. Portrait screens get an image
 * capped to the screen width, picked from two resources by the reported CPU name. Landscape
 * screens always get the landscape image.
 */
package obtatia.cn.eyetest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;
import android.widget.ImageView;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.DeviceUtil;

/**
 * <p>ServiceWelcomeActivity</p>
 * <p>Package obtatia.cn.eyetest.activity</p>
 * 这是Pad端的默认打开的欢迎界面，有一跳出对话框
 */

public class ServiceWelcomeActivity extends BasisActivity {


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initView() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_servicewelcome);

        int width;
        int height;

        ImageView layout = (ImageView) findViewById(R.id.splash_bg);

        int ori = getResources().getConfiguration().orientation;

        if (ori == Configuration.ORIENTATION_PORTRAIT) {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            width = dm.widthPixels;
            height = dm.heightPixels;
            Log.d("SCREEN", "Width: " + width + " Height: " + height);

            // The height cap scales with screen width. A 1080 px wide portrait screen allows up to
            // 3780 px of height (1080 × 3.5).
            layout.setMaxHeight((int) (width * 3.5));
            layout.setMaxWidth(width);

            String cpuModel = DeviceUtil.GetCPUName();
            Log.d("mDEBUG", "Phone CPU:" + cpuModel);
            String linuxCpu = DeviceUtil.getPrivateCPUModle();
            Log.d("mDEBUG", "Sreen CPU:" + linuxCpu);

            // " sun8i" must match exactly, leading space included, while the other three models
            // only need to appear somewhere in the name. A null CPU name always falls through to
            // splash_gb.
            if ((cpuModel != null && cpuModel.equals(" sun8i"))
                    || (cpuModel != null && cpuModel.indexOf("RK3288") != -1)
                    || (cpuModel != null && cpuModel.indexOf("Generic DT") != -1)
                    || (cpuModel != null && cpuModel.indexOf("rk3368") != -1)) {
                layout.setImageResource(R.mipmap.splash);
            } else {
                layout.setImageResource(R.mipmap.splash_gb);
            }
        } else {
            DisplayMetrics dm = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(dm);

            width = dm.widthPixels;
            Log.d("SCREEN", "PAD Width : " + width);

            // In landscape the cap is five times the width, so a 1920 px wide screen allows up to
            // 9600 px of height.
            layout.setMaxHeight((int) (width * 5));
            layout.setMaxWidth(width);
            layout.setImageResource(R.mipmap.splash_landscape);
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("此版本仅适用手机端安装。").setIcon(R.drawable.dialog_info);

        //添加确定按钮
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface arg0, int arg1) {
                finish();
            }
        });

        //添加取消
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
            }
        });

        // Back presses and touches outside do not close the dialog, so the confirm button is the
        // only way to dismiss it, and that finishes the activity.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();

    }

    @Override
    protected void initData() {

    }

}
