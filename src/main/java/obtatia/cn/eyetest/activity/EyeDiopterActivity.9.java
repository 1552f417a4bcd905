package obtatia.cn.eyetest.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener,
        OnWheelChangedListener, EyeSocketManager.UICallback {

    public static EditText PD;

    //右眼
    public static TextView R_SPH_1;
    public static TextView R_SYL_1;
    public static TextView R_AXIS_1;
    public static TextView R_SPH_2;
    public static TextView R_SYL_2;
    public static TextView R_AXIS_2;
    public static TextView R_SPH_3;
    public static TextView R_SYL_3;
    public static TextView R_AXIS_3;
    public static EditText R_SPH_AVG;
    public static EditText R_SYL_AVG;
    public static TextView R_S_E_AVG;
    public static EditText R_AXIS_AVG;


    //左眼
    public static TextView L_SPH_1;
    public static TextView L_SYL_1;
    public static TextView L_AXIS_1;
    public static TextView L_SPH_2;
    public static TextView L_SYL_2;
    public static TextView L_AXIS_2;
    public static TextView L_SPH_3;
    public static TextView L_SYL_3;
    public static TextView L_AXIS_3;
    public static EditText L_SPH_AVG;
    public static EditText L_SYL_AVG;
    public static TextView L_S_E_AVG;
    public static EditText L_AXIS_AVG;

    //KRT
    public static EditText KRT_D1L_Text;
    public static EditText KRT_A1L_Text;
    public static EditText KRT_D2L_Text;
    public static EditText KRT_A2L_Text;

    public static EditText KRT_D1R_Text;
    public static EditText KRT_A1R_Text;
    public static EditText KRT_D2R_Text;
    public static EditText KRT_A2R_Text;


    /**
     * Parses one 44-byte frame from the FKR_710 and writes its values into the static views.
     * Frames shorter than 44 bytes are ignored apart from the debug dump. Bytes past 44 are never
     * read. The array must hold at least `length` bytes.
     */
    private void FaLiAo_FKR_710_ReceivedMessage(byte[] str , int length){
        Log.d("Ble_adds", "法里奥FKR_710 receivedMessage str: " + length  + " Data: " + new String(str));
        // The debug dump runs only when the MMKV key "DEBUG_STR" holds 1. It returns -1 when the
        // key was never set, so the dump is off by default.
        int mDEBUGModel = MMKV.defaultMMKV().getInt("DEBUG_STR", -1);
        Log.d("Ble_adds","法里奥FKR_710_ReceivedMessage mDEBUGModel: "+mDEBUGModel);
        new String(str);
        if ( mDEBUGModel == 1 ){
            // The dump covers at most the first 44 bytes, so a shorter frame can still be
            // inspected. A zero length gives an empty string and the "is Empty" message.
            int m44Data = length >= 44 ? 44 : length;
            String m44Data_str = "";

            for (int i= 0; i < m44Data; i++) {
                // Masking with 0xff turns the signed byte into 0..255, so -1 prints as "ff" and
                // not "ffffffff".
                String one = Integer.toHexString(str[i] & 0xff); // 保证是2位的十六进制数
                m44Data_str += one.length() == 1 ? "0"+one : one ;
            }
            Log.e("Ble_adds", "法里奥 44Byte: "+m44Data_str);

            if (!TextUtils.isEmpty(m44Data_str))
               ShowMessageT(m44Data_str);
            else {
                Log.d("Ble_adds", "法里奥FKR_710_Recv_Str isEmpty" );
                ShowMessageT("FKR_710_Recv_Data is Empty!");
            }

        }

        // Only an exact match of the three header bytes and the three trailer bytes is parsed. Any
        // other 44-byte frame gets the header/trailer error toast.
        if (length >= 44){
            Log.d("Ble_adds", "法里奥 FKR_710 str.length() == 44 ");

            String Dat_str = "";
            for (int i = 0; i < 44; i++) {
                String one = Integer.toHexString(str[i] & 0xff); // 保证是2位的十六进制数
                Dat_str += one.length() == 1 ? "0"+one : one ;
                Dat_str += " ";
            }
            Log.e("Ble_adds", "法里奥 FKR_710 44 Byte: "+Dat_str);
            if (str[0] == 0x23 && str[1] == 0x21 && str[2] == 0x3C &&
                str[41] == 0x23 && str[42] == 0x21 && str[43] == 0x3E){

                Log.d("Ble_adds", "法里奥 FKR_710 DataFrame ok");

                try {
                    Log.d("Ble_adds", "法里奥 FKR_710 获取检验码成功");
                    if (str[0] == 0x23) {
                        Log.d("Ble_adds", "法里奥 FKR_710 获取数据帧头成功");
                        Log.d("Ble_adds", "法里奥 FKR_710 获取数据长度成功");
                        Log.d("Ble_adds", "法里奥 FKR_710 字符数据帧");
                        // Each field is stored as ASCII characters at fixed offsets: SE 18..23, DS
                        // 26..31, DC 32..37, axis 38..40, PD 9..12. Each byte is cast to char on
                        // its own, so only single-byte characters come through intact.
                        char SE1 = (char) str[18];
                        char SE2 = (char) str[19];
                        char SE3 = (char) str[20];
                        char SE4 = (char) str[21];
                        char SE5 = (char) str[22];
                        char SE6 = (char) str[23];

                        char DS1 = (char) str[26];
                        char DS2 = (char) str[27];
                        char DS3 = (char) str[28];
                        char DS4 = (char) str[29];
                        char DS5 = (char) str[30];
                        char DS6 = (char) str[31];

                        char DC1 = (char) str[32];
                        char DC2 = (char) str[33];
                        char DC3 = (char) str[34];
                        char DC4 = (char) str[35];
                        char DC5 = (char) str[36];
                        char DC6 = (char) str[37];

                        char Axis1 = (char) str[38];
                        char Axis2 = (char) str[39];
                        char Axis3 = (char) str[40];

                        char PD1 = (char) str[9];
                        char PD2 = (char) str[10];
                        char PD3 = (char) str[11];
                        char PD4 = (char) str[12];

                        String _SE1_ = "" + SE1 + SE2 + SE3 + SE4 + SE5 + SE6;
                        String _DS1_ = "" + DS1 + DS2 + DS3 + DS4 + DS5 + DS6;
                        String _DC1_ = "" + DC1 + DC2 + DC3 + DC4 + DC5 + DC6;
                        String _Axis1_ = "" + Axis1 + Axis2 + Axis3;
                        String _PD_ = "" + PD1 + PD2 + PD3 + PD4;

                        Log.d("Ble_adds", "法里奥 FKR_710 " + "数据: " + " _SE1_" + _SE1_.toString() + " _DS1_" + _DS1_.toString() + " _DC1_" + _DC1_.toString() + " _Axis1_" + _Axis1_.toString() + " _PD_" + _PD_.toString());

                        // Byte 5 selects the record kind ('F' or 'T') and byte 6 the eye ('R' or
                        // 'L'). Any other pair matches no branch and changes nothing on screen.
                        if (str[6] == 'R' && str[5] == 'F') { //右眼数据
                            Log.d("Ble_adds", "法里奥 FKR_710 右眼数据: ");

                            // A frame carries a single reading, so the three per-reading rows are
                            // cleared. The reading goes into the average fields.
                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");

                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");

                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(_DS1_);
                            R_SYL_AVG.setText(_DC1_);
                            R_AXIS_AVG.setText(_Axis1_);

                            R_S_E_AVG.setText(_SE1_);

                            // PD is filled only from right-eye 'F' frames.
                            PD.setText(_PD_);
                        }

                        if (str[6] == 'L' && str[5] == 'F') { //左眼数据
                            Log.d("Ble_adds", "法里奥 FKR_710 左眼数据: ");

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");

                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");

                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(_DS1_);
                            L_SYL_AVG.setText(_DC1_);
                            L_AXIS_AVG.setText(_Axis1_);

                            L_S_E_AVG.setText(_SE1_);
                        }

                        if (str[6] == 'R' && str[5] == 'T') { //右眼角膜曲率
                            Log.d("Ble_adds", "法里奥 FKR_710 左眼数据: ");
                            char D1 = (char) str[26];
                            char D2 = (char) str[27];
                            char D3 = (char) str[28];
                            char D4 = (char) str[29];
                            char D5 = (char) str[30];
                            char D6 = (char) str[31];

                            char D11 = (char) str[32];
                            char D22 = (char) str[33];
                            char D33 = (char) str[34];
                            char D44 = (char) str[35];
                            char D55 = (char) str[36];
                            char D66 = (char) str[37];


                            char A1 = (char) str[38];
                            char A2 = (char) str[39];
                            char A3 = (char) str[40];

                            String D1_str = "" + D1 + D2 + D3 + D4 + D5 + D6;
                            String D2_str = "" + D11 + D22 + D33 + D44 + D55 + D66;
                            String A_str = "" + A1 + A2 + A3;

                            // Each 6-character field is divided into 337.4999999999999. For
                            // example, "7.50" gives 45.00 after formatting. Double.parseDouble
                            // trims spaces. A non-numeric field throws, and the catch below
                            // handles it. A field of zero gives Infinity, which is shown as
                            // "Infinity".
                            double KRT_D1 = 337.4999999999999 / Double.parseDouble(D1_str);
                            double KRT_D2 = 337.4999999999999 / Double.parseDouble(D2_str);
                            String KRTA2 = "";
                            // The second axis is the first plus 90, wrapped to stay at or below
                            // 180. For example, 120 gives 30, 90 gives 180, and 0 gives 90.
                            // Integer.parseInt does not trim, so an axis padded with spaces
                            // throws.
                            if (Integer.parseInt(A_str) + 90 > 180) {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90 - 180);
                            } else {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90);
                            }

                            KRT_D1R_Text.setText(String.format("%.2f", KRT_D1));
                            KRT_A1R_Text.setText(Integer.parseInt(A_str) + "");

                            KRT_D2R_Text.setText(String.format("%.2f", KRT_D2));
                            KRT_A2R_Text.setText(KRTA2);
                        }

                        if (str[6] == 'L' && str[5] == 'T') { //左眼角膜曲率
                            Log.d("Ble_adds", "法里奥 FKR_710 左眼数据: ");
                            char D1 = (char) str[26];
                            char D2 = (char) str[27];
                            char D3 = (char) str[28];
                            char D4 = (char) str[29];
                            char D5 = (char) str[30];
                            char D6 = (char) str[31];

                            char D11 = (char) str[32];
                            char D22 = (char) str[33];
                            char D33 = (char) str[34];
                            char D44 = (char) str[35];
                            char D55 = (char) str[36];
                            char D66 = (char) str[37];


                            char A1 = (char) str[38];
                            char A2 = (char) str[39];
                            char A3 = (char) str[40];

                            String D1_str = "" + D1 + D2 + D3 + D4 + D5 + D6;
                            String D2_str = "" + D11 + D22 + D33 + D44 + D55 + D66;
                            String A_str = "" + A1 + A2 + A3;

                            // Same conversion and axis wrap as the right-eye branch, written to
                            // the left-eye fields.
                            double KRT_D1 = 337.4999999999999 / Double.parseDouble(D1_str);
                            double KRT_D2 = 337.4999999999999 / Double.parseDouble(D2_str);
                            String KRTA2 = "";

                            if (Integer.parseInt(A_str) + 90 > 180) {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90 - 180);
                            } else {
                                KRTA2 = String.valueOf(Integer.parseInt(A_str) + 90);
                            }

                            KRT_D1L_Text.setText(String.format("%.2f", KRT_D1));
                            KRT_A1L_Text.setText(Integer.parseInt(A_str) + "");

                            KRT_D2L_Text.setText(String.format("%.2f", KRT_D2));
                            KRT_A2L_Text.setText(KRTA2);
                        }
                    }else {
                        Log.d("Ble_adds", "法里奥 FKR_710 错误的数据帧头");
                    }
                } catch (Exception e) {
                    Log.d("Ble_adds", "BLE 获取检验码失败");
                    Toast.makeText(this, "解析数据错误，请核对设置参数。", Toast.LENGTH_LONG).show();
                }

            }else {
                Log.d("Ble_adds", "BLE VerifyByte[0] != 0xFE ");
                Toast.makeText(this, "所接收到的数据帧头/尾错误。", Toast.LENGTH_LONG).show();
            }
        }
    }

}
