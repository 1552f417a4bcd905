/*
 * Sets up process-wide services when the app starts. attachBaseContext runs first: it sets the
 * Pgyer app id from a string resource and installs MultiDex. onCreate then stores the application
 * context and a reusable Toast in static fields, initializes MMKV and registers Pgyer crash
 * reporting, activity tracking and Bugly. The static toast and getInstance helpers only read those
 * fields, so they must be called after onCreate has run.
 */
package obtatia.cn.eyetest;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.pgyersdk.Pgyer;
import com.pgyersdk.PgyerActivityManager;
import com.pgyersdk.crash.PgyCrashManager;
import com.pgyersdk.crash.PgyerCrashObservable;
import com.pgyersdk.crash.PgyerObserver;
import com.tencent.bugly.Bugly;
import com.tencent.mmkv.MMKV;

public class App extends Application {
    private static Context mContext;
    private static Toast sToast;
    @Override
    public void onCreate() {
        super.onCreate();
        // toast() reuses this one Toast, changing its text and duration on each call rather than
        // building a new one.
        sToast = Toast.makeText(this, "", Toast.LENGTH_SHORT);
        mContext = this.getApplicationContext();

        String rootDir = MMKV.initialize(this);
        System.out.println("mmkv root: " + rootDir);

        PgyCrashManager.register(); //注册安装使用
        PgyerCrashObservable.get().attach(new PgyerObserver() { //添加观察者，崩溃时执行
            @Override
            public void receivedCrash(Thread thread, Throwable th) {
                Log.i("initPgyerSDK", "........th=" + th.getMessage());
            }
        });
        //注册activity生命周期检测
        PgyerActivityManager.set(this);
        // 注册时，所传入的 appId 是这个 App 的 id, 请确认这个 appId 是你们的。
        Bugly.init(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
    }

    public static void toast(String text, int duration) {
        sToast.setText(text);
        sToast.setDuration(duration);
        sToast.show();
    }


    public static Context getInstance() {
        return mContext;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Called after super.attachBaseContext because getResources needs the base context; this
        // runs before onCreate, so the id is set before PgyCrashManager.register.
        Pgyer.setAppId(getResources().getString(R.string.PGYER_APPID));
        MultiDex.install(this);
    }
}
