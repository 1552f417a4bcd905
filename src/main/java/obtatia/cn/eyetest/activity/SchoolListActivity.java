/*
 * Shows the list of schools or hospitals to pick from, choosing its layout and requests by the
 * "UserEdition" value stored in MMKV ("0", "1", or anything else). For editions "0" and "1",
 * onResume and onRefresh fetch the plan or activity list and check the stored plan ID against it.
 * When that ID is no longer offered, they rewrite the name-to-ID, name-to-year and name-to-type
 * caches in MMKV (as HashMap.toString() text) and make the first entry current. mapStringToMap
 * turns that cached text back into maps whenever the spinner or a refresh resolves a plan by its
 * shown name, and the eyeActivity* keys hold the resolved plan for the spinner, search box,
 * refresh and rows. Each school list that arrives gets sort letters, is sorted and goes into a new
 * SchoolAdapter, whose row tap saves the school, starts two lookups and opens the class or student
 * list. Spinner picks do nothing until onResume fills the spinner from the cache and sets
 * StartFirst.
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
import android.widget.AdapterView;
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
import java.util.Set;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.PlanModel;
import obtatia.cn.eyetest.pojo.SchoolModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 学校列表
 */
public class SchoolListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {
    /**
     * Pull-to-refresh container with this activity registered as its OnRefreshListener. Its
     * refreshing flag is cleared in every failure callback and in several success callbacks, and
     * onPause also stops it.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Receives a brand-new SchoolAdapter every time a school list arrives, so the whole list is
     * replaced rather than updated item by item.
     */
    RecyclerView mRecyclerView;
    TextView textDescription;
    Button rechooseBtn;
    /**
     * Gate for the plan spinner's selection listener. It is false from initView until onResume has
     * filled the spinner from the cached plan maps, so picks made before that point start no
     * school request.
     */
    private boolean StartFirst;
    /**
     * Spinner adapter over Plan_Data_list. It is replaced with a new instance whenever a fresh
     * fetch rebuilds the plan list, but every instance wraps the same list object.
     */
    private ArrayAdapter<String> Plan_Arr_adapter;
    /**
     * Plan names shown by mPlanSpinner. It starts as one empty entry, and the fetch callbacks
     * clear it and refill it in place rather than replacing it.
     */
    private List<String> Plan_Data_list;
    private Spinner mPlanSpinner;
    private LinearLayout SchoolSeachLayout;
    private Button AddPlanButton;
    private EditText mSeachSchoolEdit;
    private LinearLayout AcivityHead;
    /**
     * Orders a SchoolModel list once its sort letters are set; every school-list callback in this
     * class sorts with this one instance.
     */
    private SchoolPinyinComparator schoolpinyinComparator;
    private CharacterParser characterParser;

