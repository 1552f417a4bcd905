/*
 * Shows one consultation's examination records for a patient and lets a doctor view eye images,
 * pick diagnosis tags and submit a consultation opinion. initData copies the consultation id and
 * the patient's name, sex and age from the Intent into static fields. initView fills the header,
 * builds the list and its adapter through RefreshViewInit, then requests the records from
 * EyeCareApi. The callback sorts the records into a fixed order, turns the type-10 record into
 * header colors, drops that record and hands the rest to PatientDetailAdapter. Each adapter row
 * holds a ViewPager with one page per measurement; images download on worker threads and reach
 * their views through main-thread Handlers.
 */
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
import android.content.DialogInterface;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.google.android.flexbox.FlexboxLayout;
import com.tencent.mmkv.MMKV;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Arrays;

/**
 * Registers as an OnRefreshListener, yet onRefresh below only logs, so the records are loaded once
 * per instance, from initView. The static fields below belong to the class, not to one screen: any
 * instance reads and writes the same values, and they remain after the screen closes until
 * initData overwrites them.
 */
public class PatientConsulatDetailsActivity extends BaseActivity implements OnRefreshListener{
    private RecyclerView UserCheckDetailRecycler;
    /**
     * The list the rows are drawn from. initData creates it empty and RefreshViewInit hands that
     * empty list to the adapter. The detail callback later points this field at the server's list
     * and passes the same object to setNewData. The title-click listener indexes this field by
     * adapter position, so the field and the adapter's data must be the same list for a tap to
     * toggle the row that was tapped.
     */
    private List<PatientDetailsModel> mPatientCheckDetailsList;
    /**
     * Created once in RefreshViewInit over the empty list. Its data is replaced by setNewData in
     * the detail callback, and notifyDataSetChanged on it re-runs convert for every bound row.
     */
    private PatientDetailAdapter mUserCheckPatientDetailAdapter;
    private Button mUserCheckSubmit_btn;
    public static String UserCheckID="";
    /**
     * Patient header values read from the Intent by initData. Because they are static, they hold
     * whatever the last screen stored. initData stops at the first empty extra, so the extras
     * after it can still hold an earlier patient's text. The image-tap handlers send them on as
     * StudentName, StudentSex and StudentAge by string concatenation, so a null field is sent as
     * the text null.
     */
    public static String UserCheckName="";
    public static String UserCheckSex="";
    public static String UserCheckAge="";

    /**
     * The consultation whose records are shown. initData reads the ConsultationID extra with a
     * default of 0, so a missing extra requests consultation 0. The same value goes to
     * UpdateConsultationDetail on submit and to PatienImageViewActivity when an image is tapped.
     * Being static, it is shared by every instance of this screen.
     */
    private static int ConsultationID =0;

    /**
     * Header indicators whose only change from this code is their background color. The color
     * comes from the first entry of the type-10 record: green #99CC66 for a flag equal to 1 and
     * white for any other value. If no type-10 record arrives, they keep the colors their layout
     * gives them.
     */
    private TextView PIsPJView;
    private TextView PIsJSView;
    private TextView PIsQGView;
    private TextView PIsScreeningView;
    private TextView PIsXLView;

