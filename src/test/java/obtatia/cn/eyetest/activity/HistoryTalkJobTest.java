/*
 * Opens the chat history against the BackendServer stub under the same log-in as
 * CustomerListJobTest. It checks the two conversations newest first, then builds the chat screen
 * from the intent a row tap starts and waits for that conversation's two messages.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import obtatia.cn.eyetest.R;
import stubs.server.BackendServer;

/** The chat history lists the account's conversations, and a row reopens one. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTalkJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
        Patients.login("7", 0);
    }

    @Test
    public void listsConversationsAndReopensOne() throws Exception {
        HistroyTalk h = Robolectric.buildActivity(HistroyTalk.class).setup().get();
        RecyclerView list = h.findViewById(R.id.swipe_target);
        assertEquals("[红红爸爸, 小明妈妈]", Wait.rows(list, R.id.name).toString());
        list.getChildAt(1).performClick();
        Intent next = shadowOf(h).getNextStartedActivity();
        final RecyclerViewChatActivity chat = Robolectric.buildActivity(RecyclerViewChatActivity.class, next).setup().get();
        // Messages load asynchronously. The first bubble is checked in the form
        // ChatJobTest.bubbles gives it.
        Patients.until(() -> ChatJobTest.size(chat) == 2);
        assertEquals("<孩子最近看黑板模糊，怎么办？", ChatJobTest.bubbles(chat).get(0));
    }
}
