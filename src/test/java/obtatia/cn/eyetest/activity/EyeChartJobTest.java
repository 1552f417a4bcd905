package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.bean.EyeInfo;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;

/** The pad's eye chart answers the phone's chart changes on port 1989 and draws the asked row. */
@RunWith(RobolectricTestRunner.class)
public class EyeChartJobTest {

    @Before
    @After
    public void stopPad() {
        EyeSocketManager.getEyeSocketManager().stopWork();
        EyeSocketServerManager.getEyeSocketServerManager().stopWork();
    }

    @Test
    public void thePadDrawsTheRowThePhoneAsksForAndReportsItsMarks() throws Exception {
        ServiceActivity2 pad = Robolectric.buildActivity(ServiceActivity2.class).setup().get();
        Socket phone = new Socket("127.0.0.1", 1989);
        phone.setSoTimeout(10000);

        assertEquals("{\"m\":\"heart\",\"code\":1,\"msg\":\"\"}",
                exchange(phone, "{\"m\":\"heart\",\"p\":{\"t\":\"1718000000000\"}}"));
        // Row level 4 (4.9 on the 5-point scale), target opening down (1), at 3 metres.
        String change = "{\"m\":\"change\",\"p\":{\"SM\":3,\"VT\":0,\"d\":1,\"s\":4}}";
        JsonObject reply = new Gson().fromJson(exchange(phone, change), JsonObject.class);
        assertEquals("change", reply.get("m").getAsString());
        assertEquals(1, reply.get("code").getAsInt());

        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(3, MMKV.defaultMMKV().getInt("SreanModel", 0));
        assertEquals("3米", ((TextView) pad.findViewById(R.id.DistanceText)).getText().toString());
        int selected = 0;
        for (EyeInfo mark : ServiceActivity3.eyeInfoList) {
            if (mark.isSelect()) {
                selected++;
                assertEquals(1, mark.getDirection());
            }
        }
        assertEquals(1, selected);
        StringBuilder labels = new StringBuilder();
        LinearLayout right = pad.findViewById(R.id.eview_level_right_ll);
        for (int i = 0; i < right.getChildCount(); i++) {
            if (right.getChildAt(i) instanceof TextView) {
                labels.append(((TextView) right.getChildAt(i)).getText()).append(' ');
            }
        }
        assertTrue(labels.toString(), labels.toString().contains("4.9"));

        // The pad reports the marks on show when a change is answered (here the row drawn above: this thread is
        // the pad's main thread, so the new row is only drawn after the answer).
        String shown = new Gson().toJson(ServiceActivity3.eyeInfoList);
        reply = new Gson().fromJson(exchange(phone, change), JsonObject.class);
        assertEquals(shown, reply.get("msg").getAsString());
        phone.close();
    }

    /** Sends one framed message and reads the framed reply (without its "###"). */
    static String exchange(Socket socket, String message) throws Exception {
        OutputStream out = socket.getOutputStream();
        out.write((message + "###").getBytes(StandardCharsets.UTF_8));
        out.flush();
        InputStream in = socket.getInputStream();
        StringBuilder reply = new StringBuilder();
        int b;
        while (!reply.toString().endsWith("###") && (b = in.read()) != -1) {
            reply.append((char) b);
        }
        return reply.toString().replace("###", "");
    }
}
