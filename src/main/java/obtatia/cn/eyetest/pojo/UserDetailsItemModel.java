/*
 * Holds one user's eye-examination record as a flat set of mutable fields, and lets a multi-type
 * list adapter from the BaseRecyclerViewAdapterHelper library pick a row layout through
 * getItemType. Callers fill the record through setters and read it back through getters. Nearly
 * every value is a String that is stored and returned unchanged, with no parsing, range check or
 * null handling. Fields are grouped by examination section, and each section has its own date
 * field and often its own remark. Many getters expose a field under a second name, so the getter
 * name often differs from the field it reads. The only setter with extra logic is setItemType,
 * which also derives comparelist.
 */
package obtatia.cn.eyetest.pojo;

import android.util.Log;

import com.chad.library.adapter.base.entity.MultiItemEntity;

/**
 * Because it implements MultiItemEntity, a multi-type adapter calls getItemType on each item to
 * decide which layout to inflate. itemtype must therefore hold a value that the adapter maps to a
 * layout before the item is shown.
 */
public class UserDetailsItemModel implements MultiItemEntity {

    private String name;
    /**
     * sex and age are primitives, so a record whose setters were never called reports 0 for them
     * rather than null, unlike the String fields. No encoding or range is enforced for either
     * value.
     */
    private int sex;
    private int age;
    /**
     * The pressure, axle and url pairs hold one value per eye as Strings. Getters return them
     * exactly as set, and return null if they were never set.
     */
    private String left_eye_pressure;
    private String right_eye_pressure;
    private String left_eye_axle;
    private String right_eye_axle;
    private String left_eye_url;
    private String right_eye_url;
    private String CheckDate_eye_pressure;
    private String CheckDate_eye_axle;
    private String CheckDate_eye_url;
    private String user_eye_remark;
    /**
     * These three dates are read by two getters each: getPressure_date and
     * getCheckDate_eye_pressure both return pressure_date, and the same pairing holds for
     * axle_date and eye_url_date.
     */
    private String pressure_date;
    private String axle_date;
    private String eye_url_date;
    private String detail_update;        //标准参数检测日期
    private String aupdateDate;          //视力检测日期
    private String diopter_date;         //屈光检测日期
    private String oupdateDate;         //地形图检测日期
    /**
     * These second-url fields are read through getLeft_eye_url1 and getRight_eye_url1, whose names
     * drop the underscore before the 1. Their setters keep the field names.
     */
    private String left_eye_url_1;
    private String right_eye_url_1;
    private String left_eye_landform_url;
    private String right_eye_landform_url;
    private String left_eye_landform_url1;
    private String right_eye_landform_url1;
    private String eye_landform_remark;
    /**
     * Defaults to 0, so a new instance reports item type 0 to the adapter even if setItemType is
     * never called. comparelist, however, stays 0 until setItemType(0) is called explicitly.
     */
    private int itemtype=0;
    /**
     * Item types other than 0, 4 and 5, and every call to setItemtype, leave comparelist as it
     * was. For example, setItemType(4) followed by setItemType(2) ends with itemtype 2 and
     * comparelist still 2.
     */
    private int comparelist=0;//setItemType中itemtype为0、4、5时分别设为1、2、3
    /**
     * Starts false. It is read through isShow and written through setShow, following the boolean
     * bean naming pattern rather than the field name.
     */
    private boolean isShow=false;
    /**
     * These int flags default to 0. The code places no limits on their values; each is just stored
     * by its setter and returned by its getter.
     */
    private int isXL;
    private int isPJ;
    private int isJS;
    private int isQG;
    private int isScreening;

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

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

    /**
     * Reads left_eye_url_1, the field written by setLeft_eye_url_1.
     */
    public String getLeft_eye_url1(){
        return left_eye_url_1;
    }

    public String getRight_eye_url1(){
        return right_eye_url_1;
    }

    public void setLeft_eye_url_1(String left_eye_url_1){
        this.left_eye_url_1=left_eye_url_1;
    }

    public void setRight_eye_url_1(String right_eye_url_1){
        this.right_eye_url_1=right_eye_url_1;
    }

