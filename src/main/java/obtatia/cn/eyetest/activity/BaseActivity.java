/*
 * Supplies the common base for the app's activities. onCreate creates a progress dialog, stores
 * the launching Intent, then calls the subclass's initData followed by initView, and onDestroy
 * dismisses and drops the dialog. Around that it offers helpers for dialogs and alerts, toasts
 * posted to the UI thread, click binding and system bar or fullscreen settings, several of which
 * check isFinishing before touching the window. onStop also checks through ActivityManager whether
 * the app's own process is still in the foreground.
 */
package obtatia.cn.eyetest.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.zhy.autolayout.AutoLayoutActivity;

import java.util.List;

import obtatia.cn.eyetest.utils.DialogCallback;
import obtatia.cn.eyetest.utils.ProgersssDialog;

public abstract class BaseActivity extends AutoLayoutActivity {

    protected String TAG = getClass().getSimpleName();

    protected Intent mLastIntent;

    private long mkeyTime;

    private ProgersssDialog progersssDialog;

    /**
     * Created during construction, so it is tied to the main thread's looper; messages queued by
     * sendOnUiChangeEvent are delivered to whatever Handler this field holds.
     */
    protected Handler mHandler = new Handler() {
    };

    protected abstract void initView();

    /**
     * The order matters: mLastIntent is set before initData so subclasses can read it there, and
     * initView runs after initData so views can use the loaded data. The dialog exists before
     * either hook runs.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        progersssDialog = new ProgersssDialog(this);

        initBaseData();

        initData();
        initView();

    }

    protected View getContentView() {
        return findViewById(android.R.id.content);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        if (progersssDialog != null) {
            progersssDialog.dismiss();
            progersssDialog = null;
        }
    }

    /**
     * Does nothing once the activity is finishing or after onDestroy has cleared the dialog;
     * hiding keeps the dialog for a later show instead of discarding it.
     */
    public void setProgerssDialogVis(boolean isShow) {
        if (isFinishing()) {
            return;
        }
        if (progersssDialog == null)
            return;

        if (isShow && !isFinishing()) {
            progersssDialog.show();
        } else {
            progersssDialog.hide();
        }
    }

    /**
     * Queues an empty message whose what is nev, to be handled after delayed milliseconds; a delay
     * of 0 still posts it rather than running it now.
     */
    protected void sendOnUiChangeEvent(int nev, long delayed) {
        mHandler.sendEmptyMessageDelayed(nev, delayed);
    }

    protected void sendOnUiChangeEvent(int nev) {
        sendOnUiChangeEvent(nev, 0);
    }

    private void initBaseData() {
        mLastIntent = getIntent();
    }

    protected abstract void initData();

    /**
     * Returns true only when a running process is named obtatia.cn.eyeAppTest:remote; any
     * exception during the lookup counts as not found.
     */
    private boolean getAppName() {
        try {
            ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
            List<ActivityManager.RunningAppProcessInfo> procInfos = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo procInfo : procInfos) {
                if ("obtatia.cn.eyeAppTest:remote".equals(procInfo.processName)) {
                    //存在指定的进程
                    Log.d("Process", "Id: " + procInfo.pid + " ProcessName: " + procInfo.processName);
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    protected boolean enableDBBackExit() {
        return false;
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    /**
     * toggleSoftInput shows the keyboard if it is hidden and hides it if it is shown, so a second
     * call closes it.
     */
    public void openKeyPad() {
        InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Dismisses only when the dialog is showing and the activity is not finishing; null arguments
     * are ignored.
     */
    public void dismissDialogSafety(Activity context, Dialog dialog) {

        if (context == null || dialog == null) {
            return;
        }

        if (!dialog.isShowing() || context.isFinishing()) {
            return;
        }

        dialog.dismiss();
    }

    /**
     * The callback receives true for the confirm button and false for the cancel button. Closing
     * the dialog by back or an outside tap calls neither, and a null callback is allowed.
     */
    protected void showAlert(String title, String msg, DialogCallback dialogCallback) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DialogCallback callback = dialogCallback;

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != callback)
                    callback.onDialogClicked(true);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != callback)
                    callback.onDialogClicked(false);
            }
        });

