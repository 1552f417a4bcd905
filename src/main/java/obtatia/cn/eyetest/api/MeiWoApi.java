/*
 * Wraps three patient endpoints, all posted through MeiWo_post: adding a patient, starting a test
 * for one patient, and fetching patients. Each method builds form parameters and uses fastjson to
 * serialize the fields that carry JSON. It then forwards the raw result to the caller's optional
 * callback and logs it. After notifying the caller, runPatientTest and getPatients read the
 * response's "obj" object, but only to log it.
 */
package obtatia.cn.eyetest.api;

import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.loopj.android.http.RequestParams;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class MeiWoApi extends BaseApi {
    /**
     * Only the name and pid come from the caller. Every other field is fixed: an empty lastname,
     * sex M, a constant birthday, and set values for the diagnosed, mydriasis, glass and tested
     * flags.
     */
    public static void addPatient(String patientName, String patientId, EyeApiCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("firstname", patientName);
        params.put("pid", patientId);
        params.put("lastname", "");
        params.put("sex", "M");
        params.put("birthday", "2000-09-01");
        params.put("diagnosed", "0");
        params.put("mydriasis", "1");
        params.put("glass", "1");
        params.put("tested", "none");
        MeiWo_post("/addPatient", params, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                JSONObject object = (JSONObject) result;
                if (callBack != null) {
                    callBack.onSuccess(code, message, result);
                    Log.d("TAG", "succ result = " + result);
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

    /**
     * Starts a test for the patient whose _id matches the given id.
     */
    public static void runPatientTest(String id, EyeApiCallBack callBack) {
        RequestParams params = new RequestParams();
        HashMap<String, String> idS = new HashMap<>();
        idS.put("_id", id);
        // This becomes a JSON filter string. For example, id "abc" is sent as
        // search={"_id":"abc"}.
        String json = JSON.toJSONString(idS);
        Log.d("TAG", "jsonStr " + json);
        params.put("search", json);
        Log.d("TAG", "params " + params);
        MeiWo_post("/runPatientTest", params, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                // A result that is not an org.json JSONObject throws here, before the caller hears
                // anything.
                JSONObject object = (JSONObject) result;
                if (callBack != null) {
                    callBack.onSuccess(code, message, result);
                    Log.d("TAG", "succ result = " + result);
                }
                // The caller has already been notified, so a response without "obj" only prints a
                // stack trace. It does not change what the caller received.
                try {
                    JSONObject userAction = object.getJSONObject("obj");
                    Log.d("TAG", "userAction = " + userAction);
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

    /**
     * Always asks for page 1 with a page length of 50. There is no parameter for reaching later
     * pages.
     */
    public static void getPatients(String id, EyeApiCallBack callBack) {
        RequestParams params = new RequestParams();
        params.put("page",1);
        params.put("pagelength",50);
        HashMap<String, String> idS = new HashMap<>();
        idS.put("_id", id);
        // Uses the same {"_id": id} filter form as runPatientTest, so the search is narrowed to
        // the given id.
        String json = JSON.toJSONString(idS);
        Log.d("TAG", "_id " + json);
        params.put("search", json);
        Log.d("TAG", "_id " + params);

        // newest first
        HashMap<String, Integer> sS = new HashMap<>();
        sS.put("creationdate", -1);
        sS.put("_id", -1);
        String jsons = JSON.toJSONString(sS);
        Log.d("TAG", "jsonsort " + jsons);
        // The sort is sent as a JSON string of field-to-direction pairs, in the same way as the
        // search filter.
        params.put("sort", jsons);

        Log.d("TAG", "params " + params);
        MeiWo_post("/getPatients", params, false, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String message, Object result) {
                JSONObject object = (JSONObject) result;
                if (callBack != null) {
                    callBack.onSuccess(code, message, result);
                    Log.d("TAG", "succ result = " + result);
                }
                // As in runPatientTest, a missing "obj" only prints a stack trace, after the
                // caller has already received the result.
                try {
                    JSONObject userAction = object.getJSONObject("obj");
                    Log.d("TAG", "userAction = " + userAction);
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
}
