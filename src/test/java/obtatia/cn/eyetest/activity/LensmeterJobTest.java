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
 * The lensmeter chosen and connected on the student list sends its record to the scanned student's screen; the
 * parsed lens readings are uploaded, an empty form is refused, and today's result shows on the next scan.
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

    private static String text(EyeJDJActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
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

        // The FL-800's record is parsed into the lens fields.
        lensmeter.write("<STD,R,S=-1.25,C=-0.50,A=180,P=0.50,L,S=-1.00,C=-0.25,A=175,P=0.25,PD=62.0>\r\n".getBytes("US-ASCII"));
        Patients.until(() -> "-1.25".equals(text(a, R.id.right_jdj_ball)));
        assertEquals("175", text(a, R.id.left_jdj_axial));
        submit(a);
        Wait.until(a::isFinishing);
        JsonObject rec = Jobs.record("lens", "101");
        assertEquals("-1.25", rec.get("rightBall").getAsString());
        assertEquals("180", rec.get("rightAxial").getAsString());
        assertEquals("-1.00", rec.get("leftBall").getAsString());
        assertEquals("62.0", rec.get("pupilDistance").getAsString());

        // The second student's record is parsed on its own, not together with the first.
        final EyeJDJActivity b = Instruments.<EyeJDJActivity>scan(list, "u102").get();
        lensmeter.write("<STD,R,S=+0.75,C=-1.00,A=090,L,S=+0.50,C=-0.75,A=085,PD=58.0>\r\n".getBytes("US-ASCII"));
        Patients.until(() -> "+0.75".equals(text(b, R.id.right_jdj_ball)));
        assertEquals("-0.75", text(b, R.id.left_jdj_syl));
        assertEquals("58.0", text(b, R.id.eye_jdj_pupil));
        assertTrue(ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing());

        Instruments.scan(list, "u101");
        assertTrue(Jobs.dialogMessage().contains("球镜：-1.25"));
    }
}
