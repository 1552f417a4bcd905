/*
 * Shows one questionnaire page in a WebView, then sends the user on to either a questionnaire list
 * or a QR scan screen. initView reads the activity id, student id, questionnaire ids, list size
 * and page URL from the launching Intent into fields. It also styles the toolbar from values held
 * statically on LoginActivity, configures and loads the WebView, and shows a reminder dialog. The
 * done button and the back key both branch on the list size: more than one questionnaire returns
 * to QuestionnaireListActivity with the activity and student ids, otherwise
 * QuestionnaireScanActivity opens with the activity id. Camera and storage permissions are
 * requested through EasyPermissions, whose result callback re-enters the request method once they
 * are granted.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.concurrent.atomic.AtomicBoolean;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 问卷
 */
public class QuestionnaireActivity extends BaseActivity implements View.OnClickListener {
    private LinearLayout HeadBarLayout;
    TextView textDescription;
    Button doneBtn;
    Button rechooseBtn;
    private Button AddClassButton;
    RecyclerView mRecyclerView;
    private WebView QuestionnaireWebView;
    private int ActivityID;
    /**
     * Number of questionnaires, read from the Intent extra QList_Size and 0 when that extra is
     * absent; values above 1 route done and back to the list screen, while 0 or 1 route them to
     * the scanner.
     */
    private int QList_Size;
    private String StudentID;
    private String QShortID;
    private String QuestionnaireURL;
    /**
     * Sent together with QShortID to EyeCareApi.getWJResult when the done button is pressed.
     */
    private String QGUID;

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 3;


    /**
     * Everything up to loadUrl runs in one try block, so an exception in any step is only logged
     * and the remaining steps are skipped. The reminder dialog after the block is still shown in
     * that case.
     */
    @Override
    protected void initView() {
        try {
            setContentView(R.layout.activity_questionnaire);
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

            toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
            toolbar.setTitleTextColor(Color.parseColor("#666666"));

            // The literal string "null" is treated like a missing title, so the app name is used
            // in both cases.
            if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
                toolbar.setTitle(getResources().getString(R.string.app_name));
            } else {
                Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
                toolbar.setTitle(LoginActivity.ToolbarTitle);
            }


            setSupportActionBar(toolbar);
            try {
                // A cached bitmap 20 pixels wide or less, for example a 16-pixel one, falls back
                // to the bundled small icon. A null bitmap throws here and reaches the same
                // fallback in the catch block.
                if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                    toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
                } else {
                    toolbar.setLogo(R.drawable.ic_small_icon);

                }
            } catch (Exception e) {
                e.printStackTrace();
                toolbar.setLogo(R.drawable.ic_small_icon);
            }


            // 0 is the default when the extra is missing, so it is logged as absent; the value is
            // only forwarded to the next screen and is never checked further.
            ActivityID = getIntent().getIntExtra("ACTIVITY_ID", 0);
            if (ActivityID == 0) {
                Log.e("QCLASS", "问卷页面 ActivityID is null");
            } else {
                Log.e("QCLASS", "问卷页面 ActivityID is " + ActivityID);
            }
            StudentID = getIntent().getStringExtra("Student_ID");
            if (StudentID == null && TextUtils.isEmpty(StudentID)) {
                Log.e("QCLASS", "StudentID is null");
            } else {
                Log.e("QCLASS", "StudentID is " + StudentID);
            }
            QShortID = getIntent().getStringExtra("QShortID");
            if (QShortID == null && TextUtils.isEmpty(QShortID)) {
                Log.e("QCLASS", "QShortID is null");
            } else {
                Log.e("QCLASS", "QShortID is " + QShortID);
            }
            QGUID = getIntent().getStringExtra("QGUID");
            if (QGUID == null && TextUtils.isEmpty(QGUID)) {
                Log.e("QCLASS", "QGUID is null");
            } else {
                Log.e("QCLASS", "QGUID is " + QGUID);
            }
            // Defaults to 0 when missing, which later routes navigation to the scan screen, since
            // only values above 1 pick the list.
            QList_Size = getIntent().getIntExtra("QList_Size", 0);
            if (QList_Size == 0) {
                Log.e("QCLASS", "QList_Size is null");
            } else {
                Log.e("QCLASS", "QList_Size is " + QList_Size);
            }
            QuestionnaireURL = getIntent().getStringExtra("QuestionnaireURL");
            if (QuestionnaireURL == null || TextUtils.isEmpty(QuestionnaireURL)) {
                Log.e("QCLASS", "QuestionnaireURL is null");
                Toast.makeText(QuestionnaireActivity.this, "问卷网址不正确！", Toast.LENGTH_SHORT).show();
                // finish() does not leave this method, so return here to skip the rest of the setup,
                // the loadUrl call and the dialog below.
                finish();
                return;
            } else {
                Log.e("QCLASS", "QuestionnaireURL is " + QuestionnaireURL);

            }
            HeadBarLayout = findViewById(R.id.HeadBar);
            textDescription = findViewById(R.id.text_description);
            doneBtn = findViewById(R.id.done_btn);
            rechooseBtn = findViewById(R.id.rechoose_btn);


