/*
 * Shows a doctor's consultations as two swipeable list pages, each backed by an EyeCareApi
 * consultation query of a different type. Opening a page inflates its list, starts a fetch, and
 * the fetch callback stores the result in a field and signals a Handler, which binds a fresh
 * adapter to that page's RecyclerView. The radio tabs and the ViewPager drive each other through
 * two listeners, and every page change saves the page in MMKV under "PatientWhichPage" so initView
 * can reopen it. Tapping a row opens the consultation details and closes this screen; back
 * navigation picks the next screen from the stored "UserEdition".
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.mmkv.MMKV;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.PatientConsultModel;

public class PatientListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    TextView textDescription;
    private LinearLayout HeadBarLayout;
    /**
     * Pull-to-refresh container of pager page 1, assigned only when that page is instantiated.
     */
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * List on pager page 1; shows mPatientModelList (type 0 results).
     */
    RecyclerView mRecyclerView;
    /**
     * List on pager page 0; shows mWillPatientModelList (type 1 results).
     */
    RecyclerView PatientRecyclerView;
    /**
     * Pull-to-refresh container of pager page 0, assigned only when that page is instantiated.
     */
    SwipeToLoadLayout PatientSwipeToLoadLayout;
    /**
     * Type 0 consultation results for page 1; each successful load replaces the reference with the
     * callback's result object.
     */
    private List<PatientConsultModel> mPatientModelList;
    /**
     * Type 1 consultation results for page 0; replaced, not appended to, on each successful load.
     */
    private List<PatientConsultModel> mWillPatientModelList;

    private ViewPager PatientViewPager;
    private RadioGroup mPatientTabRadioGroup;
    /**
     * Index in this list equals both the pager position and the child index of
     * mPatientTabRadioGroup, which the two listeners below rely on.
     */
    private List<View> PatientViewList;
    private View Patient_WillConsult1_View;
    private View Patient_Consult0_View;
    RadioButton Patient_Consult_Tab0_RadioBtn;
    RadioButton Patient_WillConsult_Tab1_RadioBtn;
    /**
     * Tab to page: finds the index of the checked button among the group's children and moves the
     * pager there.
     */
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {

            // Example: checking the second radio child (index 1) makes the pager call
            // setCurrentItem(1); an id matching no child changes nothing.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    PatientViewPager.setCurrentItem(i);
                    Log.d("PatientWhichPage","RadioGroup 按键: "+i);
                }
            }
        }
    };

    /**
     * Page to tab: keeps the radio group in step with swipes, saves the page, and reloads that
     * page's list.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            Log.d("SCUSTOMER","PageSelected Position: "+position);
            ((RadioButton) mPatientTabRadioGroup.getChildAt(position)).setChecked(true);
            // Page 1 is saved as 3 and reloads type 0 data, which is bound to mRecyclerView.
            if(position==1){

                Log.d("PatientWhichPage","PatientWhichPage 页面滑动: "+3);
                // This saved value is read back by the switch at the end of initView to reopen
                // this tab.
                MMKV.defaultMMKV().putInt("PatientWhichPage",3);
                Log.d("SCUSTOMER","PageSelected is Position: "+position);
                getAllPatient_ConsultList();
            }
            // Page 0 is saved as 1 and reloads type 1 data, which is bound to PatientRecyclerView.
            if(position==0){

                Log.d("PatientWhichPage","PatientWhichPage 页面滑动: "+1);
                MMKV.defaultMMKV().putInt("PatientWhichPage",1);
                Log.d("SCUSTOMER","PageSelected is Position: "+position);
                getAllPatient_WillConsultList();
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    protected void initData() {

        // Starts both lists empty so they are non-null before any fetch replaces them.
        mPatientModelList = new ArrayList<>();
        mWillPatientModelList=new ArrayList<>();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_patientlist);
        Toolbar toolbar = findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // The literal text "null" is treated like a missing title, so the app name is shown in
        // both cases.
        if(LoginActivity.ToolbarTitle!=null&&!LoginActivity.ToolbarTitle.equals("null")){
            Log.d("mLOGIN", "SeleXUserName: "+LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);
        try {
            // A bitmap wider than 20 pixels is used as the logo; a narrower one, or any exception
            // such as a null bitmap throwing on getWidth, falls back to the small icon resource.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }
        PatientViewPager = findViewById(R.id.PatientList_ViewPager);
        mPatientTabRadioGroup =  findViewById(R.id.Tabs_Patient);
        LayoutInflater Inflater = getLayoutInflater();
        PatientViewList = new ArrayList<>();
        // Both listeners are registered before the adapter and the saved page are applied, so the
        // restoring switch below also triggers a load through onPageSelected.
        PatientViewPager.addOnPageChangeListener(mPageChangeListener);
        mPatientTabRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);
        // Both pages inflate the same layout, so their inner views share ids; they are told apart
        // by calling findViewById on each page root.
        Patient_Consult0_View = Inflater.inflate(R.layout.layout_patient_listview, null);
        PatientViewList.add(Patient_Consult0_View);
        Patient_WillConsult1_View = Inflater.inflate(R.layout.layout_patient_listview, null);
        PatientViewList.add(Patient_WillConsult1_View);
        Patient_Consult_Tab0_RadioBtn =  findViewById(R.id.Patient_Consult_Tab0);
        Patient_WillConsult_Tab1_RadioBtn = findViewById(R.id.Patient_WillConsult_Tab1);
        // Keeps the two page views alive in PatientViewList; instantiateItem wires up a page and
        // starts its first load each time the pager creates it.
        PagerAdapter mPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return PatientViewList.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                // instantiateItem returns the page view itself, so identity comparison is enough
                // here.
                return view == object;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                // Only detaches the view; if the pager creates the page again, instantiateItem
                // repeats the setup and the fetch.
                container.removeView(PatientViewList.get(position));
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                // Page 0 fetches consultation type 1 into mWillPatientModelList.
                if (position ==0){
                    PatientSwipeToLoadLayout =  PatientViewList.get(position).findViewById(R.id.Patient_SwipeLoad_layout);
                    PatientSwipeToLoadLayout.setOnRefreshListener(PatientListActivity.this);
                    PatientRecyclerView =  PatientViewList.get(position).findViewById(R.id.swipe_target);
                    PatientRecyclerView.setHasFixedSize(true);
                    PatientRecyclerView.setNestedScrollingEnabled(false);
                    PatientRecyclerView.setLayoutManager(new LinearLayoutManager(PatientListActivity.this));
                    // Posted to the layout's queue so the spinner is started after the view is
                    // attached to the pager.
                    PatientSwipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            PatientSwipeToLoadLayout.setRefreshing(true);
                        }
                    });

                    // A missing doctor id is read as 0 and still sent to the server.
                    int DoctorId=MMKV.defaultMMKV().getInt("doctorId",0);
                    Log.d("Consulatation", "DoctorId: "+DoctorId);
                    // The same fixed 0 and 100 are passed by getConsultationList below, so a first
                    // load and a later reload send identical parameters.
                    EyeCareApi.getConsultationList(1,DoctorId,0,100, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object result) {
                            PatientSwipeToLoadLayout.setRefreshing(false);
                            Log.d("Consulatation", " Type=1 succ String msg = " + msg + " Object result: " + result);
                            // The result is cast without a check to a list of PatientConsultModel,
                            // so the callback must deliver that type.
                            mWillPatientModelList = (List<PatientConsultModel>) result;
                            // The adapter is bound by the handler, which runs on the main thread's
                            // looper where it was created.
                            Patient_ConsultList_handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(int code, String msg, Object obj) {
                            PatientSwipeToLoadLayout.setRefreshing(false);
                            // An empty server message is replaced by a generic "load failed, pull
                            // down to retry" toast.
                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(PatientListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PatientListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.d("STUDENTHERE", "Message13");
                            }
                        }
                    });
                    Log.d("SCUSTOMER", "position: "+position);
                }else if(position==1){
                    // Page 1 mirrors page 0 but fetches consultation type 0 into mPatientModelList
                    // and reports to Patient_WillConsult_handler.
                    swipeToLoadLayout =  PatientViewList.get(position).findViewById(R.id.Patient_SwipeLoad_layout);
                    swipeToLoadLayout.setOnRefreshListener(PatientListActivity.this);
                    mRecyclerView =  PatientViewList.get(position).findViewById(R.id.swipe_target);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setNestedScrollingEnabled(false);
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(PatientListActivity.this));
                    swipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            swipeToLoadLayout.setRefreshing(true);
                        }
                    });

                    int DoctorId=MMKV.defaultMMKV().getInt("doctorId",0);
                    Log.d("Consulatation", "DoctorId: "+DoctorId);
                    EyeCareApi.getConsultationList(0,DoctorId,0,100, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int code, String msg, Object result) {
                            swipeToLoadLayout.setRefreshing(false);
                            // Unlike page 0, this calls toString on the result directly, so a null
                            // result throws here.
                            Log.d("Consulatation", "Type=0 succ String msg = " + msg + " Object result: " + result.toString());
                            mPatientModelList = (List<PatientConsultModel>) result;
                            Patient_WillConsult_handler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(int code, String msg, Object obj) {
                            swipeToLoadLayout.setRefreshing(false);
                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(PatientListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(PatientListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.d("STUDENTHERE", "Message13");
                            }
                        }
                    });
                    Log.d("SCUSTOMER", "position: "+position);
                }
                // The page view is added to the container in every case and returned as the page
                // key.
                container.addView(PatientViewList.get(position));
                return PatientViewList.get(position);
            }


        };
        PatientViewPager.setAdapter(mPagerAdapter);
        // Restores the tab saved by onPageSelected: 1 selects page 0, 3 selects page 1, and -1
        // (never saved) or any other value leaves the pager on its default page.
        int UserState=MMKV.defaultMMKV().getInt("PatientWhichPage", -1);
        Log.d("PatientWhichPage", "PatientWhichPage==: "+UserState);
        /**
         * 1 会员管理
         * 3 患者咨询*/
        switch (UserState) {
            case 1:

                Log.d("PatientWhichPage", "会员管理: "+0);
                ((RadioButton) mPatientTabRadioGroup.getChildAt(0)).setChecked(true);
                PatientViewPager.setCurrentItem(0);
                break;
            case 3:
                Log.d("PatientWhichPage", "患者咨询: "+1);
                ((RadioButton) mPatientTabRadioGroup.getChildAt(1)).setChecked(true);
                PatientViewPager.setCurrentItem(1);
                break;
            default:
                break;
        }
    }

    @Override
    protected boolean enableDBBackExit() {
        // Returns true for this BaseActivity hook.
        return true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the page listener so later pager callbacks do not reload lists or write MMKV.
        PatientViewPager.removeOnPageChangeListener(mPageChangeListener);
    }


    /**
     * Stops the refresh and load-more indicators of both pages so no spinner stays visible while
     * the screen is paused.
     */
    @Override
    public void onPause() {
        super.onPause();
        Log.d("SCUSTOMER","onPause() ");
        // The check compares the fixed id of the child at index 1, not the checked tab, so with
        // the layout's order this block runs on every pause; the same holds for index 0 below.
        if (mPatientTabRadioGroup.getChildAt(1).getId() == R.id.Patient_WillConsult_Tab1) {

            if(swipeToLoadLayout.isRefreshing()){
                Log.d("SCUSTOMER","1 .isRefreshing()");
                swipeToLoadLayout.setRefreshing(false);
            }
            if (swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            Log.d("SCUSTOMER","RadioGroup Position 0");
        }
        if (mPatientTabRadioGroup.getChildAt(0).getId() == R.id.Patient_Consult_Tab0) {

            if(PatientSwipeToLoadLayout.isRefreshing()){
                Log.d("SCUSTOMER","0 .isRefreshing()");
                PatientSwipeToLoadLayout.setRefreshing(false);
            }
            if (PatientSwipeToLoadLayout.isLoadingMore()) {
                PatientSwipeToLoadLayout.setLoadingMore(false);
            }
            Log.d("SCUSTOMER","RadioGroup Position 1");
        }
    }

    /**
     * Row adapter bound to page 1's list; it formats one PatientConsultModel per row and opens the
     * details screen on tap.
     */
    class PatientConsulat_Adapter extends QuickAdapter<PatientConsultModel> implements SectionIndexer {
        private TextView schooldesc;
        List<PatientConsultModel> datas;
        private TextView ClassFristChar;

        /**
         * Keeps the same list reference passed to the base adapter, so notifyDataSetChanged
         * reflects changes made to that list object.
         */
        public PatientConsulat_Adapter(List<PatientConsultModel> datas) {
            super(datas);
            this.datas=datas;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.patientconsult_item_layout;
        }

        /**
         * No sections: empty section array and zero for both lookups, so a fast-scroll index has
         * nothing to show.
         */
        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int i) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        /**
         * Fills one row: name, sex, age, creation date and status, then sets the click action for
         * this row's model.
         */
        @Override
        public void convert(final VH vh, final PatientConsultModel data, int position) {

            TextView PatientName = vh.getView(R.id.PatientName);
            TextView PatientSex = vh.getView(R.id.PatientSex);
            TextView PatientAge = vh.getView(R.id.PatientAge);
            TextView PatientConsultData = vh.getView(R.id.PatientConsultData);
            TextView PatientConsultStatus = vh.getView(R.id.PConsultStatus);
            Log.d("data.getName()", "data.getName() = "+data.getName());
            // Names longer than four characters are cut, e.g. "ABCDEFG" shows as "ABCD..."; a null
            // name passes through the else branch and prints as the text "null".
            if(!TextUtils.isEmpty(data.getName())&&data.getName().length()>4){
                PatientName.setText(data.getName().substring(0,4)+"...");
                Log.d("data.getName()", "data.getName() 1 = "+data.getName());
            }else {
                PatientName.setText(""+data.getName());
                Log.d("data.getName()", "data.getName() 2 = "+data.getName());
            }
            // Sex code 1 shows as female; every other value, including 0, shows as male.
            PatientSex.setText( "" + (data.getSex() == 1 ? "女" : "男"));
            PatientAge.setText("" + data.getAge());
            // Shows the first 10 characters of the creation date, so a non-empty value shorter
            // than 10 throws; an empty or null date leaves the field's previous text unchanged.
            if (data.getCreateDate() != null && !TextUtils.isEmpty(data.getCreateDate())){
                PatientConsultData.setText("" + data.getCreateDate().substring(0, 10));
            }
            // Status 1 shows as consulted; any other value shows as awaiting consultation.
            PatientConsultStatus.setText( "" + (data.getConsultationStatus() == 1 ? "已会诊" : "待会诊"));

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("jiGuangPush", "Patient ID = " + data.getId()+" Patient Name = "+data.getName());
                    // Passes the consultation id plus name, sex text and age text to
                    // PatientConsulatDetailsActivity, then finishes this screen, so returning
                    // needs a new launch.
                    notifyDataSetChanged();
                    Intent intent = new Intent(PatientListActivity.this, PatientConsulatDetailsActivity.class);
                    // The id comes from getConsultationId, not the getId value logged above.
                    intent.putExtra("ConsultationID", data.getConsultationId());
                    intent.putExtra("StudentName", "" + data.getName());
                    Log.e("Consulatation", "StudentName is 0 "+data.getName());
                    intent.putExtra("StudentSex","" + (data.getSex() == 1 ? "女" : "男"));
                    intent.putExtra("StudentAge","" + data.getAge());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }
    /**
     * Same row layout and behaviour as PatientConsulat_Adapter, but bound to page 0's list.
     */
    class PatientWillConsulat_Adapter extends QuickAdapter<PatientConsultModel> implements SectionIndexer {
        private TextView schooldesc;
        List<PatientConsultModel> datas;
        private TextView ClassFristChar;

        public PatientWillConsulat_Adapter(List<PatientConsultModel> datas) {
            super(datas);
            this.datas=datas;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.patientconsult_item_layout;
        }

        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int i) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int i) {
            return 0;
        }

        /**
         * Identical formatting and click rules to PatientConsulat_Adapter.convert: four-character
         * name cut, sex code 1 as female, 10-character date, status 1 as consulted.
         */
        @Override
        public void convert(final VH vh, final PatientConsultModel data, int position) {

            TextView PatientName = vh.getView(R.id.PatientName);
            TextView PatientSex = vh.getView(R.id.PatientSex);
            TextView PatientAge = vh.getView(R.id.PatientAge);
            TextView PatientConsultData = vh.getView(R.id.PatientConsultData);
            TextView PatientConsultStatus = vh.getView(R.id.PConsultStatus);
            Log.d("data.getName()", "data.getName() = "+data.getName());
            if(!TextUtils.isEmpty(data.getName())&&data.getName().length()>4){
                PatientName.setText(data.getName().substring(0,4)+"...");
                Log.d("data.getName()", "data.getName() 1 = "+data.getName());
            }else {
                PatientName.setText(""+data.getName());
                Log.d("data.getName()", "data.getName() 2 = "+data.getName());
            }
            PatientSex.setText( "" + (data.getSex() == 1 ? "女" : "男"));
            PatientAge.setText("" + data.getAge());
            if (data.getCreateDate() != null && !TextUtils.isEmpty(data.getCreateDate())){
                PatientConsultData.setText("" + data.getCreateDate().substring(0, 10));
            }
            PatientConsultStatus.setText( "" + (data.getConsultationStatus() == 1 ? "已会诊" : "待会诊"));

            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("jiGuangPush", "Patient ID = " + data.getId()+" Patient Name = "+data.getName());
                    notifyDataSetChanged();
                    Intent intent = new Intent(PatientListActivity.this, PatientConsulatDetailsActivity.class);
                    intent.putExtra("ConsultationID", data.getConsultationId());
                    intent.putExtra("StudentName", "" + data.getName());
                    Log.e("Consulatation", "StudentName is 0 "+data.getName());
                    intent.putExtra("StudentSex","" + (data.getSex() == 1 ? "女" : "男"));
                    intent.putExtra("StudentAge","" + data.getAge());
                    startActivity(intent);
                    finish();
                }
            });
        }
    }

    /**
     * Binds page 0 on the main thread when message 1 arrives; any other message code is ignored.
     */
    Handler Patient_ConsultList_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                Log.d("jiGuangPush", "mRecyclerView.setAdapter");
                // A new adapter is built from the current mWillPatientModelList on each load, so
                // rows always show the latest fetched list.
                PatientRecyclerView.setAdapter(new PatientWillConsulat_Adapter(mWillPatientModelList));
                for (PatientConsultModel mKeyCustomerListModel : mWillPatientModelList ){
                    if(mKeyCustomerListModel.getName()!=null){
                        Log.e("jiGuangPush", "Name2: "+mKeyCustomerListModel.getName());
                    }
                }
                // Runs after setAdapter above, so the adapter is the one just created.
                if(PatientRecyclerView!=null&&PatientRecyclerView.getAdapter()!=null){

                    Log.d("jiGuangPush", "PatientRecyclerView.notifyDataSetChanged");
                    PatientRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };

    /**
     * Binds page 1 on the main thread when message 1 arrives; any other message code is ignored.
     */
    Handler Patient_WillConsult_handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {

                Log.d("jiGuangPush", "mRecyclerView.setAdapter");
                // Wraps the current mPatientModelList in a new adapter, replacing any earlier one.
                mRecyclerView.setAdapter(new PatientConsulat_Adapter(mPatientModelList));
                if(mRecyclerView!=null&&mRecyclerView.getAdapter()!=null){

                    Log.d("jiGuangPush", "mRecyclerView.notifyDataSetChanged");
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                }
            }
        }
    };

    /** Reloads page 1: the consultations this doctor asked for (type 0). */
    private void getAllPatient_ConsultList() {
        getConsultationList(0, Patient_WillConsult_handler);
    }

    /** Reloads page 0: the consultations sent to this doctor (type 1). */
    private void getAllPatient_WillConsultList() {
        getConsultationList(1, Patient_ConsultList_handler);
    }

    /**
     * Shared reload for both pages: type 1 fills mWillPatientModelList, any other type fills
     * mPatientModelList, and the given handler binds the page.
     */
    private void getConsultationList(final int type, final Handler page) {
        EyeCareApi.getConsultationList(type, MMKV.defaultMMKV().getInt("doctorId", 0), 0, 100, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                // Example: getAllPatient_WillConsultList passes 1, so the result lands in
                // mWillPatientModelList and Patient_ConsultList_handler updates page 0.
                if (type == 1) {
                    mWillPatientModelList = (List<PatientConsultModel>) result;
                } else {
                    mPatientModelList = (List<PatientConsultModel>) result;
                }
                // This path does not touch the spinners; onRefresh stops them itself.
                page.sendEmptyMessage(1);
            }

            @Override
            public void onFailed(int code, String msg, Object obj) {
                // Shows the server message, or the generic retry text when it is empty; the old
                // list stays on screen.
                Toast.makeText(PatientListActivity.this, TextUtils.isEmpty(msg) ? "患者信息列表获取失败,请下拉重试。" : msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Returns true if the string contains at least one listed ASCII or full-width punctuation
     * mark, a space, a tab, a carriage return or a newline, e.g. "ab c" gives true and "abc" gives
     * false; it expects a non-null string.
     */
    public static boolean isSpecialChar(String str) {
        // The character class and the three control-character alternatives are tried at each
        // position, and find stops at the first match.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    /**
     * Pull-to-refresh on either page reloads both pages, because both index checks compare fixed
     * child ids and pass with the layout's order.
     */
    @Override
    public void onRefresh() {
        Log.d("SCUSTOMER","onRefresh() ");
        if (mPatientTabRadioGroup.getChildAt(1).getId() == R.id.Patient_WillConsult_Tab1) {
            getAllPatient_ConsultList();
            // The spinner is stopped at once, not when the fetch returns, and a failed fetch only
            // shows a toast.
            swipeToLoadLayout.setRefreshing(false);
            Log.d("SCUSTOMER","onRefresh RadioGroup Position 1 == 待会诊");
        }
        if (mPatientTabRadioGroup.getChildAt(0).getId() == R.id.Patient_Consult_Tab0) {
            getAllPatient_WillConsultList();
            PatientSwipeToLoadLayout.setRefreshing(false);
            Log.d("SCUSTOMER","onRefresh RadioGroup Position 0 == 已会诊");
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Leaves for doctor type selection and closes this screen.
            case R.id.rechoose_btn:
                Intent reChoose = new Intent(PatientListActivity.this, DoctorTypeSelectActivity.class);
                startActivity(reChoose);
                finish();
                break;
        }
    }

    /**
     * Re-notifies both existing adapters so rows redraw when the screen returns; a page not yet
     * loaded has no adapter and is skipped.
     */
    @Override
    protected void onResume() {
        super.onResume();

        if (mPatientTabRadioGroup.getChildAt(1).getId() == R.id.Patient_WillConsult_Tab1) {
            if(mRecyclerView!=null&&mRecyclerView.getAdapter()!=null){
                mRecyclerView.getAdapter().notifyDataSetChanged();
            }
            Log.d("SCUSTOMER","RadioGroup Position 1 == 待会诊");
        }
        if (mPatientTabRadioGroup.getChildAt(0).getId() == R.id.Patient_Consult_Tab0) {
            if(PatientRecyclerView!=null&&PatientRecyclerView.getAdapter()!=null){
                PatientRecyclerView.getAdapter().notifyDataSetChanged();
            }
            Log.d("SCUSTOMER","RadioGroup Position 0 == 已会诊");
        }
    }

    /**
     * super already finishes this screen; the next screen depends on the stored "UserEdition".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Edition "0" goes to DoctorTypeSelectActivity; any other value, or the default "2" when
        // unset, goes to SelectFunActivity.
        if(MMKV.defaultMMKV().getString("UserEdition", "2").equals("0")) {
            startActivity(new Intent(this, DoctorTypeSelectActivity.class));
            finish();
        }else {
            startActivity(new Intent(this, SelectFunActivity.class));
            finish();
        }
    }


}
