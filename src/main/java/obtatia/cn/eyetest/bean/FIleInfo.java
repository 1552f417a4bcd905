/*
 * Read-only upload reply with code and a nested DataBean holding imgUrl. Both levels have getters
 * only, so their values come solely from parsing, and an unfilled data field stays null.
 */
package obtatia.cn.eyetest.bean;

/**
 * The answer to a picture upload: {"code":200,"data":{"imgUrl":"..."}}.
 */
public class FIleInfo {

    private int code;
    private DataBean data;

    public int getCode() {
        return code;
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private String imgUrl;

        public String getImgUrl() {
            return imgUrl;
        }
    }
}
