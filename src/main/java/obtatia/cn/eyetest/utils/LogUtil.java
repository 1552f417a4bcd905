package obtatia.cn.eyetest.utils;

import android.util.Log;

/**
 * Log tool
 * if debug ture then it will show log,else not show log and so no performance penalty
 */
public class LogUtil {
	/**
	 * for test
	 */
	private static final boolean DEBUG = true;

	/**
	 * send a VERBOSE log message
	 */
	public static void v(String tag, String msg) {
		// Even with DEBUG false, the caller still builds the msg string before the call.
		if (DEBUG) {
			Log.v(tag, msg);
		}
	}

	/**
	 * send a DEBUG log message
	 */
	public static void d(String tag, String msg) {
		if (DEBUG) {
			Log.d(tag, msg);
		}
	}

	/**
	 * send a INFO log message
	 */
	public static void i(String tag, String msg) {
		if (DEBUG) {
			Log.i(tag, msg);
		}
	}

	/**
	 * send a WARN log message
	 */
	public static void w(String tag, String msg) {
		if (DEBUG) {
			Log.w(tag, msg);
		}
	}

	/**
	 * send a ERROR log message
	 */
	public static void e(String tag, String msg) {
		if (DEBUG) {
			Log.e(tag, msg);
		}
	}

	/**
	 * send a WARN log message and log the exception
	 */
	public static void w(String tag, String msg, Throwable exception) {
		if (DEBUG) {
			Log.w(tag, msg, exception);
		}
	}

	/**
	 * send a ERROR log message and log the exception
	 */
	public static void e(String tag, String msg, Throwable exception) {
		if (DEBUG) {
			Log.e(tag, msg, exception);
		}
	}
}
