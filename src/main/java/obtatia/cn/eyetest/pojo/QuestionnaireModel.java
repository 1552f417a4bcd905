/*
 * A questionnaire with an int id and String title, wjUrl, shortId and guid, all read-only. Only
 * sortLetters has a setter, so list code can add the grouping key after parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 问卷 (getQuestionnaireURL_List 的 data 数组元素); wjUrl 为问卷页面地址.
 */
public class QuestionnaireModel {

    private int id;
    private String title;
    private String wjUrl;
    private String shortId;
    private String guid;
    private String sortLetters;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getWjUrl() {
        return wjUrl;
    }

    public String getShortId() {
        return shortId;
    }

    public String getGuid() {
        return guid;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
