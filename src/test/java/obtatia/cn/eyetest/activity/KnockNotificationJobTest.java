/*
 * Starts KnockNotificationService under Robolectric and checks the one notification it posts. The
 * test reads the notification's title and text extras, then takes the intent saved in its content
 * PendingIntent and checks that it opens RecyclerViewChatActivity with an "mContext" extra.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The local test notification, posted from the service's own thread, opening the chat screen. */
@RunWith(RobolectricTestRunner.class)
public class KnockNotificationJobTest {
    @Test
    public void theServicePostsItsTestNotification() throws Exception {
        // startCommand(0, 1) passes flags 0 and start id 1, so the service runs its start path as
        // though the system had started it.
        Robolectric.buildService(KnockNotificationService.class).create().startCommand(0, 1);
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Waits until exactly one notification is present instead of asserting at once, because
        // the post may not have happened by the time startCommand returns.
        Patients.until(() -> shadowOf(nm).getAllNotifications().size() == 1);
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("标题:测试", n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
        assertEquals("内容:测试", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // The shadow exposes the Intent the PendingIntent was built from, so the target screen can
        // be checked without sending it.
        Intent open = shadowOf(n.contentIntent).getSavedIntent();
        assertEquals(RecyclerViewChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("测试", open.getStringExtra("mContext"));
    }
}
