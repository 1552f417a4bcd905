/*
 * Shows a class's students as a sorted, letter-indexed list with a search box, and lets the user
 * scan a code or view one student's check findings. initView wires the views and asks the swipe
 * layout to start refreshing; onRefresh loads the class from EyeCareApi into the static
 * StudentListContainer, sorts it with pinyinComparator and wraps it in a new StudentAdapter.
 * onResume merges in a student that another screen left in MMKV under "addStudent", and the search
 * watcher and side bar both read that same container. When both MMKV keys TOURLGETID and RESULTURL
 * are non-empty, search matches student codes and the add button is hidden; otherwise search
 * matches names.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModelNew;
import obtatia.cn.eyetest.print.PrintHelper;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

import org.json.JSONException;
import org.json.JSONObject;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Acts as its own click, pull-to-refresh and EasyPermissions callback target, so the views and the
 * permission library call straight back into this activity.
 */
public class StudentListNewsActivity extends BaseActivity  implements View.OnClickListener , OnRefreshListener, EasyPermissions.PermissionCallbacks{
    SwipeToLoadLayout swipeToLoadLayout;
    RecyclerView mRecyclerView;
    StudentAdapter mStudentAdapter;
    Button AddStudentButton;
    private BluetoothAdapter mBluetoothAdapter = null;
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 3;
    public UartService mService = null;
    private BluetoothDevice mBLE_Device = null;
    private PrintHelper StudentPrintHelper;
    private ConnectedThread SendBluetoothThread;
    private Timer SendBluetoothTime;

    /**
     * Maps each code found in a check result's "chaseLeaks" field to the line shown in the
     * findings dialog. It is filled in initData and is static so the adapter's network callbacks
     * can read it.
     */
    private static HashMap<String, String> ExcStr;

    /**
     * The full, unfiltered student list, shared through a static field by every instance of this
     * activity. onRefresh replaces it, onResume appends to it, and both filters read it to build a
     * narrower list.
     */
    private static List<StudentModelNew> StudentListContainer = new ArrayList<StudentModelNew>();
    private static String GTempStringData = "";
    private static boolean RealDate = false;
    /**
     * Turns a name or code into its spelling so the filters can match the typed text as a prefix
     * of that spelling.
     */
    private CharacterParser characterParser;
    /**
     * Orders every list before an adapter is built from it, so the side-bar section lookup finds
     * each section's first row.
     */
    private PinyinComparatorNew pinyinComparator;
    private EditText mSearchEditText;

    /**
     * The layout manager that smoothMoveToPosition queries for visible positions. It is set on the
     * RecyclerView again before each adapter swap, so those queries refer to the list on screen.
     */
    private LinearLayoutManager mLinearLayoutManager;
    private SideBar sideBar;
    private TextView dialog;


    private LinearLayout AISHIAddBtn,AISHISearch;

    private SearchView searchView;

    private RelativeLayout search_linear;
    private ImageView search_image;
    private EditText search_edname;
    private TextView search_textName;

    /**
     * Holds the most recent search-box animation; beginDelayedTransition replaces it on each call.
     */
    private AutoTransition transition;


