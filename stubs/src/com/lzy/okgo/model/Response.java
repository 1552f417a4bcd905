package com.lzy.okgo.model;

/**
 * Stand-in for OkGo's response wrapper: the converted body, the HTTP status code (0 when no
 * answer came) and the failure, if any.
 */
public class Response<T> {
    private final T body;
    private final int code;
    private final Throwable exception;

    public Response(T body, int code, Throwable exception) {
        this.body = body;
        this.code = code;
        this.exception = exception;
    }

    public T body() {
        return body;
    }

    public int code() {
        return code;
    }

    public Throwable getException() {
        return exception;
    }
}
