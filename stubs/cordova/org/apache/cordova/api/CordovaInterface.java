/* Stand-in for Cordova 2.x's plug-in API: what the host gives a plug-in. */
package org.apache.cordova.api;

import android.app.Activity;

public interface CordovaInterface {

	Activity getActivity();
}
