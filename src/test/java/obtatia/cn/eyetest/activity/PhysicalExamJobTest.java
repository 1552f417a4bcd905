/*
 * Drives the physical-examination screen, VisusActivity, in two ways. The first test goes through
 * the student list with a Bluetooth LE scale connected and the stub backend answering, then
 * submits the health, eye and lens pages in turn, reading each stored record back before moving
 * on. The second test builds the screen directly and feeds scale frames through
 * PorterThread.raiseEvent to check the height and weight fields and the parse-failure toast.
 * SelectFunActivity.CURRFUN is static and is set by both tests, so @After puts it back.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.bluetooth.BluetoothGattCharacteristic;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.DateUtils;
import stubs.server.BackendServer;

/** A scanned student's physical examination is submitted page by page; the form takes the Beryl scale's frames. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalExamJobTest {
    /** The function screen's choice is static: put back its start value; close the student list and its instrument. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
        Instruments.closeList();
    }

    @Test
    public void eachPageOfAScannedStudentIsStored() throws Exception {
        // The stub backend is reset before any screen in this test sends to it.
        BackendServer.reset();
        // The function chosen, the student list of the class, with the Beryl scale connected over Bluetooth LE.
        Instruments.uartService();
        StudentListActivity list = Instruments.studentList("EYEVISUS");
        Instruments.connect(list);
        BluetoothGattCharacteristic scale = Instruments.bleInstrument();
        // The scanned code u101 belongs to the student whose records are then looked up under id
        // 101.
        VisusActivity a = Instruments.<VisusActivity>scan(list, "u101").get();

        // Health check sent empty: the server refuses it; the scale's reading comes, and the retry sends it.
        submit(a);
        // Waits on the refusal dialog's message itself rather than a fixed delay, because submit
        // only idles the looper for 600 ms.
        Wait.until(() -> "提示:身高体重为空".equals(Jobs.dialogMessage()));
        // Held now, so that the positive button pressed after the reading arrives belongs to this
        // refusal dialog.
        Dialog refused = ShadowDialog.getLatestDialog();
        Instruments.notify(scale, new byte[]{0x5A, 0x00, 0x1A, 0x2B, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0x06, (byte) 0xB8, 0, 0});
        // Gives the scale frame's handling 400 ms of looper time to fill the fields before the
        // retry is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        ((android.app.AlertDialog) refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> Jobs.record("health", "101") != null);
        JsonObject health = Jobs.record("health", "101");
        // The four fields are joined into one string, so a failure shows all of them at once:
        // height 172.0, weight 66.99, submitType 1 and the tester.
        assertEquals("172.0 66.99 1 张三", health.get("height").getAsString() + " " + health.get("weight").getAsString() + " "
                + health.get("submitType").getAsString() + " " + health.get("tester").getAsString());

        // Eye check: the eye history chosen in its dialog goes into the remark.
        a.findViewById(R.id.VisusCheckRadioBtn).performClick();
        // Opening the eye-history choice shows a dialog whose spinners and close button are tapped
        // in order: the left eye, then one history item.
        a.findViewById(R.id.eyeYKJBS_Radio).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        history.findViewById(R.id.sp_left_eye).performClick();
        history.findViewById(R.id.sp_xtxbnz).performClick();
        history.findViewById(R.id.Close_btn).performClick();
        ((TextView) a.findViewById(R.id.otherRemarkText)).setText("结膜充血");
        submit(a);
        Wait.until(() -> Jobs.record("eye", "101") != null);
        JsonObject eye = Jobs.record("eye", "101");
        // The history chosen in the dialog is written into remark, while the free text typed
        // earlier goes into appearanceRemark.
        assertEquals("眼科疾病史:左眼： 先天性白内障;", eye.get("remark").getAsString());
        assertEquals("结膜充血", eye.get("appearanceRemark").getAsString());
        // Unlike the last page, the eye page leaves the screen open.
        assertFalse(a.isFinishing());

        // Lens powers: the last page closes the screen and marks the student tested today.
        a.findViewById(R.id.StringMirrorBtn).performClick();
        ((Spinner) a.findViewById(R.id.RightStringMirrorSpinner)).setSelection(33);
        ((Spinner) a.findViewById(R.id.LiftStringMirrorSpinner)).setSelection(36);
        // The spinner positions 33 and 36 are the ones the assertion below expects to come out as
        // -2.00 and -1.25.
        submit(a);
        Wait.until(a::isFinishing);
        JsonObject lens = Jobs.record("mirror", "101");
        assertEquals("-2.00 -1.25", lens.get("rightMirror").getAsString() + " " + lens.get("leftMirror").getAsString());
        // The tested-today flag's key is "student:101:" followed by today's DateUtils date string
        // and then "EYEVISUS", read with false as the default.
        assertTrue(MMKV.defaultMMKV().getBoolean("student:101:" + DateUtils.getDateStr(new Date()) + "EYEVISUS", false));
    }

    /**
     * Taps submit, then runs 600 ms of main-looper time so posted and delayed work runs. Callers
     * still wait on the stored record, because the reply can come later.
     */
    private static void submit(VisusActivity a) {
        a.findViewById(R.id.MxSubmit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void scaleFrameFillsHeightAndWeight() {
        Jobs.cacheStudent();
        // Set before the activity is built so the screen starts under the EYEVISUS function.
        // @After puts it back.
        SelectFunActivity.CURRFUN = "EYEVISUS";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VisusActivity.class).putExtra("key", Jobs.KEY).putExtra("type", "Student");
        VisusActivity a = Robolectric.buildActivity(VisusActivity.class, i).setup().get();

        // raiseEvent takes the frame as space-separated hex and skips the Bluetooth layer
        // entirely.
        PorterThread.raiseEvent("5A 00 1A 2B 00 00 00 00 00 00 00 00 00 00 00 06 B8 00 00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("66.99", ((TextView) a.findViewById(R.id.otherWeight)).getText().toString());
        assertEquals("172.0", ((TextView) a.findViewById(R.id.otherHeight)).getText().toString());

        // A frame cut to its first four bytes should fail to parse.
        PorterThread.raiseEvent("5A 00 1A 2B");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        // A failed parse leaves the weight from the earlier frame in place.
        assertEquals("66.99", ((TextView) a.findViewById(R.id.otherWeight)).getText().toString());
    }
}
