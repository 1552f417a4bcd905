/*
 * Sends through OkHttp's shared client and posts onSuccess or onError to the main thread; OkGo's
 * onStart, onFinish and caching are left out here.
 */
package com.lzy.okgo.request;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.OkGo;
import com.lzy.okgo.callback.StringCallback;
import com.lzy.okgo.model.Response;

import java.io.File;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

/**
 * Stand-in for OkGo's POST request builder, handing on to OkHttp: a JSON body (upJson), or a
 * multipart form of the file parameters; execute sends it asynchronously and answers the callback
 * on the main thread.
 */
public class PostRequest<T> {
    private static final MediaType JSON = MediaType.parse("application/json;charset=utf-8");
    private static final MediaType OCTET = MediaType.parse("application/octet-stream");

    private final String url;
    private final Map<String, File> fileParams = new LinkedHashMap<>();
    /**
     * The flag is stored but body() never reads it, unlike OkGo, where it forces a multipart body;
     * here a form is built only when file params exist.
     */
    private boolean multipart;
    private String json;

    public PostRequest(String url) {
        this.url = url;
    }

    public PostRequest<T> isMultipart(boolean multipart) {
        this.multipart = multipart;
        return this;
    }

    public PostRequest<T> params(String key, File file) {
        fileParams.put(key, file);
        return this;
    }

    public PostRequest<T> upJson(String json) {
        this.json = json;
        return this;
    }

    private RequestBody body() {
        if (json != null) {
            return RequestBody.create(JSON, json);
        }
        if (fileParams.isEmpty()) {
            return RequestBody.create(null, new byte[0]);
        }
        MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
        for (Map.Entry<String, File> e : fileParams.entrySet()) {
            builder.addFormDataPart(e.getKey(), e.getValue().getName(), RequestBody.create(OCTET, e.getValue()));
        }
        return builder.build();
    }

    public void execute(final StringCallback callback) {
        final Handler main = new Handler(Looper.getMainLooper());
        Request request;
        try {
            request = new Request.Builder().url(url).post(body()).build();
        } catch (RuntimeException e) {
            deliver(main, callback, new Response<String>(null, 0, e), false);
            return;
        }
        OkGo.getOkHttpClient().newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                deliver(main, callback, new Response<String>(null, 0, e), false);
            }

            @Override
            public void onResponse(Call call, okhttp3.Response response) {
                try {
                    String text = response.body() != null ? response.body().string() : "";
                    boolean ok = response.isSuccessful();
                    deliver(main, callback, new Response<>(text, response.code(),
                            ok ? null : new IOException("HTTP " + response.code())), ok);
                } catch (IOException e) {
                    deliver(main, callback, new Response<String>(null, response.code(), e), false);
                } finally {
                    response.close();
                }
            }
        });
    }

    private static void deliver(Handler main, final StringCallback callback, final Response<String> response,
                                final boolean success) {
        main.post(new Runnable() {
            @Override
            public void run() {
                if (success) {
                    callback.onSuccess(response);
                } else {
                    callback.onError(response);
                }
            }
        });
    }
}
