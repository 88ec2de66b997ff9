/*
 * Holds the app's parsed configuration as a lazily created single instance: identity fields, the
 * page list, and nested header, layout and settings holders. setPages(JSONArray) rebuilds the page
 * list by reading each element's "type", asking PagesRegistery for the matching BasePageData
 * subclass and parsing with Gson. When no subclass is registered, or the typed parse throws, the
 * element is parsed as a plain BasePageData. getPageIndexById then maps a page id to its position
 * in that list. The nested types have only getters, so their values come from whatever writes
 * their fields directly.
 */
package com.zalnovio.app.data;

import com.zalnovio.app.PagesRegistery;
import com.zalnovio.app.Utils;
import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import org.apache.cordova.api.CallbackContext;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class AppDataOld {

	
	private static final String TAG = AppDataOld.class.getName();
	
	/**
	 * Fixed page type identifiers, the same kind of value setPages reads from the KEY_TYPE field.
	 */
	public static final String TYPE_MAIL_US = "ec79d314-f6aa-f396-a651-3f9b3344dd99";
	public static final String TYPE_CALL_US = "308af5fa-e91b-d7e7-1926-acfea8f266dc";
	public static final String TYPE_AUDIO = "30be1358-8b36-4d22-b6d2-50c38f4246c4";
	private static final String KEY_TYPE = "type";
	
	/**
	 * Created by getInstance on first use; the private constructor also stores itself here.
	 */
	private static AppDataOld mInstance;
	private String appId;
	private int navigationType;
	
	private String appIcon;
	private String appLabel;
	private String appVersion;
	private String appLink;
	private String eulaUrl;
	
	private List<BasePageData> pages;
	private Header header;
	private appLayout appLayout;
	private appSettings appSettings;
	
	private AppDataOld() {
		mInstance = this;
		// Starting with an empty list means getPages returns a list, not null, until
		// setPages(List) replaces it.
		pages = new ArrayList<BasePageData>();
	}

	public static AppDataOld getInstance() {
		if (mInstance == null) {
			mInstance = new AppDataOld();
		}

		return mInstance;
	}
	
	public List<BasePageData> getPages() {
		return pages;
	}
	
	/**
	 * Stores the given reference as is; a later setPages(JSONArray) clears and refills this same
	 * list object.
	 */
	public void setPages(List<BasePageData> data) {
		pages = data;
	}
	
	/**
	 * @return the header
	 */
	public Header getHeader() {
		return header;
	}

	/**
	 * @return the appLayout
	 */
	public appLayout getAppLayout() {
		return appLayout;
	}
	
	/**
	 * @param navigationType the navigationType to set
	 */
	public void setNavigationType(int navigationType) {
		this.navigationType = navigationType;
	}

	/**
	 * @return the appSettings
	 */
	public appSettings getAppSettings() {
		return appSettings;
	}
	
	public String getAppIcon() {
		return appIcon;
	}

	public String getAppLabel() {
	    return appLabel;
	}
	
	public String getAppLink() {
	    return appLink;
	}

	public String getAppVersion() {
	    return appVersion;
	}
	
	public String getEulaUrl() {
        return eulaUrl;
    }
	
	public class Header {		
		/**
		 * Codes that getType is meant to return: text only, image only, or both.
		 */
		public static final int HEADER_TYPE_TEXT = 0;
		public static final int HEADER_TYPE_IMAGE = 1;
		public static final int HEADER_TYPE_TEXT_IMAGE = 2;		
		private String content;
		private int type;
		private String imageUrl;
		/**
		 * @return the content
		 */
		public String getContent() {
			return content;
		}
		/**
		 * @return the type
		 */
		public int getType() {
			return type;
		}
		/**
		 * @return the imageUrl
		 */
		public String getImageUrl() {
			return imageUrl;
		}		
	}
	
	public class appLayout {
		private String backgroundImage;
		private meta meta;
		/**
		 * @return the backgroundImage
		 */
		public String getBackgroundImage() {
			return backgroundImage;
		}
		/**
		 * @return the meta
		 */
		public meta getMeta() {
			return meta;
		}
		/**
		 * Its fields and nested header class have no accessors here.
		 */
		public class meta {
			private String bgImage;
			private boolean isRtl;
			
			private class header {
				private String content;
				private int  type;
			}
			
		}
		
	}
	
	public class appSettings {
		private appBranding brand;
		private boolean showAdsBarOnHeader;
		/**
		 * @return the showAdsBarOnHeader
		 */
		public boolean isShowAdsBarOnHeader() {
			return showAdsBarOnHeader;
		}
		/**
		 * @return the brand
		 */
		public appBranding getBrand() {
			return brand;
		}		
	}
	
	public class appBranding {
		private boolean showAppLinks;
		private String link;
		private String name;

		/**
		 * @return the showAppLinks
		 */
		public boolean isShowAppLinks() {
			return showAppLinks;
		}
		/**
		 * @return the link
		 */
		public String getLink() {
			return link;
		}
		/**
		 * @return the name
		 */
		public String getName() {
			return name;
		}		
	}

	/**
	 * @return the appId
	 */
	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}
	
	public void setPages(JSONArray pagesArr) throws JSONException {
		
		// Makes deserialization skip any field named mCallbackContext and any field of type
		// CallbackContext, so Gson never tries to build a Cordova callback context from page JSON.
		ExclusionStrategy strategy = new ExclusionStrategy() {			
			@Override
			public boolean shouldSkipField(FieldAttributes f) {
				return f.getName().equals("mCallbackContext");				
			}
			
			@Override
			public boolean shouldSkipClass(Class<?> clazz) {
				return clazz.equals(CallbackContext.class);
			}
		};
		
		Gson gson = new GsonBuilder()
				.addDeserializationExclusionStrategy(strategy)
				.create();
		JSONObject currPage;
		String type;
		Class<?> typeClazz;
		// Old pages are discarded first; if getJSONObject throws partway through, the list keeps
		// only the pages parsed so far.
		pages.clear();
		for (int i = 0; i < pagesArr.length(); i++) {
			currPage = pagesArr.getJSONObject(i);
			// optString returns a default instead of throwing when an element has no type field.
			type = currPage.optString(KEY_TYPE);
			typeClazz = PagesRegistery.getInstance().getPageDataClass(type);
			
			if (typeClazz != null) {
				// If the typed parse throws, the error is logged and the element is parsed again
				// as BasePageData. Each element thus adds exactly one entry, keeping list indices
				// equal to array indices unless the fallback parse throws too.
				try {
					pages.add((BasePageData) gson.fromJson(currPage.toString(), typeClazz));
				}
				catch (Exception e) {
					Utils.Log.e(TAG, "Parse Exception", e);
					pages.add(gson.fromJson(currPage.toString(), BasePageData.class));
				}
				
			}
			else {
				pages.add(gson.fromJson(currPage.toString(), BasePageData.class));
			}
		}
	}

	/**
	 * Linear scan in list order. An id with no match returns 0, the same as the first page, so
	 * callers cannot tell "not found" from the first page.
	 */
	public int getPageIndexById(String pageId) {
		for (int i = 0; i < pages.size(); ++i) {
			
			if (pages.get(i).getId().equals(pageId)) {
				return i;
			}
		}
		
		return 0;
	}
}
