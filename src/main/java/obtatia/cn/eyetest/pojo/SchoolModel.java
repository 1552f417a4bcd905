/*
 * A school record whose id, name, type and clazzId have getters only, so they come solely from
 * parsing. fm, fz and sortLetters have setters so the counts and the grouping key can be filled in
 * after the list is parsed.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 学校 (getAllSchool / getSchoolsByActivityId / getSchoolNamesByActivities 的 data 数组元素); fm/fz 为已检/应检人数.
 */
public class SchoolModel {

    private int id;
    private String name;
    private int type;
    /**
     * An int that stays 0 when parsing leaves it unset.
     */
    private int clazzId;
    private int fm;
    private int fz;
    private String sortLetters;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public int getType() {
        return type;
    }

    public int getClazzId() {
        return clazzId;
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
