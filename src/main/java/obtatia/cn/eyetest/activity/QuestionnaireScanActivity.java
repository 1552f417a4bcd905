/*
 * Runs a camera scanner that reads a student's QR code, takes the student uid from it, and asks
 * the server for that student's questionnaires within the activity passed in by the launching
 * Intent. initView sets up the toolbar, the scanner view and the Intent extras, and the lifecycle
 * methods open and release the camera as the screen is shown and hidden. onScanQRCodeSuccess is
 * the scanner's callback. It accepts only results that start with one of three fixed prefixes,
 * then calls EyeCareApi.getQuestionnaireURL_List. Depending on the answer it opens the single
 * questionnaire, opens a list screen, or returns to scanning. Activity_ID and key are static
 * fields written here and read in later callbacks.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.QuestionnaireModel;
import obtatia.cn.eyetest.utils.SoundPlayUtils;

/**
 *  问卷调查 第1步 学生扫描二维码
 */
public class QuestionnaireScanActivity extends BaseActivity implements QRCodeView.Delegate {

    private static final String TAG = QuestionnaireScanActivity.class.getSimpleName();

    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private static int Student_ClassID;
    private List<Map<String, Object>> Activity_ID_List;

    /**
     * Set in initView from the Intent extra "ACTIVITY_ID", with 0 when the extra is absent. It is
     * sent with the questionnaire request and forwarded to whichever screen opens next.
     */
    private static int Activity_ID; // 接收传递过来的 Activity_ID

    private ZXingView mZXingView;

    String TxtStr = "";

    private static String Activity_Name; // 接收传递过来的 名称s

    private static String QRcodeStudentUid = "";

    /**
     * Rewritten on each accepted scan as "student" followed by the uid, for example "student1234".
     */
    private static String key = "";

    private TextView TV_PlanName;
    private TextView TV_PlanItem;
    private TextView TV_PlanContent;

