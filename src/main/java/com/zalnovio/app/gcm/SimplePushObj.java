/*
 * Holds a push's message and id. Gson writes it for GCMIntentService to save and jsonStringToObj
 * reads it back, with the field names as the JSON keys.
 */
package com.zalnovio.app.gcm;

import com.google.gson.Gson;

/**
 * The message and id that a push carries.
 */
public class SimplePushObj {

	private String message;
	private String id;

	public SimplePushObj(String message, String id) {
		this.message = message;
		this.id = id;
	}

	public String getMessage() {
		return message;
	}

	public String getId() {
		return id;
	}

	public static SimplePushObj jsonStringToObj(String jsonStr) {
		return new Gson().fromJson(jsonStr, SimplePushObj.class);
	}
}
