package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;
import java.time.Duration;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/**
 * J23: the lensmeter chosen and connected on the student list sends its record to the scanned student's screen; the
 * lens readings are uploaded, an empty form is refused, and today's result shows on the next scan.
 */
@RunWith(RobolectricTestRunner.class)
public class LensmeterJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
    }

    private static void submit(EyeJDJActivity a) {
        a.findViewById(R.id.finish_btnX).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The function screen's choice is static: put back its start value; close the student list and its instrument. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
        Instruments.closeList();
    }

    @Test
    public void readingArrivesOverBluetoothAndTheLensIsUploaded() throws Exception {
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_jdj);
        Instruments.connect(list);
        OutputStream lensmeter = Instruments.sppInstrument();
        final EyeJDJActivity a = Instruments.<EyeJDJActivity>scan(list, "u101").get();
        submit(a);
        assertEquals("测试尚未完成", ShadowToast.getTextOfLatestToast());
        assertNull(Jobs.record("lens", "101"));

        // The FL-800's record reaches the screen; with no parser for it, the screen shows it raw.
        lensmeter.write("<STD,R,-1.25,-0.50,180>\r\n".getBytes("US-ASCII"));
        Patients.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().dismiss();

        int[] ids = {R.id.right_jdj_ball, R.id.right_jdj_syl, R.id.right_jdj_axial, R.id.left_jdj_ball, R.id.eye_jdj_pupil};
        String[] values = {"-1.25", "-0.50", "180", "-1.00", "62"};
        for (int n = 0; n < ids.length; n++) ((TextView) a.findViewById(ids[n])).setText(values[n]);
        submit(a);
        Wait.until(a::isFinishing);
        JsonObject rec = Jobs.record("lens", "101");
        assertEquals("-1.25", rec.get("rightBall").getAsString());
        assertEquals("180", rec.get("rightAxial").getAsString());
        assertEquals("-1.00", rec.get("leftBall").getAsString());
        assertEquals("62", rec.get("pupilDistance").getAsString());

        Instruments.scan(list, "u101");
        assertTrue(Jobs.dialogMessage().contains("球镜：-1.25"));
    }
}
