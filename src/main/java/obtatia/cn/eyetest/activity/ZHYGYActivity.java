/*
 * Shows one student's optometry results as they arrive from a connected instrument, then uploads
 * them. initView loads the student saved as JSON in MMKV under the intent's "key" extra, closes
 * the screen if none can be read, and fills the header from EyeCareApi.getStudentByUid. initData
 * registers a BluetoothEvent listener with PorterThread, and onDestroy clears it again. Each
 * incoming line is posted to Recv_handler with what code 5, trimmed and passed to ReceivedMessage,
 * which parses only lines containing "#a000" and writes each recognised tag's fields into the
 * bound TextViews. Those views are the only store of results: uploadData reads them all back when
 * the finish button is pressed and sends them with the student's id.
 */
package obtatia.cn.eyetest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

public class ZHYGYActivity extends BaseActivity{

    @BindView(R.id.StudentNumberLayout)
    LinearLayout StudentNumberLayout;

    /**
     * Header views bound by ButterKnife; they use the same IDs as the views initView looks up by
     * hand, so both fields of a pair point to one view.
     */
    @BindView(R.id.client_age_tx)
    TextView clientAgeTx;
    @BindView(R.id.client_code_tx)
    TextView clientCodeTx;

    //连接状态显示textview
    private TextView connectionStatusTx;
    @BindView(R.id.client_connect_status_tx)
    TextView clientConnectStatusTx;
    @BindView(R.id.client_school_tx)
    TextView clientSchoolTx;
    @BindView(R.id.client_class_tx)
    TextView clientClassTx;
    @BindView(R.id.client_name_tx)
    TextView clientNameTx;
    @BindView(R.id.finish_btn)
    Button finishBtn;

    @BindView(R.id.tv_msg)
    TextView tvMsg;
    /**
     * 瞳距
     */
    @BindView(R.id.tv_pd)
    TextView tvPd;
    /**
     * The pupil distance group is filled only by a "__BA" packet in ReceivedMessage: tvPd and
     * tvNearPd from whole '|'-fields, and the right/left views from '^'-halves of two other
     * fields.
     */
    @BindView(R.id.tv_rightPd)
    TextView tvRightPd;
    @BindView(R.id.tv_leftPd)
    TextView tvLeftPd;
    @BindView(R.id.tv_nearPd)
    TextView tvNearPd;
    @BindView(R.id.tv_rightNearPd)
    TextView tvRightNearPd;
    @BindView(R.id.tv_leftNearPd)
    TextView tvLeftNearPd;
    /**
     * 焦度计
     */
    @BindView(R.id.tv_LensmeterSphRight)
    TextView tvLensmeterSphRight;
    /**
     * The lensmeter group is filled only by an "FBLM" packet; right-eye views take '^'-fields 1 to
     * 4 and left-eye views take fields 7 to 10.
     */
    @BindView(R.id.tv_LensmeterSphLeft)
    TextView tvLensmeterSphLeft;
    @BindView(R.id.tv_LensmeterCylRight)
    TextView tvLensmeterCylRight;
    @BindView(R.id.tv_LensmeterCylLeft)
    TextView tvLensmeterCylLeft;
    @BindView(R.id.tv_LensmeterAxisRight)
    TextView tvLensmeterAxisRight;
    @BindView(R.id.tv_LensmeterAxisLeft)
    TextView tvLensmeterAxisLeft;
    @BindView(R.id.tv_LensmeterAddRight)
    TextView tvLensmeterAddRight;
    @BindView(R.id.tv_LensmeterAddLeft)
    TextView tvLensmeterAddLeft;
    /**
     * 检影验光
     */
    @BindView(R.id.tv_refractorSphRight)
    TextView tvRefractorSphRight;
    /**
     * The retinoscopy group is filled only by an "FBRM" packet, whose eight values sit in
     * '^'-fields 1 to 8 with no gap between the eyes.
     */
    @BindView(R.id.tv_refractorSphLeft)
    TextView tvRefractorSphLeft;
    @BindView(R.id.tv_refractorCylRight)
    TextView tvRefractorCylRight;
    @BindView(R.id.tv_refractorCylLeft)
    TextView tvRefractorCylLeft;
    @BindView(R.id.tv_refractorAxisRight)
    TextView tvRefractorAxisRight;
    @BindView(R.id.tv_refractorAxisLeft)
    TextView tvRefractorAxisLeft;
    @BindView(R.id.tv_refractorSeRight)
    TextView tvRefractorSeRight;
    @BindView(R.id.tv_refractorSeLeft)
    TextView tvRefractorSeLeft;
    /**
     * 电脑主觉验光
     */
    @BindView(R.id.tv_subjectiveFarSphRight)
    TextView tvSubjectiveFarSphRight;
    /**
     * The subjective group is filled by two separate packets, "FRSU" for the right eye and "FLSU"
     * for the left, so either eye can update without the other.
     */
    @BindView(R.id.tv_subjectiveFarSphLeft)
    TextView tvSubjectiveFarSphLeft;
    @BindView(R.id.tv_subjectiveFarCylRight)
    TextView tvSubjectiveFarCylRight;
    @BindView(R.id.tv_subjectiveFarCylLeft)
    TextView tvSubjectiveFarCylLeft;
    @BindView(R.id.tv_subjectiveFarAxisRight)
    TextView tvSubjectiveFarAxisRight;
    @BindView(R.id.tv_subjectiveFarAxisLeft)
    TextView tvSubjectiveFarAxisLeft;
    @BindView(R.id.tv_subjectiveFarAddRight)
    TextView tvSubjectiveFarAddRight;
    @BindView(R.id.tv_subjectiveFarAddLeft)
    TextView tvSubjectiveFarAddLeft;
    /**
     * 最终处方
     */
    @BindView(R.id.tv_finalPrescriptionFarSphRight)
    TextView tvFinalPrescriptionFarSphRight;
    /**
     * The far prescription is filled by "FRFI"/"FLFI" packets and the near prescription by
     * "NRFI"/"NLFI" packets; the near ones carry no add value.
     */
    @BindView(R.id.tv_finalPrescriptionFarSphLeft)
    TextView tvFinalPrescriptionFarSphLeft;
    @BindView(R.id.tv_finalPrescriptionFarCylRight)
    TextView tvFinalPrescriptionFarCylRight;
    @BindView(R.id.tv_finalPrescriptionFarCylLeft)
    TextView tvFinalPrescriptionFarCylLeft;
    @BindView(R.id.tv_finalPrescriptionFarAxisRight)
    TextView tvFinalPrescriptionFarAxisRight;
    @BindView(R.id.tv_finalPrescriptionFarAxisLeft)
    TextView tvFinalPrescriptionFarAxisLeft;
    @BindView(R.id.tv_finalPrescriptionFarAddRight)
    TextView tvFinalPrescriptionFarAddRight;
    @BindView(R.id.tv_finalPrescriptionFarAddLeft)
    TextView tvFinalPrescriptionFarAddLeft;
    @BindView(R.id.tv_finalPrescriptionNearSphRight)
    TextView tvFinalPrescriptionNearSphRight;
    @BindView(R.id.tv_finalPrescriptionNearSphLeft)
    TextView tvFinalPrescriptionNearSphLeft;
    @BindView(R.id.tv_finalPrescriptionNearCylRight)
    TextView tvFinalPrescriptionNearCylRight;
    @BindView(R.id.tv_finalPrescriptionNearCylLeft)
    TextView tvFinalPrescriptionNearCylLeft;
    @BindView(R.id.tv_finalPrescriptionNearAxisRight)
    TextView tvFinalPrescriptionNearAxisRight;
    @BindView(R.id.tv_finalPrescriptionNearAxisLeft)
    TextView tvFinalPrescriptionNearAxisLeft;
    /**
     * 近距调节检测
     */
    @BindView(R.id.tv_npaBlur)
    TextView tvNpaBlur;
    /**
     * These four views come from the second and third '|'-fields of an "A_RA" packet, each split
     * on '^' into blur and recovery.
     */
    @BindView(R.id.tv_npaRecovery)
    TextView tvNpaRecovery;
    @BindView(R.id.tv_praBlur)
    TextView tvPraBlur;
    @BindView(R.id.tv_praRecovery)
    TextView tvPraRecovery;
    /**
     * 集合与负相对集合检测
     */
    @BindView(R.id.tv_nrcFarBlur)
    TextView tvNrcFarBlur;
    /**
     * The far vergence views come from '|'-fields 1 and 2 of an "A_RC" packet, each split on '^'
     * into blur, break and recovery.
     */
    @BindView(R.id.tv_nrcFarBreak)
    TextView tvNrcFarBreak;
    @BindView(R.id.tv_nrcFarRecovery)
    TextView tvNrcFarRecovery;
    @BindView(R.id.tv_prcFarBlur)
    TextView tvPrcFarBlur;
    @BindView(R.id.tv_prcFarBreak)
    TextView tvPrcFarBreak;
    @BindView(R.id.tv_prcFarRecovery)
    TextView tvPrcFarRecovery;

