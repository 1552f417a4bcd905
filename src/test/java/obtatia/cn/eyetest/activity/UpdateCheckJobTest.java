/*
 * Offers an update through PgyUpdateManager, builds the login screen, and waits for an
 * UpdateDialog. It checks the version and notes the dialog shows, then confirms that its button
 * hands the offered URL to the download. noUpdate clears the offer after each test so other tests
 * see none.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.widget.TextView;

import com.pgyersdk.update.PgyUpdateManager;
import com.pgyersdk.update.javabean.AppBean;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.UpdateDialog;
import stubs.server.BackendServer;

/** When the update service offers a new build, the log-in screen shows its version and notes and downloads it on confirm. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckJobTest {
    @After
    public void noUpdate() {
        PgyUpdateManager.setOfferedUpdate(null);
    }

    @Test
    public void anOfferedUpdateIsShownAndDownloaded() throws Exception {
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The offer is set before the login screen is built, so the check it runs during start
        // finds it.
        PgyUpdateManager.setOfferedUpdate(new AppBean("https://www.pgyer.com/stand-in"));
        Robolectric.buildActivity(LoginActivity.class).setup();
        // The check finishes asynchronously. The test polls until the latest dialog is an
        // UpdateDialog, so it does not match some other dialog.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowDialog.getLatestDialog() instanceof UpdateDialog;
            }
        });
        Dialog offer = ShadowDialog.getLatestDialog();
        assertEquals("版本：2.1.0", ((TextView) offer.findViewById(R.id.contentFrist)).getText().toString());
        assertEquals("修复若干问题", ((TextView) offer.findViewById(R.id.contentRepeat)).getText().toString());
        // The confirm button passes the offered URL on, and getLastDownloadUrl reports the last
        // one received.
        offer.findViewById(R.id.dialog_btn_Repeat).performClick();
        assertEquals("https://www.pgyer.com/stand-in", PgyUpdateManager.getLastDownloadUrl());
    }
}
