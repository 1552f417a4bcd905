/*
 * Draws a chart of EView symbols in rows, with a text label on each side of every row, where one
 * symbol on the target row gets a requested direction and every other symbol gets a random one
 * chosen to differ from its neighbours. New charts come from two places: change() callbacks from
 * EyeSocketServerManager, which also store the distance model in MMKV, and vertical flings, which
 * step the static StartLevel through a device-specific list of levels while no socket link is
 * active. initData picks per-device width, spacing and row-count tables from the CPU name and
 * SplashActivity.ScreenSize and copies them into the working arrays, and creates the pointer
 * handler, so it must finish before the first makeView. initView inflates a layout, draws level 13
 * and starts the socket server. updateApk separately checks for a newer APK and offers it through
 * UpdateDialog.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.Random;

import obtatia.cn.eyetest.App;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.UpdateApkApi;
import obtatia.cn.eyetest.camera.PermissionUtils;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;
import obtatia.cn.eyetest.utils.ActivityBrightnessManager;
import obtatia.cn.eyetest.utils.DeviceUtil;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.NetworkUtils;
import obtatia.cn.eyetest.utils.UpdateDialog;
import obtatia.cn.eyetest.view.EView;
import obtatia.cn.eyetest.view.PointerView;

/**
 * Receives remote chart changes through ChangeCallback and swipes through OnGestureListener; the
 * static fields below outlive any one instance, which is why initData resets them.
 */
public class ServiceActivity2 extends BasisActivity implements EyeSocketServerManager.ChangeCallback, GestureDetector.OnGestureListener {

    /**
     * Request codes for the chained storage prompts: the result for code 1 triggers the request
     * with code 2 in onRequestPermissionsResult.
     */
    private static final int REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_WRITE_EXTERNAL_STORAGE = 2;

    /**
     * Vertical column that makeView empties and then fills with one horizontal row layout per
     * symbol size, with blank spacer views between rows.
     */
    private LinearLayout eviewLL;
    /**
     * Label columns on either side of the chart; makeView adds one label and usually one spacer
     * per row so each label lines up with its row, and changes their top margins per device and
     * level.
     */
    private LinearLayout eviewLevelLeftLL;
    private LinearLayout eviewLevelRightLL;

    /**
     * Shows the test distance picked from the stored SreanModel value: 2.5 m for model 2, 3 m for
     * model 3, 5 m for anything else, including the default 0.
     */
    private TextView DistanceText;

    /**
     * Swipe step index, static so it survives across instances; initData resets it to 1, matching
     * the level-13 chart drawn first, and onFling keeps it inside the device's step range.
     */
    private static int StartLevel = 1;


    private TextView tv_ip;

    private LinearLayout TabHeadLayout;

    /**
     * Direction 0-3 given to the previous distractor symbol; makeView rerolls the next symbol's
     * direction until it differs from this one.
     */
    private static int HereDriction;
    /**
     * Direction last given to a target symbol, used to keep the distractor that follows it from
     * matching it.
     */
    private static int BackDriction;
    /**
     * Set to 55 when a target is placed; the next distractor sees 55, rerolls away from
     * BackDriction and clears it to 0.
     */
    private static int ChangBit;
    /**
     * Row labels indexed directly by the row size l: l = 13 shows 0.1 and 4.0, l = 0 shows 2.0 and
     * 5.3. Each 3Meta array holds the same values as its plain twin, so the model switch in
     * makeView does not change the text.
     */
    private static final String[] leftArrays3Meta = { "2.0", "1.5","1.2", "1.0", "0.8", "0.6", "0.5", "0.4", "0.3", "0.25", "0.2", "0.15", "0.12", "0.1"};
    private static final String[] rightArrays3Meta = { "5.3", "5.2", "5.1", "5.0", "4.9", "4.8", "4.7", "4.6", "4.5", "4.4", "4.3", "4.2", "4.1", "4.0"};
    private static final String[] leftArrays = { "2.0", "1.5","1.2", "1.0", "0.8", "0.6", "0.5", "0.4", "0.3", "0.25", "0.2", "0.15", "0.12", "0.1"};
    private static final String[] rightArrays = { "5.3", "5.2", "5.1", "5.0", "4.9", "4.8", "4.7", "4.6", "4.5", "4.4", "4.3", "4.2", "4.1", "4.0"};
    /**
     * Created at the end of initData and used only to delay and collapse pointer moves in
     * MakeEViewProcessHandler.
     */
    private Handler MakeE_Viewhandler;
    private PointerView pointerView;
    /**
     * Latest pointer position in window pixels, written by MakeEViewProcessHandler and read later
     * by MakeEViewRun once the delay expires.
     */
    private static int EView_X;
    private static int EView_Y;
    private TextView tv_msg;
    private StringBuffer sb = new StringBuffer();

    /**
     * Horizontal spacing in millimetres copied into h_space by the non-hand-pad screen branches of
     * initData. Like every 14-entry table here, index 0 belongs to level 13 and index 13 to level
     * 0, since makeView reads index 13 - level.
     */
    private double h_space_Screen[] = new double[] {20, 29, 45,
            15, 21.5, 14,
            20.5, 15, 13,
            13, 11, 12, 14 , 15
    };
    /**
     * Pad spacing copied into h_space, multiplied by 1.5 on the hand-pad branches; it differs from
     * h_space_Screen only at index 2 (42 against 45) and index 9 (12 against 13).
     */
    private double h_space_Pad[] = new double[] {20, 29, 42, 15, 21.5, 14,
            20.5, 15, 13, 12, 11, 12, 14 , 15
    };

    /**
     * Row widths in millimetres for the screen branches; h_width_Pad below holds the same numbers
     * and is used, sometimes scaled by 1.5, on the pad branches.
     */
    private double h_width_Screen[] = new double[] {165, 145, 137,
            139, 140, 136,
            136.5, 133, 134,
            131, 135, 134, 136, 136
    };

    private double h_width_Pad[] = new double[] {165, 145, 137,
            139, 140, 136,
            136.5, 133, 134,
            131, 135, 134, 136, 136
    };


    /**
     * Working spacing table read by makeView; every branch of initData rewrites all 14 entries, so
     * these starting values are only seen if makeView ran without initData.
     */
    private double h_space[] = new double[] {
            20, 20, 20,
            20, 20, 20,
            20, 20, 20,
            20, 20, 20, 20 , 20
    };

    /**
     * Working row-width table; its length of 14 also bounds the level range, because makeView
     * indexes every table with h_width.length - level - 1. Every branch of initData rewrites all
     * entries.
     */
    private double h_width[] = new double[] {
            145, 145, 137,
            139, 140, 136,
            136.5, 133, 134,
            131, 135, 134, 136, 136
    };
    /**
     * Working gap below each chart row in millimetres, read at 13 - level only, so every row gap
     * in one chart has the same height; initData fills all entries with one device value (7.75,
     * 10.44, 11 or 25.44).
     */
    private double v_space[] = new double[] {
            2.4, 2.4, 2.4,
            2.4, 2.4, 2.4,
            2.4, 2.4, 2.4,
            2.4,  2.4, 2.4,  2.4, 2.4
    };

    int L4 = 170; // 各档 v_space 间距数组的基准系数
    /**
     * Base label-column gaps; the hand-pad branches of initData derive HandStr_V_space from it by
     * multiplying each entry by 0.435.
     */
    private double Str_V_space[] = new double[] {
            80, 80, 58,
            58, 35, 35,
            35, 23, 23,
            23, 23, 20, 20, 20
    };

    /**
     * Label-column gaps for the default 5 m model on hand-pad devices. The group-A hand-pad branch
     * reads it at 13 - level + i and then scales by 0.55; the other hand-pad branch reads it at 13
     * - level and scales by 0.435.
     */
    private double Str_50V_space[] = new double[] {
            65, 0, 46,
            40, 36, 32,
            25, 25, 20,
            20, 18, 18, 18, 18
    };
    /**
     * Label-column gaps for model 3 (3 m) on hand-pad devices, read at 13 - level and scaled by
     * 0.55 or 0.435 depending on the branch.
     */
    private double Str_30V_space[] = new double[] {
            60, 60, 40,
            40, 27, 27,
            27, 20, 20,
            20, 20, 16, 16, 16
    };
    /**
     * Label-column gaps for model 2 (2.5 m) on hand-pad devices, read and scaled the same way as
     * the 3 m table.
     */
    private double Str_25V_space[] = new double[] {
            60, 60, 35,
            35, 25, 25,
            25, 20, 20,
            20, 20, 16, 16, 16
    };


    private double Screen_50V_space[] = new double[] {
            26, 22, 18,
            15, 13, 11,
            7.4, 7.4, 7.4,
            6,  6,  5, 5, 5
    };
    private double Screen_30V_space[] = new double[] {
            60, 60, 40,
            40, 27, 27,
            27, 20, 20,
            20, 20, 16, 16, 16
    };
    private double Screen_25V_space[] = new double[] {
            60, 60, 35,
            35, 25, 25,
            25, 20, 20,
            20, 20, 16, 16, 16
    };