    /**
     * The fields these setters write are declared further down. Java resolves fields anywhere in
     * the class body, so the order does not matter here.
     */
    public void setLeft_eye_2_axle(String left_eye_2_axle){
        this.left_eye_2_axle=left_eye_2_axle;
    }
    public void setRight_eye_2_axle(String right_eye_2_axle){
        this.right_eye_2_axle=right_eye_2_axle;
    }

    /**
     * Weight and height are kept as Strings, so any units or formatting are whatever the caller
     * passes in.
     */
    public void setDetail_weight(String detail_weight){
        this.detail_weight=detail_weight;
    }

    public void setDetail_height(String detail_height){
        this.detail_height=detail_height;
    }

    /**
     * Sight values and eye_rectifytype are stored verbatim, one String each. Their getters come
     * later in the class.
     */
    public void setLefteye_nakedsight(String lefteye_nakedsight){
        this.lefteye_nakedsight=lefteye_nakedsight;
    }
    public void setRighteye_nakedsight(String righteye_nakedsight){
        this.righteye_nakedsight=righteye_nakedsight;
    }
    public void setLefteye_rectifysight(String lefteye_rectifysight){
        this.lefteye_rectifysight=lefteye_rectifysight;
    }
    public void setRighteye_rectifysight(String righteye_rectifysight){
        this.righteye_rectifysight=righteye_rectifysight;
    }
    public void setEye_rectifytype(String eye_rectifytype){
        this.eye_rectifytype=eye_rectifytype;
    }

    /**
     * The landform url1 fields pair with left_eye_landform_url and right_eye_landform_url. Each
     * has its own setter and getter, and nothing links the two sets.
     */
    public void setLeft_eye_landform_url1(String left_eye_landform_url1){
        this.left_eye_landform_url1=left_eye_landform_url1;
    }

    public void setRight_eye_landform_url1(String right_eye_landform_url1){
        this.right_eye_landform_url1=right_eye_landform_url1;
    }

    public String getLeft_eye_landform_url1(){
        return left_eye_landform_url1;
    }

    public String getRight_eye_landform_url1(){
        return right_eye_landform_url1;
    }

    public void setLeft_eye_landform_url(String left_eye_landform_url){
        this.left_eye_landform_url=left_eye_landform_url;
    }

    public void setRight_eye_landform_url(String right_eye_landform_url){
        this.right_eye_landform_url=right_eye_landform_url;
    }

    public void setEye_landform_remark(String eye_landform_remark){
        this.eye_landform_remark=eye_landform_remark;
    }

    /**
     * The four date setters in this group are read back under different names: detail_update
     * through getNormal_date, aupdateDate through getSight_date, diopter_date through
     * getDiopter_date, and oupdateDate through getLandform_date.
     */
    public void setDetail_update(String detail_update) {
        this.detail_update = detail_update;
    }
    public void  setAupdateDate(String aupdateDate){
        this.aupdateDate=aupdateDate;
    }
    public void setDiopter_date(String diopter_date){
        this.diopter_date=diopter_date;
    }

    public void setOupdateDate(String oupdateDate) {
        this.oupdateDate = oupdateDate;
    }
    /**
     * These fields sit in the middle of the class, but their position has no effect. The setters
     * above and the getters below use them the same way as any other field.
     */
    private String left_eye_2_axle;
    private String right_eye_2_axle;

    private String detail_weight;
    private String detail_height;

    private String lefteye_nakedsight;
    private String righteye_nakedsight;
    private String lefteye_rectifysight;
    private String righteye_rectifysight;
    private String eye_rectifytype;

    public String getLeft_eye_2_axle(){
        return left_eye_2_axle;
    }
    public String getRight_eye_2_axle(){
        return right_eye_2_axle;
    }

    public String getDetail_weight(){
        return detail_weight;
    }
    public String getDetail_height(){
        return detail_height;
    }

    public String getLefteye_nakedsight(){
        return lefteye_nakedsight;
    }
    public String getRighteye_nakedsight(){
        return righteye_nakedsight;
    }
    public String getLefteye_rectifysight(){
        return lefteye_rectifysight;
    }
    public String getRighteye_rectifysight(){
        return righteye_rectifysight;
    }
    public String getEye_rectifytype(){
        return eye_rectifytype;
    }

