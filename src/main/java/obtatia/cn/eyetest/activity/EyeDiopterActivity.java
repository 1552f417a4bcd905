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

/*
 * Diopter screen: its fields and the handlers that push refractor and
 * patient-query results into the diopter views.
 */
public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    public static DiopterCounter myData = new DiopterCounter();
    private File mDiopterFile;
    private Uri mDiopterImageUri;
    private static final int CAMERA_CODE_Diopter = 20640;
    private TextView connectionStatusTx;

    public static LinearLayout LeftThirdLay, RightThirdLay;

    // 取得介面物件
    public static EditText KRT_A1L_Text, KRT_A2L_Text, KRT_A1R_Text, KRT_A2R_Text, KRT_D1L_Text, KRT_D2L_Text, KRT_D1R_Text, KRT_D2R_Text;
    public static TextView R_SPH_1, R_SPH_2, R_SPH_3;
    public static TextView R_SYL_1, R_SYL_2, R_SYL_3;
    public static TextView R_AXIS_1, R_AXIS_2, R_AXIS_3;
    public static EditText R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG;
    public static TextView R_S_E_AVG;
    public static TextView L_SPH_1, L_SPH_2, L_SPH_3;
    public static TextView L_SYL_1, L_SYL_2, L_SYL_3;
    public static TextView L_AXIS_1, L_AXIS_2, L_AXIS_3;
    public static EditText L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG;
    public static TextView L_S_E_AVG;
    public static EditText PD;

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
    private StudentModel student;
    private int DioptersubmitType;
    private Handler DiopterUploadButtonhandler, DiopterImagehandler, EditTexthandler;
    private ConnectedThread SendBtThread, mConnectedThread;
    private boolean DiopterLockUploadData;
    private int DiopterCheckType;
    private static String GobleStringData = "";
    private static String GobleHex = "";
    private TCPServerSocket TCPServerSocketConnection;
    private Handler BLE_SW800Recv_handler;
    private PrintHelper ClientPrintHelper;
    private TcpServerConnection tcpServerConnection;
    public static ParseRefractorData mParseRefractorData;

    private String Patient_ID = "";
    /**
     * Created without a looper argument, so it posts to the looper of the thread that builds the
     * activity. The polling runnable runs on that thread.
     */
    private Handler MeiWoQueryHandler = new Handler();
    private String rightNakedeyeVision = "", rightGlassesVision = "", leftNakedeyeVision = "", leftGlassesVision = "";


    private String ip = "";
    public Timer WL_timer;

    public WebView superWebView;

    public String BeforTime_ID = "2021063X";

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

}
