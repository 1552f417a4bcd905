package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.DeviceUtil;

/**
 * 启动页: the launcher. It measures the screen once for the eye chart (EView and ServiceActivity2
 * read ScreenSize and the device brand and model), then opens the pad's eye chart on a pad and
 * the log-in screen on a phone, and closes.
 */
public class SplashActivity extends BasisActivity {

    /**
     * The screen's diagonal in inches, from the display's pixel size and its x and y densities.
     * The chart code compares it with exact values of known devices, so it is computed the same
     * way on every start.
     */
    public static double ScreenSize;

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static String getSystemModel() {
        return Build.MODEL;
    }

    @Override
    protected void initData() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        double x = Math.pow(dm.widthPixels / dm.xdpi, 2);
        double y = Math.pow(dm.heightPixels / dm.ydpi, 2);
        ScreenSize = Math.sqrt(x + y);
        Log.d("SCREEN", "ScreenSize: " + ScreenSize + " Brand: " + getDeviceBrand() + " Model: " + getSystemModel());
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_splash);
        // A pad shows the eye chart that the phone drives; a phone starts with the log-in.
        if (DeviceUtil.isPad(this)) {
            startActivity(new Intent(this, ServiceActivity2.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        finish();
    }
}
