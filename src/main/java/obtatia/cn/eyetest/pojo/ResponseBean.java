package obtatia.cn.eyetest.pojo;

/**
 * 视力表协议的应答, 以 Gson 写出: m 为所答请求, code 1 为成功.
 */
public class ResponseBean {

    private String m;
    private int code;
    private String msg;

    public void setM(String m) {
        this.m = m;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
