package obtatia.cn.eyetest.activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.TimerTask;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;
import obtatia.cn.eyetest.view.wheelview.widget.WheelView;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    public WebView superWebView;

    private TCPServerSocket TCPServerSocketConnection;

    private Handler MeiWoQueryHandler = new Handler();

    /**
     * The path is appended as is, so it must begin with "/".
     */
    private static String getAbsoluteUrl(String path) {
        return BaseApi.BASE_URL + path;
    }

    private void UploadDiopterPicFile(String Str_Student_ID, String Str_Hosp_ID, String Str_Activity_ID, File FileForUpload) {
        try {
            OkHttpClient client = (new OkHttpClient.Builder()).build();

            RequestBody requestFile = RequestBody.create(MediaType.parse("application/octet-stream"), FileForUpload);

            Log.d("Diopter", "UploadDiopterPicFile Student ID: "+ Str_Student_ID + " Hospital ID: "+ Str_Hosp_ID + " Activity ID "+ Str_Activity_ID);
            MultipartBody req = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("studentId", Str_Student_ID)
                    .addFormDataPart("hospitalId", Str_Hosp_ID)
                    .addFormDataPart("activityId", Str_Activity_ID)
                    .addFormDataPart("file", FileForUpload.getName(), requestFile).build();

            String url2 = getAbsoluteUrl("/api/eyeVisionApi/uploadDiopterPic?auth=AUTH_TOKEN&time=201810292220");
            Log.d("Diopter", "UploadDiopterPicFile Url : " + url2);
            Request request = (new Request.Builder()).url("" + url2).post(req).build();

            // enqueue returns at once and runs the call on OkHttp's own thread, so the callbacks
            // report back through DiopterImagehandler: what 0 on failure, 1 on success.
            client.newCall(request).enqueue(new okhttp3.Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    Log.d("Diopter", "UploadDiopterPicFile onFailure : " );
                    DiopterImagehandler.obtainMessage();
                    DiopterImagehandler.sendEmptyMessage(0);
                    call.cancel();
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {

                    // string() reads the whole body and can be called only once per response.
                    Log.d("Diopter", "UploadDiopterPicFile onResponse : " + response.body().string());

                    Message message = DiopterImagehandler.obtainMessage();
                    message.what= 1;
                    DiopterImagehandler.sendMessage(message);
                    call.cancel();
                }
            });
        }
        catch (Exception ex) {
            Log.d("Diopter", "Exception onResponse : " + ex);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.d("Acme", "Acme EyeDiopter onDestroy");

        // Disconnecting runs on its own thread so the network teardown does not block the main
        // thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (tcpServerConnection != null) {
                    tcpServerConnection.disconnect();    //调用断开就 OK
                }
            }
        }).start();

        Log.d("Acme", "Acme EyeDiopter onDestroy");

        new Thread(new Runnable() {
            @Override
            public void run() {
                if (TCPServerSocketConnection != null) {

                    TCPServerSocketConnection.ServerDisconnect();    //调用断开就 OK
                }
            }
        }).start();

        MeiWoQueryHandler.removeCallbacks(MeiWoQueryRunnable); //停止刷新
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();

        Log.d("Acme", "Acme EyeDiopter onBackPressed");

        // Removing callbacks that are not queued does nothing, so repeating this in onDestroy is
        // harmless.
        MeiWoQueryHandler.removeCallbacks(MeiWoQueryRunnable); //停止刷新
    }

    private Handler DiopterImagehandler;

    @Override
    public void onChange(String s) {

    }

    @Override
    public void onChanged(WheelView view, int oldValue, int newValue) {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    //** 根据配置的时间来刷新页面
    public boolean StartPage = false;
    class WeiLunTimerTask extends TimerTask {

        @Override
        public void run() {
            Log.e("OKHTTP", "！！！ 刷新页面！！！ ");

            // TimerTask runs on the timer's thread, but the WebView and toasts must be used on the
            // UI thread.
            runOnUiThread( new Runnable() {     //实现手动刷新程序
                @Override
                public void run() {
                    showToast("任务开始1");

                    showToast("Acme拉取开始："+new Date());

                    StartPage = false;
                    superWebView.loadUrl(BaseApi.NewWeiLun_IP_URL);

                    Log.e("OKHTTP","nBtn.TimerTask");
                }
            });
        }
    }

    final class InJavaScriptLocalObj {

        /**
         * Page JavaScript calls this on a WebView background thread, not the UI thread.
         */
        @JavascriptInterface
        public void showSource(String source) {

            // The source is only displayed when DEBUG_STR is stored as 1; a missing key gives -1,
            // so nothing is shown by default.
            int  mDEBUGModel= MMKV.defaultMMKV().getInt("DEBUG_STR",-1);      //用于调试
            Log.d("Acme", "mDEBUGModel: "+mDEBUGModel);
            if(mDEBUGModel==1) {
                ShowMessageT(source);
            }
            // The page source goes to PorterThread whether or not debug display is on.
            PorterThread.raiseEvent(source);
        }
    }

    private TcpServerConnection tcpServerConnection;
}
