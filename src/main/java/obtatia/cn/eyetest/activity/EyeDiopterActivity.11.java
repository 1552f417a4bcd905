package obtatia.cn.eyetest.activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.math.BigDecimal;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.api.BaseApi;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    public static Button getResultBtnX;

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Returns the spherical equivalent, sphere plus half the cylinder, rounded so a quarter-step
     * sphere keeps a quarter-step result. Example: p=-2.00, cyl=-0.75 goes through the negative
     * half-step branch as (-0.75-0.25)/2-2.00 = -2.50.
     */
    double Calc_SE(double p, double cyl) {
        // Java's % on doubles keeps the sign of the dividend, so -75 % 10 is -5. That is why the
        // half-step tests below use Math.abs and then check the sign of cyl separately.
        if ((p % 0.25) == 0) {
            if (((cyl * 100) % 10) == 0) {
                return (cyl / 2 + p);
            } else if ((Math.abs(cyl) * 100) % 10 == 5 && cyl < 0) {
                // Moves cyl one quarter further from zero before halving so the result lands on a
                // quarter step. Example: cyl=-0.75 becomes -1.00, and -1.00/2 = -0.50.
                return ((cyl - 0.25) / 2 + p);
            } else if ((Math.abs(cyl) * 100) % 10 == 5 && cyl > 0) {
                return ((cyl + 0.25) / 2 + p);
            } else if ((p * cyl < 0) && Math.abs(cyl) <= 0.25) {
                return (p);
            } else {
                // new BigDecimal(double) takes the exact binary value, so HALF_UP applies to that
                // value and not to the decimal text.
                BigDecimal bigDecimal = new BigDecimal(cyl / 2 + p);
                double sec = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return (sec);
            }
        } else {
            // An even number of hundredths in cyl means cyl/2 still fits in two decimals. Example:
            // -0.50 becomes -0.25. Other values are rounded instead.
            if (((cyl * 100) % 2) == 0) {
                return (cyl / 2 + p);
            } else {
                BigDecimal bigDecimal = new BigDecimal(cyl / 2 + p);
                double sec = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
                return (sec);
            }
        }
    }

    public static ImageView mDiopterStick;

    /**
     * Expects "<REF,...R,S=..,C=..,A=..,SE=..,L,S=..,C=..,A=..,SE=..,PD=..>", optionally followed
     * by a ",KRT," block. Fields go into ParseRefractorData one at a time, so a failure part way
     * leaves the earlier fields updated.
     */
    boolean Parse_FR_8900_test_Data(String datastr) {
        try {
            if (datastr.indexOf(" ") > 0) {
                showToast("包含空格");
            }
            if (datastr.indexOf("，") > 0) {
                showToast("包含中文逗号");
            }
            // Spaces are removed and full-width commas become ASCII commas before any search, so
            // the delimiters below match either form.
            String _datastr = datastr.replace(" ", "").replace("，", ",");
            if (_datastr.indexOf("<REF,") != -1 && _datastr.indexOf(">") != -1) {
                // Tests use > 0 instead of != -1. This only works because the text is expected to
                // start with "<REF,", which puts every later key after position 0.
                if (_datastr.indexOf("R,S=") > 0) {
                    if (_datastr.indexOf("C=", _datastr.indexOf("R,S=")) > 0) {
                        if (_datastr.indexOf("C=", _datastr.indexOf("R,S=")) > 0) {
                            String ss = _datastr.substring(_datastr.indexOf("R,S=") + 4, _datastr.indexOf(",C=", _datastr.indexOf("R,S=")));
                            Log.d("HEX", "S=: " + ss);
                            ParseRefractorData.R_SPH_AVG = ss;
                            if (_datastr.indexOf(",A=", _datastr.indexOf("R,S=")) > 0) {
                                // This search for ",C=" has no start index, so it takes the first
                                // ",C=" in the whole string. That occurrence must belong to the
                                // right-eye block. The same applies to ",A=" and ",SE=" below.
                                String cc = _datastr.substring(_datastr.indexOf(",C=") + 3, _datastr.indexOf(",A=", _datastr.indexOf("R,S=")));
                                Log.d("HEX", "C=: " + cc);
                                ParseRefractorData.R_SYL_AVG = cc;
                                if (_datastr.indexOf(",SE=", _datastr.indexOf("R,S=")) > 0) {
                                    String aa = _datastr.substring(_datastr.indexOf(",A=") + 3, _datastr.indexOf(",SE=", _datastr.indexOf("R,S=")));
                                    Log.d("HEX", "A=: " + aa);
                                    ParseRefractorData.R_AXIS_AVG = aa;
                                    if (_datastr.indexOf(",L,S=", _datastr.indexOf("R,S=")) > 0) {
                                        String ssee = _datastr.substring(_datastr.indexOf(",SE=") + 4, _datastr.indexOf(",L,S=", _datastr.indexOf("R,S=")));
                                        Log.d("HEX", "SE=: " + ssee);
                                        ParseRefractorData.R_S_E_AVG = ssee;
                                        if (_datastr.indexOf(",C=", _datastr.indexOf(",L,S=")) > 0) {
                                            String lss = _datastr.substring(_datastr.indexOf(",L,S=") + 5, _datastr.indexOf(",C=", _datastr.indexOf("L,S=")));
                                            Log.d("HEX", "LS=: " + lss);
                                            ParseRefractorData.L_SPH_AVG = lss;
                                            if (_datastr.indexOf(",A=", _datastr.indexOf("L,S=")) > 0) {
                                                String lcc = _datastr.substring(_datastr.indexOf(",C=", _datastr.indexOf("L,S=")) + 3, _datastr.indexOf(",A=", _datastr.indexOf("L,S=")));
                                                Log.d("HEX", "LC=: " + lcc);
                                                ParseRefractorData.L_SYL_AVG = lcc;
                                                if (_datastr.indexOf(",SE=", _datastr.indexOf("L,S=")) > 0) {
                                                    String laa = _datastr.substring(_datastr.indexOf(",A=", _datastr.indexOf("L,S=")) + 3, _datastr.indexOf(",SE=", _datastr.indexOf("L,S=")));
                                                    Log.d("HEX", "LA=: " + laa);
                                                    ParseRefractorData.L_AXIS_AVG = laa;
                                                    if (_datastr.indexOf(",PD=", _datastr.indexOf("L,S=")) > 0) {
                                                        String lsee = _datastr.substring(_datastr.indexOf(",SE=", _datastr.indexOf("L,S=")) + 4, _datastr.indexOf(",PD=", _datastr.indexOf("L,S=")));
                                                        Log.d("HEX", "LSE=: " + lsee);
                                                        ParseRefractorData.L_S_E_AVG = lsee;
                                                        if (_datastr.indexOf(">", _datastr.indexOf("L,S=")) > 0) {
                                                            int pdendindex = -1;
                                                            // If more than three characters sit between "PD="
                                                            // and the next ">", the value ends at the next comma
                                                            // instead. Example: "PD=62>" gives "62".
                                                            // "PD=62,KRT,...>" also gives "62".
                                                            if ((pdendindex = _datastr.indexOf(">", _datastr.indexOf("PD="))) - (_datastr.indexOf("PD=") + 3) > 3) {
                                                                pdendindex = _datastr.indexOf(",", _datastr.indexOf("PD="));
                                                            }
                                                            String pd = _datastr.substring(_datastr.indexOf("PD=") + 3, pdendindex);
                                                            Log.d("HEX", "PD=: " + pd);
                                                            ParseRefractorData.PD = pd;
                                                            //2.開始解析KRT值
                                                            if (_datastr.indexOf("KRT,", _datastr.indexOf("L,S=")) > 0) {
                                                                if (_datastr.indexOf("R,R1=", _datastr.indexOf(",KRT,")) > 0) {
                                                                    String renzhen1 = _datastr.substring(_datastr.indexOf("R,R1=", _datastr.indexOf(",KRT,")) + 5, _datastr.indexOf(",R2=", _datastr.indexOf(",KRT,")));
                                                                    Log.d("HEX", "右眼曲率1=: " + renzhen1);
                                                                    ParseRefractorData.KRT_D1R = renzhen1;
                                                                    String renzhen2 = _datastr.substring(_datastr.indexOf(",R2=", _datastr.indexOf(",KRT,")) + 4, _datastr.indexOf(",A1=", _datastr.indexOf(",KRT,")));
                                                                    Log.d("HEX", "右眼曲率2=: " + renzhen2);
                                                                    ParseRefractorData.KRT_D2R = renzhen2;
                                                                    // The right-eye first axis runs up to the next
                                                                    // comma.
                                                                    String renzhen1zhou = _datastr.substring(_datastr.indexOf(",A1=", _datastr.indexOf(",KRT,")) + 4, _datastr.indexOf(",", _datastr.indexOf(",A1=", _datastr.indexOf(",KRT,")) + 4));
                                                                    Log.d("HEX", "右眼轴位1 2=: " + renzhen1zhou);
                                                                    ParseRefractorData.KRT_A1R = renzhen1zhou;
                                                                    //求右眼轴位2
                                                                    double KRT_A1R_TEMP = ObjectUtils.getDoubleValue(ParseRefractorData.KRT_A1R.toString().replaceAll(" ", ""));
                                                                    double KRT_A2R_TEMP = 0;
                                                                    // The second axis is perpendicular to the first,
                                                                    // kept in the 0–179 range. Example: 175 gives 85,
                                                                    // and 30 gives 120. Double.toString stores it as
                                                                    // "85.0".
                                                                    if (KRT_A1R_TEMP >= 90) {
                                                                        KRT_A2R_TEMP = KRT_A1R_TEMP - 90;
                                                                    } else {
                                                                        KRT_A2R_TEMP = KRT_A1R_TEMP + 90;
                                                                    }
                                                                    ParseRefractorData.KRT_A2R = Double.toString(KRT_A2R_TEMP);
                                                                }
                                                                if (_datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,")) > 0) {
                                                                    String zuoyan1 = _datastr.substring(_datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,")) + 5, _datastr.indexOf(",R2=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))));
                                                                    Log.d("HEX", "左眼曲率1=: " + zuoyan1);
                                                                    ParseRefractorData.KRT_D1L = zuoyan1;
                                                                    String zuoyan2 = _datastr.substring(_datastr.indexOf(",R2=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))) + 4, _datastr.indexOf(",A1=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))));
                                                                    Log.d("HEX", "左眼曲率2=: " + zuoyan2);
                                                                    ParseRefractorData.KRT_D2L = zuoyan2;
                                                                    // The left-eye first axis is always exactly three
                                                                    // characters after ",A1=". Example: "A1=175" gives
                                                                    // "175".
                                                                    String zuoyan1zhou = _datastr.substring(_datastr.indexOf(",A1=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))) + 4, _datastr.indexOf(",A1=", _datastr.indexOf("L,R1=", _datastr.indexOf(",KRT,"))) + 4 + 3);
                                                                    Log.d("HEX", "左眼轴位1 2=: " + zuoyan1zhou);
                                                                    ParseRefractorData.KRT_A1L = zuoyan1zhou;
                                                                    //求左眼轴位2
                                                                    double KRT_A1L_TEMP = ObjectUtils.getDoubleValue(ParseRefractorData.KRT_A1L.toString().replaceAll(" ", ""));
                                                                    double KRT_A2L_TEMP = 0;
                                                                    if (KRT_A1L_TEMP >= 90) {
                                                                        KRT_A2L_TEMP = KRT_A1L_TEMP - 90;
                                                                    } else {
                                                                        KRT_A2L_TEMP = KRT_A1L_TEMP + 90;
                                                                    }
                                                                    ParseRefractorData.KRT_A2L = Double.toString(KRT_A2L_TEMP);
                                                                }
                                                            }
                                                            return true;
                                                        }
                                                        showToast("第12步失败,当前解析得数据:" + GobleStringData);
                                                    } else {
                                                        showToast("第11步失败,当前解析得数据:" + GobleStringData);
                                                    }
                                                } else {
                                                    showToast("第10步失败,当前解析得数据:" + GobleStringData);
                                                }
                                            } else {
                                                showToast("第9步失败,当前解析得数据:" + GobleStringData);
                                            }
                                        } else {
                                            showToast("第8步失败,当前解析得数据:" + GobleStringData);
                                        }
                                    } else {
                                        showToast("第7步失败,当前解析得数据:" + GobleStringData);
                                    }
                                } else {
                                    showToast("第6步失败,当前解析得数据:" + GobleStringData);
                                }
                            } else {
                                showToast("第5步失败，不包含C=,R,S=,当前解析得数据:" + GobleStringData);
                            }
                        } else {
                            showToast("第4步失败，不包含C=,R,S=,当前解析得数据:" + GobleStringData);
                        }
                    } else {
                        showToast("第3步失败，不包含C=,R,S=,当前解析得数据:" + GobleStringData);
                    }
                } else {
                    showToast("第2步失败，不包含R,S=,当前解析得数据:" + GobleStringData);
                }
                // Any text containing both "<REF," and ">" reaches this line. So true comes back
                // here even after one of the step toasts above, with fields up to that step
                // already assigned.
                return true;
            }
            showToast("第一步失败，不包含<REF,当前解析得数据:" + GobleStringData);
        } catch (Exception e) {
            Log.e("REFRACTOR", "ParseData Error");
            showToast("异常失败，,当前解析得数据:" + GobleStringData);
        }
        return false;
    }

    /**
     * Every received chunk is appended here. Because it is static, it outlives this activity and
     * is shared by all instances. The failure toasts show its whole content.
     */
    static private String GobleStringData = "";
    static private String GobleHex = "";
    private File mDiopterFile;
    private boolean DiopterLockUploadData;
    private ConnectedThread mConnectedThread;
    private Handler DiopterUploadButtonhandler;
    private Handler EditTexthandler;
    public String PrintString;

    @Override
    protected void onResume() {
        super.onResume();
        // The vendor flags are checked in this order, and the first true one returns before the
        // receive handler below is built.
        if (MMKV.defaultMMKV().getBoolean("WEILUN", false)) {
            Log.d("WeiLun", "Is Useing WeiLun");
            return;
        } else if (MMKV.defaultMMKV().getBoolean("SUOWEI", false)) {
            Log.d("SUOWEI", "EyeDiopterActivity onResume Is Useing SUOWEI");
            return;
        } else if (MMKV.defaultMMKV().getBoolean("WANLING", false)) {
            Log.d("WANLi", "Is Useing 万灵");
            return;
        } else if (MMKV.defaultMMKV().getBoolean("MW100", false)) {
            Log.d("WANLi", "Is Useing 美沃MW-100");
            return;
        } else {
            int modle = MMKV.defaultMMKV().getInt("RefractorModel", -1);
            boolean bNewWeiLun = MMKV.defaultMMKV().getBoolean("NEWWEILUN", false);
            if (modle == 22 || modle == 23 || modle == 30) {
                if (StudentListActivity.mState == 20) {
                    Log.d("Ble_adds", "已连接");
                    Toast.makeText(this.getApplicationContext(), "已连接", Toast.LENGTH_SHORT).show();
                } else if (bNewWeiLun) {
                    Toast.makeText(this.getApplicationContext(), "未联接蓝牙设备", Toast.LENGTH_SHORT).show();
                    Log.d("Ble_adds", "未连接蓝牙设备");
                }
            } else {
                boolean isVerTroly = MMKV.defaultMMKV().getBoolean("BL_RS232", false);
                boolean isMeiWo = MMKV.defaultMMKV().getBoolean("MeiW0 V100", false);
                boolean isNewWeiLun = MMKV.defaultMMKV().getBoolean("NEWWEILUN", false);
                boolean isD312 = MMKV.defaultMMKV().getBoolean("NEW_RS232", false);
                if (isVerTroly) {
                    Log.d("Ble_adds", "已联接RS232接口");
                    Toast.makeText(this.getApplicationContext(), "已联接RS232接口！", Toast.LENGTH_SHORT).show();
                } else if (isD312) {
                    Log.d("Ble_adds", "已联接D312接口");
                    Toast.makeText(this.getApplicationContext(), "已联接D312接口！", Toast.LENGTH_SHORT).show();
                } else if (isNewWeiLun || (BluetoothUtils.getBluetoothSocket() != null && mConnectedThread == null) || isMeiWo) {
                    Log.d("Ble_adds", "已连接");
                    Toast.makeText(this.getApplicationContext(), "已连接", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this.getApplicationContext(), "未联接蓝牙设备", Toast.LENGTH_SHORT).show();
                    Log.d("Ble_adds", "未连接蓝牙设备2");
                    // Returning here means no receive handler is created when nothing is
                    // connected.
                    return;
                }
            }
        }
        new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // The message carries a byte array in obj and its valid length in arg1. Bytes
                    // past arg1 are ignored.
                    case 1: {  // Have Data
                        byte[] readBuf = (byte[]) msg.obj;
                        int msgLength = msg.arg1;
                        PrintString = "";
                        // construct a string from the valid bytes in the buffer
                        for (int i = 0; i < msgLength; i++) {
                            // A byte cast to char is sign-extended, so bytes of 0x80 and above
                            // turn into chars from U+FF80 upward, not Latin-1.
                            char ch = (char) readBuf[i];
                            GobleStringData += ch;
                            // The & 0xff mask prevents sign extension in the hex dump, and single
                            // digits are zero-padded. Example: byte 0x0A is logged as " 0a".
                            String str = Integer.toHexString(readBuf[i] & 0xff);
                            if (str.length() == 1) {
                                str = "0" + str;
                            }
                            GobleHex += " " + str;
                        }

                        // Each chunk restarts a 350 ms timer, so data arriving in several pieces
                        // is parsed once, 350 ms after the last piece.
                        if (ParseRun != null)
                            EditTexthandler.removeCallbacks(ParseRun);
                        EditTexthandler.postDelayed(ParseRun, 350);

                        break;
                    }
                }
            }
        };
    }

    @Override
    public void onClick(View src) {
        switch (src.getId()) {
            case R.id.finish_btnX:
                Log.d("Ble_adds", "Button: finish_btn");
                Toast.makeText(this.getApplicationContext(), "Button: finish_btn", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public WebView superWebView;

    public void getButtonClickResult(View view) {
        if (!MMKV.defaultMMKV().getBoolean("NEWWEILUN", false)) {
            return;
        }
        // loadUrl returns before the page loads, so the button is enabled again straight away.
        getResultBtnX.setEnabled(false);
        String url = BaseApi.NewWeiLun_IP_URL;
        superWebView.loadUrl(url);
        getResultBtnX.setEnabled(true);
    }

    /**
     * If exactly one eye field is empty, the user must confirm first. If both are filled or both
     * are empty, the upload is scheduled straight away.
     */
    public void saveData() {
        boolean isLeftEmpty = TextUtils.isEmpty((((TextView) findViewById(R.id.left_eye_val_r112)).getText().toString()));
        boolean isRightEmpty = TextUtils.isEmpty((((TextView) findViewById(R.id.rigth_eye_val_r52)).getText().toString()));
        if (isLeftEmpty && !isRightEmpty) {
            // The dialog cannot be cancelled by the back key or an outside touch, so only its two
            // buttons close it.
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(EyeDiopterActivity.this)
                    .setMessage("仅有单眼数据，是否确定提交？")
                    .setNegativeButton("取消", (dialog1, which) -> {
                    })
                    .setPositiveButton("确定", (dialog12, which) -> {
                        Log.d("UPOLOAD", "MxSubmit_btn.onClick : " + DiopterLockUploadData);
                        if (DiopterUploadButtonDaley != null)
                            DiopterUploadButtonhandler.removeCallbacks(DiopterUploadButtonDaley);
                        // Removing the pending runnable first means repeated taps within 550 ms
                        // lead to a single upload.
                        DiopterUploadButtonhandler.postDelayed(DiopterUploadButtonDaley, 550);
                    }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();

        } else if (!isLeftEmpty && isRightEmpty) {
            android.app.AlertDialog dialog = new android.app.AlertDialog.Builder(EyeDiopterActivity.this)
                    .setMessage("仅有单眼数据，是否确定提交？")
                    .setNegativeButton("取消", (dialog1, which) -> {
                    })
                    .setPositiveButton("确定", (dialog12, which) -> {
                        Log.d("UPOLOAD", "MxSubmit_btn.onClick : " + DiopterLockUploadData);
                        if (DiopterUploadButtonDaley != null)
                            DiopterUploadButtonhandler.removeCallbacks(DiopterUploadButtonDaley);
                        DiopterUploadButtonhandler.postDelayed(DiopterUploadButtonDaley, 550);
                    }).setCancelable(false).create();
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        } else {
            Log.d("UPOLOAD", "MxSubmit_btn.onClick : " + DiopterLockUploadData);
            if (DiopterUploadButtonDaley != null)
                DiopterUploadButtonhandler.removeCallbacks(DiopterUploadButtonDaley);
            DiopterUploadButtonhandler.postDelayed(DiopterUploadButtonDaley, 550);
        }
    }

    public void onButtonClick(View view) {
        saveData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A result code of -1 is Activity.RESULT_OK. mDiopterFile must already point to the file
        // given to the camera.
        if (requestCode == 20640 && resultCode == -1) {
            try {
                // getCanonicalPath can throw IOException, which the outer catch absorbs.
                Log.d("Diopter", "Camera CAMERA_CODE " + mDiopterFile.getName() + " CAMERA_FILE " + mDiopterFile.length() + " PATH abs" + mDiopterFile.getAbsolutePath() + " PATH Can" + mDiopterFile.getCanonicalPath());
                try {

                    FileInputStream fis = new FileInputStream(mDiopterFile);
                    //将指定输入流解码为bitmap
                    Bitmap bitmap = BitmapFactory.decodeStream(fis);
                    mDiopterStick.setImageBitmap(bitmap);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
