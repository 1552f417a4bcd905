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

/**
 * Shows one user's check details. initData copies the launching intent's extras into fields,
 * validating each one in a fixed order.
 */
public class UserCheckDetailsActivity extends BaseActivity implements OnRefreshListener {
    private TextView mUsersDetailName;
    private TextView mUsersDetailSex;
    private TextView mUsersDetailAge;
    private static final int ALBUM_CODE = 4176;
    /**
     * These are static, so they outlive this activity and are shared by every instance. Each
     * launch overwrites them only up to the first empty extra.
     */
    public static String UserCheckID = "";
    public static String UserCheckName = "";
    public static String UserCheckAge = "";
    public static String UserCheckSex = "";
    private TextView UIsScreeningView, UIsQGView, UIsPJView, UIsJSView, UIsXLView;
    private List<UserDetailsModel> mUserCheckDetailsList;
    private UsersDetailAdapter mUserCheckDetailAdapter;
    private static final int CAMERA_CODE_IL = 8272;
    private static final int CAMERA_CODE_IR = 8273;
    private static final int CAMERA_CODE_FL = 8274;
    private static final int CAMERA_CODE_FR = 8275;
    private static final int CAMERA_CODE_CL = 8276;
    private static final int CAMERA_CODE_CR = 8277;
    private static final int CAMERA_CODE_OL = 8278;
    private static final int CAMERA_CODE_OR = 8279;
    public static String AccountID = "";
    public static String OpenID = "";
    public static String NickName = "";
    public static String FromUserName = "";
    public static String OwnerLaunch = "";
    private Button mUserCheckSubmit_btn, mPatientConsult_Btn;
    private RecyclerView UserCheckDetailRecycler;
    private File mFile;
    /**
     * These start as "" and stay "" when Launch matches neither block.
     */
    private String CustomerDetailsHeadImgURL = "";
    private String CustomerDetailsStudentID = "";
    private Handler Imagehandler;
    private Handler DeleteImagehandler;

    @Override
    protected void initData() {
        // Created before any check so the list is non-null even if initData returns early.
        mUserCheckDetailsList = new ArrayList<>();
        //UserCheckID，来自于上个界面。
        UserCheckID = getIntent().getStringExtra("UserCheckID");
        // Every empty-extra check returns early. Fields read later in the method then keep the
        // values from the previous launch, because they are static.
        if (TextUtils.isEmpty(UserCheckID)) {
            Toast.makeText(this, "UserCheckID is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckID is null");
            return;
        }
        //UserCheckName
        UserCheckName = getIntent().getStringExtra("UserCheckName");
        if (TextUtils.isEmpty(UserCheckName)) {
            Toast.makeText(this, "UserCheckName is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckName is null");
            return;
        }
        //UserCheckSex
        UserCheckSex = getIntent().getStringExtra("UserCheckSex");
        if (TextUtils.isEmpty(UserCheckSex)) {
            Toast.makeText(this, "UserCheckSex is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckSex is null");
            return;
        }
        //UserCheckAge
        UserCheckAge = getIntent().getStringExtra("UserCheckAge");
        if (TextUtils.isEmpty(UserCheckAge)) {
            Toast.makeText(this, "UserCheckAge is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckAge is null");
            return;
        }
        //判断用户的启动方式是从什么地方启动的
        OwnerLaunch = getIntent().getStringExtra("Launch");
        // A missing Launch is the only case that calls finish(). The other empty-extra cases show
        // a toast and leave the activity open.
        if (TextUtils.isEmpty(OwnerLaunch) | OwnerLaunch == null) {
            Log.e("WXMemberCustom","OwnerLaunch is null");
            finish();
            return;
        }
        Log.e("WXMemberCustom","OwnerLaunch is: "+OwnerLaunch);
        Log.e("GetPictureBySID","OwnerLaunch is: "+OwnerLaunch);
        //从客户列表启动，判断传进来的各种参数是否为空。
        if (OwnerLaunch.indexOf("CustomerList") != -1) {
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
            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)) {
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom","HeadImgURL is null");
                return;
            }
            Log.d("HeadImgURL","UserCheckDetailsActivity Get : " + CustomerDetailsHeadImgURL);
            CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
            // An empty StudentID is only reported here, with no return. Since it is the last step,
            // nothing after it is skipped either way.
            if (TextUtils.isEmpty(CustomerDetailsStudentID)) {
                Toast.makeText(this, "CustomerDetailsStudentID is null", Toast.LENGTH_LONG).show();
                Log.e("GetPictureBySID","CustomerDetailsStudentID is null");
            }
        }
    }
}
