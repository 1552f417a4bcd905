/*
 * Carries one entry of eye measurements for a multi-type list: many String readings, image URLs,
 * remarks and per-test dates, plus age, sex, an isShow flag and itemtype, which getItemType hands
 * to the adapter library to choose the row layout. Every value is stored and returned as given,
 * with no parsing or checks; Strings stay null and ints 0 until set. Most getters read the field
 * of the same name, but the three getCheckDate_ getters read pressure_date, axle_date and
 * eye_url_date. The differently cased user_eye_remark and UserEyeRemark are two separate fields.
 */
package obtatia.cn.eyetest.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implements MultiItemEntity so that a multi-type adapter from the same library can ask each item
 * for its view type through getItemType.
 */
public class ConsulationDetailsModel implements MultiItemEntity {
    /**
     * All these Strings are kept exactly as set: a numeric reading such as leftEye_SPH is not
     * parsed or range-checked here, so a caller doing arithmetic must parse it and handle null for
     * fields never set.
     */
    private String
            name, left_eye_pressure,
            right_eye_pressure,
            left_eye_axle,
            right_eye_axle,
            left_eye_url,
            right_eye_url,
            CheckDate_eye_pressure,
            CheckDate_eye_axle,
            CheckDate_eye_url,
            detail_weight,
            detail_height,
            leftEye_SPH,
            leftEye_SYL,
            leftEye_AXIS,
            leftEye_SE,
            rightEye_SPH,
            rightEye_SYL,
            rightEye_AXIS,
            rightEye_SE,
            eye_PD,
            left_eye_landform_url,
            right_eye_landform_url,
            eye_landform_remark,

    /*视力*/
    lefteye_nakedsight,
            righteye_nakedsight,
            lefteye_rectifysight,
            righteye_rectifysight,
            eye_rectifytype,
            left_eye_2_axle,
            right_eye_2_axle,
            user_eye_remark,
            UserEyeRemark,
            pressure_date,
            axle_date,
            eye_url_date,
            normal_date,//常规
            sight_date,//视力
            diopter_date,//屈光
            landform_date;//眼表



    /**
     * left_eye_2_axle and left_eye_axle are separate fields with separate accessors; setting one
     * does not touch the other.
     */
    public String getLeft_eye_2_axle() {
        return left_eye_2_axle;
    }

    public String getRight_eye_2_axle() {
        return right_eye_2_axle;
    }

    public String getDetail_weight() {
        return detail_weight;
    }

    public String getDetail_height() {
        return detail_height;
    }

    public String getLefteye_nakedsight() {
        return lefteye_nakedsight;
    }

    public String getRighteye_nakedsight() {
        return righteye_nakedsight;
    }

    public String getLefteye_rectifysight() {
        return lefteye_rectifysight;
    }

    public String getRighteye_rectifysight() {
        return righteye_rectifysight;
    }

    public String getEye_rectifytype() {
        return eye_rectifytype;
    }

    public String getLeftEye_SPH() {
        return leftEye_SPH;
    }

    public String getLeftEye_SYL() {
        return leftEye_SYL;
    }

    public String getLeftEye_AXIS() {
        return leftEye_AXIS;
    }

    public String getLeftEye_SE() {
        return leftEye_SE;
    }

    public String getRightEye_SPH() {
        return rightEye_SPH;
    }

    public String getRightEye_SYL() {
        return rightEye_SYL;
    }

    public String getRightEye_AXIS() {
        return rightEye_AXIS;
    }

    public String getRightEye_SE() {
        return rightEye_SE;
    }

    public String getEye_PD() {
        return eye_PD;
    }

    public String getLeft_eye_landform_url() {
        return left_eye_landform_url;
    }

    public String getRight_eye_landform_url() {
        return right_eye_landform_url;
    }

    public String getEye_landform_remark() {
        return eye_landform_remark;
    }

    public String getPressure_date() {
        return pressure_date;
    }

    public String getAxle_date() {
        return axle_date;
    }

