package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import java.util.Date;
import java.util.Locale;
import java.util.Random;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.DateUtils;

/**
 * 视力测试, the phone's side: the pad (ServiceActivity2, TCP 1989 at MMKV IP_KEY) shows one row of
 * optotypes, and this screen chooses its size and the target's direction. The operator sees the
 * direction the child has to name, makes the row larger or smaller, and marks the current row as
 * the right or the left eye's naked vision; both are uploaded for the student given by the extra
 * "key" (the MMKV key of the cached student).
 *
 * Levels are the pad's: 0 is 5.3 and 13 is 4.0 on the 5-point scale (5.3 - level / 10). The fast
 * check (VisionMode 505) starts at the threshold VisionisLimit (50..53 = 5.0..5.3) and goes no
 * smaller; the old check (101) starts at 4.0 and goes down to 5.3.
 */
public class ClientActivity extends BaseActivity implements View.OnClickListener, EyeSocketManager.UICallback {

    private static final int MAX_LEVEL = 13;
    /** The pad rotates the E by 90° per step clockwise; the E opens to the right at 0. */
    private static final String[] DIRECTIONS = {"→ 右", "↓ 下", "← 左", "↑ 上"};

    private StudentModel student;
    private int level;
    private int minLevel;
    private int direction;
    private final Random random = new Random();
    private boolean uploading;

    private TextView connectionStatusTx;
    private TextView levelTx;
    private TextView rightVisionTx;
    private TextView leftVisionTx;

    @Override
    protected void initData() {
        String key = getIntent().getStringExtra("key");
        String studentStr = TextUtils.isEmpty(key) ? "" : MMKV.defaultMMKV().getString(key, "");
        if (!TextUtils.isEmpty(studentStr)) {
            student = new Gson().fromJson(studentStr, StudentModel.class);
        }
        MMKV mmkv = MMKV.defaultMMKV();
        if (mmkv.getInt("VisionMode", 505) == 505) {
            int limit = mmkv.getInt("VisionisLimit", 50);
            minLevel = Math.min(MAX_LEVEL, Math.max(0, 53 - limit));
            level = minLevel;
        } else {
            minLevel = 0;
            level = MAX_LEVEL;
        }
    }

