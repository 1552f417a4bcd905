/*
 * Logs in through LoginApi so the stub backend holds a session for "tester", then seeds the MMKV
 * keys the function screen reads. A first back press only warns and the second finishes the
 * screen, which logs the account out. The same callback then asks the backend for the account's
 * status from another phone; a code of 0 shows that no session is left.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;

import com.tencent.mmkv.MMKV;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.api.LoginApi;
import stubs.server.BackendServer;

/** Back twice on the function screen closes it and logs the account out at the backend. */
@RunWith(RobolectricTestRunner.class)
public class LogoutJobTest {
    @Test
    public void backTwiceLogsOut() throws Exception {
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // -1 marks "no answer yet"; both callback paths overwrite it with the returned code.
        final int[] code = {-1};
        // Success and failure share one callback, so the waits below end whichever way the backend
        // answers.
        EyeApiCallBack answer = new EyeApiCallBack() {
            public void onSuccess(int c, String msg, Object result) {
                code[0] = c;
            }

            public void onFailed(int c, String msg, Object result) {
                code[0] = c;
            }
        };
        Callable<Boolean> answered = new Callable<Boolean>() {
            public Boolean call() {
                return code[0] != -1;
            }
        };
        // as LoginActivity leaves it after logging in on this phone
        LoginApi.login("tester", "123456", "this-phone", answer);
        Wait.until(answered);
        MMKV.defaultMMKV().putString("LoginUserName", "tester");
        MMKV.defaultMMKV().putString("screenTypeS", "0,1,2");

        SelectFunActivity screen = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
        // The first back press only shows the warning toast and keeps the screen open.
        screen.onBackPressed();
        assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
        assertFalse(screen.isFinishing());
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
        // The logout toast appears only after the backend answers, so the status check below
        // cannot run before the session is gone.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return "账户已登出".equals(ShadowToast.getTextOfLatestToast());
            }
        });

        // the backend no longer holds the session: another phone is not told the account is in use
        code[0] = -1;
        EyeCareApi.getUserStatus("tester", "123456", "other-phone", answer);
        Wait.until(answered);
        // Code 0 from "other-phone" is the answer this test expects once no session for the
        // account remains.
        assertEquals(0, code[0]);
    }
}
