/*
 * A read-only customer record with seven String fields and four int flags, all with getters only,
 * so the values come solely from parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 消息列表中的一位微信客户 (getAllReceiveList / getNewAllReceiveList 的 data 数组元素). isXX 为 1 表示有该项记录.
 */
public class CustomerModel {

    private String name;
    private String nickName;
    private String content;
    private String headimgurl;
    private String accountID;
    private String fromUserName;
    private String openId;
    /**
     * An int flag that is left unset stays 0, which the class comment's rule treats as no record,
     * the same as any value other than 1.
     */
    private int isPJ;
    private int isJS;
    private int isQG;
    private int isScreening;

    public String getName() {
        return name;
    }

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getHeadimgurl() {
        return headimgurl;
    }

    public String getAccountID() {
        return accountID;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getOpenId() {
        return openId;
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
}
