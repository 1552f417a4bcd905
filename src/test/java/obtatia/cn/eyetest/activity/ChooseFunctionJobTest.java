/*
 * Opens SelectFunActivity with account settings in MMKV: "screenTypeS" lists the tabs and
 * "RoleType" the role. It checks which tabs are shown, the edition each tab writes to
 * "UserEdition", and the activity each grid item starts along with the code written to
 * "CURRFUNCTION". grid finds the grid on whichever pager page is on screen, and click taps an item
 * and reports the activity started, or null.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;

import com.tencent.mmkv.MMKV;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import obtatia.cn.eyetest.R;

/** The function screen's tabs follow the account; each tab sets the edition and each grid item opens its screen. */
@RunWith(RobolectricTestRunner.class)
public class ChooseFunctionJobTest {
    private MMKV mmkv;

    @Before
    public void loggedIn() {
        // Grants both storage permissions to the application before each screen is opened.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        mmkv = MMKV.defaultMMKV();
        // "0,1,2" gives the account all three tabs, and RoleType 0 the role that may open every
        // item tested here.
        mmkv.putString("screenTypeS", "0,1,2");
        mmkv.putInt("RoleType", 0);
    }

    @Test
    public void eachTabAndItemOpensItsFunction() {
        SelectFunActivity screen = open();
        // With all three tabs allowed, opening the screen writes edition "0".
        assertEquals("0", mmkv.getString("UserEdition", ""));
        GridView grid = grid(screen, R.id.gridview);
        // The first tab's grid has six items, the village tab's four.
        assertEquals(6, grid.getCount());
        assertEquals(SchoolListActivity.class, click(screen, grid, 2));
        assertEquals("EYEQGD", mmkv.getString("CURRFUNCTION", ""));
        assertEquals(PlanActivity.class, click(screen, grid, 5));
        // Item 1 of the doctor consult grid also opens the school list, but under a different
        // function code.
        assertEquals(SchoolListActivity.class, click(screen, grid(screen, R.id.DoctorConsultGridView), 1));
        assertEquals("TUXIANGJIANCHA", mmkv.getString("CURRFUNCTION", ""));

        // A fresh screen for each tab keeps the tabs' clicks apart.
        screen = open();
        screen.findViewById(R.id.Village_tab).performClick();
        assertEquals("1", mmkv.getString("UserEdition", ""));
        grid = grid(screen, R.id.gridview);
        assertEquals(4, grid.getCount());
        assertEquals(SchoolListActivity.class, click(screen, grid, 0));
        assertEquals("EYEVALUE", mmkv.getString("CURRFUNCTION", ""));

        screen = open();
        screen.findViewById(R.id.Hospital_tab).performClick();
        assertEquals("2", mmkv.getString("UserEdition", ""));
        assertEquals(SchoolListActivity.class, click(screen, grid(screen, R.id.DoctorConsultGridView), 1));
        assertEquals("ZHYGY", mmkv.getString("CURRFUNCTION", ""));
    }

    @Test
    public void theAccountDecidesTheTabsAndWhatMayBeOpened() {
        mmkv.putString("screenTypeS", "1");
        SelectFunActivity screen = open();
        // With only "1" in the list, the other two tabs are hidden and the edition written is "1".
        assertEquals(View.GONE, screen.findViewById(R.id.Schoool_tab).getVisibility());
        assertEquals(View.GONE, screen.findViewById(R.id.Hospital_tab).getVisibility());
        assertEquals("1", mmkv.getString("UserEdition", ""));
        assertEquals(4, grid(screen, R.id.gridview).getCount());

        // a role without screening rights may only manage patients
        mmkv.putInt("RoleType", 1);
        screen = open();
        GridView grid = grid(screen, R.id.gridview);
        // Item 0 starts nothing for role 1 and shows a toast instead.
        assertNull(click(screen, grid, 0));
        assertEquals("权限未开通！", ShadowToast.getTextOfLatestToast());
        // Item 3 still opens the customer list for this role.
        assertEquals(CustomerListActivity.class, click(screen, grid, 3));
    }

    static SelectFunActivity open() {
        SelectFunActivity screen = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
        // Drains the main looper so work the screen posted while starting has run.
        shadowOf(Looper.getMainLooper()).idle();
        return screen;
    }

    /** The grid of the page the pager shows. */
    static GridView grid(SelectFunActivity screen, int id) {
        ViewPager pager = screen.findViewById(R.id.fragment_vp);
        // Measuring and laying out at a fixed size positions the pager's pages, so a page whose
        // left edge equals the scroll offset is the one on screen.
        pager.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1500, View.MeasureSpec.EXACTLY));
        pager.layout(0, 0, 1080, 1500);
        for (int i = 0; i < pager.getChildCount(); i++) {
            View page = pager.getChildAt(i);
            if (page.getLeft() - pager.getScrollX() == 0) return page.findViewById(id);
        }
        // Fails the test when no laid-out page sits at the current scroll position.
        throw new AssertionError("no page shown");
    }

    /** Taps a grid item and returns the class of the screen it opened, or null. */
    static Class<?> click(SelectFunActivity screen, GridView grid, int position) {
        // Clicks with no item view and the position as the id; the next line reads the start
        // request this click made.
        grid.performItemClick(null, position, position);
        // getNextStartedActivity removes the intent it returns, so each click sees only what it
        // started itself.
        Intent next = shadowOf(screen).getNextStartedActivity();
        if (next == null) return null;
        try {
            return Class.forName(next.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }
}
