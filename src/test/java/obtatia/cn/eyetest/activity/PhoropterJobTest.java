package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The phoropter connected on the student list sends its packets (refractor, lensmeter, PD) to the form of the student chosen in the list, which is uploaded. */
@RunWith(RobolectricTestRunner.class)
public class PhoropterJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
    }

    /** The function screen's choice is static: put back its start value; close the student list and its instrument. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
        Instruments.closeList();
    }

    @Test
    public void packetsFillTheFormAndItIsUploaded() throws Exception {
        StudentListActivity list = Instruments.studentList("ZHYGY");
        Instruments.choose(list, R.id.device_bluetooth);
        Instruments.connect(list);
        OutputStream phoropter = Instruments.sppInstrument();
        // The comprehensive refraction opens from the student's row.
        RecyclerView rows = list.findViewById(R.id.swipe_target);
        rows.getChildAt(0).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        final ZHYGYActivity a = Robolectric.buildActivity(ZHYGYActivity.class, next).setup().get();

        send(phoropter, "#a000FBRM^-1.25^-0.50^180^-1.50xyz^-1.00^-0.75^175^-1.38#\r\n", a, R.id.tv_refractorSeLeft);
        send(phoropter, "#a000FBLM^-1.25^-0.50^180^+0.00^x^x^-1.00^-0.75^175^+0.00^#\r\n", a, R.id.tv_LensmeterCylLeft);
        send(phoropter, "#a000__BA|x|62.0|59.0|x|31.0^31.0|29.5^29.5#\r\n", a, R.id.tv_pd);

        a.findViewById(R.id.finish_btn).performClick();
        Wait.until(a::isFinishing);
        JsonObject rec = Jobs.record("optometry", "101");
        String[][] expected = {{"refractorSphRight", "-1.25"}, {"refractorSeRight", "-1.50"}, {"refractorAxisLeft", "175"},
                {"refractorSeLeft", "-1.38"}, {"lensmeterCylLeft", "-0.75"}, {"lensmeterAddRight", "+0.00"},
                {"pd", "62.0"}, {"nearPd", "59.0"}, {"rightPd", "31.0"}, {"leftNearPd", "29.5"}};
        for (String[] e : expected) assertEquals(e[0], e[1], rec.get(e[0]).getAsString());
    }

    /** The phoropter sends one packet, and the next once the screen shows it in view id. */
    private static void send(OutputStream phoropter, String packet, ZHYGYActivity a, int id) throws Exception {
        phoropter.write(packet.getBytes("US-ASCII"));
        phoropter.flush();
        Patients.until(() -> ((TextView) a.findViewById(id)).getText().length() > 0);
    }
}
