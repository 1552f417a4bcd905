package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import obtatia.cn.eyetest.R;

/** J24: the physical examination form takes height and weight from the Beryl scale's frames and refuses a broken frame. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalExamJobTest {
    /** The function screen's choice is static: put back its start value for the tests that follow. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void scaleFrameFillsHeightAndWeight() {
        Jobs.cacheStudent();
        SelectFunActivity.CURRFUN = "EYEVISUS";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VisusActivity.class).putExtra("key", Jobs.KEY).putExtra("type", "Student");
        VisusActivity a = Robolectric.buildActivity(VisusActivity.class, i).setup().get();

        PorterThread.raiseEvent("5A 00 1A 2B 00 00 00 00 00 00 00 00 00 00 00 06 B8 00 00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("66.99", ((TextView) a.findViewById(R.id.otherWeight)).getText().toString());
        assertEquals("172.0", ((TextView) a.findViewById(R.id.otherHeight)).getText().toString());

        PorterThread.raiseEvent("5A 00 1A 2B");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        assertEquals("66.99", ((TextView) a.findViewById(R.id.otherWeight)).getText().toString());
    }
}