    /**
     * Collapses the search box to a 40dp icon, hides the text field and its label, dismisses the
     * keyboard and animates the change. At density 2.0, dip2px(40) gives 80 px.
     */
    private void initReduce() {
        search_edname.setCursorVisible(false);//失去光标
        search_edname.setVisibility(View.GONE);
        search_textName.setVisibility(View.GONE);
        // The cast only succeeds while search_linear's parent in the layout is a LinearLayout; any
        // other parent type throws ClassCastException here.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) search_linear.getLayoutParams();
        //缩小 search_linear
        params.width = dip2px(40);
        params.setMargins(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
        search_linear.setLayoutParams(params);
        //隐藏软件盘
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                .hideSoftInputFromWindow(StudentListNewsActivity.this.getWindow().getDecorView().getWindowToken(), 0);
        // The cursor stays hidden after collapsing and only comes back once the user taps the
        // field itself.
        search_edname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search_edname.setCursorVisible(true);
            }
        });
        // Called after the new layout params are set but before the next layout pass runs, so the
        // transition captures the old bounds and animates to the new width.
        beginDelayedTransition(search_linear);
    }



    /**
     * Widens the search box to 255dp and shows the field and its label. The hint follows the same
     * MMKV check as the text watcher in initView, so it names the field that the active filter
     * actually matches.
     */
    public void initExpand() {
        MMKV mmkv = MMKV.defaultMMKV();
        String SchoolSchoolName = mmkv.getString("SCHOOL_NAME", "");
        MMKV AishiMMKV = MMKV.defaultMMKV();
        String TourLoginID = AishiMMKV.getString("TOURLGETID", "");
        String ResultURL = AishiMMKV.getString("RESULTURL", "");
        // Both keys must be non-empty to select code search; if either one is missing, search
        // falls back to names.
        if (!TextUtils.isEmpty(TourLoginID) && !TextUtils.isEmpty(ResultURL)){
            search_edname.setHint("学号搜索");
        }
        else{
            search_edname.setHint("姓名搜索");
        }
        search_edname.requestFocus();
        search_edname.setHintTextColor(Color.LTGRAY);
        search_textName.setText("点击搜索 ");
        search_textName.setVisibility(View.VISIBLE);
        search_edname.setVisibility(View.VISIBLE);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) search_linear.getLayoutParams();
        params.width = dip2px(255);
        params.setMargins(dip2px(0), dip2px(0), dip2px(0), dip2px(0));
        search_linear.setLayoutParams(params);
        // Makes the field focusable on the first touch. Returning false lets the EditText still
        // handle the touch, so the cursor and keyboard behave normally.
        search_edname.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                search_edname.setFocusable(true);
                search_edname.setFocusableInTouchMode(true);
                return false;
            }
        });
        beginDelayedTransition(search_linear);
    }


    //初始化view的布局、操作
    @Override
    protected void initView() {
        // Builds the screen. It must run before any other method that touches the view fields,
        // because they are all assigned here.
        setContentView(R.layout.activity_studentlistnews);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        // color
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        //title
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        try {
            setSupportActionBar(toolbar);
        } catch (Exception e) {
            Log.e("RS232", "Exception " + e);
        }
        //logo
        try {
            // A null bitmap throws here and lands in the catch below, so a missing logo and a
            // bitmap 20 px wide or narrower both end up with the default icon.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }
        //隐藏爱视隐藏扫码添加
        MMKV mmkv = MMKV.defaultMMKV();
        int CLASS_ID = (int) mmkv.getInt("CLAZZ_ID", -1);
        String SchoolSchoolName = mmkv.getString("SCHOOL_NAME", "");
        Log.d("AiShi", "SchoolName" + SchoolSchoolName);
        MMKV AishiMMKV = MMKV.defaultMMKV();
        String TourLoginID = AishiMMKV.getString("TOURLGETID", "");
        String ResultURL = AishiMMKV.getString("RESULTURL", "");
        // Same key check as the search mode: with both keys set, the add button is removed from
        // the layout.
        if (!TextUtils.isEmpty(TourLoginID) && !TextUtils.isEmpty(ResultURL)){
            Log.d("AiShi", "Get SchoolName" + SchoolSchoolName);
            AISHIAddBtn = (LinearLayout) findViewById(R.id.aishiadd_btn);
            AISHIAddBtn.setVisibility(View.GONE);
        }
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        // Tells the RecyclerView that content changes never alter its own size, so adapter swaps
        // do not re-measure the container.
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Posted so it runs after the layout is attached and measured. Requesting the refreshing
        // state then shows the indicator for the first load.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        bindOnClickLister(this, findViewById(R.id.scan_btn), findViewById(R.id.add_btn));
        search_image = (ImageView) findViewById(R.id.search_image);
        search_edname = (EditText) findViewById(R.id.search_edname);
        search_textName = (TextView) findViewById(R.id.search_textName);
        search_linear = (RelativeLayout) findViewById(R.id.search_linear);
        search_image.setOnClickListener(this);
        search_textName.setOnClickListener(this);
        // Starts with the search box collapsed; clearFocus below keeps the keyboard from opening
        // on entry.
        initReduce();
        search_edname.clearFocus();

        sideBar = (SideBar) findViewById(R.id.msidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        // Replaces the manager set a few lines earlier and keeps it in a field, because
        // smoothMoveToPosition needs its visible-item queries.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        //侧边字母条跳转到对应的学生
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                // The first character of the touched letter is passed as a section number. For
                // example, touching "B" gives section 66, which maps to the first row whose sort
                // letters start with B. The result is -1 when there is no adapter yet or no row
                // matches.
                int position = mStudentAdapter == null ? -1 : mStudentAdapter.getPositionForSection(s.charAt(0));
                if (position != -1) {
                    move(position);
                }
            }
        });
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinComparatorNew();

        //爱视按学号搜索，其它按姓名搜索
        mSearchEditText = (EditText) findViewById(R.id.search_edname);
        // Every keystroke re-runs a full filter over StudentListContainer and installs a new
        // adapter. Clearing the text restores the whole list.
        mSearchEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                MMKV.defaultMMKV().getString("SCHOOL_NAME", "");
                MMKV searchMMKV = MMKV.defaultMMKV();
                String SearchTourLoginID = searchMMKV.getString("TOURLGETID", "");
                String SearchResultURL = searchMMKV.getString("RESULTURL", "");
                // The mode is read from MMKV on each change, not cached, so a change to the keys
                // takes effect on the next keystroke.
                if (!TextUtils.isEmpty(SearchTourLoginID) && !TextUtils.isEmpty(SearchResultURL)) {
                    filterStudentCode(s.toString());
                } else {
                    filterData(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
        });

        AISHISearch = (LinearLayout) findViewById(R.id.AiShiSearch);
        MMKV.defaultMMKV().getString("SCHOOL_NAME", "");
        Log.d("AiShi", "Student Search SchoolName" + SchoolSchoolName);
        // The search row is shown only in code-search mode; otherwise it is removed from the
        // layout.
        if (!TextUtils.isEmpty(TourLoginID) && !TextUtils.isEmpty(ResultURL)) {
            AISHISearch.setVisibility(View.VISIBLE);
        } else {
            AISHISearch.setVisibility(View.GONE);
        }

    }



    @Override
    protected void initData() {

        // A 12-byte buffer kept in the field declared below the permission methods.
        value = new byte[12];
        // A new map is built on each call, so the dialog text always comes from this table. Codes
        // with no entry here come back from get as null.
        ExcStr = new HashMap<>();
        ExcStr.put("1", "未查项提示:(同现在的规则，根据筛查计划勾选项和实际筛查项判断)");
        ExcStr.put("2", "裸眼视力为空");
        ExcStr.put("3", "戴镜视力为空");
        ExcStr.put("4", "裸眼视力等于或优于戴镜视力");
        ExcStr.put("5", "柱镜绝对值大于3(<-3或者>+3)且裸眼视力>=4.9");
        ExcStr.put("6", "显示戴镜类型");
        // An empty "chaseLeaks" value splits to a single empty string, and this entry supplies the
        // text for that case.
        ExcStr.put("", "离场检漏未见异常");

    }





    @Override
    protected void onResume() {
        super.onResume();
        Log.d("STUDENTCHAR", "onResume");
        MMKV mmkv = MMKV.defaultMMKV();
        String addUid = mmkv.getString("addStudent", "");
        Log.d("Student", "addUid " + addUid);
        if (!TextUtils.isEmpty(addUid)) {
            Gson gson = new Gson();
            String addStr = mmkv.getString("student" + addUid, "");
            Log.d("Student", "addStr " + addStr);
            if (StringUtils.isNotEmpty(addStr)) {
                Log.d("Student", "addStr StringUtils.isNotEmpty(addStr)");
                StudentModelNew stu = gson.fromJson(addStr, StudentModelNew.class);
                if (mStudentAdapter != null) {
                    boolean listed = false;
                    // Scans the whole list comparing uids, so a student that is already listed is
                    // not added a second time.
                    for (StudentModelNew student : StudentListContainer) {
                        listed |= TextUtils.equals(student.getUid(), stu.getUid());
                    }
                    if (!listed) {
                        StudentListContainer.add(stu);
                    }
                    // Recomputes sort letters for every student, not just the new one, and writes
                    // each student back to MMKV under "student"+uid.
                    for (StudentModelNew student : StudentListContainer) {
                        if (student.getName().length() >= 1) {
                            String studentName = student.getName().replaceAll(" ", "");
                            Log.d("STUDENT", "StudentName: " + studentName);
                            String PinYin;
                            // Only the first character of the name, with spaces removed, is
                            // converted.
                            if (studentName.length() > 1) {
                                PinYin = PinyinUtils.getPingYin(studentName.substring(0, 1));
                            } else {
                                PinYin = PinyinUtils.getPingYin(studentName);
                            }
                            // substring(0, length) keeps the whole converted string. For example,
                            // if getPingYin returns "li", PinYinFirst is "LI" and becomes the sort
                            // letters.
                            String PinYinFirst = PinYin.substring(0, PinYin.length()).toUpperCase();
                            Log.d("STUDENT", "FirstName: " + student.getName().substring(0, 1) + "PinYin: " + PinYinFirst);
                            // [A-Z]+ rejects an empty string, so an empty pinyin result gets #
                            // here.
                            if (PinYinFirst.matches("[A-Z]+")) {
                                student.setSortLetters(PinYinFirst.toUpperCase());
                            } else {
                                student.setSortLetters("#");
                            }
                        } else {
                            student.setSortLetters("#");
                        }
                        Log.d("CHARs", "Student name: " + student.getName() + "Student Char: " + student.getSortLetters());
                        LogUtil.e(TAG, "key = student" + student.getUid());
                        LogUtil.e(TAG, "studentStr = " + gson.toJson(student));
                        mmkv.putString("student" + student.getUid(), gson.toJson(student));

                    }
                    // Resets the manager before swapping adapters, so smoothMoveToPosition queries
                    // the manager that is actually attached.
                    mRecyclerView.setLayoutManager(mLinearLayoutManager);
                    try {
                        Collections.sort(StudentListContainer, pinyinComparator);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The new adapter wraps the same container object, so later changes to the
                    // container show up after notifyDataSetChanged.
                    mStudentAdapter = new StudentAdapter(StudentListContainer);
                    mRecyclerView.setAdapter(mStudentAdapter);
                    boolean success = !listed;
                    Log.e("add", "addstudent = " + addUid + ",success = " + success);
                }
            }
            // Removed only inside this non-empty branch, so the same student is not merged again
            // on the next resume.
            mmkv.remove("addStudent");
        }

        // Redraws rows for changes made to the shared list while this screen was paused.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }

    }


    @Override
    public void onRefresh() {
        MMKV mmkv = MMKV.defaultMMKV();
        int CLASS_ID = (int) mmkv.getInt("CLAZZ_ID", -1);
        Log.e("EyeCareApi", "classId = " + CLASS_ID);
        Log.d("STUDENTCHAR", "onRefresh");
        //学生列表接口
        String ActivityID = MMKV.defaultMMKV().getString("eyeActivityID", "");
        Log.d("getStudentByClazzId", "当前的筛查计划ID : " + ActivityID);
        EyeCareApi.getAllStudnetByClazzIdNew(CLASS_ID, ActivityID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {

                swipeToLoadLayout.setRefreshing(false);
                // The callback's data is cast to a student list without a check; any other type
                // throws ClassCastException here.
                List<StudentModelNew> mStudentList = (List<StudentModelNew>) data;
                MMKV mmkv = MMKV.defaultMMKV();
                Gson gson = new Gson();
                for (StudentModelNew student : mStudentList) {
                    Log.d("STUDENTCHAR", "StudentModelNew.getName()： " + student.getName());
                    if (student.getName().length() >= 1) {
                        String studentName = student.getName().replaceAll(" ", "");
                        Log.d("STUDENT", "getStudentByClazzId StudentName: " + studentName + "student uid" + student.getUid());
                        String PinYin;
                        if (studentName.length() > 1) {
                            PinYin = PinyinUtils.getPingYin(studentName.substring(0, 1));
                        } else {
                            PinYin = PinyinUtils.getPingYin(studentName);
                        }
                        Log.d("STUDENT", "PinYin: " + PinYin);
                        String PinYinFirst = PinYin.substring(0, PinYin.length()).toUpperCase();
                        Log.d("STUDENT", "FirstName: " + student.getName().substring(0, 1) + "PinYin: " + PinYinFirst);
                        // "[A-Z]*" also accepts an empty string, which is why the empty case is
                        // tested separately and given "#".
                        if (PinYinFirst.matches("[A-Z]*")) {
                            if (TextUtils.isEmpty(PinYinFirst)) {
                                student.setSortLetters("#");
                            } else {
                                student.setSortLetters(PinYinFirst.toUpperCase());
                            }
                        } else {
                            student.setSortLetters("#");
                        }
                    } else {
                        student.setSortLetters("#");
                    }
                    // Overwrites the letter computed above with the text of getSortNum. In this
                    // path, sorting and side-bar sections follow that number; for example, sortNum
                    // 3 gives "3".
                    student.setSortLetters("" + student.getSortNum());
                    Log.d("CHARs", "Student name: " + student.getName() + "Student Char: " + student.getSortLetters());
                    LogUtil.e(TAG, "key = student" + student.getUid());
                    LogUtil.e(TAG, "studentStr = " + gson.toJson(student));
                }
                Log.e("EyeCareApi", "getStudentByClazzId = " + mStudentList.size());
                mRecyclerView.setLayoutManager(mLinearLayoutManager);
                // Empties the old list object, which the previous adapter still shares, and then
                // points the container at the freshly loaded list.
                StudentListContainer.clear();
                StudentListContainer = mStudentList;
                try{
                    Collections.sort(StudentListContainer, pinyinComparator);
                }catch (Exception e){
                    e.printStackTrace();
                }
                mStudentAdapter = new StudentAdapter(StudentListContainer);
                mRecyclerView.setAdapter(mStudentAdapter);
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                // Shows the server's message when one is given, otherwise a fixed retry hint.
                swipeToLoadLayout.setRefreshing(false);
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(StudentListNewsActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(StudentListNewsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("STUDENTHERE", "Message9");
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_image:
                initExpand();
                break;
            case R.id.search_textName:
                Log.d("AiShi", "Get String is " + search_edname.getText().toString());
                initReduce();
                if (TextUtils.isEmpty(search_edname.getText().toString())) {

                } else {

                }
                break;


            case R.id.scan_btn:
                if (EasyPermissions.hasPermissions(this, Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    // When CURRFUN equals "EYEVALUE" the tap does nothing. Otherwise the scan
                    // screen opens with the plan name and id stored in MMKV, and this screen
                    // finishes.
                    if (SelectFunActivity.CURRFUN.equals("EYEVALUE")){
                    } else {
                    MMKV mmkv = MMKV.defaultMMKV();
                    // Reads the plan id as an int under "ActivityID", which is a separate key from
                    // the string "eyeActivityID" that onRefresh sends.
                    int ActivityID =  mmkv.getInt("ActivityID",0);
                    String ActivityNames =  mmkv.getString("ActivityName","");
                    Log.d("PLANS","新学生列表 --> data.getId() =="+ ActivityID + " 筛查计划名 " + ActivityNames );
                    Intent intent = new Intent(this, CheckScanActivity.class);

                    // The plan name is passed padded with one space on each side.
                    intent.putExtra("ACTIVITY_NAME", " " + ActivityNames + " ");
                    intent.putExtra("ACTIVITY_ID", ActivityID);
                    startActivity(intent);
                    finish();
                    }
                }else{
                    // Only asks for the permissions; the scan screen is not opened from here.
                    requestCodeQRCodePermissions();
                }
                break;
            default:
                break;
        }

    }


    //创建选项菜单
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return true;
    }

    /**
     * EasyPermissions calls this again after the request is granted. On that second run the
     * permission is already held, so it does nothing further.
     */
    @AfterPermissionGranted(REQUEST_CODE_BLUETOOTH_PERMISSIONS)
    protected void requestBluetoothPermissions() {
        String[] permissions = {Manifest.permission.BLUETOOTH};
        if (!EasyPermissions.hasPermissions(this, permissions)) {
            EasyPermissions.requestPermissions(this, "蓝牙设备需要蓝牙权限",
                    REQUEST_CODE_BLUETOOTH_PERMISSIONS, permissions);
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {
    }


    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("2303G", "Leave onDestroy");
    }

    private byte[] value;


    // student列表的适配器
    class StudentAdapter extends QuickAdapter<StudentModelNew> implements SectionIndexer {
        List<StudentModelNew> datas;
        private TextView FristChar;
        private View BreakBar;


        /**
         * Keeps the list it is given, so filters and refreshes can share one list object with the
         * activity.
         */
        public StudentAdapter(List<StudentModelNew> datas) {
            super(datas);
            this.datas = datas;
        }

        /**
         * Duplicates are detected with StudentModelNew's equals, and the whole list is redrawn
         * after an add.
         */
        public boolean addStudent(StudentModelNew student) {
            if (datas != null && !datas.contains(student)) {
                boolean result = datas.add(student);
                this.notifyDataSetChanged();
                return result;
            } else {
                return false;
            }
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                String Chars = datas.get(i).getSortLetters();
                char firstChar = 0;
                if (Chars.length() >= 1){
                     firstChar = Chars.toUpperCase().charAt(0);
                }

                if (firstChar == section) {
                    Log.d("CHARs", "getPositionForSection: " + section + " firstChar: " + (int) firstChar);
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {

            if (datas.get(position).getSortLetters().length() >=1){
                return datas.get(position).getSortLetters().charAt(0);}
            else {return 0;}
        }


        @Override
        public int getLayoutId(int viewType) {
            return R.layout.studentnew_item_layout;
        }

        @Override
        public void convert(VH holder, final StudentModelNew data, int pos) {

            holder.setText(R.id.desc, data.getCode());
            MMKV mmkv = MMKV.defaultMMKV();
            // A letter header appears only on the first row of its section. For example, with rows
            // A, B, B, row 1 gets a "B" header and row 2 does not. Each bind rescans the list from
            // the top.
            int section = getSectionForPosition(pos);
           FristChar = (TextView) holder.getView(R.id.catalog);
            BreakBar = (View) holder.getView(R.id.breakbar);
            Log.d("CHARs", "Position:" + pos + " getPositionForSection: " + getPositionForSection(section));
            Log.d("CHARs", "Name: " + data.getName());
            Log.d("CHARs", "SortLetters: " + data.getSortLetters());
            if (pos == getPositionForSection(section)) {
                FristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.catalog, "" + data.getSortLetters().charAt(0));
            } else {
                FristChar.setVisibility(View.GONE);
            }
            final LinearLayout ExceptionLay = (LinearLayout) holder.getView(R.id.ExceptionLay);
            final Button ExceptionBtn = (Button) holder.getView(R.id.ExceptionBtn);

            // The findings row stays hidden for type 0 and shows for every other type.
            if (data.getType() == 0) {
                ExceptionLay.setVisibility(View.GONE);
            } else{ExceptionLay.setVisibility(View.VISIBLE);}
            ExceptionBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Asks for this student's result under the plan id stored as the int
                    // "ActivityID".
                    EyeCareApi.getCheckResult(mmkv.getInt("ActivityID", 0), data.getUid(), new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object data) {
                            String Massage = "";
                            Log.d("PLANS", "succ String msg = " + msg + " Object result: " + data);
                            JSONObject jo = (JSONObject) data;
                            try {
                                JSONObject jos = jo.getJSONObject("data");
                                // Spaces are removed before splitting, so " 2, 5" becomes the
                                // codes "2" and "5". Each code adds its ExcStr line; a code with
                                // no entry adds the text "null".
                                String s = jos.getString("chaseLeaks").replace(" ", "");
                                List<String> a = Arrays.asList(s.split(","));
                                boolean Scores = false;
                                for (int i = 0; i < a.size(); i++) {
                                    Massage = Massage + ExcStr.get(a.get(i)) + "\n";
                                }
                                // Codes 2, 3 or 4 add both eyes' naked and glasses vision from
                                // "visionDetail". JSON nulls turn into the string "null" through
                                // String.valueOf and are shown as an empty marker.
                                if (a.contains("2") || a.contains("3") || a.contains("4")) {
                                    Massage = Massage + "\n";
                                    JSONObject detail = jos.getJSONObject("visionDetail");
                                    String r1 = String.valueOf(detail.get("rightNakedeyeVision"));
                                    String l1 = String.valueOf(detail.get("leftNakedeyeVision"));

                                    String r2 = String.valueOf(detail.get("rightGlassesVision"));
                                    String l2 = String.valueOf(detail.get("leftGlassesVision"));
                                    System.out.println("111111111----" + ("null".equals(r1)));
                                    Massage = Massage + "裸眼视力  右眼：" + ("null".equals(r1) ? "空" : r1) + ",左眼：" +
                                            ("null".equals(l1) ? "空" : l1) + "\n";

                                    Massage = Massage + "戴镜视力  右眼：" + ("null".equals(r2) ? "空" : r2) + ",左眼：" +
                                            ("null".equals(l2) ? "空" : l2) + "\n";
                                    // Marks that naked vision is already printed, so code 5 does
                                    // not repeat it.
                                    Scores = true;
                                }
                                if (a.contains("5")) {
                                    JSONObject diopterDetail = jos.getJSONObject("diopterDetail");
                                    String r1 = String.valueOf(diopterDetail.get("rightNakedeyeVision"));
                                    String l1 = String.valueOf(diopterDetail.get("leftNakedeyeVision"));
                                    // Code 5 adds naked vision and cylinder values only when no
                                    // vision block was written above. For "2,5", code 5 adds
                                    // nothing beyond its own ExcStr line.
                                    if (Scores == false) {
                                        Massage = Massage + "\n";
                                        Massage = Massage + "裸眼视力  右眼：" + ("null".equals(r1) ? "空" : r1) + ",左眼：" +
                                                ("null".equals(l1) ? "空" : l1) + "\n";
                                        Massage = Massage + "柱       镜  右眼：" + (diopterDetail.get("rightSyl")) + ",左眼：" +
                                                (diopterDetail.get("leftSyl")) + "\n";
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                            // A result that produced no text still opens the dialog, with a
                            // placeholder message.
                            if (Massage.isEmpty()) {
                                Massage = "内容为空";
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(StudentListNewsActivity.this);
                            builder.setMessage("" + Massage);
                            builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                }
                            });
                            // With cancelling and outside touches turned off, the close button is
                            // the only way to dismiss the dialog.
                            builder.setCancelable(false);
                            AlertDialog dialog = builder.create();
                            dialog.setCanceledOnTouchOutside(false);
                            dialog.show();

                        }

                        @Override
                        public void onFailed(int code, String msg, Object data) {
                            Log.d("getCheckResult", "getCheckResult onFailed");
                            if (!TextUtils.isEmpty(msg)) {
                                Log.d("getCheckResult", "getCheckResult Message13");
                            }
                        }
                    });
                }
            });
            LogUtil.e(TAG, "key = student:" + data.getId() + ":" + DateUtils.getDateStr(new Date()));
            boolean studentCheckOK = false;
            LogUtil.e(TAG, "key = " + studentCheckOK);
            //筛查完成颜色变绿
            TextView Name = (TextView) holder.getView(R.id.name);
            TextView desc = (TextView) holder.getView(R.id.desc);
            holder.setText(R.id.name, data.getName());

            // A null getLouCha throws inside the try and is treated as not complete.
            try {
                if (data.getLouCha().toString().equals("筛查完成"))
                {
                    studentCheckOK = true;
                } else {
                    studentCheckOK = false;
                }
            } catch (Exception e) {
                studentCheckOK = false;
            }

            if (studentCheckOK) {//筛查完成
                holder.setText(R.id.name, data.getName());
                Log.d("NEWT", "Name = " + data.getName() + "getGlassesType = " + data.getGlassesType() + " getLouCha = " + data.getLouCha());
                // Builds the second line: "(LouCha)(GlassesType)" when both are present, one
                // bracketed value when only one is, and empty otherwise. A single space counts as
                // absent.
                if ((data.getLouCha() != null && !data.getLouCha().isEmpty() && !data.getLouCha().equals(" ")) ||
                        (data.getGlassesType() != null && !data.getGlassesType().isEmpty() && !data.getGlassesType().equals(" "))) {
                    if (data.getLouCha() != null && !data.getLouCha().isEmpty() && !data.getLouCha().equals(" ")) {
                        if (data.getGlassesType() != null && !data.getGlassesType().isEmpty() && !data.getGlassesType().equals(" ")) {
                            holder.setText(R.id.desc, "(" + data.getLouCha() + ")(" + (data.getGlassesType()) + ")");
                        } else {
                            holder.setText(R.id.desc, "(" + (data.getLouCha()) + ")");
                        }

                    } else {
                        holder.setText(R.id.desc, "(" + data.getGlassesType() + ")");
                    }
                } else {
                    holder.setText(R.id.desc, "");
                }
                // Completed students are shown in sea green; below, others get a gray name and a
                // red second line.
                Name.setTextColor(getResources().getColor(R.color.seagreen));
                desc.setTextColor(getResources().getColor(R.color.seagreen));
            } else {

                holder.setText(R.id.name, data.getName());
                Log.e("NEWT", "else Name = " + data.getName() + "getGlassesType = " + data.getGlassesType() + " getLouCha = " + data.getLouCha());
                if ((data.getLouCha() != null && !data.getLouCha().isEmpty() && !data.getLouCha().equals(" ")) ||
                        (data.getGlassesType() != null && !data.getGlassesType().isEmpty() && !data.getGlassesType().equals(" "))) {
                    if (data.getLouCha() != null && !data.getLouCha().isEmpty() && !data.getLouCha().equals(" ")) {
                        if (data.getGlassesType() != null && !data.getGlassesType().isEmpty() && !data.getGlassesType().equals(" ")) {
                            holder.setText(R.id.desc, "(" + data.getLouCha() + ")(" + (data.getGlassesType()) + ")");
                        } else {
                            holder.setText(R.id.desc, "(" + (data.getLouCha()) + ")");
                        }

                    } else {
                        holder.setText(R.id.desc, "(" + data.getGlassesType() + ")");
                    }
                } else {
                    holder.setText(R.id.desc, "");
                }
                Name.setTextColor(getResources().getColor(R.color.gray));
                desc.setTextColor(getResources().getColor(R.color.red));
            }


            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }

        /**
         * Runs the system ping once (-c 1) with a 100-second deadline (-w 100) and blocks until it
         * exits. Exit status 0 gives true.
         */
        public boolean pingIpAddress(String ip) {
            try {
                Process process = Runtime.getRuntime().exec("/system/bin/ping -c 1 -w 100 " + ip);
                int status = process.waitFor();
                if (status == 0) {
                    return true;
                } else {
                    return false;
                }
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            } catch (InterruptedException e) {
                e.printStackTrace();
                // Restores the interrupt flag that waitFor cleared, so callers up the stack can
                // still see the interrupt.
                Thread.currentThread().interrupt();
                return false;
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Opens the class list before the default back handling finishes this activity.
        Intent intent = new Intent(StudentListNewsActivity.this, ClassListActivity.class);

        startActivity(intent);

        super.onBackPressed();
    }



    @TargetApi(19)
    private void beginDelayedTransition(ViewGroup view) {
        transition = new AutoTransition();
        transition.setDuration(500);
        TransitionManager.beginDelayedTransition(view, transition);
    }




    /**
     * An empty filter uses the full container itself, which is then sorted in place. Otherwise a
     * student matches when the name contains the text or the name's spelling starts with it.
     * Matching is case-sensitive.
     */
    private void filterData(String filterStr) {
        List<StudentModelNew> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = StudentListContainer;
        } else {
            filterDateList.clear();
            for (StudentModelNew sortModel : StudentListContainer) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }


        }


        try{
            // Sorting failures are caught and printed, so the list is still shown, just in its
            // unsorted order.
            Collections.sort(filterDateList, pinyinComparator);
        }catch (Exception e){
            e.printStackTrace();
        }
        mStudentAdapter = new StudentAdapter(filterDateList);
        mRecyclerView.setAdapter(mStudentAdapter);
    }

    /**
     * Same as filterData, but matches on the student code, and on the code's spelling as a prefix.
     */
    private void filterStudentCode(String filterStr) {
        List<StudentModelNew> filterDateList = new ArrayList<>();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList = StudentListContainer;
        } else {
            filterDateList.clear();
            for (StudentModelNew sortModel : StudentListContainer) {
                String Code = sortModel.getCode();
                if (Code.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(Code).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }


        }


        try{
            Collections.sort(filterDateList, pinyinComparator);
        }catch (Exception e){
            e.printStackTrace();
        }
        mStudentAdapter = new StudentAdapter(filterDateList);
        mRecyclerView.setAdapter(mStudentAdapter);
    }

    private int dip2px(float dipValue) {
        float scale = getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel. For example, 255dp at density
        // 1.5 gives 382.5 + 0.5 = 383.
        return (int) (dipValue * scale + 0.5f);
    }


    private void move(int position) {
        // Positions outside the current adapter's range show a toast instead of scrolling.
        if (position >= 0 && position < mStudentAdapter.getItemCount()) {
            mRecyclerView.stopScroll();
            smoothMoveToPosition(position);
        } else {

            Toast.makeText(StudentListNewsActivity.this, "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }


    private void smoothMoveToPosition(int position) {
        // Chooses how to scroll from where the target sits relative to the visible rows.
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            // When the target is already visible, it scrolls by that child's top so the row lands
            // at the top. For example, with first visible 10 and target 14, child index 4's top is
            // used.
            int top = mRecyclerView.getChildAt(position - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            // For a target below the visible rows, smoothScrollToPosition stops once the row just
            // comes into view.
            mRecyclerView.smoothScrollToPosition(position);
        }

    }
}
