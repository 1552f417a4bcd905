/*
 * Connects to a Bluetooth printer and sends it byte commands through the DeviceConnFactoryManager
 * slot at index id. configPrinter creates a manager for that slot when it is empty. It then queues
 * a ThreadPool task that reopens the port if it is not connected and passes the manager to the
 * caller's OnPrintPrepareCallBack. sendPrintContent queues a task that writes the bytes when the
 * slot is connected, and otherwise posts CONN_PRINTER to PrintHandler, which shows a toast.
 */
package obtatia.cn.eyetest.print;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Vector;

/**
 * Desc : 打印机帮助类
 */
public class PrintHelper {


    private static final int NO_DEF_PRINTER = 18;
    private static final int PRINTER_COMMAND_ERROR = 0x008;
    private static final int CONN_MOST_DEVICES = 0x011;
    private static final int CONN_PRINTER = 0x13;
    /**
     * Static, so every PrintHelper instance uses slot 0 of the shared manager array.
     */
    private static int id = 0;
    private Activity activity;
    private Handler mHandler;

    public PrintHelper(Activity activity) {
        this.activity = activity;
        // A Handler built with no Looper argument binds to the constructing thread's Looper, so
        // PrintHelper must be created on a thread that has one, such as the main thread; its
        // toasts then run there.
        mHandler = new PrintHandler(activity);
    }

    /**
     * 判断是否已经连接打印机
     **/

    public boolean hasConnectPrinter() {
        return DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null &&
                DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState();
    }


    /**
     * 配置打印机
     **/

    public void configPrinter(String MacAddress, OnPrintPrepareCallBack callBack) {
        // A manager is built only when the slot is empty, so an existing one keeps its earlier MAC
        // address even if MacAddress differs.
        if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] == null) {

            new DeviceConnFactoryManager.Build()
                    .setId(id)
                    .setConnMethod(DeviceConnFactoryManager.CONN_METHOD.BLUETOOTH)
                    .setMacAddress(MacAddress)
                    .build();
        }

        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {

                // When the slot is not connected, the port is closed and then reopened; doPrint is
                // called either way without rechecking getConnState, so the callback has to check
                // the state itself.
                if (!DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].closePort(id);
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].openPort();
                }
                if (callBack != null) {
                    callBack.doPrint(DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id]);
                }
            }
        });
    }


    public void sendPrintContent(final Vector<Byte> content) {
        ThreadPool.getInstantiation().addTask(new Runnable() {
            @Override
            public void run() {
                if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null &&
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].getConnState()) {
                    DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].sendDataImmediately(content);
                } else {
                    // Posting through mHandler moves the toast from the pool task onto the
                    // Handler's thread.
                    mHandler.obtainMessage(CONN_PRINTER).sendToTarget();
                }
            }
        });
    }

    static class PrintHandler extends Handler {
        /**
         * Held weakly so a pending message does not keep the Activity alive; once it has been
         * collected, messages are ignored.
         */
        private WeakReference<Activity> mActivityReference;

        private PrintHandler(Activity activity) {
            mActivityReference = new WeakReference<Activity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            Activity act = mActivityReference.get();
            if (act == null) {
                return;
            }
            switch (msg.what) {
                // 连接断开，关闭端口
                case 7:
                    if (DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id] != null)
                        DeviceConnFactoryManager.getDeviceConnFactoryManagers()[id].closePort(id);
                    break;
                case PRINTER_COMMAND_ERROR:
                    PrintUtils.toast(act, "打印错误");
                    break;
                case NO_DEF_PRINTER:
                    PrintUtils.toast(act, "请先配置默认打印机");
                    break;
                case CONN_PRINTER:
                    PrintUtils.toast(act, "请先连上打印机");
                    break;
            }
        }
    }

    /**
     * Receives the manager for slot id from configPrinter's pool task, after any reconnect
     * attempt.
     */
    public interface OnPrintPrepareCallBack {
        void doPrint(DeviceConnFactoryManager printer);
    }
}