    /**
     * Builds the screen and wires the search box, plan spinner and buttons. No list is requested
     * here: data arrives through onResume and onRefresh.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_tutorial5);
        // Reset on each creation so the spinner listener stays inert until onResume reloads the
        // cached plans.
        StartFirst = false;
        //清除上一次的蓝牙连接状态
        MMKV.defaultMMKV().putString("BLE_Device_MAC", "");

        Toolbar toolbar = findViewById(R.id.toolbar);
        // Fixed toolbar colours parsed from hex strings.
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        //美化标题
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            // Falls back to the app name when the login screen left no title, including when it
            // left the literal text "null".
            toolbar.setTitle(this.getResources().getString(R.string.app_name));
        } else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        // Registered as the support action bar after title and colours are set; the logo below is
        // set on the same Toolbar object afterwards.
        setSupportActionBar(toolbar);
        try {
            // Uses the login screen's bitmap as logo only when it is wider than 20 pixels; 20 or
            // narrower gets the default icon. A null bitmap throws a NullPointerException here,
            // and the catch below also falls back to the default icon.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);//设置应用图标
            }
        } catch (Exception e) {
            Log.d("BUGING", "SCHOOLIST BUG 6");
            e.printStackTrace();
            // Same default icon as the narrow-bitmap case, so a failure in the bitmap branch never
            // leaves the toolbar without a logo.
            toolbar.setLogo(R.drawable.ic_small_icon);//设置应用图标
        }

        textDescription = findViewById(R.id.text_description);

        // Clears the school and class chosen on an earlier visit. As a result, SchoolAdapter,
        // whose SCHOOL_ID default is -1, highlights no row until one is tapped, and these keys
        // hold no earlier choice.
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.remove("SCHOOL_ID");
        mmkv.remove("SCHOOL_TYPE");
        mmkv.remove("SCHOOL_NAME");
        mmkv.remove("CLAZZ_ID");
        mmkv.remove("CLAZZ_NAME");

        swipeToLoadLayout = findViewById(R.id.swipe_load_layout);
        // Pull gestures on the layout call this activity's onRefresh.
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        // Vertical list; every adapter set later reuses this layout manager.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Posted to the view's message queue so setRefreshing runs after initView returns and the
        // layout is attached, not during view setup.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        // Edition value chosen earlier, read as a string with "" as default. Each of "0", "1" and
        // "2" gets its own header text and visible sections below; any other value keeps the
        // layout defaults.
        String UserEditionSchool = mmkv.getString("UserEdition", "");
        Log.d("ADDCLASS", "UserEdition " + UserEditionSchool);

        AcivityHead = findViewById(R.id.AcivityHead);
        SchoolSeachLayout = findViewById(R.id.SchoolSeachLayout);

        // Edition "0": school selection, with the search row left visible.
        if (UserEditionSchool.equals("0")) {
            textDescription.setText("选择学校");
        }
        // Edition "1": activity selection; the school search row is hidden, so the search box
        // below cannot be used.
        if (UserEditionSchool.equals("1")) {
            textDescription.setText("请选择活动名称");
            SchoolSeachLayout.setVisibility(View.GONE);

        }
        // Edition "2": hospital selection; both AcivityHead and the search row are hidden, leaving
        // only the list and the bottom button.
        if (UserEditionSchool.equals("2")) {
            textDescription.setText("选择医院");
            AcivityHead.setVisibility(View.GONE);
            SchoolSeachLayout.setVisibility(View.GONE);
        }

        // The bottom button row is shown for every edition, and its button is relabelled as a way
        // back to function selection, handled in onClick.
        findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
        rechooseBtn = findViewById(R.id.rechoose_btn);
        rechooseBtn.setText("返回功能选择");
        rechooseBtn.setVisibility(View.VISIBLE);
        bindOnClickLister(this, rechooseBtn);
        //实例化汉字转拼音类
        characterParser = CharacterParser.getInstance();
        // The comparator instance shared by all school-list callbacks.
        schoolpinyinComparator = new SchoolPinyinComparator();

        UserEditionSchool = mmkv.getString("UserEdition", "");
        Log.d("ADDCLASS", "UserEdition " + UserEditionSchool);

        // Plan controls are set up only for editions "0" and "1". For any other edition,
        // mPlanSpinner, AddPlanButton, Plan_Data_list and Plan_Arr_adapter stay null, so code
        // touching them must run only under those two editions, as onResume and onRefresh do.
        if (UserEditionSchool.equals("0") || UserEditionSchool.equals("1")) {
            AddPlanButton = (Button) findViewById(R.id.add_plan_btn);

            // Opens PlanActivity with the extra OPENOWNER=SCHOOL_LIST; this screen stays open
            // underneath, and onResume reloads the plans when it comes back.
            AddPlanButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(SchoolListActivity.this, PlanActivity.class);
                    intent.putExtra("OPENOWNER", "SCHOOL_LIST");
                    startActivity(intent);
                }
            });

            mPlanSpinner = findViewById(R.id.PlanSpinner);
            Log.d("BUGING", "SCHOOLIST BUG 7");
            // One empty placeholder entry, so the spinner has an item to draw before onResume
            // replaces the contents.
            Plan_Data_list = new ArrayList<String>();//创建新的集合类对象
            Plan_Data_list.add("");
            Log.d("BUGING", "SCHOOLIST BUG 8");
            // The adapter wraps Plan_Data_list itself, so later in-place edits of the list are
            // what the spinner reads when its adapter is set again.
            Plan_Arr_adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, Plan_Data_list);
            Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//arr_adapter在点击的时候，没有东西，所以需要将它展示成东西
            mPlanSpinner.setAdapter(Plan_Arr_adapter);//将可以选择的内容设置给planSpinner
            // Disabled until onResume loads plan names from the cache and enables it.
            mPlanSpinner.setEnabled(false);

            // A pick resolves the plan's ID, class year and type from the three cached maps by the
            // shown name. It stores them under the eyeActivity* keys and reloads the school list
            // for that plan.
            mPlanSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // position is only logged; the lookups below use the selected item's text, not
                    // its index.
                    Log.d("SHAICHA", "Spinner Selected " + position);
                    MMKV mmkv = MMKV.defaultMMKV();
                    String MapString = mmkv.getString("PlanSelcList", "");
                    Log.e("SHAICHA", "211 缓存的筛查计划 MapString = " + MapString);
                    String MapYearString = mmkv.getString("PlanSelcYearList", "");
                    String MapTypeString = mmkv.getString("PlanSelcTypeList", "");
                    Log.e("SHAICHA", "214 Spinner MapYearString = " + MapYearString);
                    // Ignored until onResume has set StartFirst and both the ID and year caches
                    // are non-empty. These checks also keep empty text away from mapStringToMap,
                    // which needs at least the two surrounding brace characters.
                    if (!TextUtils.isEmpty(MapString) && !TextUtils.isEmpty(MapYearString) && StartFirst) {
                        Log.d("SHAICHA", "Spinner 选择 " + position);
                        Map<String, String> mMap;
                        Map<String, String> mMapYear;
                        mMap = new HashMap<>();
                        Log.e("SHAICHA", "220 缓存的筛查计划 MapString = " + MapString);
                        // Spaces are removed before parsing because HashMap.toString puts a space
                        // after each comma. This also removes spaces inside plan names, which is
                        // why the lookups below strip spaces from the selected name too.
                        mMap = mapStringToMap(MapString.replaceAll(" ", ""));
                        Log.e("SHAICHA", "解析后 220 Spinner SelcPlanList = " + mMap.toString());
                        Log.e("SHAICHA", "221 Spinner Item: " + mPlanSpinner.getSelectedItem() + " SelcPlanString = " + mMap.get((String) mPlanSpinner.getSelectedItem()));

                        mMapYear = new HashMap<>();
                        mMapYear = mapStringToMap(MapYearString.replaceAll(" ", ""));

                        Map<String, String> mMapType = new HashMap<>();
                        // The type cache gets no emptiness check of its own. Every path in this
                        // class that writes the caches writes all three together.
                        mMapType = mapStringToMap(MapTypeString.replaceAll(" ", ""));

                        if (mMap.size() > 0 && mMapYear.size() > 0) {
                            MMKV planMmkv = MMKV.defaultMMKV();
                            String UserEditionSchool = planMmkv.getString("UserEdition", "");
                            // ID, year and type are looked up by the visible plan name with its
                            // spaces removed, matching the keys of each cached map.
                            String CurrenteyeActivityID = mMap.get(((String) mPlanSpinner.getSelectedItem()).replaceAll(" ", ""));
                            String CurrenteyeActivityYear = mMapYear.get(((String) mPlanSpinner.getSelectedItem()).replaceAll(" ", ""));
                            String CurrenteyeActivityType = mMapType.get(((String) mPlanSpinner.getSelectedItem()).replaceAll(" ", ""));

                            Log.e("DEBUGYEAR", "Spinner Selected CurrenteyeActivityYear = " + CurrenteyeActivityYear);

                            // These keys are the current plan as read by the search box, onRefresh
                            // and the ratio button in SchoolAdapter rows. A name missing from one
                            // of the maps yields null for that key.
                            planMmkv.putString("eyeActivityClassYear", CurrenteyeActivityYear);
                            planMmkv.putString("eyeActivityType", CurrenteyeActivityType);
                            planMmkv.putString("eyeActivityID", CurrenteyeActivityID);
                            planMmkv.putString("eyeActivityName", mPlanSpinner.getSelectedItem().toString());

                            Log.e("SHAICHA", "240 Activitys(0).Name = " + mPlanSpinner.getSelectedItem() + " Activitys(0).ID = " + mMap.get((String) mPlanSpinner.getSelectedItem()));
                            Log.d("getSchoolsByActivityId", "242 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);

                            // The edition is read again from MMKV; it decides which school request
                            // runs for the chosen plan.
                            String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
                            Log.d("getActivitys", "UserEdition " + UserEdition);

                            Log.d("getSchoolNames", "242 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);
                            // Edition "0" asks for the plan's schools with an empty search text;
                            // edition "1" asks for the activity's school names. No other edition
                            // requests anything on selection.
                            if (UserEdition.equals("0")) {
                                EyeCareApi.getSchoolsByActivityId("", UserEditionSchool, CurrenteyeActivityID, new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int statusCode, String url, Object jsonObject) {
                                        Log.d("SHAICHA", "getAllSchool: " + jsonObject);
                                        // The callback delivers an untyped Object; it is cast,
                                        // unchecked, to the list type this request returns.
                                        List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                        Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                        // Sort letters come from the first character of the name
                                        // with spaces removed. Its pinyin result, upper-cased in
                                        // full, is kept if it is letters only; otherwise the row
                                        // gets "#". For example, a result "bei" becomes "BEI",
                                        // while a result holding a digit or symbol becomes "#".
                                        // Empty names are skipped and keep whatever sort letters
                                        // the model already had.
                                        for (SchoolModel schoolModel : schoolModelList) {
                                            if (schoolModel.getName().length() >= 1) {

                                                String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                String pinyin;
                                                if (schoolname.length() > 1) {
                                                    pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                } else {
                                                    pinyin = PinyinUtils.getPingYin(schoolname);
                                                }
                                                // The substring spans the whole string, so the
                                                // complete upper-cased result is kept. SchoolAdapter
                                                // uses only its first character as the section
                                                // letter.
                                                String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                // The pattern ends in *, so an empty pinyin result
                                                // also matches and gives empty sort letters. Such a
                                                // row shows no header letter in SchoolAdapter.
                                                if (sortString.matches("[A-Z]*")) {
                                                    schoolModel.setSortLetters(sortString.toUpperCase());
                                                } else {
                                                    schoolModel.setSortLetters("#");
                                                }
                                            }
                                        }
                                        // A comparator failure is only logged, and the list is
                                        // still shown in whatever order the sort left it.
                                        try {
                                            Collections.sort(schoolModelList, schoolpinyinComparator);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // A new adapter replaces the old one. This callback does
                                        // not touch the refresh indicator.
                                        mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                    }

                                    @Override
                                    public void onFailed(int statusCode, String error, Object jsonObject) {
                                        // On failure, the refresh indicator stops and a toast
                                        // shows the server's message, or a generic pull-to-retry
                                        // hint when the message is empty. The other failure
                                        // callbacks here follow the same pattern.
                                        swipeToLoadLayout.setRefreshing(false);
                                        if (TextUtils.isEmpty(error)) {
                                            Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                            Log.d("SHAICHA", "Message11");
                                        }
                                        Log.d("SHAICHA", "下拉 getSchoolsByActivityId onFailed" + error);
                                    }
                                });
                            } else if (UserEdition.equals("1")) {
                                // Edition "1" uses the activity's school-name request; a row tap
                                // under this edition later reads getClazzId() from these rows.
                                EyeCareApi.getSchoolNamesByActivities(CurrenteyeActivityID, new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int statusCode, String url, Object jsonObject) {

                                        Log.d("getSchoolNames", "getAllSchool: " + jsonObject);
                                        List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                        Log.e("getSchoolNames", "schoolModelList = " + schoolModelList.size());
                                        // Same sort-letter rule as the edition "0" callback above:
                                        // the first character's pinyin if it is letters only, else
                                        // "#".
                                        for (SchoolModel schoolModel : schoolModelList) {
                                            if (schoolModel.getName().length() >= 1) {
                                                String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                String pinyin;
                                                if (schoolname.length() > 1) {
                                                    pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                } else {
                                                    pinyin = PinyinUtils.getPingYin(schoolname);
                                                }
                                                String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                if (sortString.matches("[A-Z]*")) {
                                                    schoolModel.setSortLetters(sortString.toUpperCase());
                                                } else {
                                                    schoolModel.setSortLetters("#");
                                                }
                                            }
                                        }
                                        try {
                                            Collections.sort(schoolModelList, schoolpinyinComparator);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                        // Shown through a fresh SchoolAdapter, like every other
                                        // list here.
                                        mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                    }

                                    @Override
                                    public void onFailed(int statusCode, String error, Object jsonObject) {
                                        // Stops the indicator and reports the failure as the
                                        // edition "0" branch does.
                                        swipeToLoadLayout.setRefreshing(false);
                                        if (TextUtils.isEmpty(error)) {
                                            Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                            Log.d("getSchoolNames", "Message11");
                                        }
                                        Log.d("getSchoolNames", "下拉 getSchoolNamesByActivities onFailed" + error);
                                    }
                                });
                            }
                        }
                    } else {
                        Log.e("SHAICHA", "if(!TextUtils.isEmpty(MapString) && !TextUtils.isEmpty(MapYearString))");
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
            Log.d("BUGING", "SCHOOLIST BUG 9");
        }

        // Search box inside the row that initView hides for editions "1" and "2".
        mSeachSchoolEdit = findViewById(R.id.SeachSchoolEdit);

        // Enter in the search box reloads the current plan's schools, filtered by the typed text.
        mSeachSchoolEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Acts only on a real Enter key-down event. Editor actions that arrive with a null
                // KeyEvent, and key-up events, search nothing.
                if (event != null) {
                    if (KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN) {
                        MMKV mmkv = MMKV.defaultMMKV();
                        String UserEditionSchool = mmkv.getString("UserEdition", "");
                        // Searches within the plan currently stored under eyeActivityID, which is
                        // set by the spinner, onRefresh or onResume.
                        String CurrenteyeActivityID = mmkv.getString("eyeActivityID", "");
                        String CurrenteyeActivityType = mmkv.getString("eyeActivityType", "");

                        // The typed text goes in the first argument, where every other caller in
                        // this class passes an empty string. The edition is passed second, as in
                        // those calls.
                        EyeCareApi.getSchoolsByActivityId("" + mSeachSchoolEdit.getText(), UserEditionSchool, CurrenteyeActivityID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                Log.d("SHAICHA", "getAllSchool: " + jsonObject);
                                // Same unchecked cast and sort-letter pass as the other school
                                // callbacks.
                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                for (SchoolModel schoolModel : schoolModelList) {
                                    if (schoolModel.getName().length() >= 1) {
                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                        String pinyin;
                                        if (schoolname.length() > 1) {
                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                        } else {
                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                        }
                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                        if (sortString.matches("[A-Z]*")) {
                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            schoolModel.setSortLetters("#");
                                        }
                                    }
                                }
                                // Sorted and shown like every other school list; a comparator
                                // failure is only logged.
                                try {
                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                } catch (Exception e) {
                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                    e.printStackTrace();
                                }
                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                            }

                            @Override
                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                // A failed search stops the indicator and shows the error or the
                                // generic hint.
                                swipeToLoadLayout.setRefreshing(false);

                                if (TextUtils.isEmpty(error)) {
                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                    Log.d("SHAICHA", "Message11");
                                }
                                Log.d("SHAICHA", "getAllSchool onFailed" + error);
                            }
                        });
                        // Returns false on both paths, so the editor's own action handling still
                        // runs after a search starts.
                        return false;
                    }
                }
                return false;

            }
        });

    }


    /**
     * Parses the text form of a HashMap<String,String> back into a map. Input must already have
     * spaces removed and must be at least two characters long; shorter input throws before the try
     * block. Example: "{A=12,B=7}" becomes "A=12,B=7", then the pieces "A=12" and "B=7", giving
     * A→12 and B→7.
     */
    public Map<String, String> mapStringToMap(String str) {
        Log.e("DEBUGMAP", "mapStringToMap: " + str);
        Log.e("SHAICHA", "mapStringToMap 解析 MapString = " + str);
        // Drops the first and last characters by position, without checking that they are braces.
        str = str.substring(1, str.length() - 1);
        // Splitting on every comma (and each piece on '=') means a name or value containing either
        // character is cut apart. A repeated key overwrites its earlier value.
        String[] strs = str.split(",");
        Map<String, String> map = new HashMap<String, String>();
        try {
            // A piece with no '=' makes index 1 throw, which is caught below. For example, "{}"
            // leaves a single empty piece and takes this path.
            for (String string : strs) {
                String key = string.split("=")[0];
                // Only the text between the first and second '=' is kept as the value. A null
                // value written by HashMap.toString comes back as the string "null".
                String value = string.split("=")[1];
                map.put(key, value);
            }
        } catch (Exception e) {
            Log.e("SHAICHA", "Exception = " + e);
            Log.d("BUGING", "SCHOOLIST BUG 10");
            map.put("无效的筛查计划", " ");
            Toast.makeText(getApplicationContext(), "请核实筛查计划配置及格式！", Toast.LENGTH_SHORT).show();
        }
        // The map may mix good entries with the placeholder; callers look entries up by plan name,
        // so the placeholder matches only a plan shown under that exact name.
        return map;
    }

