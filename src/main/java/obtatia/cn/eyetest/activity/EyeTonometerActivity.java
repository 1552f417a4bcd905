/*
 * Runs one eye-pressure (tonometer) test for a single student. It loads the student from MMKV, and
 * if today's result is already stored it shows that result with a choice to close or retest.
 * Otherwise it shows left and right pressure fields. Device text arrives through a listener or a
 * message handler and is appended to static buffers. A parse is debounced until 350 ms of silence,
 * then matched against known model markers and written into the fields. A submit tap is debounced
 * by 550 ms and guarded by a lock flag. A successful upload stores a date-stamped done flag plus
 * both values, then finishes, so the next visit takes the already-tested path.
 */
package obtatia.cn.eyetest.activity;

import android.bluetooth.BluetoothSocket;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.Date;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.utils.SoundPlayUtils;
import obtatia.cn.eyetest.utils.StringUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;
import obtatia.cn.eyetest.view.wheelview.widget.WheelView;

public class EyeTonometerActivity extends BaseActivity implements View.OnClickListener,  OnWheelChangedListener, EyeSocketManager.UICallback {

    /**
     * Only ever logged in initView; nothing in this class assigns it a value other than the empty
     * string.
     */
    private String ip = "";

    private TextView connectionStatusTx;
    private TextView schoolNameTx;
    private TextView classNameTx;
    private TextView nameTx;
    private TextView ageTx;
    private TextView codeTx;

    /**
     * Static so the view can be reached outside an instance; onDestroy clears it only when it
     * still refers to this instance's button.
     */
    public static Button finishBtnX;

    /**
     * Static field typed TextView but assigned the EditText views from the layout; the parse
     * runnable writes results here and the upload reads the same views back by id.
     */
    public static TextView L_PRS_AVG;
    public static TextView R_PRS_AVG;

    public String PrintString;

    /**
     * Static accumulation buffers shared by every instance of this activity: GobleHex holds a
     * space-separated hex dump, GobleStringData holds the raw text. The parse runnable consumes
     * and empties them.
     */
    private static  String GobleHex = "";
    private static  String GobleStringData = "";

    /**
     * Static parser whose L_PRS_AVG and R_PRS_AVG fields hold the last parsed results; initView
     * replaces it with a fresh instance each time the activity is set up.
     */
    private static ParseRefractorData mParseRefractorData;


    private ConnectedThread mConnectedThread;
    private  StudentModel student;

    /**
     * One handler debounces parsing of device data, the other debounces the submit button; both
     * are created in initData.
     */
    private Handler TonometerEditTexthandler;
    private Handler TonometerUploadButtonhandler ;
    /**
     * Set while an upload is being prepared or in flight so repeated taps cannot send a second
     * record; it is released on empty input or on upload failure.
     */
    private boolean TonometerLockUploadData;

