/*
 * Records one student's refraction readings for the current day: text received through
 * PorterThread is buffered, parsed into right and left eye fields plus a pupil field, and may be
 * edited before submission. initData loads the student from MMKV, and initView either shows
 * results already saved today or builds the form and registers JDJEvent with PorterThread. Chunks
 * pile up in static buffers until JDJParseRun, debounced on JDJEditTexthandler, fills the fields.
 * A successful submit stores a per-day done flag and the values in MMKV, starts the remark photo
 * upload if a picture exists, and closes the screen.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Date;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.camera.CameraActivity;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.SoundPlayUtils;
import obtatia.cn.eyetest.utils.StringUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;
import obtatia.cn.eyetest.view.wheelview.widget.WheelView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The wheel and socket interfaces are implemented with empty bodies, so readings reach the form
 * through JDJEvent rather than through those callbacks.
 */
public class EyeJDJActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    private String ip = "";
    /**
     * Set by initData from JSON stored in MMKV; it stays null when the "key" extra or the stored
     * string is empty, and initView then finishes the activity. Its id keys every per-day MMKV
     * entry and both uploads, and its uid drives the server profile lookup.
     */
    private StudentModel student;
    private TextView connectionStatusTx, schoolNameTx, classNameTx, nameTx, ageTx, codeTx;
    /**
     * JDJEditTexthandler debounces parsing of incoming data and JDJUploadButtonhandler debounces
     * the submit button. initData creates both before its key check, so they exist even when
     * initView later finishes the screen.
     */
    private Handler JDJEditTexthandler,JDJUploadButtonhandler;
    private ConnectedThread mConnectedThread;
    /**
     * Listener handed to PorterThread in initView and removed in onDestroy. Each call appends the
     * text chunk to GobleStringData and its bytes, as space-separated two-digit hex, to GobleHex,
     * then restarts the parse timer.
     */
    private BluetoothEvent JDJEvent = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String eventData)
        {
            Log.d("JDJ"," "+eventData);
            // getBytes uses the platform default charset, so one non-ASCII character can yield
            // several bytes and therefore several hex groups.
            byte[] buffer = eventData.getBytes();
            int bytes = buffer.length;
            PrintString="";
            // The text is buffered as received, so GobleStringData keeps growing across chunks
            // until a parse runs.
            GobleStringData+=eventData;
            for(int i=0;i<bytes;i++)
            {
                // Masking with 0xFF turns the signed byte into 0..255 before formatting, and the
                // padding keeps two digits: byte 0x0A gives "a", padded to "0a"; byte -1 gives
                // 255, which is "ff".
                String hex = Integer.toHexString(buffer[i] & 0xFF);
                if(hex.length() == 1)
                {
                    hex = '0' + hex;
                }
                GobleHex+=" "+hex;
            }
            // parse only after the data stream has been quiet for a moment
            if (JDJParseRun != null)
                JDJEditTexthandler.removeCallbacks(JDJParseRun);
            // Each chunk cancels the pending run and reposts it, so chunks arriving at 0, 100 and
            // 200 ms produce a single parse at 550 ms over all three.
            JDJEditTexthandler.postDelayed(JDJParseRun, 350);

        }
    };
    /**
     * Parses everything buffered since the last run. With the MMKV int "DEBUG_STR" equal to 1 it
     * first shows the raw text in a toast; otherwise the hex buffer is simply dropped.
     * Parse_FL_800_Data decides the outcome: on true its parsed fields are copied into the nine
     * TextViews, while on false or on any exception the failure dialog shows the text as hex. Both
     * outcomes clear GobleStringData afterwards, so a bad record does not mix with the next one.
     */
    private Runnable JDJParseRun = new Runnable() {
        @Override
        public void run() {
            int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
            Log.d("JDJ","mDEBUGModel: "+mDEBUGModel);
            // The default of -1 applies when the key was never written, so debug output stays off
            // unless something stores 1.
            if(mDEBUGModel == 1)
            {
                Boolean mDEBUGModeling = TextUtils.isEmpty(GobleHex);
                Log.d("JDJ","mDEBUGModeling: "+mDEBUGModeling);
                if(!TextUtils.isEmpty(GobleHex))
                {
                    ShowMessageT(GobleStringData);
                    GobleHex="";
                    GobleHex="";
                }
                else
                {
                    Log.d("WeiLun","GobleHex isEmpty");
                }
            }
            else
            {
                GobleHex="";
            }

            // A run with nothing buffered leaves every field untouched.
            if(!TextUtils.isEmpty(GobleStringData))
            {
                Log.d("JDJ","STRING: "+GobleStringData);
                MMKV.defaultMMKV();
                try
                {
                    // Both branches call the same parser and fill the same fields; the check only
                    // adds a log line.
                    if(GobleStringData.contains("<STD,R,"))//验光仪
                    {
                        {
                            Log.d("JDJ", "FL-800仪器");
                            // The results are read from public fields of the shared static
                            // mParseRefractorData right after it returns true.
                            if (mParseRefractorData.Parse_FL_800_Data(GobleStringData) == true)
                            {

                                Log.d("JDJ", "L_PRS_AVG:" + mParseRefractorData.L_PRS_AVG + " R_PRS_AVG:" + mParseRefractorData.R_PRS_AVG);
                                R_JDJ_BALL.setText(mParseRefractorData.R_JDJ_BALL);
                                R_JDJ_SYL.setText(mParseRefractorData.R_JDJ_SYL);
                                R_JDJ_AXIAL.setText(mParseRefractorData.R_JDJ_AXIAL);
                                R_JDJ_PRISM.setText(mParseRefractorData.R_JDJ_PRISM);

                                L_JDJ_BALL.setText(mParseRefractorData.L_JDJ_BALL);
                                L_JDJ_SYL.setText(mParseRefractorData.L_JDJ_SYL);
                                L_JDJ_AXIAL.setText(mParseRefractorData.L_JDJ_AXIAL);
                                L_JDJ_PRISM.setText(mParseRefractorData.L_JDJ_PRISM);
                                JDJ_PUPIL.setText(mParseRefractorData.JDJ_PUPIL);
                                Toast.makeText(EyeJDJActivity.this, "数据解析成功", Toast.LENGTH_SHORT).show();
                            }
                            else
                            {
                                AnalysisDataErrShowDialog(GobleStringData);
                            }
                        }
                    }
                    else
                    {
                        if (mParseRefractorData.Parse_FL_800_Data(GobleStringData) == true)
                        {

                            Log.d("JDJ", "L_PRS_AVG:" + mParseRefractorData.L_PRS_AVG + " R_PRS_AVG:" + mParseRefractorData.R_PRS_AVG);
                            R_JDJ_BALL.setText(mParseRefractorData.R_JDJ_BALL);
                            R_JDJ_SYL.setText(mParseRefractorData.R_JDJ_SYL);
                            R_JDJ_AXIAL.setText(mParseRefractorData.R_JDJ_AXIAL);
                            R_JDJ_PRISM.setText(mParseRefractorData.R_JDJ_PRISM);

                            L_JDJ_BALL.setText(mParseRefractorData.L_JDJ_BALL);
                            L_JDJ_SYL.setText(mParseRefractorData.L_JDJ_SYL);
                            L_JDJ_AXIAL.setText(mParseRefractorData.L_JDJ_AXIAL);
                            L_JDJ_PRISM.setText(mParseRefractorData.L_JDJ_PRISM);
                            JDJ_PUPIL.setText(mParseRefractorData.JDJ_PUPIL);

                            Toast.makeText(EyeJDJActivity.this, "数据解析成功", Toast.LENGTH_SHORT).show();
                        }
                        else
                        {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    }


                }catch (Exception e)
                {
                    // Any exception from the parser or from the setText calls lands here and shows
                    // the same dialog as a false result.
                    Log.e("REFRACTOR","ParseData Error");
                    AnalysisDataErrShowDialog(GobleStringData);
                }
                // The next record starts from an empty text.
                GobleStringData = "";

            }

        }
    };
    public String PrintString;

    /**
     * Shows the unparsed text as hex bytes in a dialog that back presses and outside taps cannot
     * dismiss; only the close button ends it. Each char is cut to its low 8 bits before
     * formatting, so '<' becomes "3c" and char 0x0141 becomes "41". An empty string gives an empty
     * message.
     */
    protected void AnalysisDataErrShowDialog(String DataString)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);

        String String8="";
        if(DataString.length() >= 1)
        {
            char[] a1 = DataString.toCharArray();

            for(int i1=0;i1<a1.length;i1++)
            {
                String hex = Integer.toHexString(a1[i1] & 0xFF);
                if(hex.length() == 1)
                {
                    hex = '0' + hex;
                }
                String8+=" "+hex;
            }
        }

        builder.setTitle("数据解析失败:");
        builder.setMessage(""+String8);
        builder.setPositiveButton(" 关闭 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

            }
        });

        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ;
            }
        });
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.show();
    }

    /**
     * Called from JDJParseRun when DEBUG_STR is 1 to show the raw received text; LENGTH_LONG gives
     * longer records time to be read.
     */
    public void ShowMessageT(String show_str)
    {
        Toast.makeText(this, "Data:"+show_str, Toast.LENGTH_LONG).show();
    }

    /**
     * These are static, so the parser and both buffers are shared by every instance of this
     * activity. initView replaces the parser, but the buffers keep leftover data from an earlier
     * instance until the next parse clears them.
     */
    private static ParseRefractorData mParseRefractorData;
    private static String GobleStringData ="";
    private static String GobleHex ="";

    /**
     * Set while a submission is in flight so that a second run cannot send the record twice. It is
     * cleared when the form is empty or the server call fails, and left set after success because
     * the activity then finishes.
     */
    private boolean JDJLockUploadData ;

    /**
     * These two views are static; onDestroy clears them only when they still belong to the
     * instance being destroyed.
     */
    public static Button finishBtnX;
    public static ImageView jdjRemarkStick;
    /**
     * Target file for the remark photo, created by jdjTakePhoto. onActivityResult decodes it, and
     * the upload success path sends it when its length is nonzero.
     */
    private File mJdjFile;
    private Uri mJdjImageUri;
    /**
     * Request code passed to startActivityForResult in jdjTakePhoto and matched in
     * onActivityResult.
     */
    private static final int CAMERA_CODE_Diopter = 20640;
    private Handler jdjImagehandler;
    public TextView R_JDJ_BALL ;
    public TextView R_JDJ_SYL ;
    public TextView R_JDJ_AXIAL ;
    public TextView R_JDJ_PRISM ;

    public TextView L_JDJ_BALL ;
    public TextView L_JDJ_SYL ;
    public TextView L_JDJ_AXIAL ;
    public TextView L_JDJ_PRISM ;
    public TextView JDJ_PUPIL ;

    public TextView JDJ_REMARK ;

    /**
     * The "key" intent extra names an MMKV entry holding the student as JSON, which Gson maps to
     * StudentModel. With an empty key it toasts and returns without a student, and initView reacts
     * to that.
     */
    @Override
    protected void initData() {
        JDJLockUploadData = false;
        JDJUploadButtonhandler = new Handler();
        JDJEditTexthandler = new Handler();

        MMKV mmkv = MMKV.defaultMMKV();
        String key = getIntent().getStringExtra("key");
        if (TextUtils.isEmpty(key)){
            Toast.makeText(this, "key is null", Toast.LENGTH_LONG).show();
            return;
        }

        Gson gson = new Gson();
        String studentStr = mmkv.getString(key,"");
        LogUtil.e(TAG,"key = " + key);
        LogUtil.e(TAG,"studentStr = "+studentStr);
        if (StringUtils.isNotEmpty(studentStr)){
            student = gson.fromJson(studentStr, StudentModel.class);
        }
    }

    @Override
    protected void initView() {
        Log.e("info", "ip: ============" + ip);
        // A missing student or an empty uid means initData found nothing usable; finishing here
        // keeps later code from dereferencing it.
        if(student == null || TextUtils.isEmpty(student.getUid())) {
            Toast.makeText(this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            finish();
            return;
        }

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        Log.d("Ble_adds","Button: finishBtnX");
        finishBtnX = (Button) findViewById(R.id.finish_btnX);

        mParseRefractorData = new ParseRefractorData();

        MMKV mmkv = MMKV.defaultMMKV();
        // The try only guards logging the id; on an exception the method returns without building
        // either screen.
        try {
            Log.d("ERRORDEBUG", "student: " + student.getId());
            LogUtil.e(TAG, "student.getId() " + student.getId());
        }catch (Exception e)
        {
            LogUtil.e(TAG, "student.getId() === ERROR =============");
            Toast.makeText(this, "获取学生ID失败，请检查并重试。", Toast.LENGTH_SHORT).show();
            return;
        }

        // The done-flag key combines the student id, the string DateUtils.getDateStr returns for
        // now, and SelectFunActivity.CURRFUN, so there is one flag per student, day and function.
        // Only a successful submission sets it to true.
        boolean JDJEndFlags = mmkv.getBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN+"JDJ",false);
        Log.d("JDJ", "BOOL: "+JDJEndFlags);
        // Already submitted today: instead of the form, show the stored values in a dialog. One
        // button closes the screen; the other clears the flag and all eight stored values and
        // recreates the activity.
        if(JDJEndFlags)
        {

            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("" + student.getName() + "测试已结束");
            // The values come from the "studentTestStep" keys written in the upload success
            // callback, and a missing key shows as an empty string. Pupil and remark are not
            // stored under these keys and so are not shown.
            String showStrT1=String.format("结果：\n右眼 球镜：%s \n  柱镜：%s\n 轴位：%s\n 棱镜：%s\n 左眼 球镜：%s \n  柱镜：%s\n 轴位：%s\n 棱镜：%s\n",
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_BALL", ""),
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_SYL", ""),
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_AXIAL", ""),
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_PRISM", ""),

                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_BALL", ""),
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_SYL", ""),
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_AXIAL", ""),
                    mmkv.getString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_PRISM", ""));
            String showStrT3=showStrT1;
            builder.setMessage(showStrT3);
            builder.setCancelable(false);
            AlertDialog alertDialog = builder.create();
            alertDialog.setCanceledOnTouchOutside(false);
            builder.setNegativeButton("关闭", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Log.d("JDJ","ClientActivity onBackPressed SchoolName"+mmkv.getString("SCHOOL_NAME", ""));
                    finish();
                }
            });
            builder.setPositiveButton("重新测试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mmkv.remove("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN+"JDJ");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_BALL");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_SYL");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_AXIAL");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_PRISM");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_BALL");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_SYL");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_AXIAL");
                    mmkv.remove("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_PRISM");
                    // recreate rebuilds the activity, and with the flag removed the new instance
                    // takes the form branch.
                    recreate();
                }
            });
            builder.show();
        }
        else
        {

            // Form branch. The layout is set here, so every view lookup below comes after
            // setContentView. The keep-screen-on flag holds while this activity's window is shown.
            this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            SoundPlayUtils.init(this);
            setContentView(R.layout.activity_eyejdj);
            // The fields are EditTexts held in TextView-typed fields; parsed values fill them and
            // the operator can correct them before submitting.
            R_JDJ_BALL = (EditText) findViewById(R.id.right_jdj_ball);
            R_JDJ_SYL = (EditText) findViewById(R.id.right_jdj_syl);
            R_JDJ_AXIAL = (EditText) findViewById(R.id.right_jdj_axial);
            R_JDJ_PRISM = (EditText) findViewById(R.id.right_jdj_prism);

            L_JDJ_BALL = (EditText) findViewById(R.id.left_jdj_ball);
            L_JDJ_SYL = (EditText) findViewById(R.id.left_jdj_syl);
            L_JDJ_AXIAL = (EditText) findViewById(R.id.left_jdj_axial);
            L_JDJ_PRISM = (EditText) findViewById(R.id.left_jdj_prism);
            JDJ_PUPIL = (EditText) findViewById(R.id.eye_jdj_pupil);

            JDJ_REMARK = (EditText) findViewById(R.id.jdj_remark);


            // Registers this instance's listener. onDestroy unregisters it only if the static
            // remark view still belongs to this instance, so a newer instance's listener is not
            // removed.
            PorterThread.setEventListener(JDJEvent);


            mmkv.getString("SCHOOL_NAME", "");
            mmkv.getString("CLAZZ_NAME", "");

            connectionStatusTx = findViewById(R.id.client_connect_status_tx);
            schoolNameTx = findViewById(R.id.client_school_tx);
            classNameTx = findViewById(R.id.client_class_tx);
            nameTx = findViewById(R.id.client_name_tx);
            ageTx = findViewById(R.id.client_age_tx);
            codeTx = findViewById(R.id.client_code_tx);

            // Tapping the remark image starts the photo capture; the result replaces the image in
            // onActivityResult.
            jdjRemarkStick = (ImageView) findViewById(R.id.jdj_remark_stick);
            jdjRemarkStick.setOnClickListener(new View.OnClickListener() {
                public void onClick(View view) {
                    jdjTakePhoto(CAMERA_CODE_Diopter);
                }
            });

            // Created on the thread running initView. OkHttp callbacks run on a background thread,
            // so UploadRemarkPicFile posts its result here to show the toast.
            jdjImagehandler = new Handler(new Handler.Callback() {
                @Override
                public boolean handleMessage(Message msg) {
                    // Message what 1 means the picture upload succeeded. Any other value is
                    // shown as a failure.
                    if(msg.what!=1){
                        Toast.makeText(EyeJDJActivity.this, "上传失败!", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(EyeJDJActivity.this, "上传成功!", Toast.LENGTH_SHORT).show();
                    }
                    return false;
                }
            });

            // School, class and name come from the server record looked up by uid. Age and code
            // come from the locally stored student and are set right away below, before the lookup
            // returns.
            EyeCareApi.getStudentByUid(student.getUid(), new EyeApiCallBack() {
                @Override
                public void onSuccess(int statusCode, String msg, Object data) {
                    Log.d("NewAPI","getStudentByUid onSuccess ");
                    // The data is cast to Student_ItemModel; the cast depends on EyeCareApi
                    // passing that type for this call.
                    Student_ItemModel studentsient = (Student_ItemModel) data;

                    Log.d("NewAPI","StudentName: "+studentsient.getName());
                    Log.d("NewAPI","StudentSchoolName: "+studentsient.getSchoolName());
                    Log.d("NewAPI","StudentClazzName" +studentsient.getClazzName());

                    schoolNameTx.setText(studentsient.getSchoolName());
                    classNameTx.setText(studentsient.getClazzName());
                    nameTx.setText(studentsient.getName());

                }

                @Override
                public void onFailed(int statusCode, String msg, Object data) {
                    Log.d("NewAiShi","getStudentByClazzId onFailed... ");
                    if(TextUtils.isEmpty(msg)) {
                        Toast.makeText(EyeJDJActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(EyeJDJActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.d("NewAiShi","onFailed Msg "+msg);

                    }
                }
            });

            ageTx.setText(student.getAge()+"");
            codeTx.setText(student.getCode());

        }

    }

    /**
     * Returns early when the MMKV flag "WEILUN" or "SUOWEI" is true. Otherwise it checks
     * BluetoothUtils for a socket and toasts the connection state. With a socket and no
     * mConnectedThread it builds a handler whose what-1 messages carry bytes in obj and their
     * count in arg1; these are appended to the same buffers and debounced as in JDJEvent.
     */
    @Override
    protected void onResume() {
        super.onResume();

        MMKV mmkv = MMKV.defaultMMKV();
        if(mmkv.getBoolean("WEILUN",false))
        {
            Log.d("WeiLun","Is Useing WeiLun");
            return;
        }

        if(mmkv.getBoolean("SUOWEI",false))
        {
            Log.d("SUOWEI","EyeTonometerActivity onResume Is Useing SUOWEI");
            return;
        }

        if(BluetoothUtils.getBluetoothSocket() != null&&mConnectedThread == null)
        {
            Log.d("Ble_adds","已连接");
            Toast.makeText(getApplicationContext(), "已连接", Toast.LENGTH_SHORT).show();
            Handler mHandler = new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 1: {
                            byte[] buffer = (byte[]) msg.obj;
                            int bytes = msg.arg1;
                            PrintString="";
                            for(int i=0;i<bytes;i++)
                            {
                                char a=(char)buffer[i];
                                GobleStringData+=a;
                                String hex = Integer.toHexString(buffer[i] & 0xFF);
                                if(hex.length() == 1)
                                {
                                    hex = '0' + hex;
                                }
                                GobleHex+=" "+hex;
                            }
                            if (JDJParseRun != null)
                                JDJEditTexthandler.removeCallbacks(JDJParseRun);
                            JDJEditTexthandler.postDelayed(JDJParseRun, 350);
                            break;
                        }
                        default:
                            break;
                    }
                }
            };

        }
        else
        {
            Toast.makeText(getApplicationContext(), "未连接蓝牙设备", Toast.LENGTH_SHORT).show();
            Log.d("Ble_adds","未连接蓝牙设备");
        }

    }

    /**
     * Each tap restarts a 550 ms timer, so a burst of taps causes one submission: taps at 0 and
     * 300 ms give a single run at 850 ms.
     */
    public void onButtonClick(View view){
        Log.d("UPOLOAD","MxSubmit_btn.onClick : "+JDJLockUploadData);
        if(JDJUploadButtonDaley!=null)
            JDJUploadButtonhandler.removeCallbacks(JDJUploadButtonDaley);
        JDJUploadButtonhandler.postDelayed(JDJUploadButtonDaley,550);

    }

    /**
     * Reads the eight eye fields; if all are empty it toasts and releases the lock. Otherwise it
     * strips spaces from every field, including pupil and remark, and calls
     * EyeCareApi.uploadJDJRecord. The call passes the student id, the values, the tester name from
     * MMKV, a fixed model string and "0".
     */
    private Runnable JDJUploadButtonDaley = new Runnable() {
        @Override
        public void run() {
            Log.d("UPOLOAD","UploadButtonDaley.run :"+JDJLockUploadData);
            if(!JDJLockUploadData) {
                JDJLockUploadData = true;
                Log.d("UPOLOAD","UploadButtonDaley.run :"+JDJLockUploadData);
                Log.d("UPOLOAD","提交检测结果");
                String str1_R_BALL = ((TextView) findViewById(R.id.right_jdj_ball)).getText().toString();
                String str1_R_SYL = ((TextView) findViewById(R.id.right_jdj_syl)).getText().toString();
                String str1_R_AXIAL = ((TextView) findViewById(R.id.right_jdj_axial)).getText().toString();
                String str1_R_PRISM = ((TextView) findViewById(R.id.right_jdj_prism)).getText().toString();

                String str1_L_BALL = ((TextView) findViewById(R.id.left_jdj_ball)).getText().toString();
                String str1_L_SYL = ((TextView) findViewById(R.id.left_jdj_syl)).getText().toString();
                String str1_L_AXIAL = ((TextView) findViewById(R.id.left_jdj_axial)).getText().toString();
                String str1_L_PRISM = ((TextView) findViewById(R.id.left_jdj_prism)).getText().toString();

                // Pupil and remark are not part of this check, so a form with only those filled
                // counts as not done.
                if(TextUtils.isEmpty(str1_R_BALL) &&  TextUtils.isEmpty(str1_R_SYL) &&  TextUtils.isEmpty(str1_R_AXIAL) &&
                   TextUtils.isEmpty(str1_R_PRISM) &&  TextUtils.isEmpty(str1_L_BALL) &&  TextUtils.isEmpty(str1_L_SYL) &&
                   TextUtils.isEmpty(str1_L_AXIAL) &&  TextUtils.isEmpty(str1_L_PRISM))
                {
                    Toast.makeText(EyeJDJActivity.this,"测试尚未完成",Toast.LENGTH_LONG).show();
                    JDJLockUploadData = false;
                }else
                {
                    Log.d("UPOLOAD","提交检测结果2");
                    Log.d("UPOLOAD","提交检测结果3");

                    MMKV mmkv = MMKV.defaultMMKV();


                    // replaceAll takes a regex, and a single space matches each space anywhere, so
                    // " -1.25 " becomes "-1.25". These locals shadow the TextView fields of the
                    // same names inside this block.
                    String R_JDJ_BALL = ((TextView) findViewById(R.id.right_jdj_ball)).getText().toString().replaceAll(" ", "");
                    String R_JDJ_SYL = ((TextView) findViewById(R.id.right_jdj_syl)).getText().toString().replaceAll(" ", "");
                    String R_JDJ_AXIAL = ((TextView) findViewById(R.id.right_jdj_axial)).getText().toString().replaceAll(" ", "");
                    String R_JDJ_PRISM = ((TextView) findViewById(R.id.right_jdj_prism)).getText().toString().replaceAll(" ", "");

                    String L_JDJ_BALL = ((TextView) findViewById(R.id.left_jdj_ball)).getText().toString().replaceAll(" ", "");
                    String L_JDJ_SYL = ((TextView) findViewById(R.id.left_jdj_syl)).getText().toString().replaceAll(" ", "");
                    String L_JDJ_AXIAL = ((TextView) findViewById(R.id.left_jdj_axial)).getText().toString().replaceAll(" ", "");
                    String L_JDJ_PRISM = ((TextView) findViewById(R.id.left_jdj_prism)).getText().toString().replaceAll(" ", "");

                    String JDJ_PUPIL = ((TextView) findViewById(R.id.eye_jdj_pupil)).getText().toString().replaceAll(" ", "");
                    String JDJ_REMARK = ((TextView) findViewById(R.id.jdj_remark)).getText().toString().replaceAll(" ", "");

                    String tester_realName = mmkv.getString("tester_realName", "");

                    EyeCareApi.uploadJDJRecord(student.getId(), R_JDJ_BALL, R_JDJ_SYL, R_JDJ_AXIAL, R_JDJ_PRISM,
                                                                L_JDJ_BALL, L_JDJ_SYL, L_JDJ_AXIAL, L_JDJ_PRISM,JDJ_PUPIL,
                                                                JDJ_REMARK, tester_realName,"Nidek NT-510","0", new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int statusCode, String msg, Object data) {
                            Toast.makeText(getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                            MMKV mmkv = MMKV.defaultMMKV();
                            // Written only after the server accepts the record; initView reads
                            // this flag and these values on the next visit the same day. The
                            // stored values are the field texts as shown, with spaces kept.
                            mmkv.putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN+"JDJ", true);
                            Log.d("EYETEST", "BOOL: TRUE");
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_BALL", "" + ((TextView) findViewById(R.id.right_jdj_ball)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_SYL", "" + ((TextView) findViewById(R.id.right_jdj_syl)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_AXIAL", "" + ((TextView) findViewById(R.id.right_jdj_axial)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":R_JDJ_PRISM", "" + ((TextView) findViewById(R.id.right_jdj_prism)).getText().toString());

                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_BALL", "" + ((TextView) findViewById(R.id.left_jdj_ball)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_SYL", "" + ((TextView) findViewById(R.id.left_jdj_syl)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_AXIAL", "" + ((TextView) findViewById(R.id.left_jdj_axial)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId()+":step:" + DateUtils.getDateStr(new Date())+":L_JDJ_PRISM", "" + ((TextView) findViewById(R.id.left_jdj_prism)).getText().toString());

                            // The "JHospID" MMKV value is what the photo upload sends as
                            // hospitalId.
                            String realSchoolid = mmkv.getString("JHospID","");
                            String studentId = "" + student.getId();
                            String realActivityid = mmkv.getString("eyeActivityID","");

                            Log.d("Ble_adds","Student ID: "+studentId+" Hospital ID: "+realSchoolid+" Activity ID "+realActivityid);
                            try
                            {

                                // The photo is sent only if one was taken and the file is
                                // nonempty. jdjTakePhoto creates an empty file before the camera
                                // runs, so a capture that never wrote to it keeps length 0.
                                if(mJdjFile!=null)
                                {
                                    Log.d("Ble_adds","mDiopterFile != null");
                                    if(mJdjFile.length()!=0)
                                    {
                                        Log.d("Ble_adds","1 Donot Updata Files");
                                        UploadRemarkPicFile(studentId,realSchoolid,realActivityid,mJdjFile);
                                    }
                                    else
                                    {
                                        Log.d("Ble_adds","mDiopterFile 0 ID: "+mJdjFile.length());
                                    }
                                }
                                else {
                                    Log.d("Ble_adds","mDiopterFile 1 ID: "+mJdjFile.length());
                                }
                            }
                            catch (Exception e)
                            {
                                Log.d("Ble_adds","未添加图片");
                            }

                            // The photo upload is asynchronous and finish does not wait for it;
                            // its toast comes later through jdjImagehandler.
                            finish();


                        }

                        @Override
                        public void onFailed(int statusCode, String msg, Object data) {
                            Log.d("EyeDiopter", "EyeDiopter:" + msg);
                            Toast.makeText(getApplicationContext(), "记录提交失败" + msg, Toast.LENGTH_SHORT).show();
                            // Releasing the lock lets the operator retry with the form left as it
                            // was.
                            JDJLockUploadData = false;
                        }
                    });
                }

            }

        }
    };


    /**
     * onChange and onChanged satisfy the listener interfaces with empty bodies.
     */
    @Override
    public void onChange(String text) {

    }

    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

    /**
     * Only the finish_btnX id is handled, with a log line and a toast; other ids fall through.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.finish_btnX:
                Log.d("Ble_adds","Button: finish_btn");
                Toast.makeText(getApplicationContext(), "Button: finish_btn", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    
    /**
     * The static views may already point to views of a newer instance. Comparing them with this
     * instance's findViewById result means only their owner clears them and unregisters the
     * PorterThread listener.
     */
    @Override
    protected void onDestroy() {
        if (jdjRemarkStick != null && jdjRemarkStick == findViewById(R.id.jdj_remark_stick)) {
            PorterThread.setEventListener(null);
            jdjRemarkStick = null;
        }
        if (finishBtnX != null && finishBtnX == findViewById(R.id.finish_btnX)) finishBtnX = null;
        super.onDestroy();

    }

    /**
     * Handles only a successful result for CAMERA_CODE_Diopter: it decodes the captured file and
     * shows it in the remark image. A missing file is logged and ignored, and the stream is closed
     * in finally. Any other exception, including one from getCanonicalPath, is caught by the outer
     * try.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == CAMERA_CODE_Diopter && resultCode == RESULT_OK) {

            try {
                Log.d("Diopter", "Camera CAMERA_CODE " + mJdjFile.getName()+" CAMERA_FILE "+mJdjFile.length()+" PATH abs"+mJdjFile.getAbsolutePath()+" PATH Can"+mJdjFile.getCanonicalPath());
                FileInputStream mFileInputStream = null;
                try {
                    mFileInputStream = new FileInputStream(mJdjFile);
                    Bitmap diopterBMP = BitmapFactory.decodeStream(mFileInputStream);
                    jdjRemarkStick.setImageBitmap(diopterBMP);

                }catch (FileNotFoundException e1)
                {
                    e1.printStackTrace();
                }finally
                {
                    if (mFileInputStream != null) mFileInputStream.close();
                }

            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }



    /**
     * With camera permission, creates an empty JPEG file in the external cache directory, named by
     * the current time in milliseconds. It starts CameraActivity with both the URI path and
     * EXTRA_OUTPUT, so the result arrives in onActivityResult under requestCode. Without
     * permission it requests CAMERA with code 200 and starts nothing in this call.
     */
    private void jdjTakePhoto(int requestCode){
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED){
            mJdjFile = new File(getExternalCacheDir(), System.currentTimeMillis() + ".jpg");
            if(!mJdjFile.exists()){
                try {
                    mJdjFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

            // Below API 24 a file URI is passed directly. From 24 on, file URIs may not be exposed
            // to other components, so FileProvider issues a content URI; this authority must match
            // a provider declared in the manifest.
            if(Build.VERSION.SDK_INT < 24) {
                mJdjImageUri = Uri.fromFile(mJdjFile);
            } else {
                mJdjImageUri = FileProvider.getUriForFile(this, "obtatia.cn.eyetest.activity.fileprovider", mJdjFile);
            }

            Intent mIntent = new Intent(EyeJDJActivity.this, CameraActivity.class);
            // For a FileProvider URI, getPath returns the provider-mapped path rather than the
            // file system path.
            mIntent.putExtra("ImgFile", mJdjImageUri.getPath());
            mIntent.putExtra(MediaStore.EXTRA_OUTPUT, mJdjImageUri);

            startActivityForResult(mIntent, requestCode);

            Log.d("Diopter","Start Me Uri == "+mJdjImageUri);
            Log.d("Diopter","获取到的路径 == "+mJdjImageUri.getPath());

        }else {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 200);
        }
    }

    /**
     * Posts a multipart form with studentId, hospitalId, activityId and the file under "file",
     * typed application/octet-stream, to BASE_URL plus the upload path. The call is asynchronous:
     * a network failure sends what 0 to jdjImagehandler. A response sends 1 only for an HTTP
     * success that BaseApi.refused does not flag. Exceptions while building the request are only
     * logged.
     */
    private void UploadRemarkPicFile(String studentId,String schoolId,String eyeActivityID, File diopterFile) {
        try {
            // A new client is built for each upload.
            OkHttpClient client = new OkHttpClient.Builder()
                    .build();

            RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), diopterFile);

            Log.d("Diopter", "UploadDiopterPicFile Student ID: "+studentId+" Hospital ID: "+schoolId+" Activity ID "+eyeActivityID);
            RequestBody requestBody = new MultipartBody.Builder()
                    .setType(MultipartBody.FORM)
                    .addFormDataPart("studentId", studentId)
                    .addFormDataPart("hospitalId", schoolId)
                    .addFormDataPart("activityId", eyeActivityID)
                    .addFormDataPart("file", diopterFile.getName(), fileBody)
                    .build();

            String url = getAbsoluteUrl("/api/eyeVisionApi/uploadJdjPic?auth=AUTH_TOKEN_PLACEHOLDER&time=201810292220");
            Log.d("Diopter", "UploadRemarkPicFile Url : " + url);

            Request request = new Request.Builder()
                    .url("" + url)
                    .post(requestBody)
                    .build();

            client.newCall(request).enqueue(new okhttp3.Callback() {

                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Diopter", "UploadRemarkPicFile onFailure : ");
                    jdjImagehandler.obtainMessage();
                    // what 0 makes jdjImagehandler show the failure toast.
                    jdjImagehandler.sendEmptyMessage(0);
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    // string() reads and closes the body. Only a successful HTTP status whose
                    // reply the server did not refuse is reported as success.
                    String body = response.body().string();
                    Log.d("Diopter", "UploadDiopterPicFile onResponse : " + body);
                    Message msg = jdjImagehandler.obtainMessage();
                    msg.what = response.isSuccessful() && !BaseApi.refused(body) ? 1 : 0;
                    jdjImagehandler.sendMessage(msg);
                    call.cancel();
                }
            });

        } catch (Exception e) {
            Log.d("Diopter", "Exception onResponse : " + e);
        }

    }

    /**
     * Joins BaseApi.BASE_URL with a path that starts with "/".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BaseApi.BASE_URL + relativeUrl;
    }

	/**
	 * Required by EyeSocketManager.UICallback; both bodies are empty, so socket state changes
	 * leave this screen unchanged.
	 */
	@Override
    public void onConnected()    {    }
    @Override
    public void onDisconnected() {    }
}
