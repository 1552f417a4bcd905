/*
 * Holds one patient's eye-examination record as a mutable bean of Strings, ints and one boolean,
 * and exposes it to a RecyclerView multi-item adapter through MultiItemEntity so that getItemType
 * can pick a row layout. Values arrive through setters and getters return them unchanged; nothing
 * is parsed, validated or computed. Unset String fields read null and unset ints read 0. Several
 * getters are aliases that read a field under a different name. For example, getLeftEye_SPH
 * returns leftBallAvg, and getFrame_Date and getYuanJinupdateDate both return rupdateDate, so
 * display code can use one naming scheme while the setters follow the field names. Nothing is
 * synchronized.
 */
package obtatia.cn.eyetest.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Implementing MultiItemEntity is what lets a BaseRecyclerViewAdapterHelper multi-type adapter
 * call getItemType on each row; that call returns the itemtype field.
 */
public class PatientDItemModel implements MultiItemEntity {
    private String name;
    /**
     * sex and age are primitive ints, so a record whose setters were never called reads 0 for both
     * rather than an absent value, unlike the String fields, which read null.
     */
    private int sex;
    private int age;
    /**
     * Every measurement is kept as the text it was given. No getter converts units or checks
     * ranges, so code that compares or computes with these values must parse them itself and
     * handle null or non-numeric text.
     */
    private String left_eye_pressure;     //左眼眼压
    private String right_eye_pressure;    //右眼眼压

    private String left_eye_axle;       //左眼眼轴
    private String right_eye_axle;       //右眼眼轴
    /**
     * The _2_ axle pair has its own setters and getters, separate from left_eye_axle and
     * right_eye_axle. No method copies values between the two pairs, so each must be filled on its
     * own.
     */
    private String right_eye_2_axle;    //眼轴 双眼
    private String left_eye_2_axle;       //眼轴 双眼

    private String detail_weight;    //体重
    private String detail_height;       //身高


    private String lefteye_nakedsight;  //左眼裸眼视力
    private String righteye_nakedsight; //右眼裸眼视力

    private String lefteye_rectifysight; //左眼矫正视力
    private String righteye_rectifysight;   //右眼矫正视力

    private String eye_rectifytype;        //矫正方式


    private String left_eye_url;     //左眼E眼照片
    private String right_eye_url;    //右眼E眼照片

    /**
     * Each eye has a second photo slot with the suffix _1. The getters for it drop the underscore
     * (getLeft_eye_url1) while the setters keep it (setLeft_eye_url_1), so tools that pair
     * accessors by name will see them as two different properties.
     */
    private String left_eye_url_1;     //左眼E眼照片2
    private String right_eye_url_1;    //右眼E眼照片2

    //左右眼地形图
    private String left_eye_landform_url; //左眼地形图
    /**
     * The same naming split holds for the second topography image: setLeft_eye_landform_url_1
     * writes this field and getLeft_eye_landform_url1 reads it.
     */
    private String left_eye_landform_url_1; //左眼地形图
    private String right_eye_landform_url;//右眼地形图
    private String right_eye_landform_url_1;//右眼地形图

    private String eye_landform_remark; //地形图备注

    /**
     * This is the row type handed to the adapter. The constructor sets it to 0, and both
     * setItemType and setItemtype overwrite the same field, so a value written through either name
     * is what getItemType and getItemtype return.
     */
    private int itemtype;

    /**
     * The cell-photo getters, getLeft_eye_cell_url and its siblings, read the left_xbj_url group
     * declared further down, which setLeft_xbj_url and its siblings fill, rather than these four
     * fields.
     */
    private String left_eye_cell_url; //左眼角膜内皮照片
    private String left_eye_cell_url1; //左眼角膜内皮照片
    private String right_eye_cell_url;//右眼角膜内皮照片
    private String right_eye_cell_url1;//右眼角膜内皮照片
    private String user_xbj_remark;//备注

