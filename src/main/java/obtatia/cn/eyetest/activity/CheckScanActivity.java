package obtatia.cn.eyetest.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Vibrator;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import cn.bingoogolapple.qrcode.core.QRCodeView;
import cn.bingoogolapple.qrcode.zxing.ZXingView;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;

/**
 * 离场检漏: scans students one after another and shows, for each, what the server's check of the
 * screening plan ACTIVITY_ID found missing or abnormal (the same codes and texts as the
 * exception button of StudentListNewsActivity).
 */
public class CheckScanActivity extends BaseActivity implements QRCodeView.Delegate {

    /** Student QR codes end with this path and the student's uid. */
    private static final String UID_MARK = "/eye/api/wc/oauth?action=1&uid=";

    private static final HashMap<String, String> ExcStr = new HashMap<>();

    static {
        ExcStr.put("1", "未查项提示:(同现在的规则，根据筛查计划勾选项和实际筛查项判断)");
        ExcStr.put("2", "裸眼视力为空");
        ExcStr.put("3", "戴镜视力为空");
        ExcStr.put("4", "裸眼视力等于或优于戴镜视力");
        ExcStr.put("5", "柱镜绝对值大于3(<-3或者>+3)且裸眼视力>=4.9");
        ExcStr.put("6", "显示戴镜类型");
        ExcStr.put("", "离场检漏未见异常");
    }

    private ZXingView mZXingView;
    private TextView TV_PlanItem;
    private TextView TV_PlanContent;
    private int Activity_ID;

    @Override
    protected void initData() {
        Activity_ID = getIntent().getIntExtra("ACTIVITY_ID", 0);
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_checkscan);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        toolbar.setBackgroundColor(Color.parseColor("#F0FCFC"));
        toolbar.setTitleTextColor(Color.parseColor("#666666"));
        if (LoginActivity.ToolbarTitle == null || LoginActivity.ToolbarTitle.equals("null")) {
            toolbar.setTitle(getResources().getString(R.string.app_name));
        } else {
            toolbar.setTitle(LoginActivity.ToolbarTitle);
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

        mZXingView = (ZXingView) findViewById(R.id.zxingview);
        mZXingView.setDelegate(this);
        String activityName = getIntent().getStringExtra("ACTIVITY_NAME");
        ((TextView) findViewById(R.id.PlanName)).setText("离场检漏" + (activityName == null ? "" : activityName));
        TV_PlanItem = (TextView) findViewById(R.id.PlanItem);
        TV_PlanContent = (TextView) findViewById(R.id.PlanContent);
        TV_PlanItem.setText("");
        TV_PlanContent.setText("");
        Log.d("PLANS", "CheckScan Activity_ID " + Activity_ID);
        // The progress lists (schools, classes, StudentListNewsActivity) show their counts and
        // findings in the "CHECK" function.
        findViewById(R.id.progress_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SelectFunActivity.CURRFUN = "CHECK";
                startActivity(new Intent(CheckScanActivity.this, SchoolListActivity.class));
                finish();
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        mZXingView.startCamera();
        mZXingView.startSpotAndShowRect();
    }

    @Override
    protected void onStop() {
        mZXingView.stopCamera();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        mZXingView.onDestroy();
        super.onDestroy();
    }

    @Override
    public void onScanQRCodeSuccess(String result) {
        Log.d("PLANS", "CheckScan result: " + result);
        ((Vibrator) getSystemService(VIBRATOR_SERVICE)).vibrate(200);
        int at = result == null ? -1 : result.indexOf(UID_MARK);
        if (at == -1) {
            Toast.makeText(this, "不是学生二维码", Toast.LENGTH_SHORT).show();
            mZXingView.startSpot();
            return;
        }
        final String uid = result.substring(at + UID_MARK.length());
        TV_PlanItem.setText("学生：" + uid);
        TV_PlanContent.setText("");
        EyeCareApi.getCheckResult(Activity_ID, uid, new EyeApiCallBack() {
            @Override
            public void onSuccess(int code, String msg, Object data) {
                TV_PlanContent.setText(checkText((JSONObject) data));
                mZXingView.startSpot();
            }

            @Override
            public void onFailed(int code, String msg, Object data) {
                Toast.makeText(CheckScanActivity.this, "请求失败：" + msg, Toast.LENGTH_LONG).show();
                mZXingView.startSpot();
            }
        });
    }

    /**
     * One line per code in data.chaseLeaks, then the vision values for codes 2 to 4, or for code
     * 5 the naked vision and cylinder.
     */
    static String checkText(JSONObject envelope) {
        StringBuilder text = new StringBuilder();
        try {
            JSONObject data = envelope.getJSONObject("data");
            List<String> codes = Arrays.asList(data.getString("chaseLeaks").replace(" ", "").split(","));
            for (String c : codes) {
                text.append(ExcStr.get(c)).append("\n");
            }
            boolean shown = false;
            if (codes.contains("2") || codes.contains("3") || codes.contains("4")) {
                JSONObject detail = data.getJSONObject("visionDetail");
                text.append("\n裸眼视力  右眼：").append(orEmpty(detail.opt("rightNakedeyeVision")))
                        .append(",左眼：").append(orEmpty(detail.opt("leftNakedeyeVision"))).append("\n");
                text.append("戴镜视力  右眼：").append(orEmpty(detail.opt("rightGlassesVision")))
                        .append(",左眼：").append(orEmpty(detail.opt("leftGlassesVision"))).append("\n");
                shown = true;
            }
            if (codes.contains("5") && !shown) {
                JSONObject detail = data.getJSONObject("diopterDetail");
                text.append("\n裸眼视力  右眼：").append(orEmpty(detail.opt("rightNakedeyeVision")))
                        .append(",左眼：").append(orEmpty(detail.opt("leftNakedeyeVision"))).append("\n");
                text.append("柱       镜  右眼：").append(orEmpty(detail.opt("rightSyl")))
                        .append(",左眼：").append(orEmpty(detail.opt("leftSyl"))).append("\n");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return text.length() == 0 ? "内容为空" : text.toString();
    }

    private static String orEmpty(Object value) {
        String s = String.valueOf(value);
        return TextUtils.isEmpty(s) || "null".equals(s) ? "空" : s;
    }

    @Override
    public void onCameraAmbientBrightnessChanged(boolean isDark) {
    }

    @Override
    public void onScanQRCodeOpenCameraError() {
        Log.e(TAG, "打开相机出错");
    }
}
