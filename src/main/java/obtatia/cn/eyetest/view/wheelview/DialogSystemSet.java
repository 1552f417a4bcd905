/*
 * Shows a settings dialog whose controls mirror values kept in the default MMKV store. onCreate
 * inflates the layout and looks up its controls. For the stored keys it reads an int or boolean,
 * writes a default when the key is missing or out of range, and checks the matching button. The
 * check-mode radio group is handled by this class's own onCheckedChanged, which writes VisionMode
 * and the vision limit keys back to the store. The print checkbox and the receipt group are kept
 * mutually exclusive by two anonymous listeners, while other controls are handed out through
 * getters that return null until onCreate has run.
 */
package obtatia.cn.eyetest.view.wheelview;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.R;

/**
 * Implements OnCheckedChangeListener only for the CheckVersion group, which onCreate registers;
 * the OnClickListener method has no body and this instance is not set on any view here.
 */
public class DialogSystemSet extends Dialog implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {
    private TextView titleTx;
    private CheckBox PrintCheckBox;
    /**
     * Held until onCreate copies it into titleTx, so setTitleStr has to run before the dialog is
     * first shown to have any effect.
     */
    private String title;
    private RadioButton ReceiptYes,ReceiptNo;
    /**
     * VisualModel can be replaced through setVisualModel, but onCreate reassigns it from the
     * layout, so a group set before showing is overwritten.
     */
    private RadioGroup mReceiptPrint, GBKRadioGroup,DiopterModel,VersionEndRadioGroup,CheckVersion,VisualModel,ScreenDistance,VisualType;
    /**
     * One button per stored RefractorModel code; onCreate checks the one whose code is stored.
     */
    private RadioButton TianLe,XinYuan,FaLiAO,MoYan,Other,YWL,ChangE,Huvitz,Justice,VS666,BLESW800,BLEFKR710,GrandSeiko,XBRMK800,WEIQING,TianBLE;
    /**
     * Vision5 and Vision1 sit in the NumberStpe group; VisionLimit50 to VisionLimit53 mirror
     * stored VisionisLimit values 50 to 53, which the log tags print as 5.0 to 5.3.
     */
    private RadioButton Vision5,Vision1,VisionLimit50,VisionLimit51,VisionLimit52,VisionLimit53;
    /**
     * VersionFast corresponds to VisionMode 505 and VersionOld to 101 in both onCreate and
     * onCheckedChanged.
     */
    private RadioButton VersionFast,VersionOld;
    private RadioButton mTypeE,mTypeC,mTypeNumber,mTypeChildren;
    private RadioButton SigneVisual,MoreVisual;
    /**
     * Correspond to stored SreanModel values 5, 3 and 2.
     */
    private RadioButton Distance5Meta,Distance3Meta,Distance25Meta;
    private String VsrsionGBK,PrintYes0NO;
    /**
     * ContinueVisus and StringMirrorCheck mirror boolean keys, DEBUG_Checkbox and print_cb mirror
     * the int keys DEBUG_STR and PRINT_STR.
     */
    private CheckBox ContinueVisus, DEBUG_Checkbox, print_cb,StringMirrorCheck;
    /**
     * No listener is attached here; getCloseBtn exposes it so other code can react to it.
     */
    private Button CloseBtn;

    /**
     * Returns null until onCreate has looked the group up.
     */
    public RadioGroup getVisualModel() {
        return VisualModel;
    }

    public void setVisualModel(RadioGroup visualModel) {
        VisualModel = visualModel;
    }

