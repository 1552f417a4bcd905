/*
 * Drives LoginActivity against the stub backend. A successful log-in must write the session keys
 * to MMKV, start SelectFunActivity and leave the account and organisation to be prefilled on the
 * next start. An empty password is refused locally with a toast, and a wrong password with an
 * error dialog that also clears the remembered plan choice. When the backend already holds a
 * session from another device, the screen asks before taking it over and opens the next screen
 * only after the positive button. The helpers poll for either a started screen or a new message
 * dialog, because the log-in answer arrives asynchronously.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.LoginApi;
import obtatia.cn.eyetest.utils.PreferensesUtil;
import stubs.server.BackendServer;

/** Logging in stores the session the other screens read and opens the function screen; a wrong password does not. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
    /**
     * Grants phone-state and storage permissions for every test; the permission test denies phone
     * state again afterwards.
     */
    @Before
    public void server() {
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void logsInStoresTheSessionAndOpensTheFunctionScreen() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) login.findViewById(R.id.user_dep)).setSelection(1);
        Intent next = logIn(login, "tester", "123456");
        assertEquals(SelectFunActivity.class.getName(), next.getComponent().getClassName());
        MMKV mmkv = MMKV.defaultMMKV();
        // These are the keys the other screens read after log-in, filled from the stub backend's
        // seeded account.
        assertEquals("0,1,2", mmkv.getString("screenTypeS", ""));
        assertEquals("7", mmkv.getString("USERLOGINID", ""));
        assertEquals("acc1", mmkv.getString("JGAccentID", ""));
        assertEquals("3", mmkv.getString("JHospID", ""));
        assertEquals(0, mmkv.getInt("RoleType", -1));
        assertEquals("tester", mmkv.getString("LoginUserName", ""));
        // The password is not stored under LoginPassWord in MMKV, even though the next start fills
        // it in.
        assertFalse(mmkv.containsKey("LoginPassWord"));
        assertEquals("张三", mmkv.getString("tester_realName", ""));
        assertEquals("明视眼科医院", LoginActivity.ToolbarTitle);

        // the next start offers the same account and organisation
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("tester", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
        assertEquals("123456", ((EditText) again.findViewById(R.id.user_password)).getText().toString());
        assertEquals(1, ((Spinner) again.findViewById(R.id.user_dep)).getSelectedItemPosition());
    }

    @Test
    public void logsInWithoutThePhoneStatePermission() throws Exception {
        // Denying only phone state checks that log-in still completes without the device
        // identifier permission.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Intent next = logIn(login, "tester", "123456");
        assertEquals(SelectFunActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aWrongPasswordIsRefusedAndASessionOnAnotherDeviceIsTakenOverOnlyWhenConfirmed() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // An empty password is refused with a toast before any request is made.
        type(login, "tester", "");
        login.findViewById(R.id.login_btn).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

        // another account than the remembered one drops the remembered plan choice; the wrong password is refused
        PreferensesUtil remembered = new PreferensesUtil(login);
        // Remembers account "tester" and a plan choice, so that logging in as a different account
        // can be seen to drop that choice.
        remembered.saveString("key_uid", "tester");
        remembered.saveString("key_pwd", "123456");
        MMKV.defaultMMKV().putString("PlanSelcList", "{2024春季筛查=44}");
        assertNull(logIn(login, "village", "wrong"));
        Dialog error = ShadowDialog.getLatestDialog();
        assertEquals("用户名或密码错误", ((TextView) error.findViewById(android.R.id.message)).getText().toString());
        // The default "?" tells a missing key apart from an empty one. The test requires the value
        // to be overwritten with "", not removed.
        assertEquals("", MMKV.defaultMMKV().getString("PlanSelcList", "?"));
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals("tester", ((EditText) again.findViewById(R.id.user_name)).getText().toString());
        // After the failure the remembered account stays "tester", not the account just tried, and
        // the password field comes back empty.
        assertEquals("", ((EditText) again.findViewById(R.id.user_password)).getText().toString());

        // the account is in use on another phone: this one asks before taking it over
        final boolean[] elsewhere = {false};
        // Logs the same account in directly through the API from "other-phone", so the backend
        // holds a session on another device.
        LoginApi.login("tester", "123456", "other-phone", new EyeApiCallBack() {
            public void onSuccess(int code, String msg, Object result) {
                elsewhere[0] = true;
            }

            public void onFailed(int code, String msg, Object result) {
            }
        });
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return elsewhere[0];
            }
        });
        type(again, "tester", "123456");
        again.findViewById(R.id.login_btn).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowAlertDialog.getLatestAlertDialog() != null;
            }
        });
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("该账号已在其他设备端登录，是否切换为该设备登录?", shadowOf(ask).getTitle().toString());
        // No screen may start while the takeover question is unanswered.
        assertNull(shadowOf(again).getNextStartedActivity());
        // Confirming takes over the session and only then opens the function screen.
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(SelectFunActivity.class.getName(), waitForNext(again).getComponent().getClassName());
    }

    private static void type(LoginActivity login, String user, String password) {
        ((EditText) login.findViewById(R.id.user_name)).setText(user);
        ((EditText) login.findViewById(R.id.user_password)).setText(password);
    }

    /** Taps log-in and returns the screen it opens, or null once the log-in has failed. */
    private static Intent logIn(final LoginActivity login, String user, String password) throws Exception {
        type(login, user, password);
        // Keeps the dialog showing before the tap, so a dialog left from earlier is not taken as
        // this attempt's failure.
        final Dialog before = ShadowDialog.getLatestDialog();
        login.findViewById(R.id.login_btn).performClick();
        final Intent[] next = {null};
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                // getNextStartedActivity consumes the intent, so the first non-null result is kept
                // for the later polls.
                if (next[0] == null) next[0] = shadowOf(login).getNextStartedActivity();
                Dialog d = ShadowDialog.getLatestDialog();
                // The wait ends on a started screen or on a new dialog that has a message view,
                // which is how the failure dialog is recognised.
                return next[0] != null || (d != before && d != null && d.findViewById(android.R.id.message) != null);
            }
        });
        // Null means the log-in failed with a dialog rather than opening a screen.
        return next[0];
    }

    /**
     * Same polling as logIn but with no failure branch, for a screen that opens only after the
     * takeover is confirmed.
     */
    private static Intent waitForNext(final LoginActivity login) throws Exception {
        final Intent[] next = {null};
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                if (next[0] == null) next[0] = shadowOf(login).getNextStartedActivity();
                return next[0] != null;
            }
        });
        return next[0];
    }
}