    public String getEye_url_date() {
        return eye_url_date;
    }

    public String getNormal_date() {
        return normal_date;
    }

    public String getSight_date() {
        return sight_date;
    }

    public String getDiopter_date() {
        return diopter_date;
    }

    public String getLandform_date() {
        return landform_date;
    }

    /**
     * Reads user_eye_remark only; UserEyeRemark is a different field because Java names are
     * case-sensitive, so a value set through setUserEyeRemark does not appear here.
     */
    public String getUser_eye_remark() {
        return user_eye_remark;
    }//其他
    public void setLeft_eye_2_axle(String left_eye_2_axle) {
        this.left_eye_2_axle = left_eye_2_axle;
    }

    public void setRight_eye_2_axle(String right_eye_2_axle) {
        this.right_eye_2_axle = right_eye_2_axle;
    }

    public void setDetail_weight(String detail_weight) {
        this.detail_weight = detail_weight;
    }

    public void setDetail_height(String detail_height) {
        this.detail_height = detail_height;
    }

    public void setLefteye_nakedsight(String lefteye_nakedsight) {
        this.lefteye_nakedsight = lefteye_nakedsight;
    }

    public void setRighteye_nakedsight(String righteye_nakedsight) {
        this.righteye_nakedsight = righteye_nakedsight;
    }

    public void setLefteye_rectifysight(String lefteye_rectifysight) {
        this.lefteye_rectifysight = lefteye_rectifysight;
    }

    public void setRighteye_rectifysight(String righteye_rectifysight) {
        this.righteye_rectifysight = righteye_rectifysight;
    }

    public void setEye_rectifytype(String eye_rectifytype) {
        this.eye_rectifytype = eye_rectifytype;
    }

    public void setLeftEye_SPH(String leftEye_SPH) {
        this.leftEye_SPH = leftEye_SPH;
    }

    public void setLeftEye_SYL(String leftEye_SYL) {
        this.leftEye_SYL = leftEye_SYL;
    }

    public void setLeftEye_AXIS(String leftEye_AXIS) {
        this.leftEye_AXIS = leftEye_AXIS;
    }

    public void setLeftEye_SE(String leftEye_SE) {
        this.leftEye_SE = leftEye_SE;
    }

    public void setRightEye_SPH(String rightEye_SPH) {
        this.rightEye_SPH = rightEye_SPH;
    }

    public void setRightEye_SYL(String rightEye_SYL) {
        this.rightEye_SYL = rightEye_SYL;
    }

    public void setRightEye_AXIS(String rightEye_AXIS) {
        this.rightEye_AXIS = rightEye_AXIS;
    }

    public void setRightEye_SE(String rightEye_SE) {
        this.rightEye_SE = rightEye_SE;
    }

    public void setEye_PD(String eye_PD) {
        this.eye_PD = eye_PD;
    }

    public void setLeft_eye_landform_url(String left_eye_landform_url) {
        this.left_eye_landform_url = left_eye_landform_url;
    }

    public void setRight_eye_landform_url(String right_eye_landform_url) {
        this.right_eye_landform_url = right_eye_landform_url;
    }

    public void setEye_landform_remark(String eye_landform_remark) {
        this.eye_landform_remark = eye_landform_remark;
    }

    public void setNormal_date(String normal_date) {
        this.normal_date = normal_date;
    }

    public void setSight_date(String sight_date) {
        this.sight_date = sight_date;
    }

    public void setDiopter_date(String diopter_date) {
        this.diopter_date = diopter_date;
    }

    public void setLandform_date(String landform_date) {
        this.landform_date = landform_date;
    }
    //item布局类型
    private int itemtype = 0;
    /**
     * age and sex are ints that default to 0, so a caller cannot tell an unset value from a stored
     * 0; their setters take any int.
     */
    private int age;
    private int sex;

    /**
     * Reads the flag declared further down; it starts false and nothing else in this class changes
     * it apart from setShow.
     */
    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    /**
     * Placed after the methods that use it, which Java allows; the initializer still runs when an
     * instance is built.
     */
    private boolean isShow=false;

