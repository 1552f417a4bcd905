package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** J25: phoropter packets (refractor, lensmeter, PD) fill the comprehensive refraction form, which is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PhoropterJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
        Jobs.cacheStudent();
        SelectFunActivity.CURRFUN = "ZHYGY";
    }

    /** The function screen's choice is static: put back its start value for the tests that follow. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void packetsFillTheFormAndItIsUploaded() throws Exception {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), ZHYGYActivity.class).putExtra("key", Jobs.KEY);
        final ZHYGYActivity a = Robolectric.buildActivity(ZHYGYActivity.class, i).setup().get();
        PorterThread.raiseEvent("#a000FBRM^-1.25^-0.50^180^-1.50xyz^-1.00^-0.75^175^-1.38#\r\n");
        PorterThread.raiseEvent("#a000FBLM^-1.25^-0.50^180^+0.00^x^x^-1.00^-0.75^175^+0.00^#\r\n");
        PorterThread.raiseEvent("#a000__BA|x|62.0|59.0|x|31.0^31.0|29.5^29.5#\r\n");
        shadowOf(Looper.getMainLooper()).idle();

        a.findViewById(R.id.finish_btn).performClick();
        Wait.until(a::isFinishing);
        JsonObject rec = Jobs.record("optometry", "101");
        String[][] expected = {{"refractorSphRight", "-1.25"}, {"refractorSeRight", "-1.50"}, {"refractorAxisLeft", "175"},
                {"refractorSeLeft", "-1.38"}, {"lensmeterCylLeft", "-0.75"}, {"lensmeterAddRight", "+0.00"},
                {"pd", "62.0"}, {"nearPd", "59.0"}, {"rightPd", "31.0"}, {"leftNearPd", "29.5"}};
        for (String[] e : expected) assertEquals(e[0], e[1], rec.get(e[0]).getAsString());
    }
}
