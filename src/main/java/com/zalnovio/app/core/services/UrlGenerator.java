package com.zalnovio.app.core.services;

import android.net.Uri;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fills URL templates: each {name} in a template takes the URL-encoded value of parameter name.
 */
public class UrlGenerator {

	private static UrlGenerator mInstance;
	private final JSONObject mDefaultParams = new JSONObject();

	public static UrlGenerator getInstance() {
		if (mInstance == null) {
			mInstance = new UrlGenerator();
		}
		return mInstance;
	}

	/** Keeps the parameters for every URL. */
	public void addDefaultParams(JSONObject params) throws JSONException {
		for (Iterator<String> keys = params.keys(); keys.hasNext();) {
			String key = keys.next();
			mDefaultParams.put(key, params.get(key));
		}
	}

	/** The given parameters take their places first, the defaults after. */
	public String generateUrl(String template, JSONObject params) throws JSONException {
		return fill(fill(template, params), mDefaultParams);
	}

	private static String fill(String url, JSONObject params) throws JSONException {
		for (Iterator<String> keys = params.keys(); keys.hasNext();) {
			String key = keys.next();
			url = url.replace("{" + key + "}", Uri.encode(params.getString(key)));
		}
		return url;
	}
}
