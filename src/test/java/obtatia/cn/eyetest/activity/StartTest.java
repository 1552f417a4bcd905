/*
 * Checks where SplashActivity goes first: LoginActivity under the default configuration, and
 * ServiceActivity2 under the large screen qualifier. The phone-sized test starts the backend,
 * builds the login screen from the splash's started intent, and checks both field hints and that
 * the department spinner has a selection. It also prints the visible texts of the login view tree
 * through print.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/**
 * The start, as a person sees it: the launcher opens the log-in screen on a phone, the eye chart on a pad. Run alone it is the
 * README's start command, printing what the first screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
    @Test
    public void theLauncherOpensTheLoginScreen() {
        BackendServer.start();
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The intent the splash started during setup is reused to build the login screen, so any
        // extras the splash set reach it.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class, next).setup().get();
        System.out.println("First screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView(), "  ");
        assertEquals("用户名", ((EditText) login.findViewById(R.id.user_name)).getHint().toString());
        assertEquals("密码", ((EditText) login.findViewById(R.id.user_password)).getHint().toString());
        // A selected item exists only if the spinner's adapter holds at least one entry by the end
        // of setup.
        assertNotNull(((Spinner) login.findViewById(R.id.user_dep)).getSelectedItem());
    }

    @Test
    @Config(qualifiers = "large")
    public void onAPadTheLauncherOpensTheEyeChart() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        assertEquals(ServiceActivity2.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // ScreenSize is a static set by the splash; a positive value only shows it was computed.
        assertTrue(SplashActivity.ScreenSize > 0);
    }

    /**
     * The walk is depth-first and skips a hidden view together with its whole subtree. The indent
     * is never deepened, so the printout is flat.
     */
    private static void print(View v, String indent) {
        if (v.getVisibility() != View.VISIBLE) return;
        if (v instanceof TextView) {
            TextView t = (TextView) v;
            String hint = t.getHint() == null ? "" : " [" + t.getHint() + "]";
            // EditText and Button are TextViews too, so they print here, but only when they have
            // text or a hint.
            if (t.getText().length() > 0 || !hint.isEmpty()) {
                System.out.println(indent + v.getClass().getSimpleName() + ": " + t.getText() + hint);
            }
        }
        // Spinner is not a TextView, so its selected item is printed by this separate branch.
        if (v instanceof Spinner && ((Spinner) v).getSelectedItem() != null) {
            System.out.println(indent + "Spinner: " + ((Spinner) v).getSelectedItem());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) print(((ViewGroup) v).getChildAt(i), indent);
        }
    }
}
