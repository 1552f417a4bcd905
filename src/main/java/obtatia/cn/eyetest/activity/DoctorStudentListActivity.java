/*
 * Lists the students of the stored class in a pull-to-refresh view grouped under first-letter
 * headers, with a letter side bar for jumping, a collapsible search box, and scan and add buttons.
 * onRefresh fetches the students, derives each one's sort letters from the pinyin of the name's
 * first character, caches each as JSON in MMKV, sorts them and installs a new StudentAdapter. The
 * response's clazzType, kept in calzzType, gates the scan button and student taps; onResume resets
 * it to 0 and reloads, so both stay blocked until a reload succeeds. The side bar asks the adapter
 * for a letter's first row, and move scrolls there.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.transition.AutoTransition;
import android.transition.TransitionManager;
import android.util.Log;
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

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.DoctorStudentModel;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.LogUtil;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * 获取学生列表
 */
public class DoctorStudentListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener, EasyPermissions.PermissionCallbacks {

    RecyclerView mRecyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    private final static int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    /**
     * Differs from REQUEST_CODE_QRCODE_PERMISSIONS, so a permission result for either request
     * arrives with its own request code.
     */
    private final static int REQUEST_CODE_ACCESS_COARSE_LOCATION = 2;
    private final static int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 3;

    Button AddStudentButton;
    /**
     * Static, so it outlives the activity; each successful load clears the previous list, then
     * points this field at the list from the response, which is sorted in place and becomes the
     * adapter's datas.
     */
    private static List<DoctorStudentModel.DataDTO.DataDTO1> StudentListContainer = new ArrayList<>();


    private CharacterParser characterParser;
    private DoctorPinyinComparator pinyinComparator;
    StudentAdapter mStudentAdapter;
    private SideBar sideBar;
    private TextView dialog;
    private LinearLayoutManager mLinearLayoutManager;
    private LinearLayout AISHIAddBtn;
    private LinearLayout AISHISearch;
    private EditText mSearchEditText;


    private SearchView searchView;
    private TextView search_textName;
    private ImageView search_image;
    private EditText search_edname;
    private AutoTransition transition;
    private RelativeLayout search_linear;


    int currentIndex = -1;
    int openIndex = 0;


    int DevCount = -1;

    public  static String initDataDate = "2021-05-10 11:20:22";




    @Override
    protected void initData() {
    }



