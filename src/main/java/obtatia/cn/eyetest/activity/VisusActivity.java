/*
 * Records one student's health check, eye check and lens powers on three pages of a ViewPager,
 * kept in step with a RadioGroup of tabs; a single submit button uploads only the page in view.
 * initData loads the student from MMKV as JSON under the intent's "key" extra, and initView binds
 * the views and registers BalanceEvent with PorterThread. Scale readings arrive as text chunks,
 * are collected in a static buffer, and are parsed as a hex frame 350 ms after the last chunk,
 * filling the height and weight fields. Each upload runs through a delayed runnable guarded by a
 * per-page lock and reports to UploadCallBack, which closes the screen once all three pages have
 * succeeded. Many fields are static and so outlive one instance; initData resets most of them.
 */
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
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Switch;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.utils.DateUtils;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import com.google.gson.Gson;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;
import obtatia.cn.eyetest.utils.ObjectUtils;
import android.support.v4.view.PagerAdapter;
import android.view.ViewGroup;
import java.util.ArrayList;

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
    /*
     * 检查备注
     */
    private EditText RemarkText;                        //备注
    /*
     * 疾控备注
     */
    private EditText TJmarkText;                        //体检人员备注
    private EditText EdTextListenL_LeftHearing;
    private EditText EdTextListenR_RightHearing;


    /**
     * Per-page upload locks for pages 0, 1 and 2. Each is set when its runnable starts an upload
     * and cleared only by a failure, so after a success further taps on that page send nothing.
     */
    private boolean HealthCheckLockUploadData;          //保存数据
    private boolean VisusLockUploadData;                //保存数据
    private boolean StringMirrorLockUploadData;         //保存数据
    /**
     * Indexed by page number (0 health check, 1 eye check, 2 lens), matching the UploadCallBack
     * page argument. The screen finishes only when all three entries are true, whatever order the
     * pages were sent in.
     */
    private final boolean[] pageUploaded = new boolean[3];

    private Button MxSubmit_btn;
    /*
     * 多页导航ViewPager当前位置
     */
    private int CurrentTabPage;
    /*
     * 切换tab页
     * 多页导航ViewPager
     */
    /** Access to UI elements. */
    private ViewPager VisusViewPager;
    /**
     * Submit type passed with every upload. initData sets it to 0 and onFailed sets it to 1.
     * Nothing in this class sets it back, so after one failure every later upload of any page goes
     * out as type 1.
     */
    private int HealthsubmitType;
    /**
     * Holds the three page views in tab order. The pager adapter adds and removes these same
     * objects, so the fields bound from them in initView stay valid and keep their text while a
     * page is off screen.
     */
    private List<View> VisusViewList;
    /*
     * 切换tab页
     * RadioButton父容器
     */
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
     * Static like the eye fields below, so the last values stay in the class until initData zeroes
     * them.
     */
    private static int PintWxWeight = 0;    //微信体重秤 - 体重
    private static int PintWxHeight = 0;    //微信体重秤 - 身高

    /**
     * These results are static, so they carry over to the next VisusActivity in the same process
     * until something overwrites them.
     */
    ////////////////////////////////////////////////////////////////////////////////////////////////眼异常选项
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

    private static String[] StrType = new String[]{"未见异常", "异常", "未查或不详"};
    private static String[] StrIrisType = new String[]{"未见异常", "右眼异常", "左眼异常", "双眼异常", "未查或不详"};
    private static String[] StrAppearanceType = new String[]{"未见异常", "结膜炎", "义眼", "其他"};
    private static String[] Str4Type = new String[]{"未见异常", "畏光", "眯眼", "歪头", "其他异常"};
    private static String[] StrYesType = new String[]{"否", "是", "随访"};
    private static String[] Str5Type = new String[]{"正常", "色弱", "色盲"};
    private static String[] StrQuChi_R = new String[]{" ", "d", "m", "f"};
    private static String[] StrQuChi_H = new String[]{" ", "D", "M", "F"};
    /**
     * Static buffer that BalanceEvent appends scale chunks to and BalanceParseRun reads and then
     * empties. Being static, it is shared by every VisusActivity in the process.
     */
    private static String GobleBalanceData = "";
    private static String GobleBalanceHex = "";

    private Handler HealthCheckUploadButtonhandler;
    private Handler VisusUploadButtonhandler;                 //Check button Var
    private Handler StringMirrorUploadButtonhandler;          //MirrorBtn Var
    /**
     * Only logs the current ReMarkString when it receives a message with what == 1; other messages
     * are ignored.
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
    /**
     * Accumulated check remark. Check_Alert_Edit and the eye history dialog append to it, and then
     * the whole string is copied into RemarkText. It is static, so initData clears it for each new
     * screen.
     */
    private static String ReMarkString = "";
    /**
     * Accumulated remark for TJmarkText, built by TJmark_Alert_Edit in the same append-then-copy
     * way and cleared in initData.
     */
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
    /**
     * Built in initView. The left list is assigned the same list object, so both spinners show
     * identical entries.
     */
    private List<String> RightMirrorDataList;

    private ArrayAdapter<String> LiftMirror_Arr_adapter;
    private ArrayAdapter<String> RightMirror_Arr_adapter;
    private Spinner LiftStringMirrorSpinner;
    private Spinner RightStringMirrorSpinner;

    private EditText mLiftEdit;
    private EditText mRightEdit;

    /**
     * Falls back to the literal "type" when the intent carries no "type" extra.
     */
    private String type;


    /**
     * 身高、体重、血压检查部分oth
     */
    /*
     * 眼外观备注
     */
    private EditText otherRemarkText;                        //备注
    /** Edittext for other weight value. */
    private EditText otherWeight;                            //体重
    /** Edittext for other height value. */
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


    /**
     * Stays null if the "key" extra is missing, no JSON is stored under it, or Gson fails. Each
     * upload runnable and onSuccess call student.getId().
     */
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
    private static int mIntotherBabyTeethShi = 0;
    private static int mIntotherBabyTeethQu = 0;
    private static int mIntotherBabyTeethBu = 0;
    private static int mIntotherPermanentTeethShi = 0;
    private static int mIntotherPermanentTeethQu = 0;
    private static int mIntotherPermanentTeethBu = 0;

    /**
     * Receives scale data from PorterThread once initView registers this listener. Each chunk is
     * appended to GobleBalanceData, and the parse is pushed back on every chunk, so a frame split
     * over several chunks is parsed as a whole.
     */
    private BluetoothEvent BalanceEvent = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String s) {
            //这里接收数据并组合
            Log.d("Balance", "BalanceEvent onSomethingHappened " + s);
            char[] Char_arry = s.toCharArray();
            // getBytes encodes as UTF-8. For ASCII input each char becomes one byte at the same
            // index, so the loop below appends s unchanged.
            byte[] byte_arry = getBytes(Char_arry);
            int abcLength = s.length();
            // The loop is bounded by the char count, not the byte array length.
            for (int i = 0; i < abcLength; i++) {
                char Whpchar = (char) byte_arry[i];
                GobleBalanceData += Whpchar;
            }
            Log.d("BALANCE", "体重秤 BalanceEvent: " + GobleBalanceData);
            // parse only once no further data has arrived for 350 ms
            if (BalanceParseRun != null) {
                // Drops a parse that is still pending, so only the run scheduled by the latest
                // chunk executes.
                BalanceEditTexthandler.removeCallbacks(BalanceParseRun);
            }
            // Example: chunks arriving at 0 ms and 200 ms produce one parse at about 550 ms,
            // covering both chunks.
            BalanceEditTexthandler.postDelayed(BalanceParseRun, 350);
        }
    };

    /**
     * Created in initView; BalanceEvent posts to it and BalanceParseRun runs on it.
     */
    private Handler BalanceEditTexthandler;

    private Runnable BalanceParseRun = new Runnable() {
        @Override
        public void run() {
            // When the MMKV int "DEBUG_STR" is 1, the raw buffered text is shown in a dialog
            // before parsing. The default -1 skips this step.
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

            // The buffer is cleared after the attempt, whether it succeeded, failed or threw, so
            // the next reading starts from an empty string. An empty buffer is left as it is.
            if (!TextUtils.isEmpty(GobleBalanceData)) {
                Log.d("BALANCE", "体重秤 STRING: " + GobleBalanceData);
                boolean ParseResult = false;
                try {
                    // Returns true only after writing both height and weight into the fields. A
                    // false result adds a toast and a dialog showing the raw text.
                    ParseResult = Balance_Beryl_BLE_Data(GobleBalanceData);
                    if (!ParseResult) {
                        Toast.makeText(VisusActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                        AnalysisDataErrShowDialog(GobleBalanceData);
                    }
                } catch (Exception e) {
                    AnalysisDataErrShowDialog("异常类型: " + e);
                    Log.e("BALANCE", "ParseData Error");
                }
                GobleBalanceData = "";
            }
        }
    };

    /**
     * Fills the right lens spinner from RightMirrorDataList on a message with what == 1 and
     * selects index 0, the blank entry. It runs on the looper of the thread that built the
     * activity, after initView has queued the message.
     */
    Handler RightMirrorhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A new adapter is built on each message, so resending the message reloads the
                // list and resets the selection.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(VisusActivity.this, R.layout.stringspinner_items, RightMirrorDataList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                RightStringMirrorSpinner.setAdapter(adapter);
                RightStringMirrorSpinner.setSelection(0, true);
            }
        }

    };
    /**
     * Same as RightMirrorhandler, but for the left spinner. LiftMirrorDataList is the same list
     * object.
     */
    Handler LiftMirrorhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(VisusActivity.this, R.layout.stringspinner_items, LiftMirrorDataList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                LiftStringMirrorSpinner.setAdapter(adapter);
                LiftStringMirrorSpinner.setSelection(0, true);
            }
        }
    };

    /**
     * Keeps the tab buttons and CurrentTabPage in step with the pager. The cast requires every
     * RadioGroup child at a page index to be a RadioButton, in page order.
     */
    private ViewPager.OnPageChangeListener mVisusPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

        @Override
        public void onPageSelected(int arg0) {
            Log.d("VISUS", "PageSelected Position: " + arg0);
            /**
             * 切换tab页
             * 根据ViewPager当前页标签,选中对应的RadioButton
             */
            ((RadioButton) SelcTabRadioGroup.getChildAt(arg0)).setChecked(true);

            // Only this callback updates CurrentTabPage. A tab tap also ends here, because it
            // moves the pager and the pager then reports the selection.
            CurrentTabPage = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    /**
     * Maps the checked button's id to its child index, and uses that index as the pager page. When
     * the page listener checks a button, this calls setCurrentItem on the page already shown,
     * which stops the back-and-forth.
     */
    private RadioGroup.OnCheckedChangeListener mVisusOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {

            // No match, for example when the id is -1 after the group is cleared, leaves the pager
            // where it is.
            for (int i = 0; i < arg0.getChildCount(); i++) {
                if (arg0.getChildAt(i).getId() == arg1) {
                    VisusViewPager.setCurrentItem(i);
                    Log.d("VISUS", "RadioGroup Position: " + i);
                    return;
                }
            }

        }

    };

    /**
     * Asks for a free-text description and appends "EditName:description;" to ReMarkString, then
     * shows the whole string in RemarkText.
     */
    public void Check_Alert_Edit(String EditName) {
        final EditText edit = new EditText(VisusActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
        builder.setTitle("请备注异常描述: ");
        builder.setIcon(R.drawable.ic_small_icon);
        builder.setView(edit);

        // The label is appended as soon as the dialog opens. RemarkText is refreshed only by the
        // confirm button, so if the dialog is closed another way, the label stays in ReMarkString
        // with no description after it.
        ReMarkString += EditName + ":";
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        ReMarkString += edit.getText().toString() + ";";
                        RemarkText.setText(ReMarkString);
                        Log.d("CHECKBUG", "RemarkText.setText: " + ReMarkString);
                    }
                });

        builder.setCancelable(false);
        AlertDialog ErrorBoxUpload = builder.create();
        // Touching outside closes the dialog without running the confirm listener.
        ErrorBoxUpload.setCanceledOnTouchOutside(true);
        ErrorBoxUpload.show();

    }

    /**
     * Unlike Check_Alert_Edit, this replaces otherRemarkText with the entered text instead of
     * appending to a running string.
     */
    public void Check_Alert_Other_Edit() {
        final EditText edit = new EditText(VisusActivity.this);
        Log.d("Check_Alert_Other_Edit", "Check_Alert_Other_Edit: ");
        AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
        builder.setTitle("请备注眼外观其他情况: ");
        builder.setIcon(R.drawable.ic_small_icon);
        builder.setView(edit);

        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        String EditString = edit.getText().toString();
                        // This is the eye appearance remark that VisusUploadDaley sends as its
                        // second text field.
                        otherRemarkText.setText(EditString);
                        Log.d("CHECKBUG", "RemarkText.setText: " + EditString);
                    }
                });

        builder.setCancelable(false);
        AlertDialog ErrorBoxUpload = builder.create();
        ErrorBoxUpload.setCanceledOnTouchOutside(true);
        ErrorBoxUpload.show();

    }

    /**
     * Builds TJMarkString the same way Check_Alert_Edit builds ReMarkString, but the label is
     * appended with no colon after it.
     */
    public void TJmark_Alert_Edit(String EditName) {
        final EditText TJedit = new EditText(VisusActivity.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
        builder.setTitle("请备注异常描述: ");
        builder.setView(TJedit);
        TJMarkString += EditName;
        builder.setPositiveButton("确认",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        TJMarkString += TJedit.getText().toString() + ";";
                        TJmarkText.setText(TJMarkString);
                        Log.d("CHECKBUG", "疾控备注.setText: " + TJMarkString);
                    }
                });

        builder.setCancelable(false);
        AlertDialog ErrorBoxUpload = builder.create();
        ErrorBoxUpload.setCanceledOnTouchOutside(true);
        ErrorBoxUpload.show();
    }

    /**
     * Health check page: height, weight and the CDC remark.
     */
    private Runnable HealthCheckUploadDaley = new Runnable() {
        @Override
        public void run() {
            // The lock keeps a repeated tap from uploading the page twice while a run or its
            // dialog is pending. After a success it stays set: the page is done.
            if (!HealthCheckLockUploadData) {
                // The lock is set before the request, so the 550 ms debounce and the lock together
                // allow at most one request in flight for this page.
                HealthCheckLockUploadData = true;
                // Height and weight are trimmed, and the CDC remark is sent as typed. The tester
                // name comes from MMKV "tester_realName", defaulting to an empty string.
                EyeCareApi.uploadHealthCheckRecord(student.getId(), otherHeight.getText().toString().trim(),
                        otherWeight.getText().toString().trim(), TJmarkText.getText().toString(),
                        MMKV.defaultMMKV().getString("tester_realName", ""), HealthsubmitType, new UploadCallBack(0));
            }
        }
    };

    /**
     * Eye check page: the check remark (with the eye history) and the eye appearance remark.
     */
    private Runnable VisusUploadDaley = new Runnable() {
        @Override
        public void run() {
            // Same lock pattern as the health page, using VisusLockUploadData.
            if (!VisusLockUploadData) {
                VisusLockUploadData = true;
                // Sends the accumulated check remark and the eye appearance remark, with the
                // current HealthsubmitType.
                EyeCareApi.uploadEyeCheckRecord(student.getId(), RemarkText.getText().toString(),
                        otherRemarkText.getText().toString(), MMKV.defaultMMKV().getString("tester_realName", ""),
                        HealthsubmitType, new UploadCallBack(1));
            }
        }
    };

    /**
     * Lens page: the right and left lens powers chosen in the spinners.
     */
    private Runnable StringMirrorUploadDaley = new Runnable() {
        @Override
        public void run() {
            // Same lock pattern, using StringMirrorLockUploadData.
            if (!StringMirrorLockUploadData) {
                StringMirrorLockUploadData = true;
                // The selected item is a formatted power such as "-1.25", or the blank first
                // entry, which trim turns into an empty string.
                EyeCareApi.uploadStringMirrorRecord(student.getId(), RightStringMirrorSpinner.getSelectedItem().toString().trim(),
                        LiftStringMirrorSpinner.getSelectedItem().toString().trim(), MMKV.defaultMMKV().getString("tester_realName", ""),
                        HealthsubmitType, new UploadCallBack(2));
            }
        }
    };

    /**
     * The answer to one page's upload. A success marks the student tested today and, once every
     * page is submitted, closes the screen; a failure offers to send the page again as submit
     * type 1.
     */
    private class UploadCallBack implements EyeApiCallBack {
        /**
         * 0, 1 or 2. It chooses the pageUploaded slot, the lock released on failure, and the
         * runnable posted again on retry.
         */
        private final int page;

        UploadCallBack(int page) {
            this.page = page;
        }

        @Override
        public void onSuccess(int code, String msg, Object result) {
            Toast.makeText(getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
            // The key joins "student:", the student id, ":", the date string from DateUtils and
            // SelectFunActivity.CURRFUN, so the flag is stored per student, per day and per that
            // function value.
            MMKV.defaultMMKV().putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN, true);
            pageUploaded[page] = true;
            // Example: health and lens already succeeded and the eye page succeeds now. All three
            // are true, so finish() is called. Any page still false keeps the screen open.
            if (pageUploaded[0] && pageUploaded[1] && pageUploaded[2]) {
                finish();
            }
        }

        @Override
        public void onFailed(int code, String msg, Object result) {
            // Every failure shows the toast, then a non-cancellable dialog with the server
            // message.
            Log.d("VisusAC", "记录提交失败 page " + page + " msg:" + msg);
            Toast.makeText(getApplicationContext(), "记录提交失败" + msg, Toast.LENGTH_LONG).show();
            // Set before the user chooses, so a retry from the dialog, or any later submit, is
            // sent as type 1.
            HealthsubmitType = 1;
            android.app.AlertDialog.Builder alertbBuilder = new android.app.AlertDialog.Builder(VisusActivity.this);
            alertbBuilder.setMessage("提示:" + msg);
            alertbBuilder.setNegativeButton("返回测试", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                }
            });
            alertbBuilder.setPositiveButton("确定提交", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The page is read again and sent with submit type 1.
                    if (page == 0) {
                        // Posted with no delay, because the user has already confirmed. The
                        // runnable reads the fields again, so edits made since the failure are
                        // included.
                        HealthCheckUploadButtonhandler.post(HealthCheckUploadDaley);
                    } else if (page == 1) {
                        VisusUploadButtonhandler.post(VisusUploadDaley);
                    } else {
                        StringMirrorUploadButtonhandler.post(StringMirrorUploadDaley);
                    }
                }
            });
            alertbBuilder.setCancelable(false);
            android.app.AlertDialog alertbDialog = alertbBuilder.create();
            alertbDialog.setCanceledOnTouchOutside(false);
            alertbDialog.show();
            // Released once the dialog is up, so the page can be submitted again.
            if (page == 0) {
                // The lock is released right after show(). The retry, which runs only after a
                // button tap, therefore finds it cleared.
                HealthCheckLockUploadData = false;
            } else if (page == 1) {
                VisusLockUploadData = false;
            } else {
                StringMirrorLockUploadData = false;
            }
        }
    }

    /**
     * Binds the views the rest of this class reads: the tab group and its pager with the health
     * check, eye check and lens pages (in the order of the tab buttons), the remark fields the
     * edit dialogs write, the height and weight fields the balance fills in, and the two lens
     * spinners the mirror handlers fill, the submit button and the eye history switch. The
     * balance's readings arrive through BalanceEvent.
     */
    @Override
    protected void initView() {
        // The health check, eye check and lens layouts below are inflated without a parent. The
        // pager adds them when it needs them.
        setContentView(R.layout.activity_visus);
        SelcTabRadioGroup = (RadioGroup) findViewById(R.id.SelcTabRadioGroup);
        VisusViewPager = (ViewPager) findViewById(R.id.VisusViewPager);

        ViewHeathCheck = getLayoutInflater().inflate(R.layout.visus_page_health, null);
        ViewVisus = getLayoutInflater().inflate(R.layout.visus_page_eye, null);
        ViewStringMirror = getLayoutInflater().inflate(R.layout.visus_page_mirror, null);
        VisusViewList = new ArrayList<View>();
        VisusViewList.add(ViewHeathCheck);
        VisusViewList.add(ViewVisus);
        VisusViewList.add(ViewStringMirror);

        // These lookups go through each page view, not the activity, because the page layouts are
        // not part of the content view until the pager adds them.
        otherHeight = (EditText) ViewHeathCheck.findViewById(R.id.otherHeight);
        otherWeight = (EditText) ViewHeathCheck.findViewById(R.id.otherWeight);
        TJmarkText = (EditText) ViewHeathCheck.findViewById(R.id.TJmarkText);
        RemarkText = (EditText) ViewVisus.findViewById(R.id.RemarkText);
        otherRemarkText = (EditText) ViewVisus.findViewById(R.id.otherRemarkText);
        RightStringMirrorSpinner = (Spinner) ViewStringMirror.findViewById(R.id.RightStringMirrorSpinner);
        LiftStringMirrorSpinner = (Spinner) ViewStringMirror.findViewById(R.id.LiftStringMirrorSpinner);

        // Serves the prebuilt views. Each page's key object is the view itself, which is why
        // isViewFromObject compares identity.
        VisusViewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return VisusViewList.size();
            }

            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view from the pager. The object stays in VisusViewList and
                // keeps its field contents for when the page is added again.
                container.removeView(VisusViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Adds and returns the same view instance each time for a given position.
                container.addView(VisusViewList.get(position));
                return VisusViewList.get(position);
            }
        });
        // Both listeners are attached here. The page listener is removed in onDestroy; the tab
        // listener goes away with the view tree.
        VisusViewPager.addOnPageChangeListener(mVisusPageChangeListener);
        SelcTabRadioGroup.setOnCheckedChangeListener(mVisusOnCheckedChangeListener);

        // Both lens spinners offer the powers from -10.00 to 10.00 in 0.25 steps; index 0 is a
        // single space, so no power is chosen at first.
        RightMirrorDataList = new ArrayList<String>();
        // Blank entry at index 0, so both spinners start with no power chosen.
        RightMirrorDataList.add(" ");
        // i runs from -40 to 40, which gives 81 values plus the blank entry, 82 in all. For
        // example, i = -40 gives "-10.00", i = 0 gives "0.00" and i = 3 gives "0.75". Locale.US
        // forces a dot as the decimal separator.
        for (int i = -40; i <= 40; i++) {
            RightMirrorDataList.add(String.format(Locale.US, "%.2f", i * 0.25));
        }
        LiftMirrorDataList = RightMirrorDataList;
        // Queued rather than run directly, so the adapters are set after initView returns, from
        // the handlers' looper.
        RightMirrorhandler.sendEmptyMessage(1);
        LiftMirrorhandler.sendEmptyMessage(1);

        MxSubmit_btn = (Button) findViewById(R.id.MxSubmit_btn);
        MxSubmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The page in view is submitted through its own handler. Taps within 550 ms of
                // each other collapse into one submit attempt.
                Handler handler = CurrentTabPage == 0 ? HealthCheckUploadButtonhandler
                        : CurrentTabPage == 1 ? VisusUploadButtonhandler : StringMirrorUploadButtonhandler;
                // Page 0 maps to the health runnable, page 1 to the eye runnable, and any other
                // page to the lens runnable, matching the handler chosen above.
                Runnable run = CurrentTabPage == 0 ? HealthCheckUploadDaley
                        : CurrentTabPage == 1 ? VisusUploadDaley : StringMirrorUploadDaley;
                // Each tap cancels the pending run and schedules a new one, so the upload starts
                // 550 ms after the last tap of a burst.
                handler.removeCallbacks(run);
                handler.postDelayed(run, 550);
            }
        });

        // Opens the eye history dialog when switched on.
        eyeYKJBS_Radio = (Switch) ViewVisus.findViewById(R.id.eyeYKJBS_Radio);
        eyeYKJBS_Radio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Switching off does nothing and leaves anything already added to the remark.
                if (!isChecked) {
                    return;
                }
                // When the dialog closes, the eye history chosen in it goes into the check remark.
                final EyeJBSDialog jbsDialog = new EyeJBSDialog(VisusActivity.this);
                jbsDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // An empty result adds nothing. Otherwise "眼科疾病史:" plus the result and ";"
                        // is appended, and the whole ReMarkString is shown again.
                        if (!TextUtils.isEmpty(jbsDialog.getRes())) {
                            ReMarkString += "眼科疾病史:" + jbsDialog.getRes() + ";";
                            RemarkText.setText(ReMarkString);
                        }
                    }
                });
                jbsDialog.show();
                // The close button is looked up after show(), and its listener only dismisses the
                // dialog, which triggers the onDismiss handler above.
                jbsDialog.getCloseBotton().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        jbsDialog.dismiss();
                    }
                });
            }
        });

        // Must exist before any scale data arrives, because BalanceEvent posts to it. It is
        // created before the listener is registered on the next line.
        BalanceEditTexthandler = new Handler();
        // From here on, scale readings reach BalanceEvent until onDestroy clears the listener.
        PorterThread.setEventListener(BalanceEvent);
    }

    @Override
    protected void initData() {

        // The submit type and the tab page start at 0. The refraction counters are cleared here
        // too.
        HealthsubmitType = 0;
        CurrentTabPage = 0;
        R_d_Count = 0;
        R_m_Count = 0;
        R_f_Count = 0;
        H_d_Count = 0;
        H_m_Count = 0;
        H_f_Count = 0;
        // Static remarks would otherwise carry text from the previous student's screen.
        ReMarkString = "";
        TJMarkString = "";
        /* 下拉菜单弹出的内容选项 */
        EyeStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrType);
        /* 设置自定义的spinner显示风格 */
        EyeStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        EyeStr5Adapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, Str5Type);
        EyeStr5Adapter.setDropDownViewResource(R.layout.spinner_items_down);

        NoseStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrType);
        NoseStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        EyeIrisStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrIrisType);
        EyeIrisStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        eyeAppearanceTypeStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrAppearanceType);
        eyeAppearanceTypeStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        Eye4StrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, Str4Type);
        Eye4StrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        EyeYesStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrYesType);
        EyeYesStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        EyeVissionStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrVissionType);
        EyeVissionStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        QuChi_R_sAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrQuChi_R);
        QuChi_R_sAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        QuChi_H_sAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrQuChi_H);
        QuChi_H_sAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        // The upload locks start released for each new activity.
        HealthCheckLockUploadData = false;
        VisusLockUploadData = false;
        StringMirrorLockUploadData = false;

        // The static illness and eye result fields are reset so each screen starts from 0 instead
        // of the last instance's values.
        otherHepatitis_Data = 0;
        otherNephritis_Data = 0;
        otherHeartDisease_Data = 0;
        otherHighBloodPressure_Data = 0;
        otherAnemia_Data = 0;
        otherDiabetes_Data = 0;
        otherAllergicAsthma_Data = 0;
        otherPhysicalIllness_Data = 0;

        eyeVisionType = 0;
        PeyeAppearanceType = 0;
        PeyeLevelCheckType = 0;
        PeyeMovementsType = 0;
        PeyeColourVisionType = 0;
        PeyeRedLightReflectionType = 0;
        PeyeLightReactionType = 0;
        PeyeBlinkReactionType = 0;
        PeyeRedBalTestType = 0;
        PintWxHeight = 0;
        PintWxWeight = 0;
        eyeAppearanceType = 0;
        eyeLevelCheckType = 0;
        eyeMovementsType = 0;
        eyeColourVisionType = 0;
        eyeRedLightReflectionType = 0;
        eyeLightReactionType = 0;
        eyeBlinkReactionType = 0;
        eyeRedBalTestType = 0;
        eyeMovement = 0;
        eyeConjunctiva = 0;
        eyeCornea = 0;
        eyePupil = 0;
        eyeVisualBehaviorObservation = 0;
        eyeDiseaseRisk = 0;
        birthWeight = 0;
        yesNoRegularization = 0;
        eyeTrachomaType = 0;


        // The key names the MMKV entry that holds the student JSON. Without it, the method returns
        // before reading the student or creating the three upload handlers.
        String key = getIntent().getStringExtra("key");

        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "key is null", Toast.LENGTH_LONG).show();
            Log.e("VisusAC", "key is null");
            return;
        }
        // A missing or empty extra becomes "type", so later code never sees null here.
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type) || type == null) {
            Log.e("VisusAC", "type is null");
            type = "type";
        } else {
            Log.e("VisusAC", "type is: " + type);
        }

        MMKV mmkv = MMKV.defaultMMKV();
        try {
            Gson gson = new Gson();
            // An empty default means no entry, which skips Gson and leaves student null.
            String studentStr = mmkv.getString(key, "");
            LogUtil.e(TAG, "key = " + key);
            LogUtil.e(TAG, "studentStr = " + studentStr);
            if (StringUtils.isNotEmpty(studentStr)) {
                // A JSON parse failure is caught below and shown as a toast, and student keeps its
                // previous value.
                student = gson.fromJson(studentStr, StudentModel.class);
            }
        } catch (Exception e) {
            Toast.makeText(this, "获取学生数据错误！", Toast.LENGTH_SHORT).show();
        }

        // The upload handlers bind to the looper of the calling thread, so the runnables and
        // callbacks posted to them run there.
        VisusUploadButtonhandler = new Handler();
        StringMirrorUploadButtonhandler = new Handler();
        HealthCheckUploadButtonhandler = new Handler();
    }

    /**
     * Visual-Acuity test screen
     */
  /**
   * Encodes a char array as UTF-8 bytes.
   * @param chars char array.
   * @return byte[]
   */
  private byte[] getBytes(char[] chars) {
    // Wraps the chars in a CharBuffer, flips it for reading, and encodes it with UTF-8.
    Charset cs = Charset.forName ("UTF-8");
    CharBuffer cb = CharBuffer.allocate (chars.length);
    cb.put (chars);
    ((Buffer) cb).flip ();
    ByteBuffer bb = cs.encode (cb);
    // Returns the ByteBuffer's whole backing array, which can be longer than the encoded bytes.
    // The caller reads only as many bytes as the string has chars.
    return bb.array();
  }

  /**
   * Show message dialog for received data.
   * @param str message data.
   */

  public void ShowMessageBalance(String str) {
    // Shown only in the DEBUG_STR mode of BalanceParseRun, with the raw buffered text. It can only
    // be closed by its button.
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
    builder.setTitle("获取到的数据:").setIcon(R.drawable.dialog_info);
    builder.setMessage("DATA:" + str);
    builder.setPositiveButton("确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

          }
        });

    // This button has an empty label.
    builder.setNegativeButton("",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    // Cannot be cancelled
    builder.setCancelable(false);

    android.app.AlertDialog dialog = builder.create();
    // Cannot be cancelled
    dialog.setCanceledOnTouchOutside(false);
    // Show the dialog
    dialog.show();
  }

  /**
   * Converts a hexadecimal string to a byte array.
   * @param hex hexadecimal digits, two per byte
   * @return byte[]
   */
  public static byte[] hexStr2Bytes(String hex){
    //Number of whole bytes; a trailing odd digit is ignored.
    int len = (hex.length()/2);
    // Each pair of digits becomes one byte. For example, "5A" decodes to 90, and "FF" decodes to
    // 255, which is stored as (byte) -1.
    Log.d("BALANCE", "hexStr2Bytes LENGTH " + hex.length());
    //Field for a string interception
    String result[] = new String[len];
    //The number of bytes to receiving
    byte[] bytes = new byte[len];
    //All hexadecimal digits are sliced from 2 to 2 into strings and converted to decimal numbers and stored in bytes arrays.
    for(int i=0;i<len;i++){
      //Two hex digits for this byte
      result[i] = hex.substring(2*i,2*i+1) + hex.substring(2*i+1, 2*i+1 + 1);
      // Integer.decode throws NumberFormatException for a non-hex pair. Balance_Beryl_BLE_Data
      // catches it and reports it as a parse error.
      bytes[i] = (byte) (Integer.decode("0x" + result[i]).intValue() & 0xFF);
    }
    return bytes;
  }

  /**
   * Binary array to int
   * @param b binary array
   * @return integer
   */
  public static int byteToInt2(byte[] b) {
    // Reads b[0..3] as a big-endian unsigned value, so b needs at least 4 elements.
    int[] temp = new int[4];
    int res = 0;

    for(int i = 0; i < 4; i++){
      // For a negative byte, (b & 0x7F) + 128 equals its unsigned value. For example, 0x9A is
      // stored as -102, and this gives 26 + 128 = 154.
      if (b[i] < 0) {
        temp[i] = (b[i]&0x7F) + 128;
      }
      else {
        temp[i] = b[i];
      }
    }
    // Example: {0, 0, 0x1F, 0x40} gives 0x1F * 256 + 0x40 = 8000.
    res = (temp[0]<<24)+(temp[1]<<16)+(temp[2]<<8)+temp[3];
    return res;
  }

  /**
   * Analyze received data for BLE type Beryl.
   * @param strIn characters
   * @return boolean
   *   true : Analysis data is successful.
   *   false : Data analysis failed.
   */
  private boolean Balance_Beryl_BLE_Data(String strIn) {
    byte [] data;
    String s_data;
    double fweight = 0;
    double fheight = 0;

    try { 
      //Delete the space character in the string.
      s_data = strIn.replaceAll(" ", "");

      Log.d("BALANCE", "Balance_Beryl_Data LENGTH " + s_data.length());
      Log.d("BALANCE", "Balance_Beryl_Data String " + s_data);

      // After removing spaces, the frame must be exactly 38 hex digits, which is 19 bytes. Any
      // other length shows its own dialog and returns false.
      if(s_data.length()!=38) {
        AnalysisDataErrShowDialog("数据帧长度错误:" + s_data);
        return false;
      }

      // The length check above guarantees 19 bytes, so indexes 0 to 18 are in range below.
      data = hexStr2Bytes(s_data);

      Log.d("BALANCE", "[0] : " + Integer.toHexString(data[0]&0xFF));

      // The first byte must be 0x5A. Any other value returns false without a dialog here, so the
      // caller's dialog is the only one shown.
      if((data[0]&0xFF) != 0x5A) {
        Log.d("BALANCE", "!=");
        return false;
      }

      Log.d("BALANCE", "[2] : " + Integer.toHexString(data[2]&0xFF));
      Log.d("BALANCE", "[3] : " + Integer.toHexString(data[3]&0xFF));
      // Weight is the big-endian unsigned value of bytes 2 and 3.
      byte[] weight_b = {0x0,0x0,data[2], data[3]};
      int intWeight = byteToInt2(weight_b);
      Log.d("BALANCE", "intWeight : " + intWeight);
      String strWeight = intWeight + "";
      strWeight =strWeight.replaceAll(" ", "");
      // The int is turned into text and back through ObjectUtils.getDoubleValue, then divided by
      // 100. For example, bytes 0x1F 0x40 give 8000, which becomes 80.0.
      fweight = ObjectUtils.getDoubleValue(strWeight)/100.0;

      Log.d("BALANCE", "[15] : " + Integer.toHexString(data[15]&0xFF));
      Log.d("BALANCE", "[16] : " + Integer.toHexString(data[16]&0xFF));
      // Height is the big-endian unsigned value of bytes 15 and 16.
      byte[] height_b = {0x0,0x0,data[15], data[16]};
      int intHeight = byteToInt2(height_b);
      String strHeight = intHeight + "";
      strHeight =strHeight.replaceAll(" ", "");
      // Divided by 10. For example, bytes 0x06 0x9A give 1690, which becomes 169.0.
      fheight = ObjectUtils.getDoubleValue(strHeight)/10.0;

      //Show the data on the screen.
      Log.d("BALANCE", "Weight: " + fweight + "Kg " + "Height: " + fheight + "cm");
      // Written as Double.toString, for example "169.0" and "80.0". HealthCheckUploadDaley later
      // sends these trimmed texts as they are.
      otherHeight.setText(Double.toString(fheight));
      otherWeight.setText(Double.toString(fweight));

    } catch (Exception e) {
      // Any exception during parsing, for example from a bad hex pair, gives a dialog and a false
      // result, so BalanceParseRun's own catch is not reached from here.
      Log.e("BALANCE", "ParseData Error" + e);
      AnalysisDataErrShowDialog("异常类型:" + e);
      return false;
    }

    return true;
  }

  /**
   * Analyze received data for beryl.
   * @param strIn characters
   * @return boolean
   *   true : Analysis data is successful.
   *   false : Data analysis failed.
   */
  private boolean Balance_Beryl_Data(String strIn) {
    char[] data;
    String s_data;
    double fweight = 0;
    double fheight = 0;

    try { 
      Log.d("BALANCE", "Balance_Beryl_Data LENGTH " + strIn.length());
      Log.d("BALANCE", "Balance_Beryl_Data String " + strIn);

      // A frame needs at least 41 chars, because index 40 is read below.
      if(strIn.length()<(9+32)) 
        return false;

      data = strIn.toCharArray();

      Log.d("BALANCE", "[0] : " + Integer.toHexString(data[0]&0xFF));
      Log.d("BALANCE", "[40] : " + Integer.toHexString(data[40]&0xFF));
      // Char 0 must be 0x02 and char 40 must be 0x03. Masking with 0xFF compares only the low byte
      // of each char.
      if((data[0]&0xFF) != 0x02 || (data[40]&0xFF) != 0x03 )
      {
        Log.d("BALANCE", "!=");
        return false;
      }

      // Chars 2 to 5 are read as decimal digits, with spaces removed. For example, "8000" gives
      // 80.0 after the division by 100, and " 800" gives 8.0.
      s_data = "" + data[2] + data[3] + data[4] + data[5];
      s_data =s_data.replaceAll(" ", "");
      fweight = ObjectUtils.getDoubleValue(s_data)/100.0;

      // Chars 6 to 9 are read the same way, divided by 10. For example, "1690" gives 169.0.
      s_data = "" + data[6] + data[7] + data[8] + data[9];
      s_data =s_data.replaceAll(" ", "");
      fheight = ObjectUtils.getDoubleValue(s_data)/10.0;

      //Show the data on the screen.
      Log.d("BALANCE", "Weight: " + fweight + "Kg " + "Height: " + fheight + "cm");
      // As in the BLE parser, the fields receive Double.toString text.
      otherHeight.setText(Double.toString(fheight));
      otherWeight.setText(Double.toString(fweight));

    } catch (Exception e) {
      // Failures here only log and return false; this method shows no dialog.
      Log.e("BALANCE", "ParseData Error");
      return false;
    }

    return true;
  }

  /**
   * Shows a dialog for data that could not be parsed.
   */
  protected void AnalysisDataErrShowDialog(String message) {
    // Uses the support AlertDialog, while ShowMessageBalance uses the platform one. The message is
    // prefixed with "" so it is always a String.
    AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
    builder.setTitle("数据解析失败:");
    builder.setMessage("" + message);

    // The only labelled button, and it just closes the dialog.
    builder.setPositiveButton(" 关闭 ",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {


          }
        });

    builder.setNegativeButton("",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    // Cannot be cancelled
    builder.setCancelable(false);

    AlertDialog nowDialog = builder.create();
    // Cannot be cancelled
    nowDialog.setCanceledOnTouchOutside(false);
    // Show the dialog
    nowDialog.show();
  }



  @Override
  protected void onDestroy() {
    // Clears the PorterThread listener before teardown, so later scale data is no longer delivered
    // to this destroyed screen.
    PorterThread.setEventListener(null);
    super.onDestroy();
    // Detaches the page listener that initView added.
    VisusViewPager.removeOnPageChangeListener(mVisusPageChangeListener);
  }


}
