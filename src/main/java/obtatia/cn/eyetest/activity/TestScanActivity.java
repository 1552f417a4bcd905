/*
 * Runs a camera code scanner and turns each decoded text into a student record, then opens the
 * measurement screen for the function held in SelectFunActivity.CURRFUN. onScanQRCodeSuccess picks
 * a path: a numeric barcode looked up on the server and matched against the class list or
 * registered as a new student, a "MAC:" pairing code handed back to the caller, or an oauth URL
 * whose uid is checked against class, plan and earlier results. Records are cached in the default
 * MMKV as Gson JSON under "student" plus the uid, and that string is passed on as the "key" extra.
 */
package obtatia.cn.eyetest.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BarcodeType;
import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.alibaba.fastjson.JSON;
import com.google.gson.Gson;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Field;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.EnumMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

/**
 * QRCodeView.Delegate lets ZXingView deliver decoded text, camera-open errors and ambient
 * brightness changes to this activity once initView has registered it. Each scan runs one chain of
 * server callbacks; the paths that stay on this screen call startSpot so the view looks for the
 * next code, while others start another activity or finish this one.
 */
public class TestScanActivity extends BaseActivity implements QRCodeView.Delegate {
    private static final int REQUEST_CODE_CHOOSE_QRCODE_FROM_GALLERY = 666;

    private static final String TAG = "TestScanActivity";
    private ZXingView mZXingView;
    /**
     * MMKV key of the scanned student, "student" followed by the uid cut from an oauth URL, also
     * passed as the "key" extra to the next screen. It is set only on the URL path, and being
     * static it keeps the last scan's value across instances until the next URL is read.
     */
    private static String key = "";
    /**
     * Function code sent to getCheckDataByActId: 0 for EYEVALUE, 1 for EYEQGD, 2 for EYEVISUS. Any
     * other function keeps the 0 set just before the checks.
     */
    private int Type;
    /**
     * Text after the oauth prefix of the last scanned URL, e.g. "ab12" for a URL ending in
     * uid=ab12. It is the uid passed to getStudentByUid and getCheckDataByActId, and the source of
     * key.
     */
    private static String QRcodeStudentUid = "";
    /**
     * Sex text from the barcode lookup reply ("Sex"). Before addStudent it is rewritten to "0" or
     * "1"; being static, that rewritten value stays until the next barcode reply overwrites it.
     */
    private static String StudentSex = "";
    /**
     * Class id of the student returned by the non-school uid lookup, compared with the CLAZZ_ID
     * setting to decide whether to ask before continuing. initData resets it to 0.
     */
    private static int Student_ClassID;
    /**
     * Filled asynchronously by the getStudentByUid callback in the school path. The not-in-class
     * dialog is shown without waiting for that lookup, so pressing 确定 early finds it null.
     */
    private List<Map<String, Object>> Activity_ID_List;



    /**
     * Holds the already-tested text. It is cleared at the start of each non-school lookup result,
     * so it only reflects the current scan.
     */
    String TxtStr = "";

