/*
 * Shows two pull-to-refresh lists in a two-page ViewPager that is kept in step with a RadioGroup
 * of tabs. Page 0 lists club members fetched by USERLOGINID, with a member count line and a
 * nickname search box. Page 1 lists records fetched by WxAccountID through one of two EyeCareApi
 * calls, chosen by the stored RoleType. Each EyeCareApi callback stores its result in
 * mClubModelList or mCustomerModelList and posts message 1 to ClubNeedhandler or
 * CustomerNeedhandler, which bind a fresh adapter on the main thread. The shown page is saved in
 * MMKV under "WhichPage" (1 for page 0, 3 for page 1), and initView reads it back to reopen the
 * same tab; tapping a row opens another screen only while the status spinner shows its online
 * entry.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SectionIndexer;
import android.widget.SimpleAdapter;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.ClubModel;
import obtatia.cn.eyetest.pojo.CustomerModel;
import obtatia.cn.eyetest.ui.base.WeiCharActivity;

/**
 * Registers itself as the OnRefreshListener of both SwipeToLoadLayouts, so a pull on either page
 * lands in the same onRefresh.
 */
public class CustomerListActivity extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    private LinearLayout HeadBarLayout;
    Spinner SpinnerView;
    /**
     * Page 1 views, assigned only when the pager instantiates position 1, so they stay null until
     * then.
     */
    RecyclerView mRecyclerView;
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Page 0 views, assigned when the pager instantiates position 0; both pages find their list by
     * the same id swipe_target, resolved inside each page's own root view.
     */
    RecyclerView ClubRecyclerView; // 会员
    SwipeToLoadLayout ClubSwipeToLoadLayout;

    private ViewPager CustomerViewPager;
    /**
     * Holds the two inflated pages; an index in this list is the pager position, and both tab
     * listeners use that same number as the RadioGroup child index.
     */
    private List<View> CustomerViewList;
    private View ClubView,AdviceView;
    RadioButton ClubRadioBtn;
    RadioButton AdviceRadioBtn;
    private LinearLayout mCustomNumberLayout;
    private LinearLayout mCustomSeachLayout;
    private LinearLayout mCustomSeach_TextNameBtn;
    private TextView mCustomNumber;
    /**
     * Nickname search box on page 0; only an Enter key-down event starts a search.
     */
    private EditText mCustomSeachEdit;

    private RadioGroup mCustomorTabRadioGroup;
    TextView HistroyTlak;
    TextView textDescription;
    Button doneBtn;
    Button rechooseBtn;

    /**
     * Replaced as a whole by each successful fetch; the handlers read whichever list was stored
     * last.
     */
    List<CustomerModel> mCustomerModelList;
    List<ClubModel> mClubModelList;

    // 绑定到RadioGroup 的改变监听
    private RadioGroup.OnCheckedChangeListener mOnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
        // Finds the checked button's child index and shows the page with that index. When
        // onPageSelected checks a button after a swipe, this runs with the pager already on that
        // page, and checking an already checked button fires nothing further, so the two listeners
        // do not keep calling each other.
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            int cur = 0;
            // The loop does not stop at the match; with distinct child ids only one child matches.
            for (; cur < group.getChildCount(); cur++) {
                if (group.getChildAt(cur).getId() == checkedId) {
                    CustomerViewPager.setCurrentItem(cur);

                    Log.d("WhichPage", "RadioGroup 按键: "+cur);
                }
            }
        }
    };

    // 绑定到ViewPager的页面改变监听
    private ViewPager.OnPageChangeListener mPageChangeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        // Keeps the tab buttons in step with the pager and reloads the page just shown, so every
        // switch to a page fetches its list from the server again.
        @Override
        public void onPageSelected(int position) {
            // 设置选中的按钮
            Log.d("SCUSTOMER", "PageSelected Position: "+position);
            ((RadioButton) mCustomorTabRadioGroup.getChildAt(position)).setChecked(true);
            // Page 1: stores 3 under "WhichPage" and hides the count and search bars, which apply
            // to page 0 only, then reloads by role.
            if (position == 1) {
                Log.d("WhichPage", "WhichPage 页面滑动: 3");
                MMKV mmkvPage = MMKV.defaultMMKV();
                mmkvPage.putInt("WhichPage", 3);
                mCustomNumberLayout.setVisibility(View.GONE);
                mCustomSeachLayout.setVisibility(View.GONE);
                Log.d("SCUSTOMER", "PageSelected is Position: "+position);
                MMKV mmkv = MMKV.defaultMMKV();
                String WxAccountID= mmkv.getString("WxAccountID", "");
                Log.d("jiGuangPush", "String WxAccountID = "+WxAccountID);
                int RoleType = mmkv.getInt("RoleType",0);
                Log.d("DOCTOR", "String RoleType = "+RoleType);
                // RoleType 0, which is also the default when the key is absent, fetches with
                // WxAccountID alone. Any other value calls getNewAllReceiveList with WxAccountID
                // and USERLOGINID. Every page 1 fetch in this class passes 0 and 500 as its
                // numeric arguments.
                if (RoleType==0){
                    EyeCareApi.getAllReceiveList(WxAccountID, 0, 500, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int i, String msg, Object object) {
                            // Stops the pull spinner, stores the list and leaves binding to
                            // CustomerNeedhandler. That handler is a field built with the
                            // no-argument constructor while the activity is created, so its
                            // messages are handled on the main thread's looper.
                            swipeToLoadLayout.setRefreshing(false);
                            Log.d("jiGuangPush", "succ String msg = "+msg+" Object result: "+object);
                            mCustomerModelList = (List<CustomerModel>) object;
                            CustomerNeedhandler.sendEmptyMessage(1);

                        }

                        @Override
                        public void onFailed(int i, String msg, Object object) {
                            swipeToLoadLayout.setRefreshing(false);
                            // A null or empty message from the API gets a fixed retry hint;
                            // otherwise the message is shown as it came.
                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(CustomerListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.d("STUDENTHERE", "Message13");
                            }
                        }
                    });
                }else {
                    EyeCareApi.getNewAllReceiveList(WxAccountID, mmkv.getString("USERLOGINID", ""), 0, 500, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int i, String msg, Object object) {
                            swipeToLoadLayout.setRefreshing(false);
                            Log.d("DOCTOR", "succ String msg = "+msg+" Object result: "+object);
                            mCustomerModelList = (List<CustomerModel>) object;
                            CustomerNeedhandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(int i, String msg, Object object) {
                            swipeToLoadLayout.setRefreshing(false);
                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(CustomerListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.d("DOCTOR", "Message13");
                            }
                        }
                    });
                }
            }

            // Page 0: stores 1 under "WhichPage" and shows the count and search bars again. It
            // then reloads the club list with USERLOGINID, passing 1 and 100, the numeric
            // arguments used by every club fetch here.
            if (position == 0) {
                Log.d("WhichPage", "WhichPage 页面滑动: 1");
                MMKV mmkvPage = MMKV.defaultMMKV();
                mmkvPage.putInt("WhichPage", 1);
                mCustomNumberLayout.setVisibility(View.VISIBLE);
                mCustomSeachLayout.setVisibility(View.VISIBLE);
                Log.d("SCUSTOMER", "PageSelected is Position: "+position);
                MMKV mmkv = MMKV.defaultMMKV();
                String ClubAccountID= mmkv.getString("USERLOGINID", "");
                Log.d("jiGuangPush", "String ClubAccountID = "+ClubAccountID);
                EyeCareApi.getAllClubReceiveList(ClubAccountID, 1, 100, new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int i, String msg, Object object) {
                        ClubSwipeToLoadLayout.setRefreshing(false);
                        Log.d("jiGuangPush", "succ String msg = "+msg+" Object result: "+object);
                        mClubModelList = (List<ClubModel>) object;
                        // Only logs nicknames; the list is passed on unchanged.
                        for (ClubModel mClubModel : mClubModelList) {
                            if (mClubModel.getNickname() != null) {
                                Log.e("jiGuangPush", "Name: " + mClubModel.getNickname());
                            }
                        }
                        // ClubNeedhandler rebinds the club list and recomputes the member count
                        // line from the first element.
                        ClubNeedhandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailed(int i, String msg, Object object) {
                        ClubSwipeToLoadLayout.setRefreshing(false);
                        if (TextUtils.isEmpty(msg)) {
                            Toast.makeText(CustomerListActivity.this, "会员列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Log.d("STUDENTHERE", "Message13");
                            Log.e("jiGuangPush", "getWxMemberList onFailed Msg: " + msg);
                        }
                    }
                });
            }
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };


    /**
     * Builds the toolbar, status spinner, history link, the two pager pages with their adapter and
     * the search box, then restores the last saved tab.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_customor);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        // A null title and the literal text "null" both count as no title, and the app name is
        // shown instead.
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);

        // Uses the login bitmap as the logo only when it is wider than 20 pixels. A narrower
        // bitmap falls back to ic_small_icon, and so does any exception, such as the
        // NullPointerException from getWidth on a null bitmap.
        try {
            if(LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(),LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        SpinnerView = (Spinner) findViewById(R.id.spinnerview);
        HeadBarLayout = (LinearLayout) findViewById(R.id.HeadBar);
        textDescription=(TextView) findViewById(R.id.text_description);
        doneBtn = (Button)findViewById(R.id.done_btn);
        rechooseBtn = (Button)findViewById(R.id.rechoose_btn);
        // The two rows come from getListData, with "npic" filling imageview and "namepic" filling
        // textview in pic_item. The adapters later test the selected item's toString for the
        // online text. This works because SimpleAdapter returns the row Map, whose toString lists
        // every entry, for example {namepic= 在线, npic=…}.
        SimpleAdapter adapter = new SimpleAdapter(this,getListData(),R.layout.pic_item,new String[]{"npic","namepic"},new int[]{R.id.imageview,R.id.textview});
        SpinnerView.setAdapter(adapter);
        /* 历史聊天 */
        HistroyTlak = (TextView)findViewById(R.id.historytalk);
        // Opens HistroyTalk and finishes this activity, so it leaves the back stack.
        HistroyTlak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(CustomerListActivity.this, "历史聊天列表", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(CustomerListActivity.this,HistroyTalk.class);
                startActivity(intent);
                finish();
            }
        });

        CustomerViewPager = (ViewPager)findViewById(R.id.Char_VP);
        mCustomorTabRadioGroup = (RadioGroup)findViewById(R.id.tabs_customor);
        LayoutInflater mClubViewInflater =  getLayoutInflater();
        CustomerViewList = new ArrayList<View>();
        // Both listeners are registered before setAdapter, so the tab restore at the end of this
        // method is already observed by them.
        CustomerViewPager.addOnPageChangeListener(mPageChangeListener);
        mCustomorTabRadioGroup.setOnCheckedChangeListener(mOnCheckedChangeListener);

        // Inflated without a parent; instantiateItem adds each page to the pager's container
        // later.
        ClubView = mClubViewInflater.inflate(R.layout.layout_clubview, null);
        // The order of adding fixes the positions: ClubView is page 0 and AdviceView is page 1,
        // the indices that onPageSelected, instantiateItem and the tab restore rely on.
        CustomerViewList.add(ClubView);
        AdviceView =mClubViewInflater.inflate(R.layout.layout_adviceview, null);
        CustomerViewList.add(AdviceView);

        mCustomNumberLayout = (LinearLayout)findViewById(R.id.CustomNumberLayout);
        mCustomSeachLayout = (LinearLayout)findViewById(R.id.CustomSeachLayout);
        mCustomSeachEdit = (EditText)findViewById(R.id.CustomSeachEdit);
        mCustomSeachEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int i, KeyEvent keyEvent) {
                // Only an Enter key-down passes. Editor actions that arrive with a null KeyEvent,
                // and the matching key-up, are ignored, so one press runs one search.
                if(keyEvent!=null&&KeyEvent.KEYCODE_ENTER==keyEvent.getKeyCode()&&keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    MMKV mmkv = MMKV.defaultMMKV();
                    String UserLoginID= mmkv.getString("USERLOGINID", "");
                    Log.d("WxMemberList", "String UserLoginID = "+UserLoginID);
                    // Concatenation turns the Editable into a String; an empty box sends an empty
                    // nickname.
                    String NickName =""+mCustomSeachEdit.getText();
                    EyeCareApi.getAllClubReceiveListByNickName(UserLoginID, NickName, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int i, String msg, Object object) {
                            ClubSwipeToLoadLayout.setRefreshing(false);
                            Log.d("WxMemberList", "ByNickName succ  msg = "+msg+" Object result: "+object);
                            // The search result replaces the whole club list, so the count line
                            // that ClubNeedhandler then writes comes from the first element of the
                            // search result.
                            mClubModelList = (List<ClubModel>) object;
                            for (ClubModel mClubModel : mClubModelList) {
                                if (mClubModel.getNickname() != null) {
                                    Log.e("WxMemberList", "ByNickName Name: " + mClubModel.getNickname());
                                }
                            }
                            ClubNeedhandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(int i, String msg, Object object) {
                            ClubSwipeToLoadLayout.setRefreshing(false);
                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(CustomerListActivity.this, "搜索会员列表失败,请重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.d("STUDENTHERE", "Message13");
                                Log.e("jiGuangPush", "getWxMemberList onFailed Msg: " + msg);
                            }
                        }
                    });
                }

                // Returning false lets the default handling see the event too.
                return false;
            }
        });
        AdviceRadioBtn = (RadioButton)findViewById(R.id.Advice_tab);
        ClubRadioBtn = (RadioButton)findViewById(R.id.Club_tab);

        // Each page object is the view itself: instantiateItem returns the view from
        // CustomerViewList, and isViewFromObject compares by identity. With two pages and the
        // pager's default offscreen limit of one, both pages are instantiated when the pager first
        // lays out, so both lists are fetched at start whichever tab shows.
        PagerAdapter CustomerPagerAdapter = new PagerAdapter() {
            @Override
            public int getCount() {
                return CustomerViewList.size();
            }
            @Override
            public boolean isViewFromObject(View arg0, Object arg1) {
                return arg0 == arg1;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Removes the page from the container but keeps it in CustomerViewList, so a later
                // instantiateItem adds the same view back and wires it and fetches its list again.
                container.removeView(CustomerViewList.get(position));
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {

                // Wires page 0 before adding it: refresh listener, list layout, divider, and a
                // spinner shown while the first club fetch runs.
                if(position == 0) {
                    ClubSwipeToLoadLayout = (SwipeToLoadLayout) CustomerViewList.get(position).findViewById(R.id.ClubSwipeLoad_layout);
                    ClubSwipeToLoadLayout.setOnRefreshListener(CustomerListActivity.this);
                    ClubRecyclerView = (RecyclerView) CustomerViewList.get(position).findViewById(R.id.swipe_target);
                    ClubRecyclerView.setHasFixedSize(true);
                    ClubRecyclerView.setNestedScrollingEnabled(false); // 禁止滑动
                    ClubRecyclerView.setLayoutManager(new LinearLayoutManager(CustomerListActivity.this));
                    ClubRecyclerView.addItemDecoration(new DividerItemDecoration(CustomerListActivity.this, DividerItemDecoration.VERTICAL));
                    // Posting defers setRefreshing until the page has been added and laid out;
                    // either callback below turns the spinner off again.
                    ClubSwipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            ClubSwipeToLoadLayout.setRefreshing(true);
                        }
                    });

                    MMKV mmkv = MMKV.defaultMMKV();
                    String ClubAccountID= mmkv.getString("USERLOGINID", "");
                    Log.d("jiGuangPush", "String ClubAccountID = "+ClubAccountID);
                    // Same club fetch as in onPageSelected and onRefresh; the result reaches the
                    // list through ClubNeedhandler.
                    EyeCareApi.getAllClubReceiveList(ClubAccountID, 1, 100, new EyeApiCallBack() {
                        @Override
                        public void onSuccess(int i, String msg, Object object) {
                            ClubSwipeToLoadLayout.setRefreshing(false);
                            Log.d("jiGuangPush", "succ String msg = "+msg+" Object result: "+object);
                            mClubModelList = (List<ClubModel>) object;
                            for (ClubModel mClubModel : mClubModelList) {
                                if (mClubModel.getNickname() != null) {
                                    Log.e("jiGuangPush", "Name: " + mClubModel.getNickname());
                                }
                            }
                            ClubNeedhandler.sendEmptyMessage(1);
                        }

                        @Override
                        public void onFailed(int i, String msg, Object object) {
                            ClubSwipeToLoadLayout.setRefreshing(false);
                            if (TextUtils.isEmpty(msg)) {
                                Toast.makeText(CustomerListActivity.this, "会员列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                            } else {
                                Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                Log.d("STUDENTHERE", "Message13");
                                Log.e("jiGuangPush", "getWxMemberList onFailed Msg: " + msg);
                            }
                        }
                    });
                    Log.d("SCUSTOMER", "position: "+position);
                }

                // Wires page 1 the same way and fetches its list through the RoleType choice that
                // onPageSelected also makes.
                if(position == 1) {
                    swipeToLoadLayout = (SwipeToLoadLayout) CustomerViewList.get(position).findViewById(R.id.swipe_load_layout);
                    swipeToLoadLayout.setOnRefreshListener(CustomerListActivity.this);
                    mRecyclerView = (RecyclerView) CustomerViewList.get(position).findViewById(R.id.swipe_target);
                    mRecyclerView.setHasFixedSize(true);
                    mRecyclerView.setNestedScrollingEnabled(false); // 禁止滑动
                    mRecyclerView.setLayoutManager(new LinearLayoutManager(CustomerListActivity.this));
                    mRecyclerView.addItemDecoration(new DividerItemDecoration(CustomerListActivity.this, DividerItemDecoration.VERTICAL));
                    swipeToLoadLayout.post(new Runnable() {
                        @Override
                        public void run() {

                            swipeToLoadLayout.setRefreshing(true);
                        }
                    });
                    MMKV mmkv = MMKV.defaultMMKV();
                    String WxAccountID= mmkv.getString("WxAccountID", "");
                    Log.d("jiGuangPush", "String WxAccountID = "+WxAccountID);
                    int RoleType = mmkv.getInt("RoleType",0);
                    Log.d("DOCTOR", "String RoleType = "+RoleType);
                    if (RoleType==0){
                        EyeCareApi.getAllReceiveList(WxAccountID, 0, 500, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int i, String msg, Object object) {
                                swipeToLoadLayout.setRefreshing(false);
                                Log.d("jiGuangPush", "succ String msg = "+msg+" Object result: "+object);
                                mCustomerModelList = (List<CustomerModel>) object;
                                CustomerNeedhandler.sendEmptyMessage(1);

                            }

                            @Override
                            public void onFailed(int i, String msg, Object object) {
                                swipeToLoadLayout.setRefreshing(false);
                                if (TextUtils.isEmpty(msg)) {
                                    Toast.makeText(CustomerListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    Log.d("STUDENTHERE", "Message13");
                                }
                            }
                        });
                    }else {
                        EyeCareApi.getNewAllReceiveList(WxAccountID, mmkv.getString("USERLOGINID", ""), 0, 500, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int i, String msg, Object object) {
                                swipeToLoadLayout.setRefreshing(false);
                                Log.d("DOCTOR", "succ String msg = "+msg+" Object result: "+object);
                                mCustomerModelList = (List<CustomerModel>) object;
                                CustomerNeedhandler.sendEmptyMessage(1);
                            }

                            @Override
                            public void onFailed(int i, String msg, Object object) {
                                swipeToLoadLayout.setRefreshing(false);
                                if (TextUtils.isEmpty(msg)) {
                                    Toast.makeText(CustomerListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                                    Log.d("DOCTOR", "Message13");
                                }
                            }
                        });
                    }

                    Log.d("SCUSTOMER", "position: "+position);
                }

                // Adds the page after wiring it and returns that same view, which isViewFromObject
                // then matches by identity.
                container.addView(CustomerViewList.get(position));
                return  CustomerViewList.get(position);
            }
        };
        CustomerViewPager.setAdapter(CustomerPagerAdapter);
        // "WhichPage" reads as -1 when missing. The value 1 reopens page 0 and 3 reopens page 1;
        // any other value leaves the pager on page 0 and checks no tab here. Checking the button
        // already moves the pager through mOnCheckedChangeListener, and setCurrentItem then
        // targets the same page.
        int WhichPage = MMKV.defaultMMKV().getInt("WhichPage", -1);
        Log.d("WhichPage", "WhichPage==: "+WhichPage);
        if (WhichPage == 1) {
            Log.d("WhichPage", "会员管理: 0");
            ((RadioButton) mCustomorTabRadioGroup.getChildAt(0)).setChecked(true);
            CustomerViewPager.setCurrentItem(0);
        } else if (WhichPage == 3) {
            Log.d("WhichPage", "患者咨询: 1");
            ((RadioButton) mCustomorTabRadioGroup.getChildAt(1)).setChecked(true);
            CustomerViewPager.setCurrentItem(1);
        }
    }

    /**
     * Runs on the main thread for each fetch or search result, binding a new ClubAdapter over the
     * stored list and writing the count line.
     */
    Handler ClubNeedhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);


            // Only message 1 is sent in this class; any other code does nothing.
            if (msg.what==1){
                String memberCount2 = "0";
                String count = "0";
                Log.d("jiGuangPush", "mRecyclerView.setAdapter");
                ClubRecyclerView.setAdapter(new ClubAdapter(mClubModelList));
                for (ClubModel mClubModel : mClubModelList) {
                    if (mClubModel.getNickname() != null) {
                        Log.e("jiGuangPush", "Name2: " + mClubModel.getNickname());
                    }
                }

                // Redraws through the adapter just set.
                if (ClubRecyclerView!=null&&ClubRecyclerView.getAdapter()!=null)
                    ClubRecyclerView.getAdapter().notifyDataSetChanged();

                MMKV mmkv = MMKV.defaultMMKV();
                // Both counts come from the first element only. An empty list makes get(0) throw,
                // the catch leaves both at "0", and the line reads 共0个客户，其中会员0人。. With a first
                // element giving "12" members and "40" in all, it reads 共40个客户，其中会员12人。.
                try {
                    memberCount2 = mClubModelList.get(0).getVxMemberCount();
                    count = mClubModelList.get(0).getVxCount();
                }catch (Exception e){
                    memberCount2 = "0";
                }
                // Looked up on each message; CustomNumber belongs to the activity layout, not to a
                // page.
                mCustomNumber = (TextView)findViewById(R.id.CustomNumber);
                mCustomNumber.setText("共"+count+"个客户，其中会员"+memberCount2+"人。");
                Log.d("WxMemberCount", "memberCount2: "+memberCount2+" count: "+count);
            }

        }


    };

    /**
     * Binds a new CustomerAdapter over the stored page 1 list on the main thread; page 1 has no
     * count line.
     */
    Handler CustomerNeedhandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what==1){
                Log.d("jiGuangPush", "mRecyclerView.setAdapter");
                mRecyclerView.setAdapter(new CustomerAdapter(mCustomerModelList));
            }
        }
    };

    /**
     * Makes sure "WhichPage" is stored. A missing key, read as -1, becomes 1, the page 0 code, and
     * a stored value is written back unchanged. The log shows the value as read, so -1 on a first
     * run.
     */
    @Override
    protected void initData() {
        MMKV mmkv = MMKV.defaultMMKV();
        int WhichPage = mmkv.getInt("WhichPage", -1);
        if (WhichPage<0){
            mmkv.putInt("WhichPage", 1);
        }else {
            mmkv.putInt("WhichPage", WhichPage);
        }
        Log.d("WhichPage", "PageSelected: "+WhichPage);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 删除OnPageChangeListener
        CustomerViewPager.removeOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Row order matters: row 0 is the online entry, which the spinner selects at first, and row 1
     * is the offline entry. Each row's "npic" holds a drawable id and "namepic" holds its label
     * with a leading space.
     */
    public List<Map<String,Object>> getListData(){
        List<Map<String,Object>> list = new ArrayList<>();
        Map<String,Object> map1 = new HashMap<>();
        map1.put("npic",R.drawable.online);
        map1.put("namepic"," 在线");
        list.add(map1);
        Map<String,Object> map2 = new HashMap<>();
        map2.put("npic",R.drawable.offline);
        map2.put("namepic"," 离线");
        list.add(map2);
        return list;
    }

    /**
     * Clears the refresh and load-more states of both pages so no spinner keeps running. The
     * conditions compare fixed child ids with the tab ids, so they hold whenever the layout orders
     * the tabs club then advice, whichever page is showing. Both layout fields are assigned once
     * the pager has instantiated its two pages.
     */
    @Override
    public void onPause() {
        super.onPause();

        Log.d("SCUSTOMER", "onPause() ");
        if (mCustomorTabRadioGroup.getChildAt(1).getId() == R.id.Advice_tab) {

            if(swipeToLoadLayout.isRefreshing()) {
                swipeToLoadLayout.setRefreshing(false);
            }
            if(swipeToLoadLayout.isLoadingMore()) {
                swipeToLoadLayout.setLoadingMore(false);
            }
            Log.d("SCUSTOMER", "RadioGroup Position 0");
        }



        if (mCustomorTabRadioGroup.getChildAt(0).getId() == R.id.Club_tab) {

            if(ClubSwipeToLoadLayout.isRefreshing()) {
                ClubSwipeToLoadLayout.setRefreshing(false);
            }
            if(ClubSwipeToLoadLayout.isLoadingMore()) {
                ClubSwipeToLoadLayout.setLoadingMore(false);
            }
            Log.d("SCUSTOMER", "RadioGroup Position 1");
        }



    }

    /**
     * Reports whether the string holds at least one character from the class (space, underscore,
     * ASCII punctuation, full-width punctuation) or a newline, carriage return or tab. find()
     * succeeds on the first such character anywhere, so "ab c" gives true through its space and
     * "abc" gives false. The pattern is compiled again on each call.
     */
    public static boolean isSpecialChar(String str) {
        String regEx="[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }


    /**
     * Called by whichever page was pulled, without saying which. As in onPause, both checks test
     * fixed tab ids rather than the visible page, so with the layout's tab order both lists are
     * fetched again on every pull.
     */
    @Override
    public void onRefresh() {
        Log.d("SCUSTOMER", "onRefresh() ");
        if (mCustomorTabRadioGroup.getChildAt(1).getId() == R.id.Advice_tab) {
            MMKV mmkv = MMKV.defaultMMKV();
            String WxAccountID= mmkv.getString("WxAccountID", "");
            Log.d("jiGuangPush", "String WxAccountID = "+WxAccountID);
            int RoleType = mmkv.getInt("RoleType",0);
            Log.d("DOCTOR", "String RoleType = "+RoleType);
            if (RoleType==0) {
                EyeCareApi.getAllReceiveList(WxAccountID, 0, 500, new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int i, String msg, Object object) {
                        swipeToLoadLayout.setRefreshing(false);
                        Log.d("jiGuangPush", "succ String msg = "+msg+" Object result: "+object);
                        mCustomerModelList = (List<CustomerModel>) object;
                        CustomerNeedhandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailed(int i, String msg, Object object) {
                        swipeToLoadLayout.setRefreshing(false);
                        if (TextUtils.isEmpty(msg)) {
                            Toast.makeText(CustomerListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Log.d("STUDENTHERE", "Message13");
                        }
                    }
                });
            }else {
                EyeCareApi.getNewAllReceiveList(WxAccountID, MMKV.defaultMMKV().getString("USERLOGINID", ""), 0, 500, new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int i, String msg, Object object) {
                        swipeToLoadLayout.setRefreshing(false);
                        Log.d("DOCTOR", "succ String msg = "+msg+" Object result: "+object);
                        mCustomerModelList = (List<CustomerModel>) object;
                        CustomerNeedhandler.sendEmptyMessage(1);
                    }

                    @Override
                    public void onFailed(int i, String msg, Object object) {
                        swipeToLoadLayout.setRefreshing(false);
                        if (TextUtils.isEmpty(msg)) {
                            Toast.makeText(CustomerListActivity.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                            Log.d("DOCTOR", "Message13");
                        }
                    }
                });
            }
            Log.d("SCUSTOMER", "RadioGroup Position 0");
        }
        if (mCustomorTabRadioGroup.getChildAt(0).getId() == R.id.Club_tab) {
            // The local is named MMKV, which would refer to the variable itself even inside its
            // own initializer, so the right-hand side spells out the fully qualified class name.
            MMKV MMKV = com.tencent.mmkv.MMKV.defaultMMKV();
            String WxAccountID= MMKV.getString("USERLOGINID", "");
            Log.d("jiGuangPush", "String WxAccountID = "+WxAccountID);
            // The USERLOGINID value travels here in a variable named WxAccountID; it is the same
            // key the other club fetches read.
            EyeCareApi.getAllClubReceiveList(WxAccountID, 1, 100, new EyeApiCallBack() {
                @Override
                public void onSuccess(int i, String msg, Object object) {
                    ClubSwipeToLoadLayout.setRefreshing(false);
                    Log.d("jiGuangPush", "succ Club String msg = "+msg+" Object result: "+object);
                    mClubModelList = (List<ClubModel>) object;
                    for (ClubModel mClubModel : mClubModelList) {
                        if (mClubModel.getNickname() != null) {
                            Log.e("jiGuangPush", "Name: " + mClubModel.getNickname());
                        }
                    }
                    ClubNeedhandler.sendEmptyMessage(1);

                }

                @Override
                public void onFailed(int i, String msg, Object object) {
                    ClubSwipeToLoadLayout.setRefreshing(false);
                    if (TextUtils.isEmpty(msg)) {
                        Toast.makeText(CustomerListActivity.this, "会员列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(CustomerListActivity.this, msg, Toast.LENGTH_SHORT).show();
                        Log.d("STUDENTHERE", "Message13");
                    }
                }
            });
            Log.d("SCUSTOMER", "RadioGroup Position 0==club2");
        }
    }

    /**
     * Only rechoose_btn is handled: it opens SelectFunActivity and finishes this screen, and other
     * ids are ignored.
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.rechoose_btn) {
            Intent intent = new Intent(CustomerListActivity.this,SelectFunActivity.class);
            startActivity(intent);
            finish();
        }

    }


    /**
     * Redraws both lists from the data already held, without fetching. The null checks matter on
     * the first resume, which comes before the pager has laid out and instantiated its pages.
     */
    @Override
    protected void onResume() {
        super.onResume();
        if (mCustomorTabRadioGroup.getChildAt(1).getId() == R.id.Advice_tab) {

            if (mRecyclerView!=null&&mRecyclerView.getAdapter()!=null)
                mRecyclerView.getAdapter().notifyDataSetChanged();
            Log.d("SCUSTOMER", "RadioGroup Position 0");
        }


        if (mCustomorTabRadioGroup.getChildAt(0).getId() == R.id.Club_tab) {

            if (ClubRecyclerView!=null&&ClubRecyclerView.getAdapter()!=null)
                ClubRecyclerView.getAdapter().notifyDataSetChanged();
            Log.d("SCUSTOMER", "RadioGroup Position 0==Club");
        }

    }

    /**
     * After the superclass handling, opens SelectFunActivity and finishes this activity.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(CustomerListActivity.this,SelectFunActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Adapter for the page 1 list, binding CustomerModel rows into customer_item. Its
     * SectionIndexer methods report no sections and map every position and section to 0.
     */
    class CustomerAdapter extends QuickAdapter<CustomerModel> implements SectionIndexer {
        private TextView ClassFristChar;
        private TextView schooldesc;
        List<CustomerModel> datas;

        /**
         * Keeps the same list reference in datas as the one passed to the superclass.
         */
        public CustomerAdapter(List<CustomerModel> data) {
            super(data);
            datas = data;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.customer_item;
        }

        /**
         * Fills one row: nickname, a read-only content box with emoticons replaced, a label line
         * built from four flags, an icon loaded on a worker thread, and a tap handler.
         */
        @Override
        public void convert(final QuickAdapter.VH holder, final CustomerModel data, int position) {
            TextView name = (TextView) holder.getView(R.id.name);
            final ImageView mCustomer_iv_icon = (ImageView)holder.getView(R.id.Customer_iv_icon);
            // Concatenating with "" turns a null nickname into the text "null" instead of failing.
            name.setText(""+data.getNickName());// 标题
            EditText desc = (EditText) holder.getView(R.id.desc);
            // TYPE_NULL together with clearFocus keeps the box from raising a soft keyboard or
            // taking edits.
            desc.clearFocus();
            desc.setInputType(InputType.TYPE_NULL);
            desc.setText("内容: "+data.getContent());// 内容
            // getText returns the EditText's own Editable, so replaceEmoticons below changes the
            // displayed text in place; its range from 0 to the length also covers the 内容: prefix.
            Editable text = desc.getText();

            Log.d("EMOJIDBUGy", "Text:="+desc.getText());

            // Each flag equal to 1 adds its label, and the four slots are always joined by single
            // spaces, so unset flags leave extra spaces. For example, getIsPJ and getIsQG at 1
            // with the others at 0 yields "配镜  屈光手术 ".
            holder.setText(R.id.CheckType,""+(data.getIsPJ() == 1 ? "配镜" : "")+" "+(data.getIsJS() == 1 ? "角塑" : "")+" " +
                    (data.getIsQG() == 1 ? "屈光手术" : "")+" "+(data.getIsScreening() == 1 ? "筛查" : ""));

            // 将文本中的表情替换为表情图
            WeiCharActivity.replaceEmoticons(getApplicationContext(), text, 0, text.toString().length(), null);

            // Created while binding, on the main thread, so the bitmap coming from the worker
            // thread is set on the ImageView there, if the view is still bound to this row.
            mCustomer_iv_icon.setTag(R.id.Customer_iv_icon, data);
            Handler WxHeadImgHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // The tag check is by reference, so only the exact CustomerModel object tagged
                    // at bind time accepts the bitmap; after a rebind to any other object, even an
                    // equal one, the bitmap is dropped.
                    if (msg.what==0 && mCustomer_iv_icon.getTag(R.id.Customer_iv_icon) == data) {
                        // 设置图片
                        Bitmap bitmap = (Bitmap) msg.obj;
                        mCustomer_iv_icon.setImageBitmap(bitmap);
                    }
                }
            };

            // Each bind starts its own download thread, since network I/O on the main thread
            // throws NetworkOnMainThreadException. No bitmap is kept between binds, so rebinding a
            // row downloads its icon again.
            new Thread(new Runnable() {
                @Override
                public void run() {//子线程
                    HttpURLConnection conn = null;
                    try {
                        Log.e("WxMemberList1","URL = "+data.getHeadimgurl());
                        URL url = new URL(data.getHeadimgurl());
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        // Connecting and reading each give up after 5000 ms with an IOException,
                        // which the catch below prints.
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        int code = conn.getResponseCode();
                        // Any status other than 200 sends no message, leaving whatever image the
                        // recycled view already held. decodeStream yields null for data it cannot
                        // decode, and that null is still sent and set, which clears the icon.
                        if (code == HttpURLConnection.HTTP_OK){
                            InputStream in = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            //发送子线程到UI线程消息
                            Message message = WxHeadImgHandler.obtainMessage();
                            message.what = 0;
                            message.obj = bitmap;
                            WxHeadImgHandler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        // MalformedURLException is an IOException too, so an unparseable head
                        // image URL ends here without a message.
                        e.printStackTrace();
                    } finally {
                        // Disconnecting runs on every path, including failures before any
                        // response.
                        if (conn!=null){
                            conn.disconnect();
                        }
                    }
                }
            }).start();

            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Opens the chat only while the status spinner has its online row selected;
                // otherwise a toast says the user is offline.
                @Override
                public void onClick(View v) {
                    Log.d("jiGuangPush", "AccountID = "+data.getAccountID()+" fromUserName = "+data.getFromUserName());
                    // Rebinds every visible row first, which also restarts their icon downloads.
                    notifyDataSetChanged();
                    String SpinnerViewItem = SpinnerView.getSelectedItem().toString();
                    Log.d("jiGuangPush", "SpinnerViewItem = "+SpinnerViewItem);
                    // The selected item is the row Map from getListData, whose toString includes
                    // its label; only the online row contains 在线, so the offline row takes the
                    // toast branch.
                    if (SpinnerViewItem==null||SpinnerViewItem.indexOf("在线") ==-1) {
                        Toast.makeText(CustomerListActivity.this, "当前已离线", Toast.LENGTH_LONG).show();
                    } else {
                        // Extras built with "" + turn nulls into the text "null", while AccountID
                        // and FromUserName are passed as raw values. FromUserName carries the same
                        // OpenId as OpenID. This activity finishes after starting the chat.
                        Intent intent = new Intent(CustomerListActivity.this,RecyclerViewChatActivity.class);
                        intent.putExtra("CustomHeadImgURL",""+data.getHeadimgurl());
                        intent.putExtra("OpenID",""+data.getOpenId());
                        intent.putExtra("NickName",""+data.getNickName());
                        intent.putExtra("AccountID",data.getAccountID());
                        intent.putExtra("FromUserName",data.getOpenId());
                        startActivity(intent);
                        finish();
                    }
                }
            });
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
    }

    /**
     * Adapter for the page 0 list, binding ClubModel rows into club_item. It has the same empty
     * SectionIndexer and the same icon loading as CustomerAdapter.
     */
    class ClubAdapter extends QuickAdapter<ClubModel> implements SectionIndexer {
        private TextView ClassFristChar;
        private TextView schooldesc;
        List<ClubModel> datas;

        public ClubAdapter(List<ClubModel> data) {
            super(data);
            datas = data;
        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.club_item;
        }

        /**
         * Fills one club row: nickname, a label line from five flags, the last check date, an icon
         * loaded on a worker thread, and a tap handler.
         */
        @Override
        public void convert(final QuickAdapter.VH holder, final ClubModel data, int position) {
            TextView ClubName = (TextView) holder.getView(R.id.ClubName);
            final ImageView mClub_iv_icon = (ImageView)holder.getView(R.id.Club_iv_icon);
            ClubName.setText(""+data.getNickname());
            // Unlike CustomerAdapter, each label after the first carries its own leading space, so
            // only set flags add text. getIsPJ and getIsQG at 1 give "配镜 屈光手术", while a row with
            // only getIsJS set reads " 角塑" with a leading space.
            holder.setText(R.id.CheckType,""+(data.getIsPJ() == 1 ? "配镜" : "")+(data.getIsJS() == 1 ? " 角塑" : "")+
                    (data.getIsScreening() == 1 ? " 筛查" : "")+(data.getIsXL() == 1 ? " 训练" : "")+
                    (data.getIsQG() == 1 ? " 屈光手术" : ""));
            // A null check date prints as "null" through concatenation.
            holder.setText(R.id.ClubCheckData,"最近检查 "+data.getCheckdate());
            mClub_iv_icon.setTag(R.id.Club_iv_icon, data);
            Handler WxHeadImgHandler = new Handler(){
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    // Same identity check on the tag as in CustomerAdapter, this time against this
                    // row's ClubModel.
                    if (msg.what==0 && mClub_iv_icon.getTag(R.id.Club_iv_icon) == data) {
                        // 设置图片
                        Bitmap bitmap = (Bitmap) msg.obj;
                        mClub_iv_icon.setImageBitmap(bitmap);
                    }
                }
            };

            // Same per-bind download as in CustomerAdapter: 5000 ms timeouts, only a 200 response
            // posts a bitmap, and IOExceptions are printed.
            new Thread(new Runnable() {
                @Override
                public void run() {//子线程
                    HttpURLConnection conn = null;
                    try {
                        Log.e("WxMemberList1","URL = "+data.getHeadimgurl());
                        URL url = new URL(data.getHeadimgurl());
                        conn = (HttpURLConnection) url.openConnection();
                        conn.setRequestMethod("GET");
                        conn.setConnectTimeout(5000);
                        conn.setReadTimeout(5000);
                        int code = conn.getResponseCode();
                        if (code == HttpURLConnection.HTTP_OK){
                            InputStream in = conn.getInputStream();
                            Bitmap bitmap = BitmapFactory.decodeStream(in);
                            //发送子线程到UI线程消息
                            Message message = WxHeadImgHandler.obtainMessage();
                            message.what = 0;
                            message.obj = bitmap;
                            WxHeadImgHandler.sendMessage(message);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    } finally {
                        if (conn!=null){
                            conn.disconnect();
                        }
                    }
                }
            }).start();

            // 点击事件
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                // Opens CustomerDetailsActivity with Launch set to "CustomerList" only while the
                // spinner's online row is selected, then finishes this activity; the offline row
                // gets a toast instead.
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                    String SpinnerViewItem = SpinnerView.getSelectedItem().toString();
                    Log.d("jiGuangPush", "SpinnerViewItem = "+SpinnerViewItem);
                    if (SpinnerViewItem==null||SpinnerViewItem.indexOf("在线") ==-1) {
                        Toast.makeText(CustomerListActivity.this, "当前已离线", Toast.LENGTH_LONG).show();
                    } else {
                        Intent intent = new Intent(CustomerListActivity.this,CustomerDetailsActivity.class);
                        intent.putExtra("HeadImgURL",""+data.getHeadimgurl());
                        intent.putExtra("OpenID",""+data.getOpenid());
                        intent.putExtra("NickName",""+data.getNickname());
                        intent.putExtra("Launch","CustomerList");
                        startActivity(intent);
                        finish();
                    }
                }
            });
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
    }

    /**
     * Always answers true to this BaseActivity hook.
     */
    @Override
    protected boolean enableDBBackExit() {
        return true;
    }

}
