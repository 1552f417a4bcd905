package obtatia.cn.eyetest.activity;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.util.Date;
import java.util.Vector;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.print.PrintHelper;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.CustomRadioGroup;
import obtatia.cn.eyetest.view.SubmitDialog;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

/**
 * This screen collects refractor readings for one student, can print a receipt, and submits the
 * record to the care API, with an optional secondary upload.
 */
public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    /**
     * This is an optional picture. It is uploaded only after a successful first submit, and only
     * when the file is non-empty.
     */
    private File mDiopterFile;
    /**
     * This must be initialised before the Runnable runs whenever PRINT_STR is above 0.
     */
    private PrintHelper         ClientPrintHelper;
    /**
     * This must be set before upload. It supplies the id, name and code used for printing,
     * uploading and the stored keys.
     */
    private StudentModel student;
    /**
     * The vision strings default to "" so the printed receipt gets empty text instead of null when
     * they are not set.
     */
    private String rightNakedeyeVision = "";
    private String rightGlassesVision = "";
    private String leftNakedeyeVision = "";
    private String leftGlassesVision = "";
    /**
     * This is a re-entry guard for the upload Runnable. It is set on entry and cleared when the
     * "test not complete" check fails, when the confirmation dialog is closed, and after the
     * direct path's failure dialog is shown. While it is true, a second run does nothing.
     */
    private boolean                 DiopterLockUploadData;
    /**
     * This is sent with every upload and persisted as 0 after a successful first upload.
     */
    private int                     DiopterCheckType;
    /**
     * This is sent with every upload. It becomes 1 once a first upload has failed.
     */
    private int                     DioptersubmitType;
    /**
     * It is static, so it is shared across instances of this activity.
     */
    public static ParseRefractorData mParseRefractorData;

    public static TextView LeftEyeValue;
    public static TextView RigthEyeValue;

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

}
