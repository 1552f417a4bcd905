package obtatia.cn.eyetest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.api.MeiWoApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.utils.SoundPlayUtils;
import obtatia.cn.eyetest.utils.StringUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * This screen shows one student's readings per eye: three readings, an editable average and a
 * derived S_E for each of right and left, plus PD and the KRT fields. The student is loaded from
 * MMKV under the intent's "key" extra.
 */
public class EyeDiopterActivity extends BaseActivity
        implements View.OnClickListener,
        OnWheelChangedListener,
        EyeSocketManager.UICallback {

    /**
     * These views are public static so readings can be written without a reference to this
     * activity. Each initView rebinds them to the newest layout; until then they point at the
     * previous instance's views. Rows _1 to _3 hold single readings, and the _AVG fields hold
     * editable averages.
     */
    public static TextView L_SPH_1, L_SPH_2, L_SPH_3;
    public static TextView L_SYL_1, L_SYL_2, L_SYL_3;
    public static TextView L_AXIS_1, L_AXIS_2, L_AXIS_3;

    public static EditText L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG;
    public static TextView L_S_E_AVG;
    public static EditText PD;
    private TextView connectionStatusTx, schoolNameTx, classNameTx, nameTx, ageTx, codeTx;
    public static TextView R_SPH_1, R_SPH_2, R_SPH_3;
    public static TextView R_SYL_1, R_SYL_2, R_SYL_3;
    public static TextView R_AXIS_1, R_AXIS_2, R_AXIS_3;

    public static EditText R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG;
    public static TextView R_S_E_AVG;

    public static EditText KRT_D1L_Text, KRT_A1L_Text, KRT_D2L_Text, KRT_A2L_Text;
    public static EditText KRT_D1R_Text, KRT_A1R_Text, KRT_D2R_Text, KRT_A2R_Text;
    private TextView ed_leftNakedeyeVision, ed_rightNakedeyeVision, ed_glassesType;
    public static TextView RigthEyeValue, LeftEyeValue;
    public static LinearLayout RightThirdLay, LeftThirdLay;
    public static LinearLayout WeiQinLayoutR, WeiQinLayoutL;

    public static ParseRefractorData mParseRefractorData;
    private static String GobleStringData = "";
    public static Button getResultBtnX;
    public static Button finishBtnX;

    private ConnectedThread SendBtThread;

    private Handler DiopterImagehandler;
    private Handler EditTexthandler;

    private StudentModel student;

    private String Patient_ID = "";
    private Handler MeiWoQueryHandler = new Handler();

    private String rightNakedeyeVision = "", rightGlassesVision = "";
    private String leftNakedeyeVision = "", leftGlassesVision = "";

    private String ip = "";

    public WebView superWebView;

    /**
     * This flips to true once the page source has been requested and is never reset in this class.
     */
    public boolean StartPage = false;

    public static ImageView mDiopterStick;
    private int DiopterCheckType;

    //供网页脚本回传页面源码
    final class InJavaScriptLocalObj {
        /**
         * This runs on the WebView's bridge thread, not the main thread. Every call is forwarded
         * to PorterThread. The DEBUG_STR preference only decides whether the markup is also shown:
         * only the value 1 shows it, and the default is -1.
         */
        @JavascriptInterface
        public void showSource(String html) {
            int debugModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
            Log.d("WeiLun", "mDEBUGModel: " + debugModel);
            if (debugModel == 1) {
                ShowMessageT(html);
            }
            PorterThread.raiseEvent(html);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void initView() {
        // The static buffer outlives the activity, so it is cleared for each new screen.
        GobleStringData = "";
        MMKV autoConfig = MMKV.defaultMMKV();
        DiopterCheckType = autoConfig.getInt("DiopterCheckType", 0);
        Log.d("AlertDialogShow", "initView() DiopterCheckType " + DiopterCheckType);

        // Without a key the method returns before setContentView, so no layout is set and none of
        // the static view fields are assigned by this instance.
        String key = getIntent().getStringExtra("key");
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "key is null", Toast.LENGTH_LONG).show();
            return;
        }
        Log.d("uploadVisionRecord", "gives EyeDiopterActivity key: " + key);

        MMKV mmkv = MMKV.defaultMMKV();
        try {
            Gson gson = new Gson();
            // An empty stored string leaves student null; malformed JSON ends up in the catch.
            String studentStr = mmkv.getString(key, "");
            LogUtil.e(TAG, "key = " + key);
            LogUtil.e(TAG, "studentStr = " + studentStr);

            Log.d("uploadVisionRecord", "key = " + key);
            Log.d("uploadVisionRecord", "studentStr = " + studentStr);

            if (StringUtils.isNotEmpty(studentStr)) {
                student = gson.fromJson(studentStr, StudentModel.class);
            }
        } catch (Exception e) {
            Toast.makeText(this, "获取学生数据错误！", Toast.LENGTH_SHORT).show();
            this.finish();
        }

        try {
            Log.e("info", "ip: ============" + ip);
            if (student == null || TextUtils.isEmpty(student.getUid())) {
                Toast.makeText(this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
                this.finish();
            }
        } catch (Exception e) {
            Log.d("NullPointerException", "乐山 Exception = " + e);
            Toast.makeText(this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            this.finish();
        }

        // A fresh parser is stored in a static field and replaces any parser left by an earlier
        // instance.
        mParseRefractorData = new ParseRefractorData();

        //保持屏幕常亮
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        SoundPlayUtils.init(EyeDiopterActivity.this);
        setContentView(R.layout.activity_testqgd);
        //始终隐藏软键盘
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Log.d("Ble_adds", "Button: finishBtnX");
        finishBtnX = findViewById(R.id.finish_btnX);

        MMKV autoConfig2 = MMKV.defaultMMKV();
        String AutoformSchoolName = autoConfig2.getString("SCHOOL_NAME", "");
        String AutoformClazzName = autoConfig2.getString("CLAZZ_NAME", "");

        connectionStatusTx = findViewById(R.id.client_connect_status_tx);
        schoolNameTx = (TextView) findViewById(R.id.client_school_tx);
        classNameTx = (TextView) findViewById(R.id.client_class_tx);
        nameTx = (TextView) findViewById(R.id.client_name_tx);
        ageTx = (TextView) findViewById(R.id.client_age_tx);
        codeTx = (TextView) findViewById(R.id.client_code_tx);
        LinearLayout StudentInfoLayout = (LinearLayout) findViewById(R.id.StudentInfo);
        MMKV autoConfig3 = MMKV.defaultMMKV();
        String UserEditionData = autoConfig3.getString("UserEdition", "");
        Log.d("StudentInfoLayout", "UserEdition " + UserEditionData);
        if (UserEditionData.equals("0")) {
            StudentInfoLayout.setVisibility(View.VISIBLE);
        } else {
            StudentInfoLayout.setVisibility(View.VISIBLE);
        }

        Log.d("NewAiShi", "Run = 1");
        try {
            // School, class and name are filled from the server. On failure those views keep
            // whatever the layout holds.
            EyeCareApi.getStudentByUid(student.getUid(), new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String String, Object req) {
                    Log.d("NewAPI", "getStudentByUid onSuccess ");
                    Student_ItemModel studentModel = (Student_ItemModel) req;
                    Log.d("NewAPI", "StudentName: " + studentModel.getName());
                    Log.d("NewAPI", "StudentSchoolName: " + studentModel.getSchoolName());
                    Log.d("NewAPI", "StudentClazzName" + studentModel.getClazzName());

                    schoolNameTx.setText(studentModel.getSchoolName());
                    classNameTx.setText(studentModel.getClazzName());
                    nameTx.setText(studentModel.getName());
                }

                @Override
                public void onFailed(int errorCode, String error, Object req) {
                    Log.d("NewAiShi","getStudentByClazzId onFailed... ");
                    if (TextUtils.isEmpty(error)) {
                        Toast.makeText(EyeDiopterActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(EyeDiopterActivity.this, "Failed" + error, Toast.LENGTH_SHORT).show();
                        Log.d("NewAiShi" ,"onFailed Msg " + error);
                    }
                }
            });
        } catch (Exception e) {
            Log.d("NewAiShi", "getStudentByUid Exception = " + e);
            Toast.makeText(this, "学生信息拉取出错。", Toast.LENGTH_LONG).show();
            this.finish();
        }

        Log.d("NewAiShi", "Run = 2");
        // Age and code come from the cached model rather than from the server call above.
        if (student != null) {
            ageTx.setText(student.getAge() + "");
            codeTx.setText(student.getCode());
        }

        //注册监听函数  本地Socket连接
        EyeSocketManager.getEyeSocketManager().setCallback(this);
        EyeSocketManager.getEyeSocketManager().startWork();

        R_SPH_1 = (TextView) findViewById(R.id.rigth_eye_val_r22);
        R_SYL_1 = (TextView) findViewById(R.id.rigth_eye_val_r23);
        R_AXIS_1 = (TextView) findViewById(R.id.rigth_eye_val_r24);

        R_SPH_2 = (TextView) findViewById(R.id.rigth_eye_val_r32);
        R_SYL_2 = (TextView) findViewById(R.id.rigth_eye_val_r33);
        R_AXIS_2 = (TextView) findViewById(R.id.rigth_eye_val_r34);

        R_SPH_3 = (TextView) findViewById(R.id.rigth_eye_val_r42);
        R_SYL_3 = (TextView) findViewById(R.id.rigth_eye_val_r43);
        R_AXIS_3 = (TextView) findViewById(R.id.rigth_eye_val_r44);

        R_SPH_AVG = (EditText) findViewById(R.id.rigth_eye_val_r52);
        R_SYL_AVG = (EditText) findViewById(R.id.rigth_eye_val_r53);
        R_AXIS_AVG = (EditText) findViewById(R.id.rigth_eye_val_r54);

        R_S_E_AVG = (TextView) findViewById(R.id.rigth_eye_val_r62);

        L_SPH_1 = (TextView) findViewById(R.id.left_eye_val_r82);
        L_SYL_1 = (TextView) findViewById(R.id.left_eye_val_r83);
        L_AXIS_1 = (TextView) findViewById(R.id.left_eye_val_r84);

        L_SPH_2 = (TextView) findViewById(R.id.left_eye_val_r92);
        L_SYL_2 = (TextView) findViewById(R.id.left_eye_val_r93);
        L_AXIS_2 = (TextView) findViewById(R.id.left_eye_val_r94);

        L_SPH_3 = (TextView) findViewById(R.id.left_eye_val_r102);
        L_SYL_3 = (TextView) findViewById(R.id.left_eye_val_r103);
        L_AXIS_3 = (TextView) findViewById(R.id.left_eye_val_r104);

        L_SPH_AVG = (EditText) findViewById(R.id.left_eye_val_r112);
        L_SYL_AVG = (EditText) findViewById(R.id.left_eye_val_r113);
        L_AXIS_AVG = (EditText) findViewById(R.id.left_eye_val_r114);

        L_S_E_AVG = (TextView) findViewById(R.id.left_eye_val_r122);

        PD = (EditText) findViewById(R.id.left_eye_val_r132);
        KRT_D1R_Text = (EditText) findViewById(R.id.left_eye_val_r182);
        KRT_A1R_Text = (EditText) findViewById(R.id.left_eye_val_r183);
        KRT_D2R_Text = (EditText) findViewById(R.id.left_eye_val_r184);
        KRT_A2R_Text = (EditText) findViewById(R.id.left_eye_val_r185);

        KRT_D1L_Text = (EditText) findViewById(R.id.left_eye_val_r192);
        KRT_A1L_Text = (EditText) findViewById(R.id.left_eye_val_r193);
        KRT_D2L_Text = (EditText) findViewById(R.id.left_eye_val_r194);
        KRT_A2L_Text = (EditText) findViewById(R.id.left_eye_val_r195);

        ed_glassesType = findViewById(R.id.ed_glassesType);
        ed_leftNakedeyeVision = findViewById(R.id.ed_leftNakedeyeVision);
        ed_rightNakedeyeVision = findViewById(R.id.ed_rightNakedeyeVision);
        RigthEyeValue = findViewById(R.id.rigth_eyeValue);
        LeftEyeValue = findViewById(R.id.left_eyeValue);
        RightThirdLay = findViewById(R.id.RightThird);
        LeftThirdLay = findViewById(R.id.LeftThird);
        WeiQinLayoutR = findViewById(R.id.WeiQinLayoutR);
        WeiQinLayoutL = findViewById(R.id.WeiQinLayoutL);

        //判断屈光仪型号
        MMKV RefractorModel = MMKV.defaultMMKV();
        // A RefractorModel of 28 swaps the third-reading rows for the WeiQin rows. Any other
        // value, including the default -1, keeps the third-reading rows.
        int Model = RefractorModel.getInt("RefractorModel", -1);
        if (Model == 28) {//微清
            RightThirdLay.setVisibility(View.GONE);
            LeftThirdLay.setVisibility(View.GONE);

            WeiQinLayoutR.setVisibility(View.VISIBLE);
            WeiQinLayoutL.setVisibility(View.VISIBLE);
        } else {
            RightThirdLay.setVisibility(View.VISIBLE);
            LeftThirdLay.setVisibility(View.VISIBLE);

            WeiQinLayoutR.setVisibility(View.GONE);
            WeiQinLayoutL.setVisibility(View.GONE);

        }

        L_SPH_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView Left_SPH_AVG = findViewById(R.id.left_eye_val_r112);
                String Test = Left_SPH_AVG.getText().toString();
                Test = Test.replaceAll(" ", "");
                double temp = ObjectUtils.getDoubleValue(Test);
                Log.d("DIOPTER", " afterTextChanged " + temp);
                // The bounds are inclusive: -40 and 20 pass, -40.25 fails. Spaces are stripped
                // before parsing. Out-of-range text stays in the field until OK clears it, and the
                // SE field is not updated for it.
                if (temp < -40 || temp > 20) {

                    AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                    builder.setMessage("输入数据超出范围，请重新输入");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText Left_SPH_AVG = findViewById(R.id.left_eye_val_r112);
                            // Setting the text to empty fires this watcher again, so the empty
                            // value goes through the range check and the SE update once more.
                            // Hiding the keyboard and dropping focus then leave the field empty
                            // and inactive.
                            Left_SPH_AVG.setText("");
                            InputMethodManager inMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            inMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            TextView Left_SPH_AVG1 = findViewById(R.id.left_eye_val_r112);
                            Left_SPH_AVG1.clearFocus();
                        }
                    });
                    // An empty label keeps the negative button hidden. With setCancelable(false)
                    // and no dismissal on outside touch, OK is the only way to close the dialog.
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                    dlg.show();
                } else {
                    // SE is recomputed from whichever of sphere and cylinder is non-empty, and a
                    // missing one is passed as 0. With both empty the SE field is blanked. Only
                    // the field just edited has passed its range check; the other one is read as
                    // it stands.
                    if (!TextUtils.isEmpty(L_SPH_AVG.getText()) && !TextUtils.isEmpty(L_SYL_AVG.getText())) {
                        double L_sph_temp = ObjectUtils.getDoubleValue(L_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        double L_syl_temp = ObjectUtils.getDoubleValue(L_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        // new BigDecimal(double) keeps the exact binary value before rounding. A
                        // result of -1.375 therefore shows as -1.38, because HALF_UP rounds halves
                        // away from zero, and 0.1 shows as 0.10.
                        BigDecimal Left_SE = new BigDecimal(Calc_SE(L_sph_temp, L_syl_temp));
                        L_S_E_AVG.setText(Left_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (!TextUtils.isEmpty(L_SPH_AVG.getText()) && TextUtils.isEmpty(L_SYL_AVG.getText())) {
                        double L_sph_temp = ObjectUtils.getDoubleValue(L_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Left_SE = new BigDecimal(Calc_SE(L_sph_temp, 0));
                        L_S_E_AVG.setText(Left_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (TextUtils.isEmpty(L_SPH_AVG.getText()) && !TextUtils.isEmpty(L_SYL_AVG.getText())) {
                        double L_syl_temp = ObjectUtils.getDoubleValue(L_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Left_SE = new BigDecimal(Calc_SE(0, L_syl_temp));
                        L_S_E_AVG.setText(Left_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else {
                        L_S_E_AVG.setText("");
                    }
                }
            }
        });
        L_SYL_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView Left_SYL_AVG = findViewById(R.id.left_eye_val_r113);
                String Test = Left_SYL_AVG.getText().toString();
                Test = Test.replaceAll(" ", "");
                double temp = ObjectUtils.getDoubleValue(Test);
                Log.d("DIOPTER", " afterTextChanged " + temp);
                // Cylinder accepts -10 to 10 inclusive and uses the same dialog flow as sphere.
                if (temp < -10 || temp > 10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                    builder.setMessage("输入数据超出范围，请重新输入");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText Left_SYL_AVG = findViewById(R.id.left_eye_val_r113);
                            Left_SYL_AVG.setText("");
                            InputMethodManager inMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            inMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            TextView Left_SYL_AVG1 = findViewById(R.id.left_eye_val_r113);
                            Left_SYL_AVG1.clearFocus();
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                    dlg.show();
                } else {
                    if (!TextUtils.isEmpty(L_SPH_AVG.getText()) && !TextUtils.isEmpty(L_SYL_AVG.getText())) {
                        double L_sph_temp = ObjectUtils.getDoubleValue(L_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        double L_syl_temp = ObjectUtils.getDoubleValue(L_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Left_SE = new BigDecimal(Calc_SE(L_sph_temp, L_syl_temp));
                        L_S_E_AVG.setText(Left_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (TextUtils.isEmpty(L_SPH_AVG.getText()) && !TextUtils.isEmpty(L_SYL_AVG.getText())) {
                        double L_syl_temp = ObjectUtils.getDoubleValue(L_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Left_SE = new BigDecimal(Calc_SE(0, L_syl_temp));
                        L_S_E_AVG.setText(Left_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (!TextUtils.isEmpty(L_SPH_AVG.getText()) && TextUtils.isEmpty(L_SYL_AVG.getText())) {
                        double L_sph_temp = ObjectUtils.getDoubleValue(L_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Left_SE = new BigDecimal(Calc_SE(L_sph_temp, 0));
                        L_S_E_AVG.setText(Left_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else {
                        L_S_E_AVG.setText("");
                    }
                }
            }
        });
        L_AXIS_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView Left_AXIS_AVG = findViewById(R.id.left_eye_val_r114);
                String Test = Left_AXIS_AVG.getText().toString();
                Test = Test.replaceAll(" ", "");
                double temp = ObjectUtils.getDoubleValue(Test);
                Log.d("DIOPTER", " afterTextChanged " + temp);
                // Axis accepts 0 to 180 inclusive. Axis edits never touch the SE field, which
                // depends only on sphere and cylinder.
                if (temp < 0 || temp > 180) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                    builder.setMessage("输入数据超出范围，请重新输入");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText Left_AXIS_AVG = findViewById(R.id.left_eye_val_r114);
                            Left_AXIS_AVG.setText("");
                            InputMethodManager inMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
                            inMethodManager.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            TextView Left_AXIS_AVG1 = findViewById(R.id.left_eye_val_r114);
                            Left_AXIS_AVG1.clearFocus();
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                    dlg.show();
                }
            }
        });
        R_SPH_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView Right_SPH_AVG01 = (TextView) findViewById(R.id.rigth_eye_val_r52);
                String Test = Right_SPH_AVG01.getText().toString();
                Test = Test.replaceAll(" ", "");
                double temp = ObjectUtils.getDoubleValue(Test);
                Log.d("DIOPTER", " afterTextChanged " + temp);
                if (temp < -40 || temp > 20) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                    builder.setMessage("输入数据超出范围，请重新输入");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Unlike the left-eye fields, this reset leaves the keyboard and the
                            // focus as they are.
                            EditText Right_SPH_AVG = (EditText) findViewById(R.id.rigth_eye_val_r52);
                            Right_SPH_AVG.setText("");
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                    dlg.show();
                } else {
                    if (!TextUtils.isEmpty(R_SPH_AVG.getText()) && !TextUtils.isEmpty(R_SYL_AVG.getText())) {
                        double R_sph_temp = ObjectUtils.getDoubleValue(R_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        double R_syl_temp = ObjectUtils.getDoubleValue(R_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Right_SE = new BigDecimal(Calc_SE(R_sph_temp, R_syl_temp));
                        R_S_E_AVG.setText(Right_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (!TextUtils.isEmpty(R_SPH_AVG.getText()) && TextUtils.isEmpty(R_SYL_AVG.getText())) {
                        double R_sph_temp = ObjectUtils.getDoubleValue(R_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Right_SE = new BigDecimal(Calc_SE(R_sph_temp, 0));
                        R_S_E_AVG.setText(Right_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (TextUtils.isEmpty(R_SPH_AVG.getText()) && !TextUtils.isEmpty(R_SYL_AVG.getText())) {
                        double R_syl_temp = ObjectUtils.getDoubleValue(R_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Right_SE = new BigDecimal(Calc_SE(0, R_syl_temp));
                        R_S_E_AVG.setText(Right_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else {
                        R_S_E_AVG.setText("");
                    }
                }
            }
        });
        R_SYL_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView Right_SYL_AVG01 = (TextView) findViewById(R.id.rigth_eye_val_r53);
                String Test = Right_SYL_AVG01.getText().toString();
                Test = Test.replaceAll(" ", "");
                double temp = ObjectUtils.getDoubleValue(Test);
                Log.d("DIOPTER", " afterTextChanged " + temp);
                if (temp < -10 || temp > 10) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                    builder.setMessage("输入数据超出范围，请重新输入");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText Right_SYL_AVG = (EditText) findViewById(R.id.rigth_eye_val_r53);
                            Right_SYL_AVG.setText("");
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                    dlg.show();
                } else {
                    if (!TextUtils.isEmpty(R_SPH_AVG.getText()) && !TextUtils.isEmpty(R_SYL_AVG.getText())) {
                        double R_sph_temp = ObjectUtils.getDoubleValue(R_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        double R_syl_temp = ObjectUtils.getDoubleValue(R_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Right_SE = new BigDecimal(Calc_SE(R_sph_temp, R_syl_temp));
                        R_S_E_AVG.setText(Right_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (TextUtils.isEmpty(R_SPH_AVG.getText()) && !TextUtils.isEmpty(R_SYL_AVG.getText())) {
                        double R_syl_temp = ObjectUtils.getDoubleValue(R_SYL_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Right_SE = new BigDecimal(Calc_SE(0, R_syl_temp));
                        R_S_E_AVG.setText(Right_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else if (!TextUtils.isEmpty(R_SPH_AVG.getText()) && TextUtils.isEmpty(R_SYL_AVG.getText())) {
                        double R_sph_temp = ObjectUtils.getDoubleValue(R_SPH_AVG.getText().toString().replaceAll(" ", ""));
                        BigDecimal Right_SE = new BigDecimal(Calc_SE(R_sph_temp, 0));
                        R_S_E_AVG.setText(Right_SE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                    } else {
                        R_S_E_AVG.setText("");
                    }
                }
            }
        });
        R_AXIS_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                TextView Right_AXIS_AVG01 = (TextView) findViewById(R.id.rigth_eye_val_r54);
                String Test = Right_AXIS_AVG01.getText().toString();
                Test = Test.replaceAll(" ", "");
                double temp = ObjectUtils.getDoubleValue(Test);
                Log.d("DIOPTER", " afterTextChanged " + temp);
                if (temp < 0 || temp > 180) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                    builder.setMessage("输入数据超出范围，请重新输入");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            EditText Right_AXIS_AVG = (EditText) findViewById(R.id.rigth_eye_val_r54);
                            Right_AXIS_AVG.setText("");
                        }
                    });
                    builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    builder.setCancelable(false);
                    AlertDialog dlg = builder.create();
                    dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                    dlg.show();
                }
            }
        });

        PD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Only the last edit within any 600 ms window posts delayRun. Typing "6" and then
                // "2" 200 ms apart runs it once, 600 ms after the "2".
                if (delayRun != null) {
                    //每次editText有变化的时候，则移除上次发出的延迟线程
                    EditTexthandler.removeCallbacks(delayRun);
                }

                //延迟600ms发送消息
                EditTexthandler.postDelayed(delayRun, 600);
            }
        });

        //微伦
        MMKV mmkv1 = MMKV.defaultMMKV();
        // WEILUN and SUOWEI are checked independently, so when both are true both connections are
        // attempted. Each one needs either a Wi-Fi client connection or an active hotspot.
        boolean isSuoWei = mmkv1.getBoolean("WEILUN", false);
        if (isSuoWei) {
            Log.d("WeiLun", "Is WeiLun Start Server...");
            if (CommonUtil.getWifiApState(EyeDiopterActivity.this) || CommonUtil.getWifiState(EyeDiopterActivity.this)) {
                Connect();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                builder.setMessage("WIFI连接出现异常，请检查并确认连接");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);

                AlertDialog dlg = builder.create();
                dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                dlg.show();
            }
        }

        boolean isSUOWEI = mmkv1.getBoolean("SUOWEI", false);
        if (isSUOWEI) {
            Log.d("SUOWEI", "Is SUOWEI Start Server...");
            if (CommonUtil.getWifiApState(EyeDiopterActivity.this) || CommonUtil.getWifiState(EyeDiopterActivity.this)) {
                Log.d("SUOWEI", "SuoWeiServerConnect...");
                SuoWeiServerConnect();
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                builder.setMessage("WIFI连接出现异常，请检查并确认连接");
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                builder.setCancelable(false);

                AlertDialog dlg = builder.create();
                dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                dlg.show();
            }
        }

        // The listener is set before the WebView is built, so the first page source raised through
        // showSource already has a receiver.
        PorterThread.setEventListener(event);

        mDiopterStick = findViewById(R.id.DiopterStick);
        mDiopterStick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DiopterTakePhoto(20640);
            }
        });

        DiopterImagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // what == 1 means the upload succeeded; any other value is shown as a failure.
                // Returning false lets the Handler's own handleMessage run as well.
                if (msg.what != 1) {
                    Toast.makeText(EyeDiopterActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(EyeDiopterActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });

        //美沃 V100
        MeiWoQueryHandler = new Handler();
        MMKV MeiWoV100 = MMKV.defaultMMKV();
        // The key is read exactly as written, including the digit zero in "MeiW0".
        boolean bool = MeiWoV100.getBoolean("MeiW0 V100", false);
        if (bool) {
            Log.d("TAG", "开始美沃V100的连接。。。");
            MeiWoApi.addPatient("Zue", "12356", new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String message, Object jsonObject) {
                    JSONObject Result = (JSONObject) jsonObject;

                    Log.d("TAG", "addPatient: " + Result);

                    try {
                        // The patient id is read from obj.patient._id. If any level is missing, a
                        // JSONException is thrown and only logged, so no test is started.
                        JSONObject obj = Result.getJSONObject("obj");
                        Log.d("TAG", "addPatient obj : " + obj);
                        JSONObject patient = obj.getJSONObject("patient");
                        Log.d("TAG", "addPatient patient : " + patient);
                        String patient_id = patient.getString("_id");
                        Log.d("TAG", "addPatient patient ID : " + patient_id);
                        Patient_ID = patient_id;

                        MeiWoApi.runPatientTest("" + Patient_ID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int code, String message, Object jsonObject) {
                                Log.d("TAG", "runPatientTest: " + jsonObject);
                                // The first result query is posted 2 s after the test starts, on
                                // the MeiWoQueryHandler created just above.
                                MeiWoQueryHandler.postDelayed(MeiWoQueryRunnable, 2000);
                            }

                            @Override
                            public void onFailed(int code, String message, Object jsonObject) {
                                Log.d("TAG", "Msg: " + message + " Result: " + jsonObject);
                                Toast.makeText(EyeDiopterActivity.this, "请确认美沃V100验光仪在线！", Toast.LENGTH_LONG).show();
                            }
                        });
                    } catch (JSONException e) {
                        e.printStackTrace();
                        Log.d("TAG", "JSONException: " + e);
                    }
                }

                @Override
                public void onFailed(int code, String message, Object jsonObject) {
                    Log.d("TAG", "Msg: " + message + " Result: " + jsonObject);
                    Toast.makeText(EyeDiopterActivity.this, "请确认美沃V100验光仪在线！", Toast.LENGTH_LONG).show();
                }
            });
        }

        //微清
        MMKV RefractorModel_ = MMKV.defaultMMKV();
        int Model_ = RefractorModel_.getInt("RefractorModel", -1);
        if (Model_ == 28) {//微清
            try {
                // A thread is created only when a socket exists and no thread was started yet. If
                // no thread exists, the write below fails and the error is caught and logged like
                // any other here.
                if (BluetoothUtils.getBluetoothSocket() != null && SendBtThread == null) {
                    Log.d("BLUETIME", "Thread Has");
                    SendBtThread = new ConnectedThread(BluetoothUtils.getBluetoothSocket(), Buletoothhandler);
                    SendBtThread.start();
                }
                JSONObject DATA = new JSONObject();
                DATA.put("msg", "open");
                // The payload is the JSON text {"msg":"open"}, encoded in the platform default
                // charset, which is UTF-8 on Android.
                byte[] DataTest = DATA.toString().getBytes();
                SendBtThread.write(DataTest);
                Log.d("EYEHEX", "微清 JSON Write ");
            } catch (Exception e) {
                Log.d("EYEHEX", "微清 JSON Write exception " + e);
            }
        }

        MMKV mmkv_ = MMKV.defaultMMKV();
        //查询缓存中该学生最后记录的眼睛检测计划
        boolean bool_ = mmkv_.getBoolean("student:" + student.getId(), false);
        String UserEdition = mmkv_.getString("UserEdition", "");
        Log.d("queryBeforeData", "BOOL: " + bool_);
        if (bool_) {
            // An empty stored plan ID matches only records whose activId is also empty.
            String CurrenteyeActivityID = mmkv_.getString("eyeActivityID", "");
            Log.d("queryBeforeData", "当前的筛查计划ID : " + CurrenteyeActivityID);

            EyeCareApi.queryBeforeData(student.getId(), CurrenteyeActivityID, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String message, Object jsonObject) {
                    JSONObject data;
                    // Any code other than -1 is treated as success; -1 shows the server message
                    // instead.
                    if (code != -1) {
                        try {
                            data = ((JSONObject) jsonObject).getJSONObject("data");
                            // optJSONObject returns null for a missing or non-object value, so an
                            // absent vision section is skipped. Values are taken only when the
                            // section's activId equals the current plan ID.
                            JSONObject visionRes = data.optJSONObject("vision");
                            if (visionRes != null && !visionRes.toString().isEmpty() && !"null".equals(visionRes)) {
                                String activId = visionRes.getString("activId");
                                if (CurrenteyeActivityID.equals(activId)) {
                                    rightNakedeyeVision = visionRes.getString("rightNakedeyeVision");
                                    rightGlassesVision = visionRes.getString("rightGlassesVision");
                                    leftNakedeyeVision = visionRes.getString("leftNakedeyeVision");
                                    leftGlassesVision = visionRes.getString("leftGlassesVision");
                                }
                            }

                            //视力复查
                            JSONObject visionTwoRes = data.optJSONObject("visionTwo");
                            // When both sections match the current plan, the retest values here
                            // overwrite those taken from vision. getString throws on any missing
                            // key, which ends the whole parse in the catch and no dialog is shown.
                            if (visionTwoRes != null && !visionTwoRes.toString().isEmpty() && !"null".equals(visionTwoRes)) {
                                String activId = visionTwoRes.getString("activId");
                                if (CurrenteyeActivityID.equals(activId)) {
                                    rightNakedeyeVision = visionTwoRes.getString("rightNakedeyeVision");
                                    rightGlassesVision = visionTwoRes.getString("rightGlassesVision");
                                    leftNakedeyeVision = visionTwoRes.getString("leftNakedeyeVision");
                                    leftGlassesVision = visionTwoRes.getString("leftGlassesVision");
                                }
                            }

                            JSONObject diopterRecord = null;
                            JSONObject diopterRecordTwo = null;
                            String RES_String = "", Res_return = "", ButtonText = "";
                            // With no diopterRecord, the toString call in the log throws. The
                            // catch keeps diopterRecord null, so the empty branch below runs.
                            try {
                                diopterRecord = data.optJSONObject("diopterRecord");
                                Log.d("queryBeforeData", "diopterRecord JSONObject = " + diopterRecord.toString());
                            } catch (Exception e) {
                                Log.e("queryBeforeData", "异常: " + e);
                            }

                            // All nine fields must be present. getString throws on any missing
                            // key, and then the dialog is skipped.
                            if (diopterRecord != null && !diopterRecord.toString().isEmpty() && !"null".equals(diopterRecord)) {
                                Log.d("queryBeforeData", "diopterRecord 有数");
                                String Right_SPH_AVG = diopterRecord.getString("avgRightBall");
                                String Right_SYL_AVG = diopterRecord.getString("avgRightSyl");
                                String Right_AXIS_AVG = diopterRecord.getString("avgRightAxial");
                                String Right_S_E_AVG = diopterRecord.getString("rightSe");
                                String Left_SPH_AVG = diopterRecord.getString("avgLeftBall");
                                String Left_SYL_AVG = diopterRecord.getString("avgLeftSyl");
                                String Left_AXIS_AVG = diopterRecord.getString("avgLeftAxial");
                                String Left_S_E_AVG = diopterRecord.getString("leftSe");
                                String nPD = diopterRecord.getString("pupilDistance");

                                Log.d("queryBeforeData", "右眼 Right_SPH_AVG = "
                                        + Right_SPH_AVG
                                        + " Right_SYL_AVG = "
                                        + Right_SYL_AVG
                                        + " Right_AXIS_AVG = "
                                        + Right_AXIS_AVG
                                        + " Right_S_E_AVG = "
                                        + Right_S_E_AVG
                                        + "左眼 Left_SPH_AVG = "
                                        + Left_SPH_AVG
                                        + " Left_SYL_AVG = "
                                        + Left_SYL_AVG
                                        + " Left_AXIS_AVG = "
                                        + Left_AXIS_AVG
                                        + " Left_S_E_AVG = "
                                        + Left_S_E_AVG
                                        + " nPD = "
                                        + nPD);

                                RES_String = String.format(String.format("右眼\n" +
                                                "  S: %s \n" +
                                                "  C: %s \n" +
                                                "  A: %s \n" +
                                                "左眼\n" +
                                                "  S: %s \n" +
                                                "  C: %s \n" +
                                                "  A: %s\n" +
                                                "瞳距：%smm \n",
                                        Right_SPH_AVG,
                                        Right_SYL_AVG,
                                        Right_AXIS_AVG,
                                        Left_SPH_AVG,
                                        Left_SYL_AVG,
                                        Left_AXIS_AVG,
                                        nPD));
                            } else {
                                Log.d("queryBeforeData", "diopterRecord 为空");
                                RES_String = "";
                            }

                            // With no retest record, the text is "未测" and the button reads "开始复测".
                            // An existing record gives its summary and the button reads "复测重测".
                            diopterRecordTwo = data.optJSONObject("diopterRecordTwo");

                            if (diopterRecordTwo != null && !diopterRecordTwo.toString().isEmpty() && !"null".equals(diopterRecordTwo)) {
                                Log.d("queryBeforeData", "visionTwoRes 有数");
                                String Right_SPH_AVG = diopterRecordTwo.getString("avgRightBall");
                                String Right_SYL_AVG = diopterRecordTwo.getString("avgRightSyl");
                                String Right_AXIS_AVG = diopterRecordTwo.getString("avgRightAxial");
                                String Left_SPH_AVG = diopterRecordTwo.getString("avgLeftBall");
                                String Left_SYL_AVG = diopterRecordTwo.getString("avgLeftSyl");
                                String Left_AXIS_AVG = diopterRecordTwo.getString("avgLeftAxial");
                                String nPD = diopterRecordTwo.getString("pupilDistance");

                                Res_return = String.format(String.format("右眼\n" +
                                                "  S: %s \n" +
                                                "  C: %s \n" +
                                                "  A: %s \n" +
                                                "左眼\n" +
                                                "  S: %s \n" +
                                                "  C: %s \n" +
                                                "  A: %s\n" +
                                                "瞳距：%smm \n",
                                        Right_SPH_AVG,
                                        Right_SYL_AVG,
                                        Right_AXIS_AVG,
                                        Left_SPH_AVG,
                                        Left_SYL_AVG,
                                        Left_AXIS_AVG,
                                        nPD));
                                ButtonText = "复测重测";
                            } else {
                                Log.d("queryBeforeData", "visionTwoRes 为空");
                                Res_return = "未测";
                                ButtonText = "开始复测";
                            }

                            // The first-record text may be empty, but the retest text is never
                            // empty.
                            AlertDialogShow(student.getName() + "测试已结束", RES_String, Res_return, ButtonText);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            Log.e("queryBeforeData", "异常: " + e);
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailed(int code, String message, Object jsonObject) {
                    Log.d("queryBeforeData", "onFailed String : " + message);
                    Toast.makeText(getApplicationContext(), "" + message, Toast.LENGTH_SHORT).show();
                }
            });
        }

        if (UserEdition.equals("3")) {
            //老版本 要先查询是否使用屈光检测
            EyeCareApi.getDiopterResult(student.getId(), new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String message, Object jsonObject) {
                    JSONObject data;
                    // Only code 200 is handled; other codes and onFailed show nothing.
                    if (code == 200) {
                        try {
                            data = ((JSONObject) jsonObject).getJSONObject("data");
                            JSONObject DiopterMap1 = data.optJSONObject("1");
                            JSONObject DiopterMap2 = data.optJSONObject("2");
                            JSONObject DiopterMap3 = data.optJSONObject("3");
                            JSONObject DiopterMap4 = data.optJSONObject("4");
                            JSONObject DiopterMap5 = data.optJSONObject("5");
                            JSONObject DiopterMap6 = data.optJSONObject("6");

                            // The dialog appears only if at least one of the keys "1" to "6" holds
                            // an object. Lines are appended in that key order, and absent keys add
                            // nothing. JSONObject.get throws for any missing field, and the broad
                            // catch then drops the dialog.
                            if (DiopterMap1 != null || DiopterMap2 != null || DiopterMap3 != null || DiopterMap4 != null ||
                                    DiopterMap5 != null || DiopterMap6 != null) {
                                android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
                                builder.setTitle(student.getName())
                                        .setIcon(R.drawable.dialog_info);
                                // This starts empty so entries 2 to 6 can append even when entry 1
                                // is absent. Entry 1 assigns instead of appending because it
                                // always comes first.
                                String AddDiopterMap = "";
                                if (DiopterMap1 != null) {
                                    Object right_s1 = DiopterMap1.get("right_s");
                                    Object right_c1 = DiopterMap1.get("right_c");
                                    Object right_a1 = DiopterMap1.get("right_a");
                                    Object left_s1 = DiopterMap1.get("left_s");
                                    Object left_c1 = DiopterMap1.get("left_c");
                                    Object left_a1 = DiopterMap1.get("left_a");
                                    Object PD1 = DiopterMap1.get("pupilDistance");

                                    AddDiopterMap = "电脑验光仪： 右眼->S:" + right_s1 + " C:" + right_c1 + " A:" + right_a1 + "\n";
                                    AddDiopterMap += "           左眼->S:" + left_s1 + " C:" + left_c1 + " A:" + left_a1 + " 瞳距：" + PD1 + "\n";
                                }

                                if (DiopterMap2 != null) {
                                    Object right_s2 = DiopterMap2.get("right_s");
                                    Object right_c2 = DiopterMap2.get("right_c");
                                    Object right_a2 = DiopterMap2.get("right_a");
                                    Object left_s2 = DiopterMap2.get("left_s");
                                    Object left_c2 = DiopterMap2.get("left_c");
                                    Object left_a2 = DiopterMap2.get("left_a");
                                    Object PD2 = DiopterMap2.get("pupilDistance");

                                    AddDiopterMap += "电脑验光(散瞳后)： 右眼->S:" + right_s2 + " C:" + right_c2 + " A:" + right_a2 + "\n";
                                    AddDiopterMap += "           左眼->S:" + left_s2 + " C:" + left_c2 + " A:" + left_a2 + " 瞳距：" + PD2 + "\n";
                                }

                                if (DiopterMap3 != null) {
                                    Object right_s3 = DiopterMap3.get("right_s");
                                    Object right_c3 = DiopterMap3.get("right_c");
                                    Object right_a3 = DiopterMap3.get("right_a");
                                    Object left_s3 = DiopterMap3.get("left_s");
                                    Object left_c3 = DiopterMap3.get("left_c");
                                    Object left_a3 = DiopterMap3.get("left_a");
                                    Object PD3 = DiopterMap3.get("pupilDistance");

                                    AddDiopterMap += "电脑验光(复验)： 右眼->S:" + right_s3 + " C:" + right_c3 + " A:" + right_a3 + "\n";
                                    AddDiopterMap += "           左眼->S:" + left_s3 + " C:" + left_c3 + " A:" + left_a3 + " 瞳距：" + PD3 + "\n";
                                }

                                if (DiopterMap4 != null) {
                                    Object right_s4 = DiopterMap4.get("right_s");
                                    Object right_c4 = DiopterMap4.get("right_c");
                                    Object right_a4 = DiopterMap4.get("right_a");
                                    Object left_s4 = DiopterMap4.get("left_s");
                                    Object left_c4 = DiopterMap4.get("left_c");
                                    Object left_a4 = DiopterMap4.get("left_a");
                                    Object PD4 = DiopterMap4.get("pupilDistance");

                                    AddDiopterMap += "显然验光： 右眼->S:" + right_s4 + " C:" + right_c4 + " A:" + right_a4 + "\n";
                                    AddDiopterMap += "         左眼->S:" + left_s4 + " C:" + left_c4 + " A:" + left_a4 + " 瞳距：" + PD4 + "\n";
                                }

                                if (DiopterMap5 != null) {
                                    Object right_s5 = DiopterMap5.get("right_s");
                                    Object right_c5 = DiopterMap5.get("right_c");
                                    Object right_a5 = DiopterMap5.get("right_a");
                                    Object left_s5 = DiopterMap5.get("left_s");
                                    Object left_c5 = DiopterMap5.get("left_c");
                                    Object left_a5 = DiopterMap5.get("left_a");
                                    Object PD5 = DiopterMap5.get("pupilDistance");

                                    AddDiopterMap += "显然验光(散瞳后)： 右眼->S:" + right_s5 + " C:" + right_c5 + " A:" + right_a5 + "\n";
                                    AddDiopterMap += "           左眼->S:" + left_s5 + " C:" + left_c5 + " A:" + left_a5 + " 瞳距：" + PD5 + "\n";
                                }

                                if (DiopterMap6 != null) {
                                    Object right_s6 = DiopterMap6.get("right_s");
                                    Object right_c6 = DiopterMap6.get("right_c");
                                    Object right_a6 = DiopterMap6.get("right_a");
                                    Object left_s6 = DiopterMap6.get("left_s");
                                    Object left_c6 = DiopterMap6.get("left_c");
                                    Object left_a6 = DiopterMap6.get("left_a");
                                    Object PD6 = DiopterMap6.get("pupilDistance");

                                    AddDiopterMap += "显然验光(复验)： 右眼->S:" + right_s6 + " C:" + right_c6 + " A:" + right_a6 + "\n";
                                    AddDiopterMap += "           左眼->S:" + left_s6 + " C:" + left_c6 + " A:" + left_a6 + " 瞳距：" + PD6 + "\n";
                                }


                                builder.setMessage(AddDiopterMap);
                                builder.setPositiveButton("继续筛查", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                    }
                                });
                                builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {

                                    }
                                });
                                builder.setCancelable(false);

                                android.app.AlertDialog dlg = builder.create();
                                dlg.setCanceledOnTouchOutside(false);//点击后暗处不消失
                                dlg.show();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

                @Override
                public void onFailed(int code, String message, Object jsonObject) {

                }
            });
        }

        getResultBtnX = (Button) findViewById(R.id.get_result_btnX);

        MMKV weiqingVisionRefractor = MMKV.defaultMMKV();
        // With NEWWEILUN the result button is shown. Otherwise the finish button takes the full
        // width at 110 px tall, with padding in raw pixels rather than dp, and is relabelled.
        boolean Is = weiqingVisionRefractor.getBoolean("NEWWEILUN", false);
        if (Is) {
            getResultBtnX.setVisibility(View.VISIBLE);
        }  else {
            finishBtnX.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,110, 0.0f));
            finishBtnX.setPadding(80, 22, 200, 20);
            finishBtnX.setText("提交检测结果");
        }

        // The finish button is shown in both cases.
        finishBtnX.setVisibility(View.VISIBLE);

        //WebView
        superWebView = new WebView(this);
        WebSettings settings = superWebView.getSettings();
        // 开启javascript支持
        settings.setJavaScriptEnabled(true);
        // 开启与localStorage相关的功能支持
        settings.setDomStorageEnabled(true);
        superWebView.getSettings().setJavaScriptEnabled(true);
        //支持自动打开浏览器
        superWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);

        superWebView.getSettings().setDomStorageEnabled(true);

        superWebView.getSettings().setJavaScriptEnabled(true);

        // This exposes InJavaScriptLocalObj to page scripts as window.local_obj. Only methods
        // annotated with @JavascriptInterface can be reached.
        superWebView.addJavascriptInterface(new InJavaScriptLocalObj(), "local_obj");

        superWebView.getSettings().setSupportZoom(true); //支持缩放

        superWebView.getSettings().setDomStorageEnabled(true);
        superWebView.requestFocus();

        superWebView.getSettings().setUseWideViewPort(true);//将图片调整到适合webview的大小
        superWebView.getSettings().setLoadWithOverviewMode(true);// 缩放至屏幕的大小

        superWebView.getSettings().setSupportZoom(true);//支持缩放
        superWebView.getSettings().setBuiltInZoomControls(true);

        SharedPreferences sharedPreferences = getSharedPreferences("app", Context.MODE_PRIVATE);
        // The Authorization value is read from the key "spot" in the "app" preferences, with a
        // fixed fallback when nothing is stored.
        String spot = sharedPreferences.getString("spot",
                "0000");
        Map<String, String> extraHeaders = new HashMap<String, String>();

        extraHeaders.put("Authorization",spot);

        superWebView.setWebChromeClient(new WebChromeClient() {
            // There is one flag per chrome client; it records that a progress of 100 has already
            // been seen.
            private AtomicBoolean mIsLoadFinish = new AtomicBoolean(false);

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // 进度达到35后注入脚本读取页面源码
                Log.i("OKHTTP", "newProgress == " + newProgress);
                // For progress reports of 10, 40, 100, 100: the 40 injects the script once, the
                // first 100 enables the button, and the second 100 enables it again and returns
                // early.
                if (newProgress == 100) {
                    getResultBtnX.setEnabled(true);
                    // Only the first report of 100 gets past this point. Later reports of 100
                    // return here, so the injection check below is skipped for them, but
                    // getResultBtnX is still enabled on every 100.
                    if (!mIsLoadFinish.compareAndSet(false, true)) {
                        return;
                    }
                }

                // StartPage is an instance field, so the page source is read at most once per
                // activity, even if the page loads again later.
                if (newProgress >= 35 && !StartPage) {
                    StartPage = true;
                    Log.i("OKHTTP", "newProgress >= 35");
                    // The name local_obj must match the name passed to addJavascriptInterface. The
                    // text sent back is the html element's innerHTML wrapped in literal
                    // <head>…</head> strings, not the whole document.
                    view.loadUrl("javascript:window.local_obj.showSource('<head>'+" + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            }


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // A received title also enables the result button, and this can happen before
                // progress reaches 100.
                getResultBtnX.setEnabled(true);
                Log.e("OKHTTP", "__页面标题__" + title);
            }
        });

        superWebView.getSettings().setJavaScriptEnabled(true);

        superWebView.requestFocus();
        superWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时拒绝加载
            }

            @Override
            public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm) {
                handler.proceed("spot","0000");
            }
        });

        // This runs only after both WebView clients and the result button have been set up.
        getVisionResult();
    }
}