    /**
     * The near vergence views come from '|'-fields 3 and 4 of the same "A_RC" packet that fills
     * the far views.
     */
    @BindView(R.id.tv_nrcNearBlur)
    TextView tvNrcNearBlur;
    @BindView(R.id.tv_nrcNearBreak)
    TextView tvNrcNearBreak;
    @BindView(R.id.tv_nrcNearRecovery)
    TextView tvNrcNearRecovery;
    @BindView(R.id.tv_prcNearBlur)
    TextView tvPrcNearBlur;
    @BindView(R.id.tv_prcNearBreak)
    TextView tvPrcNearBreak;
    @BindView(R.id.tv_prcNearRecovery)
    TextView tvPrcNearRecovery;
    /**
     * 视觉功能
     */
    @BindView(R.id.tv_testWorthFar)
    TextView tvTestWorthFar;
    /**
     * Filled by an "A_VF" packet: far worth and stereo share '|'-field 1, near worth is '|'-field
     * 2.
     */
    @BindView(R.id.tv_testStereoFar)
    TextView tvTestStereoFar;
    @BindView(R.id.tv_testWorthNear)
    TextView tvTestWorthNear;
    /**
     * 棱镜
     */
    @BindView(R.id.tv_horPrismRightFar)
    TextView tvHorPrismRightFar;
    /**
     * Filled by an "A_P2" packet split on '!': pieces 1 to 8 give, in pairs, horizontal then
     * vertical for right far, left far, right near and left near.
     */
    @BindView(R.id.tv_horPrismLeftFar)
    TextView tvHorPrismLeftFar;
    @BindView(R.id.tv_vertPrismRightFar)
    TextView tvVertPrismRightFar;
    @BindView(R.id.tv_vertPrismLeftFar)
    TextView tvVertPrismLeftFar;
    @BindView(R.id.tv_horPrismRightNear)
    TextView tvHorPrismRightNear;
    @BindView(R.id.tv_horPrismLeftNear)
    TextView tvHorPrismLeftNear;
    @BindView(R.id.tv_vertPrismRightNear)
    TextView tvVertPrismRightNear;
    @BindView(R.id.tv_vertPrismLeftNear)
    TextView tvVertPrismLeftNear;
    /**
     * NPC
     */

