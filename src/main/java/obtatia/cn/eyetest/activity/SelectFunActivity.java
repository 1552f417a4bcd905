/*
 * Shows the post-login function menu: a tab bar of up to three tabs over a ViewPager whose pages
 * each hold a main function grid and, outside debug mode, a second grid. Each grid tap launches
 * another screen and usually closes this one. Settings live in the default MMKV store: initData
 * seeds defaults, the tab listener writes the chosen edition to "UserEdition" and the static
 * TypeUserEdition, and instantiateItem reads these together with "RoleType", "screenTypeS" and
 * "DebugType" to decide what each page shows. Page swipes and tab checks drive each other through
 * two listeners, and the toolbar menu opens a settings dialog that saves device and test options
 * back into MMKV.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.UpdateManagerListener;
import com.pgyersdk.update.javabean.AppBean;
import com.tencent.mmkv.MMKV;
import com.yanzhenjie.permission.AndPermission;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import obtatia.cn.eyetest.App;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.LoginApi;
import obtatia.cn.eyetest.api.UpdateApkApi;
import obtatia.cn.eyetest.camera.PermissionUtils;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;
import obtatia.cn.eyetest.utils.Constants;
import obtatia.cn.eyetest.utils.DeviceUtil;
import obtatia.cn.eyetest.utils.UpdateDialog;
import obtatia.cn.eyetest.view.wheelview.DialogSystemSet;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Keeps the function code, the edition and the screen height in static fields, so within the
 * process their values outlive one instance and are seen by any later instance of this screen.
 */
public class SelectFunActivity extends BaseActivity {
    private RadioGroup mTabRadioGroup;
    private ViewPager mViewPager;
    /**
     * Function code of the last grid choice; the click handlers set it and also persist it under
     * Constants.CURRFUN in MMKV, except the YIXIEZUO case, which is only set here. Being public
     * and static, other classes can read it directly.
     */
    public static String CURRFUN = "EYEVALUE";
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * Pages backing the ViewPager, in page order; built once in initView with one inflated
     * selectfunlayout per allowed tab, and indexed by page position in the adapter.
     */
    private List<View> viewList;
    private View view1, view2, view3;
    private PagerAdapter pagerAdapter;
    /**
     * Edition of the checked tab: 0, 1 or 2 for the first, second and third tab child. initData
     * and the checked-change listener set it; instantiateItem and both grid click handlers read it
     * to pick items and targets.
     */
    private static int TypeUserEdition;
    /**
     * Screen height in pixels, taken at the end of initView; in this class it only feeds a log
     * line.
     */
    private static int Wheight;

    /**
     * Time of the last back press in milliseconds; it starts at 0, so the first press is always
     * handled as a first press.
     */
    private long mkeyTime;
    RadioButton SchoolRadioBtn;
    RadioButton VillageRadioBtn;
    RadioButton HospitalRadioBtn;


    /**
     * Full main grid: image ids run parallel to name, and an index in these arrays is the position
     * the main grid click handler switches on, e.g. index 3 opens the customer list.
     */
    private Integer[] imageRes = new Integer[]{R.drawable.vission, R.drawable.setting, R.drawable.refraction,
            R.drawable.tlaking, R.drawable.consulatation, R.drawable.check1};
    /**
     * Four-item main grid used when TypeUserEdition is 1; runs parallel to Activitiesname.
     */
    private Integer[] ActivitiesimageRes = new Integer[]{R.drawable.vission, R.drawable.setting, R.drawable.refraction,
            R.drawable.tlaking};
    /**
     * Labels for imageRes; entries 0 and 2 are overwritten in instantiateItem with either the
     * screening or the check wording, depending on the page being built.
     */
    private String[] name = new String[] {" 视力筛查 ", "体检项目 ", "屈光筛查",
            " 患者管理 ", "  医生协作  ", " 离场检漏 "};
    private String[] Activitiesname = new String[] {" 视力筛查 ", "体检项目 ", "屈光筛查",
            " 患者管理 "};
    /**
     * Two-item main grid used when the DebugType flag is set; position 1 here is the refraction
     * item, which is why the click handler maps position 1 to EYEQGD in debug mode.
     */
    private Integer[] DebugimageRes = new Integer[]{R.drawable.vission, R.drawable.refraction};
    private String[] Debugname = new String[] {" 视力筛查 ", " 屈光筛查 "};
    /**
     * Second-grid content for TypeUserEdition 2; DoctorName is reassigned to the same two labels
     * each time that grid is built.
     */
    private Integer[] DoctorImgRes = new Integer[]{R.drawable.questionnaire, R.drawable.questionnaire};
    private String[] DoctorName = new String[] {" 问卷调查 ", " 综合验光仪 "};
    private Integer[] ActivitiesDoctorImgRes = new Integer[]{R.drawable.tlaking}; // 活动版只显示医生协作
    private String[] ActivitiesDoctorName = new String[] {"  医生协作  "};
    /**
     * Second-grid content for TypeUserEdition 0; its position 1 starts the image check function in
     * the click handler.
     */
    private Integer[] PlanImgRes = new Integer[]{R.drawable.questionnaire, R.drawable.ic_scan};
    private String[] PlanName = new String[] {" 问卷调查 ", " 图像检查 "};