    /**
     * Label-column gaps for the default model on the hand-pad branch of group B; initData
     * overwrites it with Str_V_space × 0.435, so index 0 becomes 80 × 0.435 = 34.8 mm.
     */
    private double HandStr_V_space[] = new double[] {
            2.4, 2.4, 2.4,
            2.4, 2.4, 2.4,
            2.4, 2.4, 2.4,
            2.4,  2.4,  2.4,  2.4, 2.4
    };

    /**
     * Symbols per row, indexed by 13 - l where l is the row's size value: l = 13 gives 2 symbols,
     * l = 0 gives 8. Every entry is at least 2, which keeps the nextInt(count - 1) bound in
     * makeView positive.
     */
    private int []h_count = new int[] {
            2, 2, 2,
            3, 3, 4,
            4, 5, 6,
            7,  8,  8, 8, 8
    };
    /**
     * Row-bound values for the default pad branch, copied into view_count. For the levels the
     * fling steps reach (13, 12, 10, 7, 4, 0) the entries are all 2, which makeView turns into max
     * = 1.
     */
    private int []view_count_Pad = new int[] {
            2, 2, 3,
            2, 4, 3,
            2, 4, 3,
            2, 5, 4, 3,  2
    };

    /**
     * Row-bound values for both hand-pad branches; at index 0 it is 3, so a level-13 chart there
     * gets max = 2 and shows rows 13 and 12.
     */
    private int []view_count_HandPad = new int[] {
            3, 2, 4,
            3, 2, 5,
            4, 3, 2, 6,
            5, 4, 3,  2
    };

    /**
     * Row-bound values for the other group-A screens, copied into view_count; makeView overrides
     * the result for levels 4 to 7.
     */
    private int []view_count_Sreen = new int[] {
            8, 7, 6,
            5, 4, 3,
            4, 6, 5,
            4, 5,4,  3,  2
    };

    /**
     * Working table read once per makeView at 13 - level. Despite the inline note, it sets max,
     * the upper row bound of the loop, while h_count supplies the symbols per row. initData
     * rewrites all 14 entries.
     */
    private int []view_count = new int[] {
            1, 1, 1,
            2, 2, 3,
            3, 3, 3,
            3, 3, 3, 3 , 3
    };

    /**
     * Default-model label gaps for levels 8 and above on the group-A screens, read at 13 - level +
     * i, which equals 13 - l. The first six entries scale L4, so index 0 is 170 × 0.27 = 45.9 mm.
     */
    private double v_space2[] = new double[] {L4 * 0.27, L4 * 0.225, L4 * 0.19, L4 * 0.16, L4 * 0.14, L4 * 0.125,
            2.4, 2.4, 2.4, 2.4, 2.4, 2.4, 2.4, 2.4};
    private double v_space3[] = new double[] {0, L4 * 0.225, L4 * 0.19, L4 * 0.16, L4 * 0.135, L4 * 0.125,
            L4 * 0.1, L4 * 0.1, L4 * 0.08, L4 * 0.085, L4 * 0.065, L4 * 0.065, 2.4, 2.4};
    private double v_space4[] = new double[] {0, 0, L4 * 0.19, L4 * 0.16, L4 * 0.145, L4 * 0.115,
            L4 * 0.11, L4 * 0.09, L4 * 0.09, L4 * 0.08, L4 * 0.065, L4 * 0.065, L4 * 0.065, 2.4};
    /**
     * Default-model label gaps for levels below 8 on the group-A screens. Those charts show rows
     * 10 down to 0, so only indexes 3 to 13 are read and the leading zeros are never reached.
     */
    private double v_space5[] = new double[] {0, 0, L4 * 0.19, L4 * 0.16, L4 * 0.145, L4 * 0.115,
            L4 * 0.11, L4 * 0.09, L4 * 0.09, L4 * 0.08, L4 * 0.065, L4 * 0.065, L4 * 0.065, 2.4};

    /**
     * 3 m label gaps for levels 8 and above, read the same way as v_space2.
     */
    private double v_space2_30m[] = new double[] {L4 * 0.27, L4 * 0.225, L4 * 0.19, L4 * 0.16, L4 * 0.14, L4 * 0.125,
            2.4, 2.4, 2.4, 2.4, 2.4, 2.4, 2.4, 2.4};
    private double v_space3_30m[] = new double[] {0, L4 * 0.225, L4 * 0.19, L4 * 0.16, L4 * 0.135, L4 * 0.125,
            L4 * 0.11, L4 * 0.11, L4 * 0.09, L4 * 0.085, L4 * 0.065, L4 * 0.065, 2.4, 2.4};
    private double v_space4_30m[] = new double[] {0, 0, L4 * 0.19, L4 * 0.16, L4 * 0.135, L4 * 0.125,
            L4 * 0.115, L4 * 0.11, L4 * 0.095, L4 * 0.085, L4 * 0.085, 2.4, 2.4, 2.4};
    private double v_space5_30m[] = new double[] {0, 0, L4 * 0.19, L4 * 0.16, L4 * 0.145, L4 * 0.125,
            L4 * 0.12, L4 * 0.11, L4 * 0.095, L4 * 0.085, L4 * 0.085, L4 * 0.08, L4 * 0.08, 2.4};
    /**
     * 3 m label gaps for levels below 8; like v_space5, only indexes 3 to 13 are read, because
     * those charts show rows 10 down to 0.
     */
    private double v_space6_30m[] = new double[] {0, 0, 0, L4 * 0.16, L4 * 0.145, L4 * 0.125,
            L4 * 0.12, L4 * 0.11, L4 * 0.095, L4 * 0.085, L4 * 0.085, L4 * 0.08, L4 * 0.08, 2.4};

    /**
     * 2.5 m label gaps for levels 8 and above on the group-A screens.
     */
    private double v_space2_25m[] = new double[] {L4 * 0.24, L4 * 0.203, L4 * 0.19, L4 * 0.15, L4 * 0.145, L4 * 0.125,
            2.4, 2.4, 2.4, 2.4, 2.4, 2.4, 2.4, 2.4};
    private double v_space3_25m[] = new double[] {0, L4 * 0.203, L4 * 0.18, L4 * 0.16, L4 * 0.145, L4 * 0.125,
            L4 * 0.115, L4 * 0.105, L4 * 0.085, L4 * 0.065, L4 * 0.065, L4 * 0.065, 2.4, 2.4};
    private double v_space4_25m[] = new double[] {0, 0, L4 * 0.18, L4 * 0.16, L4 * 0.14, L4 * 0.125,
            L4 * 0.12, L4 * 0.11, L4 * 0.095, L4 * 0.09, L4 * 0.09, L4 * 0.085, 2.4, 2.4};
    private double v_space5_25m[] = new double[] {0, 0, L4 * 0.18, L4 * 0.16, L4 * 0.14, L4 * 0.125,
            L4 * 0.12, L4 * 0.11, L4 * 0.095, L4 * 0.09, L4 * 0.09, L4 * 0.085, L4 * 0.085, 2.4};
    /**
     * 2.5 m label gaps for levels below 8, read at indexes 3 to 13.
     */
    private double v_space6_25m[] = new double[] {0, 0, L4 * 0.18, L4 * 0.16, L4 * 0.14, L4 * 0.125,
            L4 * 0.12, L4 * 0.11, L4 * 0.095, L4 * 0.09, L4 * 0.09, L4 * 0.085, L4 * 0.085, 2.4};

    /**
     * Built with this activity as its listener, so the callbacks below receive the detected
     * gestures.
     */
    GestureDetector mGestureDetector = new GestureDetector(this);

