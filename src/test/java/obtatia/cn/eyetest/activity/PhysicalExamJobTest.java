package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Date;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.DateUtils;
import stubs.server.BackendServer;

/** J24: a scanned student's physical examination is submitted page by page; the form takes the Beryl scale's frames. */
@RunWith(RobolectricTestRunner.class)
public class PhysicalExamJobTest {
    /** The function screen's choice is static: put back its start value for the tests that follow. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void eachPageOfAScannedStudentIsStored() throws Exception {
        BackendServer.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("screenTypeS", "0,1,2");
        mmkv.putInt("RoleType", 0);
        mmkv.putString("tester_realName", "张三");
        SelectFunActivity fun = ChooseFunctionJobTest.open();
        assertEquals(SchoolListActivity.class, ChooseFunctionJobTest.click(fun, ChooseFunctionJobTest.grid(fun, R.id.gridview), 1));
        assertEquals("EYEVISUS", SelectFunActivity.CURRFUN);

        // The plan and class the school and class screens choose.
        mmkv.putInt("CLAZZ_ID", 12);
        mmkv.putString("eyeActivityID", "44");
        TestScanActivity scan = Robolectric.buildActivity(TestScanActivity.class).setup().get();
        assertTrue(((ZXingView) scan.findViewById(R.id.zxingview)).deliver("https://app.vendor.example/eye/api/wc/oauth?action=1&uid=u101"));
        Wait.until(() -> ShadowDialog.getLatestDialog() != null && MMKV.defaultMMKV().containsKey(Jobs.KEY));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        VisusActivity a = Robolectric.buildActivity(VisusActivity.class, shadowOf(scan).getNextStartedActivity()).setup().get();

        // Health check sent empty: the server refuses it, and the retry sends what was typed since.
        submit(a);
        Wait.until(() -> "提示:身高体重为空".equals(Jobs.dialogMessage()));
        Dialog refused = ShadowDialog.getLatestDialog();
        ((TextView) a.findViewById(R.id.otherHeight)).setText("128.5");
        ((TextView) a.findViewById(R.id.otherWeight)).setText("26.4");
        ((android.app.AlertDialog) refused).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(() -> Jobs.record("health", "101") != null);
        JsonObject health = Jobs.record("health", "101");
        assertEquals("128.5 26.4 1 张三", health.get("height").getAsString() + " " + health.get("weight").getAsString() + " "
                + health.get("submitType").getAsString() + " " + health.get("tester").getAsString());

        // Eye check: the eye history chosen in its dialog goes into the remark.
        a.findViewById(R.id.VisusCheckRadioBtn).performClick();
        a.findViewById(R.id.eyeYKJBS_Radio).performClick();
        Dialog history = ShadowDialog.getLatestDialog();
        history.findViewById(R.id.sp_left_eye).performClick();
        history.findViewById(R.id.sp_xtxbnz).performClick();
        history.findViewById(R.id.Close_btn).performClick();
        ((TextView) a.findViewById(R.id.otherRemarkText)).setText("结膜充血");
        submit(a);
        Wait.until(() -> Jobs.record("eye", "101") != null);
        JsonObject eye = Jobs.record("eye", "101");
        assertEquals("眼科疾病史:左眼： 先天性白内障;", eye.get("remark").getAsString());
        assertEquals("结膜充血", eye.get("appearanceRemark").getAsString());
        assertFalse(a.isFinishing());

        // Lens powers: the last page closes the screen and marks the student tested today.
        a.findViewById(R.id.StringMirrorBtn).performClick();
        ((Spinner) a.findViewById(R.id.RightStringMirrorSpinner)).setSelection(33);
        ((Spinner) a.findViewById(R.id.LiftStringMirrorSpinner)).setSelection(36);
        submit(a);
        Wait.until(a::isFinishing);
        JsonObject lens = Jobs.record("mirror", "101");
        assertEquals("-2.00 -1.25", lens.get("rightMirror").getAsString() + " " + lens.get("leftMirror").getAsString());
        assertTrue(mmkv.getBoolean("student:101:" + DateUtils.getDateStr(new Date()) + "EYEVISUS", false));
    }

    private static void submit(VisusActivity a) {
        a.findViewById(R.id.MxSubmit_btn).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
    }

    @Test
    public void scaleFrameFillsHeightAndWeight() {
        Jobs.cacheStudent();
        SelectFunActivity.CURRFUN = "EYEVISUS";
        Intent i = new Intent(RuntimeEnvironment.getApplication(), VisusActivity.class).putExtra("key", Jobs.KEY).putExtra("type", "Student");
        VisusActivity a = Robolectric.buildActivity(VisusActivity.class, i).setup().get();

        PorterThread.raiseEvent("5A 00 1A 2B 00 00 00 00 00 00 00 00 00 00 00 06 B8 00 00");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("66.99", ((TextView) a.findViewById(R.id.otherWeight)).getText().toString());
        assertEquals("172.0", ((TextView) a.findViewById(R.id.otherHeight)).getText().toString());

        PorterThread.raiseEvent("5A 00 1A 2B");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals("数据解析失败", ShadowToast.getTextOfLatestToast());
        assertEquals("66.99", ((TextView) a.findViewById(R.id.otherWeight)).getText().toString());
    }
}