    @BindView(R.id.tv_npcBreakCm)
    TextView tvNpcBreakCm;
    /**
     * The NPC views are filled by the "A_RA" packet, not by a tag of their own, through extra
     * splits on '@' and '!' after the accommodation values are read.
     */
    @BindView(R.id.tv_npcRecoveryCm)
    TextView tvNpcRecoveryCm;
    @BindView(R.id.tv_npaBinocularCm)
    TextView tvNpaBinocularCm;
    @BindView(R.id.tv_npaRightCm)
    TextView tvNpaRightCm;
    @BindView(R.id.tv_npaLeftCm)
    TextView tvNpaLeftCm;

    /**
     * Filled with findViewById in initView; they resolve to the same views as clientSchoolTx,
     * clientClassTx, clientNameTx, clientCodeTx and clientAgeTx.
     */
    private TextView schoolNameTx; // 学校
    private TextView classNameTx; // 班级
    private TextView nameTx; // 姓名
    private TextView codeTx; // 编号
    private TextView ageTx; // 年龄

    /**
     * Set only in initView from the stored JSON; initView finishes the activity when it stays
     * null, and uploadData reads its id without a null check.
     */
    private StudentModel student;
    private String person;
    private String personCode;
    private String devicetype;
    /**
     * 瞳距
     */
    private String pd;
    /**
     * These String fields are snapshots that uploadData takes from the views just before the
     * upload; nothing else reads or writes them.
     */
    private String rightPd;
    private String leftPd;
    private String nearPd;
    private String rightNearPd;
    private String leftNearPd;
    /**
     * 焦度计
     */
    private String LensmeterSphRight;
    private String LensmeterSphLeft;
    private String LensmeterCylRight;
    private String LensmeterCylLeft;
    private String LensmeterAxisRight;
    private String LensmeterAxisLeft;
    private String LensmeterAddRight;
    private String LensmeterAddLeft;
    /**
     * 检影验光
     */
    private String refractorSphRight;
    private String refractorSphLeft;
    private String refractorCylRight;
    private String refractorCylLeft;
    private String refractorAxisRight;
    private String refractorAxisLeft;
    private String refractorSeRight;
    private String refractorSeLeft;
    /**
     * 电脑主觉验光
     */
    private String subjectiveFarSphRight;
    private String subjectiveFarSphLeft;
    private String subjectiveFarCylRight;
    private String subjectiveFarCylLeft;
    private String subjectiveFarAxisRight;
    private String subjectiveFarAxisLeft;
    private String subjectiveFarAddRight;
    private String subjectiveFarAddLeft;

    /**
     * 最终处方
     */
    private String finalPrescriptionFarSphRight;
    private String finalPrescriptionFarSphLeft;
    private String finalPrescriptionFarCylRight;
    private String finalPrescriptionFarCylLeft;
    private String finalPrescriptionFarAxisRight;
    private String finalPrescriptionFarAxisLeft;
    private String finalPrescriptionFarAddRight;
    private String finalPrescriptionFarAddLeft;
    private String finalPrescriptionNearSphRight;
    private String finalPrescriptionNearSphLeft;
    private String finalPrescriptionNearCylRight;
    private String finalPrescriptionNearCylLeft;
    private String finalPrescriptionNearAxisRight;
    private String finalPrescriptionNearAxisLeft;
    /**
     * 近距调节检测
     */
    private String npaBlur;
    private String npaRecovery;
    private String praBlur;
    private String praRecovery;
    private String nrcFarBlur;
    private String nrcFarBreak;
    private String nrcFarRecovery;
    private String prcFarBlur;
    private String prcFarBreak;
    private String prcFarRecovery;
    private String nrcNearBlur;
    private String nrcNearBreak;
    private String nrcNearRecovery;
    private String prcNearBlur;
    private String prcNearBreak;
    private String prcNearRecovery;
    /**
     * 视觉功能
     */
    private String testWorthFar;
    private String testStereoFar;
    private String testWorthNear;
    /**
     * 棱镜
     */
    private String horPrismRightFar;
    private String horPrismLeftFar;
    private String vertPrismRightFar;
    private String vertPrismLeftFar;
    private String horPrismRightNear;
    private String horPrismLeftNear;
    private String vertPrismRightNear;
    private String vertPrismLeftNear;
    /**
     * NPC
     */
    private String npcBreakCm;
    private String npcRecoveryCm;
    private String npaBinocularCm;
    private String npaRightCm;
    private String npaLeftCm;

