/*
 * Converts dp and sp sizes to pixels using the device-wide system display metrics, not any
 * activity's; sp conversion also applies the user's font scale.
 */
package obtatia.cn.eyetest.utils;

import android.content.res.Resources;
import android.util.TypedValue;

public class DimenUtils {
    private static final Resources sResource = Resources.getSystem();

    public static float dp2px(float dp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,dp,sResource.getDisplayMetrics());
    }

    public static int dp2pxInt(float dp){
        // The cast truncates, so 3 dp at density 1.5 gives 4.5 and returns 4.
        return (int)dp2px(dp);
    }

    public static float sp2px(float sp){
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,sp,sResource.getDisplayMetrics());
    }

    public static int sp2pxInt(float sp ){
        return (int)sp2px(sp);
    }
}
