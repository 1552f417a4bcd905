/*
 * Drives the questionnaire flow end to end under Robolectric against the stub backend, which is
 * reset before each test so the seeded plans and students start fresh. The scan helper opens the
 * scanner for a plan, feeds a QR text straight into the ZXing view and returns whatever activity
 * the scanner started. Each test then follows the intents from scanner to list to questionnaire
 * page, building every next activity from the captured intent. The result of closing a
 * questionnaire is checked through started intents, toasts and log lines under the QCLASS tag.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.webkit.WebView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** A student's QR code is scanned for a plan, one of its questionnaires is opened and then closed as filled in. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobTest {
    /**
     * Tests append a student uid to this prefix; the same uid later shows up in the questionnaire
     * URL and in the Student_ID extra.
     */
    private static final String QR = "https://i.eyecare.example/eye/api/wc/oauth?action=1&uid=";

    @Before
    public void server() {
        BackendServer.reset();
    }

    /**
     * Returns null when the scanner started nothing, as when it only shows a toast.
     */
    private static Intent scan(int planId, String text) throws Exception {
        final QuestionnaireScanActivity scanner = Robolectric.buildActivity(QuestionnaireScanActivity.class,
                new Intent().putExtra("ACTIVITY_NAME", " plan ").putExtra("ACTIVITY_ID", planId)).setup().get();
        ((ZXingView) scanner.findViewById(R.id.zxingview)).deliver(text);
        // The scan is answered later, so the test polls; the wait ends on either finishing or a
        // toast so that both outcomes are covered without a fixed sleep.
        Wait.until(() -> scanner.isFinishing() || ShadowToast.getLatestToast() != null);
        return shadowOf(scanner).getNextStartedActivity();
    }

    @Test
    public void aScannedStudentFillsOneOfThePlansQuestionnaires() throws Exception {
        Intent next = scan(44, QR + "u102");
        assertEquals(QuestionnaireListActivity.class.getName(), next.getComponent().getClassName());

        final QuestionnaireListActivity list = Robolectric.buildActivity(QuestionnaireListActivity.class, next).setup().get();
        final RecyclerView rows = list.findViewById(R.id.swipe_target);
        final TextView student = list.findViewById(R.id.StudentName);
        // The adapter and the student header are both filled only after the backend answers, so
        // both are waited for before either is read.
        Wait.until(() -> rows.getAdapter() != null && student.length() > 0);
        assertEquals("一年级1班   李小红", student.getText().toString());
        // The RecyclerView gets no real layout pass in Robolectric; measuring and laying it out on
        // a 1080x1920 frame makes getChildAt(0) return a bound row.
        rows.measure(0, 0);
        rows.layout(0, 0, 1080, 1920);
        TextView first = rows.getChildAt(0).findViewById(R.id.name);
        // Plan 44 has two questionnaires for this student, the case where the scan leads to the
        // list rather than straight to a page.
        assertEquals(2, rows.getAdapter().getItemCount());
        String title = first.getText().toString();
        first.performClick();

        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(QuestionnaireActivity.class.getName(), open.getComponent().getClassName());
        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class, open).setup().get();
        String url = shadowOf((WebView) page.findViewById(R.id.WebView_Page)).getLastLoadedUrl();
        assertTrue(url, url.startsWith("https://test.vision-service.example/eye/wj/q") && url.endsWith("?uid=u102"));
        // The test does not fix the row order: the URL must contain /wj/q1? exactly when the first
        // row's title is the one expected for q1.
        assertTrue(title, "视力问卷".equals(title) == url.contains("/wj/q1?"));

        // Clearing the log first makes the wait below see only the result call made by this Done
        // click.
        ShadowLog.clear();
        page.findViewById(R.id.done_btn).performClick();
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals(QuestionnaireListActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("u102", back.getStringExtra("Student_ID"));
        // Waits for any getWJResult log line, success or not, then asserts the success form, so a
        // failure shows up as an assertion rather than as a timeout.
        Wait.until(() -> ShadowLog.getLogsForTag("QCLASS").stream().anyMatch(l -> l.msg.startsWith("getWJResult")));
        assertTrue(ShadowLog.getLogsForTag("QCLASS").stream().anyMatch(l -> l.msg.startsWith("getWJResult succ")));
    }

    /** One questionnaire opens at once; other codes, and a student without one, leave the scanner scanning. */
    @Test
    public void theCountOfQuestionnairesDecidesWhereTheScanLeads() throws Exception {
        // Plan 46 gives this student a single questionnaire, so the scanner skips the list;
        // QList_Size and QShortID carry that choice to the page.
        Intent one = scan(46, QR + "u105");
        assertEquals(QuestionnaireActivity.class.getName(), one.getComponent().getClassName());
        assertEquals(1, one.getIntExtra("QList_Size", 0));
        assertEquals("q3", one.getStringExtra("QShortID"));

        QuestionnaireScanActivity scanner = Robolectric.buildActivity(QuestionnaireScanActivity.class,
                new Intent().putExtra("ACTIVITY_ID", 45)).setup().get();
        ZXingView view = scanner.findViewById(R.id.zxingview);
        // Neither delivery starts anything: the plain text is not a student code, and u101 has no
        // questionnaire in plan 45, which yields the zero-count toast.
        assertTrue(view.deliver("hello"));
        assertTrue(view.deliver(QR + "u101"));
        Wait.until(() -> ShadowToast.getLatestToast() != null);
        assertEquals("获取问卷条数为零。", ShadowToast.getTextOfLatestToast());
        // After a refusal the view must still be spotting, so that another code can be scanned
        // without reopening the screen.
        assertTrue(view.isSpotting());
        assertNull(shadowOf(scanner).getNextStartedActivity());

        // Done on the only questionnaire asks for the camera, and goes on to the scanner once it is granted.
        QuestionnaireActivity page = Robolectric.buildActivity(QuestionnaireActivity.class, one).setup().get();
        page.findViewById(R.id.done_btn).performClick();
        assertFalse(page.isFinishing());
        // Robolectric shows no permission dialog, so request code 1 and both grants are fed
        // straight into the callback; grantPermissions makes the app's permission state agree with
        // that answer.
        String[] perms = {Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE};
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(perms);
        page.onRequestPermissionsResult(1, perms, new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
        assertEquals(QuestionnaireScanActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertTrue(page.isFinishing());
    }
}
