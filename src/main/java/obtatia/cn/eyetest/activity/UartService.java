package obtatia.cn.eyetest.activity;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

/**
 * The Bluetooth LE UART service the student list screens keep a reference to. Bound through
 * LocalBinder, it hands out itself.
 */
public class UartService extends Service {

    public class LocalBinder extends Binder {
        public UartService getService() {
            return UartService.this;
        }
    }

    private final IBinder mBinder = new LocalBinder();

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }
}
