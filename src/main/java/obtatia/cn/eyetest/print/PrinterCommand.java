/*
 * Names the two printer command sets, ESC and TSC.
 */
package obtatia.cn.eyetest.print;

/**
 * 打印机指令集
 */
public enum PrinterCommand {
	ESC, TSC
}
