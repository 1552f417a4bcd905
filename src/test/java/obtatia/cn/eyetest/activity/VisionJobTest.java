/*
 * Runs the pad chart and the operator phone in one process over loopback sockets. The phone steps
 * the optotype size and marks the right eye and then the left, and the pad's drawn row and target
 * direction are checked after each step. Upload finishes the phone, after which the result is read
 * back through EyeCareApi. The two socket managers are singletons, so both are stopped before and
 * after each test. waitFor idles the main looper between polls so posted work can run.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.bean.EyeInfo;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.VisionResult;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;
import stubs.server.BackendServer;

/**
 * The operator's phone (ClientActivity) drives the pad's chart (ServiceActivity2) over loopback, marks each eye's
 * naked vision and uploads it; the backend then gives it back.
 */
@RunWith(RobolectricTestRunner.class)
public class VisionJobTest {
    /**
     * Fields, so that text, padShowsThePhonesRow and the callbacks can reach both screens.
     */
    private ServiceActivity2 pad;
    private ClientActivity phone;

    @Before
    public void server() {
        BackendServer.reset();
        // Stopping first clears sockets left by an earlier test in the same process.
        stop();
    }

    @After
    public void stop() {
        EyeSocketManager.getEyeSocketManager().stopWork();
        EyeSocketServerManager.getEyeSocketServerManager().stopWork();
    }

    @Test
    public void bothEyesAreMeasuredOnThePadAndUploaded() throws Exception {
        MMKV mmkv = MMKV.defaultMMKV();
        StudentModel student = new StudentModel();
        student.setId(101);
        student.setUid("u101");
        student.setName("王小明");
        student.setClazzName("一年级1班");
        student.setSchoolName("实验小学");
        // The phone finds its student through the "key" extra, so the stored key and the extra
        // must both be "studentu101".
        mmkv.putString("studentu101", new Gson().toJson(student));
        mmkv.putString("eyeActivityID", "44");
        mmkv.putString("tester_realName", "张三");
        // The pad is built first, then the phone, which uses this stored address.
        mmkv.putString("IP_KEY", "127.0.0.1");
        SelectFunActivity.CURRFUN = "EYEVALUE";

        pad = Robolectric.buildActivity(ServiceActivity2.class).setup().get();
        phone = Robolectric.buildActivity(ClientActivity.class, new Intent().putExtra("key", "studentu101")).setup().get();
        assertEquals("王小明", text(R.id.client_name_tx));
        // The session starts at 5.0.
        padShowsThePhonesRow("5.0");

        // bigger goes from 5.0 to 4.9 and right records 4.9. smaller returns to 5.0 and left
        // records 5.0, which is why the eyes end up different.
        phone.findViewById(R.id.client_bigger_btn).performClick();
        padShowsThePhonesRow("4.9");
        phone.findViewById(R.id.client_right_btn).performClick();
        phone.findViewById(R.id.client_smaller_btn).performClick();
        padShowsThePhonesRow("5.0");
        phone.findViewById(R.id.client_left_btn).performClick();
        assertEquals("4.9", text(R.id.client_right_vision_tx));
        assertEquals("5.0", text(R.id.client_left_vision_tx));

        phone.findViewById(R.id.client_upload_btn).performClick();
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return phone.isFinishing();
            }
        });
        assertEquals("记录提交成功", ShadowToast.getTextOfLatestToast());

        // A one-element array lets the anonymous callback hand its result to the test.
        final VisionResult[] stored = new VisionResult[1];
        // 101 and "44" match the student id and activity id stored above. onFailed does nothing,
        // so a failure shows up as waitFor timing out.
        EyeCareApi.getVisionResult(101, 0, "44", new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                stored[0] = (VisionResult) result;
            }

            @Override
            public void onFailed(int code, String message, Object result) {
            }
        });
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return stored[0] != null;
            }
        });
        assertEquals("4.9", stored[0].getRightNakedeyeVision());
        assertEquals("5.0", stored[0].getLeftNakedeyeVision());
    }

    /** Waits until the pad draws the row the phone shows (its vision label), with the target in the phone's direction. */
    private void padShowsThePhonesRow(final String vision) throws Exception {
        // The phone's level label starts with the vision value and ends with a direction
        // character.
        final String shown = text(R.id.client_level_tx);
        assertTrue(shown, shown.startsWith("视力 " + vision));
        // The direction is the last character's index, 0 to 3, in the four-character string. An
        // unknown character gives -1 and never matches.
        final int direction = "右下左上".indexOf(shown.charAt(shown.length() - 1));
        waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // The pad's right-hand label column must hold a TextView whose text equals the
                // vision exactly.
                LinearLayout labels = pad.findViewById(R.id.eview_level_right_ll);
                boolean row = false;
                for (int i = 0; i < labels.getChildCount(); i++) {
                    row |= labels.getChildAt(i) instanceof TextView && ((TextView) labels.getChildAt(i)).getText().toString().equals(vision);
                }
                // The selected mark is read from the static ServiceActivity3.eyeInfoList. Only the
                // first selected mark is compared, and with none selected the poll continues.
                for (EyeInfo mark : ServiceActivity3.eyeInfoList) {
                    if (mark.isSelect()) {
                        return row && mark.getDirection() == direction;
                    }
                }
                return false;
            }
        });
    }

    private String text(int id) {
        return ((TextView) phone.findViewById(id)).getText().toString();
    }

    /**
     * Polls for up to 10 s, idling the main looper and sleeping 10 ms each round. The final call
     * decides the result, and the failure message adds the last toast to show what the screen
     * reported.
     */
    private static void waitFor(Callable<Boolean> done) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!done.call() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        assertTrue("timed out; last toast " + ShadowToast.getTextOfLatestToast(), done.call());
    }
}
