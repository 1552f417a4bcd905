/*
 * Covers the refraction screen for a scanned student and supplies the helpers that the other
 * refraction tests import. build seeds MMKV with a student record and plan settings as a scan
 * would leave them, then starts EyeDiopterActivity with only the key of that record. type fills
 * the entry fields in a fixed order, submit taps the finish button and advances the main looper,
 * and waitFor polls a condition while running the looper. The tests check that a record is
 * uploaded and shown again later, that the hospital edition asks for confirmation first, and that
 * missing or out-of-range readings are refused.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.pojo.StudentModel;
import stubs.server.BackendServer;

/** The refraction screen of a scanned student shows its vision, takes the readings and uploads them. */
@RunWith(RobolectricTestRunner.class)
public class RefractionScreeningJobTest {
    @Before
    public void server() {
        BackendServer.reset();
    }

    /** Opens the screen as TestScanActivity does for student 102 of plan 44 (seeded vision 4.6 / 4.7). */
    static EyeDiopterActivity open() {
        return build().get();
    }

    static ActivityController<EyeDiopterActivity> build() {
        StudentModel st = new StudentModel();
        st.setId(102);
        st.setUid("u102");
        st.setName("李小红");
        st.setSex(1);
        st.setAge("8");
        st.setCode("1000102");
        MMKV mmkv = MMKV.defaultMMKV();
        // The record is stored under studentu102 and only that key travels in the intent, so the
        // screen has to read the student back from MMKV.
        mmkv.putString("studentu102", new Gson().toJson(st));
        mmkv.putString("eyeActivityID", "44");
        // With edition 0 the submit goes straight to the upload; the hospital test switches to 2,
        // which brings up a confirmation dialog first.
        mmkv.putString("UserEdition", "0");
        mmkv.putString("IP_KEY", "127.0.0.1");
        return Robolectric.buildActivity(EyeDiopterActivity.class, new Intent().putExtra("key", "studentu102")).setup();
    }

    /**
     * Each pass runs the main looper so that posted callbacks, such as the handlers for backend
     * answers, get to run; after 15 seconds a final check turns the timeout into a failed
     * assertion.
     */
    static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }

    /**
     * Values are matched to ids by position: right sphere, cylinder and axis, then left sphere,
     * cylinder and axis, then PD. Fewer values leave the remaining fields untouched, an empty
     * string clears a field, and more than seven values overrun the id array.
     */
    static void type(EyeDiopterActivity a, String... idAndText) {
        int[] ids = {R.id.rigth_eye_val_r52, R.id.rigth_eye_val_r53, R.id.rigth_eye_val_r54,
                R.id.left_eye_val_r112, R.id.left_eye_val_r113, R.id.left_eye_val_r114, R.id.left_eye_val_r132};
        for (int i = 0; i < idAndText.length; i++) ((EditText) a.findViewById(ids[i])).setText(idAndText[i]);
    }

    static String text(Dialog d, int id) {
        return ((TextView) d.findViewById(id)).getText().toString();
    }

    static void submit(EyeDiopterActivity a) {
        a.findViewById(R.id.finish_btnX).performClick();
        // Advancing the looper by 600 ms runs the work the click schedules with a delay, so
        // dialogs and toasts exist when the caller looks for them.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(600));
    }

    @Test
    public void readingsAreUploadedAndShownByALaterScreen() throws Exception {
        final EyeDiopterActivity a = open();
        final TextView right = a.findViewById(R.id.ed_rightNakedeyeVision);
        // Naked-eye vision arrives from the backend after the screen opens, so the field starts
        // out empty.
        waitFor(() -> right.getText().length() > 0);
        assertEquals("4.6 4.7", right.getText() + " " + ((TextView) a.findViewById(R.id.ed_leftNakedeyeVision)).getText());

        type(a, "-2.00", "-0.50", "90", "-1.75", "-0.25", "10", "60");
        // The right S.E. is derived from the typed values as sphere plus half the cylinder: -2.00
        // + (-0.50 / 2) = -2.25.
        assertEquals("-2.25", ((TextView) a.findViewById(R.id.rigth_eye_val_r62)).getText().toString());
        submit(a);
        waitFor(a::isFinishing);
        assertEquals("记录提交成功", ShadowToast.getTextOfLatestToast());

        // The student list marks the student as screened; the next screen then shows the stored record.
        MMKV.defaultMMKV().putBoolean("student:102", true);
        open();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // Runs of whitespace are folded to single spaces, so the check does not depend on the
        // layout's line breaks or padding.
        String shown = text(ShadowDialog.getLatestDialog(), R.id.contentFrist).replaceAll("\\s+", " ");
        assertEquals("右眼 S: -2.00 C: -0.50 A: 90 左眼 S: -1.75 C: -0.25 A: 10 瞳距：60mm ", shown);
    }

    @Test
    public void hospitalEditionConfirmsWithTheKindOfRefractionFirst() throws Exception {
        final EyeDiopterActivity a = open();
        // Set after the screen opens, so the edition is taken at submission time and not at
        // creation.
        MMKV.defaultMMKV().putString("UserEdition", "2");
        type(a, "-2.00", "-0.50", "90", "-1.75", "-0.25", "10", "60");
        submit(a);
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog repeats the typed right sphere and PD for checking.
        assertEquals("-2.00 60", text(confirm, R.id.right_eye_qj) + " " + text(confirm, R.id.eye_pd));
        ((android.widget.RadioButton) confirm.findViewById(R.id.glassType_1_rb)).setChecked(true);
        confirm.findViewById(R.id.submit_dialog_submit).performClick();
        waitFor(a::isFinishing);
        JsonArray records = BackendServer.data("records");
        JsonObject r = records.get(records.size() - 1).getAsJsonObject();
        assertEquals("102 -2.00 1", r.get("studentId").getAsString() + " " + r.get("R_SPHAVG").getAsString() + " " + r.get("arcType").getAsString());
    }

    @Test
    public void incompleteOrWrongReadingsAreRefused() throws Exception {
        EyeDiopterActivity a = open();
        submit(a);
        assertEquals("测试尚未完成", ShadowToast.getTextOfLatestToast());

        type(a, "", "", "", "", "", "", "30");
        // A PD of 30 is judged out of range only after a delay; 700 ms of looper time lets that
        // check run and show its dialog, and confirming the dialog clears the field.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(700));
        Dialog pd = ShadowDialog.getLatestDialog();
        assertEquals("所输入瞳距超出范围，请重新输入", text(pd, android.R.id.message));
        ((android.support.v7.app.AlertDialog) pd).getButton(Dialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", ((TextView) a.findViewById(R.id.left_eye_val_r132)).getText().toString());

        // Typing right-eye values only brings up a single-eye confirmation; dismissing it cancels
        // the submit.
        type(a, "-2.00", "-0.50", "90");
        submit(a);
        Dialog one = ShadowDialog.getLatestDialog();
        assertEquals("仅有单眼数据，是否确定提交？", text(one, android.R.id.message));
        one.dismiss();

        // Only a PD: the server refuses the record and the screen offers to send it again.
        type(a, "", "", "", "", "", "", "62");
        submit(a);
        // Keeping the dismissed dialog lets the wait notice the next one, the server's refusal.
        waitFor(() -> ShadowDialog.getLatestDialog() != one);
        assertEquals("提示:屈光数据为空", text(ShadowDialog.getLatestDialog(), android.R.id.message));
        assertTrue(!a.isFinishing());
    }
}
