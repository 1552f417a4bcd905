/*
 * Shows and fills one student's ocular biometry form for both eyes: axial length with its SD,
 * central corneal thickness, anterior chamber depth, lens thickness, K1/K2 with their axes,
 * white-to-white and pupil values. The finish button and the second-step button both run
 * onButtonClick, which extracts text from a PDF report and hands it to PorterThread.raiseEvent.
 * BalanceEvent, registered with PorterThread in initView, wraps incoming text in a what-5 message
 * for ZeissMaster_Recv_handler. That handler passes the text to ZeissMaster_ReceivedMessage, which
 * fills the EditTexts using regular expressions. The first-step button runs an FTP
 * connect-and-list task, and initData reads student and tester details from MMKV.
 */
package obtatia.cn.eyetest.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;
import com.tom_roush.pdfbox.android.PDFBoxResourceLoader;
import com.tom_roush.pdfbox.pdmodel.PDDocument;
import com.tom_roush.pdfbox.text.PDFTextStripper;

import it.sauronsoftware.ftp4j.FTPDataTransferListener;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import obtatia.cn.eyetest.R;
import obtatia.cn.eyetest.pojo.StudentModel;
import obtatia.cn.eyetest.utils.LogUtil;
import obtatia.cn.eyetest.utils.StringUtils;

/**
 * Each parser uses a match counter i to pick the eye that receives a value. The right eye is
 * assumed to come first, except where ZeissMaster_ReceivedMessage detects the opposite layout.
 */
public class EyeBiometricTestActivity extends BaseActivity implements View.OnClickListener {

    public String LEyeLensType;
    public String REyeLensType;
    public String LEyeVitrenumType;
    public String REyeVitrenumType;
    /**
     * Left-eye axial length. Every parser writes the second axial-length match here, and
     * ed_eyeAxialLengthSd receives that match's SNR or SD value.
     */
    private EditText ed_eyeAxialLength;
    private EditText ed_eyeAxialLengthSd;
    private EditText ed_leftACD;
    private EditText ed_leftAxialView1;
    private EditText ed_leftAxialView2;
    private EditText ed_leftCCT;
    private EditText ed_leftCCTSd;
    private EditText ed_leftCrystal;
    private EditText ed_leftEyeCurvatureR1;
    private EditText ed_leftEyeCurvatureR2;
    private EditText ed_leftVitreous;
    private EditText ed_leftWTW;
    private EditText ed_left_pd;
    private EditText ed_rightACD;
    private EditText ed_rightAxialView1;
    private EditText ed_rightAxialView2;
    private EditText ed_rightCCT;
    private EditText ed_rightCCTSd;
    private EditText ed_rightCrystal;
    private EditText ed_rightEyeAxialLength;
    private EditText ed_rightEyeAxialLengthSd;
    private EditText ed_rightEyeCurvatureR1;
    private EditText ed_rightEyeCurvatureR2;
    private EditText ed_rightVitreous;
    private EditText ed_rightWTW;
    private EditText ed_right_pd;
    private EditText ed_leftRT;
    private EditText ed_rightRT;
    private LinearLayout submit_button_step_ll;
    private Button btn_one_step;
    private Button btn_two_step;
    /**
     * Staging values for ZeissMaster_700_ReceivedMessage, which copies them to the EditTexts at
     * its end. They start empty and are never reset, so a pattern that finds nothing in a later
     * report shows the earlier report's value again. The vitreous and RT values are never assigned
     * in this class, so that method always writes empty text to those fields.
     */
    String eyeAxialLength = "";
    String rightEyeAxialLength = "";
    String eyeAxialLengthSd = "";
    String rightEyeAxialLengthSd = "";
    String rightEyeCurvatureR1 = "";
    String rightEyeCurvatureR2 = "";
    String leftEyeCurvatureR1 = "";
    String leftEyeCurvatureR2 = "";
    String rightAxialView1 = "";
    String rightAxialView2 = "";
    String leftAxialView1 = "";
    String leftAxialView2 = "";
    String rightCCT = "";
    String leftCCT = "";
    String rightCCTSd = "";
    String leftCCTSd = "";
    String rightACD = "";
    String leftACD = "";
    String rightCrystal = "";
    String leftCrystal = "";
    String rightVitreous = "";
    String leftVitreous = "";
    String leftWTW = "";
    String rightWTW = "";
    String leftRT = "";
    String rightRT = "";
    String    rightPD="";
    String    leftPD="";
    /**
     * Handler() with no Looper binds to the thread that creates the activity, which is the main
     * thread, so the EditText writes in ZeissMaster_ReceivedMessage run there. Messages with any
     * other what code are ignored.
     */
    private Handler ZeissMaster_Recv_handler = new Handler() {
        public void handleMessage(Message msg) {
            // what == 5 carries the text extracted from the PDF report
            if (msg.what == 5) {
                String recvString = (String) msg.obj;
                String hello = new String(recvString);
                Log.d("PDF2TEXT", " ZeissMaster_Recv_handler Get: " + hello);
                ZeissMaster_ReceivedMessage(hello);
                return;
            }
        }
    };
    /**
     * Set as PorterThread's listener in initView and removed in onDestroy. It queues each text on
     * ZeissMaster_Recv_handler instead of parsing it directly, so parsing always happens on the
     * handler's thread.
     */
    private BluetoothEvent BalanceEvent = new BluetoothEvent() {

        public void onSomethingHappened(String textData) {
            Message msg = new Message();
            msg.what = 5;
            Bundle data = new Bundle();
            data.putString("msg", textData);
            msg.setData(data);
            // obtainMessage(5, 0, -1, textData) puts the text in obj, which is the only part
            // handleMessage reads. The what value must stay 5 for the text to reach the parser.
            ZeissMaster_Recv_handler.obtainMessage(5, 0, -1, textData).sendToTarget();
        }
    };


