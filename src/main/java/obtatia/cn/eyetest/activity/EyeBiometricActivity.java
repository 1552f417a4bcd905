/*
 * Collects biometric measurements for one student's two eyes (axial length, CCT, curvature with
 * axes, ACD, lens, vitreous, pupil, WTW) in editable fields and uploads them with
 * EyeCareApi.uploadSWRecord. Text comes from PorterThread into BalanceEvent. BalanceEvent forwards
 * it to one main-thread handler for each device flag enabled in MMKV. Each handler calls a parser:
 * one decodes SW9000 JSON, and the others pull values out of report text with regular expressions
 * and write them into the EditTexts. The EditTexts are the shared state: parsers fill them, the
 * user may edit them, and onButtonClick reads them back just before submitting. initData registers
 * the listener only after a student loads, and onDestroy removes it.
 */
package obtatia.cn.eyetest.activity;

import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.util.Date;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for btn_one_step and btn_two_step only; finish_btnX gets its own
 * anonymous listener in initView.
 */
public class EyeBiometricActivity extends BaseActivity implements View.OnClickListener {

    private EditText ed_rightACD;
    private EditText ed_rightVitreous;
    private EditText ed_rightCrystal;
    private EditText ed_leftACD;
    private EditText ed_leftVitreous;
    private EditText ed_leftCrystal;
    private EditText ed_rightWTW;

    private TextView client_school_tx;
    private TextView client_class_tx;
    private TextView client_name_tx;
    private TextView client_age_tx;
    private TextView client_code_tx;
    /**
     * person is the tester's real name and activId the activity id, both read from MMKV in
     * initData and sent with every upload. sid starts as the intent extra and is replaced by the
     * stored student's id whenever the student JSON is found.
     */
    String person, activId;
    String sid;
    private LinearLayout submit_button_step_ll;
    private Button btn_one_step;
    private Button btn_two_step;
    public String REyeLensType;
    public String LEyeLensType;
    public String REyeVitrenumType;
    public String LEyeVitrenumType;

