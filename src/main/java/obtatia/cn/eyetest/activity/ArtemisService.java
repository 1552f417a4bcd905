package obtatia.cn.eyetest.activity;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

/**
 * Keeps the phone's own HTTP server (ArtemisHttpServer, port 8080) running while the service
 * lives, so that refractors and biometers that post their results (WanLing, MW-100, SW-9000)
 * reach the measurement screens. SelectFunActivity stops it on log-out.
 */
public class ArtemisService extends Service {

    private static final String TAG = "ArtemisService";

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(TAG, "onCreate");
        ArtemisHttpServer.getInstance().start();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "onDestroy");
        ArtemisHttpServer.getInstance().stop();
        super.onDestroy();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
