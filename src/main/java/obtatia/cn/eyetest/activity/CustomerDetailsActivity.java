/*
 * Shows one customer's eye-check records. initData copies the launch source and customer
 * identifiers from the intent into static fields. initView builds the toolbar, fetches the check
 * list for OpenID through EyeCareApi, and downloads the head image on a worker thread. Each
 * fetched record becomes a collapsible row in CustomerDetailAdapter, and the first record's flags
 * colour four header badges. The Launch extra decides where the submit button and back key go: a
 * value containing "CustomerList" opens the customer list, and one containing "RecyclerView" opens
 * the chat screen with the identifiers passed back as extras.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.CustomerDetailsModel;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both fetch callbacks call setNewData on mCustomerDetailAdapter, so RefreshViewInit must have
 * built the adapter before any fetch result arrives.
 */
public class CustomerDetailsActivity extends BaseActivity implements OnRefreshListener {

    private TextView mCustomerNickName;
    private ImageView mCustomerDetails_Icon;

    /**
     * Header badges coloured from the flags of the first record in the fetched list; the per-row
     * badges are set separately in the adapter.
     */
    private TextView mIsPJView,mIsJSView,mIsQGView,mIsScreeningView;

    /**
     * These identifiers are static, so they are shared by every instance, and one that initData
     * does not reassign keeps the value from an earlier launch of this screen.
     */
    public static String OpenID = "";
    public static String NickName = "";
    public static String AccountID = "";
    public static String FromUserName = "";
    /**
     * Head image URL; used for the icon download and passed on to the chat and check-details
     * screens.
     */
    private String CustomerDetailsHeadImgURL = "";
    private Button mCustomerSubmit_btn;
    /**
     * Launch marker from the intent; its substrings "CustomerList" and "RecyclerView" choose the
     * navigation target in the button, back and detail handlers.
     */
    public static String OwnerLaunch = "";

    private RecyclerView CustomerDetailRecycler;
    /**
     * After a fetch this holds the same list given to the adapter, so the row toggle handler can
     * index it by adapter position.
     */
    private List<CustomerDetailsModel> mCustomerDetailsList;
    private CustomerDetailAdapter mCustomerDetailAdapter;

