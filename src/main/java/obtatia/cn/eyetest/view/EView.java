/*
 * Sizes and shows one vision-test symbol (an E, a C or one of four pictures) as the top compound
 * drawable of a text view. A constructor reads the MMKV keys "SreanModel" and "PADVisionType".
 * Together with brand, screen-size and CPU-name checks from SplashActivity and DeviceUtil, these
 * fill the static scale table with 14 ascending millimetre sizes. Each constructor then calls
 * setESize with the largest index. setESize turns scale[level] into pixels using the display's dpi
 * and a device-dependent factor, keeps the result in EviewRectSize and attaches a square drawable
 * of that size. For the picture set the drawable depends on direction; for E and C, onDraw rotates
 * the canvas by direction instead. scale is static, so every constructor rewrites one table shared
 * by all instances and by getEMMSize.
 */
package obtatia.cn.eyetest.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v7.widget.AppCompatDrawableManager;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;

import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.activity.SplashActivity;
import obtatia.cn.eyetest.utils.DeviceUtil;
import obtatia.cn.eyetest.utils.LogUtil;

/**
 * The symbol is a top compound drawable, not text, so any text set on the view is laid out beneath
 * it.
 */
public class EView extends AppCompatTextView {
    /**
     * Working size table in millimetres, indexed by level from 0 (smallest) to 13 (largest). Every
     * constructor path overwrites all 14 entries, so these initial values are only seen by
     * getEMMSize before any EView exists.
     */
    private static double[] scale = {3.64, 4.59, 5.78, 7.27, 9.16, 11.53, 14.51, 18.27, 23.0, 28.95, 36.45, 45.88, 57.76, 72.72};
    /**
     * Source table copied into scale, with or without a device factor, when SreanModel is 2; like
     * all the tables here it holds 14 ascending values.
     */
    private static double[] scale2_5Mete = {1.95, 2.5, 3.2, 3.9, 4.59, 5.78, 7.27, 9.16, 11.53, 14.51, 18.27, 23.0, 28.95, 36.45};
    private static double[] scale5Mete = {3.95, 4.89, 5.78, 7.5, 9.16, 11.53, 14.51, 18.27, 23.0, 28.95, 36.45, 45.88, 57.76, 72.72};
    /**
     * Picture-set sources for the "5Mete" and "3Mete" modes; constructors always divide these by
     * 1.58 or 1.48 before using them.
     */
    private static double[] Child_scale5Mete = {14.53, 15.51, 18.57, 23.5, 24.95, 26.05, 29.76, 41.45, 48.9, 52.28, 68.05, 93.52, 115.35, 146.05};

    private static double[] Child_scale3Mete = {10.5, 12.5, 14.65, 15.51, 18.57, 23.5, 24.95, 26.05, 29.76, 41.45, 48.9, 49.28, 72.45, 93.52};

    private static double[] scale3Mete = {2.5, 3.15, 3.95, 4.89, 5.78, 7.5, 9.16, 11.53, 14.51, 18.27, 23.0, 28.95, 36.45, 45.88};


    /**
     * Multiplier applied to each scale entry in setESize; at 1.0 it leaves the millimetre value
     * unchanged.
     */
    private final double DEFAULT_MM = 1.0;
    /**
     * Quarter-turn index set through setDirection. It picks the picture in setESize for type 3 and
     * the canvas rotation in onDraw for types 0 and 1.
     */
    private int direction = 0;
    /**
     * Starts at the last index (13) and is reset to the same value when a constructor calls
     * setESize.
     */
    private int level = scale.length - 1;
    /**
     * Pixel edge of the square drawable from the latest setESize call.
     */
    private int EviewRectSize = 0;


