/*
 * Drives the doctor's consultation screens through Robolectric against the BackendServer stub,
 * with doctor id 6 stored in MMKV. The static inbox helper goes from the doctor-type screen to the
 * list screen. It writes the first row's name and status into a caller-supplied one-element array
 * and taps that row. details then builds the screen that tap started and lays out its items. Tests
 * chain details(inbox(row)), so each pass reads the stub as it stands at that moment, which is how
 * an answered consultation is later seen as done. ConsultationRequestJobTest reuses both helpers.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import stubs.server.BackendServer;

/** A doctor opens a consultation sent to them, answers it, and later reads it back as done. */
@RunWith(RobolectricTestRunner.class)
public class ConsultationInboxJobTest {
    @Before
    public void setUp() {
        // The stub is put back before every test because the tests here submit opinions, upload
        // pictures and send consultations to it.
        BackendServer.reset();
        MMKV.defaultMMKV().putString("UserEdition", "0");
        // The pull test addresses its new consultation to doctors "6,", which matches this stored
        // id.
        MMKV.defaultMMKV().putInt("doctorId", 6);
    }

    /** The first row of the inbox page ("name status"), and the list screen. */
    static PatientListActivity inbox(String[] row) throws Exception {
        // The list screen is built from the intent that this click started, so it gets whatever
        // extras the button put in.
        DoctorTypeSelectActivity type = Robolectric.buildActivity(DoctorTypeSelectActivity.class).setup().get();
        type.findViewById(R.id.huizhenguanli).performClick();
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class, shadowOf(type).getNextStartedActivity())
                .setup().visible().get();
        // The inbox list is on the pager's first page, and its rows arrive asynchronously, so the
        // wait has to come before any child lookup.
        ViewPager pager = list.findViewById(R.id.PatientList_ViewPager);
        final RecyclerView rows = pager.getChildAt(0).findViewById(R.id.swipe_target);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The RecyclerView only creates row views once it is measured and laid out, here in a
        // 1080x1920 box; without this step, getChildAt(0) finds no row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        // The row text is handed back through the array because the return value must be the list
        // screen, which details needs. For example, a first pass gives "刘洋 待会诊".
        row[0] = ((TextView) rows.getChildAt(0).findViewById(R.id.PatientName)).getText() + " "
                + ((TextView) rows.getChildAt(0).findViewById(R.id.PConsultStatus)).getText();
        // This tap starts the details screen, whose intent details collects, so details must
        // follow inbox on the same list.
        rows.getChildAt(0).performClick();
        return list;
    }

    /** The consultation's details screen opened from the list, scrolled to its opinion row. */
    static PatientConsulatDetailsActivity details(PatientListActivity list) throws Exception {
        // getNextStartedActivity consumes the intent, so each inbox call allows exactly one
        // details call.
        Intent open = shadowOf(list).getNextStartedActivity();
        PatientConsulatDetailsActivity d = Robolectric.buildActivity(PatientConsulatDetailsActivity.class, open).setup().visible().get();
        final RecyclerView items = d.findViewById(R.id.UsersDetailsRecyclerView);
        // More than one item must be present. The list then scrolls to the last item, the opinion
        // row, so that its views are laid out and can be found by id.
        Wait.until(() -> items.getAdapter().getItemCount() > 1);
        items.scrollToPosition(items.getAdapter().getItemCount() - 1);
        items.measure(0, 0);
        items.layout(0, 0, 1080, 1920);
        return d;
    }

    /**
     * Used both to dismiss the warning about an empty opinion and to confirm a submission.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void aReceivedConsultationIsAnsweredAndReadBackAsDone() throws Exception {
        String[] row = new String[1];
        PatientConsulatDetailsActivity d = details(inbox(row));
        assertEquals("刘洋 待会诊", row[0]);
        assertEquals("高度散光会诊", ((TextView) d.findViewById(R.id.ConsultReasonText)).getText().toString());

        // With the opinion box still empty, sending only brings up a warning dialog, and the
        // screen stays open.
        d.findViewById(R.id.SendConsulat).performClick();
        AlertDialog empty = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("需填写会诊意见后方能提交。", ((TextView) empty.findViewById(android.R.id.message)).getText().toString());
        press(empty);

        ((EditText) d.findViewById(R.id.ConslutText)).setText("建议验配角膜塑形镜");
        d.findViewById(R.id.SendConsulat).performClick();
        // Confirming sends the opinion. The screen finishes only after the reply, which arrives
        // asynchronously, hence the wait.
        press((AlertDialog) ShadowDialog.getLatestDialog());
        Wait.until(d::isFinishing);
        assertEquals("会诊意见已提交", ShadowToast.getTextOfLatestToast());
        assertEquals(PatientListActivity.class.getName(), shadowOf(d).getNextStartedActivity().getComponent().getClassName());

        // A second pass rebuilds both screens from the stub. The row now reads as done, and the
        // opinion comes back in a box that can no longer take focus.
        PatientConsulatDetailsActivity again = details(inbox(row));
        assertEquals("刘洋 已会诊", row[0]);
        EditText opinion = again.findViewById(R.id.ConslutText);
        assertEquals("建议验配角膜塑形镜", opinion.getText().toString());
        assertFalse(opinion.isFocusable());
    }

    /** A picture of student 106 uploaded as UserCheckDetailsActivity does it (eyeType 1 left, 0 right); its URL. */
    private static String upload(String picType, String eyeType) throws Exception {
        // The multipart form holds student 106, hospital 3, the picture and eye type, and a
        // three-byte JPEG body.
        RequestBody body = new MultipartBody.Builder().setType(MultipartBody.FORM).addFormDataPart("studentId", "106")
                .addFormDataPart("hospitalId", "3").addFormDataPart("picType", picType).addFormDataPart("eyeType", eyeType)
                .addFormDataPart("file", "eye.jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3})).build();
        // The upload runs synchronously on the test thread. Try-with-resources closes the response
        // after data.url is read from its JSON body.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(BaseApi.BASE_URL + "/api/eyeVisionApi/uploadPic")
                .post(body).build()).execute()) {
            return new JSONObject(r.body().string()).getJSONObject("data").getString("url");
        }
    }

    /** A tap on the right eye's picture of the consultation opens that picture. */
    @Test
    public void theRightEyePictureOpensTheRightImage() throws Exception {
        // A left-eye picture of the same type is uploaded first, so the test shows that the
        // right-eye view opens its own URL rather than the student's first picture.
        upload("1", "1");
        String right = upload("1", "0");
        assertEquals(right, openPicture(4, R.id.UserEyeRightImg)); // the fundus camera row
    }

    /** The second topography picture of an eye shows and opens. */
    @Test
    public void theSecondTopographyPictureOpens() throws Exception {
        upload("0", "1");
        // Both uploads are left-eye pictures of the same type, and the URL expected from the U1
        // view is the second one.
        String second = upload("0", "1");
        assertEquals(second, openPicture(5, R.id.UserEyeLeftLandformImgU1)); // the topography row
    }

    /** Opens the consultation's row at position and taps picture; the URL the viewer is given. */
    private static String openPicture(int position, int picture) throws Exception {
        PatientConsulatDetailsActivity d = details(inbox(new String[1]));
        RecyclerView items = d.findViewById(R.id.UsersDetailsRecyclerView);
        // The row's title is tapped before its picture is looked for.
        items.getChildAt(position).findViewById(R.id.user_item_title).performClick();
        View screen = d.getWindow().getDecorView();
        // The whole window is measured at full width with up to 20000 px of height, so pictures
        // below the visible area are laid out and can be clicked.
        screen.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        screen.layout(0, 0, 1080, screen.getMeasuredHeight());
        d.findViewById(picture).performClick();
        // The viewer receives the picture in the BasicImageUrlSrc extra, the same extra
        // ImageViewJobTest supplies.
        return shadowOf(d).getNextStartedActivity().getStringExtra("BasicImageUrlSrc");
    }

    /** A pull on the inbox reloads it, so a consultation sent meanwhile shows up. */
    @Test
    public void pullingTheInboxShowsAConsultationSentMeanwhile() throws Exception {
        // This time the list is built directly without an intent, and it must show exactly one row
        // before anything is sent.
        PatientListActivity list = Robolectric.buildActivity(PatientListActivity.class).setup().visible().get();
        View page = ((ViewPager) list.findViewById(R.id.PatientList_ViewPager)).getChildAt(0);
        final RecyclerView rows = page.findViewById(R.id.swipe_target);
        Wait.until(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 1);
        final boolean[] sent = new boolean[1];
        // The new consultation goes through the app's own API to doctors "6,", which is the stored
        // doctorId, so it belongs in this inbox.
        EyeCareApi.CommitConsultation(5, "6,", 101, "", "视力下降", new EyeApiCallBack() {
            public void onSuccess(int code, String msg, Object result) {
                sent[0] = true;
            }

            public void onFailed(int code, String msg, Object result) {
            }
        });
        // The test waits for the callback so that the stub already holds the consultation before
        // the pull.
        Wait.until(() -> sent[0]);
        ((SwipeToLoadLayout) page.findViewById(R.id.Patient_SwipeLoad_layout)).setRefreshing(true);
        // Setting the layout to refreshing plays the pull, and the reload brings the count from
        // one row to two.
        Wait.until(() -> rows.getAdapter().getItemCount() == 2);
    }
}