    /**
     * Seeds MMKV defaults for the test settings. Most keys are written only when missing or out of
     * range, so values saved by the settings dialog survive; the flags and counters that are put
     * without a test are overwritten on every call.
     */
    @Override
    protected void initData() {

        MMKV mmkv =  MMKV.defaultMMKV();
        // Resets the edition to the first tab; the tab listener changes it later.
        TypeUserEdition = 0;
        // Both flags are forced off each time this runs, whatever was stored before.
        mmkv.putBoolean("MeiW0 V100", false);
        mmkv.putBoolean("BL_RS232", false);
        // Only a missing (negative) value is replaced; a saved 0 or 1 from the dialog's debug
        // checkbox stays.
        if(mmkv.getInt("DEBUG_STR", -1) < 0)
        {
            mmkv.putInt("DEBUG_STR", 0);
        }

        int VisionMaxSelect = mmkv.getInt("VisionisLimit", -1);
        Log.d("VERSIONLIMIT", "VersionEnd: " + VisionMaxSelect);
        // Zero also counts as unset here. The log pairs 50 with a 5.0 chart limit, matching the
        // dialog's VersionEnd50 choice.
        if(VisionMaxSelect <= 0) {
            mmkv.putInt("VisionisLimit", 50);
            Log.d("VERSIONLIMIT", "VisionLimit 5.0");
        }

        // When VisionMode is missing, VisionisLimit is overwritten again, so a fresh install ends
        // with 53 rather than 50: both keys read -1, the block above writes 50, and this block
        // writes 505 and 53.
        int VisionModeSelect = mmkv.getInt("VisionMode", -1);
        if(VisionModeSelect <= 0) {
            mmkv.putInt("VisionMode", 505);
            mmkv.putInt("VisionisLimit", 53);
        }

        // Because the test is <= 0 and the value written is 0, this block and the next two only
        // turn a missing key (-1) into 0. A stored 0 is rewritten as 0, and positive codes from
        // the settings dialog are kept.
        if(mmkv.getInt("SystemPrint", -1) <= 0) {
            mmkv.putInt("SystemPrint", 0);
        }

        if(mmkv.getInt("RefractorModel", -1) <= 0) {
            mmkv.putInt("RefractorModel", 0);
        }

        if(mmkv.getInt("DeviceType", -1) <= 0) {
            mmkv.putInt("DeviceType", 0);
        }

        // Uses < 0 because 0 is a valid choice (the dialog's TypeE), so only a missing key gets
        // the default.
        if(mmkv.getInt("VisionType", -1) < 0) {
            mmkv.putInt("VisionType", 0);
        }

        // Forced to single-optotype mode on every run; the settings dialog can set it to false
        // until this runs again.
        mmkv.putBoolean("VisualModel", true);

        // SreanModel must be 5, 3 or 2, the three values the dialog's distance group writes;
        // anything else, including a missing key, becomes 5.
        if(!(mmkv.getInt("SreanModel", -1) == 5 || mmkv.getInt("SreanModel", -1) == 3
        ||mmkv.getInt("SreanModel", -1) == 2))
        {
            mmkv.putInt("SreanModel", 5);
        }

        // Both counters are reset to the string "0" on every run, in the same default store as
        // mmkv above.
        MMKV mmkv2 =  MMKV.defaultMMKV();
        mmkv2.putString("VxMemberCount", "0");
        mmkv2.putString("VxCount", "0");

    }

