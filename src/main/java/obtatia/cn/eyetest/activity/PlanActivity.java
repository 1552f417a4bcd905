/*
 * Shows a pull-to-refresh list of screening plans or activities, fetched through EyeCareApi
 * according to the stored UserEdition, sorted by a pinyin-based key and grouped under first-letter
 * headers. checkedMap, keyed by plan id, is the selection state shared by the row checkboxes, the
 * select-all box and the OK button. Confirming with OK writes the chosen plans' name-to-id,
 * class-year and screening-type maps to MMKV as text and closes the screen. Tapping a plan name
 * instead selects only that plan and saves it the same way. Then, depending on the OPENOWNER
 * extra, it closes the screen or opens the check or questionnaire scanner.
 */
package obtatia.cn.eyetest.activity;

import android.Manifest;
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
import com.tencent.mmkv.MMKV;

import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.PlanModel;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class PlanActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener,
        EasyPermissions.PermissionCallbacks {
    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 2;
    private SwipeToLoadLayout swipeToLoadLayout;
    private CheckBox selectCb;
    private LinearLayoutManager mLinearLayoutManager;
    private RecyclerView mRecyclerView;
    /**
     * Selection state keyed by plan id, so a plan is held once however often it is checked. Row
     * binding reads it to draw checkboxes and name colours. A refresh does not clear it, so ids
     * chosen before a reload stay selected if they come back.
     */
    private LinkedHashMap<String,PlanModel> checkedMap = new LinkedHashMap<>();
    private PlanModelAdapter mPlanAdapter;
    private TextView PtextDescription;

    private PlanPinyinComparator mPlanPinyinComparator;
    /**
     * Set from the OPENOWNER extra in initView and kept non-null ("" when absent) because the
     * name-tap handler calls indexOf on it.
     */
    private String ActivityOwner ="";


    @Override
    protected void initView() {
        setContentView(R.layout.activity_plan);

        final Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor( Color.parseColor("#666666"));
        // The title comes from a static set on the login screen; the literal text "null" is
        // treated like a missing value and falls back to the app name.
        if(LoginActivity.ToolbarTitle !=null && !LoginActivity.ToolbarTitle.equals("null")){
            Log.d("mLOGIN","SeleXUserName: "+ LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }else{
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);

        try{
            // Only a logo bitmap wider than 20 pixels is used; a narrower one, or a null bitmap
            // whose getWidth() throws, falls back to the bundled small icon.
            if(LoginActivity.ToolbarBitmap.getWidth()>20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            }else{
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        mPlanPinyinComparator = new PlanPinyinComparator();

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);
        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));


        // Posted so it runs once the layout is attached; entering the refreshing state calls back
        // onRefresh, which does the first load, since initData fetches nothing.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        Button planOK_btn = findViewById(R.id.planOK_btn);
        selectCb = (CheckBox) findViewById(R.id.print_cb);

        bindOnClickLister(this, planOK_btn,selectCb);
        mLinearLayoutManager = new LinearLayoutManager(this);
        // Replaces the manager set a few lines up; each successful load replaces it again with a
        // new one.
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Owner markers are matched by substring later, e.g. an extra containing SELECT_FUN makes
        // a name tap open the check scanner.
        ActivityOwner = getIntent().getStringExtra("OPENOWNER");
        if(TextUtils.isEmpty(ActivityOwner)){
            Log.e("PlanActivity","ActivityOwner is null");
            ActivityOwner = "";
        }else{
            Log.e("PlanActivity","ActivityOwner is "+ActivityOwner);
        }
        PtextDescription =  findViewById(R.id.text_description);


        MMKV mmkv = MMKV.defaultMMKV();
        String UserEdition = mmkv.getString("UserEdition", "");
        Log.d("PLANE", "UserEdition "+UserEdition);
        // Mirrors onRefresh: edition "1" lists activities, so the prompt asks for an activity;
        // every other value gets the plan prompt.
        if(UserEdition.equals("1")){
            PtextDescription.setText("请选择活动名称");
        }else{
            PtextDescription.setText("选择筛查计划");
        }


    }

    /**
     * EasyPermissions calls this method again once these permissions are granted; with them held
     * it does nothing, so it only ever requests and never opens a scanner itself.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this, "扫描二维码需要打开相机和散光灯的权限", REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }
    /**
     * Nothing is loaded here; the list is fetched in onRefresh.
     */
    @Override
    protected void initData() {

    }

    @Override
    public void onRefresh() {
        MMKV mmkv = MMKV.defaultMMKV();
        String UserEdition = mmkv.getString("UserEdition", "");
        Log.d("getActivitys", "UserEdition "+UserEdition);

        // "0" and the hospital edition "2" load every screening plan and "1" loads the user's
        // activities. For any other value no request is made and the refresh indicator stays on.
        if(UserEdition.equals("0") || UserEdition.equals("2")) {
            EyeCareApi.getAllActivitys(new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    // The spinner is stopped before processing, so it is hidden even if handling
                    // the list below throws.
                    swipeToLoadLayout.setRefreshing(false);
                    // The callback hands the plans over as an Object; the cast is unchecked, so
                    // another list type would fail at the first element, and null fails at size().
                    List<PlanModel> PlanList= (List<PlanModel>)data;
                    Log.e("GetAllActivitys","getAllActivitys = "+PlanList.size());
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(PlanActivity.this));
                    // Each plan gets a sort key from its name with spaces removed: the uppercased
                    // result of PinyinUtils.getPingYin for the first character, or "#" when the
                    // name is empty or the key holds a non-letter.
                    for (PlanModel mPlan : PlanList) {
                        if (mPlan.getName().length() >= 1) {
                            // 获取拼音
                            //先将空格取出
                            String shaichaName = mPlan.getName().replaceAll(" ", "");
                            Log.d("SHAICHA", "PlanName: "+shaichaName);
                            String pinyin = "";
                            if (shaichaName.length() > 1) {
                                pinyin = PinyinUtils.getPingYin(shaichaName.substring(0, 1));
                            } else {
                                pinyin = PinyinUtils.getPingYin(shaichaName);
                            }
                            // A substring over the full length keeps the whole string, so the key
                            // is the entire uppercased result for the first character; a return of
                            // "yan" gives "YAN", not "Y".
                            String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();
                            Log.d("SHAICHA", "FirstName: "+mPlan.getName().substring(0, 1)+"PinYin: "+sortString);

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]*")) {
                                mPlan.setSortLetters(sortString.toUpperCase());
                            } else {
                                mPlan.setSortLetters("#");
                            }
                        } else {
                            mPlan.setSortLetters("#");
                        }
                        Log.d("SHAICHA","Student name: "+mPlan.getName()+"Student Char: "+mPlan.getSortLetters());
                    }
                    // PlanPinyinComparator puts "#" plans after all lettered ones, so equal first
                    // letters end up adjacent and each row header falls on a group boundary.
                    Collections.sort(PlanList, mPlanPinyinComparator);

                    // A new adapter is built on each load; checkbox state comes from checkedMap,
                    // not from the adapter.
                    mPlanAdapter = new PlanModelAdapter(PlanList);
                    mRecyclerView.setAdapter(mPlanAdapter);

                }
                @Override
                public void onFailed(int code, String msg, Object obj) {
                    // Shows the server message if there is one, otherwise a generic prompt to pull
                    // down and retry.
                    swipeToLoadLayout.setRefreshing(false);
                    if(TextUtils.isEmpty(msg)){
                        Toast.makeText(PlanActivity.this,"筛查计划信息获取失败,请下拉重试。",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(PlanActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }else if(UserEdition.equals("1")){
            // Same key building, sorting and failure handling as the branch above, applied to the
            // user's own activities.
            EyeCareApi.getActivitys(new EyeApiCallBack() {
                @Override
                public void onSuccess(int code, String msg, Object data) {
                    swipeToLoadLayout.setRefreshing(false);
                    List<PlanModel> PlanList= (List<PlanModel>)data;
                    Log.e("getActivitys","getActivitys = "+PlanList.size());
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(PlanActivity.this));
                    for (PlanModel mPlan : PlanList) {
                        if (mPlan.getName().length() >= 1) {
                            // 获取拼音
                            //先将空格取出
                            String shaichaName = mPlan.getName().replaceAll(" ", "");
                            Log.d("getActivitys", "PlanName: "+shaichaName);
                            String pinyin = "";
                            if (shaichaName.length() > 1) {
                                pinyin = PinyinUtils.getPingYin(shaichaName.substring(0, 1));
                            } else {
                                pinyin = PinyinUtils.getPingYin(shaichaName);
                            }
                            String sortString = pinyin.substring(0, pinyin.length()).toUpperCase();
                            Log.d("getActivitys", "FirstName: "+mPlan.getName().substring(0, 1)+"PinYin: "+sortString);

                            // 正则表达式，判断首字母是否是英文字母
                            if (sortString.matches("[A-Z]*")) {
                                mPlan.setSortLetters(sortString.toUpperCase());
                            } else {
                                mPlan.setSortLetters("#");
                            }
                        } else {
                            mPlan.setSortLetters("#");
                        }
                        Log.d("getActivitys","Student name: "+mPlan.getName()+"Student Char: "+mPlan.getSortLetters());
                    }
                    Collections.sort(PlanList, mPlanPinyinComparator);

                    mPlanAdapter = new PlanModelAdapter(PlanList);
                    mRecyclerView.setAdapter(mPlanAdapter);

                }
                @Override
                public void onFailed(int code, String msg, Object obj) {
                    swipeToLoadLayout.setRefreshing(false);
                    if(TextUtils.isEmpty(msg)){
                        Toast.makeText(PlanActivity.this,"筛查计划信息获取失败,请下拉重试。",Toast.LENGTH_SHORT).show();
                    }else{
                        Toast.makeText(PlanActivity.this,msg,Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }


    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }


    /**
     * The OK button saves every checked plan and closes the screen. With nothing checked it shows
     * a toast and stays open. The select-all box checks or clears every listed plan.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.planOK_btn) {
            if(checkedMap.isEmpty()){
                Toast.makeText(this,"请选择所需筛查计划。",Toast.LENGTH_SHORT).show();
                return;
            }

            MMKV mmkv = MMKV.defaultMMKV();
            // The three maps are keyed by plan name, so two checked plans with the same name keep
            // only the later one's values. For example, plans A (id 5) and B (id 7) give {A=5,
            // B=7}.
            HashMap<String,String> SelcStringMap = new HashMap<String,String>();
            HashMap<String,String> SelcYearMap = new HashMap<String,String>();
            HashMap<String,String> SelcTypeMap = new HashMap<String,String>();
            for(PlanModel mPlan:checkedMap.values() ) {
                Log.d("SHAICHA", "mPlan Name: " + mPlan.getName() + " mPlan ID: " + mPlan.getId());
                SelcStringMap.put(mPlan.getName(), mPlan.getId());
                SelcYearMap.put(mPlan.getName(), mPlan.getClassYear());
                SelcTypeMap.put(mPlan.getName(), mPlan.getFastScreeningType());
            }
            Log.e("SHAICHA","planOK_btn SelcPlanString = "+SelcStringMap.toString());
            // toString() stores each map as "{name=value, ...}" text rather than structured data.
            // HashMap order is unspecified, so the stored order need not match check order.
            mmkv.putString("PlanSelcList", SelcStringMap.toString());
            mmkv.putString("PlanSelcYearList", SelcYearMap.toString());
            mmkv.putString("PlanSelcTypeList", SelcTypeMap.toString());
            finish();
        } else if (v.getId() == R.id.print_cb && mPlanAdapter != null) {
            if (selectCb.isChecked()) {
                selectCb.setText(R.string.uncheck_all);
                // Keys are ids, so plans already checked are just overwritten.
                for (PlanModel mPlan : mPlanAdapter.getDatas()) {
                    checkedMap.put(mPlan.getId(), mPlan);
                }
            } else {
                checkedMap.clear();
                selectCb.setText(R.string.check_all);
            }
            // Rebinding redraws each row's checkbox and name colour from checkedMap.
            mPlanAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * Binds plans to rows and does section lookup, where a section is the char code of a plan's
     * first sort letter; getSections returns no labels.
     */
    class PlanModelAdapter extends QuickAdapter<PlanModel> implements SectionIndexer {
        List<PlanModel> datas;

        /**
         * These hold the last bound row's header and divider views and are reassigned on every
         * bind.
         */
        private TextView PriFristChar;
        private View PriBreakBar;

        public List<PlanModel> getDatas() {
            return datas;
        }

        public PlanModelAdapter(List<PlanModel> data) {
            super(data);
            this.datas = data;

        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.plan_item_layout;
        }

        @Override
        public Object[] getSections() {

            return new Object[0];
        }

        /**
         * Linear scan for the first row whose key starts with the given char code, or -1 if none.
         * With keys "YAN", "YI", "#", section 89 ('Y') gives 0 and 35 ('#') gives 2.
         */
        @Override
        public int getPositionForSection(int sectionIndex) {
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = datas.get(i).getSortLetters();
                char firstChar = 0;
                if(sortStr.length()>=1){
                    firstChar = sortStr.toUpperCase().charAt(0);
                }
                if (firstChar == sectionIndex) {
                    Log.d("PRINT", "getPositionForSection: "+sectionIndex+" firstChar: "+(int) firstChar );
                    return i;
                }
            }
            return -1;
        }
        /**
         * Returns the first character of the row's key as an int, e.g. 89 for "YAN", or 0 for an
         * empty key.
         */
        @Override
        public int getSectionForPosition(int position) {
            int firstChar = 0;
            // 获取position位置的拼音首字符
            if(datas.get(position).getSortLetters().length()>=1){
                firstChar = datas.get(position).getSortLetters().charAt(0);
            }
            return firstChar;
        }

        @Override
        public void convert(VH holder, final PlanModel data, int position) {
            TextView planname = holder.getView(R.id.name);
            holder.setText(R.id.name, data.getName());
            planname.setTextColor(getResources().getColor(R.color.gray));

            // A header letter shows only on the first row of its section. Rows "YAN" and "YI" both
            // map to 89 and only row 0 shows "Y". The lookup scans from the top on every bind.
            int section = getSectionForPosition(position);
            PriFristChar = holder.getView(R.id.pricatalogx);
            PriBreakBar  = holder.getView(R.id.pribreakbar);
            Log.d("CHARs", "Position:"+position+" getPositionForSection: "+getPositionForSection(section));
            Log.d("CHARs", "Name: "+data.getName());
            PriBreakBar.setVisibility(View.VISIBLE);
            if (position == getPositionForSection(section)) {
                PriFristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.pricatalogx, data.getSortLetters().length() >= 1 ?
                        "" + data.getSortLetters().charAt(0) : "");

            } else {
                PriFristChar.setVisibility(View.GONE);
            }




            // Rows are recycled, so the checked state is reset from checkedMap on every bind.
            final CheckBox cb = (CheckBox) holder.getView(R.id.cb);
            cb.setChecked(checkedMap.containsKey(data.getId()));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(data);
                }
            });

            final TextView planname2 = holder.getView(R.id.name);

            Log.d("PLANCOLOR", "data.getId() " + data.getId() +" checkedMap.containsKey " + checkedMap.containsKey(data.getId()));
            // Tapping the name selects just this plan, saves it under the same MMKV keys as the OK
            // button, then acts on each owner marker found in ActivityOwner.
            planname2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.d("PLANCOLOR", "Plan onClick " + data.getName());
                    final TextView planname = holder.getView(R.id.name);
                    // Clearing first makes this a single selection: any plans checked before are
                    // dropped.
                    checkedMap.clear();
                    planname.setTextColor(getResources().getColor(R.color.orange));
                    checkedMap.put(data.getId(), data);

                    if(checkedMap.isEmpty()){
                        Toast.makeText(PlanActivity.this,"请选择所需筛查计划。",Toast.LENGTH_SHORT).show();
                        return;
                    }
                    MMKV mmkv = MMKV.defaultMMKV();
                    HashMap<String,String> SelcStringMap = new HashMap<String,String>();
                    HashMap<String,String> SelcYearMap = new HashMap<String,String>();
                    HashMap<String,String> SelcTypeMap = new HashMap<String,String>();
                    for(PlanModel mPlan:checkedMap.values() ) {
                        Log.d("SHAICHA", "mPlan Name: " + mPlan.getName() + " mPlan ID: " + mPlan.getId());
                        SelcStringMap.put(mPlan.getName(), mPlan.getId());
                        SelcYearMap.put(mPlan.getName(), mPlan.getClassYear());
                        SelcTypeMap.put(mPlan.getName(), mPlan.getFastScreeningType());
                    }
                    Log.e("SHAICHA","planOK_btn SelcPlanString = "+SelcStringMap.toString());
                    mmkv.putString("PlanSelcList", SelcStringMap.toString());
                    mmkv.putString("PlanSelcYearList", SelcYearMap.toString());
                    mmkv.putString("PlanSelcTypeList", SelcTypeMap.toString());


                    // The three owner checks are separate ifs, so an owner string holding several
                    // markers runs each matching action. finish() does not end this handler, so
                    // the checks after it still run.
                    if(ActivityOwner.indexOf("SCHOOL_LIST")!=-1){
                        finish();
                    }
                    if(ActivityOwner.indexOf("SELECT_FUN")!=-1){
                        Log.e("PlanActivity","planname.setOnClickListener");
                        Log.d("PLANS",  "离场监漏 --> data.getId() ==" + data.getId() + " 筛查计划名 " + data.getName());
                        MMKV mmkv1 = MMKV.defaultMMKV();
                        // The id is parsed as an int for both the stored ActivityID and the intent
                        // extra; a non-numeric id throws NumberFormatException here.
                        mmkv1.putInt("ActivityID", Integer.parseInt(data.getId()));
                        mmkv1.putString("ActivityName", data.getName());

                        Intent i = new Intent(PlanActivity.this,  CheckScanActivity.class);
                        // The name is passed padded with one space on each side.
                        i.putExtra("ACTIVITY_NAME", " " + data.getName() + " ");
                        i.putExtra("ACTIVITY_ID", Integer.parseInt(data.getId()));
                        startActivity(i);
                    }
                    if(ActivityOwner.indexOf("QUESTION_FUN")!=-1){
                        Log.e("QCLASS","planname.setOnClickListener");
                        Log.d("QCLASS",  "问卷调查 --> data.getId() ==" + data.getId() + " 问卷名 " + data.getName());
                        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
                        // The questionnaire scanner opens only when camera and storage access are
                        // already held. Otherwise this tap only requests them, and the name must
                        // be tapped again after the grant.
                        if (!EasyPermissions.hasPermissions(PlanActivity.this, perms)) {
                            requestCodeQRCodePermissions();
                        }else {
                            Intent i = new Intent(PlanActivity.this,  QuestionnaireScanActivity.class);
                            i.putExtra("ACTIVITY_NAME", " " + data.getName() + " ");
                            i.putExtra("ACTIVITY_ID", Integer.parseInt(data.getId()));
                            startActivity(i);
                        }
                    }

                }
            });





            // The text colour is reset on every bind for the same recycling reason as the
            // checkbox.
            if (checkedMap.containsKey(data.getId())) {
                planname2.setTextColor(getResources().getColor(R.color.orange));
            } else {
                planname2.setTextColor(getResources().getColor(R.color.gray));
            }

            // A row tap clicks the checkbox, which toggles it and runs its listener, so tapping
            // the row and tapping the box act alike.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb.performClick();
                }
            });
        }

        /**
         * Toggles the plan in checkedMap. Adding the last unchecked plan marks the select-all box:
         * checking the third of three plans makes size 3 equal the item count. Removing a plan
         * leaves the box as it is. setChecked does not fire the box's click listener, so
         * checkedMap is not changed again.
         */
        private void performClick(PlanModel mPlan){

            if(checkedMap.containsKey(mPlan.getId())){
                checkedMap.remove(mPlan.getId());
                Log.d("PLANCOLOR", "checkedMap.remove " + mPlan.getName() );
            }else{
                checkedMap.put(mPlan.getId(), mPlan);
                Log.d("PLANCOLOR", "checkedMap.put " + mPlan.getName() );
                if (checkedMap.size() ==  mPlanAdapter.getItemCount()){
                    selectCb.setChecked(true);
                    selectCb.setText(R.string.uncheck_all);
                }
            }


        }

    }

    @Override
    public void onBackPressed() {
        // super closes the screen without saving, so checks not confirmed with OK are not written
        // to MMKV.
        super.onBackPressed();
            Log.d("PRINT", "PrintActivity Close");


    }
}
