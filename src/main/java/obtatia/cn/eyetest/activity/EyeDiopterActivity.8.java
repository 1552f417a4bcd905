package obtatia.cn.eyetest.activity;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;
import org.json.JSONObject;

public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener, EyeSocketManager.UICallback {
    public static TextView R_SPH_1, R_SYL_1, R_AXIS_1, R_SPH_2, R_SYL_2, R_AXIS_2, R_SPH_3, R_SYL_3, R_AXIS_3, L_SPH_1, L_SYL_1, L_AXIS_1, L_SPH_2, L_SYL_2, L_AXIS_2, L_SPH_3, L_SYL_3, L_AXIS_3;
    public static TextView R_S_E_AVG, L_S_E_AVG;

    public static EditText R_SPH_AVG, R_SYL_AVG, R_AXIS_AVG, L_SPH_AVG, L_SYL_AVG, L_AXIS_AVG, PD;

    public static Button getResultBtnX;
    public static ParseRefractorData mParseRefractorData;
    public String BeforTime_ID = "2021063X";
    public boolean StartPage = false;

    /**
     * 万灵解析数据
     */
    private void WanLingReceivedMessage(String message) {
        Log.d("WANLi", " ReceivedMessage: " + message);
        String rse;
        String lse;
        try {
            JSONObject mJSONObject = new JSONObject(message);
            Log.d("WANLi", " JSONObject: " + mJSONObject.toString());
            // Every key is read before any view is touched, so a missing or mistyped key throws
            // JSONException and leaves the screen unchanged.
            int pd = mJSONObject.getInt("PD");

            lse = mJSONObject.getString("LSE");
            String lds = mJSONObject.getString("LDS");
            String ldc = mJSONObject.getString("LDC");
            int lAxis = mJSONObject.getInt("LAxis");

            rse = mJSONObject.getString("RSE");
            String rds = mJSONObject.getString("RDS");
            String rdc = mJSONObject.getString("RDC");
            int rAxis = mJSONObject.getInt("RAxis");

            Log.d("WANLi", "万灵解析结果 -->  PD " + pd + " LSE " + lse + " LDS " + lds + " LDC " + ldc + " LAxis " + lAxis + " RSE " + rse + " RDS " + rds + " RDC " + rdc + " RAxis " + rAxis);

            // The device sends only averages, so the three single-reading rows are blanked rather
            // than left showing an earlier patient.
            R_SPH_1.setText("");
            R_SYL_1.setText("");
            R_AXIS_1.setText("");
            R_SPH_2.setText("");
            R_SYL_2.setText("");
            R_AXIS_2.setText("");
            R_SPH_3.setText("");
            R_SYL_3.setText("");
            R_AXIS_3.setText("");
            R_SPH_AVG.setText(rds);
            R_SYL_AVG.setText(rdc);
            R_AXIS_AVG.setText(String.valueOf(rAxis));
            R_S_E_AVG.setText(rse);

            L_SPH_1.setText("");
            L_SYL_1.setText("");
            L_AXIS_1.setText("");
            L_SPH_2.setText("");
            L_SYL_2.setText("");
            L_AXIS_2.setText("");
            L_SPH_3.setText("");
            L_SYL_3.setText("");
            L_AXIS_3.setText("");
            L_SPH_AVG.setText(lds);
            L_SYL_AVG.setText(ldc);
            L_AXIS_AVG.setText(String.valueOf(lAxis));
            L_S_E_AVG.setText(lse);

            PD.setText(String.valueOf(pd));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("WANLi", "万灵解析数据异常 --> " + e);
            Toast.makeText(this, "万灵解析数据异常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 美沃解析数据
     */
    private void MW_100_ReceivedMessage(String message) {
        Log.d("WANLi", " ReceivedMessage: " + message);
        String rse;
        String lse;

        try {
            // As in the other parser, all keys are read first, so a missing key changes no field
            // and only shows the toast.
            JSONObject mJSONObject = new JSONObject(message);
            Log.d("WANLi", " JSONObject: " + mJSONObject.toString());
            String pd = mJSONObject.getString("Spherepd");

            String lds = mJSONObject.getString("SphereLeft");
            String ldc = mJSONObject.getString("CylinderLeft");
            String lAxis = mJSONObject.getString("AxisLeft");

            // Spaces are stripped before the numbers are parsed. The displayed sphere and cylinder
            // keep the raw strings.
            double ldsDouble = ObjectUtils.getDoubleValue(lds.replaceAll(" ", ""));
            double ldcDouble = ObjectUtils.getDoubleValue(ldc.replaceAll(" ", ""));

            // Rounding is half-up to two places; for example -1.125, exact as a double, becomes
            // "-1.13".
            BigDecimal bigDecimal = new BigDecimal(Calc_SE(ldsDouble, ldcDouble));
            lse = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            String rds = mJSONObject.getString("SphereRight");
            String rdc = mJSONObject.getString("CylinderRight");
            String rAxis = mJSONObject.getString("AxisRight");

            double rdsDouble = ObjectUtils.getDoubleValue(rds.replaceAll(" ", ""));
            double rdcDouble = ObjectUtils.getDoubleValue(rdc.replaceAll(" ", ""));

            BigDecimal se = new BigDecimal(Calc_SE(rdsDouble, rdcDouble));
            rse = se.setScale(2, BigDecimal.ROUND_HALF_UP).toString();

            Log.d("WANLi", "万灵解析结果 -->  PD " + pd + " LSE " + lse + " LDS " + lds + " LDC " + ldc + " LAxis " + lAxis + " RSE " + rse + " RDS " + rds + " RDC " + rdc + " RAxis " + rAxis);

            R_SPH_1.setText("");
            R_SYL_1.setText("");
            R_AXIS_1.setText("");
            R_SPH_2.setText("");
            R_SYL_2.setText("");
            R_AXIS_2.setText("");
            R_SPH_3.setText("");
            R_SYL_3.setText("");
            R_AXIS_3.setText("");
            R_SPH_AVG.setText(rds);
            R_SYL_AVG.setText(rdc);
            R_AXIS_AVG.setText(String.valueOf(rAxis));
            R_S_E_AVG.setText(rse);

            L_SPH_1.setText("");
            L_SYL_1.setText("");
            L_AXIS_1.setText("");
            L_SPH_2.setText("");
            L_SYL_2.setText("");
            L_AXIS_2.setText("");
            L_SPH_3.setText("");
            L_SYL_3.setText("");
            L_AXIS_3.setText("");
            L_SPH_AVG.setText(lds);
            L_SYL_AVG.setText(ldc);
            L_AXIS_AVG.setText(String.valueOf(lAxis));
            L_S_E_AVG.setText(lse);

            PD.setText(String.valueOf(pd));

        } catch (Exception e) {
            e.printStackTrace();
            Log.d("WANLi", "美沃解析数据异常 --> " + e);
            Toast.makeText(this, "美沃解析数据异常。", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 新伟伦数据解析数据
     */
    private void NewWLReceivedMessage(String message) {
        // The button is re-enabled before parsing, so it is usable again even when parsing fails
        // or finds no new data.
        getResultBtnX.setEnabled(true);

        Log.d("OKHTTP", " WL ReceivedMessage: " + message);
        try {

            StartPage = false;
            String patterStr = "[^,]*,";

            List<String[]> dataobj = new ArrayList<String[]>();
            try {
                String[] aa = message.split(",,,,,");

                if (aa.length > 1) {
                    for (int i = 1; i < aa.length; i++) {
                        // Prefixing the five commas again restores the leading empty fields the
                        // split removed, so field indices match the layout of the first record.
                        // Leading empty strings survive String.split; only trailing ones are
                        // dropped.
                        String[] bb = (",,,,," + aa[i]).trim().split(",");
                        String ddd = bb[9];
                        // the record id in field 9 carries the date and time; they become the sort key in field 8
                        String[] es = ddd.split("_");
                        // The third-last and second-last parts of the id must be the yyyyMMdd date
                        // and the HHmmss time, so the key has 14 digits, for example "yyyyMMdd" +
                        // "HHmmss" becomes "yyyyMMddHHmmss".
                        String uu = es[es.length - 3];
                        String ppppp = es[es.length - 2];
                        bb[8] = uu + ppppp;
                        dataobj.add(bb);
                    }

                    Collections.sort(dataobj, new Comparator<String[]>() {
                        @Override
                        public int compare(String[] o1, String[] o2) {
                            // This sorts in descending order, so the newest record comes first.
                            // Plain string order is chronological only because every key has the
                            // same fixed number of digits.
                            return o2[8].compareTo(o1[8]);
                        }
                    });
                }
            } catch (Exception ex) {
                // A record with fewer than ten fields, or an id with fewer than three "_" parts,
                // throws an exception. That drops the whole message, not just the one record.
                showToast("解析排序最新一条记录异常--" + message);
                return;
            }

            //最新解析出的数据
            String[] newobjlist = {};

            try {
                if (dataobj.size() > 0) {
                    //比较排序后显示 最新一条入库记录
                    String[] latest = dataobj.get(0);
                    String ids = latest[8];
                    // The sort key is parsed here and reformatted to the yyyy-MM-dd HH:mm:ss form
                    // stored in initDataDate, so the two can be compared as strings.
                    SimpleDateFormat sinput = new SimpleDateFormat("yyyyMMddHHmmss");   //输入的格式
                    Date strr = sinput.parse(ids);
                    SimpleDateFormat soutput = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    // The latest record time is shared through StudentListActivity.initDataDate. A
                    // record already shown is not applied again, and newobjlist then stays empty.
                    if (soutput.format(strr).equals(StudentListActivity.initDataDate)) {
                        showToast("和之前记录id相同");
                    } else {
                        // The timestamp is stored before the measurement fields are read. If those
                        // reads throw, this record still counts as seen.
                        StudentListActivity.initDataDate = soutput.format(strr);
                        newobjlist = latest;
                    }
                }
            } catch (Exception ex) {
                showToast("解析排序最新一条记录异常--" + message);
                return;
            }


            Pattern p = Pattern.compile(patterStr);
            p.matcher(message);
            Log.d("长度：", String.valueOf(0));
            //新排序的数据判断 ID
            if (newobjlist.length > 0 && newobjlist[9] != null) {

                Log.d("OKHTTP", "包含 BeforTime_ID == " + BeforTime_ID);

                Log.d("OKHTTP", "不包含 BeforTime_ID == " + BeforTime_ID);

                // Fields are read up to index 71, so a record shorter than 72 fields throws here
                // and ends in the outer catch with the Welch Allyn toast.
                if (newobjlist[21] != null && newobjlist[32] != null) {


                    Log.e("OKHTTP", "获取到新的数据2");
                    mParseRefractorData.R_S_E_AVG = newobjlist[21].toString();
                    //R SPH AVG
                    mParseRefractorData.R_SPH_AVG = newobjlist[69];
                    //R SYL AVG
                    mParseRefractorData.R_SYL_AVG = newobjlist[70];
                    //R AXIS AVG
                    mParseRefractorData.R_AXIS_AVG = newobjlist[71];

                    mParseRefractorData.L_S_E_AVG = newobjlist[32];
                    //L SPH AVG
                    mParseRefractorData.L_SPH_AVG = newobjlist[66];
                    //L SYL AVG
                    mParseRefractorData.L_SYL_AVG = newobjlist[67];
                    //L AXIS AVG
                    mParseRefractorData.L_AXIS_AVG = newobjlist[68];

                    //PD
                    mParseRefractorData.PD = newobjlist[60];

                    // Per-reading rows are cleared because only averages, spherical equivalent and
                    // PD come from the record.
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

                    Log.e("OKHTTP", "获取到新的数据4");
                    R_SYL_AVG.setText(mParseRefractorData.R_SYL_AVG);
                    R_AXIS_AVG.setText(mParseRefractorData.R_AXIS_AVG);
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

                } else {
                    Log.e("OKHTTP", "空数据2");
                }
            } else {
                showToast("校验完成没有新的数据！------");
            }


            Log.e("OKHTTP", "获取到新的数据");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("OKHTTP", "新伟伦 解析数据异常 --> " + e);
            Toast.makeText(this, "Welch Allyn(伟伦)数据异常，请重试！", Toast.LENGTH_SHORT).show();
        }
    }


}
