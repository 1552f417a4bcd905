/*
 * Covers a photo taken from the refraction screen and its upload, reusing the open, type, submit
 * and waitFor helpers of RefractionScreeningJobTest. The first tap on the photo button, before the
 * camera permission is granted, starts the permission request; after the grant, the same tap
 * starts CameraActivity for a result. The test builds that camera activity, hands it a real JPEG,
 * and feeds its result back to the screen. It then submits readings and fetches the stored picture
 * from the URL the stub backend recorded, comparing it byte for byte with what was handed over.
 */
package obtatia.cn.eyetest.activity;

import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.open;
import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.submit;
import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.type;
import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.net.URL;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.camera.CameraActivity;
import stubs.server.BackendServer;

/** A photo taken from the refraction screen is uploaded with the record. */
@RunWith(RobolectricTestRunner.class)
public class RefractionPhotoJobTest {
    @Before
    public void server() {
        BackendServer.reset();
    }

    @Test
    public void photoGoesUpWithTheRecord() throws Exception {
        // The hospital id is read from MMKV and must come back as hospitalId on the uploaded
        // picture entry.
        MMKV.defaultMMKV().putString("JHospID", "3");
        EyeDiopterActivity a = open();
        a.findViewById(R.id.DiopterStick).performClick();
        ShadowActivity.IntentForResult asked = shadowOf(a).getNextStartedActivityForResult();
        // Action and request code are compared as one string, so a failure shows both.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS + " 200", asked.intent.getAction() + " " + asked.requestCode);

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        a.findViewById(R.id.DiopterStick).performClick();
        asked = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), asked.intent.getComponent().getClassName());
        // The camera must be started under this request code; receiveResult below has to match it
        // for the screen to take the result.
        assertEquals(20640, asked.requestCode);

        CameraActivity camera = Robolectric.buildActivity(CameraActivity.class, asked.intent).setup().get();
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        // A real JPEG encoding of a small red bitmap, so the byte comparison at the end checks the
        // file that actually went through the camera path.
        picture.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        // Robolectric's camera hands over an empty picture, so the shot is delivered here as the camera's callback would.
        Method taken = CameraActivity.class.getDeclaredMethod("savePhoto", byte[].class);
        // savePhoto is private, hence the reflection; the array is cast to Object so that invoke
        // passes it as the single argument instead of spreading it as varargs.
        taken.setAccessible(true);
        taken.invoke(camera, (Object) jpeg.toByteArray());
        assertEquals(Activity.RESULT_OK, shadowOf(camera).getResultCode());
        // Feeds the camera's OK result back to the screen under the same intent and request code.
        shadowOf(a).receiveResult(asked.intent, Activity.RESULT_OK, new Intent());

        type(a, "-2.00", "-0.50", "90", "-1.75", "-0.25", "10", "60");
        submit(a);
        // The upload happens after submission, so the wait ends once any stored picture entry has
        // the diopter type.
        waitFor(() -> BackendServer.data("pictures").toString().contains("\"diopter\""));
        JsonArray pictures = BackendServer.data("pictures");
        // Takes the newest entry, assuming the backend appends pictures in order.
        JsonObject p = pictures.get(pictures.size() - 1).getAsJsonObject();
        assertEquals("102 3 44 diopter", p.get("studentId").getAsString() + " " + p.get("hospitalId").getAsString() + " "
                + p.get("activityId").getAsString() + " " + p.get("picType").getAsString());
        InputStream in = new URL(p.get("url").getAsString()).openStream();
        ByteArrayOutputStream stored = new ByteArrayOutputStream();
        byte[] b = new byte[4096];
        // read returns -1 at the end of the stream, which ends the loop.
        for (int n; (n = in.read(b)) > 0; ) stored.write(b, 0, n);
        in.close();
        assertArrayEquals(jpeg.toByteArray(), stored.toByteArray());
    }
}
