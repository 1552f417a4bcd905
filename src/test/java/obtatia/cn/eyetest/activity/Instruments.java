package obtatia.cn.eyetest.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.widget.ListView;

import com.tencent.mmkv.MMKV;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBluetoothGatt;
import org.robolectric.shadows.ShadowDialog;

import java.io.OutputStream;
import java.util.Collections;

import cn.bingoogolapple.qrcode.zxing.ZXingView;
import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.print.BluetoothDeviceList;

/**
 * What the instrument job tests share, done as the operator does it: the refractor model in the
 * settings dialog, the function, the student list of class 12 with its instrument menu, the Bluetooth
 * picker and the scanner. The instrument's own part is played by Robolectric's Bluetooth socket or GATT.
 */
final class Instruments {
    static final String MAC = "00:11:22:33:44:55";
    static final String QR = "https://app.vendor.example/eye/api/wc/oauth?action=1&uid=";
    private static ActivityController<StudentListActivity> shown;

    /** Chooses the refractor model (a radio id) in the function screen's settings dialog. */
    static void refractorModel(int model) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SelectFunActivity screen = Robolectric.buildActivity(SelectFunActivity.class).setup().get();
        Toolbar toolbar = screen.findViewById(R.id.selectfuntoolbar);
        screen.onOptionsItemSelected(toolbar.getMenu().getItem(0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int id : new int[]{model, R.id.checkversionfast, R.id.VersionEnd51, R.id.ReceiptPrintNo, R.id.MoreVisual,
                R.id.distance3, R.id.TypeC}) {
            dialog.findViewById(id).performClick();
        }
        dialog.findViewById(R.id.submit_btn).performClick();
    }