    /**
     * Chooses the size table in three steps: SreanModel (2, 3, else), then PADVisionType (1 for C,
     * 3 for pictures, anything else for E), then device checks. Branch order matters, because a
     * device matching several checks takes the first one reached.
     */
    public EView(Context context) {
        super(context);

        // Both keys default to 0, so an empty MMKV store leads to the E symbol in the final else
        // branch of the SreanModel chain.
        int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
        int SreanTypeInt = MMKV.defaultMMKV().getInt("SreanModel", 0);
        Log.d("MEVIEW", " SreanTypeInt: " + SreanTypeInt);

        if (SreanTypeInt == 2) {
            // The brand-and-exact-screen-size test is repeated in many branches below. Because the
            // screen size is compared with ==, only that precise double value matches.
            if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                if (PADVisionType == 1) {
                    Log.d("NVIEW", "新联想 2.5米C视标 尺寸");
                    for (int i = 0; i < 14; i++) {
                        // Worked example for the largest index: 36.45 × 1.1286 × 2.11 ≈ 86.80 mm.
                        scale[i] = scale2_5Mete[i] * 1.1286 * 2.11;
                    }
                } else {
                    Log.d("NVIEW", "新联想 2.5米E视标 尺寸");
                    for (int i = 0; i < 14; i++) {
                        scale[i] = scale2_5Mete[i] * 2.11;
                    }
                }
            } else {
                // With no device match, C sizes are the source table × 1.1286 and E sizes are a
                // plain copy; for example, index 13 gives 41.14 mm for C and 36.45 mm for E.
                if (PADVisionType == 1) {
                    for (int i = 0; i < 14; i++) {
                        scale[i] = scale2_5Mete[i] * 1.1286;
                    }
                } else {
                    for (int i = 0; i < 14; i++) {
                        scale[i] = scale2_5Mete[i];
                    }
                }
            }
        } else {
            Log.d("MEVIEW", " SreanTypeInt == 5");
            // The CPU name is read once and reused by every per-index check in the loops below.
            String CPUName = DeviceUtil.GetCPUName();
            if (SreanTypeInt == 3) {
                Log.d("MEVIEW", " SreanTypeInt == 3 米");
                // Picture set in this mode: one brand check scales the whole table by 1.3;
                // otherwise each index goes through the CPU-group test below.
                if (PADVisionType == 3) {
                    if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                        Log.d("NVIEW", "新联想 3米儿童视标 尺寸");
                        for (int i = 0; i < 14; i++) {
                            scale[i] = Child_scale3Mete[i] * 1.3;
                        }
                    } else {
                        for (int i = 0; i < 14; i++) {
                            Log.d("NVIEW", "3米 儿童视标 Child_scale3Mete[" + i + " ]= " + Child_scale3Mete[i]);
                            // The test is true when the CPU name equals DeviceUtil's private model
                            // or contains one of the three listed substrings. The "Generic DT"
                            // case counts only when the screen size differs from the one excluded
                            // value. The system model must also lack the brand string.
                            if (((CPUName != null && CPUName.equals(DeviceUtil.getPrivateCPUModle()))
                                    || (CPUName != null && CPUName.indexOf("RK3288") != -1)
                                    || (CPUName != null && (CPUName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                                    || (CPUName != null && CPUName.indexOf("rk3368") != -1))
                                    && SplashActivity.getSystemModel().toString().indexOf("Lenovo") == -1) {
                                Log.d("XNVIEW", "*1.35==21寸是可以的");
                                // Example for index 13: 93.52 / 1.58 ≈ 59.19 mm. The final else
                                // branch yields the same value.
                                scale[i] = (Child_scale3Mete[i] / 1.58);
                            } else if ((SplashActivity.getDeviceBrand().indexOf("Allwinner") != -1 && SplashActivity.ScreenSize == 9.884973139481488) ||
                                    ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396)) {
                                Log.d("NVIEW", "示例品牌 -- 3米 尺寸 儿童 视标");
                                // The second device in the pair gets an extra × 0.72 on top of the
                                // shared 0.5935 factor; for index 13: 59.19 × 0.5935 × 0.72 ≈
                                // 25.29 mm.
                                if ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396) {

                                    scale[i] = ((Child_scale3Mete[i] / 1.58)) * (double) 0.5935 * 0.72;
                                } else {
                                    scale[i] = ((Child_scale3Mete[i] / 1.58)) * (double) 0.5935;
                                }
                            } else {
                                scale[i] = (Child_scale3Mete[i] / 1.58);

                            }
                            Log.d("XMVIEW", "3米 儿童视标 Child_scale3Mete[" + i + " ]= " + scale[i]);
                        }
                    }
                } else {
                    // C symbol in this mode. The brand match uses × 1.1286 × 3.35, for example
                    // 45.88 → ≈ 173.46 mm. Other devices go through the per-index device-pair
                    // test.
                    if (PADVisionType == 1) {
                        if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                            Log.d("NVIEW", "新联想 3米C视标 尺寸");
                            for (int i = 0; i < 14; i++) {
                                scale[i] = scale3Mete[i] * 1.1286 * 3.35;

                            }
                        } else {
                            for (int i = 0; i < 14; i++) {
                                if ((SplashActivity.getDeviceBrand().indexOf("Allwinner") != -1 && SplashActivity.ScreenSize == 9.884973139481488) ||
                                        ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396)) {
                                    Log.d("NVIEW", "示例品牌 -- 3米 尺寸 C视标");
                                    if ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396) {
                                        // In this branch the C table is multiplied by 1.1286
                                        // before the shared 0.5935 factor.
                                        scale[i] = (scale3Mete[i] * 1.1286) * (double) 0.5935 * 0.72;
                                    } else {
                                        scale[i] = (scale3Mete[i] * 1.1286) * (double) 0.5935;
                                    }
                                } else {
                                    scale[i] = scale3Mete[i] * 1.1286;
                                }
                            }
                        }
                    } else {
                        // E symbol in this mode. The brand match uses × 2.11 (45.88 → ≈ 96.81 mm);
                        // otherwise the per-index device-pair test decides.
                        if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                            Log.d("NVIEW", "新联想 3米E视标 尺寸");
                            for (int i = 0; i < 14; i++) {
                                scale[i] = scale3Mete[i] * 2.11;
                            }
                        } else {
                            for (int i = 0; i < 14; i++) {
                                if ((SplashActivity.getDeviceBrand().indexOf("Allwinner") != -1 && SplashActivity.ScreenSize == 9.884973139481488) ||
                                        ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396)) {
                                    Log.d("NVIEW", "示例品牌 -- 3米 尺寸 E视标");
                                    if ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396) {
                                        // For E the source is divided by 1.1286, where C
                                        // multiplies by it; for index 13: 45.88 / 1.1286 × 0.5935
                                        // × 0.72 ≈ 17.37 mm.
                                        scale[i] = ((scale3Mete[i] / 1.1286)) * (double) 0.5935 * 0.72;
                                    } else {
                                        scale[i] = ((scale3Mete[i] / 1.1286)) * (double) 0.5935;
                                    }
                                } else {
                                    // No device match: the table is copied unchanged.
                                    scale[i] = (scale3Mete[i]);
                                }
                            }
                        }
                    }
                }
            } else {
                Log.d("MEVIEW", " SreanTypeInt == 5");
                // Reached for any SreanModel other than 2 or 3, including the default 0.
                if (PADVisionType == 3) {//儿童
                    Log.d("NVIEW", "5米 儿童视标 尺寸");
                    for (int i = 0; i < 14; i++) {
                        // This logs scale[i] before the assignment below, so it shows the value
                        // left by the previous table, not the new one.
                        Log.d("NVIEW", "儿童视标 scale5Mete[" + i + " ]= " + scale[i]);
                        // && binds tighter than ||, so the unparenthesised "Generic DT" clause
                        // groups the same way as in the 3 m loop above.
                        if (((CPUName != null && CPUName.equals(DeviceUtil.getPrivateCPUModle()))
                                || (CPUName != null && CPUName.indexOf("RK3288") != -1)
                                || (CPUName != null && CPUName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926
                                || (CPUName != null && CPUName.indexOf("rk3368") != -1))
                                && SplashActivity.getSystemModel().toString().indexOf("Lenovo") == -1) {
                            Log.d("XNVIEW", "*1.35==21寸是可以的");
                            scale[i] = Child_scale5Mete[i] / 1.58;
                        } else if ((SplashActivity.getDeviceBrand().indexOf("Allwinner") != -1 && SplashActivity.ScreenSize == 9.884973139481488) ||
                                ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396)) {
                            Log.d("NVIEW", "示例品牌 -- 5米 尺寸 儿童 视标");
                            if ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396) {

                                scale[i] = ((Child_scale5Mete[i] / 1.58)) * (double) 0.5935 * 0.72;
                            } else {
                                scale[i] = ((Child_scale5Mete[i] / 1.58)) * (double) 0.5935;
                            }
                        } else if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                            Log.d("NVIEW", "新联想10寸PAD   C视标 参数");
                            scale[i] = ((Child_scale5Mete[i] / 1.58)) * 2.11;
                        } else {
                            scale[i] = Child_scale5Mete[i] / 1.58;
                        }
                        Log.d("XMVIEW", "儿童视标尺寸 scale[" + i + " ]= " + scale[i]);
                    }
                } else {
                    Log.d("NVIEW", "5米 C视标和E视标 尺寸");
                    // E and C in this mode: the device pair uses fixed factors 0.67 (C) or 0.59
                    // (E), and the second device adds × 0.72.
                    if ((SplashActivity.getDeviceBrand().indexOf("Allwinner") != -1 && SplashActivity.ScreenSize == 9.884973139481488) ||
                            ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396)) {
                        Log.d("NVIEW", "示例品牌 -- 5米 尺寸 C视标和E视标");
                        if ((SplashActivity.getDeviceBrand().indexOf("rockchip") != -1) && SplashActivity.ScreenSize == 6.800000022439396) {
                            if (PADVisionType == 1) {
                                for (int i = 0; i < 14; i++) {
                                    // Example for index 13: 72.72 × 0.67 × 0.72 ≈ 35.08 mm.
                                    scale[i] = scale5Mete[i] * 0.67 * 0.72;
                                }
                            } else {
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i] * 0.59 * 0.72;
                                }
                            }
                        } else {
                            if (PADVisionType == 1) {
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i] * 0.67;
                                }
                            } else {
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i] * 0.59;
                                }
                            }
                        }
                    } else {
                        // With no device-pair match, C is × 1.1286 and the brand match adds × 2.11
                        // for C or applies × 2.11 alone for E.
                        if (PADVisionType == 1) {
                            Log.d("NVIEW", "普通10寸PAD  -- C视标");
                            if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                                Log.d("NVIEW", "新联想10寸PAD   C视标 参数");
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i] * 1.1286 * 2.11;
                                }
                            } else {
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i] * 1.1286;
                                }
                            }
                        } else {
                            Log.d("NVIEW", "普通10寸PAD  -- E视标");
                            if (SplashActivity.getDeviceBrand() != null && SplashActivity.getDeviceBrand().indexOf("Lenovo") != -1 && SplashActivity.ScreenSize == 9.940714941187137) {
                                Log.d("NVIEW", "新联想10寸PAD  E视标 参数");
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i] * 2.11;
                                }
                            } else {
                                for (int i = 0; i < 14; i++) {
                                    scale[i] = scale5Mete[i];
                                }
                            }
                        }
                    }
                }
            }
        }
        // Sizing to the largest index also builds the first drawable; direction is still 0 at this
        // point.
        setESize(scale.length - 1);
        // Centres the compound drawable and any text horizontally within the view.
        setGravity(Gravity.CENTER);

    }

    /**
     * Layout-inflation constructor with fewer device checks. Modes 2 and 3 copy their tables
     * unchanged for every symbol type, including the picture set. It does not set gravity.
     */
    public EView(Context context, AttributeSet attrs) {
        super(context, attrs);
        int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
        int SreanTypeInt = MMKV.defaultMMKV().getInt("SreanModel", 0);
        Log.d("MEVIEW", " SreanTypeInt: " + SreanTypeInt);

        if (SreanTypeInt == 2) {
            for (int i = 0; i < 14; i++) {
                scale[i] = scale2_5Mete[i];
            }
        } else if (SreanTypeInt == 3) {
            Log.d("MEVIEW", " SreanTypeInt == 3");
            for (int i = 0; i < 14; i++) {
                scale[i] = scale3Mete[i];
            }
        } else {
            String CPUName = DeviceUtil.GetCPUName();
            // Picture set in the default mode: both branches give Child_scale5Mete[i] / 1.48, for
            // example 146.05 / 1.48 ≈ 98.68 mm for index 13.
            if (PADVisionType == 3) {
                for (int i = 0; i < 14; i++) {
                    Log.d("NVIEW", "儿童视标 scale5Mete[" + i + " ]= " + scale[i]);
                    if (((CPUName != null && CPUName.equals(DeviceUtil.getPrivateCPUModle()))
                            || (CPUName != null && (CPUName.indexOf("RK3288") != -1))
                            || (CPUName != null && (CPUName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                            || (CPUName != null && (CPUName.indexOf("rk3368") != -1)))
                            && SplashActivity.getSystemModel().toString().indexOf("Lenovo") == -1) {
                        Log.d("XNVIEW", "*1.35==21寸是可以的");
                        scale[i] = (Child_scale5Mete[i] / 1.48);

                    } else {
                        scale[i] = (Child_scale5Mete[i] / 1.48);
                    }

                    Log.d("XMVIEW", "儿童视标 scale[" + i + " ]= " + scale[i]);
                }
            } else {
                // Any other type copies scale5Mete unchanged, so index 13 is 72.72 mm.
                Log.d("MEVIEW", " SreanTypeInt == 5");
                for (int i = 0; i < 14; i++) {
                    scale[i] = scale5Mete[i];
                }
            }
        }
        setESize(scale.length - 1);
    }

    /**
     * Stores the quarter-turn but neither rebuilds the drawable nor invalidates the view. A
     * picture change shows only after the next setESize call, and a rotation only on the next
     * draw. A negative dir gives a negative remainder, for example -1 % 4 == -1, which matches
     * none of the picture choices.
     */
    public void setDirection(int dir) {
        Log.d("DEBUG", "setDirection INC: " + dir);
        direction = dir % 4;

        Log.d("MVIEW", "setDirection INC: " + direction);
    }

    public int getDirection() {
        return direction;
    }

    /**
     * Device model string, used below to match one model substring.
     */
    public static String getSystemModel() {
        return Build.MODEL;
    }

    /**
     * Converts scale[level] millimetres to a pixel edge and rebuilds the symbol drawable for the
     * current PADVisionType and direction. Calling it is how a caller changes size or picture
     * after setDirection.
     */
    public void setESize(int level) {
        // Indices outside 0–13 are ignored, so level, the size and the drawable all stay as they
        // were.
        if (level >= scale.length || level < 0)
            return;

        this.level = level;
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();

        String CPUName = DeviceUtil.GetCPUName();  //获取主板CPU型号

        int finalSize = 0;
        Log.e("ccccccc", "metrics.ydpi" + metrics.ydpi);
        Log.e("ccccccc", "metrics.xdpi" + metrics.xdpi);
        Log.e("ccccccc", "metrics.widthPixels" + metrics.widthPixels);
        Log.e("ccccccc", "metrics.heightPixels" + metrics.heightPixels);
        Log.e("ccccccc", "metrics.density" + metrics.density);
        Log.e("ccccccc", "metrics.scaledDensity" + metrics.scaledDensity);
        // A null CPU name is replaced by a fixed non-null name, so the indexOf calls below have a
        // string to run on.
        if (CPUName == null) {
            Log.e("mDEBUG", "CPUName is null !");
            CPUName = "Andy";
        }
        // True only for devices outside the CPU group used by the constructors' 1.58 branches.
        // That group is the private model (matched here by containment), three substrings, and
        // "Generic DT" except at the one screen size.
        if (CPUName.indexOf(DeviceUtil.getPrivateCPUModle()) == -1
                && (CPUName == null || CPUName.indexOf("RK3288") == -1)
                && (CPUName == null || CPUName.indexOf("Generic DT") == -1 || SplashActivity.ScreenSize == 6.776614243175926)
                && (CPUName == null || CPUName.indexOf("rk3368") == -1)) {
            // A manufacturer match on API levels above 27 picks its factor by CPU substring: 0.95,
            // 0.7069, or 0.48 for any other CPU.
            if (android.os.Build.MANUFACTURER != null && android.os.Build.MANUFACTURER.equals("LENOVO") && android.os.Build.VERSION.SDK_INT > 27) {

                if (android.os.Build.MANUFACTURER != null && android.os.Build.MANUFACTURER.equals("LENOVO") && CPUName != null && CPUName.indexOf("MT8161A") != -1) {
                    double mSize = scale[level] * DEFAULT_MM;
                    // 0.03937007859349251：毫米换算为英寸
                    finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.95);
                    Log.d("mDEBUG", "222222222222=" + finalSize);

                } else   if (android.os.Build.MANUFACTURER != null && android.os.Build.MANUFACTURER.equals("LENOVO") && CPUName != null && CPUName.indexOf("SDA450") != -1) {
                    double mSize = scale[level] * DEFAULT_MM;
                    finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.7069);
                    Log.d("mDEBUG", "11111111111111111111111=" + finalSize);
                } else {
                    double mSize = scale[level] * DEFAULT_MM;
                    // Example: 23.0 mm at xdpi 160 gives 23 × 160 × 0.03937 × 0.48 ≈ 69.54,
                    // truncated to 69 px.
                    finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.48);
                    Log.d("mDEBUG", "333333333333333=" + finalSize);
                }
            } else if ((getSystemModel().toString().indexOf("A10H(M3T3)") != -1)) {
                double mSize = scale[level] * DEFAULT_MM;
                finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.93);
                Log.e("mDEBUG", "33333");
            } else if (CPUName != null && (CPUName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.776614243175926) {
                double mSize = scale[level] * DEFAULT_MM;
                finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.445);
                Log.e("mDEBUG", "55555");
            } else if (CPUName != null && (CPUName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                Log.d("mDEBUG", "This Here 2!");
                double mSize = scale[level] * DEFAULT_MM;
                finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.445);
            } else {
                Log.d("MVIEW", "This Here Next!");
                // Default factor 1.064: 23.0 mm at xdpi 160 gives ≈ 154.15, truncated to 154 px.
                double mSize = scale[level] * DEFAULT_MM;
                finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 1.064);
                // On a manufacturer match the 1.064 result is replaced with a 0.945 one, for
                // example 23.0 mm at xdpi 160 → 136 px.
                if (android.os.Build.MANUFACTURER != null && android.os.Build.MANUFACTURER.equals("LENOVO")) {
                    Log.d("MVIEW", "This Here LENOVO! ====" + scale[level] * DEFAULT_MM);
                    double mSize2 = scale[level] * DEFAULT_MM;
                    finalSize = (int) (mSize2 * metrics.xdpi * 0.03937007859349251 * 0.945);
                    Log.d("MVIEW", "This Here LENOVO!==========0000===" + finalSize);
                    Log.e("mDEBUG", "66666");
                }
                Log.d("MVIEW", "This Here LENOVO!==========11111111" + finalSize);

            }
        } else {
            // Devices inside the CPU group: one exact screen size uses 0.445.
            if (CPUName != null && (CPUName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                Log.d("mDEBUG", "This Here!");
                double mSize = scale[level] * DEFAULT_MM;
                finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.445);
            } else if (CPUName.indexOf("Generic DT") == -1 || Build.VERSION.SDK_INT <= 21) {
                double mSize = scale[level] * DEFAULT_MM;
                finalSize = (int) (mSize * metrics.xdpi * 0.03937007859349251 * 0.575);
                Log.e("mDEBUG", "11111");
            } else {
                double mSize = scale[level] * DEFAULT_MM;
                // Only this branch measures with ydpi, and it applies an extra 0.565; for example,
                // 23.0 mm at ydpi 160 → ≈ 47.07, so 47 px.
                finalSize = (int) (mSize * metrics.ydpi * 0.03937007859349251 * 0.575 * 0.565);
            }
        }

        // This is the truncated pixel edge; callers read it through getEviewRectSize.
        EviewRectSize = finalSize;

        Log.d("MVIEW", "Build.VERSION.SDK_INT: " + Build.VERSION.SDK_INT + " Build.VERSION_CODES.LOLLIPOP 21");
        // From API 27 up the symbol is chosen by the CPU checks below; lower levels use the
        // manufacturer/CPU check in the else branch.
        if (Build.VERSION.SDK_INT >= 27) {
            String CPUName0 = DeviceUtil.GetCPUName();  //获取主板CPU型号
            String manufacturer = Build.MANUFACTURER;  //获取生产厂商信息
            if (CPUName0 == null) {
                Log.e("mDEBUG", "CPUName is null !");
                CPUName0 = "Andy";
            }
            // Here the private model is compared with equals, while the sizing test above used
            // containment. A CPU name that only contains it can therefore take different branches
            // in the two tests.
            if (!CPUName0.equals(DeviceUtil.getPrivateCPUModle())
                    && (CPUName0 == null || CPUName0.indexOf("RK3288") == -1)
                    && (CPUName0 == null || CPUName0.indexOf("Generic DT") == -1 || SplashActivity.ScreenSize == 6.776614243175926)
                    && (CPUName0 == null || CPUName0.indexOf("rk3368") == -1)) {
                // Loads drawables through AppCompatDrawableManager, where the sibling branch uses
                // Context.getDrawable; both pick the same resources.
                if (manufacturer != null && manufacturer.equals("LENOVO") && CPUName0 != null && CPUName0.indexOf("MT8161A") != -1) {
                    Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_e);
                    int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
                    // Picture set: direction 0–3 maps to apple9, cup3, durk5 and flower7. Any
                    // other direction keeps the E drawable loaded first.
                    if (PADVisionType == 3) {//儿童
                        if (level == 14) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                        } else {
                            if (direction == 0) {
                                drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                            } else if (direction == 1) {
                                drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_cup3);
                            } else if (direction == 2) {
                                drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_durk5);
                            } else if (direction == 3) {
                                drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_flower7);
                            }
                        }
                    } else if (PADVisionType == 1) {
                        drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_c);
                    } else {
                        drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_e);
                    }
                    Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565);
                    Canvas cs = new Canvas(bitmap);
                    // setCompoundDrawables uses the drawable's own bounds, so this finalSize
                    // square is the size shown on screen.
                    drawable.setBounds(0, 0, finalSize, finalSize);
                    drawable.draw(cs);
                    setCompoundDrawables(null, drawable, null, null);
                } else {
                    Log.d("MVIEW", "Drawable Bitmap 1: " + Build.VERSION.SDK_INT);
                    Drawable drawable = getContext().getDrawable(R.drawable.ic_img_e);
                    int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
                    if (PADVisionType == 3) {
                        if (level == 14) {
                            drawable = getContext().getDrawable(R.drawable.ic_img_apple9);
                        } else {
                            if (direction == 0) {
                                drawable = getContext().getDrawable(R.drawable.ic_img_apple9);
                            } else if (direction == 1) {
                                drawable = getContext().getDrawable(R.drawable.ic_img_cup3);
                            } else if (direction == 2) {
                                drawable = getContext().getDrawable(R.drawable.ic_img_durk5);
                            } else if (direction == 3) {
                                drawable = getContext().getDrawable(R.drawable.ic_img_flower7);
                            }
                        }
                    } else if (PADVisionType == 1) {
                        drawable = getContext().getDrawable(R.drawable.ic_img_c);
                    } else {
                        drawable = getContext().getDrawable(R.drawable.ic_img_e);
                    }

                    Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565);
                    Canvas cs = new Canvas(bitmap);
                    drawable.setBounds(0, 0, finalSize, finalSize);
                    drawable.draw(cs);
                    setCompoundDrawables(null, drawable, null, null);
                }
            } else if (CPUName0 != null && (CPUName0.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                Log.d("mDEBUG", "This Here 3!");
                Log.d("MVIEW", "Drawable Bitmap 1: " + Build.VERSION.SDK_INT);
                Drawable drawable = getContext().getDrawable(R.drawable.ic_img_e);
                int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
                if (PADVisionType == 3) {//儿童
                    if (direction == 0) {
                        drawable = getContext().getDrawable(R.drawable.ic_img_apple9);
                    } else if (direction == 1) {
                        drawable = getContext().getDrawable(R.drawable.ic_img_cup3);
                    } else if (direction == 2) {
                        drawable = getContext().getDrawable(R.drawable.ic_img_durk5);
                    } else if (direction == 3) {
                        drawable = getContext().getDrawable(R.drawable.ic_img_flower7);
                    }
                } else if (PADVisionType == 1) {//C视标
                    drawable = getContext().getDrawable(R.drawable.ic_img_c);
                } else {
                    drawable = getContext().getDrawable(R.drawable.ic_img_e);
                }

                Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565);
                Canvas cs = new Canvas(bitmap);
                drawable.setBounds(0, 0, finalSize, finalSize);
                drawable.draw(cs);
                setCompoundDrawables(null, drawable, null, null);
            } else {
                Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_e);
                int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
                if (PADVisionType == 3) {//儿童
                    if (level == 14) {
                        drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                    } else {
                        if (direction == 0) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                        } else if (direction == 1) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_cup3);
                        } else if (direction == 2) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_durk5);
                        } else if (direction == 3) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_flower7);
                        }
                    }
                } else if (PADVisionType == 1) {
                    drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_c);
                } else {
                    drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_e);
                }
                Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565);
                Canvas cs = new Canvas(bitmap);
                drawable.setBounds(0, 0, finalSize, finalSize);
                drawable.draw(cs);
                setCompoundDrawables(null, drawable, null, null);
            }
        } else {
            // Below API 27, a manufacturer match whose CPU name contains the tested substring uses
            // ic_img_ex as its E symbol; every other device uses ic_img_e.
            final String CPUName0 = DeviceUtil.GetCPUName();  //获取主板CPU型号
            String manufacturer = Build.MANUFACTURER;  //获取生产厂商信息
            Log.d("MVIEW", "Drawable Bitmap 2 CPU : " + CPUName0);
            if ((manufacturer != null && manufacturer.equals("LENOVO")) && CPUName0 != null && CPUName0.indexOf("MT8165") != -1) {
                Log.d("MVIEW", "Drawable Bitmap 2Next");
                Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_ex);
                Log.d("MVIEW", "儿童视标类型：" + direction);
                int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
                if (PADVisionType == 3) {//儿童
                    if (level == 14) {
                        drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                    } else {
                        if (direction == 0) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                        } else if (direction == 1) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_cup3);
                        } else if (direction == 2) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_durk5);
                        } else if (direction == 3) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_flower7);
                        }
                    }
                } else if (PADVisionType == 1) {
                    drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_c);
                } else {
                    drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_ex);
                }

                Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565);
                Canvas cs = new Canvas(bitmap);
                drawable.setBounds(0, 0, finalSize, finalSize);
                drawable.draw(cs);
                setCompoundDrawables(null, drawable, null, null);
            } else {
                Log.d("MVIEW", "Drawable Bitmap 2");
                Drawable drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_e);
                int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
                if (PADVisionType == 3) {//儿童
                    if (level == 14) {
                        drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                    } else {
                        if (direction == 0) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_apple9);
                        } else if (direction == 1) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_cup3);
                        } else if (direction == 2) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_durk5);
                        } else if (direction == 3) {
                            drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_flower7);
                        }
                    }
                } else if (PADVisionType == 1) {
                    drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_c);
                } else {
                    drawable = AppCompatDrawableManager.get().getDrawable(getContext(), R.drawable.ic_img_e);
                }

                Bitmap bitmap = Bitmap.createBitmap(finalSize, finalSize, Bitmap.Config.RGB_565);
                Canvas cs = new Canvas(bitmap);
                drawable.setBounds(0, 0, finalSize, finalSize);
                drawable.draw(cs);
                setCompoundDrawables(null, drawable, null, null);
            }
        }
    }

    /**
     * Returns the table index last accepted by setESize, not a size.
     */
    public int getESize() {
        return level;
    }

    /**
     * Static read of the shared table, so it reflects whichever constructor ran last. An index
     * outside 0–13 throws ArrayIndexOutOfBoundsException.
     */
    public static double getEMMSize(int level) {
        return scale[level];
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Only E and C (types 0 and 1) rotate; the picture set shows direction by swapping the
        // drawable instead.
        int PADVisionType = MMKV.defaultMMKV().getInt("PADVisionType", 0);
        if (PADVisionType == 0 || PADVisionType == 1) {
            // The canvas turns 90° per step about the view's centre, computed with integer
            // division; direction 1 turns the symbol a quarter-turn clockwise.
            canvas.rotate(90 * direction, getMeasuredWidth() / 2, getMeasuredHeight() / 2);
        }
        super.onDraw(canvas);
    }

    /**
     * Returns the pixel edge computed by the latest setESize call.
     */
    public int getEviewRectSize() {
        return EviewRectSize;
    }

    /**
     * Converts millimetres with the platform's TypedValue rule (mm × xdpi / 25.4), truncated to
     * int; for example, 10 mm at xdpi 160 → 62 px. None of setESize's device factors are applied.
     */
    public int mmToPx(float mmSize) {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        int size = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_MM, mmSize, metrics);

        int densityDpi = metrics.densityDpi;

        return size;
    }

    /**
     * Needs the view's context to be an Activity, since the cast below fails otherwise. Both
     * branches return 160 × density; for example, density 1.5 gives 240.
     */
    public float getDPI() {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm);
        //判断是否适配
        String manufacturer = Build.MANUFACTURER;
        String CPUName = DeviceUtil.GetCPUName();  //获取主板CPU型号
        // The CPU branch matches only one exact CPU name string, compared with equals; it reads
        // density from resources instead of from the window's display.
        if (manufacturer != null && manufacturer.equals("LENOVO") && CPUName.equals(" Qualcomm Technologies, Inc SDA450")) {
            DisplayMetrics metrics = this.getResources().getDisplayMetrics();
            LogUtil.e("bing", "xdpi000 " + metrics.xdpi + " level: " + level);
            return metrics.density * 160.0F;
        } else {
            DisplayMetrics dm2 = new DisplayMetrics();
            ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(dm2);
            float dpi = 160 * dm2.density;

            Log.e("------------dpi", String.valueOf(dpi));
            return dpi;
        }
    }
}
