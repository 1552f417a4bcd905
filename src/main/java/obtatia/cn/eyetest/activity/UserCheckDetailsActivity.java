/*
 * Shows one patient's examination records as a list of collapsible sections, each holding a
 * horizontal pager with one page per record, and lets staff add or delete eye photos in four
 * section types. initData copies the launch extras into static and instance fields. initView then
 * builds the toolbar, the list and its adapter, and fetches the records with
 * EyeCareApi.GetPictureBysid; it sorts them by a fixed type order, turns the type-10 record into
 * five status colours and hands the rest to UsersDetailAdapter. A photo button starts
 * CameraActivity with a request code that onActivityResult maps to a picture type and eye flag,
 * and BodyFileoUpload then posts the file as multipart form data. Upload and delete results come
 * back through Imagehandler and DeleteImagehandler, which refetch and rebuild the list on success,
 * while image pages download their pictures on worker threads and post the bitmaps to handlers
 * made on the page-building thread.
 */
package obtatia.cn.eyetest.activity;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import obtatia.cn.eyetest.pojo.UserDetailsModel;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import com.tencent.mmkv.MMKV;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.UserDetailsItemModel;
import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import java.io.IOException;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.camera.CameraActivity;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * The adapter, the fetch callbacks, the camera flow and the upload all share their state through
 * the fields below: the student ID, the launch source, the record list and the pending photo file.
 * The static String fields belong to the class, not to one screen instance, so a value that the
 * current launch does not overwrite keeps whatever an earlier instance stored and is forwarded as
 * such.
 */
public class UserCheckDetailsActivity extends BaseActivity implements OnRefreshListener {
    private TextView mUsersDetailName;
    private TextView mUsersDetailSex;
    private TextView mUsersDetailAge;
    /**
     * Request code for an album pick; onActivityResult tests it only after the eight camera codes
     * have failed to match.
     */
    private static final int ALBUM_CODE = 4176;
    /**
     * Static patient fields filled by initData from extras with the same keys; every screen opened
     * from here gets them back as extras, so the round trip preserves them.
     */
    public static String UserCheckID = "";
    public static String UserCheckName = "";
    public static String UserCheckAge = "";
    public static String UserCheckSex = "";
    /**
     * Status views coloured from the flags of the type-10 record: a flag of 1 gives #99CC66 and
     * any other value white. They keep their layout colours until a fetch succeeds.
     */
    private TextView UIsScreeningView, UIsQGView, UIsPJView, UIsJSView, UIsXLView;
    /**
     * Created empty in initData, then pointed at the list that each successful GetPictureBysid
     * returns; the header-click toggle and setNewData both work on whichever list it holds at that
     * moment.
     */
    private List<UserDetailsModel> mUserCheckDetailsList;
    /**
     * Created once in RefreshViewInit; later fetches replace its data with setNewData instead of
     * building a new adapter, so listeners set on the RecyclerView stay valid.
     */
    private UsersDetailAdapter mUserCheckDetailAdapter;
    /**
     * Camera request codes, one per picture type and eye. The adapter passes the same numbers as
     * literals to TakePhoto: 8272 and 8273 from type-3 pages, 8274 and 8275 from type 6, 8276 and
     * 8277 from type 8, 8278 and 8279 from type 11. onActivityResult turns each back into a
     * picType and eyeType pair for the upload.
     */
    private static final int CAMERA_CODE_IL = 8272;
    private static final int CAMERA_CODE_IR = 8273;
    /**
     * Used by the left add button of type-6 pages; uploads with picType "0".
     */
    private static final int CAMERA_CODE_FL = 8274;
    private static final int CAMERA_CODE_FR = 8275;
    /**
     * Used by the left add button of type-8 pages; uploads with picType "2".
     */
    private static final int CAMERA_CODE_CL = 8276;
    private static final int CAMERA_CODE_CR = 8277;
    /**
     * Used by the left add button of type-11 pages; uploads with picType "3".
     */
    private static final int CAMERA_CODE_OL = 8278;
    private static final int CAMERA_CODE_OR = 8279;
    /**
     * Read only in the RecyclerView launch branch of initData; after a CustomerList launch it
     * keeps its earlier static value, or "", and is forwarded unchanged.
     */
    public static String AccountID = "";
    public static String OpenID = "";
    public static String NickName = "";
    public static String FromUserName = "";
    /**
     * Launch source that initData tests by substring and that every screen opened from here
     * receives back under the key Launch, so that screen can tell where the flow started.
     */
    public static String OwnerLaunch = "";
    /**
     * The consult button is found in initView, hidden when the stored isConsultation flag is 1,
     * and otherwise opens ConsultHospitalActivity.
     */
    private Button mUserCheckSubmit_btn, mPatientConsult_Btn;
    private RecyclerView UserCheckDetailRecycler;
    /**
     * File for the camera shot in progress. TakePhoto sets it before starting CameraActivity and
     * onActivityResult uploads it, so only the latest request's file is remembered; a second
     * request started before the first returns replaces it.
     */
    private File mFile;
    /**
     * Head image URL taken from the extras; this screen does not show it, it only passes it on to
     * the screens it opens.
     */
    private String CustomerDetailsHeadImgURL = "";
    /**
     * Student ID that keys every GetPictureBysid fetch, every upload and every DeletePicture call
     * from this screen; it stays "" until initData reads the StudentID extra.
     */
    private String CustomerDetailsStudentID = "";
    /**
     * Receives upload results from the OkHttp callback in BodyFileoUpload: what 1 means stored,
     * any other value means failed. It is built in initView with the Looper of the thread running
     * initView, so its callback runs there and not on OkHttp's worker thread.
     */
    private Handler Imagehandler;
    /**
     * Receives what 1 from DeletePicture success callbacks and then refetches the records in the
     * same way as Imagehandler.
     */
    private Handler DeleteImagehandler;

