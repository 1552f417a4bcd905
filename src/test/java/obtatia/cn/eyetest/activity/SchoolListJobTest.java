/*
 * Tests build SchoolListActivity against the stub backend under the school, village and hospital
 * editions. They check its rows, the MMKV keys it writes and the screen a tap opens. session()
 * seeds the edition, hospital id, login uid and current function. planChosen writes the three plan
 * maps that the activity reads. Some results arrive after the tap or setup returns, so the tests
 * wait on list rows or on conditions rather than asserting at once.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The schools (streets, hospitals) of the chosen plan; a tap stores the school, its organisation URLs and receipt texts, and opens the next list. */
@RunWith(RobolectricTestRunner.class)
public class SchoolListJobTest {
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Before
    public void session() {
        BackendServer.reset();
        mmkv.putString("UserEdition", "0");
        mmkv.putString("JHospID", "3");
        mmkv.putString("login_uid", "7");
        SelectFunActivity.CURRFUN = "EYEVALUE";
    }

    /**
     * Each map is written as text in HashMap.toString form, "{name=value}", keyed by the plan's
     * name. Text without "=" is rejected, as the last test shows.
     */
    private void planChosen(String plan, String id, String year, String type) {
        // as PlanActivity leaves them
        mmkv.putString("PlanSelcList", "{" + plan + "=" + id + "}");
        mmkv.putString("PlanSelcYearList", "{" + plan + "=" + year + "}");
        mmkv.putString("PlanSelcTypeList", "{" + plan + "=" + type + "}");
    }

    @Test
    public void choosesASchoolOfThePlanAndStoresItsUrlsAndReceiptTexts() throws Exception {
        // Plan "2024春季筛查" maps to id 44 and year 202403; the activity copies these into
        // eyeActivityID and eyeActivityClassYear, as checked below.
        planChosen("2024春季筛查", "44", "202403", "1");
        SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        RecyclerView list = schools.findViewById(R.id.swipe_target);
        assertEquals("[实验小学, 育才中学]", Wait.rows(list, R.id.name).toString());
        assertEquals("2024春季筛查", ((Spinner) schools.findViewById(R.id.PlanSpinner)).getSelectedItem());
        assertEquals("44", mmkv.getString("eyeActivityID", ""));
        assertEquals("202403", mmkv.getString("eyeActivityClassYear", ""));

        // Tapping the second row stores school id 2 and its name and starts ClassListActivity at
        // once. The organisation URLs and receipt texts come later, hence the wait below.
        list.getChildAt(1).performClick();
        assertEquals(ClassListActivity.class.getName(), shadowOf(schools).getNextStartedActivity().getComponent().getClassName());
        assertEquals(2, mmkv.getInt("SCHOOL_ID", -1));
        assertEquals("育才中学", mmkv.getString("SCHOOL_NAME", ""));
        // Both keys must be non-empty, because they are written by separate steps after the tap.
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return !mmkv.getString("TOURLGETID", "").isEmpty() && !mmkv.getString("Print_HospitalNames", "").isEmpty();
            }
        });
        assertEquals("https://test.vision-service.example/eye/api/eyeVisionApi/AiShiUploadScanBarGetID", mmkv.getString("TOURLGETID", ""));
        assertEquals("育才中学视力筛查", mmkv.getString("Print_Subhead", ""));
        assertEquals("视力-屈光", mmkv.getString("Print_Flow", ""));
        assertEquals("明视眼科医院", mmkv.getString("Print_HospitalNames", ""));
        assertEquals("0531-88000000", mmkv.getString("Print_HospitalPhone", ""));
    }

    @Test
    public void inTheVillageEditionTheActivityIsAddedThenAStreetOpensItsPeople() throws Exception {
        // The village edition uses its own hospital 4 and user 9, and no plan map is written
        // first; the plan comes from PlanActivity.
        mmkv.putString("UserEdition", "1");
        mmkv.putString("JHospID", "4");
        mmkv.putString("login_uid", "9");
        ActivityController<SchoolListActivity> c = Robolectric.buildActivity(SchoolListActivity.class).setup();
        SchoolListActivity schools = c.get();
        schools.findViewById(R.id.add_plan_btn).performClick();
        Intent toPlans = shadowOf(schools).getNextStartedActivity();
        // Pausing the list before PlanActivity opens and resuming it afterwards mirrors the
        // device, and the street of the new plan is only expected after c.resume().
        c.pause();
        PlanActivity plans = Robolectric.buildActivity(PlanActivity.class, toPlans).setup().get();
        RecyclerView planList = plans.findViewById(R.id.swipe_target);
        assertEquals("[东村义诊]", Wait.rows(planList, R.id.name).toString());
        // The name view inside the row is clicked, not the row itself.
        planList.getChildAt(0).findViewById(R.id.name).performClick();
        assertTrue(plans.isFinishing());

        c.resume();
        RecyclerView list = schools.findViewById(R.id.swipe_target);
        assertEquals("[东村]", Wait.rows(list, R.id.name).toString());
        // Choosing the plan "东村义诊" sets eyeActivityID to 46.
        assertEquals("46", mmkv.getString("eyeActivityID", ""));
        list.getChildAt(0).performClick();
        // A street opens StudentListActivity directly and stores CLAZZ_ID 31.
        assertEquals(StudentListActivity.class.getName(), shadowOf(schools).getNextStartedActivity().getComponent().getClassName());
        assertEquals(31, mmkv.getInt("CLAZZ_ID", -1));
    }

    @Test
    public void hospitalsSearchAndABadPlanCache() throws Exception {
        // the hospital edition lists the edition's hospitals, without plans or search
        mmkv.putString("UserEdition", "2");
        SchoolListActivity hospitals = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        assertEquals("[明视门诊]", Wait.rows((RecyclerView) hospitals.findViewById(R.id.swipe_target), R.id.name).toString());
        // The plan header is hidden in the hospital edition.
        assertEquals(View.GONE, hospitals.findViewById(R.id.AcivityHead).getVisibility());

        // a search in the plan finds no school for unknown text
        mmkv.putString("UserEdition", "0");
        planChosen("2024春季筛查", "44", "202403", "1");
        SchoolListActivity schools = Robolectric.buildActivity(SchoolListActivity.class).setup().get();
        final RecyclerView list = schools.findViewById(R.id.swipe_target);
        // Waiting for the first rows keeps the initial load from replacing the search result.
        Wait.rows(list, R.id.name);
        EditText search = schools.findViewById(R.id.SeachSchoolEdit);
        search.setText("zzz");
        // Only the key-down of Enter is sent, and that alone starts the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return list.getAdapter().getItemCount() == 0;
            }
        });

        // a cached plan map that isn't HashMap text is reported
        mmkv.putString("PlanSelcList", "{2024春季筛查}");
        Robolectric.buildActivity(SchoolListActivity.class).setup();
        Wait.until(new Callable<Boolean>() {
            public Boolean call() {
                return ShadowToast.showedToast("请核实筛查计划配置及格式！");
            }
        });
    }
}
