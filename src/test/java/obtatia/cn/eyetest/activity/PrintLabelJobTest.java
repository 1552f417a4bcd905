/*
 * Walks the label-printing path from the launcher's MainActivity to a Bluetooth printer. The print
 * screen loads the class's two students from the stub backend and refuses to print with none
 * ticked. After select-all, it opens the device picker. The picker's result is handed back by
 * hand, then the test waits for connection slot 0 and reads the TSPL text sent over the shadow
 * socket. The connection array is static, so @After closes and clears slot 0 for the next test.
 */
package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.widget.RecyclerView;
import android.widget.ListView;

import com.tencent.mmkv.MMKV;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.Arrays;
import java.util.Collections;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.print.BluetoothDeviceList;
import obtatia.cn.eyetest.print.DeviceConnFactoryManager;
import stubs.server.BackendServer;

/** From the tools screen's launcher entry, the class's students are chosen on the print screen and a TSPL label each goes to the Bluetooth printer picked;
 * the list then marks them printed. */
@RunWith(RobolectricTestRunner.class)
public class PrintLabelJobTest {
    @Before
    public void setUp() {
        BackendServer.reset();
        // The class, school and activity ids set here are the ones the print screen reads. The
        // class and school names reappear in the label text asserted below.
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("UserEdition", "0");
        mmkv.putInt("CLAZZ_ID", 12);
        mmkv.putString("CLAZZ_NAME", "一年级1班");
        mmkv.putString("SCHOOL_NAME", "实验小学");
        mmkv.putString("eyeActivityID", "44");
    }

    @After
    public void noPrinter() {
        DeviceConnFactoryManager[] slots = DeviceConnFactoryManager.getDeviceConnFactoryManagers();
        // Closes the port before clearing the slot, so the next test finds no printer still
        // connected.
        if (slots[0] != null) slots[0].closePort(0);
        slots[0] = null;
    }

    @Test
    public void labelsOfTheChosenStudentsGoToThePrinter() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        Intent tools = null;
        // The launcher entry is looked up through the package manager, so the test fails with "no
        // launcher entry" if MainActivity loses its MAIN/LAUNCHER filter.
        for (ResolveInfo r : app.getPackageManager().queryIntentActivities(launcher, 0))
            if (r.activityInfo.name.equals(MainActivity.class.getName())) tools = new Intent(launcher).setClassName(app, r.activityInfo.name);
        assertNotNull("no launcher entry", tools);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, tools).setup().get();
        main.findViewById(R.id.client_btn).performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        final PrintActivity print = Robolectric.buildActivity(PrintActivity.class, open).setup().get();
        final RecyclerView list = print.findViewById(R.id.swipe_target);
        // The list loads asynchronously; the test goes on once it shows both students.
        Wait.until(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 2);

        print.findViewById(R.id.print_btn).performClick();
        // Printing with nothing ticked shows a toast and starts nothing.
        assertEquals("请选择需要打印的学生。", ShadowToast.getTextOfLatestToast());

        print.findViewById(R.id.print_cb).performClick();
        // Bluetooth permissions, an enabled adapter and one bonded device are needed before the
        // second print tap opens the picker.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice printer = adapter.getRemoteDevice("00:11:22:33:44:55");
        shadowOf(printer).setName("GP-3120TU");
        shadowOf(adapter).setBondedDevices(Collections.singleton(printer));
        print.findViewById(R.id.print_btn).performClick();
        Intent pick = shadowOf(print).getNextStartedActivity();
        assertEquals(BluetoothDeviceList.class.getName(), pick.getComponent().getClassName());
        BluetoothDeviceList picker = Robolectric.buildActivity(BluetoothDeviceList.class, pick).setup().get();
        ListView devices = picker.findViewById(R.id.bt_device_list);
        // Each picker entry shows the name and the address on two lines.
        assertEquals("GP-3120TU\n00:11:22:33:44:55", devices.getItemAtPosition(0));
        devices.performItemClick(null, 0, 0);
        assertTrue(picker.isFinishing());
        // Robolectric does not deliver activity results on its own, so the picker's result code
        // and intent are passed to the print screen here.
        shadowOf(print).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());

        // Waits until slot 0 exists and reports itself connected before reading what was sent.
        Wait.until(() -> DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0] != null
                && DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0].getConnState());
        // The socket field is private and is reached by reflection, so the shadow's output sink
        // can be read.
        Field f = DeviceConnFactoryManager.class.getDeclaredField("socket");
        f.setAccessible(true);
        InputStream sink = shadowOf((BluetoothSocket) f.get(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[0])).getOutputStreamSink();
        ByteArrayOutputStream got = new ByteArrayOutputStream();
        // The label text is decoded as GB18030, so the Chinese fields can be matched.
        Charset gb = Charset.forName("GB18030");
        long end = System.currentTimeMillis() + 15000;
        // Reads until "SOUND 2,100" has appeared twice, one per label: two occurrences split the
        // text into 3 parts. Otherwise it stops after 15 seconds.
        while (System.currentTimeMillis() < end && new String(got.toByteArray(), gb).split("SOUND 2,100").length < 3) {
            byte[] b = new byte[4096];
            got.write(b, 0, sink.read(b));
        }
        String sent = new String(got.toByteArray(), gb);
        // The first command sent is the label size.
        assertTrue(sent, sent.startsWith("SIZE 80 mm,60 mm"));
        assertTrue(sent.contains("姓名：王小明  性别：男  班级：一年级1班"));
        assertTrue(sent.contains("姓名：李小红  性别：女  班级：一年级1班"));
        assertTrue(sent.contains("学校：实验小学"));
        // Two "PRINT 1,1" commands, one per student, split the text into 3 parts.
        assertEquals(3, sent.split("PRINT 1,1").length);
        // The list marks both students as printed today.
        Wait.until(() -> Wait.rows(list, R.id.name).containsAll(Arrays.asList("王小明(已打印)", "李小红(已打印)")));
    }
}
