/*
 * Shows the devices tied to the logged-in account and the student being tested. It loads the
 * student as JSON from MMKV under the key passed in the intent, then fetches that student's name,
 * school and class from the server. Each equipment fetch, run at setup and again on
 * pull-to-refresh, gives every device a sort key from the pinyin of its name's first character.
 * The devices are then sorted and handed to the adapter. The letter side bar jumps the list to the
 * first device under a touched letter.
 */
package obtatia.cn.eyetest.activity;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.DeviceListAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.EquipmentList;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

import pub.devrel.easypermissions.EasyPermissions;

public class TXDeviceListActivity extends BaseActivity implements View.OnClickListener , OnRefreshListener , EasyPermissions.PermissionCallbacks{

    SwipeToLoadLayout swipeToLoadLayout;
    RecyclerView mRecyclerView;

    /**
     * Static, so the list outlives this activity and is shared by every instance; each successful
     * load replaces its contents.
     */
    private static List<EquipmentList> DeviceListContainer = new ArrayList<>();

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Orders devices by their sort letters; getData uses it after each load.
     */
    private DevideComparator pinyinComparator;
    private DeviceListAdapter deviceListAdapter;

    /**
     * Parsed in initData; initUI needs a non-empty uid before it queries the server.
     */
    private StudentModel student;

    private TextView connectionStatusTx, schoolNameTx, classNameTx, nameTx, ageTx, codeTx;

    private TextView dialog;
    private SideBar sideBar;