    /**
     * Passes each touch the activity receives to the detector, which calls back into the listener
     * methods below.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return mGestureDetector.onTouchEvent(event);
    }

    /**
     * This and the other empty or false-returning callbacks leave those gestures unused; onFling
     * is the only one that changes the chart.
     */
    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    /**
     * A swipe up of more than 350 px (start Y minus end Y) raises StartLevel, and a swipe down of
     * more than 350 px lowers it. Shorter or purely horizontal movement draws nothing. The step
     * range and the level drawn for each step depend on the same device grouping used in initData.
     */
    @Override
    public boolean onFling(MotionEvent event, MotionEvent event2, float velocityX, float velocityY) {
        Log.d("TOUCH", "onFling ...  WIFI "+CommonUtil.getWifiState(this) + " WIFI_ConnectBit "+EyeSocketServerManager.WIFI_ConnectBit);
        // Swipes are ignored while the Wi-Fi check passes and the socket link flag is set, so
        // while connected only change() redraws the chart.
        if(CommonUtil.getWifiState(this) && EyeSocketServerManager.WIFI_ConnectBit == true) {
            Log.d("TOUCH", "WIFI ERR or  WIFI_ConnectBit == true onFling ... ");
            return true;
        } else {

            /* Fling 手势
             * 参数1：第1个触控事件，这里是手指按下
             * 参数2：第2个触控事件，这里是手指离开屏幕
             * 参数3：水平速度。负数表示向左,正数向右
             * 参数4：垂直速度。负数表示向上，正数向下
             **/
            Log.i("TOUCH", "Distance: " + (event.getY() - event2.getY()) + " velocity " + velocityX);

            if (event.getY() - event2.getY() > 350) {
                Log.d("TOUCH", "Fling Lift : " + StartLevel);

                String cpuName  = DeviceUtil.GetCPUName();
                // Group A: the private CPU model, either of the two chip-name substrings, or the
                // generic-name substring with any ScreenSize except S1 (6.7766…). initData,
                // initView and makeView repeat this exact test, so it must be changed in all of
                // them together.
                if((cpuName  != null && cpuName.equals(DeviceUtil.getPrivateCPUModle())) ||
                        (cpuName  != null && cpuName.indexOf("RK3288")!=-1) || ( (cpuName  != null && cpuName.indexOf("Generic DT")!=-1) && SplashActivity.ScreenSize != 6.776614243175926) ||
                        (cpuName  != null && cpuName.indexOf("rk3368")!=-1) )
                {
                    // Hand-pad case of group A, the generic name with ScreenSize S2 (6.8840…):
                    // four steps, with StartLevel 1 to 4 drawing levels 12, 9, 5 and 0.
                    if ((cpuName != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                        // The increment happens before the check: at StartLevel 4 a further swipe
                        // makes it 5, the else branch sets it back to 4, and the chart is left as
                        // it is.
                        StartLevel++;
                        if (StartLevel <= 4) {
                            Log.d("PADSCR", "15.6 StartLevel: " + StartLevel);
                            Random random1 = new Random();
                            // nextInt(4) already yields 0-3, so abs and % 4 leave it unchanged;
                            // the value becomes the target symbol's direction.
                            int place1 = Math.abs(random1.nextInt(4));
                            makeView((StartLevel == 1 ? 12 : StartLevel == 2 ? 9 : StartLevel == 3 ? 5 : 0), place1 % 4);
                        } else {
                            StartLevel = 4;
                        }
                    } else {
                        // Other group-A devices have two steps: StartLevel 1 draws level 8 and 2
                        // draws level 3. The trailing 1 in the mapping is never selected, because
                        // the clamps keep StartLevel at 1 or 2.
                        StartLevel++;
                        if (StartLevel <= 2) {
                            Random random1 = new Random();
                            int place1 = Math.abs(random1.nextInt(4));
                            int TsLevel = StartLevel == 1 ? 8 : StartLevel == 2 ? 3 : 1;
                            Log.d("PADSCR", "21 StartLevel: " + StartLevel + " TsLevel: " + TsLevel);
                            makeView(TsLevel, place1 % 4);
                        } else {
                            StartLevel = 2;
                        }
                    }
                } else {
                    // Group B: six steps, mapping StartLevel 1 to 6 onto levels 13, 12, 10, 7, 4
                    // and 0; step 1 matches the level-13 chart drawn in initView.
                    StartLevel++;
                    if (StartLevel <= 6) {
                        Log.d("TOUCH", "10.1Inch StartLevel: " + StartLevel);
                        Random random1 = new Random();
                        int place1 = Math.abs(random1.nextInt(4));
                        makeView(StartLevel == 1 ? 13 : StartLevel == 2 ? 12 : StartLevel == 3 ? 10 : StartLevel == 4 ? 7 : StartLevel == 5 ? 4 : 0, (place1 % 4));
                    } else {
                        StartLevel = 6;
                    }
                }
                // The upward swipe is reported as handled whether or not a new chart was drawn.
                return true;
            } else if (event.getY() - event2.getY() < -350) {
                Log.d("TOUCH", "Fling Right");

                Log.d("TOUCH", "Fling Right : " + StartLevel);

                String cpuName  = DeviceUtil.GetCPUName();
                if((cpuName  != null && cpuName.equals(DeviceUtil.getPrivateCPUModle())) || (cpuName  != null && cpuName.indexOf("RK3288")!=-1) ||
                        ( (cpuName  != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                        || (cpuName  != null && cpuName.indexOf("rk3368")!=-1)  )
                {
                    if ((cpuName != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                        // From StartLevel 1, another downward swipe makes it 0; the else branch
                        // restores 1 without redrawing.
                        StartLevel--;
                        if (StartLevel >= 1) {
                            Log.d("PADSCR", "15.6 StartLevel: " + StartLevel);
                            Random random2 = new Random();
                            int place2 = Math.abs(random2.nextInt(4));
                            makeView((StartLevel == 1 ? 12 : StartLevel == 2 ? 9 : StartLevel == 3 ? 5 : 0), (place2 % 4));
                        } else {
                            StartLevel = 1;
                        }
                    } else {
                        StartLevel--;
                        if (StartLevel >= 1) {
                            Random random2 = new Random();
                            int place2 = Math.abs(random2.nextInt(4));
                            int TsLevel = StartLevel == 1 ? 8 : StartLevel == 2 ? 3 : 1;
                            Log.d("PADSCR", "21 StartLevel: " + StartLevel + " TsLevel: " + TsLevel);
                            makeView(TsLevel, (place2 % 4));
                        } else {
                            StartLevel = 1;
                        }
                    }
                } else {
                    StartLevel--;
                    if (StartLevel >= 1) {
                        Log.d("TOUCH", "10.1Inch StartLevel: " + StartLevel);
                        Random random2 = new Random();
                        int place2 = Math.abs(random2.nextInt(4));
                        makeView(StartLevel == 1 ? 13 : StartLevel == 2 ? 12 : StartLevel == 3 ? 10 : StartLevel == 4 ? 7 : StartLevel == 5 ? 4 : 0, (place2 % 4));
                    } else {
                        StartLevel = 1;
                    }
                }
            }
        }
        // Downward, short and ignored swipes all report the fling as handled.
        return true;

    }

    /**
     * Runs the update check only after PermissionUtils reports the storage group granted; if it is
     * refused, the activity closes.
     */
    private void updateApk() {

        PermissionUtils.applicationPermissions(ServiceActivity2.this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {

                // Registers a PgyUpdateManager check. When it reports an update, UpdateApkApi is
                // queried with the API-key and shortcut-URL string resources for the dialog text,
                // while the APK download link still comes from the AppBean.
                new PgyUpdateManager.Builder()
                        .setForced(false)                //设置是否强制提示更新
                        .setUserCanRetry(true)         //失败后是否提示重新下载
                        .setDeleteHistroyApk(true)     // 检查更新前是否删除本地历史 Apk
                        .setUpdateManagerListener(new UpdateManagerListener() {
                            @Override
                            public void onUpdateAvailable(final AppBean appBean) {
                                UpdateApkApi.UpdateApk(getResources().getString(R.string._api_key), getResources().getString(R.string.buildShortcutUrl), new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int id, String msg, Object obj) {
                                        // The callback's obj is turned into text with
                                        // String.valueOf before parsing, so the response must
                                        // render as a JSON object; text that fastjson cannot parse
                                        // makes parseObject throw inside this callback.
                                        JSONObject JsonContext = JSON.parseObject(String.valueOf(obj));
                                        // 弹窗

                                        update(JsonContext, appBean.getDownloadURL());

                                    }

                                    @Override
                                    public void onFailed(int id, String msg, Object obj) {
                                        // The toast uses the application instance, so it does not
                                        // rely on this activity still being open when the request
                                        // fails.
                                        Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
                                    }
                                });
                            }

                            @Override
                            public void onNoUpdateAvailable() {
                            }

                            @Override
                            public void checkUpdateFailed(Exception e) {

                            }
                        }).register();

            }

            @Override
            public void onFailed(Context context) {

                // If storage was permanently denied, AndPermission opens the app's system settings
                // page so the user can grant it there.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    AndPermission.with(context)
                            .runtime()
                            .setting()
                            .start(0);
                }

                Toast.makeText(context, context.getString(R.string.permission_storage), Toast.LENGTH_SHORT).show();
                // The activity closes whenever storage is refused, even after the settings page
                // has been opened.
                finish();
            }
        }, Permission.Group.STORAGE);


    }


