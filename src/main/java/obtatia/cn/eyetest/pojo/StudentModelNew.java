/*
 * Read-only roster row as deserialized: every field but sortLetters has only a getter, so those
 * values come solely from the JSON, while sortLetters can be assigned afterwards.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 班级学生名单的一行 (getAllStudnetByClazzIdNew 的 data 数组元素); louCha 为漏查状态, type 0 不显示异常按钮.
 */
public class StudentModelNew {

    private String id;
    private String uid;
    private String name;
    private String code;
    /**
     * An absent type key parses to 0, Java's default for an int field.
     */
    private int type;
    private String louCha;
    private String glassesType;
    private String sortNum;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getCode() {
        return code;
    }

    public int getType() {
        return type;
    }

    public String getLouCha() {
        return louCha;
    }

    public String getGlassesType() {
        return glassesType;
    }

    public String getSortNum() {
        return sortNum;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
