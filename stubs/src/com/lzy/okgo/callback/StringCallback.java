package com.lzy.okgo.callback;

import com.lzy.okgo.model.Response;

/**
 * Stand-in for OkGo's callback that reads the answer as a string. Called on the main thread:
 * onSuccess for a 2xx answer, onError for any other answer or a failed call.
 */
public abstract class StringCallback {
    public abstract void onSuccess(Response<String> response);

    public void onError(Response<String> response) {
    }
}
