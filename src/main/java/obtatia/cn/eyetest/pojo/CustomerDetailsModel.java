/*
 * Holds one record of a person's results for display: name, age and sex, naked-eye and glasses
 * vision strings, avg_ prefixed left and right values with their se values, several date strings,
 * stuid, two corporeity strings, five int flags and an isShow boolean. Every field is private and
 * reached only through its own getter and setter, with no computation, checks or links between
 * fields; unset Strings return null, ints 0 and isShow false.
 */
package obtatia.cn.eyetest.pojo;

public class CustomerDetailsModel {
    /**
     * All are kept as Strings exactly as set, so callers parse any numbers themselves and must
     * allow for null on fields never set.
     */
    private String
            name, left_nakedeye_vision, right_nakedeye_vision, left_glasses_vision, right_glasses_vision,
            record_date,
            avg_left_ball,
            avg_left_syl,
            avg_left_axial,
            left_se,
            avg_right_ball,
            avg_right_syl,
            avg_right_axial,
            right_se,
            qu_recordDate;
    /**
     * stuid and updateDate are opaque Strings here; nothing formats or validates them.
     */
    private String stuid;
    private String updateDate;
    /**
     * corporeity and corporeity1 are independent fields; setting one leaves the other unchanged.
     */
    private String corporeity;
    private String corporeity1;
    /**
     * The five flags default to 0 and accept any int; no 0/1 range is enforced.
     */
    private int isPJ, isJS, isQG, isScreening, isXL;

    /**
     * 0 is both the default and a storable value, so an unset age or sex looks the same as a real
     * 0.
     */
    private int age;
    private int sex;

    public String getStuid() {
        return stuid;
    }

    public void setStuid(String stuid) {
        this.stuid = stuid;
    }

    public String getUpdateDate() {
        return updateDate;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public String getCorporeity() {
        return corporeity;
    }

    public String getCorporeity1() {
        return corporeity1;
    }

    public void setCorporeity(String corporeity) {
        this.corporeity = corporeity;
    }

    public void setCorporeity1(String corporeity1) {
        this.corporeity1 = corporeity1;
    }

    /**
     * Reads the flag declared just below the setter; it starts false.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Declared after its accessors, which Java allows; the false initializer runs when the object
     * is built.
     */
    private boolean isShow=false;

    public int getIsPJ() {
        return isPJ;
    }

    public int getIsJS() {
        return isJS;
    }

    public int getIsQG() {
        return isQG;
    }

    public int getIsScreening() {
        return isScreening;
    }

    public int getIsXL() {
        return isXL;
    }

    public void setIsPJ(int isPJ) {
        this.isPJ = isPJ;
    }

    public void setIsJS(int isJS) {
        this.isJS = isJS;
    }

    public void setIsQG(int isQG) {
        this.isQG = isQG;
    }

    public void setIsScreening(int isScreening) {
        this.isScreening = isScreening;
    }

    public void setIsXL(int isXL) {
        this.isXL = isXL;
    }

    public int getAge() {
        return age;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public String getLeft_nakedeye_vision() {
        return left_nakedeye_vision;
    }

    public String getRight_nakedeye_vision() {
        return right_nakedeye_vision;
    }

    public String getLeft_glasses_vision() {
        return left_glasses_vision;
    }

    public String getRight_glasses_vision() {
        return right_glasses_vision;
    }

    /**
     * record_date and qu_recordDate are separate fields; updating one does not refresh the other.
     */
    public String getRecord_date() {
        return record_date;
    }

    /**
     * Returns the string as stored; no averaging happens in this class, so the value is whatever
     * the caller passed to setAvg_left_ball.
     */
    public String getAvg_left_ball() {
        return avg_left_ball;
    }

    public String getAvg_left_syl() {
        return avg_left_syl;
    }

    public String getAvg_left_axial() {
        return avg_left_axial;
    }

    /**
     * left_se is not derived from the left ball, syl or axial values; setting those leaves it
     * unchanged.
     */
    public String getLeft_se() {
        return left_se;
    }

    public String getAvg_right_ball() {
        return avg_right_ball;
    }

    public String getAvg_right_syl() {
        return avg_right_syl;
    }

    public String getAvg_right_axial() {
        return avg_right_axial;
    }

    public String getRight_se() {
        return right_se;
    }

    public String getQu_recordDate() {
        return qu_recordDate;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setLeft_nakedeye_vision(String left_nakedeye_vision) {
        this.left_nakedeye_vision = left_nakedeye_vision;
    }

    public void setRight_nakedeye_vision(String right_nakedeye_vision) {
        this.right_nakedeye_vision = right_nakedeye_vision;
    }

    public void setLeft_glasses_vision(String left_glasses_vision) {
        this.left_glasses_vision = left_glasses_vision;
    }

    public void setRight_glasses_vision(String right_glasses_vision) {
        this.right_glasses_vision = right_glasses_vision;
    }

    public void setRecord_date(String record_date) {
        this.record_date = record_date;
    }

    public void setAvg_left_ball(String avg_left_ball) {
        this.avg_left_ball = avg_left_ball;
    }

    public void setAvg_left_syl(String avg_left_syl) {
        this.avg_left_syl = avg_left_syl;
    }

    public void setAvg_left_axial(String avg_left_axial) {
        this.avg_left_axial = avg_left_axial;
    }

    public void setLeft_se(String left_se) {
        this.left_se = left_se;
    }

    public void setAvg_right_ball(String avg_right_ball) {
        this.avg_right_ball = avg_right_ball;
    }

    public void setAvg_right_syl(String avg_right_syl) {
        this.avg_right_syl = avg_right_syl;
    }

    public void setAvg_right_axial(String avg_right_axial) {
        this.avg_right_axial = avg_right_axial;
    }

    public void setRight_se(String right_se) {
        this.right_se = right_se;
    }

    public void setQu_recordDate(String qu_recordDate) {
        this.qu_recordDate = qu_recordDate;
    }
}
