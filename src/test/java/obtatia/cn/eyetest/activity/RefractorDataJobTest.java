/*
 * Feeds refractor records into the refraction screen through each transport the student list
 * offers: Bluetooth serial and BLE UART, Wi-Fi sockets the app listens on, a device API played by
 * a stub, an RS232 adapter, and records raised directly on PorterThread. The Instruments helper
 * sets the refractor model, opens the student list, chooses and connects a device and scans a
 * student, and Patients.until waits for the screen to fill. Every test reads the result back
 * through shown, which joins nine fields in a fixed order, so an unfilled right sphere makes the
 * text start with a space. After each test the current function is reset and Instruments closes
 * what it opened.
 */
package obtatia.cn.eyetest.activity;

import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.open;
import static obtatia.cn.eyetest.activity.RefractorParsersTest.bytes;
import static obtatia.cn.eyetest.activity.RefractorParsersTest.message;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothGattCharacteristic;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.ftdi.j2xx.D2xxManager;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.Socket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import stubs.devices.MeiWoV100;
import stubs.server.BackendServer;

/**
 * An autorefractor chosen and connected on the student list sends its record, which fills the refraction
 * screen of the scanned student; then the screen's rules for frames and chunks, fed as the transport feeds them.
 */
@RunWith(RobolectricTestRunner.class)
public class RefractorDataJobTest {
    /**
     * Unlike the fields filled by the type helper, these nine include both S.E. fields, so a
     * record's derived values are checked as well.
     */
    private static final int[] FIELDS = {R.id.rigth_eye_val_r52, R.id.rigth_eye_val_r53, R.id.rigth_eye_val_r54, R.id.rigth_eye_val_r62,
            R.id.left_eye_val_r112, R.id.left_eye_val_r113, R.id.left_eye_val_r114, R.id.left_eye_val_r122, R.id.left_eye_val_r132};

    @Before
    public void server() {
        BackendServer.reset();
    }

    @After
    public void noSocket() {
        // CURRFUN is static and the list tests set it through EYEQGD, so it is put back to
        // EYEVALUE for tests that open the screen directly.
        SelectFunActivity.CURRFUN = "EYEVALUE";
        Instruments.closeList();
    }

    /** R sph, cyl, axis, S.E., L sph, cyl, axis, S.E., PD as the screen shows them. */
    static String shown(EyeDiopterActivity a) {
        List<String> l = new ArrayList<>();
        for (int id : FIELDS) l.add(((TextView) a.findViewById(id)).getText().toString());
        // An empty field joins as an empty item, so an empty right sphere makes the text start
        // with a space, which the polling loops test for.
        return String.join(" ", l);
    }

    static void after(long millis) {
        // Moves the main looper's clock forward so that posted and delayed work runs.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    @Test
    public void weiQingRecordOverBluetoothFillsTheScreenAndIsSubmitted() throws Exception {
        Instruments.refractorModel(R.id.WEIQING);
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_bluetooth);
        Instruments.connect(list);
        // The instrument's end of the serial link; bytes written here reach the app as if sent by
        // the device.
        OutputStream toApp = Instruments.sppInstrument();

        EyeDiopterActivity a = Instruments.<EyeDiopterActivity>scan(list, "u101").get();
        InputStream fromApp = shadowOf(BluetoothUtils.getBluetoothSocket()).getOutputStreamSink();
        // The app first writes the 14-byte open request; the loop keeps reading until all 14 bytes
        // are in, since a single read may return fewer.
        byte[] asked = new byte[14];
        for (int n = 0; n < asked.length; ) n += fromApp.read(asked, n, asked.length - n);
        assertEquals("{\"msg\":\"open\"}", new String(asked, "UTF-8"));

        toApp.write(bytes("m28_weiqing.json"));
        toApp.flush();
        long end = System.currentTimeMillis() + 10000;
        // Polls for up to ten seconds, running the looper in steps, until the right sphere field
        // is filled.
        while (shown(a).startsWith(" ") && System.currentTimeMillis() < end) {
            after(50);
            Thread.sleep(20);
        }
        // The S.E. values match sphere plus half the cylinder: -1.25 - 0.25 = -1.50 on the right
        // and -1.00 - 0.375 = -1.375, shown as -1.38, on the left.
        assertEquals("-1.25 -0.50 180 -1.50 -1.00 -0.75 175 -1.38 62", shown(a));
        RefractionScreeningJobTest.submit(a);
        Wait.until(a::isFinishing);
        JsonArray records = BackendServer.data("records");
        JsonObject r = records.get(records.size() - 1).getAsJsonObject();
        // The uploaded record carries the scanned student's id 101 and the PD that came from the
        // instrument.
        assertEquals("101 -1.25 62", r.get("studentId").getAsString() + " " + r.get("R_SPHAVG").getAsString() + " " + r.get("pd").getAsString());
    }

