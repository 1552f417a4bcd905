/*
 * Shows one image, whose URL comes from the "BasicImageUrlSrc" intent extra, in a ViewPager backed
 * by a single ImageViewFragment. On back it reopens UserCheckDetailsActivity with the user and
 * customer values it collected. initData copies intent extras into fields, checking each in turn
 * and stopping at the first empty one. The "Launch" extra decides which further extras are read.
 * initView inflates the layout, styles the toolbar, looks up the views and then builds the
 * fragment list and pager adapter. onBackPressed reads the same fields to rebuild the outgoing
 * intent.
 */
package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.fragment.ImageViewFragment;

public class BasicImageViewActivity extends BaseActivity{

    /**
     * Static, so these are shared by all instances and survive between launches; a launch
     * overwrites only the fields initData reaches before its first failing check, and the rest
     * keep earlier values.
     */
    public static String UserCheckID = "";
    public static String UserCheckName = "";
    public static String UserCheckSex = "";
    public static String UserCheckAge = "";

    /**
     * Per-instance values, filled only by the initData branch that matches the Launch extra;
     * otherwise they stay "".
     */
    private String CustomerDetailsHeadImgURL = "";
    private String CustomerDetailsStudentID = "";
    /**
     * Static values forwarded by onBackPressed; like the fields above, they keep values from
     * earlier launches until overwritten.
     */
    public static String OpenID = "";
    public static String NickName = "";
    public static String AccountID = "";
    public static String FromUserName = "";
    public static String OwnerLaunch = "";

    /**
     * Stays null when the intent lacks the "BasicImageUrlSrc" extra, and that null is then handed
     * to the fragment.
     */
    private String BasicImageUrlSrc;
    private ViewPager imageVp;
    private List<Fragment> fragList;
    private TextView currentTv;
    private TextView totalTv;
    private ArrayList<String> imageList;
    private int currentPage;

    @Override
    protected void initData() {
        // Each extra is stored before it is checked; an empty or missing value shows a toast, logs
        // and returns without finishing, so the activity stays open with the later fields unread.
        UserCheckID=getIntent().getStringExtra("UserCheckID");
        if (TextUtils.isEmpty(UserCheckID)){
            Toast.makeText(BasicImageViewActivity.this,"UserCheckID is null",Toast.LENGTH_LONG).show();
            Log.e("USERCHECK","UserCheckID is null");
            return;
        }
        UserCheckName=getIntent().getStringExtra("UserCheckName");
        if (TextUtils.isEmpty(UserCheckName)){
            Toast.makeText(BasicImageViewActivity.this,"UserCheckName is null",Toast.LENGTH_LONG).show();
            Log.e("USERCHECK","UserCheckName is null");
            return;
        }
        UserCheckSex=getIntent().getStringExtra("UserCheckSex");
        if (TextUtils.isEmpty(UserCheckSex)){
            Toast.makeText(BasicImageViewActivity.this,"UserCheckSex is null",Toast.LENGTH_LONG).show();
            Log.e("USERCHECK","UserCheckSex is null");
            return;
        }
        UserCheckAge=getIntent().getStringExtra("UserCheckAge");
        if (TextUtils.isEmpty(UserCheckAge)){
            Toast.makeText(BasicImageViewActivity.this,"UserCheckAge is null",Toast.LENGTH_LONG).show();
            Log.e("USERCHECK","UserCheckAge is null");
            return;
        }

        // Unlike the other checks, an empty or missing Launch value finishes the activity.
        OwnerLaunch=getIntent().getStringExtra("Launch");
        if (TextUtils.isEmpty(OwnerLaunch)|OwnerLaunch==null){
            Log.e("WXMemberCustom","OwnerLaunch is null");
            finish();
            return;
        }else {
            Log.e("WXMemberCustom","OwnerLaunch is: "+OwnerLaunch);

            // Substring match, so e.g. "CustomerListActivity" selects this branch; a value
            // containing both "CustomerList" and "RecyclerView" runs both branches, and the second
            // overwrites OpenID, NickName, HeadImgURL and StudentID.
            if (OwnerLaunch.indexOf("CustomerList")!=-1){

                OpenID=getIntent().getStringExtra("OpenID");
                if (TextUtils.isEmpty(OpenID)){
                    Toast.makeText(BasicImageViewActivity.this,"OpenID is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","OpenID is null");
                    return;
                }
                NickName=getIntent().getStringExtra("NickName");
                if (TextUtils.isEmpty(NickName)){
                    Toast.makeText(BasicImageViewActivity.this,"NickName is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","NickName is null");
                    return;
                }
                CustomerDetailsHeadImgURL=getIntent().getStringExtra("HeadImgURL");
                if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)){
                    Toast.makeText(BasicImageViewActivity.this,"HeadImgURL is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","HeadImgURL is null");
                    return;
                }
                CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
                if (TextUtils.isEmpty(CustomerDetailsStudentID)){
                    Toast.makeText(BasicImageViewActivity.this,"CustomerDetailsStudentID is null",Toast.LENGTH_LONG).show();
                    Log.e("GetPictureBySID","CustomerDetailsStudentID is null");
                    return;
                }else {
                    Log.e("GetPictureBySID","CustomerDetailsStudentID is: "+CustomerDetailsStudentID);
                }
            }

