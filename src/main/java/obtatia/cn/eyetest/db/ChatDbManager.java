/*
 * Reads and clears rows of the chat_message table through the database that BaseManager holds, so
 * BaseManager.initOpenHelper must have run before any call. Rows come back as ChatMessageBean
 * objects in _id order.
 */
package obtatia.cn.eyetest.db;

import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

import obtatia.cn.eyetest.db.base.BaseManager;

/**
 * The saved chat messages of the chat screen, read a page at a time.
 */
public class ChatDbManager extends BaseManager {

    /**
     * Must match the table name in BaseManager's CREATE TABLE statement.
     */
    private static final String TABLE = "chat_message";

    public void deleteAll() {
        // With a null where clause, every row is deleted.
        getDatabase().delete(TABLE, null, null);
    }

    /** Page 0 holds the oldest messages; each page has number messages, oldest first. */
    public List<ChatMessageBean> loadPages(int page, int number) {
        List<ChatMessageBean> list = new ArrayList<>();
        // Column indexes 0 to 11 in the loop below follow this SELECT order, so adding or moving a
        // column means changing both. For example, page 2 with number 20 gives LIMIT 20 OFFSET 40,
        // which returns the 41st to 60th rows by _id.
        Cursor c = getDatabase().rawQuery("SELECT userName, userContent, time, type, studentName, imageIconUrl,"
                        + " imageUrl, imageLocal, userVoicePath, userVoiceUrl, userVoiceTime, sendState FROM " + TABLE
                        + " ORDER BY _id LIMIT ? OFFSET ?",
                new String[]{String.valueOf(number), String.valueOf(page * number)});
        try {
            // With no matching rows the loop does not run and an empty list, not null, is
            // returned.
            while (c.moveToNext()) {
                ChatMessageBean bean = new ChatMessageBean();
                bean.setUserName(c.getString(0));
                bean.setUserContent(c.getString(1));
                bean.setTime(c.getString(2));
                bean.setType(c.getInt(3));
                bean.setStudentName(c.getString(4));
                bean.setImageIconUrl(c.getString(5));
                bean.setImageUrl(c.getString(6));
                bean.setImageLocal(c.getString(7));
                bean.setUserVoicePath(c.getString(8));
                bean.setUserVoiceUrl(c.getString(9));
                bean.setUserVoiceTime(c.getFloat(10));
                bean.setSendState(c.getInt(11));
                list.add(bean);
            }
        } finally {
            // Closed in finally, so the cursor is released even when a getter throws.
            c.close();
        }
        return list;
    }
}
