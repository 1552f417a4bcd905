package obtatia.cn.eyetest.activity;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import obtatia.cn.eyetest.bean.EyeInfo;

/**
 * The marks of the row the pad's chart (ServiceActivity2) now tests, left to right, the target
 * one selected. The pad's socket server answers a chart change from the phone with this list.
 * Written on the pad's main thread and read by the server's threads.
 */
public class ServiceActivity3 {

    public static final List<EyeInfo> eyeInfoList = new CopyOnWriteArrayList<>();

    /** Appends one mark of the tested row. */
    static void addMark(int direction, boolean select) {
        EyeInfo info = new EyeInfo();
        info.setDirection(direction);
        info.setSelect(select);
        eyeInfoList.add(info);
    }
}
