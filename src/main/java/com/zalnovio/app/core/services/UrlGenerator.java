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

	/** Keeps a parameter for every URL. */
	public void setDefaultParam(String name, String value) throws JSONException {
		mDefaultParams.put(name, value);
	}

	/** Puts the default parameters into params, where it has none of that name. */
	public void addDefaultParams(JSONObject params) throws JSONException {
		// Values already in params win over the defaults.
		for (Iterator<String> keys = mDefaultParams.keys(); keys.hasNext();) {
			String key = keys.next();
			if (!params.has(key)) params.put(key, mDefaultParams.get(key));
		}
	}

	/**
	 * Only the given params are used; call addDefaultParams first to include the defaults.
	 */
	public String generateUrl(String url, JSONObject params) throws JSONException {
		for (Iterator<String> keys = params.keys(); keys.hasNext();) {
			String key = keys.next();
			// Every occurrence is replaced, and a space is encoded as %20 ("42 a" gives "42%20a");
			// a placeholder with no param is left as it is.
			url = url.replace("{" + key + "}", Uri.encode(params.getString(key)));
		}
		return url;
	}
}