    @Override
    protected void initData() {
        // initView depends on this method having set student first; when the key is empty it
        // returns with student null, and initView then closes the activity.
        TonometerLockUploadData = false;
        TonometerUploadButtonhandler = new Handler();
        TonometerEditTexthandler = new Handler();
        MMKV mmkv = MMKV.defaultMMKV();
        String key = getIntent().getStringExtra("key");
        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "key is null", Toast.LENGTH_LONG).show();
            return;
        }
        Gson gson = new Gson();
        String studentStr = mmkv.getString(key, "");
        LogUtil.e(TAG, "key = " + key);
        LogUtil.e(TAG, "studentStr = " + studentStr);

        // An empty or missing stored string leaves student null instead of passing "" to Gson.
        if (StringUtils.isNotEmpty(studentStr)){
            student = gson.fromJson(studentStr, StudentModel.class);
        }
    }





    @Override
    protected void initView() {

        Log.e("info", "ip: ============" + ip);

        // Stops before any layout work when the record is missing or has no uid, since the server
        // lookup below is keyed by uid.
        if (student == null || TextUtils.isEmpty(student.getUid())) {
            Toast.makeText(this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        Log.d("Ble_adds", "Button: finishBtnX");
        finishBtnX = (Button) findViewById(R.id.finish_btnX);

        mParseRefractorData = new ParseRefractorData();


        MMKV mmkv = MMKV.defaultMMKV();

        // Any exception while reading the id shows a toast and returns before setContentView, so
        // the test screen is never shown.
        try {
            Log.d("ERRORDEBUG", "student: " + student.getId());
            LogUtil.e(TAG, "student.getId() " + student.getId());
        }catch (Exception e)
        {
            LogUtil.e(TAG, "student.getId() === ERROR =============" );
            Toast.makeText(this,"获取学生ID失败，请检查并重试。",Toast.LENGTH_SHORT).show();
            return;
        }
        //读取测试状态
        boolean Is_TONOMETOR_Test  = mmkv.getBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN +"TONOMETOR", false);
        Log.d("TONOMETOR","BOOL: "+Is_TONOMETOR_Test);
        // 今天已测过眼压时，显示结果并允许重新测试
        if(Is_TONOMETOR_Test)
        {


            AlertDialog.Builder StudentInfo_dialog = new AlertDialog.Builder(this);
            StudentInfo_dialog.setTitle(student.getName()+"测试已结束");
            // Result values use a separate "studentTestStep:<id>:step:<date>:" prefix that ends
            // with R_ or L_EYEPRESSURE_AVG; the upload success callback writes these same keys.
            String R_EYEPRESSURE_AVG =  mmkv.getString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date())+":R_EYEPRESSURE_AVG","");
            String L_EYEPRESSURE_AVG =  mmkv.getString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date())+":L_EYEPRESSURE_AVG","");

            // A missing value reads as an empty string, so the dialog still opens and shows a
            // blank where that eye's value would be.
            String smsg = String.format("结果：\n右眼眼压：%s \n左眼眼压：%s\n",R_EYEPRESSURE_AVG,L_EYEPRESSURE_AVG);

            StudentInfo_dialog.setMessage(smsg);
            StudentInfo_dialog.setCancelable(false);
            AlertDialog dialog = StudentInfo_dialog.create();
            dialog.setCanceledOnTouchOutside(false);

            StudentInfo_dialog.setNegativeButton("关闭", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    Log.d("TONOMETOR","ClientActivity onBackPressed SchoolName"+ MMKV.defaultMMKV().getString("SCHOOL_NAME",""));
                    finish();
                }
            });
            StudentInfo_dialog.setPositiveButton("重新测试", new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    // Retesting deletes the done flag and both stored values and then recreates
                    // the activity; initView then reads the flag as false and shows the entry
                    // form.
                    mmkv.remove("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TONOMETOR");
                    mmkv.remove("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date())+":R_EYEPRESSURE_AVG");
                    mmkv.remove("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date())+":L_EYEPRESSURE_AVG");
                    recreate();
                }
            });
            StudentInfo_dialog.show();
            return;
        }

        // Keeps the display awake while the operator waits for the device to send a reading.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        SoundPlayUtils.init(this);
        setContentView(R.layout.activity_eyetonometer);
        L_PRS_AVG = (EditText) findViewById(R.id.left_eye_presure);
        R_PRS_AVG = (EditText) findViewById(R.id.right_eye_presure);

        // The registration is process-wide; onDestroy unregisters it, but only if this instance's
        // views are still the static ones.
        PorterThread.setEventListener(TonometorEvent);

        mmkv.getString("SCHOOL_NAME","");
        mmkv.getString("CLAZZ_NAME","");

        connectionStatusTx = (TextView) findViewById(R.id.client_connect_status_tx);
        schoolNameTx = (TextView) findViewById(R.id.client_school_tx);
        classNameTx = (TextView) findViewById(R.id.client_class_tx);
        nameTx = (TextView) findViewById(R.id.client_name_tx);
        ageTx = (TextView) findViewById(R.id.client_age_tx);
        codeTx = (TextView) findViewById(R.id.client_code_tx);

        // The server lookup is asynchronous, so the school, class and name fields stay empty until
        // onSuccess runs. On failure the server message is shown, or a fixed prompt when that
        // message is empty.
        EyeCareApi.getStudentByUid(student.getUid() , new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                Log.d("NewAPI","getStudentByUid onSuccess ");
                Student_ItemModel studentModel = (Student_ItemModel) data;
                Log.d("NewAPI","StudentName: "+studentModel.getName());
                Log.d("NewAPI","StudentSchoolName: "+studentModel.getSchoolName());
                Log.d("NewAPI","StudentClazzName"+studentModel.getClazzName());
                schoolNameTx.setText(studentModel.getSchoolName());
                classNameTx.setText(studentModel.getClazzName());
                nameTx.setText(studentModel.getName());
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                Log.d("NewAiShi","getStudentByClazzId onFailed... ");
                if(TextUtils.isEmpty(msg)) {
                    Toast.makeText(EyeTonometerActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                }
                else
                {
                    Toast.makeText(EyeTonometerActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("NewAiShi","onFailed Msg " + msg);
                }
            }
        });

        // Age and code come from the locally stored record rather than the server reply.
        ageTx.setText(student.getAge() + "");
        codeTx.setText(student.getCode());

        L_PRS_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Spaces are removed before parsing. Accepted values satisfy 0 <= v < 60, so
                // "59.9" passes and "60" or "-1" opens the dialog. The check also runs when the
                // parse runnable fills the field.
                double version = ObjectUtils.getDoubleValue(((TextView) findViewById(R.id.left_eye_presure)).getText().toString().replaceAll(" ", ""));
                Log.d("DIOPTER"," afterTextChanged " +version );
                if (version < 0 || version >= 60) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(EyeTonometerActivity.this);
                    mBuilder.setMessage("输入数据超出范围，请重新输入" );
                    mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((EditText)findViewById(R.id.left_eye_presure)).setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            ((TextView)findViewById(R.id.left_eye_presure)).clearFocus();
                        }
                    });
                    mBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    mBuilder.setCancelable(false);
                    AlertDialog mAlertDialog = mBuilder.create();
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    mAlertDialog.show();
                }
            }
        });

        R_PRS_AVG.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same range rule and reset behaviour as the left-eye watcher, applied to the
                // right-eye field.
                double version = ObjectUtils.getDoubleValue(((TextView) findViewById(R.id.right_eye_presure)).getText().toString().replaceAll(" ", ""));
                Log.d("DIOPTER"," afterTextChanged " +version );
                if (version < 0 || version >= 60) {
                    AlertDialog.Builder mBuilder = new AlertDialog.Builder(EyeTonometerActivity.this);
                    mBuilder.setMessage("输入数据超出范围，请重新输入" );
                    mBuilder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            ((EditText)findViewById(R.id.right_eye_presure)).setText("");
                            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
                            ((TextView)findViewById(R.id.right_eye_presure)).clearFocus();
                        }
                    });
                    mBuilder.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
                    mBuilder.setCancelable(false);
                    AlertDialog mAlertDialog = mBuilder.create();
                    mAlertDialog.setCanceledOnTouchOutside(false);
                    mAlertDialog.show();
                }
            }
        });
    }

    /**
     * Shows the buffered text as hex bytes so an unrecognised or failed message can be inspected
     * on screen. An empty input produces an empty message.
     */
    protected  void AnalysisDataErrShowDialog(String StringData)
    {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        String HEXString  ="";
        if (StringData.length() >= 1)
        {
            char[] chars = StringData.toCharArray();
            for (int j =0; j <chars.length; j++) {
                // Only the low 8 bits of each UTF-16 char are kept. For example 'A' (0x41) gives
                // "41" and a carriage return (0x0D) gives "d", which is padded to "0d"; each byte
                // is prefixed with a space.
                String sd = Integer.toHexString(chars[j] & 0xFF);
                if (sd.length() == 1)
                    sd = "0" + sd;
                HEXString = HEXString +" " +sd;
            }
        }
        builder.setTitle("数据解析失败:");
        builder.setMessage("" + HEXString);
        builder.setPositiveButton(" 关闭 ", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {

            }
        });
        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

            }
        });
        // Not cancelable and not closed by an outside touch, so the operator must press the close
        // button.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }


    /**
     * These socket-manager callbacks do nothing in this class.
     */
    @Override
    public void onConnected() {
    }

    @Override
    public void onDisconnected() {
    }

    @Override
    public void onChange(String data) {
    }

    @Override
    public void onClick(View v) {

        // The only id handled here is finish_btnX, and it produces a toast and nothing else.
        if(v.getId() == R.id.finish_btnX)
        {
            Log.d("Ble_adds", "Button: finish_btn");
            Toast.makeText(getApplicationContext(), "Button: finish_btn",Toast.LENGTH_SHORT).show();


        }




    }


    @Override
    protected void onDestroy() {
        // Cancels any pending parse so it cannot write into views after destruction.
        if (TonometerEditTexthandler != null) TonometerEditTexthandler.removeCallbacks(TonometerParseRun);
        // The static fields are cleared only when they still point at this instance's views. A
        // newer instance that has already replaced them keeps its listener and views.
        if (L_PRS_AVG != null && L_PRS_AVG == findViewById(R.id.left_eye_presure)) {
            PorterThread.setEventListener(null);
            L_PRS_AVG = null;
            R_PRS_AVG = null;
        }
        if (finishBtnX != null && finishBtnX == findViewById(R.id.finish_btnX)) finishBtnX = null;
        super.onDestroy();
    }

    /**
     * Used by the debug path in the parse runnable to show the raw buffered text.
     */
    public void ShowMessageT(String Msg) {
        Toast.makeText(this,"Data:"+Msg,Toast.LENGTH_LONG).show();
    }
    private BluetoothEvent TonometorEvent = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String Data) {
            Log.d("TONOMETOR"," " +Data );
            // getBytes uses the platform default charset, so a non-ASCII character can add several
            // hex entries to GobleHex while adding one char to the text buffer.
            byte[] DtaaBytes = Data.getBytes();
            // The text is buffered as received, and the loop adds the hex of every encoded byte.
            int ByteLen = DtaaBytes.length;
            // PrintString is reset here but not filled anywhere in this class.
            PrintString = "";
            GobleStringData = GobleStringData + Data;
            for (int i = 0; i < ByteLen; i++) {
                String sd = Integer.toHexString(DtaaBytes[i] & 0xFF);
                if (sd.length() == 1)
                    sd = "0" + sd;
                GobleHex = GobleHex + " " + sd;
            }

            // 数据分批到达，等待 350ms 无新数据后再解析
            if(TonometerParseRun != null)TonometerEditTexthandler.removeCallbacks( TonometerParseRun );
            TonometerEditTexthandler.postDelayed( TonometerParseRun, 350 );
        }
    };

    private Runnable TonometerParseRun = new Runnable() {
        @Override
        public void run() {
            // When the stored DEBUG_STR value is 1 and hex was collected, the raw text is shown in
            // a toast. In every branch GobleHex ends up empty, so the next message starts a fresh
            // hex dump.
            int M_DEBUG_MODEL = MMKV.defaultMMKV().getInt("DEBUG_STR",-1);
            Log.d("TONOMETOR","mDEBUGModel: "+M_DEBUG_MODEL);
            if (M_DEBUG_MODEL == 1) {
                Log.d("TONOMETOR","mDEBUGModeling: "+TextUtils.isEmpty(GobleHex));
                if (TextUtils.isEmpty(GobleHex) == false) {

                    ShowMessageT(GobleStringData);
                    GobleHex = "";

                    GobleHex = "";
                }
                else {
                    Log.d("WeiLun", "GobleHex isEmpty");
                }
            }
            else
            {
                GobleHex = "";
            }

            // The three model checks below are independent tries rather than else-if branches, so
            // text containing several markers is parsed by each matching parser in turn. Text
            // matching none of them is silently discarded.
            if (TextUtils.isEmpty(GobleStringData) == false) {
                Log.d("TONOMETOR", "STRING: " + GobleStringData);
                MMKV.defaultMMKV();
                MMKV.defaultMMKV().getInt("RefractorModel",-1);
                try {
                    // A false return from a parser means the text was not understood and leads to
                    // the hex dump dialog; a true return copies both eye values into the entry
                    // fields.
                    if(GobleStringData.indexOf("NIDEK/NT-510") >= 0) {
                        Log.d("TONOMETOR", "MODEL:NT-510");
                        if (mParseRefractorData.Parse_NT_510_Data(GobleStringData)) {
                            Log.d("TONOMETOR", "L_PRS_AVG:" + mParseRefractorData.L_PRS_AVG + " R_PRS_AVG:" + mParseRefractorData.R_PRS_AVG);

                            L_PRS_AVG.setText(mParseRefractorData.L_PRS_AVG);
                            R_PRS_AVG.setText(mParseRefractorData.R_PRS_AVG);
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("REFRACTOR","ParseData Error");
                    // Each model branch shows the error dialog on an exception.
                    AnalysisDataErrShowDialog(GobleStringData);
                }

                try {
                    if(GobleStringData.indexOf("CT-800") >= 0) {
                        Log.d("TONOMETOR", "MODEL:CT-800");
                        if (mParseRefractorData.Parse_CT_800_Data(GobleStringData)) {
                            Log.d("TONOMETOR", "L_PRS_AVG:" + mParseRefractorData.L_PRS_AVG + " R_PRS_AVG:" + mParseRefractorData.R_PRS_AVG);

                            L_PRS_AVG.setText(mParseRefractorData.L_PRS_AVG);
                            R_PRS_AVG.setText(mParseRefractorData.R_PRS_AVG);
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("REFRACTOR","ParseData Error");
                    AnalysisDataErrShowDialog(GobleStringData);
                }
                try {
                    // The trailing space keeps this from matching "CT-800" text, where "CT-80" is
                    // followed by "0" rather than a space.
                    if(GobleStringData.indexOf("CT-80 ") >= 0) {
                        Log.d("TONOMETOR", "MODEL:CT-80");
                        if (mParseRefractorData.Parse_CT_80_Data(GobleStringData)) {
                            Log.d("TONOMETOR", "L_PRS_AVG:" + mParseRefractorData.L_PRS_AVG + " R_PRS_AVG:" + mParseRefractorData.R_PRS_AVG);

                            L_PRS_AVG.setText(mParseRefractorData.L_PRS_AVG);
                            R_PRS_AVG.setText(mParseRefractorData.R_PRS_AVG);
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    }
                }
                catch (Exception e)
                {
                    Log.e("REFRACTOR","ParseData Error");
                    AnalysisDataErrShowDialog(GobleStringData);
                }
                // The text buffer is emptied after any parse attempt, so later data is never
                // merged with a message already handled.
                GobleStringData = "";
            }
        }
    };



    @Override
    protected void onResume() {
        super.onResume();
        MMKV mmkv1 = MMKV.defaultMMKV();
        // When either the WEILUN or the SUOWEI flag is stored as true, the Bluetooth socket check
        // is skipped entirely.
        if(mmkv1.getBoolean("WEILUN",false) == true)
        {
            Log.d("WeiLun","Is Useing WeiLun");
            return;
        }
        if(mmkv1.getBoolean("SUOWEI",false) == true)
        {
            Log.d("SUOWEI", "EyeTonometerActivity onResume Is Useing SUOWEI");
            return;
        }
        // Without a socket only a "not connected" toast appears. With one, the handler below is
        // built only while mConnectedThread is null.
        BluetoothSocket mBSocket = BluetoothUtils.getBluetoothSocket();
        if(mBSocket != null)
        {
            if(mConnectedThread == null)

            {
                Log.d("Ble_adds","已连接");
                Toast.makeText(getApplicationContext(),"已连接",Toast.LENGTH_SHORT).show();
                // Expects what == 1, with obj as a byte array and arg1 as the count of valid
                // bytes; other message codes are ignored.
                Handler mGlobalBluetoothEventHandler = new Handler() {
                    public void handleMessage(Message msg) {
                        super.handleMessage(msg);
                        byte[] readBuf = null;
                        switch (msg.what) {
                            case 1:
                                readBuf = (byte[]) msg.obj;
                                int strlen = msg.arg1;
                                PrintString = "";
                                for (int i = 0; i < strlen; i++) {
                                    // Each byte becomes one char by a direct cast rather than a
                                    // charset decode, then it is appended to the shared text
                                    // buffer and to the hex dump.
                                    char ch = (char) readBuf[i];
                                    GobleStringData = GobleStringData + ch;
                                    String sd = Integer.toHexString(readBuf[i] & 0xFF);
                                    if (sd.length() == 1)
                                        sd = "0" + sd;
                                    GobleHex = GobleHex + " " + sd;

                                }

                                // Uses the same 350 ms debounce as the listener path, so both
                                // input routes feed one pending parse.
                                if(TonometerParseRun != null)TonometerEditTexthandler.removeCallbacks( TonometerParseRun );
                                TonometerEditTexthandler.postDelayed( TonometerParseRun, 350 );
                                break;
                        }
                    }
                };



            }
        }
        else
        {
            Toast.makeText(getApplicationContext(),"未连接蓝牙设备",Toast.LENGTH_SHORT).show();
            Log.d("Ble_adds","未连接蓝牙设备");
        }

    }

    /**
     * Taps within 550 ms of each other collapse into a single run of the upload runnable.
     */
    public void onButtonClick(View v)
    {
        Log.d("UPOLOAD","MxSubmit_btn.onClick : " + TonometerLockUploadData);

        if(TonometerUploadButtonDaley != null)TonometerUploadButtonhandler.removeCallbacks( TonometerUploadButtonDaley );
        TonometerUploadButtonhandler.postDelayed( TonometerUploadButtonDaley, 550 );
    }

    private Runnable TonometerUploadButtonDaley = new Runnable() {
        @Override
        public void run() {
            Log.d("UPOLOAD","UploadButtonDaley.run :" + TonometerLockUploadData);
            // The lock is taken before the field checks, so a second run started while the request
            // is in flight does nothing.
            if(TonometerLockUploadData == false)
            {
                TonometerLockUploadData = true;
                Log.d("UPOLOAD","UploadButtonDaley.run :" + TonometerLockUploadData);
                Log.d("UPOLOAD","提交检测结果");

                // The upload is refused only when both fields are empty; the lock is released so
                // the operator can try again.
                if ( TextUtils.isEmpty(((TextView) findViewById(R.id.right_eye_presure)).getText().toString())
                        && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_presure)).getText().toString()) ) {
                    Toast.makeText(EyeTonometerActivity.this, "测试尚未完成", Toast.LENGTH_LONG).show();
                    TonometerLockUploadData = false;
                    return;

                }

                Log.d("UPOLOAD","提交检测结果2");

                Log.d("UPOLOAD","提交检测结果3");
                MMKV mmkv = MMKV.defaultMMKV();

                // At least one field is filled at this point, and an empty eye is sent as an empty
                // string.
                if(!TextUtils.isEmpty(((TextView) findViewById(R.id.right_eye_presure)).getText().toString())
                        || !TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_presure)).getText().toString()))
                {
                    String R_ESS = ((TextView) findViewById(R.id.right_eye_presure)).getText().toString().replaceAll(" ", "");
                    String L_ESS = ((TextView) findViewById(R.id.left_eye_presure)).getText().toString().replaceAll(" ", "");
                    String EyeOP_tester =  mmkv.getString("tester_realName","");



                    // The device label and the final "0" argument are fixed strings here,
                    // whichever model marker the parsed text matched.
                    EyeCareApi.uploadTonometerRecord(student.getId(), R_ESS,L_ESS,EyeOP_tester,"Nidek NT-510","0", new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object data) {
                            Toast.makeText(getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                            MMKV mmkv = MMKV.defaultMMKV();
                            // These writes use the same keys that initView reads, so reopening
                            // this student today shows the finished dialog. The values are read
                            // from the fields at callback time, not at submit time.
                            mmkv.putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN +"TONOMETOR", true);
                            Log.d("EYETEST","BOOL: TRUE");
                            mmkv.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date())+":R_EYEPRESSURE_AVG",""+((TextView) findViewById(R.id.right_eye_presure)).getText().toString());
                            mmkv.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date())+":L_EYEPRESSURE_AVG",""+((TextView) findViewById(R.id.left_eye_presure)).getText().toString());
                            // The lock is left set on success because the activity is finishing.
                            finish();

                        }

                        @Override
                        public void onFailed(int code, String msg, Object data) {

                            Log.d("EyeDiopter","EyeDiopter:" + msg);
                            Toast.makeText(getApplicationContext(), "记录提交失败" + msg, Toast.LENGTH_SHORT).show();

                            // Releasing the lock only on failure lets the operator resubmit after
                            // an error.
                            TonometerLockUploadData = false;

                        }
                    });
                }
            }
        }
    };


    /**
     * Wheel changes are ignored in this class.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {

    }

}
