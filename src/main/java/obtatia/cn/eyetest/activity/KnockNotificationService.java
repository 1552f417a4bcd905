/*
 * A started service that posts one status-bar notification each time it is started. onStartCommand
 * saves its arguments, starts a thread that calls SendNotification, and returns START_STICKY.
 * SendNotification builds a notification whose tap opens RecyclerViewChatActivity. onDestroy
 * re-runs onStartCommand with the saved arguments, which posts the notification again.
 */
package obtatia.cn.eyetest.activity;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.util.Log;
import android.widget.Toast;

import obtatia.cn.eyetest.R;

public class KnockNotificationService extends Service {

    private final String TAG = "KNotificationService";
    /**
     * Holds the most recent start arguments so that onDestroy can replay them.
     */
    private Intent in;
    private int flags;
    private int startId;

    @Override
    public void onCreate() {
        Toast.makeText(getApplication(), "service", Toast.LENGTH_SHORT).show();
        Log.v(TAG, "onCreate");
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        in = intent;
        this.flags = flags;
        this.startId = startId;

        // A new thread is started on every start request, and each thread posts one notification
        // and then ends.
        new Thread(checkTime).start();

        Toast.makeText(getApplication(), "service", Toast.LENGTH_SHORT).show();
        Log.v(TAG, "onStart");
        // START_STICKY asks the system to recreate the service after it is killed, in which case
        // the intent passed in may be null.
        return START_STICKY;
    }



    Runnable checkTime = new Runnable() {
        @Override
        public void run() {
            Log.v("JIGUANG-Example", "NotificationService run()");
            SendNotification(getApplicationContext(),"测试");
        }
    };


    /**
     * mString fills both the title and the text lines, and it is also sent to the chat screen as
     * the "mContext" extra.
     */
    void SendNotification(Context context,String mString){


        Notification.Builder mBuilder = new Notification.Builder(context)
                .setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.ic_launcher))//设置大图标
                .setSmallIcon(R.mipmap.ic_launcher)//设置小图标(通知消息第一行文字上面的小图标)
                .setTicker("通知来了")//设置通知在状态栏显示的文字
                .setContentTitle("标题:" + mString)//设置通知内容第一行的文字
                .setContentText("内容:" + mString)//设置通知内容第二行的文字
                .setWhen(System.currentTimeMillis())//设置通知来到的时间
                .setPriority(Notification.PRIORITY_DEFAULT)//设置该通知优先级
                .setAutoCancel(true)//设置这个标志当用户单击面板就可以让通知将自动取消
                .setOngoing(false)//ture，设置他为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)或以某种方式正在等待,因此占用设备(如一个文件下载,同步操作,主动网络连接)
                .setDefaults(Notification.DEFAULT_VIBRATE | Notification.DEFAULT_SOUND);//向通知添加声音和振动效果


        Intent resultIntent = new Intent(context, RecyclerViewChatActivity.class);
        resultIntent.putExtra("AccountID", "ACCOUNT_ID_PLACEHOLDER");
        resultIntent.putExtra("FromUserName", "OPEN_ID_PLACEHOLDER");
        resultIntent.putExtra("mContext", mString);
        // NEW_TASK is required because the activity is started from a service context, not from an
        // activity.
        resultIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        // With request code 0 and FLAG_CANCEL_CURRENT, any earlier matching PendingIntent is
        // cancelled and replaced, so a tap always delivers the latest extras.
        PendingIntent pendingIntent =
                PendingIntent.getActivity(
                        context,
                        0,
                        resultIntent,
                        PendingIntent.FLAG_CANCEL_CURRENT
                );


        mBuilder.setContentIntent(pendingIntent);

        Notification notification = mBuilder.build();

        NotificationManager mnotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);

        // Every post uses id 0, so a new notification replaces the previous one instead of
        // stacking.
        mnotificationManager.notify(0, notification);
    }

    @Override
    public void onDestroy() {
        // Replays the last start; if the service was never started, in is null and flags and
        // startId are 0.
        onStartCommand(in, flags, startId);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients can only start this service, not bind to it.
        return null;
    }
}
