package cn.jpush.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Stand-in for the JPush SDK's common service, which the app's PushService extends so the SDK
 * can keep its connection alive. There is no push connection here: the service only starts and
 * offers no binding.
 */
public class JCommonService extends Service {
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
