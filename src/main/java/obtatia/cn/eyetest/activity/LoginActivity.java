/*
 * Runs the login screen: it checks for an app update, sets up the USB serial and push libraries,
 * fills the form from saved values and sends credentials to the server. A login tap first calls
 * EyeCareApi.getUserStatus with the account and a device id. Code 200 in either callback asks the
 * user to confirm a device switch; any other code calls LoginApi.login at once. A successful login
 * writes profile fields to the default MMKV store, saves the id and password through
 * preferencesUtil, registers a push tag and alias, then opens SelectFunActivity and finishes.
 * initData must run before initView, which reads preferencesUtil.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AppOpsManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.provider.Settings;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.ftdi.j2xx.D2xxManager;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedHashSet;
import java.util.Set;

import obtatia.cn.eyetest.App;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.api.LoginApi;
import obtatia.cn.eyetest.api.UpdateApkApi;
import obtatia.cn.eyetest.camera.PermissionUtils;
import obtatia.cn.eyetest.db.base.BaseManager;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;
import obtatia.cn.eyetest.utils.Constants;
import obtatia.cn.eyetest.utils.DeviceUtil;
import obtatia.cn.eyetest.utils.PreferensesUtil;
import obtatia.cn.eyetest.utils.UpdateDialog;

import org.json.JSONException;

/**
 * Fills in the BaseActivity hooks initData, initView and enableDBBackExit. setProgerssDialogVis,
 * showErrorAlert and showToast, used below, are not declared here and come from the base.
 */
public class LoginActivity extends BaseActivity {

    public static final int REQUEST_READ_PHONE_STATE = 8;
    /**
     * Time in milliseconds of the last Back press that showed the exit toast. It starts at 0, so
     * the first press always falls outside the 2000 ms window in onBackPressed.
     */
    private long mkeyTime;
    private EditText userNameEt;
    private EditText passwordEt;
    private Spinner spinner;
    private byte[] value;
    /**
     * Keys for the last successfully used id and password. initView reads them to pre-fill the
     * form, each login success handler writes both, and each login failure handler blanks only the
     * password key.
     */
    private static String USERID_KEY = "key_uid";
    private static String PWD_KEY = "key_pwd";
    private ArrayAdapter<String> spinnerAdapter;
    private TextView mMarkTextLink;

    /**
     * Created in initData. Every read and write of the saved id and password goes through it, so
     * it must exist before initView or the login button uses it.
     */
    PreferensesUtil preferencesUtil;
    /**
     * Device identifier sent with both the status check and the login call; it is reassigned on
     * every login tap before those calls.
     */
    private String EQuid = "";

    /**
     * Static, so the values taken from the login response stay reachable after this activity
     * finishes. ToolbarBitmap starts as the bundled small icon set in initData and is replaced
     * when getBitmap downloads the remote logo.
     */
    public static String ToolbarTitle = "";
    public static String ToolbarLogoURL = "";
    public static Bitmap ToolbarBitmap;

    /**
     * Main-thread handler created in initView; its only job here is scheduling LoginUserRun for
     * the user-name debounce.
     */
    private Handler Loginhandler;
    /**
     * Runs 800 ms after the last edit of the user-name field and removes every space, e.g. pasted
     * "ab c" becomes "abc". Its setText fires the text watcher again, which reposts this runnable;
     * that second run finds no spaces and changes nothing, so the cycle ends.
     */
    private Runnable LoginUserRun =  new Runnable(){

        @Override
        public void run() {
            if (!TextUtils.isEmpty(userNameEt.getText().toString())) {
                if (userNameEt.getText().toString().indexOf(" ") == -1){
                }else {
                    userNameEt.setText(userNameEt.getText().toString().replaceAll(" ", ""));
                }

            }
        }

    };

