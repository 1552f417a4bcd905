/*
 * A screening plan whose fields are all Strings, including id, classYear and fastScreeningType.
 * Only sortLetters has a setter, so list code can add the grouping key after parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 筛查计划 (getAllActivitys / getActivitys 的 data 数组元素).
 */
public class PlanModel {

    private String id;
    private String name;
    private String classYear;
    private String fastScreeningType;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getClassYear() {
        return classYear;
    }

    public String getFastScreeningType() {
        return fastScreeningType;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
