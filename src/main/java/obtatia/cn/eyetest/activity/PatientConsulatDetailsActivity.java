package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.PatientDItemModel;
import obtatia.cn.eyetest.pojo.PatientDetailsModel;

public class PatientConsulatDetailsActivity extends BaseActivity implements OnRefreshListener{
    private RecyclerView UserCheckDetailRecycler;
    private List<PatientDetailsModel> mPatientCheckDetailsList;
    private PatientDetailAdapter mUserCheckPatientDetailAdapter;
    private Button mUserCheckSubmit_btn;
    /**
     * These values are static and survive between screens. initView reads them, and initData
     * overwrites them from the intent.
     */
    public static String UserCheckID="";
    public static String UserCheckName="";
    public static String UserCheckSex="";
    public static String UserCheckAge="";

    /**
     * This value is static, so it is shared by every instance. It is set from the intent in
     * initData and is 0 when the extra is absent.
     */
    private static int ConsultationID =0;

    private TextView PIsPJView;
    private TextView PIsJSView;
    private TextView PIsQGView;
    private TextView PIsScreeningView;
    private TextView PIsXLView;

    private  TextView mUsersDetailName;
    private  TextView mUsersDetailSex;
    private  TextView mUsersDetailAge;
    private List<SelectedBean> mSelectedList = new ArrayList<>();
    private String TransString = "";
    @Override
    protected void initView() {
        setContentView(R.layout.activity_patientconsulat_details);
        Toolbar toolbar =  findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // The literal text "null" is treated the same as having no title.
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            Log.d("USERCHECK","SeleXUserName: "+ LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);
        try {
            // The custom logo is used only when the bitmap is wider than 20 pixels. A missing
            // bitmap throws here and falls back to the bundled icon.
            if(LoginActivity.ToolbarBitmap.getWidth()>20)
            { toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap)); }
            else
            { toolbar.setLogo(R.drawable.ic_small_icon); }
        }catch (Exception e){ e.printStackTrace(); toolbar.setLogo(R.drawable.ic_small_icon); }

        mUsersDetailName = findViewById(R.id.UsersDetailName);
        mUsersDetailName.setText(UserCheckName);
        mUsersDetailSex = findViewById(R.id.UsersDetailSex);
        mUsersDetailSex.setText(UserCheckSex);
        mUsersDetailAge = findViewById(R.id.UsersDetailAge);
        mUsersDetailAge.setText(UserCheckAge+"岁");
        UserCheckDetailRecycler  = findViewById(R.id.UsersDetailsRecyclerView);
        //设置固定大小
        UserCheckDetailRecycler.setHasFixedSize(true);
        //设置嵌套不可以滚动
        UserCheckDetailRecycler.setNestedScrollingEnabled(false);
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(PatientConsulatDetailsActivity.this));
        //分隔线
        UserCheckDetailRecycler.addItemDecoration(new DividerItemDecoration(PatientConsulatDetailsActivity.this, DividerItemDecoration.VERTICAL));


        RefreshViewInit();

        PIsPJView  =  findViewById(R.id.PisPJView);
        PIsJSView  =  findViewById(R.id.PisJSView);
        PIsQGView  =  findViewById(R.id.PisQGView);
        PIsScreeningView  =  findViewById(R.id.PisScreeningView);
        PIsXLView  =  findViewById(R.id.PisXLView);

        Log.e("Consulatation", "getConsultationDetail ConsultationID is: "+ConsultationID);
        EyeCareApi.getConsultationDetail(ConsultationID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                Log.d("Consulatation", "JSON Msg: " + msg);
                Log.d("Consulatation", "JSON Result: " + result.toString());
                mPatientCheckDetailsList.clear();
                // After this assignment the adapter still holds the list it was built with, so the
                // new list reaches the screen only through setNewData below.
                mPatientCheckDetailsList = (List<PatientDetailsModel>) result;
                Log.e("Consulatation", "getConsultationDetail = " + mPatientCheckDetailsList.size());
                Log.e("Consulatation", "getConsultationDetail = " + mPatientCheckDetailsList.toString());
                try {
                    // Sort the items by the display rank assigned to each item type
                    Collections.sort(mPatientCheckDetailsList, new Comparator<PatientDetailsModel>() {
                        @Override
                        public int compare(PatientDetailsModel o1, PatientDetailsModel o2) {
                            Map<Integer, Integer> map = new HashMap<>();
                            map.put(0, 0);
                            map.put(4, 1);
                            map.put(5, 2);
                            map.put(9, 3);
                            map.put(1, 4);
                            map.put(2, 5);
                            map.put(3, 6);
                            map.put(6, 7);
                            map.put(8, 8);
                            map.put(11, 9);
                            Log.e("GetPictureBySID", "Comparator = " + o1.getItemType()+" " + map.get(o1.getItemType()));
                            // Only the types listed in this map have a rank; for any other type
                            // the lookup returns null, unboxing it throws, and the catch below
                            // leaves the list in the order it arrived. Example: types 4 and 1 give
                            // 1 - 4 = -3, so the type 4 item sorts before the type 1 item.
                            return map.get(o1.getItemType()) - map.get(o2.getItemType());
                        }
                    });
                }catch (Exception e){
                    Log.e("GetPictureBySID","Exception Collections.sort "+e);
                    e.printStackTrace();

                }
                try{
                    // Items of type 10 carry the flags shown in the header views and are taken out of the list
                    for (int i=0;i<mPatientCheckDetailsList.size();i++){
                        if(mPatientCheckDetailsList.get(i).getItemType() ==10)
                        {
                            Log.e("GetPictureBySID","itemtype = 10 IsPJ："+ mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsPJ() );
                            // A type 10 item must carry at least one entry in PItemdata; if it has
                            // none, get(0) throws and the same catch applies.
                            if(mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsPJ()==1)
                            {
                                // A flag equal to 1 turns its view green; any other value resets
                                // it to white.
                                PIsPJView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else
                                {
                                PIsPJView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsJS()==1)
                            {
                                PIsJSView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else
                            {
                                PIsJSView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsQG()==1)
                            {
                                PIsQGView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else
                            {
                                PIsQGView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsScreening()==1)
                            {
                                PIsScreeningView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else
                            {
                                PIsScreeningView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }
                            if(mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsXL()==1)
                            {
                                PIsXLView.setBackgroundColor(Color.parseColor("#99CC66"));
                            }else
                            {
                                PIsXLView.setBackgroundColor(Color.parseColor("#FFFFFF"));
                            }

                           mPatientCheckDetailsList.remove(i);
                        }
                    }
                    // The last item is expanded by default, and this is set before setNewData so
                    // it renders expanded. On an empty list get(-1) throws, the catch shows the
                    // toast, and the adapter keeps its old data.
                    mPatientCheckDetailsList.get(mPatientCheckDetailsList.size()-1).setShow(true);
                    // This list is also the one the title click handler indexes by position, so
                    // the two stay in step.
                    mUserCheckPatientDetailAdapter.setNewData(mPatientCheckDetailsList);
                } catch(Exception e) {
                    Log.e("Consulatation", "getConsultationDetail Exception = " + e);
                    Toast.makeText(PatientConsulatDetailsActivity.this, "获取详情数据分类标签出错。", Toast.LENGTH_LONG).show();
                }
            }
            @Override
            public void onFailed(int code, String msg, Object result) {
                Log.d("Consulatation", "JSON : " + msg);
            }
        });

    }
    @Override
    protected void initData() {
        mPatientCheckDetailsList =new ArrayList<>();
        ConsultationID = getIntent().getIntExtra("ConsultationID",0);
        UserCheckName = getIntent().getStringExtra("StudentName");
        // The early return skips reading the later extras. Those static fields then keep whatever
        // an earlier screen left in them.
        Log.e("Consulatation","StudentName is "+UserCheckName); if(TextUtils.isEmpty(UserCheckName)) { Toast.makeText(PatientConsulatDetailsActivity.this, "StudentName is null", Toast.LENGTH_LONG).show(); Log.e("Consulatation","StudentName is null"); return; }
        UserCheckSex  = getIntent().getStringExtra("StudentSex");if(TextUtils.isEmpty(UserCheckSex)) { Toast.makeText(PatientConsulatDetailsActivity.this, "StudentSex is null", Toast.LENGTH_LONG).show(); Log.e("Consulatation","StudentSex is null"); return; }
        UserCheckAge  = getIntent().getStringExtra("StudentAge");if(TextUtils.isEmpty(UserCheckAge)) { Toast.makeText(PatientConsulatDetailsActivity.this, "StudentAge is null", Toast.LENGTH_LONG).show(); Log.e("Consulatation","StudentAge is null"); return; }
    }

    /**
     * Scales to exactly dstWidth x dstHeight, ignoring the aspect ratio. If reading the size
     * throws, 1 x 1 is used; if scaling throws, the input bitmap is returned unchanged.
     */
    public static Bitmap imageScale(Bitmap bitmap, int dstWidth, int dstHeight) {
        int srcHeight = 1;
        int srcWidth;
        try {
            srcWidth = bitmap.getWidth();
            srcHeight = bitmap.getHeight();
        } catch (Exception e) {
            srcWidth = 1;
        }
        float scaleWidth = (float) dstWidth / srcWidth;
        float scaleHeight = (float) dstHeight / srcHeight;
        new Matrix().postScale(scaleWidth, scaleHeight);
        try {
            bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        } catch (Exception e) {}
        return bitmap;
    }

    private void RefreshViewInit() {
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(PatientConsulatDetailsActivity.this));
        mUserCheckPatientDetailAdapter = new PatientDetailAdapter(mPatientCheckDetailsList);
        UserCheckDetailRecycler.setAdapter(mUserCheckPatientDetailAdapter);
        mUserCheckPatientDetailAdapter.notifyDataSetChanged();
        // Only taps on the title view toggle an item between expanded and collapsed. The whole
        // list is then redrawn so the change shows.
        UserCheckDetailRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                if(view.getId() == R.id.user_item_title)
                {
                    Log.e("USERCHECK","CustomerDetailRecycler.addOnItemTouchListener ");//按钮事件
                    if(mPatientCheckDetailsList.get(position).isShow()) {
                        mPatientCheckDetailsList.get(position).setShow(false);
                    }else{mPatientCheckDetailsList.get(position).setShow(true);}
                    mUserCheckPatientDetailAdapter.notifyDataSetChanged();
                }
            }
        });
    }
    @Override
    public void onRefresh() {
        Log.d("USERCHECK", "onRefresh() ");

    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Back always reopens the patient list screen instead of returning to whatever was below
        // this screen.
        startActivity(new Intent(this,PatientListActivity.class));
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("USERCHECK", "onResume()");
    }
    /**
     * Every listed type uses the pager layout except type 7, which has its own item layout. Type
     * 10 has no layout because it is removed before the list reaches the adapter.
     */
    public class PatientDetailAdapter extends BaseMultiItemQuickAdapter<PatientDetailsModel, BaseViewHolder> {
        private LayoutInflater inflater;
        private List<View> ViewList; private View view;
        private UsersItemViewPage ItemViewPager;
        EditText hConslutText;
        List<PatientDetailsModel> datas;

        public PatientDetailAdapter(List<PatientDetailsModel> data) {
            super(data);
            datas = data;
            addItemType(0, R.layout.club_users_viewpage);
            addItemType(1, R.layout.club_users_viewpage);
            addItemType(2, R.layout.club_users_viewpage);
            addItemType(3, R.layout.club_users_viewpage);
            addItemType(4, R.layout.club_users_viewpage);
            addItemType(5, R.layout.club_users_viewpage);
            addItemType(6, R.layout.club_users_viewpage);
            addItemType(7, R.layout.patient_details_item);
            addItemType(8, R.layout.club_users_viewpage);
            addItemType(9, R.layout.club_users_viewpage);
            addItemType(11, R.layout.club_users_viewpage);
        }
    }
}
