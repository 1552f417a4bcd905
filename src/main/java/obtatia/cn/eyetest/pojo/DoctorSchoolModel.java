/*
 * A school under a topic whose id and schoolName are read-only, while sortLetters has a setter so
 * list code can add the grouping key after parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 课题下的学校 (topicGetSchools 的 data 数组元素).
 */
public class DoctorSchoolModel {

    private int id;
    private String schoolName;
    private String sortLetters;

    public int getId() {
        return id;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
