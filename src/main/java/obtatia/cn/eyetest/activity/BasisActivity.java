/*
 * Abstract base activity. In onCreate it creates a progress dialog, stores the launching intent,
 * then calls the subclass hooks initData and then initView, in that order. It adds helpers for
 * showing and hiding that dialog, confirm and error alerts, toasts from any thread, click binding,
 * delayed Handler messages and system-bar modes. The progress dialog lives for the activity's
 * lifetime: it is hidden rather than dismissed while shown or hidden, and it is dismissed and
 * cleared in onDestroy.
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
import android.support.v7.app.AppCompatActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import obtatia.cn.eyetest.utils.DialogCallback;
import obtatia.cn.eyetest.utils.ProgersssDialog;

public abstract class BasisActivity extends AppCompatActivity {
	/**
	 * Created in onCreate and set to null in onDestroy; setProgerssDialogVis does nothing while it
	 * is null.
	 */
	private ProgersssDialog progersssDialog;
	/**
	 * Holds the intent that started the activity, as it was when onCreate ran.
	 */
	protected Intent mLastIntent;
	private long mkeyTime;

	/**
	 * Evaluated per instance, so it holds the runtime subclass's simple name, not "BasisActivity".
	 */
	protected String TAG = getClass().getSimpleName();

	/**
	 * Bound to the looper of the thread constructing the activity. Because nothing is overridden,
	 * messages from sendOnUiChangeEvent reach Handler's default handleMessage, which ignores them.
	 */
	protected Handler mHandler = new Handler() {
	};

	private void initBaseData() {
		mLastIntent = getIntent();
	}

	/**
	 * Returns true only while a process named "obtatia.cn.eyeAppTest:remote" is running. Any
	 * exception yields false.
	 */
	private boolean getAppName(){
        try{
            ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
                if ("obtatia.cn.eyeAppTest:remote".equals(appProcess.processName)) {
                    Log.d("Process", "Id: " + appProcess.pid + " ProcessName: " + appProcess.processName);
                    return true;
                }
            }

        }catch (Exception e){
        }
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

	public void openKeyPad() {
		InputMethodManager imm = (InputMethodManager) getSystemService(
				Context.INPUT_METHOD_SERVICE);
		// Toggles the keyboard, so calling this while it is already showing hides it.
		imm.toggleSoftInput(0, InputMethodManager.SHOW_FORCED);
	}

	public void dismissDialogSafety(Activity activity, Dialog dialog) {
		// Dismisses only when both arguments are non-null, the dialog is showing and the activity
		// is not finishing; otherwise nothing happens.
		if (null != activity && null != dialog && dialog.isShowing()) {
			if (!activity.isFinishing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * The delay is in milliseconds; what becomes the message's what code.
	 */
	protected void sendOnUiChangeEvent(int what, long delay) {
		mHandler.sendEmptyMessageDelayed(what, delay);
	}

	protected void sendOnUiChangeEvent(int what) {
		sendOnUiChangeEvent(what, 0);
	}

	protected abstract void initData();

	protected abstract void initView();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Dialog and mLastIntent are set up before the hooks, so initData and initView can call
		// setProgerssDialogVis or read mLastIntent.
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
		if (null != progersssDialog) {
			// Cleared after dismissing so later setProgerssDialogVis calls return early.
			progersssDialog.dismiss();
			progersssDialog = null;
		}
	}

	public void setProgerssDialogVis(boolean isVisable) {
		if (isFinishing()) {
			return;
		}

		if (null == progersssDialog) {
			return;
		}

		if (isVisable && !isFinishing()) {
			progersssDialog.show();
		} else {
			// hide keeps the dialog instance, so the same dialog is shown again on the next true
			// call.
			progersssDialog.hide();
		}
	}

	/**
	 * OK reports true and Cancel reports false to the optional callback; closing it with back or
	 * an outside touch calls neither button listener.
	 */
	protected void showAlert(String title, String message, final DialogCallback callback) {
		if (this.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != callback){
					callback.onDialogClicked(true);
				}

			}
		});
		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != callback){
					callback.onDialogClicked(false);
				}
			}
		});
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
	}


	protected void showErrorAlert(String title, String message, final DialogCallback callback) {
		if (this.isFinishing()) {
			return;
		}
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		builder.setPositiveButton("确定",new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if (null != callback){
					callback.onDialogClicked(true);
				}

			}
		});
		AlertDialog alertDialog = builder.create();
		// Not cancelable and not closed by an outside touch, so the user can close it only through
		// its single button.
		alertDialog.setCancelable(false);
		alertDialog.setCanceledOnTouchOutside(false);
		alertDialog.show();
	}


	public void showToast(int messageID){
		// getText throws Resources.NotFoundException for an unknown id.
		String message = getResources().getText(messageID).toString();
		showToast(message);
	}

	public void showToast(final String message){
		// Posting to the UI thread lets worker threads call this; "" + message shows "null" for a
		// null message.
		this.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				Toast.makeText(BasisActivity.this, "" + message, Toast.LENGTH_SHORT).show();
				Log.d("STUDENTHERE","Message2");
			}
		});
	}

	protected void bindOnClickLister(View.OnClickListener onClickListener,
                                     View...views){
		// A null listener or a null array does nothing; null entries in the array are skipped.
		if (onClickListener == null){
			return;
		}
		if (views == null){
			return;
		}
		for (View view:views){
			if (view == null){
				continue;
			}
			view.setOnClickListener(onClickListener);
		}
	}

	protected boolean enableDBBackExit(){
		return false;
	}

	protected DisplayMetrics getDisplayMetrics() {
		// Uses the application context's resources, not this activity's.
		return getApplicationContext().getResources().getDisplayMetrics();
	}

	protected void fullScreen(Activity activity) {
		// API 21+ lays content out behind a transparent status bar, API 19–20 sets a translucent
		// status bar, and older versions are left unchanged.
		if (Build.VERSION.SDK_INT >= 19) {
			if (Build.VERSION.SDK_INT >= 21) {
				View decorView = activity.getWindow().getDecorView();
				int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
						| View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
				decorView.setSystemUiVisibility(option);
				Window window = activity.getWindow();
				window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
				window.setStatusBarColor(Color.TRANSPARENT);
			} else {
				Window window = activity.getWindow();
				WindowManager.LayoutParams attributes = window.getAttributes();
				int flagTranslucentStatus = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
				attributes.flags |= flagTranslucentStatus;
				window.setAttributes(attributes);
			}
		}
	}

	/**
	 * API 12–18 hide the navigation and status bars without immersive mode. API 19+ hides the navigation and status bars in
	 * sticky immersive mode. API 11 and lower are untouched.
	 */
	protected void hideBottomUIMenu() {
		if (Build.VERSION.SDK_INT > 11 && Build.VERSION.SDK_INT < 19) {
			View v = this.getWindow().getDecorView();
			v.setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN);
		} else if (Build.VERSION.SDK_INT >= 19) {
			View decorView = getWindow().getDecorView();
			int uiOptions = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
					| View.SYSTEM_UI_FLAG_FULLSCREEN
					| View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
			decorView.setSystemUiVisibility(uiOptions);
		}
	}

	private Activity getOwenContext() {
		Activity activity = this;
		return activity;
	}

}
