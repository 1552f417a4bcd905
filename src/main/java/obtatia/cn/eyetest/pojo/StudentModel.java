/*
 * Plain data holder for one student, read and written through getter and setter pairs. Gson fills
 * and writes the private fields directly by name, so each field name is also its JSON key, and
 * renaming a field changes which key is read from cached entries.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 学生; 由接口返回, 亦以 Gson 缓存于 MMKV "student"+uid. sex 0 男 1 女, xxResult 为 1 表示该项已检.
 */
public class StudentModel {

    /**
     * Here id is an int, while StudentModelNew keeps id as a String; the shown code converts
     * neither shape into the other.
     */
    private int id;
    private String uid;
    private String name;
    private int sex;
    /**
     * Age is kept as a String, so arithmetic on it needs parsing first.
     */
    private String age;
    private String code;
    private int clazzId;
    private String clazzName;
    private String schoolName;
    private String idCard;
    private String address;
    private String sortNum;
    private String diopterRecordType;
    private String visionScreenType;
    /**
     * When the JSON omits any of these int fields, it stays at Java's default 0, which the class
     * comment reads as not yet checked.
     */
    private int visionResult;
    private int diopterResult;
    /**
     * This name is the JSON key Gson uses, so its spelling must stay as it is to keep reading
     * existing data.
     */
    private int vsualResult;
    /**
     * It has a setter, so callers can assign it after parsing rather than relying on the JSON.
     */
    private String sortLetters;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getSex() {
        return sex;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public int getClazzId() {
        return clazzId;
    }

    public void setClazzId(int clazzId) {
        this.clazzId = clazzId;
    }

    public String getClazzName() {
        return clazzName;
    }

    public void setClazzName(String clazzName) {
        this.clazzName = clazzName;
    }

    public String getSchoolName() {
        return schoolName;
    }

    public void setSchoolName(String schoolName) {
        this.schoolName = schoolName;
    }

    public void setIdCard(String idCard) {
        this.idCard = idCard;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getSortNum() {
        return sortNum;
    }

    public void setDiopterRecordType(String diopterRecordType) {
        this.diopterRecordType = diopterRecordType;
    }

    public void setVisionScreenType(String visionScreenType) {
        this.visionScreenType = visionScreenType;
    }

    public int getVisionResult() {
        return visionResult;
    }

    public void setVisionResult(int visionResult) {
        this.visionResult = visionResult;
    }

    public int getDiopterResult() {
        return diopterResult;
    }

    public void setDiopterResult(int diopterResult) {
        this.diopterResult = diopterResult;
    }

    public int getVsualResult() {
        return vsualResult;
    }

    public void setVsualResult(int vsualResult) {
        this.vsualResult = vsualResult;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
