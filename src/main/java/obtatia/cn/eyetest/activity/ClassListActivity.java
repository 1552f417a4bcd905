/*
 * Lists the classes (or, depending on the stored UserEdition, communities or departments) that the
 * server returns for the stored school and screening plan, and lets the user pick one. initView
 * builds the toolbar and views for the current edition. onResume and pull-to-refresh onRefresh
 * each fetch the list through EyeCareApi.getClazzBySchoolId, using SCHOOL_ID and eyeActivityID
 * read from MMKV. Each model then gets sort letters and a group, and the sorted result goes into a
 * new ClassAdapter. The adapter draws section headers from those sort letters. Tapping a row
 * writes CLAZZ_ID and CLAZZ_NAME to MMKV and opens a student list chosen by
 * SelectFunActivity.CURRFUN.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.ClassModel;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as its own click listener for the bottom buttons and as the swipe layout's refresh
 * listener, so both list loads and all button routing go through this class.
 */
public class ClassListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    RecyclerView mRecyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    Button rechooseBtn;
    Button doneBtn;
    /**
     * Heading above the list; initView sets its text for editions "0", "1" and "2" and leaves the
     * layout's own text for any other value.
     */
    TextView textDescription;
    /**
     * Looked up and wired only when UserEdition is "1"; for every other edition it stays null.
     */
    private Button AddClassButton;
    private LinearLayout HeadBarLayout;
    private CharacterParser characterParser;
    private ClassPinyinComparator classpinyinComparator;
    /**
     * Sorts each group, or the whole raw list when no group was filled, before the list is handed
     * to a new ClassAdapter.
     */
    private ClassNameComparator classnameComparator;

    @Override
    protected void initView() {
        // All of initView runs inside one try, so an exception at any step is only logged, and
        // every field assigned after that step stays null for the rest of the activity's life.
        try {
            // UserEdition "1" picks activity_tutorial3; any other value, including the empty
            // default for a missing key, picks activity_tutorial2.
            String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
            Log.d("MADDCLASS", "UserEdition " + UserEdition);
            if (UserEdition.equals("1")) {
                Log.d("MADDCLASS", "UserEdition 3 Is 1 " + UserEdition);
                setContentView(R.layout.activity_tutorial3);
            } else {
                Log.d("MADDCLASS", "UserEdition Not 0 " + UserEdition);
                setContentView(R.layout.activity_tutorial2);
            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
            toolbar.setTitleTextColor(Color.parseColor("#666666"));
            // The title comes from a static field on LoginActivity; both null and the literal text
            // "null" fall back to the app name.
            if ((LoginActivity.ToolbarTitle != null) && (!LoginActivity.ToolbarTitle.equals("null"))) {
                Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
                toolbar.setTitle(LoginActivity.ToolbarTitle);
            } else {
                toolbar.setTitle(getResources().getString(R.string.app_name));
            }
            setSupportActionBar(toolbar);
            try {
                // A bitmap wider than 20 pixels becomes the logo and a narrower one gives
                // ic_small_icon; any exception here, such as the NullPointerException from a null
                // bitmap, also falls back to ic_small_icon.
                if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                    // Set the icon
                    BitmapDrawable bitmapDrawable = new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap);
                    toolbar.setLogo(bitmapDrawable);
                } else {
                    toolbar.setLogo(R.drawable.ic_small_icon);
                }
            } catch (Exception e) {
                e.printStackTrace();
                toolbar.setLogo(R.drawable.ic_small_icon);
            }

            HeadBarLayout = findViewById(R.id.HeadBar);
            textDescription = findViewById(R.id.text_description);
            doneBtn = findViewById(R.id.done_btn);
            rechooseBtn = findViewById(R.id.rechoose_btn);
            swipeToLoadLayout = findViewById(R.id.swipe_load_layout);
            // A pull on this layout calls onRefresh below.
            swipeToLoadLayout.setOnRefreshListener(this);

            // Both buttons are handled by the id switch in this activity's onClick.
            this.bindOnClickLister(this, doneBtn, rechooseBtn);
            mRecyclerView = findViewById(R.id.swipe_target);
            // The fixed-size hint and disabled nested scrolling are set before the adapter exists;
            // the adapter is installed only when a load succeeds.
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
            // Posted to the layout's message queue so the spinner is switched on after initView
            // returns and the view is attached; the load callbacks switch it off again.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
            // 实例化汉字转拼音类
            characterParser = CharacterParser.getInstance();
            classpinyinComparator = new ClassPinyinComparator();
            classnameComparator = new ClassNameComparator();
            // Re-read for the label switch. Edition "0" shows the class heading. Edition "1" shows
            // the community heading, enables the add button and renames the re-choose button to
            // streets. Edition "2" shows the department heading and renames it to hospitals.
            String UserEdition2 = MMKV.defaultMMKV().getString("UserEdition", "");
            Log.d("ADDCLASS", "UserEdition " + UserEdition);
            if (UserEdition2.equals("0")) {
                textDescription.setText("选择班级");
            }
            if (UserEdition2.equals("1")) {
                textDescription.setText("选择社区");
                // Only edition "1" wires add_class_btn, so the add_class_btn case in onClick is
                // reached only from this setup.
                AddClassButton = findViewById(R.id.add_class_btn);
                AddClassButton.setText("添加");
                bindOnClickLister(this, findViewById(R.id.add_class_btn));
                rechooseBtn.setText("重选街道");
            }
            if (UserEdition2.equals("2")) {
                textDescription.setText("选择科室");
                rechooseBtn.setText("重选医院");
            }
        } catch (Exception e) {
            Log.e("MCLASS", "Exception initView" + e);
        }
    }

    /**
     * Forces both swipe indicators off when the activity leaves the foreground, so no spinner is
     * left running; a load that finishes later calls setRefreshing(false) again, which does no
     * harm.
     */
    @Override
    public void onPause() {
        super.onPause();
        // 如果上拉或下拉处于加载状态,将其强制设置为停止状态
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    /**
     * Returns true when str contains at least one character from the ASCII or full-width
     * punctuation set, a space, an underscore, or a newline, carriage return or tab. For example
     * "班" gives false, and " " or "（" gives true. The pattern is compiled again on every call, and
     * this runs once per character of every name.
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Pull-to-refresh entry point; it repeats exactly the load that onResume performs.
     */
    @Override
    public void onRefresh() {
        MMKV mmkv = MMKV.defaultMMKV();
        // SCHOOL_ID defaults to 0 and eyeActivityID to the empty string when nothing is stored;
        // both are passed to the server unchanged.
        int schoolId = mmkv.getInt("SCHOOL_ID", 0);
        Log.d("ADDCLASS", "addClass onRefresh schoolId " + schoolId);
        String eyeActivityID= mmkv.getString("eyeActivityID","");
        Log.d("getClazzBySchoolId","当前的筛查计划ID : "+eyeActivityID);
        EyeCareApi.getClazzBySchoolId(schoolId,eyeActivityID,new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                try {
                    swipeToLoadLayout.setRefreshing(false);
                    // The result is cast unchecked to a list of ClassModel. A different type, or a
                    // null list reaching the loop, throws into the outer catch. In that case the
                    // spinner is already off, but no adapter is set and the button bar is not
                    // revealed.
                    List<ClassModel> classes = (List<ClassModel>) result;
                    List<ClassModel> first_list = new ArrayList<>();
                    List<ClassModel> medium_list = new ArrayList<>();
                    List<ClassModel> kinder_list = new ArrayList<>();
                    List<ClassModel> mModels = new ArrayList<>();

                    // A model with a null name is skipped entirely: it gets no sort letters and
                    // joins no group. A blank name gets "#" and also joins no group.
                    for (ClassModel model : classes) {
                        if (model.getName() != null) {
                            Log.e("PinYin", "Name: " + model.getName());
                            if (TextUtils.isEmpty(model.getName().trim())) {
                                Log.e("PinYin", "Name is a space");
                                model.setSortLetters("#");
                            } else {
                                if (model.getName().length() >= 1) {
                                    // The first pinyin piece comes from the first character of the
                                    // name with its spaces removed. The loop below then appends
                                    // the pinyin of each later character of the original name,
                                    // skipping every character that isSpecialChar matches, spaces
                                    // included.
                                    String name = model.getName().replaceAll(" ", "");
                                    String tempPy = "";
                                    if (name.length() > 1) {
                                        tempPy = PinyinUtils.getPingYin(name.substring(0, 1));
                                    } else {
                                        tempPy = PinyinUtils.getPingYin(name);
                                    }
                                    // 追加其余非特殊字符的拼音
                                    for (int i = 1; i < model.getName().length(); i++) {
                                        if (isSpecialChar(model.getName().substring(i, i + 1))) {
                                        } else {
                                            tempPy += PinyinUtils.getPingYin(model.getName().substring(i, i + 1));
                                        }
                                    }
                                    // Edition "0" keeps the whole upper-cased pinyin as the sort
                                    // key; every other edition keeps only its first letter. For
                                    // example, pieces "ab" and "cd" give "ABCD" in edition "0" and
                                    // "A" otherwise.
                                    String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
                                    Log.d("ADDCLASS", "UserEdition " + UserEdition);
                                    String Number = "";
                                    if (UserEdition.equals("0")) {
                                        Number = tempPy.substring(0, tempPy.length()).toUpperCase();
                                    } else {
                                        Number = tempPy.substring(0, 1).toUpperCase();
                                    }
                                    Log.d("PinYin", "FirstName: " + model.getName().substring(0, 1) + "PinYin: " + Number);
                                    Log.d("SORT_NAME", "FirstName: " + model.getName().substring(0, 1) + "sortString: " + Number);
                                    // After its sort letters are set, the model is grouped by the
                                    // first character of its trimmed name. A numeral 一 to 九 goes
                                    // to first_list, 初 or 高 to medium_list, and 大, 中 or 小 to
                                    // kinder_list. Anything else also goes to first_list, so
                                    // "初二1班" lands in medium_list and "Art" in first_list.
                                    String sortString = Number;
                                    // 只需要大写
                                    model.setSortLetters(sortString.toUpperCase());
                                    //以年级将数据分类
                                    if ("一二三四五六七八九".contains(model.getName().trim().substring(0, 1))) {
                                        first_list.add(model);
                                    } else if ("初高".contains(model.getName().trim().substring(0, 1))) {
                                        medium_list.add(model);
                                    } else if ("大中小".contains(model.getName().trim().substring(0, 1))) {
                                        kinder_list.add(model);
                                    }else{
                                        first_list.add(model);
                                    }
                                } else {
                                    model.setSortLetters("#");
                                }
                            }
                        }
                    }
                    // Sorting errors are caught separately, so the button bar below is still
                    // revealed even if sorting or adapter creation fails.
                    try {
                        // All three lists are empty only when no model has a non-blank name,
                        // including an empty result. Only then is the raw list shown, sorted as a
                        // whole. Otherwise the null-named and blank-named models are left out, and
                        // the groups are shown in the order first, medium, kinder, each sorted by
                        // name.
                        if (first_list.size() == 0 && medium_list.size() == 0 && kinder_list.size() == 0) {
                            // 根据a-z进行排序源数据
                            Collections.sort(classes, classnameComparator);
                            mRecyclerView.setAdapter(new ClassAdapter(classes));
                        } else {
                            // 根据a-z进行排序源数据
                            Collections.sort(first_list,classnameComparator);
                            mModels.addAll(first_list);
                            Collections.sort(medium_list,classnameComparator);
                            mModels.addAll(medium_list);
                            Collections.sort(kinder_list,classnameComparator);
                            mModels.addAll(kinder_list);
                            mRecyclerView.setAdapter(new ClassAdapter(mModels));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // The button bar is set visible after each load ends, on success here and in
                    // onFailed, so the done and re-choose buttons appear once an answer has
                    // arrived.
                    findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("CLASS", "Exception " + e);
                }
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                // Stops the spinner and shows the server's message, or a generic text asking the
                // user to pull and retry when the message is null or empty.
                swipeToLoadLayout.setRefreshing(false);
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(ClassListActivity.this, "班级信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ClassListActivity.this, message, Toast.LENGTH_SHORT).show();
                    Log.d("STUDENTHERE", "Message13");
                }
                findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
            }
        });

    }

    @Override
    public void onClick(View view) {
        // Routes the done, re-choose and add buttons; any other view id is ignored.
        switch (view.getId()) {
            case R.id.done_btn:
                // Done requires a chosen class. CLAZZ_ID defaults to -1, so when no class is
                // stored the user gets a toast and stays on this screen.
                MMKV mmkvss = MMKV.defaultMMKV();
                int class_id = mmkvss.getInt("CLAZZ_ID", -1);
                if (class_id < 0) {
                    Toast.makeText(this, "请选择测试班级", Toast.LENGTH_LONG).show();
                    return;
                }
                startActivity(new Intent(this, StudentListActivity.class));
                finish();
                break;
            // Returns to the school list and finishes this screen, so only one of the two stays on
            // the back stack.
            case R.id.rechoose_btn:
                startActivity(new Intent(this, SchoolListActivity.class));
                finish();
                break;
            // Opens AddClassActivity without finishing, so coming back here runs onResume, which
            // reloads the list.
            case R.id.add_class_btn:
                Log.d("ADDCLASS", "add_class_btn Click ");
                Intent SelectFunIntent = new Intent(this, AddClassActivity.class);
                startActivity(SelectFunIntent);
                break;
            default:
                break;
        }
    }

    /**
     * Runs after initView on the first start and again on every return, for example from
     * AddClassActivity, and reloads the list with the same steps as onRefresh. The two callbacks
     * are copies, so a change to one must be made to the other.
     */
    @Override
    protected void onResume() {

        super.onResume();
        Log.d("ADDCLASS", "addClass onResume " );

        MMKV mmkv = MMKV.defaultMMKV();
        int schoolId = mmkv.getInt("SCHOOL_ID", 0);
        Log.d("ADDCLASS", "addClass onResume schoolId " + schoolId);
        String eyeActivityID= mmkv.getString("eyeActivityID","");
        Log.d("getClazzBySchoolId","当前的筛查计划ID : "+eyeActivityID);
        EyeCareApi.getClazzBySchoolId(schoolId, eyeActivityID,new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                try {
                    swipeToLoadLayout.setRefreshing(false);
                    // As in onRefresh, the cast is unchecked and every failure inside this block
                    // is only logged.
                    List<ClassModel> classes = (List<ClassModel>) result;
                    List<ClassModel> first_list = new ArrayList<>();
                    List<ClassModel> medium_list = new ArrayList<>();
                    List<ClassModel> kinder_list = new ArrayList<>();
                    List<ClassModel> mModels = new ArrayList<>();

                    // Gives each named model sort letters and a group with the same rules as
                    // onRefresh, including the edition-"0" full-pinyin key.
                    for (ClassModel model : classes) {
                        if (model.getName() != null) {
                            Log.e("PinYin", "Name: " + model.getName());
                            if (TextUtils.isEmpty(model.getName().trim())) {
                                Log.e("PinYin", "Name is a space");
                                model.setSortLetters("#");
                            } else {
                                if (model.getName().length() >= 1) {
                                    String name = model.getName().replaceAll(" ", "");
                                    String tempPy = "";
                                    if (name.length() > 1) {
                                        tempPy = PinyinUtils.getPingYin(name.substring(0, 1));
                                    } else {
                                        tempPy = PinyinUtils.getPingYin(name);
                                    }
                                    // 追加其余非特殊字符的拼音
                                    for (int i = 1; i < model.getName().length(); i++) {
                                        if (isSpecialChar(model.getName().substring(i, i + 1))) {
                                        } else {
                                            tempPy += PinyinUtils.getPingYin(model.getName().substring(i, i + 1));
                                        }
                                    }
                                    String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
                                    Log.d("ADDCLASS", "UserEdition " + UserEdition);
                                    String Number = "";
                                    if (UserEdition.equals("0")) {
                                        Number = tempPy.substring(0, tempPy.length()).toUpperCase();
                                    } else {
                                        Number = tempPy.substring(0, 1).toUpperCase();
                                    }
                                    Log.d("PinYin", "FirstName: " + model.getName().substring(0, 1) + "PinYin: " + Number);
                                    Log.d("SORT_NAME", "FirstName: " + model.getName().substring(0, 1) + "sortString: " + Number);
                                    String sortString = Number;
                                    // 只需要大写
                                    model.setSortLetters(sortString.toUpperCase());
                                    //以年级将数据分类
                                    if ("一二三四五六七八九".contains(model.getName().trim().substring(0, 1))) {
                                        first_list.add(model);
                                    } else if ("初高".contains(model.getName().trim().substring(0, 1))) {
                                        medium_list.add(model);
                                    } else if ("大中小".contains(model.getName().trim().substring(0, 1))) {
                                        kinder_list.add(model);
                                    }else{
                                        first_list.add(model);
                                    }
                                } else {
                                    model.setSortLetters("#");
                                }
                            }
                        }
                    }
                    try {
                        // Same grouping rule as in onRefresh. Here too the adapter is replaced in
                        // both branches.
                        if (first_list.size() == 0 && medium_list.size() == 0 && kinder_list.size() == 0) {
                            // 根据a-z进行排序源数据
                            Collections.sort(classes, classnameComparator);
                            mRecyclerView.setAdapter(new ClassAdapter(classes));
                        } else {
                            // 根据a-z进行排序源数据
                            Collections.sort(first_list,classnameComparator);
                            mModels.addAll(first_list);
                            Collections.sort(medium_list,classnameComparator);
                            mModels.addAll(medium_list);
                            Collections.sort(kinder_list,classnameComparator);
                            mModels.addAll(kinder_list);
                            mRecyclerView.setAdapter(new ClassAdapter(mModels));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    Log.e("CLASS", "Exception 2 " + e);
                }
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                swipeToLoadLayout.setRefreshing(false);
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(ClassListActivity.this, "班级信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ClassListActivity.this, message, Toast.LENGTH_SHORT).show();
                    Log.d("STUDENTHERE", "Message13");
                }
                findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
            }
        });
    }

    @Override
    protected void initData() {

    }

    /**
     * Opens the school list before the default back handling finishes this screen, so back from
     * here always leads to school selection.
     */
    @Override
    public void onBackPressed() {
        //走到上一个
        startActivity(new Intent(this, SchoolListActivity.class));
        super.onBackPressed();
    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Binds ClassModel rows into item_layout and implements SectionIndexer with integer section
     * keys computed from each model's sort letters, not from a section array.
     */
    class ClassAdapter extends QuickAdapter<ClassModel> implements SectionIndexer{
        List<ClassModel> classdatas;
        /**
         * Both view fields are reassigned on every bind and used only inside convert, so between
         * binds they hold whichever row was bound last.
         */
        private TextView ClassFristChar;
        private TextView schooldesc;

        /**
         * Keeps a reference to the same list given to QuickAdapter, so indexes into classdatas
         * line up with adapter positions.
         */
        public ClassAdapter(List<ClassModel> classdatas) {
            super(classdatas);
            this.classdatas = classdatas;

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.item_layout;
        }

        /**
         * No section objects are exposed; callers work with the integer keys that the two methods
         * below return.
         */
        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        //首字母查找定位
        @Override
        public int getPositionForSection(int firstChar) {
            // Scans from the top and returns the first position whose key equals firstChar, or -1
            // if none does. The key is the sum of the char codes of the first letter, of the first
            // two, or of the first three when the third is at least 'A'. For example "A" gives 65,
            // "AB" gives 131, "ABC" gives 198, and "AB1" gives 131 because '1' is below 'A'. Keys
            // with equal sums, such as "AC" and "BB" at 132, count as the same section.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = classdatas.get(i).getSortLetters();
                int cnf = 0;
                if (classdatas.get(i).getSortLetters().length() >= 2) {
                    if (classdatas.get(i).getSortLetters().length() >= 3) {
                        if (sortStr.toUpperCase().charAt(2) >= 'A') {
                            cnf = sortStr.toUpperCase().charAt(0) + sortStr.toUpperCase().charAt(1) + sortStr.toUpperCase().charAt(2);
                        } else {
                            cnf = sortStr.toUpperCase().charAt(0) + sortStr.toUpperCase().charAt(1);
                        }
                    } else {
                        cnf = sortStr.toUpperCase().charAt(0) + sortStr.toUpperCase().charAt(1);
                    }
                } else {
                    cnf = sortStr.toUpperCase().charAt(0);
                }
                if (cnf == firstChar) {
                    Log.d("CHARs", "getPositionForSection: " + firstChar + " firstChar: " + firstChar);
                    return i;
                }
            }
            return -1;
        }

        //根据ListView的当前位置获取分类的首字母
        @Override
        public int getSectionForPosition(int position) {
            // Uses the same key rule as getPositionForSection but without upper-casing, which
            // gives the same result because the load callbacks store sort letters already
            // upper-cased.
            String sortStr = classdatas.get(position).getSortLetters();
            int cnf=0 ;
            if (sortStr.length() >= 2) {
                if (sortStr.length() >= 3) {
                    if (sortStr.charAt(2) >= 'A') {
                        cnf = sortStr.charAt(0) + sortStr.charAt(1) + sortStr.charAt(2);
                    } else {
                        cnf = sortStr.charAt(0) + sortStr.charAt(1);
                    }
                } else {
                    cnf = sortStr.charAt(0) + sortStr.charAt(1);
                }
            } else {
                cnf = sortStr.charAt(0);
            }
            return cnf;
        }

        @Override
        public void convert(QuickAdapter.VH holder, final ClassModel data, int position) {
            // The class currently stored as CLAZZ_ID is drawn in orange and every other row in
            // gray. A stored fetch result below can override this colour until the row is bound
            // again.
            MMKV mmkvs = MMKV.defaultMMKV();
            int class_id = mmkvs.getInt("CLAZZ_ID", -1);
            mmkvs.getString("SCHOOL_NAME", "");
            final TextView name = (TextView) holder.getView(R.id.name);
            final LinearLayout SchoolButton = (LinearLayout) holder.getView(R.id.SchoolButton);
            if (data.getId() == class_id) {
                name.setTextColor(getResources().getColor(R.color.orange));
            } else {
                name.setTextColor(getResources().getColor(R.color.gray));
            }
            // In CHECK mode each row shows a button that fetches two counts, fz and fm, for this
            // class on demand. In every other mode the button row is hidden and only the name is
            // set.
            if (SelectFunActivity.CURRFUN.equals("CHECK")){
                holder.setText(R.id.name, data.getName());
                SchoolButton.setVisibility(View.VISIBLE);
                final TextView ClassExceptionBtn = (TextView) holder.getView(R.id.schoolExceptionBtn);
                final TextView ExceptionTextView = (TextView) holder.getView(R.id.ExceptionTextView);
                ExceptionTextView.setVisibility(View.GONE);
                // The button is tagged with this row's model so the asynchronous reply can tell
                // whether the recycled row has since been bound to another model.
                ClassExceptionBtn.setTag(data);
                ClassExceptionBtn.setVisibility(View.VISIBLE);

                ClassExceptionBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MMKV mmkvs = MMKV.defaultMMKV();
                        String eyeActivityID= mmkvs.getString("eyeActivityID","");
                        Log.d("getClazzPercenTage","当前的筛查计划ID : "+eyeActivityID);
                        EyeCareApi.getClazzPercenTage(data.getId() + "", eyeActivityID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int code, String message, Object result) {
                                Log.d("getClazzPercenTage","getClazzPercenTage" +
                                        " onSuccess... ");
                                JSONObject resultjson = (JSONObject) result;
                                try {
                                    // Reads fm and fz from the first element of the data array. A
                                    // missing key, or an empty array where get(0) fails, throws
                                    // JSONException, which shows the button again and a
                                    // parse-error toast.
                                    int fm = ((JSONObject) resultjson.getJSONArray("data").get(0)).getInt("fm");
                                    int fz = ((JSONObject) resultjson.getJSONArray("data").get(0)).getInt("fz");
                                    Log.e("getClazzPercenTage", "School fm = " + fm + " fz = " + fz);
                                    // If the tag no longer points at this model, the row now shows
                                    // another class, so the counts are only stored on the model
                                    // and no view is touched.
                                    if (ClassExceptionBtn.getTag() != data) {
                                        data.setFm(fm);
                                        data.setFz(fz);
                                        return;
                                    }
                                    ClassExceptionBtn.setVisibility(View.GONE);
                                    ExceptionTextView.setVisibility(View.VISIBLE);
                                    data.setFm(fm);
                                    data.setFz(fz);
                                    // Equal counts colour both the name and the count green, and
                                    // any difference colours them red; the text reads (fz/fm), for
                                    // example (28/30).
                                    if (data.getFz() == data.getFm()) {
                                        name.setTextColor(getResources().getColor(R.color.darkseagreen));
                                        ExceptionTextView.setTextColor(getResources().getColor(R.color.darkseagreen));
                                    }else {
                                        name.setTextColor(getResources().getColor(R.color.red));
                                        ExceptionTextView.setTextColor(getResources().getColor(R.color.red));
                                    }
                                    holder.setText(R.id.ExceptionTextView, "（" +data.getFz() +"/" + data.getFm() +"）");
                                } catch (JSONException e) {
                                    ClassExceptionBtn.setVisibility(View.VISIBLE);
                                    Toast.makeText(ClassListActivity.this, "班级比例数据解析错误。", Toast.LENGTH_SHORT).show();
                                    Log.e("getClazzPercenTage", "JSONException = " + e);
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onFailed(int code, String message, Object result) {
                                // Shows the button again so the user can retry, and uses the
                                // server's message in the toast when there is one.
                                ClassExceptionBtn.setVisibility(View.VISIBLE);
                                Log.d("getClazzPercenTage","getClazzPercenTage " +
                                        "onFailed... ");
                                if (TextUtils.isEmpty(message)) {
                                    Toast.makeText(ClassListActivity.this, "班级比例数据获取失败,请重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(ClassListActivity.this, message, Toast.LENGTH_SHORT).show();
                                }
                            }
                        });
                    }
                });
            }else {
                SchoolButton.setVisibility(View.GONE);
                holder.setText(R.id.name, data.getName());
            }

            // 根据position获取分类的首字母的Char ascii值
            int section = getSectionForPosition(position);
            // The header view is per row; it is shown only on the first row of each run that
            // shares both a section key and a first sort letter.
            ClassFristChar = (TextView) holder.getView(R.id.catalogx);
            // getPositionForSection is called here only for this log line, and it scans the list
            // from the start on every bind.
            Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(section));
            // Rows are sorted, so the header shows on the first item of each run of items that
            // share a key and a first letter.
            if (position == 0 || getSectionForPosition(position - 1) != section
                    || classdatas.get(position - 1).getSortLetters().charAt(0) != data.getSortLetters().charAt(0)) {
                Log.d("DEBUGCLASS", "VISIBLE " +  data.getName());
                ClassFristChar.setVisibility(View.VISIBLE);
                // An empty name gives an empty header. Otherwise the header text depends on the
                // edition, as below.
                final String ClassName = data.getName();
                Log.d("PinYin", "ClassName" +  ClassName);
                if (TextUtils.isEmpty(ClassName)){
                    ClassFristChar.setText(ClassName.trim());
                }else {
                    String UserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
                    Log.d("ADDCLASS", "UserEdition " + UserEdition);
                    // Edition "0" labels headers by grade. "三年级2班" shows 三 plus 年级, a name
                    // starting with 初 or 高 shows its first two characters, such as "初二", and 大, 中
                    // or 小 shows that character plus 班. Other names, and every other edition, show
                    // the first sort letter.
                    if (UserEdition.equals("0")) {
                        if (!TextUtils.isEmpty(ClassName.trim())){
                            if ("一二三四五六七八九".indexOf(ClassName.trim().substring(0, 1)) != -1) {
                                ClassFristChar.setText(ClassName.trim().substring(0, 1)+"年级");
                            } else if ("初高".indexOf(ClassName.trim().substring(0, 1)) != -1) {
                                ClassFristChar.setText(ClassName.trim().substring(0, 2));
                            } else if ("大中小".indexOf(ClassName.trim().substring(0, 1)) != -1) {
                                ClassFristChar.setText(ClassName.trim().substring(0, 1)+"班");
                            }else {
                                ClassFristChar.setText("" + data.getSortLetters().charAt(0));
                                Log.d("SORTNAME", "SortNmae: " +
                                        data.getName() + "ClassFristChar: " + data.getSortLetters());
                            }
                        }
                    } else {
                        ClassFristChar.setText("" + data.getSortLetters().charAt(0));
                        Log.d("SORTNAME", "SortNmae: " + data.getName() + "ClassFristChar: " + data.getSortLetters());
                    }

                }
            } else {
                Log.d("CLASS", "GONE");
                ClassFristChar.setVisibility(View.GONE);
            }

            // The description line is hidden on every class row.
            schooldesc = (TextView) holder.getView(R.id.desc);
            schooldesc.setVisibility(View.GONE);
            // Tapping a row stores the class id and name in MMKV, so the done button and the row
            // highlight see the new choice, then opens a student list and finishes this screen.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MMKV mmkvs = MMKV.defaultMMKV();
                    mmkvs.putInt("CLAZZ_ID", data.getId());
                    Log.d("SCANSTUDENT", "Click IsClass ID = " + data.getId());
                    mmkvs.putString("CLAZZ_NAME", data.getName());
                    //根据不同功能跳转到不同界面
                    Intent intent = new Intent();
                    // TUXIANGJIANCHA opens the photo student list, CHECK opens the news student
                    // list, and any other CURRFUN value opens the plain StudentListActivity.
                    if (SelectFunActivity.CURRFUN.equals("TUXIANGJIANCHA")){
                        intent = new Intent(ClassListActivity.this, StudentListNewsPhotoActivity.class);
                    }else if (SelectFunActivity.CURRFUN.equals("CHECK")){
                        intent = new Intent(ClassListActivity.this, StudentListNewsActivity.class);
                    }else {
                        intent = new Intent(ClassListActivity.this, StudentListActivity.class);
                    }
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
}
