package obtatia.cn.eyetest.activity;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

public class VisusActivity extends BaseActivity {
    private int R_d_Count = 0;
    private int R_m_Count = 0;
    private int R_f_Count = 0;
    private int H_d_Count = 0;
    private int H_m_Count = 0;
    private int H_f_Count = 0;

    /*
     * 切换tab页
     * RadioButton父容器
     */
    private RadioGroup SelcTabRadioGroup;
    /*
     * 切换tab页
     * 多页导航ViewPager
     */
    private ViewPager VisusViewPager;
    /*
     * 多页导航ViewPager当前位置
     */
    private int CurrentTabPage;
    /*
     * 检查备注
     */
    private EditText RemarkText;
    /*
     * 疾控备注
     */
    private EditText TJmarkText;
    /*
     * 眼外观备注
     */
    private EditText otherRemarkText;

    private Spinner LiftStringMirrorSpinner;

    private Spinner RightStringMirrorSpinner;

    private ArrayAdapter<String> QuChi_R_sAdapter;
    private ArrayAdapter<String> QuChi_H_sAdapter;
    private ArrayAdapter<String> EyeStrAdapter;
    private ArrayAdapter<String> EyeStr5Adapter;
    private ArrayAdapter<String> NoseStrAdapter;
    private ArrayAdapter<String> EyeIrisStrAdapter;
    private ArrayAdapter<String> eyeAppearanceTypeStrAdapter;
    private ArrayAdapter<String> Eye4StrAdapter;
    private ArrayAdapter<String> EyeYesStrAdapter;
    private ArrayAdapter<String> EyeVissionStrAdapter;
    private Handler VisusUploadButtonhandler;
    private Handler StringMirrorUploadButtonhandler;
    private boolean VisusLockUploadData;
    private boolean StringMirrorLockUploadData;
    private List<String> RightMirrorDataList;
    /**
     * The no-arg Handler binds to the looper of the thread that builds the activity, which is the
     * main thread. This lets a background thread post what == 1 and have the spinner rebuilt on
     * the UI thread. RightMirrorDataList must be assigned before the message is sent.
     */
    Handler RightMirrorhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                // A new adapter is built on every message, so the spinner always shows the list as
                // it is when the message arrives.
                ArrayAdapter<String> adapter = new ArrayAdapter<String>(VisusActivity.this, R.layout.stringspinner_items, RightMirrorDataList);
                adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                RightStringMirrorSpinner.setAdapter(adapter);
                // The second argument asks the spinner to animate the change to the first item.
                RightStringMirrorSpinner.setSelection(0, true);
            }
        }

    };
    private List<String> LiftMirrorDataList;
    /**
     * Same rule as RightMirrorhandler, for the left spinner and LiftMirrorDataList.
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
     * Static, so the text outlives this activity instance and carries into the next one. initData
     * clears it for that reason.
     */
    private static String ReMarkString = "";

    private static String TJMarkString = "";
    ////////////////////////////////////////////////////////////////////////////////////////////////眼异常选项
    private static int eyeVisionType;
    private static int eyeAppearanceType;
    private static int eyeLevelCheckType;
    private static int eyeMovementsType;
    private static int eyeColourVisionType;
    private static int eyeRedLightReflectionType;
    private static int eyeLightReactionType;
    private static int eyeBlinkReactionType;
    private static int eyeRedBalTestType;
    private static int PeyeAppearanceType;
    private static int PeyeLevelCheckType;
    private static int PeyeMovementsType;
    private static int PeyeColourVisionType;
    private static int PeyeRedLightReflectionType;
    private static int PeyeLightReactionType;
    private static int PeyeBlinkReactionType;
    private static int PeyeRedBalTestType;
    private static int eyeMovement;
    private static int eyeConjunctiva;
    private static int eyeCornea;
    private static int eyePupil;
    private static int eyeVisualBehaviorObservation;
    private static int eyeTrachomaType;
    private static int eyeDiseaseRisk;

    private static int otherHepatitis_Data;
    private static int otherNephritis_Data;
    private static int otherHeartDisease_Data;
    private static int otherHighBloodPressure_Data;
    private static int otherAnemia_Data;
    private static int otherDiabetes_Data;
    private static int otherAllergicAsthma_Data;
    private static int otherPhysicalIllness_Data;
    private static String[] StrType = {
            "未见异常",
            "异常",
            "未查或不详"};
    private static String[] StrIrisType = {
            "未见异常",
            "右眼异常",
            "左眼异常",
            "双眼异常",
            "未查或不详"};

    private static String[] StrAppearanceType = {
            "未见异常",
            "结膜炎",
            "义眼",
            "其他"};
    private static String[] Str4Type = {
            "未见异常",
            "畏光",
            "眯眼",
            "歪头",
            "其他异常"};
    private static String[] StrYesType = {
            "否",
            "是",
            "随访"};
    private static String[] Str5Type = {
            "正常",
            "色弱",
            "色盲"};
    /**
     * Index 0 is a single space, so the spinner can show an empty first choice. Index 1 to 3 are
     * "d", "m" and "f".
     */
    private static String[] StrQuChi_R = {
            " ",
            "d",
            "m",
            "f"};
    /**
     * Same layout as StrQuChi_R, with upper-case letters.
     */
    private static String[] StrQuChi_H = {
            " ",
            "D",
            "M",
            "F"};

    private static String[] StrVissionType = {
            "标准对数视力表",
            "图形视力表"};


    private static int PintWxHeight;
    private static int PintWxWeight;
    private static int birthWeight;
    private static int yesNoRegularization;
    private StudentModel student;
    private String type;
    private Handler HealthCheckUploadButtonhandler;
    private int HealthsubmitType;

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

            CurrentTabPage = arg0;
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {
        }
    };

    private RadioGroup.OnCheckedChangeListener mVisusOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup arg0, int arg1) {

            // Maps the checked id to its child index and uses that index as the page. If no child
            // has the id, for example -1 when the group is cleared, the pager does not move.
            for (int i = 0; i < arg0.getChildCount(); i++) {
                if (arg0.getChildAt(i).getId() == arg1) {
                    VisusViewPager.setCurrentItem(i);
                    Log.d("VISUS", "RadioGroup Position: " + i);
                    return;
                }
            }

        }

    };

    public void Check_Alert_Edit(String EditName) {
        final EditText edit = new EditText(VisusActivity.this);
        AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
        builder.setTitle("请备注异常描述: ");
        builder.setIcon(R.drawable.ic_small_icon);
        builder.setView(edit);

        // The label is added when the dialog opens, not on confirm, so it stays in ReMarkString
        // even if the dialog is closed without confirming. With EditName "A" and input "B",
        // confirming adds "A:B;".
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
        // On Android, setCanceledOnTouchOutside(true) makes the dialog cancelable again, which
        // undoes setCancelable(false) above. Back and outside touches both close it without
        // running the positive button.
        ErrorBoxUpload.setCanceledOnTouchOutside(true);
        ErrorBoxUpload.show();

    }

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
                        // Replaces the whole appearance remark instead of appending, so only the
                        // last confirmed text is kept.
                        otherRemarkText.setText(EditString);
                        Log.d("CHECKBUG", "RemarkText.setText: " + EditString);
                    }
                });

        builder.setCancelable(false);
        AlertDialog ErrorBoxUpload = builder.create();
        ErrorBoxUpload.setCanceledOnTouchOutside(true);
        ErrorBoxUpload.show();

    }

    public void TJmark_Alert_Edit(String EditName) {
        final EditText TJedit = new EditText(VisusActivity.this);

        AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
        builder.setTitle("请备注异常描述: ");
        builder.setView(TJedit);
        // Unlike Check_Alert_Edit, no ":" is put after the label, so EditName "A" and input "B"
        // give "AB;". The label is also kept if the dialog is closed without confirming.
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
    @Override
    protected void initData() {

        HealthsubmitType = 0;
        CurrentTabPage = 0;
        R_d_Count = 0;
        R_m_Count = 0;
        R_f_Count = 0;
        H_d_Count = 0;
        H_m_Count = 0;
        H_f_Count = 0;
        // These statics would otherwise keep the previous student's remarks and codes. Everything
        // is reset before the intent is read, so the reset happens even when the key is missing.
        ReMarkString = "";
        TJMarkString = "";
        /* 下拉菜单弹出的内容选项 */
        EyeStrAdapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, StrType);
        /* 设置自定义的spinner显示风格 */
        EyeStrAdapter.setDropDownViewResource(R.layout.spinner_items_down);

        EyeStr5Adapter = new ArrayAdapter<String>(this, R.layout.spinner_check_items, Str5Type);
        EyeStr5Adapter.setDropDownViewResource(R.layout.spinner_items_down);

        // Uses the same three choices as EyeStrAdapter, through its own adapter instance.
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

        // Both upload locks start released for each new activity.
        VisusLockUploadData = false;
        StringMirrorLockUploadData = false;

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


        // Without a key nothing is loaded. The method returns before student, type and the three
        // upload handlers are set, so they stay null on this path.
        String key = getIntent().getStringExtra("key");

        if (TextUtils.isEmpty(key)) {
            Toast.makeText(this, "key is null", Toast.LENGTH_LONG).show();
            Log.e("VisusAC", "key is null");
            return;
        }
        type = getIntent().getStringExtra("type");
        if (TextUtils.isEmpty(type) || type == null) {
            Log.e("VisusAC", "type is null");
            // Empty or absent type falls back to the literal "type", so type is never null after
            // this point unless the key check returned early.
            type = "type";
        } else {
            Log.e("VisusAC", "type is: " + type);
        }

        MMKV mmkv = MMKV.defaultMMKV();
        try {
            Gson gson = new Gson();
            // The default "" skips parsing, so a key with no stored entry leaves student null.
            String studentStr = mmkv.getString(key, "");
            LogUtil.e(TAG, "key = " + key);
            LogUtil.e(TAG, "studentStr = " + studentStr);
            if (StringUtils.isNotEmpty(studentStr)) {
                student = gson.fromJson(studentStr, StudentModel.class);
            }
        } catch (Exception e) {
            Toast.makeText(this, "获取学生数据错误！", Toast.LENGTH_SHORT).show();
        }

        VisusUploadButtonhandler = new Handler();
        StringMirrorUploadButtonhandler = new Handler();
        HealthCheckUploadButtonhandler = new Handler();
    }

}
