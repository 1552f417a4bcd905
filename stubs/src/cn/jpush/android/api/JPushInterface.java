package cn.jpush.android.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

/**
 * Stand-in for the JPush (Jiguang push) SDK's entry class. There is no push service here: init
 * makes a registration id and keeps it in this app's preferences, and setAlias / setTags keep
 * their values locally and report their result, as the SDK does, in a
 * {@link #ACTION_RECEIVE_MESSAGE} broadcast to this package that the app's JPushMessageReceiver
 * turns into its on...OperatorResult call. A push reaches the app as the SDK's broadcast: an
 * Intent with one of the ACTION_* actions below and EXTRA_* extras, sent to the app's receiver.
 * The action and extra strings are the SDK's own.
 */
public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    /** The action by which tag / alias results reach a JPushMessageReceiver. */
    public static final String ACTION_RECEIVE_MESSAGE = "cn.jpush.android.intent.RECEIVE_MESSAGE";

    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    /** This stand-in's own extras of an ACTION_RECEIVE_MESSAGE broadcast: which operation, its result. */
    public static final String EXTRA_OPERATION = "cn.jpush.android.standin.OPERATION";
    public static final String EXTRA_RESULT = "cn.jpush.android.standin.RESULT";
    public static final int OP_TAG = 1;
    public static final int OP_ALIAS = 2;

    private static final String PREFS = "jpush.standin";
    private static boolean debugMode;

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static void init(Context context) {
        getRegistrationID(context);
    }

    /** The id made at the first init (kept in this app's preferences), or "" before that. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", "");
        if (id.isEmpty()) {
            id = UUID.randomUUID().toString().replace("-", "").substring(0, 19);
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void removeLocalNotification(Context context, long notificationId) {
    }

    public static void clearAllNotifications(Context context) {
    }

    public static void setAlias(Context context, int sequence, String alias) {
        prefs(context).edit().putString("alias", alias).apply();
        JPushMessage m = result(sequence);
        m.alias = alias;
        send(context, OP_ALIAS, m);
    }

    public static void setTags(Context context, int sequence, Set<String> tags) {
        storeTags(context, new LinkedHashSet<>(tags));
        JPushMessage m = result(sequence);
        m.tags = new LinkedHashSet<>(tags);
        send(context, OP_TAG, m);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    private static void storeTags(Context context, Set<String> tags) {
        prefs(context).edit().putStringSet("tags", tags).apply();
    }

    private static JPushMessage result(int sequence) {
        JPushMessage m = new JPushMessage();
        m.sequence = sequence;
        return m;
    }

    private static void send(Context context, int operation, JPushMessage message) {
        Intent intent = new Intent(ACTION_RECEIVE_MESSAGE);
        intent.setPackage(context.getPackageName());
        intent.addCategory(context.getPackageName());
        intent.putExtra(EXTRA_OPERATION, operation);
        intent.putExtra(EXTRA_RESULT, message);
        context.sendBroadcast(intent);
    }
}
