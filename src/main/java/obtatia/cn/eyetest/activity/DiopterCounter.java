package obtatia.cn.eyetest.activity;

/**
 * The refractor parser's state: the buffers and counters of MyCounter, under the name the parser
 * uses.
 */
public class DiopterCounter extends MyCounter {
}
