/* Stand-in for Cordova 2.x's plug-in API: the JavaScript callback of one call. */
package org.apache.cordova.api;

public interface CallbackContext {

	void sendPluginResult(PluginResult pluginResult);
}
