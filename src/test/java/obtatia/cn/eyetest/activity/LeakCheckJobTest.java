/*
 * Walks the leaving-site check through three screens. The plan list hands its plan id to the scan
 * screen. A simulated QR scan shows the scanned student's vision summary, and its progress button
 * switches the static function choice to CHECK and opens the school list. The student list's
 * exception button then shows the check result in a dialog. The screens share state through MMKV
 * values seeded before each test and through SelectFunActivity.CURRFUN.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The leaving-site check of a plan chosen on the plan list, by scan and from the class progress list. */
@RunWith(RobolectricTestRunner.class)
public class LeakCheckJobTest {
    /**
     * Resets the stub backend and seeds the MMKV session values these screens read, so the test
     * need not log in first.
     */
    @Before
    public void setUp() {
        BackendServer.reset();
        MMKV.defaultMMKV().putString("UserEdition", "0");
        MMKV.defaultMMKV().putString("JHospID", "3");
        MMKV.defaultMMKV().putInt("CLAZZ_ID", 12);
        MMKV.defaultMMKV().putString("eyeActivityID", "44");
    }

    /**
     * Measures and lays out the list at 1080x1920 on every poll because Robolectric does not lay
     * views out. Without this, the adapter's rows never become children. Returns once any bound
     * row's name starts with the given text.
     */
    private static RecyclerView rows(final android.app.Activity a, final String first) throws Exception {
        final RecyclerView list = a.findViewById(R.id.swipe_target);
        Wait.until(() -> {
            list.measure(0, 0);
            list.layout(0, 0, 1080, 1920);
            for (int i = 0; i < list.getChildCount(); i++)
                if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().startsWith(first)) return true;
            return false;
        });
        return list;
    }

    /**
     * Returns the index of the first child whose name starts with the text, or -1. Callers run it
     * only after rows() has seen that row.
     */
    private static int row(RecyclerView list, String name) {
        for (int i = 0; i < list.getChildCount(); i++)
            if (((TextView) list.getChildAt(i).findViewById(R.id.name)).getText().toString().startsWith(name)) return i;
        return -1;
    }

    /** The function screen's choice is static: put back its start value for the tests that follow. */
    @After
    public void restoreFunction() {
        // Without this reset, the CHECK value set during the test would leak into later tests in
        // the same JVM.
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void planIsCheckedByScanAndFromTheClassList() throws Exception {
        // OPENOWNER SELECT_FUN opens the plan list as it is opened from the function screen.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), PlanActivity.class).putExtra("OPENOWNER", "SELECT_FUN");
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, open).setup().get();
        RecyclerView planRows = rows(plans, "2024春季筛查");
        planRows.getChildAt(row(planRows, "2024春季筛查")).findViewById(R.id.name).performClick();
        Intent next = shadowOf(plans).getNextStartedActivity();
        // The plan row hands its id to the next screen as the int extra ACTIVITY_ID, here 44.
        assertEquals(44, next.getIntExtra("ACTIVITY_ID", 0));

        final CheckScanActivity scan = Robolectric.buildActivity(CheckScanActivity.class, next).setup().get();
        // Calls the scanner's success callback directly with a URL carrying uid=u101, standing in
        // for a camera decode.
        scan.onScanQRCodeSuccess("https://i.eyecare.example/eye/api/wc/oauth?action=1&uid=u101");
        final TextView found = scan.findViewById(R.id.PlanContent);
        Wait.until(() -> found.getText().length() > 0);
        // The expected summary is the one shown when the backend holds no vision values for the
        // student: each eye reads as empty.
        assertEquals("裸眼视力为空\n\n裸眼视力  右眼：空,左眼：空\n戴镜视力  右眼：空,左眼：空\n", found.getText().toString());

        // The progress button both opens SchoolListActivity and sets the static CURRFUN that later
        // screens read.
        scan.findViewById(R.id.progress_btn).performClick();
        assertEquals(SchoolListActivity.class.getName(), shadowOf(scan).getNextStartedActivity().getComponent().getClassName());
        assertEquals("CHECK", SelectFunActivity.CURRFUN);

        // Built directly rather than from the started intent; the class id it needs comes from the
        // CLAZZ_ID seeded in setUp.
        StudentListNewsActivity students = Robolectric.buildActivity(StudentListNewsActivity.class).setup().get();
        RecyclerView studentRows = rows(students, "李小红");
        studentRows.getChildAt(row(studentRows, "李小红")).findViewById(R.id.ExceptionBtn).performClick();
        // The result arrives asynchronously, so the test waits for a showing dialog before reading
        // its message.
        Wait.until(() -> Jobs.dialogMessage() != null);
        assertEquals("离场检漏未见异常\n", Jobs.dialogMessage());
    }
}
