package obtatia.cn.eyetest.activity;

import android.content.DialogInterface;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.EditText;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.charset.Charset;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.utils.ObjectUtils;

/**
 * Visual-Acuity test screen
 */
public class VisusActivity extends BaseActivity {

  /** Access to UI elements. */
  private ViewPager VisusViewPager;

  /** Edittext for other height value. */
  private EditText otherHeight;
  /** Edittext for other weight value. */
  private EditText otherWeight;



  /**
   * Encodes a char array as UTF-8 bytes.
   * @param chars char array.
   * @return byte[]
   */
  private byte[] getBytes(char[] chars) {
    Charset cs = Charset.forName ("UTF-8");
    CharBuffer cb = CharBuffer.allocate (chars.length);
    cb.put (chars);
    ((Buffer) cb).flip ();
    // Flipping cb first makes encode read from index 0 up to the last char put.
    ByteBuffer bb = cs.encode (cb);
    return bb.array();
  }

  /**
   * Show message dialog for received data.
   * @param str message data.
   */

  public void ShowMessageBalance(String str) {
    android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);
    builder.setTitle("获取到的数据:").setIcon(R.drawable.dialog_info);
    builder.setMessage("DATA:" + str);
    builder.setPositiveButton("确定",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {

          }
        });

    builder.setNegativeButton("",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    // Cannot be cancelled
    builder.setCancelable(false);

    android.app.AlertDialog dialog = builder.create();
    // Cannot be cancelled
    dialog.setCanceledOnTouchOutside(false);
    // Show the dialog
    dialog.show();
  }

  /**
   * Converts a hexadecimal string to a byte array.
   * @param hex hexadecimal digits, two per byte
   * @return byte[]
   */
  public static byte[] hexStr2Bytes(String hex){
    //Number of whole bytes; a trailing odd digit is ignored.
    int len = (hex.length()/2);
    Log.d("BALANCE", "hexStr2Bytes LENGTH " + hex.length());
    //Field for a string interception
    String result[] = new String[len];
    //The number of bytes to receiving
    byte[] bytes = new byte[len];
    //All hexadecimal digits are sliced from 2 to 2 into strings and converted to decimal numbers and stored in bytes arrays.
    for(int i=0;i<len;i++){
      //Two hex digits for this byte
      result[i] = hex.substring(2*i,2*i+1) + hex.substring(2*i+1, 2*i+1 + 1);
      // A character that is not a hex digit makes Integer.decode throw NumberFormatException. The
      // parsers here catch it in their try block.
      bytes[i] = (byte) (Integer.decode("0x" + result[i]).intValue() & 0xFF);
    }
    return bytes;
  }

  /**
   * Binary array to int
   * @param b binary array
   * @return integer
   */
  public static int byteToInt2(byte[] b) {
    int[] temp = new int[4];
    int res = 0;

    for(int i = 0; i < 4; i++){
      if (b[i] < 0) {
        // This equals b[i] & 0xFF, the unsigned value, so a byte of -1 becomes 255.
        temp[i] = (b[i]&0x7F) + 128;
      }
      else {
        temp[i] = b[i];
      }
    }
    // Only the first four bytes are used, high byte first, and a shorter array throws. With two
    // leading zero bytes the result is always 0 to 65535.
    res = (temp[0]<<24)+(temp[1]<<16)+(temp[2]<<8)+temp[3];
    return res;
  }

  /**
   * Analyze received data for BLE type Beryl.
   * @param strIn characters
   * @return boolean
   *   true : Analysis data is successful.
   *   false : Data analysis failed.
   */
  private boolean Balance_Beryl_BLE_Data(String strIn) {
    byte [] data;
    String s_data;
    double fweight = 0;
    double fheight = 0;

    try { 
      //Delete the space character in the string.
      s_data = strIn.replaceAll(" ", "");

      Log.d("BALANCE", "Balance_Beryl_Data LENGTH " + s_data.length());
      Log.d("BALANCE", "Balance_Beryl_Data String " + s_data);

      // A frame is 38 hex digits once spaces are removed, so 19 bytes. Indexes 0, 2, 3, 15 and 16
      // are read below, so a shorter frame would fail here before any of them is read.
      if(s_data.length()!=38) {
        AnalysisDataErrShowDialog("数据帧长度错误:" + s_data);
        return false;
      }

      data = hexStr2Bytes(s_data);

      Log.d("BALANCE", "[0] : " + Integer.toHexString(data[0]&0xFF));

      // A wrong first byte returns false without a dialog, unlike a wrong length.
      if((data[0]&0xFF) != 0x5A) {
        Log.d("BALANCE", "!=");
        return false;
      }

      Log.d("BALANCE", "[2] : " + Integer.toHexString(data[2]&0xFF));
      Log.d("BALANCE", "[3] : " + Integer.toHexString(data[3]&0xFF));
      // Weight is bytes 2 and 3, high byte first, in hundredths: 0x1A 0x2B gives 6699, shown as
      // 66.99.
      byte[] weight_b = {0x0,0x0,data[2], data[3]};
      int intWeight = byteToInt2(weight_b);
      Log.d("BALANCE", "intWeight : " + intWeight);
      String strWeight = intWeight + "";
      strWeight =strWeight.replaceAll(" ", "");
      fweight = ObjectUtils.getDoubleValue(strWeight)/100.0;

      Log.d("BALANCE", "[15] : " + Integer.toHexString(data[15]&0xFF));
      Log.d("BALANCE", "[16] : " + Integer.toHexString(data[16]&0xFF));
      // Height is bytes 15 and 16, high byte first, in tenths: 0x06 0xB8 gives 1720, shown as
      // 172.0.
      byte[] height_b = {0x0,0x0,data[15], data[16]};
      int intHeight = byteToInt2(height_b);
      String strHeight = intHeight + "";
      strHeight =strHeight.replaceAll(" ", "");
      fheight = ObjectUtils.getDoubleValue(strHeight)/10.0;

      //Show the data on the screen.
      Log.d("BALANCE", "Weight: " + fweight + "Kg " + "Height: " + fheight + "cm");
      otherHeight.setText(Double.toString(fheight));
      otherWeight.setText(Double.toString(fweight));

    } catch (Exception e) {
      Log.e("BALANCE", "ParseData Error" + e);
      AnalysisDataErrShowDialog("异常类型:" + e);
      return false;
    }

    return true;
  }

  /**
   * Analyze received data for beryl.
   * @param strIn characters
   * @return boolean
   *   true : Analysis data is successful.
   *   false : Data analysis failed.
   */
  private boolean Balance_Beryl_Data(String strIn) {
    char[] data;
    String s_data;
    double fweight = 0;
    double fheight = 0;

    try { 
      Log.d("BALANCE", "Balance_Beryl_Data LENGTH " + strIn.length());
      Log.d("BALANCE", "Balance_Beryl_Data String " + strIn);

      // 9 + 32 = 41 characters are needed, so index 40 is the last one read.
      if(strIn.length()<(9+32)) 
        return false;

      data = strIn.toCharArray();

      Log.d("BALANCE", "[0] : " + Integer.toHexString(data[0]&0xFF));
      Log.d("BALANCE", "[40] : " + Integer.toHexString(data[40]&0xFF));
      // A valid frame has 0x02 as its first character and 0x03 at index 40.
      if((data[0]&0xFF) != 0x02 || (data[40]&0xFF) != 0x03 )
      {
        Log.d("BALANCE", "!=");
        return false;
      }

      // Characters 2 to 5 are decimal digits of the weight in hundredths, so "6550" gives 65.5.
      // Spaces are dropped first so padded fields still parse.
      s_data = "" + data[2] + data[3] + data[4] + data[5];
      s_data =s_data.replaceAll(" ", "");
      fweight = ObjectUtils.getDoubleValue(s_data)/100.0;

      // Characters 6 to 9 hold the height in tenths, so "1720" gives 172.0.
      s_data = "" + data[6] + data[7] + data[8] + data[9];
      s_data =s_data.replaceAll(" ", "");
      fheight = ObjectUtils.getDoubleValue(s_data)/10.0;

      //Show the data on the screen.
      Log.d("BALANCE", "Weight: " + fweight + "Kg " + "Height: " + fheight + "cm");
      otherHeight.setText(Double.toString(fheight));
      otherWeight.setText(Double.toString(fweight));

    } catch (Exception e) {
      Log.e("BALANCE", "ParseData Error");
      return false;
    }

    return true;
  }

  /**
   * Shows a dialog for data that could not be parsed.
   */
  protected void AnalysisDataErrShowDialog(String message) {
    AlertDialog.Builder builder = new AlertDialog.Builder(VisusActivity.this);
    builder.setTitle("数据解析失败:");
    builder.setMessage("" + message);

    builder.setPositiveButton(" 关闭 ",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {


          }
        });

    builder.setNegativeButton("",
        new DialogInterface.OnClickListener() {
          public void onClick(DialogInterface dialog, int which) {
          }
        });
    // Cannot be cancelled
    builder.setCancelable(false);

    AlertDialog nowDialog = builder.create();
    // Cannot be cancelled
    nowDialog.setCanceledOnTouchOutside(false);
    // Show the dialog
    nowDialog.show();
  }



  @Override
  protected void onDestroy() {
    super.onDestroy();
    VisusViewPager.removeOnPageChangeListener(mVisusPageChangeListener);
  }
}