    /** The phone on Wi-Fi, as the networked instruments need it. */
    private static void wifi() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // Reports the Wi-Fi network as connected, so the networked instruments can be chosen.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
    }

    /** Connects to the phone's port as the instrument does, once the screen listens. */
    private static Socket instrument(int port) throws Exception {
        // The screen opens its server socket some time after the test starts, so connecting is
        // retried every 50 ms, up to 102 attempts, after which the last failure is rethrown.
        for (int i = 0; ; i++) {
            try {
                return new Socket("127.0.0.1", port);
            } catch (IOException e) {
                if (i > 100) throw e;
                Thread.sleep(50);
            }
        }
    }

    @Test
    public void suoWeiFrameOverWifiFillsTheScreenAndIsAcknowledged() throws Exception {
        wifi();
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_suowei);
        MasterDialog address = (MasterDialog) ShadowDialog.getLatestDialog();
        // The address offered by default ends in port 8088, the port the instrument connects to
        // below.
        assertTrue(address.getIPDataEditText().getText().toString().endsWith(":8088"));
        address.getCloseBotton().performClick();
        ActivityController<EyeDiopterActivity> screen = Instruments.scan(list, "u101");
        EyeDiopterActivity a = screen.get();
        Socket instrument = instrument(8088);
        try {
            // The timeout keeps the read of the acknowledgement from hanging the test if no answer
            // comes.
            instrument.setSoTimeout(5000);
            instrument.getOutputStream().write(bytes("suowei_tcp8088_right.bin"));
            Patients.until(() -> !shown(a).startsWith(" "));
            // This frame carries only the right eye, so the left fields stay empty and join as a
            // run of spaces.
            assertEquals("-1.25 -0.50 180 -1.50     62", shown(a));
            // A good frame is answered with the single byte 0xEE.
            assertEquals(0xEE, instrument.getInputStream().read());
        } finally {
            instrument.close();
            // Done in finally so the screen is torn down even when an assertion fails.
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void welchAllynPrintJobOverWifiFillsTheScreen() throws Exception {
        wifi();
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_weilun);
        ActivityController<EyeDiopterActivity> screen = Instruments.scan(list, "u101");
        EyeDiopterActivity a = screen.get();
        Socket screener = instrument(9100);
        try {
            screener.getOutputStream().write(bytes("weilun_welch_vs100.txt"));
            // The job is sent whole and the connection is then closed, the way a print job ends.
            screener.close();
            Patients.until(() -> !shown(a).startsWith(" "));
            assertEquals("-1.25 -0.50 180 -1.50 -1.00 -0.75 175 -1.38 62", shown(a));
        } finally {
            screen.pause().stop().destroy();
        }
    }

    @Test
    public void meiWoV100MeasuresTheScannedStudentThroughItsApi() throws Exception {
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_meiwo_v100);
        MeiWoDialog address = (MeiWoDialog) ShadowDialog.getLatestDialog();
        address.getCloseBotton().performClick();
        assertTrue(address.isShowing());
        EditText[] ip = {address.getIp_1(), address.getIp_2(), address.getIp_3(), address.getIp_4()};
        String[] parts = {"127", "0", "0", "1"};
        for (int i = 0; i < 4; i++) ip[i].setText(parts[i]);
        address.getCloseBotton().performClick();

        MeiWoV100 refractor = new MeiWoV100(getClass().getResourceAsStream("/devices/meiwo_v100_reading.json"));
        refractor.start("127.0.0.1", 8080);
        ActivityController<EyeDiopterActivity> screen = Instruments.scan(list, "u101");
        try {
            EyeDiopterActivity a = screen.get();
            Patients.until(() -> !shown(a).startsWith(" "));
            assertEquals("-1.25 -0.50 180 -1.50 -1.00 -0.75 175 -1.50 62.0", shown(a));
        } finally {
            screen.pause().stop().destroy();
            // The stub is stopped in finally, after the screen, so that its port is free for later
            // runs.
            refractor.stop();
        }
    }

    @Test
    public void bleFramesOverTheUartFillTheScreen() throws Exception {
        Instruments.refractorModel(R.id.BLE_SW800);
        Instruments.uartService();
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_bluetooth);
        Instruments.connect(list);
        BluetoothGattCharacteristic tx = Instruments.bleInstrument();
        // Connecting must leave the static state at UART_PROFILE_CONNECTED before any frame is
        // notified.
        assertEquals(StudentListActivity.UART_PROFILE_CONNECTED, StudentListActivity.mState);

        EyeDiopterActivity a = Instruments.<EyeDiopterActivity>scan(list, "u101").get();
        // Notifying the TX characteristic delivers the frame the way the BLE stack would.
        Instruments.notify(tx, bytes("m22_sw800_ble_right.bin"));
        after(10);
        assertEquals("-1.25 -0.50 180 -1.50     62", shown(a));
    }

    /** The FKR-710 sends refraction and keratometry as separate frames, each parsed as it comes. */
    @Test
    public void fkr710FramesFillRefractionAndKeratometry() throws Exception {
        // The model is set by its number directly in MMKV, without going through the student list.
        MMKV.defaultMMKV().putInt("RefractorModel", 23);
        EyeDiopterActivity a = open();
        PorterThread.raiseEvent(message("m23_fkr710_ref_right.txt"));
        PorterThread.raiseEvent(message("m23_fkr710_ref_left.txt"));
        PorterThread.raiseEvent(message("m23_fkr710_krt_right.txt"));
        after(10);
        // Runs of spaces are folded and the ends trimmed, so padding in the field texts does not
        // fail the match.
        assertEquals("-1.25 -0.50 180 -1.50 -1.00 -0.75 175 -1.38 62.0", shown(a).replaceAll(" +", " ").trim());
        assertEquals("43.27 180 44.12 90", ((TextView) a.findViewById(R.id.left_eye_val_r182)).getText() + " "
                + ((TextView) a.findViewById(R.id.left_eye_val_r183)).getText() + " "
                + ((TextView) a.findViewById(R.id.left_eye_val_r184)).getText() + " "
                + ((TextView) a.findViewById(R.id.left_eye_val_r185)).getText());
    }

    @Test
    public void rs232RecordInChunksIsParsedOnceWhole() throws Exception {
        Instruments.refractorModel(R.id.TianLe);
        StudentListActivity list = Instruments.studentList("EYEQGD");
        Instruments.choose(list, R.id.device_rs232);
        // With no adapter plugged in yet, choosing RS232 reports that none was found.
        assertEquals("未发现RS232设备", ShadowToast.getTextOfLatestToast());

        PipedOutputStream refractor = new PipedOutputStream();
        // Plugging a pipe into the D2xx stub makes the next choice find an adapter; the 4096-byte
        // pipe holds the whole record.
        D2xxManager.plugIn(new PipedInputStream(refractor, 4096));
        try {
            Instruments.choose(list, R.id.device_rs232);
            assertEquals("已联接RS232接口！", ShadowToast.getTextOfLatestToast());
            EyeDiopterActivity a = Instruments.<EyeDiopterActivity>scan(list, "u101").get();
            byte[] record = bytes("es_r_rm9300.txt");
            // Only the first 20 bytes are sent at first, to check that the screen waits for the
            // rest of the record.
            refractor.write(record, 0, 20);
            refractor.flush();
            // The first chunk arrives and the record goes on a moment later.
            Thread.sleep(300);
            after(100);
            refractor.write(record, 20, record.length - 20);
            refractor.flush();
            // The serial line is polled: the rest is read before the screen's quiet time runs out.
            Thread.sleep(300);
            after(10);
            Patients.until(() -> !shown(a).startsWith(" "));
            assertEquals("-1.25 -0.50 180 -1.50 -1.00 -0.75 175 -1.50 62", shown(a));
            // No dialog means the first chunk was never parsed on its own as a broken record.
            assertEquals(null, ShadowDialog.getLatestDialog());
        } finally {
            // The adapter is unplugged in finally, so later tests start with none.
            D2xxManager.plugIn(null);
            refractor.close();
        }
    }

    /** A Topcon record with one reading per eye and no keratometry, after a full one, shows none of the full one's. */
    @Test
    public void aShorterTopconRecordLeavesNoReadingOfTheLastStudent() throws Exception {
        MMKV.defaultMMKV().putInt("RefractorModel", 0);
        EyeDiopterActivity a = open();
        String full = message("m0_rm800.txt");
        PorterThread.raiseEvent(full);
        // 400 ms of looper time lets the record be parsed and shown.
        after(400);
        assertEquals("-1.25 43.25", ((TextView) a.findViewById(R.id.rigth_eye_val_r32)).getText() + " "
                + ((TextView) a.findViewById(R.id.left_eye_val_r182)).getText());
        // Removes the extra readings and the keratometry lines from the same record to build the
        // shorter one.
        PorterThread.raiseEvent(full.replaceAll("O[RL]   [23] [^\r]*\rE[RL]\r", "").replaceAll("CA[RL] [^\r]*\r", ""));
        after(400);
        assertEquals("-1.25 -0.50 180 -1.50 -1.00 -0.75 175 -1.38 62.0", shown(a));
        // The fields that only the full record filled must now be empty, so their joined text is a
        // single space.
        assertEquals(" ", ((TextView) a.findViewById(R.id.rigth_eye_val_r32)).getText() + " "
                + ((TextView) a.findViewById(R.id.left_eye_val_r182)).getText());
    }

    @Test
    public void fr8900RecordFillsTheScreenAndAGarbledRecordIsReported() throws Exception {
        MMKV.defaultMMKV().putInt("RefractorModel", 13);
        EyeDiopterActivity a = open();
        PorterThread.raiseEvent(message("m13_fr8900.txt"));
        after(400);
        // The left axis keeps its leading zero, 080, as sent.
        assertEquals("-2.50 -0.25 105 -2.37 -3.00 -0.50 080 -3.25 65.00", shown(a));
        assertEquals(null, ShadowDialog.getLatestDialog());
        // a record without its keratometry block ends at the PD value
        PorterThread.raiseEvent("<REF,R,S=-1.50,C=-0.25,A=100,SE=-1.62,L,S=-2.00,C=-0.50,A=085,SE=-2.25,PD=63.00>");
        after(400);
        assertEquals("-1.50 -0.25 100 -1.62 -2.00 -0.50 085 -2.25 63.00", shown(a));
        assertEquals(null, ShadowDialog.getLatestDialog());

        // Switching to model 11 with the same screen open makes the next record be parsed under
        // that model's rules; this text does not fit them, so a dialog titled with the parse
        // failure appears.
        MMKV.defaultMMKV().putInt("RefractorModel", 11);
        PorterThread.raiseEvent("ES-R-R -1.25\r\n");
        after(400);
        assertEquals("数据解析失败:", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.alertTitle)).getText().toString());
    }
}