    @Override
    protected void initView() {
        setContentView(R.layout.activity_doctor_studentlist);
        Toolbar toolbar=findViewById(R.id.toolbar);//顶部工具菜单
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));  //设置标题栏背景色
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // The title falls back to the app name when the login title is null or the literal text
        // "null".
        if (LoginActivity.ToolbarTitle!=null&&!LoginActivity.ToolbarTitle.equals("null")){
            Log.d("mLOGIN","SeleXUserName: "+LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }

        try {
            setSupportActionBar(toolbar);  //工具条完成初始化
        }catch (Exception e){
            Log.e("RS232","Exception "+e);
        }

        try {
            // The login bitmap is used only when wider than 20 pixels; if ToolbarBitmap is null,
            // getWidth throws and the catch also falls back to the default icon.
            if(LoginActivity.ToolbarBitmap.getWidth()>(20)){
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));  //LOGO
            }else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }


        //屏蔽原始库
        final MMKV mmkv = MMKV.defaultMMKV();mmkv.putBoolean("YuanShi",false);



        // On Android 6.0 and later coarse location is requested at runtime; the explaining toast
        // only shows when the system says a rationale is due, but the request is made either way.
        if (android.os.Build.VERSION.SDK_INT>=android.os.Build.VERSION_CODES.M){
            if (ContextCompat.checkSelfPermission(DoctorStudentListActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                    != PackageManager.PERMISSION_GRANTED) {
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.ACCESS_COARSE_LOCATION)){
                    Toast.makeText(this,"自Android 6.0开始需要打开位置权限才可以搜索到Ble设备",Toast.LENGTH_SHORT).show();
                }
                //申请权限
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, REQUEST_CODE_ACCESS_COARSE_LOCATION);
            }
        }



        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Deferred to the UI queue so the refresh indicator is switched on after initView returns;
        // onResume reloads only once an adapter exists, so it does not start the first load
        // itself.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        /*
        *   添加学生
        * */
        AddStudentButton = findViewById(R.id.add_btn);
        String SelectedSchoolName = MMKV.defaultMMKV().getString("SCHOOL_NAME","");
        Log.d("AiShi","SchoolName"+SelectedSchoolName);
        bindOnClickLister(this,findViewById(R.id.scan_btn),findViewById(R.id.add_btn));


        search_image = (ImageView) findViewById(R.id.search_image);
        search_edname = (EditText) findViewById(R.id.search_edname);

        search_textName = (TextView) findViewById(R.id.search_textName);
        search_linear = (RelativeLayout) findViewById(R.id.search_linear);


        search_image.setOnClickListener(this);
        search_textName.setOnClickListener(this);
        search_edname.clearFocus();//清除焦点

        /**---------------------侧边栏------------------------**/
        sideBar = (SideBar) findViewById(R.id.msidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // This manager replaces the one set just above and is the one smoothMoveToPosition
        // queries; onSuccess reinstalls this same instance.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);//线性布局
        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
            // The listener can fire before the first load, when there is no adapter yet; an
            // unmatched letter yields -1 and the list stays where it is.
            if (mStudentAdapter == null) {
                return;
            }
            // Touching "M" passes 'M' (77) as the section, and the adapter returns the first row
            // whose sort letters start with M.
            int pos = mStudentAdapter.getPositionForSection(s.charAt(0));
            if (pos != -1) {
                move(pos);
            }
            }

    });

            characterParser = CharacterParser.getInstance();  //汉字转换拼音
            // Used by Collections.sort in onSuccess to order students by their sort letters.
            pinyinComparator = new DoctorPinyinComparator();

        AISHISearch = (LinearLayout) findViewById(R.id.AiShiSearch);

        String SchoolName = MMKV.defaultMMKV().getString("SCHOOL_NAME","");

            Log.d("AiShi","Student Search SchoolName"+SchoolName);

    }


    private void move(int position) {
        // Positions outside the adapter's range only produce a toast; otherwise any running scroll
        // is stopped before the new one starts.
        if (position >= 0 && position < mStudentAdapter.getItemCount()) {
            mRecyclerView.stopScroll();
            //调用RecyclerView的滚动方法，设置需要滚动的项的position
            smoothMoveToPosition(position);
        } else {
            Toast.makeText(DoctorStudentListActivity.this, "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }

    //目标项已在屏幕上时，用smoothScrollBy()按其顶部偏移量滚动，使其显示在顶部；否则直接滚动到该项
    private void smoothMoveToPosition(int position) {
        //第一个和最后一个可见项的position
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        if (position <= firstItem) {
            //移动到的项在第一个项布局之上，那么直接滚动到指定的项

            mRecyclerView.smoothScrollToPosition(position);
        } else if (position <= lastItem) {
            //目标项已经显示在可见的布局中，通过scrollBy()移动到指定位置
            int movePosition = position - firstItem;
            // Example: with rows 5 to 12 visible, target 8 is child 3 counting from the first
            // visible row, and scrolling by that child's top brings row 8 to the top edge. Targets
            // at or above 5, or beyond 12, go through smoothScrollToPosition instead.
            int top = mRecyclerView.getChildAt(movePosition).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            //目标项在最后一条可见项之下，直接滚动到指定的项
            mRecyclerView.smoothScrollToPosition(position);

        }
    }


    /**
     * EasyPermissions calls this again after a grant for request code 3; it asks only when
     * BLUETOOTH is not already held.
     */
    @AfterPermissionGranted(REQUEST_CODE_BLUETOOTH_PERMISSIONS)    //请求蓝牙权限
    protected void requestBluetoothPermissions(){
        String[] perms={Manifest.permission.BLUETOOTH};

        if(!EasyPermissions.hasPermissions(this,perms)){
            EasyPermissions.requestPermissions(this,"蓝牙设备需要蓝牙权限",REQUEST_CODE_BLUETOOTH_PERMISSIONS,perms);
        }
    }


    /**
     * Class type from the last successful response; only 1 enables scanning and opening a student,
     * and onResume resets it to 0.
     */
    private int calzzType;

    @Override
    protected void onResume() {
        super.onResume();
        // Reset first so scan and student taps are refused until the reload below answers; with no
        // adapter yet, no load has succeeded and nothing is refetched here.
        calzzType = 0;
        if (mStudentAdapter !=null){
            onRefresh();
        }
    }

    //刷新内容
    @Override
    public void onRefresh() {

        MMKV mmkv = MMKV.defaultMMKV();
        final String UserEdition = MMKV.defaultMMKV().getString("UserEdition","");
        // Only user editions "0" and "2" fetch students; any other value, including the empty
        // default, leaves the list as it is.
        if (UserEdition.equals("0")||UserEdition.equals("2")){
            // -1 when no class has been stored.
            int classId = mmkv.getInt("CLAZZ_ID",-1);//默认班级号
            Log.e("EyeCareApi","classId = "+ classId);
            Log.d("STUDENTCHAR","onRefresh");

            final MMKV mmkv2 = MMKV.defaultMMKV();
            // The topic id is empty when none is stored.
            String eyeTopicID=mmkv2.getString("eyeTopicID","");
            mmkv2.getString("eyeActivityType", "1");
            EyeCareApi.topicGetStudents(classId, eyeTopicID, new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String message, Object data) {
                    //把响应的学生列表绑定到列表中显示
                    swipeToLoadLayout.setRefreshing(false);
                    DoctorStudentModel studentModel= (DoctorStudentModel) data;
                    calzzType = studentModel.getData().getClazzType();

                    MMKV mmkv = MMKV.defaultMMKV();
                    Gson gson = new Gson();

                        for(DoctorStudentModel.DataDTO.DataDTO1 student:studentModel.getData().getData()){
                            Log.d("STUDENTCHAR","studentModel.getName()： "+student.getStudentName());
                            // An empty name sorts under "#"; otherwise spaces are removed and only
                            // the first character is converted to pinyin.
                            if (student.getStudentName().length()<1){
                                student.setSortLetters("#");
                            }else {
                                String studentName = student.getStudentName().replaceAll(" ","");
                                String PinYinStudent="";
                                if (studentName.length()>1){
                                    PinYinStudent=PinyinUtils.getPingYin( studentName.substring(0,1));
                                }else {
                                    PinYinStudent=PinyinUtils.getPingYin( studentName);
                                }
                                Log.d("STUDENT","PinYin: "+PinYinStudent);
                                // The whole pinyin is upper-cased, not just its first letter; a
                                // result of "li" gives "LI", and the adapter later reads only the
                                // first character.
                                String sortString = PinYinStudent.substring(0,PinYinStudent.length()).toUpperCase();
                                Log.d("STUDENT","FirstName: "+student.getStudentName().substring(0,1)+"PinYin: "+sortString);
                                // A result with any character outside A-Z sorts under "#"; an
                                // empty result also matches [A-Z]*, so the isEmpty test catches
                                // it.
                                if (sortString.matches("[A-Z]*")) {
                                    //判断是否存在字符
                                    if (TextUtils.isEmpty(sortString)){
                                        student.setSortLetters("#");
                                    }else {
                                        //将首字母拼音转换成全大写作为排序字母
                                        student.setSortLetters(sortString.toUpperCase());
                                    }
                                }else {
                                    student.setSortLetters("#");
                                }

                            }
                            Log.d("CHARs","Student name: "+student.getStudentName()+ "Student Char: "+student.getSortLetters());
                            // Each student is cached as JSON under "doctor_student" plus its id; a
                            // later load with the same ids overwrites those entries.
                            mmkv.putString("doctor_student"+student.getId(),gson.toJson(student));
                        }

                    mRecyclerView.setLayoutManager(mLinearLayoutManager);// 这里用线性显示 类似于listView
                    // The old list is emptied before the field is repointed, so the previous
                    // adapter, which shares that list, is left with no rows until the new adapter
                    // is set.
                    StudentListContainer.clear();
                    StudentListContainer = studentModel.getData().getData();

                    try{
                        //根据 a-z进行排序源数据
                        Collections.sort(StudentListContainer,pinyinComparator);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                    // A new adapter is built on every load rather than updating the old one.
                    mStudentAdapter=new StudentAdapter(StudentListContainer);// 获取数据

                    mRecyclerView.setAdapter(mStudentAdapter);
                }

                @Override
                public void onFailed(int code, String message, Object data) {
                    swipeToLoadLayout.setRefreshing(false);
                    // Without a server message the generic retry toast is shown; otherwise the
                    // server's own message.
                    if (TextUtils.isEmpty(message)){
                        Toast.makeText(DoctorStudentListActivity.this, "学生信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(DoctorStudentListActivity.this, message, Toast.LENGTH_SHORT).show();
                        Log.d("STUDENTHERE","Message9");
                    }
                }
            });
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.scan_btn:  //扫一扫
                // Scanning is refused until a load has reported clazzType 1.
                if (calzzType!=1){
                    Toast.makeText(this, "操作者未签名", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Without camera and storage permissions this tap only asks for them; the scan
                // starts on a later tap once both are granted.
                if(!EasyPermissions.hasPermissions(this,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE)){
                    requestCodeQRCodePermissions();
                }else {     //添加转跳
                    startActivityForResult(new Intent(this,TestScanActivity.class),181);//请求码随便定义只要保证属于int类型就行
                }
                break;

            case R.id.add_btn:


                Intent intent = new Intent(this,DrawingBoardActivity.class);
                // Passes an empty studentId, whereas a row tap passes the student's id.
                intent.putExtra("studentId","");
                startActivity(intent);

                break;



            case R.id.search_image:
                initExpand();

                break;
            case R.id.search_textName:
                initReduce();
                break;

        }
    }

    public void initExpand(){
        MMKV.defaultMMKV().getString("SCHOOL_NAME","");
        final MMKV mmkv = MMKV.defaultMMKV();
        String StudentStatue = mmkv.getString("TOURLGETID","");
        String SucUpPath = mmkv.getString("RESULTURL","");
        // The hint is student-number search only when both TOURLGETID and RESULTURL are stored;
        // otherwise it is name search.
        if (!TextUtils.isEmpty(StudentStatue) && !TextUtils.isEmpty(SucUpPath)){
            search_edname.setHint("学号搜索");
        }else {
            search_edname.setHint("姓名搜索");
        }
        search_edname.requestFocus();//获取焦点，所以设置光标也为可见
        search_edname.setHintTextColor(Color.LTGRAY);
        search_textName.setText("点击搜索 ");
        search_textName.setVisibility(View.VISIBLE);
        search_edname.setVisibility(View.VISIBLE);
        // The cast assumes search_linear sits in a LinearLayout; widening it to 255 dp makes room
        // for the text field and label.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) search_linear.getLayoutParams();
        layoutParams.width = dip2px(255);
        layoutParams.setMargins(dip2px(0),dip2px(0),dip2px(0),dip2px(0));
        search_linear.setLayoutParams(layoutParams);
        search_edname.setOnTouchListener(new View.OnTouchListener() {

            @Override

            public boolean onTouch(View v, MotionEvent event) {
                //在点击事件里面获取焦点

                search_edname.setFocusable(true);

                search_edname.setFocusableInTouchMode(true);
                // Returning false lets the EditText still handle the touch itself after focus is
                // re-enabled.
                return false;

            }

        });
        beginDelayedTransition(search_linear);

    }

    /**
     * Collapses the box back to 40 dp, hides field and label, and dismisses the keyboard using the
     * decor view's window token, which does not depend on which view holds focus.
     */
    private void initReduce() {



        search_edname.setCursorVisible(false);
        search_edname.setVisibility(View.GONE);//同样可以不设置
        search_textName.setVisibility(View.GONE);
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) search_linear.getLayoutParams();
        layoutParams.width = dip2px(40f);
        layoutParams.setMargins(dip2px(0),dip2px(0),dip2px(0),dip2px(0));
        search_linear.setLayoutParams(layoutParams);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.getWindow().getDecorView().getWindowToken(), 0);
        // The cursor hidden above comes back on the next tap on the field.
        search_edname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            search_edname.setCursorVisible(true);// 再次点击显示光标
            }
        });
        beginDelayedTransition(search_linear);

    }

    /**
     * Starts a 500 ms AutoTransition on the container; callers change its layout params first, and
     * since layout has not run yet the old bounds become the animation's start values.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void beginDelayedTransition(ViewGroup view) {
        transition = new AutoTransition();
        transition.setDuration(500);
        TransitionManager.beginDelayedTransition(view, transition);
    }

    private int dip2px(float dpValue) {
        final float scale = getResources().getDisplayMetrics().density;
        // Rounds to the nearest pixel: at density 1.5, 255 dp gives 382.5 + 0.5 = 383.
        return (int) (dpValue * scale + 0.5f);
    }

    @Override
    public void onBackPressed() {      //按返回键运行方法

        String SX = MMKV.defaultMMKV().getString("UserEdition","");
        // Opens the class list before the default back handling finishes this screen.
        startActivity(new Intent(DoctorStudentListActivity.this,DoctorClassListActivity.class));
        super.onBackPressed();        //执行返回键
    }

    /**
     * Adapter over the same list object as StudentListContainer; its section methods work on the
     * first character of each student's sort letters.
     */
    class StudentAdapter extends QuickAdapter<DoctorStudentModel.DataDTO.DataDTO1> implements SectionIndexer {

       List<DoctorStudentModel.DataDTO.DataDTO1> datas;
       private TextView FristChar;
       private View BreakBar;

        public StudentAdapter(List<DoctorStudentModel.DataDTO.DataDTO1> datas) {
            super(datas);
            this.datas = datas;
        }

        public boolean addStudent(DoctorStudentModel.DataDTO.DataDTO1 data){
            // Adds only when the list exists and holds no equal student, refreshing every row
            // after the add; otherwise returns false.
            if (datas!=null && !datas.contains(data)){
                boolean result = datas.add(data);
                notifyDataSetChanged();
                return result;
            }
            return false;
        }

        @Override
        public Object[] getSections() {
            // Returns no sections; the side bar and convert call getPositionForSection directly
            // instead.
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan for the first row whose upper-cased sort letters start with the given
            // character code; 90 ('Z') finds the first Z row and '#' the first unsorted one.
            // Because the list is sorted, this is the start of that group; -1 means none.
            for (int i = 0;i<getItemCount();i++){
                String sortStr = datas.get(i).getSortLetters();  //查找名字首字母
                // Empty sort letters keep char 0, which matches no letter.
                char firstChar = 0;
                if (sortStr.length()>=1){
                    firstChar = sortStr.toUpperCase().charAt(0);  //取其中第一个字
                }
                if(firstChar == sectionIndex) {
                    Log.d("CHARs","getPositionForSection: "+sectionIndex+" firstChar: "+(int)firstChar);
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {

            // Returns the first character code of the sort letters, or 0 when they are empty;
            // assumes sort letters are set, as onRefresh does for every loaded student.
            if (datas.get(position).getSortLetters().length()>=1){
                return datas.get(position).getSortLetters().charAt(0);
            }else {
                return 0;
            }

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.student_item_layout;
        }

        @Override
        public void convert(VH holder, final DoctorStudentModel.DataDTO.DataDTO1 data, final int position) {

            holder.setText(R.id.desc,"");

            final MMKV mmkv = MMKV.defaultMMKV();



            int section=getSectionForPosition(position);
            FristChar=(TextView) holder.getView(R.id.catalog);
            BreakBar=(View)holder.getView(R.id.breakbar);
            Log.d("CHARs","Position:"+position+" getPositionForSection: "+ getPositionForSection(section));
            Log.d("CHARs","Name: "+data.getStudentName());
            Log.d("CHARs","SortLetters: "+data.getSortLetters());

            // Only the first row of each letter group shows the header: with rows "A", "A", "B",
            // rows 0 and 2 show it and row 1 hides it. Each bind rescans the list, so binding cost
            // grows with list length.
            if (position ==getPositionForSection(section)){
                FristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.catalog,""+data.getSortLetters().charAt(0));
            }else {
                FristChar.setVisibility(View.GONE);
            }

            // The signed flag in MMKV is written false first and switched to true below when type
            // is 1, so it follows the data last bound for that student.
            mmkv.putBoolean("student:"+data.getId(),false);
            LogUtil.e(TAG,"key = student:"+data.getId()+":"+ DateUtils.getDateStr(new Date()));
            LogUtil.e(TAG,"key = "+false);

            TextView name = holder.getView(R.id.name);
            holder.setText(R.id.name,data.getStudentName());
            if(data.getType() == 1){//type=1 学生已签名
                mmkv.putBoolean("student:"+data.getId(),true);
                holder.setText(R.id.name,data.getStudentName()+"(已签名)");

                name.setTextColor(getResources().getColor(R.color.orange));
            }else{
                name.setTextColor(getResources().getColor(R.color.gray));
            }

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Row taps are refused, like scanning, until calzzType is 1; otherwise the
                    // drawing board opens with this student's id.
                    if (calzzType!=1){
                        Toast.makeText(DoctorStudentListActivity.this, "操作者未签名", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Intent intent = new Intent(DoctorStudentListActivity.this,DrawingBoardActivity.class);
                    intent.putExtra("studentId",data.getId()+"");
                    startActivity(intent);
                }
            });


        }


    }



    /**
     * 获取权限异常
     */
    @Override
    public void onPermissionsDenied(int i, List<String> strings) {

    }

    /**
     * 已获取权限
     */
    @Override
    public void onPermissionsGranted(int i, List<String> strings) {

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Forwards results so EasyPermissions calls onPermissionsGranted or onPermissionsDenied
        // and reruns any @AfterPermissionGranted method for that code; the location request uses
        // code 2, which no method here is annotated with.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults,this);
    }

    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)    //扫描二维码
    private void requestCodeQRCodePermissions() {
        String[] perms={Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE};

        // Asks only when camera or external storage read is not yet granted, with the given
        // rationale text.
        if(!EasyPermissions.hasPermissions(this,perms)){
            EasyPermissions.requestPermissions(this,"扫描二维码需要打开相机和散光灯的权限",REQUEST_CODE_QRCODE_PERMISSIONS,perms);
        }
    }


    @Override
    protected void onDestroy() {    //页面销毁
        Log.d("2303G","Enter onDestroy");
        super.onDestroy();
        Log.d("2303G","Leave onDestroy");
    }

}
