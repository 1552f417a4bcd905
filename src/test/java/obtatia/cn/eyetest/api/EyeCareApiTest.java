/*
 * Checks how EyeCareApi.getClazzBySchoolId turns an HTTP reply into a callback, using a JDK
 * HttpServer on a loopback port that BaseApi.BASE_URL points at for each test and is restored from
 * afterwards. Each test sets the reply body in answer before calling; the server records the path
 * and query it received. Both callback methods store code and result and set done, and await spins
 * the main looper until done is set.
 */
package obtatia.cn.eyetest.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import obtatia.cn.eyetest.pojo.ClassModel;

/** How a backend answer reaches a list screen: its "data" as models, or a failure when there is none. */
@RunWith(RobolectricTestRunner.class)
public class EyeCareApiTest {

    private HttpServer server;
    private String baseUrl;
    /**
     * Volatile because the server thread reads answer and writes query while the test thread does
     * the opposite.
     */
    private volatile String answer;
    private volatile String query;

    private int code;
    private Object result;
    private boolean done;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port, read back when BASE_URL is built.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Kept so assertions can check which endpoint and parameters the call produced.
            query = exchange.getRequestURI().getPath() + "?" + exchange.getRequestURI().getQuery();
            byte[] body = answer.getBytes(Charset.forName("UTF-8"));
            exchange.getResponseHeaders().add("Content-Type", "application/json; charset=UTF-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(body);
            }
        });
        server.start();
        // BASE_URL is static, so its previous value is saved here and put back in stopServer for
        // later tests.
        baseUrl = BaseApi.BASE_URL;
        BaseApi.BASE_URL = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void stopServer() {
        server.stop(0);
        BaseApi.BASE_URL = baseUrl;
    }

    /**
     * One handler for both outcomes; tests tell success from failure only by code and result.
     */
    private final EyeApiCallBack callBack = new EyeApiCallBack() {
        @Override
        public void onSuccess(int c, String m, Object r) {
            code = c;
            result = r;
            done = true;
        }

        @Override
        public void onFailed(int c, String m, Object r) {
            code = c;
            result = r;
            done = true;
        }
    };

    /**
     * Up to 500 rounds of idling plus a 20 ms sleep, about ten seconds of waiting, before failing
     * with "no answer".
     */
    private void await() throws InterruptedException {
        for (int i = 0; i < 500 && !done; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("no answer", done);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void listAnswerComesAsModels() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"id\":12,\"name\":\"一年级1班\"},{\"id\":13,\"name\":\"一年级2班\"}]}";
        EyeCareApi.getClazzBySchoolId(3, "44", callBack);
        await();

        // activityId must come first in the query; schoolId may be anywhere after it.
        assertTrue(query, query.startsWith("/api/eyeVisionApi/getClazzBySchoolId?activityId=44&"));
        assertTrue(query, query.contains("schoolId=3"));
        List<ClassModel> classes = (List<ClassModel>) result;
        assertEquals(2, classes.size());
        assertEquals(12, classes.get(0).getId());
        assertEquals("一年级2班", classes.get(1).getName());
    }

    @Test
    public void answerWithoutDataFails() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\"}";
        EyeCareApi.getClazzBySchoolId(3, "44", callBack);
        await();

        // A reply with code 0 but no "data" key still ends in code -80 and a null result.
        assertEquals(-80, code);
        assertEquals(null, result);
    }
}
