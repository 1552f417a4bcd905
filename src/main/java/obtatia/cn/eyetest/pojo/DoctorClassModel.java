/*
 * A class under a topic whose id and clazzName are read-only, while sortLetters has a setter so
 * list code can add the grouping key after parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 课题下的班级 (topicGetClazzs 的 data 数组元素).
 */
public class DoctorClassModel {

    private int id;
    private String clazzName;
    private String sortLetters;

    public int getId() {
        return id;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
