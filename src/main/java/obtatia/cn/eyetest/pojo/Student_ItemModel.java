/*
 * Read-only result of looking up one student. Every field has only a getter, so values come solely
 * from deserialized JSON. It carries the same core student fields as StudentModel, plus topicId
 * and a list of loosely typed maps.
 */
package obtatia.cn.eyetest.pojo;

import java.util.List;
import java.util.Map;

/**
 * 扫码查到的学生 (getStudentByUid 的 data); activity_ID_List 为其所在的筛查计划.
 */
public class Student_ItemModel {

    private int id;
    private String uid;
    private String name;
    private String age;
    private int sex;
    private String code;
    private String idCard;
    private String address;
    private int clazzId;
    private String clazzName;
    private String schoolName;
    private String diopterRecordType;
    private String visionScreenType;
    private int visionResult;
    private int diopterResult;
    private int vsualResult;
    private String topicId;
    /**
     * Each entry is an untyped map, so Gson stores JSON numbers in it as Double and nested objects
     * as further maps; callers must cast and convert values themselves.
     */
    private List<Map<String, Object>> activity_ID_List;

    public int getId() {
        return id;
    }

    public String getUid() {
        return uid;
    }

    public String getName() {
        return name;
    }

    public String getAge() {
        return age;
    }

    public int getSex() {
        return sex;
    }

    public String getCode() {
        return code;
    }

    public String getIdCard() {
        return idCard;
    }

    public String getAddress() {
        return address;
    }

    public int getClazzId() {
        return clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public String getDiopterRecordType() {
        return diopterRecordType;
    }

    public String getVisionScreenType() {
        return visionScreenType;
    }

    public int getVisionResult() {
        return visionResult;
    }

    public int getDiopterResult() {
        return diopterResult;
    }

    public int getVsualResult() {
        return vsualResult;
    }

    public String getTopicId() {
        return topicId;
    }

    /**
     * Returns the list itself, so changes a caller makes are seen by this object; it is null when
     * the JSON had no such key.
     */
    public List<Map<String, Object>> getActivity_ID_List() {
        return activity_ID_List;
    }
}
