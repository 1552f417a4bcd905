package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.tencent.mmkv.MMKV;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.UserDetailsItemModel;
import obtatia.cn.eyetest.pojo.UserDetailsModel;

/**
 * Screen for one checked user: shows the name, sex and age, a list of check records fetched by
 * student ID, five status indicators, and a button that opens the consult screen.
 */
public class UserCheckDetailsActivity extends BaseActivity implements OnRefreshListener {

    private RecyclerView    UserCheckDetailRecycler;
    private List<UserDetailsModel>  mUserCheckDetailsList;
    /**
     * These fields are static, so their values outlive any single instance and are read both when
     * the views are filled and when the consult intent is built.
     */
    public  static String   UserCheckName = "";
    public  static String   UserCheckSex  = "";
    public  static String   UserCheckAge  = "";
    public  static String   AccountID    = "";
    public  static String   FromUserName  = "";
    public  static String   OwnerLaunch   = "";
    public  static String   OpenID        = "";
    private String          CustomerDetailsHeadImgURL = "";
    public  static String   NickName      = "";
    private String          CustomerDetailsStudentID  = "";
    private TextView        mUsersDetailName ,mUsersDetailSex , mUsersDetailAge;
    private UsersDetailAdapter  mUserCheckDetailAdapter;

    private Button  mPatientConsult_Btn;
    private TextView    UIsPJView , UIsJSView , UIsQGView , UIsScreeningView , UIsXLView;

