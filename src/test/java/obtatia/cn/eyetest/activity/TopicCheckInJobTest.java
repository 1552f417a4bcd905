/*
 * Follows a doctor choosing a topic. The type screen opens the school list, and its add button
 * opens the topics. Picking one returns to the school list, which after resuming shows that
 * topic's school and plan. Choosing a school and then a class stores their ids in MMKV and opens
 * the next list, ending at a student row that starts the drawing board. rows and next are
 * package-static so SignatureCheckInJobTest reuses them. server resets the backend and seeds the
 * login keys before each test.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** A doctor picks a research topic, then one of its schools, classes and students. */
@RunWith(RobolectricTestRunner.class)
public class TopicCheckInJobTest {
    @Before
    public void server() {
        BackendServer.reset();
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("UserEdition", "0");
        mmkv.putString("login_uid", "8");
        mmkv.putString("JHospID", "3");
    }

    /**
     * Waits through Wait.rows for the list's name texts, in row order.
     */
    static List<String> rows(RecyclerView list) throws Exception {
        return Wait.rows(list, R.id.name);
    }

    /**
     * Takes the next intent recorded on the activity's Robolectric shadow, or null. Each call
     * consumes one, so calls must match the starts.
     */
    static Intent next(Activity a) {
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void theChosenTopicLeadsToItsSchoolClassAndStudents() throws Exception {
        DoctorTypeSelectActivity type = Robolectric.buildActivity(DoctorTypeSelectActivity.class).setup().get();
        type.findViewById(R.id.ketidaka).performClick();
        // The school list is built from the intent the type screen started, so it gets the same
        // extras.
        ActivityController<DoctorSchoolListActivity> schools = Robolectric.buildActivity(DoctorSchoolListActivity.class, next(type)).setup();
        RecyclerView schoolList = schools.get().findViewById(R.id.swipe_target);
        assertEquals("[实验小学]", rows(schoolList).toString());

        schools.get().findViewById(R.id.add_plan_btn).performClick();
        Intent topicIntent = next(schools.get());
        assertEquals(TopicActivity.class.getName(), topicIntent.getComponent().getClassName());
        TopicActivity topics = Robolectric.buildActivity(TopicActivity.class, topicIntent).setup().get();
        RecyclerView topicList = topics.findViewById(R.id.swipe_target);
        List<String> names = rows(topicList);
        // The row is located by the label's index in names. This assumes every row is laid out as
        // a child view in the same order.
        topicList.getChildAt(names.indexOf("弱视随访")).findViewById(R.id.name).performClick();
        // Picking a topic finishes the topic screen; the school list only shows the change after
        // it is resumed.
        assertEquals(true, topics.isFinishing());

        // Same reload pattern as the signature test. The wait needs both a new adapter and a plan
        // spinner holding one entry, since they load separately.
        schoolList.setAdapter(null);
        schools.pause().resume();
        Wait.until(() -> schoolList.getAdapter() != null && ((Spinner) schools.get().findViewById(R.id.PlanSpinner)).getCount() == 1);
        assertEquals("[育才中学]", rows(schoolList).toString());
        assertEquals("弱视随访", ((Spinner) schools.get().findViewById(R.id.PlanSpinner)).getSelectedItem());
        schoolList.getChildAt(0).performClick();
        // Tapping the school stores its id, 2, and starts the class list that is built next.
        assertEquals(2, MMKV.defaultMMKV().getInt("SCHOOL_ID", 0));

        DoctorClassListActivity classes = Robolectric.buildActivity(DoctorClassListActivity.class, next(schools.get())).setup().get();
        RecyclerView classList = classes.findViewById(R.id.swipe_target);
        assertEquals("[初一1班]", rows(classList).toString());
        // With no class chosen, Done only toasts. Tapping the row then stores class id 21 and
        // starts the student list.
        classes.findViewById(R.id.done_btn).performClick();
        assertEquals("请选择测试班级", ShadowToast.getTextOfLatestToast());
        classList.getChildAt(0).performClick();
        assertEquals(21, MMKV.defaultMMKV().getInt("CLAZZ_ID", 0));

        DoctorStudentListActivity students = Robolectric.buildActivity(DoctorStudentListActivity.class, next(classes)).setup().get();
        RecyclerView studentList = students.findViewById(R.id.swipe_target);
        assertEquals("[周敏(已签名)]", rows(studentList).toString());
        // the search label folds the opened search box away
        students.findViewById(R.id.search_image).performClick();
        // Order matters here: the image click opens the search box, and this label click folds it
        // away.
        students.findViewById(R.id.search_textName).performClick();
        assertEquals(View.GONE, students.findViewById(R.id.search_edname).getVisibility());
        studentList.getChildAt(0).performClick();
        Intent sign = next(students);
        assertEquals(DrawingBoardActivity.class.getName(), sign.getComponent().getClassName());
        // Tapping the already-signed row still starts the drawing board, carrying that student's
        // id, 104.
        assertEquals("104", sign.getStringExtra("studentId"));
    }
}
