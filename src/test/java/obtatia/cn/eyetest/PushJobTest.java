package obtatia.cn.eyetest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import cn.jpush.android.api.JPushInterface;
import obtatia.cn.eyetest.activity.CustomerListActivity;
import obtatia.cn.eyetest.activity.LoginActivity;
import obtatia.cn.eyetest.activity.RecyclerViewChatActivity;
import stubs.server.BackendServer;

/** A chat message pushed by JPush, routed by the screen on top: the open chat, a notification, or the log-in screen. */
@RunWith(RobolectricTestRunner.class)
public class PushJobTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        BackendServer.start();
    }

    /** The custom message the JPush SDK broadcasts for a member's WeChat message. */
    private static Intent push(String openId, String content) throws Exception {
        JSONObject m = new JSONObject().put("accountId", "acc1").put("fromUserName", openId).put("content", content)
                .put("msgType", "text").put("picUrl", "").put("title", "新消息").put("nikeName", "小明妈妈").put("headimgurl", "");
        return new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, m.toString())
                .putExtra(JPushInterface.EXTRA_EXTRA, "{}");
    }

    /** What the system answers for the app's top screen. */
    private void onTop(Activity a) {
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.topActivity = new ComponentName(a, a.getClass());
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.singletonList(task));
    }

    @Test
    public void aPushWithNoRunningTaskShowsANotification() throws Exception {
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setTasks(Collections.emptyList());
        new MessageReceiver().onReceive(context, push("o103", "你好"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
    }

    @Test
    public void aPushedChatMessageReachesTheOpenChatOrANotificationOrTheLoginScreen() throws Exception {
        // Another screen on top: a notification that opens the chat with the sender.
        onTop(Robolectric.buildActivity(CustomerListActivity.class).get());
        new MessageReceiver().onReceive(context, push("o101", "孩子眼睛红"));
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(1, shadowOf(nm).getAllNotifications().size());
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("内容:孩子眼睛红", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(RecyclerViewChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("o101", open.getStringExtra("FromUserName"));
        assertEquals("o101", open.getStringExtra("OpenID"));
        assertEquals("acc1", open.getStringExtra("AccountID"));
        // A second member writes a second later: a notification of its own, and the first still opens o101's chat.
        Thread.sleep(1000);
        new MessageReceiver().onReceive(context, push("o102", "收到"));
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        assertEquals("o101", shadowOf(n.contentIntent).getSavedIntent().getStringExtra("FromUserName"));

        // The chat with that member open: the message is handed to it, no new notification.
        RecyclerViewChatActivity chat = Robolectric.buildActivity(RecyclerViewChatActivity.class, open).setup().get();
        onTop(chat);
        new MessageReceiver().onReceive(context, push("o101", "明白了"));
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().size() - 1);
        assertEquals("IsJPushMessage", sent.getAction());
        assertEquals("明白了", sent.getStringExtra("IsContent"));

        // The log-in screen in front: a toast, and the custom message goes on to its local receiver.
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        onTop(login);
        new MessageReceiver().onReceive(context, push("o102", "在吗"));
        assertEquals("有新患者消息请登录查收！", ShadowToast.getTextOfLatestToast());
        assertEquals(2, shadowOf(nm).getAllNotifications().size());
        shadowOf(android.os.Looper.getMainLooper()).idle();
        boolean logged = false;
        for (ShadowLog.LogItem l : ShadowLog.getLogsForTag("JIGUANG-Example")) logged |= l.msg.startsWith("message : {") && l.msg.contains("在吗");
        assertTrue(logged);
    }
}
