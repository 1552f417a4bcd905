package obtatia.cn.eyetest.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import obtatia.cn.eyetest.R;

/** The launcher's phone-or-pad rule, on the app's own resources. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DeviceUtilTest {
    @Test
    public void phoneScreenIsNoPad() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(DeviceUtil.isPad(context));
        assertEquals("视力筛查", context.getString(R.string.app_name));
    }

    @Test
    @Config(qualifiers = "large")
    public void largeScreenIsPad() {
        assertTrue(DeviceUtil.isPad(RuntimeEnvironment.getApplication()));
    }
}
