package obtatia.cn.eyetest.activity;

import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;
import java.util.List;
import obtatia.cn.eyetest.pojo.StudentModel;

public class VisusActivity extends BaseActivity {
    private int isUserClicked;
    private View ViewHeathCheck;    //health check layout
    private View ViewVisus;         //eye check layout
    private View ViewStringMirror;  //mirror layout

    private Switch MedicalHistory_Radio;        //病史
    private Spinner SeyeeyeCrystal_Radio;       //晶体
    private Spinner SeyeeyeIris_Radio;          //虹膜
    private EditText EdTexHeartbeat_Pulse;      //心跳

    private Spinner Radio_diseaseHistory;
    private Spinner Radio_allFours;
    private Spinner Radio_lun;
    private Spinner Radio_heart;
    private Spinner Radio_liverSpleen;
    private Spinner Radio_stomachIntestines;
    private Spinner Radio_skin;
    private Spinner Radio_oralCavity;
    private Spinner Radio_tarsoptosis;
    private Spinner Radio_thyroidBig;
    private Spinner Radio_contagion;
    private Spinner Radio_hp;
    private Spinner Radio_noseBad;
    private Spinner Radio_chestRay;
    private EditText EdTextBust_BW;                     //实测
    private EditText RemarkText;                        //备注
    private EditText TJmarkText;                        //体检人员备注
    private EditText EdTextListenL_LeftHearing;
    private EditText EdTextListenR_RightHearing;


    /**
     * Separate flags for the health check, vision and lens pages, so each page's state is tracked
     * independently.
     */
    private boolean HealthCheckLockUploadData;          //保存数据
    private boolean VisusLockUploadData;                //保存数据
    private boolean StringMirrorLockUploadData;         //保存数据

    private Button MxSubmit_btn;
    private int CurrentTabPage;
    private ViewPager VisusViewPager;
    private int HealthsubmitType;
    private List<View> VisusViewList;
    private RadioGroup SelcTabRadioGroup;

    RadioButton StringMirrorBtn;            //镜片度数
    RadioButton VisusCheckRadioBtn;         //视力
    private EditText lungAbelSize;          //肺活量
    private View QuchicVisus;

    private LinearLayout linearlayout_other;

    private ArrayAdapter<String> EyeStrAdapter;
    private ArrayAdapter<String> EyeIrisStrAdapter;
    private ArrayAdapter<String> eyeAppearanceTypeStrAdapter;
    private ArrayAdapter<String> EyeStr5Adapter;
    private ArrayAdapter<String> EyeYesStrAdapter;
    private ArrayAdapter<String> EyeVissionStrAdapter;
    private ArrayAdapter<String> QuChi_R_sAdapter;
    private ArrayAdapter<String> QuChi_H_sAdapter;
    private ArrayAdapter<String> NoseStrAdapter;
    private ArrayAdapter<String> Eye4StrAdapter;

    /**
     * Static, so a reading persists across instances; both start at 0 until one is stored.
     */
    private static int PintWxWeight = 0;    //微信体重秤 - 体重
    private static int PintWxHeight = 0;    //微信体重秤 - 身高

    /**
     * These results are static, so they carry over to the next VisusActivity in the same process
     * until something overwrites them.
     */
    private static int eyeVisionType = 0;
    private static int eyeColourVisionType = 0;
    private static int eyeRedBalTestType = 0;
    private static int eyeCornea = 0;
    private static int eyeIris = 0;
    private static int eyeCrystal = 0;
    private static int eyePupil = 0;
    private static int eyeLightReactionType = 0;
    private static int eyeBlinkReactionType = 0;
    private static int eyeMovementsType = 0;
    private static int eyeConjunctiva = 0;
    private static int eyeRedLightReflectionType = 0;
    private static int eyeMovement = 0;
    private static int eyeTrachomaType = 0;
    private static int eyeAppearanceType = 0;
    private static int yesNoRegularization = 0;
    private static int eyeVisualBehaviorObservation = 0;
    private static int eyeLevelCheckType = 0;
    private static int eyeDiseaseRisk = 0;

    /**
     * Static like the fields above, so values set for one record remain visible to a later
     * instance.
     */
    private static int PeyeColourVisionType = 0;
    private static int PeyeRedBalTestType = 0;
    private static int PeyeRedLightReflectionType = 0;
    private static int PeyeLightReactionType = 0;
    private static int PeyeBlinkReactionType = 0;
    private static int PeyeMovementsType = 0;
    private static int PeyeAppearanceType = 0;
    private static int PeyeLevelCheckType = 0;

