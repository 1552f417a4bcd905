package obtatia.cn.eyetest.activity;

import android.app.Dialog;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.tencent.mmkv.MMKV;

import org.robolectric.shadows.ShadowDialog;

import stubs.server.BackendServer;

/** What the measurement job tests share: the student a list screen caches, the server's stored records. */
final class Jobs {
    /** The key the list and scanner screens hand to a measurement screen for seed student 101. */
    static final String KEY = "studentu101";

    /** Caches student 101 as StudentListActivity does from getStudentByClazzId. */
    static void cacheStudent() {
        MMKV.defaultMMKV().putString(KEY, "{\"id\":101,\"uid\":\"u101\",\"name\":\"王小明\",\"sex\":0,\"age\":\"8\","
                + "\"code\":\"1000101\",\"clazzId\":12}");
        MMKV.defaultMMKV().putString("tester_realName", "张三");
    }

    /** The newest stored record of a kind for a student id, or null. */
    static JsonObject record(String kind, String studentId) {
        JsonObject found = null;
        for (JsonElement e : BackendServer.data("records")) {
            JsonObject r = e.getAsJsonObject();
            if (kind.equals(r.get("kind").getAsString()) && studentId.equals(r.get("studentId").getAsString())) found = r;
        }
        return found;
    }

    /** The message of the dialog shown last. */
    static String dialogMessage() {
        Dialog d = ShadowDialog.getLatestDialog();
        return d == null || !d.isShowing() ? null : ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }
}
