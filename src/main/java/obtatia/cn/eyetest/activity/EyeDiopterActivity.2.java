package obtatia.cn.eyetest.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import com.tencent.mmkv.MMKV;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

/**
 * Screen that takes refractor readings from Bluetooth events, routes them by the stored device
 * flags and RefractorModel, and checks the pupil-distance field typed in by the user.
 */
public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener,
        EyeSocketManager.UICallback {





    private Handler EditTexthandler ;

    //接收过来的数据
    private static String GobleStringData="";
    private   static   String GobleHex="";


    /// printf String
    public String PrintString;


    // 检查输入的瞳距是否超出范围，然后收起软键盘
    private Runnable delayRun = new Runnable() {
        @Override
        public void run() {
            if(!TextUtils.isEmpty(((TextView)findViewById(R.id.left_eye_val_r132)).getText().toString())){
                String text = ((TextView) findViewById(R.id.left_eye_val_r132)).getText().toString().replaceAll(" ","");
                double dvalue = ObjectUtils.getDoubleValue(text);
                Log.d("DIOPTER"," afterTextChanged "+dvalue );
                int RefractorModel = MMKV.defaultMMKV().getInt("RefractorModel",-1);
                // Models 15 and 16 skip the range check entirely.
                if(RefractorModel != 15 && RefractorModel != 16) {
                    // Accepted pupil distance is 40.00 to 90.00 inclusive, so 39.9 or 90.5 brings
                    // up the dialog.
                    if (dvalue < 40.00 || dvalue > 90.00) {

                        AlertDialog.Builder builder = new AlertDialog.Builder(EyeDiopterActivity.this);
                        builder.setMessage("所输入瞳距超出范围，请重新输入");
                        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((EditText) findViewById(R.id.left_eye_val_r132)).setText("");
                            }
                        });
                        builder.setNegativeButton("", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                            }
                        });
                        // The dialog can't be dismissed by back or an outside touch, so the user
                        // has to press the confirm button, which clears the field.
                        builder.setCancelable(false);
                        AlertDialog ad = builder.create();
                        ad.setCanceledOnTouchOutside(false);
                        ad.show();
                    }
                }

            }
            // The keyboard is hidden and focus cleared even when the field is empty or out of
            // range.
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(
                    getWindow().getDecorView().getWindowToken(), 0);

            ((TextView)findViewById(R.id.left_eye_val_r132)).clearFocus();
        }
    };


    //==================================================读取数据放在这里
    Handler Buletoothhandler =new Handler() {
        @SuppressLint("NewApi")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // This handler and SuoWeihandler only act when what is 1. The handlers below only act
            // when what is 5.
            if (msg.what == 1){

                String Asci = "";
                String Hex = "";

                byte[] bytess = (byte[]) msg.obj;

                int len = msg.arg1;

                Log.d("BlueHEX"," "+bytess.toString());

                for (int i = 0; i < len; i++) {
                    char ch = (char) bytess[i];
                    // The 0xff mask reads the byte as unsigned, so -1 gives "ff" instead of a
                    // sign-extended value. Single digits are padded: 10 gives "0a".
                    String Sr = Integer.toHexString(bytess[i] & 0xff);  //将其转换为16进制字符
                    if (Sr.length() == 1)
                        Sr = "0" + Sr;
                    Hex = Hex + Sr;
                    Asci = Asci + ch;
                }

                Log.d("BlueHEX"," "+Asci);
                PorterThread.raiseEvent(Asci);

            }
        }
    };

    private Handler SuoWeihandler = new Handler(){
        public void handleMessage(Message msg){
            if (msg.what == 1){
                byte [] bytess =(byte[]) msg.obj;

                int len = msg.arg1;

                SuoWeiReceivedMessage(bytess,len);

            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler BLE_SW800_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                byte[] bytess = (byte[]) msg.obj;

                int len = msg.arg1;

                Log.d("Ble_adds",  " BLE_SW800_Recv_handler Get: " + new String(bytess));

                SW800_BLE_ReceivedMessage(bytess, len);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler WanLing_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String bytess = (String) msg.obj;

                WanLingReceivedMessage( bytess);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler NewWanLing_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String bytess = (String) msg.obj;

                NewWLReceivedMessage( bytess);
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler MW_100_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {
                String bytess = (String) msg.obj;
                Log.d("WANLi",  " MW_100_Recv_handler Get: " + new String(bytess));

                MW_100_ReceivedMessage( bytess);
            }
        }
    };


    @SuppressLint("HandlerLeak")
    private Handler FaLiAo_FKR_710_Recv_handler =new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5) {

                byte[] bytess = (byte[]) msg.obj;

                int len = msg.arg1;

                Log.d("Ble_adds",  " FaLiAo_FKR_710_Recv_handler Get: " + new String(bytess));

                FaLiAo_FKR_710_ReceivedMessage(bytess, len);

            }
        }
    };



    private BluetoothEvent event = new BluetoothEvent() {
        @Override
        public void onSomethingHappened(String msg) {
            Log.d("EYEHEX"," BluetoothEvent Get: "+msg);


            boolean WANLING = MMKV.defaultMMKV().getBoolean("WANLING",false);


            boolean MW100 = MMKV.defaultMMKV().getBoolean("MW100",false);

            boolean NEWWEILUN = MMKV.defaultMMKV().getBoolean("NEWWEILUN",false);

            int RefractorModel = MMKV.defaultMMKV().getInt("RefractorModel",-1);

            //新型的数据给了一个文本的 的数据格式样式
            if(NEWWEILUN){

                Message msg1 = new Message();
                msg1.what = 5;

                Bundle bundle = new Bundle();
                bundle.putString("msg", msg);
                msg1.setData(bundle);

                // String-based handlers get the text itself in obj.
                NewWanLing_Recv_handler.obtainMessage(5, 0, -1, msg).sendToTarget();

                Log.e("OKHTTP","获取到新的数据 END");
            }else {
                if (WANLING) {

                    Message msg1 = new Message();
                    msg1.what = 5;

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    msg1.setData(bundle);

                    WanLing_Recv_handler.obtainMessage(5, 0, -1, msg).sendToTarget();

                } else if (MW100) {


                    Message msg1 = new Message();
                    msg1.what = 5;

                    Bundle bundle = new Bundle();
                    bundle.putString("msg", msg);
                    msg1.setData(bundle);


                    MW_100_Recv_handler.obtainMessage(5, 0, -1, msg).sendToTarget();

                } else if (RefractorModel == 27) {

                    PrintString = "";
                    GobleStringData = msg;
                    GobleHex = msg;

                    // Model 27 parses each event right away and replaces the buffers rather than
                    // adding to them.
                    EditTexthandler.post(ParseRun);
                }
                else if(RefractorModel == 28){
                    Log.d("EYEHEX",  " BluetoothEvent here ... " );
                    PrintString = "";
                    GobleStringData = msg;
                    GobleHex = msg;

                    if (ParseRun != null) {
                        EditTexthandler.removeCallbacks(ParseRun);
                    }
                    // Model 28 also waits 350 ms, but every event replaces the buffers, so only
                    // the newest event is parsed.
                    EditTexthandler.postDelayed(ParseRun, 350L);
                }
                else {
                    byte[] bytes = msg.getBytes();
                    int length = msg.length();



                    int RefractorModei = MMKV.defaultMMKV().getInt("RefractorModel", -1);
                    if(RefractorModei == 22){

                        Message msg1 = new Message();
                        msg1.what = 5;

                        Bundle bundle = new Bundle();
                        bundle.putByteArray("msg", bytes);
                        msg1.setData(bundle);


                        // Byte-based handlers get the length in arg1 and the array in obj, and
                        // they only act when what is 5.
                        BLE_SW800_Recv_handler.obtainMessage(5, length, -1, bytes).sendToTarget();

                    }else if(RefractorModei == 23){

                        Message msg1 = new Message();
                        msg1.what = 5;

                        Bundle bundle = new Bundle();
                        bundle.putByteArray("msg", bytes);
                        msg1.setData(bundle);


                        FaLiAo_FKR_710_Recv_handler.obtainMessage(5, length, -1, bytes).sendToTarget();

                    }else{

                        PrintString = "";
                        for (int i = 0; i < length; i++) {
                            char ch = (char) bytes[i];
                            // The static buffers keep growing across events, so ParseRun sees the
                            // whole reply built from every chunk since they were last emptied.
                            GobleStringData = GobleStringData + ch;
                            String Sr = Integer.toHexString(bytes[i] & 0xff);  //将其转换为16进制字符
                            if (Sr.length() == 1)
                                Sr = "0" + Sr;
                            // Each byte is added as a space and two hex digits, so the bytes 0x41
                            // and 0x0D give " 41 0d".
                            GobleHex = GobleHex + " " + Sr;
                        }

                        if (ParseRun != null) {
                            EditTexthandler.removeCallbacks(ParseRun);
                        }
                        // Debounce: any pending parse is cancelled and rescheduled, so a reply
                        // arriving in several chunks is parsed once, 350 ms after the last chunk.
                        EditTexthandler.postDelayed(ParseRun, 350L);
                    }
                }
            }
        }
    };

}
