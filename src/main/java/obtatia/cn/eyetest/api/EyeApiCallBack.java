package obtatia.cn.eyetest.api;

public interface EyeApiCallBack {
     void onSuccess(int code,String message,Object result);
     void onFailed(int code,String message,Object result);
}