    /**
     * A no-argument Handler binds to the looper of the thread that builds the activity, which is
     * the main thread, so handleMessage and the parser it calls may update views. Only what == 5
     * is handled, and msg.obj must be the String that BalanceEvent passes to obtainMessage.
     */
    private Handler hSW9000_Recv_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String text = (String) msg.obj;
                Log.d("SW9000", " SW9000_Recv_handler Get: " + new String(text));
                EyeBiometricActivity.this.SW9000_ReceivedMessage(text);
            }
        }
    };
    /**
     * Same routing as the SW9000 handler, but hands the text to the parser for the report layout
     * with a label line plus average line, "D X" axes and "SNR = ".
     */
    private Handler ZeissMaster_Recv_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String text = (String) msg.obj;
                Log.d("PDF2TEXT", " ZeissMaster_Recv_handler Get: " + new String(text));
                EyeBiometricActivity.this.ZeissMaster_ReceivedMessage(text);
            }
        }
    };
    /**
     * Shares its log label with the handler above but hands the text to
     * ZeissMaster_550_ReceivedMessage, whose layout uses "D @" axes and "SNR=".
     */
    private Handler ZeissMaster5_5_Recv_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String text = (String) msg.obj;
                Log.d("PDF2TEXT", " ZeissMaster_Recv_handler Get: " + new String(text));
                EyeBiometricActivity.this.ZeissMaster_550_ReceivedMessage(text);
            }
        }
    };
    /**
     * Hands the text to the 700 parser, which matches stacked label blocks instead of inline
     * "label: value" pairs.
     */
    private Handler ZeissMaster700_Recv_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String text = (String) msg.obj;
                Log.d("PDF2TEXT", " ZeissMaster_Recv_handler Get: " + new String(text));
                EyeBiometricActivity.this.ZeissMaster_700_ReceivedMessage(text);
            }
        }
    };

    /**
     * Member copies of the measurements. eyeAxialLength and eyeAxialLengthSd hold the left eye's
     * values, as their pairing with leftCCT in every parser and their place in the upload call
     * show. The 700 parser fills these strings and then copies them to the views. onButtonClick
     * refreshes them all from the views before uploading, so the views decide what is sent.
     */
    String rightEyeAxialLength, rightCCT, eyeAxialLength, leftCCT, rightEyeCurvatureR1, rightEyeCurvatureR2, leftEyeCurvatureR1, leftEyeCurvatureR2;
    String rightACD, rightCrystal, rightVitreous, leftACD, leftCrystal, leftVitreous, rightWTW, rightRT, leftWTW, leftRT;
    String rightAxialView1, rightAxialView2, leftAxialView1, leftAxialView2;
    String rightEyeAxialLengthSd, rightCCTSd, eyeAxialLengthSd, leftCCTSd, rightPD, leftPD;

    /**
     * The 28 measurement EditTexts, 14 per eye, bound in initView; clearUI empties every one of
     * them.
     */
    private EditText ed_rightEyeAxialLength, ed_rightEyeAxialLengthSd, ed_rightCCT, ed_rightCCTSd;
    private EditText ed_eyeAxialLength, ed_eyeAxialLengthSd, ed_leftCCT, ed_leftCCTSd;
    private EditText ed_rightEyeCurvatureR1, ed_rightEyeCurvatureR2, ed_rightAxialView1, ed_rightAxialView2;
    private EditText ed_leftEyeCurvatureR1, ed_leftEyeCurvatureR2, ed_leftAxialView1, ed_leftAxialView2;
    private EditText ed_rightRT, ed_leftWTW, ed_leftRT, ed_right_pd, ed_left_pd;


    /**************   SW9000   ***********************/
    String RAL, RCCT, RA1, RR1, RK1;
    String RLT, RVT, RAD, RA2, RR2, RWTW, RK2, RPupil;

    String LAL, LCCT, LA1, LR1, LK1;
    String LLT, LVT, LAD, LA2, LR2, LWTW, LK2, LPupil;
    /**************   SW9000   ***********************/

    // 右眼
    String RALCR, RALCRA, RALK, RAST, RASTA;
    String RCRA;

    //左眼
    String LALCR, LALCRA, LALK, LAST, LASTA;
    String LCRA;

    /**
     * Loaded from MMKV in initData; its display fields feed the header in initView, and its id
     * forms the completion key after a successful upload.
     */
    private StudentModel student;
    /**
     * PorterThread calls this with each received text. The MMKV flags are reread on every call, so
     * a settings change applies to the next text. Each enabled flag sends its own message through
     * obtainMessage(5, 0, -1, name). With two flags on, two parsers run on the same text in
     * SW9000, 500, 5_5, 700 order, and the later one overwrites fields the earlier one set; three
     * of the four parsers begin with clearUI.
     */
    private BluetoothEvent BalanceEvent = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String name) {
            Log.d("Balance", "BalanceEvent onSomethingHappened " + name);
            MMKV mmkv = MMKV.defaultMMKV();
            boolean SW9000_enabled = mmkv.getBoolean("SW9000", false);
            boolean ZeissMaster500_enabled = mmkv.getBoolean("ZeissMaster500", false);
            boolean ZeissMaster5_5_enabled = mmkv.getBoolean("ZeissMaster5_5", false);
            boolean ZeissMaster700_enabled = mmkv.getBoolean("ZeissMaster700", false);

            if (SW9000_enabled) {
                Message msg = new Message();
                msg.what = 5;
                Bundle bd = new Bundle();
                bd.putString("msg", name);
                msg.setData(bd);
                hSW9000_Recv_handler.obtainMessage(5, 0, -1, name).sendToTarget();
            }

            if (ZeissMaster500_enabled) {
                Message msg = new Message();
                msg.what = 5;
                Bundle bd = new Bundle();
                bd.putString("msg", name);
                msg.setData(bd);
                ZeissMaster_Recv_handler.obtainMessage(5, 0, -1, name).sendToTarget();
            }
            if (ZeissMaster5_5_enabled) {
                Message msg = new Message();
                msg.what = 5;
                Bundle bd = new Bundle();
                bd.putString("msg", name);
                msg.setData(bd);
                ZeissMaster5_5_Recv_handler.obtainMessage(5, 0, -1, name).sendToTarget();
            }
            if (ZeissMaster700_enabled) {
                Message msg = new Message();
                msg.what = 5;
                Bundle bd = new Bundle();
                bd.putString("msg", name);
                msg.setData(bd);
                ZeissMaster700_Recv_handler.obtainMessage(5, 0, -1, name).sendToTarget();
            }
        }
    };
    private Button finish_btnX;
    /**
     * The FTP client and the task that uses it are created in initView and started only from
     * btn_one_step.
     */
    private FtpClienManager ZeissFtpClienManager;
    private Runnable ZeissFTPTask;

    @Override
    protected void initData() {
        // The intent extra "key" names an MMKV entry that holds the student as JSON. An absent or
        // empty entry leaves student null, and the check below then closes the screen.
        MMKV mmkv = MMKV.defaultMMKV();
        sid = getIntent().getStringExtra("sid");
        String currentStudentKey = getIntent().getStringExtra("key");
        Gson gson = new Gson();

        String studentStr = mmkv.getString(currentStudentKey, "");
        LogUtil.e(TAG, "key = " + currentStudentKey);
        LogUtil.e(TAG, "studentStr = " + studentStr);

        Log.d("uploadVisionRecord", "key = " + currentStudentKey);
        Log.d("uploadVisionRecord", "studentStr = " + studentStr);

        if (StringUtils.isNotEmpty(studentStr)) {
            student = gson.fromJson(studentStr, StudentModel.class);
            // The stored student's id replaces any sid from the intent, so uploads use the id of
            // the loaded student.
            sid = String.valueOf(student.getId());
        }
        // A student without a uid is rejected like a missing one. Returning here skips setting the
        // listener, so no device text reaches this screen.
        if (student == null || TextUtils.isEmpty(student.getUid())) {
            Toast.makeText(this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // Both values default to an empty string when absent and are passed unchanged to every
        // upload.
        person = mmkv.getString("tester_realName", "");
        activId = mmkv.getString("eyeActivityID", "");

        // Routes PorterThread text into BalanceEvent; onDestroy passes null to undo this.
        PorterThread.setEventListener(BalanceEvent);
    }

    @Override
    protected void initView() {
        // Reads student without a null check, so it relies on initData having loaded one.
        setContentView(R.layout.activity_eye_biometric);
        // The IOLMaster report is a PDF: PdfBox-Android's resource loader must be set up before
        // FtpClienManager strips its text.
        PDFBoxResourceLoader.init(getApplicationContext());

        // finish_btnX submits directly; it is the only submit control when no Zeiss flag is set.
        finish_btnX = ((Button) findViewById(R.id.finish_btnX));
        finish_btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });

        submit_button_step_ll = ((LinearLayout) findViewById(R.id.submit_button_step_ll));
        btn_one_step = ((Button) findViewById(R.id.btn_one_step));
        btn_two_step = ((Button) findViewById(R.id.btn_two_step));

        ed_rightEyeAxialLength = ((EditText) findViewById(R.id.ed_rightEyeAxialLength));
        ed_rightEyeAxialLengthSd = ((EditText) findViewById(R.id.ed_rightEyeAxialLengthSd));
        ed_rightCCT = ((EditText) findViewById(R.id.ed_rightCCT));
        ed_rightCCTSd = ((EditText) findViewById(R.id.ed_rightCCTSd));

        ed_eyeAxialLength = ((EditText) findViewById(R.id.ed_eyeAxialLength));
        ed_eyeAxialLengthSd = ((EditText) findViewById(R.id.ed_eyeAxialLengthSd));
        ed_leftCCT = ((EditText) findViewById(R.id.ed_leftCCT));
        ed_leftCCTSd = ((EditText) findViewById(R.id.ed_leftCCTSd));

        ed_rightEyeCurvatureR1 = ((EditText) findViewById(R.id.ed_rightEyeCurvatureR1));
        ed_rightAxialView1 = ((EditText) findViewById(R.id.ed_rightAxialView1));
        ed_rightEyeCurvatureR2 = ((EditText) findViewById(R.id.ed_rightEyeCurvatureR2));
        ed_rightAxialView2 = ((EditText) findViewById(R.id.ed_rightAxialView2));
        ed_leftEyeCurvatureR1 = ((EditText) findViewById(R.id.ed_leftEyeCurvatureR1));
        ed_leftAxialView1 = ((EditText) findViewById(R.id.ed_leftAxialView1));
        ed_leftEyeCurvatureR2 = ((EditText) findViewById(R.id.ed_leftEyeCurvatureR2));
        ed_leftAxialView2 = ((EditText) findViewById(R.id.ed_leftAxialView2));

        ed_rightACD = ((EditText) findViewById(R.id.ed_rightACD));
        ed_rightCrystal = ((EditText) findViewById(R.id.ed_rightCrystal));
        ed_rightVitreous = ((EditText) findViewById(R.id.ed_rightVitreous));
        ed_right_pd = ((EditText) findViewById(R.id.ed_right_pd));
        ed_leftACD = ((EditText) findViewById(R.id.ed_leftACD));
        ed_leftCrystal = ((EditText) findViewById(R.id.ed_leftCrystal));
        ed_leftVitreous = ((EditText) findViewById(R.id.ed_leftVitreous));
        ed_left_pd = ((EditText) findViewById(R.id.ed_left_pd));

        ed_rightWTW = ((EditText) findViewById(R.id.ed_rightWTW));
        ed_rightRT = ((EditText) findViewById(R.id.ed_rightRT));
        ed_leftWTW = ((EditText) findViewById(R.id.ed_leftWTW));
        ed_leftRT = ((EditText) findViewById(R.id.ed_leftRT));

        client_school_tx = ((TextView) findViewById(R.id.client_school_tx));
        client_school_tx.setText(student.getSchoolName());
        client_class_tx = ((TextView) findViewById(R.id.client_class_tx));
        client_class_tx.setText(student.getClazzName());
        client_name_tx = ((TextView) findViewById(R.id.client_name_tx));
        client_name_tx.setText(student.getName());
        client_age_tx = ((TextView) findViewById(R.id.client_age_tx));
        // The concatenation turns the age into text, because setText with an int argument would be
        // taken as a string resource id.
        client_age_tx.setText(student.getAge() + "");
        client_code_tx = ((TextView) findViewById(R.id.client_code_tx));
        client_code_tx.setText(student.getCode());

        btn_one_step.setOnClickListener(this);
        btn_two_step.setOnClickListener(this);
        // If any Zeiss flag is on, the two-step layout (btn_one_step fetches over FTP,
        // btn_two_step submits) replaces finish_btnX. Otherwise only finish_btnX shows, and fields
        // fill only from PorterThread text.
        boolean ZeissMaster500_enabled = MMKV.defaultMMKV().getBoolean("ZeissMaster500", false);
        boolean ZeissMaster5_5_enabled = MMKV.defaultMMKV().getBoolean("ZeissMaster5_5", false);
        boolean ZeissMaster700_enabled = MMKV.defaultMMKV().getBoolean("ZeissMaster700", false);
        if (ZeissMaster500_enabled || ZeissMaster5_5_enabled || ZeissMaster700_enabled) {
            submit_button_step_ll.setVisibility(View.VISIBLE);
            finish_btnX.setVisibility(View.GONE);
        } else {
            submit_button_step_ll.setVisibility(View.GONE);
            finish_btnX.setVisibility(View.VISIBLE);
        }

        // One manager per activity; every press of btn_one_step reuses it through ZeissFTPTask.
        ZeissFtpClienManager = new FtpClienManager();
        // This is a plain Runnable that is never started on its own thread; onClick calls run()
        // directly, so ftpConnet is invoked on the main thread, and any further threading depends
        // on FtpClienManager.
        ZeissFTPTask = new Runnable() {
            @Override
            public void run() {
                ZeissFtpClienManager.ftpConnet(new FtpClienManager.IConnectListener() {
                    @Override
                    public void onConnected(boolean isConnect) {
                        // A failed connection does nothing here: no toast and no retry.
                        if (isConnect) {

                            // onConnected may arrive off the main thread, so the toast is posted
                            // to the main looper instead of being shown directly.
                            new Handler(Looper.getMainLooper()).post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EyeBiometricActivity.this, "正在读取数据，请稍等", Toast.LENGTH_SHORT).show();
                                }
                            });
                            Log.d("PDF2TEXT", "-----------------isConnect");
                            // The transfer listener only logs each stage. Fields fill only when
                            // report text reaches one of the handlers through BalanceEvent.
                            ZeissFtpClienManager.getFileList(new FTPDataTransferListener() {
                                @Override
                                public void started() {
                                    Log.d("ZFTP", "----------------- download started");
                                }

                                @Override
                                public void transferred(int length) {
                                    Log.d("ZFTP", "-----------------download transferred");
                                }

                                @Override
                                public void completed() {
                                    Log.d("ZFTP", "-----------------download completed");
                                }

                                @Override
                                public void aborted() {
                                    Log.d("ZFTP", "-----------------download aborted");
                                }

                                @Override
                                public void failed() {
                                    Log.d("ZFTP", "-----------------download failed");
                                }
                            });
                        }
                    }
                });
            }

        };

    }

    /**
     * Shows the given text as a long toast, prefixed with "Data:".
     */
    public void ShowMessageT(String message) {
        Toast.makeText(this, "Data:" + message, Toast.LENGTH_LONG).show();
    }

    /**
     * Reads every field at the moment of submit, so edits the user makes after a parse are what
     * gets sent. Empty fields go up as empty strings.
     */
    public void onButtonClick() {
        try {
            rightEyeAxialLength = ed_rightEyeAxialLength.getText().toString();
            rightEyeAxialLengthSd = ed_rightEyeAxialLengthSd.getText().toString();
            rightCCT = ed_rightCCT.getText().toString();
            rightCCTSd = ed_rightCCTSd.getText().toString();

            eyeAxialLength = ed_eyeAxialLength.getText().toString();
            eyeAxialLengthSd = ed_eyeAxialLengthSd.getText().toString();
            leftCCT = ed_leftCCT.getText().toString();
            leftCCTSd = ed_leftCCTSd.getText().toString();

            rightEyeCurvatureR1 = ed_rightEyeCurvatureR1.getText().toString();
            rightAxialView1 = ed_rightAxialView1.getText().toString();
            rightEyeCurvatureR2 = ed_rightEyeCurvatureR2.getText().toString();
            rightAxialView2 = ed_rightAxialView2.getText().toString();
            leftEyeCurvatureR1 = ed_leftEyeCurvatureR1.getText().toString();
            leftAxialView1 = ed_leftAxialView1.getText().toString();
            leftEyeCurvatureR2 = ed_leftEyeCurvatureR2.getText().toString();
            leftAxialView2 = ed_leftAxialView2.getText().toString();

            rightACD = ed_rightACD.getText().toString();
            rightCrystal = ed_rightCrystal.getText().toString();
            rightVitreous = ed_rightVitreous.getText().toString();
            rightPD = ed_right_pd.getText().toString();
            leftACD = ed_leftACD.getText().toString();
            leftCrystal = ed_leftCrystal.getText().toString();
            leftVitreous = ed_leftVitreous.getText().toString();
            leftPD = ed_left_pd.getText().toString();

            rightWTW = ed_rightWTW.getText().toString();
            rightRT = ed_rightRT.getText().toString();
            leftWTW = ed_leftWTW.getText().toString();
            leftRT = ed_leftRT.getText().toString();

            // Submission is blocked only when all six key values are empty: left AL, right AL and
            // the four curvature fields. One filled value is enough. For example, right AL "23.45"
            // with everything else blank passes this check and is uploaded.
            if (TextUtils.isEmpty(eyeAxialLength) &&
                    TextUtils.isEmpty(rightEyeAxialLength) &&
                    TextUtils.isEmpty(rightEyeCurvatureR1) &&
                    TextUtils.isEmpty(rightEyeCurvatureR2) &&
                    TextUtils.isEmpty(leftEyeCurvatureR1) &&
                    TextUtils.isEmpty(leftEyeCurvatureR2)) {
                Toast.makeText(this, "关键测量值为空，无法提交", Toast.LENGTH_SHORT).show();
                return;
            }
            // Takes 31 positional strings before the callback; curvature and axis values
            // interleave as K1, A1, K2, A2 per eye, and swapping two neighbours would still
            // compile.
            EyeCareApi.uploadSWRecord(sid, activId, person, rightEyeAxialLength, rightEyeAxialLengthSd, rightCCT,
                    rightCCTSd, eyeAxialLength, eyeAxialLengthSd, leftCCT, leftCCTSd,
                    rightEyeCurvatureR1, rightAxialView1, rightEyeCurvatureR2, rightAxialView2, leftEyeCurvatureR1,
                    leftAxialView1, leftEyeCurvatureR2, leftAxialView2,
                    rightACD, rightCrystal, rightVitreous, rightPD, leftACD, leftCrystal, leftVitreous, leftPD,
                    rightWTW, rightRT, leftWTW, leftRT, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object data) {
                            Toast.makeText(EyeBiometricActivity.this, "提交成功", Toast.LENGTH_SHORT).show();
                            // Marks the student as done for this function today under the key
                            // "student:" + id + ":" + date string + SelectFunActivity.CURRFUN +
                            // "SWCLY". For id 12 the key starts with "student:12:". The screen
                            // then closes.
                            MMKV.defaultMMKV().putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "SWCLY", true);
                            finish();
                        }

                        @Override
                        public void onFailed(int code, String msg, Object data) {
                            // On failure the screen and its fields stay as they are, so the user
                            // can correct the values and submit again.
                            Toast.makeText(EyeBiometricActivity.this, msg, Toast.LENGTH_SHORT).show();
                        }
                    });
        } catch (Exception e) {
            // This catch covers reading the fields and starting the upload; exceptions thrown
            // later inside the callbacks are not caught here.
            Log.d("PDF2TEXT", "onButtonClick Exception: " + e);
            Toast.makeText(this, "页面数据异常，提交失败！" + e.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Unlike the other parsers, it does not call clearUI and works through the member strings. A
     * block that fails to match leaves its strings with earlier values from a parse or submit.
     * Vitreous and RT are never assigned here, so they keep what an earlier parse or onButtonClick
     * left, and null before any.
     */
    private void ZeissMaster_700_ReceivedMessage(String text) {
        Log.d("PDF2TEXT+", " ReceivedMessage: " + text);
        try {
            // Four labels stacked on separate lines, followed by four value lines. Because '.'
            // does not match a newline, each (.+) is exactly one line, units included. For
            // example, "AL:\nCCT:\nACD:\nLT:\n23.45 mm\n540 µm\n3.10 mm\n3.60 mm" gives group 2 =
            // "23.45 mm" and group 5 = "3.60 mm".
            String result_reg_str = "(AL:\n" +
                    "CCT:\n" +
                    "ACD:\n" +
                    "LT:\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+))";
            Pattern resultPattern = Pattern.compile(result_reg_str);
            Matcher resultMatcher = resultPattern.matcher(text);
            int i = 0;
            // The first block is the right eye and the second the left. A third match is counted
            // but stores nothing, and the loop stops on the fourth.
            while (resultMatcher.find()) {
                i += 1;
                if (i > 3) {
                    break;
                }
                // Group 1 is the whole block, used only for logging.
                String k = resultMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed K1: " + k + " i = " + i);

                if (i == 1) {
                    rightEyeAxialLength = resultMatcher.group(2);
                    rightCCT = resultMatcher.group(3);
                    rightACD = resultMatcher.group(4);
                    rightCrystal = resultMatcher.group(5);
                }

                if (i == 2) {
                    eyeAxialLength = resultMatcher.group(2);
                    leftCCT = resultMatcher.group(3);
                    leftACD = resultMatcher.group(4);
                    leftCrystal = resultMatcher.group(5);
                }

            }
            Log.e("bing", "R_AL===" + rightEyeAxialLength);
            Log.e("bing", "R_CCT===" + rightCCT);
            Log.e("bing", "R_ACD===" + rightACD);
            Log.e("bing", "R_LT===" + rightCrystal);

            Log.e("bing", "L_AL===" + eyeAxialLength);
            Log.e("bing", "L_CCT===" + leftCCT);
            Log.e("bing", "L_ACD===" + leftACD);
            Log.e("bing", "L_LT===" + leftCrystal);

            // Four SD labels then four value lines; only groups 2 and 3 are stored, as the AL and
            // CCT SDs, and groups 4 and 5 are not kept anywhere.
            String sd_reg_str = "(SD:\n" +
                    "SD:\n" +
                    "SD:\n" +
                    "SD:\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+))";
            Pattern sdPattern = Pattern.compile(sd_reg_str);
            Matcher sdMatcher = sdPattern.matcher(text);
            int sd_i = 0;
            while (sdMatcher.find()) {
                sd_i += 1;
                if (sd_i > 3) {
                    break;
                }
                String sdk = sdMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed R1 R2: " + sdk + " i = " + sd_i);

                if (sd_i == 1) {
                    rightEyeAxialLengthSd = sdMatcher.group(2);
                    rightCCTSd = sdMatcher.group(3);
                }

                if (sd_i == 2) {
                    eyeAxialLengthSd = sdMatcher.group(2);
                    leftCCTSd = sdMatcher.group(3);
                }

            }
            Log.e("bing", "R_AL_SD===" + rightEyeAxialLengthSd);
            Log.e("bing", "R_CCT_SD===" + rightCCTSd);

            Log.e("bing", "L_AL_SD===" + eyeAxialLengthSd);
            Log.e("bing", "L_CCT_SD===" + leftCCTSd);

            // Of the four values under SE, K1, K2 and ΔK, only groups 3 and 4 are stored, as the
            // two curvature values. The loop breaks on the third match, so just two blocks count.
            String se_reg_str = "(SE:\n" +
                    "K1:\n" +
                    "K2:\n" +
                    "ΔK:\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+))";
            Pattern sePattern = Pattern.compile(se_reg_str);
            Matcher seMatcher = sePattern.matcher(text);
            int se_i = 0;
            while (seMatcher.find()) {
                se_i += 1;
                if (se_i >= 3) {
                    break;
                }

                if (se_i == 1) {
                    rightEyeCurvatureR1 = seMatcher.group(3);
                    rightEyeCurvatureR2 = seMatcher.group(4);
                }

                if (se_i == 2) {
                    leftEyeCurvatureR1 = seMatcher.group(3);
                    leftEyeCurvatureR2 = seMatcher.group(4);
                }

            }
            Log.e("bing", "R_K1===" + rightEyeCurvatureR1);
            Log.e("bing", "R_K2===" + rightEyeCurvatureR2);

            Log.e("bing", "L_K1===" + leftEyeCurvatureR1);
            Log.e("bing", "L_K2===" + leftEyeCurvatureR2);

            // Three '@' lines then three value lines; groups 2 and 3 become the two axes and group
            // 4 is ignored. Match 1 is the right eye and match 3 the left; match 2 stores nothing,
            // and the loop ends on the fourth.
            String a_reg_str = "(@\n" +
                    "@\n" +
                    "@\n" +
                    "(.+)\n" +
                    "(.+)\n" +
                    "(.+))";
            Pattern aPattern = Pattern.compile(a_reg_str);
            Matcher aMatcher = aPattern.matcher(text);
            int a_i = 0;
            while (aMatcher.find()) {
                a_i += 1;
                if (a_i >= 4) {
                    break;
                }

                if (a_i == 1) {
                    rightAxialView1 = aMatcher.group(2);
                    rightAxialView2 = aMatcher.group(3);
                }

                if (a_i == 3) {
                    leftAxialView1 = aMatcher.group(2);
                    leftAxialView2 = aMatcher.group(3);
                }

            }
            Log.e("bing", "R_A1===" + rightAxialView1);
            Log.e("bing", "R_A2===" + rightAxialView2);

            Log.e("bing", "L_A1===" + leftAxialView1);
            Log.e("bing", "L_A2===" + leftAxialView2);

            // WTW and P labels followed by two value lines: the first fills WTW, the second the
            // pupil field of the same eye.
            String wtw_reg_str = "(WTW:\n" +
                    "P:\n" +
                    "(.+)\n" +
                    "(.+))";
            Pattern wtwPattern = Pattern.compile(wtw_reg_str);
            Matcher wtwMatcher = wtwPattern.matcher(text);
            int i_wtw = 0;
            while (wtwMatcher.find()) {
                i_wtw += 1;
                if (i_wtw >= 3) {
                    break;
                }

                if (i_wtw == 1) {
                    rightWTW = wtwMatcher.group(2);
                    rightPD = wtwMatcher.group(3);
                }

                if (i_wtw == 2) {
                    leftWTW = wtwMatcher.group(2);
                    leftPD = wtwMatcher.group(3);
                }

            }
            Log.e("bing", "R_WTW===" + rightWTW);
            Log.e("bing", "R_PD===" + rightPD);

            Log.e("bing", "L_WTW===" + leftWTW);
            Log.e("bing", "L_PD===" + leftPD);

            // Copies every member string to its view, including ones this method never sets.
            ed_rightEyeAxialLength.setText(rightEyeAxialLength);
            ed_rightEyeAxialLengthSd.setText(rightEyeAxialLengthSd);
            ed_rightCCT.setText(rightCCT);
            ed_rightCCTSd.setText(rightCCTSd);

            ed_eyeAxialLength.setText(eyeAxialLength);
            ed_eyeAxialLengthSd.setText(eyeAxialLengthSd);
            ed_leftCCT.setText(leftCCT);
            ed_leftCCTSd.setText(leftCCTSd);

            ed_rightEyeCurvatureR1.setText(rightEyeCurvatureR1);
            ed_rightAxialView1.setText(rightAxialView1);
            ed_rightEyeCurvatureR2.setText(rightEyeCurvatureR2);
            ed_rightAxialView2.setText(rightAxialView2);
            ed_leftEyeCurvatureR1.setText(leftEyeCurvatureR1);
            ed_leftAxialView1.setText(leftAxialView1);
            ed_leftEyeCurvatureR2.setText(leftEyeCurvatureR2);
            ed_leftAxialView2.setText(leftAxialView2);

            ed_rightACD.setText(rightACD);
            ed_rightCrystal.setText(rightCrystal);
            ed_rightVitreous.setText(rightVitreous);
            ed_right_pd.setText(rightPD);
            ed_leftACD.setText(leftACD);
            ed_leftCrystal.setText(leftCrystal);
            ed_leftVitreous.setText(leftVitreous);
            ed_left_pd.setText(leftPD);

            ed_rightWTW.setText(rightWTW);
            ed_rightRT.setText(rightRT);
            ed_leftWTW.setText(leftWTW);
            ed_leftRT.setText(leftRT);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PDF2TEXT", "ZeissMaster_ReceivedMessage Exception --> " + e);
        }
    }

    /**
     * Clears all fields first, so a failed parse leaves a blank form instead of the previous
     * values. Only element 0 of the ClinicResult array is read. getString throws JSONException for
     * a missing key. For example, JSON without "LAL" still fills the right eye, then leaves the
     * left eye blank and shows the failure toast.
     */
    private void SW9000_ReceivedMessage(String text) {
        Log.d("SW9000+", " ReceivedMessage: " + text);
        clearUI();
        try {
            JSONObject jsonObject = new JSONObject(text).getJSONArray("ClinicResult").getJSONObject(0);

            RAL = jsonObject.getString("RAL");
            RCCT = jsonObject.getString("RCCT");
            RPupil = jsonObject.getString("RPupil");
            RK1 = jsonObject.getString("RK1");
            RR1 = jsonObject.getString("RR1");
            RA1 = jsonObject.getString("RA1");
            RK2 = jsonObject.getString("RK2");
            RR2 = jsonObject.getString("RR2");
            RA2 = jsonObject.getString("RA2");
            RCCT = jsonObject.getString("RCCT");
            RLT = jsonObject.getString("RLT");
            RWTW = jsonObject.getString("RWTW");
            RAD = jsonObject.getString("RAD");
            RVT = jsonObject.getString("RVT");
            Log.d("SW9000PLUS", "右眼轴向数据 --> RAL:" + RAL + "RCCT:" + RCCT + "RPupil:" + RPupil + "RK1:" + RK1 + "RR1:" + RR1 + "RA1:" + RA1 + "RK2:" + RK2 + "RR2:" + RR2 + "RA2:" + RA2);
            ed_rightEyeAxialLength.setText(RAL);
            // The SW9000 values include no SD or RT, so these fields are left empty.
            ed_rightEyeAxialLengthSd.setText("");
            ed_rightCCT.setText(RCCT);
            ed_rightCCTSd.setText("");

            // K1 and K2 fill the curvature fields and A1 and A2 the axes; the R values are not
            // shown.
            ed_rightEyeCurvatureR1.setText(RK1);
            ed_rightAxialView1.setText(RA1);
            ed_rightEyeCurvatureR2.setText(RK2);
            ed_rightAxialView2.setText(RA2);
            // RAD fills ACD, RLT the lens field, RVT vitreous, and RPupil the pupil field.
            ed_rightACD.setText(RAD);
            ed_rightCrystal.setText(RLT);
            ed_rightVitreous.setText(RVT);
            ed_right_pd.setText(RPupil);
            ed_rightWTW.setText(RWTW);
            ed_rightRT.setText("");

            LAL = jsonObject.getString("LAL");
            LCCT = jsonObject.getString("LCCT");
            LPupil = jsonObject.getString("LPupil");
            LK1 = jsonObject.getString("LK1");
            LR1 = jsonObject.getString("LR1");
            LA1 = jsonObject.getString("LA1");
            LK2 = jsonObject.getString("LK2");
            LR2 = jsonObject.getString("LR2");
            LA2 = jsonObject.getString("LA2");
            LCCT = jsonObject.getString("LCCT");
            LLT = jsonObject.getString("LLT");
            LWTW = jsonObject.getString("LWTW");
            LAD = jsonObject.getString("LAD");
            LVT = jsonObject.getString("LVT");
            Log.d("SW9000PLUS", "左眼轴向数据 --> LAL:" + LAL + "LCCT:" + LCCT + "LPupil:" + LPupil + "LK1:" + LK1 + "LR1:" + LR1 + "LA1:" + LA1 + "LK2:" + LK2 + "LR2:" + LR2 + "LA2:" + LA2);
            ed_eyeAxialLength.setText(LAL);
            ed_eyeAxialLengthSd.setText("");
            ed_leftCCT.setText(LCCT);
            ed_leftCCTSd.setText("");

            ed_leftEyeCurvatureR1.setText(LK1);
            ed_leftAxialView1.setText(LA1);
            ed_leftEyeCurvatureR2.setText(LK2);
            ed_leftAxialView2.setText(LA2);

            ed_leftACD.setText(LAD);
            ed_leftCrystal.setText(LLT);
            ed_leftVitreous.setText(LVT);
            ed_left_pd.setText(LPupil);
            ed_leftWTW.setText(LWTW);
            ed_leftRT.setText("");
        } catch (JSONException e) {
            e.printStackTrace();
            Log.d("SW9000", "JSONException1 --> " + e);
            Toast.makeText(EyeBiometricActivity.this, "数据解析失败", Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Empties all 28 EditTexts but not the member strings. Because onButtonClick rereads the
     * views, stale strings do not reach an upload after a clear.
     */
    private void clearUI() {
        ed_eyeAxialLength.setText("");
        ed_eyeAxialLengthSd.setText("");
        ed_leftCCT.setText("");
        ed_leftCCTSd.setText("");

        ed_leftEyeCurvatureR1.setText("");
        ed_leftAxialView1.setText("");
        ed_leftEyeCurvatureR2.setText("");
        ed_leftAxialView2.setText("");


        ed_leftACD.setText("");
        ed_leftCrystal.setText("");
        ed_leftVitreous.setText("");
        ed_left_pd.setText("");
        ed_leftWTW.setText("");
        ed_leftRT.setText("");

        ed_rightEyeAxialLength.setText("");
        ed_rightEyeAxialLengthSd.setText("");
        ed_rightCCT.setText("");
        ed_rightCCTSd.setText("");

        ed_rightEyeCurvatureR1.setText("");
        ed_rightAxialView1.setText("");
        ed_rightEyeCurvatureR2.setText("");
        ed_rightAxialView2.setText("");

        ed_rightACD.setText("");
        ed_rightCrystal.setText("");
        ed_rightVitreous.setText("");
        ed_right_pd.setText("");
        ed_rightWTW.setText("");
        ed_rightRT.setText("");
    }

    /**
     * Each block takes labelled values in order of appearance, treats the first as the right eye
     * and the second as the left, and ignores later matches. Each block is independent, so one
     * that finds nothing leaves its fields blank from clearUI.
     */
    private void ZeissMaster_550_ReceivedMessage(String text) {
        Log.d("PDF2TEXT+", " ReceivedMessage: " + text);
        clearUI();
        try {
            // The lazy (.*?) stops at the first " mm". For example, "WTW : 11.9 mm" gives "11.9".
            String wtw_reg_str = "WTW : (.*?) mm";
            Pattern wtwPattern = Pattern.compile(wtw_reg_str);
            Matcher wtwMatcher = wtwPattern.matcher(text);
            int wtwNum = 0;
            while (wtwMatcher.find()) {
                wtwNum += 1;
                if (wtwNum > 2) {
                    break;
                }
                String k = wtwMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed WTW : " + k + " i = " + wtwNum);
                if (wtwNum == 1) {
                    ed_rightWTW.setText(wtwMatcher.group(1));
                } else {
                    ed_leftWTW.setText(wtwMatcher.group(1));
                }
            }


            // Three alternative label forms ending in mm or D. Group 1 is the whole match, and the
            // K1/K2 pair is then extracted from that text by the inner pattern.
            String result_reg_str = "(平平*: (.+) mm|平[\\u4e00-\\u9fa5]+: (.+) D|平均值: (.+) D)";
            Pattern resultPattern = Pattern.compile(result_reg_str);
            Matcher resultMatcher = resultPattern.matcher(text);
            int i = 0;
            while (resultMatcher.find()) {
                i += 1;
                if (i > 2) {
                    break;
                }
                String k = resultMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed K1: " + k + " i = " + i);

                // The '.' is unescaped, so it matches any character: "43.25/44.00" matches, and so
                // would "43,25/44,00". Up to two pairs are written, and a second pair overwrites
                // the first.
                String k1_k2_reg_exp = "(\\d+.\\d+)/(\\d+.\\d+)";
                Pattern k1_k2_pattern = Pattern.compile(k1_k2_reg_exp);
                Matcher k1_k2_matcher = k1_k2_pattern.matcher(resultMatcher.group(1));
                int j = 0;
                while (k1_k2_matcher.find()) {
                    j += 1;
                    if (j > 2) {
                        break;
                    }
                    k = k1_k2_matcher.group(1);
                    Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + k + " K2: " + k1_k2_matcher.group(2) + " j = " + j);
                    if (i == 1) {
                        ed_rightEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                        ed_rightEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                    } else {
                        ed_leftEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                        ed_leftEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                    }
                }
            }

            // Counts every "D @ …°" in the text and keeps fixed positions only: matches 1 and 2
            // are the right eye's axes, and 10 and 11 the left's. For example, the 11th match
            // becomes left axis 2. An extra or missing axis line before position 10 shifts the
            // left eye's values. Greedy (.+) runs to the last ° on its line.
            String res_sph_axis_exp = "D @ (.+)°";
            Pattern r_pattern = Pattern.compile(res_sph_axis_exp);

            int i_res_sph = 0;

            Matcher r_m_obj = r_pattern.matcher(text);
            while (r_m_obj.find()) {
                i_res_sph += 1;
                if (i_res_sph > 18) {
                    break;
                }

                Log.e("PDF2TEXT", "1Parsed R1 R2: " + r_m_obj.group(1) + " i = " + i_res_sph);
                if (i_res_sph == 1) {     //右眼轴向#1
                    ed_rightAxialView1.setText(r_m_obj.group(1));
                } else if (i_res_sph == 2) {    //右眼轴向#2
                    ed_rightAxialView2.setText(r_m_obj.group(1));
                } else if (i_res_sph == 10) {   //左眼轴向#1
                    ed_leftAxialView1.setText(r_m_obj.group(1));
                } else if (i_res_sph == 11) {   //左眼轴向#2
                    ed_leftAxialView2.setText(r_m_obj.group(1));
                }
            }

            // Group 1 is the text before "(SNR=" and group 2 the SNR figure, which goes into the
            // AL SD field. For example, "AL: 23.45 mm (SNR= 12.3)" gives AL 23.45 and SD 12.3.
            // This layout has no space before '='.
            String al_reg_str = "AL: (.+?) \\(SNR= (\\d+\\.\\d+)\\)";
            Pattern alPattern = Pattern.compile(al_reg_str);
            Matcher alMatcher = alPattern.matcher(text);
            int alNum = 0;
            while (alMatcher.find()) {
                alNum += 1;
                if (alNum > 2) {
                    break;
                }
                String k = alMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed AL: " + k + " i = " + alNum);
                k = alMatcher.group(2);
                Log.e("PDF2TEXT", "1Parsed SNR = " + k + " i = " + alNum);

                String al_reg_exp = "(\\d+\\.\\d+)";
                Pattern al_pattern = Pattern.compile(al_reg_exp);
                // Every decimal inside group 1 is written in turn, so when several appear, the
                // last one stays in the field.
                Matcher al_matcher = al_pattern.matcher("" + alMatcher.group(1));
                while (al_matcher.find()) {
                    k = al_matcher.group(1);
                    Log.e("PDF2TEXT", "Parsed matcher AL: " + k + " i = " + alNum);
                    if (alNum == 1) {
                        ed_rightEyeAxialLength.setText(al_matcher.group(1));
                    } else {
                        ed_eyeAxialLength.setText(al_matcher.group(1));
                    }
                }

                if (alNum == 1) {
                    ed_rightEyeAxialLengthSd.setText(alMatcher.group(2));
                } else {
                    ed_eyeAxialLengthSd.setText(alMatcher.group(2));
                }
            }

            // The first ACD match is the right eye and the second the left, as for AL.
            String ACD_reg_str = "ACD: (.+) mm";
            // Greedy (.+) reaches the last " mm" on the line. For example, "ACD: 3.10 mm" gives
            // "3.10".
            Pattern ACDPattern = Pattern.compile(ACD_reg_str);
            Matcher ACDMatcher = ACDPattern.matcher(text);
            int ACDiNum = 0;
            while (ACDMatcher.find()) {
                ACDiNum += 1;
                if (ACDiNum > 2) {
                    break;
                }
                String k = ACDMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed ACD: " + k + " i = " + ACDiNum);
                if (ACDiNum == 1) {
                    ed_rightACD.setText(ACDMatcher.group(1));
                } else {
                    ed_leftACD.setText(ACDMatcher.group(1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PDF2TEXT", "ZeissMaster_ReceivedMessage Exception --> " + e);
        }
    }

    /**
     * Follows the 550 parser's block-by-block scheme. Curvature is read in two passes, and their
     * outcome sets the eye order used for the axes. This layout also supplies pupil diameters.
     */
    private void ZeissMaster_ReceivedMessage(String text) {
        Log.d("PDF2TEXT+", " ReceivedMessage: " + text);
        clearUI();
        try {
            String wtw_reg_str = "WTW : (.*?) mm";
            Pattern wtwPattern = Pattern.compile(wtw_reg_str);
            Matcher wtwMatcher = wtwPattern.matcher(text);
            int wtwNum = 0;
            while (wtwMatcher.find()) {
                wtwNum += 1;
                if (wtwNum > 2) {
                    break;
                }
                String k = wtwMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed WTW : " + k + " i = " + wtwNum);
                if (wtwNum == 1) {
                    ed_rightWTW.setText(wtwMatcher.group(1));
                } else {
                    ed_leftWTW.setText(wtwMatcher.group(1));
                }
            }


            // First curvature pass: a label line, then a line that starts with a space and holds
            // the average. Group 1 spans both lines, and the K1/K2 pair inside it fills the right
            // eye, then the left.
            String result_reg_str = "(角膜曲率值\n" +
                    " 平均值: (.+) D)";
            Pattern resultPattern = Pattern.compile(result_reg_str);
            Matcher resultMatcher = resultPattern.matcher(text);
            int i = 0;
            while (resultMatcher.find()) {
                i += 1;
                if (i > 2) {
                    break;
                }
                String k = resultMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed K1: " + k + " i = " + i);

                String k1_k2_reg_exp = "(\\d+.\\d+)/(\\d+.\\d+)";
                Pattern k1_k2_pattern = Pattern.compile(k1_k2_reg_exp);
                Matcher k1_k2_matcher = k1_k2_pattern.matcher(resultMatcher.group(1));
                int j = 0;
                while (k1_k2_matcher.find()) {
                    j += 1;
                    if (j > 2) {
                        break;
                    }
                    k = k1_k2_matcher.group(1);
                    Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + k + " K2: " + k1_k2_matcher.group(2) + " j = " + j);
                    if (i == 1) {
                        ed_rightEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                        ed_rightEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                    } else {
                        ed_leftEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                        ed_leftEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                    }
                }
            }

            String sph_str = "(平平*: (.+) mm|平[\\u4e00-\\u9fa5]+: (.+) D|平均值: (.+) D)";
            // Captured once, before the second pass can fill the right-eye K1, so the axis loop
            // below reflects only the first pass.
            boolean eyesSwapped = TextUtils.isEmpty(ed_rightEyeCurvatureR1.getText().toString());
            Pattern sphPattern = Pattern.compile(sph_str);
            Matcher sphMatcher = sphPattern.matcher(text);
            int sphNum = 0;
            // Second pass, which rechecks the right-eye K1 on every match. If the first pass
            // filled it, matches 1 and 2 overwrite right, then left. If not, match 1 fills the
            // left eye while the right K1 stays empty, so match 2 also takes the swapped branch
            // and fills the right eye.
            while (sphMatcher.find()) {
                sphNum += 1;
                if (sphNum > 2) {
                    break;
                }

                // When the right-eye curvature is still empty, the report lists the eyes in swapped order
                if (TextUtils.isEmpty(ed_rightEyeCurvatureR1.getText().toString())) {
                    String k = sphMatcher.group(1);
                    Log.e("PDF2TEXT", "1Parsed K1: " + k + " i = " + sphNum);

                    String k1_k2_reg_exp = "(\\d+.\\d+)/(\\d+.\\d+)";
                    Pattern k1_k2_pattern = Pattern.compile(k1_k2_reg_exp);
                    Matcher k1_k2_matcher = k1_k2_pattern.matcher(sphMatcher.group(1));
                    int j = 0;
                    while (k1_k2_matcher.find()) {
                        j += 1;
                        if (j > 2) {
                            break;
                        }
                        k = k1_k2_matcher.group(1);
                        Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + k + " K2: " + k1_k2_matcher.group(2) + " j = " + j);
                        if (sphNum == 1) {
                            ed_leftEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                            ed_leftEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                        } else {
                            ed_rightEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                            ed_rightEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                        }

                    }
                } else {
                    String k = sphMatcher.group(1);
                    Log.e("PDF2TEXT", "1Parsed K1: " + k + " i = " + sphNum);

                    String k1_k2_reg_exp = "(\\d+.\\d+)/(\\d+.\\d+)";
                    Pattern k1_k2_pattern = Pattern.compile(k1_k2_reg_exp);
                    Matcher k1_k2_matcher = k1_k2_pattern.matcher(sphMatcher.group(1));
                    int j = 0;
                    while (k1_k2_matcher.find()) {
                        j += 1;
                        if (j > 2) {
                            break;
                        }
                        k = k1_k2_matcher.group(1);
                        Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + k + " K2: " + k1_k2_matcher.group(2) + " j = " + j);
                        if (sphNum == 1) {
                            ed_rightEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                            ed_rightEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                        } else {
                            ed_leftEyeCurvatureR1.setText(k1_k2_matcher.group(1));
                            ed_leftEyeCurvatureR2.setText(k1_k2_matcher.group(2));
                        }

                    }
                }
            }


            String res_sph_axis_exp = "D X (.+)°";
            Pattern r_pattern = Pattern.compile(res_sph_axis_exp);

            int i_res_sph = 0;

            // Same fixed-slot rule as the 550 parser, but with "D X" in place of "D @". Slots 1/2
            // and 10/11 swap eyes when the right-eye K1 was empty after the first curvature pass.
            Matcher r_m_obj = r_pattern.matcher(text);
            while (r_m_obj.find()) {
                i_res_sph += 1;
                if (i_res_sph > 18) {
                    break;
                }

                // This uses the state recorded before the second curvature pass. It is true when
                // the first pass put nothing into the right-eye K1, and then the axis slots are
                // read with left first.
                if (eyesSwapped) {
                    if (i_res_sph == 1) {
                        ed_leftAxialView1.setText(r_m_obj.group(1));
                    } else if (i_res_sph == 2) {
                        ed_leftAxialView2.setText(r_m_obj.group(1));
                    } else if (i_res_sph == 10) {
                        ed_rightAxialView1.setText(r_m_obj.group(1));
                    } else if (i_res_sph == 11) {
                        ed_rightAxialView2.setText(r_m_obj.group(1));
                    }
                } else {
                    Log.e("PDF2TEXT", "1Parsed R1 R2: " + r_m_obj.group(1) + " i = " + i_res_sph);
                    if (i_res_sph == 1) {     //右眼轴向#1
                        ed_rightAxialView1.setText(r_m_obj.group(1));
                    } else if (i_res_sph == 2) {    //右眼轴向#2
                        ed_rightAxialView2.setText(r_m_obj.group(1));
                    } else if (i_res_sph == 10) {   //左眼轴向#1
                        ed_leftAxialView1.setText(r_m_obj.group(1));
                    } else if (i_res_sph == 11) {   //左眼轴向#2
                        ed_leftAxialView2.setText(r_m_obj.group(1));
                    }
                }
            }

            // The first match goes to the right-eye fields and the second to the left
            // (ed_eyeAxialLength), as in the 550 parser and the ACD and Pup loops below.
            String al_reg_str = "AL: (.+?) \\(SNR = (\\d+\\.\\d+)\\)";
            // This layout has spaces on both sides of '=', as in "AL: 23.45 mm (SNR = 12.3)". Text
            // written "SNR=" matches nothing here and leaves AL and its SD empty.
            Pattern alPattern = Pattern.compile(al_reg_str);
            Matcher alMatcher = alPattern.matcher(text);
            int alNum = 0;
            while (alMatcher.find()) {
                alNum += 1;
                if (alNum > 2) {
                    break;
                }
                String k = alMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed AL: " + k + " i = " + alNum);
                k = alMatcher.group(2);
                Log.e("PDF2TEXT", "1Parsed SNR = " + k + " i = " + alNum);

                String al_reg_exp = "(\\d+\\.\\d+)";
                Pattern al_pattern = Pattern.compile(al_reg_exp);
                Matcher al_matcher = al_pattern.matcher("" + alMatcher.group(1));
                while (al_matcher.find()) {
                    k = al_matcher.group(1);
                    Log.e("PDF2TEXT", "Parsed matcher AL: " + k + " i = " + alNum);
                    if (alNum == 1) {
                        ed_rightEyeAxialLength.setText(al_matcher.group(1));
                    } else {
                        ed_eyeAxialLength.setText(al_matcher.group(1));
                    }
                }

                if (alNum == 1) {
                    ed_rightEyeAxialLengthSd.setText(alMatcher.group(2));
                } else {
                    ed_eyeAxialLengthSd.setText(alMatcher.group(2));
                }
            }

            // Greedy (.+) reaches the last " mm" on the line, so only a value alone before its
            // unit gives a bare number.
            String ACD_reg_str = "ACD: (.+) mm";
            Pattern ACDPattern = Pattern.compile(ACD_reg_str);
            Matcher ACDMatcher = ACDPattern.matcher(text);
            int ACDiNum = 0;
            while (ACDMatcher.find()) {
                ACDiNum += 1;
                if (ACDiNum > 2) {
                    break;
                }
                String k = ACDMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed ACD: " + k + " i = " + ACDiNum);
                // The first ACD match is the right eye and the second the left.
                if (ACDiNum == 1) {
                    ed_rightACD.setText(ACDMatcher.group(1));
                } else {
                    ed_leftACD.setText(ACDMatcher.group(1));
                }
            }

            // Pupil diameters in this layout: the first match fills the right pupil field and the
            // second the left, with later matches ignored.
            String pup_str = "Pup: (.+) mm";
            Pattern pupPattern = Pattern.compile(pup_str);
            Matcher pupMatcher = pupPattern.matcher(text);
            int ipupNum = 0;
            while (pupMatcher.find()) {
                ipupNum += 1;
                if (ipupNum > 2) {
                    break;
                }
                String k = pupMatcher.group(1);
                Log.e("PDF2TEXT", "1Parsed ACD: " + k + " i = " + ipupNum);
                if (ipupNum == 1) {
                    ed_right_pd.setText(pupMatcher.group(1));
                } else {
                    ed_left_pd.setText(pupMatcher.group(1));
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PDF2TEXT", "ZeissMaster_ReceivedMessage Exception --> " + e);
        }
    }

    @Override
    protected void onDestroy() {
        // Passes null so that PorterThread text arriving after destruction no longer reaches this
        // activity's handlers and views.
        PorterThread.setEventListener(null);
        super.onDestroy();
    }

    @Override
    public void onClick(View view) {
        // Both buttons appear only in the two-step layout: btn_one_step starts the FTP fetch, and
        // btn_two_step submits the current field values.
        switch (view.getId()) {
            case R.id.btn_one_step:
                ZeissFTPTask.run();
                break;

            case R.id.btn_two_step:
                onButtonClick();
                break;
            default:
                break;
        }
    }
}
