package obtatia.cn.eyetest.api;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

/**
 * What an api call answered. {@link #of} makes the call with a callback that records the answer and runs
 * the main looper (where loopj and BaseApi's handlers deliver) until it arrives.
 */
final class Answer {
    interface Call {
        void run(EyeApiCallBack callBack);
    }

    boolean done;
    boolean failed;
    int code;
    String msg;
    Object result;

    static Answer of(Call call) throws InterruptedException {
        final Answer a = new Answer();
        call.run(new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                a.set(false, code, message, result);
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                a.set(true, code, message, result);
            }
        });
        long end = System.currentTimeMillis() + 15000;
        while (!a.done && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("no answer from the stand-in server", a.done);
        return a;
    }

    private void set(boolean failed, int code, String msg, Object result) {
        this.failed = failed;
        this.code = code;
        this.msg = msg;
        this.result = result;
        done = true;
    }
}
