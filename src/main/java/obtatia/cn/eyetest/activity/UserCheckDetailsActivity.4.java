package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.tencent.mmkv.MMKV;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.UserDetailsModel;

/**
 * Shows one user's check records. Each record type is a row, and each row holds a pager with one
 * page per record.
 */
public class UserCheckDetailsActivity extends BaseActivity implements OnRefreshListener {

    /**
     * These are static, so every instance in the process shares them, and they keep their values
     * until reassigned. The image click handlers read them at click time, not at bind time.
     */
    public static String UserCheckName = "";
    public static String UserCheckSex = "";
    public static String UserCheckAge = "";

    /**
     * OpenID is sent twice: once as the UserCheckID extra and once as the OpenID extra.
     */
    public static String OpenID = "";
    public static String NickName = "";
    public static String FromUserName = "";
    public static String AccountID = "";

    /**
     * These are sent as the HeadImgURL and StudentID extras. The student id is also the first
     * argument of every DeletePicture call.
     */
    private String CustomerDetailsHeadImgURL = "";
    private String CustomerDetailsStudentID = "";
    /**
     * A successful image deletion in any row sends this handler a message with what = 1.
     */
    private Handler DeleteImagehandler;

    /**
     * This value is forwarded as the "Launch" extra to BasicImageViewActivity.
     */
    public static String OwnerLaunch = "";



    /**
     * This is a non-static inner class so that convert can call the activity's getLayoutInflater,
     * startActivity, finish and TakePhoto. convert binds one row per record type, chosen by
     * getItemType.
     */
    public class UsersDetailAdapter extends BaseMultiItemQuickAdapter<UserDetailsModel, BaseViewHolder> {

        private View view;
        private List<View> ViewList;


        @Override
        public void setOnItemClick(View v, int position) {
            super.setOnItemClick(v, position);

        }


        private void openCamera() {

        }

        /**
         * Every case of convert reassigns this field, so it always holds the pager of the row
         * bound most recently. The page listeners read this field when they fire, not the pager
         * they were attached to.
         */
        private UsersItemViewPage ItemViewPager;

