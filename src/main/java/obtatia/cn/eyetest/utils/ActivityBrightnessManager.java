/*
 * Reads and writes the brightness override of one Activity's window while leaving the system-wide
 * setting alone; values run from 0 to 1, and a negative value hands control back to the system.
 */
package obtatia.cn.eyetest.utils;

import android.app.Activity;
import android.view.Window;
import android.view.WindowManager;

public class ActivityBrightnessManager {
    /*
    * 设置当前Activity的亮度
    * screenBrightness 亮度
    * activity 当前Activity
    * */
    public static void setActivityBrightness(float screenBrightness, Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = screenBrightness;
        // Assigning the field alone changes nothing on screen; setAttributes applies the edited
        // params to the window.
        window.setAttributes(layoutParams);
    }

    public static float getActivityBrightness(Activity activity) {
        Window window = activity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // Negative, the default, until an override has been set.
        return layoutParams.screenBrightness;
    }

}