    /**
     * This date is read back through getCellEyeCheckData, not through a getter of its own name,
     * and is written by setQupdateDate.
     */
    private String qupdateDate;  //最新一次角膜内皮记录检测日期

    /**
     * UserEyeRemark is written by both setUserEyeRemark and setUser_eye_remark, and
     * getUserEyeRemark reads it.
     */
    private String UserEyeRemark;
    private String CellEyeCheckData;
    private String CellEyeRemark;

    private String CheckDate_eye_pressure;
    private String CheckDate_eye_axle;
    private String CheckDate_eye_url;

    /**
     * pressure_date, axle_date and eye_url_date are each returned twice: by their own getters and
     * by getCheckDate_eye_pressure, getCheckDate_eye_axle and getCheckDate_eye_url. Setting one
     * through setPressure_date, setAxle_date or setEye_url_date therefore changes what both
     * getters show.
     */
    private String pressure_date;              //上次眼压检测时间
    private String axle_date;       //上次眼轴检测时间
    private String eye_url_date;       //上次瞳孔及以眼照片检测时间
    private String normal_date;       //一般信息及检查检测时间
    private String sight_date;       //上次视力检测时间
    private String diopter_date;       //上次屈光检测时间
    private String landform_date;       //上次地形图检测时间


    private String updateDate;   //更新时间
    //框架信息
    private String leftBallYuanJin;          //左眼——球镜
    private String leftSylYuanJin;          //左眼——柱镜
    private String leftAxialYuanJin;          //左眼——轴位

    private String rightBallYuanJin;          //右眼——球镜
    private String rightSylYuanJin;          //右眼——柱镜
    private String rightAxialYuanJin;          //右眼——轴位

    /**
     * The SE and PD values here belong with the fitting group below. getLeftEye_SEAfter,
     * getRightEye_SEAfter and getEye_PDAfter return these three fields alongside the *AvgAfter
     * values.
     */
    private String leftBallSeAfter;//左眼等效球镜SE
    private String rightBallSeAfter;//右眼等效球镜SE
    private String pupilDistanceAfter;//等效瞳孔距离PD

    //验配信息
    private String leftSylAvgAfter;          //左眼——柱镜
    private String leftAxialAvgAfter;          //左眼——轴位
    private String rightBallAvgAfter;          //右眼——球镜
    private String rightSylAvgAfter;          //右眼——柱镜
    private String rightAxialAvgAfter;          //右眼——轴位
    private String leftBallAvgAfter;          //左眼——球镜


    /**
     * Each section date is read through an alias getter: aupdateDate by getAupdateDate and
     * getSight_date, oupdateDate by getLandform_date, cupdateDate by getCupdateDate, and
     * rupdateDate by getFrame_Date and getYuanJinupdateDate.
     */
    private String aupdateDate;//验配更新时间
    private String oupdateDate;//角膜地形图最新更新值
    private String cupdateDate;//角膜内皮最新更新值
    private String rupdateDate;    //屈光最新更新值

    /**
     * The refraction averages are read only through the short aliases getLeftEye_SPH,
     * getLeftEye_SYL, getLeftEye_AXIS, getLeftEye_SE, the right-eye equivalents, and getEye_PD.
     * The setters keep the field names.
     */
    private String leftBallAvg;          //左眼--球镜
    private String leftBallSe;//左眼等效球镜SE
    private String leftSylAvg;          //左眼--柱镜
    private String leftAxialAvg;          //左眼--轴位
    private String rightBallAvg;          //右眼--球镜
    private String rightBallSe;//右眼等效球镜SE
    private String rightSylAvg;          //右眼--柱镜
    private String rightAxialAvg;          //右眼--轴位
    //瞳距
    private String pupilDistance;          //等效瞳孔距离PD



