/*
 * Checks that submitting readings prints a receipt on a Bluetooth label printer when receipt
 * printing is turned on in MMKV. The Robolectric socket for the printer's address gets its output
 * redirected into a pipe, and the printer is then connected the way the app does it. After
 * submission the test drains the pipe until the receipt's closing command arrives and checks the
 * header, the student and school lines, the readings, the bitmap and the closing commands. Because
 * the printer slots are static, slot 0 is emptied before and after each test.
 */
package obtatia.cn.eyetest.activity;

import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.open;
import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.submit;
import static obtatia.cn.eyetest.activity.RefractionScreeningJobTest.type;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothSocket;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.util.UUID;

import obtatia.cn.eyetest.print.DeviceConnFactoryManager;
import obtatia.cn.eyetest.print.PrintHelper;
import stubs.server.BackendServer;

/** With receipts on and a Bluetooth label printer connected, submitting the readings prints the TSPL receipt. */
@RunWith(RobolectricTestRunner.class)
public class RefractionReceiptJobTest {
    /**
     * The same address is used for the prepared socket and for configPrinter, which ties the app's
     * connection to the pipe below.
     */
    private static final String MAC = "00:11:22:33:44:66";

    @Before
    public void server() {
        BackendServer.reset();
        noPrinter();
    }

    /** The printer slot is static: a connection left by another test would take the receipt. */
    @After
    public void noPrinter() {
        DeviceConnFactoryManager[] slots = DeviceConnFactoryManager.getDeviceConnFactoryManagers();
        // The port is closed before the slot is cleared, so that a connection left open by an
        // earlier test is released rather than just dropped.
        if (slots[0] != null) slots[0].closePort(0);
        slots[0] = null;
    }

    @Test
    public void submittingPrintsTheReceipt() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.BLUETOOTH_SCAN);
        MMKV mmkv = MMKV.defaultMMKV();
        // PRINT_STR 1 turns receipts on; the hospital and school names stored here go onto the
        // receipt, and the school line is asserted below.
        mmkv.putInt("PRINT_STR", 1);
        mmkv.putString("Print_HospitalNames", "光明眼科");
        mmkv.putString("SCHOOL_NAME", "实验小学");
        BluetoothSocket socket = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)
                .createRfcommSocketToServiceRecord(UUID.fromString("00001101-0000-1000-8000-00805F9B34FB"));
        // The printer's end of the link, with room for a whole receipt (the shadow's own pipe takes 1 KB a second).
        PipedInputStream printer = new PipedInputStream(1 << 16);
        // Every byte the app writes to the printer socket ends up in the printer pipe, where the
        // test reads it.
        shadowOf(socket).setOutputStream(new PipedOutputStream(printer));
        EyeDiopterActivity a = open();
        // As PrintActivity connects the printer picked in BluetoothDeviceList.
        new PrintHelper(a).configPrinter(MAC, null);
        // The connection completes off the test's thread, so the test polls for up to ten seconds
        // and then fails with a clear message.
        long end = System.currentTimeMillis() + 10000;
        while (!new PrintHelper(a).hasConnectPrinter() && System.currentTimeMillis() < end) Thread.sleep(10);
        assertTrue("printer not connected", new PrintHelper(a).hasConnectPrinter());

        type(a, "-2.00", "-0.50", "90", "-1.75", "-0.25", "10", "60");
        submit(a);

        ByteArrayOutputStream got = new ByteArrayOutputStream();
        String receipt = "";
        end = System.currentTimeMillis() + 10000;
        // Reading stops once the text ends with the sound command, the receipt's last line, or
        // after ten seconds.
        while (!receipt.endsWith("SOUND 2,100\r\n") && System.currentTimeMillis() < end) {
            byte[] b = new byte[4096];
            while (printer.available() > 0) got.write(b, 0, printer.read(b));
            // The whole buffer is decoded on every pass, so a GB18030 character split between two
            // reads is decoded correctly once both halves are in.
            receipt = new String(got.toByteArray(), "GB18030");
            Thread.sleep(10);
        }
        assertTrue(receipt, receipt.startsWith("SIZE 80 mm,150 mm\r\n"));
        assertTrue(receipt, receipt.contains("\"姓名:李小红\"") && receipt.contains("\"学校:实验小学\""));
        assertTrue(receipt, receipt.contains("\"球镜(D): -2.00") && receipt.contains("\"轴位@  : 90       10\""));
        // The bitmap command must start on its own line, and the receipt must end with the print
        // command followed by the sound command.
        assertTrue(receipt, receipt.contains("\r\nBITMAP 0,0,70,85,0,") && receipt.endsWith("PRINT 1,1\r\nSOUND 2,100\r\n"));
    }
}