    public String getName() {
        return name;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getLeft_eye_pressure() {
        return left_eye_pressure;
    }

    public String getRight_eye_pressure() {
        return right_eye_pressure;
    }

    public String getLeft_eye_axle() {
        return left_eye_axle;
    }

    public String getRight_eye_axle() {
        return right_eye_axle;
    }

    public String getLeft_eye_url() {
        return left_eye_url;
    }

    public String getRight_eye_url() {
        return right_eye_url;
    }

    /**
     * Returns pressure_date, the value written by setPressure_date, not the CheckDate_eye_pressure
     * field, so setCheckDate_eye_pressure has no effect on what this returns.
     */
    public String getCheckDate_eye_pressure() {
        return pressure_date;
    }

    /**
     * Likewise returns axle_date, which setAxle_date writes; setCheckDate_eye_axle stores into a
     * different field.
     */
    public String getCheckDate_eye_axle() {
        return axle_date;
    }

    /**
     * Likewise returns eye_url_date, written by setEye_url_date rather than by
     * setCheckDate_eye_url.
     */
    public String getCheckDate_eye_url() {
        return eye_url_date;
    }

    /**
     * Reads the same itemtype field as getItemType; the two spellings, and the two matching
     * setters, are interchangeable.
     */
    public int getItemtype() {
        return itemtype;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setLeft_eye_pressure(String left_eye_pressure) {
        this.left_eye_pressure = left_eye_pressure;
    }

    public void setRight_eye_pressure(String right_eye_pressure) {
        this.right_eye_pressure = right_eye_pressure;
    }

    public void setLeft_eye_axle(String left_eye_axle) {
        this.left_eye_axle = left_eye_axle;
    }

    public void setRight_eye_axle(String right_eye_axle) {
        this.right_eye_axle = right_eye_axle;
    }

    public void setLeft_eye_url(String left_eye_url) {
        this.left_eye_url = left_eye_url;
    }

    public void setRight_eye_url(String right_eye_url) {
        this.right_eye_url = right_eye_url;
    }

    /**
     * Writes the capitalized CheckDate_eye_pressure field, which no getter in this class returns;
     * assigning without this. works because the field name differs in case from the parameter.
     */
    public void setCheckDate_eye_pressure(String checkDate_eye_pressure) {
        CheckDate_eye_pressure = checkDate_eye_pressure;
    }

    /**
     * Same pattern as above, storing into CheckDate_eye_axle.
     */
    public void setCheckDate_eye_axle(String checkDate_eye_axle) {
        CheckDate_eye_axle = checkDate_eye_axle;
    }

    public void setCheckDate_eye_url(String checkDate_eye_url) {
        CheckDate_eye_url = checkDate_eye_url;
    }

    /**
     * Writes the same field as setItemType; the value is what getItemType reports, 0 by default.
     */
    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public void setPressure_date(String pressure_date) {
        this.pressure_date = pressure_date;
    }

    public void setAxle_date(String axle_date) {
        this.axle_date = axle_date;
    }

    public void setEye_url_date(String eye_url_date) {
        this.eye_url_date = eye_url_date;
    }

    public void setUser_eye_remark(String user_eye_remark) {
        this.user_eye_remark = user_eye_remark;
    }

    /**
     * MultiItemEntity callback: the adapter picks the layout registered under this number for the
     * row; it is 0 unless one of the two setters changed it.
     */
    @Override
    public int getItemType() {
        return itemtype;
    }

    public void setItemType(int itemType) {
        itemtype = itemType;
    }

    /**
     * Reads the capitalized UserEyeRemark field, separate from user_eye_remark; only
     * setUserEyeRemark changes what this returns.
     */
    public String getUserEyeRemark() {
        return UserEyeRemark;
    }

    public void setUserEyeRemark(String userEyeRemark) {
        UserEyeRemark = userEyeRemark;
    }
}