    private static int otherPhysicalIllness_Data = 0;
    private static int otherHeartDisease_Data = 0;
    private static int otherAllergicAsthma_Data = 0;
    private static int otherNephritis_Data = 0;
    private static int otherHighBloodPressure_Data = 0;
    private static int otherAnemia_Data = 0;
    private static int otherDiabetes_Data = 0;
    private static int otherHepatitis_Data = 0;
    private static int birthWeight = 0;

    /**
     * Entries are read by index, so reordering any of these arrays changes which label a given
     * index stands for. Index 0 is the normal or "no" option in each.
     */
    private static String[] StrType = new String[]{"未见异常", "异常", "未查或不详"};
    private static String[] StrIrisType = new String[]{"未见异常", "右眼异常", "左眼异常", "双眼异常", "未查或不详"};
    private static String[] StrAppearanceType = new String[]{"未见异常", "结膜炎", "义眼", "其他"};
    private static String[] Str4Type = new String[]{"未见异常", "畏光", "眯眼", "歪头", "其他异常"};
    private static String[] StrYesType = new String[]{"否", "是", "随访"};
    private static String[] Str5Type = new String[]{"正常", "色弱", "色盲"};
    /**
     * Index 0 is a single space, not an empty string. The lowercase letters here pair with the
     * uppercase ones in StrQuChi_H at the same index.
     */
    private static String[] StrQuChi_R = new String[]{" ", "d", "m", "f"};
    private static String[] StrQuChi_H = new String[]{" ", "D", "M", "F"};
    /**
     * Static buffer that accumulates balance data between chunks; see BalanceEvent.
     */
    private static String GobleBalanceData = "";
    private static String GobleBalanceHex = "";