    @Override
    protected void initData() {
        mCustomerDetailsList = new ArrayList<>();
        // initView reads NickName, OpenID and the head image URL from these fields, so they must
        // be set before it runs.
        OwnerLaunch = getIntent().getStringExtra("Launch");
        // TextUtils.isEmpty already covers null. With no launch marker, no customer fields are
        // read.
        if (TextUtils.isEmpty(OwnerLaunch)|OwnerLaunch==null){
            Log.e("WXMemberCustom","OwnerLaunch is null");
            return ;
        }
        Log.e("WXMemberCustom","OwnerLaunch is: "+OwnerLaunch);
        // The customer-list path needs OpenID, NickName and HeadImgURL. A missing one shows a
        // toast and stops, so the fields after it are not read.
        if (OwnerLaunch.indexOf("CustomerList")!=-1){
            OpenID = getIntent().getStringExtra("OpenID");
            if (TextUtils.isEmpty(OpenID)){
                Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","OpenID is null");
                return ;
            }
            NickName = getIntent().getStringExtra("NickName");
            if (TextUtils.isEmpty(NickName)){
                Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","NickName is null");
                return ;
            }
            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)){
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","HeadImgURL is null");
                return ;
            }
        }
        // The chat path also needs AccountID and FromUserName, because the return intent sends all
        // five values back. The two checks are independent, so a marker containing both substrings
        // runs both blocks.
        if (OwnerLaunch.indexOf("RecyclerView")!=-1){
            OpenID = getIntent().getStringExtra("OpenID");
            if (TextUtils.isEmpty(OpenID)){
                Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","OpenID is null");
                return ;
            }
            NickName = getIntent().getStringExtra("NickName");
            if (TextUtils.isEmpty(NickName)){
                Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","NickName is null");
                return ;
            }
            AccountID = getIntent().getStringExtra("AccountID");
            if (TextUtils.isEmpty(AccountID)){
                Toast.makeText(this, "AccountID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","AccountID is null");
                return ;
            }
            FromUserName = getIntent().getStringExtra("FromUserName");
            if (TextUtils.isEmpty(FromUserName)){
                Toast.makeText(this, "FromUserName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","FromUserName is null");
                return ;
            }
            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)){
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("HeadImgURL","HeadImgURL is null");
                return ;
            }
            Log.d("HeadImgURL","CustomerDetails Get: "+CustomerDetailsHeadImgURL);
        }
    }


    @Override
    protected void initView() {
        setContentView(R.layout.activity_details);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Light toolbar background with grey title text.
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));//设置工具栏颜色
        toolbar.setTitleTextColor(Color.parseColor("#666666"));//设置标题颜色
        // The stored title is also compared with the literal text "null", so that text falls back
        // to the app name as well.
        if (LoginActivity.ToolbarTitle!=null&&!LoginActivity.ToolbarTitle.equals("null")) {
            Log.d("mLOGIN","SeleXUserName: "+LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);
        try {
            // A logo bitmap 20 pixels wide or less is replaced by the bundled icon. A null bitmap
            // throws here, and the catch uses the same icon.
            if (LoginActivity.ToolbarBitmap.getWidth()>20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            }else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e){
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        mCustomerNickName = (TextView) findViewById(R.id.CustomerNickName);
        // String concatenation turns a null NickName into the text "null" instead of throwing.
        mCustomerNickName.setText(""+NickName);

        mIsPJView = (TextView) findViewById(R.id.isPJView);
        mIsJSView = (TextView) findViewById(R.id.isJSView);
        mIsQGView = (TextView) findViewById(R.id.isQGView);
        mIsScreeningView = (TextView) findViewById(R.id.isScreeningView);

        mCustomerSubmit_btn = (Button) findViewById(R.id.CustomerSubmit_btn);
        mCustomerSubmit_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Returns to the screen named by the launch marker and finishes this one. For the
                // chat screen, the head URL is sent under both HeadImgURL and CustomHeadImgURL.
                if (OwnerLaunch.indexOf("CustomerList")!=-1) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, CustomerListActivity.class);
                    startActivity(intent);
                    finish();
                }
                if (OwnerLaunch.indexOf("RecyclerView")!=-1) {
                    Intent intent = new Intent(CustomerDetailsActivity.this, RecyclerViewChatActivity.class);
                    intent.putExtra("OpenID",""+OpenID);
                    intent.putExtra("NickName",""+NickName);
                    intent.putExtra("AccountID",AccountID);
                    intent.putExtra("FromUserName",FromUserName);
                    intent.putExtra("HeadImgURL",""+CustomerDetailsHeadImgURL);
                    intent.putExtra("CustomHeadImgURL",""+CustomerDetailsHeadImgURL);
                    startActivity(intent);
                    finish();
                }
            }
        });

        CustomerDetailRecycler = (RecyclerView) findViewById(R.id.CustomerDetailsRecyclerView);
        CustomerDetailRecycler.setHasFixedSize(true);
        CustomerDetailRecycler.setNestedScrollingEnabled(false);
        CustomerDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        CustomerDetailRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        // Builds mCustomerDetailAdapter before the fetch below, whose callback calls setNewData on
        // it.
        RefreshViewInit();

        // Loads every check record for this OpenID. The header badges reflect only the first
        // record.
        EyeCareApi.getwxMemberCheckList(OpenID,new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                Log.d("WXMemberCustom","getwxMemberCheckList onSuccess msg = "+msg+" Object result: "+result);
                // The callback expects result to be a JSONObject holding a "list" array.
                JSONObject jsonObject = (JSONObject) result;
                JSONArray UserCheckData = new JSONArray();
                try {
                    UserCheckData = jsonObject.getJSONArray("list");
                    Log.d("WXMemberCustom","UserCheckData = "+UserCheckData);
                    // TypeToken keeps the generic element type so Gson builds CustomerDetailsModel
                    // objects rather than maps.
                    mCustomerDetailsList = new Gson().fromJson(UserCheckData.toString(), new TypeToken<List<CustomerDetailsModel>>(){}.getType());
                    // With an empty "list", getJSONObject(0) throws JSONException. The catch only
                    // logs it, so the adapter and badges are left unchanged.
                    JSONObject jsonObject1 = UserCheckData.getJSONObject(0);
                    for (CustomerDetailsModel UserCheck: mCustomerDetailsList) {
                        if (UserCheck.getName()!=null){
                            Log.e("WXMemberCustom","Name: "+UserCheck.getName());
                        }
                    }
                    // The first record starts expanded and the others start collapsed.
                    mCustomerDetailsList.get(0).setShow(true);
                    mCustomerDetailAdapter.setNewData(mCustomerDetailsList);
                    // A flag equal to 1 paints the badge green (#99CC66). Any other value, for
                    // example 0 or 2, paints it white.
                    if (jsonObject1.getInt("isPJ")==1){
                        mIsPJView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsPJView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    if (jsonObject1.getInt("isJS")==1){
                        mIsJSView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsJSView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    if (jsonObject1.getInt("isQG")==1){
                        mIsQGView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsQGView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    if (jsonObject1.getInt("isScreening")==1){
                        mIsScreeningView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsScreeningView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                } catch (JSONException e) {
                    Log.d("WXMemberCustom", "JSONException = " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                // Shows a generic retry message when the server gives no text, otherwise the
                // server's message.
                if (TextUtils.isEmpty(msg)){
                    Toast.makeText(CustomerDetailsActivity.this, "客户详情获取失败,请重试。", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(CustomerDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("WXMemberCustom", "onFailed ： " + msg);
                }
            }
        });

        mCustomerDetails_Icon = (ImageView) findViewById(R.id.CustomerDetails_Icon);
        // Created here with the default constructor, so it is bound to this thread's looper and
        // handleMessage runs there. That lets the download thread hand the bitmap over for
        // setImageBitmap.
        Handler WxHeadImgHandler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 0){
                    Bitmap bitmap = (Bitmap) msg.obj;
                    mCustomerDetails_Icon.setImageBitmap(bitmap);
                }
            }
        };
        // Downloads the head image off the calling thread and posts it to WxHeadImgHandler as
        // message 0.
        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection connection = null;
                try {URL url = null;
                    Log.e("WxMemberList1","CustomerDetails URL = "+CustomerDetailsHeadImgURL);
                    // A malformed URL throws MalformedURLException, a subclass of IOException, so
                    // the catch below logs it and the icon keeps its layout image.
                    url = new URL(CustomerDetailsHeadImgURL);
                    connection = (HttpURLConnection) url.openConnection();
                    connection.setRequestMethod("GET");
                    // Connect and read each give up after 5000 ms, which throws an IOException
                    // that is caught below.
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    // Any status other than 200 sends no message, so the icon stays unchanged.
                    if (connection.getResponseCode() == 200){
                        InputStream inputStream = connection.getInputStream();
                        // BitmapFactory.decodeStream returns null for data it cannot decode, and
                        // that null is still posted to the handler.
                        Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                        Message message = WxHeadImgHandler.obtainMessage();
                        message.what = 0;
                        message.obj = bitmap;
                        WxHeadImgHandler.sendMessage(message);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }finally {
                    // The connection is released on success and on failure.
                    if (connection!=null){
                        connection.disconnect();
                    }
                }
            }
        }).start();
    }

    //初始化列表适配器及条目展开/收起
    private void RefreshViewInit(){
        // Shown by the adapter whenever its data list is empty, for example before the first fetch
        // returns.
        View emptyView = View.inflate(CustomerDetailsActivity.this, R.layout.layout_clubview, null);
        CustomerDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the empty list from initData; fetch results replace its data
        // through setNewData.
        mCustomerDetailAdapter = new CustomerDetailAdapter(mCustomerDetailsList);
        CustomerDetailRecycler.setAdapter(mCustomerDetailAdapter);
        mCustomerDetailAdapter.setEmptyView(emptyView);
        // Clicks on a row title arrive here because convert registers rl_item_title as a child
        // click view.
        CustomerDetailRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                switch (view.getId()) {
                    case R.id.rl_item_title:
                        Log.e("WXMemberCustom","CustomerDetailRecycler.addOnItemTouchListener ");
                        // Flips the expanded state of the record at this position; position
                        // indexes mCustomerDetailsList, which matches the adapter data after a
                        // fetch.
                        if (mCustomerDetailsList.get(position).isShow()){
                            mCustomerDetailsList.get(position).setShow(false);
                        }else {
                            mCustomerDetailsList.get(position).setShow(true);
                        }
                        // Rebinding every row makes convert redraw the arrow and show or hide the
                        // detail block for the new state.
                        mCustomerDetailAdapter.notifyDataSetChanged();
                        break;
                }
            }
        });
        // The list is still empty here, so this only refreshes the empty view.
        mCustomerDetailAdapter.notifyDataSetChanged();

    }

    @Override
    public void onRefresh() {
        Log.d("WXMemberCustom","onRefresh() ");
        // Repeats the initial fetch: it replaces the list, expands the first record and recolours
        // the header badges from it.
        EyeCareApi.getwxMemberCheckList(OpenID,new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                Log.d("WXMemberCustom","getwxMemberCheckList onSuccess msg = "+msg+" Object result: "+result);
                JSONObject jsonObject = (JSONObject) result;
                JSONArray UserCheckData = new JSONArray();
                try {
                    UserCheckData = jsonObject.getJSONArray("list");
                    Log.d("WXMemberCustom","UserCheckData = "+UserCheckData);
                    mCustomerDetailsList = new Gson().fromJson(UserCheckData.toString(), new TypeToken<List<CustomerDetailsModel>>(){}.getType());
                    JSONObject jsonObject1 = UserCheckData.getJSONObject(0);
                    for (CustomerDetailsModel UserCheck: mCustomerDetailsList) {
                        if (UserCheck.getName()!=null){
                            Log.e("WXMemberCustom","Name: "+UserCheck.getName());
                        }
                    }
                    mCustomerDetailsList.get(0).setShow(true);
                    mCustomerDetailAdapter.setNewData(mCustomerDetailsList);
                    if (jsonObject1.getInt("isPJ")==1){
                        mIsPJView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsPJView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    if (jsonObject1.getInt("isJS")==1){
                        mIsJSView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsJSView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    if (jsonObject1.getInt("isQG")==1){
                        mIsQGView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsQGView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }
                    if (jsonObject1.getInt("isScreening")==1){
                        mIsScreeningView.setBackgroundColor(Color.parseColor("#99CC66"));
                    }else {
                        mIsScreeningView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    }

                } catch (JSONException e) {
                    Log.d("WXMemberCustom", "JSONException = " + e);
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                if (TextUtils.isEmpty(msg)){
                    Toast.makeText(CustomerDetailsActivity.this, "客户详情获取失败,请重试。", Toast.LENGTH_SHORT).show();
                }
                else {
                    Toast.makeText(CustomerDetailsActivity.this, msg, Toast.LENGTH_SHORT).show();
                    Log.d("WXMemberCustom", "onFailed ： " + msg);
                }
            }
        });

    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the screen named by the launch marker is
        // started with the same extras as the submit button.
        super.onBackPressed();
        if (OwnerLaunch.indexOf("CustomerList")!=-1) {
            Intent intent = new Intent(CustomerDetailsActivity.this, CustomerListActivity.class);
            startActivity(intent);
            finish();
        }
        if (OwnerLaunch.indexOf("RecyclerView")!=-1) {
            Intent intent = new Intent(CustomerDetailsActivity.this, RecyclerViewChatActivity.class);
            intent.putExtra("OpenID",""+OpenID);
            intent.putExtra("NickName",""+NickName);
            intent.putExtra("AccountID",AccountID);
            intent.putExtra("FromUserName",FromUserName);
            intent.putExtra("HeadImgURL",""+CustomerDetailsHeadImgURL);
            intent.putExtra("CustomHeadImgURL",""+CustomerDetailsHeadImgURL);
            startActivity(intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the rows on return to this screen. Both null checks make it a no-op until
        // initView has built the recycler and adapter.
        if(CustomerDetailRecycler!=null) {
            if (CustomerDetailRecycler.getAdapter()!=null){
                CustomerDetailRecycler.getAdapter().notifyDataSetChanged();
            }
        }
        Log.d("WXMemberCustom","RadioGroup Position 0");
    }

    /**
     * Binds each check record to a club_details_item row: the patient data, vision and refraction
     * values, five coloured flag badges and a collapsible detail section.
     */
    public class CustomerDetailAdapter extends BaseQuickAdapter<CustomerDetailsModel,BaseViewHolder> implements  View.OnClickListener{
        List<CustomerDetailsModel> datas;
        /**
         * The superclass is given only the row layout; the rows shown come from setNewData, while
         * datas keeps the list passed here.
         */
        public CustomerDetailAdapter(List<CustomerDetailsModel> data) {
            super(R.layout.club_details_item);
            datas = data;
        }

        @Override
        protected void convert(BaseViewHolder helper, final CustomerDetailsModel data) {
            Log.e("wxMemberController","柱镜: "+data.getAvg_left_syl()+" 轴位 "+data.getAvg_left_axial());
            // Sex 1 shows "女" and any other value shows "男". Age is followed by "岁", and the
            // physique line joins both corporeity values with a space.
            helper.setText(R.id.CustomerDetailName,data.getName())
                    .setText(R.id.CustomDetailSex,(data.getSex()==1)?"女":"男")
                    .setText(R.id.CustomDetailData,data.getUpdateDate())
                    .setText(R.id.CustomDetailAge,data.getAge()+"岁")
                    .setText(R.id.NakedLeftEye,data.getLeft_nakedeye_vision())
                    .setText(R.id.NakedRightEye,data.getRight_nakedeye_vision())
                    .setText(R.id.GlassLeftEye,data.getLeft_glasses_vision())
                    .setText(R.id.GlassRightEye,data.getRight_glasses_vision())
                    .setText(R.id.LeftEye_SPH,data.getAvg_left_ball())
                    .setText(R.id.LeftEye_SYL,data.getAvg_left_syl())
                    .setText(R.id.LeftEye_AXIS,data.getAvg_left_axial())
                    .setText(R.id.LeftEye_SE,data.getLeft_se())
                    .setText(R.id.RightEye_SPH,data.getAvg_right_ball())
                    .setText(R.id.RightEye_SYL,data.getAvg_right_syl())
                    .setText(R.id.RightEye_AXIS,data.getAvg_right_axial())
                    .setText(R.id.RightEye_SE,data.getRight_se())
                    .setText(R.id.ZY_Physique,data.getCorporeity()+" "+data.getCorporeity1());

            // Same rule as the header badges: 1 gives green, anything else gives white, here for
            // PJ, JS, screening, QG and XL.
            if (data.getIsPJ()==1){
                helper.setBackgroundColor(R.id.CisPJView,Color.parseColor("#99CC66"));
            }else {
                helper.setBackgroundColor(R.id.CisPJView,Color.parseColor("#FFFFFF"));
            }

            if (data.getIsJS()==1){
                helper.setBackgroundColor(R.id.CisJSView,Color.parseColor("#99CC66"));
            }else {
                helper.setBackgroundColor(R.id.CisJSView,Color.parseColor("#FFFFFF"));
            }

            if (data.getIsScreening()==1){
                helper.setBackgroundColor(R.id.CisScreeningView,Color.parseColor("#99CC66"));
            }else {
                helper.setBackgroundColor(R.id.CisScreeningView,Color.parseColor("#FFFFFF"));
            }

            if (data.getIsQG()==1){
                helper.setBackgroundColor(R.id.CisQGView,Color.parseColor("#99CC66"));
            }else {
                helper.setBackgroundColor(R.id.CisQGView,Color.parseColor("#FFFFFF"));
            }

            if (data.getIsXL()==1){
                helper.setBackgroundColor(R.id.CisXLView,Color.parseColor("#99CC66"));
            }else {
                helper.setBackgroundColor(R.id.CisXLView,Color.parseColor("#FFFFFF"));
            }

            // The physique block is hidden only when both corporeity values are empty. If just one
            // has text, for example "A" and "", it shows "A ".
            if (TextUtils.isEmpty(data.getCorporeity())&&TextUtils.isEmpty(data.getCorporeity1())){
                helper.setVisible(R.id.Layout_Corporeity,false);
            }else {
                helper.setVisible(R.id.Layout_Corporeity,true);
            }

            TextView textView = helper.getView(R.id.UserCheckDetails);
            // Opens the full check details for this record and finishes this screen. The customer
            // identifiers are passed along so that screen can come back to the same customer.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Log.d("USERCHECK","onClick position getName(): "+data.getName());
                    Intent intent = new Intent(CustomerDetailsActivity.this,UserCheckDetailsActivity.class );
                    // OpenID is sent twice, as UserCheckID and as OpenID, and sex is sent as the
                    // same text shown in the row.
                    intent.putExtra("StudentID", data.getStuid());
                    intent.putExtra("UserCheckID",""+OpenID);
                    intent.putExtra("UserCheckName",""+data.getName());
                    intent.putExtra("UserCheckSex",""+((data.getSex()==1)?"女":"男"));
                    intent.putExtra("UserCheckAge",""+data.getAge());

                    intent.putExtra("OpenID",""+OpenID);
                    intent.putExtra("NickName",""+NickName);
                    intent.putExtra("AccountID",AccountID);
                    intent.putExtra("FromUserName",FromUserName);
                    intent.putExtra("HeadImgURL",""+CustomerDetailsHeadImgURL);
                    Log.d("HeadImgURL","CustomerDetails --> UserCheckDetailsActivity: "+CustomerDetailsHeadImgURL);
                    // Passing the launch marker on keeps the return path to the customer list or
                    // the chat after the details screen.
                    intent.putExtra("Launch",OwnerLaunch);
                    startActivity(intent);
                    finish();
                }
            });


            // rw_arrow_1 marks an expanded row and rw_arrow_2 a collapsed one.
            if (data.isShow()) {
                helper.setImageResource(R.id.iv_item_arrow, R.drawable.rw_arrow_1);
            } else {
                helper.setImageResource(R.id.iv_item_arrow, R.drawable.rw_arrow_2);
            }
            // The detail section is visible when isShow is true and GONE when it is false, so a
            // collapsed row takes no space.
            helper.setGone(R.id.ll_item_message, data.isShow());
            // Registers the title area as a child click view, which routes its clicks to the
            // OnItemChildClickListener added in RefreshViewInit.
            helper.addOnClickListener(R.id.rl_item_title);
        }


        @Override
        public void setOnItemClick(View v, int position) {
            super.setOnItemClick(v, position);
        }

        @Override
        public void onClick(View view) {
            view.getId();
        }
    }
}
