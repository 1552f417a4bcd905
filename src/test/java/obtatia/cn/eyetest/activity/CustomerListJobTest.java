/*
 * Checks the customer list screen against the BackendServer stub under Patients.login. On the club
 * tab it checks the member names and count text, and that a row tap with the status spinner on its
 * second entry only shows a toast. It also checks that Enter in the search box filters the rows,
 * and that a tap with the first entry selected opens customer details. The patients tab then lists
 * those who wrote in, newest first, and opens a chat. The test reads the activity's
 * ClubRecyclerView and mRecyclerView fields directly.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The hospital's club members and the patients who wrote in, each row leading on only while online. */
@RunWith(RobolectricTestRunner.class)
public class CustomerListJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
        // This is the same log-in that HistoryTalkJobTest uses, and its conversation list matches
        // this patients tab.
        Patients.login("7", 0);
    }

    @Test
    public void listsMembersAndPatientsAndOpensThemOnlyOnline() throws Exception {
        final CustomerListActivity a = Robolectric.buildActivity(CustomerListActivity.class).setup().get();
        // The field is assigned asynchronously, so it is checked for null before its adapter.
        Patients.until(() -> a.ClubRecyclerView != null && a.ClubRecyclerView.getAdapter() != null);
        assertEquals("[小明妈妈, 红红爸爸, 刘洋]", Wait.rows(a.ClubRecyclerView, R.id.ClubName).toString());
        // Three rows are listed, and the text counts two of them as members.
        assertEquals("共3个客户，其中会员2人。", ((TextView) a.findViewById(R.id.CustomNumber)).getText().toString());

        // Offline, a tap only says so.
        ((Spinner) a.findViewById(R.id.spinnerview)).setSelection(1);
        a.ClubRecyclerView.getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        assertEquals("当前已离线", ShadowToast.getTextOfLatestToast());
        // Enter in the search box keeps the members whose nickname holds the text.
        EditText search = a.findViewById(R.id.CustomSeachEdit);
        search.setText("红红");
        // Only a key-down Enter is dispatched, and that is enough to start the search.
        search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
        // The filter runs asynchronously, so the test waits for the single match.
        Patients.until(() -> a.ClubRecyclerView.getAdapter().getItemCount() == 1);
        assertEquals("[红红爸爸]", Wait.rows(a.ClubRecyclerView, R.id.ClubName).toString());
        ((Spinner) a.findViewById(R.id.spinnerview)).setSelection(0);
        // After filtering, row 0 is the member with OpenID o102, so this tap opens that member.
        a.ClubRecyclerView.getChildAt(0).performClick();
        Intent details = shadowOf(a).getNextStartedActivity();
        assertEquals(CustomerDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("o102", details.getStringExtra("OpenID"));
        assertEquals("CustomerList", details.getStringExtra("Launch"));

        // The patients tab: those who wrote to the account, latest first; a row opens the chat.
        ((RadioButton) a.findViewById(R.id.Advice_tab)).setChecked(true);
        final RecyclerView patients = a.mRecyclerView;
        assertEquals("[红红爸爸, 小明妈妈]", Wait.rows(patients, R.id.name).toString());
        // Row 1 is the older conversation, which is why its chat carries o101.
        patients.getChildAt(1).performClick();
        Intent chat = shadowOf(a).getNextStartedActivity();
        assertEquals(RecyclerViewChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("o101", chat.getStringExtra("FromUserName"));
        assertEquals("acc1", chat.getStringExtra("AccountID"));
    }
}
