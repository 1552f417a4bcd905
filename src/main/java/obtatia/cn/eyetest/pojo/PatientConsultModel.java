/*
 * A read-only patient row with getters only. Its id is a String while consultationId is an int,
 * and age and createDate are Strings kept exactly as sent.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 会诊列表的一位患者 (getConsultationList 的 data 数组元素). sex 1 为女, consultationStatus 1 为已会诊.
 */
public class PatientConsultModel {

    private String id;
    private int consultationId;
    private String name;
    /**
     * An int that stays 0 when parsing leaves it unset, so a missing value does not read as 1.
     */
    private int sex;
    private String age;
    private String createDate;
    private int consultationStatus;

    public String getId() {
        return id;
    }

    public int getConsultationId() {
        return consultationId;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getAge() {
        return age;
    }

    public String getCreateDate() {
        return createDate;
    }

    public int getConsultationStatus() {
        return consultationStatus;
    }
}
