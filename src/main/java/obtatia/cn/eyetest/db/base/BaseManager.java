/*
 * Keeps one process-wide SQLiteOpenHelper in a static field. initOpenHelper builds it on the first
 * call, and later calls return without doing anything. getDatabase opens the file on demand.
 * onCreate creates chat_message with an autoincrementing _id, which ChatDbManager orders its pages
 * by.
 */
package obtatia.cn.eyetest.db.base;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Base of the local chat store: the app's database, opened once at log-in, that managers of the saved
 * chat messages read and write through.
 */
public class BaseManager {

    private static final String DB_NAME = "eye_chat.db";
    private static final int DB_VERSION = 1;

    private static SQLiteOpenHelper openHelper;

    /**
     * Must run before any getDatabase call, because openHelper is null until then.
     */
    public static void initOpenHelper(Context context) {
        if (openHelper != null) {
            return;
        }
        // The application context is used so the helper does not keep the caller's activity alive.
        openHelper = new SQLiteOpenHelper(context.getApplicationContext(), DB_NAME, null, DB_VERSION) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS chat_message (_id INTEGER PRIMARY KEY AUTOINCREMENT,"
                        + " userName TEXT, userContent TEXT, time TEXT, type INTEGER, studentName TEXT,"
                        + " imageIconUrl TEXT, imageUrl TEXT, imageLocal TEXT, userVoicePath TEXT, userVoiceUrl TEXT,"
                        + " userVoiceTime REAL, sendState INTEGER)");
            }

            // Runs only when DB_VERSION rises above the version stored in the file; as written it
            // leaves the schema unchanged.
            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    /**
     * SQLiteOpenHelper caches the opened database, so repeated calls reuse one instance instead of
     * reopening the file.
     */
    protected static SQLiteDatabase getDatabase() {
        return openHelper.getWritableDatabase();
    }
}