    /**
     * Reads the launch extras in a fixed order and stops at the first empty one with a toast and a
     * log, leaving every later field as it was. Only a missing launch source closes the screen.
     * initView and the fetch callbacks read the fields set here.
     */
    @Override
    protected void initData() {
        // Made before any early return, so the list exists even when an extra is missing and
        // initView can still hand it to the adapter and clear it in the callbacks.
        mUserCheckDetailsList = new ArrayList<>();
        //UserCheckID，来自于上个界面。
        UserCheckID = getIntent().getStringExtra("UserCheckID");
        // TextUtils.isEmpty treats null and "" alike, so an absent extra and an empty one both
        // stop the method here, before name, sex and age are read.
        if (TextUtils.isEmpty(UserCheckID)) {
            Toast.makeText(this, "UserCheckID is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckID is null");
            return;
        }
        //UserCheckName
        UserCheckName = getIntent().getStringExtra("UserCheckName");
        // Same rule for the name: when it is empty the method stops, sex and age keep their
        // earlier static values, and initView shows those.
        if (TextUtils.isEmpty(UserCheckName)) {
            Toast.makeText(this, "UserCheckName is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckName is null");
            return;
        }
        //UserCheckSex
        UserCheckSex = getIntent().getStringExtra("UserCheckSex");
        // Sex check; stopping here leaves the age and the launch source unread.
        if (TextUtils.isEmpty(UserCheckSex)) {
            Toast.makeText(this, "UserCheckSex is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckSex is null");
            return;
        }
        //UserCheckAge
        UserCheckAge = getIntent().getStringExtra("UserCheckAge");
        // Age check; this is the last patient field before the launch source decides which
        // identity extras follow.
        if (TextUtils.isEmpty(UserCheckAge)) {
            Toast.makeText(this, "UserCheckAge is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckAge is null");
            return;
        }
        //判断用户的启动方式是从什么地方启动的
        OwnerLaunch = getIntent().getStringExtra("Launch");
        // The launch source is the one extra whose absence closes the screen instead of just
        // returning; null or "" both count as absent.
        if (TextUtils.isEmpty(OwnerLaunch) | OwnerLaunch == null) {
            Log.e("WXMemberCustom","OwnerLaunch is null");
            finish();
            return;
        }
        // Both logs show the launch value under two tags so it appears in either log filter.
        Log.e("WXMemberCustom","OwnerLaunch is: "+OwnerLaunch);
        Log.e("GetPictureBySID","OwnerLaunch is: "+OwnerLaunch);
        //从客户列表启动，判断传进来的各种参数是否为空。
        if (OwnerLaunch.indexOf("CustomerList") != -1) {
            // This branch does not read AccountID or FromUserName, so those statics keep their
            // earlier values and are still forwarded by the buttons and by onBackPressed.
            OpenID = getIntent().getStringExtra("OpenID");
            if (TextUtils.isEmpty(OpenID)) {
                Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","OpenID is null");
                return;
            }
            //得到用户的NickName
            NickName = getIntent().getStringExtra("NickName");
            if (TextUtils.isEmpty(NickName)) {
                Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","NickName is null");
                return;
            }
            //得到HeadImgURL(用户的头像URL)
            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)) {
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","HeadImgURL is null");
                return;
            }
            //得到用户的StudentID
            CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
            if (TextUtils.isEmpty(CustomerDetailsStudentID)) {
                Toast.makeText(this, "CustomerDetailsStudentID is null", Toast.LENGTH_LONG).show();
                Log.e("GetPictureBySID","CustomerDetailsStudentID is null");
                return;
            }
            // Logged under the GetPictureBySID tag so it can be matched against the fetch logged
            // in initView.
            Log.e("GetPictureBySID","CustomerDetailsStudentID is: "+CustomerDetailsStudentID);
        }
        //从RecyclerView启动，同样检查传进来的参数
        if (OwnerLaunch.indexOf("RecyclerView") != -1) {
            OpenID = getIntent().getStringExtra("OpenID");
            if (TextUtils.isEmpty(OpenID)) {
                Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","OpenID is null");
                return;
            }
            NickName = getIntent().getStringExtra("NickName");
            if (TextUtils.isEmpty(NickName)) {
                Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","NickName is null");
                return;
            }
            // AccountID and FromUserName are read only in this branch, and both are passed to the
            // next screens without a "" prefix.
            AccountID = getIntent().getStringExtra("AccountID");
            if (TextUtils.isEmpty(AccountID)) {
                Toast.makeText(this, "AccountID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","AccountID is null");
                return;
            }
            FromUserName = getIntent().getStringExtra("FromUserName");
            if (TextUtils.isEmpty(FromUserName)) {
                Toast.makeText(this, "FromUserName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","FromUserName is null");
                return;
            }
            // Head image URL for a RecyclerView launch, logged with the HeadImgURL tag that
            // onBackPressed and the consult button also use.
            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)) {
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","HeadImgURL is null");
                return;
            }
            Log.d("HeadImgURL","UserCheckDetailsActivity Get : " + CustomerDetailsHeadImgURL);
            // This StudentID check toasts and logs but has no return; as it is the last step of
            // the method, the end result is the same as in the branch above.
            CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
            if (TextUtils.isEmpty(CustomerDetailsStudentID)) {
                Toast.makeText(this, "CustomerDetailsStudentID is null", Toast.LENGTH_LONG).show();
                Log.e("GetPictureBySID","CustomerDetailsStudentID is null");
            }
        }
    }

    /**
     * Builds the toolbar and the patient header, wires the list and the consult button, starts the
     * first fetch of records, and creates the two Handlers that refetch after an upload or a
     * delete. The fetch callbacks and the Handlers write to views found here, so those lookups
     * come first.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_checkdetails);
        // The toolbar colours are fixed here; its title and logo come from values that
        // LoginActivity left in its static fields.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // The literal text "null" is rejected as well as a real null, and either one falls back to
        // the app name from resources.
        if(LoginActivity.ToolbarTitle != null && LoginActivity.ToolbarTitle.equals("null")==false)
        {
            Log.d("USERCHECK","SeleXUserName: "+LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        else
        {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        // The toolbar is made the action bar only after its title is set, so setSupportActionBar
        // picks up that title.
        setSupportActionBar(toolbar);

        try{
            // A bitmap more than 20 pixels wide becomes the logo, so an 80-pixel bitmap is used
            // and a 16-pixel one falls back to the small icon. A null ToolbarBitmap makes getWidth
            // throw, and the catch below also sets the small icon.
            if(LoginActivity.ToolbarBitmap.getWidth()>20)
            {
                toolbar.setLogo(new BitmapDrawable(this.getApplicationContext().getResources(),LoginActivity.ToolbarBitmap));
            }
            else
            {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        }catch (Exception e)
        {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }


        mUsersDetailName = (TextView)findViewById(R.id.UsersDetailName);
        // When initData returned early the name may be left from an earlier launch; setText
        // accepts null and then shows empty text.
        mUsersDetailName.setText(UserCheckName);

        mUsersDetailSex  = (TextView)findViewById(R.id.UsersDetailSex);
        mUsersDetailSex.setText(UserCheckSex);

        mUsersDetailAge  = (TextView)findViewById(R.id.UsersDetailAge);
        // String concatenation turns a null age into the text "null" followed by the suffix, so
        // the label is never empty.
        mUsersDetailAge.setText(UserCheckAge + "岁");


        UserCheckDetailRecycler = (RecyclerView) findViewById(R.id.UsersDetailsRecyclerView);
        // Fixed size lets the RecyclerView skip re-measuring itself when its items change; nested
        // scrolling is turned off so the list does not take part in nested scroll handling with
        // its parent.
        UserCheckDetailRecycler.setHasFixedSize(true);
        UserCheckDetailRecycler.setNestedScrollingEnabled(false);
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        // A vertical divider is drawn between the section rows.
        UserCheckDetailRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // Must run after the RecyclerView lookup and after initData has created
        // mUserCheckDetailsList, because it hands that list to the adapter and attaches the
        // header-click listener.
        RefreshViewInit();

        mPatientConsult_Btn = findViewById(R.id.PatientConsult_btn);

        // MMKV stores the flag as an int: 1 means true, and anything else, including the 0 default
        // for a missing key, means false.
        boolean  isConsultation = MMKV.defaultMMKV().getInt("isConsultation",0) == 1 ? true : false;
        UIsPJView = findViewById(R.id.UisPJView);
        UIsJSView = findViewById(R.id.UisJSView);
        UIsQGView = findViewById(R.id.UisQGView);
        UIsScreeningView = findViewById(R.id.UisScreeningView);
        UIsXLView = findViewById(R.id.UisXLView);

        //isConsultation 为 1 时隐藏会诊按钮。
        if(isConsultation == true)
        {
            // The button is hidden, not removed, so its listener below is still attached but
            // cannot be tapped.
            mPatientConsult_Btn.setVisibility(View.GONE);
        }
        mPatientConsult_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Forwards the patient fields and the launch source so the consultation screen can
                // rebuild this context, then finishes this screen. The "" prefix turns a null
                // field into the text "null"; AccountID and FromUserName are passed without it and
                // may arrive as null. UserCheckID is filled from OpenID here.
                Intent intent = new Intent(UserCheckDetailsActivity.this, ConsultHospitalActivity.class);
                intent.putExtra("StudentID",CustomerDetailsStudentID);
                intent.putExtra("UserCheckID",""+OpenID);
                intent.putExtra("UserCheckName",""+UserCheckName);
                intent.putExtra("UserCheckSex",""+UserCheckSex);
                intent.putExtra("UserCheckAge",""+UserCheckAge);
                intent.putExtra("OpenID",""+OpenID);
                intent.putExtra("NickName",""+NickName);
                intent.putExtra("AccountID",AccountID);
                intent.putExtra("FromUserName",FromUserName);
                intent.putExtra("HeadImgURL",""+CustomerDetailsHeadImgURL);
                Log.d("HeadImgURL","CustomerDetails --> UserCheckDetailsActivity: "+CustomerDetailsHeadImgURL);
                intent.putExtra("Launch" , OwnerLaunch);
                startActivity(intent);
                // Finishing here means going back from the consultation screen does not return to
                // this instance.
                finish();
            }
        });


        // The first fetch starts only after the adapter and the status views exist, because its
        // success callback writes to both.
        Log.e("GetPictureBySID","GetPictureBysid StudentID is: "+CustomerDetailsStudentID);

        // An empty StudentID is still sent; how the server answers is decided in EyeCareApi, and a
        // failure only reaches the log in onFailed.
        EyeCareApi.GetPictureBysid(CustomerDetailsStudentID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int statusCode, String msg, Object result) {
                Log.d("GetPictureBySID","JSON Msg: "+msg);
                // result is dereferenced for the log, so a null result throws here before any of
                // the list handling below.
                Log.d("GetPictureBySID","JSON Result: "+result.toString());
                    mUserCheckDetailsList.clear();
                    // From here the field refers to the list the server returned and no longer to
                    // the one created in initData; the cast is unchecked.
                    mUserCheckDetailsList = (List<UserDetailsModel>)result;
                    // Logging only; the guard keeps the get(0) calls away from an empty list or
                    // from a first record with no item data.
                    if(!mUserCheckDetailsList.isEmpty() && mUserCheckDetailsList.get(0).getItemdata() != null && !mUserCheckDetailsList.get(0).getItemdata().isEmpty())
                    {
                        Log.d("GetPictureBySID","JSON DetailsList: "+"0-ItemType "+mUserCheckDetailsList.get(0).getItemType()+" List Size: "+mUserCheckDetailsList.size());
                        Log.d("GetPictureBySID","JSON DetailsList: "+mUserCheckDetailsList.get(0).getItemdata().get(0).getName()+" List Size: "+mUserCheckDetailsList.get(0).getItemdata().size());
                    }

                try {
                    // Orders the records by a fixed type rank instead of the server order: types
                    // 0, 4, 5, 9, 1, 2, 3, 6, 8, 11, then 10. For types [3, 0, 10, 4] the ranks
                    // are [6, 0, 10, 1], which gives [0, 4, 3, 10]. Collections.sort is stable, so
                    // records of the same type keep their server order.
                    Collections.sort(mUserCheckDetailsList , new Comparator<UserDetailsModel>() {
                        @Override
                        public int compare(UserDetailsModel o1, UserDetailsModel o2) {
                            // The map is rebuilt on every comparison. A type missing from it, such
                            // as 7, makes rank.get return null, unboxing that null throws
                            // NullPointerException, and the catch below logs it and continues.
                            Map<Integer, Integer> rank = new HashMap<>();
                            rank.put(0, 0);
                            rank.put(4, 1);
                            rank.put(5, 2);
                            rank.put(9, 3);
                            rank.put(1, 4);
                            rank.put(2, 5);
                            rank.put(3, 6);
                            rank.put(6, 7);
                            rank.put(8, 8);
                            rank.put(11, 9);
                            rank.put(10, 10);
                            // Logs the first record's type and rank on every comparison, so a
                            // large list writes many lines.
                            Log.e("GetPictureBySID","Comparator = " + o1.getItemType() + " " + rank.get(o1.getItemType()));
                            // Ranks lie in 0..10, so this subtraction stays between -10 and 10 and
                            // cannot overflow.
                            return rank.get(o1.getItemType()) - rank.get(o2.getItemType());
                        }
                    });
                }  catch (Exception e){
                    // A failed sort does not stop the method; the type-10 scan and the adapter
                    // update below still run on the list as it stands.
                    Log.e("GetPictureBySID","Exception Collections.sort " + e);
                    e.printStackTrace();
                }

                    // Size and full content are logged after sorting and before the type-10 record
                    // is removed.
                    Log.e("GetPictureBySID","getUserDetailsModel = " + mUserCheckDetailsList.size());
                    Log.e("GetPictureBySID","getUserDetailsModel = " + mUserCheckDetailsList.toString());

                try{
                    // Pulls out the type-10 record: the flags in its first item data colour the
                    // five status views, and the record itself is removed so it never reaches the
                    // adapter, which has no layout for type 10. After a successful sort type 10
                    // ranks last, so the match is normally the final element.
                    for(int i = 0; i < mUserCheckDetailsList.size(); i++)
                    {
                        // getItemType is compared with the raw value 10; any other record passes
                        // through untouched to the adapter.
                        if(mUserCheckDetailsList.get(i).getItemType() == 10)
                        {
                            // A type-10 record with empty item data makes get(0) throw here; the
                            // catch below then shows the no-data toast and the adapter is not
                            // updated.
                            Log.e("GetPictureBySID","itemtype = 10 IsPJ："+mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ());
                            // Each flag is tested for exactly 1; 0, 2 or any other value turns its
                            // view white.
                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ() ==1)
                            {
                                UIsPJView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else{
                                UIsPJView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsJS() ==1)
                            {
                                UIsJSView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else{
                                UIsJSView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsQG() ==1)
                            {
                                UIsQGView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else{
                                UIsQGView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsScreening() ==1)
                            {
                                UIsScreeningView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else{
                                UIsScreeningView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsXL() ==1)
                            {
                                UIsXLView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else{
                                UIsXLView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            // The record is removed only after all five flags have been read from
                            // it.
                            mUserCheckDetailsList.remove(i);
                        }
                    }
                    // The first record after sorting, which is the lowest-ranked type present,
                    // starts expanded. An empty list throws IndexOutOfBoundsException here, so the
                    // catch shows the toast and the adapter keeps its old rows.
                    mUserCheckDetailsList.get(0).setShow(true);
                    // setNewData makes the adapter use this same list object; the header-click
                    // listener reads mUserCheckDetailsList by position, so both see the same rows.
                    mUserCheckDetailAdapter.setNewData(mUserCheckDetailsList);
                }catch (Exception e)
                {
                    Log.e("GetPictureBySID","GetPictureBysid Exception = " + e);
                    // The toast covers every exception in this block, whether from a bad type-10
                    // record or from an empty list.
                    Toast.makeText(UserCheckDetailsActivity.this,"未获取到客户详情数据。",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                // A failed fetch only logs; the rows and the status colours stay as the last
                // successful fetch left them.
                Log.d("GetPictureBySID","JSON : "+msg);
            }
        });

        // Built with a Callback and the Looper of the thread running initView, so upload results
        // that BodyFileoUpload sends from OkHttp's thread are handled here. On what 1 it refetches
        // and rebuilds the list and the status colours exactly as the first fetch does, so a new
        // photo appears without reopening the screen.
        Imagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                // Only what 1 counts as success; BodyFileoUpload sends 0 for a network failure, a
                // non-2xx status or a refused body.
                switch (msg.what)
                {
                    case 1:
                        Toast.makeText(UserCheckDetailsActivity.this, "图片上传成功!" , Toast.LENGTH_SHORT).show();
                        // The refetch uses the current StudentID, the same one the upload used.
                        EyeCareApi.GetPictureBysid(CustomerDetailsStudentID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String msg, Object result) {
                                Log.d("GetPictureBySID","JSON Msg: "+msg);
                                Log.d("GetPictureBySID","JSON Result: "+result.toString());
                                mUserCheckDetailsList.clear();
                                // As in the first fetch, the field is pointed at the new result
                                // list, which then becomes the adapter's data.
                                mUserCheckDetailsList = (List<UserDetailsModel>)result;
                                if(!mUserCheckDetailsList.isEmpty() && mUserCheckDetailsList.get(0).getItemdata() != null && !mUserCheckDetailsList.get(0).getItemdata().isEmpty())
                                {
                                    Log.d("GetPictureBySID","JSON DetailsList: "+"0-ItemType "+mUserCheckDetailsList.get(0).getItemType()+" List Size: "+mUserCheckDetailsList.size());
                                    Log.d("GetPictureBySID","JSON DetailsList: "+mUserCheckDetailsList.get(0).getItemdata().get(0).getName()+" List Size: "+mUserCheckDetailsList.get(0).getItemdata().size());
                                }

                                try {
                                    // Same rank table as in the first fetch; a change to the
                                    // section order has to be made in all three comparators in
                                    // this method to keep the screen consistent after uploads and
                                    // deletes.
                                    Collections.sort(mUserCheckDetailsList , new Comparator<UserDetailsModel>() {
                                        @Override
                                        public int compare(UserDetailsModel o1, UserDetailsModel o2) {
                                            Map<Integer, Integer> rank = new HashMap<>();
                                            rank.put(0, 0);
                                            rank.put(4, 1);
                                            rank.put(5, 2);
                                            rank.put(9, 3);
                                            rank.put(1, 4);
                                            rank.put(2, 5);
                                            rank.put(3, 6);
                                            rank.put(6, 7);
                                            rank.put(8, 8);
                                            rank.put(11, 9);
                                            rank.put(10, 10);
                                            Log.e("GetPictureBySID","Comparator = " + o1.getItemType() + " " + rank.get(o1.getItemType()));
                                            return rank.get(o1.getItemType()) - rank.get(o2.getItemType());
                                        }
                                    });
                                }  catch (Exception e){
                                    Log.e("GetPictureBySID","Exception Collections.sort " + e);
                                    e.printStackTrace();
                                }

                                Log.e("GetPictureBySID","getUserDetailsModel = " + mUserCheckDetailsList.size());
                                Log.e("GetPictureBySID","getUserDetailsModel = " + mUserCheckDetailsList.toString());

                                try{
                                    // The same type-10 scan as the first fetch, so the status
                                    // colours follow the server after every upload.
                                    for(int i = 0; i < mUserCheckDetailsList.size(); i++)
                                    {
                                        if(mUserCheckDetailsList.get(i).getItemType() == 10)
                                        {
                                            Log.e("GetPictureBySID","itemtype = 10 IsPJ："+mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ());
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ() ==1)
                                            {
                                                UIsPJView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsPJView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsJS() ==1)
                                            {
                                                UIsJSView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsJSView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsQG() ==1)
                                            {
                                                UIsQGView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsQGView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsScreening() ==1)
                                            {
                                                UIsScreeningView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsScreeningView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsXL() ==1)
                                            {
                                                UIsXLView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsXLView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            mUserCheckDetailsList.remove(i);
                                        }
                                    }
                                    // The lowest-ranked type present starts expanded again, and
                                    // any sections the user had expanded or collapsed before the
                                    // upload are reset.
                                    mUserCheckDetailsList.get(0).setShow(true);
                                    mUserCheckDetailAdapter.setNewData(mUserCheckDetailsList);
                                }catch (Exception e)
                                {
                                    Log.e("GetPictureBySID","GetPictureBysid Exception = " + e);
                                    // Shown when the refetched list is empty or its type-10 record
                                    // has no item data; the upload itself already succeeded at
                                    // this point.
                                    Toast.makeText(UserCheckDetailsActivity.this,"未获取到客户详情数据。",Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailed(int code, String msg, Object result) {
                                // A failed refetch only logs, so the success toast has been shown
                                // but the list still shows the state before the upload.
                                Log.d("GetPictureBySID","JSON : "+msg);
                            }
                        });
                        break;
                    default:
                        // Reached for every value other than 1, including the empty message that
                        // onFailure sends.
                        Toast.makeText(UserCheckDetailsActivity.this, "图片上传失败!" , Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler also call its own handleMessage, which does
                // nothing for a plain Handler, so the result is the same as returning true.
                return false;
            }
        });

        // Delete counterpart of Imagehandler: each DeletePicture success callback posts what 1,
        // and the case below refetches the records so the deleted image disappears from its page.
        DeleteImagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        // The toast is shown before the refetch, so it appears even when the
                        // refetch later fails.
                        Toast.makeText(UserCheckDetailsActivity.this, "图片删除成功!" , Toast.LENGTH_SHORT).show();
                        // The refetch is keyed by StudentID, not by the deleted URL; the whole
                        // list is rebuilt from the server's answer.
                        EyeCareApi.GetPictureBysid(CustomerDetailsStudentID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String msg, Object result) {
                                Log.d("GetPictureBySID","JSON Msg: "+msg);
                                Log.d("GetPictureBySID","JSON Result: "+result.toString());
                                mUserCheckDetailsList.clear();
                                // Replaces the list reference just as the other two fetch
                                // callbacks do.
                                mUserCheckDetailsList = (List<UserDetailsModel>)result;
                                if(!mUserCheckDetailsList.isEmpty() && mUserCheckDetailsList.get(0).getItemdata() != null && !mUserCheckDetailsList.get(0).getItemdata().isEmpty())
                                {
                                    Log.d("GetPictureBySID","JSON DetailsList: "+"0-ItemType "+mUserCheckDetailsList.get(0).getItemType()+" List Size: "+mUserCheckDetailsList.size());
                                    Log.d("GetPictureBySID","JSON DetailsList: "+mUserCheckDetailsList.get(0).getItemdata().get(0).getName()+" List Size: "+mUserCheckDetailsList.get(0).getItemdata().size());
                                }

                                try {
                                    // Third copy of the rank order; keep it identical to the two
                                    // above.
                                    Collections.sort(mUserCheckDetailsList , new Comparator<UserDetailsModel>() {
                                        @Override
                                        public int compare(UserDetailsModel o1, UserDetailsModel o2) {
                                            Map<Integer, Integer> rank = new HashMap<>();
                                            rank.put(0, 0);
                                            rank.put(4, 1);
                                            rank.put(5, 2);
                                            rank.put(9, 3);
                                            rank.put(1, 4);
                                            rank.put(2, 5);
                                            rank.put(3, 6);
                                            rank.put(6, 7);
                                            rank.put(8, 8);
                                            rank.put(11, 9);
                                            rank.put(10, 10);
                                            Log.e("GetPictureBySID","Comparator = " + o1.getItemType() + " " + rank.get(o1.getItemType()));
                                            return rank.get(o1.getItemType()) - rank.get(o2.getItemType());
                                        }
                                    });
                                }  catch (Exception e){
                                    Log.e("GetPictureBySID","Exception Collections.sort " + e);
                                    e.printStackTrace();
                                }

                                Log.e("GetPictureBySID","getUserDetailsModel = " + mUserCheckDetailsList.size());
                                Log.e("GetPictureBySID","getUserDetailsModel = " + mUserCheckDetailsList.toString());

                                try{
                                    // After a delete the type-10 flags are read again, so a status
                                    // change made on the server shows up here too.
                                    for(int i = 0; i < mUserCheckDetailsList.size(); i++)
                                    {
                                        if(mUserCheckDetailsList.get(i).getItemType() == 10)
                                        {
                                            Log.e("GetPictureBySID","itemtype = 10 IsPJ："+mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ());
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ() ==1)
                                            {
                                                UIsPJView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsPJView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsJS() ==1)
                                            {
                                                UIsJSView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsJSView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsQG() ==1)
                                            {
                                                UIsQGView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsQGView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsScreening() ==1)
                                            {
                                                UIsScreeningView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsScreeningView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            if(mUserCheckDetailsList.get(i).getItemdata().get(0).getIsXL() ==1)
                                            {
                                                UIsXLView.setBackgroundColor(Color.parseColor("#99CC66"));
                                            }else{
                                                UIsXLView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                                            }
                                            mUserCheckDetailsList.remove(i);
                                        }
                                    }
                                    // Expands the lowest-ranked section again after the list is
                                    // rebuilt.
                                    mUserCheckDetailsList.get(0).setShow(true);
                                    mUserCheckDetailAdapter.setNewData(mUserCheckDetailsList);
                                }catch (Exception e)
                                {
                                    Log.e("GetPictureBySID","GetPictureBysid Exception = " + e);
                                    // Same no-data toast as the other two fetch paths.
                                    Toast.makeText(UserCheckDetailsActivity.this,"未获取到客户详情数据。",Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailed(int code, String msg, Object result) {
                                // A failed refetch after a successful delete leaves the deleted
                                // image on screen until the next fetch.
                                Log.d("GetPictureBySID","JSON : "+msg);
                            }
                        });
                        break;
                    default:
                        // Any value other than 1 shows this toast, which uses the same text as the
                        // upload failure.
                        Toast.makeText(UserCheckDetailsActivity.this, "图片上传失败!" , Toast.LENGTH_SHORT).show();
                }
                // Same return value rule as in Imagehandler.
                return false;
            }
        });
    }

    /**
     * Scales a bitmap to exactly dst_w by dst_h with separate horizontal and vertical factors, so
     * the aspect ratio is not kept. All callers in this file ask for 128 by 128. On any exception
     * it returns a placeholder decoded from R.drawable.xerror instead of throwing.
     */
    public Bitmap imageScale(Bitmap bitmap, int dst_w, int dst_h) {
        // The placeholder is decoded on every call, before the try, and returned only when scaling
        // throws, for example when bitmap is null because decodeStream could not read the
        // download.
        Bitmap mbitmaps = BitmapFactory.decodeResource(getResources(), R.drawable.xerror);
        try {
            int src_w = bitmap.getWidth();
            int src_h = bitmap.getHeight();
            // Float division keeps fractional factors: a 512x256 source scaled to 128x128 gets
            // 0.25 horizontally and 0.5 vertically.
            float scale_w = ((float) dst_w) / src_w;
            float scale_h = ((float) dst_h) / src_h;
            Matrix matrix = new Matrix();
            // postScale on a fresh Matrix makes the scale the only transform.
            matrix.postScale(scale_w, scale_h);
            // createBitmap over the full source with this matrix gives dst_w by dst_h; the last
            // argument turns on filtering for smoother scaling.
            Bitmap dstbmp = Bitmap.createBitmap(bitmap, 0, 0, src_w, src_h, matrix, true);
            return dstbmp;
        } catch (Exception ex) {
            // The exception is logged under the Consulatation tag and the placeholder returned
            // below.
            Log.e("Consulatation", "UserCheckDetailsActivity imageScale Exception" + ex);
        }
        return mbitmaps;
    }


    /**
     * Sets up the adapter on the RecyclerView and the header click that expands or collapses a
     * section. It depends on initData having created the list and on initView having found the
     * RecyclerView.
     */
    private void RefreshViewInit() {
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with the list created in initData; the first fetch replaces it
        // through setNewData.
        mUserCheckDetailAdapter = new UsersDetailAdapter(mUserCheckDetailsList);
        UserCheckDetailRecycler.setAdapter(mUserCheckDetailAdapter);
        // OnItemChildClickListener, used as a touch listener, reports taps only on child views
        // that the adapter registered with addOnClickListener, which convert does for
        // user_item_title.
        UserCheckDetailRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // The id check keeps taps on any other registered child from toggling the section.
                if (view.getId() == R.id.user_item_title) {
                    Log.e("USERCHECK", "CustomerDetailRecycler.addOnItemTouchListener ");
                    // Flips the section's isShow flag; convert reads it to pick the arrow image
                    // and to show or hide user_item_message.
                    if (mUserCheckDetailsList.get(position).isShow()) {
                        mUserCheckDetailsList.get(position).setShow(false);
                    } else {
                        mUserCheckDetailsList.get(position).setShow(true);
                    }
                    // notifyDataSetChanged rebinds every visible row, so every visible section
                    // rebuilds its pager and restarts its image downloads, not only the toggled
                    // one.
                    mUserCheckDetailAdapter.notifyDataSetChanged();
                }
            }
        });
        // Refreshes the RecyclerView once the adapter is attached.
        mUserCheckDetailAdapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        Log.d("USERCHECK", "onRefresh() ");
    }

    /**
     * The path is appended unchanged to BaseApi.BASE_URL with no separator added, and the path
     * passed in starts with "/".
     */
    private static String getAbsoluteUrl(String relativeUrl) {
        return BaseApi.BASE_URL + relativeUrl;
    }


    private BitmapFactory.Options getBitmapOption(int inSampleSize) {
        System.gc();
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inPurgeable = true;
        options.inSampleSize = inSampleSize;
        return options;
    }

    /**
     * Each camera code maps to a fixed picType and eyeType pair for BodyFileoUpload: 8272 IL to
     * ("1","1"), 8273 IR to ("1","0"), 8274 FL to ("0","1"), 8275 FR to ("0","0"), 8276 CL to
     * ("2","1"), 8277 CR to ("2","0"), 8278 OL to ("3","1"), 8279 OR to ("3","0"). The delete
     * calls in convert use the same pairs, with "1" for left-hand buttons and "0" for right-hand
     * ones.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Left add button on type-3 pages.
        if (requestCode == CAMERA_CODE_IL) {
            // Only RESULT_OK uploads; a cancelled shot leaves the file TakePhoto created where it
            // is and sends nothing.
            if (resultCode == RESULT_OK) {
                try {
                    // getCanonicalPath can throw IOException and a null mFile throws too; in
                    // either case the catch prints the trace and the upload below is skipped.
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    Log.d("UP_LoadFile", "CAMERA_CODE_IL");
                    // The hospital ID comes from MMKV under JHospID; a missing key gives "", which
                    // is sent unchanged as hospitalId.
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    // The upload is asynchronous; its result arrives later through Imagehandler,
                    // which refetches the list on success.
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "1", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_IR) {

            // Right-eye counterpart of the branch above: same picType "1", eyeType "0".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    // The file is the one TakePhoto stored in mFile for this request.
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "1", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_FL) {
            // Left add button on type-6 pages: picType "0", eye "1".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "0", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_FR) {
            // Right add button on type-6 pages: picType "0", eye "0".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "0", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_CL) {
            // Left add button on type-8 pages: picType "2", eye "1".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "2", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_CR) {
            // Right add button on type-8 pages: picType "2", eye "0".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "2", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_OL) {
            // Left add button on type-11 pages: picType "3", eye "1".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "3", "1", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == CAMERA_CODE_OR) {
            // Right add button on type-11 pages: picType "3", eye "0".
            if (resultCode == RESULT_OK) {
                try {
                    Log.d("UP_LoadFile", "Camera CAMERA_CODE " + mFile.getName() + " CAMERA_FILE " + mFile.length() + " PATH abs" + mFile.getAbsolutePath() + " PATH Can" + mFile.getCanonicalPath());
                    String hospID = MMKV.defaultMMKV().getString("JHospID", "");
                    BodyFileoUpload(CustomerDetailsStudentID, hospID, "3", "0", mFile);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == ALBUM_CODE) {
            // 获取图片
            if (resultCode == RESULT_OK) {
                // getFileFromUri resolves content and file URIs to a File and returns null for any
                // other scheme.
                Uri uri = data.getData();
                File mFile = getFileFromUri(uri, this);
                mFile.exists();
            }

        }
    }

    private void uploadOk(File file) {


    }

    /**
     * Binds each record to a section row that holds a pager. All ten registered types share the
     * club_users_viewpage row layout and differ only in what convert inflates into their pages.
     * ItemViewPager and view are scratch fields that every convert call overwrites.
     */
    public class UsersDetailAdapter extends BaseMultiItemQuickAdapter<UserDetailsModel, BaseViewHolder> {
        List<UserDetailsModel> datas;
        private LayoutInflater inflater;
        /**
         * Holds the pager of the row bound most recently; each convert call assigns it before
         * using it.
         */
        private UsersItemViewPage ItemViewPager;
        private List<View> ViewList;
        /**
         * Scratch slot for the page view being inflated; each view is also stored in the page
         * list, so this field only keeps the last one.
         */
        private View view;

        /**
         * URI handed to CameraActivity by the latest TakePhoto call.
         */
        private Uri mImageUri;


        /**
         * Types 7 and 10 get no layout here: the activity removes type 10 before setNewData, and
         * convert's default branch binds nothing for any type without a case.
         */
        public UsersDetailAdapter(List<UserDetailsModel> data) {
            super(data);
            this.datas = data;
            // Every type uses the same row layout; the section label and the page layout are
            // chosen in convert.
            addItemType(0, R.layout.club_users_viewpage);
            addItemType(1, R.layout.club_users_viewpage);
            addItemType(2, R.layout.club_users_viewpage);
            addItemType(3, R.layout.club_users_viewpage);
            addItemType(4, R.layout.club_users_viewpage);
            addItemType(5, R.layout.club_users_viewpage);
            addItemType(6, R.layout.club_users_viewpage);
            addItemType(8, R.layout.club_users_viewpage);
            addItemType(9, R.layout.club_users_viewpage);
            addItemType(11, R.layout.club_users_viewpage);
        }

        /**
         * Needs the CAMERA permission first. Without it, only a permission request with code 200
         * is made and no photo is taken, so the user has to tap again after granting. With it, the
         * method creates an empty file, builds a URI for it and starts CameraActivity for the
         * given request code.
         */
        private void TakePhoto(int CAMERA_CODE) {
            if (ActivityCompat.checkSelfPermission(UserCheckDetailsActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                // The external cache dir is app-specific, so no storage permission is asked for
                // before writing there.
                File mCachePic = UserCheckDetailsActivity.this.getExternalCacheDir();
                // A name built from the current time in milliseconds gives each shot its own file.
                String fileName = System.currentTimeMillis() + ".jpg";
                // Stored in the activity field so onActivityResult can find and upload the file
                // after CameraActivity returns.
                mFile = new File(mCachePic, fileName);  //后面的参数为图片的名字
                // createNewFile makes an empty file so the path exists before the camera writes to
                // it; an IOException is only printed and the camera is started anyway.
                if (!mFile.exists()) {
                    try {
                        mFile.createNewFile();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                //当sdk版本号不小于24时，
                //FileProvider代替Uri，以内容提供者的方式访问文件或媒体
                if (Build.VERSION.SDK_INT < 24) {
                    // Below API 24 a plain file URI is passed.
                    mImageUri = Uri.fromFile(mFile);
                } else {
                    // From API 24 on, FileProvider gives a content URI under this authority, which
                    // has to match the provider declared in the app manifest or getUriForFile
                    // throws.
                    mImageUri = FileProvider.getUriForFile(UserCheckDetailsActivity.this, "obtatia.cn.eyetest" + ".activity.fileprovider", mFile);
                }
                // 指定文件存放路径
                Intent intent = new Intent(UserCheckDetailsActivity.this, CameraActivity.class);
                // For a content URI getPath is the provider path, not the file system path of
                // mFile.
                intent.putExtra("ImgFile", mImageUri.getPath());
                // The URI is also passed under the output key.
                intent.putExtra("output", mImageUri);
                // The request code comes back to onActivityResult, which maps it to the picType
                // and eye flag for the upload.
                startActivityForResult(intent, CAMERA_CODE);
                Log.d("DEBUG", "Start Me Uri == " + mImageUri);
                Log.d("DEBUG", "获取到的路径 == " + mImageUri.getPath());
            } else {
                // Code 200 for the permission request; a later tap checks the permission again.
                ActivityCompat.requestPermissions(UserCheckDetailsActivity.this, new String[]{Manifest.permission.CAMERA}, 200);
            }
        }


        @Override
        public void setOnItemClick(View v, int position) {
            super.setOnItemClick(v, position);

        }


        private void openCamera() {

        }

        /**
         * Builds one section row: sets the header label for the record's type, inflates one page
         * view per entry in item.getItemdata(), wraps that list in a PagerAdapter and installs a
         * page listener. Types 3, 6, 8 and 11 also wire add and delete buttons and download images
         * on worker threads. After the switch, the arrow image and the message block follow
         * item.isShow().
         */
        @Override
        public void convert(BaseViewHolder helper, final UserDetailsModel item) {
            // The switch key is the record type; the same numbers are registered in the
            // constructor and ranked in the activity's sort.
            switch (item.getItemType()) {
                // Type 0 pages show a date, a weight and a height; the pager gets one page per
                // item, so an item with no entries gives a pager with no pages.
                case 0:
                    helper.setText(R.id.CustomerDetailName, "常规");
                    // The row's pager is fetched afresh on each bind because rows can be recycled
                    // between records.
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    // The activity's inflater is used because the page views are not inflated into
                    // a parent.
                    LayoutInflater inflaterUser0 = getLayoutInflater();
                    // final so the anonymous PagerAdapter and the page listener can read it; the
                    // list is new on every bind, so rebinding drops the earlier page views.
                    final List<View> pageViews = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        // Inflating with a null parent returns the layout root unattached; the
                        // pager attaches it when the page is instantiated.
                        view = inflaterUser0.inflate(R.layout.club_users0_details_item, null);
                        pageViews.add(view);
                    }
                    // Keeps every page view alive in pageViews: destroyItem only detaches a view,
                    // and instantiateItem attaches the same instance again and refills it, so
                    // scrolling back never inflates a new view.
                    PagerAdapter PagerAdapterUser0 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            // One page per record entry; the count is fixed when the adapter is
                            // built.
                            return pageViews.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            // instantiateItem returns the page view itself as the key, so an
                            // identity check matches a key to its view.
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            // Detaches the view but keeps it in pageViews for the next
                            // instantiateItem at this position.
                            container.removeView(pageViews.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {
                            // Each page layout carries its own header and message blocks; inside a
                            // page the header is hidden and the message block forced visible.
                            RelativeLayout UserItemTitle = pageViews.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView UserNormal_Date = pageViews.get(position).findViewById(R.id.UserNormal_Date);
                            // Position indexes both pageViews and the item data, which have the
                            // same length because the inflate loop ran once per entry.
                            UserNormal_Date.setText(item.getItemdata().get(position).getNormal_date());

                            TextView UserDetailWeight = pageViews.get(position).findViewById(R.id.UserDetailWeight);
                            UserDetailWeight.setText(item.getItemdata().get(position).getDetail_weight());

                            TextView UserDetailHeight = pageViews.get(position).findViewById(R.id.UserDetailHeight);
                            UserDetailHeight.setText(item.getItemdata().get(position).getDetail_height());

                            // The view is added before it is returned, as PagerAdapter expects;
                            // destroyItem removed it earlier, so it has no parent at this point.
                            container.addView(pageViews.get(position));

                            return pageViews.get(position);
                        }

                    };
                    // A new adapter replaces whatever this pager showed for a previous record.
                    ItemViewPager.setAdapter(PagerAdapterUser0);
                    // setGone shows the view when the flag is true and hides it when false; the
                    // call after the switch sets it again.
                    helper.setGone(R.id.user_item_message, item.isShow());
                    // setOnPageChangeListener replaces any listener that an earlier bind put on
                    // this pager.
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            // Fills the selected page with the same fields instantiateItem set,
                            // then asks the pager for a new layout pass.
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            TextView UserNormal_Date = pageViews.get(position).findViewById(R.id.UserNormal_Date);
                            UserNormal_Date.setText(item.getItemdata().get(position).getNormal_date());

                            TextView UserDetailWeight = pageViews.get(position).findViewById(R.id.UserDetailWeight);
                            UserDetailWeight.setText(item.getItemdata().get(position).getDetail_weight());

                            TextView UserDetailHeight = pageViews.get(position).findViewById(R.id.UserDetailHeight);
                            UserDetailHeight.setText(item.getItemdata().get(position).getDetail_height());

                            ItemViewPager.requestLayout();
                        }

                    });

                    break;

                // Type 1 pages show a check date and the left and right values from the pressure
                // getters.
                case 1:
                    helper.setText(R.id.CustomerDetailName, "眼压");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser1 = getLayoutInflater();
                    // A fresh page list for this bind, sized by the number of entries below.
                    final List<View> pageViews1 = new ArrayList<View>();

                    // One page view per entry, inflated from the type-1 page layout.
                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        view = inflaterUser1.inflate(R.layout.club_users1_details_item, null);
                        pageViews1.add(view);
                    }
                    // Same keep-and-reattach adapter as type 0, with type-1 fields.
                    PagerAdapter PagerAdapterUser1 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews1.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews1.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {
                            RelativeLayout UserItemTitle = pageViews1.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews1.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView UserEyeCheckData = pageViews1.get(position).findViewById(R.id.UserEyeCheckData);
                            // The date comes from getCheckDate_eye_pressure.
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_pressure());

                            TextView UserLeftEyePresure = pageViews1.get(position).findViewById(R.id.UserLeftEyePresure);
                            UserLeftEyePresure.setText(item.getItemdata().get(position).getLeft_eye_pressure());

                            TextView UserRightEyePresure = pageViews1.get(position).findViewById(R.id.UserRightEyePresure);
                            UserRightEyePresure.setText(item.getItemdata().get(position).getRight_eye_pressure());

                            container.addView(pageViews1.get(position));

                            return pageViews1.get(position);
                        }

                    };
                    // Replaces any adapter this pager held before.
                    ItemViewPager.setAdapter(PagerAdapterUser1);
                    helper.setGone(R.id.user_item_message, item.isShow());
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // Refills the selected page from the same getters as instantiateItem.
                            TextView UserEyeCheckData = pageViews1.get(position).findViewById(R.id.UserEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_pressure());

                            TextView UserLeftEyePresure = pageViews1.get(position).findViewById(R.id.UserLeftEyePresure);
                            UserLeftEyePresure.setText(item.getItemdata().get(position).getLeft_eye_pressure());

                            TextView UserRightEyePresure = pageViews1.get(position).findViewById(R.id.UserRightEyePresure);
                            UserRightEyePresure.setText(item.getItemdata().get(position).getRight_eye_pressure());

                            ItemViewPager.requestLayout();
                        }

                    });
                    break;

                // Type 2 pages carry the largest set of fields: axle, curvature r1 and r2, axial
                // view 1 and 2, acd, crystal, vitreous, centre cornea ply and wtw, each for both
                // eyes, plus a date.
                case 2:
                    helper.setText(R.id.CustomerDetailName, "生物测量仪");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser2 = getLayoutInflater();
                    final List<View> pageViews2 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        // One view per entry from the type-2 page layout.
                        view = inflaterUser2.inflate(R.layout.club_users2_details_item, null);
                        pageViews2.add(view);
                    }
                    PagerAdapter PagerAdapterUser2 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews2.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews2.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {
                            RelativeLayout UserItemTitle = pageViews2.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews2.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView UserEyeCheckData = pageViews2.get(position).findViewById(R.id.UserEyeCheckData);
                            // The date comes from getCheckDate_eye_axle.
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_axle());

                            TextView UserLeftEyeAxle = pageViews2.get(position).findViewById(R.id.UserLeftEyeAxle);
                            UserLeftEyeAxle.setText(item.getItemdata().get(position).getLeft_eye_axle());

                            TextView UserRightEyeAxle = pageViews2.get(position).findViewById(R.id.UserRightEyeAxle);
                            UserRightEyeAxle.setText(item.getItemdata().get(position).getRight_eye_axle());

                            TextView right_eye_curvature_r1 = pageViews2.get(position).findViewById(R.id.right_eye_curvature_r1);
                            // From here each field is set for the right eye, then the left.
                            right_eye_curvature_r1.setText(item.getItemdata().get(position).getRight_eye_curvature_r1());

                            TextView left_eye_curvature_r1 = pageViews2.get(position).findViewById(R.id.left_eye_curvature_r1);
                            left_eye_curvature_r1.setText(item.getItemdata().get(position).getLeft_eye_curvature_r1());

                            TextView right_eye_curvature_r2 = pageViews2.get(position).findViewById(R.id.right_eye_curvature_r2);
                            right_eye_curvature_r2.setText(item.getItemdata().get(position).getRight_eye_curvature_r2());

                            TextView left_eye_curvature_r2 = pageViews2.get(position).findViewById(R.id.left_eye_curvature_r2);
                            left_eye_curvature_r2.setText(item.getItemdata().get(position).getLeft_eye_curvature_r2());

                            TextView right_axial_view1 = pageViews2.get(position).findViewById(R.id.right_axial_view1);
                            right_axial_view1.setText(item.getItemdata().get(position).getRight_axial_view1());

                            TextView left_axial_view1 = pageViews2.get(position).findViewById(R.id.left_axial_view1);
                            left_axial_view1.setText(item.getItemdata().get(position).getLeft_axial_view1());

                            TextView right_axial_view2 = pageViews2.get(position).findViewById(R.id.right_axial_view2);
                            right_axial_view2.setText(item.getItemdata().get(position).getRight_axial_view2());

                            TextView left_axial_view2 = pageViews2.get(position).findViewById(R.id.left_axial_view2);
                            left_axial_view2.setText(item.getItemdata().get(position).getLeft_axial_view2());

                            TextView right_acd = pageViews2.get(position).findViewById(R.id.right_acd);
                            right_acd.setText(item.getItemdata().get(position).getRight_acd());

                            TextView left_acd = pageViews2.get(position).findViewById(R.id.left_acd);
                            left_acd.setText(item.getItemdata().get(position).getLeft_acd());

                            TextView right_crystal = pageViews2.get(position).findViewById(R.id.right_crystal);
                            right_crystal.setText(item.getItemdata().get(position).getRight_crystal());

                            TextView left_crystal = pageViews2.get(position).findViewById(R.id.left_crystal);
                            left_crystal.setText(item.getItemdata().get(position).getLeft_crystal());

                            TextView right_vitreous = pageViews2.get(position).findViewById(R.id.right_vitreous);
                            right_vitreous.setText(item.getItemdata().get(position).getRight_vitreous());

                            TextView left_vitreous = pageViews2.get(position).findViewById(R.id.left_vitreous);
                            left_vitreous.setText(item.getItemdata().get(position).getLeft_vitreous());

                            TextView rightCentreCorneaPly = pageViews2.get(position).findViewById(R.id.rightCentreCorneaPly);
                            rightCentreCorneaPly.setText(item.getItemdata().get(position).getRightCentreCorneaPly());

                            TextView leftCentreCorneaPly = pageViews2.get(position).findViewById(R.id.leftCentreCorneaPly);
                            leftCentreCorneaPly.setText(item.getItemdata().get(position).getLeftCentreCorneaPly());

                            TextView right_wtw = pageViews2.get(position).findViewById(R.id.right_wtw);
                            right_wtw.setText(item.getItemdata().get(position).getRight_wtw());

                            TextView left_wtw = pageViews2.get(position).findViewById(R.id.left_wtw);
                            left_wtw.setText(item.getItemdata().get(position).getLeft_wtw());

                            // The filled view is attached before it is returned.
                            container.addView(pageViews2.get(position));

                            return pageViews2.get(position);
                        }

                    };

                    // Replaces any previous adapter on this pager.
                    ItemViewPager.setAdapter(PagerAdapterUser2);
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // On selection all of the type-2 fields are written again from the
                            // entry at that position.
                            TextView UserEyeCheckData = pageViews2.get(position).findViewById(R.id.UserEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_axle());

                            TextView UserLeftEyeAxle = pageViews2.get(position).findViewById(R.id.UserLeftEyeAxle);
                            UserLeftEyeAxle.setText(item.getItemdata().get(position).getLeft_eye_axle());

                            TextView UserRightEyeAxle = pageViews2.get(position).findViewById(R.id.UserRightEyeAxle);
                            UserRightEyeAxle.setText(item.getItemdata().get(position).getRight_eye_axle());

                            TextView right_eye_curvature_r1 = pageViews2.get(position).findViewById(R.id.right_eye_curvature_r1);
                            right_eye_curvature_r1.setText(item.getItemdata().get(position).getRight_eye_curvature_r1());

                            TextView left_eye_curvature_r1 = pageViews2.get(position).findViewById(R.id.left_eye_curvature_r1);
                            left_eye_curvature_r1.setText(item.getItemdata().get(position).getLeft_eye_curvature_r1());

                            TextView right_eye_curvature_r2 = pageViews2.get(position).findViewById(R.id.right_eye_curvature_r2);
                            right_eye_curvature_r2.setText(item.getItemdata().get(position).getRight_eye_curvature_r2());

                            TextView left_eye_curvature_r2 = pageViews2.get(position).findViewById(R.id.left_eye_curvature_r2);
                            left_eye_curvature_r2.setText(item.getItemdata().get(position).getLeft_eye_curvature_r2());

                            TextView right_axial_view1 = pageViews2.get(position).findViewById(R.id.right_axial_view1);
                            right_axial_view1.setText(item.getItemdata().get(position).getRight_axial_view1());

                            TextView left_axial_view1 = pageViews2.get(position).findViewById(R.id.left_axial_view1);
                            left_axial_view1.setText(item.getItemdata().get(position).getLeft_axial_view1());

                            TextView right_axial_view2 = pageViews2.get(position).findViewById(R.id.right_axial_view2);
                            right_axial_view2.setText(item.getItemdata().get(position).getRight_axial_view2());

                            TextView left_axial_view2 = pageViews2.get(position).findViewById(R.id.left_axial_view2);
                            left_axial_view2.setText(item.getItemdata().get(position).getLeft_axial_view2());

                            TextView right_acd = pageViews2.get(position).findViewById(R.id.right_acd);
                            right_acd.setText(item.getItemdata().get(position).getRight_acd());

                            TextView left_acd = pageViews2.get(position).findViewById(R.id.left_acd);
                            left_acd.setText(item.getItemdata().get(position).getLeft_acd());

                            TextView right_crystal = pageViews2.get(position).findViewById(R.id.right_crystal);
                            right_crystal.setText(item.getItemdata().get(position).getRight_crystal());

                            TextView left_crystal = pageViews2.get(position).findViewById(R.id.left_crystal);
                            left_crystal.setText(item.getItemdata().get(position).getLeft_crystal());

                            TextView right_vitreous = pageViews2.get(position).findViewById(R.id.right_vitreous);
                            right_vitreous.setText(item.getItemdata().get(position).getRight_vitreous());

                            TextView left_vitreous = pageViews2.get(position).findViewById(R.id.left_vitreous);
                            left_vitreous.setText(item.getItemdata().get(position).getLeft_vitreous());

                            TextView rightCentreCorneaPly = pageViews2.get(position).findViewById(R.id.rightCentreCorneaPly);
                            rightCentreCorneaPly.setText(item.getItemdata().get(position).getRightCentreCorneaPly());

                            TextView leftCentreCorneaPly = pageViews2.get(position).findViewById(R.id.leftCentreCorneaPly);
                            leftCentreCorneaPly.setText(item.getItemdata().get(position).getLeftCentreCorneaPly());

                            TextView right_wtw = pageViews2.get(position).findViewById(R.id.right_wtw);
                            right_wtw.setText(item.getItemdata().get(position).getRight_wtw());

                            TextView left_wtw = pageViews2.get(position).findViewById(R.id.left_wtw);
                            left_wtw.setText(item.getItemdata().get(position).getLeft_wtw());

                            ItemViewPager.requestLayout();
                        }

                    });
                    // Here setGone comes after the page listener; the order makes no difference
                    // since both run during the same bind.
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;

                // Type 3 is the first photo section. Each page shows a date, a remark, a left and
                // a right image, an optional block with second images, and add and delete buttons
                // tied to camera codes 8272 and 8273.
                case 3:
                    helper.setText(R.id.CustomerDetailName, "眼底相机");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser3 = getLayoutInflater();
                    // final because the many inner classes below, including handlers and threads,
                    // read it.
                    final List<View> pageViews3 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        view = inflaterUser3.inflate(R.layout.club_users3_details_item, null);
                        pageViews3.add(view);
                    }
                    PagerAdapter PagerAdapterUser3 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews3.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews3.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {

                            // position is final in this method because the click listeners,
                            // handlers and threads read it after instantiateItem returns.
                            RelativeLayout UserItemTitle = pageViews3.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews3.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            // Looked up now; it is shown or hidden further down depending on the
                            // second-image URLs.
                            LinearLayout UserEyeRightImgPart = pageViews3.get(position).findViewById(R.id.UserEyeRightImgPart);

                            TextView UserEyeCheckData = pageViews3.get(position).findViewById(R.id.UserEyeCheckData);
                            // The date comes from getCheckDate_eye_url.
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_url());

                            TextView UserEyeRemark = pageViews3.get(position).findViewById(R.id.UserEyeRemark);
                            UserEyeRemark.setText(item.getItemdata().get(position).getUserEyeRemark());

                            ImageView UserEyeLeftImgPlus = pageViews3.get(position).findViewById(R.id.LeftImgPlus);
                            // The left add button starts the camera for 8272, which
                            // onActivityResult uploads as picType "1", eye "1".
                            UserEyeLeftImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakePhoto(8272);

                                }
                            });

                            ImageView UserEyeLeftImgSubtract = pageViews3.get(position).findViewById(R.id.LeftImgSubtract);
                            UserEyeLeftImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"左眼删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes this page's left image on the server by its URL,
                                    // with picType "1" and eye "1" matching the upload. Success
                                    // posts what 1 to DeleteImagehandler, which refetches and
                                    // rebuilds the list.
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "1", "1", item.getItemdata().get(position).getLeft_eye_url(), new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            // obtainMessage takes a pooled Message bound to
                                            // DeleteImagehandler; sendMessage queues it for that
                                            // handler's thread.
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            // Failure shows a toast and leaves the list unchanged.
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            ImageView UserEyeRightImgPlus = pageViews3.get(position).findViewById(R.id.RightImgPlus);
                            // Right add button: camera code 8273, uploaded as picType "1", eye
                            // "0".
                            UserEyeRightImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakePhoto(8273);

                                }
                            });

                            ImageView UserEyeRightImgSubtract = pageViews3.get(position).findViewById(R.id.RightImgSubtract);
                            UserEyeRightImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"右眼删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the right image with picType "1" and eye "0".
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID,JHospID,"1", "0", item.getItemdata().get(position).getRight_eye_url(),new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            // Created inside instantiateItem with no arguments, so it uses the
                            // Looper of the thread building the page and sets the bitmap there;
                            // the worker thread below only downloads and decodes.
                            final Handler UserEyeLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //渲染UI界面
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        // The ImageView is looked up when the bitmap arrives;
                                        // imageScale makes it 128x128, and a null bitmap becomes
                                        // the xerror placeholder.
                                        ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImg);
                                        UserEyeLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                    }
                                }
                            };
                            // Only a non-empty URL starts a download; otherwise the image view
                            // keeps what the layout or an earlier bind put there.
                            if (item.getItemdata().get(position).getLeft_eye_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url())) {

                                // Each page instantiation starts a new thread per image, so
                                // returning to a page that was destroyed downloads its pictures
                                // again.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_url());
                                            // A malformed URL throws MalformedURLException, a
                                            // subclass of IOException, so it ends in the catch
                                            // below and nothing is posted.
                                            URL url = new URL(item.getItemdata().get(position).getLeft_eye_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            // Five seconds each for connect and read; a timeout
                                            // raises an IOException and the image stays unset.
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            // Only status 200 is decoded and any other status
                                            // posts nothing. decodeStream returns null for data it
                                            // cannot decode, and that null is still posted.
                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeLeftImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                // The Bitmap travels in msg.obj to the handler's
                                                // thread; what 0 is the only value the handler acts
                                                // on.
                                                UserEyeLeftImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            // The connection is released whether the download
                                            // worked or not.
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // Right-image handler, built the same way, drawing into
                            // UserEyeRightImg.
                            final Handler UserEyeRightHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {

                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        // Looked up at delivery time, so the view that gets the
                                        // image is the one in this page's layout.
                                        ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImg);
                                        UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                    }
                                }
                            };

                            // The right image loads independently of the left one; either can be
                            // missing.
                            if (item.getItemdata().get(position).getRight_eye_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url())) {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_url());
                                            // The URL string comes straight from the record entry
                                            // for this page.
                                            URL url = new URL(item.getItemdata().get(position).getRight_eye_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeRightHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                UserEyeRightHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // The tap handler is attached only when the URL is set, so an image
                            // with no URL does nothing on tap.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url())) {
                                ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImg);
                                UserEyeLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Opens the full image in BasicImageViewActivity with its
                                        // URL plus the same patient extras and launch source the
                                        // consult button sends.
                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        // This screen finishes after opening the viewer, so going
                                        // back from the viewer does not return to this instance.
                                        finish();

                                    }
                                });
                            }

                            // Right image tap, built the same way with the right URL.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url())) {
                                ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImg);
                                UserEyeRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            // Tap handler for the left second image, attached only when that URL
                            // is set.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1())) {

                                ImageView UserEyeLeftImgU1 = pageViews3.get(position).findViewById(R.id.UserEyeLeftImgU1);
                                UserEyeLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_url1());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }
                            // Tap handler for the right second image.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1())) {

                                ImageView UserEyeRightImgU1 = pageViews3.get(position).findViewById(R.id.UserEyeRightImgU1);
                                UserEyeRightImgU1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_url1());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            // One set second URL is enough to show the whole second-image block,
                            // and within it each slot loads only its own URL, so a record with
                            // only a left second image shows the block with one empty right slot.
                            if ( (item.getItemdata().get(position).getLeft_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1()) ) ) {

                                // The block is also hidden in the else branch, so its visibility
                                // is set on every instantiation.
                                UserEyeRightImgPart.setVisibility(View.VISIBLE);

                                // Handler for the left second image, drawing into
                                // UserEyeLeftImgU1.
                                final Handler UserEyeLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //渲染UI界面
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImgU1);
                                            UserEyeLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                        }
                                    }
                                };
                                // The URL is checked again because the block condition above
                                // passes when only the other second URL is set.
                                if (item.getItemdata().get(position).getLeft_eye_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_url1());
                                                URL url = new URL(item.getItemdata().get(position).getLeft_eye_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = UserEyeLeftImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    UserEyeLeftImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }


                                // Handler for the right second image, drawing into
                                // UserEyeRightImgU1.
                                final Handler UserEyeRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImgU1);
                                            UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                // Starts the right second download only for a non-empty URL.
                                if (item.getItemdata().get(position).getRight_eye_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_url1());
                                                URL url = new URL(item.getItemdata().get(position).getRight_eye_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = UserEyeRightImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    UserEyeRightImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }

                            }else {
                                // With both second URLs empty, the block is hidden and no
                                // second-image loads or tap handlers are set up.
                                UserEyeRightImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "没有二张图片");
                            }

                            // Attached last, after all listeners and downloads are set up for this
                            // page.
                            container.addView(pageViews3.get(position));

                            return pageViews3.get(position);
                        }

                    };
                    // Replaces any previous adapter on the pager.
                    ItemViewPager.setAdapter(PagerAdapterUser3);
                    // Replaces any earlier page listener on this pager.
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(final int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // The add and delete buttons stay visible only on the first page:
                            // selecting any other page hides its four buttons, and nothing shows
                            // them again, so they stay hidden when that page view is reattached.
                            if (position != 0) {
                                ImageView UserEyeLeftImgPlus = pageViews3.get(position).findViewById(R.id.LeftImgPlus);
                                UserEyeLeftImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeLeftImgSubtract = pageViews3.get(position).findViewById(R.id.LeftImgSubtract);
                                UserEyeLeftImgSubtract.setVisibility(View.GONE);

                                ImageView UserEyeRightImgPlus = pageViews3.get(position).findViewById(R.id.RightImgPlus);
                                UserEyeRightImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeRightImgSubtract = pageViews3.get(position).findViewById(R.id.RightImgSubtract);
                                UserEyeRightImgSubtract.setVisibility(View.GONE);
                            }

                            // Unlike the other photo types, type 3 also refills its texts and
                            // restarts both first-image downloads each time a page is selected, on
                            // top of the loads instantiateItem started.
                            TextView UserEyeCheckData = pageViews3.get(position).findViewById(R.id.UserEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_url());

                            TextView UserEyeRemark = pageViews3.get(position).findViewById(R.id.UserEyeRemark);
                            UserEyeRemark.setText(item.getItemdata().get(position).getUserEyeRemark());

                            // New handlers are made for each selection, on the thread that
                            // delivers page changes.
                            final Handler UserEyeLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //渲染UI界面
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImg);
                                        UserEyeLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                    }
                                }
                            };
                            // Restarts the left image download for the selected page.
                            if (item.getItemdata().get(position).getLeft_eye_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_url());
                                            URL url = new URL(item.getItemdata().get(position).getLeft_eye_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeLeftImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                UserEyeLeftImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // Right-image handler for this selection.
                            final Handler UserEyeRightHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {

                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImg);
                                        UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                    }
                                }
                            };

                            // Restarts the right image download for the selected page.
                            if (item.getItemdata().get(position).getRight_eye_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_url());
                                            URL url = new URL(item.getItemdata().get(position).getRight_eye_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeRightHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                UserEyeRightHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // setOnClickListener replaces the tap handler set in instantiateItem
                            // with an equivalent one.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url())) {
                                ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImg);
                                UserEyeLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        // Finishing hands control to the image viewer.
                                        finish();

                                    }
                                });
                            }

                            // Right image tap, set again on selection.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url())) {
                                ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImg);
                                UserEyeRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }

                            // Looked up again in the selected page view.
                            LinearLayout UserEyeRightImgPart = pageViews3.get(position).findViewById(R.id.UserEyeRightImgPart);

                            // As in instantiateItem, the block is shown when at least one of the
                            // two second-image URLs is set.
                            if ( (item.getItemdata().get(position).getLeft_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1()) ) ) {
                                // Visible here because at least one second URL is set.
                                UserEyeRightImgPart.setVisibility(View.VISIBLE);

                                final Handler UserEyeLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //渲染UI界面
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImgU1);
                                            UserEyeLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                        }
                                    }
                                };
                                // Left second download on selection, only for a non-empty URL.
                                if (item.getItemdata().get(position).getLeft_eye_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_url1());
                                                URL url = new URL(item.getItemdata().get(position).getLeft_eye_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = UserEyeLeftImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    UserEyeLeftImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }


                                final Handler UserEyeRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImgU1);
                                            UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                // Right second download on selection.
                                if (item.getItemdata().get(position).getRight_eye_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_url1());
                                                URL url = new URL(item.getItemdata().get(position).getRight_eye_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = UserEyeRightImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    UserEyeRightImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }

                                // Left second tap handler, attached again for the selected page.
                                if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1())) {

                                    ImageView UserEyeLeftImgU1 = pageViews3.get(position).findViewById(R.id.UserEyeLeftImgU1);
                                    UserEyeLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_url1());
                                            intent.putExtra("StudentID", CustomerDetailsStudentID);
                                            intent.putExtra("UserCheckID", "" + OpenID);
                                            intent.putExtra("UserCheckName", "" + UserCheckName);
                                            intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                            intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                            intent.putExtra("OpenID", "" + OpenID);
                                            intent.putExtra("NickName", "" + NickName);
                                            intent.putExtra("AccountID", AccountID);
                                            intent.putExtra("FromUserName", FromUserName);
                                            intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                            Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                            intent.putExtra("Launch", OwnerLaunch);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                }
                                // Right second tap handler.
                                if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1())) {

                                    ImageView UserEyeRightImgU1 = pageViews3.get(position).findViewById(R.id.UserEyeRightImgU1);
                                    UserEyeRightImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_url1());
                                            intent.putExtra("StudentID", CustomerDetailsStudentID);
                                            intent.putExtra("UserCheckID", "" + OpenID);
                                            intent.putExtra("UserCheckName", "" + UserCheckName);
                                            intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                            intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                            intent.putExtra("OpenID", "" + OpenID);
                                            intent.putExtra("NickName", "" + NickName);
                                            intent.putExtra("AccountID", AccountID);
                                            intent.putExtra("FromUserName", FromUserName);
                                            intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                            Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                            intent.putExtra("Launch", OwnerLaunch);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                }

                            }else {
                                // With neither second-image URL set, the block is hidden and
                                // its images are not reloaded on selection.
                                UserEyeRightImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "没有二张图片");
                            }

                            // Requests a new layout pass once all views on the selected page have
                            // been updated.
                            ItemViewPager.requestLayout();
                        }

                    });
                    // Applied again after the switch, along with the arrow image.
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


                // Type 4 pages show a date, the naked and rectify values for each eye, and the
                // rectify type.
                case 4:
                    helper.setText(R.id.CustomerDetailName, "视力");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser4 = getLayoutInflater();
                    final List<View> pageViews4 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        // One view per entry from the type-4 page layout.
                        view = inflaterUser4.inflate(R.layout.club_users4_details_item, null);
                        pageViews4.add(view);
                    }
                    PagerAdapter PagerAdapterUser4 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews4.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews4.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews4.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews4.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView UserSight_Data = pageViews4.get(position).findViewById(R.id.UserSight_Data);
                            // The date comes from getSight_date.
                            UserSight_Data.setText(item.getItemdata().get(position).getSight_date());

                            TextView UserLeftEyeCheckNakedSight = pageViews4.get(position).findViewById(R.id.UserLeftEyeCheckNakedSight);
                            UserLeftEyeCheckNakedSight.setText(item.getItemdata().get(position).getLefteye_nakedsight());

                            TextView UserRightEyeCheckNakedSight = pageViews4.get(position).findViewById(R.id.UserRightEyeCheckNakedSight);
                            UserRightEyeCheckNakedSight.setText(item.getItemdata().get(position).getRighteye_nakedsight());

                            TextView UserLeftEyeCheckRectifySight = pageViews4.get(position).findViewById(R.id.UserLeftEyeCheckRectifySight);
                            UserLeftEyeCheckRectifySight.setText(item.getItemdata().get(position).getLefteye_rectifysight());

                            TextView UserRightEyeCheckRectifySight = pageViews4.get(position).findViewById(R.id.UserRightEyeCheckRectifySight);
                            UserRightEyeCheckRectifySight.setText(item.getItemdata().get(position).getRighteye_rectifysight());

                            TextView UserEyeRectifyType = pageViews4.get(position).findViewById(R.id.UserEyeRectifyType);
                            // The rectify type is shown as the text the server sent.
                            UserEyeRectifyType.setText(item.getItemdata().get(position).getEye_rectifytype());

                            container.addView(pageViews4.get(position));

                            return pageViews4.get(position);
                        }

                    };
                    // Replaces the previous adapter.
                    ItemViewPager.setAdapter(PagerAdapterUser4);
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // Refills the selected page with the type-4 fields.
                            TextView UserSight_Data = pageViews4.get(position).findViewById(R.id.UserSight_Data);
                            UserSight_Data.setText(item.getItemdata().get(position).getSight_date());

                            TextView UserLeftEyeCheckNakedSight = pageViews4.get(position).findViewById(R.id.UserLeftEyeCheckNakedSight);
                            UserLeftEyeCheckNakedSight.setText(item.getItemdata().get(position).getLefteye_nakedsight());

                            TextView UserRightEyeCheckNakedSight = pageViews4.get(position).findViewById(R.id.UserRightEyeCheckNakedSight);
                            UserRightEyeCheckNakedSight.setText(item.getItemdata().get(position).getRighteye_nakedsight());

                            TextView UserLeftEyeCheckRectifySight = pageViews4.get(position).findViewById(R.id.UserLeftEyeCheckRectifySight);
                            UserLeftEyeCheckRectifySight.setText(item.getItemdata().get(position).getLefteye_rectifysight());

                            TextView UserRightEyeCheckRectifySight = pageViews4.get(position).findViewById(R.id.UserRightEyeCheckRectifySight);
                            UserRightEyeCheckRectifySight.setText(item.getItemdata().get(position).getRighteye_rectifysight());

                            TextView UserEyeRectifyType = pageViews4.get(position).findViewById(R.id.UserEyeRectifyType);
                            UserEyeRectifyType.setText(item.getItemdata().get(position).getEye_rectifytype());

                            ItemViewPager.requestLayout();
                        }

                    });
                    // Set after the listener, like the other types after type 1.
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;

                // Type 5 pages show SPH, SYL, AXIS and SE for each eye plus PD, then a second set
                // of the same values read from the After getters.
                case 5:
                    helper.setText(R.id.CustomerDetailName, "屈光");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser5 = getLayoutInflater();
                    final List<View> pageViews5 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        // One view per entry from the type-5 page layout.
                        view = inflaterUser5.inflate(R.layout.club_users5_details_item, null);
                        pageViews5.add(view);
                    }
                    PagerAdapter PagerAdapterUser5 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews5.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews5.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews5.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews5.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView UserDiopter_Date = pageViews5.get(position).findViewById(R.id.UserDiopter_Date);
                            // The page date comes from getCupdateDate.
                            UserDiopter_Date.setText(item.getItemdata().get(position).getCupdateDate());

                            TextView UserLiftEye_SPH = pageViews5.get(position).findViewById(R.id.UserLiftEye_SPH);
                            UserLiftEye_SPH.setText(item.getItemdata().get(position).getLeftEye_SPH());

                            TextView UserLiftEye_SYL = pageViews5.get(position).findViewById(R.id.UserLiftEye_SYL);
                            UserLiftEye_SYL.setText(item.getItemdata().get(position).getLeftEye_SYL());

                            TextView UserLiftEye_AXIS = pageViews5.get(position).findViewById(R.id.UserLiftEye_AXIS);
                            UserLiftEye_AXIS.setText(item.getItemdata().get(position).getLeftEye_AXIS());

                            TextView UserLiftEye_SE = pageViews5.get(position).findViewById(R.id.UserLiftEye_SE);
                            UserLiftEye_SE.setText(item.getItemdata().get(position).getLeftEye_SE());

                            TextView UserRightEye_SPH = pageViews5.get(position).findViewById(R.id.UserRightEye_SPH);
                            UserRightEye_SPH.setText(item.getItemdata().get(position).getRightEye_SPH());

                            TextView UserRightEye_SYL = pageViews5.get(position).findViewById(R.id.UserRightEye_SYL);
                            UserRightEye_SYL.setText(item.getItemdata().get(position).getRightEye_SYL());

                            TextView UserRightEye_AXIS = pageViews5.get(position).findViewById(R.id.UserRightEye_AXIS);
                            UserRightEye_AXIS.setText(item.getItemdata().get(position).getRightEye_AXIS());

                            TextView UserRightEye_SE = pageViews5.get(position).findViewById(R.id.UserRightEye_SE);
                            UserRightEye_SE.setText(item.getItemdata().get(position).getRightEye_SE());

                            TextView UserEye_PD = pageViews5.get(position).findViewById(R.id.UserEye_PD);
                            UserEye_PD.setText(item.getItemdata().get(position).getEye_PD());

                            TextView MuscleLiftEye_SPHAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_SPHAfter);
                            // From here the same measures are filled from the After getters into
                            // the Muscle views.
                            MuscleLiftEye_SPHAfter.setText(item.getItemdata().get(position).getLeftEye_SPHAfter());

                            TextView MuscleLiftEye_SYLAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_SYLAfter);
                            MuscleLiftEye_SYLAfter.setText(item.getItemdata().get(position).getLeftEye_SYLAfter());

                            TextView MuscleLiftEye_AXISAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_AXISAfter);
                            MuscleLiftEye_AXISAfter.setText(item.getItemdata().get(position).getLeftEye_AXISAfter());

                            TextView MuscleLiftEye_SEAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_SEAfter);
                            MuscleLiftEye_SEAfter.setText(item.getItemdata().get(position).getLeftEye_SEAfter());

                            TextView MuscleRightEye_SPHAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_SPHAfter);
                            MuscleRightEye_SPHAfter.setText(item.getItemdata().get(position).getRightEye_SPHAfter());

                            TextView MuscleRightEye_SYLAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_SYLAfter);
                            MuscleRightEye_SYLAfter.setText(item.getItemdata().get(position).getRightEye_SYLAfter());

                            TextView MuscleRightEye_AXISAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_AXISAfter);
                            MuscleRightEye_AXISAfter.setText(item.getItemdata().get(position).getRightEye_AXISAfter());

                            TextView MuscleRightEye_SEAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_SEAfter);
                            MuscleRightEye_SEAfter.setText(item.getItemdata().get(position).getRightEye_SEAfter());

                            TextView MuscleEye_PDAfter = pageViews5.get(position).findViewById(R.id.MuscleEye_PDAfter);
                            // PD after is the last field on the page.
                            MuscleEye_PDAfter.setText(item.getItemdata().get(position).getEye_PDAfter());

                            container.addView(pageViews5.get(position));

                            return pageViews5.get(position);
                        }

                    };
                    // Replaces the previous adapter.
                    ItemViewPager.setAdapter(PagerAdapterUser5);
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // On selection all type-5 fields are written again.
                            TextView UserDiopter_Date = pageViews5.get(position).findViewById(R.id.UserDiopter_Date);
                            UserDiopter_Date.setText(item.getItemdata().get(position).getCupdateDate());

                            TextView UserLiftEye_SPH = pageViews5.get(position).findViewById(R.id.UserLiftEye_SPH);
                            UserLiftEye_SPH.setText(item.getItemdata().get(position).getLeftEye_SPH());

                            TextView UserLiftEye_SYL = pageViews5.get(position).findViewById(R.id.UserLiftEye_SYL);
                            UserLiftEye_SYL.setText(item.getItemdata().get(position).getLeftEye_SYL());

                            TextView UserLiftEye_AXIS = pageViews5.get(position).findViewById(R.id.UserLiftEye_AXIS);
                            UserLiftEye_AXIS.setText(item.getItemdata().get(position).getLeftEye_AXIS());

                            TextView UserLiftEye_SE = pageViews5.get(position).findViewById(R.id.UserLiftEye_SE);
                            UserLiftEye_SE.setText(item.getItemdata().get(position).getLeftEye_SE());

                            TextView UserRightEye_SPH = pageViews5.get(position).findViewById(R.id.UserRightEye_SPH);
                            UserRightEye_SPH.setText(item.getItemdata().get(position).getRightEye_SPH());

                            TextView UserRightEye_SYL = pageViews5.get(position).findViewById(R.id.UserRightEye_SYL);
                            UserRightEye_SYL.setText(item.getItemdata().get(position).getRightEye_SYL());

                            TextView UserRightEye_AXIS = pageViews5.get(position).findViewById(R.id.UserRightEye_AXIS);
                            UserRightEye_AXIS.setText(item.getItemdata().get(position).getRightEye_AXIS());

                            TextView UserRightEye_SE = pageViews5.get(position).findViewById(R.id.UserRightEye_SE);
                            UserRightEye_SE.setText(item.getItemdata().get(position).getRightEye_SE());

                            TextView UserEye_PD = pageViews5.get(position).findViewById(R.id.UserEye_PD);
                            UserEye_PD.setText(item.getItemdata().get(position).getEye_PD());

                            TextView MuscleLiftEye_SPHAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_SPHAfter);
                            MuscleLiftEye_SPHAfter.setText(item.getItemdata().get(position).getLeftEye_SPHAfter());

                            TextView MuscleLiftEye_SYLAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_SYLAfter);
                            MuscleLiftEye_SYLAfter.setText(item.getItemdata().get(position).getLeftEye_SYLAfter());

                            TextView MuscleLiftEye_AXISAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_AXISAfter);
                            MuscleLiftEye_AXISAfter.setText(item.getItemdata().get(position).getLeftEye_AXISAfter());

                            TextView MuscleLiftEye_SEAfter = pageViews5.get(position).findViewById(R.id.MuscleLiftEye_SEAfter);
                            MuscleLiftEye_SEAfter.setText(item.getItemdata().get(position).getLeftEye_SEAfter());

                            TextView MuscleRightEye_SPHAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_SPHAfter);
                            MuscleRightEye_SPHAfter.setText(item.getItemdata().get(position).getRightEye_SPHAfter());

                            TextView MuscleRightEye_SYLAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_SYLAfter);
                            MuscleRightEye_SYLAfter.setText(item.getItemdata().get(position).getRightEye_SYLAfter());

                            TextView MuscleRightEye_AXISAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_AXISAfter);
                            MuscleRightEye_AXISAfter.setText(item.getItemdata().get(position).getRightEye_AXISAfter());

                            TextView MuscleRightEye_SEAfter = pageViews5.get(position).findViewById(R.id.MuscleRightEye_SEAfter);
                            MuscleRightEye_SEAfter.setText(item.getItemdata().get(position).getRightEye_SEAfter());

                            TextView MuscleEye_PDAfter = pageViews5.get(position).findViewById(R.id.MuscleEye_PDAfter);
                            MuscleEye_PDAfter.setText(item.getItemdata().get(position).getEye_PDAfter());

                            ItemViewPager.requestLayout();
                        }

                    });
                    // Visibility follows isShow.
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


                // Type 6 is the second photo section, wired like type 3 but with the landform
                // getters, the LeftLand and RightLand buttons and camera codes 8274 and 8275. Its
                // page listener only hides buttons and does not reload images.
                case 6:
                    helper.setText(R.id.CustomerDetailName, "角膜地形图");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser6 = getLayoutInflater();
                    final List<View> pageViews6 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        view = inflaterUser6.inflate(R.layout.club_users6_details_item, null);
                        pageViews6.add(view);
                    }
                    PagerAdapter PagerAdapterUser6 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews6.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews6.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {

                            RelativeLayout UserItemTitle = pageViews6.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews6.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView LandformCheckData = pageViews6.get(position).findViewById(R.id.LandformCheckData);
                            // The date comes from getLandform_date.
                            LandformCheckData.setText(item.getItemdata().get(position).getLandform_date());

                            TextView UserEyeLandformRemark = pageViews6.get(position).findViewById(R.id.UserEyeLandformRemark);
                            UserEyeLandformRemark.setText(item.getItemdata().get(position).getEye_landform_remark());

                            // Second-image block, shown below only when a second landform URL is
                            // set.
                            LinearLayout LandFormEyeImgPart = pageViews6.get(position).findViewById(R.id.LandFormEyeImgPart);

                            ImageView UserEyeLeftImgPlus = pageViews6.get(position).findViewById(R.id.LeftLandImgPlus);
                            // Left add button: code 8274, uploaded as picType "0", eye "1".
                            UserEyeLeftImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakePhoto(8274);

                                }
                            });

                            ImageView UserEyeLeftImgSubtract = pageViews6.get(position).findViewById(R.id.LeftLandImgSubtract);
                            UserEyeLeftImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"左眼Land删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the left landform image with picType "0" and eye
                                    // "1", matching the upload pair.
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "0", "1", item.getItemdata().get(position).getLeft_eye_landform_url(), new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            // Success hands off to DeleteImagehandler, which
                                            // refetches the list.
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            ImageView UserEyeRightImgPlus = pageViews6.get(position).findViewById(R.id.RightLandImgPlus);
                            // Right add button: code 8275, uploaded as picType "0", eye "0".
                            UserEyeRightImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakePhoto(8275);

                                }
                            });

                            ImageView UserEyeRightImgSubtract = pageViews6.get(position).findViewById(R.id.RightLandImgSubtract);
                            UserEyeRightImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"右眼Land删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the right landform image with picType "0" and eye
                                    // "0".
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "0", "0", item.getItemdata().get(position).getRight_eye_landform_url(),new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });

                            // Draws the left landform download into UserEyeLeftLandformImg at
                            // 128x128.
                            final Handler UserEyeLeftLandformImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //渲染UI界面
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ImageView UserEyeLeftImg = pageViews6.get(position).findViewById(R.id.UserEyeLeftLandformImg);
                                        UserEyeLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                    }
                                }
                            };
                            // Downloads only when the left landform URL is set.
                            if (item.getItemdata().get(position).getLeft_eye_landform_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url())) {

                                // Worker thread: GET with five-second timeouts, decoded and posted
                                // only on status 200.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_landform_url());
                                            URL url = new URL(item.getItemdata().get(position).getLeft_eye_landform_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeLeftLandformImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                UserEyeLeftLandformImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            final Handler UserEyeRightLandformImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {

                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ImageView UserEyeRightImg = pageViews6.get(position).findViewById(R.id.UserEyeRightLandformImg);
                                        UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                    }
                                }
                            };

                            if (item.getItemdata().get(position).getRight_eye_landform_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_landform_url())) {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_landform_url());
                                            URL url = new URL(item.getItemdata().get(position).getRight_eye_landform_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeRightLandformImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                UserEyeRightLandformImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // Left landform tap opens the viewer only when its URL is set.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url())) {
                                ImageView UserEyeLeftImg = pageViews6.get(position).findViewById(R.id.UserEyeLeftLandformImg);
                                UserEyeLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_landform_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_landform_url())) {
                                ImageView UserEyeRightImg = pageViews6.get(position).findViewById(R.id.UserEyeRightLandformImg);
                                UserEyeRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_landform_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            // Left second landform tap handler.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url1())) {

                                ImageView UserEyeLeftImgU1 = pageViews6.get(position).findViewById(R.id.UserEyeLeftLandformImgU1);
                                UserEyeLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_landform_url1());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_landform_url1())) {

                                ImageView UserEyeRightImgU1 = pageViews6.get(position).findViewById(R.id.UserEyeRightLandformImgU1);
                                UserEyeRightImgU1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_landform_url1());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);
                                        finish();
                                    }
                                });
                            }

                            // The second landform block is shown when either second URL is set.
                            if ( (item.getItemdata().get(position).getLeft_eye_landform_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_landform_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_landform_url1() )) ) {

                                LandFormEyeImgPart.setVisibility(View.VISIBLE);

                                // Handler for the left second landform image.
                                final Handler UserEyeLeftLandformImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //渲染UI界面
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView UserEyeLeftLandformImg = pageViews6.get(position).findViewById(R.id.UserEyeLeftLandformImgU1);
                                            UserEyeLeftLandformImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                        }
                                    }
                                };
                                // Each second download still needs its own non-empty URL.
                                if (item.getItemdata().get(position).getLeft_eye_landform_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_landform_url1());
                                                URL url = new URL(item.getItemdata().get(position).getLeft_eye_landform_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = UserEyeLeftLandformImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    UserEyeLeftLandformImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }


                                // Handler for the right second landform image.
                                final Handler UserEyeRightLandformImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView UserEyeRightImg = pageViews6.get(position).findViewById(R.id.UserEyeRightLandformImgU1);
                                            UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                // Right second landform download.
                                if (item.getItemdata().get(position).getRight_eye_landform_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_landform_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_landform_url1());
                                                URL url = new URL(item.getItemdata().get(position).getRight_eye_landform_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = UserEyeRightLandformImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    UserEyeRightLandformImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }

                            }else {
                                // Both second URLs empty: the block is hidden.
                                LandFormEyeImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }

                            container.addView(pageViews6.get(position));

                            return pageViews6.get(position);
                        }

                    };
                    // Replaces the previous adapter.
                    ItemViewPager.setAdapter(PagerAdapterUser6);
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // Selecting any page except the first hides its four add and delete
                            // buttons; texts and images are not reloaded for this type.
                            if (position != 0) {
                                ImageView UserEyeLeftImgPlus = pageViews6.get(position).findViewById(R.id.LeftLandImgPlus);
                                UserEyeLeftImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeLeftImgSubtract = pageViews6.get(position).findViewById(R.id.LeftLandImgSubtract);
                                UserEyeLeftImgSubtract.setVisibility(View.GONE);

                                ImageView UserEyeRightImgPlus = pageViews6.get(position).findViewById(R.id.RightLandImgPlus);
                                UserEyeRightImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeRightImgSubtract = pageViews6.get(position).findViewById(R.id.RightLandImgSubtract);
                                UserEyeRightImgSubtract.setVisibility(View.GONE);
                            }

                            // Requests a new layout pass after the buttons change visibility.
                            ItemViewPager.requestLayout();
                        }

                    });
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


                // Type 8 photo section uses the cell getters and codes 8276 and 8277; here the
                // handler for each first image is created only inside its URL check.
                case 8:
                    helper.setText(R.id.CustomerDetailName, "角膜内皮细胞计");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser8 = getLayoutInflater();
                    final List<View> pageViews8 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        view = inflaterUser8.inflate(R.layout.club_users8_details_item, null);
                        pageViews8.add(view);
                    }
                    PagerAdapter PagerAdapterUser8 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews8.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews8.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {

                            RelativeLayout UserItemTitle = pageViews8.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews8.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView CellEyeCheckData = pageViews8.get(position).findViewById(R.id.CellEyeCheckData);
                            CellEyeCheckData.setText(item.getItemdata().get(position).getCellEyeCheckData());

                            TextView CellEyeRemark = pageViews8.get(position).findViewById(R.id.CellEyeRemark);
                            CellEyeRemark.setText(item.getItemdata().get(position).getCellEyeRemark());

                            // Shown when either second cell URL is set, as decided further
                            // down.
                            LinearLayout CellEyeImgPart = pageViews8.get(position).findViewById(R.id.CellEyeImgPart);

                            ImageView UserEyeLeftImgPlus = pageViews8.get(position).findViewById(R.id.CellLeftImgPlus);
                            UserEyeLeftImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakePhoto(8276);
                                }
                            });

                            ImageView UserEyeLeftImgSubtract = pageViews8.get(position).findViewById(R.id.CellLeftImgSubtract);
                            UserEyeLeftImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"左眼Land删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the left cell image with picType "2" and eye "1".
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "2", "1", item.getItemdata().get(position).getLeft_eye_cell_url(),new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            ImageView UserEyeRightImgPlus = pageViews8.get(position).findViewById(R.id.CellRightImgPlus);
                            UserEyeRightImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Right add button: code 8277, uploaded as picType "2", eye
                                    // "0".
                                    TakePhoto(8277);
                                }
                            });

                            ImageView UserEyeRightImgSubtract = pageViews8.get(position).findViewById(R.id.CellRightImgSubtract);
                            UserEyeRightImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"右眼Land删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the right cell image with picType "2" and eye "0".
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "2", "0", item.getItemdata().get(position).getRight_eye_cell_url(),new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            // The left handler and thread are created only when the left cell URL
                            // is set.
                            if (item.getItemdata().get(position).getLeft_eye_cell_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url())) {
                                // Draws the left cell image into EyeCellLeftImg.
                                final Handler EyeCellLeftImgHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //渲染UI界面
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView EyeCellLeftImg = pageViews8.get(position).findViewById(R.id.EyeCellLeftImg);
                                            EyeCellLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                    // Same GET, five-second timeouts and status-200 rule as the
                                    // other image loads.
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_cell_url());
                                                URL url = new URL(item.getItemdata().get(position).getLeft_eye_cell_url());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = EyeCellLeftImgHandler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    EyeCellLeftImgHandler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                            }
                            // The right cell image loads only for a non-empty URL.
                            if (item.getItemdata().get(position).getRight_eye_cell_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url())) {
                                final Handler EyeCellRightImgHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            // The right cell image is drawn into the view with id
                                            // EyeOtherRightImg, the same id the tap handler below
                                            // uses.
                                            ImageView EyeOtherRightImg = pageViews8.get(position).findViewById(R.id.EyeOtherRightImg);
                                            EyeOtherRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_cell_url());
                                            URL url = new URL(item.getItemdata().get(position).getRight_eye_cell_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = EyeCellRightImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                EyeCellRightImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // Left cell tap, attached when its URL is set.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url())) {
                                ImageView UserEyeLeftImg = pageViews8.get(position).findViewById(R.id.EyeCellLeftImg);
                                UserEyeLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_cell_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url())) {
                                // Right cell tap, on the EyeOtherRightImg view.
                                ImageView UserEyeRightImg = pageViews8.get(position).findViewById(R.id.EyeOtherRightImg);
                                UserEyeRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_cell_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            // The block is shown when at least one of the two second-image URLs
                            // is set. Each image inside loads only if its own URL is set.
                            if ( (item.getItemdata().get(position).getLeft_eye_cell_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_cell_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url1() )) ) {

                                // Set visible because at least one second cell URL is non-empty.
                                CellEyeImgPart.setVisibility(View.VISIBLE);

                                // Handler for the left second cell image, drawing into
                                // EyeCellLeftImgU1.
                                final Handler EyeCellLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //渲染UI界面
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView EyeCellLeftImg = pageViews8.get(position).findViewById(R.id.EyeCellLeftImgU1);
                                            EyeCellLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                        }
                                    }
                                };
                                // Left second cell download.
                                if (item.getItemdata().get(position).getLeft_eye_cell_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_cell_url1());
                                                URL url = new URL(item.getItemdata().get(position).getLeft_eye_cell_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = EyeCellLeftImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    EyeCellLeftImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }


                                // Handler for the right second cell image, drawing into
                                // EyeCellRightImgU1.
                                final Handler EyeCellRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView EyeCellRightImgU1 = pageViews8.get(position).findViewById(R.id.EyeCellRightImgU1);
                                            EyeCellRightImgU1.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                // Right second cell download.
                                if (item.getItemdata().get(position).getRight_eye_cell_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_cell_url1());
                                                URL url = new URL(item.getItemdata().get(position).getRight_eye_cell_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = EyeCellRightImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    EyeCellRightImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }

                                // Left second cell tap handler.
                                if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url1())) {

                                    ImageView EyeCellLeftImgU1 = pageViews8.get(position).findViewById(R.id.EyeCellLeftImgU1);
                                    EyeCellLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_cell_url1());
                                            intent.putExtra("StudentID", CustomerDetailsStudentID);
                                            intent.putExtra("UserCheckID", "" + OpenID);
                                            intent.putExtra("UserCheckName", "" + UserCheckName);
                                            intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                            intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                            intent.putExtra("OpenID", "" + OpenID);
                                            intent.putExtra("NickName", "" + NickName);
                                            intent.putExtra("AccountID", AccountID);
                                            intent.putExtra("FromUserName", FromUserName);
                                            intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                            Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                            intent.putExtra("Launch", OwnerLaunch);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                }
                                // Right second cell tap handler.
                                if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url1())) {

                                    ImageView EyeCellRightImgU1 = pageViews8.get(position).findViewById(R.id.EyeCellRightImgU1);
                                    EyeCellRightImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_cell_url1());
                                            intent.putExtra("StudentID", CustomerDetailsStudentID);
                                            intent.putExtra("UserCheckID", "" + OpenID);
                                            intent.putExtra("UserCheckName", "" + UserCheckName);
                                            intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                            intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                            intent.putExtra("OpenID", "" + OpenID);
                                            intent.putExtra("NickName", "" + NickName);
                                            intent.putExtra("AccountID", AccountID);
                                            intent.putExtra("FromUserName", FromUserName);
                                            intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                            Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                            intent.putExtra("Launch", OwnerLaunch);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                }

                            }else {
                                // With neither second cell URL set, the block is hidden, and
                                // its images are neither loaded nor clickable.
                                CellEyeImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }

                            container.addView(pageViews8.get(position));

                            return pageViews8.get(position);
                        }

                    };
                    // Replaces the previous adapter.
                    ItemViewPager.setAdapter(PagerAdapterUser8);
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // Non-first pages lose their Cell add and delete buttons once
                            // selected.
                            if (position != 0) {
                                ImageView UserEyeLeftImgPlus = pageViews8.get(position).findViewById(R.id.CellLeftImgPlus);
                                UserEyeLeftImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeLeftImgSubtract = pageViews8.get(position).findViewById(R.id.CellLeftImgSubtract);
                                UserEyeLeftImgSubtract.setVisibility(View.GONE);

                                ImageView UserEyeRightImgPlus = pageViews8.get(position).findViewById(R.id.CellRightImgPlus);
                                UserEyeRightImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeRightImgSubtract = pageViews8.get(position).findViewById(R.id.CellRightImgSubtract);
                                UserEyeRightImgSubtract.setVisibility(View.GONE);
                            }

                            ItemViewPager.requestLayout();
                        }

                    });
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


                // Type 9 pages show a date and SPH, SYL and AXIS for each eye from the Frame
                // getters.
                case 9:
                    helper.setText(R.id.CustomerDetailName, "框架镜度数");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser9 = getLayoutInflater();
                    final List<View> pageViews9 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        // One view per entry from the type-9 page layout.
                        view = inflaterUser9.inflate(R.layout.club_users9_details_item, null);
                        pageViews9.add(view);
                    }
                    PagerAdapter PagerAdapterUser9 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews9.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews9.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews9.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews9.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView Frame_Date = pageViews9.get(position).findViewById(R.id.Frame_Date);
                            // The date comes from getFrame_Date.
                            Frame_Date.setText(item.getItemdata().get(position).getFrame_Date());

                            TextView FrameRightEye_SPH = pageViews9.get(position).findViewById(R.id.FrameRightEye_SPH);
                            // Right-eye values are filled first, then the left.
                            FrameRightEye_SPH.setText(item.getItemdata().get(position).getFrameRightEye_SPH());

                           TextView FrameRightEye_SYL = pageViews9.get(position).findViewById(R.id.FrameRightEye_SYL);
                           FrameRightEye_SYL.setText(item.getItemdata().get(position).getFrameRightEye_SYL());

                           TextView FrameRightEye_AXIS = pageViews9.get(position).findViewById(R.id.FrameRightEye_AXIS);
                           FrameRightEye_AXIS.setText(item.getItemdata().get(position).getFrameRightEye_AXIS());

                            // Left-eye values use the FrameLiftEye getters and ids.
                            TextView FrameLiftEye_SPH = pageViews9.get(position).findViewById(R.id.FrameLiftEye_SPH);
                            FrameLiftEye_SPH.setText(item.getItemdata().get(position).getFrameLiftEye_SPH());

                            TextView FrameLiftEye_SYL = pageViews9.get(position).findViewById(R.id.FrameLiftEye_SYL);
                            FrameLiftEye_SYL.setText(item.getItemdata().get(position).getFrameLiftEye_SYL());

                            TextView FrameLiftEye_AXIS = pageViews9.get(position).findViewById(R.id.FrameLiftEye_AXIS);
                            FrameLiftEye_AXIS.setText(item.getItemdata().get(position).getFrameLiftEye_AXIS());

                            container.addView(pageViews9.get(position));

                            return pageViews9.get(position);
                        }

                    };
                    // Replaces the previous adapter.
                    ItemViewPager.setAdapter(PagerAdapterUser9);
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // Refills the selected page from the Frame getters.
                            TextView Frame_Date = pageViews9.get(position).findViewById(R.id.Frame_Date);
                            Frame_Date.setText(item.getItemdata().get(position).getFrame_Date());

                            TextView FrameRightEye_SPH = pageViews9.get(position).findViewById(R.id.FrameRightEye_SPH);
                            FrameRightEye_SPH.setText(item.getItemdata().get(position).getFrameRightEye_SPH());

                            TextView FrameRightEye_SYL = pageViews9.get(position).findViewById(R.id.FrameRightEye_SYL);
                            FrameRightEye_SYL.setText(item.getItemdata().get(position).getFrameRightEye_SYL());

                            TextView FrameRightEye_AXIS = pageViews9.get(position).findViewById(R.id.FrameRightEye_AXIS);
                            FrameRightEye_AXIS.setText(item.getItemdata().get(position).getFrameRightEye_AXIS());

                            TextView FrameLiftEye_SPH = pageViews9.get(position).findViewById(R.id.FrameLiftEye_SPH);
                            FrameLiftEye_SPH.setText(item.getItemdata().get(position).getFrameLiftEye_SPH());

                            TextView FrameLiftEye_SYL = pageViews9.get(position).findViewById(R.id.FrameLiftEye_SYL);
                            FrameLiftEye_SYL.setText(item.getItemdata().get(position).getFrameLiftEye_SYL());

                            TextView FrameLiftEye_AXIS = pageViews9.get(position).findViewById(R.id.FrameLiftEye_AXIS);
                            FrameLiftEye_AXIS.setText(item.getItemdata().get(position).getFrameLiftEye_AXIS());

                            ItemViewPager.requestLayout();
                        }

                    });
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


                // Type 11 photo section uses the other getters, the Other button ids and codes
                // 8278 and 8279.
                case 11:
                    helper.setText(R.id.CustomerDetailName, "其他");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser11 = getLayoutInflater();
                    final List<View> pageViews11 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        view = inflaterUser11.inflate(R.layout.club_users11_details_item, null);
                        pageViews11.add(view);
                    }
                    PagerAdapter PagerAdapterUser11 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews11.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            container.removeView(pageViews11.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews11.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews11.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            // The date and remark come from the OtherEye getters.
                            TextView UserEyeCheckData = pageViews11.get(position).findViewById(R.id.OtherEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getOtherEyeCheckData());

                            TextView UserEyeRemark = pageViews11.get(position).findViewById(R.id.OtherEyeRemark);
                            UserEyeRemark.setText(item.getItemdata().get(position).getOtherEyeRemark());

                            // Shown when either second URL of this type is set, as decided
                            // further down.
                            LinearLayout UserEyeRightImgPart = pageViews11.get(position).findViewById(R.id.OtherEyeImgPart);

                            // Left add button: code 8278, uploaded as picType "3", eye "1".
                            ImageView UserEyeLeftImgPlus = pageViews11.get(position).findViewById(R.id.OtherLeftImgPlus);
                            UserEyeLeftImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TakePhoto(8278);

                                }
                            });

                            ImageView UserEyeLeftImgSubtract = pageViews11.get(position).findViewById(R.id.OtherLeftImgSubtract);
                            UserEyeLeftImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"左眼Land删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the left image of this type with picType "3" and eye
                                    // "1".
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "3", "1", item.getItemdata().get(position).getLeft_eye_other_url(),new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            ImageView UserEyeRightImgPlus = pageViews11.get(position).findViewById(R.id.OtherRightImgPlus);
                            UserEyeRightImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Right add button: code 8279, uploaded as picType "3", eye
                                    // "0".
                                    TakePhoto(8279);

                                }
                            });

                            ImageView UserEyeRightImgSubtract = pageViews11.get(position).findViewById(R.id.OtherRightImgSubtract);
                            UserEyeRightImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"右眼Land删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    String JHospID = kv.getString("JHospID","");

                                    // Deletes the right image with picType "3" and eye "0".
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "3", "0", item.getItemdata().get(position).getRight_eye_other_url(),new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });

                            // Draws the left download into EyeOtherLeftImg at 128x128.
                            final Handler EyeOtherLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //渲染UI界面
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        // Looked up when the bitmap arrives.
                                        ImageView EyeOtherLeftImg = pageViews11.get(position).findViewById(R.id.EyeOtherLeftImg);
                                        EyeOtherLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                    }
                                }
                            };
                            // Downloads only when the left URL is set.
                            if (item.getItemdata().get(position).getLeft_eye_other_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_other_url())) {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_other_url());
                                            URL url = new URL(item.getItemdata().get(position).getLeft_eye_other_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = EyeOtherLeftImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                EyeOtherLeftImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // Right-image handler for EyeOtherRightImg.
                            final Handler EyeOtherRightImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {

                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        // Right image scaled to 128x128.
                                        ImageView EyeOtherRightImg = pageViews11.get(position).findViewById(R.id.EyeOtherRightImg);
                                        EyeOtherRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                    }
                                }
                            };

                            if (item.getItemdata().get(position).getRight_eye_other_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_other_url())) {

                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection conn = null;
                                        InputStream inputStream = null;

                                        try {
                                            Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_other_url());
                                            URL url = new URL(item.getItemdata().get(position).getRight_eye_other_url());
                                            //新建连接实例
                                            conn = (HttpURLConnection) url.openConnection();
                                            //设置连接配置，方法，超时时间
                                            conn.setRequestMethod("GET");
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = EyeOtherRightImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                EyeOtherRightImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            // Left tap opens the viewer with the left URL.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_other_url())) {
                                ImageView UserEyeLeftImg = pageViews11.get(position).findViewById(R.id.EyeOtherLeftImg);
                                UserEyeLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_other_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            // Right tap opens the viewer with the right URL.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_other_url())) {
                                ImageView UserEyeRightImg = pageViews11.get(position).findViewById(R.id.EyeOtherRightImg);
                                UserEyeRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_other_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        intent.putExtra("UserCheckName", "" + UserCheckName);
                                        intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                        intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                        intent.putExtra("OpenID", "" + OpenID);
                                        intent.putExtra("NickName", "" + NickName);
                                        intent.putExtra("AccountID", AccountID);
                                        intent.putExtra("FromUserName", FromUserName);
                                        intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                        Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                        intent.putExtra("Launch", OwnerLaunch);
                                        startActivity(intent);

                                        finish();

                                    }
                                });
                            }

                            // The block is shown when at least one of the two second-image URLs
                            // is set. Each image inside loads only if its own URL is set.
                            if ( (item.getItemdata().get(position).getLeft_eye_other_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_other_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_other_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_other_url1() )) ) {

                                // At least one second URL is set, so the block is shown.
                                UserEyeRightImgPart.setVisibility(View.VISIBLE);

                                // Handler for the left second image, drawing into
                                // EyeOtherLeftImgU1.
                                final Handler EyeOtherLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        //渲染UI界面
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView EyeOtherLeftImg = pageViews11.get(position).findViewById(R.id.EyeOtherLeftImgU1);
                                            EyeOtherLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                        }
                                    }
                                };
                                // Left second download, only for a non-empty URL.
                                if (item.getItemdata().get(position).getLeft_eye_other_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_other_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getLeft_eye_other_url1());
                                                URL url = new URL(item.getItemdata().get(position).getLeft_eye_other_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = EyeOtherLeftImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    EyeOtherLeftImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }


                                // Handler for the right second image, drawing into
                                // EyeOtherRightImgU1.
                                final Handler EyeOtherRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ImageView EyeOtherRightImg = pageViews11.get(position).findViewById(R.id.EyeOtherRightImgU1);
                                            EyeOtherRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };

                                // Right second download.
                                if (item.getItemdata().get(position).getRight_eye_other_url1() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_other_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection conn = null;
                                            InputStream inputStream = null;

                                            try {
                                                Log.e("USERCHECK","CustomerDetails URL = " + item.getItemdata().get(position).getRight_eye_other_url1());
                                                URL url = new URL(item.getItemdata().get(position).getRight_eye_other_url1());
                                                //新建连接实例
                                                conn = (HttpURLConnection) url.openConnection();
                                                //设置连接配置，方法，超时时间
                                                conn.setRequestMethod("GET");
                                                conn.setConnectTimeout(5000);
                                                conn.setReadTimeout(5000);

                                                if (conn.getResponseCode() == 200) {
                                                    //获取网络返回的输入流
                                                    inputStream = conn.getInputStream();
                                                    //将输入流解析成bitmap
                                                    Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                    //发送消息
                                                    Message msg = EyeOtherRightImgP2Handler.obtainMessage();
                                                    msg.what = 0;
                                                    msg.obj = bitmap;
                                                    EyeOtherRightImgP2Handler.sendMessage(msg);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (conn != null) {
                                                    //关闭连接
                                                    conn.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }

                                // Left second tap handler.
                                if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_other_url1())) {

                                    ImageView UserEyeLeftImgU1 = pageViews11.get(position).findViewById(R.id.EyeOtherLeftImgU1);
                                    UserEyeLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_other_url1());
                                            intent.putExtra("StudentID", CustomerDetailsStudentID);
                                            intent.putExtra("UserCheckID", "" + OpenID);
                                            intent.putExtra("UserCheckName", "" + UserCheckName);
                                            intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                            intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                            intent.putExtra("OpenID", "" + OpenID);
                                            intent.putExtra("NickName", "" + NickName);
                                            intent.putExtra("AccountID", AccountID);
                                            intent.putExtra("FromUserName", FromUserName);
                                            intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                            Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                            intent.putExtra("Launch", OwnerLaunch);
                                            startActivity(intent);

                                            finish();
                                        }
                                    });
                                }
                                // Right second tap handler.
                                if (!TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_other_url1())) {

                                    ImageView UserEyeRightImgU1 = pageViews11.get(position).findViewById(R.id.EyeOtherRightImgU1);
                                    UserEyeRightImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View view) {
                                            Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getRight_eye_other_url1());
                                            intent.putExtra("StudentID", CustomerDetailsStudentID);
                                            intent.putExtra("UserCheckID", "" + OpenID);
                                            intent.putExtra("UserCheckName", "" + UserCheckName);
                                            intent.putExtra("UserCheckSex", "" + UserCheckSex);
                                            intent.putExtra("UserCheckAge", "" + UserCheckAge);
                                            intent.putExtra("OpenID", "" + OpenID);
                                            intent.putExtra("NickName", "" + NickName);
                                            intent.putExtra("AccountID", AccountID);
                                            intent.putExtra("FromUserName", FromUserName);
                                            intent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
                                            Log.d("Consulatation", "CustomerDetails --> UserCheckDetailsActivity: " + CustomerDetailsHeadImgURL);

                                            intent.putExtra("Launch", OwnerLaunch);
                                            startActivity(intent);

                                            finish();

                                        }
                                    });
                                }

                            }else {
                                // With neither second URL set, the block is hidden and nothing
                                // else is loaded for it.
                                UserEyeRightImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }

                            // Attached after all listeners and downloads for the page are set up.
                            container.addView(pageViews11.get(position));

                            return pageViews11.get(position);
                        }

                    };
                    ItemViewPager.setAdapter(PagerAdapterUser11);
                    // Replaces any earlier page listener.
                    ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

                        //state滑动状态0.1.2 ，表示 开始滑动，滑动结束
                        @Override
                        public void onPageScrollStateChanged(int position) {

                        }

                        //当页面正在滑动的时候
                        @Override
                        public void onPageScrolled(int i, float arg1, int arg2) {

                        }

                        //当页面跳转后
                        @Override
                        public void onPageSelected(int position) {
                            Log.d("MYDEBUG","PageSelected Position: " + position);

                            // Non-first pages lose their Other add and delete buttons once
                            // selected.
                            if (position != 0) {
                                ImageView UserEyeLeftImgPlus = pageViews11.get(position).findViewById(R.id.OtherLeftImgPlus);
                                UserEyeLeftImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeLeftImgSubtract = pageViews11.get(position).findViewById(R.id.OtherLeftImgSubtract);
                                UserEyeLeftImgSubtract.setVisibility(View.GONE);

                                ImageView UserEyeRightImgPlus = pageViews11.get(position).findViewById(R.id.OtherRightImgPlus);
                                UserEyeRightImgPlus.setVisibility(View.GONE);
                                ImageView UserEyeRightImgSubtract = pageViews11.get(position).findViewById(R.id.OtherRightImgSubtract);
                                UserEyeRightImgSubtract.setVisibility(View.GONE);
                            }

                            ItemViewPager.requestLayout();
                        }

                    });
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;

                // Types without a case here get no label, pages or listeners; the arrow and
                // visibility below still apply.
                default:
                    break;
            }

            // The arrow image follows the expanded state: rw_arrow_1 when expanded, rw_arrow_2
            // when collapsed.
            if (item.isShow()) {
                helper.setImageResource(R.id.UserCheck_Item_arrow, R.drawable.rw_arrow_1);

            } else {
                helper.setImageResource(R.id.UserCheck_Item_arrow, R.drawable.rw_arrow_2);

            }

            // Final visibility of the message block for every type, including ones the switch
            // skipped.
            helper.setGone(R.id.user_item_message, item.isShow());

            // Registers the header as a child click target so the OnItemChildClickListener from
            // RefreshViewInit receives its taps.
            helper.addOnClickListener(R.id.user_item_title);
        }

    }

    /**
     * Posts the photo as multipart form data with the fields studentId, hospitalId, picType and
     * eyeType and a file part named file under the photo's own name. The call is enqueued on
     * OkHttp's dispatcher, so the method returns at once and the result arrives later through
     * Imagehandler.
     */
    private void BodyFileoUpload( String studentID,  String hospID, String type, String mPType, File mFile) {
        // MultipartBody.Builder组装上传体,file是预先准备好的文件
        OkHttpClient client = new OkHttpClient.Builder().build();
        // The file part is typed octet-stream; RequestBody.create with a File reads the file from
        // disk when the request body is written.
        RequestBody fileBody = RequestBody.create(MediaType.parse("application/octet-stream"), mFile);
        //总体封装到一起：
        //使用type(MultipartBody.FORM)为等同于使用MediaType.parse("multipart/form-data");
        Log.d("UP_LoadFile", "studentId : " + studentID + " hospitalId " + hospID);
        // MultipartBody.FORM gives the multipart/form-data content type; the fields are added in
        // this order.
        RequestBody requestBody = new MultipartBody.Builder()
                .setType(MultipartBody.FORM)
                .addFormDataPart("studentId", studentID)
                .addFormDataPart("hospitalId", hospID)
                .addFormDataPart("picType", type)
                .addFormDataPart("eyeType", mPType)
                .addFormDataPart("file", mFile.getName(), fileBody)
                .build();
        // getAbsoluteUrl prefixes BaseApi.BASE_URL, and the query string is sent as written.
        String mUpLoadFileUrl = UserCheckDetailsActivity.getAbsoluteUrl("/api/eyeVisionApi/uploadPic?auth=YOUR_AUTH_KEY&time=20200710150455");
        Log.d("UP_LoadFile", "UpLoad File Url : " + mUpLoadFileUrl);
        // The "" prefix only turns the URL into a String, which it already is.
        Request request = new Request.Builder().url("" + mUpLoadFileUrl).post(requestBody).build();
        // enqueue runs the call on OkHttp's thread pool; both callbacks run there, which is why
        // they only post to Imagehandler.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // Network failure or cancellation: an empty message with what 0 is sent, which
                // Imagehandler shows as the failure toast.
                Log.d("UP_LoadFile", "onFailure : ");
                Imagehandler.obtainMessage();
                // sendEmptyMessage carries only the what value, and 0 falls into the failure
                // branch.
                Imagehandler.sendEmptyMessage(0);
                call.cancel();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // string() reads the whole body into memory and closes it, so the body can be read
                // only once.
                String body = response.body().string();
                Log.d("UP_LoadFile", "onResponse : " + body);
                Message message;
                message = Imagehandler.obtainMessage();
                // 1 only when the status is 2xx and BaseApi.refused does not flag the body; a 200
                // response whose body refused flags still counts as failure.
                message.what = response.isSuccessful() && !BaseApi.refused(body) ? 1 : 0;
                // Queued to Imagehandler, which toasts and refetches on the thread it was created
                // on.
                Imagehandler.sendMessage(message);
                call.cancel();
            }
        });
    }

    /**
     * uri to file
     *
     * @param uri     路径
     * @param context context
     * @return file
     */
    public File getFileFromUri(Uri uri, Context context) {
        if (uri == null) {
            return null;
        }
        // Content URIs go through the MediaStore DATA column, file URIs map straight to their
        // path, and any other scheme gives null.
        switch (uri.getScheme()) {
            case ContentResolver.SCHEME_CONTENT:
                return getFileFromContentUri(uri, context);
            case ContentResolver.SCHEME_FILE:
                // For a file URI, getPath is already a file system path.
                return new File(uri.getPath());
            default:
                return null;
        }
    }

    /**
     * Looks up the DATA column for the URI and returns a File for that path, or null when the
     * query returns no cursor or the path is empty.
     */
    private File getFileFromContentUri(Uri contentUri, Context context) {
        if (contentUri == null) {
            return null;
        }
        File file = null;
        String filePath;
        // Only the DATA column is requested, so it is the only column in the cursor.
        String[] filePathColumn = {MediaStore.MediaColumns.DATA};
        ContentResolver contentResolver = context.getContentResolver();
        // The query returns null when the provider cannot answer, and the method then returns
        // null.
        Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
        if (cursor != null) {
            // Only the first row is read; a content URI names a single item.
            cursor.moveToFirst();
            int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
            // The path is copied out of the cursor before it is closed.
            filePath = cursor.getString(columnIndex);
            // Closed right after reading so the cursor is released on every path through this
            // block.
            cursor.close();
            // A null or empty path leaves file null.
            if (!TextUtils.isEmpty(filePath)) {
                file = new File(filePath);
            }
        }
        return file;
    }

    /**
     * Going back opens CustomerDetailsActivity with the identity extras and the launch source, so
     * the customer details screen is rebuilt from these fields instead of relying on an earlier
     * instance of it.
     */
    @Override
    public void onBackPressed() {
        // super.onBackPressed finishes this activity by default; the code below still runs and
        // starts the next screen.
        super.onBackPressed();
        // StudentID and the patient name, sex and age are not passed; the customer details screen
        // gets only the identity fields and the launch source.
        Intent mCustomerDetailIntent = new Intent(this, CustomerDetailsActivity.class);
        mCustomerDetailIntent.putExtra("OpenID", "" + OpenID);
        mCustomerDetailIntent.putExtra("NickName", "" + NickName);
        mCustomerDetailIntent.putExtra("AccountID", AccountID);
        mCustomerDetailIntent.putExtra("FromUserName", FromUserName);
        mCustomerDetailIntent.putExtra("HeadImgURL", "" + CustomerDetailsHeadImgURL);
        mCustomerDetailIntent.putExtra("Launch", OwnerLaunch);
        Log.d("HeadImgURL", "UserCheckDetailsActivity --> CustomerDetailsActivity: " + CustomerDetailsHeadImgURL);
        // The customer details screen opens on top of whatever is below this activity in the task.
        startActivity(mCustomerDetailIntent);
        // finish is called again after super has already begun finishing; a second call does
        // nothing more.
        finish();
    }

    /**
     * On every resume the visible rows are rebound, which rebuilds each section's pager and
     * restarts its image downloads.
     */
    @Override
    protected void onResume() {
        super.onResume();
        // The null checks cover the case where the RecyclerView or its adapter is not yet set when
        // this runs.
        if (UserCheckDetailRecycler != null) {
            if (UserCheckDetailRecycler.getAdapter() != null) {
                // Rebinds from the adapter's current data, which is the last list passed to
                // setNewData.
                UserCheckDetailRecycler.getAdapter().notifyDataSetChanged();
            }
        }
        Log.d("USERCHECK", "onResume()");
    }
}
