package com.zalnovio.app;

/**
 * Small helpers shared by the app.
 */
public class Utils {

	/**
	 * Each method passes its arguments unchanged to android.util.Log.
	 */
	public static class Log {

		public static void v(String tag, String msg) {
			android.util.Log.v(tag, msg);
		}

		public static void d(String tag, String msg) {
			android.util.Log.d(tag, msg);
		}

		public static void e(String tag, String msg, Throwable tr) {
			android.util.Log.e(tag, msg, tr);
		}
	}

	public static class Strings {

		/** True for null or white space only. */
		public static boolean isBlankString(String str) {
			// trim drops every char up to U+0020, so " \t\n" counts as blank.
			return str == null || str.trim().length() == 0;
		}
	}
}
