/*
 * Read-only topic entry from deserialized JSON; id, type and hospitalId are all kept as strings,
 * and only sortLetters can be set after parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 课题 (getTopics 的 data 数组元素).
 */
public class TopicModel {

    private String id;
    private String topicName;
    private String type;
    private String hospitalId;
    private String sortLetters;

    public String getId() {
        return id;
    }

    public String getTopicName() {
        return topicName;
    }

    public String getType() {
        return type;
    }

    public String getHospitalId() {
        return hospitalId;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
