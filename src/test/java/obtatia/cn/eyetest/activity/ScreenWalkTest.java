package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ScrollView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/**
 * The screens on a phone of 360 by 740 dp, laid out and drawn as the device does it, followed by touch from the launcher:
 * the log-in, the function screen, a school, a class, the student list, the scanner and the refraction screen, and the
 * image check's student list, with the function screen's tabs, its settings dialog and the student list's address dialog,
 * and from the tools launcher to label printing.
 * On each screen every control and text it shows has a size, lies on the screen (or in something that scrolls), holds
 * its text where it is a one-line box, and no other control lies over it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h740dp-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreenWalkTest {
    @Test
    public void everyControlOnTheWayFromTheStartShowsAndTakesATouch() throws Exception {
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Activity login = next(Robolectric.buildActivity(SplashActivity.class).setup().get(), "登录");
        ((EditText) login.findViewById(R.id.user_name)).setText("tester");
        ((EditText) login.findViewById(R.id.user_password)).setText("123456");
        tap(login, "登录");
        Activity functions = next(login, "屈光筛查");
        tap(functions, "屈光筛查");
        tap(next(functions, "实验小学"), "实验小学");
        tap(next(last, "一年级1班"), "一年级1班");
        Activity students = next(last, "王小明");
        tap(students, "扫一扫");
        final Activity scan = next(last, "开始识别");
        assertTrue(((ZXingView) scan.findViewById(R.id.zxingview)).deliver("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=u101"));
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                AlertDialog asked = ShadowAlertDialog.getLatestAlertDialog();
                if (asked != null && asked.isShowing()) asked.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return peek(scan) != null;
            }
        });
        assertEquals(EyeDiopterActivity.class, next(scan, "提交检测结果").getClass());

        // the student list's menu asks an instrument's address box by box
        shadowOf(students).clickMenuItem(R.id.device_newweilun);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog address = ShadowDialog.getLatestDialog();
        for (int box : new int[] {R.id.WLIP_1, R.id.WLIP_2, R.id.WLIP_3, R.id.WLIP_4}) ((EditText) address.findViewById(box)).setText("192");
        shadowOf(Looper.getMainLooper()).idle();
        check("NewsWeilunDialog", address.getWindow().getDecorView());
        address.dismiss();

        // the other tabs, the settings dialog of the menu, and the image check's student list, whose rows slide left to a
        // delete button
        functions = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
        tap(functions, "活动");
        check(functions);
        tap(functions, "医院");
        check(functions);
        shadowOf(functions).clickMenuItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog settings = ShadowDialog.getLatestDialog();
        check("DialogSystemSet", settings.getWindow().getDecorView());
        settings.dismiss();
        tap(functions, "学校");
        tap(functions, "图像检查");
        tap(next(functions, "实验小学"), "实验小学");
        tap(next(last, "一年级1班"), "一年级1班");
        assertEquals(StudentListNewsPhotoActivity.class, next(last, "王小明").getClass());

        // the tools launcher's label printing lists the class, each student's code beside the side bar of letters
        Activity tools = Robolectric.buildActivity(MainActivity.class).setup().get();
        check(tools);
        tap(tools, "PRINT");
        assertEquals(PrintActivity.class, next(tools, "1000101").getClass());
    }

    private static Activity last;
    private static Intent started;

    private static Intent peek(Activity from) {
        if (started == null) started = shadowOf(from).getNextStartedActivity();
        return started;
    }

    /** Opens the screen {@code from} started, once it shows {@code text}, and checks it. */
    private static Activity next(final Activity from, final String text) throws Exception {
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return peek(from) != null;
            }
        });
        Class<? extends Activity> screen = Class.forName(started.getComponent().getClassName()).asSubclass(Activity.class);
        last = Robolectric.buildActivity(screen, started).setup().get();
        started = null;
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return find(last.getWindow().getDecorView(), text) != null;
            }
        });
        check(last);
        return last;
    }

    private static View find(View v, String text) {
        if (v.getVisibility() != View.VISIBLE) return null;
        if (v instanceof TextView && ((TextView) v).getText().toString().trim().equals(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = find(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }

    /** Touches the middle of the view showing {@code text}, as a finger does, and lets the screen answer. */
    private static void tap(Activity a, String text) {
        View root = a.getWindow().getDecorView();
        View target = find(root, text);
        assertNotNull("no " + text + " to touch on " + a.getClass().getSimpleName(), target);
        Rect shown = new Rect();
        target.getGlobalVisibleRect(shown);
        long now = SystemClock.uptimeMillis();
        root.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, shown.exactCenterX(), shown.exactCenterY(), 0));
        root.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, shown.exactCenterX(), shown.exactCenterY(), 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
    }

    private static void check(Activity a) {
        check(a.getClass().getSimpleName(), a.getWindow().getDecorView());
    }

    private static void check(String screen, View window) {
        check(screen, window, window, false, false);
    }

    /**
     * Fails on a control or text that is 0 px, off the screen outside anything that scrolls or under another control, and on a
     * one-line box too narrow for its text.
     */
    private static void check(String screen, View root, View v, boolean scrollsAcross, boolean scrollsDown) {
        if (v.getVisibility() != View.VISIBLE) return;
        boolean control = v.isClickable() || (v instanceof TextView && ((TextView) v).getText().length() > 0);
        if (control && (v.getWidth() == 0 || v.getHeight() == 0)) fail(name(v, screen) + " is 0 px");
        Rect shown = new Rect();
        boolean seen = v.getGlobalVisibleRect(shown);
        if (control && (seen ? !scrollsAcross && shown.width() < v.getWidth() || !scrollsDown && shown.height() < v.getHeight()
                : !scrollsAcross && !scrollsDown)) {
            fail(name(v, screen) + " is off the screen");
        }
        if (v instanceof EditText && ((EditText) v).getMaxLines() == 1
                && ((EditText) v).getPaint().measureText(((EditText) v).getText().toString()) > v.getWidth() - ((EditText) v).getTotalPaddingLeft()
                - ((EditText) v).getTotalPaddingRight()) {
            fail(name(v, screen) + " is too narrow for its text");
        }
        int from = shown.centerX(), to = shown.centerX();
        if (v instanceof TextView && ((TextView) v).getLayout() != null && ((TextView) v).length() > 0) {
            // a text is covered where any of its letters is
            int[] at = new int[2];
            v.getLocationInWindow(at);
            int left = at[0] + ((TextView) v).getTotalPaddingLeft() - v.getScrollX();
            from = Math.max(shown.left, left + (int) ((TextView) v).getLayout().getLineLeft(0));
            to = Math.min(shown.right - 1, left + (int) ((TextView) v).getLayout().getLineRight(0) - 1);
        }
        for (int x = from; control && seen && x <= to; x += Math.max(1, (to - from) / 2)) {
            View over = touched(root, x, shown.centerY());
            if (over != null && !inside(over, v) && !inside(v, over)) fail(name(v, screen) + " is covered by " + over);
        }
        boolean list = v instanceof AbsListView || v instanceof RecyclerView;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            check(screen, root, ((ViewGroup) v).getChildAt(i), scrollsAcross || list || v instanceof HorizontalScrollView || v instanceof ViewPager,
                    scrollsDown || list || v instanceof ScrollView);
        }
    }

    private static String name(View v, String screen) {
        return v + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + " on " + screen;
    }

    /** The view a touch at x, y reaches: the topmost, innermost one that takes touches. */
    private static View touched(View v, int x, int y) {
        Rect shown = new Rect();
        if (v.getVisibility() != View.VISIBLE || !v.getGlobalVisibleRect(shown) || !shown.contains(x, y)) return null;
        for (int i = v instanceof ViewGroup ? ((ViewGroup) v).getChildCount() - 1 : -1; i >= 0; i--) {
            View inner = touched(((ViewGroup) v).getChildAt(i), x, y);
            if (inner != null) return inner;
        }
        return v.isClickable() || ownTouch(v) ? v : null;
    }

    /** A view of the app's own that handles touches itself, such as the side bar of letters. */
    private static boolean ownTouch(View v) {
        try {
            return v.getClass().getMethod("dispatchTouchEvent", MotionEvent.class).getDeclaringClass().getName().startsWith("obtatia.")
                    || v.getClass().getMethod("onTouchEvent", MotionEvent.class).getDeclaringClass().getName().startsWith("obtatia.");
        } catch (NoSuchMethodException e) {
            throw new AssertionError(e);
        }
    }

    private static boolean inside(View inner, View outer) {
        for (View v = inner; v != null; v = v.getParent() instanceof View ? (View) v.getParent() : null) {
            if (v == outer) return true;
        }
        return false;
    }
}
