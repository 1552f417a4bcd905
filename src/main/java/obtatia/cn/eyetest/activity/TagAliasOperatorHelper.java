/*
 * Sends a tag or alias replacement to the JPush service under a request sequence number. It also
 * logs the service's answers, which arrive through the on...Result methods and all end in finish.
 */
package obtatia.cn.eyetest.activity;

import android.content.Context;
import android.util.Log;

import java.util.Set;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.JPushMessage;

/**
 * Sets the push tags (the account id) and alias (the user id) after log-in, and logs what the push
 * service answers for each request by its sequence number.
 */
public class TagAliasOperatorHelper {

    private static final String TAG = "JIGUANG-TagAliasHelper";
    /** The only action the app sends: replace the tags or the alias. */
    public static final int ACTION_SET = 2;
    /**
     * Shared counter that callers can use for sequence numbers; nothing in this class reads or
     * advances it.
     */
    public static int sequence = 1;

    private static final TagAliasOperatorHelper INSTANCE = new TagAliasOperatorHelper();

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public String alias;
        public boolean isAliasAction;
    }

    public static TagAliasOperatorHelper getInstance() {
        return INSTANCE;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // A null bean, or any action other than ACTION_SET, is only logged, so nothing reaches the
        // push service.
        if (bean == null || bean.action != ACTION_SET) {
            Log.w(TAG, "unsupported action for sequence " + sequence);
            return;
        }
        // One bean carries either an alias or a tag set; isAliasAction picks which field is sent,
        // and the other field is ignored.
        if (bean.isAliasAction) {
            JPushInterface.setAlias(context, sequence, bean.alias);
        } else {
            JPushInterface.setTags(context, sequence, bean.tags);
        }
    }

    public void onTagOperatorResult(Context context, JPushMessage message) {
        finish("tags", message);
    }

    public void onCheckTagOperatorResult(Context context, JPushMessage message) {
        finish("check tag", message);
    }

    public void onAliasOperatorResult(Context context, JPushMessage message) {
        finish("alias", message);
    }

    public void onMobileNumberOperatorResult(Context context, JPushMessage message) {
        finish("mobile number", message);
    }

    private void finish(String what, JPushMessage message) {
        int seq = message.getSequence();
        // An error code of 0 means the request with this sequence succeeded; any other code is
        // logged with the sequence, so it can be matched to the handleAction call that sent it.
        if (message.getErrorCode() == 0) {
            Log.i(TAG, what + " set, sequence " + seq);
        } else {
            Log.e(TAG, what + " failed, sequence " + seq + ", error " + message.getErrorCode());
        }
    }
}
