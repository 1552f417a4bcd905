/*
 * Sends the app's HTTP requests through android-async-http and turns the replies into calls on an
 * EyeApiCallBack. Each static helper builds its own AsyncHttpClient, and most set a 3 s connect
 * timeout, a 20 s response timeout and retries that depend on useCache. A helper forms the URL
 * from a base (usually BASE_URL) plus the api path, adds auth and time values to the query string
 * or to the params, and sends either a JSON entity, form params or no body. The three nested
 * handlers read the reply by its "code" or "message" field, or classify a transport failure into a
 * negative code. They post the callback through an android Handler when the current thread has a
 * Looper and call it directly otherwise. No client is kept between calls; the only shared state is
 * the public static base URL strings, which are read each time a request is built.
 */
package obtatia.cn.eyetest.api;

import android.os.Handler;
import android.util.Log;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.mmkv.MMKV;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.conn.ConnectTimeoutException;
import cz.msebera.android.httpclient.entity.StringEntity;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.LinkedHashMap;
import java.util.Set;

import obtatia.cn.eyetest.App;
import obtatia.cn.eyetest.utils.GsonUtil;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.MD5Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class BaseApi {

    /**
     * Log tag used by LogUtil in toURLEncoded, generateAuthToken2, the JSON-body helpers and
     * BeeJsonHttpResponseHandler.
     */
    private static final String TAG = "API";
/**
 * Public and not final, and every helper that uses it concatenates it at call time, so assigning a
 * new value sends all later requests to the new base.
 */
public static String BASE_URL = "https://test.eyeclinic.example/eye";
    /**
     * Posts params as a URL-encoded form to url exactly as given, with no base prefix or auth
     * values, and hands the raw reply text to the callback through
     * AiShiJsonAsyncHttpResponseHandler.
     */
    protected static void UpdateApk(String url, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        // In this library constructor, false leaves the NoHttpResponseException workaround off,
        // and 80 and 443 are the default HTTP and HTTPS ports.
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        // With useCache true, a failed request is retried up to 3 times with a 1000 ms pause
        // between tries; with false, it is tried once only.
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        mAsyncHttpClient.post(App.getInstance(), url, null, params, "application/x-www-form-urlencoded",new AiShiJsonAsyncHttpResponseHandler(url, callback));
    }
    /**
     * Sends params to url as given, with no auth values, and passes the reply text to the callback
     * through AiShiJsonAsyncHttpResponseHandler.
     */
    protected static void AiShiPost(String url, RequestParams params, boolean useCache,final EyeApiCallBack callback) {
        if (params == null) {
            Log.d("AiShi", "params == null");
            // Replacing a null params value lets the post below always have a params object to
            // send.
            params = new RequestParams();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient();
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            entity = new StringEntity(GsonUtil.getGson().toJson(params).toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The params object is the request body here; with a null content type the library picks
        // the encoding from what params holds.
        mAsyncHttpClient.post(App.getInstance(), url, null, params, null,new AiShiJsonAsyncHttpResponseHandler(url,callback));

    }


    /**
     * Sends the map as a JSON body to BASE_URL + api, with the constant auth key and a
     * second-precision time in the query string.
     */
    protected static void getOrganPost(String api, HashMap<String, Object> params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            // Gson writes the map as a JSON object; for example, a map holding id=5 becomes
            // {"id":5}. UTF-8 is always supported, so the catch does not run in practice and
            // entity is set.
            entity = new StringEntity(GsonUtil.getGson().toJson(params).toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "------" + GsonUtil.getGson().toJson(params).toString());
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        String auth = "YOUR_AUTH_KEY";
        lhm.put("auth", auth);
        // Gives 14 digits, year to second, in the device's default time zone; a new formatter is
        // made on each call, so callers on different threads never share one.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        lhm.put("time", time + "");
        // The log builds the URL a second time from the same lhm, so the logged URL matches the
        // one posted below.
        Log.d("GetPictureBySID", "Post  " + newgetAuthAbsoluteUrl(api, lhm));
        mAsyncHttpClient.post(App.getInstance(), newgetAuthAbsoluteUrl(api, lhm), entity, "application/json", new BeeJsonHttpResponseHandler(api, callback));

    }
    /**
     * Posts to BASE_URL + api with auth, time and sid in the query string and no request body.
     */
    protected static void getDetailsPost(String api, String sid, boolean useCache, final EyeApiCallBack callback) {
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        String auth = "YOUR_AUTH_KEY";
        lhm.put("auth", auth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        lhm.put("time", time + "");
        // Concatenating with "" turns a null sid into the text "null" instead of throwing.
        lhm.put("sid", sid + "");
        Log.d("DMEDICAL", "Post  " + newgetAuthAbsoluteUrl(api, lhm));
        // A null entity means the POST has an empty body, so all data is in the query string.
        mAsyncHttpClient.post(App.getInstance(), newgetAuthAbsoluteUrl(api, lhm), null, "application/json",new BeeJsonHttpResponseHandler(api, callback));
    }
    /**
     * Posts params as form data to BASE_URL + url with the constant auth key and the current time
     * in the query string; the reply goes through BeeJsonHttpResponseHandler.
     */
    protected static void Upload_ImgFile_Post(String url, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            Log.d("UP_LoadFile", "params == null");
            params = new RequestParams();
        }
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        String auth = "YOUR_AUTH_KEY";
        lhm.put("auth", auth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        String time = sdf.format(date);
        lhm.put("time", time + "");
        Log.d("UP_LoadFile", "Post  " + newgetAuthAbsoluteUrl(url, lhm));
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            entity = new StringEntity(GsonUtil.getGson().toJson(params).toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The params object is the body; the library sends it as multipart when it holds files and
        // as a URL-encoded form otherwise.
        mAsyncHttpClient.post(App.getInstance(), newgetAuthAbsoluteUrl(url, lhm), null, params, null,new BeeJsonHttpResponseHandler(url, callback));
    }

    /**
     * Uploads one file as the multipart field "uploadfile" to urlStr, which is used as given with
     * no base prefix or auth values.
     */
    public static void uploadFile(String sourceFile,String urlStr) throws Exception {
        {
            File uploadFile = new File(sourceFile);
            // A missing or zero-length file is skipped silently, and no request is made.
            if (uploadFile.exists() && uploadFile.length() > 0) {
                AsyncHttpClient client = new AsyncHttpClient(false, 80, 443);
                String url = urlStr;
                //请求参数
                RequestParams params = new RequestParams();
                params.put("uploadfile", uploadFile);
                // Both result callbacks are empty, so the caller gets no success or failure
                // report; the method returns as soon as the request is queued.
                client.post(url, params, new AsyncHttpResponseHandler() {
                    @Override
                    public void onRetry(int retryNo) {
                        super.onRetry(retryNo);
                    }

                    @Override
                    //请求成功
                    public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                    }

                    @Override
                    //请求失败
                    public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
                    }
                });
            }
        }
    }
    /**
     * Sends the map as a JSON body to BASE_URL + api, with the constant auth key and a fixed time
     * string in the query string.
     */
    protected static void NewPost(String api, HashMap<String, Object> params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            entity = new StringEntity(GsonUtil.getGson().toJson(params).toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "------" + GsonUtil.getGson().toJson(params).toString());
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        String auth = "YOUR_AUTH_KEY";
        lhm.put("auth", auth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        // 使用固定时间串
        String time = "20181126200500";
        // The auth and time values are the same on every call, so each api path always gets the
        // same query string.
        lhm.put("time", time + "");
        Log.d("ADDCLASS", "NewPost  " + newgetAuthAbsoluteUrl(api, lhm));
        mAsyncHttpClient.post(App.getInstance(), newgetAuthAbsoluteUrl(api, lhm),entity,"application/json",new BeeJsonHttpResponseHandler(api, callback));

    }
    /**
     * Sends the map as a JSON body to BASE_URL + api, with the current epoch milliseconds and a
     * token built from that time in the query string.
     */
    protected static void AddClazzPost(String api, HashMap<String, Object> params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            entity = new StringEntity(GsonUtil.getGson().toJson(params).toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "------" + GsonUtil.getGson().toJson(params).toString());
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        //            添加时间戳到授权串      当前时间戳
        long timeStamp = System.currentTimeMillis();
        // The same timeStamp feeds generateAuthToken2, so the time pair and the auth token in one
        // URL always match each other.
        lhm.put("time", timeStamp + "");
        String authToken = generateAuthToken2("android",timeStamp);
        // The LinkedHashMap keeps insertion order, so the URL reads
        // "?time=<millis>&auth=android_<5 chars>".
        lhm.put("auth", authToken);
        Log.d("ADDCLASS", "NewPost  " + newgetAuthAbsoluteUrl(api, lhm));
        mAsyncHttpClient.post(App.getInstance(), newgetAuthAbsoluteUrl(api, lhm),entity,"application/json",new BeeJsonHttpResponseHandler(api, callback));

    }
    /**
     * Sends a GET to BASE_URL + url with the constant auth key and a fixed time string in the
     * query string, followed by any fields in params.
     */
    protected static void Newget(String url, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        String auth = "YOUR_AUTH_KEY";
        lhm.put("auth", auth);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Date date = new Date(System.currentTimeMillis());
        sdf.format(date);
        // 使用固定时间串
        String time = "20181126200500";
        lhm.put("time", time + "");
        Log.d("USERS", "Newget  " + newgetAuthAbsoluteUrl(url, lhm));
        //这一步拼接URL
        String fullUrl = newgetAuthAbsoluteUrl(url, lhm);
        LogUtil.e("NewAPI", "fullUrl = " + fullUrl);
        // The URL already holds "?auth=...&time=...", so the library adds the params fields after
        // those pairs with "&".
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(url, callback));

        mAsyncHttpClient.setLoggingEnabled(true);

    }
    /**
     * Builds BASE_URL + api + "?" + key=value pairs in the map's insertion order, with each value
     * passed through toURLEncoded. For example, api "/list" with {auth:"k", time:"a b"} gives
     * BASE_URL + "/list?auth=k&time=a+b". A null or empty value becomes "key=".
     */
    private static String newgetAuthAbsoluteUrl(String api, LinkedHashMap<String, String> params) {
        StringBuilder url = new StringBuilder(BASE_URL + api);
        url.append("?");
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            Log.d("EAPI", "newgetAuthAbsoluteUrl " + key + " " + value );
            url.append(key);
            url.append("=");
            url.append(toURLEncoded(value));
            url.append("&");
        }
        // Drops the "&" after the last pair. With an empty map, no "&" is added, so the URL keeps
        // its trailing "?".
        if (url.lastIndexOf("&") == url.length() - 1) {
            return url.substring(0, url.length() - 1);
        } else {
            return url.toString();
        }
    }

    /**
     * Sends the fields put in params as a JSON body to BASE_URL + api, with a millisecond
     * timestamp and its matching token in the query string.
     */
    protected static void post(String api, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            // The body is the fields put, which RequestParams keeps under urlParams.
            entity = new StringEntity(GsonUtil.getGson().toJsonTree(params).getAsJsonObject().get("urlParams").toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        //1. 添加授权串参数
        Hashtable<String, String> headers = new Hashtable<>();
        //            添加时间戳到授权串      当前时间戳
        long timeStamp = System.currentTimeMillis();
        // A Hashtable does not keep insertion order, so the order of time and auth in the URL
        // built by getAuthAbsoluteUrl is not set by the order of these puts.
        headers.put("time", timeStamp + "");
        String authToken = generateAuthToken2("android",timeStamp);
        headers.put("auth", authToken);

        // Failures and "code" replies are handled by BeeJsonHttpResponseHandler; the useCache
        // value picks the retry count above.
        mAsyncHttpClient.post(App.getInstance(), getAuthAbsoluteUrl(api, headers), entity, "application/json", new BeeJsonHttpResponseHandler(api, callback));

    }

    /**
     * Returns MeiWo_IP_URL + api and ignores params, so no query string is added whatever the
     * table holds.
     */
    private static String MeiWo_getAuthAbsoluteUrl(String api, Hashtable<String, String> params) {
        StringBuilder url = new StringBuilder(MeiWo_IP_URL + api);
        Log.d("TAG","所联接的美沃BASE_URL为:" + url);
        return url.toString();
    }
    /**
     * Sends the fields put in params as a JSON body to MeiWo_IP_URL + api, with no auth or time
     * values, and reads the reply by its "message" field.
     */
    protected static void MeiWo_post(String api, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            // The body is the fields put, which RequestParams keeps under urlParams.
            entity = new StringEntity(GsonUtil.getGson().toJsonTree(params).getAsJsonObject().get("urlParams").toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        Hashtable<String, String> headers = new Hashtable<>();

        // The headers table is empty and is ignored by MeiWo_getAuthAbsoluteUrl, so the URL is the
        // bare base plus api.
        mAsyncHttpClient.post(App.getInstance(), MeiWo_getAuthAbsoluteUrl(api, headers), entity, "application/json", new V100JsonHttpResponseHandler(api, callback));

    }

    /**
     * Sends the map as a JSON body to BASE_URL + api, with the current epoch milliseconds and the
     * token made from them in the query string.
     */
    protected static void post(String api, HashMap<String, Object> params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new HashMap<>();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        StringEntity entity = null;
        try {
            entity = new StringEntity(GsonUtil.getGson().toJson(params).toString(), "application/json", "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        LogUtil.e(TAG, "------" + GsonUtil.getGson().toJson(params).toString());
        //1. 添加授权串参数
        Hashtable<String, String> headers = new Hashtable<>();
        //            添加时间戳到授权串      当前时间戳
        long timeStamp = System.currentTimeMillis();
        Log.d("POSTZ","timeStamp:= " + timeStamp);

        headers.put("time", timeStamp + "");
        String authToken = generateAuthToken2("android",timeStamp);
        headers.put("auth", authToken);

        // The headers table is unchanged between this log call and the post below, so both build
        // the same URL.
        Log.d("VisusAC","" + getAuthAbsoluteUrl(api, headers));
        mAsyncHttpClient.post(App.getInstance(), getAuthAbsoluteUrl(api, headers), entity, "application/json", new BeeJsonHttpResponseHandler(api, callback));

    }
    /**
     * 获取学校
     */
    protected static void getSchool(String api, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        // A null params is replaced so that time and auth can be put into it below.
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        // This map stays empty and only feeds the log line below, which therefore shows BASE_URL +
        // api + "?".
        LinkedHashMap<String, String> lhm = new LinkedHashMap<>();
        long timeStamp = System.currentTimeMillis();
        // The timestamp and token go into params rather than the URL, so the library sends them as
        // GET query fields.
        params.put("time", timeStamp);
        // The token here uses the device string "aaa", so it differs from the "android_" tokens
        // used by the POST helpers for the same time.
        String authToken = generateAuthToken2("aaa",timeStamp);
        params.put("auth", authToken);
        LogUtil.e("API", "timeStamp = " + timeStamp);
        LogUtil.e("API", "authToken = " + authToken);
        Log.d("SCHOOL", "Url  " + SchoolgetAuthAbsoluteUrl(api, lhm));
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api);
        LogUtil.e("SCHOOL", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }

    private static String SchoolgetAuthAbsoluteUrl(String api, LinkedHashMap<String, String> params) {
        StringBuilder url = new StringBuilder(BASE_URL + api);
        url.append("?");
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            Log.d("SchoolAPI", "newgetAuthAbsoluteUrl " + key + " " + value );
            url.append(key);
            url.append("=");
            url.append(toURLEncoded(value));
            url.append("&");
        }
        if (url.lastIndexOf("&") == url.length() - 1) {
            return url.substring(0, url.length() - 1);
        } else {
            return url.toString();
        }
    }
    /**
     * Sends a GET to BASE_URL + api with the current epoch milliseconds and the constant auth key
     * added to params.
     */
    protected static void get(String api, RequestParams params, boolean useCache, final EyeApiCallBack callback) {
        if (params == null) {
            params = new RequestParams();
        }
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
        long timeStamp = System.currentTimeMillis();
        params.put("time", timeStamp);
        // The token is computed here and written only to the log at 401; the auth field sent with
        // the request is the constant key put at 399.
        String authToken = generateAuthToken2("aaa",timeStamp);
        String auth = "YOUR_AUTH_KEY";
        params.put("auth",auth);
        LogUtil.e("ADDCLASS", "timeStamp = " + timeStamp);
        LogUtil.e("ADDCLASS", "authToken = " + authToken);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api);
        LogUtil.e("ADDCLASS", "fullUrl = " + fullUrl);
        LogUtil.e("TSCAN", "params = " + params);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }
    /**
     * 极光获取消息列表 Get请求
     */
    protected static void JiGuangget(String api,String accountId,String hsopId,int curPage,int pageSize, boolean useCache, final EyeApiCallBack callback) {
        // api must already contain "?", because the extra pairs start with "&". accountId and
        // hsopId are added without URL encoding, so they must not hold "&", "=", spaces or other
        // reserved characters, and a null value is sent as "null".
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&accountId="+ accountId + "&hsopid="+hsopId +"&curPage="+curPage + "&pageSize=" + pageSize;
        LogUtil.e("jiGuangPush", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }

    /**
     * 医疗端消息列表请求
     */
    protected static void NewJiGuangget(String api,String accountId,String hsopId,String userId,int curPage,int pageSize, boolean useCache, final EyeApiCallBack callback) {
        // Same URL rules as JiGuangget, with userId added between hsopid and curPage; api must
        // already contain "?".
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&accountId="+ accountId + "&hsopid="+hsopId +"&userId="+ userId + "&curPage=" + curPage + "&pageSize=" + pageSize;
        LogUtil.e("DOCTOR", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }
    /**
     * 与 NewJiGuangget 相同
     */
    protected static void NewJiGuangGet(String api,String accountId,String hsopId,String userId,int curPage,int pageSize, boolean useCache, final EyeApiCallBack callback) {
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&accountId="+ accountId + "&hsopid="+hsopId +"&userId="+ userId + "&curPage=" + curPage + "&pageSize=" + pageSize;
        LogUtil.e("DOCTOR", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }

    /**
     * 获取 WXMember 列表
     */
    protected static void wxMemberControllerGet(String api,String openId,String hsopId, boolean useCache, final EyeApiCallBack callback) {
        // Sends a GET to BASE_URL + api + "&openId=...&hsopid=..." without encoding, so api must
        // already contain "?".
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&openId="+ openId + "&hsopid="+hsopId;
        LogUtil.e("WXMemberCustom", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }

    /**
     * 获取Member 列表
     */
    protected static void ClubJiGuangget(String api,String userId,String hsopId,int page,int size, boolean useCache, final EyeApiCallBack callback) {
        // userId and hsopId come from the caller, but the account id is read from local MMKV
        // storage, so it must have been stored first.
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String accountid = MMKV.defaultMMKV().getString("JGAccentID","");
        // If nothing is stored under "JGAccentID", the query carries an empty "accountid=" value.
        String fullUrl = getAbsoluteUrl(api) + "&userId="+ userId + "&hsopid="+hsopId + "&accountid=" + accountid + "&page="+ page + "&size=" +size;
        LogUtil.e("WxMemberListx", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }

    /**
     * 通过昵称查找用户
     */
    protected static void ClubJiGuanggetByUserNickName(String api,String userId,String nickname,int page,int size, boolean useCache, final EyeApiCallBack callback) {
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String hsopid = MMKV.defaultMMKV().getString("JHospID","");
        // hsopid comes from MMKV key "JHospID" rather than from a parameter, and is empty if it
        // was never stored.
        String fullUrl = getAbsoluteUrl(api) + "&userId="+ userId + "&hsopid="+hsopid + "&page="+ page + "&size=" +size;
        // nickname travels in params, so the library URL-encodes it, whereas the values joined
        // into fullUrl are sent as they are.
        params.put("nickname", nickname);
        LogUtil.e("WxMemberList", "ByUserNickName fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }

    /**
     * 检查 全院检查 数据
     */
    protected static void CheckItems_get(String api,                          boolean useCache, final EyeApiCallBack callback) {
        // Appends only the constant auth key to BASE_URL + api, starting with "&", so api must
        // already contain "?".
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&auth=" + "YOUR_AUTH_KEY";
        LogUtil.e("QCLASS", "CheckItems_get fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }

    /**
     * 根据选中类型, 获取问卷列表
     */
    protected static void QuestionnaireList_get(String api, boolean useCache, final EyeApiCallBack callback) {
        // Sends a plain GET to BASE_URL + api with no extra fields; any query must already be in
        // api.
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api);
        LogUtil.e("QCLASS", "QuestionnaireList_get fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }
    /**
     * 极光回复消息
     */
    protected static void JiGuangReplyget(String api,String accountId,String content,String hsopId, boolean useCache, final EyeApiCallBack callback) {
        // accountId and hsopId go into the URL unencoded, while content travels in params, which
        // the library encodes, so free text may hold any characters.
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&accountId="+ accountId + "&hsopid="+ hsopId;
        params.put("content", content);
        LogUtil.e("jiGuangPush", "JiGuangReplyget fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }

    protected static void NewJiGuangReplyget(String api,String accountId,String content,String hsopId,String userId, boolean useCache, final EyeApiCallBack callback) {
        // Like JiGuangReplyget, with userId added to the URL unencoded; api must already contain
        // "?".
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false,80,443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&accountId="+ accountId + "&hsopid="+ hsopId + "&userId=" + userId;
        params.put("content", content);
        LogUtil.e("DOCTOR", "NewJiGuangReplyget fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }
        /**
         * Post 方法
         */
    protected static void post(String api, RequestParams params, final EyeApiCallBack callback) {
        // The three-argument form sets useCache to true, so a failed request is retried up to 3
        // times.
        post(api, params, true, callback);
    }

    protected static void post(String api, HashMap<String, Object> params, final EyeApiCallBack callback) {
        post(api, params, true, callback);
    }


    /**
     * Plain concatenation with no separator check, so api must begin with "/" or whatever BASE_URL
     * needs next.
     */
    public static String getAbsoluteUrl(String api) {
        return BASE_URL + api;
    }



    /**
     * 编码url 部分
     */

    private static String toURLEncoded(String paramString) {
        // A null or empty value yields "", so the caller's pair becomes "key=" rather than
        // "key=null".
        if (paramString == null || paramString.equals("")) {
            LogUtil.d(TAG, "toURLEncoded error:" + paramString);
            return "";
        }

        try {
            // Encodes with the platform default charset and decodes as UTF-8; on Android the
            // default is UTF-8, so the text comes back unchanged.
            String str = new String(paramString.getBytes(), "UTF-8");
            // URLEncoder encodes a space as "+" and reserved characters as %XX; for example "a
            // b&c" becomes "a+b%26c", while "_" and "." stay as they are.
            str = URLEncoder.encode(str, "UTF-8");
            return str;
        } catch (Exception localException) {
            LogUtil.e(TAG, "toURLEncoded error:" + paramString, localException);
        }

        // Reached only after an encoding exception, so a failed value is sent as an empty string.
        return "";
    }

    /**
     * 生成授权串(generate ticket)
     */
    private static String generateAuthToken2(String device, long timestamp) {
        String s;
        // The millisecond pattern gives 17 digits in the device's default time zone, so one
        // timestamp can format, and therefore hash, differently on devices set to other zones.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmssSSS");
        String time = "";
        try {
            time = sdf.format(new Date((long) (timestamp)));
        } catch (Exception e) {

        }
        // The hashed text is the device string, then the 17-digit time, then the constant salt,
        // with no separators.
        s = device + time + "YOUR_AUTH_SALT";

        // The token is device + "_" + md5.substring(5, 10), the five characters at indices 5 to 9,
        // so MD5Utils must return at least 10 characters or substring throws
        // StringIndexOutOfBoundsException.
        String md5 = MD5Utils.MD5(s);
        LogUtil.d(TAG, "md5 = " + md5);

//        取值范围（0 - 长度-1）， 含首不尾
        return device + "_" + md5.substring(5, 10);      //  A1_E9E9E
    }

    /**
     * 获取url 字符串
     */

    private static String getAuthAbsoluteUrl(String api, Hashtable<String, String> params) {
        // Works the same way as newgetAuthAbsoluteUrl but reads a Hashtable and logs nothing, so
        // the order of pairs follows the table's iteration and not the order of insertion.
        StringBuilder url = new StringBuilder(BASE_URL + api);
        url.append("?");
        Set<String> keys = params.keySet();
        for (String key : keys) {
            String value = params.get(key);
            url.append(key);
            url.append("=");
            url.append(toURLEncoded(value));
            url.append("&");
        }
        // Removes the final "&"; an empty table leaves the URL ending in "?".
        if (url.lastIndexOf("&") == url.length() - 1) {
            return url.substring(0, url.length() - 1);
        } else {
            return url.toString();
        }
    }



    /**
     * 问诊获取信息列表
     */
    protected static void GetConsulatationInfo(String api,String hospitalId, boolean useCache, final EyeApiCallBack callback) {
        // Sends a GET to BASE_URL + api + "&hospitalId=..." without encoding, so api must already
        // contain "?" and hospitalId must not hold reserved characters.
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api) + "&hospitalId=" + hospitalId ;
        LogUtil.e("Consulatation", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);

    }
    /**
     * Sends a plain GET to BASE_URL + api; any query must already be in api.
     */
    protected static void GetConsulatationBasic(String api,boolean useCache, final EyeApiCallBack callback) {
        RequestParams params = new RequestParams();
        AsyncHttpClient mAsyncHttpClient = new AsyncHttpClient(false, 80, 443);
        mAsyncHttpClient.setConnectTimeout(3000);
        mAsyncHttpClient.setResponseTimeout(20000);
        mAsyncHttpClient.setMaxRetriesAndTimeout(useCache ? 3 : 0, 1000);
//        这一步拼接URL
        String fullUrl = getAbsoluteUrl(api);
        LogUtil.e("UploadTooth", "fullUrl = " + fullUrl);
        mAsyncHttpClient.get(fullUrl, params, new BeeJsonHttpResponseHandler(api, callback));
        mAsyncHttpClient.setLoggingEnabled(true);
    }

    /**
     * Hands the raw reply text to the callback with code 0 and never reads a code field, so any
     * 2xx reply with a body counts as success.
     */
    static class AiShiJsonAsyncHttpResponseHandler extends com.loopj.android.http.AsyncHttpResponseHandler {
        private String url;
        private EyeApiCallBack callback;

        public AiShiJsonAsyncHttpResponseHandler(String url, EyeApiCallBack callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final byte[] responseBody) {
            // new String(byte[]) decodes with the platform default charset, which is UTF-8 on
            // Android.
            Log.d("AiShi", "AiShi Handler onSuccess" + (responseBody != null ? new String(responseBody) : null));
            Handler handler = null;
            try {
                // new Handler() binds to the current thread's Looper and throws on a thread
                // without one; the catch leaves handler null, and the callback is then called
                // directly.
                handler = new Handler();
            } catch (Exception ignored) {
            }
            // A null body produces no callback at all, so the caller is never told about that
            // reply.
            if (responseBody != null) {
                final String finalResponese = new String(responseBody);
                if (handler == null) {
                    if (callback != null)
                        callback.onSuccess(0, finalResponese, responseBody);
                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null)
                                callback.onSuccess(0, finalResponese, finalResponese);
                        }
                    });
                }
            }
        }
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] errorResponse, Throwable error) {
            // Every failure maps to code -2 with the url and the error, whatever the status code.
            Log.d("AiShi", "AiShi Handler onFailure");
            if (callback != null)
                callback.onFailed(-2, "api:" + url + ", reason:" + error, null);
        }
    }
    /**
     * Returns AiShi_URL + api; the result is only logged and returned.
     */
    private static String getAiShiAbsoluteUrl(String api) {
        Log.d("AiShi", "AiShi URL" + AiShi_URL + api);
        return AiShi_URL + api;
    }

    public static final String AiShi_URL = "http://203.0.113.10:9001/MsgService.asmx/";
    /**
     * Read by MeiWo_getAuthAbsoluteUrl at each call, so assigning a new value changes where later
     * MeiWo_post requests go.
     */
    public static String MeiWo_IP_URL = "http://192.168.1.1:8080";

    public static String NewWeiLun_IP_URL = "https://192.168.0.14/db/SpotResultsExtended.csv";
    public static String ZeissFTP_IP = "192.168.1.1";
    public static String ZeissUser = "eyecare";
    public static String ZeissPassword = "YOUR_ZEISS_PASSWORD";

    /** A reply of this API with a negative code is a refusal, as BeeJsonHttpResponseHandler reads it. */
    public static boolean refused(String body) {
        try {
            // optInt returns 0 when "code" is missing or not a number, so {"code":-1} is a refusal
            // while {"code":0} and {"msg":"x"} are not; text that is not JSON also returns false.
            return new JSONObject(body).optInt("code") < 0;
        } catch (JSONException e) {
            return false;
        }
    }

    /**
     * Bee Json Http Response Handler
     */
    static class BeeJsonHttpResponseHandler extends JsonHttpResponseHandler {

        /**
         * callback may be null; every path checks it before calling, so a null callback simply
         * drops the result.
         */
        private EyeApiCallBack callback;

        private String url;

        /**
         * url is used only in log lines and in the -2 failure message, never to send a request.
         */
        public BeeJsonHttpResponseHandler(String url, EyeApiCallBack callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
            // The superclass method only logs, so calling it first changes nothing about the
            // reply.
            super.onSuccess(statusCode, headers, response);
            LogUtil.d(TAG, "api = " + url + " ,onSuccess response = " + response);

            Handler handler = null;
            try {
                handler = new Handler();
            } catch (Exception ignored) {
            }
            try {
                // A reply without "code" gives no callback on either the success or the failure
                // side.
                if (response != null && response.has("code")) {
                    int code = response.getInt("code");
                    // getString throws when "msg" is missing, so a reply with a code but no msg
                    // goes to the -80 branch; a "code" that is not a number does the same.
                    final String msg = response.getString("msg");

                    // For example {"code":-3,"msg":"x"} gives onFailed(-3, "x", null), called at
                    // once on the current thread rather than posted.
                    if (code < 0) {
                        if (callback != null)
                            callback.onFailed(code, msg, null);
                        return;
                    }

                    if (handler == null) {
                        if (callback != null)
                            callback.onSuccess(code, msg, response);
                    } else {
                        final int finalCode = code;
                        // For example {"code":0,"msg":"ok"} gives onSuccess(0, "ok", response) on
                        // the Looper thread that ran this method.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (callback != null)
                                    callback.onSuccess(finalCode, msg, response);
                            }
                        });
                    }
                }
            } catch (JSONException e) {
                // 解析异常
                if (callback != null)
                    callback.onFailed(-80, "数据异常，请重试。", null);
            }
        }

        /**
         * Called when the reply is JSON but the status is an error, or when the request itself
         * fails.
         */
        @Override
        public void onFailure(final int statusCode, Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);
            LogUtil.d(TAG, "api = " + url + " ,onFailure errorResponse = " + errorResponse + " statusCode  ：" + statusCode);

            Handler handler = null;
            try {
                handler = new Handler();
            } catch (Exception ignored) {
            }

            // Without a Looper, every failure is reported as -2 with the url and throwable text,
            // and none of the classification below is done.
            if (handler == null) {
                if (callback != null)
                    callback.onFailed(-2, "api:" + url + ", reason:" + throwable.toString(), null);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            // Status wins over the exception type: a 404 or 500 reply gives -50
                            // even with a network exception; any other status, such as 403, falls
                            // through to the exception checks.
                            if (statusCode == 404 || statusCode == 500) {
                                callback.onFailed(-50, "服务不可用，状态码：" + statusCode, null);
                            } else if (throwable instanceof ConnectTimeoutException) {
                                callback.onFailed(-60, "连接超时，请检查网络连接状态。", null);
                            } else if (throwable instanceof IOException) {
                                callback.onFailed(-70, "网络异常，请检查网络。", null);
                            } else {
                                callback.onFailed(-99, "未知异常：" + String.valueOf(errorResponse), null);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Called when the body is not valid JSON; unlike the JSONObject variant, it skips the
         * superclass call and puts the raw text in the -99 message.
         */
        @Override
        public void onFailure(final int statusCode, Header[] headers, final String responseString, final Throwable throwable) {

            LogUtil.e("onFailure", "onFailure : " + responseString + " ======= " + statusCode);

            Handler handler = null;
            try {
                handler = new Handler();
            } catch (Exception ignored) {
            }

            if (handler == null) {
                if (callback != null)
                    callback.onFailed(-2, "api:" + url + ", reason:" + throwable.toString(), null);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (statusCode == 404 || statusCode == 500) {
                                callback.onFailed(-50, "服务不可用，状态码：" + statusCode, null);
                            } else if (throwable instanceof ConnectTimeoutException) {
                                callback.onFailed(-60, "连接超时，请检查网络连接状态。", null);
                            } else if (throwable instanceof IOException) {
                                callback.onFailed(-70, "网络异常，请检查网络。", null);
                            } else {
                                callback.onFailed(-99, "未知异常：" + responseString, null);
                            }
                        }
                    }
                });
            }
        }
    }

    /**
     * Handles replies marked by a "message" field instead of "code"; both success and reported
     * failure pass code 0 and the "obj" text to the callback.
     */
    static class V100JsonHttpResponseHandler extends JsonHttpResponseHandler {

        private EyeApiCallBack callback;

        private String url;

        public V100JsonHttpResponseHandler(String url, EyeApiCallBack callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, final JSONObject response) {
            super.onSuccess(statusCode, headers, response);

            Handler handler = null;
            try {
                handler = new Handler();
            } catch (Exception ignored) {
            }
            try {
                Log.d("TAG", "JsonHttpRH -> " + response);
                // A reply without "message" gives no callback at all.
                if (response != null && response.has("message")) {
                    String message = response.getString("message");
                    // "obj" is required even on success; when it is missing, getString throws and
                    // the caller gets -80.
                    final String obj = response.getString("obj");
                        // Success is a case-sensitive substring test, so "OK" or "OK:done" passes
                        // while "ok" does not.
                        if (message.indexOf("OK") != -1) {


                        if (handler == null) {
                            if (callback != null)
                                callback.onSuccess(0, obj, response);
                        } else {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (callback != null)
                                        callback.onSuccess(0, obj, response);
                                }
                            });
                        }

                    } else {
                        // A refused reply is reported at once on the current thread, with code 0
                        // and the obj text as the message.
                        if (callback != null)
                            callback.onFailed(0, obj, null);
                    }
                }
            } catch (JSONException e) {
                // 解析异常
                if (callback != null)
                    callback.onFailed(-80, "数据异常，请重试。", null);
            }
        }

        /**
         * Uses the same status and exception rules as BeeJsonHttpResponseHandler: -50 for 404 or
         * 500, -60 for a connect timeout, -70 for another IOException, -99 for anything else, and
         * -2 when there is no Looper.
         */
        @Override
        public void onFailure(final int statusCode, Header[] headers, final Throwable throwable, final JSONObject errorResponse) {
            super.onFailure(statusCode, headers, throwable, errorResponse);

            Handler handler = null;
            try {
                handler = new Handler();
            } catch (Exception ignored) {
            }

            if (handler == null) {
                if (callback != null)
                    callback.onFailed(-2, "api:" + url + ", reason:" + throwable.toString(), null);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (statusCode == 404 || statusCode == 500) {
                                callback.onFailed(-50, "服务不可用，状态码：" + statusCode, null);
                            } else if (throwable instanceof ConnectTimeoutException) {
                                callback.onFailed(-60, "连接超时，请检查网络连接状态。", null);
                            } else if (throwable instanceof IOException) {
                                callback.onFailed(-70, "网络异常，请检查网络。", null);
                            } else {
                                callback.onFailed(-99, "未知异常：" + String.valueOf(errorResponse), null);
                            }
                        }
                    }
                });
            }
        }

        /**
         * Handles a failed reply whose body is not JSON, using the same mapping, with the raw text
         * in the -99 message.
         */
        @Override
        public void onFailure(final int statusCode, Header[] headers, final String responseString, final Throwable throwable) {

            Handler handler = null;
            try {
                handler = new Handler();
            } catch (Exception ignored) {
            }

            if (handler == null) {
                if (callback != null)
                    callback.onFailed(-2, "api:" + url + ", reason:" + throwable.toString(), null);
            } else {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            if (statusCode == 404 || statusCode == 500) {
                                callback.onFailed(-50, "服务不可用，状态码：" + statusCode, null);
                            } else if (throwable instanceof ConnectTimeoutException) {
                                callback.onFailed(-60, "连接超时，请检查网络连接状态。", null);
                            } else if (throwable instanceof IOException) {
                                callback.onFailed(-70, "网络异常，请检查网络。", null);
                            } else {
                                callback.onFailed(-99, "未知异常：" + responseString, null);
                            }
                        }
                    }
                });
            }
        }
    }

}
