package obtatia.cn.eyetest.pojo;

/**
 * 视力表协议请求的参数 p: VT 视力表类型, SM 屏幕模式, d 视标方向, s 视标级别.
 */
public class ParamBean {

    private int SM;
    private int VT;
    private int d;
    private int s;

    public int getSM() {
        return SM;
    }

    public int getVT() {
        return VT;
    }

    public int getD() {
        return d;
    }

    public int getS() {
        return s;
    }
}
