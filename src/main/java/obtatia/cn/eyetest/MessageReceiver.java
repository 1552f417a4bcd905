/*
 * Receives JPush broadcasts and turns custom messages into UI alerts. A chat payload is parsed
 * first, and any missing key throws JSONException, which falls through to a second parse as a
 * consultation payload. The top activity's class name then decides the route. A chat message goes
 * as a package broadcast to the open chat, a Toast on the login screen, or a notification; a
 * consultation goes to a Toast or a notification. A worker thread fetches the head image into a
 * field the notification builders read. Finally the intent action is logged, and custom messages
 * are forwarded locally while login is in front.
 */
package obtatia.cn.eyetest;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.TaskStackBuilder;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.tencent.mmkv.MMKV;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.List;

import obtatia.cn.eyetest.activity.ExampleUtil;
import obtatia.cn.eyetest.activity.LoginActivity;
import obtatia.cn.eyetest.activity.PatientConsulatDetailsActivity;
import obtatia.cn.eyetest.activity.RecyclerViewChatActivity;
import obtatia.cn.eyetest.utils.SoundPlayUtils;

import org.json.JSONException;
import org.json.JSONObject;

//自定义JPush广播接收器
public class MessageReceiver extends BroadcastReceiver
{

	public static final int NOTIFICATION_ERR = 256;
	public static final int NOTIFICATION_OK = 4352;
	private static final String TAG = "JIGUANG-MessageReceiver";
	/**
	 * Last head image handed over by NotificationHeadImgHandler, or null until one arrives; both
	 * notification builders read it as it stands when they run.
	 */
	private Bitmap mNotificationBitmap;
	private RecyclerViewChatActivity.ShowNotification WxShowNotification;
	/**
	 * Built with no Looper argument, so it dispatches on the looper of the thread that constructs
	 * this receiver; the download thread posts to it with what == 0.
	 */
	final Handler NotificationHeadImgHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// 处理消息
			switch (msg.what) {
				case 0: {
					// Only what == 0 carries a Bitmap; decodeStream may yield null, which is
					// stored as is.
					mNotificationBitmap = (Bitmap) msg.obj;
				}
			}
		}
	};
	@Override
	public void onReceive(Context context, Intent intent)
	{
		RecyclerViewChatActivity mRecyclerViewChatActivity=new RecyclerViewChatActivity();
		WxShowNotification = mRecyclerViewChatActivity.new ShowNotification();
		try {
			Bundle bundle = intent.getExtras();
			// printBundle dereferences bundle, so a null extras Bundle throws here and ends in the
			// outer catch at the bottom.
			Log.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", KKextras: " + printBundle(bundle));
			String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
			Log.d("JIGUANG-Example", "[MessageReceiver] JPush自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
			try {
				// A missing EXTRA_MESSAGE becomes "", which JSONObject rejects, so both parse
				// attempts fail and only the action dispatch below runs.
				JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_MESSAGE, ""));
				if (!TextUtils.isEmpty(jsonObject.toString())) {
					Log.e("JIGUANGXX", "Current ActivityName: " + jsonObject);
					// getString throws JSONException when a key is absent, so a payload lacking
					// any of these chat keys is retried as a consultation message in the catch
					// below.
					String strAccountID = jsonObject.getString("accountId");
					String strFromUserName = jsonObject.getString("fromUserName");
					String strContent = jsonObject.getString("content");
					String msgType = jsonObject.getString("msgType");
					String PicUrl = jsonObject.getString("picUrl");
					MMKV kv = MMKV.defaultMMKV();
					int RoleType = kv.getInt("RoleType", 0);
					Log.d("DOCTOR", "String RoleType = " + RoleType);
					String StudentID = "";
					String StudentName = "";
					// Role 1 additionally needs studentId and studentName; if either is missing
					// the chat path aborts and the consultation parse is tried.
					if (RoleType == 1) {
						StudentID = jsonObject.getString("studentId");
						StudentName = jsonObject.getString("studentName");
						Log.d("JIGUANG-Example", "RecyclerViewChatActivity.StudentID " + StudentID + " Name " + StudentName);
					}
					String strWxTitle = jsonObject.getString("title");
					String strOpenID = jsonObject.getString("fromUserName");
					String strNickName = jsonObject.getString("nikeName");
					String HeadImgURL = jsonObject.getString("headimgurl");
					// Runs asynchronously, so the notification posted below may be built before
					// the image arrives and then uses the previous or a null bitmap.
					new Thread(new Runnable() {
						@Override
						public void run() {
							// 获取网络图片
							HttpURLConnection conn = null;
							try {
								Log.e("WxMemberList1", "URL = " + HeadImgURL);
								URL url = new URL(HeadImgURL);
								// 获取连接
								conn = (HttpURLConnection) url.openConnection();
								// 设置网络连接超时的时间为5秒
								conn.setRequestMethod("GET");
								conn.setConnectTimeout(5 * 1000);
								conn.setReadTimeout(5 * 1000);
								// Only HTTP 200 delivers a bitmap; other codes leave the field
								// unchanged, and IOException (bad URL, timeout) is printed and the
								// connection still closed in finally.
								if (conn.getResponseCode() == 200) {
									// 获取返回的数据，也就是服务器返回到客户端的字节流
									InputStream is = conn.getInputStream();
									// 对is流做处理
									Bitmap bitmap = BitmapFactory.decodeStream(is);
									// 利用Message把图片发给Handler
									Message msg = NotificationHeadImgHandler.obtainMessage();
									msg.what = 0;
									msg.obj = bitmap;
									NotificationHeadImgHandler.sendMessage(msg);
								}
							} catch (IOException e) {
								e.printStackTrace();
							} finally {
								if (conn != null) {
									// 若conn不为空，则断开连接
									conn.disconnect();
								}
							}
						}
					}).start();
					Log.e("JIGUANG-Example", "获取到 AccountID = " + strAccountID + " fromUserName = " + strFromUserName + " Title: " + strWxTitle);

					ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
					// Asks for a single task and takes its top activity; an empty list leaves
					// ActivityName as "", which matches neither check below, so a notification is
					// shown.
					List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
					ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
					String ActivityName = cn == null ? "" : cn.getClassName();
					Log.e("JIGUANG-Example", "Current ActivityName: " + ActivityName);
					// A substring test on the fully qualified class name.
					int idxRecyclerViewChatActivity = ActivityName.indexOf("RecyclerViewChatActivity");
					if (idxRecyclerViewChatActivity != -1) {
						try {
							Log.d("JIGUANG-Example", "RecyclerViewChatActivity.FromUserName: "
									+ RecyclerViewChatActivity.FromUserName);
							// The open chat belongs to another sender, so this message is raised
							// as a notification instead of being appended.
							if (!RecyclerViewChatActivity.FromUserName.equals(strFromUserName)) {
								Log.d("JIGUANG-Example", "RecyclerViewChatActivity.FromUserName ||++ ");
								try {
									SendNotification(context, strWxTitle, strAccountID, strFromUserName, strContent,strOpenID,strNickName,HeadImgURL);
								} catch (Exception e) {
									e.printStackTrace();
								}
							} else {// FromUserName 相同
								try {
									Log.d("JIGUANG-Example", "RecyclerViewChatActivity.FromUserName ADD ");
									// Same sender as the open chat: the content is broadcast with
									// the action "IsJPushMessage", limited to this app's package
									// by setPackage, instead of posting a notification.
									Intent it = new Intent("IsJPushMessage");
									it.setPackage(context.getPackageName());
									it.putExtra("IsContent", strContent + "");
									it.putExtra("IsMsgType", msgType + "");
									it.putExtra("IsPushPicUrl", PicUrl + "");
									MMKV mmkv = MMKV.defaultMMKV();
									int iRoleType = mmkv.getInt("RoleType", 0);
									Log.d("DOCTOR", "String RoleType = " + RoleType);
									// The student name is attached only for role 1, read again
									// from the default MMKV store.
									if (iRoleType == 1) it.putExtra("IsPushStudentName", StudentName + "");
									context.sendBroadcast(it);
									Log.e("JIGUANG-Example", "发送广播 RecyclerViewChatActivity.FromUserName 成功 ");
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
						}

					} else {//判断是否可以显示通知信息
						Log.e("JIGUANG-Example", "Show Notification！ ");
						// Sound is played before the login check, so both the Toast and the
						// notification branch are audible.
						SoundPlayUtils.play(3);
						int LoginActivityPos = ActivityName.indexOf("LoginActivity");
						// On the login screen no notification is posted; the user only sees a
						// short Toast.
						if (LoginActivityPos != -1) {
							//此处为显示弹窗信息提示有新病人信息
							Toast.makeText(context, "有新患者消息请登录查收！", Toast.LENGTH_SHORT).show();
						} else {
							//此处为发起Notification
							Log.e("JIGUANG-Example", "Show Notification！消息通知 ");
							SendNotification(context, strWxTitle, strAccountID, strFromUserName, strContent,strOpenID,strNickName,HeadImgURL);
						}
					}
				}
			} catch (JSONException e) {
				Log.d("JIGUANG-Example", "JSONException: " + e);
				e.printStackTrace();
				try {
					// Second attempt on the same message text, now as a consultation payload;
					// getInt requires consultationId to be numeric or a numeric string.
					JSONObject jsonObject = new JSONObject(bundle.getString(JPushInterface.EXTRA_MESSAGE, ""));
					if (!TextUtils.isEmpty(jsonObject.toString())) {
						Log.e("Consulatation", "Current ActivityName: " + jsonObject);
						int strConsultationId = jsonObject.getInt("consultationId");
						String strStudentName = jsonObject.getString("StudentName");
						String strStudentSex = jsonObject.getString("StudentSex");
						String strStudentAge = jsonObject.getString("StudentAge");
						String strWxTitle = jsonObject.getString("title");
						Log.e("Consulatation", "ConsultationId: " + strConsultationId);
						ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
						List<ActivityManager.RunningTaskInfo> tasks = manager.getRunningTasks(1);
						ComponentName cn = tasks.isEmpty() ? null : tasks.get(0).topActivity;
						// Same top-activity lookup as the chat path, but here only the login
						// screen is distinguished; every other screen gets a notification.
						String ActivityName = cn == null ? "" : cn.getClassName();
						Log.e("Consulatation", "Current ActivityName: " + ActivityName);
						Log.e("Consulatation", "Show Notification！ ");
						SoundPlayUtils.play(3);
						int LoginActivityPos = ActivityName.indexOf("LoginActivity");
						if (LoginActivityPos != -1) {
							//此处为显示弹窗信息提示有新病人信息
							Toast.makeText(context, "有新患者消息请登录查收！", Toast.LENGTH_SHORT).show();
						} else {
							//此处为发起Notification
							Log.e("Consulatation", "Show Notification！消息通知 ");
							ConsulatationSendNotification(context, strWxTitle, strConsultationId, strStudentName, strStudentSex, strStudentAge);
						}
					}
				} catch (JSONException e0) {
					Log.d("Consulatation", "JSONException: " + e0);
					Log.d("JIGUANG-Example", "JSONException next: " + e0);
				}
			}
			try
			{
				// Defaults to "{}" so a missing EXTRA_EXTRA yields no keys rather than a parse
				// error.
				JSONObject extraJson = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA, "{}"));
				for (Iterator iter = extraJson.keys(); iter.hasNext(); )
				{
					String key = (String) iter.next();
					Log.e("JIGUANG-Example", "EXTRA_EXTRA 可选设置-附加字段: " + key + extraJson.optString(key));
				}
			} catch (JSONException e)
			{
				Log.e(TAG, "Get message extra JSON error!");
			}
			// Dispatch on the action runs after the parsing above, which is attempted for every
			// action regardless of type.
			if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction()))
			{
				Log.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);
			} else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction()))
			{
				Log.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
				processCustomMessage(context, bundle);
			} else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction()))
			{
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知");
				// getInt returns 0 when the id is absent; the removal call and
				// clearAllNotifications then run anyway.
				int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
				JPushInterface.removeLocalNotification(context, notifactionId);
				JPushInterface.clearAllNotifications(context);
				Log.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notifactionId);
			} else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction()))
			{
				Log.d(TAG, "[MyReceiver] 用户点击打开了通知");
			} else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction()))
			{
				Log.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));
			} else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction()))
			{
				boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
				Log.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
			} else
			{
				Log.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
			}
		} catch (Exception e)
		{
			Log.e("JIGUANG-Example", "数据异常 Exception: " + e);
		}
	}
	/**
	 * Posts a notification that opens PatientConsulatDetailsActivity with the consultation fields
	 * as extras, with LoginActivity's parent stack under it for Back navigation. Title and text
	 * are both strStWxTitle's value, and the large icon is the current mNotificationBitmap.
	 */
	void ConsulatationSendNotification(Context context, String strWxTitle,int strConsultationId,String strStudentName,String strStudentSex,String strStudentAge){
			String NOTIFICATION_ID = "EyeOnline";//消息渠道id，随便定义
			String NOTIFICATION_NAME = "默认通知";//消息渠道名称，随便定义
			Log.e("JGPUSH", "notificationManager >= Build.VERSION_CODES.O");
			Intent repeating_intent = new Intent(context, PatientConsulatDetailsActivity.class);
			repeating_intent.putExtra("ConsultationID", strConsultationId);
			repeating_intent.putExtra("StudentName", strStudentName);
			repeating_intent.putExtra("StudentSex", strStudentSex);
			repeating_intent.putExtra("StudentAge", strStudentAge);
			long curTicks = System.currentTimeMillis();
			// The millisecond time cut to an int, so notifications posted in different
			// milliseconds get different ids.
			int n = (int) curTicks;
			// CLEAR_TOP with SINGLE_TOP reuses an existing instance of the target activity instead
			// of stacking a new copy; NEW_TASK allows starting it from a non-activity context.
			repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);//添加这一句，封装intent
			stackBuilder.addParentStack(LoginActivity.class);//添加当前页面的parent（如果忘记自动返回的是手机桌面）
			stackBuilder.addNextIntent(repeating_intent);//添加当前页面的intent
			// Extras are not part of PendingIntent identity, so the notification's id is the request
			// code: each notification keeps its own PendingIntent, and FLAG_UPDATE_CURRENT only
			// updates the one it replaces.
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(n,PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder notification;
			// From API 26 the builder must be tied to a channel id; older versions use the
			// channel-less constructor and rely on the priority set below.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				notification = new Notification.Builder(context,NOTIFICATION_ID);
				Log.e("JGPUSH", "notificationManager >= Build.VERSION_CODES.O1");
			}else {
				notification = new Notification.Builder(context);
			}
			notification.setContentIntent(pendingIntent);
			// May be null or a leftover image from an earlier message, depending on when the
			// download thread finished.
			notification.setLargeIcon(mNotificationBitmap);
			notification.setSmallIcon(R.mipmap.ic_launcher);
			notification.setTicker("有新患者消息!");
			notification.setContentTitle("" + strWxTitle);
			notification.setContentText("" + strWxTitle);
			notification.setWhen(System.currentTimeMillis());
			notification.setPriority(Notification.PRIORITY_DEFAULT);
			// Auto-cancel removes the notification once it is tapped.
			notification.setAutoCancel(true);
			notification.setOngoing(false);
			notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

			NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

			//8.0以上需要特殊处理
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
				Log.e("JGPUSH", "notificationManager >= Build.VERSION_CODES.O2");
				// Creating a channel whose id already exists is accepted by NotificationManager,
				// so calling this on every post is harmless; the first creation fixes its
				// importance.
				NotificationChannel channel = new NotificationChannel(NOTIFICATION_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
				notificationManager.createNotificationChannel(channel);
			}
			// Uses the same truncated timestamp as the PendingIntent request code, so a later
			// notification does not replace an earlier one unless both fall on the same
			// millisecond value.
			notificationManager.notify(n, notification.build());
	}
	/**
	 * Chat counterpart of ConsulatationSendNotification: opens RecyclerViewChatActivity with the
	 * sender's account, user name, content, open id, nickname and head-image URL as extras, and
	 * shows the content in the text line.
	 */
	void SendNotification(Context context, String strWxTitle,String strAccountID,String strFromUserName, String strContent,String strOpenID,String strNickName,String HeadImgURL) {
		String NOTIFICATION_ID = "EyeOnline";//消息渠道id，随便定义
		String NOTIFICATION_NAME = "默认通知";//消息渠道名称，随便定义
			Log.e("JGPUSH", "notificationManager >= Build.VERSION_CODES.O");
			Intent repeating_intent = new Intent(context, RecyclerViewChatActivity.class);
			repeating_intent.putExtra("AccountID", strAccountID);
			repeating_intent.putExtra("FromUserName", strFromUserName);
			repeating_intent.putExtra("mContext", strContent);
			repeating_intent.putExtra("OpenID", strOpenID + "");
			repeating_intent.putExtra("NickName", strNickName + "");
			repeating_intent.putExtra("CustomHeadImgURL", HeadImgURL + "");
			long curTicks = System.currentTimeMillis();
			// The cast keeps only the low 32 bits of the millisecond time, so the id may be
			// negative; it serves as both the request code and the notification id.
			int n = (int) curTicks;
			repeating_intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
			TaskStackBuilder stackBuilder = TaskStackBuilder.create(context);//添加这一句，封装intent
			stackBuilder.addParentStack(LoginActivity.class);//添加当前页面的parent（如果忘记自动返回的是手机桌面）
			stackBuilder.addNextIntent(repeating_intent);//添加当前页面的intent
			PendingIntent pendingIntent = stackBuilder.getPendingIntent(n,PendingIntent.FLAG_UPDATE_CURRENT);

			Notification.Builder notification;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			notification = new Notification.Builder(context,NOTIFICATION_ID);
			Log.e("JGPUSH", "notificationManager >= Build.VERSION_CODES.O1");
		}else {
			notification = new Notification.Builder(context);
		}
		notification.setContentIntent(pendingIntent);
		// An empty URL means no download was possible, so a bundled resource image is used;
		// otherwise whatever bitmap the download has delivered so far.
		if(TextUtils.isEmpty(HeadImgURL)) {	//没有头像的消息通知
			notification.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.mipmap.tongbao_hiv));
		}else {
			notification.setLargeIcon(mNotificationBitmap);
		}
		notification.setSmallIcon(R.mipmap.ic_launcher);
		notification.setTicker("有新患者消息!");
		notification.setContentTitle("" + strWxTitle);
		// Text is the fixed prefix followed by the content; a null content appears as "null"
		// through string concatenation.
		notification.setContentText("内容:" + strContent);
		notification.setWhen(System.currentTimeMillis());
		notification.setPriority(Notification.PRIORITY_DEFAULT);
		notification.setAutoCancel(true);
		notification.setOngoing(false);
		notification.setDefaults(Notification.DEFAULT_SOUND | Notification.DEFAULT_VIBRATE);

		NotificationManager notificationManager = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);

		//8.0以上需要特殊处理
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			Log.e("JGPUSH", "notificationManager >= Build.VERSION_CODES.O2");
			NotificationChannel channel = new NotificationChannel(NOTIFICATION_ID, NOTIFICATION_NAME, NotificationManager.IMPORTANCE_HIGH);
			notificationManager.createNotificationChannel(channel);
		}
		// Same channel handling as above; posting with a fresh id keeps each chat message as a
		// separate notification.
		notificationManager.notify(n, notification.build());
	}

	// 打印所有的 intent extra 数据
	private static String printBundle(Bundle bundle)
	{
		// Builds a readable dump of every extra for logging, reading each known JPush key with its
		// real type so the typed getters do not mismatch.
		StringBuilder sb = new StringBuilder();
		for (String key : bundle.keySet())
		{
			if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID))
			{
				sb.append("\nkeyEXTRA_NOTIFICATION_ID:" + key + ", value:" + bundle.getInt(key));
				Log.d("TJIGUANG", "Message: " + bundle.getInt(key));
			} else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE))
			{
				sb.append("\nkeyCHANGE:" + key + ", value:" + bundle.getBoolean(key));
			} else if (key.equals(JPushInterface.EXTRA_EXTRA))
			{
				// An empty or absent extras string is logged and skipped, with nothing appended
				// for that key.
				if (TextUtils.isEmpty(bundle.getString(JPushInterface.EXTRA_EXTRA)))
				{
					Log.i(TAG, "This message has no Extra data");
					continue;
				}
				try
				{
					JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
					Iterator<String> it = json.keys();
					while (it.hasNext())
					{
						String myKey = it.next();
						// Each JSON field of the extras appears on its own line, tagged with the
						// bundle key that held the JSON.
						sb.append("\nEXTRA_EXTRA key:" + key + ", value: [" + myKey + " - " + json.optString(myKey) + "]");
					}
				} catch (JSONException e)
				{
					Log.e(TAG, "Get message extra JSON error!");
				}
			} else
			{
				// Any other key is printed through the untyped get, so its value's toString is
				// used.
				sb.append("\nkey23:" + key + ", value:" + bundle.get(key));
				if (key.equals("cn.jpush.android.MESSAGE")) {
					Log.e("JIGUANG-Example", "Message: Key:" + key + " MSG: " + bundle.getInt(key));
				}
			}
		}
		return sb.toString();
	}

	// 前台时把自定义消息转发为本地广播
	private void processCustomMessage(Context context, Bundle bundle)
	{
		// Forwards only while the login screen reports itself in front; otherwise the custom
		// message goes nowhere from here.
		if (LoginActivity.isForeground)
		{
			String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
			String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
			Intent msgIntent = new Intent("obtatia.cn.eyetest.activity.MESSAGE_RECEIVED_ACTION");
			msgIntent.putExtra("message", message);
			if (!ExampleUtil.isEmpty(extras))
			{
				try
				{
					JSONObject extraJson = new JSONObject(extras);
					// Extras are attached only when they parse to a non-empty JSON object; a parse
					// failure silently leaves them off while the message is still sent.
					if (extraJson.length() > 0)
					{
						msgIntent.putExtra("extras", extras);
					}
				} catch (JSONException e)
				{

				}

			}
			// Sent through the support library's LocalBroadcastManager, where LoginActivity listens.
			LocalBroadcastManager.getInstance(context).sendBroadcast(msgIntent);
		}
	}
}
