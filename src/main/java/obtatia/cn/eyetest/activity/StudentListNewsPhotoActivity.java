/*
 * Shows the students of the selected class or school as a list sorted by the pinyin of each name's
 * first character, with a side letter bar for jumping to sections and a search box that filters
 * the rows. onRefresh chooses a fetch through EyeCareApi by the stored "UserEdition" value, stores
 * each student in MMKV as JSON under "student" plus uid, assigns sort letters, sorts with
 * PinyinComparator and installs a new StudentAdapter. It runs from the pull-to-refresh control and
 * again from every onResume. Its callbacks rely on swipeToLoadLayout, mLinearLayoutManager and
 * pinyinComparator, all set up in initView. Tapping a row opens TXDeviceListActivity for that
 * student, and swiping a row reveals a delete button that cancels the student's image-check
 * triage.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.ftdi.j2xx.D2xxManager;
import com.ftdi.j2xx.FT_Device;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.PlanModel;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.ui.LeftSlideView;
import obtatia.cn.eyetest.utils.Constants;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class StudentListNewsPhotoActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, EasyPermissions.PermissionCallbacks {

    private static final String ACTION_USB_PERMISSION = "com.prolific.PL2303Gsimpletest.USB_PERMISSION";

    RecyclerView mRecyclerView;

    StudentAdapter mStudentAdapter;

    /**
     * The unfiltered list from the last successful fetch. It is static, so every instance of this
     * screen shares it. Each refresh replaces it, and filterData and filterStudentCode read it as
     * their source.
     */
    private static List<StudentModel> StudentListContainer = new ArrayList<>();

    private static final int REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 3;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;

    SwipeToLoadLayout swipeToLoadLayout;
    Button AddStudentButton;
    public static String initDataDate = "2021-05-10 11:20:22";
    public static final int readLength = 4096;
    private LinearLayout AISHISearch;

    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * The ordering applied to every list this screen shows, both after a fetch and after each
     * filter.
     */
    private PinyinComparator pinyinComparator;
    //侧边栏
    private SideBar sideBar;
    private TextView dialog;
    /**
     * The layout manager whose first and last visible positions smoothMoveToPosition reads. Each
     * successful refresh installs it again on mRecyclerView, so those positions always describe
     * the list on screen.
     */
    private LinearLayoutManager mLinearLayoutManager;

    private AutoTransition transition;
    private ImageView search_image;
    private EditText search_edname;
    private RelativeLayout search_linear;
    private TextView search_textName;
    private EditText mSearchEditText;
    private SearchView searchView;

    public Timer WL_timer;
    int[] actualNumBytes;
    D2xxManager ftdid2xx;
    private byte[] readBuffer;
    byte[] readData;
    char[] readDataToText;
    public SharedPreferences sharePrefSettings;
    byte status;
    FT_Device ftDev = null;
    int currentIndex = -1;
    int openIndex = 0;
    public int readcount = 0;
    public int iavailable = 0;
    public boolean bReadThreadGoing = false;
    boolean uart_configured = false;
    int DevCount = -1;
    private BluetoothAdapter mBluetoothAdapter = null;
    public UartService mService = null;
    private BluetoothDevice mBLE_Device = null;
    public boolean bConfiged = false;
    String RS232_RecvStr = "";
    public boolean StartPage = false;

    /**
     * Reloads the student list from the server. The class-based branch also uses the current
     * screening plan's type to choose between numeric and pinyin sort letters.
     */
    @Override
    public void onRefresh() {
        MMKV mmkv = MMKV.defaultMMKV();
        // 根据用户的版本执行不同的请求方式
        String userEdition = MMKV.defaultMMKV().getString("UserEdition", "");
        // "0" and "2" fetch by class within the current screening plan, and "1" fetches by school.
        // Any other value, including the empty default, sends no request.
        if (userEdition.equals("0") || userEdition.equals("2")) {
            // If no class is stored, -1 is sent unchanged.
            final int classId = mmkv.getInt("CLAZZ_ID", -1);
            Log.e("EyeCareApi", "classId = " + classId);
            Log.d("STUDENTCHAR", "onRefresh");
            MMKV mmkv2 = MMKV.defaultMMKV();
            String eyeActivityID = mmkv2.getString("eyeActivityID", "");
            Log.d("getStudentByClazzId", "当前的筛查计划ID : " + eyeActivityID);
            // Read before the request, so the type updated by updateActivity only takes effect on
            // a later refresh. When the key is absent, "1" selects name-based sort letters.
            final String CurrenteyeActivityType = mmkv2.getString("eyeActivityType", "1");
            EyeCareApi.getStudentByClazzId(classId, eyeActivityID, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    // Stops the refresh indicator first, so it stops even if building the list
                    // below throws.
                    swipeToLoadLayout.setRefreshing(false);
                    List<StudentModel> studentModels = (List<StudentModel>) data;
                    MMKV mmkv2 = MMKV.defaultMMKV();
                    Gson gson = new Gson();
                    String PinYin;
                    String FirstName;
                    for (StudentModel studentModel : studentModels) {
                        Log.d("STUDENTCHAR", "studentModel.getName()： " + studentModel.getName());

                        // For plan type "0" the sort key is the decimal text of getSortNum. For
                        // example, sortNum 12 gives "12", and the side bar and section header then
                        // use only its first character, '1'.
                        if ("0".equals(CurrenteyeActivityType)) {
                            //按照数字排序
                            studentModel.setSortLetters("" + studentModel.getSortNum());
                        } else {
                            //按照姓名排序
                            if (studentModel.getName().length() >= 1) {

                                //去掉学生姓名中的空格
                                String StudentName = studentModel.getName().replaceAll(" ", "");
                                Log.d("STUDENT", "getStudentByClazzId StudentName: " + StudentName + "student uid" + studentModel.getUid());
                                // Spaces were removed first, so both branches convert at most the
                                // first remaining character. A name made only of spaces reaches
                                // getPingYin as an empty string.
                                if (StudentName.length() > 1) {
                                    PinYin = PinyinUtils.getPingYin(StudentName.substring(0, 1));
                                } else {
                                    PinYin = PinyinUtils.getPingYin(StudentName);
                                }

                                Log.d("STUDENT", "PinYin: " + PinYin);
                                // substring(0, length) keeps the whole string, so the sort letters
                                // become the full uppercased pinyin of the first character, not
                                // just one letter. Section lookups later use only its first
                                // character.
                                PinYin = PinYin.substring(0, PinYin.length()).toUpperCase();
                                FirstName = studentModel.getName().substring(0, 1);
                                Log.d("STUDENT", "FirstName: " + FirstName + "PinYin: " + PinYin);
                                // An empty string also matches [A-Z]*, which is why the empty case
                                // is checked inside. Any result containing a digit, punctuation or
                                // a letter outside A-Z falls to "#".
                                if (PinYin.matches("[A-Z]*")) {
                                    //添加首字母
                                    if (TextUtils.isEmpty(PinYin)) {
                                        studentModel.setSortLetters("#");
                                    } else {
                                        studentModel.setSortLetters(PinYin.toUpperCase());
                                    }
                                } else {
                                    //添加首字母
                                    studentModel.setSortLetters("#");
                                }
                            } else {
                                studentModel.setSortLetters("#");
                            }
                        }

                        Log.d("CHARs", "Student name: " + studentModel.getName() + "Student Char: " + studentModel.getSortLetters());

                        LogUtil.e(TAG, "key = student" + studentModel.getUid());
                        LogUtil.e(TAG, "studentStr = " + gson.toJson(studentModel));
                        // This is the same key that a row tap later passes to TXDeviceListActivity
                        // as the "key" extra.
                        mmkv2.putString("student" + studentModel.getUid(), gson.toJson(studentModel));
                    }
                    Log.e("EyeCareApi", "getStudentByClazzId = " + studentModels.size());
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    // The fetched list becomes the new unfiltered source for the search filters.
                    StudentListContainer.clear();
                    StudentListContainer = studentModels;
                    //排序操作
                    try {
                        Collections.sort(StudentListContainer, pinyinComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // A new adapter is built each time instead of updating the old one. Its
                    // open-menu tracking therefore starts empty.
                    mStudentAdapter = new StudentAdapter(StudentListContainer);
                    mRecyclerView.setAdapter(mStudentAdapter);
                }

                @Override
                public void onFailed(int code, String msg, Object data) {
                    swipeToLoadLayout.setRefreshing(false);
                    // An empty server message is replaced by a generic retry hint.
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(StudentListNewsPhotoActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StudentListNewsPhotoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.d("STUDENTHERE", "Message9");
                    }
                }
            });
        } else if (userEdition.equals("1")) {
            Log.d("getStudentsByschoolId", "onRefresh");
            // This branch sends the stored "SCHOOL_ID" value, -1 when absent.
            final int activityId = mmkv.getInt("SCHOOL_ID", -1);
            Log.e("getStudentsByschoolId", "活动ID = " + activityId);
            EyeCareApi.getStudentsByschoolId(activityId, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    swipeToLoadLayout.setRefreshing(false);
                    List<StudentModel> studentModels = (List<StudentModel>) data;
                    MMKV mmkv = MMKV.defaultMMKV();
                    Gson gson = new Gson();
                    String PinYin;
                    String FirstName;
                    for (StudentModel studentModel : studentModels) {
                        Log.d("getStudentsByschoolId", "studentModel.getName()： " + studentModel.getName());
                        // Unlike the class branch, this branch always uses name-based letters and
                        // ignores the plan type.
                        if (studentModel.getName().length() >= 1) {
                            //去掉学生姓名中的空格
                            String StudentName = studentModel.getName().replaceAll(" ", "");
                            Log.d("getStudentsByschoolId", "getStudentByClazzId StudentName: " + StudentName + "student uid" + studentModel.getUid());
                            if (StudentName.length() > 1) {
                                PinYin = PinyinUtils.getPingYin(StudentName.substring(0, 1));
                            } else {
                                PinYin = PinyinUtils.getPingYin(StudentName);
                            }

                            Log.d("getStudentsByschoolId", "PinYin: " + PinYin);
                            PinYin = PinYin.substring(0, PinYin.length()).toUpperCase();
                            FirstName = studentModel.getName().substring(0, 1);
                            Log.d("getStudentsByschoolId", "FirstName: " + FirstName + "PinYin: " + PinYin);
                            if (PinYin.matches("[A-Z]*")) {
                                //添加首字母
                                if (TextUtils.isEmpty(PinYin)) {
                                    studentModel.setSortLetters("#");
                                } else {
                                    studentModel.setSortLetters(PinYin.toUpperCase());
                                }
                            } else {
                                //添加首字母
                                studentModel.setSortLetters("#");
                            }
                        } else {
                            studentModel.setSortLetters("#");
                        }
                        Log.d("getStudentsByschoolId", "Student name: " + studentModel.getName() + "Student Char: " + studentModel.getSortLetters());

                        LogUtil.e(TAG, "key = student" + studentModel.getUid());
                        LogUtil.e(TAG, "studentStr = " + gson.toJson(studentModel));
                        mmkv.putString("student" + studentModel.getUid(), gson.toJson(studentModel));

                        Log.e("getStudentsByschoolId", "学生 在班级 clazzId: " + studentModel.getClazzId());
                        Log.e("getSchoolNames", "学生列表 班级 clazzId: " + studentModel.getClazzId());
                        // Each student's class id overwrites CLAZZ_ID, so after the loop the key
                        // holds the last student's class. An empty result leaves it unchanged.
                        mmkv.putInt("CLAZZ_ID", studentModel.getClazzId());
                        int UserUnitID = mmkv.getInt("CLAZZ_ID", -1);
                        Log.d("getSchoolNames", "便利 学校列表 CLAZZ_ID_KEY " + UserUnitID);
                    }
                    Log.e("getStudentsByschoolId", "getStudentsByschoolId = " + studentModels.size());
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    StudentListContainer.clear();
                    StudentListContainer = studentModels;

                    //排序操作
                    try {
                        Collections.sort(StudentListContainer, pinyinComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    mStudentAdapter = new StudentAdapter(StudentListContainer);
                    mRecyclerView.setAdapter(mStudentAdapter);
                }

                @Override
                public void onFailed(int code, String msg, Object data) {
                    swipeToLoadLayout.setRefreshing(false);
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(StudentListNewsPhotoActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(StudentListNewsPhotoActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.d("getStudentsByschoolId", "Message9");
                    }
                }
            });
        }
    }

    /**
     * Seeds default device and vision settings in MMKV when they are missing, and loads the
     * current function into SelectFunActivity.CURRFUN.
     */
    @Override
    protected void initData() {
        MMKV mmkv = MMKV.defaultMMKV();
        SelectFunActivity.CURRFUN = mmkv.getString(Constants.CURRFUN,"");
        Log.d("STULIST","当前 SelectFunActivity.CURRFUN = " + SelectFunActivity.CURRFUN );
        int DebugString = mmkv.getInt("DEBUG_STR", -1);
        // A missing key reads as -1, so only a missing or negative value is reset. A stored 0 is
        // kept.
        if (DebugString < 0) {
            mmkv.putInt("DEBUG_STR", 0);
        }

        int VisionLimit = mmkv.getInt("VisionisLimit", -1);

        int VersionEnd = (VisionLimit);
        Log.d("VERSIONLIMIT", "VersionEnd: " + VersionEnd);
        // A missing, zero or negative limit becomes 50.
        if (VersionEnd <= 0) {
            mmkv.putInt("VisionisLimit", 50);
            Log.d("VERSIONLIMIT", "VisionLimit 5.0");
        }


        int Visionformat = mmkv.getInt("VisionMode", -1);
        // A missing VisionMode is set to 505 and also forces VisionisLimit back to 50, even if a
        // limit was already stored.
        if (Visionformat <= 0) {
            mmkv.putInt("VisionMode", 505);
            mmkv.putInt("VisionisLimit", 50);
        }
        int SystemPrint = mmkv.getInt("SystemPrint", -1);
        // These three treat 0 as unset, so a stored 0 is simply written again as 0. In effect,
        // they only create missing keys.
        if (SystemPrint <= 0) {
            mmkv.putInt("SystemPrint", 0);
        }

        int RefractorModel = mmkv.getInt("RefractorModel", -1);
        if (RefractorModel <= 0) {
            mmkv.putInt("RefractorModel", 0);
        }
        int DeviceT = mmkv.getInt("DeviceType", -1);
        if (DeviceT <= 0) {
            mmkv.putInt("DeviceType", 0);
        }
        int VisionType = mmkv.getInt("VisionType", -1);
        // Like DEBUG_STR, only a missing or negative value is replaced here.
        if (VisionType < 0) {
            mmkv.putInt("VisionType", 0);
        }
    }

    /**
     * Builds the toolbar, asks for location permission, wires up the refresh list, search box and
     * side bar, and starts a plan-name update.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_studentlist_photo);

        // If the FTDI manager cannot be created, the error is only printed and ftdid2xx stays
        // null.
        try {
            ftdid2xx = D2xxManager.getInstance(this);
        } catch (D2xxManager.D2xxException ex) {
            ex.printStackTrace();
        }

        /**工具栏标题配置*/
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // The literal text "null" is treated like a missing title, so the app name is shown
        // instead.
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);

        // A missing bitmap throws inside the try and falls back to the small icon, as does any
        // bitmap 20 px wide or narrower.
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                Resources resources = this.getApplicationContext().getResources();
                Drawable drawable = new BitmapDrawable(resources, LoginActivity.ToolbarBitmap);
                toolbar.setLogo(drawable);
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);

        }
        MMKV.defaultMMKV().putBoolean("YuanShi", false);
        /**工具栏标题配置结束*/

        //解决Android 6 通过系统接口扫描不到蓝牙的问题
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Location access is requested directly with code 2, outside EasyPermissions, on API
            // 23 and above. It is skipped if already granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)) {
                    Toast.makeText(this, "自Android 6.0开始需要打开位置权限才可以搜索到Ble设备", Toast.LENGTH_SHORT).show();
                }
                // EasyPermissions routes results by request code alone, so this code differs
                // from the codes used with @AfterPermissionGranted.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }
        sharePrefSettings = getSharedPreferences("UARTLBPref", 0);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        //自动开启下拉刷新
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        AddStudentButton = (Button) findViewById(R.id.add_btn);
        MMKV mmkv = MMKV.defaultMMKV();
        final int classId = mmkv.getInt("CLAZZ_ID", -1); // 用户信息中的 classId
        String SchoolName = mmkv.getString("SCHOOL_NAME","");
        Log.d("AiShi","SchoolName" + SchoolName);
        final String AiShiGetID = mmkv.getString("TOURLGETID","");
        final String URLTEXT =  mmkv.getString("RESULTURL","");
        if (!TextUtils.isEmpty(AiShiGetID) && !TextUtils.isEmpty(URLTEXT)){
            Log.d("AiShi","Get SchoolName" + SchoolName);
        }
        // Routes taps on the scan and add buttons to onClick below.
        bindOnClickLister(this, findViewById(R.id.scan_btn), findViewById(R.id.add_btn));
        search_image = (ImageView) findViewById(R.id.search_image);
        search_edname = (EditText) findViewById(R.id.search_edname);
        search_textName = (TextView) findViewById(R.id.search_textName);
        search_linear = (RelativeLayout) findViewById(R.id.search_linear);
        search_image.setOnClickListener(this);
        search_textName.setOnClickListener(this);
        search_edname.clearFocus();

        //侧边栏
        sideBar = (SideBar) findViewById(R.id.msidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // 设置右侧SideBar触摸监听
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {

            @Override
            public void onTouchingLetterChanged(String s) {
                // No adapter exists until the first successful fetch, so letter touches before
                // then are ignored.
                if (mStudentAdapter == null) {
                    return;
                }
                //该字母首次出现的位置
                int position = mStudentAdapter.getPositionForSection(s.charAt(0));
                // -1 means no row starts with that letter, and the list stays where it is.
                if (position != -1) {
                    move(position);
                }
            }

        });

        characterParser = CharacterParser.getInstance();

        pinyinComparator = new PinyinComparator();


        // 根据输入框输入值的改变来过滤搜索
        mSearchEditText = (EditText) findViewById(R.id.search_edname);
        // Filters on every keystroke. The student-code filter is used when both TOURLGETID and
        // RESULTURL are stored, and the name filter otherwise.
        mSearchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MMKV.defaultMMKV().getString("SCHOOL_NAME", "");

                final MMKV mmkv = MMKV.defaultMMKV();
                final String AiShiGetID = mmkv.getString("TOURLGETID", "");
                final String URLTEXT = mmkv.getString("RESULTURL", "");
                if (!TextUtils.isEmpty(AiShiGetID) && !TextUtils.isEmpty(URLTEXT)) {
                    filterStudentCode(s.toString());
                } else {
                    filterData(s.toString());
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        AISHISearch = (LinearLayout) findViewById(R.id.AiShiSearch);
        MMKV.defaultMMKV().getString("SCHOOL_NAME", "");
        Log.d("AiShi", "Student Search SchoolName" + SchoolName);
        // The same two stored values that choose the code filter also decide whether the
        // AiShiSearch layout is shown.
        if (!TextUtils.isEmpty(AiShiGetID) && !TextUtils.isEmpty(URLTEXT)) {
            AISHISearch.setVisibility(View.VISIBLE);
        } else {
            AISHISearch.setVisibility(View.GONE);
        }

        String virtual = this.getSharedPreferences("app", 0).getString("spot", "0000");
        final HashMap<String,String> header =new HashMap<>();
        header.put("Authorization",virtual);
        // Refreshes the stored plan names and type, which later refreshes and screens read.
        updateActivity();

    }
    /**
     * Fetches all screening plans and, for the stored eyeActivityID and ActivityID, saves the
     * matching plan's name. For eyeActivityID it also saves the plan's fast-screening type, which
     * selects numeric or name sorting in the next onRefresh. Failures are ignored.
     */
    private void updateActivity() {
        EyeCareApi.getAllActivitys(new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                List<PlanModel> activityModels = (List<PlanModel>) data;

                MMKV mmkv = MMKV.defaultMMKV();
                for (PlanModel activityModel : activityModels) {
                    String eyeActivityID = mmkv.getString("eyeActivityID","");
                    String activityID = mmkv.getString("ActivityID","");
                    // An empty stored id never matches, so nothing is written for it. With
                    // duplicate plan ids, the last match wins.
                    if (!TextUtils.isEmpty(eyeActivityID) && eyeActivityID.equals(activityModel.getId())){
                        mmkv.putString("eyeActivityName",activityModel.getName());
                        mmkv.putString("eyeActivityType",activityModel.getFastScreeningType());
                    }

                    if (!TextUtils.isEmpty(activityID) && activityID.equals(activityModel.getId())){
                        mmkv.putString("ActivityName",activityModel.getName());
                    }
                }

            }

            @Override
            public void onFailed(int code, String msg, Object data) {

            }
        });
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n 要跳转的位置
     */
    private void move(int n) {
        // Out-of-range positions only show a toast. The scroll is stopped first so an ongoing
        // fling does not carry the list past the target.
        if (n >= 0 && n < mStudentAdapter.getItemCount()) {
            mRecyclerView.stopScroll();
            smoothMoveToPosition(n);
        } else {
            Toast.makeText(this, "超出范围了", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * 滑动到指定位置
     *
     * @param n 要滑动到的位置
     */
    private void smoothMoveToPosition(int n) {
        // The case depends on where n lies relative to the visible rows.
        final int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        final int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        // Targets above or at the first visible row, and those below the last one, use the default
        // smooth scroll. That only brings the row into view and does not necessarily place it at
        // the top.
        if (n <= firstItem) {
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            // For a visible target, the child's offset from the top is scrolled away so the row
            // lands at the top. For example, with first = 10 and n = 13, child 3 at top 300 px
            // gives a 300 px scroll.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    /**
     * An empty filter shows the shared full list itself, sorted in place. Otherwise a row is kept
     * if its name contains the text or its pinyin spelling from characterParser starts with it.
     * For example, "zh" keeps names whose spelling begins with "zh". Either way the result is
     * sorted and shown through a new adapter.
     */
    private void filterData(String filterStr) {
        List<StudentModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = StudentListContainer;
        } else {
            filterDateList.clear();
            for (StudentModel sortModel : StudentListContainer) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        try {
            Collections.sort(filterDateList, pinyinComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStudentAdapter = new StudentAdapter(filterDateList);
        mRecyclerView.setAdapter(mStudentAdapter);
    }

    /**
     * Matches like filterData, but against each student's code instead of the name. A contained
     * substring or a prefix of the code's spelling both count.
     */
    private void filterStudentCode(String filterStr) {
        List<StudentModel> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = StudentListContainer;
        } else {
            filterDateList.clear();
            for (StudentModel sortModel : StudentListContainer) {
                String code = sortModel.getCode();
                if (code.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(code).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        try {
            Collections.sort(filterDateList, pinyinComparator);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mStudentAdapter = new StudentAdapter(filterDateList);
        mRecyclerView.setAdapter(mStudentAdapter);
    }

    /**
     * Cancels a student's triage on the server. On success, it clears the student's per-day tested
     * flag and stored triage id, then rebinds the rows so the "(已测试)" mark disappears. Failures
     * are ignored.
     */
    private void cancelTriageStudent(final String uid, String activityId) {
        EyeCareApi.cancelTriageStudent(uid, activityId, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                Toast.makeText(StudentListNewsPhotoActivity.this, msg, Toast.LENGTH_SHORT).show();
                MMKV mmkv = MMKV.defaultMMKV();
                // The key is "student:", the uid, ":", today's date string, the current function
                // and a suffix. It must match the key that convert reads, so a change in either
                // place has to be made in both.
                mmkv.putBoolean("student:" + uid + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TUXIANGJIANCHA", false);
                mmkv.putString("student:" + uid + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TUXIANGJIANCHAID", "");
                mStudentAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFailed(int code, String msg, Object data) {

            }
        });
    }

    /**
     * Requests the Bluetooth permission only when it is missing. The annotation makes
     * EasyPermissions call this method again once code 3 is granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_BLUETOOTH_PERMISSIONS)
    protected void requestBluetoothPermissions() {
        String[] perms = {Manifest.permission.BLUETOOTH};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "蓝牙设备需要蓝牙权限", REQUEST_CODE_BLUETOOTH_PERMISSIONS, perms);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every return to this screen, so test marks set on other screens appear
        // without a manual pull.
        onRefresh();
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            // Scanning needs both camera and storage access. Without them, only the permission
            // request runs, and the scanner opens on a later tap once both are granted.
            case R.id.scan_btn:
                // 二维码扫码
                if (!EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    requestCodeQRCodePermissions();
                } else {
                    intent = new Intent(StudentListNewsPhotoActivity.this, TestScanActivity.class);
                    startActivityForResult(intent, 181);
                }
                break;
        }
    }

    /**
     * Opens the school list for edition "1" and the class list for any other value, then finishes
     * this screen through the superclass.
     */
    @Override
    public void onBackPressed() {
        String usereditin = MMKV.defaultMMKV().getString("UserEdition", "");
        Intent intent;
        if (usereditin.equals("0")) {
            intent = new Intent(StudentListNewsPhotoActivity.this, ClassListActivity.class);
        } else if (usereditin.equals("1")) {
            intent = new Intent(StudentListNewsPhotoActivity.this, SchoolListActivity.class);
        } else {
            intent = new Intent(StudentListNewsPhotoActivity.this, ClassListActivity.class);
        }
        startActivity(intent);
        super.onBackPressed();
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands results to EasyPermissions, which calls the granted or denied callbacks and
        // re-runs the annotated method for the matching code.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    /**
     * Once granted, EasyPermissions calls this again, but it only requests and does not open the
     * scanner itself.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    protected void onDestroy() {
        Log.d("2303G", "Enter onDestroy");
        super.onDestroy();
        Log.d("2303G", "Leave onDestroy");
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    /**
     * Binds each student row: name, code, test mark, section header letter and a swipe-to-reveal
     * delete button. Through SectionIndexer it maps between sort letters and row positions for the
     * side bar.
     */
    class StudentAdapter extends QuickAdapter<StudentModel> implements SectionIndexer {
        private View BreakBar;
        private TextView FristChar;
        /**
         * The one row whose swipe menu is open, or null when none is open. Only one row is kept
         * open at a time.
         */
        private LeftSlideView mMenu = null;

        /**
         * Assumes a menu is open, because mMenu must be non-null. Every caller checks menuIsOpen
         * first.
         */
        public void closeMenu() {
            mMenu.closeMenu();
            mMenu = null;
        }

        public Boolean menuIsOpen() {
            if (mMenu != null) {
                return true;
            }
            return false;
        }


        List<StudentModel> datas;

        public StudentAdapter(List<StudentModel> datas) {
            super(datas);
            this.datas = datas;
        }

        /**
         * Rejects a student already in the list, by equals. Returns false when there is no list or
         * the student is a duplicate.
         */
        public boolean addStudent(StudentModel studentModel) {
            if (datas != null) {
                if (!datas.contains(studentModel)) {
                    boolean b = datas.add(studentModel);
                    notifyDataSetChanged();
                    return b;
                }

            }
            return false;
        }

        /**
         * 根据分类的首字母的Char ascii值获取其第一次出现该首字母的位置
         */
        @Override
        public int getPositionForSection(int section) {
            // Linear scan for the first row whose uppercased first sort character equals section.
            // For example, letters "ZHANG" match section 90 ('Z'). Empty sort letters count as
            // char 0.
            for (int i = 0; i < getItemCount(); i++) {
                char firstChar;
                String sortStr = datas.get(i).getSortLetters();
                if (sortStr.length() >= 1) {
                    firstChar = sortStr.toUpperCase().charAt(0);
                } else {
                    firstChar = 0;
                }
                if (firstChar == section) {
                    Log.d("CHARs", "getPositionForSection: " + section + " firstChar: " + (int) firstChar);
                    return i;
                }
            }

            return -1;
        }

        /**
         * 根据列表的当前位置获取分类的首字母的Char ascii值
         */
        @Override
        public int getSectionForPosition(int position) {
            // Returns the raw first character. That is fine here because letters are set
            // uppercase, "#" or digits. Empty letters map to 0, matching getPositionForSection.
            if (datas.get(position).getSortLetters().length() >= 1) {
                return datas.get(position).getSortLetters().charAt(0);
            } else {
                return 0;
            }
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        public int getScreenWidth(Context context) {
            WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            // The display width in pixels, used below to size each row.
            return manager.getDefaultDisplay().getWidth();
        }

        @Override
        public int getLayoutId(int i) {
            return R.layout.student_item_photo_layout;
        }

        /**
         * Called for each visible row, and again whenever the row is rebound.
         */
        @Override
        public void convert(VH holder, final StudentModel data, final int position) {
            final LeftSlideView leftSlideView = holder.getView(R.id.left_slide_view);
            final TextView btn_delete = holder.getView(R.id.tv_delete);
            btn_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the triage id stored under today's key for the current function. If
                    // nothing is stored, it sends an empty string.
                    String EyeActivityID = MMKV.defaultMMKV().getString("student:" + data.getUid() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TUXIANGJIANCHAID", "");
                    cancelTriageStudent(data.getUid(), EyeActivityID);
                    if (menuIsOpen()) {
                        closeMenu();
                    }
                }
            });

            //设置内容布局的宽为屏幕宽度
            LinearLayout layout_content = holder.getView(R.id.layout_content);
            // Makes the content exactly as wide as the screen minus 20 dp, so the delete button
            // sits just off-screen until swiped. For example, a 1080 px screen at density 3 gives
            // 1080 - 60 = 1020 px.
            layout_content.getLayoutParams().width = getScreenWidth(StudentListNewsPhotoActivity.this) - BGAQRCodeUtil.dp2px(StudentListNewsPhotoActivity.this, 20);
            // Records the row that opens, and closes it as soon as a different row is touched, so
            // at most one menu is open.
            leftSlideView.setSlidingButtonListener(new LeftSlideView.IonSlidingButtonListener() {
                @Override
                public void onMenuIsOpen(View view) {
                    mMenu = (LeftSlideView) view;
                }

                @Override
                public void onDownOrMove(LeftSlideView slideView) {
                    if (menuIsOpen()) {
                        if (mMenu != slideView) {
                            closeMenu();
                        }
                    }
                }
            });

            holder.setText(R.id.desc, data.getCode());
            final MMKV mmkv = MMKV.defaultMMKV();
            int Section = getSectionForPosition(position);
            FristChar = holder.getView(R.id.catalog);
            BreakBar = holder.getView(R.id.breakbar);
            Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(Section));
            Log.d("CHARs", "Name: " + data.getName());
            Log.d("CHARs", "SortLetters: " + data.getSortLetters());
            // Shows the header letter only on the first row of its section. For example, if rows
            // 0-2 all start with "L", only row 0 shows "L". Each bind scans the list again.
            if (position == getPositionForSection(Section)) {
                FristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.catalog, "" + data.getSortLetters().charAt(0));
            } else {
                FristChar.setVisibility(View.GONE);
            }
            // Resets the "student:" plus id flag to false on every bind. It is set back to true
            // below only when today's test is recorded.
            final String key = "student:" + data.getId();
            mmkv.putBoolean(key, false);
            SelectFunActivity.CURRFUN = mmkv.getString(Constants.CURRFUN, "");
            Log.e("StudentStatus",  "当前项目 CURRFUN: " +SelectFunActivity.CURRFUN);
            boolean saved = false;
            // The tested mark is looked up only for the image-check function. For any other
            // function, rows always show as untested.
            if (SelectFunActivity.CURRFUN.equals("TUXIANGJIANCHA")) {
                // The key includes today's date string, so a mark from an earlier day is not found
                // and the row shows as untested again.
                saved = mmkv.getBoolean("student:" + data.getUid() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN + "TUXIANGJIANCHA", false);
            }
            LogUtil.e(TAG, "key = student:" + data.getId() + ":" + DateUtils.getDateStr(new Date()));
            LogUtil.e(TAG, "key = " + saved);
            final TextView name = holder.getView(R.id.name);
            holder.setText(R.id.name, data.getName());
            if (saved) {
                mmkv.putBoolean("student:" + data.getId(), true);
                holder.setText(R.id.name, data.getName() + "(已测试)");
                name.setTextColor(getResources().getColor(R.color.orange));
            } else {
                name.setTextColor(getResources().getColor(R.color.gray));
            }
            layout_content.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // While any swipe menu is open, a tap only closes it. Opening the device list
                    // needs a second tap.
                    if (menuIsOpen()) {
                        closeMenu();
                    } else {
                        Intent intent = new Intent(StudentListNewsPhotoActivity.this, TXDeviceListActivity.class);
                        // This uses the same "student" plus uid key under which onRefresh stored
                        // the student's JSON.
                        intent.putExtra("key", "student" + datas.get(position).getUid());
                        startActivity(intent);
                    }
                }
            });
        }
    }

    /**
     * Bridge object whose showSource method can be called from page JavaScript once registered
     * with a WebView. It passes the page HTML to PorterThread.raiseEvent.
     */
    final class InJavaScriptLocalObj {
        @JavascriptInterface
        public void showSource(String html) {
            PorterThread.raiseEvent(html);
        }
    }

}