            // Registers this activity as the click handler for both buttons through the
            // BaseActivity helper; onClick then dispatches on the view id.
            bindOnClickLister(QuestionnaireActivity.this, doneBtn, rechooseBtn);

            textDescription.setText("问卷调查");
            QuestionnaireWebView = (WebView) findViewById(R.id.WebView_Page);
            QuestionnaireWebView.getSettings().setJavaScriptEnabled(true);


            // The override defers to the default, so link navigation follows WebViewClient's own
            // behaviour, which loads the target inside this WebView rather than handing it to
            // another app.
            QuestionnaireWebView.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {

                    return super.shouldOverrideUrlLoading(view, url);
                }
            });
            // Same settings object configured above; for any option set more than once below, the
            // last call is the one in effect.
            WebSettings webSettings = QuestionnaireWebView.getSettings();
            webSettings.setJavaScriptEnabled(false);
            webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
            webSettings.setUseWideViewPort(true);
            webSettings.setLoadWithOverviewMode(true);
            // 缩放操作
            webSettings.setSupportZoom(true); //支持缩放，默认为true。是下面那个的前提。
            webSettings.setBuiltInZoomControls(true); //设置内置的缩放控件。若为false，则该WebView不可缩放
            webSettings.setDisplayZoomControls(false); //隐藏原生的缩放控件
            webSettings.setAllowFileAccess(true);//设置可以访问文件
            webSettings.setDomStorageEnabled(true);// 设置是否开启DOM存储功能
            webSettings.setDatabaseEnabled(true);// 设置是否开启数据库存储功能
            webSettings.setAppCacheEnabled(true);//设置H5的缓存打开,默认关闭
            webSettings.setJavaScriptEnabled(true);
            // js启用
            webSettings.setAllowContentAccess(true); // 是否可访问Content Provider的资源，默认值 true
            webSettings.setAllowFileAccessFromFileURLs(false); //是否允许通过file url加载的Javascript读取其他的本地文件
            webSettings.setAllowUniversalAccessFromFileURLs(false);
            webSettings.setAppCacheEnabled(true);
            webSettings.setLoadWithOverviewMode(true); // 缩放至屏幕大小
            webSettings.setUseWideViewPort(true); // 支持viewport
            webSettings.setPluginState(WebSettings.PluginState.ON); // 支持插件
            webSettings.setStandardFontFamily("sans-serif");
            webSettings.setFixedFontFamily("monospace");
            webSettings.setSansSerifFontFamily("sans-serif");
            webSettings.setSerifFontFamily("sans-serif");
            webSettings.setCursiveFontFamily("cursive");
            webSettings.setFantasyFontFamily("fantasy");
            webSettings.setTextZoom(100);
            //缩放比例 1
            webSettings.setMinimumFontSize(8);//设置最小的字体
            webSettings.setDefaultFontSize(16);
            // 默认Medium
            webSettings.setLoadsImagesAutomatically(true);
            //支持自动加载图片
            //设置默认的文本编码名称
            webSettings.setDefaultTextEncodingName("UTF-8");
            webSettings.setNeedInitialFocus(true);
            // 设置是否需要初始化焦点。
            webSettings.setGeolocationEnabled(false);
            // 关闭HTML5的 Geolocation。
            webSettings.setBlockNetworkLoads(false);
            // Clearing cache and history before the first load makes the questionnaire come fresh
            // from the network and leaves no back-navigation entries from earlier pages.
            QuestionnaireWebView.clearCache(true);
            QuestionnaireWebView.clearHistory();


            QuestionnaireWebView.setWebChromeClient(new WebChromeClient() {
                // Flag kept per client. Progress can report 100 more than once, so compareAndSet
                // lets only the first completion through to the log below.
                private AtomicBoolean mIsLoadFinish = new AtomicBoolean(false);

                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    Log.i("QCLASS", "newProgress == " + newProgress);
                    if (newProgress == 100) {
                        // 只记录第一次加载完成
                        if (!mIsLoadFinish.compareAndSet(false, true)) {
                            return;

                        }
                        Log.i("QCLASS", "newProgress == " + 100);

                    }
                }

                @Override
                public void onReceivedTitle(WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    Log.e("QCLASS", "__页面标题__" + title);
                }
            });


            // Loading starts asynchronously; progress and title arrive later through the chrome
            // client above.
            QuestionnaireWebView.loadUrl(QuestionnaireURL);

        } catch (Exception e) {
            Log.e("QCLASS", "Exception initView" + e);
        }

        // Reminds the user to submit inside the page before pressing close; the OK handler only
        // shows a toast.
        new AlertDialog.Builder(this)
                .setMessage("请先<点击提交>后再点<关闭>按键!")
                .setNegativeButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Toast.makeText(QuestionnaireActivity.this, "请开始填写问卷。", Toast.LENGTH_SHORT).show();
                    }
                }).show();

    }

    /**
     * The method annotated for JavaScript access hands each HTML string it receives from the page
     * to PorterThread.raiseEvent.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            PorterThread.raiseEvent(html);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Runs directly and, through the annotation, again after the user grants every permission in
     * perms. If any permission is still missing it asks again with the rationale text. Otherwise
     * it opens the scan screen with the activity id, clears the WebView and finishes.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        } else {
            Intent accountIntent = new Intent(QuestionnaireActivity.this, QuestionnaireScanActivity.class);
            accountIntent.putExtra("ACTIVITY_ID", ActivityID);
            startActivity(accountIntent);
            QuestionnaireWebView.clearCache(true);
            QuestionnaireWebView.clearHistory();
            finish();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwarding is required for @AfterPermissionGranted to fire.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.done_btn:

                // The result request is asynchronous and its outcome is only logged, or shown in a
                // toast on failure. Navigation below starts at once without waiting for it, so the
                // callbacks may run after this activity has finished.
                EyeCareApi.getWJResult(QGUID, QShortID, new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object result) {
                        Log.d("QCLASS", "getWJResult succ String msg = " + msg + " Object result: " + result);


                    }

                    @Override
                    public void onFailed(int code, String msg, Object result) {
                        Log.d("QCLASS", "getWJResult onFailed: " + msg);
                        Toast.makeText(QuestionnaireActivity.this, "请求失败: " + msg, Toast.LENGTH_LONG).show();

                    }
                });


                // Example: a QList_Size of 3 returns to the list with the activity and student
                // ids; 1, or the missing-extra default 0, goes to the scanner.
                if (QList_Size > 1) {
                    Intent accountIntent = new Intent(QuestionnaireActivity.this, QuestionnaireListActivity.class);
                    accountIntent.putExtra("ACTIVITY_ID", ActivityID);
                    accountIntent.putExtra("Student_ID", StudentID);
                    startActivity(accountIntent);
                } else if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestCodeQRCodePermissions();
                    break;
                } else {
                    Intent accountIntent = new Intent(QuestionnaireActivity.this, QuestionnaireScanActivity.class);
                    Log.e("QCLASS", "问卷转扫描 ActivityID is " + ActivityID);

                    accountIntent.putExtra("ACTIVITY_ID", ActivityID);
                    startActivity(accountIntent);
                }
                // Reached from both the list and the scanner branches; the activity closes right
                // after handing off to the next screen.
                QuestionnaireWebView.clearCache(true);
                QuestionnaireWebView.clearHistory();
                finish();
                break;

            // Only logs; no navigation happens for this id.
            case R.id.add_class_btn:

                Log.d("QCLASS", "add_class_btn Click ");

                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        Log.d("QCLASS", "addClass onResume ");

    }


    /**
     * Back follows the same list-or-scanner choice as the done button. It opens the scanner
     * without any permission check and does not request the questionnaire result.
     */
    @Override
    public void onBackPressed() {

        if (QList_Size > 1) {

            Intent accountIntent = new Intent(QuestionnaireActivity.this, QuestionnaireListActivity.class);
            accountIntent.putExtra("ACTIVITY_ID", ActivityID);

            accountIntent.putExtra("Student_ID", StudentID);
            startActivity(accountIntent);
        } else {
            Intent accountIntent = new Intent(QuestionnaireActivity.this, QuestionnaireScanActivity.class);
            Log.e("QCLASS", "问卷转扫描 ActivityID is " + ActivityID);

            accountIntent.putExtra("ACTIVITY_ID", ActivityID);
            startActivity(accountIntent);
        }

        finish();
        QuestionnaireWebView.clearCache(true);
        QuestionnaireWebView.clearHistory();
        // The finish call above has already marked the activity to close; the superclass call
        // still runs the default back handling.
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }
}