    /**
     * The student list of class 12 in plan 44 for a function (EYEQGD, EYEVISUS or ZHYGY) chosen on the
     * function screen, as log-in, the function screen and the class list leave it, once its rows are shown.
     */
    static StudentListActivity studentList(String function) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MMKV mmkv = MMKV.defaultMMKV();
        mmkv.putString("screenTypeS", "0,1,2");
        mmkv.putInt("RoleType", 0);
        mmkv.putString("tester_realName", "张三");
        SelectFunActivity fun = ChooseFunctionJobTest.open();
        if ("ZHYGY".equals(function)) {
            fun.findViewById(R.id.Hospital_tab).performClick();
            ChooseFunctionJobTest.click(fun, ChooseFunctionJobTest.grid(fun, R.id.DoctorConsultGridView), 1);
        } else {
            ChooseFunctionJobTest.click(fun, ChooseFunctionJobTest.grid(fun, R.id.gridview), "EYEVISUS".equals(function) ? 1 : 2);
        }
        assertEquals(function, SelectFunActivity.CURRFUN);
        mmkv.putInt("CLAZZ_ID", 12);
        mmkv.putString("eyeActivityID", "44");
        shown = Robolectric.buildActivity(StudentListActivity.class).setup();
        StudentListActivity list = shown.get();
        Wait.rows((RecyclerView) list.findViewById(R.id.swipe_target), R.id.name);
        return list;
    }

    /** Closes the list a test opened, and with it its instrument links and receivers. */
    static void closeList() {
        if (shown != null) {
            shown.pause().stop().destroy();
            shown = null;
        }
        BluetoothUtils.setBluetoothSocket(null);
    }

    /** Picks an instrument in the list's menu. */
    static void choose(StudentListActivity list, int item) {
        shadowOf(list).clickMenuItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Binds the list's UART service to the real one, as the system would. */
    static UartService uartService() {
        Application app = RuntimeEnvironment.getApplication();
        UartService service = Robolectric.setupService(UartService.class);
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, UartService.class), service.onBind(null));
        return service;
    }

    /** Switches Bluetooth on with the instrument paired. */
    private static void pair() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_CONNECT,
                Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        BluetoothDevice device = adapter.getRemoteDevice(MAC);
        shadowOf(device).setName("instrument");
        shadowOf(adapter).setBondedDevices(Collections.singleton(device));
    }

    /** Connects the instrument by scanning the "MAC:" code on it from the list's scanner. */
    static void connectByScan(StudentListActivity list) {
        pair();
        list.findViewById(R.id.scan_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).getNextStartedActivity();
        TestScanActivity scan = Robolectric.buildActivity(TestScanActivity.class, started.intent).setup().get();
        ((ZXingView) scan.findViewById(R.id.zxingview)).deliver("MAC:" + MAC);
        shadowOf(list).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
    }

    /** Connects the paired instrument through the menu and the Bluetooth picker. */
    static void connect(StudentListActivity list) {
        pair();
        choose(list, R.id.action_connect_bluetooth);
        ShadowActivity.IntentForResult picked = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).getNextStartedActivity();
        BluetoothDeviceList picker = Robolectric.buildActivity(BluetoothDeviceList.class, picked.intent).setup().get();
        ListView devices = picker.findViewById(R.id.bt_device_list);
        devices.performItemClick(null, 0, 0);
        shadowOf(list).receiveResult(picked.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
    }

    /** The SPP socket's other end, once the list has connected it: what the instrument writes reaches the app. */
    static OutputStream sppInstrument() throws Exception {
        Wait.until(() -> BluetoothUtils.getBluetoothSocket() != null);
        return shadowOf(BluetoothUtils.getBluetoothSocket()).getInputStreamFeeder();
    }

    /** The GATT link the UART service opened, with the instrument's UART service; connects it. */
    static BluetoothGattCharacteristic bleInstrument() throws Exception {
        BluetoothDevice device = BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC);
        Wait.until(() -> !shadowOf(device).getBluetoothGatts().isEmpty());
        BluetoothGatt gatt = shadowOf(device).getBluetoothGatts().get(0);
        BluetoothGattService uart = new BluetoothGattService(UartService.RX_SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic tx = new BluetoothGattCharacteristic(UartService.TX_CHAR_UUID,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        uart.addCharacteristic(tx);
        ShadowBluetoothGatt shadow = shadowOf(gatt);
        shadow.addDiscoverableService(uart);
        shadow.allowCharacteristicNotification(tx);
        shadow.notifyConnection(MAC);
        shadowOf(Looper.getMainLooper()).idle();
        return tx;
    }

    /** The instrument notifies one value over the UART. */
    static void notify(BluetoothGattCharacteristic tx, byte[] value) {
        BluetoothGatt gatt = shadowOf(BluetoothAdapter.getDefaultAdapter().getRemoteDevice(MAC)).getBluetoothGatts().get(0);
        tx.setValue(value);
        shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, tx);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Scans student uid from the list and returns the measurement screen the scanner opens, set up.
     * A student the scanner asks about is confirmed once the scan has the student at hand.
     */
    @SuppressWarnings("unchecked")
    static <T extends Activity> ActivityController<T> scan(StudentListActivity list, String uid) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowDialog.reset();
        list.findViewById(R.id.scan_btn).performClick();
        ShadowActivity.IntentForResult started = shadowOf(list).getNextStartedActivityForResult();
        shadowOf(list).getNextStartedActivity();
        TestScanActivity scan = Robolectric.buildActivity(TestScanActivity.class, started.intent).setup().get();
        ((ZXingView) scan.findViewById(R.id.zxingview)).deliver(QR + uid);
        final Intent[] next = new Intent[1];
        Wait.until(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            if (next[0] != null) {
                return true;
            } else if (!MMKV.defaultMMKV().containsKey("student" + uid)) {
                return false;
            } else if (d instanceof android.support.v7.app.AlertDialog && d.isShowing()) {
                ((android.support.v7.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            } else if (d instanceof android.app.AlertDialog && d.isShowing()) {
                ((android.app.AlertDialog) d).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            }
            return next[0] != null || (next[0] = shadowOf(scan).getNextStartedActivity()) != null;
        });
        Class<T> screen = (Class<T>) Class.forName(next[0].getComponent().getClassName());
        return Robolectric.buildActivity(screen, next[0]).setup();
    }
}