    //会诊
    private int consultationStatus;//会诊状态
    private String conditionDescription;//患者病情描述
    private String consultationReason;//转诊原因
    private String consultationProposal;//会诊意见
    private String launchDoctorName;//发起会诊的医生
    private String receiveDoctorName;//接受会诊的医生
    /**
     * Because these field names are capitalized, setApplicationTime and setConsultationTime can
     * assign them without this. The lowercase parameter names do not shadow them.
     */
    private String ApplicationTime; //申请会诊时间
    private String ConsultationTime; //会诊时间
    /**
     * The doctor id is an int and defaults to 0 until setDoctorId is called, so 0 cannot be told
     * apart from an unset id inside this class.
     */
    private int doctorId;

    /**
     * View-state flag that starts false and changes only through setShow. Unlike the other fields
     * it is not part of the exam data; it follows the isX/setX boolean bean pattern.
     */
    private boolean isShow = false;

    /**
     * Returns rupdateDate, the same field getYuanJinupdateDate reads, so both reflect the last
     * setRupdateDate call.
     */
    public String getFrame_Date() {
        return rupdateDate;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    public String getAupdateDate() {
        return aupdateDate;
    }

    public void setAupdateDate(String aupdateDate) {
        this.aupdateDate = aupdateDate;
    }

    /**
     * These five flags are ints that default to 0 until set. The class does not interpret their
     * values; each getter returns whatever its setter stored.
     */
    private int isXL;
    private int isPJ;
    private int isJS;
    private int isQG;
    private int isScreening;

    public int getIsXL() {
        return isXL;
    }

    public void setIsXL(int isXL) {
        this.isXL = isXL;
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

    public String getCupdateDate() {
        return cupdateDate;
    }

    public int getDoctorId() {
        return doctorId;
    }

    public void setDoctorId(int doctorId) {
        this.doctorId = doctorId;
    }

    public void setOupdateDate(String oupdateDate) {
        this.oupdateDate = oupdateDate;
    }

    public void setCupdateDate(String cupdateDate) {
        this.cupdateDate = cupdateDate;
    }

    public void setConditionDescription(String conditionDescription) {
        this.conditionDescription = conditionDescription;
    }

    public void setConsultationReason(String consultationReason) {
        this.consultationReason = consultationReason;
    }

    public void setConsultationProposal(String consultationProposal) {
        this.consultationProposal = consultationProposal;
    }

    public void setConsultationStatus(int consultationStatus) {
        this.consultationStatus = consultationStatus;
    }

    public void setLaunchDoctorName(String launchDoctorName) {
        this.launchDoctorName = launchDoctorName;
    }

    /**
     * The method names spell Receivedoctor with a lowercase d while the field is
     * receiveDoctorName. The setter and the getter at getReceivedoctorName match each other, so
     * callers must use this exact casing.
     */
    public void setReceivedoctorName(String receivedoctorName) {
        this.receiveDoctorName = receivedoctorName;
    }

    public void setApplicationTime(String applicationTime) {
        ApplicationTime = applicationTime;
    }

    public void setConsultationTime(String consultationTime) {
        ConsultationTime = consultationTime;
    }


    public String getConditionDescription() {
        return conditionDescription;
    }

    public String getConsultationReason() {
        return consultationReason;
    }

    public String getConsultationProposal() {
        return consultationProposal;
    }

    public int getConsultationStatus() {
        return consultationStatus;
    }

    public String getLaunchDoctorName() {
        return launchDoctorName;
    }

    public String getReceivedoctorName() {
        return receiveDoctorName;
    }

    public String getApplicationTime() {
        return ApplicationTime;
    }

    public String getConsultationTime() {
        return ConsultationTime;
    }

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

    public void setLeftBallAvg(String leftBallAvg) {
        this.leftBallAvg = leftBallAvg;
    }

    public void setLeftSylAvg(String leftSylAvg) {
        this.leftSylAvg = leftSylAvg;
    }

    public void setLeftAxialAvg(String leftAxialAvg) {
        this.leftAxialAvg = leftAxialAvg;
    }

    public void setLeftBallSe(String leftBallSe) {
        this.leftBallSe = leftBallSe;
    }

    public void setRightBallAvg(String rightBallAvg) {
        this.rightBallAvg = rightBallAvg;
    }

    public void setRightSylAvg(String rightSylAvg) {
        this.rightSylAvg = rightSylAvg;
    }

    public void setRightAxialAvg(String rightAxialAvg) {
        this.rightAxialAvg = rightAxialAvg;
    }

    public void setRightBallSe(String rightBallSe) {
        this.rightBallSe = rightBallSe;
    }

    public void setPupilDistance(String pupilDistance) {
        this.pupilDistance = pupilDistance;
    }

    /**
     * Alias for leftBallAvg. This alias and the others down to getEye_PD give display code one
     * SPH/SYL/AXIS/SE/PD vocabulary over the Avg and Se fields.
     */
    public String getLeftEye_SPH() {
        return leftBallAvg;
    }

    public String getLeftEye_SYL() {
        return leftSylAvg;
    }

    public String getLeftEye_AXIS() {
        return leftAxialAvg;
    }

    public String getLeftEye_SE() {
        return leftBallSe;
    }

    public String getRightEye_SPH() {
        return rightBallAvg;
    }

    public String getRightEye_SYL() {
        return rightSylAvg;
    }

    public String getRightEye_AXIS() {
        return rightAxialAvg;
    }

    public String getRightEye_SE() {
        return rightBallSe;
    }

    public String getEye_PD() {
        return pupilDistance;
    }

    public String getLeft_eye_landform_url() {
        return left_eye_landform_url;
    }

    public String getRight_eye_landform_url() {
        return right_eye_landform_url;
    }

    public void setLeft_eye_landform_url_1(String left_eye_landform_url_1) {
        this.left_eye_landform_url_1 = left_eye_landform_url_1;
    }

    public void setRight_eye_landform_url_1(String right_eye_landform_url_1) {
        this.right_eye_landform_url_1 = right_eye_landform_url_1;
    }

    /**
     * Reads the field that setLeft_eye_landform_url_1 writes; only the getter drops the underscore
     * before the 1.
     */
    public String getLeft_eye_landform_url1() {
        return left_eye_landform_url_1;
    }

    public String getRight_eye_landform_url1() {
        return right_eye_landform_url_1;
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

    /**
     * Reads aupdateDate, the same field as getAupdateDate, so its value changes with
     * setAupdateDate.
     */
    public String getSight_date() {
        return aupdateDate;
    }

    public String getDiopter_date() {
        return diopter_date;
    }

    /**
     * Reads oupdateDate, which only setOupdateDate writes.
     */
    public String getLandform_date() {
        return oupdateDate;
    }

    public String getUser_eye_remark() {
        return user_eye_remark;
    }

    /**
     * Stores into UserEyeRemark, the field getUserEyeRemark returns.
     */
    public void setUser_eye_remark(String user_eye_remark) {
        UserEyeRemark = user_eye_remark;
    }

    private String user_eye_remark;


    public void setPressure_date(String pressure_date) {
        this.pressure_date = pressure_date;
    }

    public void setAxle_date(String axle_date) {
        this.axle_date = axle_date;
    }

    public void setEye_url_date(String eye_url_date) {
        this.eye_url_date = eye_url_date;
    }

    /**
     * Every new instance starts as row type 0. The other fields keep Java defaults until a setter
     * runs: null Strings, 0 ints, and false for isShow.
     */
    public PatientDItemModel() {
        itemtype = 0;
    }

    /**
     * The adapter calls this for each position to choose a view type. It returns the same field as
     * getItemtype, so a value set through either setItemType or setItemtype is seen here.
     */
    @Override
    public int getItemType() {
        return this.itemtype;
    }

    public void setItemType(int itemtype) {
        this.itemtype = itemtype;
    }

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
     * Second-slot photo getters. As with the landform pair, the getter names have no underscore
     * before the 1 while setLeft_eye_url_1 and setRight_eye_url_1 have one.
     */
    public String getLeft_eye_url1() {
        return left_eye_url_1;
    }

    public String getRight_eye_url1() {
        return right_eye_url_1;
    }

    public void setLeft_eye_url_1(String left_eye_url_1) {
        this.left_eye_url_1 = left_eye_url_1;
    }

    public void setRight_eye_url_1(String right_eye_url_1) {
        this.right_eye_url_1 = right_eye_url_1;
    }

    /**
     * Returns pressure_date, which setPressure_date writes. getPressure_date reads the same field.
     */
    public String getCheckDate_eye_pressure() {
        return pressure_date;
    }

    public String getCheckDate_eye_axle() {
        return axle_date;
    }

    public String getCheckDate_eye_url() {
        return eye_url_date;
    }

    /**
     * Duplicate reader of itemtype next to getItemType; both return the same value.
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

    public void setCheckDate_eye_pressure(String checkDate_eye_pressure) {
        CheckDate_eye_pressure = checkDate_eye_pressure;
    }

    public void setCheckDate_eye_axle(String checkDate_eye_axle) {
        CheckDate_eye_axle = checkDate_eye_axle;
    }

    public void setCheckDate_eye_url(String checkDate_eye_url) {
        CheckDate_eye_url = checkDate_eye_url;
    }

    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    public String getUserEyeRemark() {
        return UserEyeRemark;
    }

    public void setUserEyeRemark(String userEyeRemark) {
        UserEyeRemark = userEyeRemark;
    }


    //角膜地形图
    private String right_eye_curvature_r1; //角膜曲率1
    private String right_eye_curvature_r2;//角膜曲率2
    private String right_axial_view1;  //平顶
    private String right_axial_view2;   //陡

    private String left_eye_curvature_r1; //角膜曲率1
    private String left_eye_curvature_r2;//角膜曲率2
    private String left_axial_view1;  //平顶
    private String left_axial_view2;   //陡


    /**
     * Anterior chamber, lens, vitreous, central corneal thickness and white-to-white values follow
     * the same pattern: text in, same text out, null until set.
     */
    private String right_acd;  //右眼前房深度
    private String left_acd;  //左眼前房深度

    private String right_crystal;   //晶状体
    private String left_crystal;   //晶状体

    private String right_vitreous;  //玻璃体
    private String left_vitreous;  //玻璃体

    private String rightCentreCorneaPly;   //右眼中央角膜厚度
    private String leftCentreCorneaPly;  //左眼中央角膜厚度

    private String right_wtw; //右眼白到白
    private String left_wtw;  //左眼白到白

    public String getRight_eye_curvature_r1() {
        return right_eye_curvature_r1;
    }

    public String getRight_eye_curvature_r2() {
        return right_eye_curvature_r2;
    }

    public String getRight_axial_view1() {
        return right_axial_view1;
    }

    public String getRight_axial_view2() {
        return right_axial_view2;
    }

    public String getLeft_eye_curvature_r1() {
        return left_eye_curvature_r1;
    }

    public String getLeft_eye_curvature_r2() {
        return left_eye_curvature_r2;
    }

    public String getLeft_axial_view1() {
        return left_axial_view1;
    }

    public String getLeft_axial_view2() {
        return left_axial_view2;
    }

    public String getRight_acd() {
        return right_acd;
    }

    public String getLeft_acd() {
        return left_acd;
    }

    public String getRight_crystal() {
        return right_crystal;
    }

    public String getLeft_crystal() {
        return left_crystal;
    }

    public String getRight_vitreous() {
        return right_vitreous;
    }

    public String getLeft_vitreous() {
        return left_vitreous;
    }

    public String getRightCentreCorneaPly() {
        return rightCentreCorneaPly;
    }

    public String getLeftCentreCorneaPly() {
        return leftCentreCorneaPly;
    }

    public String getRight_wtw() {
        return right_wtw;
    }

    public String getLeft_wtw() {
        return left_wtw;
    }

    public void setRight_eye_curvature_r1(String right_eye_curvature_r1) {
        this.right_eye_curvature_r1 = right_eye_curvature_r1;
    }

    public void setRight_eye_curvature_r2(String right_eye_curvature_r2) {
        this.right_eye_curvature_r2 = right_eye_curvature_r2;
    }

    public void setRight_axial_view1(String right_axial_view1) {
        this.right_axial_view1 = right_axial_view1;
    }

    public void setRight_axial_view2(String right_axial_view2) {
        this.right_axial_view2 = right_axial_view2;
    }

    public void setLeft_eye_curvature_r1(String left_eye_curvature_r1) {
        this.left_eye_curvature_r1 = left_eye_curvature_r1;
    }

    public void setLeft_eye_curvature_r2(String left_eye_curvature_r2) {
        this.left_eye_curvature_r2 = left_eye_curvature_r2;
    }

    public void setLeft_axial_view1(String left_axial_view1) {
        this.left_axial_view1 = left_axial_view1;
    }

    public void setLeft_axial_view2(String left_axial_view2) {
        this.left_axial_view2 = left_axial_view2;
    }

    public void setRight_acd(String right_acd) {
        this.right_acd = right_acd;
    }

    public void setLeft_acd(String left_acd) {
        this.left_acd = left_acd;
    }

    public void setRight_crystal(String right_crystal) {
        this.right_crystal = right_crystal;
    }

    public void setLeft_crystal(String left_crystal) {
        this.left_crystal = left_crystal;
    }

    public void setRight_vitreous(String right_vitreous) {
        this.right_vitreous = right_vitreous;
    }

    public void setLeft_vitreous(String left_vitreous) {
        this.left_vitreous = left_vitreous;
    }

    public void setRightCentreCorneaPly(String rightCentreCorneaPly) {
        this.rightCentreCorneaPly = rightCentreCorneaPly;
    }

    public void setLeftCentreCorneaPly(String leftCentreCorneaPly) {
        this.leftCentreCorneaPly = leftCentreCorneaPly;
    }

    public void setRight_wtw(String right_wtw) {
        this.right_wtw = right_wtw;
    }

    public void setLeft_wtw(String left_wtw) {
        this.left_wtw = left_wtw;
    }

    /**
     * Getters for the fitting group by field name. The aliases from getLeftEye_SPHAfter onward
     * return the same fields, so either name can be used when reading.
     */
    public String getRightSylAvgAfter() {
        return rightSylAvgAfter;
    }

    public String getLeftSylAvgAfter() {
        return leftSylAvgAfter;
    }

    public String getRightAxialAvgAfter() {
        return rightAxialAvgAfter;
    }

    public String getLeftAxialAvgAfter() {
        return leftAxialAvgAfter;
    }

    public String getRightBallAvgAfter() {
        return rightBallAvgAfter;
    }

    public String getRightBallSeAfter() {
        return rightBallSeAfter;
    }

    public String getLeftBallAvgAfter() {
        return leftBallAvgAfter;
    }

    public String getLeftBallSeAfter() {
        return leftBallSeAfter;
    }

    public String getPupilDistanceAfter() {
        return pupilDistanceAfter;
    }

    /**
     * After-fitting aliases that match the refraction aliases above with an After suffix, letting
     * one display routine read both groups by swapping the suffix.
     */
    public String getLeftEye_SPHAfter() {
        return leftBallAvgAfter;
    }

    public String getLeftEye_SYLAfter() {
        return leftSylAvgAfter;
    }

    public String getLeftEye_AXISAfter() {
        return leftAxialAvgAfter;
    }

    public String getLeftEye_SEAfter() {
        return leftBallSeAfter;
    }

    public String getRightEye_SPHAfter() {
        return rightBallAvgAfter;
    }

    public String getRightEye_SYLAfter() {
        return rightSylAvgAfter;
    }

    public String getRightEye_AXISAfter() {
        return rightAxialAvgAfter;
    }

    public String getRightEye_SEAfter() {
        return rightBallSeAfter;
    }

    /**
     * Returns pupilDistanceAfter, the same field as getPupilDistanceAfter.
     */
    public String getEye_PDAfter() {
        return pupilDistanceAfter;
    }

    public void setRightSylAvgAfter(String rightSylAvgAfter) {
        this.rightSylAvgAfter = rightSylAvgAfter;
    }

    public void setLeftSylAvgAfter(String leftSylAvgAfter) {
        this.leftSylAvgAfter = leftSylAvgAfter;
    }

    public void setRightAxialAvgAfter(String rightAxialAvgAfter) {
        this.rightAxialAvgAfter = rightAxialAvgAfter;
    }

    public void setLeftAxialAvgAfter(String leftAxialAvgAfter) {
        this.leftAxialAvgAfter = leftAxialAvgAfter;
    }

    public void setRightBallAvgAfter(String rightBallAvgAfter) {
        this.rightBallAvgAfter = rightBallAvgAfter;
    }

    public void setRightBallSeAfter(String rightBallSeAfter) {
        this.rightBallSeAfter = rightBallSeAfter;
    }

    public void setLeftBallAvgAfter(String leftBallAvgAfter) {
        this.leftBallAvgAfter = leftBallAvgAfter;
    }

    public void setLeftBallSeAfter(String leftBallSeAfter) {
        this.leftBallSeAfter = leftBallSeAfter;
    }

    public void setPupilDistanceAfter(String pupilDistanceAfter) {
        this.pupilDistanceAfter = pupilDistanceAfter;
    }

    public void setUser_xbj_remark(String user_xbj_remark) {
        this.user_xbj_remark = user_xbj_remark;
    }

    public void setUpdateDate(String updateDate) {
        this.updateDate = updateDate;
    }

    public void setQupdateDate(String qupdateDate) {
        this.qupdateDate = qupdateDate;
    }


    /**
     * The four xbj setters fill the fields that getLeft_eye_cell_url, getRight_eye_cell_url and
     * their url1 variants return.
     */
    public void setRight_xbj_url(String right_xbj_url) {
        this.right_xbj_url = right_xbj_url;
    }

    public void setLeft_xbj_url(String left_xbj_url) {
        this.left_xbj_url = left_xbj_url;
    }

    public void setRight_xbj_url_1(String right_xbj_url_1) {
        this.right_xbj_url_1 = right_xbj_url_1;
    }

    public void setLeft_xbj_url_1(String left_xbj_url_1) {
        this.left_xbj_url_1 = left_xbj_url_1;
    }

    /**
     * Returns left_xbj_url. The cell-photo getters map onto the xbj fields, so a value reaches
     * this getter only through setLeft_xbj_url.
     */
    public String getLeft_eye_cell_url() {
        return left_xbj_url;
    }

    public String getRight_eye_cell_url() {
        return right_xbj_url;
    }

    public String getLeft_eye_cell_url1() {
        return left_xbj_url_1;
    }

    public String getRight_eye_cell_url1() {
        return right_xbj_url_1;
    }

    /**
     * Returns qupdateDate, the cell-exam date set by setQupdateDate.
     */
    public String getCellEyeCheckData() {
        return qupdateDate;
    }

    /**
     * Reads user_eye_remark, the same field getUser_eye_remark returns.
     */
    public String getCellEyeRemark() {
        return user_eye_remark;
    }

    public void setRupdateDate(String rupdateDate) {
        this.rupdateDate = rupdateDate;
    }

    /**
     * Second reader of rupdateDate next to getFrame_Date; both change together.
     */
    public String getYuanJinupdateDate() {
        return rupdateDate;
    }

    public String getRightBallYuanJin() {
        return rightBallYuanJin;
    }

    public String getLeftBallYuanJin() {
        return leftBallYuanJin;
    }

    public String getRightSylYuanJin() {
        return rightSylYuanJin;
    }

    public String getLeftSylYuanJin() {
        return leftSylYuanJin;
    }

    public String getRightAxialYuanJin() {
        return rightAxialYuanJin;
    }

    public String getLeftAxialYuanJin() {
        return leftAxialYuanJin;
    }

    /**
     * Frame aliases for the right eye. Each returns the same field as the matching
     * getRight...YuanJin getter.
     */
    public String getFrameRightEye_SPH() {
        return rightBallYuanJin;
    }

    public String getFrameRightEye_SYL() {
        return rightSylYuanJin;
    }

    public String getFrameRightEye_AXIS() {
        return rightAxialYuanJin;
    }

    /**
     * getFrameLiftEye_SPH and its two siblings return the left-eye frame values, the same fields
     * as getLeftBallYuanJin, getLeftSylYuanJin and getLeftAxialYuanJin.
     */
    public String getFrameLiftEye_SPH() {
        return leftBallYuanJin;
    }

    public String getFrameLiftEye_SYL() {
        return leftSylYuanJin;
    }

    public String getFrameLiftEye_AXIS() {
        return leftAxialYuanJin;
    }

    public void setRightBallYuanJin(String rightBallYuanJin) {
        this.rightBallYuanJin = rightBallYuanJin;
    }

    public void setLeftBallYuanJin(String leftBallYuanJin) {
        this.leftBallYuanJin = leftBallYuanJin;
    }

    public void setRightSylYuanJin(String rightSylYuanJin) {
        this.rightSylYuanJin = rightSylYuanJin;
    }

    public void setLeftSylYuanJin(String leftSylYuanJin) {
        this.leftSylYuanJin = leftSylYuanJin;
    }

    public void setRightAxialYuanJin(String rightAxialYuanJin) {
        this.rightAxialYuanJin = rightAxialYuanJin;
    }

    public void setLeftAxialYuanJin(String leftAxialYuanJin) {
        this.leftAxialYuanJin = leftAxialYuanJin;
    }

    /**
     * Backing fields for the cell-photo getters. Each eye has two photos, the second under the _1
     * suffix, written by the xbj setters above.
     */
    private String left_xbj_url; //左眼角膜内皮照片
    private String left_xbj_url_1; //左眼角膜内皮照片
    private String right_xbj_url;//右眼角膜内皮照片
    private String right_xbj_url_1;//右眼角膜内皮照片


    //其他信息
    private String other_left_url;     //左眼E眼照片2
    private String other_right_url;    //右眼E眼照片2

    private String other_left_url_1;     //左眼E眼照片第2张
    private String other_right_url_1;    //右眼E眼照片第2张
    private String other_updateDate;//其他信息最新更新值
    private String other_remark;   //其他信息备注

    public String getLeft_eye_other_url() {
        return other_left_url;
    }

    public String getRight_eye_other_url() {
        return other_right_url;
    }

    /**
     * The second-photo getters drop the underscore before the 1, while setOther_left_url_1 and
     * setOther_right_url_1 keep it.
     */
    public String getLeft_eye_other_url1() {
        return other_left_url_1;
    }

    public String getRight_eye_other_url1() {
        return other_right_url_1;
    }

    /**
     * Returns other_updateDate, which setOther_updateDate writes.
     */
    public String getOtherEyeCheckData() {
        return other_updateDate;
    }

    /**
     * Returns other_remark, which setOther_remark writes. It is null until set, like the other
     * Strings.
     */
    public String getOtherEyeRemark() {
        return other_remark;
    }

    public void setOther_updateDate(String other_updateDate) {
        this.other_updateDate = other_updateDate;
    }

    public void setOther_left_url(String other_left_url) {
        this.other_left_url = other_left_url;
    }

    public void setOther_right_url(String other_right_url) {
        this.other_right_url = other_right_url;
    }

    public void setOther_left_url_1(String other_left_url_1) {
        this.other_left_url_1 = other_left_url_1;
    }

    public void setOther_right_url_1(String other_right_url_1) {
        this.other_right_url_1 = other_right_url_1;
    }

    public void setOther_remark(String other_remark) {
        this.other_remark = other_remark;
    }
}