    /**
     * Pausing stops the refresh and load-more indicators; requests already started are not
     * cancelled here.
     */
    @Override
    public void onPause() {
        super.onPause();
        //退出刷新
        if (swipeToLoadLayout.isRefreshing()) {
            // Checked first so setRefreshing(false) runs only when a refresh is showing.
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * Returns true without inflating a menu, so the options menu stays empty.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }


    /**
     * Pull-to-refresh handler, chosen by edition. "0" checks the cached plan against the
     * organisation's plan list, and "1" does the same against the activity list. When the stored
     * ID is still valid, both reload schools for it; otherwise they rebuild the cache from the
     * first entry. Any other edition lists every school for the edition.
     */
    @Override
    public void onRefresh() {
        Log.d("MYTIVITY", "School_Acitity_onRefresh ");
        MMKV mmkv = MMKV.defaultMMKV();
        // The edition is read once here and captured by every callback below as UserEdition.
        String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
        Log.e("getActivitys", "onRefresh UserEdition " + UserEdition);

        // Edition "0" path. The cache strings and stored ID are read before the request, so the
        // callbacks compare the fetched plans against the state as it was when the refresh began.
        if (UserEdition.equals("0")) { //选择
            Log.d("getActivitys", "onRefresh 学校 UserEdition " + UserEdition);
            mmkv = MMKV.defaultMMKV();

            String MapString = mmkv.getString("PlanSelcList", "");
            String MapYearString = mmkv.getString("PlanSelcYearList", "");
            String MapTypeString = mmkv.getString("PlanSelcTypeList", "");

            mmkv = MMKV.defaultMMKV();
            String CurrenteyeActivityID = mmkv.getString("eyeActivityID", "");
            Log.e("ActivityID", "mmkv 缓存 MapString = " + MapString + " CurrenteyeActivityID " + CurrenteyeActivityID);
            // First fetch. Its fresh name maps are used only to validate the stored plan ID and
            // are not written to the cache on this path.
            EyeCareApi.getAllActivitys(new EyeApiCallBack() {
                @Override
                public void onSuccess(int statusCode, String url, Object jsonObject) {
                    // The indicator is stopped as soon as the plan list arrives, before any school
                    // request starts.
                    swipeToLoadLayout.setRefreshing(false);
                    // Unchecked cast to the plan list this request delivers.
                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                    Log.e("ActivityID", "获取getAllActivitys = " + activitys.size());
                    MMKV mmkv = MMKV.defaultMMKV();
                    Map<String, String> SelcPlanList = new HashMap<>();
                    Map<String, String> SelcPlanYearList = new HashMap<>();
                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                    for (PlanModel activity : activitys) {
                        // Keyed by name, so two plans with the same name keep only the last one's
                        // ID, year and type.
                        SelcPlanList.put(activity.getName(), activity.getId());

                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());

                        SelcPlanTypeList.put(activity.getName(), activity.getFastScreeningType());

                    }
                    Log.e("ActivityID", "获取SelcPlanString = " + SelcPlanList.toString());

                    // An empty plan list only shows a toast, leaving the caches and current plan
                    // keys untouched.
                    if (activitys.size() > 0) {
                        Log.e("ActivityID", "获取空");
                        // Reuses the cache only when both cached strings exist and the stored plan
                        // ID appears as "=ID" in the cache text and is one of the IDs in the freshly
                        // fetched list. For example, ID 12 is found in "{A=12, B=7}".
                        if (!TextUtils.isEmpty(MapString) && !TextUtils.isEmpty(MapYearString)
                                && (MapString.indexOf("=" + CurrenteyeActivityID + ",") != -1 || MapString.indexOf("=" + CurrenteyeActivityID + "}") != -1)
                                && SelcPlanList.containsValue(CurrenteyeActivityID)) {
                            // Cache and stored ID are still valid, so the cached maps drive the
                            // lookup and the spinner's shown names must match their keys.
                            Log.d("ActivityID", "并且当前缓存的筛查计划ID包含在");
                            Map<String, String> mMap = new HashMap<>();
                            // Spaces are stripped before parsing, as in the spinner listener.
                            mMap = mapStringToMap(MapString.replaceAll(" ", ""));
                            Log.e("SHAICHA", "Spinner SelcPlanList = " + mMap.toString());
                            // Wrapped because the log line reads the spinner's selection, which
                            // may be absent; a failure here is only logged.
                            try {
                                Log.e("SHAICHA", "Spinner Item: " + mPlanSpinner.getSelectedItem() + " SelcPlanString = " + mMap.get((String) mPlanSpinner.getSelectedItem()));
                            } catch (Exception e) {
                                Log.e("SHAICHA", "Exception = " + e);
                            }

                            // The year and type caches are parsed the same way; the type cache was
                            // written together with the other two.
                            Map<String, String> mMapYear = new HashMap<>();
                            mMapYear = mapStringToMap(MapYearString.replaceAll(" ", ""));

                            Map<String, String> mMapType = new HashMap<>();
                            mMapType = mapStringToMap(MapTypeString.replaceAll(" ", ""));


                            // Re-derives ID, year and type from the spinner's current selection
                            // and stores them. A selection the gated listener ignored is therefore
                            // applied on refresh.
                            if (mMap.size() > 0 && mMapYear.size() > 0) {
                                String UserEditionSchool = mmkv.getString("UserEdition", "");
                                // This local shadows the ID read before the request; from here on,
                                // the spinner's selection decides which plan's schools are
                                // fetched.
                                String CurrenteyeActivityID = mMap.get(((String) mPlanSpinner.getSelectedItem()).replaceAll(" ", ""));
                                String CurrenteyeActivityYear = mMapYear.get(((String) mPlanSpinner.getSelectedItem()).replaceAll(" ", ""));
                                String CurrenteyeActivityType = mMapType.get(((String) mPlanSpinner.getSelectedItem()).replaceAll(" ", ""));


                                // ID and name are stored before the request so the search box and
                                // rows see the same plan the list is loaded for.
                                mmkv.putString("eyeActivityID", CurrenteyeActivityID);
                                mmkv.putString("eyeActivityName", mPlanSpinner.getSelectedItem().toString());
                                Log.e("MYTIVITY", "Activitys(0).Name = " + mPlanSpinner.getSelectedItem() + " Activitys(0).ID = " + mMap.get((String) mPlanSpinner.getSelectedItem()));

                                Log.e("DEBUGYEAR", "CurrenteyeActivityYear = " + CurrenteyeActivityYear);

                                // Year and type are stored as the spinner listener stores them.
                                mmkv.putString("eyeActivityClassYear", CurrenteyeActivityYear);
                                mmkv.putString("eyeActivityType", CurrenteyeActivityType);
                                Log.d("getSchoolsByActivityId", "667 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);

                                // An empty search text, as in the spinner's edition "0" request.
                                EyeCareApi.getSchoolsByActivityId("", UserEditionSchool, CurrenteyeActivityID, new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int statusCode, String url, Object jsonObject) {
                                        Log.d("MYTIVITY", "getSchoolsByActivityId: " + jsonObject);
                                        // This success callback also stops the indicator, in case
                                        // it was shown again.
                                        swipeToLoadLayout.setRefreshing(false);
                                        List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                        Log.e("MYTIVITY", "schoolModelList = " + schoolModelList.size());
                                        for (SchoolModel schoolModel : schoolModelList) {
                                            if (schoolModel.getName().length() >= 1) {

                                                String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                String pinyin;
                                                if (schoolname.length() > 1) {
                                                    pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                } else {
                                                    pinyin = PinyinUtils.getPingYin(schoolname);
                                                }
                                                String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                if (sortString.matches("[A-Z]*")) {
                                                    schoolModel.setSortLetters(sortString.toUpperCase());
                                                } else {
                                                    schoolModel.setSortLetters("#");
                                                }
                                            }
                                        }
                                        // A comparator failure is logged under its own tag and the
                                        // list is still shown.
                                        try {
                                            Collections.sort(schoolModelList, schoolpinyinComparator);
                                        } catch (Exception e) {
                                            Log.d("BUGING", "SCHOOLIST BUG 1");
                                            e.printStackTrace();
                                        }
                                        // Replaces the list with the refreshed schools.
                                        mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                    }

                                    @Override
                                    public void onFailed(int statusCode, String error, Object jsonObject) {
                                        // Same failure handling as the other school requests.
                                        swipeToLoadLayout.setRefreshing(false);
                                        if (TextUtils.isEmpty(error)) {
                                            Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                            Log.d("SHAICHA", "Message11");
                                        }
                                        Log.d("SHAICHA", "onRefresh getAllSchool onFailed" + error);
                                    }
                                });
                            }
                        } else {
                            // Cache missing or stale. The current plan keys are wiped, the plan
                            // list is fetched a second time, and both the cache and the spinner
                            // are rebuilt with the first plan made current.
                            Log.d("ActivityID", "TextUtils.isEmpty(MapString) ");
                            Log.d("ActivityID", "当筛查计划ID不包含在，重新拉取筛查计划");
                            // Wiping first means that if the second fetch fails, no plan remains
                            // current.
                            mmkv = MMKV.defaultMMKV();
                            mmkv.putString("eyeActivityClassYear", "");
                            mmkv.putString("eyeActivityType", "");
                            mmkv.putString("eyeActivityID", "");
                            mmkv.putString("eyeActivityName", "");
                            // Second fetch of the same list; its result replaces the spinner
                            // contents and all three caches.
                            EyeCareApi.getAllActivitys(new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int statusCode, String url, Object jsonObject) {
                                    // Stops the indicator once the second list arrives.
                                    swipeToLoadLayout.setRefreshing(false);
                                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                                    Log.e("GetAllActivitys", "getAllActivitys = " + activitys.size());
                                    // Cleared in place because every adapter created here wraps
                                    // this same list object.
                                    Plan_Data_list.clear();
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Map<String, String> SelcPlanList = new HashMap<>();
                                    Map<String, String> SelcPlanYearList = new HashMap<>();
                                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                                    for (PlanModel activity : activitys) {
                                        // Spinner order follows the server's order here, unlike
                                        // the cache-driven fill in onResume.
                                        Plan_Data_list.add(activity.getName());
                                        SelcPlanList.put(activity.getName(), activity.getId());
                                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());
                                        SelcPlanTypeList.put(activity.getName(), activity.getFastScreeningType());

                                    }
                                    Log.e("MPLAN", "SelcPlanString = " + SelcPlanList.toString());
                                    // Written in HashMap.toString form, for example "{A=12, B=7}",
                                    // which mapStringToMap reads back after spaces are removed.
                                    mmkv.putString("PlanSelcList", SelcPlanList.toString());
                                    mmkv.putString("PlanSelcYearList", SelcPlanYearList.toString());
                                    mmkv.putString("PlanSelcTypeList", SelcPlanTypeList.toString());
                                    // A new adapter over the refilled list is set, so the spinner
                                    // shows the fresh names at once. StartFirst is left as it is;
                                    // picks act only if onResume has already set it.
                                    Plan_Arr_adapter = new ArrayAdapter<String>(SchoolListActivity.this, android.R.layout.simple_spinner_item, Plan_Data_list);
                                    Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//arr_adapter在点击的时候，没有东西，所以需要将它展示成东西
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);//将可以选择的内容设置给planSpinner


                                    // The first plan in server order becomes current. Its class
                                    // year is not written on this path, so eyeActivityClassYear
                                    // keeps the empty value set before the request.
                                    if (activitys.size() > 0) {
                                        String UserEditionSchool = mmkv.getString("UserEdition", "");
                                        // Appending "" turns a null ID into the text "null"
                                        // instead of a null string.
                                        String CurrenteyeActivityID = activitys.get(0).getId() + "";
                                        // ID, name and type of the first plan are stored before
                                        // its schools are requested.
                                        mmkv.putString("eyeActivityID", CurrenteyeActivityID);

                                        mmkv.putString("eyeActivityName", activitys.get(0).getName());
                                        mmkv.putString("eyeActivityType", activitys.get(0).getFastScreeningType());
                                        Log.e("SHAICHA", "Activitys(0).Name = " + activitys.get(0).getName() + " Activitys(0).ID = " + activitys.get(0).getId());

                                        Log.d("getSchoolsByActivityId", "795 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);
                                        // Loads the first plan's schools with an empty search
                                        // text.
                                        EyeCareApi.getSchoolsByActivityId("", UserEditionSchool, CurrenteyeActivityID, new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                                Log.d("SHAICHA", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {

                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }

                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }
                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }
                                                // Shows the first plan's schools.
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                // Same failure handling as the other school
                                                // requests.
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("SHAICHA", "Message11");
                                                }

                                                Log.d("SHAICHA", "getAllSchool onFailed" + error);
                                            }
                                        });
                                    } else {
                                        // With no plans at all, this falls back to every school
                                        // for the edition, with no plan filter.
                                        EyeCareApi.getAllSchool(MMKV.defaultMMKV().getString("UserEdition", ""), new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                                // The fallback's success stops the indicator itself.
                                                swipeToLoadLayout.setRefreshing(false);
                                                Log.d("SCHOOL", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("EyeCareApi", "schoolModelList = " + schoolModelList.size());
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {
                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }
                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }
                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }

                                                Log.d("SCHOOL", "getAllSchool onFailed" + error);
                                            }
                                        });
                                    }
                                }

                                @Override
                                public void onFailed(int statusCode, String error, Object jsonObject) {

                                    // UserEdition, the value captured when onRefresh began,
                                    // decides the branch below.
                                    String UserId = MMKV.defaultMMKV().getString("UserEdition", "");
                                    // For edition "0", a failed second fetch is reported by toast
                                    // and by a dialog saying the plan list is invalid.
                                    if (UserEdition.equals("0")) {
                                        Toast.makeText(SchoolListActivity.this, "筛查计划列表无效，请核实！", Toast.LENGTH_LONG).show();
                                        // The dialog blocks further use of the list until
                                        // confirmed.
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SchoolListActivity.this);
                                        builder.setTitle("筛查计划列表无效!").setIcon(R.drawable.dialog_info);
                                        // Confirming clears all four current plan keys.
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {
                                                MMKV mmkv = MMKV.defaultMMKV();
                                                mmkv.putString("eyeActivityClassYear", "");
                                                mmkv.putString("eyeActivityID", "");
                                                mmkv.putString("eyeActivityName", "");
                                                mmkv.putString("eyeActivityType", "");
                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                            }
                                        });
                                        //显示提示
                                        builder.setCancelable(false);
                                        // Not cancellable by back or by touching outside, so only
                                        // the confirm button closes it.
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                        // The indicator stops right away, before the user answers
                                        // the dialog.
                                        swipeToLoadLayout.setRefreshing(false);
                                    } else {
                                        // Other editions fall back to listing every school for the
                                        // stored edition.
                                        EyeCareApi.getAllSchool(UserId, new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);
                                                Log.d("SCHOOL", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("EyeCareApi", "schoolModelList = " + schoolModelList.size());
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {
                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }
                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }
                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 4");
                                                    e.printStackTrace();
                                                }
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }

                                                Log.d("SCHOOL", "getAllSchool onFailed" + error);
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    } else {
                        // No plans for the organisation: a toast only, with caches and current
                        // plan kept.
                        Toast.makeText(SchoolListActivity.this, "当前机构筛查计划列表为空。", Toast.LENGTH_SHORT).show();
                        Log.e("ActivityID", "当前机构筛查计划列表为空 ");
                    }
                }

                // The first plan fetch failed. Edition "0" shows the error and clears the current
                // plan keys but keeps the cached maps, which the next successful refresh can still
                // compare against.
                @Override
                public void onFailed(int statusCode, String error, Object jsonObject) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    String UserId = mmkv.getString("UserEdition", "");
                    if (UserEdition.equals("0")) {
                        Toast.makeText(SchoolListActivity.this, "筛查计划" + error, Toast.LENGTH_LONG).show();
                        mmkv.putString("eyeActivityClassYear", "");

                        mmkv.putString("eyeActivityID", "");
                        mmkv.putString("eyeActivityName", "");
                        mmkv.putString("eyeActivityType", "");

                        // Stops the indicator after clearing the keys.
                        swipeToLoadLayout.setRefreshing(false);
                    } else {
                        // Other editions fall back to every school for the stored edition.
                        EyeCareApi.getAllSchool(UserId, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                swipeToLoadLayout.setRefreshing(false);
                                Log.d("SCHOOL", "getAllSchool: " + jsonObject);
                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                Log.e("EyeCareApi", "schoolModelList = " + schoolModelList.size());
                                for (SchoolModel schoolModel : schoolModelList) {
                                    if (schoolModel.getName().length() >= 1) {
                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                        String pinyin;
                                        if (schoolname.length() > 1) {
                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                        } else {
                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                        }
                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                        if (sortString.matches("[A-Z]*")) {
                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                        } else {
                                            schoolModel.setSortLetters("#");
                                        }
                                    }
                                }
                                try {
                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                } catch (Exception e) {
                                    Log.d("BUGING", "SCHOOLIST BUG 4");
                                    e.printStackTrace();
                                }
                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                            }

                            @Override
                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                swipeToLoadLayout.setRefreshing(false);
                                if (TextUtils.isEmpty(error)) {
                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                    Log.d("STUDENTHERE", "Message11");
                                }

                                Log.d("SCHOOL", "getAllSchool onFailed" + error);
                            }
                        });
                    }
                }


            });
            Log.e("Client", "筛查计划 Activitys(0).ID = " + mmkv.getString("eyeActivityID", ""));
        } else if (UserEdition.equals("1")) { // "1" = "活动"

            // Edition "1" path; the edition value read above is reused.
            Log.d("getActivitys", "活动 onRefresh UserEdition " + UserEdition);
            mmkv = MMKV.defaultMMKV();

            // Same pre-request snapshot as the edition "0" path: cache text and stored ID as they
            // were when the refresh began.
            String MapString = mmkv.getString("PlanSelcList", "");
            String MapYearString = mmkv.getString("PlanSelcYearList", "");
            String MapTypeString = mmkv.getString("PlanSelcTypeList", "");

            mmkv = MMKV.defaultMMKV();
            String CurrenteyeActivityID = mmkv.getString("eyeActivityID", "");
            Log.e("getActivitys", "onRefresh mmkv 缓存 MapString = " + MapString + " CurrenteyeActivityID " + CurrenteyeActivityID);
            Log.e("getSchoolNames", "onRefresh mmkv 缓存 MapString = " + MapString + " CurrenteyeActivityID " + CurrenteyeActivityID);
            // Edition "1" path. It applies the same cache test as above, but against the activity
            // list, and builds no type map unless it rewrites the cache.
            EyeCareApi.getActivitys(new EyeApiCallBack() {
                @Override
                public void onSuccess(int statusCode, String url, Object jsonObject) {
                    // Stops the indicator once the activity list arrives.
                    swipeToLoadLayout.setRefreshing(false);
                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                    Log.e("getActivitys", "onRefresh获取getAllActivitys = " + activitys.size());
                    // The shown names are refilled in place from the fresh activities; no adapter
                    // is set or notified on this path.
                    Plan_Data_list.clear();
                    MMKV mmkv = MMKV.defaultMMKV();
                    Map<String, String> SelcPlanList = new HashMap<>();
                    Map<String, String> SelcPlanYearList = new HashMap<>();
                    // Name-keyed maps, as in edition "0", so duplicate names keep only the last
                    // activity.
                    for (PlanModel activity : activitys) {
                        Plan_Data_list.add(activity.getName());
                        SelcPlanList.put(activity.getName(), activity.getId());

                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());
                    }
                    Log.e("getActivitys", "onRefresh获取NewSelcPlanList。String = " + SelcPlanList.toString());
                    // An empty activity list only shows a toast.
                    if (activitys.size() > 0) {
                        Log.e("getActivitys", "onRefresh获取非空");
                        // Reuses the cache only when the stored ID appears as "=ID," or "=ID}" in
                        // the cached text and is one of the freshly fetched IDs.
                        if (!TextUtils.isEmpty(MapString) && !TextUtils.isEmpty(MapYearString)
                                && (MapString.indexOf("=" + CurrenteyeActivityID + ",") != -1 || MapString.indexOf("=" + CurrenteyeActivityID + "}") != -1)
                                && SelcPlanList.containsValue(CurrenteyeActivityID)) {
                            Log.d("getActivitys", "onRefresh并且当前缓存的筛查计划ID包含在");
                            Map<String, String> mMap = new HashMap<>();
                            // Parsed after stripping spaces, like every cache read in this class.
                            mMap = mapStringToMap(MapString.replaceAll(" ", ""));
                            Log.e("getActivitys", "onRefreshSpinner 缓存SelcPlanList = " + mMap.toString());
                            try {
                                Log.e("getActivitys", "onRefresh Spinner Item: " + mPlanSpinner.getSelectedItem() + " SelcPlanString = " + mMap.get((String) mPlanSpinner.getSelectedItem()));
                            } catch (Exception e) {
                                Log.e("getActivitys", "onRefresh Exception = " + e);
                            }

                            // The cached names are iterated only to be logged.
                            Set Keyset;
                            Keyset = mMap.keySet();
                            Iterator item = Keyset.iterator();
                            while (item.hasNext()) {
                                String mPlanName = (String) item.next();
                                Log.e("getActivitys", "活动 onRefresh mPlanName = " + mPlanName);

                            }

                            // Year and type caches are parsed, but only the cached ID is used
                            // below.
                            Map<String, String> mMapYear = new HashMap<>();
                            mMapYear = mapStringToMap(MapYearString.replaceAll(" ", ""));

                            Map<String, String> mMapType = new HashMap<>();
                            mMapType = mapStringToMap(MapTypeString.replaceAll(" ", ""));

                            // Unlike the edition "0" path, the ID used is the one read before the
                            // request, not the spinner's selection, and only eyeActivityID is
                            // written back.
                            if (mMap.size() > 0 && mMapYear.size() > 0) {
                                String UserEditionSchool = mmkv.getString("UserEdition", "");
                                Log.e("getActivitys", "onRefresh 当前 CurrenteyeActivityID = " + CurrenteyeActivityID);
                                mmkv.putString("eyeActivityID", CurrenteyeActivityID);
                                Log.e("getActivitys", "onRefresh Activitys(0).Name = " + mPlanSpinner.getSelectedItem() + " Activitys(0).ID = " + CurrenteyeActivityID);
                                Log.d("getActivitys", "onRefresh 667 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);

                                // Reloads the activity's school names.
                                EyeCareApi.getSchoolNamesByActivities(CurrenteyeActivityID, new EyeApiCallBack() {
                                    @Override
                                    public void onSuccess(int statusCode, String url, Object jsonObject) {
                                        Log.d("getActivitys", "onRefresh getSchoolNamesByActivities: " + jsonObject);
                                        // This success callback stops the indicator too.
                                        swipeToLoadLayout.setRefreshing(false);
                                        List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                        Log.e("getActivitys", "onRefresh getSchoolNamesByActivities schoolModelList = " + schoolModelList.size());
                                        for (SchoolModel schoolModel : schoolModelList) {
                                            if (schoolModel.getName().length() >= 1) {
                                                String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                String pinyin;
                                                if (schoolname.length() > 1) {
                                                    pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                } else {
                                                    pinyin = PinyinUtils.getPingYin(schoolname);
                                                }

                                                String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                if (sortString.matches("[A-Z]*")) {
                                                    schoolModel.setSortLetters(sortString.toUpperCase());
                                                } else {
                                                    schoolModel.setSortLetters("#");
                                                }
                                            }
                                        }
                                        try {
                                            Collections.sort(schoolModelList, schoolpinyinComparator);
                                        } catch (Exception e) {
                                            Log.d("getActivitys", "onRefresh getSchoolNamesByActivities SCHOOLIST BUG 1");
                                            e.printStackTrace();
                                        }
                                        // Shows the activity's schools.
                                        mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                    }

                                    @Override
                                    public void onFailed(int statusCode, String error, Object jsonObject) {
                                        swipeToLoadLayout.setRefreshing(false);
                                        if (TextUtils.isEmpty(error)) {
                                            Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                        } else {
                                            Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                            Log.d("getActivitys", "onRefresh Message11");
                                        }

                                        Log.d("getActivitys", "onRefresh getSchoolNamesByActivities onFailed" + error);
                                    }
                                });
                            }
                        } else {
                            // Cache invalid. All three caches are written from the fresh list and
                            // the first activity is made current, then onRefresh runs again. On
                            // that second run the cache holds the new ID, so the check passes if
                            // the server returns the same list. For example, a first activity X
                            // with ID 5 is cached as "{X=5}", and "=5}" is found.
                            Map<String, String> SelcPlanTypeList = new HashMap<>();
                            for (PlanModel activity : activitys) {
                                SelcPlanTypeList.put(activity.getName(), activity.getFastScreeningType());
                            }
                            // All three caches are written together, keeping the rule that the
                            // type cache is present whenever the other two are.
                            mmkv.putString("PlanSelcList", SelcPlanList.toString());
                            mmkv.putString("PlanSelcYearList", SelcPlanYearList.toString());
                            mmkv.putString("PlanSelcTypeList", SelcPlanTypeList.toString());
                            // The ID and other values are looked up by name, so with duplicate
                            // names they come from the last activity of that name, consistent with
                            // the cache.
                            mmkv.putString("eyeActivityID", SelcPlanList.get(activitys.get(0).getName()));
                            mmkv.putString("eyeActivityName", activitys.get(0).getName());
                            mmkv.putString("eyeActivityClassYear", SelcPlanYearList.get(activitys.get(0).getName()));
                            mmkv.putString("eyeActivityType", SelcPlanTypeList.get(activitys.get(0).getName()));
                            // The recursive call repeats the whole edition "1" path, including a
                            // new activity request.
                            onRefresh();
                        }
                    } else {
                        // No activities for the organisation: a toast only.
                        Toast.makeText(SchoolListActivity.this, "当前机构筛查计划列表为空。", Toast.LENGTH_SHORT).show();
                        Log.e("getActivitys", "onRefresh 当前机构筛查计划列表为空 ");
                    }
                }

                // On failure, the current activity keys are cleared and the indicator stopped; the
                // cached maps are kept.
                @Override
                public void onFailed(int statusCode, String error, Object jsonObject) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    String UserId = mmkv.getString("UserEdition", "");
                    // UserEdition here is the value captured when onRefresh began.
                    if (UserEdition.equals("1")) { // 活动
                        Toast.makeText(SchoolListActivity.this, "筛查计划" + error, Toast.LENGTH_LONG).show();
                        mmkv.putString("eyeActivityClassYear", "");

                        mmkv.putString("eyeActivityID", "");
                        mmkv.putString("eyeActivityName", "");
                        mmkv.putString("eyeActivityType", "");

                        swipeToLoadLayout.setRefreshing(false);
                    }
                }
            });
            Log.e("getActivitys", "筛查计划 Activitys(0).ID = " + mmkv.getString("eyeActivityID", ""));
        } else { // "2"医院
            // Any other edition, including "2", lists every school for the edition with no plan
            // step.
            EyeCareApi.getAllSchool(MMKV.defaultMMKV().getString("UserEdition", ""), new EyeApiCallBack() {
                @Override
                public void onSuccess(int statusCode, String url, Object jsonObject) {
                    // The indicator stops when the list arrives.
                    swipeToLoadLayout.setRefreshing(false);
                    Log.d("SCHOOL", "getAllSchool: " + jsonObject);
                    List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                    Log.e("EyeCareApi", "schoolModelList = " + schoolModelList.size());
                    for (SchoolModel schoolModel : schoolModelList) {
                        if (schoolModel.getName().length() >= 1) {
                            String schoolname = schoolModel.getName().replaceAll(" ", "");
                            String pinyin;
                            if (schoolname.length() > 1) {
                                pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                            } else {
                                pinyin = PinyinUtils.getPingYin(schoolname);
                            }
                            String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                            if (sortString.matches("[A-Z]*")) {
                                schoolModel.setSortLetters(sortString.toUpperCase());
                            } else {
                                schoolModel.setSortLetters("#");
                            }
                        }
                    }
                    try {
                        Collections.sort(schoolModelList, schoolpinyinComparator);
                    } catch (Exception e) {
                        Log.d("BUGING", "SCHOOLIST BUG 5");
                        e.printStackTrace();
                    }
                    // Shows every school for the edition.
                    mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                }

                @Override
                public void onFailed(int statusCode, String error, Object jsonObject) {
                    // Same failure handling as the other school requests.
                    swipeToLoadLayout.setRefreshing(false);
                    if (TextUtils.isEmpty(error)) {
                        Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                        Log.d("STUDENTHERE", "Message11");
                    }

                    Log.d("SCHOOL", "getAllSchool onFailed" + error);
                }
            });

        }

    }

    /**
     * Only the rechoose button is registered with this listener. It opens function selection and
     * finishes this screen.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rechoose_btn:
                startActivity(new Intent(SchoolListActivity.this, SelectFunActivity.class));
                finish();
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back also opens function selection before the default back handling finishes this
        // screen.
        startActivity(new Intent(SchoolListActivity.this, SelectFunActivity.class));
        super.onBackPressed();
    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }

    /**
     * Intentionally empty: data arrives through onResume and onRefresh.
     */
    @Override
    protected void initData() {

    }

    /**
     * Runs on every return to the screen. For editions "0" and "1", it fetches the plan or
     * activity list. If the stored ID is still offered, it fills the spinner from the cache and
     * opens the StartFirst gate; otherwise it rebuilds the cache and loads the first entry's
     * schools. Other editions do nothing here.
     */
    @Override
    protected void onResume() {
        super.onResume();

        Log.e("SHAICHA", "Plan onResume");

        // The edition is read fresh on each resume and captured by the callbacks as
        // UserEditionSchool.
        MMKV mmkv = MMKV.defaultMMKV();
        String UserEditionSchool = mmkv.getString("UserEdition", "");
        Log.d("ADDCLASS", "UserEdition " + UserEditionSchool);
        if (UserEditionSchool.equals("0")) {  // 机构自己学校
            // Captured before the request; the callback tests it against the fresh plan list.
            String onResumeCurrenteyeActivityID = mmkv.getString("eyeActivityID", "");
            Log.d("getActivitys", "选择 UserEdition " + UserEditionSchool);
            // Edition "0" fetches the organisation's plans.
            EyeCareApi.getAllActivitys(new EyeApiCallBack() {
                @Override
                public void onSuccess(int statusCode, String url, Object jsonObject) {
                    // The indicator is stopped when the plans arrive.
                    swipeToLoadLayout.setRefreshing(false);
                    // Unchecked cast to the plan list type.
                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                    Log.e("ActivityID", "获取getAllActivitys = " + activitys.size());
                    MMKV mmkv = MMKV.defaultMMKV();
                    Map<String, String> SelcPlanList = new HashMap<>();
                    Map<String, String> SelcPlanYearList = new HashMap<>();
                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                    for (PlanModel activity : activitys) {
                        // Names are appended to the shown list here, without clearing it first.
                        Plan_Data_list.add(activity.getName());
                        SelcPlanList.put(activity.getName(), activity.getId());
                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());
                        SelcPlanTypeList.put(activity.getName(), activity.getFastScreeningType());
                    }
                    Log.e("ActivityID", "获取SelcPlanString = " + SelcPlanList.toString());
                    // An empty plan list skips both branches, leaving the spinner and caches as
                    // they were.
                    if (activitys.size() > 0) {
                        Log.e("ActivityID", "获取空");
                        // Only the stored ID's presence among the fresh IDs is checked here;
                        // unlike onRefresh, the cache text itself is not searched for it.
                        if (SelcPlanList.containsValue(onResumeCurrenteyeActivityID)) {
                            String MapString = mmkv.getString("PlanSelcList", "");
                            String MapYearString = mmkv.getString("PlanSelcYearList", "");
                            String MapTypeString = mmkv.getString("PlanSelcTypeList", "");

                            // The spinner is filled only when both ID and year caches exist.
                            if (!TextUtils.isEmpty(MapString) && !TextUtils.isEmpty(MapYearString)) {
                                final Map<String, String> mMap = new HashMap<>();
                                mMap.putAll(mapStringToMap(MapString.replaceAll(" ", "")));
                                // Spinner entries come from the cache keys in HashMap iteration
                                // order, not the server's order, and have had their spaces removed
                                // by the parse.
                                Plan_Data_list.clear();
                                Set keyset;
                                keyset = mMap.keySet();
                                Iterator item = keyset.iterator();
                                while (item.hasNext()) {
                                    String mPlanName = (String) item.next();
                                    Log.e("SHAICHA", "onResume mPlanName = " + mPlanName);
                                    Plan_Data_list.add(mPlanName);
                                    // Setting the adapter inside the loop rebinds the spinner to
                                    // the growing list on each name; the last call leaves it
                                    // showing every cached name.
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);//将可以选择的内容设置给planSpinner
                                }
                                // Opening the gate here lets later spinner picks load schools; the
                                // spinner is enabled at the same time.
                                StartFirst = true;
                                mPlanSpinner.setEnabled(true);
                                Log.e("ActivityID", "onResume SelcPlanList = " + mMap.toString());
                            }
                        } else {
                            // Stored ID no longer offered: the list is fetched again, the cache
                            // and spinner are rewritten, and the first plan's schools are loaded.
                            // StartFirst and the spinner's enabled state are not changed on this
                            // path.
                            EyeCareApi.getAllActivitys(new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int statusCode, String url, Object jsonObject) {
                                    swipeToLoadLayout.setRefreshing(false);
                                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                                    Log.e("GetAllActivitys", "getAllActivitys = " + activitys.size());
                                    // Cleared in place, since the new adapter below wraps this
                                    // same list.
                                    Plan_Data_list.clear();
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Map<String, String> SelcPlanList = new HashMap<>();
                                    Map<String, String> SelcPlanYearList = new HashMap<>();
                                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                                    for (PlanModel activity : activitys) {
                                        Plan_Data_list.add(activity.getName());
                                        SelcPlanList.put(activity.getName(), activity.getId());
                                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());
                                        SelcPlanTypeList.put(activity.getName(), activity.getFastScreeningType());

                                    }
                                    Log.e("MPLAN", "SelcPlanString = " + SelcPlanList.toString());

                                    // All three caches are written together in HashMap.toString
                                    // form.
                                    mmkv.putString("PlanSelcList", SelcPlanList.toString());
                                    mmkv.putString("PlanSelcYearList", SelcPlanYearList.toString());
                                    mmkv.putString("PlanSelcTypeList", SelcPlanTypeList.toString());

                                    // A new adapter over the refilled list, so the spinner shows
                                    // the fresh names.
                                    Plan_Arr_adapter = new ArrayAdapter<String>(SchoolListActivity.this, android.R.layout.simple_spinner_item, Plan_Data_list);
                                    Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//arr_adapter在点击的时候，没有东西，所以需要将它展示成东西
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);//将可以选择的内容设置给planSpinner

                                    // With at least one plan, the first becomes current and its
                                    // schools are requested; otherwise every school for the
                                    // edition is listed.
                                    if (activitys.size() > 0) {
                                        String UserEditionSchool = mmkv.getString("UserEdition", "");
                                        // Appending "" turns a null ID into the text "null".
                                        String CurrenteyeActivityID = activitys.get(0).getId() + "";
                                        // ID, class year, name and type of the first plan are
                                        // written here.
                                        mmkv.putString("eyeActivityID", CurrenteyeActivityID);
                                        mmkv.putString("eyeActivityClassYear", activitys.get(0).getClassYear());
                                        mmkv.putString("eyeActivityName", activitys.get(0).getName());
                                        mmkv.putString("eyeActivityType", activitys.get(0).getFastScreeningType());
                                        Log.e("SHAICHA", "Activitys(0).Name = " + activitys.get(0).getName() + " Activitys(0).ID = " + activitys.get(0).getId());
                                        Log.d("getSchoolsByActivityId", "795 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);
                                        // Loads the first plan's schools with an empty search
                                        // text.
                                        EyeCareApi.getSchoolsByActivityId("", UserEditionSchool, CurrenteyeActivityID, new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {

                                                Log.d("SHAICHA", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("SHAICHA", "schoolModelList = " + schoolModelList.size());
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {
                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }

                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                // A comparator failure is only logged; the list is
                                                // still shown.
                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }

                                                // Shows the first plan's schools.
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                // Failure stops the indicator and shows the error or
                                                // the generic hint.
                                                swipeToLoadLayout.setRefreshing(false);

                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("SHAICHA", "Message11");
                                                }
                                                Log.d("SHAICHA", "getSchoolsByActivityId onFailed" + error);

                                            }
                                        });
                                    } else {
                                        // No plans: falls back to every school for the edition.
                                        EyeCareApi.getAllSchool(MMKV.defaultMMKV().getString("UserEdition", ""), new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);

                                                Log.d("SCHOOL", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("EyeCareApi", "schoolModelList = " + schoolModelList.size());
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {
                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }

                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);

                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }
                                                Log.d("SCHOOL", "onResume getAllSchool onFailed" + error);
                                            }
                                        });
                                    }
                                }

                                // The second plan fetch failed.
                                @Override
                                public void onFailed(int statusCode, String error, Object jsonObject) {
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    String UserId = mmkv.getString("UserEdition", "");
                                    // UserEditionSchool is the value captured when onResume began.
                                    if (UserEditionSchool.equals("0")) {
                                        Toast.makeText(SchoolListActivity.this, "筛查计划列表无效，请核实！", Toast.LENGTH_LONG).show();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SchoolListActivity.this);
                                        builder.setTitle("筛查计划列表无效!").setIcon(R.drawable.dialog_info);
                                        // Confirming clears only the current plan ID and class
                                        // year; name and type are kept.
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                                MMKV mmkv = MMKV.defaultMMKV();
                                                mmkv.putString("eyeActivityClassYear", "");
                                                mmkv.putString("eyeActivityID", "");

                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                            }
                                        });

                                        //显示提示
                                        builder.setCancelable(false);
                                        // Built as a modal dialog: neither back nor an outside
                                        // touch closes it.
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                        // The indicator stops without waiting for the dialog.
                                        swipeToLoadLayout.setRefreshing(false);

                                    } else {
                                        // Other editions fall back to every school for the stored
                                        // edition.
                                        EyeCareApi.getAllSchool(UserId, new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);

                                                Log.d("SCHOOL", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("EyeCareApi", "schoolModelList = " + schoolModelList.size());
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {
                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }

                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();

                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("BUGING", "SCHOOLIST BUG 4");
                                                    e.printStackTrace();
                                                }
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                swipeToLoadLayout.setRefreshing(false);
                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("STUDENTHERE", "Message11");
                                                }
                                                Log.d("SCHOOL", "科室、医院 getAllSchool onFailed" + error);
                                            }
                                        });
                                    }
                                }
                            });

                        }
                    }
                }

                // The first plan fetch failed.
                @Override
                public void onFailed(int statusCode, String error, Object jsonObject) {
                    swipeToLoadLayout.setRefreshing(false);
                    // With an empty error text, only a toast is shown and all cached state stays.
                    if (TextUtils.isEmpty(error)) {
                        Toast.makeText(SchoolListActivity.this, "筛查计划信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                        Log.d("SCHOOL", "一 getAllActivitys onFailed" + error);
                        // With an error text, the caches and the current plan ID and name are
                        // cleared, so the next onResume or refresh finds no cache to reuse.
                        MMKV mmkv = MMKV.defaultMMKV();


                        mmkv.putString("PlanSelcList", "");
                        mmkv.putString("PlanSelcYearList", "");
                        mmkv.putString("PlanSelcTypeList", "");

                        // Class year and type under the eyeActivity* keys are not cleared here.
                        mmkv.putString("eyeActivityID", "");
                        mmkv.putString("eyeActivityName", "");
                    }
                }
            });

        } else if (UserEditionSchool.equals("1")) {

            // Edition "1" path: activities instead of plans, and school names instead of schools.
            Log.d("getActivitys", "选择活动 UserEdition " + UserEditionSchool);

            // Captured before the request and tested against the fresh activity IDs.
            String onResumeCurrenteyeActivityID = mmkv.getString("eyeActivityID", "");
            // Fetches the activity list.
            EyeCareApi.getActivitys(new EyeApiCallBack() {


                @Override
                public void onSuccess(int statusCode, String url, Object jsonObject) {
                    swipeToLoadLayout.setRefreshing(false);

                    // Unchecked cast to the activity list type.
                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                    Log.e("getActivitys", "活动 获取getAllActivitys = " + activitys.size());
                    MMKV mmkv = MMKV.defaultMMKV();
                    Map<String, String> SelcPlanList = new HashMap<>();
                    Map<String, String> SelcPlanYearList = new HashMap<>();
                    for (PlanModel activity : activitys) {
                        // Names are appended without clearing first, as in the edition "0" path.
                        Plan_Data_list.add(activity.getName());
                        SelcPlanList.put(activity.getName(), activity.getId());
                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());
                    }
                    Log.e("getActivitys", "活动 获取SelcPlanString = " + SelcPlanList.toString());
                    // An empty activity list skips both branches.
                    if (activitys.size() > 0) {
                        Log.e("getActivitys", "活动 获取空");
                        // Only the stored ID's presence among the fresh IDs decides whether the
                        // cache is reused.
                        if (SelcPlanList.containsValue(onResumeCurrenteyeActivityID)) {
                            String MapString = mmkv.getString("PlanSelcList", "");
                            String MapYearString = mmkv.getString("PlanSelcYearList", "");
                            String MapTypeString = mmkv.getString("PlanSelcTypeList", "");

                            // Both ID and year caches must exist before the spinner is filled from
                            // them.
                            if (!TextUtils.isEmpty(MapString) && !TextUtils.isEmpty(MapYearString)) {
                                final Map<String, String> mMap = new HashMap<>();
                                mMap.putAll(mapStringToMap(MapString.replaceAll(" ", "")));
                                // Refilled from the cache keys in HashMap iteration order.
                                Plan_Data_list.clear();
                                Set keyset;
                                keyset = mMap.keySet();
                                Iterator item = keyset.iterator();
                                while (item.hasNext()) {
                                    String mPlanName = (String) item.next();
                                    Log.e("getActivitys", "活动 onResume mPlanName = " + mPlanName);
                                    Plan_Data_list.add(mPlanName);
                                    // Rebinding inside the loop; the last call leaves the spinner
                                    // showing every cached name.
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);//将可以选择的内容设置给planSpinner
                                }
                                // Opens the gate and enables the spinner, as in edition "0".
                                StartFirst = true;
                                mPlanSpinner.setEnabled(true);
                                Log.e("getActivitys", "活动 onResume SelcPlanList = " + mMap.toString());
                            }
                        } else {
                            Log.e("getActivitys", "活动 EyeCareApi.getActivitys = true");
                            // Stored ID no longer offered: the activities are fetched again and
                            // the cache, spinner and current activity are rebuilt from the first
                            // entry.
                            EyeCareApi.getActivitys(new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int statusCode, String url, Object jsonObject) {
                                    swipeToLoadLayout.setRefreshing(false);
                                    List<PlanModel> activitys = (List<PlanModel>) jsonObject;
                                    Log.e("getActivitys", "活动 getAllActivitys = " + activitys.size());
                                    // Cleared in place; the new adapter below wraps this same
                                    // list.
                                    Plan_Data_list.clear();
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    Map<String, String> SelcPlanList = new HashMap<>();
                                    Map<String, String> SelcPlanYearList = new HashMap<>();
                                    Map<String, String> SelcPlanTypeList = new HashMap<>();
                                    for (PlanModel activity : activitys) {
                                        Plan_Data_list.add(activity.getName());
                                        SelcPlanList.put(activity.getName(), activity.getId());
                                        SelcPlanYearList.put(activity.getName(), activity.getClassYear());
                                        SelcPlanTypeList.put(activity.getName(), activity.getFastScreeningType());
                                    }
                                    Log.e("getSchoolNames", "活动 SelcPlanString = " + SelcPlanList.toString());
                                    // All three caches are written together.
                                    mmkv.putString("PlanSelcList", SelcPlanList.toString());
                                    mmkv.putString("PlanSelcYearList", SelcPlanYearList.toString());
                                    mmkv.putString("PlanSelcTypeList", SelcPlanTypeList.toString());

                                    // New adapter so the spinner shows the fresh names; StartFirst
                                    // is not changed here.
                                    Plan_Arr_adapter = new ArrayAdapter<String>(SchoolListActivity.this, android.R.layout.simple_spinner_item, Plan_Data_list);
                                    Plan_Arr_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);//arr_adapter在点击的时候，没有东西，所以需要将它展示成东西
                                    mPlanSpinner.setAdapter(Plan_Arr_adapter);//将可以选择的内容设置给planSpinner

                                    // An empty list writes no current activity and requests no
                                    // schools on this path.
                                    if (activitys.size() > 0) {
                                        String UserEditionSchool = mmkv.getString("UserEdition", "");
                                        // Appending "" turns a null ID into the text "null".
                                        String CurrenteyeActivityID = activitys.get(0).getId() + "";
                                        mmkv.putString("eyeActivityID", CurrenteyeActivityID);
                                        // ID, name, year and type of the first activity are
                                        // written on this path.
                                        mmkv.putString("eyeActivityName", activitys.get(0).getName());
                                        mmkv.putString("eyeActivityClassYear", activitys.get(0).getClassYear());
                                        mmkv.putString("eyeActivityType", activitys.get(0).getFastScreeningType());

                                        Log.e("getSchoolNames", "Activitys(0).Name = " + activitys.get(0).getName() + " Activitys(0).ID = " + activitys.get(0).getId());
                                        Log.d("getSchoolNames", "795 userid = " + UserEditionSchool + " eyeActivityId = " + CurrenteyeActivityID);
                                        // Edition "1" lists schools through the activity's
                                        // school-name request.
                                        EyeCareApi.getSchoolNamesByActivities(CurrenteyeActivityID, new EyeApiCallBack() {
                                            @Override
                                            public void onSuccess(int statusCode, String url, Object jsonObject) {

                                                Log.d("getSchoolNames", "getAllSchool: " + jsonObject);
                                                List<SchoolModel> schoolModelList = (List<SchoolModel>) jsonObject;
                                                Log.e("getSchoolNames", "schoolModelList = " + schoolModelList.size());
                                                // Same sort-letter pass as every other school list.
                                                for (SchoolModel schoolModel : schoolModelList) {
                                                    if (schoolModel.getName().length() >= 1) {
                                                        String schoolname = schoolModel.getName().replaceAll(" ", "");
                                                        String pinyin;
                                                        if (schoolname.length() > 1) {
                                                            pinyin = PinyinUtils.getPingYin(schoolname.substring(0, 1));
                                                        } else {
                                                            pinyin = PinyinUtils.getPingYin(schoolname);
                                                        }
                                                        String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();
                                                        if (sortString.matches("[A-Z]*")) {
                                                            schoolModel.setSortLetters(sortString.toUpperCase());
                                                        } else {
                                                            schoolModel.setSortLetters("#");
                                                        }
                                                    }
                                                }

                                                try {
                                                    Collections.sort(schoolModelList, schoolpinyinComparator);
                                                } catch (Exception e) {
                                                    Log.d("getSchoolNames", "SCHOOLIST BUG 2");
                                                    e.printStackTrace();
                                                }

                                                // Shows the first activity's schools.
                                                mRecyclerView.setAdapter(new SchoolAdapter(schoolModelList));
                                            }

                                            @Override
                                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                                // Failure stops the indicator and shows the error or
                                                // the generic hint.
                                                swipeToLoadLayout.setRefreshing(false);

                                                if (TextUtils.isEmpty(error)) {
                                                    Toast.makeText(SchoolListActivity.this, "学校信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                                } else {
                                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                                    Log.d("getSchoolNames", "Message11");
                                                }
                                                Log.d("getSchoolNames", "getSchoolsByActivityId onFailed" + error);

                                            }
                                        });

                                    }
                                }

                                // The second activity fetch failed.
                                @Override
                                public void onFailed(int statusCode, String error, Object jsonObject) {
                                    MMKV mmkv = MMKV.defaultMMKV();
                                    String UserId = mmkv.getString("UserEdition", "");
                                    // UserEditionSchool is the value captured when onResume began.
                                    if (UserEditionSchool.equals("1")) {
                                        Toast.makeText(SchoolListActivity.this, "筛查计划列表无效，请核实！", Toast.LENGTH_LONG).show();
                                        AlertDialog.Builder builder = new AlertDialog.Builder(SchoolListActivity.this);
                                        builder.setTitle("筛查计划列表无效!").setIcon(R.drawable.dialog_info);
                                        // Confirming clears the current activity's class year, ID
                                        // and name.
                                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                                MMKV mmkv = MMKV.defaultMMKV();
                                                mmkv.putString("eyeActivityClassYear", "");
                                                mmkv.putString("eyeActivityID", "");
                                                mmkv.putString("eyeActivityName", "");
                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialogInterface, int which) {

                                            }
                                        });
                                        //显示提示
                                        builder.setCancelable(false);
                                        // Not cancellable, so only the confirm button closes it.
                                        AlertDialog dialog = builder.create();
                                        dialog.setCanceledOnTouchOutside(false);
                                        dialog.show();

                                        swipeToLoadLayout.setRefreshing(false);

                                    }
                                }
                            });

                        }
                    }
                }

                // The first activity fetch failed.
                @Override
                public void onFailed(int statusCode, String error, Object jsonObject) {
                    swipeToLoadLayout.setRefreshing(false);
                    // With an empty error text, only a toast is shown.
                    if (TextUtils.isEmpty(error)) {
                        Toast.makeText(SchoolListActivity.this, "筛查计划信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                        Log.d("getSchoolNames", "一 getAllActivitys onFailed" + error);
                        // With an error text, the ID and year caches and the current ID and name
                        // are cleared; the type cache is kept.
                        MMKV mmkv = MMKV.defaultMMKV();
                        mmkv.putString("PlanSelcList", "");
                        mmkv.putString("PlanSelcYearList", "");

                        mmkv.putString("eyeActivityID", "");
                        mmkv.putString("eyeActivityName", "");
                    }
                }
            });

        }
    }

    /**
     * Row adapter for one fetched school list. It relies on the list being sorted so rows with the
     * same first sort letter sit together: the section lookups map each letter to its first row,
     * and convert shows a letter header only on that row.
     */
    class SchoolAdapter extends QuickAdapter<SchoolModel> implements SectionIndexer {
        /**
         * Reassigned on every convert call; it holds only the most recently bound header view.
         */
        private TextView SchoolFristChar;
        /**
         * Reassigned on every convert call, like the header view.
         */
        private TextView Addressdesc;

        /**
         * The same list handed to the superclass; the section lookups index into it.
         */
        List<SchoolModel> schooldatas;

        public SchoolAdapter(List<SchoolModel> datas) {
            super(datas);
            schooldatas = datas;
        }

        @Override
        public int getLayoutId(int viewType) {
            // Every row uses the same layout, whatever the view type.
            return R.layout.item_layout;
        }

        @Override
        public Object[] getSections() {
            // No section objects are offered; only the two position lookups below are used, by
            // convert.
            return new Object[0];
        }

        /**
         * Linear scan for the first row whose sort letters start with the given character code, or
         * -1 when none does. Example: rows with letters A, A, B give 0 for 'A' and 2 for 'B'.
         */
        @Override
        public int getPositionForSection(int section) {
            for (int i = 0; i < getItemCount(); i++) {
                // The section is an int compared with a char, so callers must pass a character
                // code, as getSectionForPosition returns. Rows with empty sort letters are
                // skipped.
                if (!schooldatas.get(i).getSortLetters().isEmpty() && schooldatas.get(i).getSortLetters().toUpperCase().charAt(0) == section) {
                    Log.d("CHARs", "getPositionForSection: " + section + " firstChar: " + section);
                    return i;
                }
            }
            // -1 never equals a row position, so convert shows no header for a letter that is not
            // found.
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            // The first sort character as its code, or 0 for empty sort letters. 0 matches no row
            // in getPositionForSection unless a name yields that character.
            return schooldatas.get(position).getSortLetters().length() >= 1 ?
                    schooldatas.get(position).getSortLetters().charAt(0) : 0;
        }

        /**
         * Binds one row. It colours the name by selection, adds the ratio button in CHECK mode,
         * shows the letter header, and sets a click handler that selects the school and moves on.
         */
        @Override
        public void convert(VH holder, SchoolModel data, int position) {
            // Read on every bind, so notifyDataSetChanged after a tap recolours all rows: the
            // tapped school orange, the rest gray. The default -1 matches no school with a real
            // ID.
            int schoolId = MMKV.defaultMMKV().getInt("SCHOOL_ID", -1);
            TextView textView = ((TextView) holder.getView(R.id.name));
            LinearLayout SchoolButton = (LinearLayout) holder.getView(R.id.SchoolButton);
            if (data.getId() == schoolId) {
                textView.setTextColor(getResources().getColor(R.color.orange));
            } else {
                textView.setTextColor(getResources().getColor(R.color.gray));
            }

            // In CHECK mode, each row gets a button that fetches the school's fz and fm values for
            // the current plan and shows them as "（fz/fm）" in place of the button.
            if (SelectFunActivity.CURRFUN.equals("CHECK")) {//进行筛查
                holder.setText(R.id.name, data.getName());
                SchoolButton.setVisibility(View.VISIBLE);
                TextView schoolExceptionBtn = (TextView) holder.getView(R.id.schoolExceptionBtn);
                TextView ExceptionTextView = (TextView) holder.getView(R.id.ExceptionTextView);
                // The count text is hidden on each bind, so a recycled row does not show another
                // school's result.
                ExceptionTextView.setVisibility(View.GONE);
                // The tag records which school this possibly recycled button belongs to; the
                // callback compares it before touching any views.
                schoolExceptionBtn.setTag(data);
                schoolExceptionBtn.setVisibility(View.VISIBLE);

                schoolExceptionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        MMKV mmkv = MMKV.defaultMMKV();

                        // The plan used is whatever eyeActivityID holds at the moment of the
                        // click.
                        String PlanId = mmkv.getString("eyeActivityID", "");
                        Log.d("getSchoolPercenTage", "当前的筛查计划ID : " + PlanId);

                        // The school ID is passed as text.
                        EyeCareApi.getSchoolPercenTage("" + data.getId(), PlanId, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String url, Object jsonObject) {
                                Log.d("getSchoolPercenTage", "getStudentByClazzId onSuccess... ");

                                // Cast to the JSON reply object this request delivers.
                                JSONObject jsonObject1 = (JSONObject) jsonObject;

                                try {
                                    // Uses the first element of the data array; an empty array
                                    // makes get(0) throw a JSONException, handled below.
                                    JSONObject jsonNp = (JSONObject) jsonObject1.getJSONArray("data").get(0);

                                    // getInt throws when either field is missing, which also lands
                                    // in the catch below.
                                    int schoolFM = jsonNp.getInt("fm");
                                    int schoolFZ = jsonNp.getInt("fz");
                                    Log.e("getSchoolPercenTage", "School fm = " + schoolFM + " fz = " + schoolFZ);
                                    // If the holder has been rebound to another school in the
                                    // meantime, the counts are saved on this model only, and the
                                    // views, which now show another school, are left alone.
                                    if (schoolExceptionBtn.getTag() != data) {
                                        data.setFm(schoolFM);
                                        data.setFz(schoolFZ);
                                        return;
                                    }

                                    // The button is swapped for the count text once the counts are
                                    // known.
                                    schoolExceptionBtn.setVisibility(View.GONE);
                                    ExceptionTextView.setVisibility(View.VISIBLE);

                                    // Stored on the model as well as shown.
                                    data.setFm(schoolFM);
                                    data.setFz(schoolFZ);

                                    // Equal values colour the name and count green, otherwise red.
                                    // For example, fz 30 and fm 30 show "（30/30）" in green, and fz
                                    // 28 and fm 30 show "（28/30）" in red.
                                    if (data.getFz() == data.getFm()) {
                                        textView.setTextColor(getResources().getColor(R.color.darkseagreen));
                                        ExceptionTextView.setTextColor(getResources().getColor(R.color.darkseagreen));
                                    } else {
                                        textView.setTextColor(getResources().getColor(R.color.red));
                                        ExceptionTextView.setTextColor(getResources().getColor(R.color.red));
                                    }

                                    // Full-width brackets around the two counts.
                                    holder.setText(R.id.ExceptionTextView, "（" + data.getFz() + "/" + data.getFm() + "）");

                                } catch (JSONException e) {
                                    // A malformed or empty reply leaves the button visible so it
                                    // can be pressed again.
                                    schoolExceptionBtn.setVisibility(View.VISIBLE);
                                    Toast.makeText(SchoolListActivity.this, "学校比例数据解析错误。", Toast.LENGTH_SHORT).show();
                                    Log.e("getSchoolPercenTage", "JSONException = " + e);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int statusCode, String error, Object jsonObject) {
                                // A failed request also keeps the button visible for another try.
                                schoolExceptionBtn.setVisibility(View.VISIBLE);
                                Log.d("getSchoolPercenTage", "getStudentByClazzId onFailed... ");
                                if (TextUtils.isEmpty(error)) {
                                    Toast.makeText(SchoolListActivity.this, "学校比例数据获取失败,请重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(SchoolListActivity.this, error, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            } else {
                // Outside CHECK mode, the ratio button row is hidden and only the name is shown.
                SchoolButton.setVisibility(View.GONE);
                holder.setText(R.id.name, data.getName());
            }

            // The header letter appears only on the first row carrying that letter. For example,
            // with letters A, A, B, headers show on rows 0 and 2.
            int catalog = getSectionForPosition(position);
            //只在该首字母第一次出现的位置显示分类字母
            SchoolFristChar = (TextView) holder.getView(R.id.catalogx);
            Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(catalog));
            // Both lookups scan the list, so each bind costs a pass over the rows before this one.
            if (position == getPositionForSection(catalog)) {
                SchoolFristChar.setVisibility(View.VISIBLE);

                // Shows the first sort character, or nothing for empty sort letters.
                holder.setText(R.id.catalogx, data.getSortLetters().length() >= 1 ?
                        "" + data.getSortLetters().charAt(0) : "");
            } else {
                SchoolFristChar.setVisibility(View.GONE);
            }

            Addressdesc = (TextView) holder.getView(R.id.desc);
            // The address line is always hidden in this list.
            Addressdesc.setVisibility(View.GONE);

            // A row tap selects the school, starts two lookups for it and opens the next screen
            // according to the edition.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MMKV mmkv = MMKV.defaultMMKV();

                    // Selection is stored first and the list redrawn, so the new orange highlight
                    // is applied before navigating.
                    mmkv.putInt("SCHOOL_ID", data.getId());
                    mmkv.putInt("SCHOOL_TYPE", data.getType());
                    mmkv.putString("SCHOOL_NAME", data.getName());

                    notifyDataSetChanged();

                    // The three URL keys are emptied before the request, so a failed or partial
                    // lookup leaves no values from a previously chosen school.
                    mmkv.putString("TOURLGETID", "");
                    mmkv.putString("RESULTURL", "");
                    mmkv.putString("TODIOURL", "");
                    // Read back from MMKV; it equals the data.getId() just stored.
                    int _schoolID = mmkv.getInt("SCHOOL_ID", 0);

                    // Neither this request nor the print request below is awaited. The screen
                    // navigates right after starting them, and their results are written to MMKV
                    // whenever they arrive.
                    EyeCareApi.getOrganizationurlBySchoolId(_schoolID, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int statusCode, String url, Object jsonObject) {

                            Log.d("ORGAN", "JSON : " + url);
                            Log.d("ORGAN", "JSON : " + jsonObject.toString());
                            JSONObject jsonObject1 = (JSONObject) jsonObject;
                            try {
                                // Each getString throws when its field is missing, so fields after
                                // the first missing one stay empty. For example, without resultUrl
                                // only TOURLGETID is saved.
                                JSONObject jsonData = jsonObject1.getJSONObject("data");

                                String TOURLGETID = jsonData.getString("totUrl");
                                Log.d("ORGAN", "GetID_URL : " + TOURLGETID);
                                mmkv.putString("TOURLGETID", TOURLGETID);

                                String RESULTURL = jsonData.getString("resultUrl");
                                Log.d("ORGAN", "UpLoad_URL : " + RESULTURL);
                                mmkv.putString("RESULTURL", RESULTURL);
                                //DIOURL
                                String TODIOURL = jsonData.getString("toDioUrl");
                                Log.d("DIOURL", "ToDioUrl : " + TODIOURL);
                                mmkv.putString("TODIOURL", TODIOURL);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        @Override
                        public void onFailed(int statusCode, String error, Object jsonObject) {

                            Log.d("ORGAN", "JSON : " + error);
                        }
                    });


                    // Fetches the print texts for the chosen school and stores each one under a
                    // Print_* key.
                    EyeCareApi.getAllPrintMessage(_schoolID, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int statusCode, String url, Object jsonObject1) {
                            Log.d("PARSEJSON", "JSON : " + jsonObject1.toString());
                            MMKV mmkv1 = MMKV.defaultMMKV();
                            // Cast to the JSON reply object this request delivers.
                            JSONObject jsonData = (JSONObject) jsonObject1;
                            try {
                                // The outer fields are all required. A missing one stops the rest,
                                // so earlier Print_* keys hold the new values while later ones
                                // keep whatever was stored before.
                                JSONObject jsonData2 = jsonData.getJSONObject("data");
                                //解析报告二维码
                                String QRcodeURL = jsonData2.getString("url");
                                String Subhead = jsonData2.getString("subhead");
                                String Subhead2 = jsonData2.getString("subhead2");
                                String Hint = jsonData2.getString("hint");
                                String Flow = jsonData2.getString("flow");
                                String Result = jsonData2.getString("result");

                                String introducer = jsonData2.getString("introducer");
                                String introducer2 = jsonData2.getString("introducer2");

                                Log.d("PARSEJSON", "QRcodeURL: " + QRcodeURL);
                                Log.d("PARSEJSON", "Subhead: " + Subhead);
                                Log.d("PARSEJSON", "Subhead2: " + Subhead2);
                                Log.d("PARSEJSON", "Hint: " + Hint);
                                Log.d("PARSEJSON", "Flow: " + Flow);
                                Log.d("PARSEJSON", "Result: " + Result);

                                Log.d("PARSEJSON", "introducer: " + introducer);
                                Log.d("PARSEJSON", "introducer2: " + introducer2);

                                // Stored only after every outer field has been read, so either all
                                // eight are updated or none are.
                                mmkv1.putString("Print_QRcodeURL", QRcodeURL);
                                mmkv1.putString("Print_Subhead", Subhead);
                                mmkv1.putString("Print_Subhead2", Subhead2);
                                mmkv1.putString("Print_Hint", Hint);
                                mmkv1.putString("Print_Flow", Flow);
                                mmkv1.putString("Print_Result", Result);

                                mmkv1.putString("Print_introducer", introducer);
                                mmkv1.putString("Print_introducer2", introducer2);

                                // Hospital details are read in their own try, so a missing or
                                // partial hospitalEntity only skips the three hospital keys.
                                try {
                                    JSONObject hospitalEntity = jsonData2.getJSONObject("hospitalEntity");
                                    String key_phone = hospitalEntity.getString("phone");
                                    String key_address = hospitalEntity.getString("address");
                                    String key_name = hospitalEntity.getString("name");

                                    Log.d("PARSEJSON", "key: phone: " + key_phone);
                                    Log.d("PARSEJSON", "key: address: " + key_address);
                                    Log.d("PARSEJSON", "key: name: " + key_name);

                                    mmkv1.putString("Print_HospitalPhone", key_phone);
                                    mmkv1.putString("Print_HospitalAddress", key_address);
                                    mmkv1.putString("Print_HospitalNames", key_name);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }

                        // A failed print lookup is only logged; the Print_* keys keep their
                        // earlier values.
                        @Override
                        public void onFailed(int statusCode, String error, Object result) {
                            Log.d("GETALL", "result " + result);
                        }
                    }); // EyeCareApi.getAllPrintMessage

                    // Editions "0" and "2" go to the class list. Edition "1" stores the row's
                    // clazzId and goes straight to the student list. Any other value stays on this
                    // screen.
                    String UserEdition3 = mmkv.getString("UserEdition", "");
                    if (UserEdition3.equals("0") || UserEdition3.equals("2")) { // "0"选择院校。 "2" 医院
                        Log.d("MADDCLASS", "School UserEdition 3 Is 1 " + mmkv.getString("UserEdition", ""));
                        Intent intent = new Intent(SchoolListActivity.this, ClassListActivity.class);
                        startActivity(intent);
                        finish();

                    } else if (UserEdition3.equals("1")) { //"1" 活动
                        // CLAZZ_ID, cleared in initView, is set from the row only under this
                        // edition.
                        int CLAZZ_ID = data.getClazzId();
                        mmkv.putInt("CLAZZ_ID", CLAZZ_ID);
                        Log.d("getSchoolNames", "跳转 学校 列表 CLAZZ_ID_KEY " + mmkv.getInt("CLAZZ_ID", -1));
                        Log.d("getSchoolNames", "跳转 学生列表 UserEdition 3 Is 1 " + mmkv.getString("UserEdition", ""));


                        // Opens the student list and finishes this screen, as the class-list
                        // branch does.
                        Intent intent = new Intent(SchoolListActivity.this, StudentListActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }
            });
        }
    }
}