    /**
     * Nothing is inflated here; the views only exist after onCreate runs on the first show.
     */
    public DialogSystemSet(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate( savedInstanceState );
        // Must come before every findViewById below, which would otherwise return null.
        setContentView( R.layout.dialog_systemset );
        titleTx = (TextView)findViewById( R.id.submit_title_tv );
        PrintCheckBox =(CheckBox)findViewById(R.id.print_checkbox);
        ReceiptYes = (RadioButton)findViewById(R.id.ReceiptPrintYes);
        ReceiptNo =(RadioButton)findViewById(R.id.ReceiptPrintNo);
        mReceiptPrint =(RadioGroup)findViewById(R.id.ReceiptPrint);
        DiopterModel  =(RadioGroup)findViewById(R.id.DiopterModel);
        TianLe = (RadioButton)findViewById(R.id.TianLe);
        XinYuan = (RadioButton)findViewById(R.id.XinYuan);
        FaLiAO = (RadioButton)findViewById(R.id.FaLiAO);
        MoYan = (RadioButton)findViewById(R.id.MoYan);
        Other  =(RadioButton)findViewById(R.id.Other);
        YWL  =(RadioButton)findViewById(R.id.YWL_Diopter);
        ChangE  =(RadioButton)findViewById(R.id.ChangEr);
        Huvitz = (RadioButton)findViewById(R.id.Huvitz);
        Justice = (RadioButton)findViewById(R.id.Justice);
        VS666 = (RadioButton)findViewById(R.id.VS666);
        BLESW800 = (RadioButton)findViewById(R.id.BLE_SW800);
        BLEFKR710 = (RadioButton)findViewById(R.id.BLE_FKR710);
        GrandSeiko = (RadioButton)findViewById(R.id.GrandSeiko);
        XBRMK800 = (RadioButton)findViewById(R.id.XBRMK800);
        WEIQING = (RadioButton)findViewById(R.id.WEIQING);
        TianBLE = (RadioButton)findViewById(R.id.TianBLE);
        DEBUG_Checkbox = (CheckBox)findViewById(R.id.DEBUG_checkbox);
        print_cb = (CheckBox)findViewById(R.id.print_cb);
        // A RadioGroup's enabled flag does not reach its children, so each receipt button is
        // disabled separately; the SystemPrint block further down re-enables all three whatever
        // value is stored.
        mReceiptPrint.setEnabled(false);
        ReceiptYes.setEnabled(false);
        ReceiptNo.setEnabled(false);
        GBKRadioGroup = (RadioGroup)findViewById(R.id.NumberStpe) ;
        Vision5 = (RadioButton)findViewById(R.id.NumberStpe50);
        Vision1 = (RadioButton)findViewById(R.id.NumberStpe10);
        ContinueVisus = (CheckBox)findViewById(R.id.ContinueVisus);
        CloseBtn=(Button)findViewById(R.id.submit_btn);
        StringMirrorCheck =(CheckBox)findViewById(R.id.StringMirror_CheckBox);

        // title stays null unless setTitleStr ran earlier, in which case the layout's own text is
        // kept.
        if (title != null){
            titleTx.setText(title);
        }

        //---------------条件设置------------------------------------
        VersionEndRadioGroup=(RadioGroup)findViewById( R.id.VersionEnd); //视力阈值选择
        VisionLimit50 = (RadioButton)findViewById(R.id.VersionEnd50);
        VisionLimit51 = (RadioButton)findViewById(R.id.VersionEnd51);
        VisionLimit52 = (RadioButton)findViewById(R.id.VersionEnd52);
        VisionLimit53 = (RadioButton)findViewById(R.id.VersionEnd53);
        CheckVersion = (RadioGroup)findViewById(R.id.checkversion);//检查方式选择
        VersionFast = (RadioButton)findViewById(R.id.checkversionfast);
        VersionOld = (RadioButton)findViewById(R.id.checkversionold);
        VisualModel = (RadioGroup)findViewById(R.id.VisualModel);
        SigneVisual = (RadioButton)findViewById(R.id.SigneVisual);
        MoreVisual = (RadioButton)findViewById(R.id.MoreVisual);
        ScreenDistance = (RadioGroup)findViewById(R.id.Screendistance);
        Distance25Meta = (RadioButton)findViewById(R.id.distance5);
        Distance3Meta = (RadioButton)findViewById(R.id.distance3);
        Distance5Meta = (RadioButton)findViewById(R.id.distance5);
        Distance25Meta  =(RadioButton)findViewById(R.id.distance2_5);
        VisualType = (RadioGroup)findViewById(R.id.VisualType);
        mTypeE = (RadioButton)findViewById(R.id.TypeE) ;
        mTypeC = (RadioButton)findViewById(R.id.TypeC) ;
        mTypeNumber = (RadioButton)findViewById(R.id.TypeNumber) ;
        mTypeChildren = (RadioButton)findViewById(R.id.TypeChildren) ;
        // Every key below is read and written in this single default store, which onCheckedChanged
        // also uses.
        MMKV kv = MMKV.defaultMMKV();
        // A missing STRMIRRORCHECK key reads as false, so the box starts unchecked.
        if(Boolean.valueOf(kv.getBoolean("STRMIRRORCHECK",false))){
            Log.d("STRMIRROR","Yes STRMIR_CHECK");
            StringMirrorCheck.setChecked(true);
        }else{
            Log.d("STRMIRROR","NO STRMIR_CHECK");
            StringMirrorCheck.setChecked(false);
        }
        // A missing key reads as -1, which fails all three tests and stores 5; a stored 7 is also
        // replaced by 5.
        int SIZE = kv.getInt("SreanModel",-1); //读取上次设置的检视距离
        Log.d("EVIEW","System GET "+SIZE);
        if((SIZE!=5)&&(SIZE!=3)&&(SIZE!=2)){
            kv.putInt("SreanModel",5); //输入默认值为5米
        }
        // Any value other than 3 or 2 falls to the last branch and checks the 5 m button, matching
        // the default written above.
        if(SIZE==3){
            Distance5Meta.setChecked(false);
            Distance3Meta.setChecked(true);
            Distance25Meta.setChecked(false);
        }else if (SIZE==2){
            Distance5Meta.setChecked(false);
            Distance3Meta.setChecked(false);
            Distance25Meta.setChecked(true);
        }else{
            Distance5Meta.setChecked(true);
            Distance3Meta.setChecked(false);
            Distance25Meta.setChecked(false);
        }
        //------------------------------Debug 显示打印信息---------------------------
        int mDebugView = kv.getInt("DEBUG_STR",-1);
        if(mDebugView<0){ //输入默认值
            kv.putInt("DEBUG_STR",0);
        }
        //------------------------------------------------------
        if(kv.getBoolean("ContinueVisus",false)){
            ContinueVisus.setChecked(true);
        }else{
            ContinueVisus.setChecked(false);
        }

        // A missing key stores 0 but takes the first branch, so on the first run no model button
        // is checked; the stored 0 selects Other next time.
        int MODEL = kv.getInt("RefractorModel",-1);//验光仪型号选择

        if (MODEL<0){
            kv.putInt("RefractorModel",0);
        } else if(MODEL==11){
            Log.d("MODEL","System TianLe");
            TianLe.setChecked(true);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==12){
            Log.d("MODEL","System XinYuan");
            TianLe.setChecked(false);
            XinYuan.setChecked(true);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==13){
            Log.d("MODEL","System FaLiAO");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(true);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        }else if(MODEL==15){
            Log.d("MODEL","System MoYan");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(true);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==0){
            Log.d("MODEL","System Other");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(true);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==16){
            Log.d("MODEL","YWL");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(true);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==17){
            Log.d("MODEL","ChangE");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(true);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==18){
            Log.d("MODEL","Huvitz");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(true);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==19){
            Log.d("MODEL","Justice");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(true);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==20){
            Log.d("MODEL","VS666");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(true);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==22){
            Log.d("MODEL","BLE_SW800");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(true);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==23){
            Log.d("MODEL","法里奥 FKR710");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(true);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        } else if(MODEL==30){
            Log.d("MODEL","天乐 BLE");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            TianBLE.setChecked(true);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
        }else if(MODEL==25){ //WAM-5500　屈光仪
            Log.d("MODEL","SET GrandSeiko WAM-5500");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(true);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        }else if(MODEL==27){
            Log.d("MODEL","SET 雄博 RMK800");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(true);
            WEIQING.setChecked(false);
            TianBLE.setChecked(false);
        }else if(MODEL == 28){
            Log.d("MODEL","SET 微清 品牌");
            TianLe.setChecked(false);
            XinYuan.setChecked(false);
            FaLiAO.setChecked(false);
            Other.setChecked(false);
            MoYan.setChecked(false);
            YWL.setChecked(false);
            ChangE.setChecked(false);
            Huvitz.setChecked(false);
            Justice.setChecked(false);
            VS666.setChecked(false);
            BLESW800.setChecked(false);
            BLEFKR710.setChecked(false);
            GrandSeiko.setChecked(false);
            XBRMK800.setChecked(false);
            WEIQING.setChecked(true);
            TianBLE.setChecked(false);
        }else{
            Log.d("MODEL","System Japan");
            Toast.makeText(getContext(),"请勾选相应验光仪型号。",Toast.LENGTH_SHORT). show();
        }

        // Registered before the mode is restored, so the VersionFast and VersionOld setChecked
        // calls below run onCheckedChanged whenever they change the group's selection, which
        // writes VisionMode and VisionisLimit to the store.
        CheckVersion.setOnCheckedChangeListener( this );
        // First run: -1 stores 505, selects fast mode and 5.0, enables all four limits and stores
        // VisionisLimit 50, so the next open takes the 505 branch.
        int MODE =kv.getInt("VisionMode",-1); //视力检查模式
        if(MODE<0){
            kv.putInt("VisionMode",505);
            VersionFast.setChecked(true);
            VersionOld.setChecked(false);
            Log.d("SETTING","VisionLimit 5.0");
            VisionLimit50.setChecked(true);
            VisionLimit53.setChecked(false);
            VisionLimit51.setChecked(false);
            VisionLimit52.setChecked(false);
            VisionLimit50.setEnabled(true);
            VisionLimit51.setEnabled(true);
            VisionLimit52.setEnabled(true);
            VisionLimit53.setEnabled(true);
            kv.putInt("VisionisLimit",50); //默认5.0阈值
        }else if (MODE ==505){
            VersionFast.setChecked(true);
            VersionOld.setChecked(false);
            VisionLimit50.setEnabled(true);
            VisionLimit51.setEnabled(true);
            VisionLimit52.setEnabled(true);
            VisionLimit53.setEnabled(true);
            int Visionlimit=kv.getInt("VisionisLimit",-1); //读取存储的视力阈值，防止开机后默认5.0

            if(Visionlimit<0){
                kv.putInt("VisionisLimit",50); //默认5.0
            }else{
                kv.putInt("VisionisLimitbck",Visionlimit);
            }

            Log.d("VERSIONLIMIT","MODE FAST");
            // Only 50, 51, 52 and 53 check a button; any other backup value leaves the limit
            // buttons as they were.
            int LimitGET =kv.getInt("VisionisLimitbck",-1);//读取备份的视力阈值
            if(LimitGET==50){
                Log.d("SETTING","VisionLimit 5.0");
                VisionLimit50.setChecked(true);
                VisionLimit51.setChecked(false);
                VisionLimit52.setChecked(false);
                VisionLimit53.setChecked(false);
            }
            if(LimitGET==51){
                Log.d("SETTING","VisionLimit 5.1");
                VisionLimit51.setChecked(true);
                VisionLimit50.setChecked(false);
                VisionLimit52.setChecked(false);
                VisionLimit53.setChecked(false);
            }
            if(LimitGET==52){
                Log.d("SETTING","VisionLimit 5.2");
                VisionLimit52.setChecked(true);
                VisionLimit50.setChecked(false);
                VisionLimit51.setChecked(false);
                VisionLimit53.setChecked(false);
            }
            if(LimitGET==53){
                Log.d("SETTING","VisionLimit 5.3");
                VisionLimit53.setChecked(true);
                VisionLimit50.setChecked(false);
                VisionLimit51.setChecked(false );
                VisionLimit52.setChecked(false);
            }
        }
        else{
            VersionFast.setChecked(false);
            VersionOld.setChecked(true);
            Log.d("VERSIONLIMIT","MODE OLD");
            //用户默认5.3标准
            VisionLimit53.setChecked(true);
            VisionLimit50.setEnabled(false);
            VisionLimit51.setEnabled(false);
            VisionLimit52.setEnabled(false);
            VisionLimit53.setEnabled(false);
        }

        // 0 checks the print box; 1 or 2 unchecks it and checks ReceiptYes or ReceiptNo. -1 or any
        // other value unchecks it and checks neither receipt button.
        int PrintYES = kv.getInt("SystemPrint",-1); //读取打印设置模块
        if(PrintYES==0){
            PrintCheckBox.setChecked(true);
            Log.d("SETTING","PrintNO");
            mReceiptPrint.setEnabled(true);
            ReceiptYes.setEnabled(true);
            ReceiptNo.setEnabled(true);
        } else{
            PrintCheckBox.setChecked(false);
            mReceiptPrint.setEnabled(true);
            ReceiptYes.setEnabled(true);
            ReceiptNo.setEnabled(true);
            if(PrintYES==1){
                Log.d("SETTING","ReceiptYes");
                ReceiptYes.setChecked(true);
            }
            if(PrintYES==2){
                Log.d("SETTING","ReceiptNo");
                ReceiptNo.setChecked(true);
            }
        }

        //打印信息显示 输出打印结构状态信息
        int mPrintStr =kv.getInt("PRINT_STR",-1);
        if (mPrintStr<=0){ //输入默认值
            kv.putInt("PRINT_STR",0);
            print_cb.setChecked(false);
        }
        else{
            print_cb.setChecked(true);
        }

        // Uses the value read before the default was stored, so a first run (-1) stores 0 again
        // and leaves the box unchecked.
        if (mDebugView<=0){ //读取显示NDEBUG消息模块
            kv.putInt("DEBUG_STR",0);
            DEBUG_Checkbox.setChecked(false);
        }
        else{
            DEBUG_Checkbox.setChecked(true);
        }

        // Registered after the state is restored; setChecked never triggers an OnClickListener, so
        // the restore calls above do not run this.
        PrintCheckBox.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.d("SETTING","PrintCheckBox: "+ PrintCheckBox.isChecked());
                // isChecked already shows the toggled state here. Checking the box clears the
                // receipt group, which calls the group listener with -1; that matches neither id,
                // so the box stays checked.
                if(PrintCheckBox.isChecked()){
                    mReceiptPrint.clearCheck();
                }else{

                    // Unchecking the box selects ReceiptYes, so one of the two options is always
                    // chosen after a click.
                    mReceiptPrint.setEnabled(true);
                    ReceiptYes.setChecked(true);
                    ReceiptYes.setEnabled(true);
                    ReceiptNo.setEnabled(true);
                }
            }
        } );
        // Unchecks the print box whenever a receipt option becomes selected, keeping the two
        // choices exclusive; setting a new listener on this group through ReceiptPrintRadioGroup
        // would replace this one.
        mReceiptPrint.setOnCheckedChangeListener( new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Reads the group's current id rather than checkedId; after clearCheck both are -1
                // and neither branch runs.
                int selectid = mReceiptPrint.getCheckedRadioButtonId();
                if(selectid==R.id.ReceiptPrintYes){
                    Log.d("SETTING","ReceiptPrintYes");
                    if(ReceiptYes.isChecked()){
                        PrintCheckBox.setChecked(false);
                    }
                }
                if(selectid==R.id.ReceiptPrintNo){
                    Log.d("SETTING","ReceiptPrintNo");
                    if(ReceiptNo.isChecked()){
                        PrintCheckBox.setChecked(false);
                    }
                }
            }
        } );

        // A missing key stores 0, but the local stays -1, so none of the four type buttons is
        // checked until the next open.
        int VisionType = kv.getInt("VisionType",-1); //视标类型
        if(VisionType<0){
            kv.putInt("VisionType",0); //输入默认值
        }
        // 0, 1, 2 and 3 select E, C, Number and Children; other values leave the buttons as the
        // layout set them.
        if(VisionType==0) {
            Log.d("VisionType", " is mTypeE ");
            mTypeE.setChecked(true);
            mTypeC.setChecked(false);
            mTypeNumber.setChecked(false);
            mTypeChildren.setChecked(false);
        }
        if(VisionType==1) {
            Log.d("VisionType", " is mTypeC ");
            mTypeE.setChecked(false);
            mTypeC.setChecked(true);
            mTypeNumber.setChecked(false);
            mTypeChildren.setChecked(false);
        }
        if(VisionType==2) {
            Log.d("VisionType", " is mTypeNumber ");
            mTypeE.setChecked(false);
            mTypeC.setChecked(false);
            mTypeNumber.setChecked(true);
            mTypeChildren.setChecked(false);
        }
        if(VisionType==3) {
            Log.d("VisionType", " is mTypeChildren ");
            mTypeE.setChecked(false);
            mTypeC.setChecked(false);
            mTypeNumber.setChecked(false);
            mTypeChildren.setChecked(true);
        }
    }
    /**
     * Required by the interface; because no view in this class is given this instance, nothing
     * here calls it.
     */
    @Override
    public void onClick( View view ) {

    }
    /**
     * Runs for CheckVersion only, both when the user picks a mode and when onCreate restores one,
     * and stores the mode as soon as it changes.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        MMKV kv = MMKV.defaultMMKV();
        switch (checkedId){
            case R.id.checkversionfast:  //快速算法
                // Fast mode stores 505 and unlocks the four limit buttons that old mode disabled.
                kv.putInt("VisionMode",505);
                Log.d("SETTING"," checkversionfast");
                VisionLimit50.setEnabled(true);
                VisionLimit51.setEnabled(true);
                VisionLimit52.setEnabled(true);
                VisionLimit53.setEnabled(true);

                // Restores the limit saved in VisionisLimitbck; without a backup it falls back to
                // 50. Example: backup 52 stores VisionisLimit 52 and checks 5.2 below.
                int bckint =kv.getInt("VisionisLimitbck",-1);
                if(bckint<0){
                    kv.putInt("VisionisLimit",50);
                }else {
                    kv.putInt("VisionisLimit", bckint);
                }
                // Read back rather than using bckint so the same four-way check handles both the
                // backup and the default.
                int INTLMT =kv.getInt("VisionisLimit",-1); //快速模式阈值
                Log.d("SETTING"," VisionLimit fast "+INTLMT);
                if(INTLMT==50){
                    Log.d("SETTING","VisionLimit 5.0");
                    VisionLimit50.setChecked(true);
                    VisionLimit51.setChecked(false);
                    VisionLimit52.setChecked(false);
                    VisionLimit53.setChecked(false);
                }
                if(INTLMT==51){
                    Log.d("SETTING","VisionLimit 5.1");
                    VisionLimit51.setChecked(true);
                    VisionLimit50.setChecked(false);
                    VisionLimit52.setChecked(false);
                    VisionLimit53.setChecked(false);
                }
                if(INTLMT==52){
                    Log.d("SETTING","VisionLimit 5.2");
                    VisionLimit52.setChecked(true);
                    VisionLimit50.setChecked(false);
                    VisionLimit51.setChecked(false);
                    VisionLimit53.setChecked(false);
                }
                if(INTLMT==53){
                    Log.d("SETTING","VisionLimit 5.3");
                    VisionLimit53.setChecked(true);
                    VisionLimit50.setChecked(false);
                    VisionLimit51.setChecked(false );
                    VisionLimit52.setChecked(false);
                }
                break;
            // Old mode stores 101 and touches neither VisionisLimit nor the backup, so the
            // fast-mode limit survives a round trip through old mode.
            case R.id.checkversionold:
                kv.putInt("VisionMode",101);
                Log.d("SETTING"," checkversionold check");
                //用户默认5.3标准
                VisionLimit53.setChecked(true);
                VisionLimit50.setEnabled(false);
                VisionLimit51.setEnabled(false);
                VisionLimit52.setEnabled(false);
                VisionLimit53.setEnabled(false);
                break;
        }
    }
    /**
     * Like the other getters, returns the widget found in onCreate, or null before it runs, so
     * other code can read its state or attach listeners.
     */
    public CheckBox getContinueVisusCheckBox(){
        return ContinueVisus;
    }
    public RadioGroup getVisualTypeRadioGroup(){return VisualType;}
    public RadioGroup getScreenDistanceRadioGroup(){return ScreenDistance;}
    /**
     * The group's buttons are restored in onCreate, but nothing in this class writes
     * RefractorModel when the selection changes.
     */
    public RadioGroup getDiopterModelRadioGroup(){return DiopterModel;}
    public RadioGroup getVersionLimitRadioGroup(){return VersionEndRadioGroup;}
    /**
     * This group already carries the dialog as its listener; setting another listener replaces it
     * and stops VisionMode from being stored.
     */
    public RadioGroup getCheckVersionModeRadioGroup(){return CheckVersion;}
    public Button getCloseBtn(){return  CloseBtn;}
    public RadioGroup getGBKRadioGroup(){return GBKRadioGroup;}
    public RadioGroup ReceiptPrintRadioGroup(){return mReceiptPrint;}
    /**
     * Returns the print box; a new OnClickListener set on it replaces the one that clears or
     * selects the receipt options.
     */
    public CheckBox getCheckBox(){
        return PrintCheckBox;
    }
    public CheckBox getDEBUG_Checkbox(){return DEBUG_Checkbox;} //侦错访息
    public CheckBox getPrintCB(){return print_cb;} //打印信息
    /**
     * Only read in onCreate, so a call made after the first show has no effect on the title.
     */
    public void setTitleStr(String str){
        title = str;
    }
    /**
     * Dismissing keeps the created views, so showing this instance again does not rerun onCreate
     * or reload values from the store.
     */
    public void close(){ dismiss(); }
    public CheckBox getStringMirrorCheck(){return StringMirrorCheck;}
}
