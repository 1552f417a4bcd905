package cn.jpush.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Stand-in for the JPush SDK's result receiver: a subclass declared in the manifest for
 * {@link JPushInterface#ACTION_RECEIVE_MESSAGE} gets each tag / alias operation's result in the
 * matching on...OperatorResult method.
 */
public abstract class JPushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (!JPushInterface.ACTION_RECEIVE_MESSAGE.equals(intent.getAction())) {
            return;
        }
        JPushMessage message = (JPushMessage) intent.getSerializableExtra(JPushInterface.EXTRA_RESULT);
        if (message == null) {
            return;
        }
        // Only tag and alias results are dispatched; this stub's onReceive never calls
        // onCheckTagOperatorResult or onMobileNumberOperatorResult, which the SDK calls with those
        // operations' results.
        switch (intent.getIntExtra(JPushInterface.EXTRA_OPERATION, 0)) {
            case JPushInterface.OP_TAG:
                onTagOperatorResult(context, message);
                break;
            case JPushInterface.OP_ALIAS:
                onAliasOperatorResult(context, message);
                break;
            default:
                break;
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onAliasOperatorResult(Context context, JPushMessage jPushMessage) {
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage jPushMessage) {
    }
}
