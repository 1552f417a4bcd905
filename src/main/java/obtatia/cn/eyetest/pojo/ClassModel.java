/*
 * A class record whose id and name have getters only, so they come solely from parsing. fm, fz and
 * sortLetters have setters so list code can fill them after parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 班级; 列表按 sortLetters 分组, fm/fz 为已检/应检人数 (getClazzPercenTage 填入).
 */
public class ClassModel {

    private int id;
    private String name;
    private int fm;
    private int fz;
    private String sortLetters;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getFm() {
        return fm;
    }

    public void setFm(int fm) {
        this.fm = fm;
    }

    public int getFz() {
        return fz;
    }

    public void setFz(int fz) {
        this.fz = fz;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
