/*
 * Runs the imaging-check path with the function, class 12 and plan 44 stored in MMKV. The student
 * list's first row opens the device list for u102. Tapping the second device records triage E1 in
 * the stub. After a pause and resume, the row reads as tested, and its delete control clears the
 * triage. triage reads the stub's students data directly, so results are checked on the server
 * side rather than through the screens.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.Constants;
import stubs.server.BackendServer;

/** A student of the class list is sent to an imaging device, shows as tested, and the triage is cancelled again. */
@RunWith(RobolectricTestRunner.class)
public class ImageCheckJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("UserEdition", "0");
        mmkv.putString(Constants.CURRFUN, "TUXIANGJIANCHA");
        mmkv.putInt("CLAZZ_ID", 12);
        mmkv.putString("eyeActivityID", "44");
        mmkv.putString("USERLOGINID", "7");
    }

    /**
     * Waits for at least count items and then lays the list out, so getChildAt finds the rows.
     */
    private static RecyclerView rows(final android.app.Activity a, final int count) throws Exception {
        final RecyclerView list = a.findViewById(R.id.swipe_target);
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() >= count);
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    /**
     * Returns "" for a student without a triage field and null for an unknown uid, so a cleared
     * triage can be told apart from a missing student.
     */
    private static String triage(String uid) {
        for (JsonElement s : BackendServer.data("students"))
            if (uid.equals(s.getAsJsonObject().get("uid").getAsString()))
                return s.getAsJsonObject().has("triage") ? s.getAsJsonObject().get("triage").getAsString() : "";
        return null;
    }

    /** The function screen's choice is static: put back its start value for the tests that follow. */
    @After
    public void restoreFunction() {
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    @Test
    public void studentIsTriagedToADeviceAndCancelled() throws Exception {
        ActivityController<StudentListNewsPhotoActivity> students = Robolectric.buildActivity(StudentListNewsPhotoActivity.class).setup();
        StudentListNewsPhotoActivity list = students.get();
        RecyclerView rows = rows(list, 2);
        rows.getChildAt(0).findViewById(R.id.layout_content).performClick();
        Intent next = shadowOf(list).getNextStartedActivity();
        // The intent carries the key "student" followed by the first row's uid.
        assertEquals("studentu102", next.getStringExtra("key"));

        TXDeviceListActivity devices = Robolectric.buildActivity(TXDeviceListActivity.class, next).setup().get();
        RecyclerView deviceRows = rows(devices, 2);
        assertEquals("OCT", ((TextView) deviceRows.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("眼底相机", ((TextView) deviceRows.getChildAt(1).findViewById(R.id.name)).getText().toString());
        // The second device row is the one tapped, and the screen finishes once the triage is
        // stored.
        deviceRows.getChildAt(1).performClick();
        Wait.until(devices::isFinishing);
        assertEquals("E1", triage("u102"));

        // Pausing and resuming the same controller is what brings back the tested state. The wait
        // lays the list out again on every poll because the rows are rebuilt asynchronously.
        students.pause().resume();
        final RecyclerView again = list.findViewById(R.id.swipe_target);
        Wait.until(() -> {
            again.measure(0, 0);
            again.layout(0, 0, 1080, 1920);
            return "李小红(已测试)".equals(((TextView) again.getChildAt(0).findViewById(R.id.name)).getText().toString());
        });
        again.getChildAt(0).findViewById(R.id.tv_delete).performClick();
        // Deleting leaves the student with an empty triage rather than removing the student.
        Wait.until(() -> "".equals(triage("u102")));
    }
}
