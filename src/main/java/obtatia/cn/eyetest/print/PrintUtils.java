/*
 * Shows short toasts and builds a TSC label command for a barcode label. sendBarcode returns the
 * bytes that PrintHelper.sendPrintContent can send to the printer.
 */
package obtatia.cn.eyetest.print;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

import com.gprinter.command.EscCommand;
import com.gprinter.command.LabelCommand;

import java.util.Vector;

/**
 * Desc :  Toast  条形码数据配置
 */

public class PrintUtils {
    /**
     * One Toast shared by all callers, created from the Context of the first caller.
     */
    private static Toast toast;

    public static void toast(Context context, String msg) {
        if (toast == null) {
            toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            Log.d("STUDENTHERE", "Message6");
        } else {
            // Later calls only replace the text of the existing toast, so a new message supersedes
            // the one showing instead of queueing behind it.
            toast.setText(msg);
        }
        toast.show();
    }

    /**
     * 获取条形码数据
     *
     * @describe 定义条形码数据下发的格式
     */
    public static Vector<Byte> sendBarcode(String footer, String header, String param, String remark) {

        // All fields sit at x 50: header at y 30, a Code128 barcode of param from y 70 with height
        // 100 and no human-readable digits, footer at y 200 and remark at y 230. The barcode ends
        // near y 170, which leaves a gap before the footer.
        LabelCommand tsc = new LabelCommand();
        tsc.addDirection(LabelCommand.DIRECTION.BACKWARD, LabelCommand.MIRROR.NORMAL);//设置打印方向
        tsc.addQueryPrinterStatus(LabelCommand.RESPONSE_MODE.OFF);//关闭打印机状态回传
        tsc.addTear(EscCommand.ENABLE.ON); // 撕纸模式开启
        tsc.addCls();// Clear image buffer 打印前清除
        tsc.addText(50, 30, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, header);// Draw  text  标题
        tsc.add1DBarcode(50, 70, LabelCommand.BARCODETYPE.CODE128, 100,
                LabelCommand.READABEL.DISABLE, LabelCommand.ROTATION.ROTATION_0, param);
        tsc.addText(50, 200, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, footer);// Draw  text  标语
        tsc.addText(50, 230, LabelCommand.FONTTYPE.SIMPLIFIED_CHINESE, LabelCommand.ROTATION.ROTATION_0,
                LabelCommand.FONTMUL.MUL_1, LabelCommand.FONTMUL.MUL_1, remark);// Draw  text  标语
        // addPrint comes after every drawing command, so all fields added above appear on the
        // single copy printed.
        tsc.addPrint(1, 1); // 打印份数
        tsc.addSound(2, 100);  //声音控制
        return tsc.getCommand();
    }

}
