/*
 * Covers the tonometer screen two ways. The first test chooses an instrument on the EYEQGD student
 * list, connects it, and writes a reading to its stream. It checks the per-eye averages shown,
 * submits, and finds the uploaded record, then the same value in the dialog on a second scan. The
 * second test opens the screen directly for a cached student, enters an out-of-range value, and
 * shows that the cleared form is refused with nothing stored. setUp resets the backend, and
 * restoreFunction puts back the static function choice and closes the list's instrument.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** A Nidek NT-510 chosen and connected on the student list sends its reading, which is uploaded; today's result shows on the next scan. */
@RunWith(RobolectricTestRunner.class)
public class TonometryJobTest {
    /**
     * A reading as the test sends it: an ID line, then for each of L and R two values and an AV
     * line. The screen is expected to show the AV values, 15.5 left and 14.5 right, and not the
     * single readings.
     */
    static final String NT510 = "IDNIDEK/NT-510\r\n L\r\n     15\r\n     16\r\n AV     15.5\r\n R\r\n     14\r\n     15\r\n AV     14.5\r\n";

    @Before
    public void setUp() {
        BackendServer.reset();
    }

    /**
     * This path skips the student list. It caches a student under Jobs.KEY, sets the function to
     * EYEQGD, and passes that key as the "key" extra.
     */
    private EyeTonometerActivity open() {
        Jobs.cacheStudent();
        SelectFunActivity.CURRFUN = "EYEQGD";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EyeTonometerActivity.class).putExtra("key", Jobs.KEY);
        return Robolectric.buildActivity(EyeTonometerActivity.class, i).setup().get();
    }

    private static String text(EyeTonometerActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The function screen's choice is static: put back its start value; close the student list and its instrument. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
        Instruments.closeList();
    }

    @Test
    public void readingOverBluetoothIsUploadedAndShownAgainToday() throws Exception {
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_nt510);
        Instruments.connectByScan(list);
        // Bytes written here are what the list's connected instrument receives, so the connection
        // must already exist.
        OutputStream tonometer = Instruments.sppInstrument();
        // The scan opens the tonometer screen for u101 after the instrument is connected, so the
        // reading written next goes to this screen.
        final EyeTonometerActivity a = Instruments.<EyeTonometerActivity>scan(list, "u101").get();
        tonometer.write(NT510.getBytes("US-ASCII"));
        // The reading arrives asynchronously. Waiting only for the left field is enough, because
        // both fields are checked right after.
        Patients.until(() -> text(a, R.id.left_eye_presure).trim().length() > 0);
        assertEquals("14.5", text(a, R.id.right_eye_presure).trim());
        assertEquals("15.5", text(a, R.id.left_eye_presure).trim());

        a.findViewById(R.id.finish_btnX).performClick();
        // Advancing the main looper by 600 ms lets delayed work after submit run; the second test
        // idles the same way before reading its toast.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        Wait.until(a::isFinishing);
        // record returns the stored pressure record of student 101, or null when there is none, as
        // the second test relies on.
        JsonObject rec = Jobs.record("pressure", "101");
        assertEquals("14.5", rec.get("rightPressure").getAsString());
        assertEquals("15.5", rec.get("leftPressure").getAsString());

        Instruments.scan(list, "u101");
        // On the second scan the dialog shows today's result. Its text keeps the spaces before the
        // value, unlike the trimmed field checks above.
        assertTrue(Jobs.dialogMessage().contains("右眼眼压：     14.5"));
    }

    @Test
    public void outOfRangeValueIsClearedAndEmptyFormIsNotUploaded() throws Exception {
        final EyeTonometerActivity a = open();
        ((TextView) a.findViewById(R.id.left_eye_presure)).setText("75");
        assertEquals("输入数据超出范围，请重新输入", Jobs.dialogMessage());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("", text(a, R.id.left_eye_presure));

        a.findViewById(R.id.finish_btnX).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("测试尚未完成", ShadowToast.getTextOfLatestToast());
        // Submitting the empty form only toasts, so no pressure record exists for 101.
        assertNull(Jobs.record("pressure", "101"));
    }
}
