package obtatia.cn.eyetest.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;
import java.text.DecimalFormat;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.EyeApiCallBack;
import obtatia.cn.eyetest.api.EyeCareApi;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.pojo.VisionResult;
import obtatia.cn.eyetest.print.PrintHelper;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;
import org.json.JSONObject;

public class EyeDiopterActivity extends BaseActivity implements
        View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {
    private static String GobleStringData = "";
    private static String GobleHex = "";

    private PrintHelper ClientPrintHelper;
    private Handler EditTexthandler;
    private Handler BLE_SW800Recv_handler;
    private int DioptersubmitType;
    private StudentModel student;
    private boolean DiopterLockUploadData;
    private Handler DiopterUploadButtonhandler;
    private TextView ed_leftNakedeyeVision;
    private TextView ed_rightNakedeyeVision;
    private TextView ed_glassesType;
    private int DiopterCheckType;

    private TcpServerConnection tcpServerConnection;

    //屈光测试返回的数据错误显示
    protected void AnalysisDataErrShowDialog(String status) {
        AlertDialog.Builder _builder = new AlertDialog.Builder(EyeDiopterActivity.this);
        String temperr = "";
        // status must not be null, because length() is called on it. An empty status still shows
        // the dialog with an empty message.
        if (status.length() >= 1) {
            char[] _HexChar = status.toCharArray();
            for (int i = 0; i < _HexChar.length; i++) {
                String s = Integer.toHexString(_HexChar[i] & 0xFF);
                if (s.length() == 1) {
                    s = "0" + s;
                }
                temperr = temperr + " " + s;
            }
        }
        _builder.setTitle("数据解析失败:");
        _builder.setMessage("" + status);
        _builder.setPositiveButton(" 关闭 ", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        _builder.setNegativeButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {

            }
        });
        // The dialog can only be dismissed with the close button. Back presses and outside touches
        // are ignored.
        _builder.setCancelable(false);
        AlertDialog dialog = _builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    protected void initData() {
        DioptersubmitType = 0;
        ClientPrintHelper = new PrintHelper(EyeDiopterActivity.this);
        EditTexthandler = new Handler();
        BLE_SW800Recv_handler = new Handler();
        // Uploads start unlocked. The submit type starts at 0 for each new instance.
        DiopterLockUploadData = false;
        DiopterUploadButtonhandler = new Handler();
    }

    /*
    定义获取屈光结果的函数
     */
    private void getVisionResult() {
        MMKV kv = MMKV.defaultMMKV();
        String eyeActivityId = kv.getString("eyeActivityID", "");
        // DiopterCheckType selects which stored result is requested. An unset eyeActivityID is
        // sent as an empty string.
        EyeCareApi.getVisionResult(student.getId(), DiopterCheckType,eyeActivityId,
                new EyeApiCallBack() {
                    @Override
                    public void onSuccess(int code, String msg, Object result) {
                        VisionResult view_result = (VisionResult) result;
                        // The views are filled only when the left naked-eye value is non-empty.
                        // Otherwise the fields keep their current text.
                        if (view_result != null && !TextUtils.isEmpty(view_result.getLeftNakedeyeVision())) {
                            ed_glassesType.setText(view_result.getGlassesType());
                            ed_leftNakedeyeVision.setText(view_result.getLeftNakedeyeVision());
                            ed_rightNakedeyeVision.setText(view_result.getRightNakedeyeVision());
                            Log.d("bing", "请求数据" + msg);
                        }
                    }
                    @Override
                    public void onFailed(int code, String msg, Object result) {
                        Log.d("NewAiShi", "getStudentByClazzId onFailed... ");
                    }
                });
    }

    //定义转化数据格式函数
    protected String TransferData(double tokenData, double TransformNum) {
        // tokenData must already be in hundredths, because only the step is scaled by 100. The
        // magnitude is rounded to the nearest multiple of the step, and a remainder of exactly
        // half a step rounds up. For example, -137 with a step of 0.25 gives a step of 25 and a
        // remainder of 12, which rounds down to 125 and returns "-1.25". A zero step gives a NaN
        // remainder.
        TransformNum = TransformNum * 100;
        double reTokenData = Math.abs(tokenData);
        double ModValue = reTokenData % TransformNum;
        if (ModValue < TransformNum / 2) {
            reTokenData = reTokenData - ModValue;
        } else {
            reTokenData = (reTokenData - ModValue) + TransformNum;
        }
        reTokenData = reTokenData / 100;
        String reDatastr = "0.00";
        java.text.DecimalFormat Format = new java.text.DecimalFormat("0.00");
        // A result that rounds to zero gets no sign, even when tokenData was non-zero.
        if (Math.abs(reTokenData) < 0.0001) {
            reDatastr = "0.00";
        } else if (tokenData > 0) {
            // The sign comes from the original tokenData, because reTokenData is always
            // non-negative by this point.
            reDatastr = '+' + Format.format(reTokenData);
        } else {
            reDatastr = '-' + Format.format(reTokenData);
        }
        return reDatastr;
    }

    public void ShowMessageTemp(String message) {
        Log.d("WeiLun", "WeiLun ShowMessage " + message);
        Toast.makeText(EyeDiopterActivity.this, "Begain:" + message, Toast.LENGTH_LONG).show();
    }

    // Shows the received data in a dialog only when debug output is enabled
    public void ShowMessageT(String message) {
        // The dialog appears only when DEBUG_STR is exactly 1. When the key is unset, the default
        // of -1 keeps it off.
        if (MMKV.defaultMMKV().getInt("DEBUG_STR", -1) == 1) {
            android.app.AlertDialog.Builder _builder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
            _builder.setTitle("获取到的数据:").setIcon(R.drawable.dialog_info);
            _builder.setMessage("DATA:" + message);
            _builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {

                }
            });
            _builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int i) {

                }
            });
            _builder.setCancelable(false);
            android.app.AlertDialog dialog = _builder.create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
    }

    private void receivedHandler(String dataHex) {
        // Both static buffers are cleared on every packet, so they only ever hold the latest one.
        // Being static, they are shared by every instance of this activity.
        GobleStringData = "";
        GobleHex = "";
        Log.d("WeiLun", "WeiLun receivedHandler " + dataHex);
        GobleStringData = GobleStringData + dataHex;
        GobleHex = GobleHex + GobleStringData;
        //界面显示函数
        Message msg = new Message();
        msg.what = 1;
        Bundle data = new Bundle();
        data.putString("msg", dataHex);
        msg.setData(data);
        // The text is delivered through the handler's queue with what = 1, under the key "msg".
        handler.sendMessage(msg);
    }

    private void Connect() {
        tcpServerConnection = new TcpServerConnection(9100);
        tcpServerConnection.start();
        tcpServerConnection.setConnectionReceivedListener(new ConnectionReceivedListener() {
            @Override
            public void onReceivedListener(String dataStr) {
                receivedHandler(dataStr);
            }
        });
    }

    //公用函数，显示弹对话框
    private void AlertDialogShow(String title, String textFrist, String
            textRepeat, String btnRepeatst) {
        AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this); //创建消息对话框
        View root = LayoutInflater.from(this).inflate(R.layout.update_manage_dialog, null);
        TextView dialog_title = (TextView) root.findViewById(R.id.dialog_title);
        dialog_title.setText("" + title);
        TextView dialog_contentFrist = (TextView) root.findViewById(R.id.contentFrist);
        dialog_contentFrist.setText("" + textFrist);
        TextView dialog_contentRepeat = (TextView) root.findViewById(R.id.contentRepeat);
        dialog_contentRepeat.setText("" + textRepeat);
        Button btn_Test = (Button) root.findViewById(R.id.dialog_btn_Test);
        Button btn_Close = (Button) root.findViewById(R.id.dialog_btn_Close);
        Button btn_Repeat = (Button) root.findViewById(R.id.dialog_btn_Repeat);
        btn_Repeat.setText(btnRepeatst);
        final Dialog dialog = builder.create();
        dialog.setCancelable(false);
        dialog.show();
        // The custom layout is set only after show(), so it replaces the content the builder would
        // otherwise install.
        dialog.getWindow().setContentView(root);
        btn_Test.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                MMKV kv = MMKV.defaultMMKV();
                // The cached entry for this student is removed before recreating, so the rebuilt
                // screen does not reuse it.
                kv.remove("student:" + student.getId());
                DiopterCheckType = 0;
                // The check type is stored in MMKV because recreate() builds a new instance whose
                // fields start from their defaults.
                kv.putInt("DiopterCheckType",DiopterCheckType);
                Log.d("AlertDialogShow", "AlertDialogShow btn_Test " + DiopterCheckType);
                EyeDiopterActivity.this.recreate();
            }
        });
        btn_Close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                Log.d("AiShi", "ClientActivity onBackPressed SchoolName" + MMKV.defaultMMKV().getString("SCHOOL_NAME", ""));
                EyeDiopterActivity.this.finish();
            }
        });
        btn_Repeat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                    MMKV kv = MMKV.defaultMMKV();
                    kv.remove("student:" + student.getId());
                    // Type 1 marks a repeat check. The Test button stores 0.
                    DiopterCheckType = 1;
                    kv.putInt("DiopterCheckType",DiopterCheckType);
                    Log.d("AlertDialogShow", "AlertDialogShow btn_Repeat " + DiopterCheckType);
                    EyeDiopterActivity.this.recreate();
                    // eyeActivityID must hold an integer string. The empty default makes
                    // Integer.valueOf throw before checkActivity is called.
                    EyeCareApi.checkActivity(Integer.valueOf(kv.getString("eyeActivityID", "")),
                            new EyeApiCallBack() {
                                @Override
                                public void onSuccess(int code, String msg, Object result) {
                                    try {
                                        // Only code 0 is examined. Any other code shows nothing.
                                        if (code == 0) {
                                            JSONObject jsonObject = (JSONObject) result;
                                            JSONObject json = jsonObject.getJSONObject("data");
                                            Object re = json.get("result");
                                            // If result is not a Boolean, the cast throws and the
                                            // catch below swallows it, so no warning appears.
                                            if (!((Boolean) re)) {
                                                android.app.AlertDialog.Builder _builder = new android.app.AlertDialog.Builder(EyeDiopterActivity.this);
                                                _builder.setTitle("警告").setIcon(R.drawable.dialog_info);
                                                _builder.setMessage(msg);
                                                _builder.setPositiveButton("关闭", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {

                                                    }
                                                });
                                                _builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int i) {

                                                    }
                                                });
                                                _builder.setCancelable(false);
                                                android.app.AlertDialog dialog = _builder.create();
                                                dialog.setCanceledOnTouchOutside(false);
                                                dialog.show();
                                            }
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }

                                @Override
                                public void onFailed(int code, String msg, Object result) {

                                }
                            });


            }
        });
    }

}
