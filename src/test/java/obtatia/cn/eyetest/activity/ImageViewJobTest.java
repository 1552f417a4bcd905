/*
 * Opens the picture viewer with a picture URL and a consultation's extras, and waits until the
 * pager's single page holds a loaded bitmap. It then checks that Back starts the consultation
 * details screen and hands the id and student name back to it.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** A consultation's picture full screen, and back to the consultation it came from. */
@RunWith(RobolectricTestRunner.class)
public class ImageViewJobTest {
    @Test
    public void showsThePictureAndGoesBackToTheConsultation() throws Exception {
        // There is no @Before here, so the test resets the stub itself.
        BackendServer.reset();
        Intent in = new Intent().putExtra("BasicImageUrlSrc", "https://test.vision-service.example/eye/files/logo3.png")
                .putExtra("ConsultationID", 8).putExtra("StudentName", "刘洋").putExtra("StudentSex", "男").putExtra("StudentAge", "14");
        PatienImageViewActivity a = Robolectric.buildActivity(PatienImageViewActivity.class, in).setup().get();
        final ViewPager pager = a.findViewById(R.id.images_vp);
        // The picture loads asynchronously, so the wait ends only when the page's drawable is a
        // bitmap.
        Patients.until(() -> pager.getChildCount() == 1 && ((ImageView) pager.getChildAt(0)).getDrawable() instanceof BitmapDrawable);

        a.onBackPressed();
        // Back starts the details screen explicitly, and the extras it passes tell that screen
        // which consultation, here 8, to show.
        Intent back = shadowOf(a).getNextStartedActivity();
        assertEquals(PatientConsulatDetailsActivity.class.getName(), back.getComponent().getClassName());
        assertEquals(8, back.getIntExtra("ConsultationID", 0));
        assertEquals("刘洋", back.getStringExtra("StudentName"));
    }
}
