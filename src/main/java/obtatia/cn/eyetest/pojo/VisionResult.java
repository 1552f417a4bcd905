/*
 * Plain holder for vision test results, kept as strings exactly as set with no parsing or checks;
 * each field is null until its setter is called.
 */
package obtatia.cn.eyetest.pojo;

public class VisionResult {


    /**
     * 裸眼视力左
     */
    private String leftNakedeyeVision;

    /**
     * 裸眼视力右
     */
    private String rightNakedeyeVision;

    /**
     * 眼镜类型
     */
    private String glassesType;

    public String getGlassesType() {
        return glassesType;
    }

    /**
     * Free text; no set of allowed glasses types is enforced here.
     */
    public void setGlassesType(String glassesType) {
        this.glassesType = glassesType;
    }

    public String getLeftNakedeyeVision() {
        return leftNakedeyeVision;
    }

    public void setLeftNakedeyeVision(String leftNakedeyeVision) {
        this.leftNakedeyeVision = leftNakedeyeVision;
    }

    public String getRightNakedeyeVision() {
        return rightNakedeyeVision;
    }

    public void setRightNakedeyeVision(String rightNakedeyeVision) {
        this.rightNakedeyeVision = rightNakedeyeVision;
    }

}