    private Handler Imagehandler , DeleteImagehandler;
    @Override
    protected void initView() {
        setContentView(R.layout.activity_user_checkdetails);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // The literal string "null" counts as no title, the same as a real null, and the app name
        // is used instead.
        if(LoginActivity.ToolbarTitle != null && LoginActivity.ToolbarTitle.equals("null")==false)
        {
            Log.d("USERCHECK","SeleXUserName: "+LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        else
        {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);

        // A missing bitmap throws inside this block. The catch then falls back to the default
        // icon, so the toolbar always gets a logo.
        try{
            // Only a bitmap wider than 20 px is used as the logo. A narrower one is replaced by
            // the bundled small icon.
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
        mUsersDetailName.setText(UserCheckName);

        mUsersDetailSex  = (TextView)findViewById(R.id.UsersDetailSex);
        mUsersDetailSex.setText(UserCheckSex);

        mUsersDetailAge  = (TextView)findViewById(R.id.UsersDetailAge);
        mUsersDetailAge.setText(UserCheckAge + "岁");


        UserCheckDetailRecycler = (RecyclerView) findViewById(R.id.UsersDetailsRecyclerView);
        UserCheckDetailRecycler.setHasFixedSize(true);
        // Nested scrolling is turned off so the list does not run its own nested scroll and leaves
        // scrolling to an enclosing container.
        UserCheckDetailRecycler.setNestedScrollingEnabled(false);
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(this));
        UserCheckDetailRecycler.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        RefreshViewInit();

        mPatientConsult_Btn = findViewById(R.id.PatientConsult_btn);

        // Only a stored value of exactly 1 hides the consult button. A missing key reads as 0, so
        // the button stays visible.
        boolean  isConsultation = MMKV.defaultMMKV().getInt("isConsultation",0) == 1 ? true : false;
        UIsPJView = findViewById(R.id.UisPJView);
        UIsJSView = findViewById(R.id.UisJSView);
        UIsQGView = findViewById(R.id.UisQGView);
        UIsScreeningView = findViewById(R.id.UisScreeningView);
        UIsXLView = findViewById(R.id.UisXLView);

        //isConsultation 为 1 时隐藏会诊按钮。
        if(isConsultation == true)
        {
            mPatientConsult_Btn.setVisibility(View.GONE);
        }
        mPatientConsult_Btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserCheckDetailsActivity.this, ConsultHospitalActivity.class);
                intent.putExtra("StudentID",CustomerDetailsStudentID);
                // The ""+ concatenation turns a null into the text "null". AccountID and
                // FromUserName are passed as they are and can arrive as null.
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
                // This screen is closed, so going back from the consult screen does not return
                // here.
                finish();
            }
        });


        Log.e("GetPictureBySID","GetPictureBysid StudentID is: "+CustomerDetailsStudentID);

        // The list is filled asynchronously. Until onSuccess runs, the adapter keeps whatever data
        // it already holds. A failure is only logged and leaves the screen unchanged.
        EyeCareApi.GetPictureBysid(CustomerDetailsStudentID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int statusCode, String msg, Object result) {
                Log.d("GetPictureBySID","JSON Msg: "+msg);
                Log.d("GetPictureBySID","JSON Result: "+result.toString());
                    mUserCheckDetailsList.clear();
                    // The field is replaced by the list from the result, and everything below
                    // works on that new list.
                    mUserCheckDetailsList = (List<UserDetailsModel>)result;
                    Log.d("GetPictureBySID","JSON DetailsList: "+"0-ItemType "+mUserCheckDetailsList.get(0).getItemType()+" List Size: "+mUserCheckDetailsList.size());
                    Log.d("GetPictureBySID","JSON DetailsList: "+mUserCheckDetailsList.get(0).getItemdata().get(0).getName()+" List Size: "+mUserCheckDetailsList.get(0).getItemdata().size());

                try {
                    // This sorts the records into the fixed display order from the rank table, not
                    // by item type number. For example, types 1, 0 and 4 have ranks 4, 0 and 1, so
                    // they end up as 0, 4, 1.
                    Collections.sort(mUserCheckDetailsList , new Comparator<UserDetailsModel>() {
                        @Override
                        public int compare(UserDetailsModel o1, UserDetailsModel o2) {
                            // The rank table is rebuilt on every comparison. Its keys are the item
                            // types that can be ordered. A type missing from it gives a null rank,
                            // and unboxing that null throws.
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
                            Log.e("GetPictureBySID","Comparator = " + o1.getItemType() + " " + rank.get(o1.getItemType()));
                            // Ranks lie in 0..9, so this subtraction stays between -9 and 9 and
                            // cannot overflow.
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
                    for(int i = 0; i < mUserCheckDetailsList.size(); i++)
                    {
                        // An item of type 10 carries the five status flags and is not shown as a
                        // list row. Only the first entry of its item data is read.
                        if(mUserCheckDetailsList.get(i).getItemType() == 10)
                        {
                            Log.e("GetPictureBySID","itemtype = 10 IsPJ："+mUserCheckDetailsList.get(i).getItemdata().get(0).getIsPJ());
                            // A flag of exactly 1 colours its indicator green. Any other value
                            // colours it white, so a later refresh also clears an earlier green.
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
                            // The flag item is removed so it never reaches the adapter.
                            mUserCheckDetailsList.remove(i);
                        }
                    }
                    // The first remaining record is marked as shown. An empty list throws here,
                    // and the catch shows the no-data toast instead.
                    mUserCheckDetailsList.get(0).setShow(true);
                    mUserCheckDetailAdapter.setNewData(mUserCheckDetailsList);
                }catch (Exception e)
                {
                    Log.e("GetPictureBySID","GetPictureBysid Exception = " + e);
                    Toast.makeText(UserCheckDetailsActivity.this,"未获取到客户详情数据。",Toast.LENGTH_LONG).show();
                }

            }

            @Override
            public void onFailed(int code, String msg, Object result) {
                Log.d("GetPictureBySID","JSON : "+msg);
            }
        });

        // This handler reports the result of an image upload. what == 1 means success and reloads
        // the records. Any other value shows the upload-failure toast.
        Imagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        Toast.makeText(UserCheckDetailsActivity.this, "图片上传成功!" , Toast.LENGTH_SHORT).show();
                        // The reload repeats the initial load step by step (sort, extract flags,
                        // mark the first record, hand the list to the adapter) so the screen looks
                        // the same as after opening.
                        EyeCareApi.GetPictureBysid(CustomerDetailsStudentID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String msg, Object result) {
                                Log.d("GetPictureBySID","JSON Msg: "+msg);
                                Log.d("GetPictureBySID","JSON Result: "+result.toString());
                                mUserCheckDetailsList.clear();
                                mUserCheckDetailsList = (List<UserDetailsModel>)result;
                                Log.d("GetPictureBySID","JSON DetailsList: "+"0-ItemType "+mUserCheckDetailsList.get(0).getItemType()+" List Size: "+mUserCheckDetailsList.size());
                                Log.d("GetPictureBySID","JSON DetailsList: "+mUserCheckDetailsList.get(0).getItemdata().get(0).getName()+" List Size: "+mUserCheckDetailsList.get(0).getItemdata().size());

                                try {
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
                                    mUserCheckDetailsList.get(0).setShow(true);
                                    mUserCheckDetailAdapter.setNewData(mUserCheckDetailsList);
                                }catch (Exception e)
                                {
                                    Log.e("GetPictureBySID","GetPictureBysid Exception = " + e);
                                    Toast.makeText(UserCheckDetailsActivity.this,"未获取到客户详情数据。",Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailed(int code, String msg, Object result) {
                                Log.d("GetPictureBySID","JSON : "+msg);
                            }
                        });
                        break;
                    default:
                        Toast.makeText(UserCheckDetailsActivity.this, "图片上传失败!" , Toast.LENGTH_SHORT).show();
                }
                // Returning false lets the Handler's own handleMessage run after this callback as
                // well.
                return false;
            }
        });

        // This handler reports the result of an image deletion. what == 1 shows the delete toast
        // and reloads the records the same way as after an upload.
        DeleteImagehandler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 1:
                        Toast.makeText(UserCheckDetailsActivity.this, "图片删除成功!" , Toast.LENGTH_SHORT).show();
                        EyeCareApi.GetPictureBysid(CustomerDetailsStudentID, new EyeApiCallBack() {
                            @Override
                            public void onSuccess(int statusCode, String msg, Object result) {
                                Log.d("GetPictureBySID","JSON Msg: "+msg);
                                Log.d("GetPictureBySID","JSON Result: "+result.toString());
                                mUserCheckDetailsList.clear();
                                mUserCheckDetailsList = (List<UserDetailsModel>)result;
                                Log.d("GetPictureBySID","JSON DetailsList: "+"0-ItemType "+mUserCheckDetailsList.get(0).getItemType()+" List Size: "+mUserCheckDetailsList.size());
                                Log.d("GetPictureBySID","JSON DetailsList: "+mUserCheckDetailsList.get(0).getItemdata().get(0).getName()+" List Size: "+mUserCheckDetailsList.get(0).getItemdata().size());

                                try {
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
                                    mUserCheckDetailsList.get(0).setShow(true);
                                    mUserCheckDetailAdapter.setNewData(mUserCheckDetailsList);
                                }catch (Exception e)
                                {
                                    Log.e("GetPictureBySID","GetPictureBysid Exception = " + e);
                                    Toast.makeText(UserCheckDetailsActivity.this,"未获取到客户详情数据。",Toast.LENGTH_LONG).show();
                                }

                            }

                            @Override
                            public void onFailed(int code, String msg, Object result) {
                                Log.d("GetPictureBySID","JSON : "+msg);
                            }
                        });
                        break;
                    default:
                        Toast.makeText(UserCheckDetailsActivity.this, "图片上传失败!" , Toast.LENGTH_SHORT).show();
                }
                return false;
            }
        });
    }

}
