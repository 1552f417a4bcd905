/*
 * Sends login and logout requests through BaseApi's request helpers, wrapping an optional caller
 * callback in an inner one. On a successful login, the caller is notified first. The inner
 * callback then reads the response's "data" object and saves realName and id in the default MMKV
 * store under tester_realName and login_uid, where later code can read them. Logout posts only a
 * userId and reports success to the caller without the response body.
 */
package obtatia.cn.eyetest.api;

import android.util.Log;

import com.loopj.android.http.RequestParams;
import com.tencent.mmkv.MMKV;

import java.util.HashMap;

import obtatia.cn.eyetest.utils.Base64Util;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginApi extends BaseApi {

    /**
     * @param userName 用户名
     * @param password 密码
     * @param serial  设备编号
     * @param callBack
     */
    public static void login(String userName, String password, String serial, EyeApiCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("userName", userName);
        // The password goes out as the output of Base64Util.encode, not as typed.
        params.put("password", Base64Util.encode(password));
        Log.d("APPID","Build.getSerial() ID: "+serial);
        // The device serial passed in by the caller is sent under the field name equid.
        params.put("equid",serial);
        get("/api/userAction/login", params, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                // The cast needs BaseApi to deliver an org.json JSONObject. Any other type throws
                // here, before the caller is notified.
                JSONObject object = (JSONObject) result;
                if (callBack != null) {
                    // This runs before the MMKV writes below. A listener that reads
                    // tester_realName or login_uid at once sees the previous values, or nothing on
                    // a first login.
                    callBack.onSuccess(code, message, result);
                    Log.d("TAG", "succ result = " + result);
                }
                // A missing field throws JSONException, which is only printed. If realName is
                // present but id is missing, the new realName is saved while login_uid keeps its
                // old value.
                try {
                    JSONObject userAction = object.getJSONObject("data");
                    Log.d("TAG", "userAction = " + userAction);
                    MMKV mmkv = MMKV.defaultMMKV();
                    String rName = userAction.getString("realName");
                    Log.d("TAG", "realName = " + rName);
                    mmkv.putString("tester_realName", rName);
                    String uid = userAction.getString("id");
                    Log.d("TAG", "uid = " + uid);
                    mmkv.putString("login_uid", uid);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                if (callBack != null) {
                    callBack.onFailed(code, message, result);
                    Log.e("TAG", "failed result = " + result);
                }
            }
        });
    }

    public static void logout(String userId, EyeApiCallBack callBack) {
        HashMap<String, Object> params = new HashMap<String, Object>();
        params.put("userId",userId);
        // Unlike login, this sends a plain HashMap through NewPost rather than RequestParams
        // through get.
        NewPost("/api/userAction/logout", params, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                if (callBack != null) {
                    // The caller always gets null here. The server's response body is only written
                    // to the log.
                    callBack.onSuccess(code, message, null);
                    Log.d("LOGOUT", "succ result = " + result);
                }
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                if (callBack != null) {
                    callBack.onFailed(code, message, result);
                    Log.e("LOGOUT", "failed result = " + result);
                }
            }
        });
    }
}