    /**
     * The camera starts and recognition resumes with the scan box drawn each time the screen
     * becomes visible, so returning from another screen scans again without user action.
     */
    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    /**
     * The camera is stopped before the superclass call, which releases it whenever the screen is
     * hidden. onStart opens it again.
     */
    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    /**
     * Frees the scanner view's resources before the activity is torn down.
     */
    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_questionnaire_scan);
        SoundPlayUtils.init(this);
        Toolbar mToolbar = (Toolbar) findViewById(R.id.toolbar);
        // 设置工具栏颜色
        mToolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        mToolbar.setTitleTextColor(Color.parseColor("#666666"));

        // setTitle
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            // Falls back to the app name when the login title is missing or is the literal text
            // "null".
            mToolbar.setTitle(this.getResources().getString(R.string.app_name));
        } else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            mToolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(mToolbar);
        // 设置里的Logo
        // 有时候图片解码失败，赋给toolbar的 bitmap就为空，图片宽度会为0
        try {
            // A bitmap 20 pixels wide or narrower gets the default icon. A missing bitmap throws
            // inside the try block, and the catch also falls back to the default icon, so the
            // toolbar always ends up with some logo.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                Drawable drawable = new BitmapDrawable(this.getApplicationContext().getResources(), LoginActivity.ToolbarBitmap);
                mToolbar.setLogo(drawable);
            } else {
                mToolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            mToolbar.setLogo(R.drawable.ic_small_icon);
        }

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        // Without the delegate, scan results and brightness changes would never reach this
        // activity's callbacks.
        mZXingView.setDelegate(this);
        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        TV_PlanName = (TextView) this.findViewById(R.id.PlanName);
        TV_PlanItem = (TextView) this.findViewById(R.id.PlanItem);
        TV_PlanContent = (TextView) this.findViewById(R.id.PlanContent);
        // All three labels start empty. Only PlanName gets fixed text below, and PlanContent is
        // cleared again when a request succeeds.
        TV_PlanName.setText("");
        TV_PlanItem.setText("");
        TV_PlanContent.setText("");

        // 使用Intent传递 校园医生计划 名称s
        Activity_Name = getIntent().getStringExtra("ACTIVITY_NAME");
        // The name is only logged here and is not shown or passed on.
        if (TextUtils.isEmpty(Activity_Name)) {
            Log.e("QCLASS", "Activity_Name is null");
        } else {
            Log.e("QCLASS", "Activity_Name is " + Activity_Name);
        }

        TV_PlanName.setText("问卷调查");

        // 从Intent获取 Activity_ID
        Activity_ID = getIntent().getIntExtra("ACTIVITY_ID", 0);
        // A missing extra gives 0, and that 0 is still sent with the questionnaire request.
        Log.e("QCLASS", "问卷扫描 Activity_ID is " + Activity_ID);
    }

    @Override
    protected void initData() {

        // 获取方案序号
        Student_ClassID = 0;

    }

    /**
     * Gives a 200 ms vibration as feedback for a scan.
     */
    private void vibrate() {
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Once a result is delivered, the scanner does not look for codes again until startSpot is
     * called. For this reason every branch below either leaves the screen or calls startSpot.
     */
    @Override
    public void onScanQRCodeSuccess(final String result) {
        Log.i(TAG, "result:" + result);
        // Shows the raw scanned text in the activity title before the prefix is checked.
        setTitle("扫描结果为：" + result);

        Log.d("PLANS", "onScanQRCodeSuccess SchoolName" + result);

        vibrate();
        vibrate();
        // Only results starting with one of these three prefixes send a request; any other scanned
        // content is ignored and scanning resumes.
        if (result.startsWith("https://i.eyecare.example/eye/api/wc/oauth?action=1&uid=")
                || result.startsWith("http://i.eyecare.example/eye/api/wc/oauth?action=1&uid=")
                || result.startsWith("https://test.eyecare.example/eye/api/wc/oauth?action=1&uid=")) {

            String studentUid;
            // The uid is whatever follows the matched prefix. For example, a prefix followed by
            // "1234" gives studentUid "1234" and key "student1234". An empty remainder gives an
            // empty uid, and that uid is still sent.
            if (result.startsWith("https://i.eyecare.example/eye/api/wc/oauth?action=1&uid=")) {
                key = "student" + result.replace("https://i.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
                studentUid = result.replace("https://i.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
            } else if (result.startsWith("http://i.eyecare.example/eye/api/wc/oauth?action=1&uid=")) {
                key = "student" + result.replace("http://i.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
                studentUid = result.replace("http://i.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
            } else if (result.startsWith("https://test.eyecare.example/eye/api/wc/oauth?action=1&uid=")) {
                key = "student" + result.replace("https://test.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
                studentUid = result.replace("https://test.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
            } else {
                key = "student" + result.replace("http://i.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
                studentUid = result.replace("http://i.eyecare.example/eye/api/wc/oauth?action=1&uid=", "");
            }

            Log.d("QCLASS", "学生UId QRcodeStudentUid: " + studentUid);

            // The anonymous callback below can only capture a final local, so the uid is copied
            // into one for the multi-questionnaire branch.
            final String StudentID = studentUid;

            // The request completes later through onSuccess or onFailed. Both use the views and
            // this activity, and the success data is cast to a list of QuestionnaireModel.
            EyeCareApi.getQuestionnaireURL_List(Activity_ID, studentUid, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    Log.d("QCLASS", "succ String msg = " + msg + " Object result: " + data);
                    List<QuestionnaireModel> result = (List<QuestionnaireModel>) data;
                    Log.e("QCLASS", "-> getQuestionnaireURL_List size = " + result.size());
                    TV_PlanContent.setText("");
                    SoundPlayUtils.play(3);

                    // 问卷数量为零，提示无问卷；
                    if (result.size() == 0) {
                        // On an empty list the scanner stays open, nothing is started and scanning
                        // resumes.
                        Toast.makeText(QuestionnaireScanActivity.this, "获取问卷条数为零。", Toast.LENGTH_SHORT).show();
                        mZXingView.startSpot();
                        return;
                    }
                    // 问卷数量为1，直接进入问卷调查页面；
                    else if (result.size() == 1) {
                        // With exactly one questionnaire, the list screen is skipped.
                        // QuestionnaireActivity gets the URL, the list size, the activity id, the
                        // short id and the guid. finish removes the scanner from the back stack.
                        Log.e("QCLASS", "-> getQuestionnaireURL_List URL = " + result.get(0).getWjUrl());
                        Intent intent = new Intent(QuestionnaireScanActivity.this, QuestionnaireActivity.class);
                        // Concatenating with an empty string turns a null URL into the text "null"
                        // rather than passing null.
                        String QuestionnaireURL_result = result.get(0).getWjUrl() + "";
                        intent.putExtra("QList_Size", result.size());
                        intent.putExtra("QuestionnaireURL", QuestionnaireURL_result);
                        intent.putExtra("ACTIVITY_ID", Activity_ID);
                        Log.e("QCLASS", "扫描转问卷 Activity_ID = " + Activity_ID);
                        intent.putExtra("QShortID", result.get(0).getShortId());
                        intent.putExtra("QGUID", result.get(0).getGuid());
                        startActivity(intent);
                        finish();
                    }
                    // 问卷数量多于1，进入问卷列表页面；
                    else {
                        // With more than one questionnaire, only the activity id and the student
                        // uid are passed on, not the fetched list. finish again removes the
                        // scanner from the back stack.
                        Intent intent = new Intent(QuestionnaireScanActivity.this, QuestionnaireListActivity.class);
                        intent.putExtra("ACTIVITY_ID", Activity_ID);
                        intent.putExtra("Student_ID", StudentID);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object data) {
                    // The failure message from the server is shown in a long toast after scanning
                    // resumes.
                    Log.d("QCLASS", "getQuestionnaireURL_List onFailed");
                    // 启动后台线程扫描，如果不加 会一直停在扫描成功的地方；
                    mZXingView.startSpot();

                    Toast.makeText(QuestionnaireScanActivity.this, "请求失败：" + msg, Toast.LENGTH_LONG).show();
                    if (!TextUtils.isEmpty(msg)) {
                        Log.d("QCLASS", "getQuestionnaireURL_List Message13");
                    }
                }
            });
        } else {
            // Content without an accepted prefix sends no request and only restarts recognition.
            mZXingView.startSpot();
        }
    }

    /**
     * Adds the darkness tip to the scan box text once when the camera reports low light, and
     * removes it when light returns. The contains checks stop repeated callbacks from appending
     * the tip twice. For example, "Scan" becomes "Scan" plus the tip while it is dark, then "Scan"
     * again.
     */
    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                // Removes the tip and anything after it, keeping only the text that came before
                // the tip was added.
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        // A camera open failure is only logged and is not shown to the user.
        Log.e(TAG, "打开相机出错");
    }

    /**
     * Dispatches clicks by view id. Ids that are not listed fall through to default and do
     * nothing. Each barcode-type case first switches the box style, then the decode type, then
     * restarts recognition with the box shown, so the new type takes effect at once.
     */
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.start_preview:
                mZXingView.startCamera();
                break;
            case R.id.stop_preview:
                mZXingView.stopCamera();
                break;
            case R.id.start_spot:
                mZXingView.startSpot();
                break;
            case R.id.stop_spot:
                mZXingView.stopSpot();
                break;
            case R.id.start_spot_showrect:
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.stop_spot_hiddenrect:
                mZXingView.stopSpotAndHiddenRect();
                break;
            case R.id.show_scan_rect:
                mZXingView.showScanRect();
                break;
            case R.id.hidden_scan_rect:
                mZXingView.hiddenScanRect();
                break;
            case R.id.decode_scan_box_area:
                mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
                break;
            case R.id.decode_full_screen_area:
                mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
                break;
            case R.id.scan_one_dimension:
                mZXingView.changeToScanBarcodeStyle();
                mZXingView.setType(BarcodeType.ONE_DIMENSION, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_two_dimension:
                mZXingView.changeToScanQRCodeStyle();
                mZXingView.setType(BarcodeType.TWO_DIMENSION, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_qr_code:
                mZXingView.changeToScanQRCodeStyle();
                mZXingView.setType(BarcodeType.ONLY_QR_CODE, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_code128:
                mZXingView.changeToScanBarcodeStyle();
                mZXingView.setType(BarcodeType.ONLY_CODE_128, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_ean13:
                mZXingView.changeToScanBarcodeStyle();
                mZXingView.setType(BarcodeType.ONLY_EAN_13, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_high_frequency:
                mZXingView.changeToScanQRCodeStyle();
                mZXingView.setType(BarcodeType.HIGH_FREQUENCY, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_all:
                mZXingView.changeToScanQRCodeStyle();
                mZXingView.setType(BarcodeType.ALL, null);
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.scan_custom: {
                mZXingView.changeToScanQRCodeStyle();
                // The custom mode limits decoding to four formats, asks the decoder to try harder,
                // and reads text as UTF-8. These hints are passed with BarcodeType.CUSTOM.
                Map<DecodeHintType, Object> hintMap = new EnumMap<>(DecodeHintType.class);
                List<BarcodeFormat> formatList = new ArrayList<>();
                formatList.add(BarcodeFormat.QR_CODE); // 二维码
                formatList.add(BarcodeFormat.UPC_A); // 一维码
                formatList.add(BarcodeFormat.EAN_13); // 商品条形码
                formatList.add(BarcodeFormat.CODE_128);
                hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formatList);
                hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE);
                hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8");
                mZXingView.setType(BarcodeType.CUSTOM, hintMap);
                mZXingView.startSpotAndShowRect();
                break;
            }
            case R.id.open_flashlight:
                mZXingView.openFlashlight();
                break;
            case R.id.close_flashlight:
                mZXingView.closeFlashlight();
                break;
            default:
                break;
        }
    }

    /**
     * Recognition restarts after any returning activity, whatever its request or result code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 返回后重新开始识别
        mZXingView.startSpotAndShowRect();
    }
}