    private TextView client_age_tx;
    private TextView client_class_tx;
    private TextView client_code_tx;
    private TextView client_name_tx;
    private TextView client_school_tx;
    String LAL, LCCT, LALCR, LALK, LK1, LK2, LCRA, LWTW, LAD, LR1, LR2, LALCRA, RAL, RCCT, RALCR, RALK, RK1, RK2, RCRA,RWTW, RAD, RR1, RR2, RALCRA, LA1, LA2, RA1, RA2, RVT, RASTA, RLT, LVT, LPupil, RPupil, LASTA, RAST, LAST, LLT;

    /**
     * Connects over FTP and, if that succeeds, requests a file listing. onClick calls run()
     * directly, so the task executes on the thread handling the click, not on a worker thread.
     */
    private Runnable ZeissFTPTask;
    private FtpClienManager ZeissFtpClienManager;

    String person, activId;
    String sid;

    /**
     * Parsed from MMKV JSON in initData. It stays null when no JSON is stored under the intent's
     * key.
     */
    private StudentModel student;

    private Button finish_btnX;

    @Override
    protected void initData() {
        MMKV kv = MMKV.defaultMMKV();
        sid = getIntent().getStringExtra("sid");
        // The intent's key names the MMKV entry that holds the student as JSON.
        String key = getIntent().getStringExtra("key");
        Gson gson = new Gson();
        String studentString = kv.getString(key, "");
        LogUtil.e(TAG, "key = " + key);
        LogUtil.e(TAG, "studentStr = " + studentString);
        Log.d("uploadVisionRecord", "key = " + key);
        Log.d("uploadVisionRecord", "studentStr = " + studentString);
        // An empty string, which is the default when the key is absent, skips parsing and leaves
        // student null.
        if (StringUtils.isNotEmpty(studentString)) {
            student = gson.fromJson(studentString, StudentModel.class);
        }
        // A missing student or empty uid shows an error toast and returns before person and
        // activId are read, so both stay null. The activity is not finished here.
        if (student == null || TextUtils.isEmpty(student.getUid())) {
            Toast.makeText(EyeBiometricTestActivity.this, "测试学生信息获取出错。", Toast.LENGTH_LONG).show();
            return;
        }
        // Tester name and activity id default to empty strings when they are not stored.
        person = kv.getString("tester_realName", "");
        activId = kv.getString("eyeActivityID", "");
    }

    @Override
    protected void onDestroy() {
        // Replaces BalanceEvent with null so PorterThread no longer refers to this activity's
        // listener after destruction.
        PorterThread.setEventListener(null);
        super.onDestroy();
    }

