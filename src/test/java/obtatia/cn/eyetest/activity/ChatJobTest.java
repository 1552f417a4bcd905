/*
 * Exercises RecyclerViewChatActivity against the stub backend. Each test logs in with
 * Patients.login, opens the chat with the extras the customer list passes, and waits with
 * Patients.until for the adapter to hold the messages the backend returns. It then types and sends
 * a reply, or sends an "IsJPushMessage" broadcast carrying content, type and picture URL to act as
 * an incoming push. bubbles lays the list out at a fixed size so rows exist and reads each row's
 * side and text; size reads the adapter count, which needs no layout. What was sent is checked in
 * BackendServer.data("messages").
 */
package obtatia.cn.eyetest.activity;

import static org.robolectric.Shadows.shadowOf;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.widget.pulltorefresh.PullToRefreshLayout;
import stubs.server.BackendServer;

/** A conversation loaded from the backend, a reply sent to it, and a pushed message arriving in it. */
@RunWith(RobolectricTestRunner.class)
public class ChatJobTest {
    @Before
    public void setUp() {
        // Resets the stub backend so message counts and the last stored message come only from
        // this test.
        BackendServer.reset();
        // Logs in as user 7 with 0 as the second argument; the doctor test logs in again as 8 with
        // 1 and as 10 with 2.
        Patients.login("7", 0);
    }

    /** Answers still on their way when a test ends reach the chat while this test's application still stands. */
    @After
    public void letLateAnswersArrive() throws InterruptedException {
        // Thirty rounds of draining the main looper with a 10 ms sleep give about 300 ms for
        // network callbacks from background threads to be posted and run.
        for (int i = 0; i < 30; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }

    /** The chat as CustomerListActivity opens it for member o101. */
    static RecyclerViewChatActivity chat() {
        // OpenID and FromUserName both name member o101; the test that leaves out OpenID shows
        // what happens without it.
        Intent in = new Intent().putExtra("CustomHeadImgURL", "https://test.vision-service.example/eye/files/logo3.png")
                .putExtra("OpenID", "o101").putExtra("NickName", "小明妈妈").putExtra("AccountID", "acc1").putExtra("FromUserName", "o101");
        return Robolectric.buildActivity(RecyclerViewChatActivity.class, in).setup().get();
    }

    /** The bubbles shown, each marked > when sent by this side and < when received. */
    static List<String> bubbles(RecyclerViewChatActivity a) {
        RecyclerView list = (RecyclerView) ((PullToRefreshLayout) a.findViewById(R.id.chat_pull_list)).returnMylist();
        // Measuring and laying out at an exact 1080 by 5000 makes the RecyclerView create and bind
        // its child rows; without layout getChildCount would be 0 and no bubble could be read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View v = list.getChildAt(i);
            // A row counts as sent by this side when its right-hand head image is visible; any
            // other visibility is read as received.
            out.add((v.findViewById(R.id.chat_item_head_right).getVisibility() == View.VISIBLE ? ">" : "<")
                    + ((TextView) v.findViewById(R.id.chat_item_content)).getText());
        }
        return out;
    }

    static int size(RecyclerViewChatActivity a) {
        // Counts adapter items rather than laid-out children, so it also counts messages with no
        // row built yet.
        return ((RecyclerView) ((PullToRefreshLayout) a.findViewById(R.id.chat_pull_list)).returnMylist()).getAdapter().getItemCount();
    }

    @Test
    public void loadsTheConversationSendsAReplyAndShowsAPush() throws Exception {
        final RecyclerViewChatActivity a = chat();
        // The backend holds two messages for o101, so the load is complete when the adapter has
        // two items.
        Patients.until(() -> size(a) == 2);
        assertEquals("孩子最近看黑板模糊，怎么办？", bubbles(a).get(0).substring(1));
        assertEquals("<", bubbles(a).get(0).substring(0, 1));
        assertEquals("最近检查 2023-10-10 09:00:00", ((TextView) a.findViewById(R.id.RecyclerViewClubCheckData)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ClubDetailsBtn).getVisibility());

        ((TextView) a.findViewById(R.id.chat_edit_text)).setText("明天上午来院复查");
        a.findViewById(R.id.chat_send).performClick();
        // The input box being emptied is the sign that the send was handled.
        Patients.until(() -> ((TextView) a.findViewById(R.id.chat_edit_text)).length() == 0);
        JsonObject stored = null;
        // The loop leaves the last element, which is the most recently stored message.
        for (JsonElement m : BackendServer.data("messages")) stored = m.getAsJsonObject();
        assertEquals("明天上午来院复查", stored.get("content").getAsString());
        assertEquals("o101", stored.get("openid").getAsString());
        assertEquals(">明天上午来院复查", bubbles(a).get(2));

        // A push for this member, as MessageReceiver hands it to the open chat.
        a.sendBroadcast(new Intent("IsJPushMessage").setPackage(a.getPackageName())
                .putExtra("IsContent", "好的，谢谢").putExtra("IsMsgType", "text").putExtra("IsPushPicUrl", ""));
        // Four bubbles means the two loaded messages, the reply and the push.
        Patients.until(() -> bubbles(a).size() == 4);
        assertEquals("<好的，谢谢", bubbles(a).get(3));

        // Opened again, the reply comes back from the backend as this side's.
        final RecyclerViewChatActivity again = chat();
        // Reopened, the chat loads three messages: the reply was stored on the backend, but the
        // pushed message was only shown on screen.
        Patients.until(() -> size(again) == 3);
        assertEquals(">明天上午来院复查", bubbles(again).get(2));
    }

