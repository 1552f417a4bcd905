/*
 * Builds StudentListActivity with a class id and an activity id in MMKV, and waits until its rows
 * arrive from the reset backend. It then checks that the add button opens AddStudentActivity by
 * default and AddPatientActivity once UserEdition is "2".
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The student list of the stored class, loaded from the backend (its stand-in), and where its add button leads. */
@RunWith(RobolectricTestRunner.class)
public class StudentListActivityTest {
    @Before
    public void server() {
        BackendServer.reset();
    }

    @Test
    public void listsTheStudentsOfTheStoredClassAndAddsByEdition() throws Exception {
        MMKV mmkv = MMKV.defaultMMKV();
        // Both keys are stored before building, because setup() runs the start lifecycle in which
        // the list loads.
        mmkv.putInt("CLAZZ_ID", 12);
        mmkv.putString("eyeActivityID", "44");
        StudentListActivity activity = Robolectric.buildActivity(StudentListActivity.class).setup().get();
        List<String> names = Wait.rows((RecyclerView) activity.findViewById(R.id.swipe_target), R.id.name);
        assertEquals("[王小明, 李小红]", names.toString());

        activity.findViewById(R.id.add_btn).performClick();
        assertEquals(AddStudentActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // UserEdition changes after setup, yet the same button now leads elsewhere, so the edition
        // is read at click time.
        mmkv.putString("UserEdition", "2");
        activity.findViewById(R.id.add_btn).performClick();
        assertEquals(AddPatientActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
