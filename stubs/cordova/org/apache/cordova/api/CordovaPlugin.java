/* Stand-in for Cordova 2.x's plug-in API: the base of a plug-in that the host calls. */
package org.apache.cordova.api;

import org.json.JSONArray;
import org.json.JSONException;

public class CordovaPlugin {

	/** Set by the host before it calls execute. */
	public CordovaInterface cordova;

	/** Returns false for an action the plug-in does not know. */
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		return false;
	}
}
