/*
 * Runs the full-screen server side of the eye test. It shows this device's IP, registers itself as
 * the change callback on the socket server and starts it. Each change message resizes and turns
 * the E in EView and appends a line to a hidden log. Tapping the IP text shows or hides that log.
 */
package obtatia.cn.eyetest.activity;

import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.socket.EyeSocketServerManager;
import obtatia.cn.eyetest.utils.ActivityBrightnessManager;
import obtatia.cn.eyetest.utils.NetworkUtils;
import obtatia.cn.eyetest.view.EView;

/**
 * <p>ServiceActivity</p>
 * <p>Package obtatia.cn.eyetest.activity</p>
 * 作为服务端,接收测试端发来的"change"
 */

public class ServiceActivity extends BaseActivity implements EyeSocketServerManager.ChangeCallback {

    private EView eview;
    private TextView tv_msg, tv_ip;
    /**
     * Grows with every change message and is never cleared, so the log holds every change received
     * while the activity lives.
     */
    private StringBuffer sb = new StringBuffer();

    @Override
    protected void initView() {

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.acitivity_service);

        tv_ip = (TextView) findViewById(R.id.tv_ip);
        tv_msg = (TextView) findViewById(R.id.tv_msg);
        tv_msg.setVisibility(View.GONE);
        eview = (EView) findViewById(R.id.eview);

        tv_ip.setText(NetworkUtils.getIPAddress(this));
        ActivityBrightnessManager.setActivityBrightness(1f, this);
        hideBottomUIMenu();
        // The callback is registered before startWork, so changes that arrive once the server is
        // running reach this activity.
        EyeSocketServerManager.getEyeSocketServerManager().setChangeCallback(this);
        EyeSocketServerManager.getEyeSocketServerManager().startWork();

        tv_ip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (tv_msg.getVisibility() == View.VISIBLE) {
                    tv_msg.setVisibility(View.GONE);
                } else {
                    tv_msg.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Maps a direction code to its label after reducing it modulo 4, in the order right, down,
     * left, up. For example, 6 % 4 = 2 gives "左".
     */
    private String directionToString(int direction) {
        direction = direction % 4;
        String[] strings = new String[]{"右", "下", "左", "上"};
        return strings[direction];
    }

    @Override
    protected void initData() {

    }

    @Override
    public void change(final int visionType, final int streamModel, final int direction, final int size) {
        // The view and log updates go through mHandler.post, so they run on that handler's thread
        // rather than the caller's. Both visionType and streamModel are ignored here.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                eview.setESize(size);
                eview.setDirection(direction);
                sb.append("size: " + eview.getTextSize() + "," + "direction: " + directionToString(direction) + ",d = " + direction + "\n");
                tv_msg.setText(sb.toString());
            }
        });
    }

    @Override
    protected boolean enableDBBackExit() {
        return true;
    }
}
