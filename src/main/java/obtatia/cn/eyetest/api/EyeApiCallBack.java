/*
 * A callback pair that receives a status code, a message and a typed result for each request.
 */
package obtatia.cn.eyetest.api;

public interface EyeApiCallBack<T> {
     void onSuccess(int code,String message,T result);
     void onFailed(int code,String message,T result);
}
