/*
 * Tests feed decoded texts to the scanner view of TestScanActivity and check what follows: a
 * dialog, an MMKV key, the activity started or the result returned. setUp resets the stub backend
 * and writes the session keys and the static current function before it builds the activity, so
 * each test starts from the same state and changes only the keys it needs. The student's record
 * may be cached, and the dialog or next screen may appear, after the scan call returns. The
 * helpers therefore poll, idling the main looper and sleeping 10 ms each round for up to 10 s.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.pojo.StudentModel;
import stubs.server.BackendServer;

/** Scanning a student's QR code looks the student up, caches them and opens the test of the chosen function. */
@RunWith(RobolectricTestRunner.class)
public class ScanStudentJobTest {
    /**
     * Student codes are this prefix followed by the uid; the cache key becomes "student" plus that
     * uid, as in "studentu101". Text without the prefix, as at 267, is not treated as a student.
     */
    private static final String QR = "https://app.vendor.example/eye/api/wc/oauth?action=1&uid=";

    private TestScanActivity scan;
    private ZXingView scanner;

    @Before
    public void setUp() {
        BackendServer.reset();
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("UserEdition", "0");
        // Class 12 and plan 44 belong to the school edition "0"; the hospital tests replace them
        // with class 41 and edition "2".
        mmkv.putInt("CLAZZ_ID", 12);
        mmkv.putString("eyeActivityID", "44");
        // CURRFUN is static and the lensmeter test sets it to "EYEQGD", so it is reset here to
        // keep that value out of the other tests.
        SelectFunActivity.CURRFUN = "EYEVALUE";
        scan = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        scanner = scan.findViewById(R.id.zxingview);
    }

    @Test
    public void aScannedStudentIsCachedAndTheVisionTestOpens() throws Exception {
        assertTrue(scanner.deliver(QR + "u101"));
        // Not cached yet: the operator confirms the student while the lookup caches them.
        Dialog dialog = waitForDialog();
        // Waiting for the cached key before confirming means the record exists when the positive
        // button starts ClientActivity with that key.
        waitFor("studentu101");
        ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The click only posts its work, so the looper is idled before the started intent is read.
        shadowOf(Looper.getMainLooper()).idle();

        Intent next = shadowOf(scan).getNextStartedActivity();
        assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("studentu101", next.getStringExtra("key"));
        StudentModel cached = new Gson().fromJson(MMKV.defaultMMKV().getString("studentu101", ""), StudentModel.class);
        assertEquals(101, cached.getId());
        assertEquals("王小明", cached.getName());
    }

    @Test
    public void aStudentAlreadyTestedInThePlanIsAskedAboutAndCancelResumesScanning() throws Exception {
        // u102 already has a naked-eye vision record in plan 44.
        assertTrue(scanner.deliver(QR + "u102"));
        // This dialog is the framework AlertDialog, while the first test's confirmation is the
        // support-library one, so the casts differ.
        android.app.AlertDialog dialog = (android.app.AlertDialog) waitForDialog();
        assertEquals("该学生本计划已有检查记录", shadowOf(dialog).getTitle().toString());
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cancelling restarts spotting and starts no screen.
        assertTrue(scanner.isSpotting());
        assertNull(shadowOf(scan).getNextStartedActivity());
    }

    @Test
    public void inTheHospitalEditionAPatientOfTheDepartmentOpensStraightAway() throws Exception {
        MMKV.defaultMMKV().putString("UserEdition", "2");
        MMKV.defaultMMKV().putInt("CLAZZ_ID", 41);
        assertTrue(scanner.deliver(QR + "u106"));
        // No dialog is shown here, so the test only polls for the started screen.
        Intent next = started();
        assertEquals(ClientActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("studentu106", next.getStringExtra("key"));
        assertEquals("刘洋", new Gson().fromJson(MMKV.defaultMMKV().getString("studentu106", ""), StudentModel.class).getName());
    }

    @Test
    public void inTheHospitalEditionTheChosenLensmeterOpensForThePatient() throws Exception {
        MMKV.defaultMMKV().putString("UserEdition", "2");
        MMKV.defaultMMKV().putInt("CLAZZ_ID", 41);
        // With the JDJ flag set and the function "EYEQGD", the scan opens EyeJDJActivity rather
        // than ClientActivity.
        MMKV.defaultMMKV().putBoolean("JDJ", true);
        SelectFunActivity.CURRFUN = "EYEQGD";
        assertTrue(scanner.deliver(QR + "u106"));
        assertEquals(EyeJDJActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Returns null if nothing has been started within 10 s.
     */
    private Intent started() throws InterruptedException {
        Intent next = null;
        long end = System.currentTimeMillis() + 10000;
        while ((next = shadowOf(scan).getNextStartedActivity()) == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        return next;
    }

    @Test
    public void otherCodesResumeScanningAndAPadAddressIsReturned() {
        assertTrue(scanner.deliver("http://example.org/menu"));
        assertTrue(scanner.isSpotting());
        assertNull(shadowOf(scan).getNextStartedActivity());

        // The "MAC:" prefix is stripped, the rest is returned as the "address" extra with
        // RESULT_OK, and the scanner finishes.
        assertTrue(scanner.deliver("MAC:AA:BB:CC:DD:EE:FF"));
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        assertEquals("AA:BB:CC:DD:EE:FF", shadowOf(scan).getResultIntent().getStringExtra("address"));
        assertTrue(scan.isFinishing());
    }

    private static Dialog waitForDialog() throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        // A dialog that has been created but is not showing is not enough; the loop waits until it
        // shows.
        while ((ShadowDialog.getLatestDialog() == null || !ShadowDialog.getLatestDialog().isShowing()) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no dialog", ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        return ShadowDialog.getLatestDialog();
    }

    private static void waitFor(String key) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!MMKV.defaultMMKV().containsKey(key) && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("not cached: " + key, MMKV.defaultMMKV().containsKey(key));
    }
}
