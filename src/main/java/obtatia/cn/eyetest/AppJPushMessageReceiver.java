/*
 * Receives JPush results for tag, tag-check, alias and mobile-number operations. Each result is
 * forwarded to the shared TagAliasOperatorHelper singleton, then logged by callback name, then
 * passed to the superclass implementation.
 */
package obtatia.cn.eyetest;

import android.content.Context;
import android.util.Log;

import cn.jpush.android.api.JPushMessage;
import cn.jpush.android.service.JPushMessageReceiver;

import obtatia.cn.eyetest.activity.TagAliasOperatorHelper;

public class AppJPushMessageReceiver extends JPushMessageReceiver {

    /**
     * This receiver holds no state of its own, so any handling of a result lives in the helper or
     * the JPush superclass. Each of the four callbacks keeps the same order: helper, log, super.
     */
    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onTagOperatorResult(context,jPushMessage);
        Log.e("MyJPushMessageReceiver","onTagOperatorResult");
        super.onTagOperatorResult(context, jPushMessage);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onCheckTagOperatorResult(context,jPushMessage);
        Log.e("MyJPushMessageReceiver","onCheckTagOperatorResult");
        super.onCheckTagOperatorResult(context, jPushMessage);
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onAliasOperatorResult(context,jPushMessage);
        Log.e("MyJPushMessageReceiver","onAliasOperatorResult");
        super.onAliasOperatorResult(context, jPushMessage);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
        TagAliasOperatorHelper.getInstance().onMobileNumberOperatorResult(context,jPushMessage);
        Log.e("MyJPushMessageReceiver","onMobileNumberOperatorResult");
        super.onMobileNumberOperatorResult(context, jPushMessage);
    }
}
