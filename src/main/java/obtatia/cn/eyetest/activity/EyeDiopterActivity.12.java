package obtatia.cn.eyetest.activity;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil;
import cn.bingoogolapple.qrcode.zxing.QRCodeEncoder;
import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;
import com.tencent.mmkv.MMKV;
import java.util.Date;
import java.util.Vector;
import obtatia.cn.eyetest.socket.EyeSocketManager;
import obtatia.cn.eyetest.utils.DateUtils;
import obtatia.cn.eyetest.utils.ObjectUtils;
import obtatia.cn.eyetest.view.wheelview.widget.OnWheelChangedListener;

public class EyeDiopterActivity extends BaseActivity implements View.OnClickListener, OnWheelChangedListener,EyeSocketManager.UICallback {

    /**
     * Builds the TSC label commands for one screening slip and returns the raw bytes. Rows are
     * drawn top to bottom, 40 dots apart, with `row` tracking the next free y.
     */
    public Vector<Byte> ClientSendTscNote(String hospitalname,String name,int sex, String num, String uid, String leftEyeFloodSight, String rightEyeFloodSight,
                                          String leftGlasses, String rightGlasses, String leftBall, String leftColumn, String leftAxis, String rightBall,
                                          String rightColumn, String rightAxis) {
        final LabelCommand tsc = new LabelCommand();
        MMKV kv= MMKV.defaultMMKV();
        tsc.addSize(80, 150); // 设置标签尺寸
        tsc.addGap(0); // 设置标签间隙
        tsc.addDirection(LabelCommand.DIRECTION.FORWARD, LabelCommand.MIRROR.NORMAL);// 设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.OFF);
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// 清除打印缓冲区

        // This is the same default instance as `kv`. School and class print blank when unset.
        MMKV sp = MMKV.defaultMMKV();
        String schoolName = sp.getString("SCHOOL_NAME", "");
        String clazzName = sp.getString("CLAZZ_NAME", "");

        // Canvas for the two header lines: the title is merged at y 0 and the subheading at y 55,
        // then sent as one bitmap.
        StrTextToIMG stti = new StrTextToIMG(560, 85);
        String headerText = "";
        // The configured name is used only when non-empty. It is reused below as the screening
        // institution.
        if (!TextUtils.isEmpty(kv.getString("Print_HospitalNames", ""))) {
            headerText = kv.getString("Print_HospitalNames", "");
        } else {
            headerText = "(医院/视光中心名字)";
        }
        stti.StickerPadBitBmp = stti.MergeBitmap(0, 0, stti.CreateImage(560, 35, headerText, 32));

        String secondText = "";
        if (!TextUtils.isEmpty(kv.getString("Print_Subhead", ""))) {
            secondText = kv.getString("Print_Subhead", "");
        } else {
            secondText = "视力筛查结果通知单";
        }
        stti.StickerPadBitBmp = stti.MergeBitmap(0, 55, stti.CreateImage(560, 35, secondText, 30, Color.BLACK, Typeface.create("宋体", Typeface.BOLD)));

        tsc.addBitmap(0, 0, 560, stti.StickerPadBitBmp);
        tsc.addText(15, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "姓名:" + name);   //绘制文本
        // Only 1 prints 女; any other value prints 男.
        tsc.addText(320, 120, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "性别:" + (sex == 1 ? "女" : "男"));   //绘制文本
        tsc.addText(15, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "学校:" + schoolName);   //绘制文本
        tsc.addText(320, 160, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "班级:" + clazzName);   //绘制文本
        tsc.addText(15, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "日期:" + DateUtils.getDateStr(new Date()));   //绘制文本
        tsc.addText(320, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "学号:" + num);   //绘制文本

        // The substring covers the whole 7-character text.
        tsc.addText(15, 240, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "视力筛查结果:".substring(0, 7));   //绘制文本
        // The 20 characters are the whole header. Right eye comes before left, matching the value
        // rows below.
        tsc.addText(15, 280, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "          右眼      左眼".substring(0, 20));   //绘制文本

        //视力匹配换行
        int row = 320;
        // The vision rows, grading and tips print only when the right unaided value is non-empty.
        // The refraction rows after this block always print.
        if (!TextUtils.isEmpty(rightEyeFloodSight)) {

            // Right value first, then left, padded by seven spaces to sit under the column header.
            String juststr = "裸眼视力: " + rightEyeFloodSight + "       " + leftEyeFloodSight;
            int i = 0;
            // Wraps at 22 characters per row. For example, 30 characters give one full row of 22
            // at `row` and the remaining 8 at `row + 40`.
            int size = (juststr.length() / 22);
            for (i = 0; i < size; i++) {
                tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr.substring(i * 22, (i + 1) * 22));//绘制文本
            }
            if ((juststr.length() - i * 21) % 22 > 0) {
                tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr.substring(i * 22, juststr.length()));//绘制文本
            }
            // Advance past the full rows, plus one more row for the tail.
            row = row + i * 40;
            row = row + 40;
            //裸眼视力结束
            String juststr1 = "戴镜视力: " + rightGlasses + "       " + leftGlasses;
            int j = 0;
            int size1 = (juststr1.length() / 22);
            for (j = 0; j < size1; j++) {
                tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr1.substring(j * 22, (j + 1) * 22));//绘制文本
            }
            if ((juststr1.length() - j * 21) % 22 > 0) {
                tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststr1.substring(j * 22, juststr1.length()));//绘制文本
            }
            row = row + j * 40;
            row = row + 40;
            //戴镜视力结束


            int jp = 0;
            // The note is exactly 24 characters, so this single pass prints it whole on one row.
            for (jp = 0; jp < 1; jp++) {
                tsc.addText(15, row + jp * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注:戴镜视力指配戴自己现有的眼镜看到的视力水平。".substring(jp * 24, (jp + 1) * 24));//绘制文本
            }
            if ((24 - jp * 21) % 24 > 0) {
                tsc.addText(15, row + jp * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "注:戴镜视力指配戴自己现有的眼镜看到的视力水平。".substring(jp * 24, 24));//绘制文本
            }
            // `jp` is 1 here, so this moves down one row.
            row = row + jp * 40;
//初筛结果开始

            String struts = "";
            //非空判断
            if (leftEyeFloodSight != null && rightEyeFloodSight != null) {

                // Unaided values take priority. Inside this block `rightEyeFloodSight` is
                // non-empty, so the glasses fallback is reached only when `leftEyeFloodSight` is
                // null.
                double leftStr = ObjectUtils.getDoubleValue(leftEyeFloodSight.replaceAll(" ", ""));
                double rightStr = ObjectUtils.getDoubleValue(rightEyeFloodSight.replaceAll(" ", ""));

                // Both eyes must meet a threshold, so the weaker eye sets the grade. For example,
                // 5.0 and 4.8 fall to 二级预警.
                if (leftStr >= 5 && rightStr >= 5) {
                    struts = "视力正常";
                } else if (leftStr >= 4.9 && rightStr >= 4.9) {
                    struts = "一级预警";
                } else if (leftStr >= 4.5 && rightStr >= 4.5) {
                    struts = "二级预警";
                } else {
                    struts = "三级预警";
                }
            } else {
                //非空判断
                if (leftGlasses != null && rightGlasses != null) {

                    double leftStr = ObjectUtils.getDoubleValue(leftGlasses.replaceAll(" ", ""));
                    double rightStr = ObjectUtils.getDoubleValue(rightGlasses.replaceAll(" ", ""));

                    if (leftStr >= 5 && rightStr >= 5) {
                        struts = "视力正常";
                    } else if (leftStr >= 4.9 && rightStr >= 4.9) {
                        struts = "一级预警";
                    } else if (leftStr >= 4.5 && rightStr >= 4.5) {
                        struts = "二级预警";
                    } else {
                        struts = "三级预警";
                    }
                } else {
                    // Blank line to fill in by hand when neither pair of values is present.
                    struts = "_________";
                }
            }

            String jusstrLingXianjieguo = "初筛结果: " + struts;
            int jul = 0;
            int sizeLingXianjieguo = (jusstrLingXianjieguo.length() / 22);
            for (jul = 0; jul < sizeLingXianjieguo; jul++) {
                tsc.addText(15, row + jul * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, jusstrLingXianjieguo.substring(jul * 22, (jul + 1) * 22));//绘制文本
            }
            if ((jusstrLingXianjieguo.length() - jul * 21) % 22 > 0) {
                tsc.addText(15, row + jul * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, jusstrLingXianjieguo.substring(jul * 22, jusstrLingXianjieguo.length()));//绘制文本
            }
            row = row + jul * 40;
            row = row + 40;
            //初筛结束

            String t = kv.getString("Print_Result", "");
            // Default tip used when no custom text is configured. Tips wrap at 23 characters per
            // row.
            if (TextUtils.isEmpty(t)) {
                t = "温馨提示：若初筛结果提示“预警”，请及时到眼科医疗机构复查。视力筛查结果不具有诊断意义，近视确诊应在医疗机构进行散瞳验光。";

            }
            int s = 0;


            int lines = t.length() / 23;
            for (s = 0; s < lines; s++) {
                tsc.addText(15, row + s * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, t.substring(s * 23, (s + 1) * 23));//绘制文本
            }
            if ((t.length() - s * 23) % 23 > 0) {
                tsc.addText(15, row + s * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                        LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, t.substring(s * 23, t.length()));//绘制文本
            }
            row = row + s * 40;
            row = row + 40;

        }

        // 球镜
        String juststrQiuJing = "球镜(D): " + rightBall + "       " + leftBall;

        int i = 0;
        int size = (juststrQiuJing.length() / 22);
        for (i = 0; i < size; i++) {
            tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrQiuJing.substring(i * 22, (i + 1) * 22));//绘制文本

        }
        if ((juststrQiuJing.length() - i * 21) % 22 > 0) {
            tsc.addText(15, row + i * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrQiuJing.substring(i * 22, juststrQiuJing.length()));//绘制文本
        }
        row = row + i * 40;
        row = row + 40;

        // 柱镜
        String juststrZhuJing = "柱镜(D): " + rightColumn + "       " + leftColumn;

        int j = 0;
        int size1 = (juststrZhuJing.length() / 22);
        for (j = 0; j < size1; j++) {
            tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhuJing.substring(j * 22, (j + 1) * 22));//绘制文本
        }
        if ((juststrZhuJing.length() - j * 21) % 22 > 0) {
            tsc.addText(15, row + j * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhuJing.substring(j * 22, juststrZhuJing.length()));//绘制文本
        }
        row = row + j * 40;
        row = row + 40;

        // 轴位
        String juststrZhouWei = "轴位@  : " + rightAxis + "       " + leftAxis;

        int k = 0;
        int size2 = (juststrZhouWei.length() / 22);
        for (k = 0; k < size2; k++) {
            tsc.addText(15, row + k * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhouWei.substring(k * 22, (k + 1) * 22));//绘制文本
        }
        if ((juststrZhouWei.length() - k * 21) % 22 > 0) {
            tsc.addText(15, row + k * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, juststrZhouWei.substring(k * 22, juststrZhouWei.length()));//绘制文本
        }
        row = row + k * 40;
        row = row + 40;


        // 筛查机构
        int jS = 0;
        // `jS` is 0, so the whole header name follows the label on one row.
        if ((headerText.length() - jS * 23) % 23 > 0) {
            tsc.addText(15, row + jS * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "筛查机构: " + headerText.substring(jS * 23, headerText.length()));//绘制文本
        }
        row = row + jS * 40;
        row = row + 40;

        String p = "";
        p = kv.getString("Print_HospitalAddress", "");
        if (TextUtils.isEmpty(p)) {
            p = "________________";
        }
        // The label sits at x 15. The address text starts at x 85 beside it, so it wraps at 19
        // characters instead of 22 or 23.
        tsc.addText(15, row, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "地址: ");//绘制文本
        int jA = 0;
        int m = p.length() / 19;
        for (jA = 0; jA < m; jA++) {
            tsc.addText(85, row + jA * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, p.substring(jA * 19, (jA + 1) * 19));//绘制文本
        }
        if ((p.length() - jA * 19) % 19 > 0) {
            tsc.addText(85, row + jA * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, p.substring(jA * 19, p.length()));//绘制文本
        }
        row = row + jA * 40;
        row = row + 40;

        int dh = 0;
        String t = "";
        // The phone number is printed on a single row without wrapping.
        if (!TextUtils.isEmpty(kv.getString("Print_HospitalPhone", ""))) {
            t = kv.getString("Print_HospitalPhone", "");
        } else {
            t = "________________";

        }
        tsc.addText(15, row, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, "电话: " + t);//绘制文本