    private Integer hospitalId;
    private Integer studentId;
    @Override
    protected void onDestroy() {
        // Clears the listener set in initData before teardown, so later instrument lines are not
        // delivered to this activity's handler after it is destroyed.
        PorterThread.setEventListener(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        //保持屏幕常亮
        this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        // The layout must be set here before any findViewById below; ButterKnife.bind in onCreate
        // also needs it in place to find the annotated views.
        setContentView(R.layout.activity_zhygy);
        connectionStatusTx = findViewById(R.id.client_connect_status_tx);
        schoolNameTx = (TextView) findViewById(R.id.client_school_tx);
        classNameTx = (TextView) findViewById(R.id.client_class_tx);
        nameTx = (TextView) findViewById(R.id.client_name_tx);
        ageTx = (TextView) findViewById(R.id.client_age_tx);
        codeTx = (TextView) findViewById(R.id.client_code_tx);
        // The extra is the MMKV key under which the calling screen stored the student JSON; if it
        // is missing, the lookup below uses a null key.
        String key = getIntent().getStringExtra("key");

        try {
            Gson gson = new Gson();
            // An absent key yields the "" default, which StringUtils.isNotEmpty rejects, so
            // student stays null and the screen closes below.
            String studentStr = MMKV.defaultMMKV().getString(key, "");
            LogUtil.e(TAG, "key = " + key);
            LogUtil.e(TAG, "studentStr = " + studentStr);

            Log.d("uploadVisionRecord", "key = " + key);
            Log.d("uploadVisionRecord", "studentStr = " + studentStr);
            // Example: malformed JSON makes Gson throw, the catch shows the toast, student is
            // still null, so the same toast shows again and the activity finishes.
            if (StringUtils.isNotEmpty(studentStr)) {
                student = gson.fromJson(studentStr, StudentModel.class);
                // Concatenating with "" turns whatever getAge returns into text, since setText
                // needs a CharSequence.
                ageTx.setText(student.getAge() + "");
                codeTx.setText(student.getCode());
            }
        } catch (Exception e) {
            // If the exception came from a setText after parsing succeeded, student is already set
            // and the screen stays open despite this toast.
            Toast.makeText(this, "获取学生数据错误！", Toast.LENGTH_SHORT).show();
        }

        // Returning right after finish skips the lookup below, which would otherwise call getUid
        // on null.
        if (student == null) {
            Toast.makeText(this, "获取学生数据错误！", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        // Only school, class and name come from the server; age and code were already set from the
        // stored JSON above.
        EyeCareApi.getStudentByUid(student.getUid(), new EyeApiCallBack() {
            @Override
            public void onSuccess(int statusCode, String description, Object rs) {
                // The callback's result is cast without a check, so the API must hand back a
                // Student_ItemModel on success.
                Student_ItemModel studentItemModel = (Student_ItemModel) rs;
                schoolNameTx.setText(studentItemModel.getSchoolName());
                classNameTx.setText(studentItemModel.getClazzName());
                nameTx.setText(studentItemModel.getName());
            }

            @Override
            public void onFailed(int errorCode, String msg, Object rs) {
                Log.d("getStudentByUid", "getStudentByUid onFailed... ");
                // An empty server message is replaced with a fixed hint; a non-empty one is shown
                // as is and also logged.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(ZHYGYActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ZHYGYActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("NewAiShi", "onFailed Msg " + msg);
                }
            }
        });
    }

    @Override
    protected void initData() {
        // From here on each line the instrument reports goes through event, then Recv_handler,
        // then ReceivedMessage; onDestroy undoes this registration.
        PorterThread.setEventListener(event);
    }

    /**
     * Shows the raw received text in a modal dialog; ReceivedMessage calls it only when the MMKV
     * "DEBUG_STR" flag is 1, before any parsing.
     */
    public void ShowMessageT(String Text) {
        //这里主要是为了终端能实时显示获取到的数据
        MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("获取到的数据:").setIcon(R.drawable.dialog_info);
        builder.setMessage("DATA:" + Text);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });

        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        // With both flags off, neither back nor a touch outside closes the dialog; only its
        // buttons do.
        builder.setCancelable(false);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }
    /**
     * Parses one trimmed instrument line and updates the views for every tag the line contains;
     * the tag checks are independent ifs, so a line containing two tags is parsed by both blocks.
     * Fields are taken by fixed position, so a line with fewer fields throws
     * ArrayIndexOutOfBoundsException, and a field shorter than its trim throws
     * StringIndexOutOfBoundsException; neither is caught here.
     */
    private void ReceivedMessage(String msg) {
        int DEBUG_FLAGS;
        // -1 is the default when the key was never written, so debug display is off unless the
        // value 1 was stored.
        DEBUG_FLAGS=MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
        if (DEBUG_FLAGS==1) {
            //只有DEBUG_FLAG为1时，才需要ShowMEssageT
            if (!TextUtils.isEmpty(msg)) {
                // Runs before the "#a000" check, so in debug mode every line is shown, including
                // ones that are ignored below.
                ShowMessageT(msg);//这里只是把字符串原封不动的给显示出来
            }
            else {
                ShowMessageT("数据为空");
            }
        }
        // Lines without "#a000" are dropped without any view change; every tag test is nested
        // inside this one.
        if (msg.contains("#a000"))//如果检测到正确的msg参数之后
        {
            //BA包
            if (msg.contains("__BA")) {
                // Field 0 holds the text before the first '|' and is not used; fields 2 and 3 are
                // whole values, while fields 5 and 6 are "right^left" pairs.
                String[] arr = msg.split("\\|");
                String pd = arr[2];
                String nearPd = arr[3];

                // Example: if field 5 is "a^b", rightPd is "a" and leftPd is "b"; with no '^' in
                // the field, index 1 does not exist and the split throws.
                String rightPd = arr[5].split("\\^")[0];
                String leftPd = arr[5].split("\\^")[1];
                String rightNearPd = arr[6].split("\\^")[0];
                String leftNearPd = arr[6].split("\\^")[1];
                tvPd.setText(pd);
                tvNearPd.setText(nearPd);
                tvRightPd.setText(rightPd);
                tvLeftPd.setText(leftPd);
                tvRightNearPd.setText(rightNearPd);
                // Only the left near value loses its last character; a 5-character piece keeps its
                // first 4.
                tvLeftNearPd.setText(leftNearPd.substring(0, leftNearPd.length() - 1));
            }
            if (msg.contains("FBLM")) {
                // The split runs on the whole line, so field 0 holds everything before the first
                // '^', including the tag; fields 5 and 6 are skipped.
                String[] arr = msg.split("\\^");
                String sphRight = arr[1];
                String cylRight = arr[2];
                String axisRight = arr[3];
                String addRight = arr[4];

                String sphLeft = arr[7];
                String cylLeft = arr[8];
                String axisLeft = arr[9];
                String addLeft = arr[10];
                tvLensmeterSphRight.setText(sphRight);
                tvLensmeterCylRight.setText(cylRight);
                tvLensmeterAxisRight.setText(axisRight);
                tvLensmeterAddRight.setText(addRight);
                tvLensmeterSphLeft.setText(sphLeft);
                tvLensmeterCylLeft.setText(cylLeft);
                tvLensmeterAxisLeft.setText(axisLeft);
                tvLensmeterAddLeft.setText(addLeft);
            }
            if (msg.contains("FBRM")) {
                String[] arr = msg.split("\\^");
                // Unlike the lensmeter packet, these values are trimmed, so spaces around '^' are
                // dropped before display.
                String sphRight = arr[1].trim();
                String cylRight = arr[2].trim();
                String axisRight = arr[3].trim();
                // The right SE piece loses its last 3 characters, e.g. a 7-character piece keeps
                // 4; it is not trimmed, so the cut counts any spaces.
                String seRight = arr[4].substring(0, arr[4].length() - 3);

                String sphLeft = arr[5].trim();
                String cylLeft = arr[6].trim();
                String axisLeft = arr[7].trim();
                // The left SE piece, the last one used, loses only its final character.
                String seLeft = arr[8].substring(0, arr[8].length() - 1);
                tvRefractorSphRight.setText(sphRight);
                tvRefractorCylRight.setText(cylRight);
                tvRefractorAxisRight.setText(axisRight);
                tvRefractorSeRight.setText(seRight);

                tvRefractorSphLeft.setText(sphLeft);
                tvRefractorCylLeft.setText(cylLeft);
                tvRefractorAxisLeft.setText(axisLeft);
                tvRefractorSeLeft.setText(seLeft);
            }
            // Right and left subjective results come in separate lines, each with sph, cyl, axis
            // and add in '^'-fields 1 to 4.
            if (msg.contains("FRSU")) {//电脑主觉验光——右眼
                String[] arr = msg.split("\\^");
                String sphRight = arr[1];
                String cylRight = arr[2];
                String axisRight = arr[3];
                String addRight = arr[4];
                tvSubjectiveFarSphRight.setText(sphRight);
                tvSubjectiveFarCylRight.setText(cylRight);
                tvSubjectiveFarAxisRight.setText(axisRight);
                tvSubjectiveFarAddRight.setText(addRight);
            }
            if (msg.contains("FLSU")) {//电脑主觉验光——左眼
                String[] arr = msg.split("\\^");
                String sphLeft = arr[1];
                String cylLeft = arr[2];
                String axisLeft = arr[3];
                String addLeft = arr[4];
                tvSubjectiveFarSphLeft.setText(sphLeft);
                tvSubjectiveFarCylLeft.setText(cylLeft);
                tvSubjectiveFarAxisLeft.setText(axisLeft);
                tvSubjectiveFarAddLeft.setText(addLeft);
            }
            if (msg.contains("FRFI")) {//最终处方——远用——右眼
                String[] arr = msg.split("\\^");
                String sphRight = arr[1];
                String cylRight = arr[2];
                String axisRight = arr[3];
                String addRight = arr[4];
                tvFinalPrescriptionFarSphRight.setText(sphRight);
                tvFinalPrescriptionFarCylRight.setText(cylRight);
                tvFinalPrescriptionFarAxisRight.setText(axisRight);
                tvFinalPrescriptionFarAddRight.setText(addRight);
            }
            if (msg.contains("FLFI")) {//最终处方——远用——左眼
                String[] arr = msg.split("\\^");
                String sphLeft = arr[1];
                String cylLeft = arr[2];
                String axisLeft = arr[3];
                String addLeft = arr[4];
                tvFinalPrescriptionFarSphLeft.setText(sphLeft);
                tvFinalPrescriptionFarCylLeft.setText(cylLeft);
                tvFinalPrescriptionFarAxisLeft.setText(axisLeft);
                tvFinalPrescriptionFarAddLeft.setText(addLeft);
            }

            // Near lines are read only up to field 3; any fields after the axis are ignored.
            if (msg.contains("NRFI")) {//最终处方——近用——右眼
                String[] arr = msg.split("\\^");
                String sphRight = arr[1];
                String cylRight = arr[2];
                String axisRight = arr[3];
                tvFinalPrescriptionNearSphRight.setText(sphRight);
                tvFinalPrescriptionNearCylRight.setText(cylRight);
                tvFinalPrescriptionNearAxisRight.setText(axisRight);
            }
            if (msg.contains("NLFI")) {//最终处方——近用——左眼
                String[] arr = msg.split("\\^");
                String sphLeft = arr[1];
                String cylLeft = arr[2];
                String axisLeft = arr[3];
                tvFinalPrescriptionNearSphLeft.setText(sphLeft);
                tvFinalPrescriptionNearCylLeft.setText(cylLeft);
                tvFinalPrescriptionNearAxisLeft.setText(axisLeft);
            }

            if (msg.contains("A_RA")) {
                // '|'-field 2 is "npaBlur^npaRecovery" and '|'-field 3 is "praBlur^praRecovery"
                // followed by one trailing character that is cut off below.
                String[] arr = msg.split("\\|");
                String[] arrNpa = arr[2].split("\\^");
                String[] arrPra = arr[3].split("\\^");
                String npaBlur = arrNpa[0];
                String npaRecovery = arrNpa[1];
                String praBlur = arrPra[0];
                String praRecovery = arrPra[1].substring(0, arrPra[1].length() - 1);
                tvNpaBlur.setText(npaBlur);
                tvNpaRecovery.setText(npaRecovery);
                tvPraBlur.setText(praBlur);
                tvPraRecovery.setText(praRecovery);
                // The NPC values are found by splitting the same line again on other separators:
                // the third '@'-piece, split on '!', gives break in piece 0 and, in piece 2,
                // recovery after the first '^'.
                String[] arr2 = msg.split("@");
                String[] arr3 = arr2[2].split("!");
                String npcBreakCm = arr3[0];
                String npcRecoveryCm = arr3[2].split("\\^")[1];
                tvNpcBreakCm.setText(npcBreakCm);
                tvNpcRecoveryCm.setText(npcRecoveryCm);
                // A third split on '!' of the whole line: piece 4 holds the binocular value after
                // its first '|', and pieces 5 and 6 hold the right and left values after their
                // first '^'.
                String[] arr4 = msg.split("!");
                String npaBinocularCm = arr4[4].split("\\|")[1];
                String npaRightCm = arr4[5].split("\\^")[1];
                String npaLeftCm = arr4[6].split("\\^")[1];
                tvNpaBinocularCm.setText(npaBinocularCm);
                tvNpaRightCm.setText(npaRightCm);
                tvNpaLeftCm.setText(npaLeftCm);
            }
            if (msg.contains("A_RC")) {
                // Example: for a line "X|a^b^c|d^e^fgh|i^j^k|l^m^nz", far NRC is a, b, c, far PRC
                // is d, e and "f" after dropping "gh", and near NRC is i, j, k.
                String[] arr = msg.split("\\|");
                String[] arrNrcFar = arr[1].split("\\^");
                String nrcFarBlur = arrNrcFar[0];
                String nrcFarBreak = arrNrcFar[1];
                String nrcFarRecovery = arrNrcFar[2];
                String[] arrPrcFar = arr[2].split("\\^");
                String prcFarBlur = arrPrcFar[0];
                String prcFarBreak = arrPrcFar[1];
                String prcFarRecovery = arrPrcFar[2].substring(0, arrPrcFar[2].length() - 2);
                tvNrcFarBlur.setText(nrcFarBlur);
                tvNrcFarBreak.setText(nrcFarBreak);
                tvNrcFarRecovery.setText(nrcFarRecovery);
                tvPrcFarBlur.setText(prcFarBlur);
                tvPrcFarBreak.setText(prcFarBreak);
                tvPrcFarRecovery.setText(prcFarRecovery);

                String[] arrNrcNear = arr[3].split("\\^");
                String nrcNearBlur = arrNrcNear[0];
                String nrcNearBreak = arrNrcNear[1];
                String nrcNearRecovery = arrNrcNear[2];
                String[] arrPrcNear = arr[4].split("\\^");
                String prcNearBlur = arrPrcNear[0];
                String prcNearBreak = arrPrcNear[1];
                // The near PRC recovery loses one trailing character, while the far one above
                // loses two.
                String prcNearRecovery = arrPrcNear[2].substring(0, arrPrcNear[2].length() - 1);
                tvNrcNearBlur.setText(nrcNearBlur);
                tvNrcNearBreak.setText(nrcNearBreak);
                tvNrcNearRecovery.setText(nrcNearRecovery);
                tvPrcNearBlur.setText(prcNearBlur);
                tvPrcNearBreak.setText(prcNearBreak);
                tvPrcNearRecovery.setText(prcNearRecovery);
            }
            if (msg.contains("A_VF")) {//视觉功能
                // '|'-field 1 is "worthFar^stereoFar"; '|'-field 2 is the near worth value plus
                // one trailing character that is cut off.
                String[] arr = msg.split("\\|");
                String[] arrVF = arr[1].split("\\^");
                String testWorthFar = arrVF[0];
                String testStereoFar = arrVF[1];
                String testWorthNear = arr[2].substring(0, arr[2].length() - 1);
                tvTestWorthFar.setText(testWorthFar);
                tvTestStereoFar.setText(testStereoFar);
                tvTestWorthNear.setText(testWorthNear);
            }
            if (msg.contains("A_P2")) {//棱镜
                // Piece 0 is the text before the first '!' and is ignored; substring(1) drops the
                // first character of each of pieces 1 to 8.
                String arr[] = msg.split("!");
                String horPrismRightFar = arr[1].substring(1);
                // Vertical values also lose trailing characters: 2, 4, 2 and 1 for right far, left
                // far, right near and left near. Example: the piece "abcdef" becomes "bcd" here.
                String vertPrismRightFar = arr[2].substring(1, arr[2].length() - 2);
                String horPrismLeftFar = arr[3].substring(1);
                String vertPrismLeftFar = arr[4].substring(1, arr[4].length() - 4);
                String horPrismRightNear = arr[5].substring(1);
                String vertPrismRightNear = arr[6].substring(1, arr[6].length() - 2);
                String horPrismLeftNear = arr[7].substring(1);
                String vertPrismLeftNear = arr[8].substring(1, arr[8].length() - 1);
                tvHorPrismRightFar.setText(horPrismRightFar);
                tvVertPrismRightFar.setText(vertPrismRightFar);
                tvHorPrismLeftFar.setText(horPrismLeftFar);
                tvVertPrismLeftFar.setText(vertPrismLeftFar);
                tvHorPrismRightNear.setText(horPrismRightNear);
                tvVertPrismRightNear.setText(vertPrismRightNear);
                tvHorPrismLeftNear.setText(horPrismLeftNear);
                tvVertPrismLeftNear.setText(vertPrismLeftNear);
            }
        }
    }

