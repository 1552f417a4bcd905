/*
 * Plays both ends of the phone-to-pad link inside one JVM. The pad side is EyeSocketServerManager,
 * started with a callback that records each change it receives. The phone side is ScanActivity,
 * where the tests add a device through the menu dialog; selecting it finishes the screen, and the
 * test then waits for the pad's callback. Both managers are singletons, so they are stopped before
 * and after each test. The main looper is idled wherever a click posts work.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWifiInfo;

import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;

/** The operator adds the pad by its IP, binds it, and the phone sends the pad its first chart row. */
@RunWith(RobolectricTestRunner.class)
public class BindPadJobTest {

    /**
     * Runs both before and after each test, so no socket from another test is left working.
     */
    @Before
    @After
    public void stop() {
        EyeSocketManager.getEyeSocketManager().stopWork();
        EyeSocketServerManager.getEyeSocketServerManager().stopWork();
    }

    @Test
    public void anAddedPadIsBoundAndGetsTheFirstRow() throws Exception {
        final List<String> padChanges = new ArrayList<>();
        EyeSocketServerManager pad = EyeSocketServerManager.getEyeSocketServerManager();
        pad.setChangeCallback(new EyeSocketServerManager.ChangeCallback() {
            @Override
            public void change(int vt, int md, int d, int s) {
                // Each change is stored as "vt,md,d,s", so the whole list compares as one string.
                padChanges.add(vt + "," + md + "," + d + "," + s);
            }
        });
        pad.startWork();
        // With no saved address the screen starts from an empty device list.
        MMKV.defaultMMKV().remove("IP_KEY");

        ActivityController<ScanActivity> controller = Robolectric.buildActivity(ScanActivity.class).setup();
        ScanActivity scan = controller.get();
        // No saved list and no Wi-Fi here: no sweep, the address is entered by hand.
        assertEquals("WIFI未打开，请检查。", ShadowToast.getTextOfLatestToast());
        AlertDialog dialog = addDevice(scan, "视力表", "127.0.0.1");
        assertFalse(dialog.isShowing());
        // The positive button closed the dialog and saved the address under IP_KEY.
        assertEquals("127.0.0.1", MMKV.defaultMMKV().getString("IP_KEY", ""));

        RecyclerView list = scan.findViewById(R.id.myReclyclerView);
        // Measuring with unspecified specs and then laying out in a phone-sized box makes the
        // RecyclerView create its rows, so child 0 can be read and clicked.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        assertEquals("视力表", ((TextView) list.getChildAt(0).findViewById(R.id.item_name)).getText().toString());
        list.getChildAt(0).performClick();
        // Choosing the device finishes the scan screen.
        assertTrue(scan.isFinishing());
        // The socket exchange runs off the main thread, so this loop idles the main looper and
        // sleeps 10 ms until a change arrives or 10 s pass.
        long end = System.currentTimeMillis() + 10000;
        while (padChanges.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // Optotype E, 5 metres, direction 0, level 4.
        assertEquals("[0,5,0,4]", padChanges.toString());
        // The phone also saves 5 under SreanModel, matching the 5 m distance in the row.
        assertEquals(5, MMKV.defaultMMKV().getInt("SreanModel", 0));

        // The list is kept for the next visit.
        controller.pause().stop().destroy();
        // A new screen, built after the old one was destroyed, still shows the single device.
        ScanActivity again = Robolectric.buildActivity(ScanActivity.class).setup().get();
        RecyclerView saved = again.findViewById(R.id.myReclyclerView);
        assertEquals(1, saved.getAdapter().getItemCount());
    }

    @Test
    public void aWrongAddressIsRefusedAndTheDialogStays() throws Exception {
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class).setup().get();
        // Removed after setup, so the check at the end sees only what this dialog saves.
        MMKV.defaultMMKV().remove("IP_KEY");
        AlertDialog dialog = addDevice(scan, "", "");
        assertEquals("IP不能为空", ShadowToast.getTextOfLatestToast());
        // Only three parts, so the format check refuses it.
        type(dialog, "192.168.1");
        assertEquals("IP格式错误或不正确", ShadowToast.getTextOfLatestToast());
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setInetAddress(InetAddress.getByAddress(new byte[]{(byte) 192, (byte) 168, 1, 23}));
        shadowOf((WifiManager) scan.getApplicationContext().getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
        type(dialog, "192.168.1.23");
        assertEquals("不可与本机IP相同", ShadowToast.getTextOfLatestToast());
        // Each refusal leaves the dialog open with nothing saved.
        assertTrue(dialog.isShowing());
        assertEquals("", MMKV.defaultMMKV().getString("IP_KEY", ""));
    }

    private static AlertDialog addDevice(ScanActivity scan, String name, String ip) {
        // The menu item opens the add dialog, which is then the latest dialog shown.
        shadowOf(scan).clickMenuItem(R.id.action_settings);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.adddeveice_name_et)).setText(name);
        type(dialog, ip);
        return dialog;
    }

    private static void type(AlertDialog dialog, String ip) {
        ((EditText) dialog.findViewById(R.id.adddeveice_ip_et)).setText(ip);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling runs whatever the button click posted, before the caller reads the toast or the
        // dialog state.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