    @Test
    public void aDoctorSeesHisOwnRepliesAndRepliesForTheStudent() throws Exception {
        Patients.login("8", 1);
        final RecyclerViewChatActivity a = chat();
        Patients.until(() -> bubbles(a).size() == 2);
        // The second stored message appears on this side because doctor 8 sent it.
        assertEquals("[<孩子最近看黑板模糊，怎么办？, >建议来院散瞳验光。]", bubbles(a).toString());
        ((TextView) a.findViewById(R.id.chat_edit_text)).setText("请带孩子来复查");
        a.findViewById(R.id.chat_send).performClick();
        // The reply is the fifth entry in the store, so index 4 below is it.
        Patients.until(() -> BackendServer.data("messages").size() == 5);
        JsonObject stored = BackendServer.data("messages").get(4).getAsJsonObject();
        assertEquals("请带孩子来复查", stored.get("content").getAsString());
        // The reply is stored under the logged-in user's id, 8.
        assertEquals("8", stored.get("userId").getAsString());

        // Doctor 10, whose id is part of the member's openid o101, sees the member's message as received.
        Patients.login("10", 2);
        final RecyclerViewChatActivity other = chat();
        // Doctor 10 sees only the member's message, not doctor 8's reply.
        Patients.until(() -> bubbles(other).size() == 1);
        assertEquals("[<孩子最近看黑板模糊，怎么办？]", bubbles(other).toString());
    }

    @Test
    public void twoMessagesPushedTogetherAreBothShown() throws Exception {
        final RecyclerViewChatActivity a = chat();
        Patients.until(() -> size(a) == 2);
        // Both pushes are broadcast back to back with no idling between, and both must be shown in
        // order after the loaded two.
        for (String text : new String[]{"好的", "谢谢"}) {
            a.sendBroadcast(new Intent("IsJPushMessage").setPackage(a.getPackageName()).putExtra("IsContent", text).putExtra("IsMsgType", "text"));
        }
        Patients.until(() -> bubbles(a).size() == 4);
        assertEquals("[<好的, <谢谢]", bubbles(a).subList(2, 4).toString());
    }

    @Test
    public void aReplyTheServerDoesNotTakeIsShownFailed() throws Exception {
        final RecyclerViewChatActivity a = chat();
        Patients.until(() -> size(a) == 2);
        // BASE_URL is static, so it is kept here and restored in finally; otherwise later tests
        // would send to the closed port.
        String server = BaseApi.BASE_URL;
        // A server that takes the connection and then drops it: the network fails while the member's next message arrives.
        try (ServerSocket dropping = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            BaseApi.BASE_URL = "http://127.0.0.1:" + dropping.getLocalPort() + "/eye";
            ((TextView) a.findViewById(R.id.chat_edit_text)).setText("明天上午来院复查");
            a.findViewById(R.id.chat_send).performClick();
            a.sendBroadcast(new Intent("IsJPushMessage").setPackage(a.getPackageName()).putExtra("IsContent", "好的").putExtra("IsMsgType", "text"));
            // Inside the try, the unsent reply and the push are both already in the list.
            Patients.until(() -> size(a) == 4);
        } finally {
            BaseApi.BASE_URL = server;
        }
        // The failure toast can arrive only after the socket has closed, so the test waits for it
        // outside the try.
        Patients.until(() -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("网络异常，请检查网络。", ShadowToast.getTextOfLatestToast());
        assertEquals("[>明天上午来院复查, <好的]", bubbles(a).subList(2, 4).toString());
        RecyclerView list = (RecyclerView) ((PullToRefreshLayout) a.findViewById(R.id.chat_pull_list)).returnMylist();
        // Row 2 is the reply, and its failure marker is shown.
        assertEquals(View.VISIBLE, list.getChildAt(2).findViewById(R.id.chat_item_send_fail).getVisibility());
    }

    @Test
    public void aSentPictureAndVoiceGetNoMadeUpAnswer() throws Exception {
        final RecyclerViewChatActivity a = chat();
        Patients.until(() -> size(a) == 2);
        Uri picked = Uri.parse("content://media/external/images/media/1");
        // Registers three bytes as the content behind the picked URI, so the chat can read the
        // picture.
        shadowOf(a.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[]{1, 2, 3}));
        a.findViewById(R.id.chat_more).performClick();
        // Feeds the picked URI back as the result of the activity that chat_more started, as if a
        // picker had returned it.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        // The picture becomes the third message.
        Patients.until(() -> size(a) == 3);
        // Switches to voice input. The talk button is then held down for two seconds of looper
        // time and released, which adds a voice message as the fourth.
        a.findViewById(R.id.chat_mode_switch).performClick();
        View talk = a.findViewById(R.id.chat_voice_btn);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
        Patients.until(() -> size(a) == 4);
        // Five seconds of looper time, a real sleep and one more drain give any delayed reply time
        // to appear; the count must still be four.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4, size(a));
    }

