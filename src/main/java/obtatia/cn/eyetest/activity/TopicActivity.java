/*
 * Shows a pull-to-refresh list of topics fetched through EyeCareApi and lets the user pick one. On
 * each successful load, every topic gets upper-case sort letters derived from the pinyin of the
 * first non-space character of its name, and the list is sorted with TopicPinyinComparator. The
 * sorted list is then handed to a new PlanModelAdapter, which draws a letter header at the first
 * row of each letter group. The activity and adapter share checkedMap as the record of selected
 * topics. Tapping a topic name replaces the selection with that topic, writes it to MMKV and
 * closes the screen.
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
import obtatia.cn.eyetest.pojo.TopicModel;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

public class TopicActivity extends BaseActivity implements
        View.OnClickListener,
        OnRefreshListener,
        EasyPermissions.PermissionCallbacks {

    private static final int REQUEST_CODE_QRCODE_PERMISSIONS = 1;
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 2;

    /**
     * Selected topics keyed by topic id, in insertion order. The adapter reads it to set check
     * boxes and name colors, and changes it on check-box and name taps.
     */
    private LinkedHashMap<String, TopicModel> checkedMap = new LinkedHashMap<>();

    private PlanModelAdapter mPlanAdapter;
    private TopicPinyinComparator mPlanPinyinComparator;

    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView       mRecyclerView;

    private CheckBox selectCb;
    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Holds the "OPENOWNER" intent extra; the shown code only logs it.
     */
    private String ActivityOwner = "";

    private TextView PtextDescription;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_plan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // Falls back to the app name when the shared title is null or is the literal text "null".
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);

        // The shared bitmap becomes the logo only when it is wider than 20 pixels. Any exception,
        // such as a NullPointerException from a null bitmap, falls back to the small icon.
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(),
                        LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception E) {
            E.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        mPlanPinyinComparator = new TopicPinyinComparator();

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);

        swipeToLoadLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Posted to the view's queue so the refreshing state is set after the layout is attached,
        // rather than during initView.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        //bottom tool bar
        Button okBtn = (Button) findViewById(R.id.planOK_btn);
        selectCb = (CheckBox) findViewById(R.id.print_cb);

        bindOnClickLister(this, okBtn, selectCb);

        // Replaces the layout manager set earlier in this method; onRefresh replaces it again with
        // a fresh one on every successful load.
        mLinearLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLinearLayoutManager);

        // Null when the extra is absent; TextUtils.isEmpty treats null and "" alike.
        ActivityOwner = getIntent().getStringExtra("OPENOWNER");
        if (TextUtils.isEmpty(ActivityOwner)) {
            Log.e("PlanActivity", "ActivityOwner is null");
        } else {
            Log.e("PlanActivity", "ActivityOwner is " + ActivityOwner);
        }

        PtextDescription = (TextView) findViewById(R.id.text_description);
        Log.d("PLANE", "UserEdition " + MMKV.defaultMMKV().getString("UserEdition", ""));
        PtextDescription.setText("请选择课题");
    }

    @Override
    protected void initData() {

    }

    /**
     * When all perms are already held this does nothing. Otherwise EasyPermissions asks for them
     * and calls this annotated method again once they are all granted.
     */
    @AfterPermissionGranted(REQUEST_CODE_QRCODE_PERMISSIONS)
    private void requestCodeQRCodePermissions() {
        String[] perms = { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE };
        if (!EasyPermissions.hasPermissions(this, perms)) {
            EasyPermissions.requestPermissions(this,
                    "扫描二维码需要打开相机和散光灯的权限",
                    REQUEST_CODE_QRCODE_PERMISSIONS, perms);
        }
    }

    @Override
    public void onRefresh() {
        Log.d("getActivitys", "UserEdition " + MMKV.defaultMMKV().getString("UserEdition", ""));
        // Asynchronous fetch; both callbacks stop the refresh indicator first, so a failed load
        // also ends the spinner.
        EyeCareApi.getTopics(new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object obj) {
                swipeToLoadLayout.setRefreshing(false);
                // Unchecked cast: the success result is expected to be a List<TopicModel>.
                List<TopicModel> topicModelList = (List<TopicModel>) obj;
                Log.e("GetAllActivitys", "getAllActivitys = " + topicModelList.size());

                mRecyclerView.setLayoutManager(new LinearLayoutManager(TopicActivity.this));

                // Derives sort letters per topic: spaces are stripped, only the first remaining
                // character goes through PinyinUtils.getPingYin, and the result is upper-cased.
                // For example, if that character yields "shi", the sort letters become "SHI". An
                // empty name gets "#".
                for (TopicModel model : topicModelList) {
                    String pinyin = "";
                    if (model.getTopicName().length() >= 1) {
                        //删除plan name空格

                        String SpacePlan = model.getTopicName().replaceAll(" ", "");
                        Log.d("SHAICHA", "PlanName: " + SpacePlan);

                        if (SpacePlan.length() > 1) {
                            pinyin = PinyinUtils.getPingYin(SpacePlan.substring(0, 1));
                        } else {
                            pinyin = PinyinUtils.getPingYin(SpacePlan);
                        }
                        String sortString =
                                pinyin.substring(0, pinyin.length()).toUpperCase();

                        Log.d("SHAICHA", "FirstName: " + model.getTopicName().substring(0, 1) + "PinYin: " + sortString);

                        // A result with anything but A–Z, such as a digit or punctuation, becomes
                        // "#", which the comparator sorts after every letter.
                        if (sortString.matches("[A-Z]*")) {
                            model.setSortLetters(sortString.toUpperCase());
                        } else {
                            model.setSortLetters("#");
                        }
                    } else {
                        pinyin = "#";
                        model.setSortLetters(pinyin);
                    }
                    Log.d("SHAICHA", "Student name: " + model.getTopicName() + "Student Char: " + model.getSortLetters());

                }

                // Sorts in place so that topics sharing a first letter are adjacent, which the
                // header logic in convert depends on.
                Collections.sort(topicModelList, mPlanPinyinComparator);

                // A new adapter on each load; performClick compares the selection size with this
                // adapter's item count.
                mPlanAdapter = new PlanModelAdapter(topicModelList);
                mRecyclerView.setAdapter(mPlanAdapter);
            }

            @Override
            public void onFailed(int code, String msg, Object obj) {
                swipeToLoadLayout.setRefreshing(false);
                // A null or empty server message falls back to a fixed pull-to-retry prompt.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(TopicActivity.this, "筛查计划信息获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(TopicActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Hands the result to EasyPermissions, which dispatches to the callbacks below and to
        // methods annotated with @AfterPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.planOK_btn:

                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("PRINT", "PrintActivity Close");
    }



    /**
     * Binds one row per topic, with a letter header, a check box and a tappable name. Sections are
     * the character codes of each topic's first sort letter.
     */
    class PlanModelAdapter extends QuickAdapter<TopicModel> implements SectionIndexer {
        /**
         * The same list given to QuickAdapter, i.e. the sorted list from onRefresh.
         */
        List<TopicModel>  datas;
        /**
         * Overwritten on every convert call, so these fields only ever point at the most recently
         * bound row's views.
         */
        private TextView PriFristChar;
        private View PriBreakBar;

        public PlanModelAdapter(List<TopicModel> datas) {
            super(datas);
            this.datas = datas;
        }

        public List<TopicModel> getDatas() {
            return datas;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.plan_item_layout;
        }


        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int section) {
            // Linear scan that returns the index of the first item whose sort letters start with
            // the character whose code equals section, or -1. Example: with sort letters
            // "A","B","B", section 66 ('B') returns 1.
            for (int i = 0; i < getItemCount(); i++) {
                String sortStr = datas.get(i).getSortLetters();
                char firstChar = sortStr.length()>=1 ?sortStr.toUpperCase().charAt(0):'\0';
                if (firstChar == section) {
                    Log.d("PRINT", "getPositionForSection: " + section + " firstChar: " + (int)firstChar);
                    return i;
                }
            }
            return -1;
        }

        @Override
        public int getSectionForPosition(int position) {
             // Returns the character code of the first sort letter, or 0 for empty letters; "#"
             // gives 35.
             return datas.get(position).getSortLetters().length()>=1 ?
                    datas.get(position).getSortLetters().charAt(0):0;

        }

        @Override
        public void convert(VH holder, TopicModel data, int position) {
            final TextView  tvContent;

            tvContent = (TextView) holder.getView(R.id.name);
            holder.setText(R.id.name, data.getTopicName());

            tvContent.setTextColor(getResources().getColor(R.color.gray));

            final int section = getSectionForPosition(position);

            PriFristChar = (TextView) holder.getView(R.id.pricatalogx);
            PriBreakBar = holder.getView(R.id.pribreakbar);

            Log.d("CHARs", "Position:" + position + " getPositionForSection: " + getPositionForSection(section));
            Log.d("CHARs", "Name: " + data.getTopicName());

            PriBreakBar.setVisibility(View.VISIBLE);
            // The header shows only on the first row of its group. With sort letters "A","B","B",
            // positions 0 and 1 show "A" and "B", and position 2 hides it because
            // getPositionForSection(66) returns 1.
            if (position == getPositionForSection(section)) {
                PriFristChar.setVisibility(View.VISIBLE);
                holder.setText(R.id.pricatalogx, data.getSortLetters().length() >= 1 ?
                        data.getSortLetters().charAt(0) + "" : "");
            } else {
                PriFristChar.setVisibility(View.GONE);
            }

            final CheckBox cb = (CheckBox) holder.getView(R.id.cb);
            // Check state is re-derived from checkedMap on each bind, because row views are
            // recycled across topics.
            cb.setChecked(checkedMap.containsKey(data.getId()));
            cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    performClick(data);
                }
            });

            final TextView v = (TextView) holder.getView(R.id.name);
            Log.d("PLANCOLOR", "data.getId() " + data.getId() + " checkedMap.containsKey " + checkedMap.containsKey(data.getId()));

            // A name tap makes this topic the only selection, since checkedMap is cleared first.
            // The map is then written to MMKV as HashMap.toString text, name to id and name to
            // type, along with the hospital and topic ids, and the activity finishes. Example:
            // name "Math" with id "7" stores TopicSelcList "{Math=7}" and eyeTopicID "7".
            v.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v2) {
                    Log.d("PLANCOLOR", "Plan onClick " + data.getTopicName());
                    TextView tvContent = (TextView) holder.getView(R.id.name);
                    checkedMap.clear();

                    tvContent.setTextColor(getResources().getColor(R.color.orange));
                    checkedMap.put(data.getId(), data);

                    if (checkedMap.isEmpty()) {
                        Toast.makeText(TopicActivity.this, "请选择所需筛查计划。", Toast.LENGTH_SHORT).show();
                    } else {
                        MMKV kv = MMKV.defaultMMKV();

                        HashMap<String, String> SelcPlanHashMap = new HashMap<>();
                        HashMap<String, Object> SelcPlanTypeHashMap = new HashMap<>();
                        for (TopicModel mPlan : checkedMap.values()) {
                            Log.d("SHAICHA", "mPlan Name: " + mPlan.getTopicName() + " mPlan ID: " + mPlan.getId());

                            SelcPlanHashMap.put(mPlan.getTopicName(), mPlan.getId());
                            SelcPlanTypeHashMap.put(mPlan.getTopicName(), mPlan.getType());
                        }

                        String SelcPlanString = SelcPlanHashMap.toString();
                        Log.e("SHAICHA", "planOK_btn SelcPlanString = " + SelcPlanString);

                        kv.putString("TopicSelcList", SelcPlanHashMap.toString());
                        kv.putString("TopicHospitalId", data.getHospitalId() + "");
                        kv.putString("TopicSelcTypeList", SelcPlanTypeHashMap.toString());

                        kv.putString("eyeTopicID", data.getId() + "");

                        finish();
                    }
                }
            });

            // Sets the final name color after convert's earlier gray: orange when selected, gray
            // otherwise.
            if (checkedMap.containsKey(data.getId())) {
                v.setTextColor(getResources().getColor(R.color.orange));
            } else {
                v.setTextColor(getResources().getColor(R.color.gray));
            }

            // A tap anywhere on the row is forwarded to the check box, so it toggles through
            // performClick.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    cb.performClick();
                }
            });
        }

        /**
         * Toggles the topic in checkedMap. When an add makes the selection as large as the list,
         * it checks the bottom select-all box and sets its text to uncheck_all. Removing a topic
         * leaves that box as it is.
         */
        private void performClick(TopicModel plan) {
            if (checkedMap.containsKey(plan.getId())) {
                checkedMap.remove(plan.getId());
                Log.d("PLANCOLOR", "checkedMap.remove " + plan.getTopicName());
            } else {
                checkedMap.put(plan.getId(), plan);
                Log.d("PLANCOLOR", "checkedMap.put " + plan.getTopicName());
                if (checkedMap.size() == mPlanAdapter.getItemCount()) {
                    selectCb.setChecked(true);
                    selectCb.setText(R.string.uncheck_all);
                }
            }
        }
    }

}
