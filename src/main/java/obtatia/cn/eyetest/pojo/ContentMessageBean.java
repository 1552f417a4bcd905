/*
 * A read-only message record with eight String fields and getters only, so every value comes from
 * parsing and a missing field stays null. Even studentId and currentTime are kept as strings,
 * exactly as sent.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 一条微信消息 (getSingleReceiveList / getNewSingleReceiveList 的 data 数组元素).
 */
public class ContentMessageBean {

    private String nickName;
    private String content;
    private String fromUserName;
    private String msgType;
    private String currentTime;
    private String studentName;
    private String picUrl;
    private String studentId;

    public String getNickName() {
        return nickName;
    }

    public String getContent() {
        return content;
    }

    public String getFromUserName() {
        return fromUserName;
    }

    public String getMsgType() {
        return msgType;
    }

    public String getCurrentTime() {
        return currentTime;
    }

    public String getStudentName() {
        return studentName;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public String getStudentId() {
        return studentId;
    }
}
