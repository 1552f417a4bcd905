/*
 * Plain holder for one row of chat_message. Each field matches a table column of the same name,
 * and ChatDbManager.loadPages fills all twelve through the setters. A bean built by hand keeps
 * null strings and zero numbers until they are set.
 */
package obtatia.cn.eyetest.db;

/**
 * One chat bubble. type: 0 text received, 1 text sent, 2 picture received, 3 picture sent, 4 voice received,
 * 5 voice sent.
 */
public class ChatMessageBean {

    /**
     * Like every String field here, this is null when its column is NULL, because Cursor.getString
     * returns null for NULL.
     */
    private String userName;
    private String userContent;
    private String time;
    /**
     * Read with getInt from column 3. By the class comment, even values 0, 2 and 4 are received
     * messages and odd values 1, 3 and 5 are sent.
     */
    private int type;
    private String studentName;
    private String imageIconUrl;
    private String imageUrl;
    private String imageLocal;
    private String userVoicePath;
    private String userVoiceUrl;
    /**
     * Read with getFloat from the REAL column userVoiceTime, so fractional values are kept.
     */
    private float userVoiceTime;
    /**
     * Stored in the INTEGER column sendState and read from column 11.
     */
    private int sendState;

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserContent() {
        return userContent;
    }

    public void setUserContent(String userContent) {
        this.userContent = userContent;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getStudentName() {
        return studentName;
    }

    public void setStudentName(String studentName) {
        this.studentName = studentName;
    }

    public String getImageIconUrl() {
        return imageIconUrl;
    }

    public void setImageIconUrl(String imageIconUrl) {
        this.imageIconUrl = imageIconUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getImageLocal() {
        return imageLocal;
    }

    public void setImageLocal(String imageLocal) {
        this.imageLocal = imageLocal;
    }

    public String getUserVoicePath() {
        return userVoicePath;
    }

    public void setUserVoicePath(String userVoicePath) {
        this.userVoicePath = userVoicePath;
    }

    public String getUserVoiceUrl() {
        return userVoiceUrl;
    }

    public void setUserVoiceUrl(String userVoiceUrl) {
        this.userVoiceUrl = userVoiceUrl;
    }

    public float getUserVoiceTime() {
        return userVoiceTime;
    }

    public void setUserVoiceTime(float userVoiceTime) {
        this.userVoiceTime = userVoiceTime;
    }

    public int getSendState() {
        return sendState;
    }

    public void setSendState(int sendState) {
        this.sendState = sendState;
    }
}
