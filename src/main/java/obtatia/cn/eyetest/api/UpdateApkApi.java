/*
 * Looks up the latest app build by posting an API key and a build shortcut to BaseUrl.apkVersion.
 * A success is parsed with fastjson, and only its "data" object is handed to the caller. Failures
 * pass through unchanged.
 */
package obtatia.cn.eyetest.api;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.RequestParams;

public class UpdateApkApi extends BaseApi {
    /**
     * The second argument, though named password, is sent as the buildShortcutUrl field.
     */
    public static void UpdateApk(String LOGIN_USER_KEY, String password, EyeApiCallBack callBack) {
       RequestParams params = new RequestParams();
       params.put("_api_key",LOGIN_USER_KEY);
       params.put("buildShortcutUrl",password);
        // This resolves to the four-argument UpdateApk inherited from BaseApi, which takes a full
        // URL. It is not a recursive call to this method.
        UpdateApk(BaseUrl.apkVersion, params, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                // Parsing runs outside the try block. A result whose string form is not a JSON
                // object throws here, even when callBack is null.
                JSONObject object = JSON.parseObject(String.valueOf(result));
                if (callBack != null) {
                    try {
                        // fastjson returns null for a missing "data" key, so the caller then gets
                        // null. If "data" is not an object, the exception is caught and onSuccess
                        // is never called.
                        JSONObject j = object.getJSONObject("data");
                        callBack.onSuccess(code, message, j);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    Log.d("DMEDICAL", "succ result = " + result);
                }
            }

            @Override
            public void onFailed(int code, String message, Object result) {
                if (callBack != null) {
                    callBack.onFailed(code, message, result);
                    Log.e("DMEDICAL", "failed  code " + code + " msg= " + message + " result = " + result);
                }
            }
        });
    }
}
