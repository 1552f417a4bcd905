/*
 * Holds a String m and a ParamBean p, read and written only through plain getters and setters.
 */
package obtatia.cn.eyetest.pojo;

public class RequestBean {

    private String m;
    private ParamBean p;

    public String getM() {
        return m;
    }

    public void setM(String m) {
        this.m = m;
    }

    public ParamBean getP() {
        return p;
    }

    public void setP(ParamBean p) {
        this.p = p;
    }


}