    /**
     * cupdateDate dates the averages group that follows. The nine values are stored as Strings,
     * and none is computed from the others.
     */
    private String cupdateDate;
    private String leftBallAvg;
    private String leftSylAvg;
    private String leftAxialAvg;
    private String leftBallSe;
    private String rightBallAvg;
    private String rightSylAvg;
    private String rightAxialAvg;
    private String rightBallSe;
    private String pupilDistance;

    public void setCupdateDate(String cupdateDate){
        this.cupdateDate=cupdateDate;
    }
    public void setLeftBallAvg(String leftBallAvg){
        this.leftBallAvg=leftBallAvg;
    }
    public void setLeftSylAvg(String leftSylAvg){
        this.leftSylAvg=leftSylAvg;
    }
    public void setLeftAxialAvg(String leftAxialAvg){
        this.leftAxialAvg=leftAxialAvg;
    }
    public void setLeftBallSe(String leftBallSe){
        this.leftBallSe=leftBallSe;
    }
    public void setRightBallAvg(String rightBallAvg){
        this.rightBallAvg=rightBallAvg;
    }
    public void setRightSylAvg(String rightSylAvg){
        this.rightSylAvg=rightSylAvg;
    }
    public void setRightAxialAvg(String rightAxialAvg){
        this.rightAxialAvg=rightAxialAvg;
    }
    public void setRightBallSe(String rightBallSe){
        this.rightBallSe=rightBallSe;
    }
    public void setPupilDistance(String pupilDistance){
        this.pupilDistance=pupilDistance;
    }

    /**
     * Returns the date stored by setCupdateDate. It is the only date accessor in the class whose
     * getter name matches its field.
     */
    public String getCupdateDate(){
        return cupdateDate;
    }
    /**
     * The LeftEye and RightEye getters give second names to the averages: SPH reads BallAvg, SYL
     * reads SylAvg, AXIS reads AxialAvg and SE reads BallSe. None of them calculates anything;
     * getLeftEye_SE returns the stored leftBallSe unchanged.
     */
    public String getLeftEye_SPH(){
        return leftBallAvg;
    }

    public String getLeftEye_SYL(){
        return leftSylAvg;
    }

    public String getLeftEye_AXIS(){
        return leftAxialAvg;
    }

    public String getLeftEye_SE(){
        return leftBallSe;
    }

    public String getRightEye_SPH(){
        return rightBallAvg;
    }
    public String getRightEye_SYL(){
        return rightSylAvg;
    }
    public String getRightEye_AXIS(){
        return rightAxialAvg;
    }
    public String getRightEye_SE(){
        return rightBallSe;
    }
    /**
     * Returns pupilDistance, the value given to setPupilDistance.
     */
    public String getEye_PD(){
        return pupilDistance;
    }
    public String getLeft_eye_landform_url(){
        return left_eye_landform_url;
    }
    public String getRight_eye_landform_url(){
        return right_eye_landform_url;
    }
    public String getEye_landform_remark(){
        return eye_landform_remark;
    }

    public String getPressure_date(){
        return pressure_date;
    }
    public String getAxle_date(){
        return axle_date;
    }
    public String getEye_url_date(){
        return eye_url_date;
    }
    /**
     * Returns detail_update, which setDetail_update writes. getSight_date, getDiopter_date and
     * getLandform_date below follow the same one-field pattern.
     */
    public String getNormal_date(){
        return detail_update;
    }
    public String getSight_date(){
        return aupdateDate;
    }
    public String getDiopter_date(){
        return diopter_date;
    }
    public String getLandform_date(){
        return oupdateDate;
    }

    /**
     * getUserEyeRemark, further down, returns this same field, so both getters always agree.
     */
    public String getUser_eye_remark(){
        return user_eye_remark;
    }

    public void setUser_eye_remark(String user_eye_remark){
        this.user_eye_remark=user_eye_remark;
    }

    public void setPressure_date(String pressure_date){
        this.pressure_date=pressure_date;
    }
    public void setAxle_date(String axle_date){
        this.axle_date=axle_date;
    }
    public void setEye_url_date(String eye_url_date){
        this.eye_url_date=eye_url_date;
    }
    /**
     * Writes eye_url_date, the same field setEye_url_date writes. When both are called, the later
     * call wins, and getEye_url_date and getCheckDate_eye_url return that value.
     */
    public void setUupdateDate(String eye_url_date){
        this.eye_url_date=eye_url_date;
    }

