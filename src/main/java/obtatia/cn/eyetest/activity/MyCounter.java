/*
 * Plain mutable state for reading serial-port text, with only public fields and no methods, so
 * every update is done by the caller. All indexes and counters start at 0 and the buffers are
 * fixed at their declared sizes.
 */
package obtatia.cn.eyetest.activity;

public class MyCounter {

    /**
     * 保存串口收到的字符（eg, R&dpt:50.00&sph:0.00&cyl:0.00&mn:0.00&ax:0.97&pd:0.04&mPD:0.00&eu:1.11&end）
     */
    public char OptometryBuffer[] = new char[4096];

    /**
     * 保存串口收到的字符（eg, R&dpt:50.00&sph:0.00&cyl:0.00&mn:0.00&ax:0.97&pd:0.04&mPD:0.00&eu:1.11&end）
     */
    public char MyTextBuffer[] = new char[4096];

    /**
     * 本次串口传输的目前字符计数 BYTE计数器(MyTextBuffer)
     */
    public int GetTextHead = 0;
    /**
     * 在特定模式下当eg, R&dpt:50.00&sph:0.00&cyl:0.00&mn:0.00&ax:0.97&pd:0.04&mPD:0.00&eu:1.11&end
     * ）字符没有收完成时标记为1 ，成功时标记为0
     */
    public int TextHeadCounter = 0;
    /**
     * 当END的E字母的时候ENDCounter = 1 ，当收到END字符的时候，准备接收正确语句，
     * 成功接收到完整串口语句时置ENDCounter = 0;
     */
    public int ENDCounter = 0;

    public char R_eye_times = 0;// Reset_eye_times
    public char L_eye_times = 0;// Reset_eye_times

    public int HeadGetOne = 0;
    public int GetByteCounter = 0;
    /**
     * The R-suffixed and L-suffixed groups mirror each other: a 256-char buffer plus head, end and
     * byte-count ints.
     */
    public char FA6500_R[] = new char[256];
    public int FA6500_HEAD_R = 0;
    public int FA6500_END_R = 0;
    public int FA6500_R_ByteCouter = 0;
    public char FA6500_L[] = new char[256];
    public int FA6500_HEAD_L = 0;
    public int FA6500_L_ByteCouter = 0;

    public int FA6500_END_L = 0;
}
