/*
 * Drives the village-edition community screens against the stub backend. Before each test the
 * server is reset, and MMKV gets the session that the school and class lists would leave: edition,
 * activity, street and community ids, plus the static current function. One test walks back from
 * the street's people to the community list, adds a community through AddClassActivity, and checks
 * the list after resuming. The other checks the add screen's local checks, its removal of spaces
 * and the server's refusal of a duplicate.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** A community added to a street (village edition), its list one back-step from the street's people, shows in the list. */
@RunWith(RobolectricTestRunner.class)
public class AddClassJobTest {
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Before
    public void session() {
        // Reset so communities added by an earlier test don't show up in the expected rows.
        BackendServer.reset();
        mmkv.putString("UserEdition", "1");
        mmkv.putString("eyeActivityID", "46");
        mmkv.putInt("SCHOOL_ID", 3);
        mmkv.putString("SCHOOL_NAME", "东村");
        mmkv.putInt("CLAZZ_ID", 31);
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    /**
     * Fills both fields and presses add; the screen reads the fields when the button is clicked.
     */
    private static void add(AddClassActivity add, String name, String number) {
        ((EditText) add.findViewById(R.id.class_name_et)).setText(name);
        ((EditText) add.findViewById(R.id.ClassNumber)).setText(number);
        add.findViewById(R.id.add_class_btn).performClick();
    }

    @Test
    public void addsACommunityThatTheListThenShows() throws Exception {
        // The street's people, as the school list opens them in this edition; back leads to its communities.
        StudentListActivity people = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        people.onBackPressed();
        Intent back = shadowOf(people).getNextStartedActivity();
        assertEquals(ClassListActivity.class.getName(), back.getComponent().getClassName());
        // Built from the intent the back press started, so the list gets whatever extras
        // StudentListActivity put in it.
        ActivityController<ClassListActivity> c = Robolectric.buildActivity(ClassListActivity.class, back).setup();
        final RecyclerView list = c.get().findViewById(R.id.swipe_target);
        // The row names in list order; here only the stub's one community.
        assertEquals("[东村一组]", Wait.rows(list, R.id.name).toString());
        c.get().findViewById(R.id.add_class_btn).performClick();
        Intent next = shadowOf(c.get()).getNextStartedActivity();
        // Pausing here lets the later resume act as a return to the list, and that return is what
        // makes the list load again.
        c.pause();

        final AddClassActivity add = Robolectric.buildActivity(AddClassActivity.class, next).setup().get();
        add(add, "东村二组", "15");
        // The screen finishing is the sign that the server accepted the add.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return add.isFinishing();
            }
        });
        assertEquals("添加成功", ShadowToast.getTextOfLatestToast());

        c.resume();
        // The reload after resume does not finish at once, so the row count is polled.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 2;
            }
        });
        assertEquals("[东村一组, 东村二组]", Wait.rows(list, R.id.name).toString());
    }

    @Test
    public void nameAndNumberAreNeededSpacesGoAndANameIsAddedOnce() throws Exception {
        // Built without an intent; the empty-field checks run before any request is made.
        final AddClassActivity add = Robolectric.buildActivity(AddClassActivity.class).setup().get();
        add(add, "", "15");
        assertEquals("请输入社区名称", ShadowToast.getTextOfLatestToast());
        add(add, "东村三组", "");
        assertEquals("输入数量", ShadowToast.getTextOfLatestToast());

        EditText name = add.findViewById(R.id.class_name_et);
        name.setText("东村 三组");
        // The spaces are removed only after the main looper runs on, within 600 ms of fake time.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals("东村三组", name.getText().toString());

        // 东村一组 is already in the stub's list, as the first test shows, so the server refuses it
        // and the screen stays open.
        add(add, "东村一组", "20");
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return "班级已存在：东村一组".equals(ShadowToast.getTextOfLatestToast());
            }
        });
        assertFalse(add.isFinishing());
    }
}
