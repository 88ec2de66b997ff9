/* Stand-in for Cordova 2.x's plug-in API: a result handed to JavaScript. */
package org.apache.cordova.api;

import org.json.JSONObject;

public class PluginResult {

	public enum Status { OK }

	private final String message;
	private boolean keepCallback;

	/**
	 * The status is dropped here, unlike Cordova.
	 */
	public PluginResult(Status status, JSONObject message) {
		this.message = message.toString();
	}

	/** The result as JavaScript gets it. */
	public String getMessage() {
		return message;
	}

	public boolean getKeepCallback() {
		return keepCallback;
	}

	public void setKeepCallback(boolean keepCallback) {
		this.keepCallback = keepCallback;
	}
}