    /**
     * The intent's "key" extra names the MMKV entry that holds the student JSON. A parse error, a
     * missing student or an empty uid each shows a toast and calls finish().
     */
    @Override
    protected void initData() {
        final MMKV mmkv = MMKV.defaultMMKV();

        try {
            Gson gson = new Gson();
            String key = getIntent().getStringExtra("key");
            String studentStr = mmkv.getString(key, "");

            LogUtil.e(TAG, "key = " + key);
            LogUtil.e(TAG, "studentStr = " + studentStr);

            Log.d("uploadVisionRecord", "key = " + key);
            Log.d("uploadVisionRecord", "studentStr = " + studentStr);

            if (StringUtils.isNotEmpty(studentStr)) {
                student = gson.fromJson(studentStr, StudentModel.class);
            }
        } catch (Exception e) {
            Toast.makeText(this, "获取学生数据错误！", Toast.LENGTH_SHORT).show();
            finish();
        }

        try{
            if (student == null || TextUtils.isEmpty(student.getUid())){
                Toast.makeText(TXDeviceListActivity.this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
                finish();
            }
        }catch (Exception e){
            Log.d("NullPointerException" , "乐山 Exception = " + e);
            Toast.makeText(TXDeviceListActivity.this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            finish();
        }
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_device_list);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);

        sideBar = (SideBar) findViewById(R.id.msidrbar);
        dialog = (TextView) findViewById(R.id.dialog);
        sideBar.setTextView(dialog);

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
        deviceListAdapter = new DeviceListAdapter(new ArrayList<EquipmentList>(), this);
        mRecyclerView.setAdapter(deviceListAdapter);

        // Posted so the refresh indicator is switched on once the layout is attached and measured,
        // rather than during setup.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {
            @Override
            public void onTouchingLetterChanged(String s) {
                //该字母首次出现的位置
                int position = deviceListAdapter.getPositionForSection(s.charAt(0));
                // -1 means no device has a sort letter starting with the touched character, so the
                // list stays where it is.
                if (position != -1) {
                    move(position);
                }
            }
        });

        pinyinComparator = new DevideComparator();
        getData();
        initUI();
    }

    /**
     * Name, school and class arrive later from the server callback. Age and code are filled at
     * once from the locally stored student.
     */
    private void initUI(){
        final MMKV mmkv = MMKV.defaultMMKV();

        String SchoolName = mmkv.getString("SCHOOL_NAME", "");
        String ClazzName = mmkv.getString("CLAZZ_NAME", "");

        connectionStatusTx = findViewById(R.id.client_connect_status_tx);
        schoolNameTx = findViewById(R.id.client_school_tx);
        classNameTx = findViewById(R.id.client_class_tx);
        nameTx = findViewById(R.id.client_name_tx);
        ageTx = findViewById(R.id.client_age_tx);
        codeTx = findViewById(R.id.client_code_tx);

        // initData() has already called finish() when no student with a uid was found.
        if (student == null || TextUtils.isEmpty(student.getUid())) {
            return;
        }
        // Passes the student's uid to the adapter along with the device list.
        deviceListAdapter.setUid(student.getUid());
        EyeCareApi.getStudentByUid(student.getUid(), new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String Msg, Object returnObject) {
                Log.d("NewAPI","getStudentByUid onSuccess ");
                Student_ItemModel model = (Student_ItemModel)returnObject;
                {
                    Log.d("NewAPI","StudentName: " + model.getName());
                    Log.d("NewAPI","StudentSchoolName: " + model.getSchoolName());
                    Log.d("NewAPI","StudentClazzName" + model.getClazzName());

                    schoolNameTx.setText(model.getSchoolName());
                    classNameTx.setText(model.getClazzName());
                    nameTx.setText(model.getName());
                }
            }

            @Override
            public void onFailed(int returnCode, String Msg, Object result) {
                Log.d("NewAiShi", "getStudentByClazzId onFailed... ");
                if (TextUtils.isEmpty(Msg)){
                    Toast.makeText(TXDeviceListActivity.this, "学生信息获取失败,请下拉重试。",Toast.LENGTH_SHORT).show();
                }else {
                    Toast.makeText(TXDeviceListActivity.this, "Failed" + Msg, Toast.LENGTH_SHORT).show();
                    Log.d("NewAiShi", "onFailed Msg " + Msg);
                }
            }
        });

        // Concatenating with "" turns the age into text; a bare int would be read as a string
        // resource id.
        ageTx.setText(student.getAge() + "");
        codeTx.setText(student.getCode());
    }

    /**
     * Rejects positions outside the adapter's items. stopScroll ends any running fling so it
     * cannot override the new scroll.
     */
    private void move(int position) {
        if (position >= 0 && position < deviceListAdapter.getItemCount()) {
            mRecyclerView.stopScroll();
            smoothMoveToPosition(position);
        } else {
            Toast.makeText(TXDeviceListActivity.this, "超出范围了", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * RecyclerView 移动到当前位置，
     *
     * @param n 要跳转的位置
     */
    private void smoothMoveToPosition(int n) {
        //先从RecyclerView的LayoutManager中获取第一项和最后一项的Position
        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();
        //然后区分情况
        if (n <= firstItem) {
            //当要置顶的项在当前显示的第一个项的前面时
            mRecyclerView.smoothScrollToPosition(n);
        } else if (n <= lastItem) {
            //当要置顶的项已经在屏幕上显示时
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.smoothScrollBy(0, top);
        } else {
            //当要置顶的项在当前显示的最后一项的后面时
            mRecyclerView.smoothScrollToPosition(n);
        }
    }

    @Override
    public void onRefresh() {
        getData();
    }

    /**
     * The account's login id from MMKV selects which devices are fetched; both callbacks turn the
     * refresh indicator off.
     */
    private void getData() {
        final MMKV mmkv = MMKV.defaultMMKV();
        String LoginId = mmkv.getString("USERLOGINID", "");

        EyeCareApi.getEquipmentList(LoginId, new EyeApiCallBack() {
            @Override
            public void onSuccess(int Code, String Msg, Object obj) {
                List<EquipmentList> equipmentList = (List<EquipmentList>) obj;
                Log.d("bing", "请求数据" + Msg);
                swipeToLoadLayout.setRefreshing(false);
                //添加设备数据到数组
                DeviceListContainer.clear();
                for (EquipmentList data : equipmentList) {
                    DeviceListContainer.add(data);

                    // Names with no characters fall through to "#".
                    if(data.getEquipmentName().length() >= 1){
                        // Spaces are removed first, so a leading space does not become the sort
                        // character.
                        String employeeName = data.getEquipmentName().replaceAll(" ","");
                        //获取名称拼音,若为多字名称,则获取首字拼音
                        String Name;
                        if (employeeName.length() > 1){
                            Name = employeeName.substring(0,1);
                            Name = PinyinUtils.getPingYin(Name);
                        }else {
                            Name = PinyinUtils.getPingYin(employeeName);
                        }

                        Log.d("STUDENT" , "PinYin: " + Name);

                        //将拼音转成大写，然后判断是否全为 A-Z
                        String first = Name.substring(0, Name.length()).toUpperCase();

                        Log.d("STUDENT" , "FirstName: " + data.getEquipmentName().substring(0, 1) + "PinYin: " + first);

                        // If PinyinUtils returns "li", first is "LI" and passes. A digit or symbol
                        // left unchanged fails and falls to "#". An all-space name gives an empty
                        // string, which matches [A-Z]* and so needs the empty check below.
                        if (first.matches("[A-Z]*")){
                            //拼音为空
                            if (TextUtils.isEmpty(first)){
                                data.setSortLetters("#");
                            }else {
                                //排序所用的大写字母
                                data.setSortLetters(first.toUpperCase());
                            }
                        }else {
                            data.setSortLetters("#");
                        }
                    }else {
                        data.setSortLetters("#");
                    }

                }

                // 根据a-z进行排序源数据
                try {
                    // If the comparator throws, the exception is only printed. The list is then
                    // passed on in arrival order.
                    Collections.sort(DeviceListContainer, pinyinComparator);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // The adapter receives the list that was sorted above.
                deviceListAdapter.addAll(DeviceListContainer);
            }

            @Override
            public void onFailed(int returnCode, String returnMessage, Object returnObject) {
                // Any failure, with or without a message, shows the same retry toast.
                Log.d("NewAiShi", "getStudentByClazzId onFailed... ");
                swipeToLoadLayout.setRefreshing(false);
                Toast.makeText(TXDeviceListActivity.this, "设备列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * No click actions are handled here.
     */
    @Override
    public void onClick(View v) {

    }

    /**
     * Both permission callbacks do nothing.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> list) {}

    @Override
    public void onPermissionsDenied(int requestCode, List<String> list) {}


}