        builder.create().show();
    }

    protected void showErrorAlert(String title, String msg, DialogCallback dialogCallback) {
        if (isFinishing()) {
            return;
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        final DialogCallback callback = dialogCallback;

        builder.setTitle(title);
        builder.setMessage(msg);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (null != callback)
                    callback.onDialogClicked(true);
            }
        });

        // Back and outside taps are disabled, so the confirm button, which reports true, is the
        // only way to close it.
        AlertDialog dlg = builder.create();
        dlg.setCancelable(false);
        dlg.setCanceledOnTouchOutside(false);

        dlg.show();
    }

    public void showToast(int id) {
        CharSequence text = getResources().getText(id);
        String txt = text.toString();
        showToast(txt);
    }

    /**
     * Posts through runOnUiThread so it may be called from any thread; the "" + concatenation
     * turns a null text into "null" rather than failing.
     */
    public void showToast(String text) {
        final String txt = text;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, "" + txt, Toast.LENGTH_SHORT).show();
                Log.d("STUDENTHERE", "Message2");
            }
        });
    }

    /**
     * Skips null views so optional views can be passed; a null listener or array binds nothing.
     */
    protected void bindOnClickLister(View.OnClickListener listener, View... views) {
        if (listener == null)
            return;

        if (views == null)
            return;

        for (View view : views) {
            if (view == null)
                continue;

            view.setOnClickListener(listener);
        }
    }

    protected DisplayMetrics getDisplayMetrics() {
        return getApplicationContext().getResources().getDisplayMetrics();
    }

    /**
     * From API 21 the layout extends under a transparent status bar, and on API 19 and 20 the
     * translucent-status flag is set. Below 19 nothing changes.
     */
    protected void fullScreen(Activity activity) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (Build.VERSION.SDK_INT >= 21) {
                Window window = activity.getWindow();
                View decorView = window.getDecorView();
                int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;

                decorView.setSystemUiVisibility(option);
                window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
                window.setStatusBarColor(Color.TRANSPARENT);
            } else {
                Window window = activity.getWindow();
                WindowManager.LayoutParams localLayoutParams = window.getAttributes();
                localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
                window.setAttributes(localLayoutParams);
            }
        }
    }

    /**
     * API 12 to 18 only hides the navigation bar. From API 19 the navigation and status bars hide
     * in sticky immersive mode, reappearing briefly on a swipe. API 11 and lower is left
     * unchanged.
     */
    protected void hideBottomUIMenu() {
        //隐藏虚拟按键，并且全屏
        if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) { // lower api
            View v = this.getWindow().getDecorView();
            v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION);
        } else if (Build.VERSION.SDK_INT >= 19) {
            //for new api versions.
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                    | View.SYSTEM_UI_FLAG_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            decorView.setSystemUiVisibility(uiOptions);
        }
    }

    /**
     * 判断app处于前台还是后台
     */
    @Override
    protected void onStop() {
        super.onStop();
        Log.e("EYESTOP","EYE STOP");
        // The result is not kept; the call only writes the foreground or background state to the
        // log.
        isBackground(getApplicationContext());
    }

    /**
     * Finds the process whose name equals the package name and returns false if its importance is
     * IMPORTANCE_FOREGROUND, true otherwise. A non-empty list without that process also gives
     * true, while an empty list gives false.
     */
    public static boolean isBackground(Context context) {
        ActivityManager am = (ActivityManager) context
                .getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> runningTasks = am.getRunningAppProcesses();
        if (runningTasks.size() > 0) {
            for (ActivityManager.RunningAppProcessInfo runningAppProcessInfo : runningTasks) {
                if (!runningAppProcessInfo.processName.equals(context.getPackageName())) {
                    continue;
                }
                Log.e("EYESTOP",""+context.getPackageName());
                if (runningAppProcessInfo.importance
                        == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    Log.e("EYESTOP","前台"+runningAppProcessInfo.processName);
                    return false;
                } else {
                    Log.e("EYESTOP","后台"+runningAppProcessInfo.processName);
                    return true;
                }
            }
            return true;
        } else {
            return false;
        }
    }
    /**
     * Returns this activity itself.
     */
    private Activity getOwenContext() {
        return this;
    }

}