        @Override
        public void convert(BaseViewHolder helper, final UserDetailsModel item) {
            // Types with no case here, such as 7 and 10, get only the arrow and visibility
            // handling after the switch. CustomerDetailName is not set for them, so a recycled row
            // keeps its previous text.
            switch (item.getItemType()) {
                case 0:
                    helper.setText(R.id.CustomerDetailName, "常规");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser0 = getLayoutInflater();
                    // Pages are inflated once per bind and kept in this list, so the adapter below
                    // hands out the same View objects instead of creating them in instantiateItem.
                    // The page count equals item.getItemdata().size(), and an empty list gives a
                    // pager with no pages.
                    final List<View> pageViews = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        // Pages are inflated without a parent so the pager's container can add
                        // them later. After the loop, the adapter field view holds the last page
                        // inflated.
                        view = inflaterUser0.inflate(R.layout.club_users0_details_item, null);
                        pageViews.add(view);
                    }
                    PagerAdapter PagerAdapterUser0 = new PagerAdapter() {
                        @Override
                        public int getCount() {
                            return pageViews.size();
                        }

                        @Override
                        public boolean isViewFromObject(View view, Object object) {
                            // Each page view is its own key, so matching a page to its object is
                            // an identity check.
                            return view == object;
                        }

                        @Override
                        public void destroyItem(ViewGroup container, int position, Object object) {
                            // This removes the view from the container but keeps it in pageViews.
                            // A later instantiateItem for the same position adds the very same
                            // view back, with the images and listeners it already had.
                            container.removeView(pageViews.get(position));
                        }

                        @Override
                        public Object instantiateItem(ViewGroup container, final int position) {
                            RelativeLayout UserItemTitle = pageViews.get(position).findViewById(R.id.user_item_title);
                            // Inside the pager, only the message part of each page layout is
                            // visible.
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            TextView UserNormal_Date = pageViews.get(position).findViewById(R.id.UserNormal_Date);
                            UserNormal_Date.setText(item.getItemdata().get(position).getNormal_date());

                            TextView UserDetailWeight = pageViews.get(position).findViewById(R.id.UserDetailWeight);
                            UserDetailWeight.setText(item.getItemdata().get(position).getDetail_weight());

                            TextView UserDetailHeight = pageViews.get(position).findViewById(R.id.UserDetailHeight);
                            UserDetailHeight.setText(item.getItemdata().get(position).getDetail_height());

                            // The view added here must be the one returned below, because
                            // isViewFromObject compares by identity.
                            container.addView(pageViews.get(position));

                            return pageViews.get(position);
                        }

                    };
                    // setAdapter replaces any adapter a recycled row's pager still had, and the
                    // pager starts again at its first page.
                    ItemViewPager.setAdapter(PagerAdapterUser0);
                    // BaseViewHolder.setGone shows the view when the flag is true and hides it
                    // otherwise, so the message block follows item.isShow().
                    helper.setGone(R.id.user_item_message, item.isShow());
                    // setOnPageChangeListener keeps a single listener, so binding a recycled row
                    // replaces the listener left from the previous record.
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

                            // The selected page is refilled from the same item and position that
                            // instantiateItem used.
                            TextView UserNormal_Date = pageViews.get(position).findViewById(R.id.UserNormal_Date);
                            UserNormal_Date.setText(item.getItemdata().get(position).getNormal_date());

                            TextView UserDetailWeight = pageViews.get(position).findViewById(R.id.UserDetailWeight);
                            UserDetailWeight.setText(item.getItemdata().get(position).getDetail_weight());

                            TextView UserDetailHeight = pageViews.get(position).findViewById(R.id.UserDetailHeight);
                            UserDetailHeight.setText(item.getItemdata().get(position).getDetail_height());

                            // Asks for a new layout pass of the pager held in the adapter field
                            // after the texts change.
                            ItemViewPager.requestLayout();
                        }

                    });

                    break;

                case 1:
                    helper.setText(R.id.CustomerDetailName, "眼压");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser1 = getLayoutInflater();
                    final List<View> pageViews1 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
                        view = inflaterUser1.inflate(R.layout.club_users1_details_item, null);
                        pageViews1.add(view);
                    }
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
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_pressure());

                            TextView UserLeftEyePresure = pageViews1.get(position).findViewById(R.id.UserLeftEyePresure);
                            UserLeftEyePresure.setText(item.getItemdata().get(position).getLeft_eye_pressure());

                            TextView UserRightEyePresure = pageViews1.get(position).findViewById(R.id.UserRightEyePresure);
                            UserRightEyePresure.setText(item.getItemdata().get(position).getRight_eye_pressure());

                            container.addView(pageViews1.get(position));

                            return pageViews1.get(position);
                        }

                    };
                    // The adapter is attached before the listener, so the first page is built
                    // before any selection callback can run.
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

                case 2:
                    helper.setText(R.id.CustomerDetailName, "生物测量仪");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser2 = getLayoutInflater();
                    final List<View> pageViews2 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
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

                            container.addView(pageViews2.get(position));

                            return pageViews2.get(position);
                        }

                    };

                    // Type 2 pages hold only text fields, so no download or click handling is set
                    // up for them.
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
                    // Here setGone runs after the listener. The call after the switch applies the
                    // same flag again anyway.
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;

                case 3:
                    helper.setText(R.id.CustomerDetailName, "眼底相机");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser3 = getLayoutInflater();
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

                            RelativeLayout UserItemTitle = pageViews3.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews3.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

                            // This is looked up before the branches below, which decide whether
                            // the second-image block is shown.
                            LinearLayout UserEyeRightImgPart = pageViews3.get(position).findViewById(R.id.UserEyeRightImgPart);

                            TextView UserEyeCheckData = pageViews3.get(position).findViewById(R.id.UserEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_url());

                            TextView UserEyeRemark = pageViews3.get(position).findViewById(R.id.UserEyeRemark);
                            UserEyeRemark.setText(item.getItemdata().get(position).getUserEyeRemark());

                            ImageView UserEyeLeftImgPlus = pageViews3.get(position).findViewById(R.id.LeftImgPlus);
                            UserEyeLeftImgPlus.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    // Each add button passes its own code to TakePhoto. This row
                                    // uses 8272 and 8273, and the landform, cell and other rows
                                    // use 8274 to 8279. All of them are distinct.
                                    TakePhoto(8272);

                                }
                            });

                            ImageView UserEyeLeftImgSubtract = pageViews3.get(position).findViewById(R.id.LeftImgSubtract);
                            UserEyeLeftImgSubtract.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    Toast.makeText(UserCheckDetailsActivity.this,"左眼删除",Toast.LENGTH_SHORT).show();

                                    MMKV kv = MMKV.defaultMMKV();
                                    // Falls back to "" when no JHospID is stored, and the delete
                                    // request below is still sent.
                                    String JHospID = kv.getString("JHospID","");

                                    // In the last three arguments, this image type passes "1". The
                                    // side is "1" for the left-eye button and "0" for the right
                                    // one. The landform, cell and other rows use the same side
                                    // values with "0", "2" and "3". The URL deleted is the one in
                                    // this page's record.
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "1", "1", item.getItemdata().get(position).getLeft_eye_url(), new EyeApiCallBack() {
                                        @Override
                                        public void onSuccess(int errcode, String msg, Object data) {
                                            Log.d("UP_LoadFile", "JSON Msg: " + msg);
                                            // Success only notifies DeleteImagehandler. The page
                                            // itself is not changed here.
                                            Message DeleteMsg = DeleteImagehandler.obtainMessage();
                                            DeleteMsg.what = 1;
                                            DeleteImagehandler.sendMessage(DeleteMsg);
                                        }

                                        @Override
                                        public void onFailed(int errcode, String msg, final Object data) {
                                            Log.d("UP_LoadFile", "UploadImgFile onFailed msg : " + msg);
                                            // On failure, the page stays as it was and only a
                                            // toast is shown.
                                            Toast.makeText(UserCheckDetailsActivity.this,"图片删除失败!" , Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            });
                            ImageView UserEyeRightImgPlus = pageViews3.get(position).findViewById(R.id.RightImgPlus);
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

                                    // This is the right-eye button of the same row, so the side
                                    // argument is "0".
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
                            // new Handler() with no looper binds to the thread that runs
                            // instantiateItem. ViewPager calls instantiateItem on the main thread,
                            // so handleMessage may touch the ImageView, which the download thread
                            // below must not do.
                            final Handler UserEyeLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //渲染UI界面
                                    if (msg.what == 0) {
                                        // msg.obj is whatever BitmapFactory.decodeStream returned.
                                        // That is null when the response body cannot be decoded as
                                        // an image, and it is handed to imageScale as it is.
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImg);
                                        // Every thumbnail in this adapter is scaled to 128 by 128
                                        // before it is shown.
                                        UserEyeLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                    }
                                }
                            };
                            // TextUtils.isEmpty already treats null as empty, so the URL must be
                            // non-null and non-empty. Without a URL, no thread starts and the
                            // ImageView keeps its current image.
                            if (item.getItemdata().get(position).getLeft_eye_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url())) {

                                // One thread is started per image per instantiateItem call. A page
                                // that is destroyed and instantiated again downloads its images
                                // again, because nothing is cached here.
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
                                            // Connecting and each single read are limited to 5000
                                            // ms. An unreachable host gives up after about 5 s. A
                                            // slow server can take longer in total as long as
                                            // every read returns within 5 s.
                                            conn.setConnectTimeout(5000);
                                            conn.setReadTimeout(5000);

                                            // Only a 200 response posts a message. Any other
                                            // status leaves the image unchanged and writes no log.
                                            if (conn.getResponseCode() == 200) {
                                                //获取网络返回的输入流
                                                inputStream = conn.getInputStream();
                                                //将输入流解析成bitmap
                                                Bitmap bitmap = BitmapFactory.decodeStream(inputStream);
                                                //发送消息
                                                Message msg = UserEyeLeftImgHandler.obtainMessage();
                                                msg.what = 0;
                                                msg.obj = bitmap;
                                                // The bitmap is handed to the main thread through
                                                // the handler. The ImageView is only set in
                                                // handleMessage.
                                                UserEyeLeftImgHandler.sendMessage(msg);
                                            }
                                        } catch (IOException e) {
                                            // A malformed URL throws MalformedURLException, which
                                            // is an IOException, so it also ends up here. The
                                            // image is left unchanged and nothing is shown to the
                                            // user.
                                            e.printStackTrace();
                                        } finally {
                                            // conn is still null when the URL is rejected before a
                                            // connection is opened. Otherwise disconnect runs
                                            // after success, after a non-200 status and after an
                                            // IOException.
                                            if (conn != null) {
                                                //关闭连接
                                                conn.disconnect();
                                            }
                                        }
                                    }
                                }).start();
                            }

                            final Handler UserEyeRightHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {

                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        // The view is looked up by position when the message
                                        // arrives. If the page was destroyed in the meantime, the
                                        // bitmap still goes to its view, which stays in pageViews.
                                        ImageView UserEyeRightImg = pageViews3.get(position).findViewById(R.id.UserEyeRightImg);
                                        UserEyeRightImg.setImageBitmap(imageScale(bitmap, 128, 128));
                                    }
                                }
                            };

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

                            // Listeners are set only for URLs that are present, so tapping an
                            // image without a URL does nothing.
                            if (!TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url())) {
                                ImageView UserEyeLeftImg = pageViews3.get(position).findViewById(R.id.UserEyeLeftImg);
                                UserEyeLeftImg.setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {

                                        // Opens the image viewer with the tapped URL and the
                                        // current user fields, then finishes this activity.
                                        Intent intent = new Intent(UserCheckDetailsActivity.this, BasicImageViewActivity.class);
                                        intent.putExtra("BasicImageUrlSrc", item.getItemdata().get(position).getLeft_eye_url());
                                        intent.putExtra("StudentID", CustomerDetailsStudentID);
                                        // The UserCheckID extra carries OpenID, the same value as
                                        // the OpenID extra below.
                                        intent.putExtra("UserCheckID", "" + OpenID);
                                        // "" + turns a null static into the text "null", so these
                                        // extras are never null. AccountID and FromUserName are
                                        // passed as they are, so a null value arrives as null.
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

                                        // This screen is closed as soon as the viewer has been
                                        // started.
                                        finish();

                                    }
                                });
                            }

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

                            // These listeners are set before the visibility check below. With
                            // either URL present, that check shows the block, so a clickable image
                            // is always visible.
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

                            // The block is shown when at least one of the two second-image URLs is
                            // set. Each image inside loads only if its own URL is set, so one slot
                            // can stay empty while the block is visible.
                            if ( (item.getItemdata().get(position).getLeft_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1()) ) ) {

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
                                // The block is hidden when neither second-image URL is set, and no
                                // second download starts.
                                UserEyeRightImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "没有二张图片");
                            }

                            container.addView(pageViews3.get(position));

                            return pageViews3.get(position);
                        }

                    };
                    ItemViewPager.setAdapter(PagerAdapterUser3);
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

                            // Only selecting a page other than the first hides its add and delete
                            // buttons. The first page keeps them. A page that was never selected
                            // keeps whatever visibility its layout gives them, because
                            // instantiateItem does not change it.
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

                            TextView UserEyeCheckData = pageViews3.get(position).findViewById(R.id.UserEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getCheckDate_eye_url());

                            TextView UserEyeRemark = pageViews3.get(position).findViewById(R.id.UserEyeRemark);
                            UserEyeRemark.setText(item.getItemdata().get(position).getUserEyeRemark());

                            // A new handler and a new download are created on every selection.
                            // Selecting a page therefore reloads its images even when
                            // instantiateItem already loaded them.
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

                                        finish();

                                    }
                                });
                            }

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

                            // Looked up again here because the local variable from instantiateItem
                            // is not reachable in this listener.
                            LinearLayout UserEyeRightImgPart = pageViews3.get(position).findViewById(R.id.UserEyeRightImgPart);

                            // Unlike instantiateItem, which needs only one of them, this branch
                            // needs both second-image URLs. With only one set, selecting the page
                            // hides a block that instantiateItem showed.
                            if ( (item.getItemdata().get(position).getLeft_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_url1()) )  &&
                                    (item.getItemdata().get(position).getRight_eye_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_url1()) ) ) {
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
                                // With fewer than two second-image URLs, the block is hidden and
                                // its images are not reloaded on selection.
                                UserEyeRightImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "没有二张图片");
                            }

                            // Same layout request as in the other rows, made after the images and
                            // visibility may have changed.
                            ItemViewPager.requestLayout();
                        }

                    });
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


                case 4:
                    helper.setText(R.id.CustomerDetailName, "视力");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser4 = getLayoutInflater();
                    final List<View> pageViews4 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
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

                        // position does not need to be final here, because no inner class in this
                        // page uses it.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews4.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews4.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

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

                            container.addView(pageViews4.get(position));

                            return pageViews4.get(position);
                        }

                    };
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
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;

                case 5:
                    helper.setText(R.id.CustomerDetailName, "屈光");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser5 = getLayoutInflater();
                    final List<View> pageViews5 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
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

                        // Type 5 pages only copy text values, so nothing here runs later or off
                        // the main thread.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews5.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews5.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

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

                            container.addView(pageViews5.get(position));

                            return pageViews5.get(position);
                        }

                    };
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
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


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
                            LandformCheckData.setText(item.getItemdata().get(position).getLandform_date());

                            TextView UserEyeLandformRemark = pageViews6.get(position).findViewById(R.id.UserEyeLandformRemark);
                            UserEyeLandformRemark.setText(item.getItemdata().get(position).getEye_landform_remark());

                            // The visibility of this block is decided further down from the two
                            // second landform URLs.
                            LinearLayout LandFormEyeImgPart = pageViews6.get(position).findViewById(R.id.LandFormEyeImgPart);

                            ImageView UserEyeLeftImgPlus = pageViews6.get(position).findViewById(R.id.LeftLandImgPlus);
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

                                    // Landform images pass "0" as the type. As in the other rows,
                                    // "1" marks the left side and "0" the right.
                                    EyeCareApi.DeletePicture(CustomerDetailsStudentID, JHospID, "0", "1", item.getItemdata().get(position).getLeft_eye_landform_url(), new EyeApiCallBack() {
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
                            ImageView UserEyeRightImgPlus = pageViews6.get(position).findViewById(R.id.RightLandImgPlus);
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

                            // Same download pattern as the fundus row: a main-thread handler, a
                            // worker thread, a 200-only check and a 128 by 128 thumbnail.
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
                            if (item.getItemdata().get(position).getLeft_eye_landform_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url())) {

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

                            // Set whenever the URL exists. The || check below then makes sure the
                            // block holding this image is visible.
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

                            // The block is shown when either second landform URL is set. Each
                            // image below still checks its own URL before downloading.
                            if ( (item.getItemdata().get(position).getLeft_eye_landform_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_landform_url1()) )  ||
                                    (item.getItemdata().get(position).getRight_eye_landform_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_landform_url1() )) ) {

                                LandFormEyeImgPart.setVisibility(View.VISIBLE);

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
                                // The block is hidden when neither second landform URL is set.
                                LandFormEyeImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }

                            container.addView(pageViews6.get(position));

                            return pageViews6.get(position);
                        }

                    };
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

                            // This row only hides buttons on selection. Texts and images keep what
                            // instantiateItem put there.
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

                            ItemViewPager.requestLayout();
                        }

                    });
                    helper.setGone(R.id.user_item_message, item.isShow());
                    break;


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

                            // Shown only when both second cell URLs are set, as decided further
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

                                    // Cell images pass "2" as the type, with "1" for the left
                                    // side.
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
                            // Here the handler is created only when the URL is set, unlike the
                            // other image rows. The result on screen is the same.
                            if (item.getItemdata().get(position).getLeft_eye_cell_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url())) {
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
                            // The right cell image follows the same rule: it loads only when its
                            // URL is non-empty.
                            if (item.getItemdata().get(position).getRight_eye_cell_url() != null  && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url())) {
                                final Handler EyeCellRightImgHandler = new Handler() {
                                    @Override
                                    public void handleMessage(Message msg) {
                                        super.handleMessage(msg);
                                        if (msg.what == 0) {

                                            Bitmap bitmap = (Bitmap) msg.obj;
                                            // The right cell image is shown in the view with id
                                            // EyeOtherRightImg in this layout. The click listener
                                            // further down uses the same id, so change both
                                            // together.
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

                            // Both second-image URLs must be set. With only one set, the whole
                            // block stays hidden and neither second image is loaded or made
                            // clickable.
                            if ( (item.getItemdata().get(position).getLeft_eye_cell_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_cell_url1()) )  &&
                                    (item.getItemdata().get(position).getRight_eye_cell_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_cell_url1() )) ) {

                                CellEyeImgPart.setVisibility(View.VISIBLE);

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
                                // With fewer than two second cell URLs, the block is hidden, and
                                // its images are neither loaded nor clickable.
                                CellEyeImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }

                            container.addView(pageViews8.get(position));

                            return pageViews8.get(position);
                        }

                    };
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

                            // On any page except the first, the cell add and delete buttons are
                            // hidden when the page is selected.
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


                case 9:
                    helper.setText(R.id.CustomerDetailName, "框架镜度数");
                    ItemViewPager = helper.getView(R.id.ItemViewPage);
                    LayoutInflater inflaterUser9 = getLayoutInflater();
                    final List<View> pageViews9 = new ArrayList<View>();

                    for (int i = 0; i < item.getItemdata().size(); i++) {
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

                        // Type 9 pages hold only text fields, so position does not need to be
                        // final.
                        @Override
                        public Object instantiateItem(ViewGroup container, int position) {
                            RelativeLayout UserItemTitle = pageViews9.get(position).findViewById(R.id.user_item_title);
                            UserItemTitle.setVisibility(View.GONE);

                            LinearLayout UserItemMessage = pageViews9.get(position).findViewById(R.id.user_item_message);
                            UserItemMessage.setVisibility(View.VISIBLE);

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

                            container.addView(pageViews9.get(position));

                            return pageViews9.get(position);
                        }

                    };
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

                            TextView UserEyeCheckData = pageViews11.get(position).findViewById(R.id.OtherEyeCheckData);
                            UserEyeCheckData.setText(item.getItemdata().get(position).getOtherEyeCheckData());

                            TextView UserEyeRemark = pageViews11.get(position).findViewById(R.id.OtherEyeRemark);
                            UserEyeRemark.setText(item.getItemdata().get(position).getOtherEyeRemark());

                            // Shown only when both second URLs of this type are set, as decided
                            // further down.
                            LinearLayout UserEyeRightImgPart = pageViews11.get(position).findViewById(R.id.OtherEyeImgPart);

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

                                    // Images of the other type pass "3" as the type, with "1" for
                                    // the left side.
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

                            final Handler EyeOtherLeftImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    //渲染UI界面
                                    if (msg.what == 0) {
                                        Bitmap bitmap = (Bitmap) msg.obj;
                                        ImageView EyeOtherLeftImg = pageViews11.get(position).findViewById(R.id.EyeOtherLeftImg);
                                        EyeOtherLeftImg.setImageBitmap(imageScale(bitmap, 128, 128));

                                    }
                                }
                            };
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

                            final Handler EyeOtherRightImgHandler = new Handler() {
                                @Override
                                public void handleMessage(Message msg) {
                                    super.handleMessage(msg);
                                    if (msg.what == 0) {

                                        Bitmap bitmap = (Bitmap) msg.obj;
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

                            // Both second-image URLs must be set. With only one set, the block
                            // stays hidden and neither second image is loaded or made clickable.
                            if ( (item.getItemdata().get(position).getLeft_eye_other_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getLeft_eye_other_url1()) )  &&
                                    (item.getItemdata().get(position).getRight_eye_other_url1() != null && !TextUtils.isEmpty(item.getItemdata().get(position).getRight_eye_other_url1() )) ) {

                                UserEyeRightImgPart.setVisibility(View.VISIBLE);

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
                                // With fewer than two second URLs, the block is hidden and nothing
                                // else is loaded for it.
                                UserEyeRightImgPart.setVisibility(View.GONE);
                                Log.d("Consulatation", "角膜没有二张图片");
                            }

                            container.addView(pageViews11.get(position));

                            return pageViews11.get(position);
                        }

                    };
                    ItemViewPager.setAdapter(PagerAdapterUser11);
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

                            // On any page except the first, the add and delete buttons of this
                            // type are hidden when the page is selected.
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

                default:
                    break;
            }

            // The arrow follows item.isShow(): rw_arrow_1 while the message block is shown,
            // rw_arrow_2 while it is hidden.
            if (item.isShow()) {
                helper.setImageResource(R.id.UserCheck_Item_arrow, R.drawable.rw_arrow_1);

            } else {
                helper.setImageResource(R.id.UserCheck_Item_arrow, R.drawable.rw_arrow_2);

            }

            // This runs for every type, including those with no case above, so after binding the
            // message block always matches item.isShow().
            helper.setGone(R.id.user_item_message, item.isShow());

            // Taps on the title go to the adapter's OnItemChildClickListener, not to a handler in
            // this method.
            helper.addOnClickListener(R.id.user_item_title);
        }
    }
}
