/*
 * Lists the schools of the current screening topic in a pull-to-refresh view, grouped by the
 * upper-case pinyin of each name's first character, and passes the tapped school on to
 * DoctorClassListActivity. State is shared through the default MMKV store. Topic requests write
 * eyeTopicID, TopicHospitalId, eyeTopicType and a name-to-ID map saved as HashMap.toString text
 * under TopicSelcList, and school requests read the IDs back. initView clears earlier school and
 * class picks. onResume checks the topics and then calls onRefresh, which acts only when
 * UserEdition is "0". Every school response gets sort letters, is sorted and is bound to a new
 * SchoolAdapter.
 */
package obtatia.cn.eyetest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.DoctorSchoolModel;
import obtatia.cn.eyetest.pojo.TopicModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Registers itself both as the click listener for the back-to-menu button and as the
 * pull-to-refresh listener, whose callback is onRefresh; onResume also calls onRefresh directly on
 * every resume.
 */
public class DoctorSchoolListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    /**
     * Topic picker. It is only looked up when UserEdition is "0" or "1", so it stays null for
     * other editions. initView disables it, and nothing in this class enables it again, so it only
     * displays the topic names that the callbacks put into it.
     */
    private Spinner mPlanSpinner;
    /**
     * Pull-to-refresh container. initView, onPause and every topic or school callback switch its
     * refreshing state.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Target of every new SchoolAdapter; each school response replaces the adapter instead of
     * updating the old one.
     */
    RecyclerView mRecyclerView;
    private LinearLayout SchoolSeachLayout;
    private EditText mSeachSchoolEdit;
    Button rechooseBtn;
    TextView textDescription;
    private LinearLayout AcivityHead;
    /**
     * 汉字转换成拼音的类
     */
    private CharacterParser characterParser;
    /**
     * Topic names shown by the spinner. Several callbacks either replace this with a new list or
     * clear and refill it before building a new ArrayAdapter on it, so an adapter built earlier
     * may still point at an older list.
     */
    private List<String> Plan_Data_list;//数据源
    /**
     * Rebuilt after each topic response that changes the names, then set on mPlanSpinner.
     */
    private ArrayAdapter<String> Plan_Arr_adapter;//Spinner适配器s
    /**
     * Passed to every Collections.sort of a school list; each sort runs only after the loop above
     * it has set the sort letters on each row.
     */
    private DoctorSchoolPinyinComparator schoolpinyinComparator;
    private Button AddPlanButton;
    /**
     * Set to false in initView and to true once onResume has rebuilt the spinner from the cached
     * name-to-ID text.
     */
    private boolean StartFirst;
    @Override
    protected void initView() {

        // Set first, because every findViewById below looks up views in this layout.
        setContentView(R.layout.activity_tutorial5);
        StartFirst = false;
        SchoolSeachLayout =  (LinearLayout) findViewById(R.id.SchoolSeachLayout);
        SchoolSeachLayout.setVisibility(View.GONE);

        MMKV mmkvSchool = MMKV.defaultMMKV();
        // Blanks the stored BLE device address each time this screen is built, so an earlier
        // device value is not carried into the flow that starts here.
        mmkvSchool.putString("BLE_Device_MAC", "");

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // A missing title, or the literal text "null", falls back to the app name; any other value
        // from LoginActivity is used as the title.
        if (   (LoginActivity.ToolbarTitle == null) || (LoginActivity.ToolbarTitle.equals("null"))){
            toolbar.setTitle(getResources().getString(obtatia.cn.eyetest.R.string.app_name));
        } else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);

            toolbar.setTitle(   LoginActivity.ToolbarTitle );
        }

        /** 设置所有视图布局依赖于toolbar */
        setSupportActionBar(toolbar);
        /** 设置app图标 */
        try {
            // Uses the bitmap from the login screen only when it is wider than 20 pixels. A null
            // bitmap throws on getWidth and lands in the catch, which sets the same default icon
            // as the narrow case.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20){
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            }else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }  catch (Exception e) {
            Log.d("BUGING", "SCHOOLIST BUG 6");
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        textDescription = (TextView) findViewById(R.id.text_description);

        String TTSWords ="选择学校";
        textDescription.setText(TTSWords);
        // Drops the school and class picked on an earlier visit. SchoolAdapter reads SCHOOL_ID
        // with a default of -1, so after this no row is highlighted until the user taps one.
        MMKV mmkvClearUData = MMKV.defaultMMKV();
        mmkvClearUData.remove("SCHOOL_ID");
        mmkvClearUData.remove("SCHOOL_TYPE");
        mmkvClearUData.remove("SCHOOL_NAME");
        mmkvClearUData.remove("CLAZZ_ID");
        mmkvClearUData.remove("CLAZZ_NAME");
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        // A pull on this layout calls onRefresh on this activity.
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        // Nested scrolling is turned off so the list scrolls on its own inside the refresh layout.
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Posted to the view's message queue, so the indicator is switched on after initView has
        // returned. The topic and school callbacks are the ones that switch it off again.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        String mUserEditionSchool = MMKV.defaultMMKV().getString("UserEdition","");
        Log.d("ADDCLASS","UserEdition "+mUserEditionSchool);

        AcivityHead = (LinearLayout) findViewById(R.id.AcivityHead);
        SchoolSeachLayout =  (LinearLayout) findViewById(R.id.SchoolSeachLayout);

        // Shows the button bar for the one button that leads back to SelectFunActivity through
        // onClick.
        findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
        rechooseBtn = (Button) findViewById(R.id.rechoose_btn);
        rechooseBtn.setText("返回功能选择");
        rechooseBtn.setVisibility(View.VISIBLE);
        bindOnClickLister(this, rechooseBtn);
        
        /**
         * 实例化汉字转拼音类
         */
        characterParser = CharacterParser.getInstance();
        // Built once here and reused by every sort of a school list in this class.
        schoolpinyinComparator = new DoctorSchoolPinyinComparator();

        String UserEdition = MMKV.defaultMMKV().getString("UserEdition","");
        Log.d("ADDCLASS","UserEdition "+UserEdition);

        // Only editions "0" and "1" get the add-topic button and the topic spinner. onRefresh and
        // onResume touch the spinner only for "0", so they never reach it while it is unset.
        if (UserEdition.equals("0") || UserEdition.equals("1")){
            AddPlanButton = (Button) findViewById(R.id.add_plan_btn);
            AddPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens TopicActivity and tags the intent with OPENOWNER set to SCHOOL_LIST;
                    // this screen stays open underneath.
                    Intent intent = new Intent(DoctorSchoolListActivity.this, TopicActivity.class);
                    intent.putExtra("OPENOWNER", "SCHOOL_LIST");
                    startActivity(intent);

                }
            });


            mPlanSpinner = (Spinner) findViewById(R.id.PlanSpinner);//绑定实例

            Log.d("BUGING", "SCHOOLIST BUG 7");
            // One empty placeholder entry fills the spinner until a topic callback installs a real
            // list. That placeholder is not a topic name, so a type lookup made while it is
            // selected returns null.
            Plan_Data_list = new ArrayList<String>();
            Plan_Data_list.add("");
            Log.d("BUGING", "SCHOOLIST BUG 8");

            Plan_Arr_adapter = new ArrayAdapter<String>( this,
                    android.R.layout.simple_spinner_item, Plan_Data_list);
            Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            mPlanSpinner.setAdapter(Plan_Arr_adapter);
            // Disabled here and never enabled again in this class, so the user cannot change the
            // topic on this screen.
            mPlanSpinner.setEnabled(false);
            Log.d("BUGING", "SCHOOLIST BUG 9");

        }
        mSeachSchoolEdit = (EditText) findViewById(R.id.SeachSchoolEdit);//绑定实例
        mSeachSchoolEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only a real Enter key-down starts the reload. Soft-keyboard actions that arrive
                // with a null KeyEvent, and the matching key-up, fall through to return false.
                if (keyEvent != null && KeyEvent.KEYCODE_ENTER == keyEvent.getKeyCode() &&
                        keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    // The request below reads the IDs from MMKV at the moment Enter is pressed, so
                    // it follows whatever the last topic response stored.
                    MMKV mmkv = MMKV.defaultMMKV();
                    String mUserEdition = mmkv.getString("UserEdition","");
                    final String eyeTopicID = mmkv.getString("eyeTopicID","");
                    String eyeTopicType = mmkv.getString("eyeTopicType","");
                    String mSeachedSchool = mSeachSchoolEdit.getText()+"";

                    // Loads the schools of the hospital and topic IDs stored by the last topic
                    // request. This success path does not stop the refresh indicator; only the
                    // failure path does.
                    EyeCareApi.topicGetSchools(mmkv.getString("TopicHospitalId",""), eyeTopicID, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String message, Object data) {
                            Log.d("SHAICHA", "getAllSchool: " + data);
                            // The callback's data is cast straight to a list of school models; the
                            // rest of this method assumes that cast holds.
                            final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                            Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                            String letters;

                            // Each school gets sort letters taken from its first non-space
                            // character, converted by PinyinUtils and upper-cased; anything that
                            // is not all A-Z becomes "#".
                            for(DoctorSchoolModel schoolModel : schoolModelList){
                                // 汉字转换成拼音
                                if (schoolModel.getSchoolName().length() >= 1 ){

                                    // Spaces are removed first, so a leading space cannot become
                                    // the first character.
                                    String School_SName =  schoolModel.getSchoolName().replaceAll(" ", "");
                                    String pinyin;
                                    // Only the first character is converted; a one-character name
                                    // is converted whole, which is the same input.
                                    if (School_SName.length() > 1){
                                        pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                    }else {
                                        pinyin = PinyinUtils.getPingYin(School_SName );
                                    }
                                    // substring(0, length) keeps the whole pinyin text, so a
                                    // result such as "bei" gives the sort letters "BEI", not "B";
                                    // the section header later shows only the first character.
                                    letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                    // 正则表达式，判断首字母是否是英文字母
                                    if (letters.matches("[A-Z]*")) {
                                        // The pattern also matches an empty string, so an empty
                                        // conversion result gives empty sort letters rather than
                                        // "#". A result holding any non-letter, such as a digit,
                                        // gives "#".
                                        schoolModel.setSortLetters(letters.toUpperCase());
                                    } else {
                                        schoolModel.setSortLetters("#");
                                    }
                                }
                            }

                            // If the comparator throws, the error is only logged, and the list is
                            // bound in whatever order it was left in.
                            try {
                                Collections.sort(schoolModelList,schoolpinyinComparator);
                            } catch (Exception e) {
                                Log.d("BUGING", "SCHOOLIST BUG 2");
                                e.printStackTrace();
                            }

                            // A fresh adapter replaces the old one, so the highlighted row depends
                            // only on SCHOOL_ID in MMKV.
                            SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                            mRecyclerView.setAdapter(schoolAdapter);
                        }

                        @Override
                        public void onFailed(int code, String message, Object data) {
                            // Failure stops the refresh indicator. An empty server message gets a
                            // generic retry toast; otherwise the server's text is shown.
                            swipeToLoadLayout.setRefreshing(false);
                            if (TextUtils.isEmpty(message)) {
                                Toast.makeText(  DoctorSchoolListActivity.this , "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(  DoctorSchoolListActivity.this , message, Toast.LENGTH_SHORT).show();
                                Log.d("SHAICHA", "Message11");
                            }
                            Log.d("SHAICHA", "getAllSchool onFailed" + message);

                        }
                    });
                }
                // Returning false lets the default editor-action handling run as well, even after
                // Enter started a reload.
                return false;
            }
        });

    }






    /**
     * Turns HashMap.toString text, with spaces already removed, back into a map. For "{A=12,B=3}"
     * the braces are cut, the rest is split on "," into "A=12" and "B=3", and each part is split
     * on "=" to give A to 12 and B to 3. Keys and values must not contain "," or "="; a value with
     * an extra "=" keeps only its first part.
     */
    public Map<String, String> mapStringToMap(String str){
        Log.e("DEBUGMAP","mapStringToMap: "+ str);
        Log.e("SHAICHA","mapStringToMap 解析 MapString = "+ str);
        // The input must be at least two characters long; shorter text makes substring throw
        // before the try is reached.
        str = str.substring(1, str.length() - 1);
        String[] strs = str.split(",");
        Map<String, String> map = new HashMap<String, String>();

        try {
            // An entry with no "=" throws on index 1; "{}" leaves exactly such an empty entry.
            // Entries parsed before the failure stay in the map, and the catch adds one
            // placeholder key with a blank value and shows a toast.
            for (String string : strs)
            {
                String key = string.split("=")[0];
                String value = string.split("=")[1];
                map.put(key, value);
            }
        }catch (Exception e){
            Log.e("SHAICHA","Exception = "+e);
            Log.d("BUGING", "SCHOOLIST BUG 10");
            map.put("无效的筛查计划", " ");
            Toast.makeText(  getApplicationContext(),"请核实筛查计划配置及格式！", Toast.LENGTH_SHORT).show();
        }

        return map;
    }

    /**
     * Tests whether topicId appears as a whole value in HashMap.toString text: the ID must follow
     * "=" and be followed by "," or "}". With "{A=12, B=3}", ID "3" matches through "=3}", while
     * ID "1" matches neither "=1," nor "=1}". A key equal to the ID does not match, because keys
     * are followed by "=".
     */
    private boolean containsTopicId(String mapString, String topicId) {
        return mapString.indexOf("=" + topicId + ",") != -1 || mapString.indexOf("=" + topicId + "}") != -1;
    }

    @Override
    protected void initData() {


    }

    @Override
    public void onPause() {
        super.onPause();
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }
    @Override
    protected boolean enableDBBackExit() {
        return true;
    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);

    }

    @Override
    public void onRefresh() {
        Log.d("MYTIVITY","School_Acitity_onRefresh ");
        String UserEditionSchool = MMKV.defaultMMKV().getString("UserEdition","");
        Log.e("getActivitys","onRefresh UserEdition "+UserEditionSchool);
        if (UserEditionSchool.equals("0")) {
            String mUserEditionSchool = UserEditionSchool;
            Log.d("getActivitys","onRefresh 学校 UserEdition "+mUserEditionSchool);

            // Snapshot of the cache from before this request; the callback compares it with the
            // list that arrives.
            final String mPlanString = MMKV.defaultMMKV().getString("TopicSelcList","");
            MMKV mmkv = MMKV.defaultMMKV();
            final String eyeTopicID = mmkv.getString("eyeTopicID","");
            Log.e("ActivityID","mmkv 缓存 MapString = "+mPlanString + " CurrenteyeTopicID "+eyeTopicID);
            //  初始化 筛查计划
            EyeCareApi.getTopics(new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String message, Object data) {
                    // Stopped as soon as topics arrive, so the nested school loads that leave the
                    // indicator alone are not left spinning.
                    swipeToLoadLayout.setRefreshing(false);
                    List<TopicModel> activityList = (List<TopicModel>) data;
                    Log.e("ActivityID", "获取getAllActivitys = " + activityList.size());

                    // A new list on every refresh; the refetch branch below clears and refills
                    // this same list before binding it to the spinner.
                    Plan_Data_list = new ArrayList<String>();
                    Plan_Data_list.clear();
                    MMKV mmkv = MMKV.defaultMMKV();
                    Map<String, String> SelcPlanIDList = new HashMap<>();
                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                    String SelcPlanString;
                    // Topics are keyed by name, so two topics with the same name keep only the
                    // last one's ID and type.
                    for (final TopicModel activity : activityList) {
                        Plan_Data_list.add(activity.getTopicName());
                        SelcPlanIDList.put(activity.getTopicName(), activity.getId());
                        SelcPlanTypeList.put(activity.getTopicName(), activity.getType());
                    }
                    // HashMap.toString gives text such as "{A=12, B=3}" in hash order, which is
                    // the form containsTopicId and mapStringToMap expect.
                    SelcPlanString =  SelcPlanIDList.toString();
                    Log.e("ActivityID", "获取SelcPlanString = " + SelcPlanString);

                    // An empty topic list skips both branches and only shows the toast at the end.
                    if (activityList.size() > 0){
                        Log.e("ActivityID", "获取空");
                        // The cached topic ID counts as valid only if the cache is not empty and
                        // the ID is a value both in the cached text and in the list just received.
                        // A topic removed on the server fails the last test and sends control to
                        // the refetch branch.
                        if (!TextUtils.isEmpty(mPlanString) && containsTopicId(mPlanString, eyeTopicID) && containsTopicId(SelcPlanString, eyeTopicID)){
                            Log.d("ActivityID", "并且当前缓存的筛查计划ID包含在");
                            Map<String, String> SelcPlanList = new HashMap<>();
                            Map<String, String> SelcPlanTypeList_g = new HashMap<>();
                            // Removes the spaces that toString puts after each ","; spaces inside
                            // topic names are removed with them, so parsed keys may differ from
                            // the names as received.
                            SelcPlanList = mapStringToMap(mPlanString.replaceAll(" ", ""));
                            Log.e("SHAICHA","Spinner SelcPlanList = "+SelcPlanList.toString());
                            try {
                                // Logging only; it is wrapped so that a failure while building the
                                // message cannot stop the refresh.
                                Log.e("SHAICHA","Spinner Item: "+mPlanSpinner.getSelectedItem() + " SelcPlanString = "+SelcPlanList.get(mPlanSpinner.getSelectedItem()));
                            } catch (Exception e){
                                Log.e("SHAICHA","Exception = "+e);
                            }
                            SelcPlanTypeList_g = SelcPlanTypeList;
                            // Schools are loaded only when parsing produced at least one entry; an
                            // empty map ends the refresh here.
                            if (SelcPlanList.size() > 0 ){

                                MMKV mmkv1 = MMKV.defaultMMKV();
                                String mUserEditionSchool1 = mmkv1.getString("UserEdition","");
                                String mEdit = SelcPlanList.get(mPlanSpinner.getSelectedItem());
                                Log.e("MYTIVITY", "Activitys(0).Name = " + (mPlanSpinner.getSelectedItem()+"") +" Activitys(0).ID = "+mEdit );
                                // The topic type is looked up under the spinner's current text in
                                // the fresh type map. A name that is not among the fresh topics,
                                // such as the empty placeholder, gives null.
                                mmkv1.putString("eyeTopicType", SelcPlanTypeList_g.get(mPlanSpinner.getSelectedItem()));
                                // Uses the stored hospital and topic IDs, not the ID of the
                                // selected spinner entry.
                                EyeCareApi.topicGetSchools(mmkv1.getString("TopicHospitalId",""), mmkv1.getString("eyeTopicID",""), new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int code, String message, Object data) {
                                        swipeToLoadLayout.setRefreshing(false);
                                        final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                        Log.e("MYTIVITY", "schoolModelList = " + schoolModelList.size());
                                        String letters;

                                        // Sort letters are derived exactly as in the search
                                        // handler: first non-space character, converted and
                                        // upper-cased, or "#" when the result is not all A-Z.
                                        for (DoctorSchoolModel schoolModel : schoolModelList) {
                                            // 汉字转换成拼音
                                            if (schoolModel.getSchoolName().length() >= 1) {

                                                String School_SName = schoolModel.getSchoolName().replaceAll(" ", "");
                                                String pinyin;
                                                if (School_SName.length() > 1) {
                                                    pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                                } else {
                                                    pinyin = PinyinUtils.getPingYin(School_SName);
                                                }
                                                letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                // 正则表达式，判断首字母是否是英文字母
                                                if (letters.matches("[A-Z]*")) {
                                                    schoolModel.setSortLetters(letters.toUpperCase());
                                                } else {
                                                    schoolModel.setSortLetters("#");
                                                }
                                            }
                                        }

                                        try {
                                            // Sorted after all sort letters are set; a thrown
                                            // error is logged and the list is bound as it stands.
                                            Collections.sort(schoolModelList, schoolpinyinComparator);
                                        } catch (Exception e) {
                                            Log.d("BUGING", "SCHOOLIST BUG 1");
                                            e.printStackTrace();
                                        }

                                        SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                        mRecyclerView.setAdapter(schoolAdapter);
                                    }

                                    @Override
                                    public void onFailed(int code, String message, Object data) {
                                        // Failure also stops the indicator, which the topic
                                        // response above has already done; the toast picks the
                                        // server message when it is not empty.
                                        swipeToLoadLayout.setRefreshing(false);
                                        if (TextUtils.isEmpty(message)) {
                                            Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                            Log.d("SHAICHA", "Message11");
                                        }
                                        Log.d("SHAICHA", "onRefresh getAllSchool onFailed" + message);

                                    }
                                });
                            }
                        }else {
                            // Reached when the cache is empty or the cached ID is missing from
                            // either side. The stored class year and topic type are cleared, then
                            // the topics are fetched again and saved.
                            Log.d("ActivityID", "TextUtils.isEmpty(MapString) ");
                            Log.d("ActivityID", "当筛查计划ID不包含在，重新拉取筛查计划");
                            MMKV mmkv1 = MMKV.defaultMMKV();
                            // Cleared before the request, so a failure does not leave a type from
                            // an older topic behind.
                            mmkv1.putString("eyeActivityClassYear", "");
                            mmkv1.putString("eyeTopicType", "");
                            EyeCareApi.getTopics(new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String message, Object data) {
                                    // Stops the indicator when the second topic list arrives; the
                                    // school request on the first-topic path below relies on this.
                                    swipeToLoadLayout.setRefreshing(false);
                                    List<TopicModel> activityList = (List<TopicModel>) data;
                                    Log.e("GetAllActivitys", "getAllActivitys = " + activityList.size());
                                    // Clears the list created at the start of this refresh, then
                                    // refills it with the new names.
                                    Plan_Data_list.clear();

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Map<String, String> SelcPlanIDList = new HashMap<>();
                                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                                    String SelcPlanString;
                                    String SelcPlanTypeString;
                                    for (final TopicModel activity : activityList) {
                                        Plan_Data_list.add(activity.getTopicName());
                                        SelcPlanIDList.put(activity.getTopicName(), activity.getId());
                                        SelcPlanTypeList.put(activity.getTopicName(), activity.getType());
                                    }
                                    SelcPlanString =  SelcPlanIDList.toString();
                                    SelcPlanTypeString =  SelcPlanTypeList.toString();
                                    Log.e("MPLAN", "SelcPlanString = " + SelcPlanString);

                                    // Saved so that the next refresh and onResume can check and
                                    // parse it.
                                    mmkv.putString("TopicSelcList", SelcPlanString);
                                    if (activityList.size() > 0) {
                                        // With topics present, the first one becomes current and
                                        // supplies the hospital ID; with none, the old IDs stay as
                                        // they were.
                                        mmkv.putString("eyeTopicID", activityList.get(0).getId() + "");
                                        mmkv.putString("TopicHospitalId", activityList.get(0).getHospitalId() + "");
                                    }
                                    // Type map saved in the same toString form as the ID map,
                                    // under its own key.
                                    mmkv.putString("TopicSelcTypeList", SelcPlanTypeString);

                                    Plan_Arr_adapter = new ArrayAdapter<String>(DoctorSchoolListActivity.this,
                                            android.R.layout.simple_spinner_item, Plan_Data_list);
                                    Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    // The spinner stays disabled from initView, so this adapter
                                    // only changes the names it displays.
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);

                                    if (activityList.size() > 0) {
                                        // Index 0 picks the first topic, which matches the IDs
                                        // stored just above.
                                        int ClassYear_i = 0;
                                        MMKV mmkv2 = MMKV.defaultMMKV();
                                        String mUserEdition2 = mmkv2.getString("UserEdition","");
                                        String mEdit = activityList.get(ClassYear_i).getId() + "";

                                        // The topic type is taken from the first topic, matching
                                        // the ID used for the school request.
                                        mmkv2.putString("eyeTopicType", activityList.get(ClassYear_i).getType() + "");
                                        Log.e("SHAICHA", "Activitys(0).Name = " + activityList.get(ClassYear_i).getTopicName() + " Activitys(0).ID = " + activityList.get(ClassYear_i).getId());

                                        // Requests schools for the first topic's ID directly,
                                        // together with the hospital ID written above.
                                        EyeCareApi.topicGetSchools(mmkv2.getString("TopicHospitalId",""), mEdit , new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int code, String message, Object data) {
                                                Log.d("SHAICHA", "getAllSchool: " + data);
                                                final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                String letters;

                                                // Same sort-letter steps as the other school loads;
                                                // the loop variable name differs but it holds a
                                                // school model.
                                                for(DoctorSchoolModel activityModel : schoolModelList){
                                                    // 汉字转换成拼音
                                                    if (activityModel.getSchoolName().length() >= 1 ){

                                                        String School_SName =  activityModel.getSchoolName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (School_SName.length() > 1){
                                                            pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                                        }else {
                                                            pinyin = PinyinUtils.getPingYin(School_SName );
                                                        }
                                                        letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                        // 正则表达式，判断首字母是否是英文字母
                                                        if (letters.matches("[A-Z]*")) {
                                                            activityModel.setSortLetters(letters.toUpperCase());
                                                        } else {
                                                            activityModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    // Errors from sorting are only logged; the list is
                                                    // still bound below.
                                                    Collections.sort(schoolModelList,schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }

                                                SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                                mRecyclerView.setAdapter(schoolAdapter);
                                            }

                                            @Override
                                            public void onFailed(int code, String message, Object data) {
                                                // Failure stops the indicator again and shows either
                                                // the generic retry text or the server message.
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(message)) {
                                                    Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    Log.d("SHAICHA", "Message11");
                                                }
                                                Log.d("SHAICHA", "getAllSchool onFailed" + message);

                                            }
                                        });


                                    } else {
                                        // With no topics, the school request falls back to
                                        // whatever IDs were stored before, which may be empty
                                        // strings.
                                        MMKV mmkv2 = MMKV.defaultMMKV();
                                        String mUserEdition2 = mmkv2.getString("UserEdition","");
                                        EyeCareApi.topicGetSchools(mmkv2.getString("TopicHospitalId",""), mmkv2.getString("eyeTopicID",""), new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int code, String message, Object data) {
                                                // Stopped again on success; the topic response has
                                                // already stopped it once.
                                                swipeToLoadLayout.setRefreshing(false);
                                                Log.d("SCHOOL", "getAllSchool: " + data);
                                                final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                String letters;

                                                // Same sort-letter derivation as the other school
                                                // loads.
                                                for(DoctorSchoolModel schoolModel : schoolModelList){
                                                    // 汉字转换成拼音
                                                    if (schoolModel.getSchoolName().length() >= 1 ){

                                                        String School_SName =  schoolModel.getSchoolName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (School_SName.length() > 1){
                                                            pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                                        }else {
                                                            pinyin = PinyinUtils.getPingYin(School_SName );
                                                        }
                                                        letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                        // 正则表达式，判断首字母是否是英文字母
                                                        if (letters.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(letters.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList,schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }

                                                SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                                mRecyclerView.setAdapter(schoolAdapter);
                                            }

                                            @Override
                                            public void onFailed(int code, String message, Object data) {
                                                // Failure shows either the generic retry text or the
                                                // server message.
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(message)) {
                                                    Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }
                                                Log.d("SCHOOL", "getAllSchool onFailed" + message);

                                            }
                                        });

                                    }

                                }

                                @Override
                                public void onFailed(int code, String message, Object data) {
                                    // Failure of the second topic request; for edition "0" the
                                    // user gets a toast plus a dialog, and no school request is
                                    // made.
                                    MMKV mmkv1 = MMKV.defaultMMKV();
                                    String mEdit2 = mmkv1.getString("UserEdition","");

                                    if (UserEditionSchool.equals("0") ) {
                                        Toast.makeText(DoctorSchoolListActivity.this, "筛查计划列表无效，请核实！" , Toast.LENGTH_LONG).show();

                                        // The dialog cannot be dismissed with Back or an outside
                                        // touch, so the user must press OK.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorSchoolListActivity.this);
                                        builder.setTitle("筛查计划列表无效!").setIcon(R.drawable.dialog_info);

                                        // OK blanks the stored class year and topic type.
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                MMKV mmkv = MMKV.defaultMMKV();
                                                mmkv.putString("eyeActivityClassYear", "");
                                                mmkv.putString("eyeTopicType", "");
                                            }
                                        });
                                        // The negative button has an empty label and does nothing
                                        // when pressed.
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.setCancelable(false);
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                        // Stops the indicator, since no school request follows on
                                        // this path.
                                        swipeToLoadLayout.setRefreshing(false);
                                    }else {
                                        EyeCareApi.topicGetSchools(mmkv1.getString("TopicHospitalId",""), mmkv1.getString("eyeTopicID",""), new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int code, String message, Object data) {
                                                swipeToLoadLayout.setRefreshing(false);
                                                Log.d("SCHOOL", "getAllSchool: " + data);
                                                final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                String letters;

                                                for(DoctorSchoolModel schoolModel : schoolModelList){
                                                    // 汉字转换成拼音
                                                    if (schoolModel.getSchoolName().length() >= 1 ){

                                                        String School_SName =  schoolModel.getSchoolName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (School_SName.length() > 1){
                                                            pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                                        }else {
                                                            pinyin = PinyinUtils.getPingYin(School_SName );
                                                        }
                                                        letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                        // 正则表达式，判断首字母是否是英文字母
                                                        if (letters.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(letters.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList,schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 4");
                                                    e.printStackTrace();
                                                }

                                                SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                                mRecyclerView.setAdapter(schoolAdapter);
                                            }

                                            @Override
                                            public void onFailed(int code, String message, Object data) {
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(message)) {
                                                    Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }
                                                Log.d("SCHOOL", "getAllSchool onFailed" + message);

                                            }
                                        });
                                    }

                                }
                            });
                        }
                    }else {
                        // With an empty topic list, only a toast is shown; the school list bound
                        // earlier stays on screen and the stored IDs are not changed.
                        Toast.makeText(DoctorSchoolListActivity.this,   "当前机构筛查计划列表为空。", Toast.LENGTH_SHORT).show();
                        Log.e("ActivityID", "当前机构筛查计划列表为空 ");
                    }

                }

                @Override
                public void onFailed(int code, String message, Object data) {
                    // Failure of the first topic request in this refresh.
                    MMKV mmkv1 = MMKV.defaultMMKV();
                    String mEdit2 = mmkv1.getString("UserEdition","");

                    // For edition "0", the toast prefixes the server message, the class year and
                    // topic type are blanked and the indicator is stopped; no school request
                    // follows.
                    if (UserEditionSchool.equals("0") ) {
                        Toast.makeText(DoctorSchoolListActivity.this, "课题计划" + message , Toast.LENGTH_LONG).show();

                        mmkv1.putString("eyeActivityClassYear", "");
                        mmkv1.putString("eyeTopicType", "");
                        swipeToLoadLayout.setRefreshing(false);
                    }else {
                        EyeCareApi.topicGetSchools(mmkv1.getString("TopicHospitalId",""), mmkv1.getString("eyeTopicID",""), new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int code, String message, Object data) {
                                swipeToLoadLayout.setRefreshing(false);
                                Log.d("SCHOOL", "getAllSchool: " + data);
                                final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                String letters;

                                for(DoctorSchoolModel schoolModel : schoolModelList){
                                    // 汉字转换成拼音
                                    if (schoolModel.getSchoolName().length() >= 1 ){

                                        String School_SName =  schoolModel.getSchoolName().replaceAll(" ", "");
                                        String pinyin;
                                        if (School_SName.length() > 1){
                                            pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                        }else {
                                            pinyin = PinyinUtils.getPingYin(School_SName );
                                        }
                                        letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                        // 正则表达式，判断首字母是否是英文字母
                                        if (letters.matches("[A-Z]*")) {
                                            schoolModel.setSortLetters(letters.toUpperCase());
                                        } else {
                                            schoolModel.setSortLetters("#");
                                        }
                                    }
                                }

                                try {
                                    Collections.sort(schoolModelList,schoolpinyinComparator);
                                } catch (Exception e) {
                                    Log.d("BUGING", "SCHOOLIST BUG 4");
                                    e.printStackTrace();
                                }

                                SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                mRecyclerView.setAdapter(schoolAdapter);
                            }

                            @Override
                            public void onFailed(int code, String message, Object data) {
                                swipeToLoadLayout.setRefreshing(false);
                                if (TextUtils.isEmpty(message)) {
                                    Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                    Log.d("STUDENTHERE", "Message11");
                                }
                                Log.d("SCHOOL", "getAllSchool onFailed" + message);

                            }
                        });
                    }

                }
            });

            Log.e("Client","筛查计划 Activitys(0).ID = "+ mmkv.getString("eyeTopicID","") );
        }
    }

    /**
     * 展示学校列表
     */
    class SchoolAdapter extends QuickAdapter<DoctorSchoolModel> implements SectionIndexer {
        /**
         * Section lookups read this reference to the constructor's list, which was sorted before
         * the adapter was built.
         */
        List<DoctorSchoolModel> schooldatas;
        /**
         * These view fields are reassigned on each bind and used only within that call.
         */
        private TextView SchoolFristChar;
        private TextView Addressdesc;
        public SchoolAdapter( List<DoctorSchoolModel> datas) {
            super(datas);
            this.schooldatas = datas;
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.item_layout;
        }

        @Override
        public void convert(VH vh,  final  DoctorSchoolModel data, int position) {
            MMKV mSCHOOLmmkv = MMKV.defaultMMKV();

            // SCHOOL_ID defaults to -1 after initView has removed it, so no row matches until one
            // is tapped.
            final int S_ID = mSCHOOLmmkv.getInt("SCHOOL_ID", -1);

            TextView name = vh.getView(R.id.name);
            LinearLayout SchoolButton = vh.getView(R.id.SchoolButton);

            // The tapped school is drawn in orange and every other row in gray; each bind sets the
            // color, so recycled rows do not keep an old highlight.
            if (data.getId() == S_ID){
                // item text 颜色高亮
                name.setTextColor(getResources().getColor(R.color.orange));

            }else {
                name.setTextColor(getResources().getColor(R.color.gray));

            }

            // The per-row button and the address line are hidden for every row.
            SchoolButton.setVisibility(View.GONE);
            vh.setText(R.id.name, data.getSchoolName());
            // The section is the character code of the row's first sort letter, for example 66 for
            // "B".
            int section = getSectionForPosition(position);

            SchoolFristChar =vh.getView(R.id.catalogx);
            Log.d("CHARs", "Position:"+position+" getPositionForSection: "+getPositionForSection(section));

            // The header shows only on the first row of its letter. With sorted letters "BEI",
            // "BAO", "CHANG", the sections are 66, 66 and 67 and the first positions are 0, 0 and
            // 2, so rows 0 and 2 show the headers "B" and "C".
            if (position == getPositionForSection(section)) {
                SchoolFristChar.setVisibility(View.VISIBLE);
                // Only the first character of the sort letters is shown; empty sort letters give
                // an empty header.
                vh.setText(R.id.catalogx, data.getSortLetters().length() >= 1 ?
                        ""+ data.getSortLetters().charAt(0) : "");
            } else {
                SchoolFristChar.setVisibility(View.GONE);
            }

            Addressdesc = vh.getView(R.id.desc);
            Addressdesc.setVisibility(View.GONE);

            // A tap saves the school, refreshes the highlight, fetches this school's organization
            // URLs into MMKV and opens the class list.
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    // Saved before notifyDataSetChanged, so the rebind reads the new ID and moves
                    // the highlight.
                    mmkv.putInt("SCHOOL_ID", data.getId());
                    notifyDataSetChanged();

                    // The three URL keys are blanked before the request, so a failed or partial
                    // response leaves blanks instead of another school's URLs.
                    mmkv.putString("TOURLGETID", "");
                    mmkv.putString("RESULTURL", "");
                    mmkv.putString("TODIOURL", "");
                    int MY_SCHOOL_ID = mmkv.getInt("SCHOOL_ID", 0);
                    // The request uses the ID read back from MMKV, which is the one written two
                    // steps earlier.
                    EyeCareApi.getOrganizationurlBySchoolId( MY_SCHOOL_ID, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String message, Object data) {
                            Log.d("ORGAN", "JSON : "+message);
                            Log.d("ORGAN", "JSON : "+data.toString());
                            // The response is expected to be a JSON object whose "data" object
                            // holds totUrl, resultUrl and toDioUrl. Each value is stored as soon
                            // as it is read, so a missing later field throws JSONException after
                            // the earlier ones are saved and leaves the rest blank.
                            JSONObject jsonObject = (JSONObject) data;
                            try {
                                JSONObject jSONObjectData = jsonObject.getJSONObject("data");

                                MMKV mmkvLog = MMKV.defaultMMKV();
                                String GetID_URL =jSONObjectData.getString("totUrl");
                                Log.d("ORGAN", "GetID_URL : "+GetID_URL);
                                mmkvLog.putString("TOURLGETID",GetID_URL);

                                String UpLoad_URL =jSONObjectData.getString("resultUrl");
                                Log.d("ORGAN", "UpLoad_URL : "+UpLoad_URL);

                                mmkvLog.putString("RESULTURL",UpLoad_URL);

                                String mToDioUrl = jSONObjectData.getString("toDioUrl");
                                Log.d("DIOURL", "ToDioUrl : "+mToDioUrl);

                                mmkvLog.putString("TODIOURL",mToDioUrl);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }

                        @Override
                        public void onFailed(int code, String message, Object data) {
                            Log.d("ORGAN", "JSON : "+message);

                        }
                    });

                    String mUserEdition = MMKV.defaultMMKV().getString("UserEdition","");
                    Log.d("MADDCLASS","School UserEdition 3 Is 1 "+ MMKV.defaultMMKV().getString("UserEdition","") );
                    Intent intent;
                    // The class list is opened, and this screen finished, right after the URL
                    // request is issued rather than from its callback.
                    intent = new Intent(DoctorSchoolListActivity.this, DoctorClassListActivity.class);

                    startActivity(intent);
                    finish();
                }
            });

        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                // 当前item第一个字符的ASCII
                int firstChar = schooldatas.get(i).getSortLetters().length() >= 1 ?
                        schooldatas.get(i).getSortLetters().toUpperCase().charAt(0) : 0;

                if (firstChar == section) {
                    Log.d("CHARs", "getPositionForSection: "+section+  " firstChar: "+section);
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            return schooldatas.get(position).getSortLetters().length() >= 1 ?
                    schooldatas.get(position).getSortLetters().charAt(0) : 0;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rechoose_btn:
                startActivity(new Intent(this, SelectFunActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, SelectFunActivity.class));
        super.onBackPressed();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.e("SHAICHA", "Plan onResume");

        MMKV mMmkv = MMKV.defaultMMKV();
        String UserEditionSchool = mMmkv.getString("UserEdition","");
        Log.d("ADDCLASS","UserEdition "+UserEditionSchool);
        if (UserEditionSchool.equals("0")  ){

            // Captured now, before any callback writes a new ID, so the check compares against the
            // ID as it was on entry.
            final String currentPlan_ID = mMmkv.getString("eyeTopicID","");
            Log.d("getActivitys","选择 UserEdition "+UserEditionSchool);
            EyeCareApi.getTopics(new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String message, Object data) {
                    // Stopped when topics arrive; the school loads nested below that leave the
                    // indicator alone rely on this.
                    swipeToLoadLayout.setRefreshing(false);
                    List<TopicModel> activityList = (List<TopicModel>) data;
                    Log.e("ActivityID", "获取getAllActivitys = " + activityList.size());
                    MMKV mmkv = MMKV.defaultMMKV();
                    String SelcPlanString;
                    HashMap<String, String> SelcPlanList_id = new HashMap<>();
                    Map<String, String> SelcPlanList_type = new HashMap<>();


                    // Appends to the current Plan_Data_list without clearing it; the cached-map
                    // branch below replaces the list, and the refetch branch clears it.
                    for (final TopicModel activity : activityList) {

                        Plan_Data_list.add(activity.getTopicName());
                        SelcPlanList_id.put(activity.getTopicName(), activity.getId());
                        SelcPlanList_type.put(activity.getTopicName(), activity.getType());

                    }

                    SelcPlanString =  SelcPlanList_id.toString();
                    Log.e("ActivityID", "获取SelcPlanString = " + SelcPlanString);

                    if (activityList.size() > 0){
                        Log.e("ActivityID", "获取空");

                        // Only the fresh list is checked here; onRefresh also requires the cached
                        // text to contain the ID.
                        if (containsTopicId(SelcPlanString, currentPlan_ID)){
                            String MapString = mMmkv.getString("TopicSelcList","");
                            String MapTypeString = mMmkv.getString("TopicSelcTypeList","");
                            // An empty cache skips the rebuild and leaves the spinner as it was.
                            if (!TextUtils.isEmpty(MapString)){
                                Map<String, String> SelcPlanList = new HashMap<>();

                                // Spaces are removed before parsing, since mapStringToMap splits
                                // on "," and "=" only.
                                SelcPlanList = mapStringToMap(MapString.replaceAll(" ", ""));
                                Plan_Data_list = new ArrayList<String>();
                                // Spinner entries come from the cached map's keys, so they follow
                                // HashMap iteration order and have their spaces removed.
                                Iterator<String> iter = SelcPlanList.keySet().iterator();
                                while (iter.hasNext()) {
                                    String key = iter.next();
                                    Log.e("SHAICHA","onResume mPlanName = "+key);
                                    Plan_Data_list.add(key);
                                }

                                Plan_Arr_adapter = new ArrayAdapter<String>(DoctorSchoolListActivity.this,
                                        android.R.layout.simple_spinner_item, Plan_Data_list);
                                Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                mPlanSpinner.setAdapter(Plan_Arr_adapter);

                                StartFirst = true;
                                Log.e("ActivityID", "onResume SelcPlanList = " + SelcPlanList.toString());
                            }
                        }else {

                            // Reached when the stored topic ID is not among the fresh topics. The
                            // topics are fetched again, saved as the new cache, and the first
                            // topic becomes current before its schools are loaded.
                            EyeCareApi.getTopics(new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String message, Object data) {
                                    swipeToLoadLayout.setRefreshing(false);
                                    List<TopicModel> activityList = (List<TopicModel>) data;
                                    Log.e("GetAllActivitys", "getAllActivitys = " + activityList.size());
                                    // Clears the field's current list and refills it with the new
                                    // names before a new adapter is built on it.
                                    Plan_Data_list.clear();

                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Map<String, String> SelcPlanIDList = new HashMap<>();
                                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                                    String SelcPlanString;
                                    String SelcPlanTypeString;
                                    for (final TopicModel activity : activityList) {
                                        Plan_Data_list.add(activity.getTopicName());
                                        SelcPlanIDList.put(activity.getTopicName(), activity.getId());
                                        SelcPlanTypeList.put(activity.getTopicName(), activity.getType());
                                    }
                                    SelcPlanString =  SelcPlanIDList.toString();
                                    SelcPlanTypeString =  SelcPlanTypeList.toString();
                                    Log.e("MPLAN", "SelcPlanString = " + SelcPlanString);

                                    // Saved so that the next onResume and onRefresh see the same
                                    // names and IDs as the spinner.
                                    mmkv.putString("TopicSelcList", SelcPlanString);
                                    mmkv.putString("TopicSelcTypeList", SelcPlanTypeString);
                                    // With topics present, the first one becomes current and
                                    // supplies the hospital ID; with none, the old IDs stay.
                                    if (activityList.size() > 0) {
                                        mmkv.putString("eyeTopicID", activityList.get(0).getId() + "");
                                        mmkv.putString("TopicHospitalId", activityList.get(0).getHospitalId() + "");
                                    }

                                    Plan_Arr_adapter = new ArrayAdapter<String>(DoctorSchoolListActivity.this,
                                            android.R.layout.simple_spinner_item, Plan_Data_list);
                                    Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);


                                    if (activityList.size() > 0) {

                                        MMKV mmkv2 = MMKV.defaultMMKV();
                                        String mUserEdition2 = mmkv2.getString("UserEdition","");
                                        String mEdit = activityList.get(0).getId() + "";

                                        // Stores the first topic's type, matching the ID used for
                                        // the school request.
                                        mmkv2.putString("eyeTopicType", activityList.get(0).getType() + "");
                                        EyeCareApi.topicGetSchools(mmkv2.getString("TopicHospitalId",""), mEdit , new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int code, String message, Object data) {
                                                // No indicator call here; it was stopped when the
                                                // topic list arrived.
                                                Log.d("SHAICHA", "getAllSchool: " + data);
                                                final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                String letters;

                                                // Same sort-letter derivation as the other school
                                                // loads.
                                                for(DoctorSchoolModel activityModel : schoolModelList){
                                                    // 汉字转换成拼音
                                                    if (activityModel.getSchoolName().length() >= 1 ){

                                                        String School_SName =  activityModel.getSchoolName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (School_SName.length() > 1){
                                                            pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                                        }else {
                                                            pinyin = PinyinUtils.getPingYin(School_SName );
                                                        }
                                                        letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                        // 正则表达式，判断首字母是否是英文字母
                                                        if (letters.matches("[A-Z]*")) {
                                                            activityModel.setSortLetters(letters.toUpperCase());
                                                        } else {
                                                            activityModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList,schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }

                                                SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                                mRecyclerView.setAdapter(schoolAdapter);
                                            }

                                            @Override
                                            public void onFailed(int code, String message, Object data) {
                                                // Failure stops the indicator and shows the server
                                                // message or the generic retry text; unlike the
                                                // other school failures, nothing is logged.
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(message)) {
                                                    Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    Log.d("SHAICHA", "Message11");
                                                }
                                            }
                                        });
                                    } else {
                                        // No topics in the response: the school request falls back
                                        // to the IDs stored earlier, which may be empty.
                                        MMKV mmkv2 = MMKV.defaultMMKV();
                                        String mUserEdition2 = mmkv2.getString("UserEdition","");

                                        EyeCareApi.topicGetSchools(mmkv2.getString("TopicHospitalId",""), mmkv2.getString("eyeTopicID",""), new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int code, String message, Object data) {
                                                // Stops the indicator again on success; the topic
                                                // response already stopped it once.
                                                swipeToLoadLayout.setRefreshing(false);
                                                Log.d("SCHOOL", "getAllSchool: " + data);
                                                final List<DoctorSchoolModel> schoolModelList = (List<DoctorSchoolModel>) data;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                String letters;

                                                for(DoctorSchoolModel schoolModel : schoolModelList){
                                                    // 汉字转换成拼音
                                                    if (schoolModel.getSchoolName().length() >= 1 ){

                                                        String School_SName =  schoolModel.getSchoolName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (School_SName.length() > 1){
                                                            pinyin = PinyinUtils.getPingYin(School_SName.substring(0, 1));
                                                        }else {
                                                            pinyin = PinyinUtils.getPingYin(School_SName );
                                                        }
                                                        letters = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                        // 正则表达式，判断首字母是否是英文字母
                                                        if (letters.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(letters.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList,schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }

                                                SchoolAdapter schoolAdapter = new SchoolAdapter(schoolModelList);
                                                mRecyclerView.setAdapter(schoolAdapter);
                                            }

                                            @Override
                                            public void onFailed(int code, String message, Object data) {
                                                // Failure shows the server message when present,
                                                // otherwise the generic retry text.
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(message)) {
                                                    Toast.makeText(DoctorSchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }
                                                Log.d("SCHOOL", "onResume getAllSchool onFailed" + message);

                                            }
                                        });

                                    }
                                }

                                @Override
                                public void onFailed(int code, String message, Object data) {
                                    // Failure of the second topic request; for edition "0" a toast
                                    // and a dialog are shown, and no school request follows.
                                    MMKV mmkv1 = MMKV.defaultMMKV();
                                    String mEdit1 = mmkv1.getString("UserEdition","");

                                    if (UserEditionSchool.equals("0") ) {
                                        Toast.makeText(DoctorSchoolListActivity.this, "筛查计划列表无效，请核实！" , Toast.LENGTH_LONG).show();

                                        // The dialog cannot be dismissed with Back or an outside
                                        // touch.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(DoctorSchoolListActivity.this);
                                        builder.setTitle("筛查计划列表无效!").setIcon(R.drawable.dialog_info);

                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Unlike the dialog in onRefresh, OK here blanks
                                                // only the class year, not the topic type.
                                                MMKV mmkv = MMKV.defaultMMKV();
                                                mmkv.putString("eyeActivityClassYear", "");
                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {

                                            }
                                        });
                                        builder.setCancelable(false);
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                        // Stops the indicator, since no school request follows on
                                        // this path.
                                        swipeToLoadLayout.setRefreshing(false);
                                    }

                                }
                            });
                        }

                    }
                }

                @Override
                public void onFailed(int code, String message, Object data) {
                    // Failure of the first topic request: the indicator stops, and an empty
                    // message gets a generic retry toast.
                    swipeToLoadLayout.setRefreshing(false);
                    if (TextUtils.isEmpty(message)) {
                        Toast.makeText(DoctorSchoolListActivity.this, "筛查计划信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {

                        Toast.makeText(DoctorSchoolListActivity.this, message, Toast.LENGTH_SHORT).show();
                        Log.d("SCHOOL", "一 getAllActivitys onFailed" + message);
                        // With a message, three PlanSelc keys are blanked; these are separate from
                        // the TopicSelc keys that the rest of this class reads and writes.
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.putString("PlanSelcList", "");
                        mmkv.putString("PlanSelcYearList", "");
                        mmkv.putString("PlanSelcTypeList", "");
                    }
                }
            });


        }

        // Runs on every resume for all editions, right after the topic request above is issued,
        // without waiting for it; onRefresh itself returns at once unless UserEdition is "0".
        onRefresh();
    }


}
