package obtatia.cn.eyetest.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.mmkv.MMKV;

import java.io.File;
import java.io.IOException;
import obtatia.cn.eyetest.camera.CameraActivity;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener, EyeSocketManager.UICallback {
    /**
     * Static, so every instance of this activity writes to the same view references.
     */
    public static EditText R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG, L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG,PD;
    public static TextView R_SPH_1, R_SPH_2, R_SPH_3,
            R_SYL_1, R_SYL_2, R_SYL_3,
            R_AXIS_1, R_AXIS_2, R_AXIS_3,
            L_SPH_1, L_SPH_2, L_SPH_3,
            L_SYL_1, L_SYL_2, L_SYL_3,
            L_AXIS_1, L_AXIS_2, L_AXIS_3,
            R_S_E_AVG, L_S_E_AVG;

    private File mDiopterFile;
    private Uri mDiopterImageUri;

    private TCPServerSocket TCPServerSocketConnection;

    /**
     * A Handler built without a Looper binds to the thread that constructs the activity, the main
     * thread, so handleMessage may update the views. what 1 carries the frame in obj and its
     * received length in arg1.
     */
    private Handler SuoWeihandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // 处理UI消息
            switch (msg.what) {
                case 1:
                    byte[] B = (byte[])msg.obj;
                    int str = msg.arg1;
                    SuoWeiReceivedMessage(B,str);
                    break;
            }
        }
    };

    /**
     * 启动相机拍照
     *
     * @param requestCode
     */
    private void DiopterTakePhoto(int requestCode) {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) ==
                PackageManager.PERMISSION_GRANTED) {// 有了权限，你可以去做某件事了
            // The millisecond timestamp gives each capture a new file in the app's external cache
            // directory.
            mDiopterFile =
                    new File(getExternalCacheDir(),
                            System.currentTimeMillis() + ".jpg");
            if (!mDiopterFile.exists()) {
                try {
                    // A failed create is only logged. The Uri is still built and the camera still
                    // started.
                    mDiopterFile.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (Build.VERSION.SDK_INT < 24) {
                mDiopterImageUri = Uri.fromFile(mDiopterFile);
            } else {
                mDiopterImageUri = FileProvider.getUriForFile(this,
                        "obtatia.cn.eyetest.activity.fileprovider",
                        mDiopterFile);
            }
            //启动相机程序
            Intent intent = new Intent(EyeDiopterActivity.this, CameraActivity.class);
            // Below API 24 this is the file's path on disk. From 24 on it is the path part of the
            // content Uri, which the provider configuration determines.
            intent.putExtra("ImgFile", mDiopterImageUri.getPath());
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mDiopterImageUri);
            startActivityForResult(intent, requestCode);

            Log.d("Diopter", "Start Me Uri == " + mDiopterImageUri);
            Log.d("Diopter", "获取到的路径 == " + mDiopterImageUri.getPath());
        } else {// 没有权限，申请权限
            // Without permission this call only asks for it, with request code 200. No photo is
            // taken this time.
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    200);
        }
    }

    /**
     * Bytes is little endian, so the first byte in bytes
     * should be the least significant byte.
     *
     * @param bytes  byte array
     * @param offset bytes[offset]: the least significant byte
     *               bytes[offset + 3]: the most significant byte
     * @return An integer converted from bytes[offset]~bytes[offset + 3]
     */
    public static int bytesToInt(byte[] bytes, int offset) {
        // Each byte is masked to 0..255 before shifting. Without & 0xFF a byte such as (byte) 0xFE
        // sign-extends to 0xFFFFFFFE, and the OR would set every higher bit. Needs offset + 3 <
        // bytes.length.
        int b0 = bytes[offset] & 0xFF;
        int b1 = bytes[offset + 1] & 0xFF;
        int b2 = bytes[offset + 2] & 0xFF;
        int b3 = bytes[offset + 3] & 0xFF;

        // For {0x78, 0x56, 0x34, 0x12} the result is 0x12345678. A top byte of 0x80 or more gives
        // a negative int.
        return (b3 << 24) | (b2 << 16) | (b1 << 8) | b0;
    }

    /**
     * Parses one 92-byte frame on the main thread and answers the sender with a single byte. B[0]
     * must be 0xFE, and B[35] gives the frame type.
     */
    private void SuoWeiReceivedMessage(byte[] B,int str) {
        Log.d("XDEBUG", "receivedMessage str: " + str);
        showToast("索维网络版接收到数据："+B[20]);
        if (str == 92) {
            Log.d("XDEBUG", "str.length() == 92 ");
            // Each byte is padded to two hex digits, so the dump is fixed width: 184 characters
            // for 92 bytes, and 0x0A becomes "0a". VerifyByteStr is only logged.
            String VerifyByteStr = (Integer.toHexString(B[0] & 0xFF));
            String df2 = "";
            for (int i = 0; i < 92; i++) {
                String str1 = (Integer.toHexString(((byte[]) B)[i] & 0xFF));
                if (str1.length() == 1) {
                    str1 = "0" + str1;
                }
                df2 = df2 + str1;
            }
            Log.e("XDEBUG", "92Byte: " + df2);

            if (VerifyByteStr.length() == 1) {
                VerifyByteStr = "0" + VerifyByteStr;
            }
            Log.d("XDEBUG", "VerifyByte[0]:" + VerifyByteStr);
            if (B[0] == (byte) 0xFE) {
                Log.d("XDEBUG", "VerifyByte[0] == 0xFE ");
                try {
                    Log.d("XDEBUG", "获取检验码成功");
                    if (B[0] == (byte) 0xFE) {
                        Log.d("XDEBUG", "获取数据帧头成功");
                        // Only three length bytes are copied. fe[3] stays 0 from array
                        // initialization, so the length is a 3-byte little-endian value with a
                        // zero high byte.
                        byte[] fe = new byte[4];
                        fe[0] = B[36];
                        fe[1] = B[37];
                        fe[2] = B[38];
                        int intB = bytesToInt(fe, 0);
                        // The declared length must equal the received length minus 41. For a
                        // 92-byte frame that is 51, sent as 0x33 0x00 0x00.
                        if (intB == str - 41) {
                            Log.d("XDEBUG", "获取数据长度成功");
                            if (B[35] == 0x01) {
                                Log.d("XDEBUG", "字符数据帧");
                                // Fields are fixed-width bytes at offsets 39..79: pupil 3, SE 5,
                                // DS 5, DC 5, axis 3, then a second SE/DS/DC/axis set of the same
                                // widths, and PD 2, 41 bytes in all. Each byte becomes one char
                                // with no charset decoding. Only the first set and PD reach the
                                // views; the rest is logged.
                                String _Pupil = "" + (char) B[39] + (char) B[40] + (char) B[41];
                                String _SE1 = "" + (char) B[42] + (char) B[43] + (char) B[44] + (char) B[45] + (char) B[46];
                                String _DS1 = "" + (char) B[47] + (char) B[48] + (char) B[49] + (char) B[50] + (char) B[51];
                                String _DC1 = "" + (char) B[52] + (char) B[53] + (char) B[54] + (char) B[55] + (char) B[56];
                                String _Axis1 = "" + (char) B[57] + (char) B[58] + (char) B[59];
                                String _SE2 = "" + (char) B[60] + (char) B[61] + (char) B[62] + (char) B[63] + (char) B[64];
                                String _DS2 = "" + (char) B[65] + (char) B[66] + (char) B[67] + (char) B[68] + (char) B[69];
                                String _DC2 = "" + (char) B[70] + (char) B[71] + (char) B[72] + (char) B[73] + (char) B[74];
                                String _Axis2 = "" + (char) B[75] + (char) B[76] + (char) B[77];
                                String _PD = "" + (char) B[78] + (char) B[79];
                                Log.d("XDEBUG", "数据: _Pupil_" + _Pupil.toString() + "_SE1_" + _SE1.toString() + "_DS1_" + _DS1.toString() + "_DC1_" + _DC1.toString() + "_Axis1_" + _Axis1.toString() + "_SE2_" + _SE2.toString() + "_DS2_" + _DS2.toString() + "_DC2_" + _DC2.toString() + "_Axis2_" + _Axis2.toString() + "_PD_" + _PD.toString());

                                // B[20] picks the eye. 0x01 fills the right-eye averages and 0x02
                                // the left. For any other value neither eye changes, but PD below
                                // is still overwritten. The three per-reading rows are cleared so
                                // they don't sit beside averages from another frame.
                                if (B[20] == 0x01) {
                                    R_SPH_1.setText("");
                                    R_SYL_1.setText("");
                                    R_AXIS_1.setText("");
                                    R_SPH_2.setText("");
                                    R_SYL_2.setText("");
                                    R_AXIS_2.setText("");
                                    R_SPH_3.setText("");
                                    R_SYL_3.setText("");
                                    R_AXIS_3.setText("");
                                    R_SPH_AVG.setText(_DS1);
                                    R_SYL_AVG.setText(_DC1);
                                    R_AXIS_AVG.setText(_Axis1);
                                    R_S_E_AVG.setText(_SE1);
                                }
                                if (B[20] == 0x02) {
                                    L_SPH_1.setText("");
                                    L_SYL_1.setText("");
                                    L_AXIS_1.setText("");
                                    L_SPH_2.setText("");
                                    L_SYL_2.setText("");
                                    L_AXIS_2.setText("");
                                    L_SPH_3.setText("");
                                    L_SYL_3.setText("");
                                    L_AXIS_3.setText("");
                                    L_SPH_AVG.setText(_DS1);
                                    L_SYL_AVG.setText(_DC1);
                                    L_AXIS_AVG.setText(_Axis1);
                                    L_S_E_AVG.setText(_SE1);
                                }
                                PD.setText(_PD);
                                //回复
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xEE);
                                        try {
                                            TCPServerSocketConnection.WriteByte(0, bb);
                                        } catch (Exception e) {
                                            showToast("回复消息失败:" + e.getMessage());
                                        }
                                    }
                                }).start();

                            } else if (B[35] == 0x02) {
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xEE);
                                        try {
                                            TCPServerSocketConnection.WriteByte(0, bb);
                                        } catch (Exception e) {
                                            showToast("回复消息失败:" + e.getMessage());
                                        }
                                    }
                                }).start();
                            } else {
                                Log.d("XDEBUG", "非字符数据帧");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xFF);
                                        try {
                                            TCPServerSocketConnection.WriteByte(0, bb);
                                        } catch (Exception e) {
                                            showToast("回复消息失败:" + e.getMessage());
                                        }
                                    }
                                }).start();
                            }
                        } else {
                            Log.d("XDEBUG", "数据帧长度错误");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bb = new byte[1];
                                    bb[0] = (byte) (0xFF);
                                    try {
                                        TCPServerSocketConnection.WriteByte(0, bb);
                                    } catch (Exception e) {
                                        showToast("回复消息失败:" + e.getMessage());
                                    }
                                }
                            }).start();
                        }
                    } else {
                        Log.d("XDEBUG", "错误的数据帧头");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bb = new byte[1];
                                bb[0] = (byte) (0xFF);
                                try {
                                    TCPServerSocketConnection.WriteByte(0, bb);
                                } catch (Exception e) {
                                    showToast("回复消息失败:" + e.getMessage());
                                }
                            }
                        }).start();
                    }
                } catch (Exception ee) {
                    Log.d("XDEBUG", "获取检验码失败");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bb = new byte[1];
                            bb[0] = (byte) (0xFF);
                            try {
                                TCPServerSocketConnection.WriteByte(0, bb);
                            } catch (Exception e) {
                                showToast("回复消息失败:" + e.getMessage());
                            }
                        }
                    }).start();
                }
            } else {
                Log.d("XDEBUG", "VerifyByte[0] != 0xFE ");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bb = new byte[1];
                        bb[0] = (byte) (0xFF);
                        try {
                            TCPServerSocketConnection.WriteByte(0, bb);
                        } catch (Exception e) {
                            showToast("回复消息失败:" + e.getMessage());
                        }
                    }
                }).start();
            }

        } else {//数据长度错误
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bb = new byte[1];
                    bb[0] = (byte) (0xEE);
                    try {
                        TCPServerSocketConnection.WriteByte(0, bb);
                    } catch (Exception e) {
                        showToast("回复消息失败:" + e.getMessage());
                    }
                }
            }).start();
        }
    }

    private void ReceivedBytesHandler(byte[] B, int str) {
        //字节数组转化为Message
        Message msg = new Message();
        msg.what = 1;
        Bundle bundle = new Bundle();
        bundle.putByteArray("msg", B);
        msg.setData(bundle);
        //发送Message
        SuoWeihandler.obtainMessage(1, str, -1, B).sendToTarget();
    }

    private void SuoWeiServerConnect(){
        // Listens on TCP port 8088.
        TCPServerSocketConnection = new TCPServerSocket(8088);
        TCPServerSocketConnection.start();
        // Only 92-byte frames are forwarded to the main thread. Other lengths are dropped here
        // without any reply.
        TCPServerSocketConnection.SettingReceived_Listener(new ServerSocketReceivedListener() {
            @Override
            public void onServerSocketReceivedListener(byte[] B, int str) {
                Log.d("SUOWEI", "StempByte str: " + str);
                if (str == 92) {
                    try {
                        Log.d("XDEBUG", "str.length() == 92 ");
                        ReceivedBytesHandler(B,str);
                    } catch (Exception ee) {
                        Log.d("XDEBUG", "获取检验码失败");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bb = new byte[1];
                                bb[0] = (byte) (0xEE);
                                try {
                                    TCPServerSocketConnection.WriteByte(-1, bb);
                                } catch (Exception e) {
                                    showToast("回复消息失败:" + e.getMessage());
                                }
                            }
                        }).start();
                    }
                }
            }
        });
    }

    /**
     * Same field layout as the TCP frame, shifted one byte later and 93 bytes long. The eye is
     * B[21] and the frame type B[36]. The markers, length and eye codes are matched as fixed byte
     * values.
     */
    private void SW800_BLE_ReceivedMessage(byte[] B, int str) {
        Log.d("Ble_adds", "BLE receivedMessage str: " + str+" Data: "+ new String(B));

        // DEBUG_STR == 1 turns on the on-screen hex dump. getInt returns -1 when the key was never
        // stored.
        int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
        Log.d("Ble_adds", "BLE SW800_BLE_ReceivedMessage mDEBUGModel: " + mDEBUGModel);
        if (mDEBUGModel == 1) {
            int length = str;
            // The debug dump is capped at 127 bytes whatever the received length.
            if (length >= 128) {
                length = 127;
            }
            String df2 = "";
            for (int i1 = 0; i1 < length; i1++) {
                String str1 = (Integer.toHexString(((byte[]) B)[i1] & 0xFF));
                if (str1.length() == 1) {
                    str1 = "0" + str1;
                }
                df2 = df2 + str1;
            }
            Log.e("Ble_adds", "BLE 93Byte: " + df2);
            if (!TextUtils.isEmpty(df2)) {
                ShowMessageT(df2 + "");
            } else {
                Log.d("Ble_adds", "BLE SW800_Recv_Str isEmpty");
                ShowMessageT("SW800_Recv_Data is Empty!");
            }
        }

        // Frames shorter than 93 bytes are rejected. Longer ones pass, and bytes past index 92 are
        // ignored.
        if (str < 93) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    byte[] bb = new byte[1];
                    bb[0] = (byte) (0xEE);
                }
            }).start();
        } else {//数据长度正常
            Log.d("Ble_adds", "BLE str.length() == 93 ");
            String df2 = "";
            for (int i = 0; i < 93; i++) {
                String str1 = (Integer.toHexString(((byte[]) B)[i] & 0xFF));
                if (str1.length() == 1) {
                    str1 = "0" + str1;
                }
                df2 = df2 + str1;
            }
            Log.e("Ble_adds", "BLE 93Byte: " + df2);
            // Two marker bytes are required at each end. Reading B[91] and B[92] relies on the
            // length check above.
            if (B[0] == 0x53 && B[1] == 0x57 && B[91] == 0x46 && B[92] == 0x45) {
                Log.d("Ble_adds", "BLE DataFrame ok");

                try {
                    Log.d("Ble_adds", "BLE 获取检验码成功");
                    if (B[0] == 0x53) {
                        Log.d("Ble_adds", "BLE 获取数据帧头成功");
                        // The length is matched against three fixed bytes rather than decoded as a
                        // number, unlike the TCP frame.
                        if (B[37] == 0x31 && B[38] == 0x33 && B[39] == 0x33) {
                            Log.d("Ble_adds", "BLE 获取数据长度成功");
                            if (B[36] == 0x31) {
                                Log.d("Ble_adds", "BLE 字符数据帧");
                                // Fields sit at offsets 40..80 with the same widths as the TCP
                                // frame. B[21] selects the right eye (0x31) or left eye (0x32),
                                // and PD is set either way.
                                String _Pupil = "" + (char) B[40] + (char) B[41] + (char) B[42];
                                String _SE1 = "" + (char) B[43] + (char) B[44] + (char) B[45] + (char) B[46] + (char) B[47];
                                String _DS1 = "" + (char) B[48] + (char) B[49] + (char) B[50] + (char) B[51] + (char) B[52];
                                String _DC1 = "" + (char) B[53] + (char) B[54] + (char) B[55] + (char) B[56] + (char) B[57];
                                String _Axis1 = "" + (char) B[58] + (char) B[59] + (char) B[60];
                                String _SE2 = "" + (char) B[61] + (char) B[62] + (char) B[63] + (char) B[64] + (char) B[65];
                                String _DS2 = "" + (char) B[66] + (char) B[67] + (char) B[68] + (char) B[69] + (char) B[70];
                                String _DC2 = "" + (char) B[71] + (char) B[72] + (char) B[73] + (char) B[74] + (char) B[75];
                                String _Axis2 = "" + (char) B[76] + (char) B[77] + (char) B[78];
                                String _PD = "" + (char) B[79] + (char) B[80];
                                Log.d("Ble_adds", "BLE 数据: _Pupil_" + _Pupil.toString() + " _SE1_" + _SE1.toString() + " _DS1_" + _DS1.toString() + " _DC1_" + _DC1.toString() + " _Axis1_" + _Axis1.toString()
                                        + " _SE2_" + _SE2.toString() + " _DS2_" + _DS2.toString() + " _DC2_" + _DC2.toString() + " _Axis2_" + _Axis2.toString() + " _PD_" + _PD.toString());

                                //右眼
                                if (B[21] == 0x31) {
                                    Log.d("Ble_adds", "BLE 右眼数据: ");
                                    R_SPH_1.setText("");
                                    R_SYL_1.setText("");
                                    R_AXIS_1.setText("");
                                    R_SPH_2.setText("");
                                    R_SYL_2.setText("");
                                    R_AXIS_2.setText("");
                                    R_SPH_3.setText("");
                                    R_SYL_3.setText("");
                                    R_AXIS_3.setText("");
                                    R_SPH_AVG.setText(_DS1);
                                    R_SYL_AVG.setText(_DC1);
                                    R_AXIS_AVG.setText(_Axis1);
                                    R_S_E_AVG.setText(_SE1);
                                }
                                //左眼
                                if (B[21] == 0x32) {
                                    Log.d("Ble_adds", "BLE 左眼数据: ");
                                    L_SPH_1.setText("");
                                    L_SYL_1.setText("");
                                    L_AXIS_1.setText("");
                                    L_SPH_2.setText("");
                                    L_SYL_2.setText("");
                                    L_AXIS_2.setText("");
                                    L_SPH_3.setText("");
                                    L_SYL_3.setText("");
                                    L_AXIS_3.setText("");
                                    L_SPH_AVG.setText(_DS1);
                                    L_SYL_AVG.setText(_DC1);
                                    L_AXIS_AVG.setText(_Axis1);
                                    L_S_E_AVG.setText(_SE1);
                                }
                                PD.setText(_PD);
                                 //回复
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xEE);
                                    }
                                }).start();

                            } else {
                                Log.d("Ble_adds", "BLE 非字符数据帧");
                                new Thread(new Runnable() {
                                    @Override
                                    public void run() {
                                        byte[] bb = new byte[1];
                                        bb[0] = (byte) (0xFF);
                                    }
                                }).start();
                            }
                        } else {
                            Log.d("Ble_adds", "BLE 数据帧长度错误");
                            new Thread(new Runnable() {
                                @Override
                                public void run() {
                                    byte[] bb = new byte[1];
                                    bb[0] = (byte) (0xFF);
                                }
                            }).start();
                        }
                    } else {
                        Log.d("Ble_adds", "BLE 错误的数据帧头");
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                byte[] bb = new byte[1];
                                bb[0] = (byte) (0xFF);
                            }
                        }).start();
                    }
                } catch (Exception ee) {
                    Log.d("Ble_adds", "BLE 获取检验码失败");
                    new Thread(new Runnable() {
                        @Override
                        public void run() {
                            byte[] bb = new byte[1];
                            bb[0] = (byte) (0xFF);
                        }
                    }).start();
                }
            } else {
                Log.d("Ble_adds", "BLE VerifyByte[0] != 0xFE ");
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        byte[] bb = new byte[1];
                        bb[0] = (byte) (0xFF);
                    }
                }).start();
            }
        }
    }

}