    /**
     * Header labels filled in initView from the static patient fields. The age label gets 岁
     * (years) appended, so an age extra of 8 is shown as 8岁.
     */
    private  TextView mUsersDetailName;
    private  TextView mUsersDetailSex;
    private  TextView mUsersDetailAge;
    /**
     * Selection state of the diagnosis tags on fundus-camera pages. Each time a type-3 page is
     * instantiated, one bean per tag is appended here. The tag views look up their beans by index
     * from the start of the list, so every later instantiation pairs its tags with the beans that
     * were added first. Nothing in this class clears the list.
     */
    private List<SelectedBean> mSelectedList = new ArrayList<>();
    /**
     * Text of every tag selected so far, in click order, each followed by the list separator 、.
     * Selecting A and then B gives A、B、. Deselecting a tag changes only how the tag looks, so its
     * text stays here. When the type-7 row binds and this string is non-empty, the string replaces
     * the content of the opinion field.
     */
    private String TransString = "";
    /**
     * Builds the toolbar, header and list, then starts the detail request. It reads
     * mPatientCheckDetailsList, ConsultationID and the static patient fields, so it relies on
     * initData having set them first. RefreshViewInit runs before the request because the callback
     * needs an adapter to pass the data to.
     */
    @Override
    protected void initView() {
        setContentView(R.layout.activity_patientconsulat_details);
        Toolbar toolbar =  findViewById(R.id.toolbar);

        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));

        // Falls back to the app name both when LoginActivity.ToolbarTitle is null and when it
        // holds the literal four-letter text null. Any other value is used as the title and is
        // also logged.
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            Log.d("USERCHECK","SeleXUserName: "+ LoginActivity.ToolbarTitle);
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        }
        setSupportActionBar(toolbar);
        // Uses the LoginActivity bitmap as the logo only when it is wider than 20 pixels. A bitmap
        // 16 pixels wide, for example, gives the bundled small icon instead. Any exception here,
        // such as from a bitmap that was never set, is printed and also ends in the small icon.
        try {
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
        // This layout manager is replaced by the one RefreshViewInit sets a few lines later. The
        // divider decoration added next is kept.
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(PatientConsulatDetailsActivity.this));
        //分隔线
        UserCheckDetailRecycler.addItemDecoration(new DividerItemDecoration(PatientConsulatDetailsActivity.this, DividerItemDecoration.VERTICAL));


        // Creates and attaches the adapter over the still-empty list before the request below is
        // sent. The callback calls setNewData on this adapter, so the adapter has to exist by
        // then.
        RefreshViewInit();

        // The five flag views are looked up before the request is issued, because the callback
        // writes their colors directly.
        PIsPJView  =  findViewById(R.id.PisPJView);
        PIsJSView  =  findViewById(R.id.PisJSView);
        PIsQGView  =  findViewById(R.id.PisQGView);
        PIsScreeningView  =  findViewById(R.id.PisScreeningView);
        PIsXLView  =  findViewById(R.id.PisXLView);

        Log.e("Consulatation", "getConsultationDetail ConsultationID is: "+ConsultationID);
        // Fetches the records for ConsultationID. onSuccess receives the parsed records as result.
        // onFailed only logs, which leaves the screen with its header and an empty list.
        EyeCareApi.getConsultationDetail(ConsultationID, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object result) {
                Log.d("Consulatation", "JSON Msg: " + msg);
                Log.d("Consulatation", "JSON Result: " + result.toString());
                // clear empties the list object the adapter was created with, so the adapter
                // briefly holds nothing. The field then points at the server's list, and the
                // adapter sees that list only when setNewData runs below.
                mPatientCheckDetailsList.clear();
                mPatientCheckDetailsList = (List<PatientDetailsModel>) result;
                Log.e("Consulatation", "getConsultationDetail = " + mPatientCheckDetailsList.size());
                Log.e("Consulatation", "getConsultationDetail = " + mPatientCheckDetailsList.toString());
                try {
                    // Sort the items by the display rank assigned to each item type
                    Collections.sort(mPatientCheckDetailsList, new Comparator<PatientDetailsModel>() {
                        @Override
                        public int compare(PatientDetailsModel o1, PatientDetailsModel o2) {
                            // The rank table is built afresh on each comparison. The display order
                            // is type 0, 4, 5, 9, 1, 2, 3, 6, 8, 11, 10, then 7. So the type-7
                            // consultation form sorts last and the type-10 flag record sorts just
                            // before it.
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
                            map.put(10, 10);
                            map.put(7, 11);
                            Log.e("GetPictureBySID", "Comparator = " + o1.getItemType()+" " + map.get(o1.getItemType()));
                            // Subtracting the ranks gives the sign the sort needs. Comparing type
                            // 3 (rank 6) with type 4 (rank 1) returns 5, so type 4 is placed
                            // first. Ranks run only from 0 to 11, so the subtraction cannot
                            // overflow. For a type missing from the table, map.get returns null
                            // and unboxing it throws. The catch below logs that, and loading goes
                            // on with the list as the sort left it.
                            return map.get(o1.getItemType()) - map.get(o2.getItemType());
                        }
                    });
                }catch (Exception e){
                    // A failed sort is only logged. The flag handling and publishing below still
                    // run on the unsorted or partly sorted list.
                    Log.e("GetPictureBySID","Exception Collections.sort "+e);
                    e.printStackTrace();

                }
                // One guard covers the flag colors, the removal, the expansion of the last row and
                // setNewData. An exception in any of these logs, shows a long toast saying the
                // detail's category tags could not be read, and skips the rest. The adapter then
                // keeps the list that was cleared above.
                try{
                    // Items of type 10 carry the flags shown in the header views and are taken out of the list
                    for (int i=0;i<mPatientCheckDetailsList.size();i++){
                        // Only the first entry of the type-10 record's getPItemdata list is read.
                        // If that list is empty, get(0) throws and the guard above takes over, so
                        // no header color is set.
                        if(mPatientCheckDetailsList.get(i).getItemType() ==10)
                        {
                            Log.e("GetPictureBySID","itemtype = 10 IsPJ："+ mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsPJ() );
                            // Each flag is compared with 1. Exactly 1 paints the view #99CC66, and
                            // 0 or any other value paints it white. With IsPJ 1 and IsJS 0, for
                            // example, PIsPJView turns green and PIsJSView turns white. The same
                            // test is made for IsJS, IsQG, IsScreening and IsXL.
                            if(mPatientCheckDetailsList.get(i).getPItemdata().get(0).getIsPJ()==1)
                            {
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

                           // The type-10 record is removed once its flags are applied.
                           // PatientDetailAdapter registers no layout for type 10 and its convert
                           // has no case for it.
                           mPatientCheckDetailsList.remove(i);
                        }
                    }
                    // Expands the last row before binding by setting its isShow flag. When the
                    // sort succeeded and a type-7 consultation form is present, that row is the
                    // form. On an empty list get(-1) throws, so the guard shows its toast and
                    // setNewData is never called.
                    mPatientCheckDetailsList.get(mPatientCheckDetailsList.size()-1).setShow(true);
                    // setNewData gives the adapter this same list object. That keeps the
                    // title-click listener, which reads the field, aligned with the positions the
                    // adapter shows.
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
    /**
     * Reads the Intent extras into the fields initView uses. The list is created first, before any
     * early return, so it exists even when a patient extra is missing.
     */
    @Override
    protected void initData() {
        mPatientCheckDetailsList =new ArrayList<>();
        // A missing ConsultationID extra yields 0.
        ConsultationID = getIntent().getIntExtra("ConsultationID",0);
        UserCheckName = getIntent().getStringExtra("StudentName");
        // The patient extras are checked in turn. A null or empty value shows a long toast naming
        // the extra, logs it and returns. The extras after it are then not read, and their static
        // fields keep whatever an earlier screen stored. The screen itself is not closed here.
        Log.e("Consulatation","StudentName is "+UserCheckName); if(TextUtils.isEmpty(UserCheckName)) { Toast.makeText(PatientConsulatDetailsActivity.this, "StudentName is null", Toast.LENGTH_LONG).show(); Log.e("Consulatation","StudentName is null"); return; }
        UserCheckSex  = getIntent().getStringExtra("StudentSex");if(TextUtils.isEmpty(UserCheckSex)) { Toast.makeText(PatientConsulatDetailsActivity.this, "StudentSex is null", Toast.LENGTH_LONG).show(); Log.e("Consulatation","StudentSex is null"); return; }
        UserCheckAge  = getIntent().getStringExtra("StudentAge");if(TextUtils.isEmpty(UserCheckAge)) { Toast.makeText(PatientConsulatDetailsActivity.this, "StudentAge is null", Toast.LENGTH_LONG).show(); Log.e("Consulatation","StudentAge is null"); return; }
    }

    /**
     * Returns a bitmap resized to exactly dstWidth by dstHeight, ignoring aspect ratio; every call
     * in this class passes 128 by 128. A 400 by 300 image, for example, comes back 128 by 128: it
     * is shrunk by 0.32 across and about 0.43 down. Width and height fall back to 1 when reading
     * them throws, as for a null bitmap, which keeps the divisions finite.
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
            // createScaledBitmap with filtering on does the resize. If it throws, for instance on
            // a null input, the exception is swallowed and the input is returned unchanged. So a
            // download that decoded to null reaches setImageBitmap as null and leaves the view
            // empty.
            bitmap = Bitmap.createScaledBitmap(bitmap, dstWidth, dstHeight, true);
        } catch (Exception e) {}
        return bitmap;
    }

    /**
     * Attaches the adapter and the handling of row-title taps. It runs once, from initView, after
     * the RecyclerView is found. The layout manager set here replaces the one set just before the
     * call.
     */
    private void RefreshViewInit() {
        UserCheckDetailRecycler.setLayoutManager(new LinearLayoutManager(PatientConsulatDetailsActivity.this));
        // The adapter starts with the empty list created in initData; setNewData in the detail
        // callback supplies the real records later.
        mUserCheckPatientDetailAdapter = new PatientDetailAdapter(mPatientCheckDetailsList);
        UserCheckDetailRecycler.setAdapter(mUserCheckPatientDetailAdapter);
        mUserCheckPatientDetailAdapter.notifyDataSetChanged();
        // OnItemChildClickListener is added as an item touch listener. It fires only for child
        // views registered through addOnClickListener. convert registers user_item_title on every
        // row it binds, so a tap on any row's title arrives here with that row's adapter position.
        UserCheckDetailRecycler.addOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Flips the tapped row's isShow flag and redraws. convert then shows or hides
                // user_item_message and swaps the arrow image. notifyDataSetChanged rebinds every
                // visible row, so each row's pager gets a new adapter and pages with images start
                // their downloads again.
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
    /**
     * Required by OnRefreshListener. It only logs, so no reload happens through this path.
     */
    @Override
    public void onRefresh() {
        Log.d("USERCHECK", "onRefresh() ");

    }
    /**
     * After the default back handling, opens PatientListActivity and finishes, so Back leads to
     * the patient list.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        startActivity(new Intent(this,PatientListActivity.class));
        finish();
    }
    @Override
    protected void onResume() {
        super.onResume();
        Log.d("USERCHECK", "onResume()");
    }
    /**
     * Binds each record type to its row. Types 0 to 6, 8, 9 and 11 share the club_users row, whose
     * ViewPager gets one page per entry of getItemdata. Type 7 uses club_patient and shows the
     * consultation form from the first entry. Each bind builds fresh page views and a fresh
     * PagerAdapter, and pages with images start their own download threads.
     */
    public class PatientDetailAdapter extends BaseMultiItemQuickAdapter<PatientDetailsModel, BaseViewHolder> {
        private LayoutInflater inflater;
        /**
         * view holds the page view inflated most recently. It is only a scratch slot, because each
         * case copies it into its own page list right away.
         */
        private List<View> ViewList; private View view;
        /**
         * The pager of the row bound most recently. Every case overwrites it during binding. Each
         * page listener calls requestLayout through this field when a page is selected, so the
         * call reaches whichever pager was bound last.
         */
        private UsersItemViewPage ItemViewPager;
        /**
         * The opinion field of the type-7 row, stored when that row binds. Tag clicks on
         * fundus-camera pages append to it, and the submit path reads its text.
         */
        EditText hConslutText;
        List<PatientDetailsModel> datas;

        /**
         * Registers which layout each item type inflates. No layout is registered for type 10,
         * which the activity removes before calling setNewData.
         */
        public PatientDetailAdapter(List<PatientDetailsModel> list) {
            super(list);
            this.ViewList = new ArrayList();
            addItemType(7, R.layout.club_patient);
            addItemType(0, R.layout.club_users);
            addItemType(1, R.layout.club_users);
            addItemType(2, R.layout.club_users);
            addItemType(3, R.layout.club_users);
            addItemType(4, R.layout.club_users);
            addItemType(5, R.layout.club_users);
            addItemType(6, R.layout.club_users);
            addItemType(8, R.layout.club_users);
            addItemType(9, R.layout.club_users);
            addItemType(11, R.layout.club_users);
        }

        @Override
        public void setOnItemClick(View viewHolder, int position) {
            super.setOnItemClick(viewHolder, position);
        }

        @Override
        public void convert(final BaseViewHolder helper, final PatientDetailsModel data) {
            // Counter for the case-0 page loop only; the other cases use their own loop variables.
            int position = 0;
            switch (data.getItemType()) {
                // General record (常规): each page shows a date, weight and height taken from one
                // entry of getItemdata.
                case 0:
                    helper.setText(R.id.CustomerDetailName, "常规");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater0 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews0 = new ArrayList<>();
                    // One page view is inflated per entry, so 3 entries give 3 pages and an empty
                    // entry list gives a pager with no pages.
                    while (position < data.getItemdata().size()) {
                        this.view = inflater0.inflate(R.layout.club_users0_details_item, (ViewGroup) null);
                        pageViews0.add(this.view);
                        position++;
                    }
                    // The pages are the prebuilt views, so the adapter returns the view itself as
                    // the page key and isViewFromObject compares by identity. destroyItem only
                    // detaches the view from the pager. The view stays in pageViews0 and is added
                    // again when the pager instantiates that position once more.
                    PagerAdapter pagerAdapter0 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews0.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews0.get(position2));
                        }

                        // Called when the pager needs a page. It hides the page's own title block
                        // (8 is View.GONE), shows its message block (0 is View.VISIBLE), writes
                        // the entry's date, weight and height, and attaches the view. PagerAdapter
                        // expects the page to be added to the container here.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position2) {
                            ((RelativeLayout) ((View) pageViews0.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews0.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews0.get(position2)).findViewById(R.id.UserNormal_Date)).setText(data.getItemdata().get(position2).getNormal_date());
                            ((TextView) ((View) pageViews0.get(position2)).findViewById(R.id.UserDetailWeight)).setText(data.getItemdata().get(position2).getDetail_weight());
                            ((TextView) ((View) pageViews0.get(position2)).findViewById(R.id.UserDetailHeight)).setText(data.getItemdata().get(position2).getDetail_height());
                            // Attaching before returning makes the returned key and the view in
                            // the container the same object, which isViewFromObject relies on.
                            container.addView((View) pageViews0.get(position2));
                            return pageViews0.get(position2);
                        }
                    };
                    // Setting a new adapter makes the pager drop the pages of the previous bind
                    // and build this bind's pages.
                    this.ItemViewPager.setAdapter(pagerAdapter0);
                    // user_item_message is the expandable body of the row. It is visible only
                    // while isShow is true, and the same call is repeated after the switch for
                    // every type.
                    helper.setGone(R.id.user_item_message, data.isShow());
                    // setOnPageChangeListener replaces any listener that a recycled row's pager
                    // kept from an earlier bind, so only this bind's page list is consulted.
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        // Writes the selected page's date, weight and height again from the same
                        // entry instantiateItem used, then asks for a new layout pass.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews0.get(position2)).findViewById(R.id.UserNormal_Date)).setText(data.getItemdata().get(position2).getNormal_date());
                            ((TextView) ((View) pageViews0.get(position2)).findViewById(R.id.UserDetailWeight)).setText(data.getItemdata().get(position2).getDetail_weight());
                            ((TextView) ((View) pageViews0.get(position2)).findViewById(R.id.UserDetailHeight)).setText(data.getItemdata().get(position2).getDetail_height());
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                    break;
                // Intraocular pressure (眼压): each page shows the check date and the left and right
                // eye pressure of one entry.
                case 1:
                    helper.setText(R.id.CustomerDetailName, "眼压");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater1 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews1 = new ArrayList<>();
                    // Same page-per-entry rule as the general record, written as a for loop.
                    for (int i = 0; i < data.getItemdata().size(); i++) {
                        this.view = inflater1.inflate(R.layout.club_users1_details_item, (ViewGroup) null);
                        pageViews1.add(this.view);
                    }
                    // Same identity-keyed PagerAdapter as case 0, over the pressure pages.
                    PagerAdapter pagerAdapter1 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews1.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews1.get(position2));
                        }

                        // Hides the page title block, shows its message block and writes the check
                        // date and both pressures before attaching the page.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position2) {
                            ((RelativeLayout) ((View) pageViews1.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews1.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews1.get(position2)).findViewById(R.id.UserEyeCheckData)).setText(data.getItemdata().get(position2).getCheckDate_eye_pressure());
                            ((TextView) ((View) pageViews1.get(position2)).findViewById(R.id.UserLeftEyePresure)).setText(data.getItemdata().get(position2).getLeft_eye_pressure());
                            ((TextView) ((View) pageViews1.get(position2)).findViewById(R.id.UserRightEyePresure)).setText(data.getItemdata().get(position2).getRight_eye_pressure());
                            container.addView((View) pageViews1.get(position2));
                            return pageViews1.get(position2);
                        }
                    };
                    // The pressure pager gets its adapter and then its page listener. Unlike case
                    // 0, the body visibility is set after both.
                    this.ItemViewPager.setAdapter(pagerAdapter1);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        // Refreshes the check date and both pressures of the selected page from
                        // its entry, then requests layout through the shared pager field.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews1.get(position2)).findViewById(R.id.UserEyeCheckData)).setText(data.getItemdata().get(position2).getCheckDate_eye_pressure());
                            ((TextView) ((View) pageViews1.get(position2)).findViewById(R.id.UserLeftEyePresure)).setText(data.getItemdata().get(position2).getLeft_eye_pressure());
                            ((TextView) ((View) pageViews1.get(position2)).findViewById(R.id.UserRightEyePresure)).setText(data.getItemdata().get(position2).getRight_eye_pressure());
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Biometer (生物测量仪): each page shows one entry's check date and, for each eye, the
                // values read through the getters of the same names. These run from axle and the
                // two curvature readings through axial view, acd, crystal, vitreous, cornea ply
                // and wtw.
                case 2:
                    helper.setText(R.id.CustomerDetailName, "生物测量仪");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater2 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews2 = new ArrayList<>();
                    // One biometer page per entry; an empty entry list gives no pages.
                    for (int i2 = 0; i2 < data.getItemdata().size(); i2++) {
                        this.view = inflater2.inflate(R.layout.club_users2_details_item, (ViewGroup) null);
                        pageViews2.add(this.view);
                    }
                    // Same identity-keyed PagerAdapter pattern, over the biometer pages.
                    PagerAdapter pagerAdapter2 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews2.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews2.get(position2));
                        }

                        // Fills twenty-one text views on the page: the check date, then right and
                        // left values in pairs. Each value comes straight from the entry's getter
                        // with no formatting; a null value leaves its view empty.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position2) {
                            ((RelativeLayout) ((View) pageViews2.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews2.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.UserEyeCheckData)).setText(data.getItemdata().get(position2).getCheckDate_eye_axle());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.UserLeftEyeAxle)).setText(data.getItemdata().get(position2).getLeft_eye_axle());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.UserRightEyeAxle)).setText(data.getItemdata().get(position2).getRight_eye_axle());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_eye_curvature_r1)).setText(data.getItemdata().get(position2).getRight_eye_curvature_r1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_eye_curvature_r1)).setText(data.getItemdata().get(position2).getLeft_eye_curvature_r1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_eye_curvature_r2)).setText(data.getItemdata().get(position2).getRight_eye_curvature_r2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_eye_curvature_r2)).setText(data.getItemdata().get(position2).getLeft_eye_curvature_r2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_axial_view1)).setText(data.getItemdata().get(position2).getRight_axial_view1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_axial_view1)).setText(data.getItemdata().get(position2).getLeft_axial_view1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_axial_view2)).setText(data.getItemdata().get(position2).getRight_axial_view2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_axial_view2)).setText(data.getItemdata().get(position2).getLeft_axial_view2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_acd)).setText(data.getItemdata().get(position2).getRight_acd());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_acd)).setText(data.getItemdata().get(position2).getLeft_acd());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_crystal)).setText(data.getItemdata().get(position2).getRight_crystal());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_crystal)).setText(data.getItemdata().get(position2).getLeft_crystal());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_vitreous)).setText(data.getItemdata().get(position2).getRight_vitreous());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_vitreous)).setText(data.getItemdata().get(position2).getLeft_vitreous());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.rightCentreCorneaPly)).setText(data.getItemdata().get(position2).getRightCentreCorneaPly());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.leftCentreCorneaPly)).setText(data.getItemdata().get(position2).getLeftCentreCorneaPly());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_wtw)).setText(data.getItemdata().get(position2).getRight_wtw());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_wtw)).setText(data.getItemdata().get(position2).getLeft_wtw());
                            // The page is attached after all twenty-one texts are set, so it
                            // appears complete.
                            container.addView((View) pageViews2.get(position2));
                            return pageViews2.get(position2);
                        }
                    };
                    // Installs the biometer adapter, which replaces any pages a recycled pager was
                    // showing.
                    this.ItemViewPager.setAdapter(pagerAdapter2);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        // Rewrites the same twenty-one fields of the selected page, in the same
                        // order instantiateItem uses.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.UserEyeCheckData)).setText(data.getItemdata().get(position2).getCheckDate_eye_axle());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.UserLeftEyeAxle)).setText(data.getItemdata().get(position2).getLeft_eye_axle());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.UserRightEyeAxle)).setText(data.getItemdata().get(position2).getRight_eye_axle());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_eye_curvature_r1)).setText(data.getItemdata().get(position2).getRight_eye_curvature_r1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_eye_curvature_r1)).setText(data.getItemdata().get(position2).getLeft_eye_curvature_r1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_eye_curvature_r2)).setText(data.getItemdata().get(position2).getRight_eye_curvature_r2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_eye_curvature_r2)).setText(data.getItemdata().get(position2).getLeft_eye_curvature_r2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_axial_view1)).setText(data.getItemdata().get(position2).getRight_axial_view1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_axial_view1)).setText(data.getItemdata().get(position2).getLeft_axial_view1());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_axial_view2)).setText(data.getItemdata().get(position2).getRight_axial_view2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_axial_view2)).setText(data.getItemdata().get(position2).getLeft_axial_view2());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_acd)).setText(data.getItemdata().get(position2).getRight_acd());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_acd)).setText(data.getItemdata().get(position2).getLeft_acd());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_crystal)).setText(data.getItemdata().get(position2).getRight_crystal());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_crystal)).setText(data.getItemdata().get(position2).getLeft_crystal());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_vitreous)).setText(data.getItemdata().get(position2).getRight_vitreous());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_vitreous)).setText(data.getItemdata().get(position2).getLeft_vitreous());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.rightCentreCorneaPly)).setText(data.getItemdata().get(position2).getRightCentreCorneaPly());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.leftCentreCorneaPly)).setText(data.getItemdata().get(position2).getLeftCentreCorneaPly());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.right_wtw)).setText(data.getItemdata().get(position2).getRight_wtw());
                            ((TextView) ((View) pageViews2.get(position2)).findViewById(R.id.left_wtw)).setText(data.getItemdata().get(position2).getLeft_wtw());
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Fundus camera (眼底相机): each page shows the check date and remark, the diagnosis
                // tags from getYdxjList, a left and a right eye image, and an optional strip with
                // a second image per eye. Images download on threads. Tapping an image opens
                // PatienImageViewActivity and closes this screen.
                case 3:
                    helper.setText(R.id.CustomerDetailName, "眼底相机");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater3 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    // pageViews3 is captured by every handler and listener in this case. Each of
                    // them finds views through the position it was created for.
                    final List<View> pageViews3 = new ArrayList<>();
                    for (int i3 = 0; i3 < data.getItemdata().size(); i3++) {
                        this.view = inflater3.inflate(R.layout.club_users3y_details_item, (ViewGroup) null);
                        pageViews3.add(this.view);
                    }
                    PagerAdapter pagerAdapter3 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews3.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            // Detaches only; the view keeps its loaded images and tag views until
                            // the pager instantiates it again.
                            container.removeView((View) pageViews3.get(position2));
                        }

                        // Toggles a diagnosis tag; selecting it appends its text to the consultation opinion.
                        private void selectedMore(final TextView tv2, final SelectedBean bean) {
                            // One click listener per tag view. The bound bean records whether the
                            // tag is currently selected, and that flag alone decides which way a
                            // click toggles.
                            tv2.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // Deselecting restores the unselected colors and returns
                                    // early. Text that the earlier selection appended to
                                    // TransString and to the opinion field stays where it is.
                                    if (bean.isSelected()) {
                                        bean.setSelected(false);
                                        tv2.setTextColor(-5716777);
                                        tv2.setBackgroundResource(R.drawable.shape_tv_blue);
                                        return;
                                    }
                                    bean.setSelected(true);
                                    Log.e("MAIN", "mTextView.setOnClickListener " + ((Object) tv2.getText()));
                                    PatientConsulatDetailsActivity patientConsulatDetailsActivity = PatientConsulatDetailsActivity.this;
                                    // Selecting appends the tag text plus 、 to TransString. If
                                    // TransString is A、 and a tag reading B is selected, it
                                    // becomes A、B、. The same suffix goes to the opinion field on
                                    // the next line.
                                    patientConsulatDetailsActivity.TransString = patientConsulatDetailsActivity.TransString + ((Object) tv2.getText()) + "、";
                                    // Appends through hConslutText, so the type-7 row's opinion
                                    // field updates at once. TransString is what puts the text
                                    // back when that row binds again.
                                    PatientDetailAdapter.this.hConslutText.append(((Object) tv2.getText()) + "、");
                                    tv2.setTextColor(Color.parseColor("#ffffff"));
                                    tv2.setBackgroundResource(R.drawable.shape_tv_blue_selec);
                                }
                            });
                        }

                        // Returns a copy of arr one element longer, with value in the last slot;
                        // the input array is left as it was. Adding B to [A] gives [A, B].
                        // Building n titles this way copies the array n times.
                        public String[] addDataToArray(String[] arr, String value) {
                            String[] tmp = (String[]) Arrays.copyOf(arr, arr.length + 1);
                            tmp[tmp.length - 1] = value;
                            return tmp;
                        }

                        // Builds a fundus page. It hides the title block and shows the message
                        // block, and creates one tag view per diagnosis label. It sets the date
                        // and remark and starts downloads for the images whose URLs are set. It
                        // attaches tap handlers to those images and shows or hides the
                        // second-image strip.
                        @Override
                        public Object instantiateItem(ViewGroup container, final int position2) {
                            RelativeLayout relativeLayout = (RelativeLayout) ((View) pageViews3.get(position2)).findViewById(R.id.user_item_title);
                            LinearLayout linearLayout = (LinearLayout) ((View) pageViews3.get(position2)).findViewById(R.id.user_item_message);
                            relativeLayout.setVisibility(8);
                            linearLayout.setVisibility(0);
                            // Starts as an empty array, so a missing or failing label list yields
                            // no tags rather than an error.
                            String[] tvTitles = new String[0];
                            try {
                                // Each label's diagnose name becomes one tag title, in list order.
                                // A null label list throws at the loop and the catch logs it,
                                // keeping the titles gathered so far. Concatenation turns a null
                                // diagnose name into the text null.
                                for (PatientDetailsModel.PatientLabel label : data.getYdxjList()) {
                                    Log.d("Consulatation", "获取 " + label.getDiagnoseName());
                                    tvTitles = addDataToArray(tvTitles, "" + label.getDiagnoseName());
                                }
                            } catch (Exception e) {
                                Log.e("Consulatation", "异常 Exception e" + e);
                            }
                            FlexboxLayout flexbox = (FlexboxLayout) ((View) pageViews3.get(position2)).findViewById(R.id.flexbox);
                            // One unselected bean per title is appended to the activity-wide
                            // mSelectedList on every instantiation, including repeat
                            // instantiations of the same page.
                            for (int i = 0; i < tvTitles.length; i++) {
                                SelectedBean bean = new SelectedBean(tvTitles[i], false, i);
                                bean.setSelected(false);
                                PatientConsulatDetailsActivity.this.mSelectedList.add(bean);
                            }
                            // Creates and adds one styled TextView per title to this page's
                            // flexbox. selectedMore binds each view to the bean at the same index
                            // counted from the start of mSelectedList.
                            for (int i2 = 0; i2 < tvTitles.length; i2++) {
                                TextView mTextView = new TextView(PatientConsulatDetailsActivity.this);
                                mTextView.setBackgroundResource(R.drawable.shape_tv_blue);
                                mTextView.setText(tvTitles[i2]);
                                // The unselected text color, given as a packed ARGB int; the
                                // deselect branch of selectedMore sets the same value.
                                mTextView.setTextColor(-5716777);
                                // 17 is Gravity.CENTER. Padding and margins here are in raw
                                // pixels, not dp, so tags look smaller on denser screens.
                                mTextView.setGravity(17);
                                mTextView.setPadding(20, 5, 20, 5);
                                mTextView.setTextSize(13.0f);
                                selectedMore(mTextView, (SelectedBean) PatientConsulatDetailsActivity.this.mSelectedList.get(i2));
                                // -2 is WRAP_CONTENT for both width and height, so each tag is as
                                // wide as its text. The margins are 10 pixels left, top and right
                                // and 0 at the bottom.
                                FlexboxLayout.LayoutParams layoutParams = new FlexboxLayout.LayoutParams(-2, -2);
                                layoutParams.setMargins(10, 10, 10, 0);
                                mTextView.setLayoutParams(layoutParams);
                                flexbox.addView(mTextView);
                            }
                            // The strip holding the second image per eye. Its visibility is
                            // decided further down from the two second URLs.
                            LinearLayout userEyeRightImgPart = (LinearLayout) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImgPart);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.LeftImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.LeftImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.RightImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.RightImgSubtract)).setVisibility(8);
                            ((TextView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeCheckData)).setText(data.getItemdata().get(position2).getCheckDate_eye_url());
                            ((TextView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRemark)).setText(data.getItemdata().get(position2).getUserEyeRemark());
                            // Created on the main thread, where the pager calls instantiateItem,
                            // so handleMessage runs there and may touch the page's views. A
                            // message with what 0 carries the downloaded bitmap, which is scaled
                            // to 128 by 128 and placed in the left main image.
                            final Handler UserEyeLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeLeftImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads only when the left URL is non-null and non-empty.
                            // Otherwise the image view keeps its layout content and gets no tap
                            // handler below.
                            if (data.getItemdata().get(position2).getLeft_eye_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url())) {
                                // The network request runs on a new thread, one per image per
                                // instantiation, because Android does not allow network access on
                                // the main thread.
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_url()).openConnection();
                                            // A GET with 5000 ms to connect and 5000 ms to read. A
                                            // slower server ends in an IOException, which is
                                            // printed, and the image stays unset.
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            // Only an HTTP 200 reply is decoded. Any other status
                                            // sends no message, so the view keeps what it had.
                                            if (connection.getResponseCode() == 200) {
                                                // decodeStream returns null for data it cannot
                                                // decode. That null is still sent, and the view ends
                                                // up empty after passing through imageScale.
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = UserEyeLeftImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                // sendMessage hands the bitmap to the main thread,
                                                // where the handler above sets it.
                                                UserEyeLeftImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            // disconnect runs in finally, so the connection is
                                            // released after success, after a non-200 reply and
                                            // after an IOException alike.
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // Same as the left handler, but for the right main image of this page.
                            final Handler UserEyeRightHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the right main image under the same rules as the left one:
                            // a non-empty URL, 5 s timeouts and status 200 only.
                            if (data.getItemdata().get(position2).getRight_eye_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = UserEyeRightHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                UserEyeRightHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // A left main image with a URL opens PatienImageViewActivity on tap.
                            // The intent carries the tapped URL as BasicImageUrlSrc, plus the
                            // consultation id and patient extras under the keys initData reads.
                            // This screen then finishes.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url())) {
                                ImageView mLeftImg = (ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeLeftImg);
                                mLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        // finish ends this screen right after the viewer starts.
                                        // The tag text in TransString belongs to this instance and
                                        // goes with it.
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Tapping the right main image opens the viewer the same way, with the
                            // right URL.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url())) {
                                ImageView mRightImg = (ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImg);
                                mRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            Log.e("GetPictureBySID", "left: " + data.getItemdata().get(position2).getLeft_eye_url1());
                            // The second left image gets a tap handler only when its own URL is
                            // non-empty.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url1())) {
                                ImageView mLeftImgU1 = (ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeLeftImgU1);
                                mLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_url1());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Likewise, the second right image is tappable only when its own URL
                            // is non-empty.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url1())) {
                                ImageView mRightImgU1 = (ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImgU1);
                                mRightImgU1.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_url1());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // The second-image strip is shown when either second URL is present,
                            // as in types 6, 8 and 11.
                            if ((data.getItemdata().get(position2).getLeft_eye_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url1())) || (data.getItemdata().get(position2).getRight_eye_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url1()))) {
                                // A page with only a left second image still shows the whole
                                // strip, with the right slot never loaded.
                                userEyeRightImgPart.setVisibility(0);
                                // Handler for the second left image; it places the scaled bitmap
                                // in UserEyeLeftImgU1.
                                final Handler UserEyeLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeLeftImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Each second image is fetched only if its own URL is set, even
                                // though the strip is already visible.
                                if (data.getItemdata().get(position2).getLeft_eye_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = UserEyeLeftImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    UserEyeLeftImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // Handler for the second right image; it places the scaled bitmap
                                // in UserEyeRightImgU1.
                                final Handler UserEyeRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Downloads the second right image when its URL is set, under the
                                // same timeout and status rules.
                                if (data.getItemdata().get(position2).getRight_eye_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = UserEyeRightImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    UserEyeRightImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                            } else {
                                // With neither second URL set, the strip is removed from the
                                // layout and a debug line notes that there is no second image.
                                userEyeRightImgPart.setVisibility(8);
                                Log.d("Consulatation", "没有二张图片");
                            }
                            // Attached after every handler and thread is set up. The downloads
                            // finish later and update the view that is already attached.
                            container.addView((View) pageViews3.get(position2));
                            return pageViews3.get(position2);
                        }
                    };
                    // Installs the fundus adapter; pages built from it start their downloads as
                    // soon as they are instantiated.
                    this.ItemViewPager.setAdapter(pagerAdapter3);
                    // Listener for the fundus pager; only onPageSelected does any work.
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        // On each page selection, rewrites the date and remark, hides the plus and
                        // subtract image buttons again, downloads both main images anew and
                        // attaches new tap handlers to them. The second-image strip and the tags
                        // are left as instantiateItem set them.
                        @Override
                        public void onPageSelected(final int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeCheckData)).setText(data.getItemdata().get(position2).getCheckDate_eye_url());
                            ((TextView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRemark)).setText(data.getItemdata().get(position2).getUserEyeRemark());
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.LeftImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.LeftImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.RightImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.RightImgSubtract)).setVisibility(8);
                            // A fresh handler per selection, which writes into the left main image
                            // of the selected page.
                            final Handler UserEyeLeftImgHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg2) {
                                    super.handleMessage(msg2);
                                    if (msg2.what == 0) {
                                        Bitmap bitmap2 = (Bitmap) msg2.obj;
                                        ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeLeftImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap2, 128, 128));
                                    }
                                }
                            };
                            // Each selection starts another download of the left main image, so
                            // moving back and forth fetches it again every time.
                            if (data.getItemdata().get(position2).getLeft_eye_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = UserEyeLeftImgHandler2.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                UserEyeLeftImgHandler2.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // A fresh handler per selection for the right main image of the
                            // selected page.
                            final Handler UserEyeRightHandler2 = new Handler() {
                                @Override
                                public void handleMessage(Message msg2) {
                                    super.handleMessage(msg2);
                                    if (msg2.what == 0) {
                                        Bitmap bitmap2 = (Bitmap) msg2.obj;
                                        ((ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap2, 128, 128));
                                    }
                                }
                            };
                            // Downloads the right main image again for the selected page, with the
                            // same timeouts and status check.
                            if (data.getItemdata().get(position2).getRight_eye_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = UserEyeRightHandler2.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                UserEyeRightHandler2.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // Replaces the left image's tap handler with an equivalent one for the
                            // selected page.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_url())) {
                                ImageView mLeftImg2 = (ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeLeftImg);
                                mLeftImg2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Replaces the right image's tap handler in the same way.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_url())) {
                                ImageView mRightImg2 = (ImageView) ((View) pageViews3.get(position2)).findViewById(R.id.UserEyeRightImg);
                                mRightImg2.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Asks for a new layout pass once the selected page's views are
                            // updated.
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Vision (视力): each page shows the date, the naked and corrected sight for each
                // eye and the correction type, all read from one entry.
                case 4:
                    helper.setText(R.id.CustomerDetailName, "视力");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater4 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews4 = new ArrayList<>();
                    for (int i4 = 0; i4 < data.getItemdata().size(); i4++) {
                        // One vision page per entry; an empty entry list gives no pages.
                        this.view = inflater4.inflate(R.layout.club_users4_details_item, (ViewGroup) null);
                        pageViews4.add(this.view);
                    }
                    PagerAdapter pagerAdapter4 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews4.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews4.get(position2));
                        }

                        // Writes six text fields per page, after hiding the title block and
                        // showing the message block as every other page type does.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position2) {
                            ((RelativeLayout) ((View) pageViews4.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews4.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserSight_Data)).setText(data.getItemdata().get(position2).getSight_date());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserLeftEyeCheckNakedSight)).setText(data.getItemdata().get(position2).getLefteye_nakedsight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserRightEyeCheckNakedSight)).setText(data.getItemdata().get(position2).getRighteye_nakedsight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserLeftEyeCheckRectifySight)).setText(data.getItemdata().get(position2).getLefteye_rectifysight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserRightEyeCheckRectifySight)).setText(data.getItemdata().get(position2).getRighteye_rectifysight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserEyeRectifyType)).setText(data.getItemdata().get(position2).getEye_rectifytype());
                            container.addView((View) pageViews4.get(position2));
                            return pageViews4.get(position2);
                        }
                    };
                    // Installs the vision adapter and then the listener that refreshes a page when
                    // it is selected.
                    this.ItemViewPager.setAdapter(pagerAdapter4);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        // Rewrites the six vision fields of the selected page from its entry.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserSight_Data)).setText(data.getItemdata().get(position2).getSight_date());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserLeftEyeCheckNakedSight)).setText(data.getItemdata().get(position2).getLefteye_nakedsight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserRightEyeCheckNakedSight)).setText(data.getItemdata().get(position2).getRighteye_nakedsight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserLeftEyeCheckRectifySight)).setText(data.getItemdata().get(position2).getLefteye_rectifysight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserRightEyeCheckRectifySight)).setText(data.getItemdata().get(position2).getRighteye_rectifysight());
                            ((TextView) ((View) pageViews4.get(position2)).findViewById(R.id.UserEyeRectifyType)).setText(data.getItemdata().get(position2).getEye_rectifytype());
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Refraction (屈光): each page shows the date, SPH, SYL, AXIS and SE for each eye
                // and PD. It then shows a second set of the same values read from the getters
                // ending in After.
                case 5:
                    helper.setText(R.id.CustomerDetailName, "屈光");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater5 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews5 = new ArrayList<>();
                    for (int i5 = 0; i5 < data.getItemdata().size(); i5++) {
                        // One refraction page per entry; an empty entry list gives no pages.
                        this.view = inflater5.inflate(R.layout.club_users5_details_item, (ViewGroup) null);
                        pageViews5.add(this.view);
                    }
                    PagerAdapter pagerAdapter5 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews5.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews5.get(position2));
                        }

                        // Writes nineteen text fields per page. The left-eye view ids contain Lift
                        // while the getters say Left; each id is paired with the getter for the
                        // same eye and measure.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position2) {
                            ((RelativeLayout) ((View) pageViews5.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews5.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserDiopter_Date)).setText(data.getItemdata().get(position2).getCupdateDate());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_SPH)).setText(data.getItemdata().get(position2).getLeftEye_SPH());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_SYL)).setText(data.getItemdata().get(position2).getLeftEye_SYL());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_AXIS)).setText(data.getItemdata().get(position2).getLeftEye_AXIS());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_SE)).setText(data.getItemdata().get(position2).getLeftEye_SE());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_SPH)).setText(data.getItemdata().get(position2).getRightEye_SPH());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_SYL)).setText(data.getItemdata().get(position2).getRightEye_SYL());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_AXIS)).setText(data.getItemdata().get(position2).getRightEye_AXIS());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_SE)).setText(data.getItemdata().get(position2).getRightEye_SE());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserEye_PD)).setText(data.getItemdata().get(position2).getEye_PD());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_SPHAfter)).setText(data.getItemdata().get(position2).getLeftEye_SPHAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_SYLAfter)).setText(data.getItemdata().get(position2).getLeftEye_SYLAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_AXISAfter)).setText(data.getItemdata().get(position2).getLeftEye_AXISAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_SEAfter)).setText(data.getItemdata().get(position2).getLeftEye_SEAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_SPHAfter)).setText(data.getItemdata().get(position2).getRightEye_SPHAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_SYLAfter)).setText(data.getItemdata().get(position2).getRightEye_SYLAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_AXISAfter)).setText(data.getItemdata().get(position2).getRightEye_AXISAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_SEAfter)).setText(data.getItemdata().get(position2).getRightEye_SEAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleEye_PDAfter)).setText(data.getItemdata().get(position2).getEye_PDAfter());
                            container.addView((View) pageViews5.get(position2));
                            return pageViews5.get(position2);
                        }
                    };
                    // Installs the refraction adapter and then the listener for page selection.
                    this.ItemViewPager.setAdapter(pagerAdapter5);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        // Rewrites the same nineteen fields for the selected page. Here PD is
                        // written last rather than after the right eye's SE, which does not change
                        // what is shown.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserDiopter_Date)).setText(data.getItemdata().get(position2).getCupdateDate());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_SPH)).setText(data.getItemdata().get(position2).getLeftEye_SPH());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_SYL)).setText(data.getItemdata().get(position2).getLeftEye_SYL());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_AXIS)).setText(data.getItemdata().get(position2).getLeftEye_AXIS());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserLiftEye_SE)).setText(data.getItemdata().get(position2).getLeftEye_SE());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_SPH)).setText(data.getItemdata().get(position2).getRightEye_SPH());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_SYL)).setText(data.getItemdata().get(position2).getRightEye_SYL());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_AXIS)).setText(data.getItemdata().get(position2).getRightEye_AXIS());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserRightEye_SE)).setText(data.getItemdata().get(position2).getRightEye_SE());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_SPHAfter)).setText(data.getItemdata().get(position2).getLeftEye_SPHAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_SYLAfter)).setText(data.getItemdata().get(position2).getLeftEye_SYLAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_AXISAfter)).setText(data.getItemdata().get(position2).getLeftEye_AXISAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleLiftEye_SEAfter)).setText(data.getItemdata().get(position2).getLeftEye_SEAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_SPHAfter)).setText(data.getItemdata().get(position2).getRightEye_SPHAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_SYLAfter)).setText(data.getItemdata().get(position2).getRightEye_SYLAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_AXISAfter)).setText(data.getItemdata().get(position2).getRightEye_AXISAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleRightEye_SEAfter)).setText(data.getItemdata().get(position2).getRightEye_SEAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.MuscleEye_PDAfter)).setText(data.getItemdata().get(position2).getEye_PDAfter());
                            ((TextView) ((View) pageViews5.get(position2)).findViewById(R.id.UserEye_PD)).setText(data.getItemdata().get(position2).getEye_PD());
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Corneal topography (角膜地形图): each page shows the date, the remark, a left and a
                // right image and an optional strip of second images. Texts and images are set
                // only in instantiateItem; page selection only hides buttons.
                case 6:
                    helper.setText(R.id.CustomerDetailName, "角膜地形图");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater6 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews6 = new ArrayList<>();
                    // Counter for the while loop that inflates one topography page per entry.
                    int i6 = 0;
                    while (i6 < data.getItemdata().size()) {
                        this.view = inflater6.inflate(R.layout.club_users6_details_item, (ViewGroup) null);
                        pageViews6.add(this.view);
                        i6++;
                    }
                    PagerAdapter pagerAdapter6 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews6.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews6.get(position2));
                        }

                        // position2 is final because the handlers, threads and tap listeners
                        // created here all use it to find this page's views and entry.
                        @Override
                        public Object instantiateItem(ViewGroup container, final int position2) {
                            ((RelativeLayout) ((View) pageViews6.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews6.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews6.get(position2)).findViewById(R.id.LandformCheckData)).setText(data.getItemdata().get(position2).getLandform_date());
                            ((TextView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeLandformRemark)).setText(data.getItemdata().get(position2).getEye_landform_remark());
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.LeftLandImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.LeftLandImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.RightLandImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.RightLandImgSubtract)).setVisibility(8);
                            // Handler that puts the left topography bitmap, scaled to 128 by 128,
                            // into UserEyeLeftLandformImg.
                            final Handler UserEyeLeftLandformImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeLeftLandformImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the left topography image when its URL is set, with 5 s
                            // timeouts and decoding only on status 200.
                            if (data.getItemdata().get(position2).getLeft_eye_landform_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_landform_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_landform_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_landform_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = UserEyeLeftLandformImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                UserEyeLeftLandformImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // Handler that puts the right topography bitmap into
                            // UserEyeRightLandformImg.
                            final Handler UserEyeRightLandformImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeRightLandformImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the right topography image under the same rules as the
                            // left one.
                            if (data.getItemdata().get(position2).getRight_eye_landform_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_landform_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_landform_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_landform_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = UserEyeRightLandformImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                UserEyeRightLandformImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // A left topography image with a URL opens the viewer on tap, carrying
                            // that URL and the patient extras, and this screen finishes.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_landform_url())) {
                                ImageView mLeftImg = (ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeLeftLandformImg);
                                mLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_landform_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Same tap behavior for the right topography image, with the right
                            // URL.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_landform_url())) {
                                ImageView mRightImg = (ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeRightLandformImg);
                                mRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_landform_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            Log.e("GetPictureBySID", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_landform_url1());
                            // The strip is hidden only when both second topography URLs are null
                            // or empty. Either one being set is enough to show it, as with the
                            // other image types.
                            if ((data.getItemdata().get(position2).getLeft_eye_landform_url1() == null || TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_landform_url1())) && (data.getItemdata().get(position2).getRight_eye_landform_url1() == null || TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_landform_url1()))) {
                                ((LinearLayout) ((View) pageViews6.get(position2)).findViewById(R.id.LandFormEyeImgPart)).setVisibility(8);
                                Log.d("Consulatation", "角膜没有二张图片");
                            } else {
                                ((LinearLayout) ((View) pageViews6.get(position2)).findViewById(R.id.LandFormEyeImgPart)).setVisibility(0);
                                // Handler for the second left topography image, which writes into
                                // UserEyeLeftLandformImgU1.
                                final Handler UserEyeLeftLandformImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeLeftLandformImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Fetches the second left topography image only when its own URL
                                // is set.
                                if (data.getItemdata().get(position2).getLeft_eye_landform_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_landform_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_landform_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_landform_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = UserEyeLeftLandformImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    UserEyeLeftLandformImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // Handler for the second right topography image, which writes into
                                // UserEyeRightLandformImgU1.
                                final Handler UserEyeRightLandformImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeRightLandformImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Fetches the second right topography image only when its own URL
                                // is set.
                                if (data.getItemdata().get(position2).getRight_eye_landform_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_landform_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_landform_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_landform_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = UserEyeRightLandformImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    UserEyeRightLandformImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // The second left topography image opens the viewer on tap when
                                // its URL is non-empty.
                                if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_landform_url1())) {
                                    ImageView mLeftImgU1 = (ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeLeftLandformImgU1);
                                    mLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_landform_url1());
                                            intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                            intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                            Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                            intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                            intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                            PatientConsulatDetailsActivity.this.startActivity(intent);
                                            PatientConsulatDetailsActivity.this.finish();
                                        }
                                    });
                                }
                                // The second right topography image opens the viewer on tap when
                                // its URL is non-empty.
                                if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_landform_url1())) {
                                    ImageView mRightImgU1 = (ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.UserEyeRightLandformImgU1);
                                    mRightImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_landform_url1());
                                            intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                            intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                            Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                            intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                            intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                            PatientConsulatDetailsActivity.this.startActivity(intent);
                                            PatientConsulatDetailsActivity.this.finish();
                                        }
                                    });
                                }
                            }
                            // Attaches the finished page; downloads started above fill its images
                            // later on the main thread.
                            container.addView((View) pageViews6.get(position2));
                            return pageViews6.get(position2);
                        }
                    };
                    // Installs the topography adapter and then its page listener.
                    this.ItemViewPager.setAdapter(pagerAdapter6);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        // Selection only hides the four plus and subtract buttons and requests
                        // layout. Texts, images and tap handlers stay as instantiateItem left
                        // them.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.LeftLandImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.LeftLandImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.RightLandImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews6.get(position2)).findViewById(R.id.RightLandImgSubtract)).setVisibility(8);
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Consultation form. Every field comes from the first entry of getItemdata, so an
                // empty entry list makes get(0) throw while the row binds. The description and
                // reason are read-only. The opinion field and the SendConsulat button depend on
                // the status and on the doctorId stored in MMKV.
                case 7:
                    // The chained setText calls fill the condition description, the consultation
                    // reason and the stored opinion. They also fill the launching and receiving
                    // doctor names, the application time and the consultation time.
                    helper.setText(R.id.PatientDetailText, data.getItemdata().get(0).getConditionDescription()).setText(R.id.ConsultReasonText, data.getItemdata().get(0).getConsultationReason()).setText(R.id.ConslutText, data.getItemdata().get(0).getConsultationProposal()).setText(R.id.ApplicationDoctor, data.getItemdata().get(0).getLaunchDoctorName()).setText(R.id.ApplicationTime, data.getItemdata().get(0).getApplicationTime()).setText(R.id.ConsultDoctor, data.getItemdata().get(0).getReceivedoctorName()).setText(R.id.ConsultTime, data.getItemdata().get(0).getConsultationTime());
                    // Turning off both focus modes keeps the EditText from taking input, so it
                    // works as a read-only display.
                    EditText editText = (EditText) helper.getView(R.id.PatientDetailText);
                    editText.setFocusableInTouchMode(false);
                    editText.setFocusable(false);
                    EditText mEditText = (EditText) helper.getView(R.id.ConsultReasonText);
                    mEditText.setFocusableInTouchMode(false);
                    mEditText.setFocusable(false);
                    // mConslutText and hConslutText refer to the same view. The field copy is the
                    // one that tag clicks on fundus pages append to.
                    EditText mConslutText = (EditText) helper.getView(R.id.ConslutText);
                    this.hConslutText = (EditText) helper.getView(R.id.ConslutText);
                    // Puts the tags accumulated so far back into the field each time this row
                    // binds; with none chosen, the stored opinion set above stays.
                    if (!TextUtils.isEmpty(PatientConsulatDetailsActivity.this.TransString)) {
                        this.hConslutText.setText(PatientConsulatDetailsActivity.this.TransString);
                    }
                    // Status 1 locks the opinion field and makes the button only open
                    // PatientListActivity and close this screen.
                    if (data.getItemdata().get(0).getConsultationStatus() == 1) {
                        mConslutText.setFocusableInTouchMode(false);
                        mConslutText.setFocusable(false);
                        ((Button) helper.getView(R.id.SendConsulat)).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatientListActivity.class);
                                PatientConsulatDetailsActivity.this.startActivity(intent);
                                PatientConsulatDetailsActivity.this.finish();
                            }
                        });
                    } else {
                        // The doctorId stored in MMKV, or 0 when none is stored. A record whose
                        // doctorId is also 0 then counts as a match.
                        int defaultDoctorId = MMKV.defaultMMKV().getInt("doctorId", 0);
                        Log.e("Consulatation", "DoctorId 1: " + defaultDoctorId);
                        Log.e("Consulatation", "DoctorId 2: " + data.getItemdata().get(0).getDoctorId());
                        // When the record's doctorId equals the stored one, the form stays
                        // read-only and the button only returns to the list, as for status 1.
                        if (data.getItemdata().get(0).getDoctorId() == defaultDoctorId) {
                            mConslutText.setFocusableInTouchMode(false);
                            mConslutText.setFocusable(false);
                            ((Button) helper.getView(R.id.SendConsulat)).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatientListActivity.class);
                                    PatientConsulatDetailsActivity.this.startActivity(intent);
                                    PatientConsulatDetailsActivity.this.finish();
                                }
                            });
                        } else {
                            // Any other doctor gets an editable opinion field and a button that
                            // submits it.
                            mConslutText.setFocusableInTouchMode(true);
                            mConslutText.setFocusable(true);
                            Button mSendConsulatBtu = (Button) helper.getView(R.id.SendConsulat);
                            // Reads the opinion text at click time. Non-empty text asks for
                            // confirmation before anything is sent. Empty text opens a notice that
                            // an opinion is required.
                            mSendConsulatBtu.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.d("USERCHECK", "onClick position getName(): " + data.getItemdata().get(0).getName());
                                    // Looks the field up again through this row's holder, so the
                                    // text comes from the row that owns the button.
                                    PatientDetailAdapter.this.hConslutText = (EditText) helper.getView(R.id.ConslutText);
                                    String ConsultationSuggest = PatientDetailAdapter.this.hConslutText.getText().toString();
                                    Log.d("Consulatation", "会诊意见 " + ConsultationSuggest);
                                    // TextUtils.isEmpty checks only for null or zero length, so an
                                    // opinion made only of spaces passes and is sent.
                                    if (!TextUtils.isEmpty(ConsultationSuggest)) {
                                        // The confirmation says to check the opinion because it
                                        // cannot be changed after submission. Its positive button
                                        // reads 提交 (submit).
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PatientConsulatDetailsActivity.this);
                                        builder.setMessage("请确认会诊意见，提交后将不可修改。");
                                        builder.setPositiveButton("提交", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                // Reads the text once more inside the dialog
                                                // handler, so what is sent is the field's content at
                                                // the moment the user confirms.
                                                PatientDetailAdapter.this.hConslutText = (EditText) helper.getView(R.id.ConslutText);
                                                String ConsultationSuggest2 = PatientDetailAdapter.this.hConslutText.getText().toString();
                                                // Sends the opinion for ConsultationID. Success
                                                // shows the server's message, opens
                                                // PatientListActivity and finishes. Failure shows a
                                                // request to retry and leaves the form unchanged, so
                                                // the user can submit again.
                                                EyeCareApi.UpdateConsultationDetail(PatientConsulatDetailsActivity.ConsultationID, ConsultationSuggest2, new EyeApiCallBack() {
                                                    @Override
                                                    public void onSuccess(int code, String msg, Object response) {
                                                        Log.e("Consulatation", "UpdateConsultationDetail = " + response + " msg " + msg);
                                                        // 0 is Toast.LENGTH_SHORT. Concatenation makes a
                                                        // null msg print as the text null.
                                                        Toast.makeText(PatientConsulatDetailsActivity.this, "" + msg, 0).show();
                                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatientListActivity.class);
                                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                                        PatientConsulatDetailsActivity.this.finish();
                                                    }

                                                    @Override
                                                    public void onFailed(int code, String msg, Object response) {
                                                        Toast.makeText(PatientConsulatDetailsActivity.this, "提交会诊失败请重试。", 0).show();
                                                    }
                                                });
                                            }
                                        });
                                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                            }
                                        });
                                        // Neither Back nor an outside tap cancels the dialog, so
                                        // it closes only through its buttons.
                                        builder.setCancelable(false);
                                        AlertDialog agreeDlg = builder.create();
                                        agreeDlg.setCanceledOnTouchOutside(false);
                                        agreeDlg.show();
                                        return;
                                    }
                                    // Notice shown when the opinion is empty. Its 确定 (OK) button
                                    // only closes it, and nothing is sent.
                                    AlertDialog.Builder builder2 = new AlertDialog.Builder(PatientConsulatDetailsActivity.this);
                                    builder2.setMessage("需填写会诊意见后方能提交。");
                                    builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder2.setNegativeButton("", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                        }
                                    });
                                    builder2.setCancelable(false);
                                    AlertDialog agreeDlg1 = builder2.create();
                                    agreeDlg1.setCanceledOnTouchOutside(false);
                                    agreeDlg1.show();
                                }
                            });
                        }
                    }
                    break;
                // Corneal endothelial cell counter (角膜内皮细胞计): same page structure as corneal
                // topography, with date, remark, a left and a right image and an optional
                // second-image strip. Its page list is named pageViews7 although the record type
                // is 8.
                case 8:
                    helper.setText(R.id.CustomerDetailName, "角膜内皮细胞计");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater7 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews7 = new ArrayList<>();
                    for (int i7 = 0; i7 < data.getItemdata().size(); i7++) {
                        // One cell-counter page per entry, inflated from club_users8_details_item.
                        this.view = inflater7.inflate(R.layout.club_users8_details_item, (ViewGroup) null);
                        pageViews7.add(this.view);
                    }
                    PagerAdapter pagerAdapter7 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews7.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews7.get(position2));
                        }

                        // Sets the texts, buttons, images and strip of a cell-counter page once.
                        // Selection later only hides the buttons again. position2 is final because
                        // the handlers and threads use it.
                        @Override
                        public Object instantiateItem(ViewGroup container, final int position2) {
                            ((RelativeLayout) ((View) pageViews7.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews7.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews7.get(position2)).findViewById(R.id.CellEyeCheckData)).setText(data.getItemdata().get(position2).getCellEyeCheckData());
                            ((TextView) ((View) pageViews7.get(position2)).findViewById(R.id.CellEyeRemark)).setText(data.getItemdata().get(position2).getCellEyeRemark());
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellLeftImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellLeftImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellRightImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellRightImgSubtract)).setVisibility(8);
                            LinearLayout eyeCellImgPart = (LinearLayout) ((View) pageViews7.get(position2)).findViewById(R.id.CellEyeImgPart);
                            // Handler that puts the left cell bitmap, scaled to 128 by 128, into
                            // EyeCellLeftImg.
                            final Handler EyeCellLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeCellLeftImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the left cell image when its URL is non-empty, with 5 s
                            // timeouts and decoding only on status 200.
                            if (data.getItemdata().get(position2).getLeft_eye_cell_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_cell_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_cell_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_cell_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = EyeCellLeftImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                EyeCellLeftImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // The right cell image goes into the view with id EyeOtherRightImg,
                            // the same id its tap handler below uses.
                            final Handler EyeCellRightImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeOtherRightImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the right cell image under the same rules as the left one.
                            if (data.getItemdata().get(position2).getRight_eye_cell_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_cell_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_cell_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_cell_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = EyeCellRightImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                EyeCellRightImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // A left cell image with a URL opens the viewer on tap and closes this
                            // screen.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_cell_url())) {
                                ImageView mLeftImg = (ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeCellLeftImg);
                                mLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_cell_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Same tap behavior for the right cell image, found through
                            // EyeOtherRightImg.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_cell_url())) {
                                ImageView mRightImg = (ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeOtherRightImg);
                                mRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_cell_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // The strip is shown when either the left or the right second cell
                            // URL is set. Inside this branch, each second image loads only if its
                            // own URL is set.
                            if ((data.getItemdata().get(position2).getLeft_eye_cell_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_cell_url1())) || (data.getItemdata().get(position2).getRight_eye_cell_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_cell_url1()))) {
                                ((LinearLayout) ((View) pageViews7.get(position2)).findViewById(R.id.CellEyeImgPart)).setVisibility(0);
                                // The strip is visible at this point; this handler fills
                                // EyeCellLeftImgU1 with the second left cell image.
                                final Handler EyeCellLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeCellLeftImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Fetches the second left cell image only when its own URL is set.
                                if (data.getItemdata().get(position2).getLeft_eye_cell_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_cell_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_cell_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_cell_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = EyeCellLeftImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    EyeCellLeftImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // Handler for the second right cell image, which writes into
                                // EyeCellRightImgU1.
                                final Handler EyeCellRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeCellRightImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Fetches the second right cell image only when its own URL is
                                // set.
                                if (data.getItemdata().get(position2).getRight_eye_cell_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_cell_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_cell_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_cell_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = EyeCellRightImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    EyeCellRightImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // The second left cell image opens the viewer on tap when its URL
                                // is non-empty.
                                if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_cell_url1())) {
                                    ImageView mLeftImgU1 = (ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeCellLeftImgU1);
                                    mLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_cell_url1());
                                            intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                            intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                            Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                            intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                            intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                            PatientConsulatDetailsActivity.this.startActivity(intent);
                                            PatientConsulatDetailsActivity.this.finish();
                                        }
                                    });
                                }
                                // The second right cell image opens the viewer on tap when its URL
                                // is non-empty.
                                if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_cell_url1())) {
                                    ImageView mRightImgU1 = (ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.EyeCellRightImgU1);
                                    mRightImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_cell_url1());
                                            intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                            intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                            Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                            intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                            intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                            PatientConsulatDetailsActivity.this.startActivity(intent);
                                            PatientConsulatDetailsActivity.this.finish();
                                        }
                                    });
                                }
                            } else {
                                ((LinearLayout) ((View) pageViews7.get(position2)).findViewById(R.id.CellEyeImgPart)).setVisibility(8);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }
                            // Attaches the page once its handlers and downloads are set up.
                            container.addView((View) pageViews7.get(position2));
                            return pageViews7.get(position2);
                        }
                    };
                    // Installs the cell-counter adapter and then its page listener.
                    this.ItemViewPager.setAdapter(pagerAdapter7);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        // Selection only hides the four plus and subtract buttons and requests
                        // layout.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellLeftImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellLeftImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellRightImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews7.get(position2)).findViewById(R.id.CellRightImgSubtract)).setVisibility(8);
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Spectacle prescription (框架镜度数): each page shows the date and the SPH, SYL and
                // AXIS for each eye, right eye first.
                case 9:
                    helper.setText(R.id.CustomerDetailName, "框架镜度数");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater8 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews8 = new ArrayList<>();
                    for (int i8 = 0; i8 < data.getItemdata().size(); i8++) {
                        // One prescription page per entry; an empty entry list gives no pages.
                        this.view = inflater8.inflate(R.layout.club_users9_details_item, (ViewGroup) null);
                        pageViews8.add(this.view);
                    }
                    PagerAdapter pagerAdapter8 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews8.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews8.get(position2));
                        }

                        // Writes seven text fields per page: the date, then the right and the left
                        // eye values. The left-eye ids and getters both spell Lift.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position2) {
                            ((RelativeLayout) ((View) pageViews8.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews8.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.Frame_Date)).setText(data.getItemdata().get(position2).getFrame_Date());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameRightEye_SPH)).setText(data.getItemdata().get(position2).getFrameRightEye_SPH());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameRightEye_SYL)).setText(data.getItemdata().get(position2).getFrameRightEye_SYL());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameRightEye_AXIS)).setText(data.getItemdata().get(position2).getFrameRightEye_AXIS());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameLiftEye_SPH)).setText(data.getItemdata().get(position2).getFrameLiftEye_SPH());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameLiftEye_SYL)).setText(data.getItemdata().get(position2).getFrameLiftEye_SYL());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameLiftEye_AXIS)).setText(data.getItemdata().get(position2).getFrameLiftEye_AXIS());
                            container.addView((View) pageViews8.get(position2));
                            return pageViews8.get(position2);
                        }
                    };
                    // Installs the prescription adapter and then its page listener.
                    this.ItemViewPager.setAdapter(pagerAdapter8);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        // Rewrites the seven prescription fields of the selected page from its
                        // entry.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.Frame_Date)).setText(data.getItemdata().get(position2).getFrame_Date());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameRightEye_SPH)).setText(data.getItemdata().get(position2).getFrameRightEye_SPH());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameRightEye_SYL)).setText(data.getItemdata().get(position2).getFrameRightEye_SYL());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameRightEye_AXIS)).setText(data.getItemdata().get(position2).getFrameRightEye_AXIS());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameLiftEye_SPH)).setText(data.getItemdata().get(position2).getFrameLiftEye_SPH());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameLiftEye_SYL)).setText(data.getItemdata().get(position2).getFrameLiftEye_SYL());
                            ((TextView) ((View) pageViews8.get(position2)).findViewById(R.id.FrameLiftEye_AXIS)).setText(data.getItemdata().get(position2).getFrameLiftEye_AXIS());
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Other (其他): same structure as the cell counter, with images from the other URLs
                // and a second-image strip that is shown when either other_url1 is set.
                case 11:
                    helper.setText(R.id.CustomerDetailName, "其他");
                    this.ItemViewPager = (UsersItemViewPage) helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflater9 = PatientConsulatDetailsActivity.this.getLayoutInflater();
                    final List<View> pageViews9 = new ArrayList<>();
                    // Counter for the while loop that inflates one page per entry.
                    int i9 = 0;
                    while (i9 < data.getItemdata().size()) {
                        this.view = inflater9.inflate(R.layout.club_users11_details_item, (ViewGroup) null);
                        pageViews9.add(this.view);
                        i9++;
                    }
                    PagerAdapter pagerAdapter9 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews9.size();
                        }

                        @Override
                        public boolean isViewFromObject(View arg0, Object arg1) {
                            return arg0 == arg1;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position2, Object object) {
                            container.removeView((View) pageViews9.get(position2));
                        }

                        // Sets up one page of this type: texts and hidden buttons, two main image
                        // downloads, their tap handlers and the second-image strip.
                        @Override
                        public Object instantiateItem(ViewGroup container, final int position2) {
                            ((RelativeLayout) ((View) pageViews9.get(position2)).findViewById(R.id.user_item_title)).setVisibility(8);
                            ((LinearLayout) ((View) pageViews9.get(position2)).findViewById(R.id.user_item_message)).setVisibility(0);
                            ((TextView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherEyeCheckData)).setText(data.getItemdata().get(position2).getOtherEyeCheckData());
                            ((TextView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherEyeRemark)).setText(data.getItemdata().get(position2).getOtherEyeRemark());
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherLeftImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherLeftImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherRightImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherRightImgSubtract)).setVisibility(8);
                            LinearLayout otherEyeImgPart = (LinearLayout) ((View) pageViews9.get(position2)).findViewById(R.id.OtherEyeImgPart);
                            // Handler that puts the left bitmap, scaled to 128 by 128, into
                            // EyeOtherLeftImg.
                            final Handler EyeOtherLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherLeftImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the left image when getLeft_eye_other_url is non-empty,
                            // with 5 s timeouts and status 200 only.
                            if (data.getItemdata().get(position2).getLeft_eye_other_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_other_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_other_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_other_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = EyeOtherLeftImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                EyeOtherLeftImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // Handler that puts the right bitmap into EyeOtherRightImg.
                            final Handler EyeOtherRightImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherRightImg)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                    }
                                }
                            };
                            // Downloads the right image when getRight_eye_other_url is non-empty.
                            if (data.getItemdata().get(position2).getRight_eye_other_url() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_other_url())) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        HttpURLConnection connection = null;
                                        try {
                                            Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_other_url());
                                            connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_other_url()).openConnection();
                                            connection.setRequestMethod("GET");
                                            connection.setConnectTimeout(5000);
                                            connection.setReadTimeout(5000);
                                            if (connection.getResponseCode() == 200) {
                                                Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                Message message = EyeOtherRightImgHandler.obtainMessage();
                                                message.what = 0;
                                                message.obj = bitmap;
                                                EyeOtherRightImgHandler.sendMessage(message);
                                            }
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        } finally {
                                            if (connection != null) {
                                                connection.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }
                            // A left image with a URL opens the viewer on tap and closes this
                            // screen.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_other_url())) {
                                ImageView mLeftImg = (ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherLeftImg);
                                mLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_other_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Same tap behavior for the right image.
                            if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_other_url())) {
                                ImageView mRightImg = (ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherRightImg);
                                mRightImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_other_url());
                                        intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                        intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                        Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                        intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                        intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                        PatientConsulatDetailsActivity.this.startActivity(intent);
                                        PatientConsulatDetailsActivity.this.finish();
                                    }
                                });
                            }
                            // Either second URL shows the strip, as in type 8. Each second image
                            // loads only if its own URL is set.
                            if ((data.getItemdata().get(position2).getLeft_eye_other_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_other_url1())) || (data.getItemdata().get(position2).getRight_eye_other_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_other_url1()))) {
                                ((LinearLayout) ((View) pageViews9.get(position2)).findViewById(R.id.OtherEyeImgPart)).setVisibility(0);
                                // Handler for the second left image, which writes into
                                // EyeOtherLeftImgU1 once the strip is shown.
                                final Handler EyeOtherLeftImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherLeftImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Fetches the second left image only when its own URL is set.
                                if (data.getItemdata().get(position2).getLeft_eye_other_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_other_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getLeft_eye_other_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getLeft_eye_other_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = EyeOtherLeftImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    EyeOtherLeftImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // Handler for the second right image, which writes into
                                // EyeOtherRightImgU1.
                                final Handler EyeOtherRightImgP2Handler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {
                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherRightImgU1)).setImageBitmap(PatientConsulatDetailsActivity.imageScale(bitmap, 128, 128));
                                        }
                                    }
                                };
                                // Fetches the second right image only when its own URL is set.
                                if (data.getItemdata().get(position2).getRight_eye_other_url1() != null && !TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_other_url1())) {
                                    new Thread(new Runnable() {
                                        @Override
                                        public void run() {
                                            HttpURLConnection connection = null;
                                            try {
                                                Log.e("USERCHECK", "CustomerDetails URL = " + data.getItemdata().get(position2).getRight_eye_other_url1());
                                                connection = (HttpURLConnection) new URL(data.getItemdata().get(position2).getRight_eye_other_url1()).openConnection();
                                                connection.setRequestMethod("GET");
                                                connection.setConnectTimeout(5000);
                                                connection.setReadTimeout(5000);
                                                if (connection.getResponseCode() == 200) {
                                                    Bitmap bitmap = BitmapFactory.decodeStream(connection.getInputStream());
                                                    Message message = EyeOtherRightImgP2Handler.obtainMessage();
                                                    message.what = 0;
                                                    message.obj = bitmap;
                                                    EyeOtherRightImgP2Handler.sendMessage(message);
                                                }
                                            } catch (IOException e) {
                                                e.printStackTrace();
                                            } finally {
                                                if (connection != null) {
                                                    connection.disconnect();
                                                }
                                            }
                                        }
                                    }).start();
                                }
                                // The second left image opens the viewer on tap when its URL is
                                // non-empty.
                                if (!TextUtils.isEmpty(data.getItemdata().get(position2).getLeft_eye_other_url1())) {
                                    ImageView mLeftImgU1 = (ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherLeftImgU1);
                                    mLeftImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getLeft_eye_other_url1());
                                            intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                            intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                            Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                            intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                            intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                            PatientConsulatDetailsActivity.this.startActivity(intent);
                                            PatientConsulatDetailsActivity.this.finish();
                                        }
                                    });
                                }
                                // The second right image opens the viewer on tap when its URL is
                                // non-empty.
                                if (!TextUtils.isEmpty(data.getItemdata().get(position2).getRight_eye_other_url1())) {
                                    ImageView mRightImgU1 = (ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.EyeOtherRightImgU1);
                                    mRightImgU1.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(PatientConsulatDetailsActivity.this, PatienImageViewActivity.class);
                                            intent.putExtra("BasicImageUrlSrc", data.getItemdata().get(position2).getRight_eye_other_url1());
                                            intent.putExtra("ConsultationID", PatientConsulatDetailsActivity.ConsultationID);
                                            intent.putExtra("StudentName", "" + PatientConsulatDetailsActivity.UserCheckName);
                                            Log.e("Consulatation", "StudentName is 0 " + PatientConsulatDetailsActivity.UserCheckName);
                                            intent.putExtra("StudentSex", "" + PatientConsulatDetailsActivity.UserCheckSex);
                                            intent.putExtra("StudentAge", "" + PatientConsulatDetailsActivity.UserCheckAge);
                                            PatientConsulatDetailsActivity.this.startActivity(intent);
                                            PatientConsulatDetailsActivity.this.finish();
                                        }
                                    });
                                }
                            } else {
                                ((LinearLayout) ((View) pageViews9.get(position2)).findViewById(R.id.OtherEyeImgPart)).setVisibility(8);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }
                            // Attaches the page once its handlers and downloads are set up.
                            container.addView((View) pageViews9.get(position2));
                            return pageViews9.get(position2);
                        }
                    };
                    // Installs the adapter for this type and then its page listener.
                    this.ItemViewPager.setAdapter(pagerAdapter9);
                    this.ItemViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                        @Override
                        public void onPageScrolled(int arg0, float arg1, int arg2) {
                        }

                        @Override
                        public void onPageScrollStateChanged(int arg0) {
                        }

                        // Selection only hides the four plus and subtract buttons and requests
                        // layout; everything else stays as instantiateItem set it.
                        @Override
                        public void onPageSelected(int position2) {
                            Log.d("MYDEBUG", "PageSelected Position: " + position2);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherLeftImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherLeftImgSubtract)).setVisibility(8);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherRightImgPlus)).setVisibility(8);
                            ((ImageView) ((View) pageViews9.get(position2)).findViewById(R.id.OtherRightImgSubtract)).setVisibility(8);
                            PatientDetailAdapter.this.ItemViewPager.requestLayout();
                        }
                    });
                    helper.setGone(R.id.user_item_message, data.isShow());
                    break;
                // Any type without a case binds nothing here; the arrow, visibility and title
                // registration below still apply to it.
                default:
                    break;
            }
            // The arrow image follows isShow: rw_arrow_1 while the row is expanded, rw_arrow_2
            // while it is collapsed.
            if (data.isShow()) {
                helper.setImageResource(R.id.UserCheck_Item_arrow, R.drawable.rw_arrow_1);
            } else {
                helper.setImageResource(R.id.UserCheck_Item_arrow, R.drawable.rw_arrow_2);
            }
            // Applies the expand state once more for every type after the switch, including the
            // type-7 form.
            helper.setGone(R.id.user_item_message, data.isShow());
            // Registers the title for child taps, so the listener added in RefreshViewInit can
            // toggle isShow when the title is tapped.
            helper.addOnClickListener(R.id.user_item_title);
        }
    }
}
