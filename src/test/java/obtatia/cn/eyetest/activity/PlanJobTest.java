/*
 * Opens PlanActivity with different OPENOWNER extras and checks what it does with the stub
 * backend's two screening plans. From the school list, ticking plans and pressing OK stores
 * name-to-id maps in MMKV and closes the screen. From the function screen, tapping a plan name
 * opens the scanner. With no owner, a tap stores the plan and opens nothing. Each test rebuilds
 * the session keys in MMKV and resets the backend first.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The screening plans of the operator's hospital; the ticked ones are stored for the school list. */
@RunWith(RobolectricTestRunner.class)
public class PlanJobTest {
    /**
     * The default MMKV instance is used both to set up the session and to read back what the
     * screen stores.
     */
    private final MMKV mmkv = MMKV.defaultMMKV();

    @Before
    public void session() {
        BackendServer.reset();
        // Edition "0", hospital 3 and operator 7 are the session keys each test starts from. One
        // test then overrides the edition.
        mmkv.putString("UserEdition", "0");
        mmkv.putString("JHospID", "3");
        mmkv.putString("login_uid", "7");
    }

    /**
     * OPENOWNER chooses what the screen does. A null owner puts no value under that extra.
     */
    private PlanActivity open(String owner) {
        return Robolectric.buildActivity(PlanActivity.class, new Intent().putExtra("OPENOWNER", owner)).setup().get();
    }

    @Test
    public void ticksAPlanAndStoresIt() throws Exception {
        PlanActivity plan = open("SCHOOL_LIST");
        RecyclerView list = plan.findViewById(R.id.swipe_target);
        // The plans are expected in the order the backend lists them, newest first.
        assertEquals("[2024春季筛查, 2023秋季筛查]", Wait.rows(list, R.id.name).toString());
        list.getChildAt(0).findViewById(R.id.cb).performClick();
        plan.findViewById(R.id.planOK_btn).performClick();
        // Each stored value is a map written as text, {name=value}: here plan 44, year code 202403
        // and type 1 for the ticked 2024 plan.
        assertEquals("{2024春季筛查=44}", mmkv.getString("PlanSelcList", ""));
        assertEquals("{2024春季筛查=202403}", mmkv.getString("PlanSelcYearList", ""));
        assertEquals("{2024春季筛查=1}", mmkv.getString("PlanSelcTypeList", ""));
        assertTrue(plan.isFinishing());
    }

    @Test
    public void selectAllStoresEveryListedPlan() throws Exception {
        PlanActivity plan = open("SCHOOL_LIST");
        Wait.rows(plan.findViewById(R.id.swipe_target), R.id.name);
        // print_cb acts as select-all here, so OK stores every listed plan.
        plan.findViewById(R.id.print_cb).performClick();
        plan.findViewById(R.id.planOK_btn).performClick();
        String stored = mmkv.getString("PlanSelcList", "");
        // Checked with contains, so the order of the two entries is not asserted.
        assertTrue(stored, stored.contains("2024春季筛查=44") && stored.contains("2023秋季筛查=45"));
    }

    @Test
    public void okWithoutAPlanStaysAndANameTapFromTheFunctionsOpensTheScanner() throws Exception {
        PlanActivity plan = open("SELECT_FUN");
        RecyclerView list = plan.findViewById(R.id.swipe_target);
        Wait.rows(list, R.id.name);
        // Pressing OK with nothing ticked shows a toast and keeps the screen open.
        plan.findViewById(R.id.planOK_btn).performClick();
        assertEquals("请选择所需筛查计划。", ShadowToast.getTextOfLatestToast());
        assertTrue(!plan.isFinishing());

        // Tapping the second row's name (plan 45) under SELECT_FUN starts CheckScanActivity. The
        // id is passed both as ACTIVITY_ID and stored under ActivityID.
        list.getChildAt(1).findViewById(R.id.name).performClick();
        Intent next = shadowOf(plan).getNextStartedActivity();
        assertEquals(CheckScanActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(45, next.getIntExtra("ACTIVITY_ID", 0));
        assertEquals(45, mmkv.getInt("ActivityID", 0));
    }

    /** The hospital edition's questionnaire, opened from the functions, lists the screening plans as well. */
    @Test
    public void theHospitalEditionsQuestionnaireListsThePlans() throws Exception {
        // Written after the @Before session, so it overrides edition "0" before the screen is
        // built.
        mmkv.putString("UserEdition", "2");
        PlanActivity plan = open("QUESTION_FUN");
        assertEquals("[2024春季筛查, 2023秋季筛查]", Wait.rows(plan.findViewById(R.id.swipe_target), R.id.name).toString());
    }

    @Test
    public void aNameTapWithNoOwnerStoresThePlanAndOpensNothing() throws Exception {
        PlanActivity plan = open(null);
        RecyclerView list = plan.findViewById(R.id.swipe_target);
        Wait.rows(list, R.id.name);
        list.getChildAt(1).findViewById(R.id.name).performClick();
        // With no owner, a name tap stores only the tapped plan, and no activity is started.
        assertEquals("{2023秋季筛查=45}", mmkv.getString("PlanSelcList", ""));
        assertEquals(null, shadowOf(plan).getNextStartedActivity());
    }
}
