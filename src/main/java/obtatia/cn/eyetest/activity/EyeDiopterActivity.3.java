package obtatia.cn.eyetest.activity;

import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import com.tencent.mmkv.MMKV;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

/**
 * Screen that shows, for each eye, three SPH, SYL and AXIS readings with their averages, an S.E.
 * value, PD and the KRT fields. It fills them from the instrument text held in GobleStringData.
 */
public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {

    /**
     * Static, so every instance of the screen shares one parser object. ParseRun writes its result
     * fields and reads them back in the same run, so it must be assigned before the runnable
     * executes.
     */
    public static ParseRefractorData mParseRefractorData;

    /**
     * Static view references. All of them must be bound to the current layout before ParseRun
     * runs, because every parse branch calls setText on them without a null check. The "_1" to
     * "_3" fields hold single readings and the "_AVG" fields hold averages.
     */
    public static TextView R_SPH_1 = null;
    public static TextView R_SPH_2 = null;
    public static TextView R_SPH_3 = null;              //R_SPH
    public static EditText R_SPH_AVG = null;
    public static TextView R_SYL_1 = null;
    public static TextView R_SYL_2 = null;
    public static TextView R_SYL_3 = null;              //R_SYL
    public static EditText R_SYL_AVG = null;
    public static TextView R_AXIS_1 = null;
    public static TextView R_AXIS_2 = null;
    public static TextView R_AXIS_3 = null;             //R_AXIS
    public static EditText R_AXIS_AVG = null;
    public static TextView R_S_E_AVG = null;

    public static TextView L_SPH_1 = null;
    public static TextView L_SPH_2 = null;
    public static TextView L_SPH_3 = null;              //L_SPH
    public static EditText L_SPH_AVG = null;
    public static TextView L_SYL_1 = null;
    public static TextView L_SYL_2 = null;
    public static TextView L_SYL_3 = null;              //L_SYL
    public static EditText L_SYL_AVG = null;
    public static TextView L_AXIS_1 = null;
    public static TextView L_AXIS_2 = null;
    public static TextView L_AXIS_3 = null;             //L_AXIS
    public static EditText L_AXIS_AVG = null;
    public static TextView L_S_E_AVG = null;

    public static EditText PD = null;                   //PD

    /**
     * The KRT fields are written only by the model 13, model 27 and model 0 branches. Every other
     * branch leaves whatever they showed before.
     */
    public static EditText KRT_D1L_Text;
    public static EditText KRT_D1R_Text;
    public static EditText KRT_A1L_Text;
    public static EditText KRT_A1R_Text;
    public static EditText KRT_D2L_Text;
    public static EditText KRT_D2R_Text;
    public static EditText KRT_A2L_Text;
    public static EditText KRT_A2R_Text;

    /**
     * These two views are written only by the model 28 branch.
     */
    public static TextView RigthEyeValue;                 //右眼视力
    public static TextView LeftEyeValue;                  //左眼视力

    /**
     * An empty value means nothing is pending. ParseRun clears it at the end of every run that
     * finds it non-empty, so each message is parsed at most once.
     */
    private static String GobleStringData = "";                      //申明一个全局变量用来存储同步来的数据
    /**
     * This is shown only when DEBUG_STR is 1, and every run clears it whether or not it was shown.
     */
    private static String GobleHex = "";                             //申明一个全局变量用来存储同步来的hex

    // Parses the pending refractor data with the parser of the configured device model and fills in the result fields
    private Runnable ParseRun = new Runnable() {

        @Override
        public void run() {
            // The runnable calls setText and shows toasts and dialogs, so it has to be posted to
            // the main thread. From any other thread the view calls throw.
            MMKV mmkv = MMKV.defaultMMKV();
            // An unset key gives -1, which counts as debug off. Only the exact value 1 turns on
            // the hex display.
            int mDEBUGModel = mmkv.getInt("DEBUG_STR", -1);
            Log.d("Orlin", "mDEBUGModel: " + mDEBUGModel);
            if (mDEBUGModel == 1) {
                Log.d("Orlin", "mDEBUGModeling: " + TextUtils.isEmpty(GobleHex));
                if (!TextUtils.isEmpty(GobleHex)) {
                    try {
                        // A failure while showing the hex is swallowed so that it cannot stop the
                        // parse below.
                        ShowMessageT(GobleHex);
                    } catch (Exception ex) {
                    }
                    // This is cleared after the attempt, whether it succeeded or threw, so the
                    // same hex is never shown twice.
                    GobleHex = "";
                } else {
                    Log.d("Orlin", "GobleHex isEmpty");
                }
            } else {
                // With debug off the hex is dropped unseen, so turning debug on later does not
                // bring up a stale message.
                GobleHex = "";
            }
            // Without pending text nothing below runs, and every field keeps what it showed.
            if (!TextUtils.isEmpty(GobleStringData)) {
                Log.d("EYEHEX", "STRING: " + GobleStringData);

                // The averages, S.E. and PD are reset before parsing, so a parser that does not
                // set one of them leaves it as "" instead of carrying over the previous message's
                // value. The "_1" to "_3" fields, the KRT fields and the vision fields are not
                // reset here.
                mParseRefractorData.R_SPH_AVG = "";
                mParseRefractorData.R_SYL_AVG = "";
                mParseRefractorData.R_AXIS_AVG = "";
                mParseRefractorData.R_S_E_AVG = "";
                mParseRefractorData.L_SPH_AVG = "";
                mParseRefractorData.L_SYL_AVG = "";
                mParseRefractorData.L_AXIS_AVG = "";
                mParseRefractorData.L_S_E_AVG = "";
                mParseRefractorData.PD = "";

                mmkv = MMKV.defaultMMKV();
                // When WEILUN is true it overrides RefractorModel, and every message goes to
                // Parse_WelchVS100_Data whatever model is configured. An unset key counts as
                // false.
                boolean serverMode = mmkv.getBoolean("WEILUN", false);

                if (serverMode) {
                    Log.d("Orlin", "Is Orlin Start Server...");
                    // An unset key gives "1". Only "0" makes a successful parse call saveData, and
                    // every branch below applies the same rule.
                    String eyeActivityType = mmkv.getString("eyeActivityType", "1");
                    if (mParseRefractorData.Parse_WelchVS100_Data(GobleStringData)) {   //解析成功
                        Log.d("Orlin", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                        // Single readings are blanked, not filled, so readings from an earlier
                        // message do not stay beside the new averages.
                        R_SPH_1.setText("");
                        R_SYL_1.setText("");
                        R_AXIS_1.setText("");
                        R_SPH_2.setText("");
                        R_SYL_2.setText("");
                        R_AXIS_2.setText("");
                        R_SPH_3.setText("");
                        R_SYL_3.setText("");
                        R_AXIS_3.setText("");
                        R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                        R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                        R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                        // In server mode the S.E. comes straight from the parser and is not
                        // recomputed.
                        R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                        L_SPH_1.setText("");
                        L_SYL_1.setText("");
                        L_AXIS_1.setText("");
                        L_SPH_2.setText("");
                        L_SYL_2.setText("");
                        L_AXIS_2.setText("");
                        L_SPH_3.setText("");
                        L_SYL_3.setText("");
                        L_AXIS_3.setText("");
                        L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                        L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                        L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                        L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                        PD.setText(mParseRefractorData.PD);
                        if ("0".equals(eyeActivityType)) {
                            saveData();
                        }
                    } else {
                        // On failure the dialog gets the raw text, and every field keeps what it
                        // showed before this message.
                        AnalysisDataErrShowDialog(GobleStringData); //解析失败显示自定义对话框
                    }
                } else {
                    mmkv = MMKV.defaultMMKV();
                    // RefractorModel selects the parser. With -1 (unset), or any value that has no
                    // branch below, nothing matches: the message is dropped by the clear at the
                    // end with no display and no error dialog.
                    int Model = mmkv.getInt("RefractorModel", -1);
                    String eyeActivityType = mmkv.getString("eyeActivityType", "1");

                    if (Model == 16) {                          //赢武罗
                        Log.d("MODEL", "System YingWuLuo");

                        // On success the single readings are blanked and only the averages, a
                        // recomputed S.E. and PD are shown.
                        if (mParseRefractorData.Parse_YWL_S011S001(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            // replaceAll takes a regex of one plain space, so it removes every
                            // space but not tabs or other whitespace; "- 1.25" becomes "-1.25". An
                            // average the parser left untouched is still the "" set before
                            // parsing.
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            // The parser's own S.E. is ignored and the value is recomputed from
                            // the two averages just read. new BigDecimal(double) keeps the exact
                            // binary value, and ROUND_HALF_UP rounds ties away from zero, so
                            // -1.125 shows as "-1.13" and 0.375 as "0.38". A NaN or infinite
                            // result makes the constructor throw NumberFormatException.
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            // With scale 2 the text always has two decimals, for example "0.00" or
                            // "-0.50".
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            // DecimalFormat rounds half-even by default, so for the same value the
                            // left eye can differ from the right: -1.125 gives "-1.12" here
                            // against "-1.13" on the right-eye path. Its decimal separator follows
                            // the default locale, so it can be a comma.
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);
                        }
                    } else if (Model == 30) {                   //天乐（BLE）
                        Log.d("MODEL", "System 天乐(BLE)");

                        // Model 30 and model 11 share this parser and fill the same fields. Only
                        // the log text and where the success toast comes relative to saveData
                        // differ.
                        if (mParseRefractorData.Parse_RM9300_Data(GobleStringData)) {
                            Log.d("EYEHEX", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            // Right-eye S.E. uses BigDecimal half-up rounding, and the left eye
                            // below uses DecimalFormat half-even, as in the model 16 branch.
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);

                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                            // Only models 30 and 11 confirm a successful parse with a toast.
                            Toast.makeText(EyeDiopterActivity.this, "数据解析成功", Toast.LENGTH_SHORT).show();
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 11) {                   //天乐
                        Log.d("MODEL", "System TianLe");

                        // This uses the same parser as model 30, so a change to one branch's
                        // display normally has to be repeated in the other.
                        if (mParseRefractorData.Parse_RM9300_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);
                            // Here the toast appears before saveData runs. In the model 30 branch
                            // it appears after.
                            Toast.makeText(EyeDiopterActivity.this, "数据解析成功", Toast.LENGTH_SHORT).show();
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 12) {                   //鑫源
                        Log.d("MODEL", "System XinYuan " + GobleStringData + "Lenght XinYuan " + GobleStringData.length());

                        // The parser is chosen by the length of the whole buffered text in UTF-16
                        // chars, line ends included. A 137-character message goes to
                        // Parse_FA_6500K_Data and a 136-character one to Parse_FA_6500_Data.
                        if (GobleStringData.length() >= 137) {
                            if (mParseRefractorData.Parse_FA_6500K_Data(GobleStringData)) {
                                Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                R_SPH_1.setText("");
                                R_SYL_1.setText("");
                                R_AXIS_1.setText("");
                                R_SPH_2.setText("");
                                R_SYL_2.setText("");
                                R_AXIS_2.setText("");
                                R_SPH_3.setText("");
                                R_SYL_3.setText("");
                                R_AXIS_3.setText("");

                                R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                        replaceAll(" " , "")
                                );
                                double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                        replaceAll(" " , "")
                                );
                                BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                L_SPH_1.setText("");
                                L_SYL_1.setText("");
                                L_AXIS_1.setText("");
                                L_SPH_2.setText("");
                                L_SYL_2.setText("");
                                L_AXIS_2.setText("");
                                L_SPH_3.setText("");
                                L_SYL_3.setText("");
                                L_AXIS_3.setText("");

                                L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                double lDsph = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                );
                                double lDcyl = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                );
                                // Both eyes use BigDecimal half-up rounding in this branch, so
                                // left and right round a tie the same way.
                                BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());


                                PD.setText(mParseRefractorData.PD);
                                if ("0".equals(eyeActivityType)) {
                                    saveData();
                                }
                            } else {
                                AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                            }
                        } else {
                            // Shorter text takes this parser. Its display steps are the same as
                            // the longer-text path above.
                            if (mParseRefractorData.Parse_FA_6500_Data(GobleStringData)) {
                                Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                R_SPH_1.setText("");
                                R_SYL_1.setText("");
                                R_AXIS_1.setText("");
                                R_SPH_2.setText("");
                                R_SYL_2.setText("");
                                R_AXIS_2.setText("");
                                R_SPH_3.setText("");
                                R_SYL_3.setText("");
                                R_AXIS_3.setText("");

                                R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                        replaceAll(" " , "")
                                );
                                double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                        replaceAll(" " , "")
                                );
                                BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                L_SPH_1.setText("");
                                L_SYL_1.setText("");
                                L_AXIS_1.setText("");
                                L_SPH_2.setText("");
                                L_SYL_2.setText("");
                                L_AXIS_2.setText("");
                                L_SPH_3.setText("");
                                L_SYL_3.setText("");
                                L_AXIS_3.setText("");

                                L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                double lDsph = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                );
                                double lDcyl = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                );
                                BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                PD.setText(mParseRefractorData.PD);
                                if ("0".equals(eyeActivityType)) {
                                    saveData();
                                }
                            } else {
                                AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                            }
                        }
                    } else if (Model == 17) {                   //嫦娥
                        Log.d("MODEL", "System 嫦娥 " + GobleStringData);

                        // Same display as the other recomputing branches: single readings blanked,
                        // S.E. from Calc_SE rounded half-up for both eyes.
                        if (mParseRefractorData.Parse_ARK_7800AB_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 18) {                   //Huvitz
                        Log.d("MODEL", "System Huvitz " + GobleStringData);

                        // Same display as the branch above. Only the parser differs.
                        if (mParseRefractorData.Parse_RMK700_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 28) {                   //微清 Json
                        Log.d("MODEL", "System 微清 Json");

                        // This branch takes S.E. from the parser as it is and, alone among the
                        // branches, also writes the two vision views.
                        if (mParseRefractorData.Parse_WQJSON_Data(GobleStringData)) {
                            Log.d("RefractorData", "微清Json R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);
                            // The vision fields are not reset before parsing, so a parser that
                            // leaves them unset shows its previous values.
                            RigthEyeValue.setText(mParseRefractorData.Rightvision);

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);
                            LeftEyeValue.setText(mParseRefractorData.Leftvision);

                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 13) {                   //法立奥
                        Log.d("MODEL", "System FaLiAO " + GobleStringData);

                        // This parser is called on the activity, not on mParseRefractorData, yet
                        // every value shown below is read from mParseRefractorData.
                        if (Parse_FR_8900_test_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            // S.E. is shown as the parser produced it, not recomputed.
                            R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                            PD.setText(mParseRefractorData.PD);

                            // The KRT fields are filled on every successful parse in this branch,
                            // with no emptiness check.
                            KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                            KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                            KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                            KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                            KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                            KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                            KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                            KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 15) {                   //默岩
                        Log.d("MODEL", "System MoYan");

                        // Left-eye S.E. here goes through DecimalFormat half-even and right-eye
                        // S.E. through BigDecimal half-up.
                        if (mParseRefractorData.Parse_MoYan_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            DecimalFormat df = new DecimalFormat("0.00");
                            L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                            PD.setText(mParseRefractorData.PD);

                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 19) {                   //Justice
                        Log.d("MODEL", "System Justice " + GobleStringData);

                        if (mParseRefractorData.Parse_AR_800A_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            // Unlike most branches, this one fills the single readings from the
                            // parser instead of blanking them.
                            R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                            R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                            R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                            R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                            R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                            R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                            R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                            R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                            R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                            L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                            L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                            L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                            L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                            L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                            L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                            L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                            L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);

                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 20) {                   //辉眸 VS666
                        Log.d("MODEL", "System 辉眸 VS666 " + GobleStringData);
                        // Same display as the model 17 branch, with S.E. recomputed for both eyes
                        // and rounded half-up.
                        if (mParseRefractorData.Parse_VS666_Data(GobleStringData)) {
                            Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");

                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");

                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);

                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 25) { //GrandSeiko WAM-5500
                        Log.d("MODEL", "System GrandSeiko WAM-5500 DATA: " + GobleStringData);
                        // Same display as the model 17 branch, with S.E. recomputed and rounded
                        // half-up for both eyes.
                        if (mParseRefractorData.Parse_GrandSeiko_Data(GobleStringData)) {
                            Log.d("MODEL", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                            R_SPH_1.setText("");
                            R_SYL_1.setText("");
                            R_AXIS_1.setText("");
                            R_SPH_2.setText("");
                            R_SYL_2.setText("");
                            R_AXIS_2.setText("");
                            R_SPH_3.setText("");
                            R_SYL_3.setText("");
                            R_AXIS_3.setText("");
                            R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                            R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                            R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                            double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                    replaceAll(" " , "")
                            );
                            double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                    replaceAll(" " , "")
                            );
                            BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                            R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            L_SPH_1.setText("");
                            L_SYL_1.setText("");
                            L_AXIS_1.setText("");
                            L_SPH_2.setText("");
                            L_SYL_2.setText("");
                            L_AXIS_2.setText("");
                            L_SPH_3.setText("");
                            L_SYL_3.setText("");
                            L_AXIS_3.setText("");
                            L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                            L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                            L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                            double lDsph = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                            );
                            double lDcyl = ObjectUtils.getDoubleValue(
                                    mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                            );
                            BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                            L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());
                            PD.setText(mParseRefractorData.PD);
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 27) {                   //雄波
                        Log.d("MODEL", "System XiongBo");

                        if (mParseRefractorData.Parse_RMK800_700_Data(GobleStringData)) {
                            Log.d("RefractorData", "XiongBo R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                            // One check on the left sphere average gates both eyes and PD. Text
                            // without a left sphere leaves all of them as displayed before.
                            if (!TextUtils.isEmpty(mParseRefractorData.L_SPH_AVG)) {
                                R_SPH_1.setText("");
                                R_SYL_1.setText("");
                                R_AXIS_1.setText("");
                                R_SPH_2.setText("");
                                R_SYL_2.setText("");
                                R_AXIS_2.setText("");
                                R_SPH_3.setText("");
                                R_SYL_3.setText("");
                                R_AXIS_3.setText("");
                                R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);

                                double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                        replaceAll(" " , "")
                                );
                                double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                        replaceAll(" " , "")
                                );
                                BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));

                                R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                L_SPH_1.setText("");
                                L_SYL_1.setText("");
                                L_AXIS_1.setText("");
                                L_SPH_2.setText("");
                                L_SYL_2.setText("");
                                L_AXIS_2.setText("");
                                L_SPH_3.setText("");
                                L_SYL_3.setText("");
                                L_AXIS_3.setText("");
                                L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                double lDsph = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                );
                                double lDcyl = ObjectUtils.getDoubleValue(
                                        mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                );
                                // The left eye rounds half-even through DecimalFormat and the
                                // right eye half-up through BigDecimal.
                                DecimalFormat df = new DecimalFormat("0.00");
                                L_S_E_AVG.setText(df.format(Calc_SE(lDsph, lDcyl)));

                                PD.setText(mParseRefractorData.PD);
                            }

                            // The KRT group is written only when KRT_D1R is non-empty, so text
                            // carrying only one kind of data updates just that group. KRT_D1R is
                            // not among the fields reset before parsing, so this check sees
                            // whatever the parser last left in it.
                            if (!TextUtils.isEmpty(mParseRefractorData.KRT_D1R)) {
                                KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                                KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                                KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                                KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                                KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                                KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                                KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                                KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                            }

                            // saveData runs on every successful parse, even when neither group
                            // above was updated.
                            if ("0".equals(eyeActivityType)) {
                                saveData();
                            }
                        } else {
                            AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                        }
                    } else if (Model == 0) {        //其他

                        Log.d("MODEL", "System Other 拓普康：" + GobleStringData);
                        Log.d("Orlin", "mDEBUGModel: "+ mDEBUGModel);
                        // For model 0 the raw text is always shown, whatever DEBUG_STR says;
                        // mDEBUGModel is only logged. This call sits outside the try, so an
                        // exception from it is not caught here.
                        ShowMessageT(GobleStringData);
                        // Only this branch catches exceptions. Any parser or view failure below
                        // clears the pending text and ends without a dialog. In every other branch
                        // an exception leaves run.
                        try {
                            // Markers are tested in order and the first match wins. "@S40" is
                            // tested before the "-880"/"-890" names, so text containing both goes
                            // to an @S40 parser.
                            if (GobleStringData.indexOf("@S40")>=0) {
                                // Inside the "@S40" case, text with "KR-800A" uses
                                // Parse_KR800A_Data and everything else falls to
                                // Parse_RM_800_Data.
                                if (GobleStringData.indexOf("KR-800A")>=0) {  //KR-800A
                                    Log.d("MODEL", "KR-800A");

                                    if (mParseRefractorData.Parse_KR800A_Data(GobleStringData)) {
                                        Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);
                                        // The @S40 parsers supply single readings, S.E. and the
                                        // KRT group directly, and nothing is recomputed.
                                        R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                        R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                        R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                        R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                        R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                        R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                        R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                        R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                        R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                        R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                        R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                        R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                        R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                                        L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                        L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                        L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                        L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                        L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                        L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                        L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                        L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                        L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                        L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                        L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                        L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                        L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                                        PD.setText(mParseRefractorData.PD);

                                        KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                                        KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                                        KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                                        KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                                        KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                                        KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                                        KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                                        KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                                        if ("0".equals(eyeActivityType)) {
                                            saveData();
                                        }
                                    } else {
                                        // The model 0 @S40 and "-880"/"-890" paths show a failure
                                        // toast as well as the dialog. The other model 0 paths
                                        // show only the dialog.
                                        Toast.makeText(EyeDiopterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                        AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                    }
                                } else {
                                    Log.d("MODEL", "RM-800");

                                    if (mParseRefractorData.Parse_RM_800_Data(GobleStringData)) {
                                        Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                        R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                        R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                        R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                        R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                        R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                        R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                        R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                        R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                        R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                        R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                        R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                        R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                        R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                                        L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                        L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                        L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                        L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                        L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                        L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                        L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                        L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                        L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                        L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                        L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                        L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                        L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                                        PD.setText(mParseRefractorData.PD);

                                        KRT_D1R_Text.setText(mParseRefractorData.KRT_D1R);
                                        KRT_A1R_Text.setText(mParseRefractorData.KRT_A1R);
                                        KRT_D2R_Text.setText(mParseRefractorData.KRT_D2R);
                                        KRT_A2R_Text.setText(mParseRefractorData.KRT_A2R);
                                        KRT_D1L_Text.setText(mParseRefractorData.KRT_D1L);
                                        KRT_A1L_Text.setText(mParseRefractorData.KRT_A1L);
                                        KRT_D2L_Text.setText(mParseRefractorData.KRT_D2L);
                                        KRT_A2L_Text.setText(mParseRefractorData.KRT_A2L);
                                        if ("0".equals(eyeActivityType)) {
                                            saveData();
                                        }
                                    } else {
                                        Toast.makeText(EyeDiopterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                        AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                    }
                                }
                            } else if (GobleStringData.indexOf("RM-880")>=0 || GobleStringData.indexOf("KR-880")>=0 ||
                                    GobleStringData.indexOf("RM-890")>=0 || GobleStringData.indexOf("KR-890")>=0) {
                                //除RM-800 以外的拓普康验光仪解析
                                Log.d("RM8900", "is RM8900");

                                // Any of the four names selects Parse_RM_8900_Data. This path and
                                // the IDNIDEK paths below never call saveData, whatever
                                // eyeActivityType is, and they do not write the KRT fields.
                                if (mParseRefractorData.Parse_RM_8900_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    R_S_E_AVG.setText(mParseRefractorData.R_S_E_AVG);

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    L_S_E_AVG.setText(mParseRefractorData.L_S_E_AVG);

                                    // PD is the last value set on this path. S.E. comes from the
                                    // parser and is not recomputed.
                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    Log.d("RM8900", "is RM8900 解析失败");
                                    Toast.makeText(EyeDiopterActivity.this, "数据解析失败", Toast.LENGTH_SHORT).show();
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                    // This repeats the clear done at the end of run, so the text
                                    // is dropped either way.
                                    GobleStringData = "";
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/AR-1")>=0) { //IDNIDEK/AR-1
                                // "IDNIDEK/AR-1" contains "IDNIDEK/AR-", so it must be tested
                                // before that broader marker. Testing the broader one first would
                                // send AR-1 text to Parse_AR_310A_Data.
                                Log.d("MODEL", "IDNIDEK/AR-1");

                                if (mParseRefractorData.Parse_AR_1_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    // On the IDNIDEK paths the single readings come from the
                                    // parser, but S.E. is recomputed through Calc_SE and rounded
                                    // half-up for both eyes.
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/ARK-")>=0) { //IDNIDEK/ARK-1
                                // "IDNIDEK/ARK-" does not contain "IDNIDEK/AR-", because K follows
                                // AR, so this test could be moved past the AR- test without
                                // changing which parser runs.
                                Log.d("MODEL", "IDNIDEK/ARK-1");

                                if (mParseRefractorData.Parse_ARK_1_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/AR-")>=0) { //IDNIDEK/AR-310A
                                // This catches any "IDNIDEK/AR-" text not taken by the AR-1 test
                                // above.
                                Log.d("MODEL", "IDNIDEK/AR-310A");

                                if (mParseRefractorData.Parse_AR_310A_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else if (GobleStringData.indexOf("IDNIDEK/TONOREF")>=0) { //IDNIDEK/TONOREF-II
                                // The TONOREF marker does not overlap any AR marker above, so its
                                // position in the chain does not change the result.
                                Log.d("MODEL", "IDNIDEK/TONOREF-II");

                                if (mParseRefractorData.Parse_TONOREF_II_Data(GobleStringData)) {
                                    Log.d("RefractorData", "R_S:" + mParseRefractorData.R_SPH_AVG + " R_C:" + mParseRefractorData.R_SYL_AVG + " R_A:" + mParseRefractorData.R_AXIS_AVG + " R_S.E.:" + mParseRefractorData.R_S_E_AVG + " L_S:" + mParseRefractorData.L_SPH_AVG + " L_C:" + mParseRefractorData.L_SYL_AVG + " L_A:" + mParseRefractorData.L_AXIS_AVG + " L_S.E.:" + mParseRefractorData.L_S_E_AVG + " PD:" + mParseRefractorData.PD);

                                    R_SPH_1.setText(mParseRefractorData.R_SPH_1);
                                    R_SYL_1.setText(mParseRefractorData.R_SYL_1);
                                    R_AXIS_1.setText(mParseRefractorData.R_AXIS_1);
                                    R_SPH_2.setText(mParseRefractorData.R_SPH_2);
                                    R_SYL_2.setText(mParseRefractorData.R_SYL_2);
                                    R_AXIS_2.setText(mParseRefractorData.R_AXIS_2);
                                    R_SPH_3.setText(mParseRefractorData.R_SPH_3);
                                    R_SYL_3.setText(mParseRefractorData.R_SYL_3);
                                    R_AXIS_3.setText(mParseRefractorData.R_AXIS_3);
                                    R_SPH_AVG.setText(mParseRefractorData.R_SPH_AVG);
                                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
                                    double rDsph = ObjectUtils.getDoubleValue(mParseRefractorData.R_SPH_AVG.
                                            replaceAll(" " , "")
                                    );
                                    double rDcyl = ObjectUtils.getDoubleValue(mParseRefractorData.R_SYL_AVG.
                                            replaceAll(" " , "")
                                    );
                                    BigDecimal bdSE = new BigDecimal(Calc_SE(rDsph , rDcyl));
                                    R_S_E_AVG.setText(bdSE.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    L_SPH_1.setText(mParseRefractorData.L_SPH_1);
                                    L_SYL_1.setText(mParseRefractorData.L_SYL_1);
                                    L_AXIS_1.setText(mParseRefractorData.L_AXIS_1);
                                    L_SPH_2.setText(mParseRefractorData.L_SPH_2);
                                    L_SYL_2.setText(mParseRefractorData.L_SYL_2);
                                    L_AXIS_2.setText(mParseRefractorData.L_AXIS_2);
                                    L_SPH_3.setText(mParseRefractorData.L_SPH_3);
                                    L_SYL_3.setText(mParseRefractorData.L_SYL_3);
                                    L_AXIS_3.setText(mParseRefractorData.L_AXIS_3);
                                    L_SPH_AVG.setText(mParseRefractorData.L_SPH_AVG);
                                    L_SYL_AVG.setText(mParseRefractorData.L_SYL_AVG);
                                    L_AXIS_AVG.setText(mParseRefractorData.L_AXIS_AVG);
                                    double lDsph = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SPH_AVG.replaceAll(" ","")
                                    );
                                    double lDcyl = ObjectUtils.getDoubleValue(
                                            mParseRefractorData.L_SYL_AVG.replaceAll(" ","")
                                    );
                                    BigDecimal bdSE2 = new BigDecimal(Calc_SE(lDsph, lDcyl));
                                    L_S_E_AVG.setText(bdSE2.setScale(2, BigDecimal.ROUND_HALF_UP).toString());

                                    PD.setText(mParseRefractorData.PD);
                                } else {
                                    AnalysisDataErrShowDialog(GobleStringData);          //弹出对话框显示解析失败的数据
                                }
                            } else {
                                // Text with none of the known markers is only logged. No dialog
                                // appears, and the clear at the end drops it.
                                Log.d("RM8900", "is RM8900 else");
                            }
                        }catch (Exception ex) {
                            Log.d("RM8900", "is RM8900 ParseData Error 失败");
                            Log.e("REFRACTOR", "ParseData Error");
                            // The text is cleared here and again at the end of run, so the failing
                            // message is not retried.
                            GobleStringData = "";          //解析数据出错对GobleStringData进行清空操作
                        }
                    }
                }

                // This runs after every branch, success or failure, so the next run does nothing
                // until new text is stored, and a failed message is never parsed again.
                GobleStringData = "";          //对GobleStringData进行清空操作
            }
        }
    };

}