//二维码start
        row = row + dh * 40;
        // One row for the phone line plus a 20-dot gap before the QR code.
        row = row + 40;
        row = row + 20;

        // The default target carries the student's uid. A configured URL gets the uid appended
        // only when it contains the same host; otherwise it is used unchanged.
        String leftqr = "http://i.vision-report.example/eye/api/wc/oauth?action=1&uid=" + uid;
        if (!TextUtils.isEmpty(kv.getString("Print_QRcodeURL", ""))) {
            leftqr = kv.getString("Print_QRcodeURL", "");
            if (leftqr.indexOf("i.vision-report.example") != -1) {
                leftqr = leftqr + uid;
            }
        }
        // The code is encoded at 240 dp converted to pixels, then placed 240 dots wide at x 160.
        // That centres it on the 560-dot-wide layout: (560 - 240) / 2 = 160.
        Bitmap bm = QRCodeEncoder.syncEncodeQRCode(leftqr, BGAQRCodeUtil.dp2px(this, 240));
        /* tsc.addBitmap(x, y, width, bitmap)绘制图片
        x: 在标签上的x坐标，用于定位图的位置
        y: 在标签上的y坐标，用于定位图的位置
        Width：设置位图宽度
         */
        tsc.addBitmap(160, row, 240, bm);

        // Skip the code's height plus a 20-dot gap.
        row = row + 240;
        row = row + 20;

        // Flow text is indented five spaces and wraps at 23 characters. With nothing configured,
        // only spaces are printed.
        String liucheng = " ";
        String shuoming3 = kv.getString("Print_Flow", "");
        if (!TextUtils.isEmpty(shuoming3)) {
            liucheng = "     " + shuoming3;
        } else {
            liucheng = "     " + liucheng;
        }
        int pq = 0;
        int shuoming3Size = (liucheng.length() / 23);
        for (pq = 0; pq < shuoming3Size; pq++) {
            tsc.addText(15, row + pq * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, liucheng.substring(pq * 23, (pq + 1) * 23));//绘制文本
        }
        if ((liucheng.length() - pq * 23) % 23 > 0) {
            tsc.addText(15, row + pq * 40, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                    LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, liucheng.substring(pq * 23, liucheng.length()));//绘制文本
        }

//二维码end
        tsc.addPrint(1, 1); // 打印标签
        // Beeps after the label prints.
        tsc.addSound(2, 100); // 打印标签后 蜂鸣器响

        // The caller is expected to send these bytes to the printer.
        Vector<Byte> datas = tsc.getCommand();
        return datas;
    }
}