    /**
     * Checks for an app update, but only after PermissionUtils reports the STORAGE group granted.
     * On a grant it registers a PgyUpdateManager; when an update is found, it fetches dialog data
     * through UpdateApkApi and passes that data with the download URL to update(). A refusal
     * closes this screen.
     */
    private void updateApk(){
        PermissionUtils.applicationPermissions(SelectFunActivity.this, new PermissionUtils.PermissionListener() {
            @Override
            public void onSuccess(Context context) {
                // Sets up an optional update: the user may cancel, may retry a failed download,
                // and older downloaded APKs are deleted before the check.
                PgyUpdateManager.Builder builder = new PgyUpdateManager.Builder()
                        .setForced(false)                //设置是否强制更新
                        .setUserCanRetry(true)         //失败后是否提示重新下载
                        .setDeleteHistroyApk(true)     // 检查更新前是否删除本地历史 Apk
                        .setUpdateManagerListener(new UpdateManagerListener() {
                            @Override
                            public void onNoUpdateAvailable() {
                                //没有更新是回调此方法
                            }
                            @Override
                            public void onUpdateAvailable(final AppBean appBean) {

                                // Kept from the SDK result because the later UpdateApkApi callback
                                // supplies only the dialog data, not the file location.
                                final String downloadURL = appBean.getDownloadURL();

                                //apk版本
                                UpdateApkApi.UpdateApk(getResources().getString(R.string._api_key),
                                        getResources().getString(R.string.buildShortcutUrl), new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int code, String msg, Object content) {
                                                // The callback content is turned into text and
                                                // parsed as a JSON object, which UpdateDialog then
                                                // reads.
                                                JSONObject jsonObject = JSON.parseObject(String.valueOf(content));

                                                update(jsonObject, downloadURL);

                                            }

                                            @Override
                                            public void onFailed(int code, String msg, Object content) {
                                                // Shows the API's failure message using the
                                                // application context, so the toast does not depend
                                                // on this activity.
                                                Toast.makeText(App.getInstance(), msg, Toast.LENGTH_LONG).show();
                                            }
                                        });
                            }
                            /**
                             *   更新检测失败回调
                             *   @param e
                             */
                            @Override
                            public void checkUpdateFailed(Exception e) {

                            }
                        });

                // No check happens until register is called; the listener above then receives the
                // outcome.
                builder.register();
            }
            @Override
            public void onFailed(Context context) {
                // If the user chose never to be asked again, opens the app's system settings page
                // so storage can be granted there; either way the activity then closes.
                if (AndPermission.hasAlwaysDeniedPermission(context, Permission.Group.STORAGE)) {
                    AndPermission.with(context).runtime().setting().start(0);
                }
                Toast.makeText(context, context.getString(R.string.permission_storage), Toast.LENGTH_SHORT).show();
                finish();

            }
        }, Permission.Group.STORAGE);

    }

    /**
     * Shows the update prompt built from the JSON data; confirming starts the SDK download from
     * url, and cancelling does nothing.
     */
    private void update(JSONObject data, String url){
        UpdateDialog dialog = new UpdateDialog(this, data, new UpdateDialog.PromptClickSureListener() {
            @Override
            public void onSure() {
                PgyUpdateManager.downLoadApk(url);
            }

            @Override
            public void onCancel() {

            }
        });
        dialog.show();
    }

    @Override
    protected void initView() {

        // The layout must be set before any findViewById call below.
        setContentView(R.layout.activity_selectfun);

        // Runs the update check first; because its permission failure calls finish, this screen
        // can close while it is still being set up.
        updateApk(); // 更新apk

        Toolbar mToolBar = findViewById(R.id.selectfuntoolbar);
        mToolBar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        mToolBar.setTitleTextColor(Color.parseColor("#666666"));
        // Uses the login title unless it is null or the literal text "null"; otherwise shows the
        // app name.
        if((LoginActivity.ToolbarTitle != null)&&(!LoginActivity.ToolbarTitle.equals("null"))) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            mToolBar.setTitle(LoginActivity.ToolbarTitle);
        }
        else
        {
            Log.d("mLOGIN", "Sele_XUserName: " + LoginActivity.ToolbarTitle + "示例诊所");
            mToolBar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(mToolBar);

        try {
            // A bitmap wider than 20 pixels becomes the logo. A narrower one, or any exception
            // such as the one thrown for a null bitmap, falls back to the small icon.
            if(LoginActivity.ToolbarBitmap.getWidth() > 20)
                mToolBar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            else
                mToolBar.setLogo(R.drawable.ic_small_icon);
        }catch (Exception ex){
            ex.printStackTrace();
            mToolBar.setLogo(R.drawable.ic_small_icon);
        }


        mViewPager = (ViewPager) findViewById(R.id.fragment_vp);
        mTabRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);

        LayoutInflater inflater = getLayoutInflater();
        viewList = new ArrayList<View>();

        // Both listeners are attached before the tabs are configured, so the setChecked calls
        // below already run mOnCheckedChangeListener.
        mViewPager.addOnPageChangeListener(mPageChangeListener);
        mTabRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        MMKV mmkv2 =  MMKV.defaultMMKV();
        // screenTypeS lists the allowed tabs as digits: "0" for SchoolRadioBtn, "1" for
        // VillageRadioBtn and "2" for HospitalRadioBtn. Only whether each digit is present is
        // tested; e.g. "02" gives two pages, for the first and third tabs.
        String Permission2 = mmkv2.getString("screenTypeS", "");

        SchoolRadioBtn = (RadioButton) findViewById(R.id.Schoool_tab);
        VillageRadioBtn = (RadioButton) findViewById(R.id.Village_tab);
        HospitalRadioBtn = (RadioButton) findViewById(R.id.Hospital_tab);

        Log.d("mLOGIN", "Permission2: " + Permission2);

        // Defaults to edition "0"; the branches below change it when the first tab is not allowed.
        mmkv2.putString("UserEdition", "0");

        int RoleType = MMKV.defaultMMKV().getInt("RoleType", 0);
        Log.d("DOCTOR", "String RoleType 1 = " + RoleType);

        // Any RoleType other than 0 or 2 gets all three tabs and pages regardless of screenTypeS;
        // 0 and 2 follow the screenTypeS rules below.
        if((RoleType != 0) && (RoleType != 2))  //设置可见性
        {
            SchoolRadioBtn.setVisibility(View.VISIBLE);
            VillageRadioBtn.setVisibility(View.VISIBLE);
            HospitalRadioBtn.setVisibility(View.VISIBLE);

            view1 = inflater.inflate(R.layout.selectfunlayout, null);
            viewList.add(view1);
            view2 = inflater.inflate(R.layout.selectfunlayout, null);
            viewList.add(view2);
            view3 = inflater.inflate(R.layout.selectfunlayout, null);
            viewList.add(view3);
        }
        else
        {
            try {
                // Without "0", the first tab is removed and the second is checked, which also runs
                // the tab listener. No page is added for the first tab, so later pages shift down
                // by one.
                if (Permission2.indexOf("0") < 0) {
                    SchoolRadioBtn.setVisibility(View.GONE);
                    VillageRadioBtn.setChecked(true);
                    mmkv2.putString("UserEdition", "1");
                } else {
                    // When "0" is the only digit, the tab stays in the layout but loses its
                    // background, text and icons, so a single allowed tab shows no visible tab
                    // control.
                    if (((Permission2.indexOf("1") < 0) && (Permission2.indexOf("2") < 0)))
                    {
                        Log.d("mLOGIN", "Only Permission 0: " + Permission2);
                        SchoolRadioBtn.setBackground(null);
                        SchoolRadioBtn.setText(null);
                        SchoolRadioBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    view1 = inflater.inflate(R.layout.selectfunlayout, null);
                    viewList.add(view1);
                }

                if (Permission2.indexOf("1") < 0) {
                    VillageRadioBtn.setVisibility(View.GONE);

                    // With neither "0" nor "1", the third tab becomes the checked one and
                    // UserEdition becomes "2". For example, "2" ends with two tabs hidden, the
                    // third checked and one page.
                    if (Permission2.indexOf("0") < 0) {
                        HospitalRadioBtn.setChecked(true);
                        mmkv2.putString("UserEdition", "2");
                    }
                } else {
                    if (((Permission2.indexOf("0") < 0) && (Permission2.indexOf("2") < 0)))
                    {
                        Log.d("mLOGIN", "Only Permission 0: " + Permission2);
                        VillageRadioBtn.setBackground(null);
                        VillageRadioBtn.setText(null);
                        VillageRadioBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    view2 = inflater.inflate(R.layout.selectfunlayout, null);
                    viewList.add(view2);
                }

                // Without "2", the third tab is hidden and adds no page. An empty screenTypeS
                // therefore hides all three tabs and leaves viewList empty, so the pager shows
                // nothing.
                if (Permission2.indexOf("2") < 0) {
                    HospitalRadioBtn.setVisibility(View.GONE);
                } else {
                    if (((Permission2.indexOf("0") < 0) && (Permission2.indexOf("1") < 0)))
                    {
                        Log.d("mLOGIN", "Only Permission 0: " + Permission2);
                        HospitalRadioBtn.setBackground(null);
                        HospitalRadioBtn.setText(null);
                        HospitalRadioBtn.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                    }
                    view3 = inflater.inflate(R.layout.selectfunlayout, null);
                    viewList.add(view3);
                }

            }catch (Exception e)
            {
                // Any failure while configuring the tabs is only logged; pages added up to that
                // point are kept.
                Log.e("REFRACTOR", "ParseData Error");
            }

        }

        // Fills pages lazily: each instantiateItem call fills that page's two grids from the
        // current TypeUserEdition, DebugType and screenTypeS. Re-setting this adapter on a tab
        // change therefore rebuilds the pages with the new edition's items.
        pagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count equals the number of allowed tabs, from 0 to 3.
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                // The page view itself is the key object that instantiateItem returns, so an
                // identity comparison is enough.
                return view == object;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only detaches the view; it stays in viewList and is reattached and refilled when
                // its page comes back.
                container.removeView(viewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Always true, because viewList holds at most three pages; any other position
                // would be attached without its grids being filled.
                if((position == 0) || (position == 1) || (position == 2))
                {
                    GridView gridView = (GridView) viewList.get(position).findViewById(R.id.gridview);

                    MMKV mmkv2 =  MMKV.defaultMMKV();
                    // Picks the wording for entries 0 and 2 of name: the page that belongs to the
                    // third tab gets the check wording, and other pages get the screening wording.
                    // The index of that page depends on how many tabs come before it.
                    String Permission = mmkv2.getString("screenTypeS", "");
                    if(Permission.indexOf("2") >= 0)
                    {
                        // All three tabs are allowed, so the third tab's page is position 2.
                        if((Permission.indexOf("0") >= 0) && (Permission.indexOf("1") >= 0))
                        {
                            if(position == 2)
                            {
                                Log.d("MYDEBUG", "Hospital RadioGroup Position ");
                                name[0] = " 视力检查 ";
                                name[2] = " 屈光检查 ";
                            }
                            else {
                                name[0] = " 视力筛查 ";
                                name[2] = " 屈光筛查 ";
                            }
                        }
                        else if(((Permission.indexOf("0") >= 0) && (Permission.indexOf("1") < 0))||
                                ((Permission.indexOf("1") >= 0) && (Permission.indexOf("0") < 0)))
                        {
                            if(position == 1)
                            {
                                Log.d("MYDEBUG", "Hospital RadioGroup Position ");
                                name[0] = " 视力检查 ";
                                name[2] = " 屈光检查 ";
                            }
                            else {
                                name[0] = " 视力筛查 ";
                                name[2] = " 屈光筛查 ";
                            }
                        }
                        else {
                            // Only "2" is present, so the single page belongs to the third tab and
                            // always gets the check wording.
                            name[0] = " 视力检查 ";
                            name[2] = " 屈光检查 ";
                        }
                    }

                    // One map per grid cell; the adapter below binds the keys itemImage and
                    // itemText to the cell's image and text views.
                    ArrayList<HashMap<String, Object>> lstImageItem = new ArrayList<HashMap<String, Object>>();

                    // Debug mode replaces the main grid with just two items and skips the second
                    // grid entirely.
                    if((Boolean) mmkv2.getBoolean("DebugType", false))
                    {
                        for (int i = 0; i < DebugimageRes.length; i++) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            map.put("itemImage", DebugimageRes[i]);
                            map.put("itemText", Debugname[i]);
                            lstImageItem.add(map);
                        }
                    }
                    else
                    {

                        Log.d("SELECTFUN", "UserEdition " + mmkv2.getString("UserEdition", ""));
                        Log.d("SELECTFUN", "TypeUserEdition " + TypeUserEdition);
                        // The second-tab edition gets the four-item grid; 4 / 2 sets two columns,
                        // so the items form two rows.
                        if(TypeUserEdition == 1)
                        {
                            for (int i = 0; i < ActivitiesimageRes.length; i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("itemImage", ActivitiesimageRes[i]);
                                map.put("itemText", Activitiesname[i]);
                                lstImageItem.add(map);
                            }
                            gridView.setNumColumns(ActivitiesimageRes.length/2);  //设置显示列数
                        }
                        else {
                            // Editions 0 and 2 get all six items, with the column count left as
                            // the layout defines it.
                            for (int i = 0; i < imageRes.length; i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("itemImage", imageRes[i]);
                                map.put("itemText", name[i]);
                                lstImageItem.add(map);
                            }
                        }
                    }

                    // SimpleAdapter binds each map's itemImage to img_shoukuan and its itemText to
                    // txt_shoukuan in the buttonitem layout.
                    SimpleAdapter saImageItems = new SimpleAdapter(SelectFunActivity.this,
                            lstImageItem,//数据源
                            R.layout.buttonitem,//xml实现
                            new String[]{"itemImage", "itemText"},
                            new int[]{R.id.img_shoukuan, R.id.txt_shoukuan});
                    //添加并且显示
                    gridView.setAdapter(saImageItems);

                    //添加消息处理
                    gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        // Routes by cell position, not by label, so positions must stay aligned
                        // with the array order used to build the grid. RoleType is re-read on each
                        // tap.
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            int RoleType = MMKV.defaultMMKV().getInt("RoleType", 0);
                            Log.d("DOCTOR", "String RoleType 2 = " + RoleType);

                            // For RoleTypes other than 0 and 2, only position 3 (patient
                            // management in the full grid) does anything; every other cell shows a
                            // not-enabled toast.
                            if((RoleType != 0) && (RoleType != 2)) {
                                if (position == 3) {
                                    setProgerssDialogVis(true);
                                    setProgerssDialogVis(false);
                                    Intent intent = new Intent(SelectFunActivity.this, CustomerListActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else {
                                    Toast.makeText(SelectFunActivity.this, "权限未开通！", Toast.LENGTH_LONG).show();
                                }
                            }
                            else {
                                // Positions 0 to 2 all open SchoolListActivity; they differ only
                                // in the CURRFUN code saved to MMKV.
                                if (position == 0) {
                                    setProgerssDialogVis(true);
                                    setProgerssDialogVis(false);
                                    Intent intent = new Intent(SelectFunActivity.this, SchoolListActivity.class);
                                    startActivity(intent);
                                    CURRFUN = "EYEVALUE";
                                    mmkv2.putString(Constants.CURRFUN, CURRFUN);
                                    finish();
                                } else if (position == 1) {
                                    setProgerssDialogVis(true);
                                    setProgerssDialogVis(false);
                                    Intent intent = new Intent(SelectFunActivity.this, SchoolListActivity.class);
                                    startActivity(intent);
                                    // In debug mode, position 1 is the refraction item of
                                    // Debugname, so it maps to the same EYEQGD code that position
                                    // 2 gets in the normal grid.
                                    if ((Boolean) mmkv2.getBoolean("DebugType", false))
                                        CURRFUN = "EYEQGD";
                                    else
                                        CURRFUN = "EYEVISUS";

                                    mmkv2.putString(Constants.CURRFUN, CURRFUN);
                                    finish();
                                } else if (position == 2) {
                                    setProgerssDialogVis(true);
                                    setProgerssDialogVis(false);
                                    Intent intent = new Intent(SelectFunActivity.this, SchoolListActivity.class);
                                    startActivity(intent);
                                    CURRFUN = "EYEQGD";
                                    mmkv2.putString(Constants.CURRFUN, CURRFUN);
                                    Log.e("StudentStatus", "SelectFunActivity 点击 CURRFUN: " + CURRFUN);
                                    finish();
                                } else if (position == 3) {
                                    setProgerssDialogVis(true);
                                    setProgerssDialogVis(false);
                                    Intent intent = new Intent(SelectFunActivity.this, CustomerListActivity.class);
                                    startActivity(intent);
                                    finish();
                                } else if (position == 4) {
                                    // Position 4 depends on the stored UserEdition. Edition "0"
                                    // sets CURRFUN to YIXIEZUO without saving it and opens
                                    // DoctorTypeSelectActivity; any other value, or a missing key
                                    // (default "2"), opens PatientListActivity.
                                    Intent intent;
                                    if (mmkv2.getString("UserEdition", "2").equals("0")) {
                                        CURRFUN = "YIXIEZUO";
                                        intent = new Intent(SelectFunActivity.this, DoctorTypeSelectActivity.class);
                                    } else {
                                        intent = new Intent(SelectFunActivity.this, PatientListActivity.class);
                                    }
                                    startActivity(intent);
                                    finish();
                                } else if (position == 5) {
                                    setProgerssDialogVis(true);
                                    setProgerssDialogVis(false);
                                    // Unlike the other cells, this one does not call finish after
                                    // opening the plan screen, so this menu stays on the back
                                    // stack.
                                    Intent intent = new Intent(SelectFunActivity.this, PlanActivity.class);
                                    intent.putExtra("OPENOWNER", "SELECT_FUN");
                                    startActivity(intent);
                                }
                            }
                        }
                    });

                    Log.d("SELCVIEW", "Height: " + Wheight);

                    // The second grid is built only outside debug mode.
                    if (!(Boolean) mmkv2.getBoolean("DebugType", false))
                    {
                        GridView Doctorgridview = (GridView) viewList.get(position).findViewById(R.id.DoctorConsultGridView);

                        ArrayList<HashMap<String, Object>> DoctorlstImageItem = new ArrayList<HashMap<String, Object>>();

                        // This adapter uses buttonitem_doctor and is kept only for edition 1;
                        // editions 0 and 2 replace it below with a buttonitem adapter over the
                        // same list.
                        SimpleAdapter saDoctorImageItems = new SimpleAdapter(SelectFunActivity.this,
                                DoctorlstImageItem,//数据源
                                R.layout.buttonitem_doctor,//xml实现
                                new String[]{"DoctorItemImg", "DoctorItemText"},
                                new int[]{R.id.img_shoukuan, R.id.txt_shoukuan});

                        Log.d("SELECTFUN", "22 UserEdition " + mmkv2.getString("UserEdition", ""));
                        Log.d("SELECTFUN", "22 TypeUserEdition " + TypeUserEdition);
                        // Edition 1 shows the single collaboration item.
                        if(TypeUserEdition == 1)
                        {
                            for (int i = 0; i < ActivitiesDoctorName.length; i++) {
                                HashMap<String, Object> map = new HashMap<String, Object>();
                                map.put("DoctorItemImg", ActivitiesDoctorImgRes[i]);
                                map.put("DoctorItemText", ActivitiesDoctorName[i]);
                                DoctorlstImageItem.add(map);
                            }
                            Doctorgridview.setNumColumns(ActivitiesDoctorName.length/2);  //设置显示列数
                        }
                        else
                        {
                            // Editions 0 and 2 share this branch; any other TypeUserEdition value
                            // adds no items.
                            DoctorName = new String[]{" 问卷调查 ", " 综合验光仪 "};
                            // Edition 0 shows the questionnaire and image check items in two
                            // columns.
                            if(TypeUserEdition == 0)
                            {
                                Doctorgridview.setNumColumns(2);
                                saDoctorImageItems = new SimpleAdapter(SelectFunActivity.this,
                                        DoctorlstImageItem,//数据源
                                        R.layout.buttonitem,//xml实现
                                        new String[]{"DoctorItemImg", "DoctorItemText"},
                                        new int[]{R.id.img_shoukuan, R.id.txt_shoukuan});

                                for (int i = 0; i < PlanName.length; i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("DoctorItemImg", PlanImgRes[i]);
                                    map.put("DoctorItemText", PlanName[i]);
                                    DoctorlstImageItem.add(map);
                                }
                            }

                            // Edition 2 shows the questionnaire and refractor items from
                            // DoctorName in two columns.
                            if(TypeUserEdition == 2)
                            {
                                Doctorgridview.setNumColumns(2);

                                saDoctorImageItems = new SimpleAdapter(SelectFunActivity.this,
                                        DoctorlstImageItem,//数据源
                                        R.layout.buttonitem,//xml实现
                                        new String[]{"DoctorItemImg", "DoctorItemText"},
                                        new int[]{R.id.img_shoukuan, R.id.txt_shoukuan});

                                for (int i = 0; i < DoctorName.length; i++) {
                                    HashMap<String, Object> map = new HashMap<String, Object>();
                                    map.put("DoctorItemImg", DoctorImgRes[i]);
                                    map.put("DoctorItemText", DoctorName[i]);
                                    DoctorlstImageItem.add(map);
                                }
                            }
                        }

                        // Set after the list is filled; the adapter holds that same list, so the
                        // items added above are what it shows.
                        Doctorgridview.setAdapter(saDoctorImageItems);

                        Doctorgridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 means collaboration in edition 1 and questionnaire
                                // otherwise, matching the first item each edition puts in this
                                // grid.
                                if(position == 0)
                                {
                                    if(TypeUserEdition == 1)
                                    {
                                        Log.d("SELECTFUN", "医生协作 -->");
                                        setProgerssDialogVis(true);
                                        setProgerssDialogVis(false);
                                        Intent intent = new Intent(SelectFunActivity.this, PatientListActivity.class);
                                        startActivity(intent);
                                        finish();

                                    }
                                    else {
                                        // The OPENOWNER extra is QUESTION_FUN here, versus
                                        // SELECT_FUN from the main grid; finish is not called.
                                        setProgerssDialogVis(true);
                                        setProgerssDialogVis(false);
                                        Log.d("SELCVIEW", "问卷调查 -->");
                                        Intent intent = new Intent(SelectFunActivity.this, PlanActivity.class);
                                        intent.putExtra("OPENOWNER", "QUESTION_FUN");
                                        startActivity(intent);

                                    }
                                }
                                if(position == 1)
                                {
                                    // Position 1 exists only in editions 0 and 2: image check
                                    // (TUXIANGJIANCHA) for 0 and refractor (ZHYGY) for 2, both
                                    // through SchoolListActivity. In edition 1 the grid has a
                                    // single item, so position 1 cannot be tapped.
                                    if(TypeUserEdition == 0)
                                    {
                                        Intent intent = new Intent(SelectFunActivity.this, SchoolListActivity.class);
                                        startActivity(intent);
                                        CURRFUN = "TUXIANGJIANCHA";
                                        mmkv2.putString(Constants.CURRFUN, CURRFUN);
                                        finish();
                                    }
                                    else if(TypeUserEdition == 2)
                                    {
                                        Intent intent = new Intent(SelectFunActivity.this, SchoolListActivity.class);
                                        startActivity(intent);
                                        CURRFUN = "ZHYGY";
                                        mmkv2.putString(Constants.CURRFUN, "ZHYGY");
                                        finish();
                                    }
                                }

                            }
                        });

                    }
                }
                // Attached after its grids are filled, and returned so the pager can match it
                // later through isViewFromObject.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }
        };
        // Attaching the adapter makes the pager create its first pages, which read the edition
        // state set above.
        mViewPager.setAdapter(pagerAdapter);
        // Records the display height in pixels into the static Wheight.
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);
        int height = outMetrics.heightPixels;
        Wheight = height;
        Log.d("SELCVIEW", "Height: " + Wheight);
    }
    /**
     * EasyPermissions calls this again once every permission for request code 1 is granted; if
     * both are already held, the method does nothing further.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        // Asks for camera and storage read access only when at least one is missing, showing the
        // rationale text with the request.
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限",
                    REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    /**
     * 二维码扫描需要用户同意授权
     * @param requestCode=1的为二维码扫描
     * @param permissions
     * @param grantResults
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards the results to EasyPermissions, which calls the @AfterPermissionGranted method
        // once all requested permissions are granted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener registered in initView.
        mViewPager.removeOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Returns the installed versionName, or an empty string when the package lookup fails.
     */
    public static String getLocalVersionName(Context ctx) {
        String localVersion = "";
        try {
            PackageInfo packageInfo = ctx.getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * Keeps the tab bar in step with swipes by checking the tab that belongs to the selected page.
     * Checking a tab runs mOnCheckedChangeListener, which re-sets the adapter and moves to the
     * matching page.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("MYDEBUG", "PageSelected Position: " + position);
            MMKV mmkv2 =  MMKV.defaultMMKV();
            String Permission = mmkv2.getString("screenTypeS", "");
            Log.d("MYDEBUG", "PageSelected Position True: " + position);

            int RoleType = MMKV.defaultMMKV().getInt("RoleType", 0);
            Log.d("DOCTOR", "String RoleType 3 = " + RoleType);

            // Without tab filtering, page index and tab index are the same.
            if((RoleType != 0) && (RoleType != 2))
            {
                RadioButton radioButton = ((RadioButton)mTabRadioGroup.getChildAt(position));
                radioButton.setChecked(true);
            }
            else {
                // 隐藏的标签页不占页面，页面位置需换算为标签位置
                if (Permission.indexOf("1") < 0) {
                    // No "1": the pages are the first and third tabs, so page 0 checks tab child 0
                    // and page 1 checks child 2. For "02", swiping to page 1 checks the third tab.
                    if (position == 0)
                        ((RadioButton) mTabRadioGroup.getChildAt(position)).setChecked(true);
                    if (position == 1)
                        ((RadioButton) mTabRadioGroup.getChildAt(position + 1)).setChecked(true);
                } else {
                    // "1" present but no "0": the pages start at the second tab, so page 0 checks
                    // child 1 and page 1 checks child 2, as with "12".
                    if (Permission.indexOf("0") < 0) {
                        if (position == 0)
                            ((RadioButton) mTabRadioGroup.getChildAt(1)).setChecked(true);
                        if (position == 1)
                            ((RadioButton) mTabRadioGroup.getChildAt(position + 1)).setChecked(true);
                    } else {
                        // With both "0" and "1", every allowed tab has a page at its own index.
                        RadioButton radioButton = ((RadioButton) mTabRadioGroup.getChildAt(position));
                        radioButton.setChecked(true);
                    }

                }

            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Moves the pager to the page of the checked tab; for RoleType 0 or 2 it also switches the
     * edition, which rebuilds the pages.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            MMKV mmkv2 =  MMKV.defaultMMKV();
            int RoleType = MMKV.defaultMMKV().getInt("RoleType", 0);
            Log.d("DOCTOR", "String RoleType 4 = " + RoleType);
            if((RoleType != 0) && (RoleType != 2))
            {
                // All three pages exist in this mode, so the tab's child index is used as the page
                // index.
                for (int i = 0; i < group.getChildCount(); i++) {
                    if (group.getChildAt(i).getId() == checkedId) {
                        mViewPager.setCurrentItem(i);
                    }
                }
            }
            else
            {
                // 根据ID获取RadioButton的实例
                for (int i = 0; i < group.getChildCount(); i++) {
                    // Child index 0, 1 or 2 becomes both the stored UserEdition string and
                    // TypeUserEdition; re-setting the same adapter makes the pager rebuild every
                    // page with the new edition's grids.
                    if (group.getChildAt(i).getId() == checkedId) {
                        if(i == 0)
                        {
                            mmkv2.putString("UserEdition", "0");
                            TypeUserEdition = 0;
                            Log.d("SELECTFUN", "学校 设置 UserEdition = "+ mmkv2.getString("UserEdition", ""));
                            mViewPager.setAdapter(pagerAdapter);
                        }

                        if(i == 1)
                        {
                            mmkv2.putString("UserEdition", "1");
                            TypeUserEdition = 1;
                            Log.d("SELECTFUN", "活动 设置 UserEdition = "+ mmkv2.getString("UserEdition", ""));
                            mViewPager.setAdapter(pagerAdapter);
                        }

                        if(i == 2)
                        {
                            mmkv2.putString("UserEdition", "2");
                            TypeUserEdition = 2;
                            Log.d("SELECTFUN", "医院 设置 UserEdition = "+ mmkv2.getString("UserEdition", ""));
                            mViewPager.setAdapter(pagerAdapter);
                        }

                        // Without "0", the first tab has no page, so tab index i maps to page i -
                        // 1. With "0", the index is used as is. When "1" is missing, that index
                        // can be one past the last page: for "02", the third tab gives 2 while
                        // only pages 0 and 1 exist, and ViewPager clamps it to the last page, 1.
                        if(MMKV.defaultMMKV().getString("screenTypeS", "").indexOf("0") < 0)
                        {
                            mViewPager.setCurrentItem(i -1);
                            Log.d("MYDEBUG", "RadioGroup Position: " + (i-1));
                        }
                        else {
                            mViewPager.setCurrentItem(i);
                            Log.d("MYDEBUG", "RadioGroup Position: " + i);
                        }
                        // Stops once the checked child is found; ids are compared against each
                        // child in order.
                        break;
                    }
                }
            }
        }
    };

    @Override
    public void onBackPressed() {
        // Exit needs two presses. The first press, or any press more than 2000 ms after the last
        // one, only stores the time and shows a hint; a second press within 2000 ms finishes the
        // activity and then shuts down connections.
        if (enableDBBackExit()) {
            if (System.currentTimeMillis() - mkeyTime > (long) (2 * 1000)) {
                mkeyTime = System.currentTimeMillis();

                showToast(R.string.press_again_exit);
            } else {
                super.onBackPressed();
                // Tablets run the socket server side and stop only that. Other devices stop the
                // client socket, log the user out and stop ArtemisService.
                if(DeviceUtil.isPad(this))
                {
                    EyeSocketServerManager.getEyeSocketServerManager().stopWork();
                }
                else
                {
                    EyeSocketManager.getEyeSocketManager().stopWork();

                    String LoginUserName = MMKV.defaultMMKV().getString("LoginUserName", "");
                    Log.d("LOGOUT", "APP User Logout LoginUser: " + LoginUserName);

                    // Logout is sent with the stored login name; its result only produces a toast,
                    // and the service stop below does not wait for it.
                    LoginApi.logout(LoginUserName.toString(), new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object content) {
                            Toast.makeText(SelectFunActivity.this,"账户已登出", Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onFailed(int code, String msg, Object content) {
                            Toast.makeText(SelectFunActivity.this,"登出失败" + msg, Toast.LENGTH_SHORT).show();
                            Log.d("LOGOUT", "APP UserLogout onFailed: " + msg);
                        }
                    });

                    MMKV mmkv =  MMKV.defaultMMKV();
                    boolean CheckWanlingIsCheck =(boolean) mmkv.getBoolean("WANLING", false);
                    boolean W100IsCheck =(boolean) mmkv.getBoolean("MW100", false);
                    // The service is stopped when either the WANLING or the MW100 flag is set;
                    // with neither set, it is left running.
                    if(CheckWanlingIsCheck) {
                        Intent intent = new Intent(SelectFunActivity.this, ArtemisService.class);
                        stopService(intent);
                    }else if(W100IsCheck) {
                        Intent intent = new Intent(SelectFunActivity.this, ArtemisService.class);
                        stopService(intent);
                    }
                }
            }
        } else {
            // Plain back handling; taken only if enableDBBackExit returns false, and the override
            // below returns true.
            super.onBackPressed();
        }
    }

    //Menu Start
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds the settings entry from menu_ssetting; returning true lets the menu show.
        getMenuInflater().inflate(R.menu.menu_ssetting, menu);
        return true;
    }

    /**
     * Any menu item opens the settings dialog, whose close button checks the choices group by
     * group and saves each one to MMKV. A missing required choice shows a toast and returns,
     * leaving the dialog open; anything saved earlier in the handler stays saved.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // 设置
        final DialogSystemSet submitDialog = new DialogSystemSet(this);
        //去除dialog标题
        submitDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // 显示dialog
        submitDialog.show();
        // 直接new一个Display的方式获取屏幕宽高已经废弃,所以需要调用方法实现
        Display display = getWindowManager().getDefaultDisplay();
        // 设置dialog宽度为屏幕的90%
        WindowManager.LayoutParams p = submitDialog.getWindow().getAttributes();
        // Widens the dialog to 90% of the screen width after it is shown; e.g. 1080 px gives 972
        // px.
        p.width = (int) (display.getWidth() * 0.9);
        submitDialog.getWindow().setAttributes(p);

        submitDialog.getCloseBtn().setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                //电脑验光仪参数初始化
                MMKV mmkv =  MMKV.defaultMMKV();
                // The refractor model is required. Each recognised radio id stores its own code in
                // RefractorModel; Other, or any unmatched id, stores 0, the same value initData
                // uses as the default.
                int Model = submitDialog.getDiopterModelRadioGroup().getCheckedRadioButtonId();
                if(Model == -1)
                {
                    Toast.makeText(SelectFunActivity.this, "请选择电脑验光仪型号", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    if(Model == R.id.TianLe) {
                        Log.d("MODEL", "TianLe");
                        mmkv.putInt("RefractorModel", 11);
                    }
                    else if(Model == R.id.XinYuan) {
                        Log.d("MODEL", "XinYuan");
                        mmkv.putInt("RefractorModel", 12);
                    }
                    else if(Model == R.id.FaLiAO) {
                        Log.d("MODEL", "FaLiAO");
                        mmkv.putInt("RefractorModel", 13);
                    }
                    else if(Model == R.id.MoYan) {
                        Log.d("MODEL", "MoYan");
                        mmkv.putInt("RefractorModel", 15);
                    }
                    else if(Model == R.id.YWL_Diopter) {
                        Log.d("MODEL", "MoYan");
                        mmkv.putInt("RefractorModel", 16);
                    }
                    else if(Model == R.id.ChangEr) {
                        Log.d("MODEL", "ChangE");
                        mmkv.putInt("RefractorModel", 17);
                    }
                    else if(Model == R.id.Huvitz) {
                        Log.d("MODEL", "Huvitz");
                        mmkv.putInt("RefractorModel", 18);
                    }
                    else if(Model == R.id.Justice) {
                        Log.d("MODEL", "Justice");
                        mmkv.putInt("RefractorModel", 19);
                    }
                    else if(Model == R.id.VS666) {
                        Log.d("MODEL", "VS666");
                        mmkv.putInt("RefractorModel", 20);
                    }
                    else if(Model == R.id.BLE_SW800) {
                        Log.d("MODEL", "BLE_SW800");
                        mmkv.putInt("RefractorModel", 22);
                    }
                    else if(Model == R.id.BLE_FKR710) {
                        Log.d("MODEL", "BLE_FKR710");
                        mmkv.putInt("RefractorModel", 23);
                    }
                    else if(Model == R.id.TianBLE) {
                        Log.d("MODEL", "BLE_TianLe");
                        mmkv.putInt("RefractorModel", 30);
                    }
                    else if(Model == R.id.GrandSeiko) {
                        Log.d("MODEL", "SelPut WAM-5500");
                        mmkv.putInt("RefractorModel", 25);
                    }
                    else if(Model == R.id.XBRMK800) {
                        Log.d("MODEL", "put RMK800_700");
                        mmkv.putInt("RefractorModel", 27);
                    }
                    else if(Model == R.id.WEIQING) {
                        Log.d("MODEL", "put 28--微清");
                        mmkv.putInt("RefractorModel", 28);
                    }
                    else if(Model == R.id.Other) {
                        Log.d("MODEL", "Other"); //其他
                        mmkv.putInt("RefractorModel", 0);
                    }
                    else
                    {
                        Log.d("MODEL", "Japan");
                        mmkv.putInt("RefractorModel", 0);
                    }
                }

                // The chart mode is required. Fast mode also requires an upper limit, which is
                // saved to both VisionisLimit and the backup key VisionisLimitbck.
                int VersionMode = submitDialog.getCheckVersionModeRadioGroup().getCheckedRadioButtonId();
                if(VersionMode == -1)
                {
                    Toast.makeText(SelectFunActivity.this, "请选择视力表筛查模式", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    if(VersionMode == R.id.checkversionfast)
                    {
                        Log.d("VERSIONLIMIT", "MODE FAST");
                        final int VersionEnd = submitDialog.getVersionLimitRadioGroup().getCheckedRadioButtonId();
                        if(VersionEnd == -1)
                        {
                            Toast.makeText(SelectFunActivity.this, "请选择视力表上限", Toast.LENGTH_SHORT).show();
                            return;
                        }
                        else
                        {
                            // Each choice stores the same number in both keys, e.g. VersionEnd52
                            // stores 52; an unknown id falls back to 53.
                            if(VersionEnd == R.id.VersionEnd50) {
                                Log.d("VERSIONLIMIT", "VersionEnd 5.0");
                                mmkv.putInt("VisionisLimit", 50);
                                mmkv.putInt("VisionisLimitbck", 50);
                            }
                            else if(VersionEnd == R.id.VersionEnd51) {
                                Log.d("VERSIONLIMIT", "VersionEnd 5.1");
                                mmkv.putInt("VisionisLimit", 51);
                                mmkv.putInt("VisionisLimitbck", 51);
                            }
                            else if(VersionEnd == R.id.VersionEnd52) {
                                Log.d("VERSIONLIMIT", "VersionEnd 5.2");
                                mmkv.putInt("VisionisLimit", 52);
                                mmkv.putInt("VisionisLimitbck", 52);
                            }
                            else if(VersionEnd == R.id.VersionEnd53) {
                                Log.d("VERSIONLIMIT", "VersionEnd 5.3");
                                mmkv.putInt("VisionisLimit", 53);
                                mmkv.putInt("VisionisLimitbck", 53);
                            }
                            else
                            {
                                Log.d("VERSIONLIMIT", "VersionEnd 5.3");  //默认5.3
                                mmkv.putInt("VisionisLimit", 53);
                                mmkv.putInt("VisionisLimitbck", 53);
                            }
                        }
                    }
                    else
                    {
                        // Any mode other than fast saves a backup limit of 50 but an active limit
                        // of 53.
                        mmkv.putInt("VisionisLimitbck", 50);
                        Log.d("VERSIONLIMIT", "MODE OLD");
                        mmkv.putInt("VisionisLimit", 53); //默认5.3
                    }
                }

                // A checked box means no receipt (SystemPrint 0) and skips the receipt group;
                // otherwise that group must be answered.
                boolean isChecked = submitDialog.getCheckBox().isChecked();
                if(isChecked)
                {
                    Log.d("SETTING", "Print No"); //无回执单
                    mmkv.putInt("SystemPrint", 0);
                }
                else
                {
                    Log.d("SETTING", "Print Yes");
                    int ReceiptPrint = submitDialog.ReceiptPrintRadioGroup().getCheckedRadioButtonId();
                    if(ReceiptPrint == -1)
                    {
                        Toast.makeText(SelectFunActivity.this, "请选择是否打印回执", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    else
                    {
                        // Yes stores 1 and No stores 2; any other checked id leaves SystemPrint
                        // unchanged.
                        if(ReceiptPrint == R.id.ReceiptPrintYes) {
                            Log.d("SETTING", "ReceiptPrintYes");
                            mmkv.putInt("SystemPrint", 1);
                        }
                        if(ReceiptPrint == R.id.ReceiptPrintNo) {
                            Log.d("SETTING", "ReceiptPrintNo");
                            mmkv.putInt("SystemPrint", 2);
                        }
                    }
                }

                // The debug and print checkboxes are stored as 1 or 0 under DEBUG_STR and
                // PRINT_STR.
                boolean isDebugChecked = submitDialog.getDEBUG_Checkbox().isChecked();
                if(isDebugChecked)
                {
                    Log.d("SETTING", "Yes DEBUG");
                    mmkv.putInt("DEBUG_STR", 1);
                }
                else
                {
                    Log.d("SETTING", "NO DEBUG");
                    mmkv.putInt("DEBUG_STR", 0);
                }

                boolean isPrintChecked = submitDialog.getPrintCB().isChecked();
                if(isPrintChecked)
                {
                    mmkv.putInt("PRINT_STR", 1);
                }
                else
                {
                    mmkv.putInt("PRINT_STR", 0);
                }

                // Required. SigneVisual stores true for single optotypes and any other choice
                // stores false; initData resets this key to true on each run.
                int VisualModel = submitDialog.getVisualModel().getCheckedRadioButtonId();
                if(VisualModel == -1)
                {
                    Toast.makeText(SelectFunActivity.this, "请选择视标形式", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    if(VisualModel == R.id.SigneVisual) {
                        Log.d("MySocket", "Signel Visaule"); //单个视标
                        mmkv.putBoolean("VisualModel", true);
                    }
                    else {
                        Log.d("MySocket", "More Visaule");
                        mmkv.putBoolean("VisualModel", false);
                    }
                }

                // Required. distance3 stores 3, distance2_5 stores 2 and any other choice stores
                // 5, the same three values initData accepts for SreanModel.
                int DistanceSel = submitDialog.getScreenDistanceRadioGroup().getCheckedRadioButtonId();
                if(DistanceSel == -1)
                {
                    Toast.makeText(SelectFunActivity.this, "请选择测试距离", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    if(DistanceSel == R.id.distance3) {
                        Log.d("EVIEW", "System Set 3 Meta");
                        mmkv.putInt("SreanModel", 3);
                    }
                    else if(DistanceSel == R.id.distance2_5) {
                        Log.d("EVIEW", "System Set 3 Meta");
                        mmkv.putInt("SreanModel", 2);
                    }
                    else {
                        Log.d("EVIEW", "System Set 5 Meta");
                        mmkv.putInt("SreanModel", 5);
                    }
                }

                // Required. The E, C, number and children types store 0 to 3, and an unmatched id
                // stores 0.
                int VisualTypeSel = submitDialog.getVisualTypeRadioGroup().getCheckedRadioButtonId();
                if(VisualTypeSel == -1)
                {
                    Toast.makeText(SelectFunActivity.this, "请选择测试距离", Toast.LENGTH_SHORT).show();
                    return;
                }
                else
                {
                    if(VisualTypeSel == R.id.TypeE) {
                        Log.d("VisualType", "VType: TypeE");
                        mmkv.putInt("VisionType", 0);
                    }
                    else if(VisualTypeSel == R.id.TypeC) {
                        Log.d("VisualType", "VType: TypeC");
                        mmkv.putInt("VisionType", 1);
                    }
                    else if(VisualTypeSel == R.id.TypeNumber) {
                        Log.d("VisualType", "VType: TypeNumber");
                        mmkv.putInt("VisionType", 2);
                    }
                    else if(VisualTypeSel == R.id.TypeChildren) {
                        Log.d("VisualType", "VType: TypeChildren");
                        mmkv.putInt("VisionType", 3);
                    }
                    else {
                        Log.d("VisualType", "VType: TypeE");
                        mmkv.putInt("VisionType", 0);
                    }
                }

                // Both checkboxes are saved as booleans whether checked or not, so every press of
                // the close button rewrites them.
                boolean isContinueVisus = submitDialog.getContinueVisusCheckBox().isChecked();
                if(isContinueVisus)
                {
                    Log.d("VisusAC", "Yes ContinueVisus");
                    mmkv.putBoolean("ContinueVisus", true);
                }
                else
                {
                    Log.d("VisusAC", "NO ContinueVisus");
                    mmkv.putBoolean("ContinueVisus", false);
                }

                boolean isStringMirrorCheck = submitDialog.getStringMirrorCheck().isChecked();
                if(isStringMirrorCheck)
                {
                    Log.d("STRMIRROR", "Yes StringMirror");
                    mmkv.putBoolean("STRMIRRORCHECK", true);
                }
                else
                {
                    Log.d("STRMIRROR", "NO StringMirror");
                    mmkv.putBoolean("STRMIRRORCHECK", false);
                }

                //退出dialog
                submitDialog.dismiss();
            }
        });

        // The dialog opens whichever item was chosen, and the superclass result is returned.
        return super.onOptionsItemSelected(item);
    }
    //Menu End

    @Override
    protected boolean enableDBBackExit() {
        // Turns on the double-press exit in onBackPressed.
        return true;
    }


}