    @Test
    public void aRowReboundToAPictureAlreadyShownKeepsIt() throws Exception {
        final RecyclerViewChatActivity a = chat();
        Patients.until(() -> size(a) == 2);
        // Pushes two pictures with different URLs, waiting after each until the adapter has grown.
        for (String logo : new String[]{"logo3", "logo4"}) {
            int shown = size(a);
            a.sendBroadcast(new Intent("IsJPushMessage").setPackage(a.getPackageName()).putExtra("IsMsgType", "image")
                    .putExtra("IsPushPicUrl", "https://test.vision-service.example/eye/files/" + logo + ".png"));
            Patients.until(() -> size(a) > shown);
        }
        final RecyclerView list = (RecyclerView) ((PullToRefreshLayout) a.findViewById(R.id.chat_pull_list)).returnMylist();
        // Waits until row 2, the first picture, has finished loading its bitmap.
        Patients.until(() -> bubbles(a).size() == 4 && picture(list.getChildAt(2)) != null);
        Bitmap first = picture(list.getChildAt(2));
        // While the list is dragged, a row still loading the second picture is scrolled back onto the first, already shown;
        // the other row waits for that load.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 500, 0));
        // A down then a move 200 pixels up puts the list into a drag.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_MOVE, 100, 300, 0));
        RecyclerView.Adapter adapter = list.getAdapter();
        // Two holders of view type 2 are built outside the list. Both are bound to position 3 and
        // start loading the second picture, then row is rebound to position 2, whose picture is
        // already shown.
        final RecyclerView.ViewHolder row = adapter.createViewHolder(list, 2), other = adapter.createViewHolder(list, 2);
        adapter.bindViewHolder(row, 3);
        adapter.bindViewHolder(other, 3);
        adapter.bindViewHolder(row, 2);
        // Once the other holder's load is done, the sleep and drain let any late result of row's
        // old load arrive before the check.
        Patients.until(() -> picture(other.itemView) != null);
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        // Row must still show the first picture, compared by its top-left pixel.
        assertEquals(first.getPixel(0, 0), picture(row.itemView).getPixel(0, 0));
    }

    static Bitmap picture(View row) {
        BitmapDrawable d = (BitmapDrawable) ((ImageView) row.findViewById(R.id.chat_item_image)).getDrawable();
        // A missing drawable means no picture has loaded yet.
        return d == null ? null : d.getBitmap();
    }

    @Test
    public void withoutTheMembersOpenIdTheChatStops() {
        // Leaves out the OpenID extra that chat() passes.
        Intent in = new Intent().putExtra("AccountID", "acc1").putExtra("FromUserName", "o101");
        RecyclerViewChatActivity a = Robolectric.buildActivity(RecyclerViewChatActivity.class, in).setup().get();
        assertEquals("OpenID is null", org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
        // A push from member o101 still reaches the stopped screen, and leaves it as it is.
        a.sendBroadcast(new Intent("IsJPushMessage").setPackage(a.getPackageName())
                .putExtra("IsContent", "好的，谢谢").putExtra("IsMsgType", "text").putExtra("IsPushPicUrl", ""));
        // Advances half a second of looper time; the test has no assert after the push and passes
        // if handling it throws nothing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
    }
}
