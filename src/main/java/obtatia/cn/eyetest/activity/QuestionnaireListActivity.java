/*
 * Shows the questionnaires for one screening activity and one student, and opens the chosen one in
 * QuestionnaireActivity. initView reads the activity id, student id and owner from the launching
 * Intent, fills the header with the student's class and name through EyeCareApi, and starts a
 * pull-to-refresh. onRefresh then loads the list, gives each item sort letters from the pinyin of
 * its title's first character, and installs a new QuestionnaireAdapter. The activity and the
 * adapter share checkedMap, the selection keyed by questionnaire id, which drives row colours,
 * checkboxes and the confirm button. Back navigation returns to QuestionnaireScanActivity with the
 * same ids.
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
import android.widget.CheckBox;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;

import java.util.LinkedHashMap;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.QuestionnaireModel;
import obtatia.cn.eyetest.pojo.Student_ItemModel;

import pub.devrel.easypermissions.EasyPermissions;

public class QuestionnaireListActivity extends BaseActivity implements View.OnClickListener,
        OnRefreshListener, EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 2;
    /**
     * Selected questionnaires keyed by id. The checkbox path toggles single entries, while tapping
     * a title clears the map and leaves exactly one entry. LinkedHashMap iterates in the order
     * entries were added.
     */
    private LinkedHashMap<Integer, QuestionnaireModel> checkedMap = new LinkedHashMap<>();
    private RecyclerView mRecyclerView;
    private LinearLayoutManager mLinearLayoutManager;
    private PlanPinyinComparator mPlanPinyinComparator;
    private CheckBox selectCb;
    private QuestionnaireAdapter mQuestionnaireAdapter;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Taken from the "OPENOWNER" extra and only logged in this class.
     */
    private String ActivityOwner = "";
    /**
     * Holds 0 when the launching Intent has no "ACTIVITY_ID" extra, and the log below treats 0 as
     * missing.
     */
    private int ActivityID;
    private String StudentID;
    private TextView StudentName;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_questionnaire_list);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        //设置背景颜色
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        //设置标题颜色
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        //修改title显示名称
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);
        // If ToolbarBitmap is null, getWidth throws and the catch uses the small icon. A bitmap 20
        // pixels wide or narrower also gets the small icon.
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception error) {
            error.printStackTrace();
            //设置左上角图标
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        ActivityID = getIntent().getIntExtra("ACTIVITY_ID", 0);
        if (ActivityID == 0) {
            Log.e("QCLASS", "ActivityID is null");
        } else {
            Log.e("QCLASS", "ActivityID is " + ActivityID);
        }

        // May stay null; it is passed unchanged to both API calls and to the next screens.
        StudentID = getIntent().getStringExtra("Student_ID");
        if (StudentID != null && !TextUtils.isEmpty(StudentID)) {
            Log.e("QCLASS", "StudentID is " + StudentID);
        } else {
            Log.e("QCLASS", "StudentID is null");
        }

        mPlanPinyinComparator = new PlanPinyinComparator();

        StudentName = (TextView) findViewById(R.id.StudentName);
        StudentName.setText("");

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);

        // swipe_target is the id SwipeToLoadLayout uses for its scrolling content.
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Posting waits until the layout is attached. Switching to refreshing fires this
        // activity's onRefresh, and that is where the list is first loaded, since initData does
        // nothing.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        Button planOK = (Button) findViewById(R.id.planOK_btn);
        selectCb = (CheckBox) findViewById(R.id.print_cb);
        // Clicks on both views are routed to onClick below.
        bindOnClickLister(this, planOK, selectCb);

        // Replaces the layout manager set a few lines above, and mLinearLayoutManager keeps a
        // reference to it.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        ActivityOwner = getIntent().getStringExtra("OPENOWNER");
        if (ActivityOwner != null && !ActivityOwner.isEmpty()) {
            Log.e("PlanActivity", "ActivityOwner is " + ActivityOwner);
        } else {
            Log.e("PlanActivity", "ActivityOwner is null");
        }

        // On success the data is cast to Student_ItemModel, and the header becomes the class name,
        // three spaces, then the student name.
        EyeCareApi.getStudentByUid(StudentID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object data) {
                Log.d("StudentID", "getStudentByUid onSuccess ");
                Student_ItemModel model = (Student_ItemModel) data;
                Log.d("StudentID", "StudentName: " + model.getName());
                Log.d("StudentID", "StudentSchoolName: " + model.getSchoolName());
                Log.d("StudentID", "StudentClazzName" + model.getClazzName());
                StudentName.setText("");
                StudentName.setText(model.getClazzName() + "   " + model.getName());

            }

            @Override
            public void onFailed(int code, String message, Object data) {
                Log.d("StudentID", "getStudentByClazzId onFailed... ");
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(QuestionnaireListActivity.this, "学生信息获取失败,请重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(QuestionnaireListActivity.this, message, Toast.LENGTH_SHORT).show();
                    Log.d("NewAiShi", "onFailed Msg " + message);
                }
                StudentName.setText("");
            }
        });
    }


    /**
     * Nothing is loaded here; the list comes from the refresh started in initView.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        // Both callbacks stop the refresh spinner first, so a failed load still lets the user pull
        // again.
        EyeCareApi.getQuestionnaireURL_List(ActivityID, StudentID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object data) {
                swipeToLoadLayout.setRefreshing(false);
                // Unchecked cast: the API is expected to hand back a List of QuestionnaireModel on
                // success.
                List<QuestionnaireModel> mPlanList = (List<QuestionnaireModel>) data;
                Log.e("QCLASS", "--> getQuestionnaireURL_List = " + mPlanList.size());
                mRecyclerView.setLayoutManager(new LinearLayoutManager(QuestionnaireListActivity.this));
                for (QuestionnaireModel plan : mPlanList) {
                    // An empty title skips pinyin work and goes straight to the "#" group.
                    if (plan.getTitle().length() >= 1) {
                        // Spaces are stripped first, so a title with a leading space is grouped by
                        // its first visible character.
                        String PlanName = plan.getTitle().replaceAll(" ", "");
                        String planNameP;
                        Log.d("QCLASS", "PlanName: " + PlanName);
                        // Both branches convert only the first character; the length test only
                        // avoids substring on a one-character title.
                        if (PlanName.length() > 1) {
                            planNameP = PinyinUtils.getPingYin(PlanName.substring(0, 1));
                        } else {
                            planNameP = PinyinUtils.getPingYin(PlanName);
                        }
                        // substring(0, length) keeps the whole pinyin, so sortLetters can hold a
                        // full syllable. If getPingYin gives "shi", the sort letters are "SHI".
                        String mSortLetter = planNameP.substring(0, planNameP.length()).toUpperCase();
                        Log.d("QCLASS", "FirstName: " + plan.getTitle().substring(0, 1) + "PinYin: " + mSortLetter);
                        // Only a result made entirely of A to Z is kept. Digits, punctuation,
                        // lower-case leftovers or an empty result all become "#", because the
                        // pattern needs at least one letter.
                        if (mSortLetter.matches("[A-Z]+")) {
                            plan.setSortLetters(mSortLetter.toUpperCase());
                        } else {
                            plan.setSortLetters("#");
                        }
                    } else {
                        plan.setSortLetters("#");
                    }
                    Log.d("QCLASS", "Student name: " + plan.getTitle() + "Student Char: " + plan.getSortLetters());
                }

                // Each refresh builds a new adapter, but checkedMap is not cleared, so rows whose
                // ids were selected earlier still show as selected.
                mQuestionnaireAdapter = new QuestionnaireAdapter(mPlanList);
                mRecyclerView.setAdapter(mQuestionnaireAdapter);
            }

            @Override
            public void onFailed(int code, String message, Object data) {
                swipeToLoadLayout.setRefreshing(false);
                if (TextUtils.isEmpty(message)) {
                    Toast.makeText(QuestionnaireListActivity.this, "筛查计划信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(QuestionnaireListActivity.this, message, Toast.LENGTH_SHORT).show();
                }
            }
        });


    }

    /**
     * EasyPermissions reports the outcome back through onPermissionsGranted or
     * onPermissionsDenied.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions handles the request result.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    /**
     * The confirm button closes the screen only when at least one questionnaire is selected;
     * otherwise it shows a toast and stays.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planOK_btn:
                if (checkedMap.isEmpty()) {
                    Toast.makeText(this, "请选择所需筛查计划。", Toast.LENGTH_SHORT).show();
                    return;
                }
                finish();
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * super.onBackPressed already finishes this screen; the scan screen is then reopened with the
     * same activity and student ids.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("QCLASS", "QuestionnaireListActivity Close to QuestionnaireScanActivity");
        Intent intent = new Intent(this, QuestionnaireScanActivity.class);
        intent.putExtra("ACTIVITY_ID", ActivityID);
        intent.putExtra("Student_ID", StudentID);
        startActivity(intent);
        finish();
    }

    /**
     * Binds one row per questionnaire. Through its SectionIndexer methods it groups rows by the
     * first character of sortLetters, so a letter header appears above the first row of each
     * group.
     */
    class QuestionnaireAdapter extends QuickAdapter<QuestionnaireModel> implements SectionIndexer {
        List<QuestionnaireModel> datas;

        public QuestionnaireAdapter(List<QuestionnaireModel> data) {
            super(data);
            this.datas = data;
        }

        public List<QuestionnaireModel> getDatas() {
            return datas;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getItemCount(); i++){
                String sortStr = datas.get(i).getSortLetters();
                char firstChar;
                if (sortStr.length() >= 1){
                    firstChar = sortStr.toUpperCase().charAt(0);
                } else {
                    // Empty sort letters map to 0, the same value getSectionForPosition returns
                    // for them, so such rows can still find their group.
                    firstChar = 0;
                }
                if (firstChar == sectionIndex) {
                    Log.d("PRINT", "getPositionForSection: " + sectionIndex + " firstChar: " + (int) firstChar);
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
            if (datas.get(position).getSortLetters().length() >= 1) {
                return datas.get(position).getSortLetters().charAt(0);
            } else {
                return 0;
            }
        }

        /**
         * These hold the views of the row bound most recently and are overwritten on every convert
         * call.
         */
        private TextView PriFristChar;
        private View PriBreakBar;

        @Override
        public void convert(VH holder, final QuestionnaireModel data, final int position) {
            TextView tv = (TextView) holder.getView(R.id.name);
            holder.setText(R.id.name, data.getTitle());
            tv.setTextColor(getResources().getColor(R.color.gray));
            int Last_Pos = getSectionForPosition(position);
            PriFristChar = (TextView) holder.getView(R.id.pricatalogx);
            PriBreakBar = holder.getView(R.id.pribreakbar);
            Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(Last_Pos));
            Log.d("CHARs", "Name: " + data.getTitle());
            PriBreakBar.setVisibility(View.VISIBLE);
            //当前的char值和上一个Position的char值不同的时候，触发当前首字母不等于上一个首字母的判断
            if (position == getPositionForSection(Last_Pos)) {
                PriFristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.pricatalogx, data.getSortLetters().charAt(0) + "");
            } else {
                PriFristChar.setVisibility(View.GONE);
            }

            final CheckBox cb = (CheckBox) holder.getView(R.id.cb);
            // Rows are recycled, so the checkbox state is rebuilt from checkedMap on every bind
            // rather than kept in the view.
            cb.setChecked(checkedMap.containsKey(data.getId()));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(data);
                }
            });
            TextView planname = (TextView) holder.getView(R.id.name);
            Log.d("PLANCOLOR", "data.getId() " + data.getId() + " checkedMap.containsKey " + checkedMap.containsKey(data.getId()));
            // Tapping a title makes it the only selection and opens QuestionnaireActivity. It
            // passes the questionnaire URL, the list size, both ids, the short id and the guid,
            // then closes this list.
            planname.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("PLANCOLOR", "Plan onClick " + data.getTitle());
                    TextView tv = (TextView) holder.getView(R.id.name);
                    checkedMap.clear();
                    tv.setTextColor(getResources().getColor(R.color.orange));
                    checkedMap.put(data.getId(), data);
                    if (checkedMap.isEmpty()) {
                        Toast.makeText(QuestionnaireListActivity.this, "请选择所需筛查计划。", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    for (QuestionnaireModel i : checkedMap.values()) {
                        Log.d("QCLASS", "mPlan Name: " + i.getTitle() + " mPlan ID: " + i.getId());
                    }

                    Log.e("QCLASS", "planname.setOnClickListener");
                    Log.d("QCLASS", "问卷ID --> data.getId() ==" + data.getId() + " 问卷名: " + data.getTitle());
                    Log.d("QCLASS", "问卷URL --> data.getWjUrl() ==" + data.getWjUrl());
                    Intent intent = new Intent(QuestionnaireListActivity.this, QuestionnaireActivity.class);
                    // Concatenating with "" turns a null URL into the text "null" instead of
                    // passing null.
                    intent.putExtra("QuestionnaireURL", data.getWjUrl() + "");
                    intent.putExtra("QList_Size", datas.size());
                    intent.putExtra("ACTIVITY_ID", ActivityID);
                    intent.putExtra("Student_ID", StudentID);
                    intent.putExtra("QShortID", data.getShortId());
                    intent.putExtra("QGUID", data.getGuid());
                    startActivity(intent);
                    finish();
                }
            });

            // This colour comes from checkedMap and overrides the gray set at the top of convert.
            if (checkedMap.containsKey(data.getId())) {
                tv.setTextColor(getResources().getColor(R.color.orange));
            } else {
                tv.setTextColor(getResources().getColor(R.color.gray));
            }

            // A tap anywhere on the row is forwarded to the checkbox, so row taps and checkbox
            // taps both go through performClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb.performClick();
                }
            });
        }

        @Override
        public int getLayoutId(int position) {
            return R.layout.plan_item_layout;
        }

        /**
         * Toggles the questionnaire's id in checkedMap. Removing an entry leaves selectCb as it
         * is.
         */
        private void performClick(QuestionnaireModel data) {
            if (checkedMap.containsKey(data.getId())) {
                checkedMap.remove(data.getId());
                Log.d("QCLASS", "checkedMap.remove " + data.getTitle());
            } else {
                checkedMap.put(data.getId(), data);
                Log.d("QCLASS", "checkedMap.put " + data.getTitle());
                // Compares with the item count of the current adapter. With three rows, adding the
                // third selection makes 3 equal 3, which checks selectCb and switches its label to
                // uncheck all.
                if (checkedMap.size() == mQuestionnaireAdapter.getItemCount()) {
                    selectCb.setChecked(true);
                    selectCb.setText(R.string.uncheck_all);
                }
            }
        }
    }
}