    private Handler HealthCheckUploadButtonhandler;
    private Handler VisusUploadButtonhandler;                 //Check button Var
    private Handler StringMirrorUploadButtonhandler;          //MirrorBtn Var
    /**
     * A Handler built without a Looper binds to the constructing thread's looper. Messages other
     * than what == 1 are ignored, and what == 1 only logs the current remark.
     */
    Handler WXReMarkTextUphandler = new Handler() {           //Record Var
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                Log.d("CHECKBUG", "Get Text: " + ReMarkString);
            }
        }
    };
    private static String[] StrVissionType = new String[]{"标准对数视力表", "图形视力表"};
    private static String ReMarkString = "";
    private static String TJMarkString = "";

    private int Bck_R15_Position = 0;
    private int Bck_R14_Position = 0;
    private int Bck_R13_Position = 0;
    private int Bck_R12_Position = 0;
    private int Bck_R11_Position = 0;
    private int Bck_R21_Position = 0;
    private int Bck_R22_Position = 0;
    private int Bck_R23_Position = 0;
    private int Bck_R24_Position = 0;
    private int Bck_R25_Position = 0;
    private int Bck_R31_Position = 0;
    private int Bck_R32_Position = 0;
    private int Bck_R33_Position = 0;
    private int Bck_R34_Position = 0;
    private int Bck_R35_Position = 0;
    private int Bck_R45_Position = 0;
    private int Bck_R44_Position = 0;
    private int Bck_R43_Position = 0;
    private int Bck_R42_Position = 0;
    private int Bck_R41_Position = 0;

    private int H_d_Count = 0;
    private int H_m_Count = 0;
    private int H_f_Count = 0;

    private int Bck_H18_Position = 0;
    private int Bck_H17_Position = 0;
    private int Bck_H16_Position = 0;
    private int Bck_H15_Position = 0;
    private int Bck_H14_Position = 0;
    private int Bck_H13_Position = 0;
    private int Bck_H12_Position = 0;
    private int Bck_H11_Position = 0;
    private int Bck_H21_Position = 0;
    private int Bck_H22_Position = 0;
    private int Bck_H23_Position = 0;
    private int Bck_H24_Position = 0;
    private int Bck_H25_Position = 0;
    private int Bck_H26_Position = 0;
    private int Bck_H27_Position = 0;
    private int Bck_H28_Position = 0;
    private int Bck_H31_Position = 0;
    private int Bck_H32_Position = 0;
    private int Bck_H33_Position = 0;
    private int Bck_H34_Position = 0;
    private int Bck_H35_Position = 0;
    private int Bck_H36_Position = 0;
    private int Bck_H37_Position = 0;
    private int Bck_H38_Position = 0;
    private int Bck_H48_Position = 0;
    private int Bck_H47_Position = 0;
    private int Bck_H46_Position = 0;
    private int Bck_H45_Position = 0;
    private int Bck_H44_Position = 0;
    private int Bck_H43_Position = 0;
    private int Bck_H42_Position = 0;
    private int Bck_H41_Position = 0;

    public String PrintBalanceString = "";
    /**
     * Height and weight are kept as doubles; the other measurements are whole numbers.
     */
    double IntotherHeight = 0;
    double IntotherWeight = 0;
    int IntotherShrinkage = 0;
    int IntotherDiastolic = 0;
    int IntlungAbelSize = 0;
    int IntotherChestConvex = 0;
    int IntotherChestDegree = 0;
    int IntotherWaistChestConvex = 0;
    int IntotherWaistChestDegree = 0;
    int IntotherWaistConvex = 0;
    int IntotherWaistDegree = 0;
    int IntotherConvex = 0;
    int IntotherDegree = 0;
    int IntotherMenstruationYesNo = 0;
    int IntotherMenstruationFirstAge = 0;
    int IntotherSpermatorrheaYesNo = 0;
    int IntotherSpermatorrheaFirstAge = 0;

    private int R_d_Count = 0;
    private int R_m_Count = 0;
    private int R_f_Count = 0;

    /**
     * 镜片 - 左右
     */
    private List<String> LiftMirrorDataList;
    private List<String> RightMirrorDataList;

    private ArrayAdapter<String> LiftMirror_Arr_adapter;
    private ArrayAdapter<String> RightMirror_Arr_adapter;
    private Spinner LiftStringMirrorSpinner;
    private Spinner RightStringMirrorSpinner;

    private EditText mLiftEdit;
    private EditText mRightEdit;

    private String type;


    /**
     * 身高、体重、血压检查部分oth
     */
    private EditText otherRemarkText;                        //备注
    private EditText otherWeight;                            //体重
    private EditText otherHeight;                            //身高
    private CheckBox otherChestNormal;                       //胸廓正常
    private CheckBox otherChestDegreeOne;                    //一度
    private CheckBox otherChestDegreeTwo;                    //二度
    private CheckBox otherChestDegreeThree;                  //三度
    private CheckBox otherChestRightConvex;                  //右缩
    private CheckBox otherChestLeftConvex;                   //左缩
    private CheckBox otherStraightback;                      //驼背
    private EditText otherShrinkage;                         //收缩压
    private EditText otherDiastolic;                         //舒张压

    private CheckBox otherWaistNormal;                       //腰脊正常
    private CheckBox otherWaistDegreeOne;                    //一度
    private CheckBox otherWaistDegreeTwo;                    //二度
    private CheckBox otherWaistDegreeThree;                  //三度
    private CheckBox otherWaistLeftConvex;                   //左曲
    private CheckBox otherWaistRightConvex;                  //右曲


    private CheckBox otherWaistChestNormal;                  //腰椎正常
    private CheckBox otherWaistChestDegreeOne;               //一度
    private CheckBox otherWaistChestDegreeTwo;               //二度
    private CheckBox otherWaistChestDegreeThree;             //三度
    private CheckBox otherWaistChestLeftConvex;              //左缩
    private CheckBox otherWaistChestRightConvex;             //右缩

    private CheckBox otherNo;                                //无
    private CheckBox otherDegreeOne;                         //一度
    private CheckBox otherDegreeTwo;                         //二度
    private CheckBox otherDegreeThree;                       //三度
    private CheckBox otherBeforeconvex;                      //前凸
    private CheckBox otherAfterConvex;                       //后凸


    private CheckBox otherMenstruationYes;                   //是否来月经：是
    private CheckBox otherMenstruationNo;                    //是否来月经：否
    private EditText otherMenstruationFirstAge;              //初潮年龄

    private CheckBox otherSpermatorrheaYes;                  //是否遗精：是
    private CheckBox otherSpermatorrheaNo;                   //是否遗精：否
    private EditText otherSpermatorrheaFirstAge;             //遗精年龄

    private EditText otherPermanentTeethShi;                 //恒牙 失
    private EditText otherPermanentTeethQu;                  //恒牙 龋
    private EditText otherPermanentTeethBu;                  //恒牙 补

    private EditText otherBabyTeethShi;                      //乳牙 失
    private EditText otherBabyTeethQu;                       //乳牙 龋
    private EditText otherBabyTeethBu;                       //乳牙 补


    private StudentModel student;
    private Spinner yesNoRegularization_Radio;
    private Spinner eyeMovement_Radio;
    private Spinner eyeColourVisionType_Radio;
    private Spinner eyeVisionType_Radio;
    private Spinner eyeConjunctiva_Radio;
    private Switch eyeTrachomaType_Radio;
    private Spinner eyeCornea_Radio;
    private Spinner eyeAppearanceType_Radio;
    private Spinner eyeLevelCheckType_Radio;
    private Spinner eyeVisualBehaviorObservation_Radio;
    private Spinner eyePupil_Radio;
    private Switch eyeYKJBS_Radio;
    private Switch birthWeight_Radio;
    private Switch eyeRedLightReflectionType_Radio;      //眼红光反射异常
    private Switch eyeDiseaseRisk_Radio;                 //眼底疾病危险性警示
    private Switch eyeLightReactionType_Radio;           //瞳孔对光反应
    private Switch eyeBlinkReactionType_Radio;
    private Switch eyeMovementsType_Radio;
    private Switch eyeRedBalTestType_Radio;
    /**
     * Static tooth counts, likewise shared across instances and starting at 0.
     */
    private static int mIntotherBabyTeethShi = 0;
    private static int mIntotherBabyTeethQu = 0;
    private static int mIntotherBabyTeethBu = 0;
    private static int mIntotherPermanentTeethShi = 0;
    private static int mIntotherPermanentTeethQu = 0;
    private static int mIntotherPermanentTeethBu = 0;

    /**
     * Incoming text from the balance is collected here and handed to BalanceParseRun once the data
     * stops arriving.
     */
    private BluetoothEvent BalanceEvent = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String s) {
            //这里接收数据并组合
            Log.d("Balance", "BalanceEvent onSomethingHappened " + s);
            char[] Char_arry = s.toCharArray();
            byte[] byte_arry = getBytes(Char_arry);
            int abcLength = s.length();
            // The loop is bounded by the string's length, not the byte array's, so it reads one
            // byte per input char.
            for (int i = 0; i < abcLength; i++) {
                // A byte cast to char sign-extends. Bytes 0x00 to 0x7F map to the same code units,
                // but 0x80 to 0xFF become U+FF80 to U+FFFF.
                char Whpchar = (char) byte_arry[i];
                // Chunks are appended to a static buffer. It outlives this instance and is shared
                // with any other live VisusActivity until a parse clears it.
                GobleBalanceData += Whpchar;
            }
            Log.d("BALANCE", "体重秤 BalanceEvent: " + GobleBalanceData);
            // parse only once no further data has arrived for 350 ms
            if (BalanceParseRun != null) {
                // Dropping the pending run before re-posting keeps a single parse queued, so one
                // burst is never parsed twice.
                BalanceEditTexthandler.removeCallbacks(BalanceParseRun);
            }
            // Each chunk restarts the 350 ms timer, so a burst is parsed once, after its last
            // chunk. Chunks at 0, 100 and 200 ms are parsed together at about 550 ms; a gap over
            // 350 ms splits them into two parses.
            BalanceEditTexthandler.postDelayed(BalanceParseRun, 350);
        }
    };

    private Handler BalanceEditTexthandler;

    /**
     * Runs on BalanceEditTexthandler after the quiet period and turns the collected buffer into a
     * parse result or an error message.
     */
    private Runnable BalanceParseRun = new Runnable() {
        @Override
        public void run() {
            // Only a stored value of exactly 1 shows the raw buffer before parsing; a missing key
            // reads as -1 and skips it.
            int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
            Log.d("BALANCE", "mDEBUGModel: " + mDEBUGModel);
            if (mDEBUGModel == 1) {
                Log.d("BALANCE", "mDEBUGModeling: " + TextUtils.isEmpty(GobleBalanceData));
                if (!TextUtils.isEmpty(GobleBalanceData)) {
                    ShowMessageBalance(GobleBalanceData);
                } else {
                    Log.d("BALANCE", "GobleHex isEmpty");
                }
            }

            // An empty buffer skips parsing and feedback entirely; there is nothing to clear.
            if (!TextUtils.isEmpty(GobleBalanceData)) {
                Log.d("BALANCE", "体重秤 STRING: " + GobleBalanceData);
                boolean ParseResult = false;
                try {
                    ParseResult = Balance_Beryl_BLE_Data(GobleBalanceData);
                    // A false result shows both a toast and a dialog with the raw buffer. A thrown
                    // exception instead shows only the dialog, with the exception text.
                    if (!ParseResult) {
                        Toast.makeText(VisusActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        AnalysisDataErrShowDialog(GobleBalanceData);
                    }
                } catch (Exception e) {
                    AnalysisDataErrShowDialog("异常类型: " + e);
                    Log.e("BALANCE", "ParseData Error");
                }
                // The buffer is cleared after every non-empty attempt, whether the parse
                // succeeded, returned false or threw, so the next burst starts from nothing.
                GobleBalanceData = "";
            }
        }
    };


}
