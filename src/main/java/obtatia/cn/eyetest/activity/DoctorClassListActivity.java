/*
 * Shows the classes, communities or departments of the school chosen earlier, depending on the
 * stored UserEdition, fetched from EyeCareApi each time the screen resumes or is pulled to
 * refresh. onRefresh reads SCHOOL_ID and eyeTopicID from MMKV, builds uppercase pinyin sort
 * letters for each name, groups and sorts the list, and gives it to ClassAdapter. The adapter
 * draws a header above the first row of each run of equal sections and marks the row whose id
 * matches the stored CLAZZ_ID. Picking a row or pressing done stores or checks CLAZZ_ID and moves
 * on to DoctorStudentListActivity, while rechoose and back return to DoctorSchoolListActivity.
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
import obtatia.cn.eyetest.pojo.DoctorClassModel;

public class DoctorClassListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private  CharacterParser characterParser;
    private ClassPinyinComparator classpinyinComparator;
    private DoctorClassNameComparator classnameComparator;
    /**
     * These view fields are bound in initView; AddClassButton is looked up only under edition "1",
     * so it stays null for every other edition.
     */
    RecyclerView mRecyclerView;
    Button doneBtn;
    Button rechooseBtn;
    SwipeToLoadLayout swipeToLoadLayout;
    private LinearLayout HeadBarLayout;
    private Button AddClassButton;
    TextView textDescription;

    @Override
    protected void initView() {
        // One try wraps the whole setup, so a failure part-way is only logged and leaves every
        // view field after that point null.
        try {
            String EyeUserEdition = MMKV.defaultMMKV().getString("UserEdition", "");
            Log.d("MADDCLASS", "UserEdition " + EyeUserEdition);
            // Edition "1" gets the tutorial3 layout; every other value, including the empty
            // default, gets tutorial2.
            if (EyeUserEdition.equals("1")) {
                Log.d("MADDCLASS", "UserEdition 3 Is 1 " + EyeUserEdition);
                setContentView(R.layout.activity_tutorial3);
            } else {
                Log.d("MADDCLASS", "UserEdition Not 0 " + EyeUserEdition);
                setContentView(R.layout.activity_tutorial2);
            }
            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
            toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
            toolbar.setTitleTextColor(Color.parseColor("#666666"));
            // The shared title is used unless it is null or the literal text "null", in which case
            // the app name is shown.
            if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
                Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
                toolbar.setTitle(LoginActivity.ToolbarTitle);
            } else {
                toolbar.setTitle(getResources().getString(R.string.app_name));
            }


            setSupportActionBar(toolbar);

            try {
                // A logo bitmap 20 pixels wide or less is treated as absent; a null bitmap throws
                // here and the catch falls back to the same small icon.
                if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                    BitmapDrawable Icon_drawable = new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap);
                    toolbar.setLogo(Icon_drawable);
                } else {
                    toolbar.setLogo(R.drawable.ic_small_icon);
                }
            }catch (Exception e){
                e.printStackTrace();
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
            HeadBarLayout = (LinearLayout) findViewById(R.id.HeadBar);

            textDescription = (TextView) findViewById(R.id.text_description);

            doneBtn = findViewById(R.id.done_btn);
            rechooseBtn = findViewById(R.id.rechoose_btn);

            swipeToLoadLayout = findViewById(R.id.swipe_load_layout);
            // This activity is its own refresh listener, so pulling the list down runs onRefresh.
            swipeToLoadLayout.setOnRefreshListener(this);

            bindOnClickLister(this, doneBtn, rechooseBtn);

            mRecyclerView = findViewById(R.id.swipe_target);
            mRecyclerView.setHasFixedSize(true);
            mRecyclerView.setNestedScrollingEnabled(false);
            RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(this);
            mRecyclerView.setLayoutManager(layoutManager);
            // Posted to the view's message queue, so the spinner is switched on after this method
            // returns and the layout is in place.
            swipeToLoadLayout.post(new Runnable() {
                @Override
                public void run() {
                    swipeToLoadLayout.setRefreshing(true);
                }
            });
            //实例化汉字转拼音类
            characterParser = CharacterParser.getInstance();

            classpinyinComparator = new ClassPinyinComparator();

            classnameComparator = new DoctorClassNameComparator();

            String currentEdition = MMKV.defaultMMKV().getString("UserEdition", "");
            Log.d("ADDCLASS", "UserEdition " + EyeUserEdition);
            // Each edition relabels the screen: "0" asks for a class, "1" asks for a community,
            // adds an add button and relabels rechoose as choosing the street again, and "2" asks
            // for a department with rechoose relabelled for the hospital; any other value keeps
            // the layout's text.
            if (currentEdition.equals("0")) {
                textDescription.setText("选择班级");
            }
            if (currentEdition.equals("1")) {
                textDescription.setText("选择社区");
                AddClassButton = findViewById(R.id.add_class_btn);
                AddClassButton.setText("添加");
                bindOnClickLister(this, AddClassButton);
                rechooseBtn.setText("重选街道");
            }
            if (currentEdition.equals("2")) {
                textDescription.setText("选择科室");
                rechooseBtn.setText("重选医院");

            }
        }catch (Exception e){
            Log.e("MCLASS", "Exception initView" + e);
        }
    }



    @Override
    public void onPause() {
        super.onPause();
        // Both spinners are stopped so a refresh started before leaving does not stay visible;
        // onResume starts a new fetch anyway.
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        }
        if (swipeToLoadLayout.isLoadingMore()) {
            swipeToLoadLayout.setLoadingMore(false);
        }

    }

    @Override
    protected void initData() {

    }
    /**
     * Returns true when str contains at least one character from the set: ASCII or full-width
     * punctuation, a space, an underscore, a newline, a carriage return or a tab. onRefresh calls
     * it per character, so matching characters add no pinyin. The pattern is compiled again on
     * each call.
     */
    public static boolean isSpecialChar(String str) {
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Binds DoctorClassModel rows and maps each row's sort letters to an int section code that
     * convert uses to place group headers; getSections returns an empty array, so no index labels
     * are offered.
     */
    class ClassAdapter extends QuickAdapter<DoctorClassModel> implements SectionIndexer {

        private TextView ClassFristChar;
        private TextView schooldesc;
        /**
         * The same list given to the superclass, kept here to read sort letters by position.
         */
        List<DoctorClassModel> classdatas;
        public ClassAdapter(List<DoctorClassModel> data) {
            super(data);
            classdatas=data;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            // Linear scan for the first row whose section code, built as in getSectionForPosition
            // but from uppercased letters, equals sectionIndex; -1 when no row matches.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = classdatas.get(i).getSortLetters();
                int firstChar;
                // The code is a sum of char values, not a string: "AB" gives 65 + 66 = 131. A
                // third char is added only when it is at or above 'A' (65), so "SAN" gives 83 + 65
                // + 78 = 226 while "AB1" stays 131, and a single "#" gives 35.
                if(classdatas.get(i).getSortLetters().length()>=2) {
                    if(classdatas.get(i).getSortLetters().length()>=3) {
                        if(sortStr.toUpperCase().charAt(2)>=65){
                            firstChar= sortStr.toUpperCase().charAt(0) + sortStr.toUpperCase().charAt(1)+sortStr.toUpperCase().charAt(2);
                        }else{
                            firstChar= sortStr.toUpperCase().charAt(0) +sortStr.toUpperCase().charAt(1);
                        }
                    }
                    else {
                        firstChar = sortStr.toUpperCase().charAt(0) + sortStr.toUpperCase().charAt(1);
                    }
                }else {
                    firstChar = sortStr.toUpperCase().charAt(0);
                }
                if (firstChar == sectionIndex) {
                    Log.d("CHARs","getPositionForSection: "+ sectionIndex + " firstChar: " + sectionIndex);
                    return i;
                }
            }
                return -1;
        }


        @Override
        public int getSectionForPosition(int position) {
            // Same section code as getPositionForSection, read without uppercasing; sort letters
            // set in onRefresh are already uppercase, so both methods agree for those rows.
            if(classdatas.get(position).getSortLetters().length()>=2 ) {
                if(classdatas.get(position).getSortLetters().length()>=3){
                    if(classdatas.get(position).getSortLetters().charAt(2)>=65) {
                        return classdatas.get(position).getSortLetters().charAt(0) + classdatas.get(position).getSortLetters().charAt(1)+classdatas.get(position).getSortLetters().charAt(2);
                    }else {
                        return classdatas.get(position).getSortLetters().charAt(0) + classdatas.get(position).getSortLetters().charAt(1);
                    }
                }else{
                    return classdatas.get(position).getSortLetters().charAt(0) + classdatas.get(position).getSortLetters().charAt(1);
                }
            }
            return classdatas.get(position).getSortLetters().charAt(0);
    }
        @Override
        public void convert(VH holder, DoctorClassModel data, int pos) {
            MMKV mmkv = MMKV.defaultMMKV();
            // CLAZZ_ID is reread from MMKV for each bound row, with -1 as the unchosen default;
            // the matching row is drawn orange and all others gray.
            int clazzid = mmkv.getInt("CLAZZ_ID", -1);
            String cschoolname = mmkv.getString("SCHOOL_NAME", "");
            TextView classview = holder.getView(R.id.name);
            LinearLayout SchoolButtonView=holder.getView(R.id.SchoolButton);
            if(data.getId()== clazzid ) {
                classview.setTextColor(getResources().getColor(R.color.orange));
            } else {
                classview.setTextColor(getResources().getColor(R.color.gray));
            }
            // The school button and description views of the shared item layout are hidden for
            // every class row.
            SchoolButtonView.setVisibility(View.GONE);
            holder.setText(R.id.name, data.getClazzName());
            int section = getSectionForPosition(pos);
            ClassFristChar = holder.getView(R.id.catalogx);
            Log.d("CHARs","Position:"+ pos + " getPositionForSection: " + getPositionForSection(section));
            // A header shows on the first row and wherever the section code or the first sort
            // letter differs from the row above; the first-letter check separates rows whose
            // summed codes collide, such as "AD" and "BC", which both give 133.
            if (pos == 0 || getSectionForPosition(pos - 1) != section
                    || classdatas.get(pos - 1).getSortLetters().charAt(0) != data.getSortLetters().charAt(0)){
                Log.d("DEBUGCLASS", "VISIBLE "+ data.getClazzName() );
                ClassFristChar.setVisibility(View.VISIBLE);

                String clessname=data.getClazzName();
                Log.d("PinYin","ClassName" + clessname);
                if (TextUtils.isEmpty(clessname)){
                    ClassFristChar.setText(clessname.trim());
                }else {
                    String EyeUserEdition = mmkv.getString("UserEdition", "");
                    Log.d("ADDCLASS", "UserEdition " + EyeUserEdition);
                    // Edition "0" heads rows by how the name starts: a numeral from 一 to 九 gives
                    // that numeral plus 年级, 初 or 高 gives the first two characters, and 大, 中 or 小
                    // gives that character plus 班. Other names, and every other edition, show the
                    // first sort letter.
                    if (EyeUserEdition.equals("0")) {
                        if (!TextUtils.isEmpty(clessname.trim())) {
                            if ("一二三四五六七八九".indexOf(clessname.trim().substring(0, 1)) != -1) {
                                ClassFristChar.setText(clessname.trim().substring(0, 1) + "年级");
                            } else if ("初高".indexOf(clessname.trim().substring(0, 1)) != -1) {
                                ClassFristChar.setText(clessname.trim().substring(0, 2));
                            } else if ("大中小".indexOf(clessname.trim().substring(0, 1)) != -1) {
                                ClassFristChar.setText(clessname.trim().substring(0, 1) + "班");
                            } else {
                                ClassFristChar.setText(data.getSortLetters().charAt(0) + "");
                                Log.d("SORTNAME", "SortNmae: " + data.getClazzName() + "ClassFristChar: " + data.getSortLetters());
                            }
                        }
                    } else {
                        ClassFristChar.setText(data.getSortLetters().charAt(0) + "");
                        Log.d("SORTNAME", "SortNmae: " + data.getClazzName() + "ClassFristChar: " + data.getSortLetters());
                    }
                }
            }else {
                Log.d("CLASS","GONE");
                ClassFristChar.setVisibility(View.GONE);
            }


            schooldesc = holder.getView(R.id.desc);
            schooldesc.setVisibility(View.GONE);

            // Choosing a row stores its id and name in MMKV and replaces this screen with the
            // student list, so the done button and the highlight both see the new id.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MMKV mkv = MMKV.defaultMMKV();
                    mkv.putInt("CLAZZ_ID", data.getId());
                    Log.d("SCANSTUDENT", "Click IsClass ID = " + data.getId());

                    mkv.putString("CLAZZ_NAME", data.getClazzName());
                    Intent intent = new Intent(DoctorClassListActivity.this, DoctorStudentListActivity.class);
                    startActivity(intent);
                    DoctorClassListActivity.this.finish();
                }
            });

        }

        @Override
        public int getLayoutId(int viewType) {

            return R.layout.item_layout;
        }
    }

    @Override
    public void onRefresh() {
        // Fetches classes for the stored SCHOOL_ID, 0 if none, and eyeTopicID, with the id sent as
        // a decimal string; onResume also calls this, so each return to the screen reloads the
        // list.
        MMKV mkv = MMKV.defaultMMKV();
        int schoolid = mkv.getInt("SCHOOL_ID", 0);
        Log.d("ADDCLASS","addClass onRefresh schoolId " + schoolid);
        String eyetopic = mkv.getString("eyeTopicID","");
        EyeCareApi.topicGetClazzs("" + schoolid,eyetopic, new EyeApiCallBack<List<DoctorClassModel>>() {
            @Override
            public void onSuccess(int code, String msg, List<DoctorClassModel> data) {
                try {
                    swipeToLoadLayout.setRefreshing(false);
                    // numberList to numberList3 collect names starting with a grade numeral, with
                    // 初 or 高, and with 大, 中 or 小; numberList5 takes blank names and all others;
                    // numberList4 is the concatenation that gets shown.
                    List<DoctorClassModel> numberList = new ArrayList<DoctorClassModel>();
                    List<DoctorClassModel> numberList2 = new ArrayList<DoctorClassModel>();
                    List<DoctorClassModel> numberList3 = new ArrayList<DoctorClassModel>();
                    List<DoctorClassModel> numberList4 = new ArrayList<DoctorClassModel>();
                    List<DoctorClassModel> numberList5 = new ArrayList<DoctorClassModel>();

                    for (DoctorClassModel sortModel : data) {
                        // Rows with a null name get no sort letters and join no group, so they
                        // appear only when the fallback below shows the whole response.
                        if (sortModel.getClazzName() == null) {
                            continue;
                        }
                        Log.e("PinYin", "Name: " + sortModel.getClazzName());

                        if (TextUtils.isEmpty(sortModel.getClazzName().trim())) {
                            Log.e("PinYin", "Name is a space");
                            sortModel.setSortLetters("#");
                            numberList5.add(sortModel);
                        } else if (sortModel.getClazzName().length() >= 1) {
                            // Pinyin starts from the first char of the space-stripped name, then
                            // adds each later char of the unstripped name unless isSpecialChar
                            // matches it; for "一班" that is the pinyin of 一 followed by the pinyin
                            // of 班.
                            String new_Name = sortModel.getClazzName().replaceAll(" ", "");
                            String pingyin = new_Name.length() > 1 ? PinyinUtils.getPingYin((new_Name.substring(0, 1))):PinyinUtils.getPingYin(new_Name);
                            for (int i = 1; i < sortModel.getClazzName().length(); i++) {
                                if (!isSpecialChar(sortModel.getClazzName().substring(i, i+1))) {
                                    pingyin += PinyinUtils.getPingYin(sortModel.getClazzName().substring(i, i+1));
                                }
                            }
                            String EyeUserEdition1 = MMKV.defaultMMKV().getString("UserEdition", "");
                            Log.d("ADDCLASS", "UserEdition " + EyeUserEdition1);
                            String SortLetters ;
                            // Edition "0" keeps the whole uppercased pinyin, so section codes can
                            // use up to three letters; other editions keep one letter, so rows
                            // group by initial only.
                            if (EyeUserEdition1.equals("0")) {
                                SortLetters = pingyin.substring(0, pingyin.length()).toUpperCase();
                            }else {
                                SortLetters = pingyin.substring(0, 1).toUpperCase();
                            }
                            Log.d("PinYin","FirstName: " + sortModel.getClazzName().substring(0, 1) + "PinYin: " + SortLetters);
                            Log.d("SORT_NAME","FirstName: " + sortModel.getClazzName().substring(0, 1) + "sortString: " + SortLetters);
                            sortModel.setSortLetters(SortLetters.toUpperCase());
                            // group by leading grade numeral, school stage or kindergarten class
                            if ("一二三四五六七八九".contains(sortModel.getClazzName().trim().substring(0, 1))) {
                            numberList.add(sortModel);
                        }
                            else if ("初高".contains(sortModel.getClazzName().trim().substring(0, 1))) {
                            numberList2.add(sortModel);
                        }

                            else if ("大中小".contains(sortModel.getClazzName().trim().substring(0, 1))) {
                            numberList3.add(sortModel);
                        }
                            else {
                            numberList5.add(sortModel);
                        }
                        }  else {
                            sortModel.setSortLetters("#");
                    }


                }
                try {
                    // Display order is grade numerals, then 初/高, then 大/中/小, then all other names,
                    // each sorted by name.
                    // If no class fell into a group, the whole response is sorted and shown
                    // instead.
                    if (numberList.size() != 0 || numberList2.size() != 0 || numberList3.size() != 0) {
                        Collections.sort(numberList, classnameComparator);
                        numberList4.addAll(numberList);
                        Collections.sort(numberList2, classnameComparator);
                        numberList4.addAll(numberList2);
                        Collections.sort(numberList3, classnameComparator);
                        numberList4.addAll(numberList3);
                        Collections.sort(numberList5, classnameComparator);
                        numberList4.addAll(numberList5);
                        // A new adapter is built on every refresh instead of updating the previous
                        // one.
                        mRecyclerView.setAdapter(new ClassAdapter(numberList4));
                    } else {
                        Collections.sort(data, classnameComparator);
                        mRecyclerView.setAdapter(new ClassAdapter(data));
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                // The btn_ll button row is revealed after every response, success or failure.
                findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
                } catch (Exception e){
                    Log.e("CLASS", "Exception " + e);
                }
            }

            @Override
            public void onFailed(int code, String msg, List<DoctorClassModel> data) {
                // Stops the spinner and shows the server message, or a fixed hint to pull down and
                // retry when the message is empty.
                swipeToLoadLayout.setRefreshing(false);
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(DoctorClassListActivity.this, "班级信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(DoctorClassListActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("STUDENTHERE", "Message13");
                }
                findViewById(R.id.btn_ll).setVisibility(View.VISIBLE);
            }
        });
    }


    @Override
    public void onClick(View view) {
        Intent intent;
        switch (view.getId()){
            case R.id.add_class_btn:
                Log.d("ADDCLASS", "add_class_btn Click ");

                break;
            case R.id.done_btn:
                MMKV mkv = MMKV.defaultMMKV();
                // CLAZZ_ID below 0, including the -1 default, means nothing was chosen, so a toast
                // asks for a class and the screen stays open.
                int clazzid = mkv.getInt("CLAZZ_ID", -1);
                if (clazzid < 0) {
                    Toast.makeText(DoctorClassListActivity.this, "请选择测试班级", Toast.LENGTH_LONG).show();
                    break;
                }
                intent = new Intent(DoctorClassListActivity.this, DoctorStudentListActivity.class);
                startActivity(intent);
                this.finish();
                break;
            case R.id.rechoose_btn:
                // Returns to the school list, where the school, street or hospital is chosen
                // again, and closes this screen.
                intent = new Intent(DoctorClassListActivity.this, DoctorSchoolListActivity.class);
                startActivity(intent);
                this.finish();
                break;
        }


    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads on every resume, including the first one after initView.
        onRefresh();
    }

    @Override
    public void onBackPressed() {
        // Opens the school list explicitly before the default back handling closes this screen.
        Intent intent = new Intent(DoctorClassListActivity.this, DoctorSchoolListActivity.class);
        startActivity(intent);
        super.onBackPressed();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
    }
    @Override
    protected boolean enableDBBackExit() {
        return true;
    }
}
