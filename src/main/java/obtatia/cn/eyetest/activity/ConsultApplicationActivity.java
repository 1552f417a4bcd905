/*
 * Shows a form where the signed-in doctor picks one or more consulting doctors from a hospital's
 * doctor list and submits a consultation request with a reason. initData copies the launch extras
 * into fields, several of them static. initView builds the toolbar, the form, the pull-to-refresh
 * list and the submit button; onRefresh loads the doctors through EyeCareApi and binds them with
 * the inner adapter. Tapping a row or its checkbox toggles that doctor in Application_CheckedMap,
 * keyed by doctor id. Submitting joins the selected ids, asks for confirmation and sends them with
 * CommitConsultation; success and the back key both reopen ConsultHospitalActivity with the same
 * extras and finish this screen.
 */
package obtatia.cn.eyetest.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.SpannedString;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.SectionIndexer;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.adapter.QuickAdapter;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.ConsultApplicationModel;

import pub.devrel.easypermissions.EasyPermissions;

public class ConsultApplicationActivity extends BaseActivity implements
        View.OnClickListener, OnRefreshListener, EasyPermissions.PermissionCallbacks  {

    /**
     * Pull-to-refresh container whose refresh listener is this activity, so each pull calls
     * onRefresh and reloads the doctor list.
     */
    private SwipeToLoadLayout swipeToLoadLayout;
    private RecyclerView mRecyclerView;
    private static final int REQUEST_CODE_BLUETOOTH_PERMISSIONS = 2;

    /**
     * Sent as the fourth argument of CommitConsultation; it may be empty.
     */
    private EditText mConsultApplicationReasonText;
    /**
     * Sent as the fifth argument of CommitConsultation; the submit handler refuses to continue
     * while this field is empty.
     */
    private EditText mConslutApplicationText;
    /**
     * Filled once in initView from the "doctorName" value in the default MMKV store.
     */
    private TextView mApplicationDoctorText;
    private TextView mApplicationTimeText;

    /**
     * 标记医师的选中状态
     */
    private LinkedHashMap< Integer, ConsultApplicationModel> Application_CheckedMap = new LinkedHashMap<>();

    /**
     * These static fields belong to the class, not to one screen, so they keep the values of an
     * earlier launch until initData overwrites them; an early return in initData leaves the older
     * values in place.
     */
    public static String AccountID = "";
    public static String OpenID = "";
    public static String NickName = "";
    public static String FromUserName = "";
    public static String OwnerLaunch = "";
    private String CustomerDetailsHeadImgURL = "";
    /**
     * Hospital whose doctors onRefresh requests; it is 0 when the launch intent has no
     * "ConsulatHospitalID" extra.
     */
    public static int ConsulatHospitalID = 0;
    /**
     * Read only when the Launch marker contains "CustomerList" or "RecyclerView"; otherwise it
     * stays "" and is submitted as student id 0.
     */
    private String CustomerDetailsStudentID = "";

    //userCheck 的检查ID
    public static String UserCheckID = "", UserCheckName = "", UserCheckSex = "", UserCheckAge = "";
    /**
     * Rebuilt on every submit tap as the selected ids in map order, each followed by a comma.
     */
    private String ReceiveDoctorId = "";

    private LinearLayoutManager mLinearLayoutManager;
    /**
     * Replaced by a new instance after each successful refresh; the submit handler calls
     * notifyDataSetChanged on it.
     */
    private ConsultApplicationAdapter mConsultApplicationAdapter;
    List<ConsultApplicationModel> mConsultApplicationModelList;


    @Override
    protected void initData() {
        mConsultApplicationModelList = new ArrayList<>();

        // getIntExtra falls back to 0 when the extra is absent.
        ConsulatHospitalID = getIntent().getIntExtra("ConsulatHospitalID", 0);

        // Each required extra is checked in turn; the first empty one shows a toast, is logged,
        // and returns, so the extras after it are not read.
        UserCheckID = getIntent().getStringExtra("UserCheckID");
        if (TextUtils.isEmpty(UserCheckID)) {
            Toast.makeText(this, "UserCheckID is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckID is null");
            return;
        }
        UserCheckName = getIntent().getStringExtra("UserCheckName");
        if (TextUtils.isEmpty(UserCheckName)) {
            Toast.makeText(this, "UserCheckName is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckName is null");
            return;
        }
        UserCheckSex = getIntent().getStringExtra("UserCheckSex");
        if (TextUtils.isEmpty(UserCheckSex)) {
            Toast.makeText(this, "UserCheckSex is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckSex is null");
            return;
        }
        UserCheckAge = getIntent().getStringExtra("UserCheckAge");
        if (TextUtils.isEmpty(UserCheckAge)) {
            Toast.makeText(this, "UserCheckAge is null", Toast.LENGTH_LONG).show();
            Log.e("USERCHECK", "UserCheckAge is null");
            return;
        }


        // The Launch marker decides which further extras are read; without it the screen closes at
        // once.
        OwnerLaunch = getIntent().getStringExtra("Launch");
        if (TextUtils.isEmpty(OwnerLaunch) | (OwnerLaunch == null)) {
            Log.e("WXMemberCustom", "OwnerLaunch is null");
            finish();
            return;
        }
        Log.e("WXMemberCustom", "OwnerLaunch is: " + OwnerLaunch);
        // A marker containing "CustomerList" reads OpenID, NickName, HeadImgURL and StudentID, but
        // not AccountID or FromUserName.
        if (OwnerLaunch.indexOf("CustomerList") != -1) {
            OpenID = getIntent().getStringExtra("OpenID");
            if (TextUtils.isEmpty(OpenID)) {
                Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "OpenID is null");
                return;
            }
            NickName = getIntent().getStringExtra("NickName");
            if (TextUtils.isEmpty(NickName)) {
                Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "NickName is null");
                return;
            }


            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)) {
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "HeadImgURL is null");
                return;
            }

            CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
            if (TextUtils.isEmpty(CustomerDetailsStudentID)) {
                Toast.makeText(this, "CustomerDetailsStudentID is null", Toast.LENGTH_LONG).show();
                Log.e("GetPictureBySID", "CustomerDetailsStudentID is null");
                return;
            }
            Log.e("GetPictureBySID", "CustomerDetailsStudentID is: " + CustomerDetailsStudentID);
        }

        // A marker containing "RecyclerView" reads AccountID and FromUserName as well. If the
        // marker holds both substrings, both blocks run and this one's values win.
        if (OwnerLaunch.indexOf("RecyclerView") != -1) {
            OpenID = getIntent().getStringExtra("OpenID");
            if (TextUtils.isEmpty(OpenID)) {
                Toast.makeText(this, "OpenID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "OpenID is null");
                return;
            }
            NickName = getIntent().getStringExtra("NickName");
            if (TextUtils.isEmpty(NickName)) {
                Toast.makeText(this, "NickName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "NickName is null");
                return;
            }
            AccountID = getIntent().getStringExtra("AccountID");
            if (TextUtils.isEmpty(AccountID)) {
                Toast.makeText(this, "AccountID is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "AccountID is null");
                return;
            }
            FromUserName = getIntent().getStringExtra("FromUserName");
            if (TextUtils.isEmpty(FromUserName)) {
                Toast.makeText(this, "FromUserName is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "FromUserName is null");
                return;
            }
            CustomerDetailsHeadImgURL = getIntent().getStringExtra("HeadImgURL");
            if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)) {
                Toast.makeText(this, "HeadImgURL is null", Toast.LENGTH_LONG).show();
                Log.e("WXMemberCustom", "HeadImgURL is null");
                return;
            }
            Log.d("HeadImgURL","UserCheckDetailsActivity Get : "+CustomerDetailsHeadImgURL);

            CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
            // A missing StudentID here only shows a toast, because nothing else is read after it.
            if (TextUtils.isEmpty(CustomerDetailsStudentID)) {
                Toast.makeText(this, "CustomerDetailsStudentID is null", Toast.LENGTH_LONG).show();
                Log.e("GetPictureBySID", "CustomerDetailsStudentID is null");
            }
        }
    }

    /**
     * Formats the device's current date as zero-padded year-month-day with no time part. It is
     * shown as the application date.
     */
    public static String returnTime(){
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date();
        String time = simpleDateFormat.format(date);
        return time;
    }

    @Override
    protected void initView() {

        setContentView(R.layout.activity_consultapplication);
        final Toolbar toolbar = (Toolbar) this.findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // The literal text "null" counts as no title, as does a null reference.
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            Log.d("mLOGIN", "SeleXUserName: " + LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);
        // A null ToolbarBitmap throws inside the try and falls back to the small icon. A bitmap 20
        // pixels wide or narrower also gets the small icon.
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(this.getApplicationContext().getResources() , LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            e.printStackTrace();
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        mConsultApplicationReasonText = (EditText) findViewById(R.id.ConsultApplicationReasonText);
        mConsultApplicationReasonText.setText("");

        mConslutApplicationText = (EditText) findViewById(R.id.ConslutApplicationText);
        mConslutApplicationText.setText("");
        // The span covers the whole hint text, from 0 to its length.
        SpannableString ss = new SpannableString("会诊原因必须填写");
        ss.setSpan(null, 0, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mConslutApplicationText.setHint(new SpannedString(ss));//会诊原因必须填写

        mApplicationDoctorText = (TextView) findViewById(R.id.ApplicationDoctorText);
        mApplicationTimeText = (TextView) findViewById(R.id.ApplicationTimeText);

        // Yields "" when no doctor name has been stored.
        String username = MMKV.defaultMMKV().getString("doctorName","");
        mApplicationDoctorText.setText(""+username);
        mApplicationTimeText.setText(""+returnTime());

        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipe_load_layout);
        swipeToLoadLayout.setOnRefreshListener(this);

        mRecyclerView = (RecyclerView) findViewById(R.id.swipe_target);
        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // Posting waits until the layout is attached. setRefreshing(true) then shows the refresh
        // header and starts the first doctor-list load through the listener.
        swipeToLoadLayout.post(new Runnable() {
            @Override
            public void run() {
                swipeToLoadLayout.setRefreshing(true);
            }
        });

        Button mOK = (Button) findViewById(R.id.SendConsulatText);
        mOK.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                //判断医生ID值是否被选中.
                if (Application_CheckedMap.isEmpty()) {
                    // Without at least one checked doctor there is no receiver to send, so the
                    // handler stops here.
                    Toast.makeText(ConsultApplicationActivity.this, "请选择会诊医师。", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Cleared first so that a second tap does not append the ids of an earlier
                // attempt.
                ReceiveDoctorId = "";
                //循环读出每一位被选中的值.
                for (ConsultApplicationModel consultApplicationModel : Application_CheckedMap.values()) {
                    Log.d("Consulatation", "Name：" + consultApplicationModel.getName()+" "
                            +mConsultApplicationReasonText.getText().toString()+" "+mConslutApplicationText.getText().toString());

                    // For example, selecting doctors with ids 3 and then 7 gives "3,7," with a
                    // trailing comma.
                    ReceiveDoctorId= ReceiveDoctorId+consultApplicationModel.getId()+",";//循环写入id值
                }

                //判断输入框是否为空。
                if (TextUtils.isEmpty(mConslutApplicationText.getText().toString())){
                    // Shown when the required reason field is empty; its only action closes the
                    // dialog, and nothing is sent.
                    AlertDialog.Builder dialogQuit = new AlertDialog.Builder(ConsultApplicationActivity.this);
                    dialogQuit.setMessage("参数不全，请确认填写会诊原因项。");
                    dialogQuit.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    dialogQuit.setNegativeButton("", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    });
                    // Back and outside taps cannot dismiss it, so the user must press a button.
                    dialogQuit.setCancelable(false);
                    AlertDialog dialog = dialogQuit.create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                    return;
                }

                // The request is sent only from this dialog's "提交" button. Until then the
                // selection and texts can still change.
                AlertDialog.Builder dialogQuit = new AlertDialog.Builder(ConsultApplicationActivity.this);
                dialogQuit.setMessage("请确认会诊原因，提交后将不可更改。");
                dialogQuit.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                        // The sending doctor's id comes from the default MMKV store; it is 0 if
                        // none was saved.
                        int DoctorId = MMKV.defaultMMKV().getInt("doctorId",0);

                        Log.d("Consulatation", "DoctorId: " +DoctorId);

                        // When the stored student id is not a number, for example "" or "abc",
                        // parsing fails and the request goes out with 0.
                        int StudentID = 0;
                        try {
                            StudentID = Integer.valueOf(CustomerDetailsStudentID);

                       } catch (NumberFormatException e) {
                            e.printStackTrace();
                        Log.d("Consulatation", "e: " +e);
                        }
                        // Arguments are the sender id, the comma-separated receiver ids, the
                        // student id, the ConsultApplicationReasonText text, and the required
                        // reason.
                        EyeCareApi.CommitConsultation( DoctorId,ReceiveDoctorId,
                                StudentID,
                                mConsultApplicationReasonText.getText().toString(),
                                mConslutApplicationText.getText().toString(), new EyeApiCallBack() {

                            @Override
                            public void onSuccess(int code, String msg, Object result) {
                                Log.e("Consulatation", "getDoctorListByHospitalId = " + result);
                                // The server's message is shown as is.
                                Toast.makeText(ConsultApplicationActivity.this, "" + msg, Toast.LENGTH_SHORT).show();

                                // Returns to the hospital screen and passes along the same
                                // identity extras that this screen received, including the Launch
                                // marker.
                                Intent intent = new Intent(ConsultApplicationActivity.this, ConsultHospitalActivity.class);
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
                                Log.d("HeadImgURL","CustomerDetails --> UserCheckDetailsActivity: "+CustomerDetailsHeadImgURL);

                                intent.putExtra("Launch", OwnerLaunch);
                                startActivity(intent);

                                // Finishing keeps the submitted form off the back stack.
                                finish();
                            }

                            @Override
                            public void onFailed(int code, String msg, Object result) {
                                // On failure the screen stays open with the selection and texts
                                // unchanged, so the user can submit again.
                                Toast.makeText(ConsultApplicationActivity.this, "提交会诊失败请重试。", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                });
                dialogQuit.setNegativeButton("", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                });
                dialogQuit.setCancelable(false);
                AlertDialog dialog = dialogQuit.create();
                dialog.setCanceledOnTouchOutside(false);
                dialog.show();
                // This runs as soon as the dialog is shown, before the user answers. It rebinds
                // the rows, and each row reads its checked state back from the map.
                mConsultApplicationAdapter.notifyDataSetChanged();
            }
        });

        mLinearLayoutManager = new LinearLayoutManager(this);//RecyclerView 展示为纵向 LinearLayoutManager.VERTICAL ,可改变展示样式为横向.不写参数则默认为纵向
        mRecyclerView.setLayoutManager(mLinearLayoutManager);
    }

    @Override
    public void onRefresh() {
        // Asks for the doctors of ConsulatHospitalID. Both callbacks stop the refresh animation.
        EyeCareApi.getDoctorListByHospitalId(ConsulatHospitalID,new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                // The spinner is stopped before parsing, so a parse failure cannot leave it
                // running.
                swipeToLoadLayout.setRefreshing(false);//不论网络请求成功,关闭下拉动画
                Log.e("Consulatation", "getDoctorListByHospitalId = " + result);
                try {
                    Gson gson = new Gson();
                    Type listType = new TypeToken<List<ConsultApplicationModel>>() {
                    }.getType();
                    // The result's text must be a JSON array of ConsultApplicationModel. If
                    // parsing throws, it is only logged and the previous adapter stays in place.
                    List<ConsultApplicationModel> apiResponse = gson.fromJson(result.toString(), listType);

                    mRecyclerView.setLayoutManager(new LinearLayoutManager(ConsultApplicationActivity.this));//子项布局方式
                    // Application_CheckedMap is not cleared here, so selections survive a refresh
                    // and reappear on rows with the same id.
                    mConsultApplicationAdapter = new ConsultApplicationAdapter(apiResponse);
                    mRecyclerView.setAdapter(mConsultApplicationAdapter);
                }catch (Exception e){
                    Log.d("Consulatation", "e = "+e);
                }

        }
            @Override
            public void onFailed(int code, String msg, Object result) {
                swipeToLoadLayout.setRefreshing(false);
                // An empty server message is replaced by a generic prompt to pull and retry.
                if (TextUtils.isEmpty(msg)) {
                    Toast.makeText(ConsultApplicationActivity.this, "会诊医生列表获取失败,请下拉重试。", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(ConsultApplicationActivity.this, msg, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Hands the result to EasyPermissions, which reports back through onPermissionsGranted or
        // onPermissionsDenied on this activity.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onPermissionsGranted(int requestCode, @NonNull List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int i, @NonNull List<String> list) {

    }




    /**
     * Binds one row per doctor. The checked state lives in the activity's map, keyed by id, not in
     * the row views, so recycled rows still show the right state.
     */
    class ConsultApplicationAdapter extends QuickAdapter<ConsultApplicationModel> implements SectionIndexer {
        /**
         * The same list reference that is passed to the parent constructor.
         */
        List<ConsultApplicationModel> datas;

        public ConsultApplicationAdapter(List<ConsultApplicationModel> datas) {
            super(datas);
            this.datas =  datas;
        }

        public List<ConsultApplicationModel> getDatas() {
            return  datas;
        }

        @Override
        public void convert(VH holder, final ConsultApplicationModel data, int position) {
            final TextView view = (TextView) holder.getView(R.id.Application_Name);
            holder.setText(R.id.Application_Name, data.getName());
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyDataSetChanged();
                }
            });

            final CheckBox Application_CheckBox = (CheckBox)holder.getView(R.id.ConslutApplication_CheckBox);
            // Reapplied on every bind because a recycled holder may still show the checkbox state
            // of another doctor.
            Application_CheckBox.setChecked(Application_CheckedMap.containsKey(data.getId()));
            // A tap flips the checkbox itself and also toggles the map entry, so the two stay in
            // step.
            Application_CheckBox.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    performClick(data);
                }
            });
            // Tapping anywhere on the row clicks the checkbox. This flips the box and runs its
            // listener, so the map changes exactly once.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Application_CheckBox.performClick();
                }
            });
        }

        /**
         * Toggles membership by id: a first call adds the doctor and a second call removes it. Two
         * models with the same id share one entry.
         */
        private void performClick(ConsultApplicationModel data) {
            if (Application_CheckedMap.containsKey(data.getId())){
                Application_CheckedMap.remove(data.getId());
            }else{
                Application_CheckedMap.put(data.getId(), data);
            }
        }
        @Override
        public int getLayoutId(int viewType) {
            return R.layout.consultapplication_item;
        }

        /**
         * No sections are given, so every position maps to section 0 and back.
         */
        @Override
        public Object[] getSections() {
            return new Object[0];
        }

        @Override
        public int getPositionForSection(int sectionIndex) {
            return 0;
        }

        @Override
        public int getSectionForPosition(int position) {
            return 0;
        }
    }

    /**
     * The parent call closes this screen. A new ConsultHospitalActivity is then started with the
     * same extras, so back leads to the hospital screen.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Log.d("PRINT", "PrintActivity Close");

        Intent intent = new Intent(this, ConsultHospitalActivity.class);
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
        Log.d("HeadImgURL","CustomerDetails --> UserCheckDetailsActivity: "+CustomerDetailsHeadImgURL);

        intent.putExtra("Launch", OwnerLaunch);
        startActivity(intent);

        finish();
    }
}
