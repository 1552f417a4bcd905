/*
 * Shows the received-message list for the account ID stored in MMKV under "WxAccountID", and lets
 * the user open a chat from it. initView sets up the toolbar, buttons, list and pull-to-refresh
 * layout, then posts setRefreshing(true) so the refresh state shows once the layout is attached.
 * onRefresh, the layout's refresh callback, calls EyeCareApi.getAllReceiveList and on success
 * installs a new CustomerAdapter built from the returned list. Tapping a row opens
 * RecyclerViewChatActivity and finishes this screen. The talkback label, the rechoose button and
 * the back key all lead to CustomerListActivity.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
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

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.CustomerModel;

public class HistroyTalk extends BaseActivity implements View.OnClickListener, OnRefreshListener {

    Button doneBtn;

    Button rechooseBtn;

    SwipeToLoadLayout swipeToLoadLayout;

    RecyclerView mRecyclerView;
    TextView TalkBack;

    // 显示标题
    private LinearLayout HeadBarLayout = null;

    TextView textDescription;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_histroytalk);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // The title is used only when it is neither null nor the literal text "null", which is
        // what a null value becomes after string concatenation; either case falls back to the app
        // name.
        if ((LoginActivity.ToolbarTitle != null) && (!LoginActivity.ToolbarTitle.equals("null"))) {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }

        setSupportActionBar(toolbar);

        try {

            // A bitmap 20 pixels wide or less counts as not downloaded and gets the bundled icon.
            // A null bitmap throws on getWidth, and the catch below gives it the same fallback.
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {      // 如果图标下载到了
                Drawable mdrable = new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap);
                toolbar.setLogo(mdrable);
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }


        // 获取头标题布局
        HeadBarLayout = (LinearLayout) findViewById(R.id.HeadBar);


        textDescription = (TextView) findViewById(R.id.text_description);
        doneBtn = (Button) findViewById(R.id.done_btn);
        rechooseBtn = (Button) findViewById(R.id.rechoose_btn);

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);

        // onClick only acts on rechoose_btn, so a done_btn tap matches no case and does nothing.
        bindOnClickLister(this, doneBtn, rechooseBtn);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Posting defers the call until the layout has been attached, so the refresh indicator can
        // show on first display.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        TalkBack = (TextView) findViewById(R.id.talkback);

        // Shows a short "back" toast, opens the customer list and finishes this screen, so it does
        // not stay under the list.
        TalkBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Toast.makeText(HistroyTalk.this, "返回", Toast.LENGTH_SHORT).show();
                Intent intent = new Intent(HistroyTalk.this, CustomerListActivity.class);
                HistroyTalk.this.startActivity(intent);
                HistroyTalk.this.finish();
            }
        });
    }

    @Override
    protected void initData() {

    }


    /**
     * Clears both indicators so they are not left spinning while paused. A request already sent is
     * not cancelled, so its callback can still run later and set a new adapter.
     */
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


    /**
     * 判断字符串是否包含特殊字符
     *
     * @param str
     * @return true包含特殊字符、false不包含
     */
    public static boolean isSpecialChar(String str) {
        // The character class matches a single ASCII or full-width punctuation mark, a space or an
        // underscore; the alternatives add newline, carriage return and tab. find() returns true
        // on the first hit anywhere, so "a b" is true and "ab" is false.
        String regEx = "[ _`~!@#$%^&*()+=|{}':;\',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.find();
    }

    @Override
    public void onRefresh() {

        // A missing key yields an empty string, and that is passed to the API unchanged.
        String AccountID = MMKV.defaultMMKV().getString("WxAccountID", "");

        // Each refresh swaps in a new adapter built only from this response, so earlier rows are
        // dropped, not appended to.
        EyeCareApi.getAllReceiveList(AccountID, 0, 200, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                swipeToLoadLayout.setRefreshing(false);
                Log.d("jiGuangPush", "succ String msg = " + msg + " Object result: " + result);

                // The cast is unchecked; a result that is not a list of CustomerModel fails here
                // or in the loop. The loop only logs entries whose nickname is set.
                List<CustomerModel> datas = (List<CustomerModel>) result;
                for (CustomerModel customerModel : datas) {
                    if (customerModel.getNickName() != null) {
                        Log.e("jiGuangPush", "Name: " + customerModel.getName() + "NickName: " + customerModel.getNickName());
                    }
                }
                CustomerAdapter mT = new CustomerAdapter(datas);
                mRecyclerView.setAdapter(mT);
            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                swipeToLoadLayout.setRefreshing(false);
                // Without a server message, the user sees a fixed "load failed, pull to retry"
                // text; otherwise the server message is shown as is.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(HistroyTalk.this, "患者信息列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(HistroyTalk.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("STUDENTHERE", "Message13");
                }
            }
        });


    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rechoose_btn:
                startActivity(new Intent(this, CustomerListActivity.class));
                finish();
                break;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the existing rows on return to this screen, without a new request.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public void onBackPressed() {
        // The list screen is started first; super.onBackPressed then finishes this screen.
        startActivity(new Intent(this, CustomerListActivity.class));
        super.onBackPressed();

    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }

    /**
     * Binds one CustomerModel per customer_item row. The SectionIndexer methods report no sections
     * and map every position and section to 0.
     */
    class CustomerAdapter extends QuickAdapter<CustomerModel> implements SectionIndexer {

        private TextView ClassFristChar;
        private TextView schooldesc;
        List<CustomerModel> datas;


        public CustomerAdapter(List<CustomerModel> data) {
            super(data);
            datas = data;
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
         * Concatenating with "" turns a null nickname into the text "null" rather than throwing.
         * The description shows the content prefixed with "内容:".
         */
        @Override
        public void convert(VH vh, final CustomerModel data, int position) {
            ((TextView) vh.getView(R.id.name)).setText("" + data.getNickName());

            vh.setText(R.id.desc, "内容:" + data.getContent());
            vh.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("CUSTOMER", "Customer ID = " + data.getName());
                    notifyDataSetChanged();
                    // The chat screen reads AccountID, FromUserName, OpenID and NickName from these extras.
                    Intent intent = new Intent(HistroyTalk.this, RecyclerViewChatActivity.class);

                    intent.putExtra("AccountID", data.getAccountID());
                    intent.putExtra("FromUserName", data.getFromUserName());
                    intent.putExtra("OpenID", data.getOpenId());
                    intent.putExtra("NickName", data.getNickName());

                    HistroyTalk.this.startActivity(intent);
                    // Finishing keeps this screen out of the back stack while the chat is open.
                    HistroyTalk.this.finish();

                }
            });


        }

        @Override
        public int getLayoutId(int viewType) {
            return R.layout.customer_item;
        }
    }
}
