/*
 * Builds ClassListActivity with MMKV and SelectFunActivity.CURRFUN set as the school list leaves
 * them (plan 44, school 1), against the stub backend. Rows are read with Wait.rows once they are
 * bound, and taps are followed to the next activity's intent. The static CURRFUN is put back after
 * each test because one test switches it to "CHECK".
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import stubs.server.BackendServer;

/** The classes of the chosen school, grouped by grade; a tap stores the class and opens its students. */
@RunWith(RobolectricTestRunner.class)
public class ClassListJobTest {
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Before
    public void session() {
        // Resets the stub backend so a class added by one test does not appear in another's list.
        BackendServer.reset();
        mmkv.putString("UserEdition", "0");
        mmkv.putString("CURRFUNCTION", "EYEVALUE");
        SelectFunActivity.CURRFUN = "EYEVALUE";
        // as SchoolListActivity leaves them
        mmkv.putString("eyeActivityID", "44");
        mmkv.putInt("SCHOOL_ID", 1);
        mmkv.putString("SCHOOL_NAME", "实验小学");
        // Removes any stored class, so the value read after the tap can only come from the tap.
        mmkv.remove("CLAZZ_ID");
    }

    @After
    public void function() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void aClassNamedOnlyWithSpacesLeavesTheOthersListed() throws Exception {
        final boolean[] added = {false};
        // Adds a class named only with spaces through the API and waits for success. onFailed
        // leaves the flag false, so a failed add never satisfies the wait.
        EyeCareApi.addClassItem(1, "   ", "10", new EyeApiCallBack() {
            public void onSuccess(int code, String msg, Object result) {
                added[0] = true;
            }

            public void onFailed(int code, String msg, Object result) {
            }
        });
        Wait.until(() -> added[0]);
        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        // containsAll allows the spaces-only class to appear or not, as long as both named classes
        // are still listed.
        assertTrue(Wait.rows(classes.findViewById(R.id.swipe_target), R.id.name).containsAll(Arrays.asList("一年级1班", "二年级1班")));
    }

    @Test
    public void choosesAClassAndSeesItsStudents() throws Exception {
        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        RecyclerView list = classes.findViewById(R.id.swipe_target);
        // The two classes are listed in this order.
        assertEquals("[一年级1班, 二年级1班]", Wait.rows(list, R.id.name).toString());
        // The first row carries its grade as a header.
        assertEquals("一年级", ((TextView) list.getChildAt(0).findViewById(R.id.catalogx)).getText().toString());

        classes.findViewById(R.id.done_btn).performClick();
        // The done button with no class chosen only shows a toast.
        assertEquals("请选择测试班级", ShadowToast.getTextOfLatestToast());

        list.getChildAt(1).performClick();
        // Tapping the second row stores its id 13 and its name before the student list starts.
        assertEquals(13, mmkv.getInt("CLAZZ_ID", -1));
        assertEquals("二年级1班", mmkv.getString("CLAZZ_NAME", ""));
        Intent next = shadowOf(classes).getNextStartedActivity();
        assertEquals(StudentListActivity.class.getName(), next.getComponent().getClassName());
        // The student list is built from the intent the tap started and shows only the students of
        // that class.
        StudentListActivity students = Robolectric.buildActivity(StudentListActivity.class, next).setup().get();
        assertEquals("[陈刚]", Wait.rows((RecyclerView) students.findViewById(R.id.swipe_target), R.id.name).toString());
    }

    @Test
    public void inTheCheckFunctionARowShowsItsProgressAndOpensTheCheckList() throws Exception {
        // Switches to the check function, which changes what a row shows and where a tap leads.
        SelectFunActivity.CURRFUN = "CHECK";
        ClassListActivity classes = Robolectric.buildActivity(ClassListActivity.class).setup().get();
        RecyclerView list = classes.findViewById(R.id.swipe_target);
        // Called only to wait until the rows are bound; the names are not checked.
        Wait.rows(list, R.id.name);
        final View row = list.getChildAt(0);
        // The progress text appears only after this button is pressed and the result has arrived,
        // so the test waits for it.
        row.findViewById(R.id.schoolExceptionBtn).performClick();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return row.findViewById(R.id.ExceptionTextView).getVisibility() == View.VISIBLE;
            }
        });
        // one of the two pupils of 一年级1班 has a result in plan 44
        assertEquals("（1/2）", ((TextView) row.findViewById(R.id.ExceptionTextView)).getText().toString());
        row.performClick();
        // In the check function a tap opens StudentListNewsActivity instead of the plain student
        // list.
        assertEquals(StudentListNewsActivity.class.getName(), shadowOf(classes).getNextStartedActivity().getComponent().getClassName());
    }
}
