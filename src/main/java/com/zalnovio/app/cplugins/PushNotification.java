/*
 * Exposes push registration to Cordova JavaScript, using Amazon ADM when its class can be loaded
 * and GCM otherwise. The constructor picks the provider once and registers this plugin as the
 * GCMListener of that provider's handler, which later calls back with results and incoming
 * messages. execute dispatches the two actions, and registration saves the JavaScript callback
 * context. Each listener callback turns its event into a JSON object with a "type" field and sends
 * it through that saved context. Registration must therefore run before any callback other than
 * handleNotif, which alone checks that the context exists.
 */
package com.zalnovio.app.cplugins;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.amazon.device.messaging.ADM;
import com.zalnovio.app.Utils;
import com.zalnovio.app.adm.AmazonADMMessageHandler;
import com.zalnovio.app.gcm.GCMIntentService;
import com.zalnovio.app.gcm.GCMListener;
import com.zalnovio.app.gcm.SimplePushObj;
import com.google.android.gcm.GCMRegistrar;

import org.apache.cordova.api.CallbackContext;
import org.apache.cordova.api.CordovaPlugin;
import org.apache.cordova.api.PluginResult;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PushNotification extends CordovaPlugin implements GCMListener {

	/**
	 * Action names that execute matches exactly; any other action makes execute return false.
	 */
	private static final String REGISTER_PUSH_NOTIFICATION = "registerPushNotification";
	private static final String UNREGISTER_PUSH_NOTIFICATION = "unregisterPushNotification";
	/**
	 * GCM sender id, passed to GCMRegistrar.register on the GCM path only.
	 */
	private static final String SENDER_ID = "146228679832";

	private SharedPreferences mSharedPreferences;

	/**
	 * Context from the latest register call; every listener callback reports here, including
	 * unregister results, so a later register call redirects all events.
	 */
	private CallbackContext mRegisterCbContext;
	
	/**
	 * Reported to JavaScript as providerId in registerSuccess, so the page can tell which service
	 * issued the regId.
	 */
	private static final int GCM_PROVIDER_ID = 1;
	private static final int ADM_PROVIDER_ID = 2;
	private boolean ADMAvailable = false;
	
	/**
	 * The provider is fixed here by trying to load the ADM class by name; failure leaves
	 * ADMAvailable false and selects GCM.
	 */
	public PushNotification() {
		try { 
			Class.forName("com.amazon.device.messaging.ADM"); 
			ADMAvailable = true;
        }
		catch(ClassNotFoundException ex) { 
			/* Swallow this baby */
		}
		if (ADMAvailable){
			AmazonADMMessageHandler.setGCMListener(this);
		}
		else{
			GCMIntentService.setGCMListener(this);
		}
	}
	
	@Override
	public boolean execute(String action, JSONArray args, CallbackContext callbackContext) throws JSONException {
		if (action.equals(REGISTER_PUSH_NOTIFICATION)) {
			registerPushNotification(callbackContext);
		} else if (action.equals(UNREGISTER_PUSH_NOTIFICATION)) {
			unregisterPushNotification();
		} else {
			return false;
		}
		return true;
	}
	
	private void registerPushNotification(CallbackContext callbackContext) {
		mRegisterCbContext = callbackContext;
		Activity act = cordova.getActivity();
		
		// ADM reports an unregistered device as a null id; startRegister's result arrives later
		// via registerSuccess or registerFail. When already registered, nothing is sent to
		// JavaScript here.
		if (ADMAvailable){
			ADM adm = new ADM(act);
			final String regId = adm.getRegistrationId();
			if (regId == null) {
				adm.startRegister();
			} else {
				Utils.Log.v("jdoe regId exsited: ",regId);
				Log.v("PushNotification", "Already registered");
			}
		}
		else{
			// The device and manifest checks run before the id is read; GCMRegistrar reports an
			// unregistered device with an empty string rather than null.
			GCMRegistrar.checkDevice(act);
			GCMRegistrar.checkManifest(act);
			final String regId = GCMRegistrar.getRegistrationId(act);
			if (regId.equals("")) {
				GCMRegistrar.register(act, SENDER_ID);
			} else {
				Log.v("PushNotification", "Already registered");
			}
		}
		
		// Restores a push object saved under this preference key, skipping null or empty values.
		String objJsonStr = loadSharedPref("simple_push_obj_key");
		if (objJsonStr != null && objJsonStr.length()>0){
			SimplePushObj.jsonStringToObj(objJsonStr);
		}
	}

	/**
	 * No callback context is stored here, so results reach the context saved by the last register
	 * call.
	 */
	private void unregisterPushNotification() {
		Activity act = cordova.getActivity();
		if (ADMAvailable){
			new ADM(act).startUnregister();
		}
		else{
			GCMRegistrar.unregister(act);
		}
	}

	@Override
	public void registerSuccess(String regId) {
		// Both branches build the same fields and differ only in providerId; on GCM, for example,
		// the event is {"type":"registerSuccess","regId":…,"providerId":1}.
		JSONObject currJsonObject = new JSONObject();
		if (ADMAvailable){
			try {
				Utils.Log.v("jdoe Amazon regID: "+regId,"Amazon providerId: "+ADM_PROVIDER_ID);
				currJsonObject.put("type", "registerSuccess");
				currJsonObject.put("regId", regId);
				currJsonObject.put("providerId", ADM_PROVIDER_ID);
			} catch (JSONException e) {
			}
		}
		else{
			try {
				currJsonObject.put("type", "registerSuccess");
				currJsonObject.put("regId", regId);
				currJsonObject.put("providerId", GCM_PROVIDER_ID);
			} catch (JSONException e) {}
		}
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, currJsonObject);
		// Keeping the callback lets the single JavaScript callback receive every later event;
		// without it Cordova would drop the callback after this result.
		pluginResult.setKeepCallback(true);
		mRegisterCbContext.sendPluginResult(pluginResult);
	}

	@Override
	public void registerFail() {
		JSONObject currJsonObject = new JSONObject();
		try {
			currJsonObject.put("type", "registerFail");
		} catch (JSONException e) {}
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, currJsonObject);
		pluginResult.setKeepCallback(true);
		mRegisterCbContext.sendPluginResult(pluginResult);
	}
	
	@Override
	public void handleNotif(SimplePushObj pushObj) {
		JSONObject currJsonObject = new JSONObject();
		try {
			currJsonObject.put("type", "pushNotification");
			currJsonObject.put("message", pushObj.getMessage());
			currJsonObject.put("id", pushObj.getId());
		} catch (JSONException e) {}
		
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, currJsonObject);
		pluginResult.setKeepCallback(true);
		// Notifications that arrive before any register call are dropped.
		if (mRegisterCbContext!=null)
			mRegisterCbContext.sendPluginResult(pluginResult);
	}
	
	@Override
	public void unregisterSuccess() {
		JSONObject currJsonObject = new JSONObject();
		try {
			currJsonObject.put("type", "unregisterSuccess");
		} catch (JSONException e) {}
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, currJsonObject);
		pluginResult.setKeepCallback(true);
		mRegisterCbContext.sendPluginResult(pluginResult);
	}

	@Override
	public void unregisterFail() {
		JSONObject currJsonObject = new JSONObject();
		try {
			currJsonObject.put("type", "unregisterFail");
		} catch (JSONException e) {}
		PluginResult pluginResult = new PluginResult(PluginResult.Status.OK, currJsonObject);
		pluginResult.setKeepCallback(true);
		mRegisterCbContext.sendPluginResult(pluginResult);
	}
	
	/**
	 * Reads the preferences opened with a null name in private mode, returning null when the key
	 * is absent.
	 */
	public String loadSharedPref(String key) {
		mSharedPreferences = cordova.getActivity().getSharedPreferences(null,Context.MODE_PRIVATE);
		return mSharedPreferences.getString(key,null);
	}
}