    /**
     * The adapter calls this to choose a layout. It returns the same field as getItemtype, which
     * differs only in the case of the t.
     */
    @Override
    public int getItemType() {
        return itemtype;
    }
    /**
     * Stores the type and then maps it to comparelist: 0 gives 1, 4 gives 2 and 5 gives 3. Each
     * matched case also writes a log line at error level under the tag GetPictureBySID. Any other
     * type is stored with no log line and no change to comparelist.
     */
    public void setItemType(int itemtype){
        this.itemtype=itemtype;
        // setItemType(5) skips the first two tests, matches the third, logs "setItemType 5" and
        // sets comparelist to 3.
        if(itemtype==0){
            Log.e("GetPictureBySID","setItemType "+itemtype);
            comparelist=1;
        }else if(itemtype==4){
            Log.e("GetPictureBySID","setItemType "+itemtype);
            comparelist=2;
        }else if(itemtype==5){
            Log.e("GetPictureBySID","setItemType "+itemtype);
            comparelist=3;
        }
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
     * Returns pressure_date, the value set through setPressure_date.
     */
    public String getCheckDate_eye_pressure() {
        return pressure_date;
    }

    /**
     * Returns axle_date, the value set through setAxle_date.
     */
    public String getCheckDate_eye_axle() {
        return axle_date;
    }

    /**
     * Returns eye_url_date, which either setEye_url_date or setUupdateDate may have written.
     */
    public String getCheckDate_eye_url() {
        return eye_url_date;
    }

    /**
     * Returns the same field as getItemType.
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

    /**
     * Changes only itemtype, so comparelist keeps whatever setItemType last gave it. Use
     * setItemType when comparelist has to follow the type.
     */
    public void setItemtype(int itemtype) {
        this.itemtype = itemtype;
    }

    private String right_eye_curvature_r1;//曲率r1
    private String right_eye_curvature_r2;//曲率r2
    private String right_axial_view1;//眼轴视图1
    private String right_axial_view2;//眼轴视图2
    private String left_eye_curvature_r1;//曲率r1
    private String left_eye_curvature_r2;//曲率r2
    private String left_axial_view1;//眼轴视图1
    private String left_axial_view2;//眼轴视图2
    private String right_acd;//右眼acd
    private String left_acd;//左眼acd
    private String right_crystal;//右眼晶状体
    private String left_crystal;//左眼晶状体
    private String right_vitreous;//右眼玻璃体
    private String left_vitreous;//左眼玻璃体
    /**
     * The cornea and wtw pairs are plain Strings, one per eye, with the usual matching getter and
     * setter and no conversion.
     */
    private String rightCentreCorneaPly;
    private String leftCentreCorneaPly;
    private String right_wtw;
    private String left_wtw;

    /**
     * Second getter for user_eye_remark, and it returns exactly what getUser_eye_remark returns.
     */
    public String getUserEyeRemark(){
        return user_eye_remark;
    }
    public String getRight_eye_curvature_r1(){
        return right_eye_curvature_r1;
    }
    public String getRight_eye_curvature_r2(){
        return right_eye_curvature_r2;
    }
    public String getRight_axial_view1(){
        return right_axial_view1;
    }
    public String getRight_axial_view2(){
        return right_axial_view2;
    }
    public String getLeft_eye_curvature_r1(){
        return left_eye_curvature_r1;
    }
    public String getLeft_eye_curvature_r2(){
        return left_eye_curvature_r2;
    }
    public String getLeft_axial_view1(){
        return left_axial_view1;
    }
    public String getLeft_axial_view2(){
        return left_axial_view2;
    }
    public String getRight_acd(){
        return right_acd;
    }
    public String getLeft_acd(){
        return left_acd;
    }
    public String getRight_crystal(){
        return right_crystal;
    }
    public String getLeft_crystal(){
        return left_crystal;
    }
    public String getRight_vitreous(){
        return right_vitreous;
    }
    public String getLeft_vitreous(){
        return left_vitreous;
    }
    public String getRightCentreCorneaPly(){
        return rightCentreCorneaPly;
    }
    public String getLeftCentreCorneaPly(){
        return leftCentreCorneaPly;
    }
    public String getRight_wtw(){
        return right_wtw;
    }
    public String getLeft_wtw(){
        return left_wtw;
    }

    public void setRight_eye_curvature_r1(String right_eye_curvature_r1){
        this.right_eye_curvature_r1=right_eye_curvature_r1;
    }
    public void setRight_eye_curvature_r2(String right_eye_curvature_r2){
        this.right_eye_curvature_r2=right_eye_curvature_r2;
    }
    public void setRight_axial_view1(String right_axial_view1){
        this.right_axial_view1=right_axial_view1;
    }
    public void setRight_axial_view2(String right_axial_view2){
        this.right_axial_view2=right_axial_view2;
    }
    public void setLeft_eye_curvature_r1(String left_eye_curvature_r1){
        this.left_eye_curvature_r1=left_eye_curvature_r1;
    }
    public void setLeft_eye_curvature_r2(String left_eye_curvature_r2){
        this.left_eye_curvature_r2=left_eye_curvature_r2;
    }
    public void setLeft_axial_view1(String left_axial_view1){
        this.left_axial_view1=left_axial_view1;
    }
    public void setLeft_axial_view2(String left_axial_view2){
        this.left_axial_view2=left_axial_view2;
    }
    public void setRight_acd(String right_acd){
        this.right_acd=right_acd;
    }
    public void setLeft_acd(String left_acd){
        this.left_acd=left_acd;
    }
    public void setRight_crystal(String right_crystal){
        this.right_crystal=right_crystal;
    }
    public void setLeft_crystal(String left_crystal){
        this.left_crystal=left_crystal;
    }
    public void setRight_vitreous(String right_vitreous){
        this.right_vitreous=right_vitreous;
    }
    public void setLeft_vitreous(String left_vitreous){
        this.left_vitreous=left_vitreous;
    }
    public void setRightCentreCorneaPly(String rightCentreCorneaPly){
        this.rightCentreCorneaPly=rightCentreCorneaPly;
    }
    public void setLeftCentreCorneaPly(String leftCentreCorneaPly){
        this.leftCentreCorneaPly=leftCentreCorneaPly;
    }
    public void setRight_wtw(String right_wtw){
        this.right_wtw=right_wtw;
    }
    public void setLeft_wtw(String left_wtw){
        this.left_wtw=left_wtw;
    }



/**
 * The After group mirrors the averages group field for field. It has its own setters, and its
 * values are kept separate from the fields without the After suffix.
 */
private String rightSylAvgAfter;
    private String leftSylAvgAfter;
    private String rightAxialAvgAfter;
    private String leftAxialAvgAfter;
    private String rightBallAvgAfter;
    private String rightBallSeAfter;
    private String leftBallAvgAfter;
    private String leftBallSeAfter;
    private String pupilDistanceAfter;


    public String getRightSylAvgAfter(){
        return rightSylAvgAfter;
    }
    public String getLeftSylAvgAfter(){
        return leftSylAvgAfter;
    }
    public String getRightAxialAvgAfter(){
        return rightAxialAvgAfter;
    }
    public String getLeftAxialAvgAfter(){
        return leftAxialAvgAfter;
    }
    public String getRightBallAvgAfter(){
        return rightBallAvgAfter;
    }
    public String getRightBallSeAfter(){
        return rightBallSeAfter;
    }
    public String getLeftBallAvgAfter(){
        return leftBallAvgAfter;
    }
    public String getLeftBallSeAfter(){
        return leftBallSeAfter;
    }
    public String getPupilDistanceAfter(){
        return pupilDistanceAfter;
    }
    /**
     * These getters repeat the pattern at getLeftEye_SPH for the After fields: SPHAfter reads
     * BallAvgAfter, SYLAfter reads SylAvgAfter, AXISAfter reads AxialAvgAfter, SEAfter reads
     * BallSeAfter and PDAfter reads pupilDistanceAfter.
     */
    public String getLeftEye_SPHAfter(){
        return leftBallAvgAfter;
    }

    public String getLeftEye_SYLAfter(){
        return leftSylAvgAfter;
    }

    public String getLeftEye_AXISAfter(){
        return leftAxialAvgAfter;
    }

    public String getLeftEye_SEAfter(){
        return leftBallSeAfter;
    }

    public String getRightEye_SPHAfter(){
        return rightBallAvgAfter;
    }
    public String getRightEye_SYLAfter(){
        return rightSylAvgAfter;
    }
    public String getRightEye_AXISAfter(){
        return rightAxialAvgAfter;
    }
    public String getRightEye_SEAfter(){
        return rightBallSeAfter;
    }
    public String getEye_PDAfter(){
        return pupilDistanceAfter;
    }
    public void setRightSylAvgAfter(String rightSylAvgAfter){
        this.rightSylAvgAfter=rightSylAvgAfter;
    }
    public void setLeftSylAvgAfter(String leftSylAvgAfter){
        this.leftSylAvgAfter=leftSylAvgAfter;
    }
    public void setRightAxialAvgAfter(String rightAxialAvgAfter){
        this.rightAxialAvgAfter=rightAxialAvgAfter;
    }
    public void setLeftAxialAvgAfter(String leftAxialAvgAfter){
        this.leftAxialAvgAfter=leftAxialAvgAfter;
    }
    public void setRightBallAvgAfter(String rightBallAvgAfter){
        this.rightBallAvgAfter=rightBallAvgAfter;
    }
    public void setRightBallSeAfter(String rightBallSeAfter){
        this.rightBallSeAfter=rightBallSeAfter;
    }
    public void setLeftBallAvgAfter(String leftBallAvgAfter){
        this.leftBallAvgAfter=leftBallAvgAfter;
    }
    public void setLeftBallSeAfter(String leftBallSeAfter){
        this.leftBallSeAfter=leftBallSeAfter;
    }
    public void setPupilDistanceAfter(String pupilDistanceAfter){
        this.pupilDistanceAfter=pupilDistanceAfter;
    }

    /**
     * user_xbj_remark, the four xbj url fields and qupdateDate are written by the xbj-named
     * setters below. They are read only through the cell-named getters.
     */
    private String user_xbj_remark;

    private String right_xbj_url;
    private String left_xbj_url;
    private String right_xbj_url_1;
    private String left_xbj_url_1;
    private String qupdateDate;
    public void setUser_xbj_remark(String user_xbj_remark){
        this.user_xbj_remark=user_xbj_remark;
    }

    public void setRight_xbj_url(String right_xbj_url){
        this.right_xbj_url=right_xbj_url;
    }

    public void setLeft_xbj_url(String left_xbj_url){
        this.left_xbj_url=left_xbj_url;
    }
    public void setRight_xbj_url_1(String right_xbj_url_1){
        this.right_xbj_url_1=right_xbj_url_1;
    }

    public void setLeft_xbj_url_1(String left_xbj_url_1){
        this.left_xbj_url_1=left_xbj_url_1;
    }
    public void setQupdateDate(String qupdateDate){
        this.qupdateDate=qupdateDate;
    }

    /**
     * The cell getters map onto the xbj fields: the two base getters read left_xbj_url and
     * right_xbj_url, and the getters ending in 1 read the _1 fields.
     */
    public String getLeft_eye_cell_url(){
        return left_xbj_url;
    }
    public String getRight_eye_cell_url(){
        return right_xbj_url;
    }
    public String getLeft_eye_cell_url1(){
        return left_xbj_url_1;
    }
    public String getRight_eye_cell_url1(){
        return right_xbj_url_1;
    }
    /**
     * Returns qupdateDate, the date stored by setQupdateDate.
     */
    public String getCellEyeCheckData(){
        return qupdateDate;
    }
    /**
     * Returns user_xbj_remark, the value given to setUser_xbj_remark.
     */
    public String getCellEyeRemark(){
        return user_xbj_remark;
    }

    /**
     * The six YuanJin fields and rupdateDate form one group. Each field can be read through two
     * getters: a YuanJin-named one and a Frame-named one.
     */
    private String leftBallYuanJin;
    private String rightBallYuanJin;
    private String leftSylYuanJin;
    private String rightSylYuanJin;
    private String leftAxialYuanJin;
    private String rightAxialYuanJin;
    private String rupdateDate;
/**
 * rupdateDate is returned by both getYuanJinupdateDate and getFrame_Date.
 */
public void setRupdateDate(String rupdateDate){
        this.rupdateDate=rupdateDate;
}
    public String getYuanJinupdateDate(){
        return rupdateDate;
    }

    public String getRightBallYuanJin(){
            return rightBallYuanJin;
    }
    public String getLeftBallYuanJin(){
            return leftBallYuanJin;
    }

    public String getRightSylYuanJin(){
                return rightSylYuanJin;
        }
    public String getLeftSylYuanJin(){
                return leftSylYuanJin;
        }
    public String getRightAxialYuanJin(){
                return rightAxialYuanJin;
        }

    public String getLeftAxialYuanJin(){
                    return leftAxialYuanJin;
    }



    /**
     * The Frame getters return the YuanJin fields unchanged: SPH reads BallYuanJin, SYL reads
     * SylYuanJin and AXIS reads AxialYuanJin. The left-eye versions are named with FrameLiftEye.
     */
    public String getFrameRightEye_SPH(){
        return rightBallYuanJin;
    }

    public String getFrameRightEye_SYL(){
        return rightSylYuanJin;
    }
    public String getFrameRightEye_AXIS(){
        return rightAxialYuanJin;
    }

    public String getFrameLiftEye_SPH(){
        return leftBallYuanJin;
    }

    public String getFrameLiftEye_SYL(){
        return leftSylYuanJin;
    }

    public String getFrameLiftEye_AXIS(){
        return leftAxialYuanJin;
    }


    /**
     * Returns rupdateDate, the same value as getYuanJinupdateDate.
     */
    public String getFrame_Date(){
        return rupdateDate;
    }

    /**
     * Each YuanJin setter writes only its own field. Setting these values does not touch
     * rupdateDate, which has to be set separately through setRupdateDate.
     */
    public void setRightBallYuanJin(String rightBallYuanJin){
            this.rightBallYuanJin=rightBallYuanJin;
    }
    public void setLeftBallYuanJin(String leftBallYuanJin){
            this.leftBallYuanJin=leftBallYuanJin;
    }

    public void setRightSylYuanJin(String rightSylYuanJin){
                this.rightSylYuanJin=rightSylYuanJin;
        }
    public void setLeftSylYuanJin(String leftSylYuanJin){
                this.leftSylYuanJin=leftSylYuanJin;
        }
    public void setRightAxialYuanJin(String rightAxialYuanJin){
                this.rightAxialYuanJin=rightAxialYuanJin;
        }
    public void setLeftAxialYuanJin(String leftAxialYuanJin){
                    this.leftAxialYuanJin=leftAxialYuanJin;
    }


   /**
    * The other_* group holds two url pairs, a remark and a date. The fields are written by setters
    * named after them and read through getters with different names.
    */
   private String other_left_url;
    private String other_right_url;
    private String other_left_url_1;
    private String other_right_url_1;
    private String other_remark;
    private String other_updateDate;

    /**
     * getLeft_eye_other_url and getRight_eye_other_url read other_left_url and other_right_url.
     * The getters ending in 1 read the _1 fields.
     */
    public String getLeft_eye_other_url(){
        return other_left_url;
    }
    public String getRight_eye_other_url(){
        return other_right_url;
    }
    public String getLeft_eye_other_url1(){
        return other_left_url_1;
    }
    public String getRight_eye_other_url1(){
        return other_right_url_1;
    }
    /**
     * Returns other_updateDate. getOtherEyeRemark below returns other_remark in the same direct
     * way.
     */
    public String getOtherEyeCheckData(){
        return other_updateDate;
    }
    public String getOtherEyeRemark(){
        return other_remark;
    }
    /**
     * Sets the date that getOtherEyeCheckData returns. The url and remark setters that follow are
     * independent of it and of each other.
     */
    public void setOther_updateDate(String other_updateDate){
        this.other_updateDate=other_updateDate;
    }
    public void setOther_left_url(String other_left_url){
        this.other_left_url=other_left_url;
    }
    public void setOther_right_url(String other_right_url){
        this.other_right_url=other_right_url;
    }
    public void setOther_left_url_1(String other_left_url_1){
        this.other_left_url_1=other_left_url_1;
    }
    public void setOther_right_url_1(String other_right_url_1){
        this.other_right_url_1=other_right_url_1;
    }
    public void setOther_remark(String other_remark){
        this.other_remark=other_remark;
    }

}
