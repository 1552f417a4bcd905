/*
 * Runs an embedded HTTP server that accepts GET and POST on any path, turns each request into a
 * parameter object and routes it by path to a handler that answers with JSON. GET requests yield
 * the query string as a Multimap, while POST requests yield whatever body object the server
 * library parsed. Two MMKV flags are read fresh on every request. One picks which device handler
 * serves /data, and the other decides whether /deviceiolsw9000 is served at all. Device handlers
 * that accept a reading pass it on as a string through PorterThread.raiseEvent, and every reply
 * goes out through sendResponse. Callers obtain the shared instance with getInstance and must call
 * start before any request is served.
 */
package obtatia.cn.eyetest.activity;

import android.util.Log;

import com.koushikdutta.async.http.Multimap;
import com.koushikdutta.async.http.server.AsyncHttpServer;
import com.koushikdutta.async.http.server.AsyncHttpServerRequest;
import com.koushikdutta.async.http.server.AsyncHttpServerResponse;
import com.koushikdutta.async.http.server.HttpServerRequestCallback;
import com.tencent.mmkv.MMKV;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ArtemisHttpServer implements HttpServerRequestCallback {
    private static final String TAG = "ArtemisHttpServer";
    AsyncHttpServer mServer;
    private static ArtemisHttpServer mInstance;
    /**
     * Port passed to listen in start; because this is a mutable static, it must be changed before
     * start is called to take effect.
     */
    public static int PORT_DEFALT = 8080;

    private static String STAT_FAIL = "fail";
    private static String STAT_SUCC = "succ";

    public ArtemisHttpServer() {
        mServer = new AsyncHttpServer();
    }

    public static ArtemisHttpServer getInstance() {
        // The instance is created lazily and checked again inside the class lock, so two racing
        // callers do not both construct one.
        if (null == mInstance) {
            synchronized (ArtemisHttpServer.class) {
                if (null == mInstance) {
                    mInstance = new ArtemisHttpServer();
                }
            }
        }
        return mInstance;
    }

    public void start() {
        Log.d(TAG, "Starting http server...");
        // The pattern [\d\D]* matches any path, so every GET and POST reaches onRequest, and
        // routing happens in its switch rather than in the server.
        mServer.get("[\\d\\D]*", this);
        mServer.post("[\\d\\D]*", this);
        
        mServer.listen(PORT_DEFALT);
    }

    public void stop() {
        Log.d(TAG, "Stopping http server...");
        mServer.stop();
    }

    /**
     * Builds params from the request, then dispatches on the exact path, and unknown paths get the
     * invalid-API reply. A method other than GET or POST returns without sending any response. For
     * example, GET /devices?id=5 yields a Multimap holding id=5 and goes to handleDevicesRequest.
     */
    @Override
    public void onRequest(AsyncHttpServerRequest request, AsyncHttpServerResponse response) {
        String url = request.getPath();
        Object params = null;
        Log.d(TAG, "onRequest " + url);
        //需要对请求方式作出判断
        //将GET和POST做出不同处理
        if(request.getMethod().equals("GET")) {
            Log.d("WANLi", "onRequest GET ");
            params = request.getQuery();
        }
        else if (request.getMethod().equals("POST")) {
            Log.d("WANLi", "onRequest POST ");
            //判断是 form 格式还是 json 格式
            String contentType = request.getHeaders().get("Content-Type");
            Log.d("WANLi", "request.getHeaders() is = "  + request.getHeaders().toString());
            Log.d("WANLi", "params is = "  + request.getQuery().toString());
            Log.d("WANLi", "request.getBody() is = "  + String.valueOf(request.getBody().get()));
            // Both content-type branches take the same parsed body object; its runtime type
            // (JSONObject, Multimap or other) decides which handlers below accept it.
            if (contentType != null && contentType.indexOf("application/json") != -1)    {
                //json数据
                Log.d("WANLi", "onRequest Content-Type = application/json");
                params = request.getBody().get();
            } else {
                Log.d("WANLi", "onRequest Content-Type != application/json");
                params = request.getBody().get();
                Log.d("WANLi", "接收到的params is = "  + String.valueOf(params));
            }
        } else {
            Log.d("WANLi", "Unsupported Method");
            return;
        }

        if (params != null)
            Log.d("WANLi", "params != null  = " + params.toString());

        //根据url区分请求种类和处理步骤
        switch (url) {
        case "/devices":
            handleDevicesRequest(params, response);
            break;
        case "/data":
            // The WANLING flag switches /data between the two device formats; it defaults to
            // false, so the MeiWo handler serves /data unless the flag is set.
            if(MMKV.defaultMMKV().getBoolean("WANLING",false))
                handleWanLingDevicesRequest(params, response);
            else
                handleMeiWoDevicesRequest(params, response);
            break;
        case "/deviceiolsw9000":
            Log.d("WANLi", "SW9000 url ... ");
            // Unless the SW9000 flag is true, this path is treated like an unknown one.
            if(MMKV.defaultMMKV().getBoolean("SW9000",false))
                handleSW9000IOLDevicesRequest(params, response);
            else
                handleInvalidRequest(params, response);
            break;
        default:
            handleInvalidRequest(params, response);
            break;
        }
    }

    /**
     * Accepts any non-null params without checking their shape, forwards their string form as an
     * event and replies {"code":200,"msg":"succ"}; a GET therefore forwards the query Multimap's
     * text.
     */
    private void handleSW9000IOLDevicesRequest(Object params, AsyncHttpServerResponse response){
        Log.d("WANLi", "响应回调");
        if (params == null) {
            handleInvalidRequest(params, response);
            return;
        }
        Log.d("WANLi", "JSONObject解析" + params.toString());
        PorterThread.raiseEvent(params.toString());
        try {
            JSONObject jsonResp = new JSONObject();
            jsonResp.put("code", 200);
            jsonResp.put("msg", STAT_SUCC);
            sendResponse(response, jsonResp);
        }
        catch (JSONException e) {e.printStackTrace();}
    }

    /**
     * A Multimap is accepted and answered with just {"stat":"succ"}. A JSONObject must carry a
     * func string, or the reply is the invalid-API error. Its data field is a JSON string, and the
     * first element of that string's Items array is forwarded only when it has PD, LPupil, RDC and
     * RAxis. A failure in that inner parse is only logged, and the request still succeeds.
     */
    private void handleWanLingDevicesRequest(Object params, AsyncHttpServerResponse response){
        JSONObject jsonobj;
        String funcStr;
        Log.d("WANLi", "响应回调");
        if (params instanceof Multimap) {
            funcStr = ((Multimap)params).getString("func");
            Log.d("WANLi", "[Multimap] func=" + funcStr);
        } else if (params instanceof JSONObject) {
            try {
                funcStr = ((JSONObject)params).getString("func");
                Log.d("WANLi", "JSONObject解析 --> func:" + funcStr);
                JSONObject json = new JSONObject();
                String dataStr = null;
                try {
                    dataStr = ((JSONObject)params).getString("data");
                    JSONObject dataJson=new JSONObject(dataStr);//转换为JSONObject
                    JSONArray itemJsonarr=dataJson.getJSONArray("Items");//然后取出Items里面对应的数组
                    JSONObject itemjson=new JSONObject();
                    if(itemJsonarr.length()>0){
                        itemjson=itemJsonarr.getJSONObject(0);//得到数组的第一个元素
                        if(itemjson.has("PD")&&itemjson.has("LPupil")&&itemjson.has("RDC")&&itemjson.has("RAxis")){
                            Log.d("WANLi", "可以解析解析 --> ");
                            PorterThread.raiseEvent(itemjson.toString());
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                    Log.d("WANLi", "异常1 --> " + e);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("WANLi", "异常 --> " + e);
                handleInvalidRequest(params, response);
                return;
            }
            Log.d("WANLi", "[JSONObject] func= " + funcStr);
        } else {
            Log.e("WANLi", "Invalid request params");
            handleInvalidRequest(params, response);
            return;
        }
        try {
            // For a JSON request the reply is the request object itself with stat added, e.g.
            // {"func":"x","data":"...","stat":"succ"}.
            jsonobj = params instanceof JSONObject ? (JSONObject)params : new JSONObject();
            jsonobj.put("stat", STAT_SUCC);
            sendResponse(response, jsonobj);
        }
        catch (JSONException e) {e.printStackTrace();}
    }

    /**
     * Only form or query parameters are accepted. The Optomery field must hold JSON object text
     * with a ModalityType key, otherwise the reply is the invalid-API error. A JSONObject body
     * falls through to that error too.
     */
    private void handleMeiWoDevicesRequest(Object params, AsyncHttpServerResponse response){
        String funcStr;
        Log.d("WANLi", "响应回调 2");
        if (params instanceof Multimap) {
            funcStr = ((Multimap)params).getString("Optomery");
            Log.d("WANLi", "[Multimap] reportOD= " + funcStr);
            try {
                // A missing field gives null, mapped here to the empty string, which JSONObject
                // rejects, so the request ends in the catch below.
                JSONObject json = new JSONObject(funcStr == null ? "" : funcStr);
                Log.d("WANLi", "[JSONObject] ModalityType= " + json.get("ModalityType"));
                PorterThread.raiseEvent(json.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                Log.d("WANLi", "异常0 --> " + e);
                handleInvalidRequest(params, response);
                return;
            }
            Log.d("WANLi", "[Multimap] Here 1");
            try {
                Log.d("WANLi", "[Multimap] Here 2");
                //返回{ "Code":"2", "Msg":"ok"}
                JSONObject jsonobj = new JSONObject();
                // The success code is sent as the string "2", not as a number.
                jsonobj.put("Code", "2");
                jsonobj.put("Msg", "ok");
                Log.d("WANLi", "响应的JSON" + jsonobj.toString());
                sendResponse(response, jsonobj);
            } catch(Exception e) {
                e.printStackTrace();
                Log.d("WANLi", "[Multimap] 异常 --> " + e);
            }
            return;
        }
        Log.e("WANLi", "Invalid request params");
        handleInvalidRequest(params, response);
    }

    /**
     * The id must be present as a JSON string field or a query value, but the reply does not
     * depend on it.
     */
    private void handleDevicesRequest(Object params, AsyncHttpServerResponse response){
        String idStr;
        if (params instanceof Multimap) {
            idStr = ((Multimap)params).getString("id");
            Log.d(TAG, "[Multimap] id=" + idStr);
        } else if (params instanceof JSONObject) {
            try {
                Log.d(TAG, params.toString());
                idStr = ((JSONObject)params).getString("id");
            } catch (JSONException e) {
                e.printStackTrace();
                handleInvalidRequest(params, response);
                return;
            }
            Log.d(TAG, "[JSONObject] id=" + idStr);
        } else {
            Log.e(TAG, "Invalid request params");
            handleInvalidRequest(params, response);
            return;
        }
        try {
            // fixed test device list
            JSONObject jsonElement = new JSONObject();
            jsonElement.put("name", "D1");
            jsonElement.put("id", "123");
            JSONArray jsonArray = new JSONArray();
            jsonArray.put(jsonElement);
            JSONObject jsonobj = new JSONObject();
            // The array is stored as its text, so clients get a string value such as
            // "[{\"name\":\"D1\",\"id\":\"123\"}]" that they must parse again.
            jsonobj.put("devices", jsonArray.toString());
            sendResponse(response, jsonobj);
        }
        catch (JSONException e) {e.printStackTrace();}
    }
    /**
     * Replies {"error":"Invalid API"}; params is not used in building the reply.
     */
    private void handleInvalidRequest(Object params, AsyncHttpServerResponse response){
        JSONObject jsonobj = new JSONObject();
        try {
            jsonobj.put("error", "Invalid API");
            sendResponse(response, jsonobj);
        }
        catch (JSONException e) {e.printStackTrace();}
        return;
    }

    private void sendResponse(AsyncHttpServerResponse response, JSONObject obj) {
        // The wildcard CORS header lets browser pages from any origin read the reply, and every
        // handler answers through this method.
        response.getHeaders().add("Access-Control-Allow-Origin", "*");
        response.send(obj);
    }

}