    @Override
    protected void initView() {
        setContentView(R.layout.activity_eye_biometric);
        // PdfBox-Android needs this resource-loader init before onButtonClick can use
        // PDDocument.load and PDFTextStripper.
        PDFBoxResourceLoader.init(getApplicationContext());

        // Routes raised text into the parser through BalanceEvent; onDestroy undoes this.
        PorterThread.setEventListener(BalanceEvent);

        finish_btnX = findViewById(R.id.finish_btnX);
        finish_btnX.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onButtonClick();
            }
        });
        submit_button_step_ll = findViewById(R.id.submit_button_step_ll);
        btn_one_step = findViewById(R.id.btn_one_step);
        btn_two_step = findViewById(R.id.btn_two_step);

        ed_rightEyeAxialLength = findViewById(R.id.ed_rightEyeAxialLength);
        ed_rightEyeAxialLengthSd = findViewById(R.id.ed_rightEyeAxialLengthSd);
        ed_rightCCT = findViewById(R.id.ed_rightCCT);
        ed_rightCCTSd = findViewById(R.id.ed_rightCCTSd);

        ed_eyeAxialLength = findViewById(R.id.ed_eyeAxialLength);
        ed_eyeAxialLengthSd = findViewById(R.id.ed_eyeAxialLengthSd);
        ed_leftCCT = findViewById(R.id.ed_leftCCT);
        ed_leftCCTSd = findViewById(R.id.ed_leftCCTSd);

        ed_rightEyeCurvatureR1 = findViewById(R.id.ed_rightEyeCurvatureR1);
        ed_rightAxialView1 = findViewById(R.id.ed_rightAxialView1);
        ed_rightEyeCurvatureR2 = findViewById(R.id.ed_rightEyeCurvatureR2);
        ed_rightAxialView2 = findViewById(R.id.ed_rightAxialView2);
        ed_leftEyeCurvatureR1 = findViewById(R.id.ed_leftEyeCurvatureR1);
        ed_leftAxialView1 = findViewById(R.id.ed_leftAxialView1);
        ed_leftEyeCurvatureR2 = findViewById(R.id.ed_leftEyeCurvatureR2);
        ed_leftAxialView2 = findViewById(R.id.ed_leftAxialView2);

        ed_rightACD = findViewById(R.id.ed_rightACD);
        ed_rightCrystal = findViewById(R.id.ed_rightCrystal);
        ed_rightVitreous = findViewById(R.id.ed_rightVitreous);
        ed_right_pd=findViewById(R.id.ed_right_pd);

        ed_leftACD = findViewById(R.id.ed_leftACD);
        ed_leftCrystal = findViewById(R.id.ed_leftCrystal);
        ed_leftVitreous = findViewById(R.id.ed_leftVitreous);
        ed_left_pd=findViewById(R.id.ed_left_pd);



        ed_rightWTW = findViewById(R.id.ed_rightWTW);
        ed_rightRT = findViewById(R.id.ed_rightRT);
        ed_leftWTW = findViewById(R.id.ed_leftWTW);
        ed_leftRT = findViewById(R.id.ed_leftRT);



        btn_one_step.setOnClickListener(this);
        btn_two_step.setOnClickListener(this);

        // The ZeissMaster500 flag in MMKV, false by default, selects the two-button layout (FTP
        // step, then PDF step) instead of the single finish button, which also calls
        // onButtonClick.
        if (MMKV.defaultMMKV().getBoolean("ZeissMaster500", false)) {
            submit_button_step_ll.setVisibility(View.VISIBLE);
            finish_btnX.setVisibility(View.GONE);
        } else {
            submit_button_step_ll.setVisibility(View.GONE);
            finish_btnX.setVisibility(View.VISIBLE);
        }


        ZeissFtpClienManager = new FtpClienManager();
        ZeissFTPTask = new Runnable() {
            @Override
            public void run() {
                // The connection result arrives through IConnectListener. When isConnect is false
                // nothing happens, and the user gets no message.
                ZeissFtpClienManager.ftpConnet(new FtpClienManager.IConnectListener() {
                    @Override
                    public void onConnected(boolean isConnect) {
                        if (isConnect) {
                            // The toast is posted to the main looper so it works whichever thread
                            // delivers onConnected.
                            Handler handler = new Handler(Looper.getMainLooper());
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    Toast.makeText(EyeBiometricTestActivity.this, "正在读取数据，请稍等", Toast.LENGTH_SHORT).show();
                                }
                            });
                            Log.d("PDF2TEXT", "-----------------isConnect");
                            // The transfer callbacks only log. Nothing in this task parses text or
                            // fills the form.
                            ZeissFtpClienManager.getFileList(new FTPDataTransferListener() {
                                @Override
                                public void started() {
                                    Log.d("ZFTP", "----------------- download started");
                                }

                                @Override
                                public void transferred(int length) {
                                    Log.d("ZFTP", "-----------------download transferred");
                                }

                                @Override
                                public void completed() {
                                    Log.d("ZFTP", "-----------------download completed");
                                }

                                @Override
                                public void aborted() {
                                    Log.d("ZFTP", "-----------------download aborted");
                                }

                                @Override
                                public void failed() {
                                    Log.d("ZFTP", "-----------------download failed");
                                }
                            });

                        }
                    }
                });
            }
        };
    }

    public void ShowMessageT(String text) {
        Toast.makeText(EyeBiometricTestActivity.this, "Data:" + text, Toast.LENGTH_LONG).show();
    }

    /**
     * The text reaches the form only through BalanceEvent's queued message. The fields therefore
     * change when the handler processes that message, not before this method returns.
     */
    public void onButtonClick() {
        PDDocument document = null;
        try {
            // The path is fixed. If the file is missing or unreadable, load throws, the error is
            // logged, document stays null and the method returns with the form unchanged.
            File file = new File("/sdcard/500.pdf");
            document = PDDocument.load(file);
        } catch (IOException e) {
            Log.e("PDF2TEXT", "Exception thrown while loading document to strip", e);
        }
        if (document == null) {
            return;
        }
        try {
            Log.d("PDF2TEXT", "-----------------Parsed text ...");

            PDFTextStripper textStipper = new PDFTextStripper();
            Log.d("PDF2TEXT", "-----------------Parsed2 text ...");
            // PDFTextStripper numbers pages from 1, so the range 0 to 1 extracts only the first
            // page, and values printed on later pages never reach the parsers.
            textStipper.setStartPage(0);
            textStipper.setEndPage(1);
            // The "Parsed text: " prefix does not disturb parsing, because every pattern is
            // applied with find(), which searches anywhere in the string.
            String parsedText = "Parsed text: " + textStipper.getText(document);
            Log.e("PDF2TEXT", "Parsed PDF Text : " + parsedText);
            PorterThread.raiseEvent(parsedText.toString());
        } catch (IOException e) {
            Log.e("PDF2TEXT", "Exception thrown while stripping text", e);
        } finally {
            // Closing in finally releases the document whether or not stripping succeeded.
            try {
                if (document != null) {
                    document.close();
                }
            } catch (IOException e) {
                Log.e("PDF2TEXT", "Exception thrown while closing document", e);

            }
        }
    }


    /**
     * Parser for a layout that writes "SNR=" without spaces and puts axes after "D @ ". WTW, K
     * values, axes and axial length go straight into the EditTexts, right then left, while ACD is
     * only logged.
     */
    private void ZeissMaster_550_ReceivedMessage(String recvData) {
        Log.d("PDF2TEXT+", " ReceivedMessage: " + recvData);

        try {
            // The lazy (.*?) stops at the first " mm", so "WTW : 11.8 mm" yields 11.8. Matches 1
            // and 2 go to the right and left eye, and the i < 2 check skips any later ones.
            Pattern compileWTWPair = Pattern.compile("WTW : (.*?) mm");
            Matcher matcherWTWPair = compileWTWPair.matcher(recvData);
            int i = 0;
            while (matcherWTWPair.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed WTW : " + matcherWTWPair.group(1) + " i = " + i);
                if (i == 1) {
                    ed_rightWTW.setText(matcherWTWPair.group(1));
                } else {
                    ed_leftWTW.setText(matcherWTWPair.group(1));
                }
            }

            // There are three alternatives: "平" followed by more "平" and ": … mm"; "平" followed by
            // one or more ideographs in the range 一 to 龥 and ": … D"; or "平均值: … D". Group 1 is
            // the whole match, which is then searched for the K pair.
            Pattern compileKPair = Pattern.compile("(平平*: (.+) mm|平[一-龥]+: (.+) D|平均值: (.+) D)");
            Matcher matcherKPair = compileKPair.matcher(recvData);
            i = 0;
            while (matcherKPair.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed K1: " + matcherKPair.group(1) + " i = " + i);

                // The unescaped "." matches any character. For "平均值: 42.50/43.25 D" the groups are
                // 42.50 and 43.25, which become R1 and R2 of the eye chosen by i. A second pair on
                // the same line would overwrite the first.
                Pattern compileK1K2 = Pattern.compile("(\\d+.\\d+)/(\\d+.\\d+)");
                Matcher matcherK1 = compileK1K2.matcher(matcherKPair.group(1));
                int j = 0;
                while (matcherK1.find() && j < 2) {
                    j++;
                    Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + matcherK1.group(1) + " K2: " + matcherK1.group(2) + " j = " + j);
                    if (i == 1) {
                        ed_rightEyeCurvatureR1.setText(matcherK1.group(1));
                        ed_rightEyeCurvatureR2.setText(matcherK1.group(2));
                    } else {
                        ed_leftEyeCurvatureR1.setText(matcherK1.group(1));
                        ed_leftEyeCurvatureR2.setText(matcherK1.group(2));
                    }
                }
            }

            // "." does not cross a newline, so the greedy (.+) takes everything up to the last "°"
            // on that line.
            Pattern compileR1R2 = Pattern.compile("D @ (.+)°");
            Matcher matcherR1R2 = compileR1R2.matcher(recvData);
            i = 0;
            while (matcherR1R2.find() && i < 18) {
                i++;
                Log.e("PDF2TEXT", "1Parsed R1 R2: " + matcherR1R2.group(1) + " i = " + i);

                // Of up to 18 axis matches, only matches 1 and 2 fill the right eye and 10 and 11
                // fill the left. The others are counted only so the left block is found by
                // position, and a report with fewer than 10 matches leaves the left axes
                // unchanged.
                if (i == 1) {
                    ed_rightAxialView1.setText(matcherR1R2.group(1));
                } else if (i == 2) {
                    ed_rightAxialView2.setText(matcherR1R2.group(1));
                } else if (i == 10) {
                    ed_leftAxialView1.setText(matcherR1R2.group(1));
                } else if (i == 11) {
                    ed_leftAxialView2.setText(matcherR1R2.group(1));
                }

            }

            // Lazy group 1 runs up to " (SNR= " and group 2 is the SNR number. For "AL: 23.45 mm
            // (SNR= 12.3)" the axial field gets 23.45 and the SD field gets 12.3.
            compileR1R2 = Pattern.compile("AL: (.+?) \\(SNR= (\\d+\\.\\d+)\\)");
            matcherR1R2 = compileR1R2.matcher(recvData);
            i = 0;
            while (matcherR1R2.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed AL: " + matcherR1R2.group(1) + " i = " + i);
                Log.e("PDF2TEXT", "1Parsed SNR = " + matcherR1R2.group(2) + " i = " + i);

                Pattern KAxisPair = Pattern.compile("(\\d+\\.\\d+)");
                String AxialString = matcherR1R2.group(1) + "";
                Matcher matcherKAxisPair = KAxisPair.matcher(AxialString);
                // Each decimal inside group 1 overwrites the same field, so the last number before
                // "(SNR" is the one kept.
                while (matcherKAxisPair.find()) {
                    Log.e("PDF2TEXT", "Parsed matcher AL: " + matcherKAxisPair.group(1) + " i = " + i);
                    // The first AL match goes to the right-eye field, as for K and the axes, and
                    // the second goes to ed_eyeAxialLength, which is the left-eye field.
                    if (i == 1) {
                        ed_rightEyeAxialLength.setText(matcherKAxisPair.group(1));
                    } else {
                        ed_eyeAxialLength.setText(matcherKAxisPair.group(1));
                    }

                }
                if (i == 1) {
                    ed_rightEyeAxialLengthSd.setText(matcherR1R2.group(2));
                } else {
                    ed_eyeAxialLengthSd.setText(matcherR1R2.group(2));
                }

            }
            // ACD matches are logged here but not written to any field.
            Pattern compileACD = Pattern.compile("ACD: (.+) mm");
            Matcher matcherACD = compileACD.matcher(recvData);
            i = 0;
            while (matcherACD.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed ACD: " + matcherACD.group(1) + " i = " + i);
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PDF2TEXT", "ZeissMaster_ReceivedMessage Exception --> " + e);
        }
    }


    /**
     * Parses a layout where labels sit on consecutive lines and their values on the lines after
     * them. Each pattern anchors on a fixed stack of labels joined by "\n" and captures one
     * following line per (.+). Results go into the staging fields and are copied to the EditTexts
     * in a single pass at the end.
     */
    private void ZeissMaster_700_ReceivedMessage(String recvData) {

        Log.d("PDF2TEXT+", " ReceivedMessage: " + recvData);
        try {
            Pattern compileKPair;
            // For "AL:\nCCT:\nACD:\nLT:\n24.10 mm\n540 um\n3.20 mm\n3.80 mm", groups 2 to 5 are
            // the AL, CCT, ACD and LT lines, each kept as the whole line text.
            compileKPair = Pattern.compile("(AL:\nCCT:\nACD:\nLT:\n(.+)\n(.+)\n(.+)\n(.+))");
            Matcher matcherK = compileKPair.matcher(recvData);
            int i = 0;
            // Match 1 fills the right eye and match 2 the left. A third match is counted but not
            // stored.
            while (matcherK.find() && i < 3) {
                i++;
                Log.e("PDF2TEXT", "1Parsed K1: " + matcherK.group(1) + " i = " + i);
                if (i == 1) {
                    rightEyeAxialLength = matcherK.group(2);
                    rightCCT = matcherK.group(3);
                    rightACD = matcherK.group(4);
                    rightCrystal = matcherK.group(5);
                }
                if (i == 2) {
                    eyeAxialLength = matcherK.group(2);
                    leftCCT = matcherK.group(3);
                    leftACD = matcherK.group(4);
                    leftCrystal = matcherK.group(5);
                }
            }
            Log.e("bing", "R_AL===" + rightEyeAxialLength);
            Log.e("bing", "R_CCT===" + rightCCT);
            Log.e("bing", "R_ACD===" + rightACD);
            Log.e("bing", "R_LT===" + rightCrystal);

            Log.e("bing", "L_AL===" + eyeAxialLength);
            Log.e("bing", "L_CCT===" + leftCCT);
            Log.e("bing", "L_ACD===" + leftACD);
            Log.e("bing", "L_LT===" + leftCrystal);

            // Only the first two SD lines of each block, for AL and CCT, are stored; groups 4 and
            // 5 are captured but not kept.
            compileKPair = Pattern.compile("(SD:\nSD:\nSD:\nSD:\n(.+)\n(.+)\n(.+)\n(.+))");
            matcherK = compileKPair.matcher(recvData);
            i = 0;
            while (matcherK.find() && i < 3) {
                i++;
                Log.e("PDF2TEXT", "1Parsed R1 R2: " + matcherK.group(1) + " i = " + i);
                if (i == 1) {
                    rightEyeAxialLengthSd = matcherK.group(2);
                    rightCCTSd = matcherK.group(3);
                } else if (i == 2) {
                    eyeAxialLengthSd = matcherK.group(2);
                    leftCCTSd = matcherK.group(3);
                }
            }
            Log.e("bing", "R_AL_SD===" + rightEyeAxialLengthSd);
            Log.e("bing", "R_CCT_SD===" + rightCCTSd);

            Log.e("bing", "L_AL_SD===" + eyeAxialLengthSd);
            Log.e("bing", "L_CCT_SD===" + leftCCTSd);

            // Group 2 (the SE line) and group 5 (ΔK) are not stored; groups 3 and 4 hold K1 and
            // K2.
            compileKPair = Pattern.compile("(SE:\nK1:\nK2:\nΔK:\n(.+)\n(.+)\n(.+)\n(.+))");
            matcherK = compileKPair.matcher(recvData);
            i = 0;
            while (matcherK.find() && i < 3) {
                i++;
                if (i == 1) {
                    rightEyeCurvatureR1 = matcherK.group(3);
                    rightEyeCurvatureR2 = matcherK.group(4);
                } else if (i == 2) {
                    leftEyeCurvatureR1 = matcherK.group(3);
                    leftEyeCurvatureR2 = matcherK.group(4);
                }
            }

            Log.e("bing", "R_K1===" + rightEyeCurvatureR1);
            Log.e("bing", "R_K2===" + rightEyeCurvatureR2);

            Log.e("bing", "L_K1===" + leftEyeCurvatureR1);
            Log.e("bing", "L_K2===" + leftEyeCurvatureR2);

            // Each block is three "@" labels followed by three value lines, of which the first two
            // are stored. Matches 1 and 3 are stored, right then left, while matches 2 and 4 are
            // skipped, so two such blocks per eye are expected.
            compileKPair = Pattern.compile("(@\n@\n@\n(.+)\n(.+)\n(.+))");
            matcherK = compileKPair.matcher(recvData);
            i = 0;
            while (matcherK.find() && i < 4) {
                i++;
                if (i == 1) {
                    rightAxialView1 = matcherK.group(2);
                    rightAxialView2 = matcherK.group(3);
                } else if (i == 3) {
                    leftAxialView1 = matcherK.group(2);
                    leftAxialView2 = matcherK.group(3);
                }
            }

            Log.e("bing", "R_A1===" + rightAxialView1);
            Log.e("bing", "R_A2===" + rightAxialView2);

            Log.e("bing", "L_A1===" + leftAxialView1);
            Log.e("bing", "L_A2===" + leftAxialView2);

            // The line after the labels is stored as WTW, and the next line as the P value shown
            // in the pd field.
            compileKPair = Pattern.compile("(WTW:\nP:\n(.+)\n(.+))");
            matcherK = compileKPair.matcher(recvData);
            i = 0;
            while (matcherK.find() && i < 3) {
                i++;
                if (i == 1) {
                    rightWTW = matcherK.group(2);
                    rightPD = matcherK.group(3);
                } else if (i == 2) {
                    leftWTW = matcherK.group(2);
                    leftPD = matcherK.group(3);
                }
            }

            Log.e("bing", "R_WTW===" + rightWTW);
            Log.e("bing", "R_PD===" + rightPD);

            Log.e("bing", "L_WTW===" + leftWTW);
            Log.e("bing", "L_PD===" + leftPD);

            //眼轴右

            ed_rightEyeAxialLength.setText(rightEyeAxialLength);
            // These writes cover every field of both eyes, including fields whose pattern found
            // nothing this time. Those fields then show an earlier parse's value or empty text.
            ed_rightEyeAxialLengthSd.setText(rightEyeAxialLengthSd);
            ed_rightCCT.setText(rightCCT);
            ed_rightCCTSd.setText(rightCCTSd);

            ed_eyeAxialLength.setText(eyeAxialLength);
            ed_eyeAxialLengthSd.setText(eyeAxialLengthSd);
            ed_leftCCT.setText(leftCCT);
            ed_leftCCTSd.setText(leftCCTSd);

            ed_rightEyeCurvatureR1.setText(rightEyeCurvatureR1);
            ed_rightAxialView1.setText(rightAxialView1);
            ed_rightEyeCurvatureR2.setText(rightEyeCurvatureR2);
            ed_rightAxialView2.setText(rightAxialView2);

            ed_leftEyeCurvatureR1.setText(leftEyeCurvatureR1);
            ed_leftAxialView1.setText(leftAxialView1);
            ed_leftEyeCurvatureR2.setText(leftEyeCurvatureR2);
            ed_leftAxialView2.setText(leftAxialView2);

            ed_rightACD.setText(rightACD);
            ed_rightCrystal.setText(rightCrystal);
            ed_rightVitreous.setText(rightVitreous);
            ed_right_pd.setText(rightPD);

            ed_leftACD.setText(leftACD);
            ed_leftCrystal.setText(leftCrystal);
            ed_leftVitreous.setText(leftVitreous);
            ed_left_pd.setText(leftPD);

            ed_rightWTW.setText(rightWTW);
            ed_rightRT.setText(rightRT);
            ed_leftWTW.setText(leftWTW);
            ed_leftRT.setText(leftRT);

        } catch (Exception e) {
            // Any exception is logged and skips the remaining steps. In this method that means
            // staged values may never reach the EditTexts.
            e.printStackTrace();
            Log.d("PDF2TEXT", "ZeissMaster_ReceivedMessage Exception --> " + e);
        }
    }

    /**
     * This is the parser the handler calls. It writes straight into the EditTexts, and a field
     * whose pattern finds nothing keeps what it already held. Pass order matters: the first K pass
     * sets leftFirst, which then steers the second K pass and the axis pass. WTW, axial length,
     * ACD and pupil always fill right then left.
     */
    private void ZeissMaster_ReceivedMessage(String recvData) {

        Log.d("PDF2TEXT+", " ReceivedMessage: " + recvData);

        try {


            // Same rule as the other WTW pass: the lazy group stops at the first " mm", with match
            // 1 going to the right eye and match 2 to the left.
            Pattern compileWTWPair = Pattern.compile("WTW : (.*?) mm");
            Matcher matcherWTWPair = compileWTWPair.matcher(recvData);
            int i = 0;
            while (matcherWTWPair.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed WTW : " + matcherWTWPair.group(1) + " i = " + i);
                if (i == 1) {
                    ed_rightWTW.setText(matcherWTWPair.group(1));
                } else {
                    ed_leftWTW.setText(matcherWTWPair.group(1));
                }
            }


            Pattern compileKPair;
            // Matches only when the heading line "角膜曲率值" is followed by a line starting " 平均值:".
            // Each match's K pair goes to the right eye, then the left, and the counter i left by
            // this loop is what sets leftFirst.
            compileKPair = Pattern.compile("(角膜曲率值\n 平均值: (.+) D)");
            matcherWTWPair = compileKPair.matcher(recvData);
            i = 0;
            while (matcherWTWPair.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed K1: " + matcherWTWPair.group(1) + " i = " + i);

                // For "42.50/43.25", R1 becomes 42.50 and R2 becomes 43.25; the unescaped "."
                // accepts any separator between digits.
                Pattern compileK1K2 = Pattern.compile("(\\d+.\\d+)/(\\d+.\\d+)");
                Matcher matcherK1 = compileK1K2.matcher(matcherWTWPair.group(1));
                int j = 0;
                while (matcherK1.find() && j < 2) {
                    j++;
                    Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + matcherK1.group(1) + " K2: " + matcherK1.group(2) + " j = " + j);
                    if (i == 1) {
                        ed_rightEyeCurvatureR1.setText(matcherK1.group(1));
                        ed_rightEyeCurvatureR2.setText(matcherK1.group(2));
                    } else {
                        ed_leftEyeCurvatureR1.setText(matcherK1.group(1));
                        ed_leftEyeCurvatureR2.setText(matcherK1.group(2));
                    }
                }
            }

            // When the first pattern found nothing, the report lists the left eye first
            boolean leftFirst = i == 0;
            // This wider pattern also finds average lines that have no heading. When leftFirst is
            // false it writes right then left again, replacing what the first pass set whenever
            // both passes find the same lines.
            compileKPair = Pattern.compile("(平平*: (.+) mm|平[一-龥]+: (.+) D|平均值: (.+) D)");
            matcherWTWPair = compileKPair.matcher(recvData);
            i = 0;
            while (matcherWTWPair.find() && i < 2) {
                i++;
                // Decided once before this loop, so fields written by earlier matches of this
                // loop or by earlier parses do not change it. In the left-first layout, match 1
                // fills the left fields and match 2 fills the right fields.
                if(leftFirst) {
                    Log.e("PDF2TEXT", "1Parsed K1: " + matcherWTWPair.group(1) + " i = " + i);

                    // With no heading present, a first line "平均值: 43.10/44.00 D" and a second
                    // "平均值: 42.80/43.60 D" give left R1/R2 of 43.10/44.00 and right R1/R2 of
                    // 42.80/43.60.
                    Pattern compileK1K2 = Pattern.compile("(\\d+.\\d+)/(\\d+.\\d+)");
                    Matcher matcherK1 = compileK1K2.matcher(matcherWTWPair.group(1));
                    int j = 0;
                    while (matcherK1.find() && j < 2) {
                        j++;
                        Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + matcherK1.group(1) + " K2: " + matcherK1.group(2) + " j = " + j);
                        if (i == 1) {
                            ed_leftEyeCurvatureR1.setText(matcherK1.group(1));
                            ed_leftEyeCurvatureR2.setText(matcherK1.group(2));
                        } else {
                            ed_rightEyeCurvatureR1.setText(matcherK1.group(1));
                            ed_rightEyeCurvatureR2.setText(matcherK1.group(2));
                        }
                    }
                }else {
                    Log.e("PDF2TEXT", "1Parsed K1: " + matcherWTWPair.group(1) + " i = " + i);

                    Pattern compileK1K2 = Pattern.compile("(\\d+.\\d+)/(\\d+.\\d+)");
                    Matcher matcherK1 = compileK1K2.matcher(matcherWTWPair.group(1));
                    int j = 0;
                    while (matcherK1.find() && j < 2) {
                        j++;
                        Log.e("PDF2TEXT", "1Parsed 角膜曲率 K1: " + matcherK1.group(1) + " K2: " + matcherK1.group(2) + " j = " + j);
                        if (i == 1) {
                            ed_rightEyeCurvatureR1.setText(matcherK1.group(1));
                            ed_rightEyeCurvatureR2.setText(matcherK1.group(2));
                        } else {
                            ed_leftEyeCurvatureR1.setText(matcherK1.group(1));
                            ed_leftEyeCurvatureR2.setText(matcherK1.group(2));
                        }
                    }
                }
            }

            // Here the axes follow "D X ", not the "D @ " used by ZeissMaster_550_ReceivedMessage.
            // The greedy (.+) keeps everything up to the last "°" on the line.
            Pattern compileR1R2 = Pattern.compile("D X (.+)°");
            Matcher matcherR1R2 = compileR1R2.matcher(recvData);
            i = 0;
            while (matcherR1R2.find() && i < 18) {
                i++;
                // Must run after the K passes. The eye order is the one decided from the first K
                // pass, so what the K passes wrote into the fields does not change which block
                // counts as right.
                if(leftFirst) {
                    // Positions 1, 2, 10 and 11 are used as in the right-first branch, with the
                    // eyes swapped. Fewer than 10 matches leave the right eye's axes as they were.
                    if (i == 1) {
                        ed_leftAxialView1.setText(matcherR1R2.group(1));
                    } else if (i == 2) {
                        ed_leftAxialView2.setText(matcherR1R2.group(1));
                    } else if (i == 10) {
                        ed_rightAxialView1.setText(matcherR1R2.group(1));
                    } else if (i == 11) {
                        ed_rightAxialView2.setText(matcherR1R2.group(1));
                    }
                }else {
                    Log.e("PDF2TEXT", "1Parsed R1 R2: " + matcherR1R2.group(1) + " i = " + i);

                    if (i == 1) {
                        ed_rightAxialView1.setText(matcherR1R2.group(1));
                    } else if (i == 2) {
                        ed_rightAxialView2.setText(matcherR1R2.group(1));
                    } else if (i == 10) {
                        ed_leftAxialView1.setText(matcherR1R2.group(1));
                    } else if (i == 11) {
                        ed_leftAxialView2.setText(matcherR1R2.group(1));
                    }
                }

            }

            // This pattern needs spaces around "=", so a report printing "SNR=" yields no axial
            // length here. Axial length is not swapped by leftFirst.
            compileR1R2 = Pattern.compile("AL: (.+?) \\(SNR = (\\d+\\.\\d+)\\)");
            matcherR1R2 = compileR1R2.matcher(recvData);
            i = 0;
            while (matcherR1R2.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed AL: " + matcherR1R2.group(1) + " i = " + i);
                Log.e("PDF2TEXT", "1Parsed SNR = " + matcherR1R2.group(2) + " i = " + i);

                // Each decimal found inside group 1 overwrites the field, so the last one is kept.
                Pattern KAxisPair = Pattern.compile("(\\d+\\.\\d+)");
                String AxialString = matcherR1R2.group(1) + "";
                Matcher matcherKAxisPair = KAxisPair.matcher(AxialString);
                while (matcherKAxisPair.find()) {
                    Log.e("PDF2TEXT", "Parsed matcher AL: " + matcherKAxisPair.group(1) + " i = " + i);
                    if (i == 1) {
                        ed_rightEyeAxialLength.setText(matcherKAxisPair.group(1));
                    } else {
                        ed_eyeAxialLength.setText(matcherKAxisPair.group(1));
                    }

                }
                if (i == 1) {
                    ed_rightEyeAxialLengthSd.setText(matcherR1R2.group(2));
                } else {
                    ed_eyeAxialLengthSd.setText(matcherR1R2.group(2));
                }

            }

            // The greedy (.+) runs to the last " mm" on the line, so "ACD: 3.21 mm LT: 3.90 mm"
            // would yield "3.21 mm LT: 3.90".
            Pattern compileACD = Pattern.compile("ACD: (.+) mm");
            Matcher matcherACD = compileACD.matcher(recvData);
            i = 0;
            while (matcherACD.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed ACD: " + matcherACD.group(1) + " i = " + i);
                if (i == 1) {
                    ed_rightACD.setText(matcherACD.group(1));
                } else {
                    ed_leftACD.setText(matcherACD.group(1));
                }

            }

            // The value after "Pup:" fills the pd fields, with match 1 going to the right eye and
            // match 2 to the left.
            compileACD = Pattern.compile("Pup: (.+) mm");
            matcherACD = compileACD.matcher(recvData);
            i = 0;
            while (matcherACD.find() && i < 2) {
                i++;
                Log.e("PDF2TEXT", "1Parsed ACD: " + matcherACD.group(1) + " i = " + i);
                if (i == 1) {
                    ed_right_pd.setText(matcherACD.group(1));
                } else {
                    ed_left_pd.setText(matcherACD.group(1));
                }

            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("PDF2TEXT", "ZeissMaster_ReceivedMessage Exception --> " + e);
        }
    }


    @Override
    public void onClick(View v) {
        // Neither button checks whether the other ran first. The PDF step always reads whatever
        // file is at the fixed path.
        switch (v.getId()) {
            case R.id.btn_one_step:
                ZeissFTPTask.run();
                break;
            case R.id.btn_two_step:
                onButtonClick();
                break;
            default:
                break;
        }
    }
}