            // Needs the same extras as the CustomerList branch plus AccountID and FromUserName,
            // checked in this order.
            if (OwnerLaunch.indexOf("RecyclerView")!=-1){

                OpenID=getIntent().getStringExtra("OpenID");
                if (TextUtils.isEmpty(OpenID)){
                    Toast.makeText(BasicImageViewActivity.this,"OpenID is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","OpenID is null");
                    return;
                }
                NickName=getIntent().getStringExtra("NickName");
                if (TextUtils.isEmpty(NickName)){
                    Toast.makeText(BasicImageViewActivity.this,"NickName is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","NickName is null");
                    return;
                }
                AccountID=getIntent().getStringExtra("AccountID");
                if (TextUtils.isEmpty(AccountID)){
                    Toast.makeText(BasicImageViewActivity.this,"AccountID is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","AccountID is null");
                    return;
                }
                FromUserName=getIntent().getStringExtra("FromUserName");
                if (TextUtils.isEmpty(FromUserName)){
                    Toast.makeText(BasicImageViewActivity.this,"FromUserName is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","FromUserName is null");
                    return;
                }
                CustomerDetailsHeadImgURL=getIntent().getStringExtra("HeadImgURL");
                if (TextUtils.isEmpty(CustomerDetailsHeadImgURL)){
                    Toast.makeText(BasicImageViewActivity.this,"HeadImgURL is null",Toast.LENGTH_LONG).show();
                    Log.e("WXMemberCustom","HeadImgURL is null");
                    return;
                }else {
                    Log.d("HeadImgURL","UserCheckDetailsActivity Get : "+CustomerDetailsHeadImgURL);
                }
                CustomerDetailsStudentID = getIntent().getStringExtra("StudentID");
                // Last check of the method, so no return is needed after the toast.
                if (TextUtils.isEmpty(CustomerDetailsStudentID)){
                    Toast.makeText(BasicImageViewActivity.this,"CustomerDetailsStudentID is null",Toast.LENGTH_LONG).show();
                    Log.e("GetPictureBySID","CustomerDetailsStudentID is null");
                }
            }
        }


    }

    @Override
    protected void initView() {

        // Reads its extra independently of the fields initData sets; a null bundle or missing key
        // leaves BasicImageUrlSrc null.
        Bundle extras2 = getIntent().getExtras();
        if (extras2!=null&&extras2.containsKey("BasicImageUrlSrc")){
            BasicImageUrlSrc = extras2.getString("BasicImageUrlSrc");
            Log.e("Consulatation","BasicImageUrlSrc="+BasicImageUrlSrc);
        }

        // The layout must be set before any findViewById call, and findView must run before init
        // because init reads imageVp.
        setContentView(R.layout.activity_images_view);
        Toolbar imageviewbar = (Toolbar) findViewById(R.id.imageviewbar);
        setSupportActionBar(imageviewbar);
        imageviewbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        imageviewbar.setTitleTextColor(Color.parseColor("#666666"));
        imageviewbar.setLogo(R.drawable.ic_small_icon);
        findView();
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Builds a one-page list; the URL is set on the fragment before the adapter is attached, so
     * the page has it when first created. Any exception from setAdapter is only logged, which
     * leaves the pager without an adapter.
     */
    private void init(){
        fragList = new ArrayList<Fragment>();
        ImageViewFragment fragment1 = new ImageViewFragment();
        fragment1.setImageUrl(BasicImageUrlSrc);
        fragList.add(fragment1);
        try {
            imageVp.setAdapter(new ImageViewFPAdapter(getSupportFragmentManager()));
        }catch (Exception e){
            Log.d("Consulatation","BasicImageViewActivity Exception: "+e);
        }
    }

    protected void findView(){
        imageVp = (ViewPager) findViewById(R.id.images_vp);
        currentTv = (TextView) findViewById(R.id.imageView_current_tv);
        totalTv = (TextView) findViewById(R.id.imageView_total_tv);
    }


    /**
     * fragList is created in init, which initView calls during onCreate. Fragments not held by the
     * fragment manager get onDestroy here; managed ones are destroyed by the framework.
     */
    @Override
    protected void onDestroy() {
        if(fragList.size() > 0){
            for (Fragment fragment : fragList) {
                if (!fragment.isAdded()) {
                    fragment.onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    /**
     * Inner class that pages over the outer fragList; with the single fragment added by init,
     * getCount is 1 and position 0 is the only valid getItem argument.
     */
    class ImageViewFPAdapter extends FragmentPagerAdapter {

        protected FragmentManager fm;

        public ImageViewFPAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            return fragList.get(position);
        }

        @Override
        public int getCount() {
            return fragList.size();
        }

    }


    /**
     * Runs the default back behaviour, then starts UserCheckDetailsActivity with the collected
     * values and finishes. "" + x turns a null field into the text "null". UserCheckAge maps null
     * to "". AccountID and FromUserName are passed as they are, so null stays null.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Log.d("Consulatation", "BasicImageViewActivity onBackPressed Close");
        Intent intent = new Intent(BasicImageViewActivity.this,UserCheckDetailsActivity.class);
        intent.putExtra("StudentID",CustomerDetailsStudentID);
        intent.putExtra("UserCheckID",""+OpenID);
        intent.putExtra("UserCheckName",""+UserCheckName);
        intent.putExtra("UserCheckSex",""+UserCheckSex);
        intent.putExtra("UserCheckAge", UserCheckAge == null ? "" : UserCheckAge);
        intent.putExtra("OpenID",""+OpenID);
        intent.putExtra("NickName",""+NickName);
        intent.putExtra("AccountID",AccountID);
        intent.putExtra("FromUserName",FromUserName);
        intent.putExtra("HeadImgURL",""+CustomerDetailsHeadImgURL);
        Log.d("HeadImgURL", "CustomerDetails --> UserCheckDetailsActivity: "+CustomerDetailsHeadImgURL);
        intent.putExtra("Launch",OwnerLaunch);
        startActivity(intent);
        finish();
    }

}