    /**
     * Requests the storage permission group before checking for updates, because the update
     * library downloads an apk. With the permission granted it registers a non-forced check that
     * allows retry and removes old downloaded apks. If the permission is refused the activity
     * closes, and when it was denied for good the system permission settings page is opened first.
     */
    private void updateApk() {
        PermissionUtils.applicationPermissions(this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                new PgyUpdateManager.Builder()
                    .setForced(false)                //设置是否强制提示更新
                    .setUserCanRetry(true)         //失败后是否提示重新下载
                    .setDeleteHistroyApk(true)     // 检查更新前是否删除本地历史 Apk
                    .setUpdateManagerListener(new UpdateManagerListener() {
                        @Override
                        public void onNoUpdateAvailable() {
                        }

                        @Override
                        public void onUpdateAvailable(final AppBean appBean) {
                        // When an update exists, a second request through UpdateApkApi fetches the
                        // details shown in the dialog, parsed as a fastjson object. The apk itself
                        // is still downloaded from the URL in appBean, which update() receives
                        // separately.
                        UpdateApkApi.UpdateApk(
                                getResources().getString(R.string._api_key),
                                getResources().getString(R.string.buildShortcutUrl),
                                new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int code, String message, Object Result) {
                                        JSONObject data = JSON.parseObject(String.valueOf(Result));
                                        update(data, appBean.getDownloadURL());
                                    }

                                    @Override
                                    public void onFailed(int code, String message, Object Result) {
                                        // On failure the server message is shown as a long toast
                                        // (duration 1) and no update dialog appears, so the user
                                        // keeps the installed version.
                                        Toast.makeText(App.getInstance(), message,1).show();
                                    }
                                });
                        }

                        @Override
                        public void checkUpdateFailed(Exception e) {
                        }
                    })
                    .register();
            }

            @Override
            public void onFailed(Context context) {
                if(AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)){
                    // 打开权限设置页
                    AndPermission.with(context).runtime().setting().start(0);
                }
                Toast.makeText(context,context.getString(R.string.permission_storage),0).show();
                // The toast uses duration 0 (short). Closing here means the login screen cannot be
                // used without the storage permission.
                finish();
            }
        }, Permission.Group.STORAGE);

    }

    /**
     * Shows UpdateDialog with the parsed details. Only the confirm button starts the download from
     * downloadUrl; cancel leaves the current version running.
     */
    private void  update(JSONObject data,final String downloadUrl) {
            new UpdateDialog(LoginActivity.this,data, new UpdateDialog.PromptClickSureListener() {
                @Override
                public void onSure() {
                    PgyUpdateManager.downLoadApk(downloadUrl);

                }
                @Override
                public void onCancel() {
                    
                }
            }).show();
    }

    /**
     * Starts the update check, then creates preferencesUtil and the default toolbar bitmap.
     * initView reads saved credentials through preferencesUtil, so this hook has to run before it.
     */
    @Override
    protected void initData() {
        updateApk();
        preferencesUtil = new PreferensesUtil(this);
        ToolbarBitmap = BitmapFactory.decodeResource(getResources(),R.drawable.ic_small_icon);
    }


    /**
     * Opens the notification settings page through startAppSetting with request code 0; it is only
     * reached from the positive button of the prompt in initView.
     */
    @TargetApi(23)
    private void getNotificationPermission() {
        startAppSetting(LoginActivity.this, 0);
    }


    /**
     * Reads the notification app-op through reflection. It looks up AppOpsManager.checkOpNoThrow
     * and the OP_POST_NOTIFICATION constant, then compares the result for this uid and package
     * with MODE_ALLOWED. Any lookup or invocation failure is caught and yields false, which makes
     * initView show the notification prompt.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    public static boolean isNotificationEnabled(Context context) {
        AppOpsManager mAppOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
        ApplicationInfo appInfo = context.getApplicationInfo();

        String pkg = context.getApplicationContext().getPackageName();
        int uid = appInfo.uid;

        Class<?> appOpsClass = null;
        try {
            appOpsClass = Class.forName(AppOpsManager.class.getName());
            Method checkOpNoThrowMethod = appOpsClass.getMethod("checkOpNoThrow", Integer.TYPE, Integer.TYPE, String.class);
            Field opPostNotificationValue = appOpsClass.getDeclaredField("OP_POST_NOTIFICATION");
            // The constant is static, so the argument passed to get() is ignored and any object
            // works there.
            int value = (int)opPostNotificationValue.get(Integer.class);
            return ((int)checkOpNoThrowMethod.invoke(mAppOps,value, uid, pkg) == AppOpsManager.MODE_ALLOWED);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * 跳转到权限设置界面
     */
    public void startAppSetting(Activity activity,int requestCode) {

        try {

            // On API 21 and above the intent carries this package name and uid under several extra
            // names, and its action is set to the notification settings page after this branch.
            // Below 21 it targets the application details screen instead.
            Intent intent = new Intent();
            if (Build.VERSION.SDK_INT >= 21) {
                intent.putExtra("android.provider.extra.APP_PACKAGE", activity.getPackageName());
                intent.putExtra("android.intent.extra.CHANNEL_ID", activity.getApplicationInfo().uid);
                intent.putExtra("app_package", activity.getPackageName());
                intent.putExtra("app_uid", activity.getApplicationInfo().uid);
            } else {

                // Older systems open settings in a new task. API 9 to 20 use the details-settings
                // action with a package URI; API 8 and below name the settings class directly.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                if (Build.VERSION.SDK_INT >= 9) {
                    intent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                    intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
                } else if (Build.VERSION.SDK_INT <= 8) {
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setClassName("com.android.settings", "com.android.setting.InstalledAppDetails");
                    intent.putExtra("com.android.settings.ApplicationPkgName", activity.getPackageName());
                }
            }
            // Set after the branch above, so on API 21 and later the notification settings action
            // always wins over anything chosen earlier.
            if (Build.VERSION.SDK_INT >= 21) {
                intent.setAction(Settings.ACTION_APP_NOTIFICATION_SETTINGS);
            }
            activity.startActivityForResult(intent,requestCode);

        } catch (Exception e) {
            // If starting the chosen intent throws, for instance because no activity handles it,
            // the generic application details page for this package is opened instead with the
            // same request code.
            e.printStackTrace();
            Intent intent = new Intent();
            intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
            intent.setData(Uri.fromParts("package", activity.getPackageName(), null));
            activity.startActivityForResult(intent,requestCode);
        }

    }

    /**
     * Order matters here: the layout must be set before any findViewById, and preferencesUtil from
     * initData must already exist for the credential pre-fill. The push SDK and message receiver
     * are set up before the login button is wired, so the receiver field is non-null when
     * onDestroy unregisters it.
     */
    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void initView() {
        setContentView(R.layout.activity_login);
        // Passes a vendor/product id pair to the D2xx library right after the layout loads; a
        // failure only shows a toast and the screen carries on.
        SetupD2xxLibrary();

        value = new byte[]{'#','!','<','R','E','F','L',' ','0','1',' ','#','!','>'};
        String val = new String(value);
        if (value != null){
            String subStr = "#!<REFL";
            val.indexOf(subStr);
        }

        // Clears seven device flags in the default MMKV store each time the screen is built, so
        // every visit to the login screen starts with all of them false.
        MMKV WLmmkv = MMKV.defaultMMKV();
        WLmmkv.putBoolean("BL_RS232",false);
        WLmmkv.putBoolean("NEW_RS232",false);
        WLmmkv.putBoolean("SW9000",false);
        WLmmkv.putBoolean("WANLING",false);
        WLmmkv.putBoolean("ZeissMaster500",false);
        WLmmkv.putBoolean("NEWWEILUN",false);
        WLmmkv.putBoolean("MW100",false);

        // When notifications are reported off, including when the reflective check fails, a dialog
        // offers to open settings. 取消 does nothing; the later setCanceledOnTouchOutside(true)
        // makes the dialog cancelable again, so an outside tap also dismisses it.
        if (!isNotificationEnabled(LoginActivity.this)) {
                 Log.e("JGPUSH","isNotificationEnabled >= Build.VERSION_CODES.O1X");
                 AlertDialog mDialog = new AlertDialog.Builder(this)
                    .setTitle("友情提示")
                    .setMessage("检测到您没有打开通知权限，是否去打开")
                    .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    })
                     .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                         @Override
                         public void onClick(DialogInterface dialog, int which) {
                             getNotificationPermission();

                         }
                     })
                    .setCancelable(false).create();
            mDialog.setCanceledOnTouchOutside(true);
            mDialog.show();
        }

        BaseManager.initOpenHelper(this);
        Loginhandler = new Handler();
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
            toolbar.setLogo(R.drawable.ic_small_icon);
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        userNameEt =  findViewById(R.id.user_name);
        passwordEt =  findViewById(R.id.user_password);
        spinner =  findViewById(R.id.user_dep);

        // Two department choices. The chosen position, 0 or 1, is persisted as userDep and
        // mirrored into Constants.userDep.
        String[] deps = new String[]{"默认机构","专属客户",};
        spinnerAdapter = new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, deps);
        spinnerAdapter.setDropDownViewResource(R.layout.spinner_items_down);
        spinner.setAdapter(spinnerAdapter);

        TextView VersionText =  findViewById(R.id.version_tx);
        VersionText.setText("当前版本："+"V"+getLocalVersionName(this));

        // Pre-fills the form from the last saved values. Because a failed login blanks the saved
        // password, after one failure only the id is restored.
        String id = preferencesUtil.getString(USERID_KEY);
        String pwd = preferencesUtil.getString(PWD_KEY);
        if (id != null && id.length() > 0){
            userNameEt.setText(id);
        }
        if (pwd != null && pwd.length() > 0){
            passwordEt.setText(pwd);
        }

        // Restores the saved department index, 0 when nothing was saved. The spinner reports its
        // initial selection to the listener attached below once it is laid out, which writes
        // Constants.userDep and BaseApi.BASE_URL.
        int index = WLmmkv.getInt("userDep",0);
        WLmmkv.putBoolean("NEW_RS232",false);
        spinner.setSelection(index);
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> arg0, View arg1, int position, long id) {
                String text = (String) arg0.getItemAtPosition(position);
                Constants.userDep = position;
                WLmmkv.putInt("userDep",Constants.userDep);
                if (Constants.userDep == 1){
                    BaseApi.BASE_URL = "https://test.vision-service.example/eye";
                }else {
                    BaseApi.BASE_URL = "https://test.vision-service.example/eye";
                }
            }
            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
            }
        });
        // Space handling has two stages: beforeTextChanged installs a filter that drops a typed
        // single space, and afterTextChanged debounces LoginUserRun to remove spaces that arrive
        // in longer chunks, such as pasted text.
        userNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                // setFilters replaces the whole filter array, so calling it on every change keeps
                // exactly one filter on the field and drops any others it had.
                setEditTextInhibitInputSpace(userNameEt);

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Cancels the pending strip and reposts it, so it runs 800 ms after the last
                // keystroke; typing a key every 300 ms keeps pushing it back.
                if (LoginUserRun != null){
                    Loginhandler.removeCallbacks(LoginUserRun);
                }
                Loginhandler.postDelayed(LoginUserRun, 800);

            }
        });


        //极光推送SDK
        JPushInterface.setDebugMode(true);
        // The push SDK is initialised and the local message receiver registered as the screen is
        // built, before any login happens.
        JPushInit();
        registerMessageReceiver();

        // Diagnostic logging only; a null app key is logged as a placeholder text instead.
        String RegistId = ExampleUtil.getImei(getApplicationContext(), "");
        if (null != RegistId) {
            Log.d("JIGUANG-Example", "IMEI: " + RegistId);
        }
        String appKey = ExampleUtil.getAppKey(getApplicationContext());
        if (null == appKey) appKey = "AppKey异常";
        Log.d("JIGUANG-Example", "AppKey: " + appKey);
        Log.d("JIGUANG-Example", "PackageName: " + getPackageName());
        Log.d("JIGUANG-Example", "deviceId:" + ExampleUtil.getDeviceId(getApplicationContext()));
        Log.d("JIGUANG-Example", "Version: " + ExampleUtil.GetVersion(getApplicationContext()));
        Log.d("JIGUANG-Example", "getRegistrationID: " + JPushInterface.getRegistrationID(getApplicationContext()));


        // Rejects an empty user name or password with a toast before any network call. Otherwise
        // it shows the progress dialog, which each later path, success, failure or parse error,
        // hides again.
        findViewById(R.id.login_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(userNameEt.getText())) {
                    Toast.makeText(LoginActivity.this, getString(R.string.edit_user_name), Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(passwordEt.getText())) {
                    Toast.makeText(LoginActivity.this, getString(R.string.edit_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                setProgerssDialogVis(true);
                // If a different user logs in than the one saved, the three plan selection lists
                // in MMKV are blanked. Saved "user1" with typed "user2" clears them; the same
                // name, or no saved name, leaves them alone.
                String id = preferencesUtil.getString(USERID_KEY);
                Log.d("PLANDEBUG","USER "+id +"| : |"+userNameEt.getText());
                if (id != null && id.length() > 0 && !userNameEt.getText().toString().equals(id)){
                    Log.d("PLANDEBUG","Clean PlanSelcList "+id);
                    MMKV mmkv = MMKV.defaultMMKV();
                    mmkv.putString("PlanSelcList","");
                    mmkv.putString("PlanSelcYearList","");
                    mmkv.putString("PlanSelcTypeList","");
                }else {
                    Log.d("PLANDEBUG","not Clean PlanSelcList ");
                }
                // The typed name is stored before the server answers, so it is written even when
                // the login then fails.
                MMKV mmkvLogin = MMKV.defaultMMKV();
                mmkvLogin.putString("LoginUserName",userNameEt.getText().toString());
                Log.d("LoginUser","LoginUserName: "+userNameEt.getText().toString());
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    EQuid = Build.SERIAL;
                } else {
                    if (ActivityCompat.checkSelfPermission(LoginActivity.this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        EQuid = Build.getSerial();
                    }
                }
                // The secure Android ID read here is the value that goes out as EQuid in the
                // status check and in every login call below.
                EQuid = Settings.Secure.getString(getApplication().getContentResolver(),Settings.Secure.ANDROID_ID);
                Log.d("EQuid", "EQuid Result " + EQuid);
                // Status check before login. Code 200 in either callback shows a non-cancelable
                // dialog asking whether to switch this account to this device; any other code goes
                // straight to LoginApi.login with the same credentials and EQuid.
                EyeCareApi.getUserStatus(userNameEt.getText().toString(), passwordEt.getText().toString(),
                        EQuid, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int code, String msg, Object Result) {
                                Log.d("USERS", "onSuccess Result " + msg);
                                if (code == 200){
                                    // Progress is hidden before the confirm dialog appears. Only
                                    // 确定 continues to login; 取消 closes the dialog and leaves the
                                    // form as it is.
                                    Toast.makeText(LoginActivity.this, ""+msg, Toast.LENGTH_LONG).show();
                                    setProgerssDialogVis(false);
                                    android.app.AlertDialog.Builder mDialog = new android.app.AlertDialog.Builder(LoginActivity.this);
                                    mDialog.setTitle("该账号已在其他设备端登录，是否切换为该设备登录?").setIcon(R.drawable.dialog_info);
                                    mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Logs in with the field contents at the moment 确定 is
                                            // tapped, which may differ from the values checked at
                                            // the original button tap if the user edited them
                                            // meanwhile.
                                            LoginApi.login(
                                                    userNameEt.getText().toString(),
                                                    passwordEt.getText().toString(), EQuid,
                                                    new EyeApiCallBack() {
                                                        @Override
                                                        public void onSuccess(int code, String msg, Object Result) {
                                                            Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);
                                                            org.json.JSONObject jUser;
                                                            String JLoginUserID = "";
                                                            String JLoginAccountID = "";
                                                            String JLoginHospID = "";
                                                            try {
                                                                jUser = ((org.json.JSONObject) Result).getJSONObject("data");
                                                                String Permission = jUser.getString("screenTypeS");
                                                                Log.d("mLOGIN","XUser Permission: " + Permission);
                                                                ToolbarLogoURL = jUser.getString("memo");
                                                                // memo holds a path that is appended to the image
                                                                // host; the resulting URL is fetched on a background
                                                                // thread by getBitmap, which later replaces
                                                                // ToolbarBitmap.
                                                                ToolbarLogoURL ="http://i.vision-service.example/eye/"+ToolbarLogoURL;
                                                                Log.d("mLOGIN","LogoUrl: " + ToolbarLogoURL);
                                                                ToolbarTitle = jUser.getString("address");
                                                                Log.d("mLOGIN","XUserName: " + ToolbarTitle);
                                                                if (ToolbarLogoURL != null){
                                                                    getBitmap(ToolbarLogoURL);
                                                                }
                                                                String WXAccentID = jUser.getString("accountId");
                                                                Log.d("jiGuangPush","GetWxAccountID: " + WXAccentID);
                                                                MMKV mmkvWXAccentIDWX = MMKV.defaultMMKV();
                                                                mmkvWXAccentIDWX.putString("WxAccountID",WXAccentID);

                                                                // Normalises screenTypeS: empty or blank becomes
                                                                // "0,", and any value containing "null" also becomes
                                                                // "0,". For example "null" or "1,null" gives "0,",
                                                                // while "1,2" is kept.
                                                                if ((Permission == null || Permission == ""   ||   Permission.equals("")     ||   Permission.trim().length() == 0)){
                                                                    Log.d("mLOGIN","XUser Permission OR: " + Permission);
                                                                    Permission = "0,";
                                                                }
                                                                if (!TextUtils.isEmpty(Permission))
                                                                {
                                                                    Log.d("mLOGIN","Permission !isEmpty: " + Permission);
                                                                    int nullIndex = Permission.indexOf("null");
                                                                    if (nullIndex != -1) {
                                                                        Log.d("mLOGIN","is null Permission OR: " + "0,");
                                                                        Permission = "0,";
                                                                    }
                                                                }
                                                                Log.d("mLOGIN","Permission: " + Permission);
                                                                MMKV mmkv = MMKV.defaultMMKV();
                                                                mmkv.putString("screenTypeS",Permission);
                                                                JLoginUserID = jUser.getString("id");
                                                                Log.d("mLOGIN","JGUserID: " + JLoginUserID);
                                                                mmkv.putString("USERLOGINID",JLoginUserID);
                                                                JLoginAccountID = jUser.getString("accountId");
                                                                Log.d("mLOGIN","JGAccentID: " + JLoginAccountID);
                                                                mmkv.putString("JGAccentID",JLoginAccountID);
                                                                JLoginHospID = jUser.getString("hospId");
                                                                Log.d("mLOGIN","hospId: " + JLoginHospID);
                                                                mmkv.putString("JHospID",JLoginHospID);

                                                                int RoleType = jUser.getInt("roleType");
                                                                Log.d("mLOGIN", "roleType: " + RoleType);
                                                                mmkv.putInt("RoleType", RoleType);

                                                                // A debug account overrides the stored screen types
                                                                // with "0,1", replacing the normalised value written
                                                                // a few lines earlier.
                                                                boolean debugType_on = jUser.getBoolean("debugType");
                                                                Log.d("mLOGIN", "调试/普通 角色 debugType: " + debugType_on);
                                                                mmkv.putBoolean("DebugType", debugType_on);
                                                                if (debugType_on)
                                                                {
                                                                    mmkv.putString("screenTypeS","0,1");
                                                                }
                                                                int isConsultation = jUser.getInt("isConsultation");
                                                                Log.d("mLOGIN", "IsConsultation: " + isConsultation);
                                                                mmkv.putInt("isConsultation",isConsultation);

                                                                String _doctorName = jUser.getString("doctorName");
                                                                Log.d("mLOGIN", "DoctorName: " + _doctorName);
                                                                mmkv.putString("doctorName",_doctorName);
                                                                int _doctorId = jUser.getInt("doctorId");
                                                                Log.d("mLOGIN", "DoctorId: " + _doctorId);
                                                                mmkv.putInt("doctorId",_doctorId);


                                                            } catch (JSONException ex) {
                                                                ex.printStackTrace();
                                                                setProgerssDialogVis(false);
                                                                showErrorAlert("登录失败", ex.getMessage(), null);
                                                                return;
                                                            }

                                                            // Credentials are saved only after every field
                                                            // parsed, so the next launch pre-fills them.
                                                            preferencesUtil.saveString(USERID_KEY,userNameEt.getText().toString());
                                                            preferencesUtil.saveString(PWD_KEY,passwordEt.getText().toString());
                                                            setProgerssDialogVis(false);

                                                            try {
                                                                Thread.sleep(750);
                                                            } catch (Exception ex) {
                                                                Log.e("ERROR", "sleep");
                                                            }
                                                            // Push registration: the tag is the account id and
                                                            // hospital id joined with no separator, e.g. "12"
                                                            // and "7" give "127", and the alias is the user id.
                                                            // Each helper returns early with a toast when its
                                                            // input fails validation, and login still proceeds.
                                                            String alias = JLoginUserID;
                                                            String tags_Accent = JLoginHospID;
                                                            Log.d("JIGUANG-Example", "Alias--UserID: " + alias);
                                                            if (tags_Accent != null) {
                                                                Log.d("JIGUANG-Example", "Tag--AccentId: " + JLoginAccountID + JLoginHospID);
                                                                SettingTagAccentId(JLoginAccountID + JLoginHospID);
                                                            }
                                                            SettingAliasUserID(alias);

                                                            // Opens SelectFunActivity and finishes this screen,
                                                            // so Back from there does not return to the login
                                                            // form.
                                                            Intent intent = new Intent(LoginActivity.this, SelectFunActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onFailed(int code, String msg, Object Result) {
                                                            preferencesUtil.saveString(PWD_KEY, "");
                                                            setProgerssDialogVis(false);
                                                            showErrorAlert("登录失败", msg, null);
                                                            Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);

                                                        }

                                                    });
                                        }
                                    });
                                    mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    // Not cancelable by Back or an outside tap, so the user must
                                    // pick 确定 or 取消.
                                    mDialog.setCancelable(false);
                                    android.app.AlertDialog dialog = mDialog.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();
                                }
                                else {
                                    // No device conflict: logs in immediately with the current
                                    // fields, and the callbacks below handle the response the same
                                    // way as in the confirmed-switch branch.
                                    LoginApi.login(
                                            userNameEt.getText().toString(),
                                            passwordEt.getText().toString(), EQuid,
                                            new EyeApiCallBack() {
                                                @Override
                                                public void onSuccess(int code, String msg, Object Result) {
                                                    Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);
                                                    org.json.JSONObject jUser;
                                                    String JLoginUserID = "";
                                                    String JLoginAccountID = "";
                                                    String JLoginHospID = "";
                                                    try {
                                                        // Same parsing order as the confirmed-switch
                                                        // handler; a missing key stops at the catch with
                                                        // earlier MMKV writes kept.
                                                        jUser = ((org.json.JSONObject) Result).getJSONObject("data");
                                                        String Permission = jUser.getString("screenTypeS");
                                                        Log.d("mLOGIN","XUser Permission: " + Permission);
                                                        ToolbarLogoURL = jUser.getString("memo");
                                                        ToolbarLogoURL ="http://i.vision-service.example/eye/"+ToolbarLogoURL;
                                                        Log.d("mLOGIN","LogoUrl: " + ToolbarLogoURL);
                                                        ToolbarTitle = jUser.getString("address");
                                                        Log.d("mLOGIN","XUserName: " + ToolbarTitle);
                                                        if (ToolbarLogoURL != null){
                                                            getBitmap(ToolbarLogoURL);
                                                        }
                                                        String WXAccentID = jUser.getString("accountId");
                                                        Log.d("jiGuangPush","GetWxAccountID: " + WXAccentID);
                                                        MMKV mmkvWXAccentIDWX = MMKV.defaultMMKV();
                                                        mmkvWXAccentIDWX.putString("WxAccountID",WXAccentID);

                                                        // Same screenTypeS rule as above: "" or "   "
                                                        // becomes "0,", and so does any value that contains
                                                        // "null".
                                                        if ((Permission == null || Permission == ""   ||   Permission.equals("")     ||   Permission.trim().length() == 0)){
                                                            Log.d("mLOGIN","XUser Permission OR: " + Permission);
                                                            Permission = "0,";
                                                        }
                                                        if (!TextUtils.isEmpty(Permission))
                                                        {
                                                            Log.d("mLOGIN","Permission !isEmpty: " + Permission);
                                                            int nullIndex = Permission.indexOf("null");
                                                            if (nullIndex != -1) {
                                                                Log.d("mLOGIN","is null Permission OR: " + "0,");
                                                                Permission = "0,";
                                                            }
                                                        }
                                                        Log.d("mLOGIN","Permission: " + Permission);
                                                        MMKV mmkv = MMKV.defaultMMKV();
                                                        mmkv.putString("screenTypeS",Permission);
                                                        JLoginUserID = jUser.getString("id");
                                                        Log.d("mLOGIN","JGUserID: " + JLoginUserID);
                                                        mmkv.putString("USERLOGINID",JLoginUserID);
                                                        JLoginAccountID = jUser.getString("accountId");
                                                        Log.d("mLOGIN","JGAccentID: " + JLoginAccountID);
                                                        mmkv.putString("JGAccentID",JLoginAccountID);
                                                        JLoginHospID = jUser.getString("hospId");
                                                        Log.d("mLOGIN","hospId: " + JLoginHospID);
                                                        mmkv.putString("JHospID",JLoginHospID);

                                                        int RoleType = jUser.getInt("roleType");
                                                        Log.d("mLOGIN", "roleType: " + RoleType);
                                                        mmkv.putInt("RoleType", RoleType);

                                                        // A true debugType replaces the stored screen types
                                                        // with "0,1" after the normalised value was written.
                                                        boolean debugType_on = jUser.getBoolean("debugType");
                                                        Log.d("mLOGIN", "调试/普通 角色 debugType: " + debugType_on);
                                                        mmkv.putBoolean("DebugType", debugType_on);
                                                        if (debugType_on)
                                                        {
                                                            mmkv.putString("screenTypeS","0,1");
                                                        }
                                                        int isConsultation = jUser.getInt("isConsultation");
                                                        Log.d("mLOGIN", "IsConsultation: " + isConsultation);
                                                        mmkv.putInt("isConsultation",isConsultation);

                                                        String _doctorName = jUser.getString("doctorName");
                                                        Log.d("mLOGIN", "DoctorName: " + _doctorName);
                                                        mmkv.putString("doctorName",_doctorName);
                                                        int _doctorId = jUser.getInt("doctorId");
                                                        Log.d("mLOGIN", "DoctorId: " + _doctorId);
                                                        mmkv.putInt("doctorId",_doctorId);


                                                    } catch (JSONException ex) {
                                                        ex.printStackTrace();
                                                        setProgerssDialogVis(false);
                                                        showErrorAlert("登录失败", ex.getMessage(), null);
                                                        return;
                                                    }

                                                    // The saved id and password are updated only on this
                                                    // fully parsed path.
                                                    preferencesUtil.saveString(USERID_KEY,userNameEt.getText().toString());
                                                    preferencesUtil.saveString(PWD_KEY,passwordEt.getText().toString());
                                                    setProgerssDialogVis(false);

                                                    try {
                                                        Thread.sleep(750);
                                                    } catch (Exception ex) {
                                                        Log.e("ERROR", "sleep");
                                                    }
                                                    String alias = JLoginUserID;
                                                    String tags_Accent = JLoginHospID;
                                                    Log.d("JIGUANG-Example", "Alias--UserID: " + alias);
                                                    if (tags_Accent != null) {
                                                        Log.d("JIGUANG-Example", "Tag--AccentId: " + JLoginAccountID + JLoginHospID);
                                                        // Tag "127" for account "12" and hospital "7"; an
                                                        // invalid or empty tag is skipped with a toast, not
                                                        // treated as a login failure.
                                                        SettingTagAccentId(JLoginAccountID + JLoginHospID);
                                                    }
                                                    SettingAliasUserID(alias);

                                                    Intent intent = new Intent(LoginActivity.this, SelectFunActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void onFailed(int code, String msg, Object Result) {
                                                    // Only the password key is blanked here; the id
                                                    // stays for the next pre-fill.
                                                    preferencesUtil.saveString(PWD_KEY, "");
                                                    setProgerssDialogVis(false);
                                                    showErrorAlert("登录失败", msg, null);
                                                    Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);

                                                }

                                            });
                                }

                            }

                            // Failure callback of the status check. After hiding progress it takes
                            // the same two routes as onSuccess, so this path also leads to the
                            // device-switch prompt on code 200 and to a direct login attempt
                            // otherwise.
                            @Override
                            public void onFailed(int code, String msg, Object Result) {
                                Log.d("USERS", "onFailed Result " + msg);
                                setProgerssDialogVis(false);
                                if (code == 200){
                                    Toast.makeText(LoginActivity.this, ""+msg, Toast.LENGTH_LONG).show();
                                    setProgerssDialogVis(false);
                                    android.app.AlertDialog.Builder mDialog = new android.app.AlertDialog.Builder(LoginActivity.this);
                                    mDialog.setTitle("该账号已在其他设备端登录，是否切换为该设备登录?").setIcon(R.drawable.dialog_info);
                                    mDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Runs only after 确定; the field values at that moment
                                            // are sent with EQuid.
                                            LoginApi.login(
                                                    userNameEt.getText().toString(),
                                                    passwordEt.getText().toString(), EQuid,
                                                    new EyeApiCallBack() {
                                                        @Override
                                                        public void onSuccess(int code, String msg, Object Result) {
                                                            Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);
                                                            org.json.JSONObject jUser;
                                                            String JLoginUserID = "";
                                                            String JLoginAccountID = "";
                                                            String JLoginHospID = "";
                                                            try {
                                                                // The result is cast to org.json.JSONObject; a
                                                                // missing data object throws JSONException and ends
                                                                // in the error dialog.
                                                                jUser = ((org.json.JSONObject) Result).getJSONObject("data");
                                                                String Permission = jUser.getString("screenTypeS");
                                                                Log.d("mLOGIN","XUser Permission: " + Permission);
                                                                ToolbarLogoURL = jUser.getString("memo");
                                                                ToolbarLogoURL ="http://i.vision-service.example/eye/"+ToolbarLogoURL;
                                                                Log.d("mLOGIN","LogoUrl: " + ToolbarLogoURL);
                                                                ToolbarTitle = jUser.getString("address");
                                                                Log.d("mLOGIN","XUserName: " + ToolbarTitle);
                                                                if (ToolbarLogoURL != null){
                                                                    getBitmap(ToolbarLogoURL);
                                                                }
                                                                String WXAccentID = jUser.getString("accountId");
                                                                Log.d("jiGuangPush","GetWxAccountID: " + WXAccentID);
                                                                MMKV mmkvWXAccentIDWX = MMKV.defaultMMKV();
                                                                mmkvWXAccentIDWX.putString("WxAccountID",WXAccentID);

                                                                // Blank or null-bearing screen types collapse to
                                                                // "0,", as in the other handlers.
                                                                if ((Permission == null || Permission == ""   ||   Permission.equals("")     ||   Permission.trim().length() == 0)){
                                                                    Log.d("mLOGIN","XUser Permission OR: " + Permission);
                                                                    Permission = "0,";
                                                                }
                                                                if (!TextUtils.isEmpty(Permission))
                                                                {
                                                                    Log.d("mLOGIN","Permission !isEmpty: " + Permission);
                                                                    int nullIndex = Permission.indexOf("null");
                                                                    if (nullIndex != -1) {
                                                                        Log.d("mLOGIN","is null Permission OR: " + "0,");
                                                                        Permission = "0,";
                                                                    }
                                                                }
                                                                Log.d("mLOGIN","Permission: " + Permission);
                                                                MMKV mmkv = MMKV.defaultMMKV();
                                                                mmkv.putString("screenTypeS",Permission);
                                                                JLoginUserID = jUser.getString("id");
                                                                Log.d("mLOGIN","JGUserID: " + JLoginUserID);
                                                                mmkv.putString("USERLOGINID",JLoginUserID);
                                                                JLoginAccountID = jUser.getString("accountId");
                                                                Log.d("mLOGIN","JGAccentID: " + JLoginAccountID);
                                                                mmkv.putString("JGAccentID",JLoginAccountID);
                                                                JLoginHospID = jUser.getString("hospId");
                                                                Log.d("mLOGIN","hospId: " + JLoginHospID);
                                                                mmkv.putString("JHospID",JLoginHospID);

                                                                int RoleType = jUser.getInt("roleType");
                                                                Log.d("mLOGIN", "roleType: " + RoleType);
                                                                mmkv.putInt("RoleType", RoleType);

                                                                // A true debugType makes "0,1" the final stored
                                                                // screen types.
                                                                boolean debugType_on = jUser.getBoolean("debugType");
                                                                Log.d("mLOGIN", "调试/普通 角色 debugType: " + debugType_on);
                                                                mmkv.putBoolean("DebugType", debugType_on);
                                                                if (debugType_on)
                                                                {
                                                                    mmkv.putString("screenTypeS","0,1");
                                                                }
                                                                int isConsultation = jUser.getInt("isConsultation");
                                                                Log.d("mLOGIN", "IsConsultation: " + isConsultation);
                                                                mmkv.putInt("isConsultation",isConsultation);

                                                                String _doctorName = jUser.getString("doctorName");
                                                                Log.d("mLOGIN", "DoctorName: " + _doctorName);
                                                                mmkv.putString("doctorName",_doctorName);
                                                                int _doctorId = jUser.getInt("doctorId");
                                                                Log.d("mLOGIN", "DoctorId: " + _doctorId);
                                                                mmkv.putInt("doctorId",_doctorId);


                                                            } catch (JSONException ex) {
                                                                ex.printStackTrace();
                                                                setProgerssDialogVis(false);
                                                                showErrorAlert("登录失败", ex.getMessage(), null);
                                                                return;
                                                            }

                                                            // Saved only after every field parsed without
                                                            // exception.
                                                            preferencesUtil.saveString(USERID_KEY,userNameEt.getText().toString());
                                                            preferencesUtil.saveString(PWD_KEY,passwordEt.getText().toString());
                                                            setProgerssDialogVis(false);

                                                            try {
                                                                Thread.sleep(750);
                                                            } catch (Exception ex) {
                                                                Log.e("ERROR", "sleep");
                                                            }
                                                            String alias = JLoginUserID;
                                                            String tags_Accent = JLoginHospID;
                                                            Log.d("JIGUANG-Example", "Alias--UserID: " + alias);
                                                            // The tag is the concatenated account and hospital
                                                            // ids; the alias set next is the user id.
                                                            if (tags_Accent != null) {
                                                                Log.d("JIGUANG-Example", "Tag--AccentId: " + JLoginAccountID + JLoginHospID);
                                                                SettingTagAccentId(JLoginAccountID + JLoginHospID);
                                                            }
                                                            SettingAliasUserID(alias);

                                                            Intent intent = new Intent(LoginActivity.this, SelectFunActivity.class);
                                                            startActivity(intent);
                                                            finish();
                                                        }

                                                        @Override
                                                        public void onFailed(int code, String msg, Object Result) {
                                                            // A failed login keeps the saved id but clears the
                                                            // saved password.
                                                            preferencesUtil.saveString(PWD_KEY, "");
                                                            setProgerssDialogVis(false);
                                                            showErrorAlert("登录失败", msg, null);
                                                            Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);

                                                        }

                                                    });
                                        }
                                    });
                                    mDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {

                                        }
                                    });
                                    mDialog.setCancelable(false);
                                    android.app.AlertDialog dialog = mDialog.create();
                                    dialog.setCanceledOnTouchOutside(false);
                                    dialog.show();

                                }
                                else {
                                    // Status check failed with a code other than 200: logging in
                                    // goes ahead directly.
                                    LoginApi.login(
                                            userNameEt.getText().toString(),
                                            passwordEt.getText().toString(), EQuid,
                                            new EyeApiCallBack() {
                                                @Override
                                                public void onSuccess(int code, String msg, Object Result) {
                                                    Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);
                                                    org.json.JSONObject jUser;
                                                    String JLoginUserID = "";
                                                    String JLoginAccountID = "";
                                                    String JLoginHospID = "";
                                                    try {
                                                        // Parsing, normalisation and storage proceed as in
                                                        // the three handlers above, and a missing key ends
                                                        // in the same error dialog.
                                                        jUser = ((org.json.JSONObject) Result).getJSONObject("data");
                                                        String Permission = jUser.getString("screenTypeS");
                                                        Log.d("mLOGIN","XUser Permission: " + Permission);
                                                        ToolbarLogoURL = jUser.getString("memo");
                                                        ToolbarLogoURL ="http://i.vision-service.example/eye/"+ToolbarLogoURL;
                                                        Log.d("mLOGIN","LogoUrl: " + ToolbarLogoURL);
                                                        ToolbarTitle = jUser.getString("address");
                                                        Log.d("mLOGIN","XUserName: " + ToolbarTitle);
                                                        if (ToolbarLogoURL != null){
                                                            getBitmap(ToolbarLogoURL);
                                                        }
                                                        String WXAccentID = jUser.getString("accountId");
                                                        Log.d("jiGuangPush","GetWxAccountID: " + WXAccentID);
                                                        MMKV mmkvWXAccentIDWX = MMKV.defaultMMKV();
                                                        mmkvWXAccentIDWX.putString("WxAccountID",WXAccentID);

                                                        // Empty, blank or "null"-containing values all
                                                        // become "0,".
                                                        if ((Permission == null || Permission == ""   ||   Permission.equals("")     ||   Permission.trim().length() == 0)){
                                                            Log.d("mLOGIN","XUser Permission OR: " + Permission);
                                                            Permission = "0,";
                                                        }
                                                        if (!TextUtils.isEmpty(Permission))
                                                        {
                                                            Log.d("mLOGIN","Permission !isEmpty: " + Permission);
                                                            int nullIndex = Permission.indexOf("null");
                                                            if (nullIndex != -1) {
                                                                Log.d("mLOGIN","is null Permission OR: " + "0,");
                                                                Permission = "0,";
                                                            }
                                                        }
                                                        Log.d("mLOGIN","Permission: " + Permission);
                                                        MMKV mmkv = MMKV.defaultMMKV();
                                                        mmkv.putString("screenTypeS",Permission);
                                                        JLoginUserID = jUser.getString("id");
                                                        Log.d("mLOGIN","JGUserID: " + JLoginUserID);
                                                        mmkv.putString("USERLOGINID",JLoginUserID);
                                                        JLoginAccountID = jUser.getString("accountId");
                                                        Log.d("mLOGIN","JGAccentID: " + JLoginAccountID);
                                                        mmkv.putString("JGAccentID",JLoginAccountID);
                                                        JLoginHospID = jUser.getString("hospId");
                                                        Log.d("mLOGIN","hospId: " + JLoginHospID);
                                                        mmkv.putString("JHospID",JLoginHospID);

                                                        int RoleType = jUser.getInt("roleType");
                                                        Log.d("mLOGIN", "roleType: " + RoleType);
                                                        mmkv.putInt("RoleType", RoleType);

                                                        // Debug accounts end with "0,1" stored as screen
                                                        // types.
                                                        boolean debugType_on = jUser.getBoolean("debugType");
                                                        Log.d("mLOGIN", "调试/普通 角色 debugType: " + debugType_on);
                                                        mmkv.putBoolean("DebugType", debugType_on);
                                                        if (debugType_on)
                                                        {
                                                            mmkv.putString("screenTypeS","0,1");
                                                        }
                                                        int isConsultation = jUser.getInt("isConsultation");
                                                        Log.d("mLOGIN", "IsConsultation: " + isConsultation);
                                                        mmkv.putInt("isConsultation",isConsultation);

                                                        String _doctorName = jUser.getString("doctorName");
                                                        Log.d("mLOGIN", "DoctorName: " + _doctorName);
                                                        mmkv.putString("doctorName",_doctorName);
                                                        int _doctorId = jUser.getInt("doctorId");
                                                        Log.d("mLOGIN", "DoctorId: " + _doctorId);
                                                        mmkv.putInt("doctorId",_doctorId);


                                                    } catch (JSONException ex) {
                                                        ex.printStackTrace();
                                                        setProgerssDialogVis(false);
                                                        showErrorAlert("登录失败", ex.getMessage(), null);
                                                        return;
                                                    }

                                                    // Remembered for the next pre-fill only after the
                                                    // parse succeeded.
                                                    preferencesUtil.saveString(USERID_KEY,userNameEt.getText().toString());
                                                    preferencesUtil.saveString(PWD_KEY,passwordEt.getText().toString());
                                                    setProgerssDialogVis(false);

                                                    try {
                                                        Thread.sleep(750);
                                                    } catch (Exception ex) {
                                                        Log.e("ERROR", "sleep");
                                                    }
                                                    String alias = JLoginUserID;
                                                    String tags_Accent = JLoginHospID;
                                                    Log.d("JIGUANG-Example", "Alias--UserID: " + alias);
                                                    // Tag from the concatenated ids, then the alias from
                                                    // the user id.
                                                    if (tags_Accent != null) {
                                                        Log.d("JIGUANG-Example", "Tag--AccentId: " + JLoginAccountID + JLoginHospID);
                                                        SettingTagAccentId(JLoginAccountID + JLoginHospID);
                                                    }
                                                    SettingAliasUserID(alias);

                                                    Intent intent = new Intent(LoginActivity.this, SelectFunActivity.class);
                                                    startActivity(intent);
                                                    finish();
                                                }

                                                @Override
                                                public void onFailed(int code, String msg, Object Result) {
                                                    // Blanks only the saved password, then reports the
                                                    // server message.
                                                    preferencesUtil.saveString(PWD_KEY, "");
                                                    setProgerssDialogVis(false);
                                                    showErrorAlert("登录失败", msg, null);
                                                    Log.d("mLOGIN", "Msg: " + msg + " Result: " + Result);

                                                }

                                            });
                                }
                            }
                        }
                );
            }
        });

        // The span covers indices 9 to 20 of the 20-character text, that is the bracketed
        // agreement title from 《 to 》 inclusive, since the end index is exclusive.
        // setHighlightColor(0) makes the tap highlight transparent.
        mMarkTextLink = (TextView)findViewById(R.id.MarkTextLink);
        SpannableString CheckTextLink;
        CheckTextLink = new SpannableString("登录即代表已经同意《用户协议及隐私政策》");
        CheckTextLink.setSpan(new CheckTextLinkView(this), 9, 20, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mMarkTextLink.setText(CheckTextLink);
        mMarkTextLink.setMovementMethod(LinkMovementMethod.getInstance());
        mMarkTextLink.setHighlightColor(0);

    }

    /**
     * Builds a tag request from getInPutTags and hands it to TagAliasOperatorHelper with action 2
     * and a fresh sequence number; isAliasAction false marks it as a tag operation. A null tag set
     * ends it with only a log line.
     */
    private void SettingTagAccentId(String AccentId)
    {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        //设置极光推送Tag
        Set<String> tags = getInPutTags(AccentId);
        if (tags == null) {
            Log.d("JIGUANG-Example", "getInPutTags == null" );
            return;
        }

        tagAliasBean.action = 2;
        // The shared static sequence is bumped before use so each request gets a new number.
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.tags = tags;
        tagAliasBean.isAliasAction = false;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence ,tagAliasBean);

    }

    /**
     * Same flow as SettingTagAccentId but for the alias: an empty or invalid alias returns early,
     * otherwise an alias request with a new sequence number is handed to TagAliasOperatorHelper.
     */
    private void  SettingAliasUserID(String UserID){
        //设置极光推送Alias
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        // 设置别名
        String AliasName = getInPutAlias(UserID);
        if (TextUtils.isEmpty(AliasName)) {
            Log.d("JIGUANG-Example", "TextUtils.isEmpty(alias)" );
            return;
        }
        tagAliasBean.action = 2;
        TagAliasOperatorHelper.sequence++;
        tagAliasBean.alias = AliasName;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(getApplicationContext(), TagAliasOperatorHelper.sequence,tagAliasBean);

    }

    /**
     * Trims the input and returns it when non-empty and accepted by
     * ExampleUtil.isValidTagAndAlias; otherwise shows the matching error toast and returns null.
     */
    private String getInPutAlias(String AliasName) {
        String alias = AliasName.toString().trim();
        if (TextUtils.isEmpty(alias)) {
            Toast.makeText(getApplicationContext(), R.string.error_alias_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        if (!ExampleUtil.isValidTagAndAlias(alias)) {
            Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
            return null;
        }
        return alias;
    }

    /**
     * Splits the trimmed input on commas into an ordered set, dropping duplicates, e.g. "a,b,a"
     * gives {a, b} and "127" gives {127}. One invalid item rejects the whole input with a toast.
     * Input "," splits into no items, so the empty-set check returns null.
     */
    private Set<String> getInPutTags(String AccentId) {
       String tag = AccentId.toString().trim();
        if (TextUtils.isEmpty(tag)) {
            Toast.makeText(getApplicationContext(), R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            Log.d("JIGUANG-Example", "TextUtils.isEmpty(tag)" );
            return null;
        }
        // ","隔开的多个 转换成 Set
        String [] sArry = tag.split(",");
        Set<String> tagSet = new LinkedHashSet<String>();
        for (String sTagItme : sArry) {
            if (!ExampleUtil.isValidTagAndAlias(sTagItme)) {
                Toast.makeText(getApplicationContext(), R.string.error_tag_gs_empty, Toast.LENGTH_SHORT).show();
                Log.d("JIGUANG-Example", "!ExampleUtil.isValidTagAndAlias(sTagItme)" );
                return null;
            }
            tagSet.add(sTagItme);
        }
        if (tagSet.isEmpty()) {
            Toast.makeText(getApplicationContext(), R.string.error_tag_empty, Toast.LENGTH_SHORT).show();
            Log.d("JIGUANG-Example", "tagSet.isEmpty()" );
            return null;
        }
        return tagSet;
    }


    /**
     * Starts the push SDK with the application context.
     */
    private void  JPushInit(){
        JPushInterface.init(getApplicationContext());
    }

    /**
     * Downloads the logo on a new thread with a GET request and 5000 ms connect and read timeouts.
     */
    private void getBitmap(final String imgUrl)
    {
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection=null;
                try {
                    URL url = new URL(imgUrl);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Only a 200 response is decoded. Other codes and IOExceptions leave
                    // ToolbarBitmap unchanged, and the connection is disconnected in finally
                    // whenever it was opened.
                    if (connection.getResponseCode() == 200) {
                        InputStream is = connection.getInputStream();
                        Bitmap bm= BitmapFactory.decodeStream(is);
                        Message obtain = wxHandler.obtainMessage();
                        obtain.what=0;
                        obtain.obj=bm;
                        wxHandler.sendMessage(obtain);
                        // Assigned on the download thread after the message is sent; decodeStream
                        // returns null for data it cannot decode, and that null is stored too.
                        ToolbarBitmap = bm;
                    }
                } catch(IOException e) {
                    e.printStackTrace();
                } finally {
                    if(connection != null){
                        connection.disconnect();

                    }
                }
            }
        }).start();
    }

    /**
     * Input filter that blocks only an insertion consisting of exactly one space.
     */
    public static void setEditTextInhibitInputSpace(EditText editText){
        /**
         * 禁止EditText输入空格
         */
        InputFilter filter = new InputFilter() {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // Returning "" replaces the inserted space with nothing, and returning null keeps
                // the source unchanged, so "a b" pasted at once passes and is left to
                // LoginUserRun.
                if (source.equals(" "))
                    return "";
                return null;
            }
        };
        editText.setFilters(new InputFilter[]{filter});
    }

    /**
     * Created on the main thread during field initialisation, so messages sent from the getBitmap
     * thread are handled on the main thread; message 0 carries the decoded logo.
     */
    private Handler wxHandler = new Handler(){
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    Bitmap bitmap=(Bitmap) msg.obj;
                    break;
            }
        };
    };

    /**
     * Clickable span for the agreement title in the login notice; tapping it opens the agreement
     * page in a dialog.
     */
    public class CheckTextLinkView extends ClickableSpan
    {

        private Context context;

        public CheckTextLinkView(Context ctx)
        {
            super();
            context = ctx;
        }


        /**
         * Draws the span text in the link colour without an underline.
         */
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setColor(Color.parseColor("#1A7DC2"));//设置文字颜色
            ds.setUnderlineText(false);      //不显示下划线
        }

        /**
         * Builds a WebView, loads the agreement page into it, and shows it as the body of a dialog
         * titled with the agreement name; the single button only closes the dialog.
         */
        @Override
        public void onClick(View widget) {

            ScrollView scrollView = new ScrollView(LoginActivity.this);
            scrollView.setBackgroundColor(getResources().getColor(R.color.white));
            WebView stuWebView = new WebView(LoginActivity.this);

            // Keeps every link inside this WebView by loading it there and returning true, and
            // cancels loading on any SSL error instead of proceeding.
            WebViewClient wvc = new WebViewClient() {
                //重写shouldOverrideUrlLoading方法，使点击链接后不使用其他的浏览器打开。
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }
                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    // 证书有误时不继续加载
                    handler.cancel();
                }
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    Log.d("webview", "开始加载了");
                }

                @Override
                public void onPageFinished(WebView view, String url) {

                    Log.d("webview", "结束加载了");
                }

            };


            stuWebView.setWebViewClient(wvc);
            stuWebView.loadUrl("http://www.vision-service.example/yhxyjyszc");
            WebSettings webSettings = stuWebView.getSettings();
            webSettings.setJavaScriptEnabled(true);

            webSettings.setJavaScriptEnabled(true); // 设置支持javascript脚本
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true); // 允许网页执行window.open()
                                                                        // 打开新窗口
            webSettings.setUseWideViewPort(true);

            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
            webSettings.setDisplayZoomControls(false);// 不显示webview缩放按钮
            webSettings.setJavaScriptEnabled(true);
            webSettings.setAllowFileAccess(true);
            webSettings.setBuiltInZoomControls(true); //设置是否显示缩放按钮
            webSettings.setSupportZoom(true);
            webSettings.setLoadWithOverviewMode(true);
            // 读取分辨率设置是否进行缩放

            DisplayMetrics metric = new DisplayMetrics();
            getWindowManager().getDefaultDisplay().getMetrics(metric);
            // Screen density in dpi, used below to pick the default zoom.
            int mDensity = metric.densityDpi; // 屏幕密度
            Log.d("WebDensity", "densityDpi = " + mDensity);

            // Density to zoom: 240 and 320 (DENSITY_XHIGH) and 213 (DENSITY_TV) give FAR, 160
            // gives MEDIUM, 120 gives CLOSE, and any other value, such as 480, falls back to
            // MEDIUM.
            if (mDensity == 240) { // 不同屏幕密度进行适配
            webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else if (mDensity == 160) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            } else if (mDensity == 120) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
            } else if (mDensity == DisplayMetrics.DENSITY_XHIGH) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);

            } else if (mDensity == DisplayMetrics.DENSITY_TV) {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
            } else {
                webSettings.setDefaultZoom(WebSettings.ZoomDensity.MEDIUM);
            }
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
            webSettings.setUseWideViewPort(true);

            // Custom centred title and the WebView as content; the positive button has an empty
            // handler and just closes the dialog.
            AlertDialog.Builder dialog = new AlertDialog.Builder(LoginActivity.this);

            TextView textView = new TextView(LoginActivity.this);
            textView.setText("《用户协议及隐私政策》");
            textView.setPadding(10, 10, 10, 10);
            textView.setGravity(Gravity.CENTER);
            textView.setTextSize(18);
            dialog.setCustomTitle(textView);
            dialog.setView(stuWebView);

            dialog.setPositiveButton("我已阅读该协议", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });

            dialog.show();
        }



    }

    /**
     * Returns the installed versionName from the package manager, or "" when the lookup fails;
     * initView shows it after a "V" prefix.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext().getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Double press to exit: a press more than 2000 ms after the last recorded one shows a toast
     * and records the time; a second within 2000 ms exits. Presses at 10000 and 11500 ms exit on
     * the second, since 1500 ≤ 2000.
     */
    @Override
    public void onBackPressed() {
        if (enableDBBackExit()) {
            if ((System.currentTimeMillis() - mkeyTime) > 2000) {
                mkeyTime = System.currentTimeMillis();
                showToast(R.string.press_again_exit);
            } else {
                super.onBackPressed();

                // After the normal Back handling, stops the socket manager matching the device
                // type: the server manager when DeviceUtil.isPad is true, the client manager
                // otherwise.
                if (DeviceUtil.isPad(this)) {
                    EyeSocketServerManager.getEyeSocketServerManager().stopWork();
                }
                else {
                    EyeSocketManager.getEyeSocketManager().stopWork();
                }
            }
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Returning true opts this screen into the double-press exit; with false, onBackPressed would
     * go straight to the default Back behaviour.
     */
    @Override
    protected boolean enableDBBackExit() {
        return true;
    }

    //For JPush
    public static boolean isForeground = false;

    /**
     * Action and extra keys of the local broadcast that BroadcastMessageReceiver listens for.
     */
    public static final String MESSAGE_RECEIVED_ACTION = "obtatia.cn.eyetest.activity.MESSAGE_RECEIVED_ACTION";
    public static final String KEY_TITLE = "title";
    public static final String KEY_MESSAGE = "message";
    public static final String KEY_EXTRAS = "extras";

    /**
     * Registers through LocalBroadcastManager, so only broadcasts sent inside this app reach the
     * receiver; onDestroy unregisters the same instance.
     */
    public void registerMessageReceiver() {
        mBroadcastMessageReceiver = new BroadcastMessageReceiver();
        IntentFilter filter = new IntentFilter();
        filter.setPriority(IntentFilter.SYSTEM_HIGH_PRIORITY);
        filter.addAction(MESSAGE_RECEIVED_ACTION);
        LocalBroadcastManager.getInstance(this)
                .registerReceiver(mBroadcastMessageReceiver, filter);
    }

    /**
     * Logs the message and, when not empty, the extras of a MESSAGE_RECEIVED_ACTION broadcast. Any
     * exception is caught and dropped, so a bad intent does not propagate out of onReceive.
     */
    public class BroadcastMessageReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                if (MESSAGE_RECEIVED_ACTION.equals(intent.getAction())) {
                    String messge = intent.getStringExtra(KEY_MESSAGE);
                    String extras = intent.getStringExtra(KEY_EXTRAS);
                    StringBuilder showMsg = new StringBuilder();
                    showMsg.append("message : " + messge + "\n");
                    if (!ExampleUtil.isEmpty(extras)) {
                        showMsg.append("extras : " + extras + "\n");
                    }
                    Log.d("JIGUANG-Example", showMsg.toString());
                }
            } catch (Exception e){
            }
        }
    }

    /**
     * isForeground is true only between onResume and onPause, and the push SDK is told of each
     * change.
     */
    @Override
    protected void onResume() {
        super.onResume();
        isForeground = true;
        JPushInterface.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        isForeground = false;
        JPushInterface.onPause(this);
    }

    /**
     * Unregisters before super.onDestroy; initView created the receiver, so the field is set by
     * then.
     */
    @Override
    protected void onDestroy() {
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastMessageReceiver);
        super.onDestroy();
    }

    /**
     * Receiver instance created in registerMessageReceiver and kept so onDestroy can unregister
     * it.
     */
    private BroadcastMessageReceiver mBroadcastMessageReceiver;

    /**
     * True when the power manager reports this package as exempt from battery optimisation; false
     * when the service is unavailable.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean isIgnoringBatteryOptimizations() {
        boolean isIgnoring = false;
        PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
        if (powerManager != null) {
            isIgnoring = powerManager.isIgnoringBatteryOptimizations(getPackageName());
        }
        return isIgnoring;
    }

    /**
     * Opens the system request to exempt this package from battery optimisation; a failure to
     * start it is only printed.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public void requestIgnoreBatteryOptimizations() {
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            intent.setData(Uri.parse("package:" + getPackageName()));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes the vendor/product id pair to the D2xx manager. A false result is reported by log and
     * toast, while a D2xxException is only printed, and in both cases the screen continues.
     */
    private void SetupD2xxLibrary() {
        try {
            if (!D2xxManager.getInstance(this).setVIDPID(0x0403, 0xada1))
            {
                Log.i("ftd2xx-java", "setVIDPID Error");
                Toast.makeText(this, "setVIDPID Error", Toast.LENGTH_SHORT).show();
            }
        } catch (D2xxManager.D2xxException ex) {
            ex.printStackTrace();
        }

    }
}
