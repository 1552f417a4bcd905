package obtatia.cn.eyetest.activity;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Timer;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.MeiWoApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.print.PrintHelper;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.inputmethod.InputMethodManager;
import obtatia.cn.eyetest.R;
import android.widget.Toast;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import android.view.LayoutInflater;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import java.util.Date;
import java.util.Vector;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.view.CustomRadioGroup;
import obtatia.cn.eyetest.view.SubmitDialog;
import android.app.Dialog;
import obtatia.cn.eyetest.pojo.VisionResult;
import android.content.SharedPreferences;
import android.net.http.SslError;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.HttpAuthHandler;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import com.google.gson.Gson;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.SoundPlayUtils;
import obtatia.cn.eyetest.utils.StringUtils;
import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import java.io.IOException;
import obtatia.cn.eyetest.camera.CameraActivity;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.regex.Pattern;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import obtatia.cn.eyetest.api.BaseApi;
import android.graphics.Color;
import android.graphics.Typeface;
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import java.util.TimerTask;
import obtatia.cn.eyetest.view.wheelview.widget.WheelView;
import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/*
 * Diopter screen: its fields and the handlers that push refractor and
 * patient-query results into the diopter views.
 */
public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    /**
     * Parser state for both frame formats. Being static, it outlives any single instance of this
     * screen.
     */
    public static DiopterCounter myData = new DiopterCounter();
    /**
     * This is an optional picture. It is uploaded only after a successful first submit, and only
     * when the file is non-empty.
     */
    private File mDiopterFile;
    private Uri mDiopterImageUri;
    private static final int CAMERA_CODE_Diopter = 20640;
    private TextView connectionStatusTx;

    public static LinearLayout LeftThirdLay, RightThirdLay;

    // 取得介面物件
    /**
     * The KRT fields are written only by the model 13, model 27 and model 0 branches. Every other
     * branch leaves whatever they showed before.
     */
    public static EditText KRT_A1L_Text, KRT_A2L_Text, KRT_A1R_Text, KRT_A2R_Text, KRT_D1L_Text, KRT_D2L_Text, KRT_D1R_Text, KRT_D2R_Text;
    /**
     * Static view references. All of them must be bound to the current layout before ParseRun
     * runs, because every parse branch calls setText on them without a null check. The "_1" to
     * "_3" fields hold single readings and the "_AVG" fields hold averages.
     */
    public static TextView R_SPH_1, R_SPH_2, R_SPH_3;
    public static TextView R_SYL_1, R_SYL_2, R_SYL_3;
    public static TextView R_AXIS_1, R_AXIS_2, R_AXIS_3;
    /**
     * Static, so every instance of this activity writes to the same view references.
     */
    public static EditText R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG;
    public static TextView R_S_E_AVG;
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
    /**
     * Shared by both eyes; every completed L: or R: line also sets it to "0".
     */
    public static EditText PD;

    /**
     * These two views are written only by the model 28 branch.
     */
    public static TextView RigthEyeValue;
    public static TextView LeftEyeValue;
    public static Button finishBtnX, getResultBtnX;
    public static ImageView mDiopterStick;
    public static LinearLayout WeiQinLayoutL, WeiQinLayoutR;
    /**
     * The only message code the receive handler acts on. Messages with any other code are ignored.
     */
    public static final int MSG_RECV = 1;

    private TextView codeTx, nameTx, schoolNameTx, ageTx, classNameTx, ed_leftNakedeyeVision, ed_rightNakedeyeVision, ed_glassesType;
    /**
     * This must be set before upload. It supplies the id, name and code used for printing,
     * uploading and the stored keys.
     */
    private StudentModel student;
    /**
     * This is sent with every upload. It becomes 1 once a first upload has failed.
     */
    private int DioptersubmitType;
    private Handler DiopterUploadButtonhandler, DiopterImagehandler, EditTexthandler;
    private ConnectedThread SendBtThread, mConnectedThread;
    /**
     * This is a re-entry guard for the upload Runnable. It is set on entry and cleared when the
     * "test not complete" check fails, when the confirmation dialog is closed, and after the
     * direct path's failure dialog is shown. While it is true, a second run does nothing.
     */
    private boolean DiopterLockUploadData;
    /**
     * This is sent with every upload and persisted as 0 after a successful first upload.
     */
    private int DiopterCheckType;
    //接收过来的数据
    /**
     * An empty value means nothing is pending. ParseRun clears it at the end of every run that
     * finds it non-empty, so each message is parsed at most once.
     */
    /**
     * Every received chunk is appended here. Because it is static, it outlives this activity and
     * is shared by all instances. The failure toasts show its whole content.
     */
    private static String GobleStringData = "";
    /**
     * This is shown only when DEBUG_STR is 1, and every run clears it whether or not it was shown.
     */
    private static String GobleHex = "";
    private TCPServerSocket TCPServerSocketConnection;
    private Handler BLE_SW800Recv_handler;
    /**
     * This must be initialised before the Runnable runs whenever PRINT_STR is above 0.
     */
    private PrintHelper ClientPrintHelper;
    private TcpServerConnection tcpServerConnection;
    /**
     * Static, so every instance of the screen shares one parser object. ParseRun writes its result
     * fields and reads them back in the same run, so it must be assigned before the runnable
     * executes.
     */
    /**
     * It is static, so it is shared across instances of this activity.
     */
    public static ParseRefractorData mParseRefractorData;

    private String Patient_ID = "";
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * activity. The polling runnable runs on that thread.
     */
    private Handler MeiWoQueryHandler = new Handler();
    /**
     * The vision strings default to "" so the printed receipt gets empty text instead of null when
     * they are not set.
     */
    private String rightNakedeyeVision = "", rightGlassesVision = "", leftNakedeyeVision = "", leftGlassesVision = "";


    private String ip = "";
    public Timer WL_timer;

    public WebView superWebView;

    public String BeforTime_ID = "2021063X";

    /**
     * This flips to true once the page source has been requested and is never reset in this class.
     */
    //** 根据配置的时间来刷新页面
    public boolean StartPage = false;
    public static final String Str_L_S_E_AVG = "L_SE_AVG";
    public static final String Str_R_S_E_AVG = "R_SE_AVG";
    public static final String Str_L_SPH_AVG = "L_SPH_AVG";
    public static final String Str_L_SYL_AVG = "L_SYL_AVG";
    public static final String Str_L_AXIS_AVG = "L_AXIS_AVG";
    public static final String Str_PD = "PD";
    public static final String Str_R_SPH_AVG = "R_SPH_AVG";
    public static final String Str_R_SYL_AVG = "R_SYL_AVG";
    public static final String Str_R_AXIS_AVG = "R_AXIS_AVG";
    public static final String Str_R_SPH_1 = "R_SPH_1";
    public static final String Str_R_SPH_2 = "R_SPH_2";
    public static final String Str_R_SPH_3 = "R_SPH_3";
    public static final String Str_L_SPH_1 = "L_SPH_1";
    public static final String Str_L_SPH_2 = "L_SPH_2";
    public static final String Str_L_SPH_3 = "L_SPH_3";
    public static final String Str_R_SYL_1 = "R_SYL_1";
    public static final String Str_R_SYL_2 = "R_SYL_2";
    public static final String Str_R_SYL_3 = "R_SYL_3";
    public static final String Str_L_SYL_1 = "L_SYL_1";
    public static final String Str_L_SYL_2 = "L_SYL_2";
    public static final String Str_L_SYL_3 = "L_SYL_3";
    public static final String Str_R_AXIS_1 = "R_AXIS_1";
    public static final String Str_R_AXIS_2 = "R_AXIS_2";
    public static final String Str_R_AXIS_3 = "R_AXIS_3";
    public static final String Str_L_AXIS_1 = "L_AXIS_1";
    public static final String Str_L_AXIS_2 = "L_AXIS_2";
    public static final String Str_L_AXIS_3 = "L_SYL_3";
    /// printf String
    /**
     * Hex dump of the last completed L:/R: line, kept after that line's buffer is cleared.
     */
    public String PrintString;

    // Receives raw refractor data and shows the parsed averages.
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The raw refractor text arrives in the message bundle under the key "msg". An empty
            // or missing value skips all parsing and leaves the views as they were.
            if (msg.what == MSG_RECV) {

                // Debug mode is the MMKV int "DEBUG_STR" equal to 1. In that mode the stored hex
                // text is shown before the new data is handled, so it reflects the previous
                // capture.
                int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
                Log.d("Halden", "mDEBUGModel: " + mDEBUGModel);
                if (mDEBUGModel == 1) {
                    Log.d("Halden", "mDEBUGModeling: " +
                            TextUtils.isEmpty(GobleHex));
                    if (!TextUtils.isEmpty(GobleHex)) {
                        ShowMessageT(GobleHex);
                    } else {
                        Log.d("Halden", "GobleHex isEmpty");
                    }
                };


                GobleStringData = msg.getData().getString("msg");

                if (!TextUtils.isEmpty(GobleStringData)) {
                    Log.d("HEX", "STRING: " + GobleStringData);

                    // The averages are cleared before parsing, so any field the parser does not
                    // set shows empty instead of the previous patient's reading.
                    mParseRefractorData.R_SPH_AVG = "";
                    mParseRefractorData.R_SYL_AVG = "";
                    mParseRefractorData.R_AXIS_AVG = "";
                    mParseRefractorData.R_S_E_AVG = "";
                    mParseRefractorData.L_SPH_AVG = "";
                    mParseRefractorData.L_SYL_AVG = "";
                    mParseRefractorData.L_AXIS_AVG = "";
                    mParseRefractorData.L_S_E_AVG = "";
                    mParseRefractorData.PD = "";

                    // Data is parsed and shown only when the MMKV flag "HALDEN" is true. Otherwise
                    // it is kept in GobleStringData and nothing on screen changes.
                    if (MMKV.defaultMMKV().getBoolean("HALDEN", false)) {
                        Log.d("Halden", "Is Halden Start Server...");

                        // A false return leaves the views untouched and shows the raw text in the
                        // error dialog.
                        if (mParseRefractorData.Parse_WelchVS100_Data(
                                GobleStringData)) {
                            Log.d("Halden", "R_S:" + mParseRefractorData.R_SPH_AVG
                                    + " R_C:" + mParseRefractorData.R_SYL_AVG
                                    + " R_A:" + mParseRefractorData.R_AXIS_AVG
                                    + " R_S.E.:" + mParseRefractorData.R_S_E_AVG
                                    + " L_S:" + mParseRefractorData.L_SPH_AVG
                                    + " L_C:" + mParseRefractorData.L_SYL_AVG
                                    + " L_A:" + mParseRefractorData.L_AXIS_AVG
                                    + " L_S.E.:" + mParseRefractorData.L_S_E_AVG
                                    + " PD:" + mParseRefractorData.PD
                            );

                            // The device gives only averages, so the three per-reading slots for
                            // each eye are blanked to keep them from mixing with the new averages.
                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");
                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);
                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");
                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);
                            PD.setText(mParseRefractorData.PD);
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    }


                }
            }
        }
    };


    // Polls the patient's measurement every 2 seconds until it reports success.
    private Runnable MeiWoQueryRunnable = new Runnable() {
        @Override
        public void run() {
            Log.d("TAG", " MeiWoQueryRunnable。。。 ");
            Log.d("TAG", "getPatients patient ID : " + Patient_ID);
            // String concatenation turns a null id into the text "null" instead of throwing.
            MeiWoApi.getPatients("" + Patient_ID, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    Log.d("TAG", "getPatients: " + data);

                    // The success payload must be a JSONObject. Only JSONException is caught
                    // below.
                    JSONObject jobj = (JSONObject) data;
                    Log.d("TAG", "getPatients: " + jobj);

                    try {
                        JSONObject obj = jobj.getJSONObject("obj");
                        Log.d("TAG", "getPatients obj : " + obj);

                        JSONArray patient = obj.getJSONArray("patients");
                        Log.d("TAG", "getPatients patient : " + patient);

                        // Only the first patient in the array is read. An empty array throws
                        // JSONException, which is logged, and polling goes on.
                        JSONObject firstPatient = patient.getJSONObject(0);
                        String patient_status = firstPatient.getString("tested");
                        Log.d("TAG", "patient_status : " + patient_status);
                        // This is a substring test, so any "tested" value that contains "success"
                        // counts as finished.
                        if(patient_status.indexOf("success") != -1) {
                            JSONObject reportOD = firstPatient.getJSONObject("reportOD");
                            // MSPHERE fills the SPH average view, while SPHERE further down fills
                            // the S.E. view. Keep this key-to-view mapping when changing fields.
                            String rMSPHERE = reportOD.getString("MSPHERE");
                            double r_MSPHERE = ObjectUtils.getDoubleValue(rMSPHERE);
                            // Sphere and cylinder pass through TransferData with a 0.25 step
                            // before display. Axis values are shown exactly as the server sends
                            // them.
                            String R_MSPHERE = TransferData(r_MSPHERE,0.25);
                            String rCYLINDER = reportOD.getString("CYLINDER");
                            double r_CYLINDER = ObjectUtils.getDoubleValue(rCYLINDER);
                            String R_CYLINDER = TransferData(r_CYLINDER,0.25);
                            String rAXIS = reportOD.getString("AXIS");
                            String rSPHERE = reportOD.getString("SPHERE");
                            double r_SPHERE = ObjectUtils.getDoubleValue(rSPHERE);
                            String R_SPHERE = TransferData(r_SPHERE,0.25);

                            JSONObject reportOS = firstPatient.getJSONObject("reportOS");
                            String lMSPHERE = reportOS.getString("MSPHERE");
                            double l_MSPHERE = ObjectUtils.getDoubleValue(lMSPHERE);
                            String L_MSPHERE = TransferData(l_MSPHERE,0.25);
                            String lCYLINDER = reportOS.getString("CYLINDER");
                            double l_CYLINDER = ObjectUtils.getDoubleValue(lCYLINDER);
                            String L_CYLINDER = TransferData(l_CYLINDER,0.25);
                            String lAXIS = reportOS.getString("AXIS");
                            String lSPHERE = reportOS.getString("SPHERE");
                            double l_SPHERE = ObjectUtils.getDoubleValue(lSPHERE);
                            String L_SPHERE = TransferData(l_SPHERE,0.25);

                            JSONObject reportBino = firstPatient.getJSONObject("reportBino");
                            double pupillaryDistance = ObjectUtils.getDoubleValue(reportBino.getString("PUPIL_DISTANCE"));
                            // The server value is scaled down by 100 before display. For example,
                            // "6200" becomes 62.0, and string concatenation then shows "62.0".
                            pupillaryDistance =  pupillaryDistance / 100.0;
                            String PUPIL_DISTANCE = "" + pupillaryDistance;

                            Log.d("TAG", "R_S:" + R_MSPHERE
                                    + " R_C:" + R_CYLINDER
                                    + " R_A:" + rAXIS
                                    + " R_S.E.:" + R_SPHERE
                                    + "\n L_S:" + L_MSPHERE
                                    + " L_C:" + L_CYLINDER
                                    + " L_A:" + lAXIS
                                    + " L_S.E.:" + L_SPHERE
                                    + "\n PD:" + PUPIL_DISTANCE
                            );

                            // These slots are blanked for the same reason as in the device
                            // handler: the report carries only one value per measure.
                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");
                            R_SPH_AVG.setText(R_MSPHERE);
                            R_SYL_AVG.setText(R_CYLINDER);
                            R_AXIS_AVG.setText(rAXIS);
                            R_S_E_AVG.setText(R_SPHERE);
                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");
                            L_SPH_AVG.setText(L_MSPHERE);
                            L_SYL_AVG.setText(L_CYLINDER);
                            L_AXIS_AVG.setText(lAXIS);
                            L_S_E_AVG.setText(L_SPHERE);
                            PD.setText(PUPIL_DISTANCE);

                            Log.d("TAG", "测量成功！");
                            // This removes any pending posts of this runnable from
                            // MeiWoQueryHandler, which stops the 2-second polling once results are
                            // on screen.
                            MeiWoQueryHandler.removeCallbacks(MeiWoQueryRunnable);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // A malformed or incomplete report only logs here. The queued poll still
                        // runs, so the query is retried.
                        Log.d("TAG", "JSONException: " + e);
                    }
                }

                @Override
                public void onFailed(int code, String msg, Object data) {
                    // A failed request only logs. Polling continues at the same 2-second interval.
                    Log.d("TAG", "Msg: " + msg + " Result: " + data);
                }
            });
                // This re-posts unconditionally on every run, whatever the request later returns.
                MeiWoQueryHandler.postDelayed(this, 2000L);
        }
    };

    /**
     * Screen that takes refractor readings from Bluetooth events, routes them by the stored device
     * flags and RefractorModel, and checks the pupil-distance field typed in by the user.
     */
    // 检查输入的瞳距是否超出范围，然后收起软键盘
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r132)).getText().toString())){
                String text = ((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ","");
                double dvalue = ObjectUtils.getDoubleValue(text);
                Log.d("DIOPTER"," afterTextChanged "+dvalue );
                int RefractorModel = MMKV.defaultMMKV().getInt("RefractorModel",-1);
                // Models 15 and 16 skip the range check entirely.
                if(RefractorModel != 15 && RefractorModel != 16) {
                    // Accepted pupil distance is 40.00 to 90.00 inclusive, so 39.9 or 90.5 brings
                    // up the dialog.
                    if (dvalue < 40.00 || dvalue > 90.00) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                        builder.setMessage("所输入瞳距超出范围，请重新输入");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((EditText) findViewById(R.id.left_eye_val_r132)).setText("");
                            }
                        });
                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // The dialog can't be dismissed by back or an outside touch, so the user
                        // has to press the confirm button, which clears the field.
                        builder.setCancelable(false);
                        AlertDialog ad = builder.create();
                        ad.setCanceledOnTouchOutside(false);
                        ad.show();
                    }
                }

            }
            // The keyboard is hidden and focus cleared even when the field is empty or out of
            // range.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);

            ((TextView)findViewById(R.id.left_eye_val_r132)).clearFocus();
        }
    };


    //==================================================读取数据放在这里
    Handler Buletoothhandler =new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler and SuoWeihandler only act when what is 1. The handlers below only act
            // when what is 5.
            if (msg.what == 1){

                String Asci = "";
                String Hex = "";

                byte[] bytess = (byte[]) msg.obj;

                int len = msg.arg1;

                Log.d("BlueHEX"," "+bytess.toString());

                for (int i = 0; i < len; i++) {
                    char ch = (char) bytess[i];
                    // The 0xff mask reads the byte as unsigned, so -1 gives "ff" instead of a
                    // sign-extended value. Single digits are padded: 10 gives "0a".
                    String Sr = Integer.toHexString(bytess[i] & 0xff);  //将其转换为16进制字符
                    if (Sr.length() == 1)
                        Sr = "0" + Sr;
                    Hex = Hex + Sr;
                    Asci = Asci + ch;
                }

                Log.d("BlueHEX"," "+Asci);
                PorterThread.raiseEvent(Asci);

            }
        }
    };

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so handleMessage may update the views. what 1 carries the frame in obj and its
     * received length in arg1.
     */
    private Handler SuoWeihandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理UI消息
            switch (msg.what) {
                case 1:
                    byte[] B = (byte[])msg.obj;
                    int str = msg.arg1;
                    SuoWeiReceivedMessage(B,str);
                    break;
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler BLE_SW800_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                byte[] bytess = (byte[]) msg.obj;

                int len = msg.arg1;

                Log.d("Ble_adds",  " BLE_SW800_Recv_handler Get: " + new String(bytess));

                SW800_BLE_ReceivedMessage(bytess, len);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler WanLing_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String bytess = (String) msg.obj;

                WanLingReceivedMessage( bytess);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler NewWanLing_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String bytess = (String) msg.obj;

                NewWLReceivedMessage( bytess);
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler MW_100_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String bytess = (String) msg.obj;
                Log.d("WANLi",  " MW_100_Recv_handler Get: " + new String(bytess));

                MW_100_ReceivedMessage( bytess);
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler FaLiAo_FKR_710_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {

                byte[] bytess = (byte[]) msg.obj;

                int len = msg.arg1;

                Log.d("Ble_adds",  " FaLiAo_FKR_710_Recv_handler Get: " + new String(bytess));

                FaLiAo_FKR_710_ReceivedMessage(bytess, len);

            }
        }
    };



    private BluetoothEvent event = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String msg) {
            Log.d("EYEHEX"," BluetoothEvent Get: "+msg);


            boolean WANLING = MMKV.defaultMMKV().getBoolean("WANLING",false);


            boolean MW100 = MMKV.defaultMMKV().getBoolean("MW100",false);

            boolean NEWWEILUN = MMKV.defaultMMKV().getBoolean("NEWWEILUN",false);

            int RefractorModel = MMKV.defaultMMKV().getInt("RefractorModel",-1);

            //新型的数据给了一个文本的 的数据格式样式
            if(NEWWEILUN){

                Message msg1 = new Message();
                msg1.what = 5;

                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                msg1.setData(bundle);

                // String-based handlers get the text itself in obj.
                NewWanLing_Recv_handler.obtainMessage(5, 0, -1, msg).sendToTarget();

                Log.e("OKHTTP","获取到新的数据 END");
            }else {
                if (WANLING) {

                    Message msg1 = new Message();
                    msg1.what = 5;

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    msg1.setData(bundle);

                    WanLing_Recv_handler.obtainMessage(5, 0, -1, msg).sendToTarget();

                } else if (MW100) {


                    Message msg1 = new Message();
                    msg1.what = 5;

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    msg1.setData(bundle);


                    MW_100_Recv_handler.obtainMessage(5, 0, -1, msg).sendToTarget();

                } else if (RefractorModel == 27) {

                    PrintString = "";
                    GobleStringData = msg;
                    GobleHex = msg;

                    // Model 27 parses each event right away and replaces the buffers rather than
                    // adding to them.
                    EditTexthandler.post(ParseRun);
                }
                else if(RefractorModel == 28){
                    Log.d("EYEHEX",  " BluetoothEvent here ... " );
                    PrintString = "";
                    GobleStringData = msg;
                    GobleHex = msg;

                    if (ParseRun != null) {
                        EditTexthandler.removeCallbacks(ParseRun);
                    }
                    // Model 28 also waits 350 ms, but every event replaces the buffers, so only
                    // the newest event is parsed.
                    EditTexthandler.postDelayed(ParseRun, 350L);
                }
                else {
                    byte[] bytes = msg.getBytes();
                    int length = bytes.length;



                    int RefractorModei = MMKV.defaultMMKV().getInt("RefractorModel", -1);
                    if(RefractorModei == 22){

                        Message msg1 = new Message();
                        msg1.what = 5;

                        Bundle bundle = new Bundle();
                        bundle.putByteArray("msg", bytes);
                        msg1.setData(bundle);


                        // Byte-based handlers get the length in arg1 and the array in obj, and
                        // they only act when what is 5.
                        BLE_SW800_Recv_handler.obtainMessage(5, length, -1, bytes).sendToTarget();

                    }else if(RefractorModei == 23){

                        Message msg1 = new Message();
                        msg1.what = 5;

                        Bundle bundle = new Bundle();
                        bundle.putByteArray("msg", bytes);
                        msg1.setData(bundle);


                        FaLiAo_FKR_710_Recv_handler.obtainMessage(5, length, -1, bytes).sendToTarget();

                    }else{

                        PrintString = "";
                        for (int i = 0; i < length; i++) {
                            char ch = (char) bytes[i];
                            // The static buffers keep growing across events, so ParseRun sees the
                            // whole reply built from every chunk since they were last emptied.
                            GobleStringData = GobleStringData + ch;
                            String Sr = Integer.toHexString(bytes[i] & 0xff);  //将其转换为16进制字符
                            if (Sr.length() == 1)
                                Sr = "0" + Sr;
                            // Each byte is added as a space and two hex digits, so the bytes 0x41
                            // and 0x0D give " 41 0d".
                            GobleHex = GobleHex + " " + Sr;
                        }

                        if (ParseRun != null) {
                            EditTexthandler.removeCallbacks(ParseRun);
                        }
                        // Debounce: any pending parse is cancelled and rescheduled, so a reply
                        // arriving in several chunks is parsed once, 350 ms after the last chunk.
                        EditTexthandler.postDelayed(ParseRun, 350L);
                    }
                }
            }
        }
    };

    /**
     * Screen that shows, for each eye, three SPH, SYL and AXIS readings with their averages, an S.E.
     * value, PD and the KRT fields. It fills them from the instrument text held in GobleStringData.
     */
    // Parses the pending refractor data with the parser of the configured device model and fills in the result fields
    private Runnable ParseRun = new Runnable() {

        @Override
        public void run() {
            // The runnable calls setText and shows toasts and dialogs, so it has to be posted to
            // the main thread. From any other thread the view calls throw.
            MMKV mmkv = MMKV.defaultMMKV();
            // An unset key gives -1, which counts as debug off. Only the exact value 1 turns on
            // the hex display.
            int mDEBUGModel = mmkv.getInt("DEBUG_STR", -1);
            Log.d("Orlin", "mDEBUGModel: " + mDEBUGModel);
            if (mDEBUGModel == 1) {
                Log.d("Orlin", "mDEBUGModeling: " + TextUtils.isEmpty(GobleHex));
                if (!TextUtils.isEmpty(GobleHex)) {
                    try {
                        // A failure while showing the hex is swallowed so that it cannot stop the
                        // parse below.
                        ShowMessageT(GobleHex);
                    } catch (Exception ex) {
                    }
                    // This is cleared after the attempt, whether it succeeded or threw, so the
                    // same hex is never shown twice.
                    GobleHex = "";
                } else {
                    Log.d("Orlin", "GobleHex isEmpty");
                }
            } else {
                // With debug off the hex is dropped unseen, so turning debug on later does not
                // bring up a stale message.
                GobleHex = "";
            }
            // Without pending text nothing below runs, and every field keeps what it showed.
            if (!TextUtils.isEmpty(GobleStringData)) {
                Log.d("EYEHEX", "STRING: " + GobleStringData);

                // The single readings, averages, S.E. and PD are reset before parsing, so a parser
                // that does not set one of them leaves it as "" instead of carrying over the
                // previous message's value. The KRT fields and the vision fields are not reset here.
                mParseRefractorData.R_SPH_1 = mParseRefractorData.R_SYL_1 = mParseRefractorData.R_AXIS_1 = "";
                mParseRefractorData.R_SPH_2 = mParseRefractorData.R_SYL_2 = mParseRefractorData.R_AXIS_2 = "";
                mParseRefractorData.R_SPH_3 = mParseRefractorData.R_SYL_3 = mParseRefractorData.R_AXIS_3 = "";
                mParseRefractorData.L_SPH_1 = mParseRefractorData.L_SYL_1 = mParseRefractorData.L_AXIS_1 = "";
                mParseRefractorData.L_SPH_2 = mParseRefractorData.L_SYL_2 = mParseRefractorData.L_AXIS_2 = "";
                mParseRefractorData.L_SPH_3 = mParseRefractorData.L_SYL_3 = mParseRefractorData.L_AXIS_3 = "";
                mParseRefractorData.R_SPH_AVG = "";
                mParseRefractorData.R_SYL_AVG = "";
                mParseRefractorData.R_AXIS_AVG = "";
                mParseRefractorData.R_S_E_AVG = "";
                mParseRefractorData.L_SPH_AVG = "";
                mParseRefractorData.L_SYL_AVG = "";
                mParseRefractorData.L_AXIS_AVG = "";
                mParseRefractorData.L_S_E_AVG = "";
                mParseRefractorData.PD = "";

                mmkv = MMKV.defaultMMKV();
                // When WEILUN is true it overrides RefractorModel, and every message goes to
                // Parse_WelchVS100_Data whatever model is configured. An unset key counts as
                // false.
                boolean serverMode = mmkv.getBoolean("WEILUN", false);

                if (serverMode) {
                    Log.d("Orlin", "Is Orlin Start Server...");
                    // An unset key gives "1". Only "0" makes a successful parse call saveData, and
                    // every branch below applies the same rule.
                    String eyeActivityType = mmkv.getString("eyeActivityType", "1");
                    if (mParseRefractorData.Parse_WelchVS100_Data(GobleStringData)) {   //解析成功
                        Log.d("Orlin", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                        // Single readings are blanked, not filled, so readings from an earlier
                        // message do not stay beside the new averages.
                        R_SPH_1.setText("");
                        R_SYL_1.setText("");
                        R_AXIS_1.setText("");
                        R_SPH_2.setText("");
                        R_SYL_2.setText("");
                        R_AXIS_2.setText("");
                        R_SPH_3.setText("");
                        R_SYL_3.setText("");
                        R_AXIS_3.setText("");
                        R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                        R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                        R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                        // In server mode the S.E. comes straight from the parser and is not
                        // recomputed.
                        R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                        L_SPH_1.setText("");
                        L_SYL_1.setText("");
                        L_AXIS_1.setText("");
                        L_SPH_2.setText("");
                        L_SYL_2.setText("");
                        L_AXIS_2.setText("");
                        L_SPH_3.setText("");
                        L_SYL_3.setText("");
                        L_AXIS_3.setText("");
                        L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                        L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                        L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                        L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                        PD.setText(mParseRefractorData.PD);
                        if ("0".equals(eyeActivityType)) {
                            saveData();
                        }
                    } else {
                        // On failure the dialog gets the raw text, and every field keeps what it
                        // showed before this message.
                        AnalysisDataErrShowDialog(GobleStringData); //解析失败显示自定义对话框
                    }
                } else {
                    mmkv = MMKV.defaultMMKV();
                    // RefractorModel selects the parser. With -1 (unset), or any value that has no
                    // branch below, nothing matches: the message is dropped by the clear at the
                    // end with no display and no error dialog.
                    int Model = mmkv.getInt("RefractorModel", -1);
                    String eyeActivityType = mmkv.getString("eyeActivityType", "1");

                    if (Model == 16) {                          //赢武罗
                        Log.d("MODEL", "System YingWuLuo");

                        // On success the single readings are blanked and only the averages, a
                        // recomputed S.E. and PD are shown.
                        if (mParseRefractorData.Parse_YWL_S011S001(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            // replaceAll takes a regex of one plain space, so it removes every
                            // space but not tabs or other whitespace; "- 1.25" becomes "-1.25". An
                            // average the parser left untouched is still the "" set before
                            // parsing.
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            // The parser's own S.E. is ignored and the value is recomputed from
                            // the two averages just read. new BigDecimal(double) keeps the exact
                            // binary value, and ROUND_HALF_UP rounds ties away from zero, so
                            // -1.125 shows as "-1.13" and 0.375 as "0.38". A NaN or infinite
                            // result makes the constructor throw NumberFormatException.
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            // With scale 2 the text always has two decimals, for example "0.00" or
                            // "-0.50".
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            // DecimalFormat rounds half-even by default, so for the same value the
                            // left eye can differ from the right: -1.125 gives "-1.12" here
                            // against "-1.13" on the right-eye path. Its decimal separator follows
                            // the default locale, so it can be a comma.
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    } else if (Model == 30) {                   //天乐（BLE）
                        Log.d("MODEL", "System 天乐(BLE)");

                        // Model 30 and model 11 share this parser and fill the same fields. Only
                        // the log text and where the success toast comes relative to saveData
                        // differ.
                        if (mParseRefractorData.Parse_RM9300_Data(GobleStringData)) {
                            Log.d("EYEHEX", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            // Right-eye S.E. uses BigDecimal half-up rounding, and the left eye
                            // below uses DecimalFormat half-even, as in the model 16 branch.
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);

                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                            // Only models 30 and 11 confirm a successful parse with a toast.
                            Toast.makeText(EyeDiopterActivity.this, "数据解析成功", Toast.LENGTH_SHORT).show();
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 11) {                   //天乐
                        Log.d("MODEL", "System TianLe");

                        // This uses the same parser as model 30, so a change to one branch's
                        // display normally has to be repeated in the other.
                        if (mParseRefractorData.Parse_RM9300_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);
                            // Here the toast appears before saveData runs. In the model 30 branch
                            // it appears after.
                            Toast.makeText(EyeDiopterActivity.this, "数据解析成功", Toast.LENGTH_SHORT).show();
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 12) {                   //鑫源
                        Log.d("MODEL", "System XinYuan " + GobleStringData + "Lenght XinYuan " + GobleStringData.length());

                        // The parser is chosen by the length of the whole buffered text in UTF-16
                        // chars, line ends included. A 137-character message goes to
                        // Parse_FA_6500K_Data and a 136-character one to Parse_FA_6500_Data.
                        if (GobleStringData.length() >= 137) {
                            if (mParseRefractorData.Parse_FA_6500K_Data(GobleStringData)) {
                                Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                R_SPH_1.setText("");
                                R_SYL_1.setText("");
                                R_AXIS_1.setText("");
                                R_SPH_2.setText("");
                                R_SYL_2.setText("");
                                R_AXIS_2.setText("");
                                R_SPH_3.setText("");
                                R_SYL_3.setText("");
                                R_AXIS_3.setText("");

                                R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                        replaceAll(" " , "")
                                );
                                double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                        replaceAll(" " , "")
                                );
                                BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                L_SPH_1.setText("");
                                L_SYL_1.setText("");
                                L_AXIS_1.setText("");
                                L_SPH_2.setText("");
                                L_SYL_2.setText("");
                                L_AXIS_2.setText("");
                                L_SPH_3.setText("");
                                L_SYL_3.setText("");
                                L_AXIS_3.setText("");

                                L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                double lDsph = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                );
                                double lDcyl = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                );
                                // Both eyes use BigDecimal half-up rounding in this branch, so
                                // left and right round a tie the same way.
                                BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());


                                PD.setText(mParseRefractorData.PD);
                                if ("0".equals(eyeActivityType)) {
                                    saveData();
                                }
                            } else {
                                AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                            }
                        } else {
                            // Shorter text takes this parser. Its display steps are the same as
                            // the longer-text path above.
                            if (mParseRefractorData.Parse_FA_6500_Data(GobleStringData)) {
                                Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                R_SPH_1.setText("");
                                R_SYL_1.setText("");
                                R_AXIS_1.setText("");
                                R_SPH_2.setText("");
                                R_SYL_2.setText("");
                                R_AXIS_2.setText("");
                                R_SPH_3.setText("");
                                R_SYL_3.setText("");
                                R_AXIS_3.setText("");

                                R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                        replaceAll(" " , "")
                                );
                                double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                        replaceAll(" " , "")
                                );
                                BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                L_SPH_1.setText("");
                                L_SYL_1.setText("");
                                L_AXIS_1.setText("");
                                L_SPH_2.setText("");
                                L_SYL_2.setText("");
                                L_AXIS_2.setText("");
                                L_SPH_3.setText("");
                                L_SYL_3.setText("");
                                L_AXIS_3.setText("");

                                L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                double lDsph = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                );
                                double lDcyl = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                );
                                BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                PD.setText(mParseRefractorData.PD);
                                if ("0".equals(eyeActivityType)) {
                                    saveData();
                                }
                            } else {
                                AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                            }
                        }
                    } else if (Model == 17) {                   //嫦娥
                        Log.d("MODEL", "System 嫦娥 " + GobleStringData);

                        // Same display as the other recomputing branches: single readings blanked,
                        // S.E. from Calc_SE rounded half-up for both eyes.
                        if (mParseRefractorData.Parse_ARK_7800AB_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 18) {                   //Huvitz
                        Log.d("MODEL", "System Huvitz " + GobleStringData);

                        // Same display as the branch above. Only the parser differs.
                        if (mParseRefractorData.Parse_RMK700_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 28) {                   //微清 Json
                        Log.d("MODEL", "System 微清 Json");

                        // This branch takes S.E. from the parser as it is and, alone among the
                        // branches, also writes the two vision views.
                        if (mParseRefractorData.Parse_WQJSON_Data(GobleStringData)) {
                            Log.d("RefractorData", "微清Json R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);
                            // The vision fields are not reset before parsing, so a parser that
                            // leaves them unset shows its previous values.
                            RigthEyeValue.setText(mParseRefractorData.Rightvision);

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);
                            LeftEyeValue.setText(mParseRefractorData.Leftvision);

                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 13) {                   //法立奥
                        Log.d("MODEL", "System FaLiAO " + GobleStringData);

                        // This parser is called on the activity, not on mParseRefractorData, yet
                        // every value shown below is read from mParseRefractorData.
                        if (Parse_FR_8900_test_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            // S.E. is shown as the parser produced it, not recomputed.
                            R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                            PD.setText(mParseRefractorData.PD);

                            // The KRT fields are filled on every successful parse in this branch,
                            // with no emptiness check.
                            KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                            KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                            KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                            KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                            KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                            KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                            KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                            KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 15) {                   //默岩
                        Log.d("MODEL", "System MoYan");

                        // Left-eye S.E. here goes through DecimalFormat half-even and right-eye
                        // S.E. through BigDecimal half-up.
                        if (mParseRefractorData.Parse_MoYan_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);

                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 19) {                   //Justice
                        Log.d("MODEL", "System Justice " + GobleStringData);

                        if (mParseRefractorData.Parse_AR_800A_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            // Unlike most branches, this one fills the single readings from the
                            // parser instead of blanking them.
                            R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                            R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                            R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                            R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                            R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                            R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                            R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                            R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                            R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                            L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                            L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                            L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                            L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                            L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                            L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                            L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                            L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);

                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 20) {                   //辉眸 VS666
                        Log.d("MODEL", "System 辉眸 VS666 " + GobleStringData);
                        // Same display as the model 17 branch, with S.E. recomputed for both eyes
                        // and rounded half-up.
                        if (mParseRefractorData.Parse_VS666_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);

                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 25) { //GrandSeiko WAM-5500
                        Log.d("MODEL", "System GrandSeiko WAM-5500 DATA: " + GobleStringData);
                        // Same display as the model 17 branch, with S.E. recomputed and rounded
                        // half-up for both eyes.
                        if (mParseRefractorData.Parse_GrandSeiko_Data(GobleStringData)) {
                            Log.d("MODEL", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");
                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");
                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 27) {                   //雄波
                        Log.d("MODEL", "System XiongBo");

                        if (mParseRefractorData.Parse_RMK800_700_Data(GobleStringData)) {
                            Log.d("RefractorData", "XiongBo R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                            // One check on the left sphere average gates both eyes and PD. Text
                            // without a left sphere leaves all of them as displayed before.
                            if (!TextUtils.isEmpty(mParseRefractorData.L_SPH_AVG)) {
                                R_SPH_1.setText("");
                                R_SYL_1.setText("");
                                R_AXIS_1.setText("");
                                R_SPH_2.setText("");
                                R_SYL_2.setText("");
                                R_AXIS_2.setText("");
                                R_SPH_3.setText("");
                                R_SYL_3.setText("");
                                R_AXIS_3.setText("");
                                R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);

                                double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                        replaceAll(" " , "")
                                );
                                double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                        replaceAll(" " , "")
                                );
                                BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));

                                R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                L_SPH_1.setText("");
                                L_SYL_1.setText("");
                                L_AXIS_1.setText("");
                                L_SPH_2.setText("");
                                L_SYL_2.setText("");
                                L_AXIS_2.setText("");
                                L_SPH_3.setText("");
                                L_SYL_3.setText("");
                                L_AXIS_3.setText("");
                                L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                double lDsph = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                );
                                double lDcyl = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                );
                                // The left eye rounds half-even through DecimalFormat and the
                                // right eye half-up through BigDecimal.
                                DecimalFormat df = new DecimalFormat("0.00");
                                L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                                PD.setText(mParseRefractorData.PD);
                            }

                            // The KRT group is written only when KRT_D1R is non-empty, so text
                            // carrying only one kind of data updates just that group. KRT_D1R is
                            // not among the fields reset before parsing, so this check sees
                            // whatever the parser last left in it.
                            if (!TextUtils.isEmpty(mParseRefractorData.KRT_D1R)) {
                                KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                                KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                                KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                                KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                                KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                                KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                                KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                                KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                            }

                            // saveData runs on every successful parse, even when neither group
                            // above was updated.
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 0) {        //其他

                        Log.d("MODEL", "System Other 拓普康：" + GobleStringData);
                        Log.d("Orlin", "mDEBUGModel: "+ mDEBUGModel);
                        // For model 0 the raw text is always shown, whatever DEBUG_STR says;
                        // mDEBUGModel is only logged. This call sits outside the try, so an
                        // exception from it is not caught here.
                        ShowMessageT(GobleStringData);
                        // Only this branch catches exceptions. Any parser or view failure below
                        // clears the pending text and ends without a dialog. In every other branch
                        // an exception leaves run.
                        try {
                            // Markers are tested in order and the first match wins. "@S40" is
                            // tested before the "-880"/"-890" names, so text containing both goes
                            // to an @S40 parser.
                            if (GobleStringData.indexOf("@S40")>=0) {
                                // Inside the "@S40" case, text with "KR-800A" uses
                                // Parse_KR800A_Data and everything else falls to
                                // Parse_RM_800_Data.
                                if (GobleStringData.indexOf("KR-800A")>=0) {  //KR-800A
                                    Log.d("MODEL", "KR-800A");

                                    if (mParseRefractorData.Parse_KR800A_Data(GobleStringData)) {
                                        Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                                        // The @S40 parsers supply single readings, S.E. and the
                                        // KRT group directly, and nothing is recomputed.
                                        R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                        R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                        R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                        R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                        R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                        R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                        R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                        R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                        R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                        R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                        R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                        R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                        R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                                        L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                        L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                        L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                        L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                        L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                        L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                        L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                        L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                        L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                        L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                        L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                        L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                        L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                                        PD.setText(mParseRefractorData.PD);

                                        KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                                        KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                                        KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                                        KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                                        KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                                        KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                                        KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                                        KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                                        if ("0".equals(eyeActivityType)) {
                                            saveData();
                                        }
                                    } else {
                                        // The model 0 @S40 and "-880"/"-890" paths show a failure
                                        // toast as well as the dialog. The other model 0 paths
                                        // show only the dialog.
                                        Toast.makeText(EyeDiopterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                        AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                    }
                                } else {
                                    Log.d("MODEL", "RM-800");

                                    if (mParseRefractorData.Parse_RM_800_Data(GobleStringData)) {
                                        Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                        R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                        R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                        R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                        R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                        R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                        R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                        R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                        R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                        R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                        R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                        R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                        R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                        R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                                        L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                        L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                        L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                        L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                        L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                        L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                        L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                        L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                        L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                        L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                        L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                        L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                        L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                                        PD.setText(mParseRefractorData.PD);

                                        KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                                        KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                                        KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                                        KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                                        KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                                        KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                                        KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                                        KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                                        if ("0".equals(eyeActivityType)) {
                                            saveData();
                                        }
                                    } else {
                                        Toast.makeText(EyeDiopterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                        AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                    }
                                }
                            } else if (GobleStringData.indexOf("RM-880")>=0 || GobleStringData.indexOf("KR-880")>=0 ||
                                    GobleStringData.indexOf("RM-890")>=0 || GobleStringData.indexOf("KR-890")>=0) {
                                //除RM-800 以外的拓普康验光仪解析
                                Log.d("RM8900", "is RM8900");

                                // Any of the four names selects Parse_RM_8900_Data. This path and
                                // the IDNIDEK paths below never call saveData, whatever
                                // eyeActivityType is, and they do not write the KRT fields.
                                if (mParseRefractorData.Parse_RM_8900_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                                    // PD is the last value set on this path. S.E. comes from the
                                    // parser and is not recomputed.
                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    Log.d("RM8900", "is RM8900 解析失败");
                                    Toast.makeText(EyeDiopterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                    // This repeats the clear done at the end of run, so the text
                                    // is dropped either way.
                                    GobleStringData = "";
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/AR-1")>=0) { //IDNIDEK/AR-1
                                // "IDNIDEK/AR-1" contains "IDNIDEK/AR-", so it must be tested
                                // before that broader marker. Testing the broader one first would
                                // send AR-1 text to Parse_AR_310A_Data.
                                Log.d("MODEL", "IDNIDEK/AR-1");

                                if (mParseRefractorData.Parse_AR_1_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    // On the IDNIDEK paths the single readings come from the
                                    // parser, but S.E. is recomputed through Calc_SE and rounded
                                    // half-up for both eyes.
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/ARK-")>=0) { //IDNIDEK/ARK-1
                                // "IDNIDEK/ARK-" does not contain "IDNIDEK/AR-", because K follows
                                // AR, so this test could be moved past the AR- test without
                                // changing which parser runs.
                                Log.d("MODEL", "IDNIDEK/ARK-1");

                                if (mParseRefractorData.Parse_ARK_1_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/AR-")>=0) { //IDNIDEK/AR-310A
                                // This catches any "IDNIDEK/AR-" text not taken by the AR-1 test
                                // above.
                                Log.d("MODEL", "IDNIDEK/AR-310A");

                                if (mParseRefractorData.Parse_AR_310A_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/TONOREF")>=0) { //IDNIDEK/TONOREF-II
                                // The TONOREF marker does not overlap any AR marker above, so its
                                // position in the chain does not change the result.
                                Log.d("MODEL", "IDNIDEK/TONOREF-II");

                                if (mParseRefractorData.Parse_TONOREF_II_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else {
                                // Text with none of the known markers is only logged. No dialog
                                // appears, and the clear at the end drops it.
                                Log.d("RM8900", "is RM8900 else");
                            }
                        }catch (Exception ex) {
                            Log.d("RM8900", "is RM8900 ParseData Error 失败");
                            Log.e("REFRACTOR", "ParseData Error");
                            // The text is cleared here and again at the end of run, so the failing
                            // message is not retried.
                            GobleStringData = "";          //解析数据出错对GobleStringData进行清空操作
                        }
                    }
                }

                // This runs after every branch, success or failure, so the next run does nothing
                // until new text is stored, and a failed message is never parsed again.
                GobleStringData = "";          //对GobleStringData进行清空操作
            }
        }
    };

    /**
     * This screen collects refractor readings for one student, can print a receipt, and submits the
     * record to the care API, with an optional secondary upload.
     */
    // 校验验光数据，按需打印票据，然后提交验光记录
    private Runnable            DiopterUploadButtonDaley = new Runnable() {
        @Override
        public void run() {
            Log.d("UPOLOAD","UploadButtonDaley.run :" + DiopterLockUploadData);
            try {
                // The guard keeps a repeated button press from printing and uploading the same
                // record twice while a run or its dialog is still pending.
                if(!DiopterLockUploadData) {
                    DiopterLockUploadData = true;
                    Log.d("UPOLOAD","UploadButtonDaley.run :" + DiopterLockUploadData);

                    Log.d("Ble_adds","提交检测结果");
                    // Upload proceeds if any averaged value, the PD or the remark has text. This
                    // test uses the raw text, so a field holding only spaces counts as filled
                    // here, even though the later reads strip spaces and turn it into null.
                    if(TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString()) &&
                       TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString()) &&
                       TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString()) &&

                       TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString()) &&
                       TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString()) &&
                       TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString()) &&
                       TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString()) &&
                       TextUtils.isEmpty(((TextView) findViewById(R.id.DiopterRemark)).getText().toString())) {
                        Toast.makeText(EyeDiopterActivity.this, "测试尚未完成", Toast.LENGTH_LONG).show();
                        // The lock is released here so the user can press upload again once the
                        // readings are filled in.
                        DiopterLockUploadData = false;
                        return;
                    }

                    int PrintNote;
                    // A missing key reads as -1, and only values above 0 print a receipt.
                    PrintNote = MMKV.defaultMMKV().getInt("PRINT_STR",-1);
                    if(PrintNote>0){//判断打印票据
                        Log.e("bing","========打印票据========");
                        // Without a connected printer the receipt is skipped without notice and
                        // the upload still goes ahead.
                        if(ClientPrintHelper.hasConnectPrinter()){
                            Log.d("PRINT"," Printer Send Data 1");
                            // Spaces are stripped and an empty result is sent as null instead of
                            // "". For example, " -1.25 " becomes "-1.25", and "   " becomes null.
                            final String L_SPHAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ","");
                            final String L_SYLAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ","");
                            final String L_AXISAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ","");
                            final String R_SPHAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ","");
                            final String R_SYLAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ","");
                            final String R_AXISAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ","");
                            // Printing happens before any upload and regardless of its outcome, so
                            // a failed or cancelled submit can still leave a printed receipt.
                            Vector<Byte> datas = ClientSendTscNote("", student.getName(), student.getSex(), student.getCode(), student.getUid(), leftNakedeyeVision, rightNakedeyeVision, leftGlassesVision, rightGlassesVision,
                                    L_SPHAVG, L_SYLAVG, L_AXISAVG, R_SPHAVG, R_SYLAVG, R_AXISAVG); //打印小票
                            ClientPrintHelper.sendPrintContent(datas); //发送打印小票
                        }
                    }
                    else{
                        Log.e("bing","========不打印票据========");
                    }

                    Log.d("Ble_adds","提交检测结果2");
                    if(MMKV.defaultMMKV().getString("UserEdition", "").equals("2")){//得根据版本号判断是否展示二次确认弹窗
                        SubmitDialog submitDialog = new SubmitDialog(EyeDiopterActivity.this);
                        submitDialog.setTitleStr("请确认测试结果");
                        View customView = LayoutInflater.from(EyeDiopterActivity.this).inflate(R.layout.confirm_result_qg_layout,null);
                        ((EditText)customView.findViewById(R.id.mPhoneNumber)).setVisibility(View.GONE);
                        ((LinearLayout)customView.findViewById(R.id.UpdataPhoneNumber)).setVisibility(View.GONE);
                        TextView    right_eye_qj  = customView.findViewById(R.id.right_eye_qj);
                        TextView    right_eye_zj  = customView.findViewById(R.id.right_eye_zj);
                        TextView    right_eye_zw  = customView.findViewById(R.id.right_eye_zw);
                        TextView    left_eye_qj   = customView.findViewById(R.id.left_eye_qj);
                        TextView    left_eye_zj   = customView.findViewById(R.id.left_eye_zj);
                        TextView    left_eye_zw   = customView.findViewById(R.id.left_eye_zw);
                        // PD is shown from left_eye_val_r132, which is the same view the upload
                        // reads as sPD.
                        TextView    eye_PD        = customView.findViewById(R.id.eye_pd);

                        right_eye_qj.setText(  ((TextView)findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ",""));
                        right_eye_zj.setText( ((TextView)findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ",""));
                        right_eye_zw.setText( ((TextView)findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ",""));
                        left_eye_qj.setText(  ((TextView)findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ",""));
                        left_eye_zj.setText( ((TextView)findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ",""));
                        left_eye_zw.setText( ((TextView)findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ",""));
                        // The dialog shows the averages with spaces stripped, so an empty field
                        // displays as "".
                        eye_PD.setText( ((TextView)findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ",""));
                        ((TextView)customView.findViewById(R.id.RightArrow)).setVisibility(View.GONE);
                        ((RadioGroup)customView.findViewById(R.id.tag_rg)).setVisibility(View.GONE);
                        ((RadioGroup)customView.findViewById(R.id.tag_rg2)).setVisibility(View.GONE);
                        ((CheckBox)customView.findViewById(R.id.tag_squint)).setVisibility(View.GONE);
                        ((CheckBox)customView.findViewById(R.id.tag_attention)).setVisibility(View.GONE);


                        final CustomRadioGroup  glassType_rg = (CustomRadioGroup) customView.findViewById(R.id.glassType_rg);
                        TextView    mStudentName = customView.findViewById(R.id.mStudentName);
                        // The empty-string prefix makes a null name appear as "null" instead of
                        // throwing.
                        mStudentName.setText(""+student.getName());
                        final  RadioButton glassType0_rb = (RadioButton)customView.findViewById(R.id.glassType_0_rb);
                        glassType0_rb.setText("电脑验光");
                        glassType0_rb.setTextSize(12);
                        final  RadioButton glassType1_rb = (RadioButton)customView.findViewById(R.id.glassType_1_rb);
                        glassType1_rb.setText("电脑验光(散瞳后)");
                        glassType1_rb.setTextSize(12);
                        final  RadioButton glassTypeFrist_rb = (RadioButton)customView.findViewById(R.id.glassType_2_rb);
                        glassTypeFrist_rb.setText("电脑验光(复验)");
                        glassTypeFrist_rb.setTextSize(12);
                        final  RadioButton glassTypeObvious_rb = (RadioButton)customView.findViewById(R.id.glassType_3_rb);
                        glassTypeObvious_rb.setText("显然验光");
                        glassTypeObvious_rb.setTextSize(12);
                        final  RadioButton glassTypeObviousCyclo_rb = (RadioButton)customView.findViewById(R.id.glassType_4_rb);
                        glassTypeObviousCyclo_rb.setText("显然验光(散瞳后)");
                        glassTypeObviousCyclo_rb.setTextSize(12);
                        final  RadioButton glassTypeObviousRecheck_rb = (RadioButton)customView.findViewById(R.id.glassType_5_rb);
                        glassTypeObviousRecheck_rb.setText("显然验光(复验)");
                        glassTypeObviousRecheck_rb.setTextSize(12);

                        // The divider and the priority checkbox are hidden along with the unused
                        // tag controls.
                        customView.findViewById(R.id.SplitOneView).setVisibility(View.GONE);
                        ((CheckBox)customView.findViewById(R.id.SystemPRI_Check)).setVisibility(View.GONE);

                        // The lock stays held while the dialog is open. Only the close button or
                        // the submit path decides what happens next.
                        submitDialog.setCustomView(customView);
                        submitDialog.show();
                        submitDialog.getClostBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Closing the confirmation dialog releases the lock, so the upload
                                // can be started again with the same or edited readings.
                                DiopterLockUploadData = false;
                                submitDialog.dismiss();
                            }
                        });
                        submitDialog.getSubmitBtn().setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // The arc type is "0", "1" or "2" from the first three radio
                                // buttons. The checks run in order, so a later checked button
                                // overrides an earlier one. If none of the three is checked,
                                // including when one of the last three buttons (glassType_3 to
                                // glassType_5) is chosen, the value stays "".
                                String checkedArcType = "";
                                if(glassType0_rb.isChecked()){
                                    checkedArcType = "0";
                                }
                                if(glassType1_rb.isChecked()){
                                    checkedArcType = "1";
                                }
                                if(glassTypeFrist_rb.isChecked()){
                                    checkedArcType = "2";
                                }
                                final String sEyeHealthArcType = checkedArcType;
                                // The dialog is dismissed before the values are read. All values
                                // come from the activity's own views, not from the dialog copies,
                                // so edits in the dialog are not uploaded.
                                submitDialog.dismiss();
                                // Each eye has three single readings (1 to 3), an average, and an
                                // equivalent value. Every one is space-stripped and null when
                                // blank, like the print fields.
                                final String R_SPH1=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r22)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r22)).getText().toString().replaceAll(" ","");
                                final String R_SYL1=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r23)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r23)).getText().toString().replaceAll(" ","");
                                final String R_AXIS1=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r24)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r24)).getText().toString().replaceAll(" ","");
                                final String R_SPH2=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r32)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r32)).getText().toString().replaceAll(" ","");
                                final String R_SYL2=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r33)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r33)).getText().toString().replaceAll(" ","");
                                final String R_AXIS2=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r34)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r34)).getText().toString().replaceAll(" ","");
                                final String R_SPH3=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r42)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r42)).getText().toString().replaceAll(" ","");
                                final String R_SYL3=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r43)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r43)).getText().toString().replaceAll(" ","");
                                final String R_AXIS3=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r44)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r44)).getText().toString().replaceAll(" ","");
                                final String R_SPHAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ","");
                                final String R_SYLAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ","");
                                final String R_AXISAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ","");
                                final String R_S_EAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r62)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r62)).getText().toString().replaceAll(" ","");
                                final String L_SPH1=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r82)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r82)).getText().toString().replaceAll(" ","");
                                final String L_SYL1=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r83)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r83)).getText().toString().replaceAll(" ","");
                                final String L_AXIS1=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r84)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r84)).getText().toString().replaceAll(" ","");
                                final String L_SPH2=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r92)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r92)).getText().toString().replaceAll(" ","");
                                final String L_SYL2=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r93)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r93)).getText().toString().replaceAll(" ","");
                                final String L_AXIS2=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r94)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r94)).getText().toString().replaceAll(" ","");
                                final String L_SPH3=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r102)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r102)).getText().toString().replaceAll(" ","");
                                final String L_SYL3=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r103)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r103)).getText().toString().replaceAll(" ","");
                                final String L_AXIS3=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r104)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r104)).getText().toString().replaceAll(" ","");
                                final String L_SPHAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ","");
                                final String L_SYLAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ","");
                                final String L_AXISAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ","");
                                final String L_S_EAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r122)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r122)).getText().toString().replaceAll(" ","");
                                final String sPD=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ","");

                                MMKV    mKV = MMKV.defaultMMKV();
                                String sDeviceType;
                                int Model = mKV.getInt("RefractorModel", -1);
                                if (Model == 11) {
                                    Log.d("MODEL", "TianLe");
                                    sDeviceType = "TianLe";
                                } else if (Model == 12) {
                                    Log.d("MODEL", "XinYuan");
                                    sDeviceType = "XinYuan";
                                } else if (Model == 13) {
                                    Log.d("MODEL", "FaLiAO");
                                    sDeviceType = "FaLiAO";
                                } else if (Model == 15) {
                                    Log.d("MODEL", "MoTing");
                                    sDeviceType = "MoTing";
                                } else if (Model == 16) {
                                    Log.d("MODEL", "YWL");
                                    sDeviceType = "YWL";
                                } else if (Model == 17) {
                                    Log.d("MODEL", "ChangEr");
                                    sDeviceType = "ChangE";
                                } else if (Model == 18) {
                                    Log.d("MODEL", "Huvitz");
                                    sDeviceType = "Huvitz";
                                } else if (Model == 19) {
                                    Log.d("MODEL", "AR-800A");
                                    sDeviceType = "AR-800A";
                                } else if (Model == 20) {
                                    Log.d("MODEL", "VS666");
                                    sDeviceType = "VS666";
                                } else if (Model == 22) {
                                    //BLE 要判断是 索维SW800
                                    Log.d("MODEL", "索维SW800");
                                    sDeviceType = "SW800BLE";
                                } else if (Model == 23) {
                                    //BLE 要判断是 法里奥 FKR710
                                    Log.d("MODEL", "FKR710");
                                    sDeviceType = "法里奥 FKR710";
                                } else if (Model == 30) {
                                    //BLE 要判断是 天乐
                                    Log.d("MODEL", "TianLe BLE");
                                    sDeviceType = "天乐BLE";
                                } else if (Model == 25) {
                                    Log.d("MODEL", "GrandSeiko");
                                    sDeviceType = "GrandSeiko WAM-5500";
                                } else if (Model == 0){
                                    //Other
                                    Log.d("MODEL", "Other");
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Boolean New_WelchAllyn = mmkv.getBoolean("NEWWEILUN",false);
                                    if(New_WelchAllyn) {
                                        Log.d("MODEL", "WelchAllyn");
                                        sDeviceType = "WelchAllynNew";
                                    }else {
                                        Boolean weilun = mmkv.getBoolean("WEILUN",false);
                                        if(weilun){//处理威伦电脑验光仪
                                            sDeviceType =  "WelchAllyn";
                                        }
                                        else{
                                            sDeviceType = "TOPCOMnidek";
                                        }
                                    }

                                }else {
                                    Log.d("MODEL", "Other");
                                    sDeviceType = "Other";
                                }
                                if (TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString())
                                        && TextUtils.isEmpty(((TextView) findViewById(R.id.DiopterRemark)).getText().toString())) {
                                    Toast.makeText(EyeDiopterActivity.this, "测试尚未完成", Toast.LENGTH_LONG).show();
                                    return;
                                }
                                // The curvature and axial length are parsed from the stripped
                                // text, and the API receives them as doubles rather than strings.
                                double sEyeCurvature = ObjectUtils.getDoubleValue(((TextView)findViewById(R.id.left_eye_val_r142)).getText().toString().replaceAll(" ",""));
                                double sEyeAxialLength = ObjectUtils.getDoubleValue(((TextView)findViewById(R.id.left_eye_val_r152)).getText().toString().replaceAll(" ",""));
                                // When no tester name is stored, "" is sent.
                                String    tester = mKV.getString("tester_realName", "");
                                // The remark is sent as raw text without stripping, so it can be
                                // "" but not null.
                                String    mDiopterRemark = ((TextView)findViewById(R.id.DiopterRemark)).getText().toString();

                                //添加角膜曲率 轴位 长度 信息
                                Log.d("Ble_adds","uploadDiopterRecord。。。");
                                // These right-eye curvature and axis values come from the
                                // left_eye_val_r18x ids, and the left-eye ones from the r19x ids.
                                // The order is interleaved: R1 is from r182, R2 from r184, the
                                // first axis from r183 and the second axis from r185.
                                final String srightEyeCurvatureR1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r182)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r182)).getText().toString().replaceAll(" ","");
                                final String srightEyeCurvatureR2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r184)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r184)).getText().toString().replaceAll(" ","");
                                final String srightAxialView1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r183)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r183)).getText().toString().replaceAll(" ","");
                                final String srightAxialView2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r185)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r185)).getText().toString().replaceAll(" ","");
                                final String sleftEyeCurvatureR1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r192)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r192)).getText().toString().replaceAll(" ","");
                                final String sleftEyeCurvatureR2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r194)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r194)).getText().toString().replaceAll(" ","");
                                final String sleftAxialView1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r193)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r193)).getText().toString().replaceAll(" ","");
                                final String sleftAxialView2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r195)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r195)).getText().toString().replaceAll(" ","");
                                // Unlike the other fields, blank equivalent vision is sent as ""
                                // rather than null.
                                final String srightEqVision=TextUtils.isEmpty(((TextView)findViewById(R.id.rigth_eyeValue)).getText().toString().replaceAll(" ",""))?"":((TextView)findViewById(R.id.rigth_eyeValue)).getText().toString().replaceAll(" ","");
                                final String sleftEqVision=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eyeValue)).getText().toString().replaceAll(" ",""))?"":((TextView)findViewById(R.id.left_eyeValue)).getText().toString().replaceAll(" ","");

                                // The positional null between the axial length and the first
                                // curvature value is passed unchanged on the retry call as well.
                                // The argument order must match the API's parameter list exactly.
                                EyeCareApi.uploadDiopterRecord(student.getId(), R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                                        L_SPH1, L_SYL1, L_AXIS1, L_SPH2, L_SYL2, L_AXIS2, L_SPH3, L_SYL3, L_AXIS3, L_SPHAVG, L_SYLAVG, L_AXISAVG, L_S_EAVG,
                                        sPD,sDeviceType,sEyeHealthArcType,sEyeCurvature,sEyeAxialLength,null,srightEyeCurvatureR1,srightEyeCurvatureR2,srightAxialView1,srightAxialView2,sleftEyeCurvatureR1,sleftEyeCurvatureR2,sleftAxialView1,sleftAxialView2,srightEqVision,sleftEqVision, tester, mDiopterRemark,DioptersubmitType,
                                        DiopterCheckType,new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int code, String msg, Object result) {
                                        Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                                        MMKV mKV = MMKV.defaultMMKV();
                                        // The check type is cleared and persisted only after a
                                        // successful first upload, so the next record starts from
                                        // 0.
                                        DiopterCheckType = 0;
                                        mKV.putInt("DiopterCheckType", DiopterCheckType);


                                        // This marks the current function as done for the student
                                        // today. The key is "student:<id>:" followed by the date
                                        // string with CURRFUN appended directly after it, with no
                                        // separator. For student 42 it starts "student:42:".
                                        mKV.putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN , true);
                                        Log.d("Ble_adds","BOOL: TRUE");
                                        // Each key is "studentTestStep:<id>:step:<date>:<field>",
                                        // and the raw view text is stored with its spaces and may
                                        // be "". For example, student 42's right sphere average
                                        // goes under "studentTestStep:42:step:<date>:R_SPH_AVG".
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":R_SPH_AVG" , "" + ((TextView)findViewById(R.id.rigth_eye_val_r52)).getText().toString());
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":R_SYL_AVG" , "" + ((TextView)findViewById(R.id.rigth_eye_val_r53)).getText().toString());
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":R_AXIS_AVG" , "" + ((TextView)findViewById(R.id.rigth_eye_val_r54)).getText().toString());
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":L_SPH_AVG" , "" + ((TextView)findViewById(R.id.left_eye_val_r112)).getText().toString());
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":L_SYL_AVG" , "" + ((TextView)findViewById(R.id.left_eye_val_r113)).getText().toString());
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":L_AXIS_AVG" , "" + ((TextView)findViewById(R.id.left_eye_val_r114)).getText().toString());
                                        mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":PD" , "" + ((TextView)findViewById(R.id.left_eye_val_r132)).getText().toString());

                                        final MMKV     mmkv = MMKV.defaultMMKV();
                                        String HospitalID = mmkv.getString("JHospID", "");
                                        int    mStudentID = student.getId();
                                        String    ActivityID = mmkv.getString("eyeActivityID", "");
                                        Log.d("Ble_adds","Student ID: " +mStudentID + " Hospital ID: " + HospitalID + " Activity ID " + ActivityID);
                                        try {
                                            // The picture is uploaded only when a file was set and
                                            // is non-empty. Any exception in this block is
                                            // swallowed so that finish() still runs.
                                            if(mDiopterFile != null){
                                                Log.d("Ble_adds", "mDiopterFile != null");
                                                if(mDiopterFile.length() != 0) {
                                                    Log.d("Ble_adds", "1 Donot Updata Files");
                                                    UploadDiopterPicFile("" + mStudentID, HospitalID, ActivityID, mDiopterFile);
                                                }else{
                                                    Log.d("Ble_adds", "mDiopterFile 0 ID: " + mDiopterFile.length());
                                                }
                                            }else{
                                                Log.d("Ble_adds", "mDiopterFile 1 ID: " + mDiopterFile.length());
                                            }
                                        } catch (Exception e) {
                                            Log.d("Ble_adds", "未添加图片");
                                        }
                                        // The activity closes only after the first-attempt success
                                        // handler has written the daily flags.
                                        finish();
                                    }
                                    @Override
                                    public void onFailed(int code, String msg, Object result) {
                                        Log.d("EyeDiopter", "记录提交失败 科室版");
                                        Log.d("EyeDiopter", "记录提交失败 uploadDiopterRecord" +
                                                " msg:" + msg + " result " + result);
                                        Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交失败 K:" + msg, Toast.LENGTH_SHORT).show();
                                        // This is set before the retry dialog is built. The
                                        // positive button reads the field when it is clicked, so
                                        // the retry is sent with submit type 1 and the field stays
                                        // 1 afterwards.
                                        DioptersubmitType = 1;
                                        android.app.AlertDialog.Builder alertbBuilder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
                                        alertbBuilder.setMessage("提示:"+msg);
                                        // The negative button has no handler body. The dialog
                                        // closes and the screen stays open for further testing.
                                        alertbBuilder.setNegativeButton("返回测试", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        alertbBuilder.setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // The retry resends exactly the values captured at
                                                // the first attempt. Only the submit type differs,
                                                // because the field has changed by then.
                                                EyeCareApi.uploadDiopterRecord(student.getId(), R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                                                        L_SPH1, L_SYL1, L_AXIS1, L_SPH2, L_SYL2, L_AXIS2, L_SPH3, L_SYL3, L_AXIS3, L_SPHAVG, L_SYLAVG, L_AXISAVG, L_S_EAVG,
                                                        sPD,sDeviceType,sEyeHealthArcType,sEyeCurvature,sEyeAxialLength,null,srightEyeCurvatureR1,srightEyeCurvatureR2,srightAxialView1,srightAxialView2,sleftEyeCurvatureR1,sleftEyeCurvatureR2,sleftAxialView1,sleftAxialView2,srightEqVision,sleftEqVision, tester, mDiopterRemark,DioptersubmitType,
                                                        DiopterCheckType, new EyeApiCallBack() {
                                                    @Override
                                                    public void onSuccess(int code, String msg, Object result) {
                                                        Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                                                        finish();
                                                    }
                                                    @Override
                                                    public void onFailed(int code, String msg, Object result) {
                                                        Log.d("EyeDiopter", "记录提交失败 科室版");
                                                        Log.d("EyeDiopter", "记录提交失败 uploadDiopterRecord" +
                                                                " msg:" + msg + " result " + result);
                                                        Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交失败 K:" + msg, Toast.LENGTH_SHORT).show();
                                                    }
                                                });
                                            }
                                        });
                                        // The dialog cannot be dismissed by back or by an outside
                                        // touch, so the user must choose to return to the test or
                                        // to resubmit.
                                        alertbBuilder.setCancelable(false);
                                        android.app.AlertDialog alertbDialog = alertbBuilder.create();
                                        alertbDialog.setCanceledOnTouchOutside(false);
                                        alertbDialog.show();
                                    }
                                });
                                Log.d("AiShi", "AiShiUpVisionRecord SchoolName" + MMKV.defaultMMKV().getString("SCHOOL_NAME", ""));
                                // 上传地址指向该数据平台时，同步上传验光数据
                                String ToDioUrl = mKV.getString("TODIOURL","");
                                Log.d("DIOURL","ToDioUrl : " + ToDioUrl);
                                // The second upload runs only when TODIOURL contains the given
                                // host. It starts right after the primary upload is sent, and it
                                // does not wait for or depend on that upload's result.
                                if(ToDioUrl != null && !TextUtils.isEmpty(ToDioUrl) && ToDioUrl.indexOf("203.0.113.7") != - 1 ) {
                                    String    StrStudentID = student.getCode();
                                    Log.d("DIOURL", "AiShiProcess Student Code " + student.getCode());
                                    if(!TextUtils.isEmpty(StrStudentID)) {
                                        int SchoolID = mKV.getInt("SCHOOL_ID", -1);
                                        Log.d("DIOURL", "AiShiProcess SCHOOL_ID " + SchoolID);
                                        // The school student ID is whatever follows the first
                                        // occurrence of SCHOOL_ID in the student code. For
                                        // example, with SCHOOL_ID 305 and code "305012", Begin is
                                        // 0 and End is 3, which leaves "012". With code "3053051"
                                        // the first match is at 0, so the result is "3051", not
                                        // "1".
                                        int Begin = StrStudentID.indexOf("" + SchoolID);
                                        int End = ("" + SchoolID).length();
                                        String SchoolStudentID = StrStudentID.substring(Begin + End, StrStudentID.length());
                                        Log.d("DIOURL", "AiShiProcess StudentID " + SchoolStudentID);
                                        // This upload receives the arc type chosen in the dialog
                                        // and the same captured values as the primary upload. It
                                        // has no curvature, equivalent-vision, tester or remark
                                        // fields.
                                        EyeCareApi.AiShiUpDiopterRecord(SchoolStudentID, R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                                                L_SPH1, L_SYL1, L_AXIS1, L_SPH2, L_SYL2, L_AXIS2, L_SPH3, L_SYL3, L_AXIS3, L_SPHAVG, L_SYLAVG, L_AXISAVG, L_S_EAVG,
                                                sPD, sDeviceType, sEyeHealthArcType, sEyeCurvature, sEyeAxialLength,
                                                new EyeApiCallBack() {
                                                    @Override
                                                    public void onSuccess(int code, String msg, Object result) {
                                                        Toast.makeText(EyeDiopterActivity.this, "测试数据记录提交成功", Toast.LENGTH_SHORT).show();
                                                        Log.d("DIOURL", "AiShiUpVisionRecord onSuccess");
                                                    }
                                                    @Override
                                                    public void onFailed(int code, String msg, Object result) {
                                                        Toast.makeText(EyeDiopterActivity.this, "测试数据记录提交失败", Toast.LENGTH_SHORT).show();
                                                        Log.d("DIOURL", "AiShiUpVisionRecord onFailed");
                                                    }
                                                });
                                    }
                                    Log.d("DIOURL", "AiShiProcess StrStudentID " + StrStudentID);
                                }
                            }
                        });
                    }
                    else{
                        Log.d("Ble_adds","提交检测结果3");
                        final String R_SPH1=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r22)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r22)).getText().toString().replaceAll(" ","");
                        final String R_SYL1=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r23)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r23)).getText().toString().replaceAll(" ","");
                        final String R_AXIS1=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r24)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r24)).getText().toString().replaceAll(" ","");
                        final String R_SPH2=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r32)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r32)).getText().toString().replaceAll(" ","");
                        final String R_SYL2=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r33)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r33)).getText().toString().replaceAll(" ","");
                        final String R_AXIS2=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r34)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r34)).getText().toString().replaceAll(" ","");
                        final String R_SPH3=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r42)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r42)).getText().toString().replaceAll(" ","");
                        final String R_SYL3=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r43)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r43)).getText().toString().replaceAll(" ","");
                        final String R_AXIS3=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r44)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r44)).getText().toString().replaceAll(" ","");
                        final String R_SPHAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString().replaceAll(" ","");
                        final String R_SYLAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString().replaceAll(" ","");
                        final String R_AXISAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString().replaceAll(" ","");
                        final String R_S_EAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r62)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.rigth_eye_val_r62)).getText().toString().replaceAll(" ","");
                        final String L_SPH1=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r82)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r82)).getText().toString().replaceAll(" ","");
                        final String L_SYL1=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r83)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r83)).getText().toString().replaceAll(" ","");
                        final String L_AXIS1=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r84)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r84)).getText().toString().replaceAll(" ","");
                        final String L_SPH2=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r92)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r92)).getText().toString().replaceAll(" ","");
                        final String L_SYL2=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r93)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r93)).getText().toString().replaceAll(" ","");
                        final String L_AXIS2=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r94)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r94)).getText().toString().replaceAll(" ","");
                        final String L_SPH3=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r102)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r102)).getText().toString().replaceAll(" ","");
                        final String L_SYL3=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r103)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r103)).getText().toString().replaceAll(" ","");
                        final String L_AXIS3=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r104)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r104)).getText().toString().replaceAll(" ","");
                        final String L_SPHAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString().replaceAll(" ","");
                        final String L_SYLAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString().replaceAll(" ","");
                        final String L_AXISAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString().replaceAll(" ","");
                        final String L_S_EAVG=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r122)).getText().toString().replaceAll(" ",""))?null:((TextView) findViewById(R.id.left_eye_val_r122)).getText().toString().replaceAll(" ","");
                        final String sPD=TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ","")) ?null:((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ","");

                        MMKV    mKV = MMKV.defaultMMKV();
                        String sDeviceType;
                        // This table belongs to the direct path. Codes 27 and 28 have their own
                        // strings here, 0 maps straight to a fixed string, and every other value,
                        // including a missing key (-1), is settled by the WEILUN, NEWWEILUN and
                        // SUOWEI flags. The same model code can therefore produce a different
                        // device string than on the confirmation path.
                        int Model = mKV.getInt("RefractorModel", -1);
                        if (Model == 11) {
                            Log.d("MODEL", "TianLe");
                            sDeviceType = "TianLe";
                        } else if (Model == 12) {
                            Log.d("MODEL", "XinYuan");
                            sDeviceType = "XinYuan";
                        } else if (Model == 13) {
                            Log.d("MODEL", "FaLiAO");
                            sDeviceType = "FaLiAO";
                        } else if (Model == 15) {
                            Log.d("MODEL", "MoTing");
                            sDeviceType = "MoTing";
                        } else if (Model == 16) {
                            Log.d("MODEL", "YWL");
                            sDeviceType = "YWL";
                        } else if (Model == 17) {
                            Log.d("MODEL", "ChangE");
                            sDeviceType = "ChangE";
                        } else if (Model == 18) {
                            Log.d("MODEL", "Huvitz");
                            sDeviceType = "Huvitz";
                        } else if (Model == 27) {
                            Log.d("MODEL", "BOXIONG");
                            sDeviceType = "BOXIONG";
                        }else if (Model == 28) {
                            Log.d("MODEL", "WEIQING");
                            sDeviceType = "WEIQING";
                        }else if (Model == 0) {
                            Log.d("MODEL", "Other");
                            sDeviceType = "TOPCOMnidek";
                        } else {
                            MMKV mmkv = MMKV.defaultMMKV();
                            Boolean  weilun = mmkv.getBoolean("WEILUN",false);//是否为威伦电脑验光仪
                            Boolean  New_weilun = mmkv.getBoolean("NEWWEILUN",false);//是否为新的威伦电脑验光仪
                            Boolean  SuoWei = mmkv.getBoolean("SUOWEI",false);//是否为索维电脑验光仪
                            // WEILUN wins over NEWWEILUN here, and SUOWEI is consulted only when
                            // both are false.
                            if(weilun){//处理威伦电脑验光仪
                                Log.d("MODEL", "WelchAllyn");
                                sDeviceType = "WelchAllyn";
                            }else{
                                if(New_weilun){
                                    Log.d("MODEL", "WelchAllyn");
                                    sDeviceType = "WelchAllynNew";
                                }else {
                                    if(SuoWei) {
                                        Log.d("MODEL", "SW-800");
                                        sDeviceType = "SW-800";
                                    }else{
                                        Log.d("MODEL", "Another");
                                        sDeviceType = "Another";
                                    }
                                }
                            }
                        }
                        if (TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r53)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.rigth_eye_val_r54)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r113)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r114)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString())
                                && TextUtils.isEmpty(((TextView) findViewById(R.id.DiopterRemark)).getText().toString())) {
                            return;
                        } else {
                            // Same parse as the confirmation path. The result is sent as a double.
                            double sEyeCurvature = ObjectUtils.getDoubleValue(((TextView) findViewById(R.id.left_eye_val_r142)).getText().toString().replaceAll(" ", ""));
                            double sEyeAxialLength = ObjectUtils.getDoubleValue(((TextView) findViewById(R.id.left_eye_val_r152)).getText().toString().replaceAll(" ", ""));
                            String mDiopterRemark = ((TextView) findViewById(R.id.DiopterRemark)).getText().toString();
                            String tester = mKV.getString("tester_realName", "");

                            //添加角膜曲率 轴位 长度 信息
                            final String srightEyeCurvatureR1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r182)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r182)).getText().toString().replaceAll(" ","");
                            final String srightEyeCurvatureR2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r184)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r184)).getText().toString().replaceAll(" ","");
                            final String srightAxialView1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r183)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r183)).getText().toString().replaceAll(" ","");
                            final String srightAxialView2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r185)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r185)).getText().toString().replaceAll(" ","");
                            final String sleftEyeCurvatureR1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r192)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r192)).getText().toString().replaceAll(" ","");
                            final String sleftEyeCurvatureR2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r194)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r194)).getText().toString().replaceAll(" ","");
                            final String sleftAxialView1=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r193)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r193)).getText().toString().replaceAll(" ","");
                            final String sleftAxialView2=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r195)).getText().toString().replaceAll(" ",""))?null:((TextView)findViewById(R.id.left_eye_val_r195)).getText().toString().replaceAll(" ","");

                            // On this path the static vision TextViews are refreshed from
                            // ParseRefractorData before the equivalent-vision fields are read. The
                            // confirmation path does not do this.
                            RigthEyeValue.setText(ParseRefractorData.Rightvision);
                            LeftEyeValue.setText(ParseRefractorData.Leftvision);
                            final String srightEqVision=TextUtils.isEmpty(((TextView)findViewById(R.id.rigth_eyeValue)).getText().toString().replaceAll(" ",""))?"":((TextView)findViewById(R.id.rigth_eyeValue)).getText().toString().replaceAll(" ","");
                            final String sleftEqVision=TextUtils.isEmpty(((TextView)findViewById(R.id.left_eyeValue)).getText().toString().replaceAll(" ",""))?"":((TextView)findViewById(R.id.left_eyeValue)).getText().toString().replaceAll(" ","");

                            EyeCareApi.uploadDiopterRecord(student.getId(), R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                                    L_SPH1,L_SYL1,L_AXIS1,L_SPH2,L_SYL2,L_AXIS2,L_SPH3,L_SYL3,L_AXIS3,L_SPHAVG,L_SYLAVG,L_AXISAVG,L_S_EAVG,
                                    sPD,sDeviceType,"0",sEyeCurvature,sEyeAxialLength,null,srightEyeCurvatureR1,srightEyeCurvatureR2,srightAxialView1,srightAxialView2,sleftEyeCurvatureR1,sleftEyeCurvatureR2,sleftAxialView1,sleftAxialView2,srightEqVision,sleftEqVision, tester, mDiopterRemark, DioptersubmitType,
                                    DiopterCheckType,new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String msg, Object result) {

                                    Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                                    MMKV mKV = MMKV.defaultMMKV();
                                    // The check type is reset to 0 and persisted, the same as on
                                    // the confirmation path.
                                    DiopterCheckType = 0;
                                    mKV.putInt("DiopterCheckType", DiopterCheckType);


                                    mKV.putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN , true);
                                    Log.d("EYETEST","BOOL: TRUE");
                                    // The keys and values match the confirmation path: raw text
                                    // with spaces, keyed by student id, date and field name.
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":R_SPH_AVG" , "" + ((TextView)findViewById(R.id.rigth_eye_val_r52)).getText().toString());
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":R_SYL_AVG" , "" + ((TextView)findViewById(R.id.rigth_eye_val_r53)).getText().toString());
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":R_AXIS_AVG" , "" + ((TextView)findViewById(R.id.rigth_eye_val_r54)).getText().toString());
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":L_SPH_AVG" , "" + ((TextView)findViewById(R.id.left_eye_val_r112)).getText().toString());
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":L_SYL_AVG" , "" + ((TextView)findViewById(R.id.left_eye_val_r113)).getText().toString());
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":L_AXIS_AVG" , "" + ((TextView)findViewById(R.id.left_eye_val_r114)).getText().toString());
                                    mKV.putString("studentTestStep:" + student.getId() + ":step:" + DateUtils.getDateStr(new Date()) + ":PD" , "" + ((TextView)findViewById(R.id.left_eye_val_r132)).getText().toString());

                                    final MMKV mmkv = MMKV.defaultMMKV();
                                    String HospitalID = mmkv.getString("JHospID", "");
                                    int mStudentID = student.getId();
                                    String ActivityID = mmkv.getString("eyeActivityID", "");
                                    Log.d("Diopter", "Student ID: " + mStudentID + " Hospital ID: " + HospitalID + " Activity ID " + ActivityID);
                                    // The picture is uploaded only when a file exists and has
                                    // content. An empty or missing file is only logged.
                                    if (mDiopterFile != null && mDiopterFile.length() != 0) {
                                        Log.d("Diopter", "Donot Updata Files");
                                        UploadDiopterPicFile("" + mStudentID, HospitalID, ActivityID, mDiopterFile);
                                    } else {
                                        Log.d("Diopter", "mDiopterFile 2 ID: ");
                                    }


                                    finish();
                                }

                                @Override
                                public void onFailed(int code, String msg, Object result) {
                                    Log.d("EyeDiopter", "记录提交失败 uploadDiopterRecord" +
                                            " msg:" + msg + " result " + result);
                                    Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交失败" + msg, Toast.LENGTH_LONG).show();
                                    // This is set before the retry dialog so the retry request
                                    // carries submit type 1. Any later run of this Runnable also
                                    // sends 1 unless something else resets it.
                                    DioptersubmitType = 1;
                                    android.app.AlertDialog.Builder alertbBuilder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
                                    alertbBuilder.setMessage("提示:"+msg);
                                    // This only closes the dialog and leaves the screen open.
                                    alertbBuilder.setNegativeButton("返回测试", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    alertbBuilder.setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // The retry resends the values captured at the first
                                            // attempt, with the submit type now 1.
                                            EyeCareApi.uploadDiopterRecord(student.getId(), R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                                                    L_SPH1,L_SYL1,L_AXIS1,L_SPH2,L_SYL2,L_AXIS2,L_SPH3,L_SYL3,L_AXIS3,L_SPHAVG,L_SYLAVG,L_AXISAVG,L_S_EAVG,
                                                    sPD,sDeviceType,"0",sEyeCurvature,sEyeAxialLength,null,srightEyeCurvatureR1,srightEyeCurvatureR2,srightAxialView1,srightAxialView2,sleftEyeCurvatureR1,sleftEyeCurvatureR2,sleftAxialView1,sleftAxialView2,srightEqVision,sleftEqVision, tester, mDiopterRemark,DioptersubmitType,
                                                    DiopterCheckType, new EyeApiCallBack() {
                                                @Override
                                                public void onSuccess(int code, String msg, Object result) {
                                                    Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                                                    finish();
                                                }
                                                @Override
                                                public void onFailed(int code, String msg, Object result) {
                                                    Log.d("EyeDiopter", "记录提交失败 科室版");
                                                    Log.d("EyeDiopter", "记录提交失败 uploadDiopterRecord" +
                                                            " msg:" + msg + " result " + result);
                                                    Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "记录提交失败 K:" + msg, Toast.LENGTH_SHORT).show();
                                                }
                                            });
                                        }
                                    });
                                    // Back and outside touches are disabled, so one of the two
                                    // buttons must be chosen.
                                    alertbBuilder.setCancelable(false);
                                    android.app.AlertDialog alertbDialog = alertbBuilder.create();
                                    alertbDialog.setCanceledOnTouchOutside(false);
                                    alertbDialog.show();
                                    // The lock is released only after the failure dialog is on
                                    // screen, so the upload button can start a fresh run while
                                    // that dialog stays open.
                                    DiopterLockUploadData = false;
                                }
                            });
                            // 上传地址指向该数据平台时，同步上传验光数据
                            String ToDioUrl = mKV.getString("TODIOURL", "");
                            Log.d("DIOURL", "ToDioUrl : " + ToDioUrl);
                            // This has the same host condition as the confirmation path. It runs
                            // regardless of whether the primary upload succeeds.
                            if (ToDioUrl != null && !TextUtils.isEmpty(ToDioUrl) && ToDioUrl.indexOf("203.0.113.7") != -1) {
                                String StrStudentID = student.getCode();
                                Log.d("DIOURL", "AiShiProcess Student Code " + student.getCode());
                                if (!TextUtils.isEmpty(StrStudentID)) {
                                    int SchoolID = mKV.getInt("SCHOOL_ID", -1);
                                    Log.d("DIOURL", "AiShiProcess SCHOOL_ID " + SchoolID);
                                    int Begin = StrStudentID.indexOf("" + SchoolID);
                                    int End = ("" + SchoolID).length();
                                    String SchoolStudentID = StrStudentID.substring(Begin + End, StrStudentID.length());
                                    Log.d("DIOURL", "AiShiProcess StudentID " + SchoolStudentID);
                                    // On this path the secondary upload sends "" as the arc type,
                                    // while the primary upload sends "0".
                                    EyeCareApi.AiShiUpDiopterRecord(SchoolStudentID, R_SPH1, R_SYL1, R_AXIS1, R_SPH2, R_SYL2, R_AXIS2, R_SPH3, R_SYL3, R_AXIS3, R_SPHAVG, R_SYLAVG, R_AXISAVG, R_S_EAVG,
                                            L_SPH1, L_SYL1, L_AXIS1, L_SPH2, L_SYL2, L_AXIS2, L_SPH3, L_SYL3, L_AXIS3, L_SPHAVG, L_SYLAVG, L_AXISAVG, L_S_EAVG,
                                            sPD, sDeviceType, "", sEyeCurvature, sEyeAxialLength,
                                            new EyeApiCallBack() {
                                                @Override
                                                public void onSuccess(int code, String msg, Object result) {
                                                    Toast.makeText(EyeDiopterActivity.this, "测试数据记录提交成功", Toast.LENGTH_SHORT).show();
                                                    Log.d("DIOURL", "AiShiUpVisionRecord onSuccess");
                                                }

                                                @Override
                                                public void onFailed(int code, String msg, Object result) {
                                                    Toast.makeText(EyeDiopterActivity.this, "测试数据记录提交失败", Toast.LENGTH_SHORT).show();
                                                    Log.d("DIOURL", "AiShiUpVisionRecord onFailed");
                                                }
                                            });
                                }
                                Log.d("DIOURL", "AiShiProcess StrStudentID " + StrStudentID);
                            }
                        }
                    }
                }
            }
            catch ( Exception e){
                Toast.makeText(EyeDiopterActivity.this.getApplicationContext(), "屈光提交异常: " + e, Toast.LENGTH_LONG).show();
            }
        }
    };

    //屈光测试返回的数据错误显示
    protected void AnalysisDataErrShowDialog(String status) {
        AlertDialog.Builder _builder = new AlertDialog.Builder(EyeDiopterActivity.this);
        String temperr = "";
        // status must not be null, because length() is called on it. An empty status still shows
        // the dialog with an empty message.
        if (status.length() >= 1) {
            char[] _HexChar = status.toCharArray();
            for (int i = 0; i < _HexChar.length; i++) {
                String s = Integer.toHexString(_HexChar[i] & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                temperr = temperr + " " + s;
            }
        }
        _builder.setTitle("数据解析失败:");
        _builder.setMessage("" + status);
        _builder.setPositiveButton(" 关闭 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        _builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        // The dialog can only be dismissed with the close button. Back presses and outside touches
        // are ignored.
        _builder.setCancelable(false);
        AlertDialog dialog = _builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void initData() {
        DioptersubmitType = 0;
        ClientPrintHelper = new PrintHelper(EyeDiopterActivity.this);
        EditTexthandler = new Handler();
        BLE_SW800Recv_handler = new Handler();
        // Uploads start unlocked. The submit type starts at 0 for each new instance.
        DiopterLockUploadData = false;
        DiopterUploadButtonhandler = new Handler();
    }

    /*
    定义获取屈光结果的函数
     */
    private void getVisionResult() {
        MMKV kv = MMKV.defaultMMKV();
        String eyeActivityId = kv.getString("eyeActivityID", "");
        // DiopterCheckType selects which stored result is requested. An unset eyeActivityID is
        // sent as an empty string.
        EyeCareApi.getVisionResult(student.getId(), DiopterCheckType,eyeActivityId,
                new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object result) {
                        VisionResult view_result = (VisionResult) result;
                        // The views are filled only when the left naked-eye value is non-empty.
                        // Otherwise the fields keep their current text.
                        if (view_result != null && !TextUtils.isEmpty(view_result.getLeftNakedeyeVision())) {
                            ed_glassesType.setText(view_result.getGlassesType());
                            ed_leftNakedeyeVision.setText(view_result.getLeftNakedeyeVision());
                            ed_rightNakedeyeVision.setText(view_result.getRightNakedeyeVision());
                            Log.d("bing", "请求数据" + msg);
                        }
                    }
                    @Override
                    public void onFailed(int code, String msg, Object result) {
                        Log.d("NewAiShi", "getStudentByClazzId onFailed... ");
                    }
                });
    }

    //定义转化数据格式函数
    protected String TransferData(double tokenData, double TransformNum) {
        // tokenData must already be in hundredths, because only the step is scaled by 100. The
        // magnitude is rounded to the nearest multiple of the step, and a remainder of exactly
        // half a step rounds up. For example, -137 with a step of 0.25 gives a step of 25 and a
        // remainder of 12, which rounds down to 125 and returns "-1.25". A zero step gives a NaN
        // remainder.
        TransformNum = TransformNum * 100;
        double reTokenData = Math.abs(tokenData);
        double ModValue = reTokenData % TransformNum;
        if (ModValue < TransformNum / 2) {
            reTokenData = reTokenData - ModValue;
        } else {
            reTokenData = (reTokenData - ModValue) + TransformNum;
        }
        reTokenData = reTokenData / 100;
        String reDatastr = "0.00";
        java.text.DecimalFormat Format = new java.text.DecimalFormat("0.00");
        // A result that rounds to zero gets no sign, even when tokenData was non-zero.
        if (Math.abs(reTokenData) < 0.0001) {
            reDatastr = "0.00";
        } else if (tokenData > 0) {
            // The sign comes from the original tokenData, because reTokenData is always
            // non-negative by this point.
            reDatastr = '+' + Format.format(reTokenData);
        } else {
            reDatastr = '-' + Format.format(reTokenData);
        }
        return reDatastr;
    }

    public void ShowMessageTemp(String message) {
        Log.d("WeiLun", "WeiLun ShowMessage " + message);
        Toast.makeText(EyeDiopterActivity.this, "Begain:" + message, Toast.LENGTH_LONG).show();
    }

    // Shows the received data in a dialog only when debug output is enabled
    public void ShowMessageT(String message) {
        // The dialog appears only when DEBUG_STR is exactly 1. When the key is unset, the default
        // of -1 keeps it off.
        if (MMKV.defaultMMKV().getInt("DEBUG_STR", -1) == 1) {
            android.app.AlertDialog.Builder _builder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
            _builder.setTitle("获取到的数据:").setIcon(R.drawable.dialog_info);
            _builder.setMessage("DATA:" + message);
            _builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {

                }
            });
            _builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {

                }
            });
            _builder.setCancelable(false);
            android.app.AlertDialog dialog = _builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void receivedHandler(String dataHex) {
        // Both static buffers are cleared on every packet, so they only ever hold the latest one.
        // Being static, they are shared by every instance of this activity.
        GobleStringData = "";
        GobleHex = "";
        Log.d("WeiLun", "WeiLun receivedHandler " + dataHex);
        GobleStringData = GobleStringData + dataHex;
        GobleHex = GobleHex + GobleStringData;
        //界面显示函数
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("msg", dataHex);
        msg.setData(data);
        // The text is delivered through the handler's queue with what = 1, under the key "msg".
        handler.sendMessage(msg);
    }

    private void Connect() {
        tcpServerConnection = new TcpServerConnection(9100);
        tcpServerConnection.start();
        tcpServerConnection.setConnectionReceivedListener(new ConnectionReceivedListener() {
            @Override
            public void onReceivedListener(String dataStr) {
                receivedHandler(dataStr);
            }
        });
    }

    //公用函数，显示弹对话框
    private void AlertDialogShow(String title, String textFrist, String
            textRepeat, String btnRepeatst) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this); //创建消息对话框
        View root = LayoutInflater.from(this).inflate(R.layout.update_manage_dialog, null);
        TextView dialog_title = (TextView) root.findViewById(R.id.dialog_title);
        dialog_title.setText("" + title);
        TextView dialog_contentFrist = (TextView) root.findViewById(R.id.contentFrist);
        dialog_contentFrist.setText("" + textFrist);
        TextView dialog_contentRepeat = (TextView) root.findViewById(R.id.contentRepeat);
        dialog_contentRepeat.setText("" + textRepeat);
        Button btn_Test = (Button) root.findViewById(R.id.dialog_btn_Test);
        Button btn_Close = (Button) root.findViewById(R.id.dialog_btn_Close);
        Button btn_Repeat = (Button) root.findViewById(R.id.dialog_btn_Repeat);
        btn_Repeat.setText(btnRepeatst);
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The custom layout is set only after show(), so it replaces the content the builder would
        // otherwise install.
        dialog.getWindow().setContentView(root);
        btn_Test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MMKV kv = MMKV.defaultMMKV();
                // The cached entry for this student is removed before recreating, so the rebuilt
                // screen does not reuse it.
                kv.remove("student:" + student.getId());
                DiopterCheckType = 0;
                // The check type is stored in MMKV because recreate() builds a new instance whose
                // fields start from their defaults.
                kv.putInt("DiopterCheckType",DiopterCheckType);
                Log.d("AlertDialogShow", "AlertDialogShow btn_Test " + DiopterCheckType);
                EyeDiopterActivity.this.recreate();
            }
        });
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Log.d("AiShi", "ClientActivity onBackPressed SchoolName" + MMKV.defaultMMKV().getString("SCHOOL_NAME", ""));
                EyeDiopterActivity.this.finish();
            }
        });
        btn_Repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                    MMKV kv = MMKV.defaultMMKV();
                    kv.remove("student:" + student.getId());
                    // Type 1 marks a repeat check. The Test button stores 0.
                    DiopterCheckType = 1;
                    kv.putInt("DiopterCheckType",DiopterCheckType);
                    Log.d("AlertDialogShow", "AlertDialogShow btn_Repeat " + DiopterCheckType);
                    EyeDiopterActivity.this.recreate();
                    // eyeActivityID must hold an integer string. The empty default makes
                    // Integer.valueOf throw before checkActivity is called.
                    EyeCareApi.checkActivity(Integer.valueOf(kv.getString("eyeActivityID", "")),
                            new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String msg, Object result) {
                                    try {
                                        // Only code 0 is examined. Any other code shows nothing.
                                        if (code == 0) {
                                            JSONObject jsonObject = (JSONObject) result;
                                            JSONObject json = jsonObject.getJSONObject("data");
                                            Object re = json.get("result");
                                            // If result is not a Boolean, the cast throws and the
                                            // catch below swallows it, so no warning appears.
                                            if (!((Boolean) re)) {
                                                android.app.AlertDialog.Builder _builder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
                                                _builder.setTitle("警告").setIcon(R.drawable.dialog_info);
                                                _builder.setMessage(msg);
                                                _builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {

                                                    }
                                                });
                                                _builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {

                                                    }
                                                });
                                                _builder.setCancelable(false);
                                                android.app.AlertDialog dialog = _builder.create();
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int code, String msg, Object result) {

                                }
                            });


            }
        });
    }

    /**
     * This screen shows one student's readings per eye: three readings, an editable average and a
     * derived S_E for each of right and left, plus PD and the KRT fields. The student is loaded from
     * MMKV under the intent's "key" extra.
     */


    //供网页脚本回传页面源码
    final class InJavaScriptLocalObj {

        /**
         * Page JavaScript calls this on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void showSource(String source) {

            // The source is only displayed when DEBUG_STR is stored as 1; a missing key gives -1,
            // so nothing is shown by default.
            int  mDEBUGModel= MMKV.defaultMMKV().getInt("DEBUG_STR",-1);      //用于调试
            Log.d("Acme", "mDEBUGModel: "+mDEBUGModel);
            if(mDEBUGModel==1) {
                ShowMessageT(source);
            }
            // The page source goes to PorterThread whether or not debug display is on.
            PorterThread.raiseEvent(source);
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
                return;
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
            MeiWoApi.addPatient(student.getName(), student.getCode(), new EyeApiCallBack() {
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

    /**
     * 启动相机拍照
     *
     * @param requestCode
     */
    private void DiopterTakePhoto(int requestCode) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {// 有了权限，你可以去做某件事了
            // The millisecond timestamp gives each capture a new file in the app's external cache
            // directory.
            mDiopterFile =
                    new File(getExternalCacheDir(),
                            System.currentTimeMillis() + ".jpg");
            if (!mDiopterFile.exists()) {
                try {
                    // A failed create is only logged. The Uri is still built and the camera still
                    // started.
                    mDiopterFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (Build.VERSION.SDK_INT < 24) {
                mDiopterImageUri = Uri.fromFile(mDiopterFile);
            } else {
                mDiopterImageUri = FileProvider.getUriForFile(this,
                        "obtatia.cn.eyetest.activity.fileprovider",
                        mDiopterFile);
            }
            //启动相机程序
            Intent intent = new Intent(EyeDiopterActivity.this, CameraActivity.class);
            // Below API 24 this is the file's path on disk. From 24 on it is the path part of the
            // content Uri, which the provider configuration determines.
            intent.putExtra("ImgFile", mDiopterImageUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mDiopterImageUri);
            startActivityForResult(intent, requestCode);

            Log.d("Diopter", "Start Me Uri == " + mDiopterImageUri);
            Log.d("Diopter", "获取到的路径 == " + mDiopterImageUri.getPath());
        } else {// 没有权限，申请权限
            // Without permission this call only asks for it, with request code 200. No photo is
            // taken this time.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    200);
        }
    }

    /**
     * Bytes is little endian, so the first byte in bytes
     * should be the least significant byte.
     *
     * @param bytes  byte array
     * @param offset bytes[offset]: the least significant byte
     *               bytes[offset + 3]: the most significant byte
     * @return An integer converted from bytes[offset]~bytes[offset + 3]
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        // Each byte is masked to 0..255 before shifting. Without & 0xFF a byte such as (byte) 0xFE
        // sign-extends to 0xFFFFFFFE, and the OR would set every higher bit. Needs offset + 3 <
        // bytes.length.
        int b0 = bytes[offset] & 0xFF;
        int b1 = bytes[offset + 1] & 0xFF;
        int b2 = bytes[offset + 2] & 0xFF;
        int b3 = bytes[offset + 3] & 0xFF;

        // For {0x78, 0x56, 0x34, 0x12} the result is 0x12345678. A top byte of 0x80 or more gives
        // a negative int.
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Parses one 92-byte frame on the main thread and answers the sender with a single byte. B[0]
     * must be 0xFE, and B[35] gives the frame type.
     */
    private void SuoWeiReceivedMessage(byte[] B,int str) {
        Log.d("XDEBUG", "receivedMessage str: " + str);
        showToast("索维网络版接收到数据："+B[20]);
        if (str == 92) {
            Log.d("XDEBUG", "str.length() == 92 ");
            // Each byte is padded to two hex digits, so the dump is fixed width: 184 characters
            // for 92 bytes, and 0x0A becomes "0a". VerifyByteStr is only logged.
            String VerifyByteStr = (Integer.toHexString(B[0] & 0xFF));
            String df2 = "";
            for (int i = 0; i < 92; i++) {
                String str1 = (Integer.toHexString(((byte[]) B)[i] & 0xFF));
                if (str1.length() == 1) {
                    str1 = "0" + str1;
                }
                df2 = df2 + str1;
            }
            Log.e("XDEBUG", "92Byte: " + df2);

            if (VerifyByteStr.length() == 1) {
                VerifyByteStr = "0" + VerifyByteStr;
            }
            Log.d("XDEBUG", "VerifyByte[0]:" + VerifyByteStr);
            if (B[0] == (byte) 0xFE) {
                Log.d("XDEBUG", "VerifyByte[0] == 0xFE ");
                try {
                    Log.d("XDEBUG", "获取检验码成功");
                    if (B[0] == (byte) 0xFE) {
                        Log.d("XDEBUG", "获取数据帧头成功");
                        // Only three length bytes are copied. fe[3] stays 0 from array
                        // initialization, so the length is a 3-byte little-endian value with a
                        // zero high byte.
                        byte[] fe = new byte[4];
                        fe[0] = B[36];
                        fe[1] = B[37];
                        fe[2] = B[38];
                        int intB = bytesToInt(fe, 0);
                        // The declared length must equal the received length minus 41. For a
                        // 92-byte frame that is 51, sent as 0x33 0x00 0x00.
                        if (intB == str - 41) {
                            Log.d("XDEBUG", "获取数据长度成功");
                            if (B[35] == 0x01) {
                                Log.d("XDEBUG", "字符数据帧");
                                // Fields are fixed-width bytes at offsets 39..79: pupil 3, SE 5,
                                // DS 5, DC 5, axis 3, then a second SE/DS/DC/axis set of the same
                                // widths, and PD 2, 41 bytes in all. Each byte becomes one char
                                // with no charset decoding. Only the first set and PD reach the
                                // views; the rest is logged.
                                String _Pupil = "" + (char) B[39] + (char) B[40] + (char) B[41];
                                String _SE1 = "" + (char) B[42] + (char) B[43] + (char) B[44] + (char) B[45] + (char) B[46];
                                String _DS1 = "" + (char) B[47] + (char) B[48] + (char) B[49] + (char) B[50] + (char) B[51];
                                String _DC1 = "" + (char) B[52] + (char) B[53] + (char) B[54] + (char) B[55] + (char) B[56];
                                String _Axis1 = "" + (char) B[57] + (char) B[58] + (char) B[59];
                                String _SE2 = "" + (char) B[60] + (char) B[61] + (char) B[62] + (char) B[63] + (char) B[64];
                                String _DS2 = "" + (char) B[65] + (char) B[66] + (char) B[67] + (char) B[68] + (char) B[69];
                                String _DC2 = "" + (char) B[70] + (char) B[71] + (char) B[72] + (char) B[73] + (char) B[74];
                                String _Axis2 = "" + (char) B[75] + (char) B[76] + (char) B[77];
                                String _PD = "" + (char) B[78] + (char) B[79];
                                Log.d("XDEBUG", "数据: _Pupil_" + _Pupil.toString() + "_SE1_" + _SE1.toString() + "_DS1_" + _DS1.toString() + "_DC1_" + _DC1.toString() + "_Axis1_" + _Axis1.toString() + "_SE2_" + _SE2.toString() + "_DS2_" + _DS2.toString() + "_DC2_" + _DC2.toString() + "_Axis2_" + _Axis2.toString() + "_PD_" + _PD.toString());

                                // B[20] picks the eye. 0x01 fills the right-eye averages and 0x02
                                // the left. For any other value neither eye changes, but PD below
                                // is still overwritten. The three per-reading rows are cleared so
                                // they don't sit beside averages from another frame.
                                if (B[20] == 0x01) {
                                    R_SPH_1.setText("");
                                    R_SYL_1.setText("");
                                    R_AXIS_1.setText("");
                                    R_SPH_2.setText("");
                                    R_SYL_2.setText("");
                                    R_AXIS_2.setText("");
                                    R_SPH_3.setText("");
                                    R_SYL_3.setText("");
                                    R_AXIS_3.setText("");
                                    R_SPH_AVG.setText(_DS1);
                                    R_SYL_AVG.setText(_DC1);
                                    R_AXIS_AVG.setText(_Axis1);
                                    R_S_E_AVG.setText(_SE1);
                                }
                                if (B[20] == 0x02) {
                                    L_SPH_1.setText("");
                                    L_SYL_1.setText("");
                                    L_AXIS_1.setText("");
                                    L_SPH_2.setText("");
                                    L_SYL_2.setText("");
                                    L_AXIS_2.setText("");
                                    L_SPH_3.setText("");
                                    L_SYL_3.setText("");
                                    L_AXIS_3.setText("");
                                    L_SPH_AVG.setText(_DS1);
                                    L_SYL_AVG.setText(_DC1);
                                    L_AXIS_AVG.setText(_Axis1);
                                    L_S_E_AVG.setText(_SE1);
                                }
                                PD.setText(_PD);
                                //回复
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xEE);
                                        try {
                                            TCPServerSocketConnection.WriteByte(0, bb);
                                        } catch (Exception e) {
                                            showToast("回复消息失败:" + e.getMessage());
                                        }
                                    }
                                }).start();

                            } else if (B[35] == 0x02) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xEE);
                                        try {
                                            TCPServerSocketConnection.WriteByte(0, bb);
                                        } catch (Exception e) {
                                            showToast("回复消息失败:" + e.getMessage());
                                        }
                                    }
                                }).start();
                            } else {
                                Log.d("XDEBUG", "非字符数据帧");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xFF);
                                        try {
                                            TCPServerSocketConnection.WriteByte(0, bb);
                                        } catch (Exception e) {
                                            showToast("回复消息失败:" + e.getMessage());
                                        }
                                    }
                                }).start();
                            }
                        } else {
                            Log.d("XDEBUG", "数据帧长度错误");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bb = new byte[1];
                                    bb[0] = (byte) (0xFF);
                                    try {
                                        TCPServerSocketConnection.WriteByte(0, bb);
                                    } catch (Exception e) {
                                        showToast("回复消息失败:" + e.getMessage());
                                    }
                                }
                            }).start();
                        }
                    } else {
                        Log.d("XDEBUG", "错误的数据帧头");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bb = new byte[1];
                                bb[0] = (byte) (0xFF);
                                try {
                                    TCPServerSocketConnection.WriteByte(0, bb);
                                } catch (Exception e) {
                                    showToast("回复消息失败:" + e.getMessage());
                                }
                            }
                        }).start();
                    }
                } catch (Exception ee) {
                    Log.d("XDEBUG", "获取检验码失败");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bb = new byte[1];
                            bb[0] = (byte) (0xFF);
                            try {
                                TCPServerSocketConnection.WriteByte(0, bb);
                            } catch (Exception e) {
                                showToast("回复消息失败:" + e.getMessage());
                            }
                        }
                    }).start();
                }
            } else {
                Log.d("XDEBUG", "VerifyByte[0] != 0xFE ");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bb = new byte[1];
                        bb[0] = (byte) (0xFF);
                        try {
                            TCPServerSocketConnection.WriteByte(0, bb);
                        } catch (Exception e) {
                            showToast("回复消息失败:" + e.getMessage());
                        }
                    }
                }).start();
            }

        } else {//数据长度错误
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bb = new byte[1];
                    bb[0] = (byte) (0xEE);
                    try {
                        TCPServerSocketConnection.WriteByte(0, bb);
                    } catch (Exception e) {
                        showToast("回复消息失败:" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    private void ReceivedBytesHandler(byte[] B, int str) {
        //字节数组转化为Message
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putByteArray("msg", B);
        msg.setData(bundle);
        //发送Message
        SuoWeihandler.obtainMessage(1, str, -1, B).sendToTarget();
    }

    private void SuoWeiServerConnect(){
        // Listens on TCP port 8088.
        TCPServerSocketConnection = new TCPServerSocket(8088);
        TCPServerSocketConnection.start();
        // Only 92-byte frames are forwarded to the main thread. Other lengths are dropped here
        // without any reply.
        TCPServerSocketConnection.SettingReceived_Listener(new ServerSocketReceivedListener() {
            @Override
            public void onServerSocketReceivedListener(byte[] B, int str) {
                Log.d("SUOWEI", "StempByte str: " + str);
                if (str == 92) {
                    try {
                        Log.d("XDEBUG", "str.length() == 92 ");
                        ReceivedBytesHandler(B,str);
                    } catch (Exception ee) {
                        Log.d("XDEBUG", "获取检验码失败");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bb = new byte[1];
                                bb[0] = (byte) (0xEE);
                                try {
                                    TCPServerSocketConnection.WriteByte(-1, bb);
                                } catch (Exception e) {
                                    showToast("回复消息失败:" + e.getMessage());
                                }
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * Same field layout as the TCP frame, shifted one byte later and 93 bytes long. The eye is
     * B[21] and the frame type B[36]. The markers, length and eye codes are matched as fixed byte
     * values.
     */
    private void SW800_BLE_ReceivedMessage(byte[] B, int str) {
        Log.d("Ble_adds", "BLE receivedMessage str: " + str+" Data: "+ new String(B));

        // DEBUG_STR == 1 turns on the on-screen hex dump. getInt returns -1 when the key was never
        // stored.
        int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
        Log.d("Ble_adds", "BLE SW800_BLE_ReceivedMessage mDEBUGModel: " + mDEBUGModel);
        if (mDEBUGModel == 1) {
            int length = str;
            // The debug dump is capped at 127 bytes whatever the received length.
            if (length >= 128) {
                length = 127;
            }
            String df2 = "";
            for (int i1 = 0; i1 < length; i1++) {
                String str1 = (Integer.toHexString(((byte[]) B)[i1] & 0xFF));
                if (str1.length() == 1) {
                    str1 = "0" + str1;
                }
                df2 = df2 + str1;
            }
            Log.e("Ble_adds", "BLE 93Byte: " + df2);
            if (!TextUtils.isEmpty(df2)) {
                ShowMessageT(df2 + "");
            } else {
                Log.d("Ble_adds", "BLE SW800_Recv_Str isEmpty");
                ShowMessageT("SW800_Recv_Data is Empty!");
            }
        }

        // Frames shorter than 93 bytes are rejected. Longer ones pass, and bytes past index 92 are
        // ignored.
        if (str < 93) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bb = new byte[1];
                    bb[0] = (byte) (0xEE);
                }
            }).start();
        } else {//数据长度正常
            Log.d("Ble_adds", "BLE str.length() == 93 ");
            String df2 = "";
            for (int i = 0; i < 93; i++) {
                String str1 = (Integer.toHexString(((byte[]) B)[i] & 0xFF));
                if (str1.length() == 1) {
                    str1 = "0" + str1;
                }
                df2 = df2 + str1;
            }
            Log.e("Ble_adds", "BLE 93Byte: " + df2);
            // Two marker bytes are required at each end. Reading B[91] and B[92] relies on the
            // length check above.
            if (B[0] == 0x53 && B[1] == 0x57 && B[91] == 0x46 && B[92] == 0x45) {
                Log.d("Ble_adds", "BLE DataFrame ok");

                try {
                    Log.d("Ble_adds", "BLE 获取检验码成功");
                    if (B[0] == 0x53) {
                        Log.d("Ble_adds", "BLE 获取数据帧头成功");
                        // The length is matched against three fixed bytes rather than decoded as a
                        // number, unlike the TCP frame.
                        if (B[37] == 0x31 && B[38] == 0x33 && B[39] == 0x33) {
                            Log.d("Ble_adds", "BLE 获取数据长度成功");
                            if (B[36] == 0x31) {
                                Log.d("Ble_adds", "BLE 字符数据帧");
                                // Fields sit at offsets 40..80 with the same widths as the TCP
                                // frame. B[21] selects the right eye (0x31) or left eye (0x32),
                                // and PD is set either way.
                                String _Pupil = "" + (char) B[40] + (char) B[41] + (char) B[42];
                                String _SE1 = "" + (char) B[43] + (char) B[44] + (char) B[45] + (char) B[46] + (char) B[47];
                                String _DS1 = "" + (char) B[48] + (char) B[49] + (char) B[50] + (char) B[51] + (char) B[52];
                                String _DC1 = "" + (char) B[53] + (char) B[54] + (char) B[55] + (char) B[56] + (char) B[57];
                                String _Axis1 = "" + (char) B[58] + (char) B[59] + (char) B[60];
                                String _SE2 = "" + (char) B[61] + (char) B[62] + (char) B[63] + (char) B[64] + (char) B[65];
                                String _DS2 = "" + (char) B[66] + (char) B[67] + (char) B[68] + (char) B[69] + (char) B[70];
                                String _DC2 = "" + (char) B[71] + (char) B[72] + (char) B[73] + (char) B[74] + (char) B[75];
                                String _Axis2 = "" + (char) B[76] + (char) B[77] + (char) B[78];
                                String _PD = "" + (char) B[79] + (char) B[80];
                                Log.d("Ble_adds", "BLE 数据: _Pupil_" + _Pupil.toString() + " _SE1_" + _SE1.toString() + " _DS1_" + _DS1.toString() + " _DC1_" + _DC1.toString() + " _Axis1_" + _Axis1.toString()
                                        + " _SE2_" + _SE2.toString() + " _DS2_" + _DS2.toString() + " _DC2_" + _DC2.toString() + " _Axis2_" + _Axis2.toString() + " _PD_" + _PD.toString());

                                //右眼
                                if (B[21] == 0x31) {
                                    Log.d("Ble_adds", "BLE 右眼数据: ");
                                    R_SPH_1.setText("");
                                    R_SYL_1.setText("");
                                    R_AXIS_1.setText("");
                                    R_SPH_2.setText("");
                                    R_SYL_2.setText("");
                                    R_AXIS_2.setText("");
                                    R_SPH_3.setText("");
                                    R_SYL_3.setText("");
                                    R_AXIS_3.setText("");
                                    R_SPH_AVG.setText(_DS1);
                                    R_SYL_AVG.setText(_DC1);
                                    R_AXIS_AVG.setText(_Axis1);
                                    R_S_E_AVG.setText(_SE1);
                                }
                                //左眼
                                if (B[21] == 0x32) {
                                    Log.d("Ble_adds", "BLE 左眼数据: ");
                                    L_SPH_1.setText("");
                                    L_SYL_1.setText("");
                                    L_AXIS_1.setText("");
                                    L_SPH_2.setText("");
                                    L_SYL_2.setText("");
                                    L_AXIS_2.setText("");
                                    L_SPH_3.setText("");
                                    L_SYL_3.setText("");
                                    L_AXIS_3.setText("");
                                    L_SPH_AVG.setText(_DS1);
                                    L_SYL_AVG.setText(_DC1);
                                    L_AXIS_AVG.setText(_Axis1);
                                    L_S_E_AVG.setText(_SE1);
                                }
                                PD.setText(_PD);
                                 //回复
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xEE);
                                    }
                                }).start();

                            } else {
                                Log.d("Ble_adds", "BLE 非字符数据帧");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xFF);
                                    }
                                }).start();
                            }
                        } else {
                            Log.d("Ble_adds", "BLE 数据帧长度错误");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bb = new byte[1];
                                    bb[0] = (byte) (0xFF);
                                }
                            }).start();
                        }
                    } else {
                        Log.d("Ble_adds", "BLE 错误的数据帧头");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bb = new byte[1];
                                bb[0] = (byte) (0xFF);
                            }
                        }).start();
                    }
                } catch (Exception ee) {
                    Log.d("Ble_adds", "BLE 获取检验码失败");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bb = new byte[1];
                            bb[0] = (byte) (0xFF);
                        }
                    }).start();
                }
            } else {
                Log.d("Ble_adds", "BLE VerifyByte[0] != 0xFE ");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bb = new byte[1];
                        bb[0] = (byte) (0xFF);
                    }
                }).start();
            }
        }
    }

    /**
     * 万灵解析数据
     */
    private void WanLingReceivedMessage(String message) {
        Log.d("WANLi", " ReceivedMessage: " + message);
        String rse;
        String lse;
        try {
            JSONObject mJSONObject = new JSONObject(message);
            Log.d("WANLi", " JSONObject: " + mJSONObject.toString());
            // Every key is read before any view is touched, so a missing or mistyped key throws
            // JSONException and leaves the screen unchanged.
            int pd = mJSONObject.getInt("PD");

            lse = mJSONObject.getString("LSE");
            String lds = mJSONObject.getString("LDS");
            String ldc = mJSONObject.getString("LDC");
            int lAxis = mJSONObject.getInt("LAxis");

            rse = mJSONObject.getString("RSE");
            String rds = mJSONObject.getString("RDS");
            String rdc = mJSONObject.getString("RDC");
            int rAxis = mJSONObject.getInt("RAxis");

            Log.d("WANLi", "万灵解析结果 -->  PD " + pd + " LSE " + lse + " LDS " + lds + " LDC " + ldc + " LAxis " + lAxis + " RSE " + rse + " RDS " + rds + " RDC " + rdc + " RAxis " + rAxis);

            // The device sends only averages, so the three single-reading rows are blanked rather
            // than left showing an earlier patient.
            R_SPH_1.setText("");
            R_SYL_1.setText("");
            R_AXIS_1.setText("");
            R_SPH_2.setText("");
            R_SYL_2.setText("");
            R_AXIS_2.setText("");
            R_SPH_3.setText("");
            R_SYL_3.setText("");
            R_AXIS_3.setText("");
            R_SPH_AVG.setText(rds);
            R_SYL_AVG.setText(rdc);
            R_AXIS_AVG.setText(String.valueOf(rAxis));
            R_S_E_AVG.setText(rse);

            L_SPH_1.setText("");
            L_SYL_1.setText("");
            L_AXIS_1.setText("");
            L_SPH_2.setText("");
            L_SYL_2.setText("");
            L_AXIS_2.setText("");
            L_SPH_3.setText("");
            L_SYL_3.setText("");
            L_AXIS_3.setText("");
            L_SPH_AVG.setText(lds);
            L_SYL_AVG.setText(ldc);
            L_AXIS_AVG.setText(String.valueOf(lAxis));
            L_S_E_AVG.setText(lse);

            PD.setText(String.valueOf(pd));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("WANLi", "万灵解析数据异常 --> " + e);
            Toast.makeText(this, "万灵解析数据异常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 美沃解析数据
     */
    private void MW_100_ReceivedMessage(String message) {
        Log.d("WANLi", " ReceivedMessage: " + message);
        String rse;
        String lse;

        try {
            // As in the other parser, all keys are read first, so a missing key changes no field
            // and only shows the toast.
            JSONObject mJSONObject = new JSONObject(message);
            Log.d("WANLi", " JSONObject: " + mJSONObject.toString());
            String pd = mJSONObject.getString("Spherepd");

            String lds = mJSONObject.getString("SphereLeft");
            String ldc = mJSONObject.getString("CylinderLeft");
            String lAxis = mJSONObject.getString("AxisLeft");

            // Spaces are stripped before the numbers are parsed. The displayed sphere and cylinder
            // keep the raw strings.
            double ldsDouble = ObjectUtils.getDoubleValue(lds.replaceAll(" ", ""));
            double ldcDouble = ObjectUtils.getDoubleValue(ldc.replaceAll(" ", ""));

            // Rounding is half-up to two places; for example -1.125, exact as a double, becomes
            // "-1.13".
            BigDecimal bigDecimal = new BigDecimal(Calc_SE(ldsDouble, ldcDouble));
            lse = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            String rds = mJSONObject.getString("SphereRight");
            String rdc = mJSONObject.getString("CylinderRight");
            String rAxis = mJSONObject.getString("AxisRight");

            double rdsDouble = ObjectUtils.getDoubleValue(rds.replaceAll(" ", ""));
            double rdcDouble = ObjectUtils.getDoubleValue(rdc.replaceAll(" ", ""));

            BigDecimal se = new BigDecimal(Calc_SE(rdsDouble, rdcDouble));
            rse = se.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            Log.d("WANLi", "万灵解析结果 -->  PD " + pd + " LSE " + lse + " LDS " + lds + " LDC " + ldc + " LAxis " + lAxis + " RSE " + rse + " RDS " + rds + " RDC " + rdc + " RAxis " + rAxis);

            R_SPH_1.setText("");
            R_SYL_1.setText("");
            R_AXIS_1.setText("");
            R_SPH_2.setText("");
            R_SYL_2.setText("");
            R_AXIS_2.setText("");
            R_SPH_3.setText("");
            R_SYL_3.setText("");
            R_AXIS_3.setText("");
            R_SPH_AVG.setText(rds);
            R_SYL_AVG.setText(rdc);
            R_AXIS_AVG.setText(String.valueOf(rAxis));
            R_S_E_AVG.setText(rse);

            L_SPH_1.setText("");
            L_SYL_1.setText("");
            L_AXIS_1.setText("");
            L_SPH_2.setText("");
            L_SYL_2.setText("");
            L_AXIS_2.setText("");
            L_SPH_3.setText("");
            L_SYL_3.setText("");
            L_AXIS_3.setText("");
            L_SPH_AVG.setText(lds);
            L_SYL_AVG.setText(ldc);
            L_AXIS_AVG.setText(String.valueOf(lAxis));
            L_S_E_AVG.setText(lse);

            PD.setText(String.valueOf(pd));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("WANLi", "美沃解析数据异常 --> " + e);
            Toast.makeText(this, "美沃解析数据异常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 新伟伦数据解析数据
     */
    private void NewWLReceivedMessage(String message) {
        // The button is re-enabled before parsing, so it is usable again even when parsing fails
        // or finds no new data.
        getResultBtnX.setEnabled(true);

        Log.d("OKHTTP", " WL ReceivedMessage: " + message);
        try {

            StartPage = false;
            String patterStr = "[^,]*,";

            List<String[]> dataobj = new ArrayList<String[]>();
            try {
                String[] aa = message.split(",,,,,");

                if (aa.length > 1) {
                    for (int i = 1; i < aa.length; i++) {
                        // Prefixing the five commas again restores the leading empty fields the
                        // split removed, so field indices match the layout of the first record.
                        // Leading empty strings survive String.split; only trailing ones are
                        // dropped.
                        String[] bb = (",,,,," + aa[i]).trim().split(",");
                        String ddd = bb[9];
                        // the record id in field 9 carries the date and time; they become the sort key in field 8
                        String[] es = ddd.split("_");
                        // The third-last and second-last parts of the id must be the yyyyMMdd date
                        // and the HHmmss time, so the key has 14 digits, for example "yyyyMMdd" +
                        // "HHmmss" becomes "yyyyMMddHHmmss".
                        String uu = es[es.length - 3];
                        String ppppp = es[es.length - 2];
                        bb[8] = uu + ppppp;
                        dataobj.add(bb);
                    }

                    Collections.sort(dataobj, new Comparator<String[]>() {
                        @Override
                        public int compare(String[] o1, String[] o2) {
                            // This sorts in descending order, so the newest record comes first.
                            // Plain string order is chronological only because every key has the
                            // same fixed number of digits.
                            return o2[8].compareTo(o1[8]);
                        }
                    });
                }
            } catch (Exception ex) {
                // A record with fewer than ten fields, or an id with fewer than three "_" parts,
                // throws an exception. That drops the whole message, not just the one record.
                showToast("解析排序最新一条记录异常--" + message);
                return;
            }

            //最新解析出的数据
            String[] newobjlist = {};

            try {
                if (dataobj.size() > 0) {
                    //比较排序后显示 最新一条入库记录
                    String[] latest = dataobj.get(0);
                    String ids = latest[8];
                    // The sort key is parsed here and reformatted to the yyyy-MM-dd HH:mm:ss form
                    // stored in initDataDate, so the two can be compared as strings.
                    SimpleDateFormat sinput = new SimpleDateFormat("yyyyMMddHHmmss");   //输入的格式
                    Date strr = sinput.parse(ids);
                    SimpleDateFormat soutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The latest record time is shared through StudentListActivity.initDataDate. A
                    // record already shown is not applied again, and newobjlist then stays empty.
                    if (soutput.format(strr).equals(StudentListActivity.initDataDate)) {
                        showToast("和之前记录id相同");
                    } else {
                        // The timestamp is stored before the measurement fields are read. If those
                        // reads throw, this record still counts as seen.
                        StudentListActivity.initDataDate = soutput.format(strr);
                        newobjlist = latest;
                    }
                }
            } catch (Exception ex) {
                showToast("解析排序最新一条记录异常--" + message);
                return;
            }


            Pattern p = Pattern.compile(patterStr);
            p.matcher(message);
            Log.d("长度：", String.valueOf(0));
            //新排序的数据判断 ID
            if (newobjlist.length > 0 && newobjlist[9] != null) {

                Log.d("OKHTTP", "包含 BeforTime_ID == " + BeforTime_ID);

                Log.d("OKHTTP", "不包含 BeforTime_ID == " + BeforTime_ID);

                // Fields are read up to index 71, so a record shorter than 72 fields throws here
                // and ends in the outer catch with the Welch Allyn toast.
                if (newobjlist[21] != null && newobjlist[32] != null) {


                    Log.e("OKHTTP", "获取到新的数据2");
                    mParseRefractorData.R_S_E_AVG = newobjlist[21].toString();
                    //R SPH AVG
                    mParseRefractorData.R_SPH_AVG = newobjlist[69];
                    //R SYL AVG
                    mParseRefractorData.R_SYL_AVG = newobjlist[70];
                    //R AXIS AVG
                    mParseRefractorData.R_AXIS_AVG = newobjlist[71];

                    mParseRefractorData.L_S_E_AVG = newobjlist[32];
                    //L SPH AVG
                    mParseRefractorData.L_SPH_AVG = newobjlist[66];
                    //L SYL AVG
                    mParseRefractorData.L_SYL_AVG = newobjlist[67];
                    //L AXIS AVG
                    mParseRefractorData.L_AXIS_AVG = newobjlist[68];

                    //PD
                    mParseRefractorData.PD = newobjlist[60];

                    // Per-reading rows are cleared because only averages, spherical equivalent and
                    // PD come from the record.
                    R_SPH_1.setText("");
                    R_SYL_1.setText("");
                    R_AXIS_1.setText("");
                    R_SPH_2.setText("");
                    R_SYL_2.setText("");
                    R_AXIS_2.setText("");
                    R_SPH_3.setText("");
                    R_SYL_3.setText("");
                    R_AXIS_3.setText("");
                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);

                    Log.e("OKHTTP", "获取到新的数据4");
                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                    R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                    L_SPH_1.setText("");
                    L_SYL_1.setText("");
                    L_AXIS_1.setText("");
                    L_SPH_2.setText("");
                    L_SYL_2.setText("");
                    L_AXIS_2.setText("");
                    L_SPH_3.setText("");
                    L_SYL_3.setText("");
                    L_AXIS_3.setText("");
                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                    L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                    PD.setText(mParseRefractorData.PD);

                } else {
                    Log.e("OKHTTP", "空数据2");
                }
            } else {
                showToast("校验完成没有新的数据！------");
            }


            Log.e("OKHTTP", "获取到新的数据");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OKHTTP", "新伟伦 解析数据异常 --> " + e);
            Toast.makeText(this, "Welch Allyn(伟伦)数据异常，请重试！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Parses one 44-byte frame from the FKR_710 and writes its values into the static views.
     * Frames shorter than 44 bytes are ignored apart from the debug dump. Bytes past 44 are never
     * read. The array must hold at least `length` bytes.
     */
    private void FaLiAo_FKR_710_ReceivedMessage(byte[] str , int length){
        Log.d("Ble_adds", "法里奥FKR_710 receivedMessage str: " + length  + " Data: " + new String(str));
        // The debug dump runs only when the MMKV key "DEBUG_STR" holds 1. It returns -1 when the
        // key was never set, so the dump is off by default.
        int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
        Log.d("Ble_adds","法里奥FKR_710_ReceivedMessage mDEBUGModel: "+mDEBUGModel);
        new String(str);
        if ( mDEBUGModel == 1 ){
            // The dump covers at most the first 44 bytes, so a shorter frame can still be
            // inspected. A zero length gives an empty string and the "is Empty" message.
            int m44Data = length >= 44 ? 44 : length;
            String m44Data_str = "";

            for (int i= 0; i < m44Data; i++) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff" and
                // not "ffffffff".
                String one = Integer.toHexString(str[i] & 0xff); // 保证是2位的十六进制数
                m44Data_str += one.length() == 1 ? "0"+one : one ;
            }
            Log.e("Ble_adds", "法里奥 44Byte: "+m44Data_str);

            if (!TextUtils.isEmpty(m44Data_str))
               ShowMessageT(m44Data_str);
            else {
                Log.d("Ble_adds", "法里奥FKR_710_Recv_Str isEmpty" );
                ShowMessageT("FKR_710_Recv_Data is Empty!");
            }

        }

        // Only an exact match of the three header bytes and the three trailer bytes is parsed. Any
        // other 44-byte frame gets the header/trailer error toast.
        if (length >= 44){
            Log.d("Ble_adds", "法里奥 FKR_710 str.length() == 44 ");

            String Dat_str = "";
            for (int i = 0; i < 44; i++) {
                String one = Integer.toHexString(str[i] & 0xff); // 保证是2位的十六进制数
                Dat_str += one.length() == 1 ? "0"+one : one ;
                Dat_str += " ";
            }
            Log.e("Ble_adds", "法里奥 FKR_710 44 Byte: "+Dat_str);
            if (str[0] == 0x23 && str[1] == 0x21 && str[2] == 0x3C &&
                str[41] == 0x23 && str[42] == 0x21 && str[43] == 0x3E){

                Log.d("Ble_adds", "法里奥 FKR_710 DataFrame ok");

                try {
                    Log.d("Ble_adds", "法里奥 FKR_710 获取检验码成功");
                    if (str[0] == 0x23) {
                        Log.d("Ble_adds", "法里奥 FKR_710 获取数据帧头成功");
                        Log.d("Ble_adds", "法里奥 FKR_710 获取数据长度成功");
                        Log.d("Ble_adds", "法里奥 FKR_710 字符数据帧");
                        // Each field is stored as ASCII characters at fixed offsets: SE 18..23, DS
                        // 26..31, DC 32..37, axis 38..40, PD 9..12. Each byte is cast to char on
                        // its own, so only single-byte characters come through intact.
                        char SE1 = (char) str[18];
                        char SE2 = (char) str[19];
                        char SE3 = (char) str[20];
                        char SE4 = (char) str[21];
                        char SE5 = (char) str[22];
                        char SE6 = (char) str[23];

                        char DS1 = (char) str[26];
                        char DS2 = (char) str[27];
                        char DS3 = (char) str[28];
                        char DS4 = (char) str[29];
                        char DS5 = (char) str[30];
                        char DS6 = (char) str[31];

                        char DC1 = (char) str[32];
                        char DC2 = (char) str[33];
                        char DC3 = (char) str[34];
                        char DC4 = (char) str[35];
                        char DC5 = (char) str[36];
                        char DC6 = (char) str[37];

                        char Axis1 = (char) str[38];
                        char Axis2 = (char) str[39];
                        char Axis3 = (char) str[40];

                        char PD1 = (char) str[9];
                        char PD2 = (char) str[10];
                        char PD3 = (char) str[11];
                        char PD4 = (char) str[12];

                        String _SE1_ = "" + SE1 + SE2 + SE3 + SE4 + SE5 + SE6;
                        String _DS1_ = "" + DS1 + DS2 + DS3 + DS4 + DS5 + DS6;
                        String _DC1_ = "" + DC1 + DC2 + DC3 + DC4 + DC5 + DC6;
                        String _Axis1_ = "" + Axis1 + Axis2 + Axis3;
                        String _PD_ = "" + PD1 + PD2 + PD3 + PD4;

                        Log.d("Ble_adds", "法里奥 FKR_710 " + "数据: " + " _SE1_" + _SE1_.toString() + " _DS1_" + _DS1_.toString() + " _DC1_" + _DC1_.toString() + " _Axis1_" + _Axis1_.toString() + " _PD_" + _PD_.toString());

                        // Byte 5 selects the record kind ('F' or 'T') and byte 6 the eye ('R' or
                        // 'L'). Any other pair matches no branch and changes nothing on screen.
                        if (str[6] == 'R' && str[5] == 'F') { //右眼数据
                            Log.d("Ble_adds", "法里奥 FKR_710 右眼数据: ");

                            // A frame carries a single reading, so the three per-reading rows are
                            // cleared. The reading goes into the average fields.
                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");

                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");

                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(_DS1_);
                            R_SYL_AVG.setText(_DC1_);
                            R_AXIS_AVG.setText(_Axis1_);

                            R_S_E_AVG.setText(_SE1_);

                            // PD is filled only from right-eye 'F' frames.
                            PD.setText(_PD_);
                        }

                        if (str[6] == 'L' && str[5] == 'F') { //左眼数据
                            Log.d("Ble_adds", "法里奥 FKR_710 左眼数据: ");

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");

                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");

                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(_DS1_);
                            L_SYL_AVG.setText(_DC1_);
                            L_AXIS_AVG.setText(_Axis1_);

                            L_S_E_AVG.setText(_SE1_);
                        }

                        if (str[6] == 'R' && str[5] == 'T') { //右眼角膜曲率
                            Log.d("Ble_adds", "法里奥 FKR_710 左眼数据: ");
                            char D1 = (char) str[26];
                            char D2 = (char) str[27];
                            char D3 = (char) str[28];
                            char D4 = (char) str[29];
                            char D5 = (char) str[30];
                            char D6 = (char) str[31];

                            char D11 = (char) str[32];
                            char D22 = (char) str[33];
                            char D33 = (char) str[34];
                            char D44 = (char) str[35];
                            char D55 = (char) str[36];
                            char D66 = (char) str[37];


                            char A1 = (char) str[38];
                            char A2 = (char) str[39];
                            char A3 = (char) str[40];

                            String D1_str = "" + D1 + D2 + D3 + D4 + D5 + D6;
                            String D2_str = "" + D11 + D22 + D33 + D44 + D55 + D66;
                            String A_str = "" + A1 + A2 + A3;

                            // Each 6-character field is divided into 337.4999999999999. For
                            // example, "7.50" gives 45.00 after formatting. Double.parseDouble
                            // trims spaces. A non-numeric field throws, and the catch below
                            // handles it. A field of zero gives Infinity, which is shown as
                            // "Infinity".
                            double KRT_D1 = 337.4999999999999 / Double.parseDouble(D1_str);
                            double KRT_D2 = 337.4999999999999 / Double.parseDouble(D2_str);
                            String KRTA2 = "";
                            // The second axis is the first plus 90, wrapped to stay at or below
                            // 180. For example, 120 gives 30, 90 gives 180, and 0 gives 90.
                            // Integer.parseInt does not trim, so an axis padded with spaces
                            // throws.
                            if (Integer.parseInt(A_str) + 90 > 180) {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90 - 180);
                            } else {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90);
                            }

                            KRT_D1R_Text.setText(String.format("%.2f", KRT_D1));
                            KRT_A1R_Text.setText(Integer.parseInt(A_str) + "");

                            KRT_D2R_Text.setText(String.format("%.2f", KRT_D2));
                            KRT_A2R_Text.setText(KRTA2);
                        }

                        if (str[6] == 'L' && str[5] == 'T') { //左眼角膜曲率
                            Log.d("Ble_adds", "法里奥 FKR_710 左眼数据: ");
                            char D1 = (char) str[26];
                            char D2 = (char) str[27];
                            char D3 = (char) str[28];
                            char D4 = (char) str[29];
                            char D5 = (char) str[30];
                            char D6 = (char) str[31];

                            char D11 = (char) str[32];
                            char D22 = (char) str[33];
                            char D33 = (char) str[34];
                            char D44 = (char) str[35];
                            char D55 = (char) str[36];
                            char D66 = (char) str[37];


                            char A1 = (char) str[38];
                            char A2 = (char) str[39];
                            char A3 = (char) str[40];

                            String D1_str = "" + D1 + D2 + D3 + D4 + D5 + D6;
                            String D2_str = "" + D11 + D22 + D33 + D44 + D55 + D66;
                            String A_str = "" + A1 + A2 + A3;

                            // Same conversion and axis wrap as the right-eye branch, written to
                            // the left-eye fields.
                            double KRT_D1 = 337.4999999999999 / Double.parseDouble(D1_str);
                            double KRT_D2 = 337.4999999999999 / Double.parseDouble(D2_str);
                            String KRTA2 = "";

                            if (Integer.parseInt(A_str) + 90 > 180) {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90 - 180);
                            } else {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90);
                            }

                            KRT_D1L_Text.setText(String.format("%.2f", KRT_D1));
                            KRT_A1L_Text.setText(Integer.parseInt(A_str) + "");

                            KRT_D2L_Text.setText(String.format("%.2f", KRT_D2));
                            KRT_A2L_Text.setText(KRTA2);
                        }
                    }else {
                        Log.d("Ble_adds", "法里奥 FKR_710 错误的数据帧头");
                    }
                } catch (Exception e) {
                    Log.d("Ble_adds", "BLE 获取检验码失败");
                    Toast.makeText(this, "解析数据错误，请核对设置参数。", Toast.LENGTH_LONG).show();
                }

            }else {
                Log.d("Ble_adds", "BLE VerifyByte[0] != 0xFE ");
                Toast.makeText(this, "所接收到的数据帧头/尾错误。", Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Screen for both eyes' sphere, cylinder and axis readings. AnalysisByteData writes straight into
     * the static views below, so they must be bound before the first character arrives.
     */
    // Feeds one received character into the frame parsers ("@S40\r" text frames and "L:"/"R:" FA6500 lines).
    void AnalysisByteData(char charByte) {

        // Text-frame bytes are collected only while HeadGetOne is 5, and the L:/R: parser sees
        // bytes only while HeadGetOne is 0; header states 1 to 4 feed neither. All output goes
        // through setText, so this must run on the thread that owns the views.
        int i = 0;
        // Counts every character in every state, idle ones included, so the counter is rarely 1
        // when '@' arrives. Body parsing stays consistent because TextHeadCounter is taken from
        // this same counter.
        myData.GetByteCounter++;
        Log.d("Ble_Data", "CHAR__" + charByte + "__" + myData.GetByteCounter + " !");

        String myString = "";
        switch (myData.HeadGetOne) {
            case 5:
                // Body bytes go to counter-1, while the five header bytes always sit in slots 0 to
                // 4. Parsing below uses only positions relative to TextHeadCounter.
                myData.OptometryBuffer[(myData.GetByteCounter - 1)] = charByte;
                // Only state 2, after the '*' CR that opens the text, looks for the end sequence.
                // This runs before the head detection at the bottom of case 5, so the opening '*'
                // and CR are never taken as the end.
                switch (myData.GetTextHead) {
                    case 2:
                        Log.d("Ble_Data", "Text Data Frame OK " + myData.GetByteCounter + " !");

                        // End of text is '*' (42), CR (13), EOT (4). A '*' anywhere in the body
                        // restarts this match.
                        if (charByte == 42) {
                            myData.ENDCounter = 1;
                            Log.d("Ble_Data", "Get END Frame1 " + myData.GetByteCounter + " !");
                        } else {
                            // A wrong byte after '*' is only logged and ENDCounter stays at 1, so
                            // a later CR still advances it.
                            if (myData.ENDCounter == 1) {
                                if (charByte == 13) {
                                    myData.ENDCounter = 2;
                                    Log.d("Ble_Data", "Get END Frame2 " + myData.GetByteCounter + " !");
                                } else {
                                    Log.d("Ble_Data", "Err END Frame2 " + myData.GetByteCounter + " !");
                                }
                            } else {
                                if (myData.ENDCounter == 2) {
                                    // EOT completes the frame. Any other byte is logged and the
                                    // state stays at 2, so a later EOT still completes it.
                                    if (charByte == 4) {
                                        try {
                                        // The bound covers only the characters received, but each
                                        // record reads well ahead of i, so fields can extend past
                                        // them. A read past the array end lands in the catch
                                        // below.
                                        for (i = 0; i < myData.GetByteCounter - myData.TextHeadCounter; i++) {
                                            // Right-eye reading record, fixed columns: 'O','R' at
                                            // 0-1, measurement digit at 5, SPH at 9-14, SYL at
                                            // 15-20, AXIS at 21-23, then one separator, 25
                                            // characters in all.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 'O') && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 'R')) {
                                                Log.d("RO1", "Number " + myData.OptometryBuffer[(myData.TextHeadCounter + 5)] + " =?");
                                                // position of the measurement number ('1'..'3') in this record
                                                int eyeNumberIndex = myData.TextHeadCounter + i + 5;
                                                i = i + 9;
                                                String sphString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sphString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                // A 6-character field with no sign gets '+' in
                                                // front, e.g. "  0.75" becomes "+  0.75", while "-
                                                // 0.50" keeps its own sign. Every SPH and SYL field
                                                // in text frames follows this rule.
                                                if ((sphString.toString().indexOf("-") == -1) && (sphString.toString().indexOf("+") == -1)) {
                                                    sphString = "+" + sphString;
                                                }
                                                Log.d("RO1", "SPH " + sphString + " !");
                                                // Digits '1', '2', '3' (49 to 51) select the
                                                // measurement row; any other character there updates
                                                // no row.
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    R_SPH_1.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    R_SPH_2.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    R_SPH_3.setText(sphString);
                                                }
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "SYL " + sylString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    R_SYL_1.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    R_SYL_2.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    R_SYL_3.setText(sylString);
                                                }
                                                myString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AXIS " + myString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    R_AXIS_1.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    R_AXIS_2.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    R_AXIS_3.setText(myString);
                                                }
                                            } else {
                                                myString = "";
                                            }

                                            // Each check below tests the position i has already
                                            // reached. Consecutive records are consumed in one
                                            // pass only in the order OR, OAR, EAR, OL, OAL, EAL,
                                            // PD, and the loop's i++ then moves one character
                                            // further. Right average record: 'O','A','R' plus one
                                            // character, SPH 6, SYL 6, AXIS 3 plus a separator, 20
                                            // characters in all.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 79) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 82)) {
                                                i = i + 4;
                                                for (int j = 0; j < 6; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((myString.toString().indexOf("-") == -1) && (myString.toString().indexOf("+") == -1)) {
                                                    myString = "+" + myString;
                                                }
                                                Log.d("RO1", "AVG_SPH " + myString + " !");
                                                R_SPH_AVG.setText(myString);
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "AVG_SYL " + sylString + " !");
                                                R_SYL_AVG.setText(sylString);
                                                myString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AVG_AXIS " + myString + " !");
                                                R_AXIS_AVG.setText(myString);
                                            }

                                            // Right S.E. average: 'E','A','R' plus one character,
                                            // then a 7-character value, 11 in all. No sign is
                                            // added here.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 69) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 82)) {
                                                i = i + 4;
                                                myString = "";
                                                for (int j = 0; j < 7; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 7;
                                                Log.d("RO1", "AVG_S.E. " + myString + " !");
                                                R_S_E_AVG.setText(myString);
                                            }

                                            // Left-eye reading record, same 25-column layout as
                                            // the OR record.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 79) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 76)) {
                                                // position of the measurement number ('1'..'3') in this record
                                                int eyeNumberIndex = myData.TextHeadCounter + i + 5;
                                                i = i + 9;
                                                String sphString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sphString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sphString.toString().indexOf("-") == -1) && (sphString.toString().indexOf("+") == -1)) {
                                                    sphString = "+" + sphString;
                                                }
                                                Log.d("RO1", "SPH " + sphString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    L_SPH_1.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    L_SPH_2.setText(sphString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    L_SPH_3.setText(sphString);
                                                }
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "SYL " + sylString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    L_SYL_1.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    L_SYL_2.setText(sylString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    L_SYL_3.setText(sylString);
                                                }
                                                myString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AXIS " + myString + " !");
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 49) {
                                                    L_AXIS_1.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 50) {
                                                    L_AXIS_2.setText(myString);
                                                }
                                                if (myData.OptometryBuffer[eyeNumberIndex] == 51) {
                                                    L_AXIS_3.setText(myString);
                                                }
                                            }

                                            // Left average record, same 20-column layout as the
                                            // OAR record.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 79) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 76)) {
                                                i = i + 4;
                                                for (int j = 0; j < 6; j++) {
                                                    myString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((myString.toString().indexOf("-") == -1) && (myString.toString().indexOf("+") == -1)) {
                                                    myString = "+" + myString;
                                                }
                                                Log.d("RO1", "AVG_SPH " + myString + " !");
                                                L_SPH_AVG.setText(myString);
                                                String sylString = "";
                                                for (int j = 0; j < 6; j++) {
                                                    sylString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 6;
                                                if ((sylString.toString().indexOf("-") == -1) && (sylString.toString().indexOf("+") == -1)) {
                                                    sylString = "+" + sylString;
                                                }
                                                Log.d("RO1", "AVG_SYL " + sylString + " !");
                                                L_SYL_AVG.setText(sylString);
                                                String axisString = "";
                                                for (int j = 0; j < 3; j++) {
                                                    axisString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 4;
                                                Log.d("RO1", "AVG_AXIS " + axisString + " !");
                                                L_AXIS_AVG.setText(axisString);
                                            }

                                            // Left S.E. average, same 11-column layout as EAR.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 69) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 65) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 76)) {
                                                i = i + 4;
                                                String seString = "";
                                                for (int j = 0; j < 7; j++) {
                                                    seString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 7;
                                                Log.d("RO1", "AVG_S.E. " + seString + " !");
                                                L_S_E_AVG.setText(seString);
                                            }

                                            // 'P','D',' ' plus one character, then 4 value
                                            // characters. i moves 11 from the record start.
                                            if ((myData.OptometryBuffer[(myData.TextHeadCounter + i)] == 80) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 1)] == 68) && (myData.OptometryBuffer[(myData.TextHeadCounter + i + 2)] == 32)) {
                                                i = i + 4;
                                                String pdString = "";
                                                for (int j = 0; j < 4; j++) {
                                                    pdString += myData.OptometryBuffer[(myData.TextHeadCounter + i + j)];
                                                }
                                                i = i + 7;
                                                Log.d("RO1", "PD " + pdString + " !");
                                                PD.setText(pdString);
                                            }
                                        }
                                        } catch (ArrayIndexOutOfBoundsException e) {
                                            // Views set before the overrun keep their new text,
                                            // and the reset below runs either way.
                                            Log.d("Ble_Data", "Err Record exceeds buffer " + myData.GetByteCounter + " !");
                                        }
                                        // Full reset of the text-frame state; the next frame must
                                        // start with a new '@S40\r' header.
                                        myData.ENDCounter = 3;
                                        myData.GetByteCounter = 0;
                                        // With HeadGetOne back at 0, this same EOT byte then falls
                                        // through to the L:/R: parser below.
                                        myData.HeadGetOne = 0;
                                        myData.GetTextHead = 0;
                                        myData.ENDCounter = 0;
                                        myData.TextHeadCounter = 0;
                                        // Clears 2048 entries, the same limit as the wrap check at
                                        // the end of this method.
                                        for (int j = 0; j < 2048; j++) {
                                            myData.OptometryBuffer[j] = 0;
                                            myData.MyTextBuffer[j] = 0;
                                        }
                                        Log.d("Ble_Data", "HE " + myData.GetByteCounter + " " + myData.HeadGetOne + " " + myData.GetTextHead + " " + myData.ENDCounter + " " + myData.TextHeadCounter);
                                    } else {
                                        Log.d("Ble_Data", "Err END Frame3 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                                    }
                                }
                            }
                        }
                        break;
                }
                // Text head is '*' then CR. TextHeadCounter ends at the index just after the CR,
                // which is where the body starts in OptometryBuffer.
                if ((charByte == 42) && (myData.GetTextHead == 0)) {
                    myData.TextHeadCounter = myData.GetByteCounter;
                    myData.GetTextHead = 1;
                } else {
                    if ((myData.GetTextHead == 1) && (charByte == 13)) {
                        myData.TextHeadCounter = myData.GetByteCounter;
                        myData.GetTextHead = 2;
                    }
                }
                break;
        }

        // '@' restarts header matching from any state, even mid-body, without resetting
        // GetByteCounter or clearing the buffer. This byte never reaches the L:/R: parser.
        if (charByte == 64) {
            myData.OptometryBuffer[0] = charByte;
            myData.HeadGetOne = 1;
            Log.d("Ble_Data", "Get One Data Frame1 " + myData.GetByteCounter + " !");
        } else{
            // The header must be '@','S','4','0',CR in consecutive characters. A mismatch drops
            // that byte and clears all text-frame state, leaving L:/R: state untouched.
            switch (myData.HeadGetOne) {
                case 1:
                    if (charByte == 83){
                        myData.OptometryBuffer[1] = charByte;
                        myData.HeadGetOne = 2;
                        Log.d("Ble_Data", "Get One Data Frame2 " + myData.GetByteCounter + " !");
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame2 " + myData.GetByteCounter + " !");
                        myData.HeadGetOne = 0;

                        for (int j = 0; j < 2048; j++)
                        {
                           myData.OptometryBuffer[j] = 0;
                           myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 2:
                    if (charByte == 52){
                        myData.OptometryBuffer[2] = charByte;
                        myData.HeadGetOne = 3;
                        Log.d("Ble_Data", "Get One Data Frame3 " + myData.GetByteCounter + " !");
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame3 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                        myData.HeadGetOne = 0;
                        for (int j = 0; j < 2048; j++)
                        {
                            myData.OptometryBuffer[j] = 0;
                            myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 3:
                    if (charByte == 48){
                        myData.OptometryBuffer[3] = charByte;
                        myData.HeadGetOne = 4;
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame4 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                        myData.HeadGetOne = 0;
                        for (int j = 0; j < 2048; j++)
                        {
                            myData.OptometryBuffer[j] = 0;
                            myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 4:
                    if (charByte == 13){
                        myData.OptometryBuffer[4] = charByte;
                        myData.HeadGetOne = 5;
                        // Starts a fresh text-head search for the new frame.
                        myData.GetTextHead = 0;
                        Log.d("Ble_Data", "Get One Data Frame5 " + myData.GetByteCounter + " !");
                    }
                    else{
                        Log.d("Ble_Data", "Err Frame5 ||" + charByte + "||" + myData.GetByteCounter + " ||!");
                        myData.HeadGetOne = 0;
                        for (int j = 0; j < 2048; j++)
                        {
                            myData.OptometryBuffer[j] = 0;
                            myData.MyTextBuffer[j] = 0;
                        }
                        myData.GetByteCounter = 0;
                    }
                    break;
                case 0:
                    // Both counters advance on every idle byte, even before any 'L' or 'R'. The
                    // 256 checks below keep them bounded.
                    myData.FA6500_R_ByteCouter += 1;
                    myData.FA6500_L_ByteCouter += 1;

                    // Storing runs before head detection, so an 'L' inside a line is stored and
                    // then restarts the line at index 0.
                    if(myData.FA6500_HEAD_L == 2)
                    {
                        myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] = charByte;

                        // CR arms the end and a following LF completes the line. Other bytes do
                        // not disarm it, so any LF after a CR ends the line.
                        if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] == 0x0D)
                            myData.FA6500_END_L = 1;
                        else
                        if((myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] == 0x0A) && (myData.FA6500_END_L == 1))
                        {
                            PrintString="";
                            // Dumps every byte before the final LF as two hex digits, e.g. 0x3A as
                            // "3a" and 0x0D as "0d". The & 0xFF keeps only the low byte of each
                            // char.
                            for(int j=0;j<(myData.FA6500_L_ByteCouter-1);j++)
                            {
                                String  pstr = Integer.toHexString(myData.FA6500_L[j] & 0xFF);
                                if( pstr.length() == 1 )
                                    pstr = "0"+pstr;
                                PrintString=PrintString+" "+pstr;
                            }

                            Log.d("FA6500", "Get All= "+PrintString);
                            // Only the averages are parsed from this line, so the per-measurement
                            // left fields, left S.E. and PD are zeroed first. They stay zero if
                            // the checks below fail.
                            L_SPH_1.setText("0.00");
                            L_SYL_1.setText("0.00");
                            L_AXIS_1.setText("0.00");
                            L_SPH_2.setText("0.00");
                            L_SYL_2.setText("0.00");
                            L_AXIS_2.setText("0.00");
                            L_SPH_3.setText("0.00");
                            L_SYL_3.setText("0.00");
                            L_AXIS_3.setText("0.00");
                            L_S_E_AVG.setText("0.00");
                            PD.setText("0");

                            // Fields are read only if the line ends LF, CR, LF. A line ending in a
                            // bare CR LF leaves the averages unchanged.
                            if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 1)] == 0x0A)
                            {
                                if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 2)] == 0x0D)
                                {
                                    if(myData.FA6500_L[(myData.FA6500_L_ByteCouter - 3)] == 0x0A)
                                    {
                                        // Fixed columns, e.g. "L: S= -1.25 C= -0.50 A= 90\n\r\n":
                                        // S value at 6-10, C value at 15-19, axis from 24 for up
                                        // to 3 characters or until LF (here "90"). No '+' is added
                                        // to these values.
                                        if ((myData.FA6500_L[3] == 'S') && (myData.FA6500_L[4] == '=') && (myData.FA6500_L[5] == ' ')) {
                                            myString = "";
                                            for (i = 0; i < 5; i++) {
                                                myString = myString + myData.FA6500_L[i + 6];
                                            }
                                            Log.d("FA6500", "S= " + myString);
                                            L_SPH_AVG.setText(myString);
                                        }
                                        if ((myData.FA6500_L[12] == 'C') && (myData.FA6500_L[13] == '=') && (myData.FA6500_L[14] == ' ')) {
                                            myString = "";
                                            for (i = 0; i < 5; i++) {
                                                myString = myString + myData.FA6500_L[i + 15];
                                            }
                                            Log.d("FA6500", "S= " + myString);
                                            L_SYL_AVG.setText(myString);
                                        }
                                        if ((myData.FA6500_L[21] == 'A') && (myData.FA6500_L[22] == '=') && (myData.FA6500_L[23] == ' ')) {
                                            myString = "";
                                            // Stopping at LF keeps a 1- or 2-digit axis from
                                            // picking up the line end.
                                            for (i = 0; (myData.FA6500_L[(i + 24)] != 10) && (i < 3); i++)
                                                myString = myString + myData.FA6500_L[(i + 24)];
                                            Log.d("FA6500", "A= " + myString);
                                            L_AXIS_AVG.setText(myString);
                                        }
                                    }
                                }
                            }
                            // Line done: counter, buffer, head and end flags all reset.
                            myData.FA6500_L_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_L[j] = 0;
                            myData.FA6500_HEAD_L = 0;
                            myData.FA6500_END_L = 0;
                        }
                    }

                    // Both parsers see every idle byte, so an 'L' anywhere, even inside an R:
                    // line, restarts the left line.
                    if(charByte == 0x4C) // "L"
                    {
                        myData.FA6500_L[0] = charByte;
                        myData.FA6500_HEAD_L = 1;
                        myData.FA6500_L_ByteCouter = 1;
                        Log.d("FA6500", "Get L_HEAD1 " + myData.FA6500_L_ByteCouter + " !");
                    }
                    else
                    if(myData.FA6500_HEAD_L == 1)
                    {
                        // Only ':' right after 'L' confirms the head; anything else drops the
                        // partial line.
                        if(charByte == 0x3A) // ":"
                        {
                            myData.FA6500_L[1] = charByte;
                            myData.FA6500_HEAD_L = 2;
                            Log.d("FA6500", "Get L_HEAD2 " + myData.FA6500_L_ByteCouter + " !");
                        }
                        else
                        {
                            Log.d("FA6500", "Err L_HEAD "  + myData.FA6500_L_ByteCouter + " !");
                            myData.FA6500_L_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_L[j]=0;
                            myData.FA6500_HEAD_L = 0;
                        }
                    }

                    // At 256 the byte has already gone to index 255. The reset keeps the counter
                    // from indexing past the 256 entries cleared here.
                    if(myData.FA6500_L_ByteCouter >= 256)
                    {
                        myData.FA6500_L_ByteCouter = 0;
                        for(int j=0;j<256;j++)
                            myData.FA6500_L[j]=0;
                        myData.FA6500_HEAD_L = 0;
                    }

                    // Same state machine as the left line, using the R_ views and the FA6500_R
                    // buffer.
                    if(myData.FA6500_HEAD_R == 2)
                    {
                        myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] = charByte;

                        if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] == 0x0D)
                            myData.FA6500_END_R = 1;
                        else
                        if((myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] == 0x0A) && (myData.FA6500_END_R == 1))
                        {
                            PrintString="";
                            for(int j=0;j<(myData.FA6500_R_ByteCouter-1);j++)
                            {
                                String  pstr = Integer.toHexString(myData.FA6500_R[j] & 0xFF);
                                if( pstr.length() == 1 )
                                    pstr = "0"+pstr;
                                PrintString=PrintString+" "+pstr;
                            }

                            Log.d("FA6500", "Get All= "+PrintString);
                            R_SPH_1.setText("0.00");
                            R_SYL_1.setText("0.00");
                            R_AXIS_1.setText("0.00");
                            R_SPH_2.setText("0.00");
                            R_SYL_2.setText("0.00");
                            R_AXIS_2.setText("0.00");
                            R_SPH_3.setText("0.00");
                            R_SYL_3.setText("0.00");
                            R_AXIS_3.setText("0.00");
                            R_S_E_AVG.setText("0.00");
                            PD.setText("0");

                            if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 1)] == 0x0A)
                            {
                                if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 2)] == 0x0D)
                                {
                                    if(myData.FA6500_R[(myData.FA6500_R_ByteCouter - 3)] == 0x0A)
                                    {
                                        if((myData.FA6500_R[3] == 'S') && (myData.FA6500_R[4] == '=') && (myData.FA6500_R[5] == ' '))
                                        {
                                            myString="";
                                            for(i=0;i<5;i++)
                                                myString += (myData.FA6500_R[i+6]);
                                            Log.d("FA6500","S= "+myString);
                                            R_SPH_AVG.setText(myString);
                                        }

                                        if((myData.FA6500_R[12] == 'C') && (myData.FA6500_R[13] == '=') && (myData.FA6500_R[14] == ' '))
                                        {
                                            myString="";
                                            for(i=0;i<5;i++)
                                                myString += (myData.FA6500_R[i+15]);
                                            Log.d("FA6500","S= "+myString);
                                            R_SYL_AVG.setText(myString);
                                        }

                                        if((myData.FA6500_R[21] == 'A') && (myData.FA6500_R[22] == '=') && (myData.FA6500_R[23] == ' '))
                                        {
                                            myString="";
                                            for(i=0;(myData.FA6500_R[i+24]!=0x0A)&&(i<3);i++)
                                                myString += (myData.FA6500_R[i+24]);
                                            Log.d("FA6500","A= "+myString);
                                            R_AXIS_AVG.setText(myString);
                                        }

                                    }
                                }
                            }

                            myData.FA6500_R_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_R[j] = 0;
                            myData.FA6500_HEAD_R = 0;
                            myData.FA6500_END_R = 0;
                        }
                    }

                    // 'R' (0x52) starts a right line, and any 'R', even mid-line, restarts it.
                    if(charByte == 0x52)
                    {
                        myData.FA6500_R[0] = charByte;
                        myData.FA6500_HEAD_R = 1;
                        myData.FA6500_R_ByteCouter = 1;
                        Log.d("FA6500", "Get R_HEAD1 " + myData.FA6500_R_ByteCouter + " !");
                    }
                    else
                    if(myData.FA6500_HEAD_R == 1)
                    {
                        if(charByte == 0x3A)
                        {
                            myData.FA6500_R[1] = charByte;
                            myData.FA6500_HEAD_R = 2;
                            Log.d("FA6500", "Get R_HEAD2 " + myData.FA6500_R_ByteCouter + " !");
                        }
                        else
                        {
                            Log.d("FA6500", "Err R_HEAD " + myData.FA6500_R_ByteCouter + " !");
                            myData.FA6500_R_ByteCouter = 0;
                            for(int j=0;j<256;j++)
                                myData.FA6500_R[j]=0;
                            myData.FA6500_HEAD_R = 0;
                        }
                    }

                    if(myData.FA6500_R_ByteCouter >= 256)
                    {
                        myData.FA6500_R_ByteCouter = 0;
                        for(int j=0;j<256;j++)
                            myData.FA6500_R[j]=0;
                        myData.FA6500_HEAD_R = 0;
                    }
                    break;
                default:
                    break;
            }
        }

        // Wrap guard for the text-frame buffer: at 2048 the last byte went to index 2047.
        // Everything text-frame related is dropped, including a frame in progress, while the L:/R:
        // state is left alone.
        if (myData.GetByteCounter >= 2048)
        {
            myData.HeadGetOne = 0;
            myData.GetTextHead = 0;
            myData.ENDCounter = 0;
            myData.TextHeadCounter = 0;

            for (int j = 0; j < 2048; j++)
            {
                myData.OptometryBuffer[j] = 0;
                myData.MyTextBuffer[j] = 0;
            }
            myData.GetByteCounter = 0;
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns the spherical equivalent, sphere plus half the cylinder, rounded so a quarter-step
     * sphere keeps a quarter-step result. Example: p=-2.00, cyl=-0.75 goes through the negative
     * half-step branch as (-0.75-0.25)/2-2.00 = -2.50.
     */
    double Calc_SE(double p, double cyl) {
        // Java's % on doubles keeps the sign of the dividend, so -75 % 10 is -5. That is why the
        // half-step tests below use Math.abs and then check the sign of cyl separately.
        if ((p % 0.25) == 0) {
            if (((cyl * 100) % 10) == 0) {
                return (cyl / 2 + p);
            } else if ((Math.abs(cyl) * 100) % 10 == 5 && cyl < 0) {
                // Moves cyl one quarter further from zero before halving so the result lands on a
                // quarter step. Example: cyl=-0.75 becomes -1.00, and -1.00/2 = -0.50.
                return ((cyl - 0.25) / 2 + p);
            } else if ((Math.abs(cyl) * 100) % 10 == 5 && cyl > 0) {
                return ((cyl + 0.25) / 2 + p);
            } else if ((p * cyl < 0) && Math.abs(cyl) <= 0.25) {
                return (p);
            } else {
                // new BigDecimal(double) takes the exact binary value, so HALF_UP applies to that
                // value and not to the decimal text.
                BigDecimal bigDecimal = new BigDecimal(cyl / 2 + p);
                double sec = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return (sec);
            }
        } else {
            // An even number of hundredths in cyl means cyl/2 still fits in two decimals. Example:
            // -0.50 becomes -0.25. Other values are rounded instead.
            if (((cyl * 100) % 2) == 0) {
                return (cyl / 2 + p);
            } else {
                BigDecimal bigDecimal = new BigDecimal(cyl / 2 + p);
                double sec = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return (sec);
            }
        }
    }

    /**
     * Expects "<REF,...R,S=..,C=..,A=..,SE=..,L,S=..,C=..,A=..,SE=..,PD=..>", optionally followed
     * by a ",KRT," block. Fields go into ParseRefractorData one at a time, so a failure part way
     * leaves the earlier fields updated.
     */
    boolean Parse_FR_8900_test_Data(String datastr) {
        try {
            if (datastr.indexOf(" ") > 0) {
                showToast("包含空格");
            }
            if (datastr.indexOf("，") > 0) {
                showToast("包含中文逗号");
            }
            // Spaces are removed and full-width commas become ASCII commas before any search, so
            // the delimiters below match either form.
            String _datastr = datastr.replace(" ", "").replace("，", ",");
            if (_datastr.indexOf("<REF,") != -1 && _datastr.indexOf(">") != -1) {
                // Tests use > 0 instead of != -1. This only works because the text is expected to
                // start with "<REF,", which puts every later key after position 0.
                if (_datastr.indexOf("R,S=") > 0) {
                    if (_datastr.indexOf("C=", _datastr.indexOf("R,S=")) > 0) {
                        if (_datastr.indexOf("C=", _datastr.indexOf("R,S=")) > 0) {
                            String ss = _datastr.substring(_datastr.indexOf("R,S=") + 4, _datastr.indexOf(",C=", _datastr.indexOf("R,S=")));
                            Log.d("HEX", "S=: " + ss);
                            ParseRefractorData.R_SPH_AVG = ss;
                            if (_datastr.indexOf(",A=", _datastr.indexOf("R,S=")) > 0) {
                                // This search for ",C=" has no start index, so it takes the first
                                // ",C=" in the whole string. That occurrence must belong to the
                                // right-eye block. The same applies to ",A=" and ",SE=" below.
                                String cc = _datastr.substring(_datastr.indexOf(",C=") + 3, _datastr.indexOf(",A=", _datastr.indexOf("R,S=")));
                                Log.d("HEX", "C=: " + cc);
                                ParseRefractorData.R_SYL_AVG = cc;
                                if (_datastr.indexOf(",SE=", _datastr.indexOf("R,S=")) > 0) {
                                    String aa = _datastr.substring(_datastr.indexOf(",A=") + 3, _datastr.indexOf(",SE=", _datastr.indexOf("R,S=")));
                                    Log.d("HEX", "A=: " + aa);
                                    ParseRefractorData.R_AXIS_AVG = aa;
                                    if (_datastr.indexOf(",L,S=", _datastr.indexOf("R,S=")) > 0) {
                                        String ssee = _datastr.substring(_datastr.indexOf(",SE=") + 4, _datastr.indexOf(",L,S=", _datastr.indexOf("R,S=")));
                                        Log.d("HEX", "SE=: " + ssee);
                                        ParseRefractorData.R_S_E_AVG = ssee;
                                        if (_datastr.indexOf(",C=", _datastr.indexOf(",L,S=")) > 0) {
                                            String lss = _datastr.substring(_datastr.indexOf(",L,S=") + 5, _datastr.indexOf(",C=", _datastr.indexOf("L,S=")));
                                            Log.d("HEX", "LS=: " + lss);
                                            ParseRefractorData.L_SPH_AVG = lss;
                                            if (_datastr.indexOf(",A=", _datastr.indexOf("L,S=")) > 0) {
                                                String lcc = _datastr.substring(_datastr.indexOf(",C=", _datastr.indexOf("L,S=")) + 3, _datastr.indexOf(",A=", _datastr.indexOf("L,S=")));
                                                Log.d("HEX", "LC=: " + lcc);
                                                ParseRefractorData.L_SYL_AVG = lcc;
                                                if (_datastr.indexOf(",SE=", _datastr.indexOf("L,S=")) > 0) {
                                                    String laa = _datastr.substring(_datastr.indexOf(",A=", _datastr.indexOf("L,S=")) + 3, _datastr.indexOf(",SE=", _datastr.indexOf("L,S=")));
                                                    Log.d("HEX", "LA=: " + laa);
                                                    ParseRefractorData.L_AXIS_AVG = laa;
                                                    if (_datastr.indexOf(",PD=", _datastr.indexOf("L,S=")) > 0) {
                                                        String lsee = _datastr.substring(_datastr.indexOf(",SE=", _datastr.indexOf("L,S=")) + 4, _datastr.indexOf(",PD=", _datastr.indexOf("L,S=")));
                                                        Log.d("HEX", "LSE=: " + lsee);
                                                        ParseRefractorData.L_S_E_AVG = lsee;
                                                        if (_datastr.indexOf(">", _datastr.indexOf("L,S=")) > 0) {
                                                            int pdendindex = -1;
                                                            // If more than three characters sit between "PD="
                                                            // and the next ">", the value ends at the next comma
                                                            // instead. Example: "PD=62>" gives "62".
                                                            // "PD=62,KRT,...>" also gives "62", and "PD=65.00>" gives "65.00".
                                                            if ((pdendindex = _datastr.indexOf(">", _datastr.indexOf("PD="))) - (_datastr.indexOf("PD=") + 3) > 3
                                                                    && _datastr.indexOf(",", _datastr.indexOf("PD=")) != -1 && _datastr.indexOf(",", _datastr.indexOf("PD=")) < pdendindex) {
                                                                pdendindex = _datastr.indexOf(",", _datastr.indexOf("PD="));
                                                            }
                                                            String pd = _datastr.substring(_datastr.indexOf("PD=") + 3, pdendindex);
                                                            Log.d("HEX", "PD=: " + pd);
                                                            ParseRefractorData.PD = pd;
                                                            //2.開始解析KRT值
                                                            if (_datastr.indexOf("KRT,", _datastr.indexOf("L,S=")) > 0) {
                                                                if (_datastr.indexOf("R,R1=", _datastr.indexOf(",KRT,")) > 0) {
                                                                    String renzhen1 = _datastr.substring(_datastr.indexOf("R,R1=", _datastr.indexOf(",KRT,")) + 5, _datastr.indexOf(",R2=", _datastr.indexOf(",KRT,")));
                                                                    Log.d("HEX", "右眼曲率1=: " + renzhen1);
                                                                    ParseRefractorData.KRT_D1R = renzhen1;
                                                                    String renzhen2 = _datastr.substring(_datastr.indexOf(",R2=", _datastr.indexOf(",KRT,")) + 4, _datastr.indexOf(",A1=", _datastr.indexOf(",KRT,")));
                                                                    Log.d("HEX", "右眼曲率2=: " + renzhen2);
                                                                    ParseRefractorData.KRT_D2R = renzhen2;
                                                                    // The right-eye first axis runs up to the next
                                                                    // comma.
                                                                    String renzhen1zhou = _datastr.substring(_datastr.indexOf(",A1=", _datastr.indexOf(",KRT,")) + 4, _datastr.indexOf(",", _datastr.indexOf(",A1=", _datastr.indexOf(",KRT,")) + 4));
                                                                    Log.d("HEX", "右眼轴位1 2=: " + renzhen1zhou);
                                                                    ParseRefractorData.KRT_A1R = renzhen1zhou;
                                                                    //求右眼轴位2
                                                                    double KRT_A1R_TEMP = ObjectUtils.getDoubleValue(ParseRefractorData.KRT_A1R.toString().replaceAll(" ", ""));
                                                                    double KRT_A2R_TEMP = 0;
                                                                    // The second axis is perpendicular to the first,
                                                                    // kept in the 0–179 range. Example: 175 gives 85,
                                                                    // and 30 gives 120. Double.toString stores it as
                                                                    // "85.0".
                                                                    if (KRT_A1R_TEMP >= 90) {
                                                                        KRT_A2R_TEMP = KRT_A1R_TEMP - 90;
                                                                    } else {
                                                                        KRT_A2R_TEMP = KRT_A1R_TEMP + 90;
                                                                    }
                                                                    ParseRefractorData.KRT_A2R = Double.toString(KRT_A2R_TEMP);
                                                                }
                                                                if (_datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,")) > 0) {
                                                                    String zuoyan1 = _datastr.substring(_datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,")) + 5, _datastr.indexOf(",R2=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))));
                                                                    Log.d("HEX", "左眼曲率1=: " + zuoyan1);
                                                                    ParseRefractorData.KRT_D1L = zuoyan1;
                                                                    String zuoyan2 = _datastr.substring(_datastr.indexOf(",R2=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))) + 4, _datastr.indexOf(",A1=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))));
                                                                    Log.d("HEX", "左眼曲率2=: " + zuoyan2);
                                                                    ParseRefractorData.KRT_D2L = zuoyan2;
                                                                    // The left-eye first axis is always exactly three
                                                                    // characters after ",A1=". Example: "A1=175" gives
                                                                    // "175".
                                                                    String zuoyan1zhou = _datastr.substring(_datastr.indexOf(",A1=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))) + 4, _datastr.indexOf(",A1=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))) + 4 + 3);
                                                                    Log.d("HEX", "左眼轴位1 2=: " + zuoyan1zhou);
                                                                    ParseRefractorData.KRT_A1L = zuoyan1zhou;
                                                                    //求左眼轴位2
                                                                    double KRT_A1L_TEMP = ObjectUtils.getDoubleValue(ParseRefractorData.KRT_A1L.toString().replaceAll(" ", ""));
                                                                    double KRT_A2L_TEMP = 0;
                                                                    if (KRT_A1L_TEMP >= 90) {
                                                                        KRT_A2L_TEMP = KRT_A1L_TEMP - 90;
                                                                    } else {
                                                                        KRT_A2L_TEMP = KRT_A1L_TEMP + 90;
                                                                    }
                                                                    ParseRefractorData.KRT_A2L = Double.toString(KRT_A2L_TEMP);
                                                                }
                                                            }
                                                            return true;
                                                        }
                                                        showToast("第12步失败,当前解析得数据:" + GobleStringData);
                                                    } else {
                                                        showToast("第11步失败,当前解析得数据:" + GobleStringData);
                                                    }
                                                } else {
                                                    showToast("第10步失败,当前解析得数据:" + GobleStringData);
                                                }
                                            } else {
                                                showToast("第9步失败,当前解析得数据:" + GobleStringData);
                                            }
                                        } else {
                                            showToast("第8步失败,当前解析得数据:" + GobleStringData);
                                        }
                                    } else {
                                        showToast("第7步失败,当前解析得数据:" + GobleStringData);
                                    }
                                } else {
                                    showToast("第6步失败,当前解析得数据:" + GobleStringData);
                                }
                            } else {
                                showToast("第5步失败，不包含C=,R,S=,当前解析得数据:" + GobleStringData);
                            }
                        } else {
                            showToast("第4步失败，不包含C=,R,S=,当前解析得数据:" + GobleStringData);
                        }
                    } else {
                        showToast("第3步失败，不包含C=,R,S=,当前解析得数据:" + GobleStringData);
                    }
                } else {
                    showToast("第2步失败，不包含R,S=,当前解析得数据:" + GobleStringData);
                }
                // Any text containing both "<REF," and ">" reaches this line. So true comes back
                // here even after one of the step toasts above, with fields up to that step
                // already assigned.
                return true;
            }
            showToast("第一步失败，不包含<REF,当前解析得数据:" + GobleStringData);
        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseData Error");
            showToast("异常失败，,当前解析得数据:" + GobleStringData);
        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The vendor flags are checked in this order, and the first true one returns before the
        // receive handler below is built.
        if (MMKV.defaultMMKV().getBoolean("WEILUN", false)) {
            Log.d("WeiLun", "Is Useing WeiLun");
            return;
        } else if (MMKV.defaultMMKV().getBoolean("SUOWEI", false)) {
            Log.d("SUOWEI", "EyeDiopterActivity onResume Is Useing SUOWEI");
            return;
        } else if (MMKV.defaultMMKV().getBoolean("WANLING", false)) {
            Log.d("WANLi", "Is Useing 万灵");
            return;
        } else if (MMKV.defaultMMKV().getBoolean("MW100", false)) {
            Log.d("WANLi", "Is Useing 美沃MW-100");
            return;
        } else {
            int modle = MMKV.defaultMMKV().getInt("RefractorModel", -1);
            boolean bNewWeiLun = MMKV.defaultMMKV().getBoolean("NEWWEILUN", false);
            if (modle == 22 || modle == 23 || modle == 30) {
                if (StudentListActivity.mState == 20) {
                    Log.d("Ble_adds", "已连接");
                    Toast.makeText(this.getApplicationContext(), "已连接", Toast.LENGTH_SHORT).show();
                } else if (bNewWeiLun) {
                    Toast.makeText(this.getApplicationContext(), "未联接蓝牙设备", Toast.LENGTH_SHORT).show();
                    Log.d("Ble_adds", "未连接蓝牙设备");
                }
            } else {
                boolean isVerTroly = MMKV.defaultMMKV().getBoolean("BL_RS232", false);
                boolean isMeiWo = MMKV.defaultMMKV().getBoolean("MeiW0 V100", false);
                boolean isNewWeiLun = MMKV.defaultMMKV().getBoolean("NEWWEILUN", false);
                boolean isD312 = MMKV.defaultMMKV().getBoolean("NEW_RS232", false);
                if (isVerTroly) {
                    Log.d("Ble_adds", "已联接RS232接口");
                    Toast.makeText(this.getApplicationContext(), "已联接RS232接口！", Toast.LENGTH_SHORT).show();
                } else if (isD312) {
                    Log.d("Ble_adds", "已联接D312接口");
                    Toast.makeText(this.getApplicationContext(), "已联接D312接口！", Toast.LENGTH_SHORT).show();
                } else if (isNewWeiLun || (BluetoothUtils.getBluetoothSocket() != null && mConnectedThread == null) || isMeiWo) {
                    Log.d("Ble_adds", "已连接");
                    Toast.makeText(this.getApplicationContext(), "已连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getApplicationContext(), "未联接蓝牙设备", Toast.LENGTH_SHORT).show();
                    Log.d("Ble_adds", "未连接蓝牙设备2");
                    // Returning here means no receive handler is created when nothing is
                    // connected.
                    return;
                }
            }
        }
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The message carries a byte array in obj and its valid length in arg1. Bytes
                    // past arg1 are ignored.
                    case 1: {  // Have Data
                        byte[] readBuf = (byte[]) msg.obj;
                        int msgLength = msg.arg1;
                        PrintString = "";
                        // construct a string from the valid bytes in the buffer
                        for (int i = 0; i < msgLength; i++) {
                            // A byte cast to char is sign-extended, so bytes of 0x80 and above
                            // turn into chars from U+FF80 upward, not Latin-1.
                            char ch = (char) readBuf[i];
                            GobleStringData += ch;
                            // The & 0xff mask prevents sign extension in the hex dump, and single
                            // digits are zero-padded. Example: byte 0x0A is logged as " 0a".
                            String str = Integer.toHexString(readBuf[i] & 0xff);
                            if (str.length() == 1) {
                                str = "0" + str;
                            }
                            GobleHex += " " + str;
                        }

                        // Each chunk restarts a 350 ms timer, so data arriving in several pieces
                        // is parsed once, 350 ms after the last piece.
                        if (ParseRun != null)
                            EditTexthandler.removeCallbacks(ParseRun);
                        EditTexthandler.postDelayed(ParseRun, 350);

                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.finish_btnX:
                Log.d("Ble_adds", "Button: finish_btn");
                Toast.makeText(this.getApplicationContext(), "Button: finish_btn", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void getButtonClickResult(View view) {
        if (!MMKV.defaultMMKV().getBoolean("NEWWEILUN", false)) {
            return;
        }
        // loadUrl returns before the page loads, so the button is enabled again straight away.
        getResultBtnX.setEnabled(false);
        String url = BaseApi.NewWeiLun_IP_URL;
        superWebView.loadUrl(url);
        getResultBtnX.setEnabled(true);
    }

    /**
     * If exactly one eye field is empty, the user must confirm first. If both are filled or both
     * are empty, the upload is scheduled straight away.
     */
    public void saveData() {
        boolean isLeftEmpty = TextUtils.isEmpty((((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString()));
        boolean isRightEmpty = TextUtils.isEmpty((((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString()));
        if (isLeftEmpty && !isRightEmpty) {
            // The dialog cannot be cancelled by the back key or an outside touch, so only its two
            // buttons close it.
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(EyeDiopterActivity.this)
                    .setMessage("仅有单眼数据，是否确定提交？")
                    .setNegativeButton("取消", (dialog1, which) -> {
                    })
                    .setPositiveButton("确定", (dialog12, which) -> {
                        Log.d("UPOLOAD", "MxSubmit_btn.onClick : " + DiopterLockUploadData);
                        if (DiopterUploadButtonDaley != null)
                            DiopterUploadButtonhandler.removeCallbacks(DiopterUploadButtonDaley);
                        // Removing the pending runnable first means repeated taps within 550 ms
                        // lead to a single upload.
                        DiopterUploadButtonhandler.postDelayed(DiopterUploadButtonDaley, 550);
                    }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else if (!isLeftEmpty && isRightEmpty) {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(EyeDiopterActivity.this)
                    .setMessage("仅有单眼数据，是否确定提交？")
                    .setNegativeButton("取消", (dialog1, which) -> {
                    })
                    .setPositiveButton("确定", (dialog12, which) -> {
                        Log.d("UPOLOAD", "MxSubmit_btn.onClick : " + DiopterLockUploadData);
                        if (DiopterUploadButtonDaley != null)
                            DiopterUploadButtonhandler.removeCallbacks(DiopterUploadButtonDaley);
                        DiopterUploadButtonhandler.postDelayed(DiopterUploadButtonDaley, 550);
                    }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            Log.d("UPOLOAD", "MxSubmit_btn.onClick : " + DiopterLockUploadData);
            if (DiopterUploadButtonDaley != null)
                DiopterUploadButtonhandler.removeCallbacks(DiopterUploadButtonDaley);
            DiopterUploadButtonhandler.postDelayed(DiopterUploadButtonDaley, 550);
        }
    }

    public void onButtonClick(View view) {
        saveData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // mDiopterFile must already point to the file given to the camera.
        if (requestCode == CAMERA_CODE_Diopter && resultCode == RESULT_OK) {
            try {
                // getCanonicalPath can throw IOException, which the outer catch absorbs.
                Log.d("Diopter", "Camera CAMERA_CODE " + mDiopterFile.getName() + " CAMERA_FILE " + mDiopterFile.length() + " PATH abs" + mDiopterFile.getAbsolutePath() + " PATH Can" + mDiopterFile.getCanonicalPath());
                FileInputStream fis = null;
                try {

                    fis = new FileInputStream(mDiopterFile);
                    //将指定输入流解码为bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    mDiopterStick.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) fis.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Builds the TSC label commands for one screening slip and returns the raw bytes. Rows are
     * drawn top to bottom, 40 dots apart, with `row` tracking the next free y.
     */
    public Vector<Byte> ClientSendTscNote(String hospitalname,String name,int sex, String num, String uid, String leftEyeFloodSight, String rightEyeFloodSight,
                                          String leftGlasses, String rightGlasses, String leftBall, String leftColumn, String leftAxis, String rightBall,
                                          String rightColumn, String rightAxis) {
        final LabelCommand tsc = new LabelCommand();
        MMKV kv= MMKV.defaultMMKV();
        tsc.addSize(80, 150); // 设置标签尺寸
        tsc.addGap(0); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.OFF);
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区

        // This is the same default instance as `kv`. School and class print blank when unset.
        MMKV sp = MMKV.defaultMMKV();
        String schoolName = sp.getString("SCHOOL_NAME", "");
        String clazzName = sp.getString("CLAZZ_NAME", "");

        // Canvas for the two header lines: the title is merged at y 0 and the subheading at y 55,
        // then sent as one bitmap.
        StrTextToIMG stti = new StrTextToIMG(560, 85);
        String headerText = "";
        // The configured name is used only when non-empty. It is reused below as the screening
        // institution.
        if (!TextUtils.isEmpty(kv.getString("Print_HospitalNames", ""))) {
            headerText = kv.getString("Print_HospitalNames", "");
        } else {
            headerText = "(医院/视光中心名字)";
        }
        stti.StickerPadBitBmp = stti.MergeBitmap(0, 0, stti.CreateImage(560, 35, headerText, 32));

        String secondText = "";
        if (!TextUtils.isEmpty(kv.getString("Print_Subhead", ""))) {
            secondText = kv.getString("Print_Subhead", "");
        } else {
            secondText = "视力筛查结果通知单";
        }
        stti.StickerPadBitBmp = stti.MergeBitmap(0, 55, stti.CreateImage(560, 35, secondText, 30, Color.BLACK, Typeface.create("宋体", Typeface.BOLD)));

        tsc.addBitmap(0, 0, 560, stti.StickerPadBitBmp);
        tsc.addText(15, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名:" + name);   //绘制文本
        // Only 1 prints 女; any other value prints 男.
        tsc.addText(320, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "性别:" + (sex == 1 ? "女" : "男"));   //绘制文本
        tsc.addText(15, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "学校:" + schoolName);   //绘制文本
        tsc.addText(320, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "班级:" + clazzName);   //绘制文本
        tsc.addText(15, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "日期:" + DateUtils.getDateStr(new Date()));   //绘制文本
        tsc.addText(320, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "学号:" + num);   //绘制文本

        // The substring covers the whole 7-character text.
        tsc.addText(15, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "视力筛查结果:".substring(0, 7));   //绘制文本
        // The 20 characters are the whole header. Right eye comes before left, matching the value
        // rows below.
        tsc.addText(15, 280, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "          右眼      左眼".substring(0, 20));   //绘制文本

        //视力匹配换行
        int row = 320;
        // The vision rows, grading and tips print only when the right unaided value is non-empty.
        // The refraction rows after this block always print.
        if (!TextUtils.isEmpty(rightEyeFloodSight)) {

            // Right value first, then left, padded by seven spaces to sit under the column header.
            String juststr = "裸眼视力: " + rightEyeFloodSight + "       " + leftEyeFloodSight;
            int i = 0;
            // Wraps at 22 characters per row. For example, 30 characters give one full row of 22
            // at `row` and the remaining 8 at `row + 40`.
            int size = (juststr.length() / 22);
            for (i = 0; i < size; i++) {
                tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr.substring(i * 22, (i + 1) * 22));//绘制文本
            }
            if ((juststr.length() - i * 21) % 22 > 0) {
                tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr.substring(i * 22, juststr.length()));//绘制文本
            }
            // Advance past the full rows, plus one more row for the tail.
            row = row + i * 40;
            row = row + 40;
            //裸眼视力结束
            String juststr1 = "戴镜视力: " + rightGlasses + "       " + leftGlasses;
            int j = 0;
            int size1 = (juststr1.length() / 22);
            for (j = 0; j < size1; j++) {
                tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr1.substring(j * 22, (j + 1) * 22));//绘制文本
            }
            if ((juststr1.length() - j * 21) % 22 > 0) {
                tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr1.substring(j * 22, juststr1.length()));//绘制文本
            }
            row = row + j * 40;
            row = row + 40;
            //戴镜视力结束


            int jp = 0;
            // The note is exactly 24 characters, so this single pass prints it whole on one row.
            for (jp = 0; jp < 1; jp++) {
                tsc.addText(15, row + jp * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注:戴镜视力指配戴自己现有的眼镜看到的视力水平。".substring(jp * 24, (jp + 1) * 24));//绘制文本
            }
            if ((24 - jp * 21) % 24 > 0) {
                tsc.addText(15, row + jp * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注:戴镜视力指配戴自己现有的眼镜看到的视力水平。".substring(jp * 24, 24));//绘制文本
            }
            // `jp` is 1 here, so this moves down one row.
            row = row + jp * 40;
//初筛结果开始

            String struts = "";
            //非空判断
            if (leftEyeFloodSight != null && rightEyeFloodSight != null) {

                // Unaided values take priority. Inside this block `rightEyeFloodSight` is
                // non-empty, so the glasses fallback is reached only when `leftEyeFloodSight` is
                // null.
                double leftStr = ObjectUtils.getDoubleValue(leftEyeFloodSight.replaceAll(" ", ""));
                double rightStr = ObjectUtils.getDoubleValue(rightEyeFloodSight.replaceAll(" ", ""));

                // Both eyes must meet a threshold, so the weaker eye sets the grade. For example,
                // 5.0 and 4.8 fall to 二级预警.
                if (leftStr >= 5 && rightStr >= 5) {
                    struts = "视力正常";
                } else if (leftStr >= 4.9 && rightStr >= 4.9) {
                    struts = "一级预警";
                } else if (leftStr >= 4.5 && rightStr >= 4.5) {
                    struts = "二级预警";
                } else {
                    struts = "三级预警";
                }
            } else {
                //非空判断
                if (leftGlasses != null && rightGlasses != null) {

                    double leftStr = ObjectUtils.getDoubleValue(leftGlasses.replaceAll(" ", ""));
                    double rightStr = ObjectUtils.getDoubleValue(rightGlasses.replaceAll(" ", ""));

                    if (leftStr >= 5 && rightStr >= 5) {
                        struts = "视力正常";
                    } else if (leftStr >= 4.9 && rightStr >= 4.9) {
                        struts = "一级预警";
                    } else if (leftStr >= 4.5 && rightStr >= 4.5) {
                        struts = "二级预警";
                    } else {
                        struts = "三级预警";
                    }
                } else {
                    // Blank line to fill in by hand when neither pair of values is present.
                    struts = "_________";
                }
            }

            String jusstrLingXianjieguo = "初筛结果: " + struts;
            int jul = 0;
            int sizeLingXianjieguo = (jusstrLingXianjieguo.length() / 22);
            for (jul = 0; jul < sizeLingXianjieguo; jul++) {
                tsc.addText(15, row + jul * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, jusstrLingXianjieguo.substring(jul * 22, (jul + 1) * 22));//绘制文本
            }
            if ((jusstrLingXianjieguo.length() - jul * 21) % 22 > 0) {
                tsc.addText(15, row + jul * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, jusstrLingXianjieguo.substring(jul * 22, jusstrLingXianjieguo.length()));//绘制文本
            }
            row = row + jul * 40;
            row = row + 40;
            //初筛结束

            String t = kv.getString("Print_Result", "");
            // Default tip used when no custom text is configured. Tips wrap at 23 characters per
            // row.
            if (TextUtils.isEmpty(t)) {
                t = "温馨提示：若初筛结果提示“预警”，请及时到眼科医疗机构复查。视力筛查结果不具有诊断意义，近视确诊应在医疗机构进行散瞳验光。";

            }
            int s = 0;


            int lines = t.length() / 23;
            for (s = 0; s < lines; s++) {
                tsc.addText(15, row + s * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, t.substring(s * 23, (s + 1) * 23));//绘制文本
            }
            if ((t.length() - s * 23) % 23 > 0) {
                tsc.addText(15, row + s * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, t.substring(s * 23, t.length()));//绘制文本
            }
            row = row + s * 40;
            row = row + 40;

        }

        // 球镜
        String juststrQiuJing = "球镜(D): " + rightBall + "       " + leftBall;

        int i = 0;
        int size = (juststrQiuJing.length() / 22);
        for (i = 0; i < size; i++) {
            tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrQiuJing.substring(i * 22, (i + 1) * 22));//绘制文本

        }
        if ((juststrQiuJing.length() - i * 21) % 22 > 0) {
            tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrQiuJing.substring(i * 22, juststrQiuJing.length()));//绘制文本
        }
        row = row + i * 40;
        row = row + 40;

        // 柱镜
        String juststrZhuJing = "柱镜(D): " + rightColumn + "       " + leftColumn;

        int j = 0;
        int size1 = (juststrZhuJing.length() / 22);
        for (j = 0; j < size1; j++) {
            tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhuJing.substring(j * 22, (j + 1) * 22));//绘制文本
        }
        if ((juststrZhuJing.length() - j * 21) % 22 > 0) {
            tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhuJing.substring(j * 22, juststrZhuJing.length()));//绘制文本
        }
        row = row + j * 40;
        row = row + 40;

        // 轴位
        String juststrZhouWei = "轴位@  : " + rightAxis + "       " + leftAxis;

        int k = 0;
        int size2 = (juststrZhouWei.length() / 22);
        for (k = 0; k < size2; k++) {
            tsc.addText(15, row + k * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhouWei.substring(k * 22, (k + 1) * 22));//绘制文本
        }
        if ((juststrZhouWei.length() - k * 21) % 22 > 0) {
            tsc.addText(15, row + k * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhouWei.substring(k * 22, juststrZhouWei.length()));//绘制文本
        }
        row = row + k * 40;
        row = row + 40;


        // 筛查机构
        int jS = 0;
        // `jS` is 0, so the whole header name follows the label on one row.
        if ((headerText.length() - jS * 23) % 23 > 0) {
            tsc.addText(15, row + jS * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "筛查机构: " + headerText.substring(jS * 23, headerText.length()));//绘制文本
        }
        row = row + jS * 40;
        row = row + 40;

        String p = "";
        p = kv.getString("Print_HospitalAddress", "");
        if (TextUtils.isEmpty(p)) {
            p = "________________";
        }
        // The label sits at x 15. The address text starts at x 85 beside it, so it wraps at 19
        // characters instead of 22 or 23.
        tsc.addText(15, row, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "地址: ");//绘制文本
        int jA = 0;
        int m = p.length() / 19;
        for (jA = 0; jA < m; jA++) {
            tsc.addText(85, row + jA * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, p.substring(jA * 19, (jA + 1) * 19));//绘制文本
        }
        if ((p.length() - jA * 19) % 19 > 0) {
            tsc.addText(85, row + jA * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, p.substring(jA * 19, p.length()));//绘制文本
        }
        row = row + jA * 40;
        row = row + 40;

        int dh = 0;
        String t = "";
        // The phone number is printed on a single row without wrapping.
        if (!TextUtils.isEmpty(kv.getString("Print_HospitalPhone", ""))) {
            t = kv.getString("Print_HospitalPhone", "");
        } else {
            t = "________________";

        }
        tsc.addText(15, row, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "电话: " + t);//绘制文本


//二维码start
        row = row + dh * 40;
        // One row for the phone line plus a 20-dot gap before the QR code.
        row = row + 40;
        row = row + 20;

        // The default target carries the student's uid. A configured URL gets the uid appended
        // only when it contains the same host; otherwise it is used unchanged.
        String leftqr = "http://i.vision-report.example/eye/api/wc/oauth?action=1&uid=" + uid;
        if (!TextUtils.isEmpty(kv.getString("Print_QRcodeURL", ""))) {
            leftqr = kv.getString("Print_QRcodeURL", "");
            if (leftqr.indexOf("i.vision-report.example") != -1) {
                leftqr = leftqr + uid;
            }
        }
        // The code is encoded at 240 dp converted to pixels, then placed 240 dots wide at x 160.
        // That centres it on the 560-dot-wide layout: (560 - 240) / 2 = 160.
        Bitmap bm = QRCodeEncoder.syncEncodeQRCode(leftqr, BGAQRCodeUtil.dp2px(this, 240));
        /* tsc.addBitmap(x, y, width, bitmap)绘制图片
        x: 在标签上的x坐标，用于定位图的位置
        y: 在标签上的y坐标，用于定位图的位置
        Width：设置位图宽度
         */
        tsc.addBitmap(160, row, 240, bm);

        // Skip the code's height plus a 20-dot gap.
        row = row + 240;
        row = row + 20;

        // Flow text is indented five spaces and wraps at 23 characters. With nothing configured,
        // only spaces are printed.
        String liucheng = " ";
        String shuoming3 = kv.getString("Print_Flow", "");
        if (!TextUtils.isEmpty(shuoming3)) {
            liucheng = "     " + shuoming3;
        } else {
            liucheng = "     " + liucheng;
        }
        int pq = 0;
        int shuoming3Size = (liucheng.length() / 23);
        for (pq = 0; pq < shuoming3Size; pq++) {
            tsc.addText(15, row + pq * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, liucheng.substring(pq * 23, (pq + 1) * 23));//绘制文本
        }
        if ((liucheng.length() - pq * 23) % 23 > 0) {
            tsc.addText(15, row + pq * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, liucheng.substring(pq * 23, liucheng.length()));//绘制文本
        }

//二维码end
        tsc.addPrint(1, 1); // 打印标签
        // Beeps after the label prints.
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响

        // The caller is expected to send these bytes to the printer.
        Vector<Byte> datas = tsc.getCommand();
        return datas;
    }

    /**
     * The path is appended as is, so it must begin with "/".
     */
    private static String getAbsoluteUrl(String path) {
        return BaseApi.BASE_URL + path;
    }

    private void UploadDiopterPicFile(String Str_Student_ID, String Str_Hosp_ID, String Str_Activity_ID, File FileForUpload) {
        try {
            OkHttpClient client = (new OkHttpClient.Builder()).build();

            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), FileForUpload);

            Log.d("Diopter", "UploadDiopterPicFile Student ID: "+ Str_Student_ID + " Hospital ID: "+ Str_Hosp_ID + " Activity ID "+ Str_Activity_ID);
            MultipartBody req = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("studentId", Str_Student_ID)
                    .addFormDataPart("hospitalId", Str_Hosp_ID)
                    .addFormDataPart("activityId", Str_Activity_ID)
                    .addFormDataPart("file", FileForUpload.getName(), requestFile).build();

            String url2 = getAbsoluteUrl("/api/eyeVisionApi/uploadDiopterPic?auth=AUTH_TOKEN&time=201810292220");
            Log.d("Diopter", "UploadDiopterPicFile Url : " + url2);
            Request request = (new Request.Builder()).url("" + url2).post(req).build();

            // enqueue returns at once and runs the call on OkHttp's own thread, so the callbacks
            // report back through DiopterImagehandler: what 0 on failure, 1 on success.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Diopter", "UploadDiopterPicFile onFailure : " );
                    DiopterImagehandler.obtainMessage();
                    DiopterImagehandler.sendEmptyMessage(0);
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // string() reads the whole body and can be called only once per response.
                    String body = response.body().string();
                    Log.d("Diopter", "UploadDiopterPicFile onResponse : " + body);

                    Message message = DiopterImagehandler.obtainMessage();
                    message.what = response.isSuccessful() && !BaseApi.refused(body) ? 1 : 0;
                    DiopterImagehandler.sendMessage(message);
                    call.cancel();
                }
            });
        }
        catch (Exception ex) {
            Log.d("Diopter", "Exception onResponse : " + ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Acme", "Acme EyeDiopter onDestroy");
        EyeSocketManager.getEyeSocketManager().setCallback(null);
        PorterThread.setEventListener(null);

        // Disconnecting runs on its own thread so the network teardown does not block the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tcpServerConnection != null) {
                    tcpServerConnection.disconnect();    //调用断开就 OK
                }
            }
        }).start();

        Log.d("Acme", "Acme EyeDiopter onDestroy");

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TCPServerSocketConnection != null) {

                    TCPServerSocketConnection.ServerDisconnect();    //调用断开就 OK
                }
            }
        }).start();

        MeiWoQueryHandler.removeCallbacks(MeiWoQueryRunnable); //停止刷新
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Log.d("Acme", "Acme EyeDiopter onBackPressed");

        // Removing callbacks that are not queued does nothing, so repeating this in onDestroy is
        // harmless.
        MeiWoQueryHandler.removeCallbacks(MeiWoQueryRunnable); //停止刷新
    }

    @Override
    public void onChange(String s) {

    }

    @Override
    public void onChanged(WheelView view, int oldValue, int newValue) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }
    class WeiLunTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.e("OKHTTP", "！！！ 刷新页面！！！ ");

            // TimerTask runs on the timer's thread, but the WebView and toasts must be used on the
            // UI thread.
            runOnUiThread( new Runnable() {     //实现手动刷新程序
                @Override
                public void run() {
                    showToast("任务开始1");

                    showToast("Acme拉取开始："+new Date());

                    StartPage = false;
                    superWebView.loadUrl(BaseApi.NewWeiLun_IP_URL);

                    Log.e("OKHTTP","nBtn.TimerTask");
                }
            });
        }
    }

}