    @Override
    protected void initView() {
        if (student == null || TextUtils.isEmpty(student.getUid())) {
            Toast.makeText(this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setContentView(R.layout.activity_client);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        if (LoginActivity.ToolbarTitle != null && !LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(LoginActivity.ToolbarTitle);
        } else {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        }
        setSupportActionBar(toolbar);
        try {
            if (LoginActivity.ToolbarBitmap.getWidth() > 20) {
                toolbar.setLogo(new BitmapDrawable(getApplicationContext().getResources(), LoginActivity.ToolbarBitmap));
            } else {
                toolbar.setLogo(R.drawable.ic_small_icon);
            }
        } catch (Exception e) {
            toolbar.setLogo(R.drawable.ic_small_icon);
        }

        connectionStatusTx = (TextView) findViewById(R.id.client_connect_status_tx);
        ((TextView) findViewById(R.id.client_school_tx)).setText(student.getSchoolName());
        ((TextView) findViewById(R.id.client_class_tx)).setText(student.getClazzName());
        ((TextView) findViewById(R.id.client_name_tx)).setText(student.getName());
        ((TextView) findViewById(R.id.client_age_tx)).setText(student.getAge() + "");
        ((TextView) findViewById(R.id.client_code_tx)).setText(student.getCode());
        levelTx = (TextView) findViewById(R.id.client_level_tx);
        rightVisionTx = (TextView) findViewById(R.id.client_right_vision_tx);
        leftVisionTx = (TextView) findViewById(R.id.client_left_vision_tx);
        bindOnClickLister(this, findViewById(R.id.client_bigger_btn), findViewById(R.id.client_smaller_btn),
                findViewById(R.id.client_change_btn), findViewById(R.id.client_right_btn),
                findViewById(R.id.client_left_btn), findViewById(R.id.client_bind_btn),
                findViewById(R.id.client_upload_btn));

        EyeSocketManager.getEyeSocketManager().setCallback(this);
        direction = random.nextInt(4);
        showLevel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (connectionStatusTx == null) {
            // No student: the screen is closing without its layout.
            return;
        }
        String ip = MMKV.defaultMMKV().getString("IP_KEY", "");
        if (TextUtils.isEmpty(ip)) {
            connectionStatusTx.setText("未绑定测试机");
            return;
        }
        boolean connected = EyeSocketManager.getEyeSocketManager().isConnected();
        connectionStatusTx.setText(connected ? "已连接 " + ip : "连接中 " + ip);
        // A client that is already working keeps its connection; the row is sent either way.
        EyeSocketManager.getEyeSocketManager().startWork();
        sendChart();
    }

    @Override
    protected void onDestroy() {
        if (connectionStatusTx != null) {
            EyeSocketManager.getEyeSocketManager().setCallback(null);
        }
        super.onDestroy();
    }

    /** Vision value of a level on the 5-point scale, e.g. 3 gives "5.0". */
    static String visionOf(int level) {
        return String.format(Locale.US, "%.1f", (53 - level) / 10.0);
    }

    private void showLevel() {
        levelTx.setText("视力 " + visionOf(level) + "    方向 " + DIRECTIONS[direction]);
    }

    /** Sends the current row to the pad: optotype type, distance, direction and level. */
    private void sendChart() {
        MMKV mmkv = MMKV.defaultMMKV();
        int sm = mmkv.getInt("SreanModel", 5);
        if (sm != 5 && sm != 3 && sm != 2) {
            sm = 5;
        }
        int visionType = mmkv.getInt("VisionType", 0);
        int vt = (visionType == 3 || visionType == 1) ? visionType : 0;
        EyeSocketManager.getEyeSocketManager().sendChange(vt, sm, direction, level);
    }

    /** Moves to a level and picks a direction other than the last one. */
    private void changeTo(int newLevel) {
        level = newLevel;
        direction = (direction + 1 + random.nextInt(3)) % 4;
        showLevel();
        sendChart();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.client_bigger_btn:
                if (level < MAX_LEVEL) {
                    changeTo(level + 1);
                }
                break;
            case R.id.client_smaller_btn:
                if (level > minLevel) {
                    changeTo(level - 1);
                }
                break;
            case R.id.client_change_btn:
                changeTo(level);
                break;
            case R.id.client_right_btn:
                rightVisionTx.setText(visionOf(level));
                break;
            case R.id.client_left_btn:
                leftVisionTx.setText(visionOf(level));
                break;
            case R.id.client_bind_btn:
                startActivity(new Intent(this, ScanActivity.class));
                break;
            case R.id.client_upload_btn:
                upload();
                break;
        }
    }

    private void upload() {
        final String right = rightVisionTx.getText().toString();
        final String left = leftVisionTx.getText().toString();
        if (TextUtils.isEmpty(right) || TextUtils.isEmpty(left)) {
            Toast.makeText(this, "测试尚未完成", Toast.LENGTH_LONG).show();
            return;
        }
        if (uploading) {
            return;
        }
        uploading = true;
        MMKV mmkv = MMKV.defaultMMKV();
        String activityId = mmkv.getString("eyeActivityID", "");
        String tester = mmkv.getString("tester_realName", "");
        EyeCareApi.uploadVisionRecord(student.getId(), 0, activityId, right, left, tester, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                Log.d("uploadVisionRecord", "onSuccess " + msg);
                Toast.makeText(getApplicationContext(), "记录提交成功", Toast.LENGTH_SHORT).show();
                MMKV.defaultMMKV().putBoolean("student:" + student.getId() + ":" + DateUtils.getDateStr(new Date()) + SelectFunActivity.CURRFUN, true);
                finish();
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                uploading = false;
                Toast.makeText(ClientActivity.this, "提交失败：" + msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    public void onConnected() {
        connectionStatusTx.setText("已连接 " + MMKV.defaultMMKV().getString("IP_KEY", ""));
    }

    @Override
    public void onChange(String msg) {
    }

    @Override
    public void onDisconnected() {
        connectionStatusTx.setText("未连接测试机");
    }
}
