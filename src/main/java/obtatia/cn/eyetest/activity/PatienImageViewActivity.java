/*
 * Shows one image, whose URL comes from the "BasicImageUrlSrc" extra, in a ViewPager with a
 * single-page fragment adapter. On back, it opens PatientConsulatDetailsActivity, passing the
 * consultation ID and the student name, sex and age that initData copied from the launch intent.
 * Those values live in static fields, so every instance shares them and they stay set from one
 * launch to the next.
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

public class PatienImageViewActivity extends BaseActivity {

    private List<Fragment> fragList;//图片列表
    private ViewPager imageVp;//图片列表ViewPager
    private TextView currentTv;//当前图片位置textview
    private TextView totalTv;//图片总数textview

    private int currentPage;//当前图片的索引
    private String CustomerDetailsHeadImgURL = "";

    private String CustomerDetailsStudentID = "";
    private static int ConsultationID;
    public static String OwnerLaunch = "";


    private String BasicImageUrlSrc;

    public static String UserCheckID="";
    private ArrayList<String> imageList;//图片列表
    public static String AccountID="";
    public static String UserCheckName="";
    public static String UserCheckSex="";
    public static String UserCheckAge="";
    public static String FromUserName="";

    @Override
    protected void initData() {

        // Without a "ConsultationID" extra this gives 0, and 0 is passed back on back navigation.
        ConsultationID = getIntent().getIntExtra("ConsultationID", 0);
        UserCheckName = getIntent().getStringExtra("StudentName");
        Log.e("Consulatation", "StudentName is " + UserCheckName);

        // A missing name returns early, after clearing sex and age left in the static fields by
        // an earlier launch.
        if (android.text.TextUtils.isEmpty(UserCheckName)) {
            UserCheckSex = "";
            UserCheckAge = "";
            Toast.makeText(this, "StudentName is null", Toast.LENGTH_LONG).show();
            Log.e("Consulatation", "StudentName is null");
            return;
        }
        // An empty sex returns before age is read, so UserCheckAge keeps whatever value it held
        // before.
        UserCheckSex = getIntent().getStringExtra("StudentSex");
        if (android.text.TextUtils.isEmpty(UserCheckSex)) {
            Toast.makeText(this, "StudentSex is null", Toast.LENGTH_LONG).show();
            Log.e("Consulatation", "StudentSex is null");
            return;
        }
        
        UserCheckAge = getIntent().getStringExtra("StudentAge");
        // Only a warning is shown here; UserCheckAge may stay null, and onBackPressed turns null
        // into an empty string.
        if (android.text.TextUtils.isEmpty(UserCheckAge)) {
            Toast.makeText(this, "StudentAge is null", Toast.LENGTH_LONG).show();
            Log.e("Consulatation", "StudentAge is null");
        }


    }

    @Override
    protected void initView() {

        Bundle bd = getIntent().getExtras();
        // Without this extra, BasicImageUrlSrc stays null and init hands null to the fragment.
        if (bd != null && bd.containsKey("BasicImageUrlSrc")) {

            BasicImageUrlSrc = bd.getString("BasicImageUrlSrc");
            Log.e("Consulatation", "BasicImageUrlSrc=" + BasicImageUrlSrc);
            Log.e("FAT", "BasicImageUrlSrc=" + BasicImageUrlSrc);

        }

        // The layout must be set before findView looks up views, and findView must run before
        // init, because init uses imageVp.
        setContentView(R.layout.activity_images_view);

        Toolbar toolbar = (Toolbar) findViewById(R.id.imageviewbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        toolbar.setLogo(R.drawable.ic_small_icon);
        findView();
        init();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }



    private void init() {

        // Only one fragment is added, so the pager has exactly one page.
        fragList = new ArrayList<Fragment>();
        ImageViewFragment instans = new ImageViewFragment();
        Log.e("FAT", "init() = " + BasicImageUrlSrc);
        instans.setImageUrl(BasicImageUrlSrc);
        fragList.add(instans);

        // If setAdapter throws, the error is only logged and the pager stays without an adapter.
        try {
            Log.e("FAT", "imageVp.setAdapter = " + BasicImageUrlSrc);
            imageVp.setAdapter(new ImageViewFPAdapter(getSupportFragmentManager()));

        } catch (Exception e) {
            Log.d("Consulatation", "BasicImageViewActivity Exception: " + e);
            Log.d("FAT", "BasicImageViewActivity Exception: " + e);
        }
    }

    protected void findView() {
        imageVp = (ViewPager) findViewById(R.id.images_vp);
        currentTv = (TextView) findViewById(R.id.imageView_current_tv);
        totalTv = (TextView) findViewById(R.id.imageView_total_tv);

    }

    //适配器
    class ImageViewFPAdapter extends FragmentPagerAdapter {
        /**
         * This is only stored; the parent adapter gets the same manager through super.
         */
        protected FragmentManager fm;

        public ImageViewFPAdapter(FragmentManager fm) {
            super(fm);
            this.fm = fm;
        }

        @Override
        public Fragment getItem(int position) {
            // The pager asks for positions 0 to getCount() - 1, which map straight onto indexes of
            // fragList.
            return fragList.get(position);
        }

        @Override
        public int getCount() {
            return fragList.size();
        }
    }

    @Override
    protected void onDestroy() {
        // Page fragments not held by the fragment manager get onDestroy here; managed ones are
        // destroyed by the framework.
        if (fragList.size() > 0) {
            for (Fragment fragment : fragList) {
                if (!fragment.isAdded()) {
                    fragment.onDestroy();
                }
            }
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // The details screen is started and finish() is called after the default back handling, so
        // this screen is not left in the back stack.
        super.onBackPressed();

        Log.d("Consulatation", "BasicImageViewActivity onBackPressed Close");

        Intent intentImageView = new Intent();
        intentImageView.setClass(PatienImageViewActivity.this, PatientConsulatDetailsActivity.class);
        intentImageView.putExtra("ConsultationID", ConsultationID);

        // String concatenation turns a null name into the text "null" (null + "" becomes "null"),
        // unlike the age extra below.
        intentImageView.putExtra("StudentName","" + UserCheckName);
        Log.e("Consulatation", "StudentName is 0 " + UserCheckName);
        intentImageView.putExtra("StudentSex","" + UserCheckSex);
        // Here a null age becomes an empty string rather than "null".
        intentImageView.putExtra("StudentAge", UserCheckAge == null ? "" : UserCheckAge);

        startActivity(intentImageView);
        finish();
    }
}
