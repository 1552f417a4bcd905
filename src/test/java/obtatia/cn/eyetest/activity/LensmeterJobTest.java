package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** J23: lens readings typed on the lensmeter screen are uploaded; an empty form is refused; today's result shows on reopening. */
@RunWith(RobolectricTestRunner.class)
public class LensmeterJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
        Jobs.cacheStudent();
        SelectFunActivity.CURRFUN = "EYEQGD";
    }

    private EyeJDJActivity open() {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EyeJDJActivity.class).putExtra("key", Jobs.KEY);
        return Robolectric.buildActivity(EyeJDJActivity.class, i).setup().get();
    }

    private static void submit(EyeJDJActivity a) {
        a.findViewById(R.id.finish_btnX).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    /** The function screen's choice is static: put back its start value for the tests that follow. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void emptyFormIsRefusedThenReadingsAreUploaded() throws Exception {
        final EyeJDJActivity a = open();
        submit(a);
        assertEquals("测试尚未完成", ShadowToast.getTextOfLatestToast());
        assertNull(Jobs.record("lens", "101"));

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

        open();
        assertTrue(Jobs.dialogMessage().contains("球镜：-1.25"));
    }
}
