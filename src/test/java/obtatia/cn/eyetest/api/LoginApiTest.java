/*
 * Checks LoginApi and EyeCareApi.getUserStatus against BackendServer, reset before each test. A
 * good login answers the user JSON and leaves the real name and uid in default MMKV. The status
 * codes show the device mark: while tester is logged in from phone-1, a check from phone-2 gets
 * 200 and from phone-1 gets 0, and after logout phone-2 gets 0 too.
 */
package obtatia.cn.eyetest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.tencent.mmkv.MMKV;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubs.server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {

    @Before
    public void server() {
        BackendServer.reset();
    }

    @Test
    public void loginWithTheRightPasswordGivesTheSessionAndMarksTheDevice() throws Exception {
        Answer a = Answer.of(cb -> LoginApi.login("tester", "123456", "phone-1", cb));
        assertFalse(a.msg, a.failed);
        JSONObject user = ((JSONObject) a.result).getJSONObject("data");
        assertEquals("7", user.getString("id"));
        assertEquals("0,1,2", user.getString("screenTypeS"));
        assertEquals("3", user.getString("hospId"));
        // Login stores values under "tester_realName" and "login_uid", read back here from default
        // MMKV.
        assertEquals("张三", MMKV.defaultMMKV().getString("tester_realName", ""));
        assertEquals("7", MMKV.defaultMMKV().getString("login_uid", ""));

        assertEquals(200, Answer.of(cb -> EyeCareApi.getUserStatus("tester", "123456", "phone-2", cb)).code);
        // Same credentials as the login, so the code depends only on which device asks.
        assertEquals(0, Answer.of(cb -> EyeCareApi.getUserStatus("tester", "123456", "phone-1", cb)).code);
        assertFalse(Answer.of(cb -> LoginApi.logout("tester", cb)).failed);
        assertEquals(0, Answer.of(cb -> EyeCareApi.getUserStatus("tester", "123456", "phone-2", cb)).code);
    }

    @Test
    public void loginWithAWrongPasswordOrUserFails() throws Exception {
        Answer a = Answer.of(cb -> LoginApi.login("tester", "654321", "phone-1", cb));
        assertTrue(a.failed);
        assertTrue(a.code < 0);
        assertEquals("用户名或密码错误", a.msg);
        // An unknown user fails just like a wrong password.
        assertTrue(Answer.of(cb -> LoginApi.login("nobody", "123456", "phone-1", cb)).failed);
    }
}
