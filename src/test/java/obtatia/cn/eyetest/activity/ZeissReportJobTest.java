/*
 * Drives the biometric test screen through its report parse without a PDF: it caches a student,
 * opens EyeBiometricTestActivity for Jobs.KEY, clicks finish_btnX, raises the ZEISS500 page text
 * through PorterThread, then idles the main looper once so the parsed values reach eight edit
 * fields.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obtatia.cn.eyetest.R;

/** The report test screen fills the form from an IOLMaster 500 report's page text (no PDF here: its parse step). */
@RunWith(RobolectricTestRunner.class)
public class ZeissReportJobTest {
    @Test
    public void reportTextFillsTheForm() {
        Jobs.cacheStudent();
        Intent i = new Intent(RuntimeEnvironment.getApplication(), EyeBiometricTestActivity.class).putExtra("key", Jobs.KEY);
        EyeBiometricTestActivity a = Robolectric.buildActivity(EyeBiometricTestActivity.class, i).setup().get();
        a.findViewById(R.id.finish_btnX).performClick();
        // The event is raised only after the click, and idling the main looper afterwards runs
        // whatever it posted to the main thread before the fields are read.
        PorterThread.raiseEvent(BiometryJobTest.ZEISS500);
        shadowOf(Looper.getMainLooper()).idle();
        // expected[n] pairs with ids[n], so both arrays must keep the same length and order; for
        // example "180" is the text ed_rightAxialView1 must show.
        String[] expected = {"23.45", "12.3", "23.10", "43.25", "180", "44.25", "85", "3.05"};
        int[] ids = {R.id.ed_rightEyeAxialLength, R.id.ed_rightEyeAxialLengthSd, R.id.ed_eyeAxialLength, R.id.ed_rightEyeCurvatureR1,
                R.id.ed_rightAxialView1, R.id.ed_leftEyeCurvatureR2, R.id.ed_leftAxialView2, R.id.ed_rightACD};
        for (int n = 0; n < ids.length; n++)
            assertEquals(expected[n], ((TextView) a.findViewById(ids[n])).getText().toString());
    }
}
