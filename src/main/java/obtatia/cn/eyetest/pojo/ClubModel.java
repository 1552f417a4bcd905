/*
 * Holds one record of profile and check data: nickname, openid and head image URL strings,
 * laststuid, a check date, two counts and five int flags. Each private field is reached only
 * through its own getter and setter, with no validation, derived values or required call order;
 * unset Strings return null and ints 0.
 */
package obtatia.cn.eyetest.pojo;

public class ClubModel {

    /**
     * 昵称
     */
    private String nickname;

    /**
     * openid
     */
    private String openid;

    /**
     * 图像
     */
    private String headimgurl;

    /**
     * Stored and returned as an opaque String; nothing here parses it, and it stays null until
     * setLaststuid runs.
     */
    private String laststuid;

    /**
     * 检测时间
     */
    private String checkdate;
    /**
     * VV会员数
     */
    private String VxMemberCount;
    /**
     * vv检测次数
     */
    private String VxCount;

    /**
     * vv详情
     */
    private int isXL;
    /**
     * Like isXL above, this flag and the three after it start at 0, and their setters store any
     * int, so no 0/1 range is enforced here.
     */
    private int isJS;
    private int isQG;
    private int isPJ;
    private int isScreening;

    /**
     * The counts are Strings, not numbers, so adding or sorting them needs parsing by the caller,
     * and null comes back if the setter never ran.
     */
    public String getVxMemberCount() {
        return VxMemberCount;
    }

    public String getVxCount() {
        return VxCount;
    }

    /**
     * The field name starts with a capital letter, so the lower-case parameter does not shadow it
     * and assigning without this. works.
     */
    public void setVxMemberCount(String vxMemberCount) {
        VxMemberCount = vxMemberCount;
    }

    public void setVxCount(String vxCount) {
        VxCount = vxCount;
    }

    public void setIsXL(int isXL) {
        this.isXL = isXL;
    }

    public void setIsJS(int isJS) {
        this.isJS = isJS;
    }

    public void setIsQG(int isQG) {
        this.isQG = isQG;
    }

    public void setIsPJ(int isPJ) {
        this.isPJ = isPJ;
    }

    public void setIsScreening(int isScreening) {
        this.isScreening = isScreening;
    }

    public int getIsJS() {
        return isJS;
    }

    public int getIsQG() {
        return isQG;
    }

    public int getIsPJ() {
        return isPJ;
    }

    public int getIsXL() {
        return isXL;
    }

    public int getIsScreening() {
        return isScreening;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public void setHeadimgurl(String headimgurl) {
        this.headimgurl = headimgurl;
    }

    public void setLaststuid(String laststuid) {
        this.laststuid = laststuid;
    }

    public void setCheckdate(String checkdate) {
        this.checkdate = checkdate;
    }

    public String getOpenid() {
        return openid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getLaststuid() {
        return laststuid;
    }

    public String getCheckdate() {
        return checkdate;
    }
}
