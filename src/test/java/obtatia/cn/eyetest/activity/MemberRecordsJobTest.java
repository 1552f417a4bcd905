package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.support.v4.content.FileProvider;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.JsonArray;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.camera.CameraActivity;
import stubs.server.BackendServer;

/** A club member's check records, an exam photo taken, uploaded and deleted, a photo full screen. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MemberRecordsJobTest.JpegCamera.class)
public class MemberRecordsJobTest {

    /** Robolectric's camera, whose shutter gives a real JPEG (a small grey picture) as a phone camera would. */
    @Implements(Camera.class)
    public static class JpegCamera extends ShadowCamera {
        @Implementation
        protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            jpeg.onPictureTaken(out.toByteArray(), null);
        }
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        Patients.login("7", 0);
    }

    /**
     * FileProvider keeps the folders of the first test that used it, but each Robolectric test has its own cache folder:
     * forgotten before this class takes a photo and after each of its tests, for the tests that come later.
     */
    @After
    public void forgetFileProviderRoots() throws Exception {
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    /** The member's details from the club list, as CustomerListActivity opens them. */
    private static CustomerDetailsActivity details() {
        Intent in = new Intent().putExtra("HeadImgURL", "https://test.vision-service.example/eye/files/logo3.png")
                .putExtra("OpenID", "o102").putExtra("NickName", "红红爸爸").putExtra("Launch", "CustomerList");
        return Robolectric.buildActivity(CustomerDetailsActivity.class, in).setup().get();
    }

    private static void layout(View v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
    }

    /** The check-details screen the record row opens, with its rows loaded and laid out. */
    private static UserCheckDetailsActivity checkDetails(Intent next) throws Exception {
        final UserCheckDetailsActivity u = Robolectric.buildActivity(UserCheckDetailsActivity.class, next).setup().get();
        final RecyclerView rows = u.findViewById(R.id.UsersDetailsRecyclerView);
        Patients.until(() -> ((BaseQuickAdapter) rows.getAdapter()).getData().size() > 1);
        layout(u.getWindow().getDecorView());
        return u;
    }

    /** The first page of the row whose title is the text, expanded by a tap on its title. */
    private static View row(UserCheckDetailsActivity u, String title) {
        RecyclerView rows = u.findViewById(R.id.UsersDetailsRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View r = rows.getChildAt(i);
            if (title.equals(((TextView) r.findViewById(R.id.CustomerDetailName)).getText().toString())) {
                r.findViewById(R.id.user_item_title).performClick();
                layout(u.getWindow().getDecorView());
                return ((ViewPager) rows.getChildAt(i).findViewById(R.id.ItemViewPage)).getChildAt(0);
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void aMembersRecordsOpenTheCheckDetails() throws Exception {
        CustomerDetailsActivity d = details();
        final RecyclerView list = d.findViewById(R.id.CustomerDetailsRecyclerView);
        Patients.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0);
        layout(list);
        assertEquals("李小红", ((TextView) list.getChildAt(0).findViewById(R.id.CustomerDetailName)).getText().toString());
        assertEquals("-1.25", ((TextView) list.getChildAt(0).findViewById(R.id.RightEye_SPH)).getText().toString());
        assertEquals("2024-03-05 09:10:00", ((TextView) list.getChildAt(0).findViewById(R.id.CustomDetailData)).getText().toString());

        list.getChildAt(0).findViewById(R.id.UserCheckDetails).performClick();
        UserCheckDetailsActivity u = checkDetails(shadowOf(d).getNextStartedActivity());
        assertEquals("李小红", ((TextView) u.findViewById(R.id.UsersDetailName)).getText().toString());
        List<String> titles = new ArrayList<>();
        RecyclerView rows = u.findViewById(R.id.UsersDetailsRecyclerView);
        for (int i = 0; i < rows.getChildCount(); i++) {
            titles.add(((TextView) rows.getChildAt(i).findViewById(R.id.CustomerDetailName)).getText().toString());
        }
        assertEquals("常规", titles.get(0));
        assertEquals("视力", titles.get(1));
        assertEquals("屈光", titles.get(2));
    }

    @Test
    public void anExamPhotoIsTakenUploadedShownFullScreenAndDeleted() throws Exception {
        Intent toChecks = checksWithTheCamera();
        UserCheckDetailsActivity u = checkDetails(toChecks);

        // The left-eye add button of the fundus camera row opens the camera; its shutter writes the photo.
        row(u, "眼底相机").findViewById(R.id.LeftImgPlus).performClick();
        Intent toCamera = shadowOf(u).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), toCamera.getComponent().getClassName());
        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get();
        camera.findViewById(R.id.camera_shutter).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        shadowOf(u).receiveResult(toCamera, Activity.RESULT_OK, null);
        Patients.until(() -> BackendServer.data("pictures").size() == 1);
        JsonArray pictures = BackendServer.data("pictures");
        assertEquals("102", pictures.get(0).getAsJsonObject().get("studentId").getAsString());
        assertEquals("1", pictures.get(0).getAsJsonObject().get("picType").getAsString());
        assertEquals("1", pictures.get(0).getAsJsonObject().get("eyeType").getAsString());
        Patients.until(() -> "图片上传成功!".equals(ShadowToast.getTextOfLatestToast()));

        // The reload shows it: a tap on the picture opens it full screen.
        final String url = pictures.get(0).getAsJsonObject().get("url").getAsString();
        u = checkDetails(toChecks);
        final ImageView shown = row(u, "眼底相机").findViewById(R.id.UserEyeLeftImg);
        shown.performClick();
        Intent toViewer = shadowOf(u).getNextStartedActivity();
        assertEquals(url, toViewer.getStringExtra("BasicImageUrlSrc"));
        BasicImageViewActivity viewer = Robolectric.buildActivity(BasicImageViewActivity.class, toViewer).setup().get();
        final ViewPager pager = viewer.findViewById(R.id.images_vp);
        Patients.until(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);
        assertNotNull(((BitmapDrawable) ((ImageView) pager.getChildAt(0)).getDrawable()).getBitmap());

        // The minus button deletes it on the server.
        row(checkDetails(toChecks), "眼底相机").findViewById(R.id.LeftImgSubtract).performClick();
        Patients.until(() -> BackendServer.data("pictures").size() == 0);

        // A camera that answers OK without writing the photo: the server refuses the empty file, and the user is told.
        u = checkDetails(toChecks);
        row(u, "眼底相机").findViewById(R.id.LeftImgPlus).performClick();
        shadowOf(u).receiveResult(shadowOf(u).getNextStartedActivity(), Activity.RESULT_OK, null);
        Patients.until(() -> "图片上传失败!".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** Two cell-counter photos of the left eye only: the second shows in the row and opens full screen. */
    @Test
    public void aSecondCellPhotoOfOneEyeShows() throws Exception {
        Intent toChecks = checksWithTheCamera();
        for (int n = 1; n <= 2; n++) {
            UserCheckDetailsActivity u = checkDetails(toChecks);
            row(u, "角膜内皮细胞计").findViewById(R.id.CellLeftImgPlus).performClick();
            Intent toCamera = shadowOf(u).getNextStartedActivity();
            Robolectric.buildActivity(CameraActivity.class, toCamera).setup().get().findViewById(R.id.camera_shutter).performClick();
            shadowOf(u).receiveResult(toCamera, Activity.RESULT_OK, null);
            final int uploaded = n;
            Patients.until(() -> BackendServer.data("pictures").size() == uploaded);
        }
        String second = BackendServer.data("pictures").get(1).getAsJsonObject().get("url").getAsString();
        UserCheckDetailsActivity u = checkDetails(toChecks);
        View page = row(u, "角膜内皮细胞计");
        assertEquals(View.VISIBLE, page.findViewById(R.id.CellEyeImgPart).getVisibility());
        page.findViewById(R.id.EyeCellLeftImgU1).performClick();
        assertEquals(second, shadowOf(u).getNextStartedActivity().getStringExtra("BasicImageUrlSrc"));
    }

    /** The camera allowed, the first customer's checks as their details screen opens them. */
    private Intent checksWithTheCamera() throws Exception {
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        forgetFileProviderRoots();
        CustomerDetailsActivity d = details();
        final RecyclerView list = d.findViewById(R.id.CustomerDetailsRecyclerView);
        Patients.until(() -> ((BaseQuickAdapter) list.getAdapter()).getData().size() > 0);
        layout(list);
        list.getChildAt(0).findViewById(R.id.UserCheckDetails).performClick();
        return shadowOf(d).getNextStartedActivity();
    }
}
