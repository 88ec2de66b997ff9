package com.zalnovio.app.gcm;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

/**
 * The rich push content that the server gives for a push: {"pushData": {"title": …, "message": …}}.
 */
public class RichPushObj {

	/**
	 * Gson fills this by reflection, so the field names must match the JSON keys.
	 */
	private PushData pushData;

	public static class PushData {

		private String title;
		private String message;

		public String getTitle() {
			return title;
		}

		public String getMessage() {
			return message;
		}
	}

	/** @return null when the text does not parse */
	public static RichPushObj richPushObjFromJsonStr(String jsonStr) {
		try {
			// Keys missing from the JSON leave fields null, and empty input gives null from Gson.
			return new Gson().fromJson(jsonStr, RichPushObj.class);
		} catch (JsonParseException e) {
			return null;
		}
	}

	/** @return what the notification shows, null when absent */
	public PushData getPushDataObj() {
		return pushData;
	}
}