    /**
     * The no-argument Handler binds to the looper of the thread that builds the activity, so
     * ReceivedMessage and all its view updates run there.
     */
    private Handler Recv_handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // 5: 收到一行设备数据
            if (msg.what == 5) {
                // The object is cast to String without a check, so senders must put a String in
                // obj; the trim strips line-end whitespace before the tag tests and index-based
                // parsing.
                String s = (String) msg.obj;
                ReceivedMessage(s.trim());
            }
        }
    };
    /**
     * Registered with PorterThread in initData; posting to Recv_handler moves handling to the
     * handler's looper whatever thread calls onSomethingHappened.
     */
    private BluetoothEvent event = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String strValue) {
            // The what code 5 must match the check in handleMessage; a message with any other code
            // is dropped there.
            Recv_handler.obtainMessage(5, strValue).sendToTarget();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binding after super.onCreate needs the content view already set, which happens in
        // initView; none of the @BindView fields can be used before this line.
        ButterKnife.bind(this);

    }

    @OnClick(R.id.finish_btn)
    public void onClick() {
        // Pressing the button uploads whatever the views currently show, including views that no
        // packet has filled yet.
        uploadData();
    }

    /**
     * Reads every result view back into the String fields and sends them in one call; the views
     * are the only place parsed values are kept.
     */
    private void uploadData() {
        // A view never set by a packet gives the text it has from the layout, which is sent as
        // that field's value.
        pd = tvPd.getText().toString();
        rightPd = tvRightPd.getText().toString();
        leftPd = tvLeftPd.getText().toString();
        nearPd = tvNearPd.getText().toString();
        rightNearPd = tvRightNearPd.getText().toString();
        leftNearPd = tvLeftNearPd.getText().toString();

        LensmeterSphRight = tvLensmeterSphRight.getText().toString();
        LensmeterSphLeft = tvLensmeterSphLeft.getText().toString();
        LensmeterCylRight = tvLensmeterCylRight.getText().toString();
        LensmeterCylLeft = tvLensmeterCylLeft.getText().toString();
        LensmeterAxisRight = tvLensmeterAxisRight.getText().toString();
        LensmeterAxisLeft = tvLensmeterAxisLeft.getText().toString();
        LensmeterAddRight = tvLensmeterAddRight.getText().toString();
        LensmeterAddLeft = tvLensmeterAddLeft.getText().toString();
        /**
         * 检影验光
         */
        refractorSphRight = tvRefractorSphRight.getText().toString();
        refractorSphLeft = tvRefractorSphLeft.getText().toString();
        refractorCylRight = tvRefractorCylRight.getText().toString();
        refractorCylLeft = tvRefractorCylLeft.getText().toString();
        refractorAxisRight = tvRefractorAxisRight.getText().toString();
        refractorAxisLeft = tvRefractorAxisLeft.getText().toString();
        refractorSeRight = tvRefractorSeRight.getText().toString();
        refractorSeLeft = tvRefractorSeLeft.getText().toString();
        /**
         * 电脑主觉验光
         */
        subjectiveFarSphRight = tvSubjectiveFarSphRight.getText().toString();
        subjectiveFarSphLeft = tvSubjectiveFarSphLeft.getText().toString();
        subjectiveFarCylRight = tvSubjectiveFarCylRight.getText().toString();
        subjectiveFarCylLeft = tvSubjectiveFarCylLeft.getText().toString();
        subjectiveFarAxisRight = tvSubjectiveFarAxisRight.getText().toString();
        subjectiveFarAxisLeft = tvSubjectiveFarAxisLeft.getText().toString();
        subjectiveFarAddRight = tvSubjectiveFarAddRight.getText().toString();
        subjectiveFarAddLeft = tvSubjectiveFarAddLeft.getText().toString();
        /**
         * 最终处方
         */
        finalPrescriptionFarSphRight = tvFinalPrescriptionFarSphRight.getText().toString();
        finalPrescriptionFarSphLeft = tvFinalPrescriptionFarSphLeft.getText().toString();
        finalPrescriptionFarCylRight = tvFinalPrescriptionFarCylRight.getText().toString();
        finalPrescriptionFarCylLeft = tvFinalPrescriptionFarCylLeft.getText().toString();
        finalPrescriptionFarAxisRight = tvFinalPrescriptionFarAxisRight.getText().toString();
        finalPrescriptionFarAxisLeft = tvFinalPrescriptionFarAxisLeft.getText().toString();
        finalPrescriptionFarAddRight = tvFinalPrescriptionFarAddRight.getText().toString();
        finalPrescriptionFarAddLeft = tvFinalPrescriptionFarAddLeft.getText().toString();
        finalPrescriptionNearSphRight = tvFinalPrescriptionNearSphRight.getText().toString();
        finalPrescriptionNearSphLeft = tvFinalPrescriptionNearSphLeft.getText().toString();
        finalPrescriptionNearCylRight = tvFinalPrescriptionNearCylRight.getText().toString();
        finalPrescriptionNearCylLeft = tvFinalPrescriptionNearCylLeft.getText().toString();
        finalPrescriptionNearAxisRight = tvFinalPrescriptionNearAxisRight.getText().toString();
        finalPrescriptionNearAxisLeft = tvFinalPrescriptionNearAxisLeft.getText().toString();
        // 近距调节
        npaBlur = tvNpaBlur.getText().toString();
        npaRecovery = tvNpaRecovery.getText().toString();
        praBlur = tvPraBlur.getText().toString();
        praRecovery = tvPraRecovery.getText().toString();
        // 集合与负相对集合检测
        nrcFarBlur = tvNrcFarBlur.getText().toString();
        nrcFarBreak = tvNrcFarBreak.getText().toString();
        nrcFarRecovery = tvNrcFarRecovery.getText().toString();
        prcFarBlur = tvPrcFarBlur.getText().toString();
        prcFarBreak = tvPrcFarBreak.getText().toString();
        prcFarRecovery = tvPrcFarRecovery.getText().toString();
        nrcNearBlur = tvNrcNearBlur.getText().toString();
        nrcNearBreak = tvNrcNearBreak.getText().toString();
        nrcNearRecovery = tvNrcNearRecovery.getText().toString();
        prcNearBlur = tvPrcNearBlur.getText().toString();
        prcNearBreak = tvPrcNearBreak.getText().toString();
        prcNearRecovery = tvPrcNearRecovery.getText().toString();
        // 视觉功能
        testWorthFar = tvTestWorthFar.getText().toString();
        testStereoFar = tvTestStereoFar.getText().toString();
        testWorthNear = tvTestWorthNear.getText().toString();
        // 棱镜
        horPrismRightFar = tvHorPrismRightFar.getText().toString();
        horPrismLeftFar = tvHorPrismLeftFar.getText().toString();
        vertPrismRightFar = tvVertPrismRightFar.getText().toString();
        vertPrismLeftFar = tvVertPrismLeftFar.getText().toString();
        horPrismRightNear = tvHorPrismRightNear.getText().toString();
        horPrismLeftNear = tvHorPrismLeftNear.getText().toString();
        vertPrismRightNear = tvVertPrismRightNear.getText().toString();
        vertPrismLeftNear = tvVertPrismLeftNear.getText().toString();
        // NPC
        npcBreakCm = tvNpcBreakCm.getText().toString();
        npcRecoveryCm = tvNpcRecoveryCm.getText().toString();
        npaBinocularCm = tvNpaBinocularCm.getText().toString();
        npaRightCm = tvNpaRightCm.getText().toString();
        npaLeftCm = tvNpaLeftCm.getText().toString();

        // All arguments are Strings passed by position, so swapping two of them still compiles but
        // sends values under the wrong field names; the order must match uploadUnifyOptometry's
        // parameter list.
        EyeCareApi.uploadUnifyOptometry(student.getId(),
                pd, rightPd, leftPd, nearPd, rightNearPd, leftNearPd,
                LensmeterSphRight, LensmeterSphLeft, LensmeterCylRight, LensmeterCylLeft, LensmeterAxisRight, LensmeterAxisLeft, LensmeterAddRight, LensmeterAddLeft,
                refractorSphRight, refractorSphLeft, refractorCylRight, refractorCylLeft, refractorAxisRight, refractorAxisLeft, refractorSeRight, refractorSeLeft,
                subjectiveFarSphRight, subjectiveFarSphLeft, subjectiveFarCylRight, subjectiveFarCylLeft, subjectiveFarAxisRight, subjectiveFarAxisLeft, subjectiveFarAddRight, subjectiveFarAddLeft,
                finalPrescriptionFarSphRight, finalPrescriptionFarSphLeft, finalPrescriptionFarCylRight, finalPrescriptionFarCylLeft, finalPrescriptionFarAxisRight, finalPrescriptionFarAxisLeft, finalPrescriptionFarAddRight, finalPrescriptionFarAddLeft, finalPrescriptionNearSphRight, finalPrescriptionNearSphLeft, finalPrescriptionNearCylRight, finalPrescriptionNearCylLeft, finalPrescriptionNearAxisRight, finalPrescriptionNearAxisLeft,
                npaBlur, npaRecovery, praBlur, praRecovery,
                nrcFarBlur, nrcFarBreak, nrcFarRecovery, prcFarBlur, prcFarBreak, prcFarRecovery, nrcNearBlur, nrcNearBreak, nrcNearRecovery, prcNearBlur, prcNearBreak, prcNearRecovery,
                testWorthFar, testStereoFar, testWorthNear,
                horPrismRightFar, horPrismLeftFar, vertPrismRightFar, vertPrismLeftFar, horPrismRightNear, horPrismLeftNear, vertPrismRightNear, vertPrismLeftNear,
                npcBreakCm, npcRecoveryCm, npaBinocularCm, npaRightCm, npaLeftCm
                , new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int statusCode, String description, Object rs) {
                        // Closing happens only after the server accepts the data; on failure the
                        // screen and its values stay, so the button can be pressed again.
                        Toast.makeText(ZHYGYActivity.this, "保存成功", Toast.LENGTH_SHORT).show();
                        finish();
                    }

                    @Override
                    public void onFailed(int errorCode, String msg, Object rs) {
                        // The failure message from the API is shown as is, and the activity stays
                        // open.
                        Toast.makeText(ZHYGYActivity.this, msg, Toast.LENGTH_SHORT).show();
                    }
                });
    }
}
