/*
 * Background service that fetches rich push content for a message id. onStartCommand reads a URL
 * template from preferences, fills it through UrlGenerator with the intent's message id, the app
 * id resource and default parameters, and then starts an asynchronous AQuery JSON request. The
 * callback parses the reply into a RichPushObj. When that object has push data, the callback saves
 * the raw JSON to preferences and hands the object to NotificationHandler. Each path ends the
 * service: failed preconditions stop it at once, and otherwise the callback stops it after
 * handling the reply.
 */
package com.zalnovio.app.gcm;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.zalnovio.app.R;
import com.zalnovio.app.Utils;
import com.zalnovio.app.core.services.UrlGenerator;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadRichNotificationService extends Service{

	/**
	 * Preference key for the URL template; a missing or empty value skips the download.
	 */
	public static final String Key_Rich_Notification_Link = "NOTIFICATIONDATA_PUSHDATA_GET";
	public static final String Key_AppID = "appId";
	public static final String Key_Push_Message_ID = "messageId"; 	
	private SharedPreferences sharedPreferences = null;
	
	@SuppressWarnings("deprecation")
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {		
		// Assigned before the request starts because the callback writes to this field later.
		sharedPreferences = getSharedPreferences(null, Context.MODE_PRIVATE);
		String richPushURLStr = sharedPreferences.getString(Key_Rich_Notification_Link, "");
		String appID;
		String pushMessageID;
		if (richPushURLStr.length()>0){			
			//Load AppID
			appID = getString(R.string.app_id);
			//Load Push Message ID
			pushMessageID = intent.getStringExtra(Key_Push_Message_ID);			
			// Needs both a non-blank message id and a non-blank app id; otherwise the service
			// stops without a request.
			if (!Utils.Strings.isBlankString(pushMessageID) && !Utils.Strings.isBlankString(appID)){
				//populate link with data
				richPushURLStr = populateLink(richPushURLStr, pushMessageID, appID);			
				//get rich push data and handle it
				if (richPushURLStr != null) {
					getRichNotificationData(richPushURLStr);
					// Returns without stopping, because the service must stay alive until the ajax
					// callback runs and stops it.
					return START_NOT_STICKY;
				}
			}		
		}
		// Reached when the URL is missing, an id is blank or link generation failed;
		// stopSelf(startId) stops only if no newer start request has arrived.
		stopSelf(startId);
		return START_NOT_STICKY;
	}
	
	/**
	 * Returns null when building the parameter object throws JSONException, which onStartCommand
	 * treats as failure.
	 */
	private String populateLink(String urlStr, String messageID, String appID ){
		JSONObject generatedUrlObj = new JSONObject();
		String url = null;
		try {			
			generatedUrlObj.put(Key_Push_Message_ID, messageID);
			generatedUrlObj.put(Key_AppID, appID);
			// Default parameters are merged into the same object before generation, so the URL
			// carries them along with messageId and appId.
			UrlGenerator.getInstance().addDefaultParams(generatedUrlObj);
			url = UrlGenerator.getInstance().generateUrl(urlStr, generatedUrlObj);
		}catch (JSONException  e) {
			Utils.Log.e("DownloadRichNotificationService", "failed to genarate rich push app", e);
		}
		return url;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	/**
	 * The request is asynchronous; the callback runs later, uses the preferences loaded in
	 * onStartCommand and stops the service.
	 */
	private void getRichNotificationData(String richPushURLStr) {
		AQuery aq = new AQuery(this);
		AjaxCallback<JSONObject> cb = new AjaxCallback<JSONObject>() {
			@Override
			public void callback(String url, JSONObject object, AjaxStatus status) {
				if (object != null) {
					Utils.Log.d("", object.toString());
					RichPushObj richPushObj = RichPushObj.richPushObjFromJsonStr(object.toString());					
					if (richPushObj != null && richPushObj.getPushDataObj() != null){
						// Saves the raw reply only when it parses into an object with push data;
						// commit writes synchronously before the notification is handled.
						sharedPreferences.edit().putString("rich_push_obj_Key", object.toString()).commit();
						NotificationHandler.getInstance().handlePush(DownloadRichNotificationService.this, richPushObj);
					}					
				} else {
					Utils.Log.d("DownloadRichNotificationService", "Rich push data object return null");
				}
				// Runs whether or not the reply was usable, so every request ends the service.
				stopSelf();
			}
		};
		aq.ajax(richPushURLStr, JSONObject.class, cb);

	}

}
