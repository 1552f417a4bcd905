package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.tencent.mmkv.MMKV;

import java.time.Duration;
import java.util.concurrent.Callable;

/** What the patient/chat job tests share: the log-in state LoginActivity stores, a wait that lets delayed messages run, a tap. */
final class Patients {
    /** MMKV as LoginActivity leaves it for seed operator 7 (hospital account acc1, hospital 3) or 8 (doctor, RoleType 1). */
    static void login(String userId, int roleType) {
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("USERLOGINID", userId);
        mmkv.putString("WxAccountID", "acc1");
        mmkv.putString("JGAccentID", "acc1");
        mmkv.putString("JHospID", "3");
        mmkv.putInt("RoleType", roleType);
    }

    /** Runs the main looper, moving its clock on so that delayed messages run, until the condition holds (15 s at most). */
    static void until(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 15000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(10);
        }
        assertTrue("timed out", done.call());
    }
}
