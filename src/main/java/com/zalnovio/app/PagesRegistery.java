package com.zalnovio.app;

import com.zalnovio.app.data.BasePageData;

import java.util.HashMap;
import java.util.Map;

/**
 * Maps each page type to the data class that its pages are parsed as.
 */
public class PagesRegistery {

	/**
	 * Created on the first getInstance; every later call shares it, so registrations last for the
	 * whole process.
	 */
	private static PagesRegistery mInstance;
	private final Map<String, Class<? extends BasePageData>> mPageDataClasses = new HashMap<String, Class<? extends BasePageData>>();

	public static PagesRegistery getInstance() {
		if (mInstance == null) {
			mInstance = new PagesRegistery();
		}
		return mInstance;
	}

	/**
	 * A second class for the same type replaces the first.
	 */
	public void registerPageDataClass(String type, Class<? extends BasePageData> pageDataClass) {
		mPageDataClasses.put(type, pageDataClass);
	}

	/** @return the class registered for the type, null for any other */
	public Class<? extends BasePageData> getPageDataClass(String type) {
		return mPageDataClasses.get(type);
	}
}