    @Override
    protected void onStart() {
        // Starting the camera here rather than at creation pairs it with onStop, so preview and
        // spotting resume every time the screen becomes visible again, including on return from
        // the screens a scan opens.
        super.onStart();
        mZXingView.startCamera(); // 打开后置摄像头开始预览，但是并未开始识别
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

    @Override
    protected void onStop() {
        // The camera is released before the superclass stops the activity, so it is free while
        // this screen is hidden.
        mZXingView.stopCamera(); // 关闭摄像头预览，并且隐藏扫描框
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        // Releases the scanner view's resources before the activity itself is torn down.
        mZXingView.onDestroy(); // 销毁二维码扫描控件
        super.onDestroy();

    }

    /**
     * Builds the toolbar from values LoginActivity holds statically, then binds the scanner view
     * and registers this activity as its delegate. onStart, onStop and onDestroy all dereference
     * mZXingView, so this has to have run before them.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_test_scan);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // A null title and the literal text "null" both fall back to the app name from resources.
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }

        setSupportActionBar(toolbar);

        // The logo comes from LoginActivity.ToolbarBitmap only when it is wider than 20 pixels; a
        // narrower bitmap, or any exception such as a null bitmap failing on getWidth, falls back
        // to the bundled small icon.
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {

                BitmapDrawable bd = new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap);
                toolbar.setLogo(bd);
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        // Without this delegate the scan, camera-error and brightness callbacks below would not be
        // called.
        mZXingView.setDelegate(this);
    }

    @Override
    protected void initData() {
        // Student_ClassID is static, so it would otherwise still hold the class of a student
        // scanned on an earlier visit to this screen.
        Student_ClassID = 0;
    }

    /** Caches the looked-up student under "student" + its uid, as the screens read it. */
    private static void cacheStudent(Student_ItemModel student2) {
        // Thirteen fields are copied into a StudentModel; the three result flags that the
        // non-school lookup also copies are not set here, so the cached record holds whatever a
        // new StudentModel has for them.
        StudentModel student_new = new StudentModel();
        student_new.setName(student2.getName());
        student_new.setUid(student2.getUid());
        student_new.setId(student2.getId());
        student_new.setAge(student2.getAge());
        student_new.setSex(student2.getSex());
        student_new.setDiopterRecordType(student2.getDiopterRecordType());
        student_new.setVisionScreenType(student2.getVisionScreenType());
        student_new.setAddress(student2.getAddress());
        student_new.setClazzId(student2.getClazzId());
        student_new.setClazzName(student2.getClazzName());
        student_new.setSchoolName(student2.getSchoolName());
        student_new.setCode(student2.getCode());
        student_new.setIdCard(student2.getIdCard());
        Log.d("TSCAN", "Get Student Uid: " + student_new.getUid());
        Log.d("XgetStudentByUid", "Get Student id: " + student_new.getId());
        // A record without uid is not written, so no entry keyed "studentnull" is created; the
        // caller gets no signal that nothing was cached.
        if (student_new.getUid() != null) {
            MMKV mmkv1 = MMKV.defaultMMKV();
            Gson gson = new Gson();
            mmkv1.putString("student" + student_new.getUid(), gson.toJson(student_new));
        } else {
            Log.d("TSCAN", "Get Student Uid is null");
        }
    }

    private void vibrate() {
        // Buzzes for 200 ms; the system service call relies on the app holding the vibrate
        // permission.
        Vibrator vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        vibrator.vibrate(200);
    }

    /**
     * Result of the class-list match in the barcode path: 2 when a student's code matched, 1 when
     * none matched or the list request failed. It is set and tested only inside
     * onScanQRCodeSuccess.
     */
    private static int UseLocal = 0;

    //获取Url中的参数
    private Map<String, String> getUrlPramNameAndValue(String url) {
        // Group 2 is the name taken lazily up to the first '=' after a '?' or a run of '&', and
        // group 3 the value up to the next '&'. For "a?action=1&uid=ab12" the map is {action=1,
        // uid=ab12}. Values are not decoded here, and a text with neither '?' nor '&' gives an
        // empty map.
        Pattern pattern = Pattern.compile("(\\?|&+)(.+?)=([^&]*)");
        Matcher matcher = pattern.matcher(url);
        Map<String, String> map = new LinkedHashMap<>();
        while (matcher.find()) {
            // A repeated name keeps its last value but its first position in the LinkedHashMap.
            map.put(matcher.group(2), matcher.group(3));
        }
        return map;
    }

    /**
     * Handles one decoded code. The text is URL-decoded, then the current function and MMKV
     * settings choose between the image-check shortcut, the barcode path and the URL path; most
     * paths end by launching a screen, showing a dialog, finishing, or calling startSpot to read
     * another code.
     */
    @Override
    public void onScanQRCodeSuccess(String result) {


        Log.i(TAG, "result:" + result);
        setTitle("扫描结果为：" + result);
        Log.d("TSCAN", "TestScan onScanQRCodeSuccess QRCode ==> " + result);

        try {
            // Percent escapes are decoded and '+' becomes a space, so "uid%3Dab12" reads as
            // "uid=ab12". A malformed escape throws; the toast then reports an invalid code but
            // processing continues with the undecoded text.
            result = URLDecoder.decode(result, "UTF8");
            Log.d("TSCAN", "onScanQRCodeSuccess decode ==> " + result);
        } catch (Exception capital_e) {
            Toast.makeText(this, "无效二维码", Toast.LENGTH_SHORT).show();
        }

        vibrate();
        vibrate();

        // For the image-check function no server lookup is made: the uid query parameter goes
        // straight to TXDeviceListActivity as key "student"+uid, and a text without uid gives
        // "studentnull".
        if (SelectFunActivity.CURRFUN.equals("TUXIANGJIANCHA")) {
            Intent i = new Intent(TestScanActivity.this, TXDeviceListActivity.class);
            i.putExtra("key", "student" + getUrlPramNameAndValue(result).get("uid"));
            startActivity(i);
            return;
        }

        String SchoolName = MMKV.defaultMMKV().getString("SCHOOL_NAME", "");
        Log.d("TSCAN", "TestScan onScanQRCodeSuccess QRCode ==> " + result);

        MMKV mmkv = MMKV.defaultMMKV();

        // Both settings must be non-empty and RESULTURL must contain the configured host text for
        // a scan to be read as a numeric barcode; otherwise the text is handled as an oauth URL or
        // a MAC pairing code.
        final String TOURLGETID = mmkv.getString("TOURLGETID", "");
        final String RESULTURL = mmkv.getString("RESULTURL", "");
        try {
            // 配置了指定的服务地址时，扫描结果按条码学号处理
            if (!TextUtils.isEmpty(TOURLGETID) && !TextUtils.isEmpty(RESULTURL) && RESULTURL.indexOf("203.0.113.10") != -1) {

                Log.d("AiShi", "ScanBar AiShiProcess ");
                final String StudentScanBarID = result;
                // The raw scanned text goes to AiShiUploadScanBarGetID; its callback receives the
                // reply body as message, which is parsed below, while data is not read.
                EyeCareApi.AiShiUploadScanBarGetID(result, new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int code, String message, Object data) {
                        Log.d("AiShi", "onScanQRCode = " + message);
                        // fastjson returns a JSONObject, which implements Map, for an object body;
                        // an array or plain value body fails this cast inside the callback.
                        Map result = (Map) JSON.parse(message);
                        // Only all-digit codes of three or more digits continue: "123" and
                        // "0012345678" pass, "12" and "12a4" do not. The reply is parsed before
                        // this check either way.
                        if (StudentScanBarID.matches("[0-9][0-9][0-9][0-9]*")) {

                            MMKV mmkv2 = MMKV.defaultMMKV();
                            int SCHOOL_ID = mmkv2.getInt("SCHOOL_ID", -1);

                            // Joins the stored school id and the barcode as text: school 37 and
                            // barcode "0012345678" give "370012345678". With no SCHOOL_ID stored
                            // the -1 default gives "-10012345678".
                            final String StudentScanHere = SCHOOL_ID + StudentScanBarID;
                            String StudentName, StudentSchool, StudentGrade, StudentAge;
                            // These casts need the reply values to be JSON strings; a number in,
                            // say, "Age" would arrive as an Integer and throw ClassCastException.
                            StudentName = (String) result.get("Student_name");
                            StudentSchool = (String) result.get("Student_school");
                            StudentGrade = (String) result.get("Student_grade");
                            StudentAge = (String) result.get("Age");
                            StudentSex = (String) result.get("Sex");

                            mmkv2 = MMKV.defaultMMKV();

                            // CLAZZ_ID is the current class setting; -1 when none is stored, and
                            // that value is then sent to getStudentByClazzId and addStudent as is.
                            int classId = mmkv2.getInt("CLAZZ_ID", -1);
                            Log.e("NewAiShi", "classId = " + classId);
                            // The grade is stored only when present, so an empty grade in this
                            // reply leaves the previous scan's StudentGrade in MMKV.
                            if (StudentGrade != null && !TextUtils.isEmpty(StudentGrade)) {
                                mmkv2.putString("StudentGrade", StudentGrade + "");
                                Log.d("AiShi", "StudentGrade : " + StudentGrade + ".");
                            }

                            String eyeActivityID = MMKV.defaultMMKV().getString("eyeActivityID", "");
                            Log.d("getStudentByClazzId", "当前的筛查计划ID : " + eyeActivityID);
                            // Loads the students of the current class for the current plan
                            // (eyeActivityID, empty when unset) so the barcode can be matched
                            // against their codes before any new record is created.
                            EyeCareApi.getStudentByClazzId(classId, eyeActivityID, new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String message, Object data) {

                                    // The callback's data is cast to a list of StudentModel
                                    // without checks; an empty list falls through to registering
                                    // the student.
                                    List<StudentModel> newStudents = (List<StudentModel>) data;

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Gson gson = new Gson();
                                    // Each listed student is cached under "student" plus its uid,
                                    // and "addStudent" is overwritten in turn, so it ends holding
                                    // the uid of the matched student or, when none matches, of the
                                    // last one in the list.
                                    for (StudentModel newStudent : newStudents) {
                                        LogUtil.e(TAG, "key = " + "student" + newStudent.getUid());
                                        LogUtil.e(TAG, "studentStr = " + gson.toJson(newStudent));
                                        mmkv.putString("student" + newStudent.getUid(), gson.toJson(newStudent));
                                        mmkv.putString("addStudent", newStudent.getUid());
                                        Log.d("NewAiShi", "StudentName: " + newStudent.getName());
                                        Log.d("NewAiShi", "StudentCode: " + newStudent.getCode());
                                        Log.d("NewAiShi", "StudentIDCode" + StudentScanHere);
                                        // Matches on the full school-prefixed code built above,
                                        // compared with equals; a null code is skipped.
                                        if (newStudent.getCode() != null && newStudent.getCode().equals(StudentScanHere)) {
                                            UseLocal = 2;
                                            Log.d("NewAiShi", "Use Local Student" + newStudent.getName());
                                            Intent intent = null;
                                            // Chooses the screen by function. For EYEQGD the
                                            // device flags are checked in order: any of the five
                                            // flags that select EyeBiometricActivity wins, then
                                            // TONOMETER_NT510 gives EyeTonometerActivity, then JDJ
                                            // gives EyeJDJActivity, and with none set
                                            // EyeDiopterActivity opens.
                                            if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                Log.d("uploadVisionRecord", "well gives ClientActivity key 1: ");
                                            } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                MMKV mmkv5 = MMKV.defaultMMKV();

                                                boolean TONOMETER = mmkv5.getBoolean("TONOMETER_NT510", false);
                                                Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 1: ");
                                                boolean BioSW9000 = mmkv5.getBoolean("SW9000", false);
                                                boolean Moptim = mmkv5.getBoolean("Moptim", false);
                                                boolean ZeissMaster500 = mmkv5.getBoolean("ZeissMaster500", false);
                                                boolean ZeissMaster5_5 = mmkv5.getBoolean("ZeissMaster5_5", false);
                                                boolean ZeissMaster700 = mmkv5.getBoolean("ZeissMaster700", false);
                                                if (BioSW9000 || Moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                    intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                } else if (TONOMETER) {
                                                    intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                } else if (mmkv5.getBoolean("JDJ", false)) {
                                                    intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                } else {
                                                    intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                }
                                            } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                            }
                                            // A function outside the three handled leaves intent
                                            // null; the view then resumes spotting instead of
                                            // starting a screen.
                                            if (intent != null) {
                                                intent.putExtra("key", "student" + newStudent.getUid());
                                                startActivity(intent);
                                            } else {
                                                mZXingView.startSpot();
                                            }
                                            Log.d("NewAiShi", "Come back... ");
                                            // Leaves the callback so the registration steps below
                                            // run only when no listed code matched.
                                            return;
                                        }

                                    }

                                    Log.d("NewAiShi", "Can not find StudentName");
                                    // UseLocal is set to 1 just before the test, so the block
                                    // below runs whenever the loop found no match.
                                    UseLocal = 1;
                                    Log.d("NewAiShi", "Move... UseLocal 1: " + UseLocal);
                                    Log.d("NewAiShi", "Move... UseLocal 2: " + UseLocal);
                                    if (UseLocal == 1) {
                                        Log.d("NewAiShi", "Use Server Student ");
                                        int Student_Sex = 0;
                                        // Normalizes sex to 0 or 1: null gives 0, any text whose
                                        // first character is not '0' gives 1 (so "2" or "F" give
                                        // 1), and text starting with '0' gives 0. An empty string
                                        // leaves StudentSex empty and Student_Sex at 0.
                                        if (StudentSex == null) {
                                            Log.d("Json", "StudentSex is null");
                                            StudentSex = "0";
                                            Student_Sex = 0;
                                        } else if (StudentSex.length() > 0) {
                                            if (StudentSex.charAt(0) != (char) '0') {
                                                Log.d("Json", "StudentSex is girl");
                                                StudentSex = "1";
                                                Student_Sex = 1;
                                            } else {
                                                Log.d("Json", "StudentSex is boy");
                                                StudentSex = "0";
                                                Student_Sex = 0;
                                            }
                                        }

                                        Log.d("AiShi", "Student Student_id->" + StudentScanHere + ",Student_name->" + StudentName + ",Student_school->" + StudentSchool + ",Student_grade->" + StudentGrade + ",Student_Age->" + StudentAge + ",Student_Sex->" + StudentSex);
                                        // A fresh model that only receives a numeric id below; it
                                        // is cached before the server creates the real record.
                                        StudentModel newStudent = new StudentModel();

                                        if (StudentScanHere == null || StudentScanHere == "") {
                                            vibrate();
                                            vibrate();
                                            Toast.makeText(TestScanActivity.this, "获取到的学生学号为空", Toast.LENGTH_SHORT).show();
                                            Log.d("AiShi", "Student Student_id is Emptry");
                                            TestScanActivity.this.finish();
                                        } else {
                                            try {
                                                // The numeric id is the last 9 characters.
                                                // "370012345678" gives "012345678", which parses to
                                                // 12345678. Nine digits stay below Integer.MAX_VALUE
                                                // (2147483647). A string shorter than 9 characters
                                                // is taken whole.
                                                Log.d("AiShi", "Student Student_id is " + StudentScanHere.substring(Math.max(0, StudentScanHere.length() - 9)));
                                                newStudent.setId(Integer.parseInt(StudentScanHere.substring(Math.max(0, StudentScanHere.length() - 9))));
                                            } catch (NumberFormatException NE) {
                                                // On a parse failure the toast shows and the model
                                                // keeps the id a new StudentModel starts with.
                                                Toast.makeText(TestScanActivity.this, "获取到的学生学号为空", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        mmkv = MMKV.defaultMMKV();
                                        gson = new Gson();
                                        // No uid was set on this model, so the key is "student"
                                        // followed by whatever getUid returns for a fresh model;
                                        // "addStudent" receives the same value.
                                        mmkv.putString("student" + newStudent.getUid(), gson.toJson(newStudent));
                                        mmkv.putString("addStudent", newStudent.getUid());
                                        // The class is read again here for addStudent; -1 means no
                                        // class is stored.
                                        int currentClassId = mmkv.getInt("CLAZZ_ID", -1);
                                        Log.e("AiShi", "classId = " + currentClassId);

                                        int CurrentYear = Calendar.getInstance().get(Calendar.YEAR);
                                        int AgeYears;
                                        // Age arrives as text; an empty value gives AgeYears 0,
                                        // and a non-numeric one makes Integer.valueOf throw
                                        // NumberFormatException inside the callback.
                                        if (!TextUtils.isEmpty(StudentAge)) {
                                            Log.d("AiShi", "Currt Year" + CurrentYear + "AgeYears" + (CurrentYear - Integer.valueOf(StudentAge)));
                                            AgeYears = CurrentYear - Integer.valueOf(StudentAge);
                                        } else {
                                            Log.d("AiShi", "Age isEmpty Currt Year" + CurrentYear + "AgeYears" + (CurrentYear - Integer.valueOf("0")));
                                            AgeYears = CurrentYear - CurrentYear;
                                        }
                                        Log.d("AiShi", "addStudent StudentName->:" + StudentName + " StudentID->:" + StudentScanHere);
                                        // Registration needs both a name from the reply and the
                                        // built id; without a name only a log line is written and
                                        // no screen opens.
                                        if (!TextUtils.isEmpty(StudentName) && !TextUtils.isEmpty(StudentScanHere)) {
                                            Log.d("AiShi", "Currt Year: " + CurrentYear + "AgeYears: " + AgeYears);
                                            Date birthday = DateUtils.getDate(CurrentYear - AgeYears, 1, 1);
                                            Log.d("AiShi", "ScanBar EyeCareApi.addStudent ");
                                            String activityId = MMKV.defaultMMKV().getString("eyeActivityID", "");
                                            Log.d("QCLASS", "当前的筛查计划ID : " + activityId);
                                            // Creates the student on the server with the plan id,
                                            // class id, name, 0/1 sex, the birthday in
                                            // milliseconds and the school-prefixed code; the
                                            // remaining arguments are fixed text and zero values.
                                            EyeCareApi.addStudent(activityId, currentClassId, StudentName, Student_Sex, birthday.getTime(),
                                                    null, StudentScanHere, "中国", "汉", 0d, 0d,
                                                    "测试地址", null, new EyeApiCallBack() {
                                                        @Override
                                                        public void onSuccess(int code, String message, Object data) {
                                                            // Only a StudentModel reply is acted on, and
                                                            // instanceof is already false for null. The server's
                                                            // record replaces the placeholder: it is cached
                                                            // under its own uid, which also becomes "addStudent"
                                                            // and the key extra.
                                                            if (data != null && data instanceof StudentModel) {
                                                                StudentModel newStudent = (StudentModel) data;
                                                                MMKV mmkv = MMKV.defaultMMKV();
                                                                Gson gson = new Gson();
                                                                mmkv.putString("student" + newStudent.getUid(), gson.toJson(newStudent));
                                                                mmkv.putString("addStudent", newStudent.getUid());
                                                                Log.d("AiShi", "ScanBar addStudent " + newStudent.getUid());
                                                                Intent intent = null;
                                                                // Routing here is the same as for a class-list
                                                                // match, so a newly added student and a matched one
                                                                // land on the same screen.
                                                                if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                                    intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                                    Log.d("uploadVisionRecord", "well gives ClientActivity key 2: ");
                                                                } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                                    MMKV mmkv2 = MMKV.defaultMMKV();

                                                                    boolean TONOMETER = mmkv2.getBoolean("TONOMETER_NT510", false);
                                                                    Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 2: ");
                                                                    boolean BioSW9000 = mmkv2.getBoolean("SW9000", false);
                                                                    boolean Moptim = mmkv2.getBoolean("Moptim", false);
                                                                    boolean ZeissMaster500 = mmkv2.getBoolean("ZeissMaster500", false);
                                                                    boolean ZeissMaster5_5 = mmkv2.getBoolean("ZeissMaster5_5", false);
                                                                    boolean ZeissMaster700 = mmkv2.getBoolean("ZeissMaster700", false);
                                                                    if (BioSW9000 || Moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                                        intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                                    } else if (TONOMETER) {
                                                                        intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                                    } else if (mmkv2.getBoolean("JDJ", false)) {
                                                                        intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                                    } else {
                                                                        intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                                    }
                                                                } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                                    intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                                }

                                                                if (intent != null) {
                                                                    intent.putExtra("key", "student" + newStudent.getUid());
                                                                    startActivity(intent);
                                                                } else {
                                                                    mZXingView.startSpot();
                                                                }
                                                            }

                                                        }

                                                        @Override
                                                        public void onFailed(int code, String message, Object data) {
                                                            Log.d("AiShi", "ScanBar addStudent onFailed " + message);
                                                            if (TextUtils.isEmpty(message)) {
                                                                Toast.makeText(TestScanActivity.this, "学生已经存在", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(TestScanActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                Log.d("STUDENTHERE", "Message12");
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Log.d("AiShi", "is Emptry");
                                        }
                                    }
                                }

                                @Override
                                public void onFailed(int code, String message, Object data) {
                                    Log.d("NewAiShi", "getStudentByClazzId onFailed... ");
                                    UseLocal = 1;
                                    if (TextUtils.isEmpty(message)) {
                                        Toast.makeText(TestScanActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                    } else {
                                        Toast.makeText(TestScanActivity.this, message, Toast.LENGTH_SHORT).show();
                                        Log.d("STUDENTHERE", "Message9");
                                        Log.d("NewAiShi", "onFailed Msg " + message);
                                    }


                                    // From here to the end of this callback the steps repeat the
                                    // no-match branch of onSuccess; a change to one copy has to be
                                    // made to the other to keep both paths alike.
                                    Log.d("NewAiShi", "Can not find StudentName");
                                    UseLocal = 1;
                                    Log.d("NewAiShi", "Move... UseLocal 1: " + UseLocal);
                                    Log.d("NewAiShi", "Move... UseLocal 2: " + UseLocal);
                                    if (UseLocal == 1) {
                                        Log.d("NewAiShi", "Use Server Student ");
                                        // Same sex normalization as in onSuccess: null or a
                                        // leading '0' gives 0, any other leading character gives
                                        // 1, and empty text keeps 0.
                                        int Student_Sex = 0;
                                        if (StudentSex == null) {
                                            Log.d("Json", "StudentSex is null");
                                            StudentSex = "0";
                                            Student_Sex = 0;
                                        } else if (StudentSex.length() > 0) {
                                            if (StudentSex.charAt(0) != (char) '0') {
                                                Log.d("Json", "StudentSex is girl");
                                                StudentSex = "1";
                                                Student_Sex = 1;
                                            } else {
                                                Log.d("Json", "StudentSex is boy");
                                                StudentSex = "0";
                                                Student_Sex = 0;
                                            }
                                        }

                                        Log.d("AiShi", "Student Student_id->" + StudentScanHere + ",Student_name->" + StudentName + ",Student_school->" + StudentSchool + ",Student_grade->" + StudentGrade + ",Student_Age->" + StudentAge + ",Student_Sex->" + StudentSex);
                                        StudentModel newStudent = new StudentModel();

                                        if (StudentScanHere == null || StudentScanHere == "") {
                                            vibrate();
                                            vibrate();
                                            Toast.makeText(TestScanActivity.this, "获取到的学生学号为空", Toast.LENGTH_SHORT).show();
                                            Log.d("AiShi", "Student Student_id is Emptry");
                                            TestScanActivity.this.finish();
                                        } else {
                                            // Same nine-character tail rule as in onSuccess; a
                                            // two-digit school id and a three-digit barcode give a
                                            // five-character text, e.g. "37123", which is parsed
                                            // whole to 37123.
                                            try {
                                                Log.d("AiShi", "Student Student_id is " + StudentScanHere.substring(Math.max(0, StudentScanHere.length() - 9)));
                                                newStudent.setId(Integer.parseInt(StudentScanHere.substring(Math.max(0, StudentScanHere.length() - 9))));
                                            } catch (NumberFormatException NE) {
                                                Toast.makeText(TestScanActivity.this, "获取到的学生学号为空", Toast.LENGTH_SHORT).show();
                                            }
                                        }
                                        // The placeholder is cached before addStudent answers,
                                        // under "student" plus the fresh model's uid, as in the
                                        // success branch.
                                        MMKV mmkv = MMKV.defaultMMKV();
                                        Gson gson = new Gson();
                                        mmkv.putString("student" + newStudent.getUid(), gson.toJson(newStudent));
                                        mmkv.putString("addStudent", newStudent.getUid());
                                        int currentClassId = mmkv.getInt("CLAZZ_ID", -1);
                                        Log.e("AiShi", "classId = " + currentClassId);

                                        int CurrentYear = Calendar.getInstance().get(Calendar.YEAR);
                                        int AgeYears;
                                        // Age handling matches the success branch: empty age gives
                                        // AgeYears 0 and non-numeric text throws.
                                        if (!TextUtils.isEmpty(StudentAge)) {
                                            Log.d("AiShi", "Currt Year" + CurrentYear + "AgeYears" + (CurrentYear - Integer.valueOf(StudentAge)));
                                            AgeYears = CurrentYear - Integer.valueOf(StudentAge);
                                        } else {
                                            Log.d("AiShi", "Age isEmpty Currt Year" + CurrentYear + "AgeYears" + (CurrentYear - Integer.valueOf("0")));
                                            AgeYears = CurrentYear - CurrentYear;
                                        }
                                        Log.d("AiShi", "addStudent StudentName->:" + StudentName + " StudentID->:" + StudentScanHere);
                                        // Registration is attempted only with both name and id
                                        // present; otherwise only a log line is written.
                                        if (!TextUtils.isEmpty(StudentName) && !TextUtils.isEmpty(StudentScanHere)) {
                                            Log.d("AiShi", "Currt Year: " + CurrentYear + "AgeYears: " + AgeYears);
                                            Date birthday = DateUtils.getDate(CurrentYear - AgeYears, 1, 1);
                                            Log.d("AiShi", "ScanBar EyeCareApi.addStudent ");
                                            String activityId = MMKV.defaultMMKV().getString("eyeActivityID", "");
                                            Log.d("QCLASS", "当前的筛查计划ID : " + activityId);
                                            // Same server call and arguments as in the success
                                            // branch; the plan id is read again from
                                            // eyeActivityID.
                                            EyeCareApi.addStudent(activityId, currentClassId, StudentName, Student_Sex, birthday.getTime(),
                                                    null, StudentScanHere, "中国", "汉", 0d, 0d,
                                                    "测试地址", null, new EyeApiCallBack() {
                                                        @Override
                                                        public void onSuccess(int code, String message, Object data) {

                                                            // A StudentModel reply is cached under its uid and
                                                            // opens the screen for the current function, as in
                                                            // the success branch.
                                                            if (data != null && data instanceof StudentModel) {
                                                                StudentModel newStudent = (StudentModel) data;
                                                                MMKV mmkv = MMKV.defaultMMKV();
                                                                Gson gson = new Gson();
                                                                mmkv.putString("student" + newStudent.getUid(), gson.toJson(newStudent));
                                                                mmkv.putString("addStudent", newStudent.getUid());
                                                                Log.d("AiShi", "ScanBar addStudent " + newStudent.getUid());
                                                                Intent intent = null;
                                                                if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                                    intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                                    Log.d("uploadVisionRecord", "well gives ClientActivity key 2: ");
                                                                } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                                    MMKV mmkv2 = MMKV.defaultMMKV();

                                                                    boolean TONOMETER = mmkv2.getBoolean("TONOMETER_NT510", false);
                                                                    Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 2: ");
                                                                    boolean BioSW9000 = mmkv2.getBoolean("SW9000", false);
                                                                    boolean Moptim = mmkv2.getBoolean("Moptim", false);
                                                                    boolean ZeissMaster500 = mmkv2.getBoolean("ZeissMaster500", false);
                                                                    boolean ZeissMaster5_5 = mmkv2.getBoolean("ZeissMaster5_5", false);
                                                                    boolean ZeissMaster700 = mmkv2.getBoolean("ZeissMaster700", false);
                                                                    if (BioSW9000 || Moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                                        intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                                    } else if (TONOMETER) {
                                                                        intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                                    } else if (mmkv2.getBoolean("JDJ", false)) {
                                                                        intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                                    } else {
                                                                        intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                                    }
                                                                } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                                    intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                                }

                                                                // With no screen for the current function, spotting
                                                                // resumes instead.
                                                                if (intent != null) {
                                                                    intent.putExtra("key", "student" + newStudent.getUid());
                                                                    startActivity(intent);
                                                                } else {
                                                                    mZXingView.startSpot();
                                                                }
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailed(int code, String message, Object data) {

                                                            // An empty message is shown as the student already
                                                            // existing; otherwise the server text is toasted.
                                                            Log.d("AiShi", "ScanBar addStudent onFailed " + message);
                                                            if (TextUtils.isEmpty(message)) {
                                                                Toast.makeText(TestScanActivity.this, "学生已经存在", Toast.LENGTH_SHORT).show();
                                                            } else {
                                                                Toast.makeText(TestScanActivity.this, message, Toast.LENGTH_SHORT).show();
                                                                Log.d("STUDENTHERE", "Message12");
                                                            }
                                                        }
                                                    });
                                        } else {
                                            Log.d("AiShi", "is Emptry");
                                        }
                                    }

                                }
                            });
                        } else {
                            // A barcode that is not three or more digits is rejected before any
                            // class lookup, and spotting resumes.
                            Toast.makeText(TestScanActivity.this, "无效的测试学生ID", Toast.LENGTH_SHORT).show();
                            mZXingView.startSpot();
                        }

                    }

                    @Override
                    public void onFailed(int code, String message, Object data) {
                        // A failed barcode lookup shows nothing to the user; only spotting
                        // restarts.
                        Log.d("AiShi", "Get AiSHi Student error");
                        mZXingView.startSpot();
                    }
                });

            } else {
                Log.d("TSCAN", "result.startsWith OVE: result: " + result);

                // Text that starts with none of the four oauth prefixes is not a student URL; the
                // only other form accepted is a MAC pairing code.
                if (!result.startsWith("http://health-portal.example/eye/api/wc/oauth?action=1&uid=") && !result.startsWith("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=") && !result.startsWith("http://app.vendor.example/eye/api/wc/oauth?action=1&uid=") && !result.startsWith("https://staging.vendor.example/eye/api/wc/oauth?action=1&uid=")) {
                    // The pairing code must trim to exactly 21 characters and start with "MAC:",
                    // so the prefix plus 17 characters. The text after the prefix goes back to the
                    // caller as the "address" extra.
                    if (result.trim().length() != 0 && result.trim().length() == 21 && result.startsWith("MAC:")) {
                        Log.d("BuleTooth", "获取到的PAD MAC： " + result.substring(4));
                        Intent intentResult = new Intent();
                        intentResult.putExtra("address", result.substring(4));
                        setResult(RESULT_OK, intentResult);
                        // Pairing this way switches the stored vision-device flags: YiShiVission
                        // off and DaNaVission on.
                        mmkv.putBoolean("YiShiVission", false);
                        mmkv.putBoolean("DaNaVission", true);
                        finish();
                    }
                    // This runs after finish() too, and for any text that matched neither form, so
                    // unrecognized codes just resume spotting.
                    mZXingView.startSpot();
                } else {

                    // The prefix is removed with replace, which drops every occurrence in the
                    // text; what remains, including any later query parameters, becomes the uid. A
                    // scan of the prefix plus "ab12" gives uid "ab12" and key "studentab12".
                    if (result.startsWith("http://app.vendor.example/eye/api/wc/oauth?action=1&uid=")) {
                        key = "student" + result.replace("http://app.vendor.example/eye/api/wc/oauth?action=1&uid=", "");
                        QRcodeStudentUid = result.replace("http://app.vendor.example/eye/api/wc/oauth?action=1&uid=", "");
                    } else if (result.startsWith("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=")) {
                        key = "student" + result.replace("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=", "");
                        QRcodeStudentUid = result.replace("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=", "");
                    } else if (result.startsWith("https://staging.vendor.example/eye/api/wc/oauth?action=1&uid=")) {
                        key = "student" + result.replace("https://staging.vendor.example/eye/api/wc/oauth?action=1&uid=", "");
                        QRcodeStudentUid = result.replace("https://staging.vendor.example/eye/api/wc/oauth?action=1&uid=", "");
                    } else if (result.startsWith("http://health-portal.example/eye/api/wc/oauth?action=1&uid=")) {
                        key = "student" + result.replace("http://health-portal.example/eye/api/wc/oauth?action=1&uid=", "");
                        QRcodeStudentUid = result.replace("http://health-portal.example/eye/api/wc/oauth?action=1&uid=", "");
                    }


                    Log.d("TSCAN", "QRcodeStudentUid: " + QRcodeStudentUid);
                    Log.d("TSCAN", "result.startsWith: " + key);
                    // UserEdition "0" is the school edition (学校版), which checks plan data and
                    // class membership. Any other value goes straight to the uid lookup and class
                    // check further down.
                    String UserEdition = mmkv.getString("UserEdition", "");
                    Log.d("TSCAN", "UserEdition " + UserEdition);
                    if (UserEdition.equals("0")) {

                        Log.d("TSCAN", "学校版 ");

                        final String CurrentActivityID = MMKV.defaultMMKV().getString("eyeActivityID", "");
                        Log.d("QCLASS", "当前的筛查计划ID : " + CurrentActivityID);
                        // Type defaults to 0 and is overwritten for the three known functions.
                        Type = 0;
                        if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                            Type = 0;
                        } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                            Type = 1;
                        } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                            Type = 2;
                        }
                        // The uid lookup comes first so the topic check and later dialogs have the
                        // server record (scanned) to draw the student id from.
                        EyeCareApi.getStudentByUid(QRcodeStudentUid, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int code, String message, Object data) {
                                Log.d("TSCAN", "getStudentByUid onSuccess ");


                                // For the YIXIEZUO function the record's topicId must equal the
                                // eyeTopicID setting; a match opens DrawingBoardActivity with the
                                // numeric id, a mismatch or null topic toasts 该学生未入此课题. The
                                // activity finishes in both cases.
                                if (SelectFunActivity.CURRFUN.equals("YIXIEZUO")) {
                                    Student_ItemModel newStudent_item = (Student_ItemModel) data;
                                    String TENG_topicID = mmkv.getString("eyeTopicID", "");

                                    if (newStudent_item.getTopicId() != null && newStudent_item.getTopicId().equals(TENG_topicID)) {
                                        Intent mintent_drawing = new Intent(TestScanActivity.this, DrawingBoardActivity.class);
                                        mintent_drawing.putExtra("studentId", "" + newStudent_item.getId());
                                        startActivity(mintent_drawing);
                                    } else {
                                        Toast.makeText(TestScanActivity.this, "该学生未入此课题", Toast.LENGTH_SHORT).show();
                                    }
                                    TestScanActivity.this.finish();
                                    return;
                                }
                                // Kept final so the nested dialog listeners can read the record's
                                // id for the "sid" extra.
                                final Student_ItemModel scanned = (Student_ItemModel) data;
                                // Asks the server about the student's data for the current plan
                                // and function; code 200 continues to the cache and class checks,
                                // any other code shows the server's message with a choice to
                                // continue or cancel.
                                EyeCareApi.getCheckDataByActId(CurrentActivityID, "" + QRcodeStudentUid, Type, new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int code, String message, Object data) {

                                        if (code == 200) {
                                            // A cached entry decides the class test by the cached
                                            // clazzId, which may come from an earlier scan or
                                            // class-list load rather than from this lookup.
                                            if (mmkv.containsKey(key)) {
                                                Log.d("AiShi", "Error1");
                                                Log.d("TSCAN", "mmkv.containsKey(key): " + key);

                                                Gson gson = new Gson();
                                                String studentStr = mmkv.getString(key, "");
                                                Log.d("SCANSTUDENT", "key = " + key);
                                                Log.d("SCANSTUDENT", "studentStr = " + studentStr);
                                                // An empty cached string ends the callback without a
                                                // dialog, screen or startSpot.
                                                if (StringUtils.isNotEmpty(studentStr)) {
                                                    final StudentModel student_new = gson.fromJson(studentStr, StudentModel.class);
                                                    int IsClassID = student_new.getClazzId();

                                                    Log.d("SCANSTUDENT", "IsClass ID = " + student_new.getClazzId());

                                                    // The current class setting; -1 when none is stored.
                                                    int CurrentClassID = MMKV.defaultMMKV().getInt("CLAZZ_ID", -1);
                                                    Log.d("SCANSTUDENT", "Click in Class ID = " + CurrentClassID);

                                                    // Same class: the function's screen opens straight
                                                    // away with key as its "key" extra.
                                                    if (IsClassID == CurrentClassID) {

                                                        Intent intent = null;
                                                        if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                            intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                            intent.putExtra("key", key);
                                                            Log.d("uploadVisionRecord", "well gives ClientActivity key 3: " + key);
                                                            startActivity(intent);
                                                        } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                            MMKV mmkv2 = MMKV.defaultMMKV();
                                                            boolean Tonometer = mmkv2.getBoolean("TONOMETER_NT510", false);
                                                            boolean JDJ = mmkv2.getBoolean("JDJ", false);
                                                            boolean Moptim = mmkv2.getBoolean("Moptim", false);
                                                            boolean BioSW9000 = mmkv2.getBoolean("SW9000", false);
                                                            boolean moptim = mmkv2.getBoolean("Moptim", false);
                                                            boolean ZeissMaster500 = mmkv2.getBoolean("ZeissMaster500", false);
                                                            boolean ZeissMaster5_5 = mmkv2.getBoolean("ZeissMaster5_5", false);
                                                            boolean ZeissMaster700 = mmkv2.getBoolean("ZeissMaster700", false);
                                                            // Device precedence for EYEQGD: any of the five
                                                            // flags routes to EyeBiometricActivity, then
                                                            // TONOMETER_NT510, then JDJ, then EyeDiopterActivity
                                                            // as the default.
                                                            if (BioSW9000 || moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                                intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                            } else if (Moptim) {
                                                                intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                                intent.putExtra("sid", "" + student_new.getId());
                                                            } else if (Tonometer) {
                                                                intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                            } else if (JDJ) {
                                                                intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                            } else {
                                                                intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                            }
                                                            intent.putExtra("key", key);
                                                            Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 3: " + key);
                                                            startActivity(intent);
                                                        } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                            intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                            intent.putExtra("key", key);
                                                            startActivity(intent);
                                                        }

                                                    } else {
                                                        // A different class asks first; the title names a
                                                        // class in the school edition and a department
                                                        // otherwise. Confirm opens the same screens as
                                                        // above, cancel resumes spotting.
                                                        AlertDialog.Builder builder = new AlertDialog.Builder(TestScanActivity.this);
                                                        String UserEdition2 = mmkv.getString("UserEdition", "");
                                                        if (UserEdition2.equals("0")) {
                                                            builder.setTitle("该学生不属于当前班级,是否继续筛查？");
                                                        } else {
                                                            builder.setTitle("该患者不属于当前科室，是否继续？");
                                                        }
                                                        builder.setPositiveButton("确定",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {

                                                                        LogUtil.e(TAG, "setPositiveButton 确定 1");
                                                                        Intent intent = null;

                                                                        if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                                            intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                                            intent.putExtra("key", key);
                                                                            Log.d("uploadVisionRecord", "well gives ClientActivity key 4: " + key);
                                                                            startActivity(intent);
                                                                        } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                                            MMKV mmkv3 = MMKV.defaultMMKV();
                                                                            boolean Moptim = mmkv3.getBoolean("Moptim", false);
                                                                            boolean TONOMETER = mmkv3.getBoolean("TONOMETER_NT510", false);
                                                                            boolean JDJ = mmkv3.getBoolean("JDJ", false);

                                                                            boolean BioSW9000 = mmkv3.getBoolean("SW9000", false);
                                                                            boolean moptim = mmkv3.getBoolean("Moptim", false);
                                                                            boolean ZeissMaster500 = mmkv3.getBoolean("ZeissMaster500", false);
                                                                            boolean ZeissMaster5_5 = mmkv3.getBoolean("ZeissMaster5_5", false);
                                                                            boolean ZeissMaster700 = mmkv3.getBoolean("ZeissMaster700", false);
                                                                            if (BioSW9000 || moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                                                intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                                                intent.putExtra("sid", "" + student_new.getId());
                                                                            } else if (Moptim) {
                                                                                intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                                                intent.putExtra("sid", "" + student_new.getId());
                                                                            } else if (TONOMETER) {
                                                                                intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                                            } else if (JDJ) {
                                                                                intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                                            } else {
                                                                                intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                                            }
                                                                            intent.putExtra("key", key);
                                                                            Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 4: " + key);
                                                                            startActivity(intent);
                                                                        } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                                            intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                                            intent.putExtra("key", key);
                                                                            startActivity(intent);
                                                                        }
                                                                    }
                                                                }
                                                        );
                                                        builder.setNegativeButton("取消",
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        mZXingView.startSpot();
                                                                    }
                                                                }
                                                        );
                                                        AlertDialog dialog = builder.create();
                                                        // A dialog shown on a finishing activity fails with
                                                        // a window token error, so it is skipped when the
                                                        // screen is already closing.
                                                        if (!TestScanActivity.this.isFinishing()) {
                                                            dialog.show();
                                                        }
                                                    }
                                                }


                                            } else {
                                                // No cached record: the confirm dialog is built now,
                                                // a second uid lookup is fired to fill the cache and
                                                // plan list, and the dialog is shown without waiting
                                                // for it.
                                                Log.d("TSCAN", "mmkv.containsKey(key) else: " + key);
                                                AlertDialog.Builder builder = new AlertDialog.Builder(TestScanActivity.this);
                                                String UserEdition2 = mmkv.getString("UserEdition", "");
                                                if (UserEdition2.equals("0")) {
                                                    builder.setTitle("该学生不属于当前班级,是否继续筛查？");
                                                } else {
                                                    builder.setTitle("该患者不属于当前科室，是否继续？");
                                                }
                                                Log.d("XgetStudentByUid", "mmkv.containsKey(key) else: " + key);
                                                // Caches the server record under "student" + its uid
                                                // and keeps its plan id list; an earlier scan's list is
                                                // dropped first.
                                                Activity_ID_List = null;
                                                EyeCareApi.getStudentByUid(QRcodeStudentUid, new EyeApiCallBack() {
                                                    @Override
                                                    public void onSuccess(int code, String message, Object data) {
                                                        Log.d("TSCAN", "getStudentByUid onSuccess ");

                                                        Log.d("XgetStudentByUid", "getStudentByUid JSONObject = " + data);
                                                        try {
                                                            // A null plan list from the record makes the log
                                                            // line throw before cacheStudent runs, so nothing is
                                                            // cached and the confirm button later finds no list;
                                                            // the exception is only logged.
                                                            Student_ItemModel student2 = (Student_ItemModel) data;
                                                            Activity_ID_List = new ArrayList<>();
                                                            Activity_ID_List = student2.getActivity_ID_List();
                                                            Log.d("XgetStudentByUid", "Get Activity_ID_List id: " + Activity_ID_List.toString());
                                                            cacheStudent(student2);
                                                        } catch (Exception e) {
                                                            Log.e("TSCAN", "Exception: " + e);
                                                            Log.d("XgetStudentByUid", "Exception: " + e);
                                                            e.printStackTrace();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String message, Object data) {

                                                        Log.d("TSCAN", "getStudentByClazzId onFailed... ");
                                                        if (TextUtils.isEmpty(message)) {
                                                            Toast.makeText(TestScanActivity.this, "学生信息获取失败,请重试。", Toast.LENGTH_SHORT).show();
                                                        } else {
                                                            Log.d("TSCAN", "onFailed Msg " + message);
                                                            AlertDialog.Builder alert = new AlertDialog.Builder(TestScanActivity.this);
                                                            alert.setMessage("" + message);
                                                            alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                                @Override
                                                                public void onClick(DialogInterface dialog, int whichButton) {

                                                                }
                                                            });
                                                            AlertDialog isProgressDialog = alert.create();
                                                            isProgressDialog.setCancelable(false);
                                                            isProgressDialog.setCanceledOnTouchOutside(false);
                                                            if (!TestScanActivity.this.isFinishing()) {
                                                                isProgressDialog.show();
                                                            }
                                                        }
                                                    }
                                                });

                                                Log.d("TSCAN", "give ClientActivity key: " + key);
                                                builder.setPositiveButton("确定",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {

                                                                LogUtil.e(TAG, "setPositiveButton 确定 2");
                                                                Intent intent = null;
                                                                // The current plan id, empty when unset, is the
                                                                // value each plan entry's id has to equal.
                                                                String CurrentActivityID = MMKV.defaultMMKV().getString("eyeActivityID", "");
                                                                Log.d("XgetStudentByUid", "当前的筛查计划ID : " + CurrentActivityID);
                                                                //获取筛查计划列表判断该学生是否属于此计划
                                                                try {
                                                                    // Until the lookup has answered there is no list:
                                                                    // the user is asked to try again.
                                                                    if (Activity_ID_List == null) {
                                                                        Toast.makeText(TestScanActivity.this, "学生信息获取失败,请重试。", Toast.LENGTH_SHORT).show();
                                                                        mZXingView.startSpot();
                                                                        return;
                                                                    }
                                                                    // Each item's id is compared whole (Gson reads a
                                                                    // numeric id as 12.0).
                                                                    boolean inPlan = false;
                                                                    for (Map<String, Object> plan : Activity_ID_List) {
                                                                        inPlan |= CurrentActivityID.equals(String.valueOf(plan.get("id")).replaceAll("\\.0$", ""));
                                                                    }
                                                                    // A student outside the plan, including one whose
                                                                    // list is empty, gets a toast and spotting resumes;
                                                                    // nothing is launched.
                                                                    if (!inPlan) {
                                                                        Toast.makeText(TestScanActivity.this, "该学生不属于当前筛查计划。", Toast.LENGTH_SHORT).show();
                                                                        mZXingView.startSpot();
                                                                        return;
                                                                    } else {
                                                                        Log.d("XgetStudentByUid", "学生筛查计划在当前的筛查计划ID ");
                                                                    }

                                                                    if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                                        intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                                        intent.putExtra("key", key);
                                                                        Log.d("uploadVisionRecord", "well gives ClientActivity key 5: " + key);
                                                                        startActivity(intent);
                                                                    } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                                        MMKV mmkv3 = MMKV.defaultMMKV();
                                                                        boolean Moptim = mmkv3.getBoolean("Moptim", false);
                                                                        boolean TONOMETER = mmkv3.getBoolean("TONOMETER_NT510", false);
                                                                        boolean JDJ = mmkv3.getBoolean("JDJ", false);
                                                                        // Here the five device flags are folded into Moptim
                                                                        // or Biometer, and the "sid" extra comes from the
                                                                        // first lookup's record (scanned), since the cached
                                                                        // one may not exist yet.
                                                                        boolean Biometer = mmkv3.getBoolean("SW9000", false) || mmkv3.getBoolean("ZeissMaster500", false)
                                                                                || mmkv3.getBoolean("ZeissMaster5_5", false) || mmkv3.getBoolean("ZeissMaster700", false);
                                                                        if (Moptim || Biometer) {
                                                                            intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                                            intent.putExtra("sid", "" + scanned.getId());
                                                                        } else if (TONOMETER) {
                                                                            intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                                        } else if (JDJ) {
                                                                            intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                                        } else {
                                                                            intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                                        }
                                                                        intent.putExtra("key", key);
                                                                        Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 5: " + key);
                                                                        startActivity(intent);
                                                                    } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                                        intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                                        intent.putExtra("key", key);
                                                                        // VisusActivity gets a "type" extra of "type" on
                                                                        // this path, as it does in the non-school path.
                                                                        intent.putExtra("type", "type");
                                                                        startActivity(intent);
                                                                    }
                                                                } catch (Exception capital_e) {
                                                                    Toast.makeText(TestScanActivity.this, "该学生不属于当前筛查计划。", Toast.LENGTH_SHORT).show();
                                                                    TestScanActivity.this.finish();
                                                                }
                                                            }
                                                        }
                                                );
                                                builder.setNegativeButton("取消",
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                mZXingView.startSpot();

                                                            }
                                                        }
                                                );
                                                AlertDialog dialog = builder.create();
                                                if (!TestScanActivity.this.isFinishing()) {
                                                    dialog.show();
                                                }
                                            }

                                        } else {
                                            // A non-200 reply still lets screening continue, so
                                            // the lookup's record is cached first when no entry
                                            // exists; the next screen reads it under key.
                                            if (!mmkv.containsKey(key)) {
                                                cacheStudent(scanned);
                                            }
                                            // The title is the server's message; 继续筛查 continues
                                            // screening and 取消筛查 cancels and resumes spotting.
                                            android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TestScanActivity.this);
                                            builder.setTitle("" + message).setIcon(R.drawable.dialog_info);
                                            builder.setPositiveButton("继续筛查", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    Log.d("STULIST", "2： SelectFunActivity.CURRFUN = " + SelectFunActivity.CURRFUN);
                                                    Intent intent;
                                                    // Screen choice follows the other EYEQGD branches;
                                                    // only EyeBiometricActivity gets the "sid" extra,
                                                    // taken from the lookup record.
                                                    if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                        intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                    } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                        MMKV mmkv3 = MMKV.defaultMMKV();
                                                        boolean Moptim = mmkv3.getBoolean("Moptim", false);
                                                        boolean TONOMETER = mmkv3.getBoolean("TONOMETER_NT510", false);
                                                        Log.d("STULIST", "2： STULIST NT5Bool = " + TONOMETER);
                                                        boolean JDJ = mmkv3.getBoolean("JDJ", false);
                                                        boolean BioSW9000 = mmkv3.getBoolean("SW9000", false);
                                                        boolean moptim = mmkv3.getBoolean("Moptim", false);
                                                        boolean ZeissMaster500 = mmkv3.getBoolean("ZeissMaster500", false);
                                                        boolean ZeissMaster5_5 = mmkv3.getBoolean("ZeissMaster5_5", false);
                                                        boolean ZeissMaster700 = mmkv3.getBoolean("ZeissMaster700", false);
                                                        if (BioSW9000 || moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                            intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                            intent.putExtra("sid", "" + scanned.getId());
                                                        } else if (Moptim) {
                                                            intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                            intent.putExtra("sid", "" + scanned.getId());
                                                        } else if (TONOMETER) {
                                                            intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                        } else if (JDJ) {
                                                            intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                        } else {
                                                            intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                        }
                                                    } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                        intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                    } else {
                                                        intent = null;
                                                    }
                                                    MMKV.defaultMMKV().getInt("RefractorModel", -1);
                                                    // The key is rebuilt from QRcodeStudentUid, which
                                                    // gives the same text as key since both come from
                                                    // the same stripped URL; "type" is set to "Student"
                                                    // on this path.
                                                    intent.putExtra("key", "student" + QRcodeStudentUid);
                                                    intent.putExtra("type", "Student");
                                                    startActivity(intent);
                                                }
                                            });
                                            builder.setNegativeButton("取消筛查", new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    mZXingView.startSpot();
                                                }
                                            });
                                            // Neither back nor an outside touch closes the dialog,
                                            // so one of the two buttons has to be pressed.
                                            builder.setCancelable(false);
                                            android.app.AlertDialog dialog = builder.create();
                                            dialog.setCanceledOnTouchOutside(false);
                                            // show() has to run before the title view and
                                            // buttons are read, because the dialog builds those
                                            // views when it is first shown. It runs before the
                                            // field lookups, so a system that refuses them only
                                            // leaves the title unstyled.
                                            dialog.show();
                                            // 通过反射取得标题控件，使标题可多行显示并调整字号
                                            try {
                                                Field mAlert = dialog.getClass().getDeclaredField("mAlert");
                                                mAlert.setAccessible(true);
                                                Object mAlertController = mAlert.get(dialog);
                                                Field mTitle = mAlertController.getClass().getDeclaredField("mTitleView");
                                                mTitle.setAccessible(true);
                                                TextView mTitleView = (TextView) mTitle.get(mAlertController);
                                                // Multi-line lets a long server message wrap in the
                                                // title instead of being cut to one line;
                                                // setTextSize takes scaled pixels.
                                                mTitleView.setSingleLine(false);
                                                mTitleView.setTextSize(18);
                                                // Both buttons are set to 16 sp, a step below the 18
                                                // sp title.
                                                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextSize(16);
                                                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextSize(16);
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }

                                    @Override
                                    public void onFailed(int code, String message, Object data) {
                                        // A failed data check is shown twice: a long toast with
                                        // 请求失败 and the message, then a modal dialog whose 确定
                                        // resumes spotting.
                                        Log.d("QCLASS", "checkDataByActId onFailed");
                                        Toast.makeText(TestScanActivity.this, "请求失败：" + message, Toast.LENGTH_LONG).show();
                                        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(TestScanActivity.this);
                                        builder.setTitle("" + message).setIcon(R.drawable.dialog_info);
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                mZXingView.startSpot();
                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.setCancelable(false);
                                        android.app.AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        if (!TestScanActivity.this.isFinishing()) {
                                            dialog.show();
                                        }
                                    }


                                });
                            }

                            // The first uid lookup failed. With no message the toast and startSpot
                            // run together; with a message, spotting resumes only once 确定 is
                            // pressed.
                            @Override
                            public void onFailed(int code, String message, Object data) {
                                Log.d("TSCAN", "getStudentByClazzId onFailed... ");
                                if (TextUtils.isEmpty(message)) {
                                    Toast.makeText(TestScanActivity.this, "学生信息获取失败,请重试。", Toast.LENGTH_SHORT).show();
                                    mZXingView.startSpot();
                                } else {
                                    Log.d("TSCAN", "onFailed Msg " + message);

                                    AlertDialog.Builder alert = new AlertDialog.Builder(TestScanActivity.this);
                                    alert.setMessage("" + message);
                                    alert.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int whichButton) {
                                            mZXingView.startSpot();

                                        }
                                    });
                                    AlertDialog isProgressDialog = alert.create();
                                    isProgressDialog.setCancelable(false);
                                    isProgressDialog.setCanceledOnTouchOutside(false);
                                    if (!TestScanActivity.this.isFinishing()) {
                                        isProgressDialog.show();
                                    }
                                }

                            }

                        });
                    } else {
                        // Non-school edition: a single uid lookup, then an already-tested notice
                        // and the class check, with no plan or data check.
                        EyeCareApi.getStudentByUid(QRcodeStudentUid, new EyeApiCallBack() {

                            @Override
                            public void onSuccess(int code, String message, Object data) {
                                Log.d("TSCAN", "getStudentByUid onSuccess ");
                                Log.d("uploadVisionRecord", "getStudentByUid JSONObject = " + data);

                                Student_ItemModel student2;
                                try {
                                    // Unlike cacheStudent, the copy here includes the three result
                                    // flags, which decide the already-tested notice below and are
                                    // stored in the cached JSON.
                                    StudentModel student_new = new StudentModel();
                                    student2 = (Student_ItemModel) data;
                                    student_new.setName(student2.getName());
                                    student_new.setUid(student2.getUid());
                                    student_new.setId(student2.getId());
                                    student_new.setAge(student2.getAge());
                                    student_new.setSex(student2.getSex());
                                    student_new.setDiopterRecordType(student2.getDiopterRecordType());
                                    student_new.setVisionScreenType(student2.getVisionScreenType());
                                    student_new.setAddress(student2.getAddress());
                                    student_new.setClazzId(student2.getClazzId());
                                    student_new.setClazzName(student2.getClazzName());
                                    student_new.setSchoolName(student2.getSchoolName());
                                    student_new.setCode(student2.getCode());
                                    student_new.setIdCard(student2.getIdCard());
                                    student_new.setVisionResult(student2.getVisionResult());
                                    student_new.setDiopterResult(student2.getDiopterResult());
                                    student_new.setVsualResult(student2.getVsualResult());
                                    TxtStr = "";

                                    // Stored in the static field so the comparison with CLAZZ_ID
                                    // below, and the log line, use this student's class.
                                    Student_ClassID = student_new.getClazzId();

                                    Log.d("TSCAN", "Get Student (班级)ClassID: " + Student_ClassID);
                                    Log.d("TSCAN", "Get Student Uid: " + student_new.getUid());
                                    Log.d("uploadVisionRecord", "Get Student id: " + student_new.getId());
                                    Log.d("TSCAN", "Get tVisionResult: " + student_new.getVisionResult() + " DiopterResult " + student_new.getDiopterResult() + " VsualResult " + student_new.getVsualResult());

                                    // Only the flag that matches the current function counts: a
                                    // result of 1 sets the notice 该患者已检测 (already tested); any
                                    // other value, or another function, leaves it empty.
                                    if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                        Log.e("TSCAN", "Get Student (当前-视力筛查)");
                                        if (student_new.getVisionResult() == 1) {
                                            TxtStr = "该患者已检测。";
                                        }
                                    } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                        Log.e("TSCAN", "Get Student (当前-屈光筛查)");
                                        if (student_new.getDiopterResult() == 1) {
                                            TxtStr = "该患者已检测。";
                                        }
                                    } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                        Log.e("TSCAN", "Get Student (当前-视觉筛查)");
                                        if (student_new.getVsualResult() == 1) {
                                            TxtStr = "该患者已检测。";
                                        }
                                    }
                                    Log.e("TSCAN", "提示: " + TxtStr);
                                    // The notice is informational: it does not stop the flow, and
                                    // the caching, class check and screen launch below still run.
                                    if (!TextUtils.isEmpty(TxtStr)) {
                                        android.widget.Toast SlingToast = Toast.makeText(TestScanActivity.this, "" + TxtStr, Toast.LENGTH_SHORT);
                                        SlingToast.show();

                                        AlertDialog.Builder builder = new AlertDialog.Builder(TestScanActivity.this);
                                        // The text holds no format specifiers, so String.format
                                        // returns it unchanged.
                                        builder.setMessage(String.format(TxtStr));
                                        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });

                                        // The empty labels leave the dialog without visible
                                        // buttons, and it cannot be cancelled, so the timer below
                                        // is what removes it.
                                        builder.setCancelable(false);
                                        final AlertDialog dialogTestR = builder.create();
                                        dialogTestR.setCanceledOnTouchOutside(false);
                                        // The reflection and timer below run even when the dialog
                                        // was not shown.
                                        if (!TestScanActivity.this.isFinishing()) {
                                            dialogTestR.show();
                                        }
                                        // 通过反射修改消息文字的字号和颜色
                                        try {
                                            // Reads the support AlertDialog's private controller
                                            // and its message view to set 13 sp dark gray text.
                                            // Only the two reflection exceptions are caught;
                                            // anything else thrown here reaches the catch at the
                                            // end of this callback and skips the caching and class
                                            // check.
                                            Field mAlert = AlertDialog.class.getDeclaredField("mAlert");
                                            mAlert.setAccessible(true);
                                            Object mAlertController = mAlert.get(dialogTestR);
                                            Field mMessage = mAlertController.getClass().getDeclaredField("mMessageView");
                                            mMessage.setAccessible(true);
                                            TextView mMessageView = (TextView) mMessage.get(mAlertController);
                                            mMessageView.setTextSize(13);
                                            mMessageView.setTextColor(Color.DKGRAY);
                                        } catch (IllegalAccessException e) {
                                            e.printStackTrace();
                                        } catch (NoSuchFieldException e) {
                                            e.printStackTrace();
                                        }

                                        //2秒后自动消失
                                        final Timer t = new Timer();
                                        // Fires once after 2000 ms on the Timer's own thread.
                                        // Dialog.dismiss posts to the dialog's handler when called
                                        // off its thread, and cancel ends the timer thread after
                                        // this single run.
                                        t.schedule(new TimerTask() {
                                            @Override
                                            public void run() {
                                                dialogTestR.dismiss();
                                                t.cancel();
                                            }
                                        }, 2000);

                                    }

                                    // Cached with the result flags so the next screen reads this
                                    // lookup's record under key.
                                    if (student_new.getUid() != null) {
                                        MMKV mmkv2 = MMKV.defaultMMKV();
                                        Gson gson = new Gson();
                                        mmkv2.putString("student" + student_new.getUid(), gson.toJson(student_new));
                                    } else {
                                        Log.d("TSCAN", "Get Student Uid is null");
                                    }

                                    // CLAZZ_ID is the current class setting, -1 when none is
                                    // stored; any class id other than the record's opens the
                                    // confirm dialog.
                                    final int classId = MMKV.defaultMMKV().getInt("CLAZZ_ID", -1);
                                    Log.e("TSCAN", "Get Student (当前)classId = " + classId + " 列表:Student_ClassID " + Student_ClassID);
                                    //学生不属于此班级
                                    if (Student_ClassID != classId) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(TestScanActivity.this);
                                        String UserEdition2 = mmkv.getString("UserEdition", "");
                                        if (UserEdition2.equals("0")) {
                                            builder.setTitle("该学生不属于当前班级,是否继续筛查？");
                                        } else {
                                            builder.setTitle("该患者不属于当前科室，是否继续？");
                                        }

                                        Log.d("TSCAN", "获取 (当前)ClientActivity key: " + key);
                                        // Confirm opens the function's screen with key; unlike the
                                        // school edition there is no plan membership test.
                                        builder.setPositiveButton("确定",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {

                                                        LogUtil.e(TAG, "setPositiveButton 确定 2");

                                                        Intent intent = null;

                                                        if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                                            intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                                            intent.putExtra("key", key);
                                                            Log.d("uploadVisionRecord", "well gives ClientActivity key 5: " + key);
                                                            startActivity(intent);
                                                        } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                                            MMKV mmkv3 = MMKV.defaultMMKV();
                                                            boolean TONOMETER = mmkv3.getBoolean("TONOMETER_NT510", false);
                                                            boolean BioSW9000 = mmkv3.getBoolean("SW9000", false);
                                                            boolean Moptim = mmkv3.getBoolean("Moptim", false);
                                                            boolean ZeissMaster500 = mmkv3.getBoolean("ZeissMaster500", false);
                                                            boolean ZeissMaster5_5 = mmkv3.getBoolean("ZeissMaster5_5", false);
                                                            boolean ZeissMaster700 = mmkv3.getBoolean("ZeissMaster700", false);
                                                            if (BioSW9000 || Moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                                intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                                            } else if (TONOMETER) {
                                                                intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                                            } else if (mmkv3.getBoolean("JDJ", false)) {
                                                                intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                                            } else {
                                                                intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                                            }
                                                            intent.putExtra("key", key);
                                                            Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 5: " + key);
                                                            startActivity(intent);
                                                        } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                                            intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                                            intent.putExtra("key", key);
                                                            intent.putExtra("type", "type");
                                                            startActivity(intent);
                                                        }

                                                    }
                                                }
                                        );
                                        builder.setNegativeButton("取消",
                                                new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        mZXingView.startSpot();
                                                    }
                                                }
                                        );
                                        AlertDialog dialog = builder.create();
                                        if (!TestScanActivity.this.isFinishing()) {
                                            dialog.show();
                                        }

                                    } else {
                                        // Same class: the screen opens with no dialog; a function
                                        // other than the three leaves this branch without a launch
                                        // or startSpot.
                                        if (SelectFunActivity.CURRFUN.equals("EYEVALUE")) {
                                            Intent intent = new Intent(TestScanActivity.this, ClientActivity.class);
                                            intent.putExtra("key", key);
                                            Log.d("uploadVisionRecord", "well gives ClientActivity key 5: " + key);
                                            startActivity(intent);
                                        } else if (SelectFunActivity.CURRFUN.equals("EYEQGD")) {
                                            Intent intent;
                                            MMKV mmkv3 = MMKV.defaultMMKV();
                                            boolean TONOMETER = mmkv3.getBoolean("TONOMETER_NT510", false);
                                            boolean BioSW9000 = mmkv3.getBoolean("SW9000", false);
                                            boolean Moptim = mmkv3.getBoolean("Moptim", false);
                                            boolean ZeissMaster500 = mmkv3.getBoolean("ZeissMaster500", false);
                                            boolean ZeissMaster5_5 = mmkv3.getBoolean("ZeissMaster5_5", false);
                                            boolean ZeissMaster700 = mmkv3.getBoolean("ZeissMaster700", false);

                                            if (BioSW9000 || Moptim || ZeissMaster500 || ZeissMaster5_5 || ZeissMaster700) {
                                                intent = new Intent(TestScanActivity.this, EyeBiometricActivity.class);
                                            } else if (TONOMETER) {
                                                intent = new Intent(TestScanActivity.this, EyeTonometerActivity.class);
                                            } else if (mmkv3.getBoolean("JDJ", false)) {
                                                intent = new Intent(TestScanActivity.this, EyeJDJActivity.class);
                                            } else {
                                                intent = new Intent(TestScanActivity.this, EyeDiopterActivity.class);
                                            }
                                            intent.putExtra("key", key);
                                            Log.d("uploadVisionRecord", "well gives EyeDiopterActivity key 5: " + key);
                                            startActivity(intent);
                                        } else if (SelectFunActivity.CURRFUN.equals("EYEVISUS")) {
                                            Intent intent = new Intent(TestScanActivity.this, VisusActivity.class);
                                            intent.putExtra("key", key);
                                            intent.putExtra("type", "type");
                                            startActivity(intent);
                                        }

                                    }

                                } catch (Exception e) {
                                    // Any failure in reading or routing the record, including a
                                    // failed cast of data, is only logged; spotting is not
                                    // restarted.
                                    Log.e("TSCAN", "Exception: " + e);
                                    e.printStackTrace();
                                }
                            }


                            @Override
                            public void onFailed(int code, String message, Object data) {
                                Log.d("TSCAN", "getStudentByUid onFailed... ");
                                // Spotting restarts before the failure text, so the next code can
                                // be read while the toast is up.
                                mZXingView.startSpot();

                                if (TextUtils.isEmpty(message)) {
                                    Toast.makeText(TestScanActivity.this, "学生信息获取失败,请重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(TestScanActivity.this, message, Toast.LENGTH_SHORT).show();

                                    Log.d("TSCAN", "getStudentByUid onFailed Msg " + message);
                                }
                            }


                        });

                    }
                }
            }
        } catch (Exception e) {
            // Reached by exceptions thrown synchronously while handling the text, before any
            // callback; two buzzes signal the failure and spotting resumes. Exceptions in the API
            // callbacks reach it only if those callbacks run before their call returns.
            vibrate();
            vibrate();
            mZXingView.startSpot();
        }

    }

    /**
     * 打开相机出错时的回调
     */
    @Override
    public void onScanQRCodeOpenCameraError() {
        // Only logs; the screen stays open and the user gets no message.
        Log.e(TAG, "打开相机出错");
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
        // Appends the dark-scene tip once and removes it again when light returns. With tip text
        // "Scan", dark gives "Scan" plus the tip; bright cuts at the tip's first index and
        // restores "Scan", dropping anything after the tip as well.
        String tipText = mZXingView.getScanBoxView().getTipText();
        String ambientBrightnessTip = "\n环境过暗，请打开闪光灯";
        if (isDark) {
            if (!tipText.contains(ambientBrightnessTip)) {
                mZXingView.getScanBoxView().setTipText(tipText + ambientBrightnessTip);
            }
        } else {
            if (tipText.contains(ambientBrightnessTip)) {
                tipText = tipText.substring(0, tipText.indexOf(ambientBrightnessTip));
                mZXingView.getScanBoxView().setTipText(tipText);
            }
        }
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick attribute calls.
     * Each format button switches the box style, sets the decode type and restarts spotting with
     * the box shown so the new type applies at once.
     */
    public void onClick(View v) {
        switch (v.getId()) {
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
            case R.id.start_preview:
                mZXingView.startCamera();
                break;
            case R.id.stop_preview:
                mZXingView.stopCamera();
                break;
            case R.id.open_flashlight:
                mZXingView.openFlashlight();
                break;
            case R.id.close_flashlight:
                mZXingView.closeFlashlight();
                break;
            case R.id.scan_code128:
                mZXingView.changeToScanBarcodeStyle();
                mZXingView.setType(BarcodeType.ONLY_CODE_128, null);
                mZXingView.startSpotAndShowRect();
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
            case R.id.scan_custom:
                mZXingView.changeToScanQRCodeStyle();
                // CUSTOM decoding reads only the four listed formats, spends extra effort per
                // frame and treats text as UTF-8; the EnumMap keys are ZXing decode hints.
                Map<DecodeHintType, Object> hintMap = new EnumMap<>(DecodeHintType.class);
                List<BarcodeFormat> formatList = new ArrayList<>();
                formatList.add(BarcodeFormat.QR_CODE);
                formatList.add(BarcodeFormat.UPC_A);
                formatList.add(BarcodeFormat.EAN_13);
                formatList.add(BarcodeFormat.CODE_128);
                hintMap.put(DecodeHintType.POSSIBLE_FORMATS, formatList); // 可能的编码格式
                hintMap.put(DecodeHintType.TRY_HARDER, Boolean.TRUE); // 花更多的时间用于寻找图上的编码，优化准确性，但不优化速度
                hintMap.put(DecodeHintType.CHARACTER_SET, "utf-8"); // 编码字符集
                mZXingView.setType(BarcodeType.CUSTOM, hintMap); // 自定义识别的类型
                mZXingView.startSpotAndShowRect();
                break;
            case R.id.decode_scan_box_area:
                // Limits decoding to the frame area inside the scan box; the next case decodes the
                // whole preview.
                mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(true);
                break;
            case R.id.decode_full_screen_area:
                mZXingView.getScanBoxView().setOnlyDecodeScanBoxArea(false);
                break;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Restarts spotting for any returned result, whatever the request code. Screens opened
        // with startActivity do not return here; coming back from them goes through onStart
        // instead.
        super.onActivityResult(requestCode, resultCode, data);
        mZXingView.startSpotAndShowRect(); // 显示扫描框，并开始识别
    }

}
