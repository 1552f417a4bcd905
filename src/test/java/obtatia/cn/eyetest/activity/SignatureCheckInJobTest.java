/*
 * Walks a sign-in on the doctor's student list. Tapping a row is refused until the operator has
 * signed. The add button opens the drawing board with an empty student id for the operator, and
 * scanning a student's code then opens the board for that student. setUp seeds the MMKV session
 * keys and overwrites the static SelectFunActivity.CURRFUN, and tearDown puts the earlier value
 * back. The sign, scan and reload helpers are steps the test chains, while rows and next are
 * borrowed from TopicCheckInJobTest.
 */
package obtatia.cn.eyetest.activity;

import static obtatia.cn.eyetest.activity.TopicCheckInJobTest.next;
import static obtatia.cn.eyetest.activity.TopicCheckInJobTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The operator signs the class in on the drawing board, then a scanned student signs in. */
@RunWith(RobolectricTestRunner.class)
public class SignatureCheckInJobTest {
    /**
     * Holds the CURRFUN value seen before setUp. The field is static, so without this restore the
     * change would outlive the test.
     */
    private String function;

    @After
    public void tearDown() {
        SelectFunActivity.CURRFUN = function;
    }

    @Before
    public void setUp() {
        BackendServer.reset();
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("UserEdition", "0");
        mmkv.putString("login_uid", "8");
        mmkv.putString("eyeTopicID", "9");
        mmkv.putString("TopicHospitalId", "3");
        mmkv.putInt("CLAZZ_ID", 12);
        // Makes sure the public pictures directory exists before the board saves anything.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        function = SelectFunActivity.CURRFUN;
        SelectFunActivity.CURRFUN = "YIXIEZUO"; // as the function screen's doctor item sets it
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    /** Draws a stroke, saves, and waits until the check-in closes the board. */
    private static void sign(Intent intent) throws Exception {
        // visible() is added so the board's views are attached and laid out before touches are
        // dispatched to the palette.
        final DrawingBoardActivity board = Robolectric.buildActivity(DrawingBoardActivity.class, intent).setup().visible().get();
        View palette = board.findViewById(R.id.palette);
        View save = board.findViewById(R.id.undo);
        // Save starts disabled and only the stroke below enables it; the two assertions bracket
        // that change.
        assertFalse(save.isEnabled());
        long t = SystemClock.uptimeMillis();
        // A single down-move-up gesture, 10 ms apart, goes from (10,10) through (60,40) to
        // (90,80). It uses the same down time t throughout, as one MotionEvent stream requires.
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        palette.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 90, 80, 0));
        assertTrue(save.isEnabled());
        save.performClick();
        // Saving completes asynchronously, so the toast is read only after Wait.until sees the
        // board finishing.
        Wait.until(board::isFinishing);
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** Scans a student's code from the list's scan button; what the scanner opens, or null. */
    private static Intent scan(DoctorStudentListActivity list, String uid) throws Exception {
        // The scan button starts the scanner. next(list) takes that started intent, so the scanner
        // is built with the extras the list gave it.
        list.findViewById(R.id.scan_btn).performClick();
        final TestScanActivity scanner = Robolectric.buildActivity(TestScanActivity.class, next(list)).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zxingview)).deliver("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=" + uid);
        Wait.until(scanner::isFinishing);
        Intent i = next(scanner);
        // This loop discards started intents that have no component and stops at the first real
        // activity intent, or at null.
        while (i != null && i.getComponent() == null) {
            i = next(scanner); // its own permission requests
        }
        // A null result means the scanner started no activity for that code; the test relies on
        // this for a student outside the topic.
        return i;
    }

    /**
     * Detaching the adapter before pause and resume means the rows read next come from the adapter
     * set after resuming, not from the stale one.
     */
    private static void reload(ActivityController<DoctorStudentListActivity> c) {
        ((RecyclerView) c.get().findViewById(R.id.swipe_target)).setAdapter(null);
        c.pause().resume();
    }

    @Test
    public void theOperatorSignsTheClassInThenAStudentSigns() throws Exception {
        ActivityController<DoctorStudentListActivity> c = Robolectric.buildActivity(DoctorStudentListActivity.class).setup();
        RecyclerView list = c.get().findViewById(R.id.swipe_target);
        // Two students come from the reset backend for class 12.
        assertEquals("[李小红, 王小明]", rows(list).toString());
        // Before the operator signs, tapping a student only raises a toast.
        list.getChildAt(1).performClick();
        assertEquals("操作者未签名", ShadowToast.getTextOfLatestToast());

        c.get().findViewById(R.id.add_btn).performClick();
        Intent operator = next(c.get());
        // An empty studentId is what the board gets for the operator. The scanned student later
        // gets "101".
        assertEquals("", operator.getStringExtra("studentId"));
        sign(operator);

        reload(c);
        // Called only to wait until the reloaded list is filled before scanning.
        rows(list);
        // Scanning u104 must start nothing. The toast is read only in that case, so if an activity
        // starts the comparison is against null and fails.
        assertEquals("该学生未入此课题", scan(c.get(), "u104") == null ? ShadowToast.getTextOfLatestToast() : null);
        Intent student = scan(c.get(), "u101");
        assertEquals("101", student.getStringExtra("studentId"));
        sign(student);

        reload(c);
        // After the student signs, only their row gains the signed suffix; the other row is
        // unchanged.
        assertEquals("[李小红, 王小明(已签名)]", rows(list).toString());
    }
}