    /**
     * Shows UpdateDialog built from the parsed JSON; confirming downloads from the given URL
     * through PgyUpdateManager, and cancelling does nothing.
     */
    private void update(JSONObject jsonObject, final String url) {
        UpdateDialog updateDialog = new UpdateDialog(this, jsonObject, new UpdateDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                PgyUpdateManager.downLoadApk(url);
            }

            @Override
            public void onCancel() {
            }
        });
        updateDialog.show();
    }

    /**
     * Resets the shared state and selects the device tables. Every branch rewrites v_space,
     * h_space, h_width and view_count in full. makeView reads these tables and
     * MakeEViewProcessHandler needs the handler created at the end, so both depend on this method
     * having finished.
     */
    @Override
    protected void initData() {

        // Runtime permission requests exist only from API 23; the result starts the chained write
        // request in onRequestPermissionsResult.
        if (Build.VERSION.SDK_INT >= 23) {
            if (checkSelfPermission(Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS);
            }
        }

        // Starts the asynchronous update check; the table setup below does not wait for its
        // outcome.
        updateApk();
        EView_X = 0;
        EView_Y = 0;
        // Cleared so that swipes work and no pointer is placed until the socket side sets the flag
        // again.
        EyeSocketServerManager.WIFI_ConnectBit= false;

        // These are static and would otherwise carry over from an earlier instance; StartLevel 1
        // matches the first chart drawn at level 13.
        StartLevel = 1;
        ChangBit = 0;


        String  cpuName = DeviceUtil.GetCPUName();

        // Group A test (see onFling). Inside it, the ScreenSize S2 hand-pad case gets enlarged pad
        // tables and the remaining devices get screen tables.
        if( (cpuName != null && cpuName.equals(DeviceUtil.getPrivateCPUModle())) || (cpuName  != null && cpuName.indexOf("RK3288")!=-1) ||
                ( (cpuName  != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                || (cpuName  != null && cpuName.indexOf("rk3368")!=-1)  )
        {

            // Hand-pad tables are the pad values times 1.5, so h_width index 0 becomes 165 × 1.5 =
            // 247.5 mm and h_space index 0 becomes 30 mm.
            if((cpuName  != null && cpuName.indexOf("Generic DT")!=-1) && SplashActivity.ScreenSize == 6.884084906507182 ){
                Log.d("DEBUG", "initView(): View1.1");
                Log.d("mDEBUG", "Is NewHandPAD");
                for (int i = 0; i < 14; i++) {
                    v_space[i] = 10.44; //----------增大这个系数是增大整个高度的差距
                    // Only the hand-pad branches fill HandStr_V_space; makeView reads it for the
                    // default model on the group-B hand-pad device.
                    HandStr_V_space[i] = Str_V_space[i] * 0.435;
                    h_space[i] = h_space_Pad[i] * 1.5;
                    h_width[i] = h_width_Pad[i] * 1.5;
                    view_count[i] = view_count_HandPad[i];
                }

            } else {
                Log.d("mDEBUG", "Is Srceen");
                for (int i = 0; i < 14; i++) {
                    // Generic-name or second-chip devices above API 21 get a 7.75 mm row gap, the
                    // rest 11 mm; widths, spacings and row bounds are the same screen tables in
                    // both cases.
                    if (((cpuName != null && cpuName.indexOf("Generic DT") != -1) || (cpuName != null && cpuName.indexOf("rk3368") != -1)) && (Build.VERSION.SDK_INT > 21)) {
                        v_space[i] = 7.75;
                        h_space[i] = h_space_Screen[i];
                        h_width[i] = h_width_Screen[i];
                        view_count[i] = view_count_Sreen[i];
                    } else {
                        v_space[i] = 11; //----------增大这个系数是增大整个高度的差距
                        h_space[i] = h_space_Screen[i];
                        h_width[i] = h_width_Screen[i];
                        view_count[i] = view_count_Sreen[i];
                    }

                }
            }

        } else {

            // Group B with ScreenSize S1 gets the same enlarged hand-pad tables as the group-A
            // hand-pad case.
            if ((cpuName != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.776614243175926) {
                Log.d("mDEBUG", "Is NewHandPAD");
                for (int i = 0; i < 14; i++) {
                    v_space[i] = 10.44; //----------增大这个系数是增大整个高度的差距
                    HandStr_V_space[i] = Str_V_space[i] * 0.435;
                    h_space[i] = h_space_Pad[i] * 1.5;
                    h_width[i] = h_width_Pad[i] * 1.5;
                    view_count[i] = view_count_HandPad[i];
                }
            } else if ((cpuName != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                Log.d("mDEBUG", "Is pLUSHandPAD");
                for (int i = 0; i < 14; i++) {
                    v_space[i] = 10.44; //----------增大这个系数是增大整个高度的差距
                    HandStr_V_space[i] = Str_V_space[i] * 0.435;
                    h_space[i] = h_space_Pad[i] * 1.5;
                    h_width[i] = h_width_Pad[i] * 1.5;
                    view_count[i] = view_count_HandPad[i];
                }
            } else {
                // All other devices get unscaled pad tables and a 25.44 mm row gap.
                Log.d("10Inch", "Is 10.1 Inch PAD");
                for (int i = 0; i < 14; i++) {
                    v_space[i] = 25.44; //----------增大这个系数是增大整个高度的差距
                    h_space[i] = h_space_Pad[i];
                    h_width[i] = h_width_Pad[i];
                    view_count[i] = view_count_Pad[i];
                }
            }
        }
        // Must exist before MakeEViewProcessHandler runs, which happens only from makeView after a
        // target has been laid out.
        MakeE_Viewhandler = new Handler();
    }

    /**
     * Keeps the screen on and full screen, inflates a layout chosen by device, sets a device
     * brightness, lays a translucent overlay on top, draws the first chart and starts the socket
     * server.
     */
    @Override
    protected void initView() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);

        String cpuName = DeviceUtil.GetCPUName();
        Log.d("DEBUG", "initView(): "+cpuName);
        // Both hand-pad devices and all of group B use the multi layout, and the other group-A
        // devices use multi2; both layouts must define every id looked up below.
        if((cpuName  != null && cpuName.equals(DeviceUtil.getPrivateCPUModle())) || (cpuName  != null && cpuName.indexOf("RK3288")!=-1) ||
                ( (cpuName  != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                || (cpuName  != null && cpuName.indexOf("rk3368")!=-1) ) {
            if( (cpuName  != null && cpuName.indexOf("Generic DT")!=-1) && SplashActivity.ScreenSize == 6.884084906507182 ){
                Log.d("PADSCR", "initView(): View1");
                setContentView(R.layout.acitivity_service_multi);
                DistanceText = (TextView) findViewById(R.id.DistanceText);
            } else {
                Log.d("PADSCR", "initView(): View2");
                setContentView(R.layout.acitivity_service_multi2);
                DistanceText = (TextView) findViewById(R.id.DistanceText);
            }
        } else {
            Log.d("PADSCR", "initView(): View3");
            setContentView(R.layout.acitivity_service_multi);
            DistanceText = (TextView) findViewById(R.id.DistanceText);
        }

        tv_ip = (TextView) findViewById(R.id.tv_ip);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        pointerView = (PointerView) findViewById(R.id.pointerview);
        eviewLL = (LinearLayout) findViewById(R.id.eview_ll);
        eviewLevelLeftLL = (LinearLayout) findViewById(R.id.eview_level_left_ll);
        eviewLevelRightLL = (LinearLayout) findViewById(R.id.eview_level_right_ll);
        tv_msg.setVisibility(View.GONE);

        TabHeadLayout = (LinearLayout)findViewById(R.id.TabHead);
        tv_ip.setText(NetworkUtils.getIPAddress(ServiceActivity2.this));

        cpuName = DeviceUtil.GetCPUName();
        Log.d("DEBUG", "" +cpuName);
        // Window brightness by device: 0.01 for the private CPU model, 0.1 for the generic name
        // with ScreenSize S1, and full brightness for everything else.
        if(cpuName  != null && cpuName.equals(DeviceUtil.getPrivateCPUModle())) {
            ActivityBrightnessManager.setActivityBrightness(0.01f, this);
        } else {

            if( (cpuName  != null && cpuName.indexOf("Generic DT")!=-1) && SplashActivity.ScreenSize == 6.776614243175926 ) {
                ActivityBrightnessManager.setActivityBrightness(0.1f, this);
            } else if( (cpuName  != null && cpuName.indexOf("Generic DT")!=-1) && SplashActivity.ScreenSize == 6.884084906507182 ) {
                ActivityBrightnessManager.setActivityBrightness(1f, this);
            } else {
                ActivityBrightnessManager.setActivityBrightness(1f, this);
            }
        }

        //半透明遮罩层
        View translucent = new View(this);
        // An alpha of 40 out of 255, so the overlay only lightly tints the chart underneath.
        translucent.setBackgroundColor(Color.argb(40, 223, 224, 219));

        // The overlay is added only when the content root is a FrameLayout; inserting it at index
        // getChildCount() makes it the last child, drawn above the chart.
        View view = findViewById(android.R.id.content);
        if(view instanceof FrameLayout) {
            ViewGroup.LayoutParams LP = new ViewGroup.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);

            ViewGroup parent = (ViewGroup)view;
            parent.addView(translucent, parent.getChildCount() , LP);

        }
        hideBottomUIMenu();

        // The first chart is always level 13 with direction 1, whatever the device; it relies on
        // the tables initData filled.
        makeView(13, 1);

        EyeSocketServerManager.getEyeSocketServerManager().setChangeCallback(this);
        EyeSocketServerManager.getEyeSocketServerManager().startWork();


        // Tapping the address label toggles the message view, which starts out hidden.
        tv_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_msg.getVisibility() == View.VISIBLE) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                }
            }
        });

        // Replaces the address set earlier with the "not connected" text when Wi-Fi is off;
        // otherwise it sets the address again.
        if (CommonUtil.getWifiState(this) == false) {
            Log.d("XBUG", "Unconnect WIFI");
            tv_ip.setVisibility(View.VISIBLE);
            tv_ip.setText("未联网状态");
        } else {
            Log.d("XBUG", "Connected WIFI");
            tv_ip.setVisibility(View.VISIBLE);
            tv_ip.setText(NetworkUtils.getIPAddress(this));
        }
    }


    /**
     * Maps 0 to right, 1 to down, 2 to left and 3 to up after taking the value modulo 4, so 5 also
     * gives down.
     */
    private String directionToString(int direction) {
        // Java's % keeps the sign, so a negative direction gives a negative index and the array
        // access throws.
        int code = direction % 4;
        String[] array = new String[]{"右", "下", "左", "上"};
        return array[code];
    }


    /**
     * Each call stores the newest coordinates in the static fields and restarts a 150 ms delay, so
     * a burst of calls moves the pointer once, to the last position.
     */
    private void MakeEViewProcessHandler(int x, int y){
        Log.d("EView", "Make EView X: " + x + " : "+ y);
        EView_X = x;
        EView_Y = y;

        // MakeEViewRun is assigned when the instance is built, so this check passes; removing it
        // drops an earlier post that has not run yet.
        if(MakeEViewRun != null)
            MakeE_Viewhandler.removeCallbacks(MakeEViewRun);
        MakeE_Viewhandler.postDelayed(MakeEViewRun, 150);
    }

    /**
     * Reads the static fields when it runs rather than capturing values, which lets a later call
     * change the position before the delay ends.
     */
    private Runnable MakeEViewRun = new Runnable() {
        @Override
        public void run()  {
            Log.d("EView", "Make EView Run X: " + EView_X + " : "+ EView_Y);
            pointerView.setPointer(EView_X, EView_Y);
        }
    };

    /**
     * Rebuilds the whole chart for one level (0-13, read at index 13 - level in every table) and
     * one target direction. Rows run from i up to max - 1, and each row has size value l = level -
     * i, so rows with negative i have a higher l and come first, while the row with i = 0 holds
     * the target. Labels and spacers are added beside each row, sized by device and distance
     * model.
     */
    private void makeView(int level, int direction) {
        eviewLL.removeAllViews();
        // The shared mark list is cleared so it only ever holds the target row of the chart being
        // drawn, refilled through addMark below.
        ServiceActivity3.eyeInfoList.clear();
        eviewLevelLeftLL.removeAllViews();
        eviewLevelRightLL.removeAllViews();
        // The pointer returns to the origin until the new target's position is known after layout.
        pointerView.setPointer(0, 0);
        // An out-of-range level throws here; change() rejects such levels first, and the fling
        // mappings only produce values from 0 to 13.
        int count = view_count[h_width.length - level - 1]; //一行多少个
        int i;
        int max;
        String  cpuName = DeviceUtil.GetCPUName();
        if((cpuName  != null && cpuName.equals(DeviceUtil.getPrivateCPUModle())) || (cpuName  != null && cpuName.indexOf("RK3288")!=-1) ||
                ( (cpuName  != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                || (cpuName  != null && cpuName.indexOf("rk3368")!=-1) )
        {
            // Hand-pad case: max is 1 unless count is 1, so rows end at the target, and the start
            // row is the top of one of four bands. With view_count_HandPad the fling levels give
            // level 12 → rows 13-12, 9 → 11-9, 5 → 8-5, 0 → 4-0.
            if ((cpuName != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                 if(level >= 12) {
                     i = count == 1 ? 0 : level == 0 ? -2 :  (level -13) ;
                     if(count == 1)
                         max = count;
                     else
                         max = count -1;
                 } else if(level <= 11 && level > 8) {
                     i = count == 1 ? 0 : level == 0 ? -2 : (level - 11);
                     if(count == 1)
                         max = count;
                     else
                         max = count -1;
                 } else if(level <= 8 && level > 4) {
                     i = count==1 ? 0 : level == 0 ? -2 :  (level-8) ;
                     if(count == 1)
                         max = count;
                     else
                         max = count -1;
                 } else if(level <= 4 && level >= 0){
                     i = count==1 ? 0 : level == 0 ? -4 : (level-4) ;
                     if(count == 1)
                         max = count;
                     else
                         max = count -1;
                 } else  {
                     i = 0;
                     if(count == 1)
                         max = count;
                     else
                         max = count -1;
                 }
                Log.d("PADSCR", "新的手提15.6"+ " i=" + i + " level=" + level+ " vCount=" + count + " max=" + max);
            } else {
                // Other group-A devices: levels 8 and up start at row 13, lower levels at row 10.
                // With view_count_Sreen, level 8 gives i = -5 and max = 2, so rows 13 down to 7;
                // level 3 gives i = -7 and max = 4, so rows 10 down to 0.
                if (level >= 8) {
                    i = count == 1 ? 0 : level == 0 ? -2 : (level - 13);
                } else {
                    i = count == 1 ? 0 : level == 0 ? -10 : (level - 10);
                }
                if (count == 1)
                    max = count;
                else
                    max = count - 1;

                // Levels 4 to 7 force max so the last row is always l = 0; for example, level 7
                // runs i from -3 to 7, giving rows 10 down to 0.
                if (level == 7)
                    max = 8;
                if (level == 6)
                    max = 7;
                if (level == 5)
                    max = 6;
                if (level == 4)
                    max = 5;
                Log.d("PADSCR", "21寸" + " i=" + i + " level=" + level + " vCount=" + count + " max=" + max);
            }
        } else if (((cpuName  != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.776614243175926)
                && ((cpuName  != null && cpuName.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182)) {
            if (level >= 12) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 13);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 11 && level > 9) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 11);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 9 && level > 6) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 9);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 6 && level >= 3) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 6);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else {
                i = count == 1 ? 0 : level == 0 ? -4 : (level - 4);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            }
            Log.d("ZDEBUG1", "i=" + i + " level=" + level + " vCount=" + count + " max=" + max);
        } else {
            if (level >= 13) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 13);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 12 && level > 11) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 12);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 11 && level > 9) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 11);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 9 && level > 6) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 9);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 6 && level > 3) {
                i = count == 1 ? 0 : level == 0 ? -2 : (level - 6);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else if (level <= 3 && level >= 0) {
                i = count == 1 ? 0 : level == 0 ? -3 : (level - 3);
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            } else {
                i = 0;
                if (count == 1)
                    max = count;
                else
                    max = count - 1;
            }
            Log.d("10Inch", "10.1寸" + " i=" + i + " level=" + level + " vCount=" + count + " max=" + max);
        }

        // xdpi is the physical horizontal pixels per inch, so converting millimetre tables with it
        // keeps sizes physical across screens.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        // One pass per row, top to bottom: build the row's symbols, then its two labels, then its
        // spacers.
        for (; i < max; i++) {
            LinearLayout LL = new LinearLayout(ServiceActivity2.this);
            double hwidth;
            LogUtil.e(TAG, "xdpi "+ dm.xdpi + " level: "+ level);

            String cpuNameNo = DeviceUtil.GetCPUName();

            // 0.03937007859349251 为毫米换算英寸，再乘以 xdpi 得到像素
            if( (cpuNameNo != null && cpuNameNo.equals(DeviceUtil.getPrivateCPUModle())) || (cpuNameNo  != null && cpuNameNo.indexOf("RK3288")!=-1) ||
                    ( (cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                    || (cpuNameNo  != null && cpuNameNo.indexOf("rk3368")!=-1) )
            {
                if( (cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182 ){
                    Log.d("ZDEBUG", "新15.6寸 int i "+ i + " h_width: " + h_width[h_width.length - level - 1+i] + " h_space " + h_space[h_width.length - level - 1+i]);

                    if(((cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) || (cpuNameNo  != null && cpuNameNo.indexOf("rk3368")!=-1)) && (Build.VERSION.SDK_INT > 21)) {
                        Log.d("mDEBUG", "这是 is Generic DT");
                        // Width is symbol width plus spacing from the tables. For example, a sum
                        // of 185 mm at xdpi 160 gives 185 × 160 × 0.03937 ≈ 1165 px, then × 0.575,
                        // halved again on generic-name or second-chip devices above API 21.
                        hwidth = (h_width[h_width.length - level - 1 + i] + h_space[h_width.length - level - 1 + i]) * dm.xdpi * 0.03937007859349251*0.575*0.5;
                    } else {
                        hwidth = (h_width[h_width.length - level - 1 + i] + h_space[h_width.length - level - 1 + i]) * dm.xdpi * 0.03937007859349251*0.575;
                    }
                } else {
                    Log.d("EVIEW", "int i "+ i + " h_width: " + h_width[h_width.length - level - 1+i] + " h_space " + h_space[h_width.length - level - 1+i]);

                    if(((cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) || (cpuNameNo  != null && cpuNameNo.indexOf("rk3368")!=-1)) && (Build.VERSION.SDK_INT > 21)) {
                        hwidth = (h_width[h_width.length - level - 1 + i] + h_space[h_width.length - level - 1 + i]) * dm.xdpi * 0.03937007859349251*0.575*0.5;
                    } else {
                        hwidth = (h_width[h_width.length - level - 1 + i] + h_space[h_width.length - level - 1 + i]) * dm.xdpi * 0.03937007859349251*0.575;
                    }
                }
            } else {
                // In group B, these branches read index 13 - level without i, so every row gets
                // the target row's width; only the branch for ScreenSize S1 uses a per-row index.
                String manufacturer = Build.MANUFACTURER;
                // One manufacturer name above API 21 is scaled by 0.47, unless its CPU name
                // contains the listed model, in which case the width is left unscaled.
                if (manufacturer != null && manufacturer.equals("LENOVO") && Build.VERSION.SDK_INT > 21) {
                    if (manufacturer != null && manufacturer.equals("LENOVO") && cpuNameNo != null && cpuNameNo.indexOf("MT8161A") != -1) {
                        hwidth = (h_width[h_width.length - level - 1] + h_space[h_width.length - level - 1]) * dm.xdpi * 0.03937007859349251;
                    } else {
                        hwidth = (h_width[h_width.length - level - 1] + h_space[h_width.length - level - 1]) * dm.xdpi * 0.03937007859349251*0.47;
                    }
                } else if( (cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.776614243175926 ){

                   Log.d("ZDEBUG", "int i "+ i + " h_width: " + h_width[h_width.length - level - 1+i] + " h_space " + h_space[h_width.length - level - 1+i]);

                    if(((cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) || (cpuNameNo  != null && cpuNameNo.indexOf("rk3368")!=-1)) && (Build.VERSION.SDK_INT > 21)) {
                        Log.d("ZDEBUG", "is Generic DT");
                        hwidth = (h_width[h_width.length - level - 1 + i] + h_space[h_width.length - level - 1 + i]) * dm.xdpi * 0.03937007859349251*0.575*0.5;
                    } else {
                        hwidth = (h_width[h_width.length - level - 1 + i] + h_space[h_width.length - level - 1 + i]) * dm.xdpi * 0.03937007859349251*0.575;
                    }

                } else {
                    hwidth = (h_width[h_width.length - level - 1] + h_space[h_width.length - level - 1]) * dm.xdpi * 0.03937007859349251;
                }
            }
            LogUtil.e(TAG, "hwidth: " + hwidth);
            // Fixed pixel width with wrap-content height; the symbols inside share that width
            // through their weight of 1.
            LL.setLayoutParams(new LinearLayout.LayoutParams((int) hwidth, LinearLayout.LayoutParams.WRAP_CONTENT));
            LL.setOrientation(LinearLayout.HORIZONTAL);
            LL.setGravity(Gravity.CENTER);
            // This replaces the gravity set just above, so the row's children are centred
            // horizontally only.
            LL.setGravity(Gravity.CENTER_HORIZONTAL);
            // The target row has l = level and rows above it have higher values; l is capped at
            // 13, the last table index.
            int l = level - i;
            if (l > this.view_count.length - 1) {
                l = this.view_count.length - 1;
            }
            Log.d("ZDEBUG", "int l: " + l);
            // Symbols in this row come from h_count at 13 - l; for example, l = 10 reads
            // h_count[3] = 3.
            count = h_count[this.view_count.length-1- l];
            LogUtil.e("ZDEBUG", "int l: " + l +" int count: " + count);
            Random random1 = new Random();
            // The target column is drawn from 0 to count - 2, so it is never the last symbol in
            // its row and always has a next column.
            int place1 = Math.abs(random1.nextInt(count - 1));

            for (int j = 0; j < count; j++) {
                EView eview = new EView(ServiceActivity2.this);

                eview.setTextSize(0.1f);
                // The row's size value l is passed on; the target test below compares the size
                // read back from the EView with level.
                eview.setESize(l);

                LogUtil.e(TAG, "place = " + place1);

                // Only the place1 column of the row whose size equals level becomes the target.
                if (eview.getESize() == level && j == place1) {
                    LogUtil.e(TAG, "DEBUG setDirection Ext: " + direction);
                    eview.setDirection(direction);
                    // Stores the target's direction and raises the flag so the next distractor
                    // avoids that direction.
                    BackDriction = direction; //保存上次的方向
                    ChangBit = 55;
                    LogUtil.e(TAG, "level = " + level);
                    LogUtil.e(TAG, "eview.getESize() = " + eview.getESize());
                    LogUtil.e(TAG, "j = " + j);
                    LogUtil.e(TAG, "count = " + count);

                    // A pointer is placed only while the Wi-Fi check passes and the socket link
                    // flag is set; otherwise the address label stays visible and no pointer is
                    // shown.
                    if (CommonUtil.getWifiState(this) && EyeSocketServerManager.WIFI_ConnectBit == true) {
                        tv_ip.setVisibility(View.GONE);
                        Log.d("XBUG", "Connect 2 WIFI");
                        // Posting to the view delays the read until after layout, when
                        // getGlobalVisibleRect has real bounds; the pointer goes to the centre of
                        // the symbol's bottom edge.
                        eview.post(new Runnable() {
                            @Override
                            public void run() {
                                Rect frame = new Rect();
                                eview.getGlobalVisibleRect(frame);

                                MakeEViewProcessHandler(frame.centerX(), frame.bottom);
                            }
                        });

                    }

                } else {
                    // Starting direction for a distractor; the loops below may replace it with a
                    // value up to 299, and every comparison uses % 4.
                    int random3 = Math.abs(new Random().nextInt(4)); // 方向控制
                    // On every row, not only the target row, the column just before place1 must
                    // differ from both the target direction and the previous symbol.
                    if (j == place1 - 1) {

                        int RandomCount = 0;
                        // Up to 59 random retries, then from try 60 the value is forced to the
                        // previous direction plus one, wrapping 4 to 0; at 120 tries the loop
                        // stops and accepts whatever it holds.
                        while (true) {
                            //除掉 跟目标方向一样的和相邻的
                            if (((direction != (random3 % 4)) && (HereDriction != (random3 % 4))) || RandomCount >= 120) {
                                HereDriction = (random3%4);
                                LogUtil.e(TAG, "YDEBUG i: " + i + " j: "+j + " Direction_0: " +HereDriction + " RandomCount: " +  RandomCount);
                                break;
                            }
                            RandomCount++;
                            random3 = Math.abs(new Random().nextInt(300));
                            if(RandomCount >= 60 && RandomCount < 120) {
                                random3 = HereDriction+1;
                                if(random3 >= 4)
                                    random3 = 0;
                            }
                        }
                    } else {

                        // Other distractors only need to differ from the previous symbol: random
                        // retries up to 99, then forced values from 100 (previous 3 gives 0), and
                        // a stop at 200.
                        int RandomCount = 0;
                        while (true) {
                            //除掉 跟自己相邻一样的
                            if (HereDriction != (random3 % 4) || RandomCount >= 200) {
                                break;
                            }
                            RandomCount++;
                            random3 = Math.abs(new Random().nextInt(300));
                            if(RandomCount >= 100 && RandomCount < 200) {
                                random3 = HereDriction+1;
                                if(random3 >= 4)
                                    random3 = 0;
                            }
                        }

                        HereDriction = (random3%4);
                        LogUtil.e(TAG, "YDEBUG i: " + i + " j: "+j + " Direction_1: " +HereDriction + " RandomCount: " +  RandomCount);
                    }
                    // Recorded for both paths so the next symbol is compared with this one.
                    HereDriction = (random3%4);
                    // Runs for the column right after the target, which always exists in the
                    // target row.
                    if(ChangBit == 55) {
                        ChangBit = 0;
                        int RandomCount =0;
                        // Rerolls until the direction differs from the last target's, on the same
                        // 60/120 schedule but forcing BackDriction + 1.
                        while(true) {
                            //除掉 跟上次目标方向一样的
                            if((BackDriction % 4) != (random3%4) || RandomCount >= 120) {
                                break;
                            }
                            RandomCount++;
                            random3 = Math.abs(new Random().nextInt(300));
                            if(RandomCount >= 60 && RandomCount < 120) {
                                random3 = BackDriction+1;
                                if(random3 >= 4)
                                    random3 = 0;
                            }
                        }
                        HereDriction = (random3%4);
                        LogUtil.e(TAG, "YDEBUG i: " + i + " j: "+j + " Direction_3: " +HereDriction + " RandomCount: " +  RandomCount);
                    }
                    // Receives the raw value, which may be above 3; only the comparisons above
                    // reduce it modulo 4.
                    eview.setDirection(random3);
                }
                // A weight of 1 with wrap-content width spreads the row's symbols evenly across
                // its fixed width.
                LinearLayout.LayoutParams vvParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                eview.setLayoutParams(vvParams);
                LL.addView(eview);
                // Every symbol on the target row is recorded with its direction, flagged true only
                // for the target column.
                if (eview.getESize() == level) {
                    ServiceActivity3.addMark(eview.getDirection(), j == place1);
                }
            }
            // Read again for every row; change() stores this key before calling makeView, so a
            // remote command's model applies to the chart it requests. The default 0 falls into
            // the 5 m branches.
            int model = MMKV.defaultMMKV().getInt("SreanModel", 0);
            TextView textView2 = new TextView(ServiceActivity2.this);
            if (model == 2) {
                textView2.setText(leftArrays[l]);
            } else if(model == 3) {
                textView2.setText(leftArrays3Meta[l]);
            } else {
                textView2.setText(leftArrays[l]);
            }

            textView2.setTextColor(Color.BLACK);
            textView2.setGravity(Gravity.CENTER);
            textView2.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            textView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            eviewLevelLeftLL.addView(textView2);

            TextView textView3 = new TextView(ServiceActivity2.this);
            if (model == 2)
                textView3.setText(rightArrays[l]);
            else if (model==3 )
                textView3.setText(rightArrays3Meta[l]);
            else
                textView3.setText(rightArrays[l]);

            textView3.setTextColor(Color.BLACK);
            textView3.setGravity(Gravity.CENTER);
            textView3.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30);
            textView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT));
            eviewLevelRightLL.addView(textView3);
            eviewLL.addView(LL);
            // Set once per row with the same text, so the last write leaves the value for the
            // current model.
            if (model == 2) {
                DistanceText.setText("2.5米");
            } else if(model == 3) {
                DistanceText.setText("3米");
            } else {
                DistanceText.setText("5米");
            }

            // Spacer section, using the group-A test again.
            if((cpuNameNo  != null && cpuNameNo.equals(DeviceUtil.getPrivateCPUModle())) || (cpuNameNo  != null && cpuNameNo.indexOf("RK3288")!=-1) ||
                    ( (cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926)
                    || (cpuNameNo  != null && cpuNameNo.indexOf("rk3368")!=-1) ) {

                if ((cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182) {
                    // Hand-pad case: a row gap after every row except the last.
                    if (i != (max - 1)) {
                        Log.d("mDEBUG", "is 新15.6 HandPad ");
                        double vh = (v_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251);
                        View V_SpaceView = new View(this);
                        V_SpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) vh));
                        eviewLL.addView(V_SpaceView);
                    }

                    if( i != (max - 1)) {
                        double va;
                        if(model == 2) {
                            va = (Str_25V_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251)*0.55;
                        } else if(model == 3) {
                            va = (Str_30V_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251)*0.55;
                        } else {
                            Log.d("TDG", "新15.6 距离 level=" + level + " i= " + i + " max= " + max + " Index= " + (h_width.length - level - 1 + i));
                            // Only this case adds i to the index; for level 12 the first row (i =
                            // -1) reads Str_50V_space[0] = 65 mm before the 0.55 factor.
                            va = (Str_50V_space[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251)*0.55;
                        }
                        View VD_SpaceView1 = new View(this);
                        VD_SpaceView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) va));
                        eviewLevelLeftLL.addView(VD_SpaceView1);

                        View VD_SpaceView2 = new View(this);
                        VD_SpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) va));
                        eviewLevelRightLL.addView(VD_SpaceView2);

                        // Default model only: fixed top and bottom margins in pixels by level. The
                        // LayoutParams are changed in place, so levels not listed, such as 5 and 0
                        // reached by swiping here, keep the margins from the previous chart.
                        if (model != 2 && model != 3) {
                            LinearLayout.LayoutParams l1;
                            if (level >= 12) {
                                Log.d("TDG", "  setMargins " + level);
                                l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                l1.setMargins(0, 90, 0, 80); // left top right bottom
                                eviewLevelLeftLL.setLayoutParams(l1);

                                l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                l1.setMargins(0, 90, 0, 80); // left top right bottom
                                eviewLevelRightLL.setLayoutParams(l1);
                            } else if (level == 11) {
                                Log.d("TDG", "  setMargins " + level);
                                l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                l1.setMargins(0, 80, 0, 60); // left top right bottom
                                eviewLevelLeftLL.setLayoutParams(l1);

                                l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                l1.setMargins(0, 80, 0, 60); // left top right bottom
                                eviewLevelRightLL.setLayoutParams(l1);
                            } else if (level == 9) {
                                Log.d("TDG", "  setMargins " + level);
                                l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                l1.setMargins(0, 80, 0, 70); // left top right bottom
                                eviewLevelLeftLL.setLayoutParams(l1);

                                l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                l1.setMargins(0, 80, 0, 70); // left top right bottom
                                eviewLevelRightLL.setLayoutParams(l1);
                            } else if (level == 6) {
                                Log.d("TDG", "  setMargins " + level);
                                l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                l1.setMargins(0, 80, 0, 70); // left top right bottom
                                eviewLevelLeftLL.setLayoutParams(l1);

                                l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                l1.setMargins(0, 80, 0, 70); // left top right bottom
                                eviewLevelRightLL.setLayoutParams(l1);
                            } else if (level == 2) {
                                Log.d("TDG", "  setMargins " + level);
                                l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                l1.setMargins(0, 30, 0, 30); // left top right bottom
                                eviewLevelLeftLL.setLayoutParams(l1);

                                l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                l1.setMargins(0, 30, 0, 30); // left top right bottom
                                eviewLevelRightLL.setLayoutParams(l1);
                            }
                        }
                    }

                } else {

                    // Other group-A devices: a row gap under every row but the last, all of the
                    // same height from v_space[13 - level].
                    if (i != (max - 1)) {
                        double vh = (v_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251);
                        View V_SpaceView = new View(this);
                        V_SpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) vh));
                        eviewLL.addView(V_SpaceView);
                    }

                    // The loop keeps i below max, so this runs for every row, the last included,
                    // and each label gets a spacer under it.
                    if (i != max) {
                        Log.d("PADSCR", "21寸" + " 分屏 Level= " + level + " int i= " + i + " int max= " + max + " h_width.length " + (h_width.length - level - 1 + i));
                        double va;
                        // Label gap per row, read at 13 - level + i, which is 13 - l. Tables
                        // differ by model and by whether the chart starts at row 13 (level 8 and
                        // up) or at row 10. For example, at level 10 in the default model the top
                        // row l = 13 reads v_space2[0] = 45.9 mm.
                        if (model == 2) {
                            if (level >= 8) {
                                va = (v_space2_25m[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251);
                            } else {
                                va = (v_space6_25m[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251);
                            }
                        } else if (model == 3) {
                            if (level >= 8) {
                                va = (v_space2_30m[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251);
                            } else {
                                va = (v_space6_30m[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251);
                            }
                        } else {
                            if (level >= 8) {
                                va = (v_space2[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251);
                            } else {
                                va = (v_space5[h_width.length - level - 1 + i] * dm.xdpi * 0.03937007859349251);
                            }
                        }

                        // Generic-name devices with a ScreenSize other than S1, and second-chip
                        // devices, shrink the gap to 56% above API 21.
                        if (((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926) || (cpuNameNo != null && cpuNameNo.indexOf("rk3368") != -1)) {
                            if (Build.VERSION.SDK_INT > 21) {
                                va = va * 0.56;
                            }
                        }

                        // ScreenSize S3 (6.6888…) gets extra scaling. Model 3 uses 0.635, or 0.6
                        // below level 4. Other models use 0.9, then subtract 15 px below level 4
                        // or 8 px for levels 4 to 6; for example, a 100 px gap at level 5 in 5 m
                        // mode becomes 90 - 8 = 82 px.
                        if (((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.688890124788554)) {
                            Log.d("QDEBUG", "is 21.5 Inch 2.5m");

                            if (model == 3) {
                                if (level >= 8) {
                                    va = 0.635 * va;
                                } else if (level < 8 && level >= 7) {
                                    va = 0.635 * va;
                                } else if (level < 7 && level >= 4) {
                                    va = 0.635 * va;
                                } else if (level < 4 && level >= 0) {
                                    va = 0.6 * va;
                                }
                            } else {
                                va = va * 0.9;
                                if (level < 4)
                                    va = va - 15;
                                else if (level > 3 && level < 7)
                                    va = va - 8;
                            }
                        }


                        View VD_SpaceView1 = new View(this);
                        View VD_SpaceView2 = new View(this);

                        // 2.5 m on devices without S3: every level branch applies the same factor
                        // of 0.67.
                        if (model == 2) {
                            if (((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.688890124788554)) {
                                Log.d("QDEBUG", "is 21.5 Inch 2.5m");
                            } else {
                                Log.d("JJDEBUG", "Generic 2.5m");
                                if (level >= 8) {
                                    va = va * 0.67;
                                } else if (level < 8 && level >= 7) {
                                    va = va * 0.67;
                                } else if (level < 7 && level >= 4) {
                                    va = va * 0.67;
                                } else if (level < 4 && level >= 0) {
                                    va = va * 0.67;
                                }
                            }
                            VD_SpaceView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) va));
                            VD_SpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) va));
                        } else {
                            // Generic-name devices without S3 scale 3 m gaps by 0.74 at every
                            // level; the 5 m gaps stay as they are.
                            if (((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.688890124788554)) {
                                Log.d("JJDEBUG", "大屏 21.5 Inch 3.0m");
                                if (model == 3) {
                                    if (level >= 8) {
                                        va = va * 0.74;
                                    } else if (level < 8 && level >= 7) {
                                        va = va * 0.74;
                                    } else if (level < 7 && level >= 4) {
                                        va = va * 0.74;
                                    } else if (level < 4 && level >= 0) {
                                        va = va * 0.74;
                                    }
                                }
                            }
                            VD_SpaceView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) va));
                            VD_SpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) va));
                        }
                        eviewLevelLeftLL.addView(VD_SpaceView1);
                        eviewLevelRightLL.addView(VD_SpaceView2);

                        // Base for the label columns' top margin in pixels; it is set only on
                        // generic-name or second-chip devices above API 21 and stays 0 elsewhere.
                        int MarginTop = 0;
                        if (((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize != 6.776614243175926) || (cpuNameNo != null && cpuNameNo.indexOf("rk3368") != -1)) {
                            if (Build.VERSION.SDK_INT > 21) {
                                if (model == 2) {
                                    if (((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.688890124788554))
                                    {
                                        Log.d("QDEBUG", "is 21.5 Inch 2.5m");
                                        // 2.5 m with S3: 90 for levels above 6, 50 for levels 4 to
                                        // 6, and 45 below 4.
                                        if(level !=6 )
                                        {
                                            if(level >= 6 )
                                                MarginTop = 90;
                                            else if(level < 4)
                                                MarginTop = 45;
                                            else
                                                MarginTop = 50;
                                        }
                                        else {
                                            MarginTop = 50;
                                        }
                                    } else {
                                        Log.d("JJDEBUG", "Generic 2.5m 170");
                                        MarginTop = 100;
                                    }
                                } else if (model == 3){
                                    Log.d("JJDEBUG", "Generic 3.0m 170");

                                    // 3 m: 10 below level 8, 90 from level 8 up.
                                    if (level < 8)
                                        MarginTop = 10;
                                    else
                                        MarginTop = 90;

                                } else {
                                    // 5 m: -85 up to level 7 and -55 above; added to the 265 px
                                    // offset below, level 10 gets a 210 px top margin.
                                    if ((level == 7) || (level < 7))
                                        MarginTop = -85;
                                    else
                                        MarginTop = -55;
                                }
                                Log.d("QDEBUG", "MarginTop " + MarginTop + " Level " + level);
                            }
                        }

                        Log.d("JJDEBUG", "MarginTop " + MarginTop + " Level " + level);

                        // Both label columns get the same top margin, rewritten on every row.
                        // Offsets added to MarginTop: 2.5 m with S3 adds 325 at level 8 and up and
                        // 265 below; other 2.5 m devices add 325 or 210; 3 m and 5 m add 265 at
                        // every level.
                        LinearLayout.LayoutParams l1;
                        if (model == 2) {
                            Log.d("QDEBUG", "is 2.5mete " + level);
                            if ((cpuNameNo != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.688890124788554)
                            {

                                Log.d("QDEBUG", "is 21.5 Inch 2.5m");


                                if (level >= 8) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 325, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 325, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 8 && level >= 7) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level <= 6 && level >= 4) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 4 && level >= 2) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 2 && level >= 0) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                }
                            }else {
                                Log.d("JJDEBUG", "常规2.5米");
                                if (level >= 8) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 325, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 325, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 8 && level >= 7) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level <= 6 && level >= 4) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 4 && level >= 2) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 2 && level >= 0) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 210, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                }
                            }

                        }else {
                            if (model == 3) {
                                Log.d("JJDEBUG", "常规3米");
                                //这个是三米模式
                                if (level > 8) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level <= 8 && level >= 7) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level <= 6 && level >= 4) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 4 && level >= 2) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 2 && level >= 0) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                }
                            } else {
                                Log.d("JJDEBUG", "常规5米");
                                if (level >= 8) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 8 && level >= 7) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level <= 6 && level >= 4) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 4 && level >= 2) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                } else if (level < 2 && level >= 0) {
                                    l1 = (LinearLayout.LayoutParams) eviewLevelLeftLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelLeftLL.setLayoutParams(l1);

                                    l1 = (LinearLayout.LayoutParams) eviewLevelRightLL.getLayoutParams();
                                    l1.setMargins(0, MarginTop + 265, 0, 0); // left top right bottom
                                    eviewLevelRightLL.setLayoutParams(l1);
                                }
                            }
                        }
                    }
                }
            } else {

                // Group B with ScreenSize S1: row and label gaps for every row but the last, with
                // the label gap scaled by 0.435, the same factor initData used to build
                // HandStr_V_space.
                if((cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.776614243175926){
                    Log.d("ZDEBUG", "This Ways!");
                    if(i != (max -1)) {
                        Log.d("ZDEBUG", "is HandPad ");

                        double vh = (v_space[h_width.length-level-1]*dm.xdpi*0.03937007859349251);
                        View V_SpaceView = new View(this);
                        V_SpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)vh));
                        eviewLL.addView(V_SpaceView);

                        double va;
                        if(model == 2)
                            va = ((Str_25V_space[h_width.length-level-1] * dm.xdpi * 0.03937007859349251)*0.435);
                        else if(model == 3)
                            va = ((Str_30V_space[h_width.length-level-1] * dm.xdpi * 0.03937007859349251)*0.435);
                        else
                            va = (HandStr_V_space[h_width.length-level-1] * dm.xdpi * 0.03937007859349251);

                        View VD_SpaceView1 = new View(this);
                        VD_SpaceView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)va));
                        eviewLevelLeftLL.addView(VD_SpaceView1);


                        View VD_SpaceView2 = new View(this);
                        VD_SpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)va));
                        eviewLevelRightLL.addView(VD_SpaceView2);
                    }

                } else if( (cpuNameNo  != null && cpuNameNo.indexOf("Generic DT") != -1) && SplashActivity.ScreenSize == 6.884084906507182 ){
                    Log.d("ZDEBUG", "This Ways 2!");
                    if(i != (max -1)) {
                        Log.d("ZDEBUG", "is HandPad ");
                        double vh = (v_space[h_width.length-level-1]*dm.xdpi*0.03937007859349251);
                        View V_SpaceView = new View(this);
                        V_SpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)vh));
                        eviewLL.addView(V_SpaceView);
                        double va;

                        if(model == 2)
                        {
                            va = (Str_25V_space[h_width.length-level-1] * dm.xdpi * 0.03937007859349251)*0.435;
                        } else {
                            if(model == 3)
                                va = (Str_30V_space[h_width.length-level-1] * dm.xdpi * 0.03937007859349251)*0.435;
                            else
                                va = (Str_50V_space[h_width.length-level-1] * dm.xdpi * 0.03937007859349251)*0.435;
                        }

                        View VD_SpaceView1 = new View(this);
                        VD_SpaceView1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)va));
                        eviewLevelLeftLL.addView(VD_SpaceView1);


                        View VD_SpaceView2 = new View(this);
                        VD_SpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int)va));
                        eviewLevelRightLL.addView(VD_SpaceView2);
                    }

                } else {

                    // Remaining group-B devices: a row gap under every row but the last, and label
                    // gaps derived from that same height.
                    if (i != (max - 1)) {
                        String manufacturer = Build.MANUFACTURER;
                        double vh;
                        // Same manufacturer rule as for the row width: 0.47, unless the CPU name
                        // contains the listed model.
                        if (manufacturer != null && manufacturer.equals("LENOVO") && Build.VERSION.SDK_INT > 21) {
                            if (manufacturer != null && manufacturer.equals("LENOVO") && cpuNameNo != null && cpuNameNo.indexOf("MT8161A") != -1) {
                                vh = (v_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251);
                            } else {
                                vh = (v_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251) * 0.47;
                            }
                        } else {
                            vh = (v_space[h_width.length - level - 1] * dm.xdpi * 0.03937007859349251);
                        }

                        View V_SpaceView = new View(this);
                        V_SpaceView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) vh));
                        eviewLL.addView(V_SpaceView);

                        // The label gap grows with level: levels 10-11 × 2.35, 7-9 × 1.65, 4-6 ×
                        // 1.25, others unchanged; a 100 px row gap at level 10 gives a 235 px
                        // label gap.
                        if(level == 11 || level == 10)
                            vh = vh+1.35*vh;
                        if(level == 9 || level == 8 || level == 7)
                            vh = vh+0.65*vh;
                        if(level == 6 || level == 5 || level == 4)
                            vh = vh+0.25*vh;
                        View V_SpaceView2 = new View(this);
                        V_SpaceView2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) vh));
                        eviewLevelLeftLL.addView(V_SpaceView2);
                        View V_SpaceView3 = new View(this);
                        V_SpaceView3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) vh));
                        eviewLevelRightLL.addView(V_SpaceView3);
                    }
                }
            }
        }
    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }


    /**
     * Socket callback carrying the distance model, the target direction and the level; type is not
     * used. The work is posted through mHandler, so the views are changed on that handler's thread
     * rather than the caller's.
     */
    @Override
    public void change(int type, int model,  int direction, int level) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.d("EVIEW", "int SreanType:"+model+" int level: "+ level + " int direction: "+ direction);
                tv_ip.setVisibility(View.INVISIBLE);
                MMKV kv = MMKV.defaultMMKV();
                // The model is stored before drawing because makeView reads it from MMKV, not from
                // this argument.
                int SreamTypeInt = kv.getInt("SreanModel", 0);
                Log.d("MEVIEW", "int SreanType:"+model+" SreanTypeInt: "+SreamTypeInt);
                if(SreamTypeInt != model) {
                    kv.putInt("SreanModel", model);
                }
                // Rejects levels outside 0-13, which would index past every 14-entry table; the
                // model has already been stored even when the level is rejected.
                if (level < 0 || level >= h_width.length) {
                    Log.d("EVIEW", "level out of range: " + level);
                    return;
                }
                makeView(level, direction);
            }
        });
    }

    /**
     * Handles the chained storage prompts started in initData; other request codes go to the base
     * class.
     */
    @Override
    @SuppressLint("NewApi")
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case REQUEST_CODE_READ_EXTERNAL_STORAGE_PERMISSIONS: {
                for(int i=0;i<permissions.length;i++){
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "允许读存储！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "未允许读存储！", Toast.LENGTH_SHORT).show();
                    }
                }
                // Asks for write access whatever the read result was; this point is only reached
                // after the API-23-guarded read request, which is why the NewApi lint warning is
                // suppressed.
                requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, REQUEST_CODE_WRITE_EXTERNAL_STORAGE);
                return;
            }
            case REQUEST_CODE_WRITE_EXTERNAL_STORAGE:{
                for(int i=0;i<permissions.length;i++){
                    if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                        Toast.makeText(this, "允许写存储！", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(this, "未允许写存储！", Toast.LENGTH_SHORT).show();
                    }
                }
                return;
            }
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
