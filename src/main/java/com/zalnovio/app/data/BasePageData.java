package com.zalnovio.app.data;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Base data of a page parsed from JSON. Page types with their own data
 * extend this class and override the relevant methods.
 */
public class BasePageData {
	
	/**
	 * Pages open on tab 0 unless a subclass changes the value.
	 */
	public static final int DEFAULT_PAGE_TAB = 0;
	private int defaultTabIndex = DEFAULT_PAGE_TAB;
	private String id;
	private String label;
	private String type;
	private String icon;	

	public String getIcon(){
		return icon;
	}
	
	public String getId() {
		return id;
	}

	public String getLabel() {
		return label;
	}

	public String getType() {
		return type;
	}

	/*
	 * Sets the page data for the given tab. Override it in descendants
	 * to set it up right. 
	 */
	public void setData(int currentAppTabIndex, JSONObject data) {		
	}
	
	public int getDefaultTabIndex() {		
		return defaultTabIndex;
	}

	//TODO create base list return something with commonality for all
	public ArrayList<String> getPageTabsTitles() {
		return null;
	}
	
	public Fragment getPageFragment() {
		return null;
	}
	
	public BaseListData getBaseList(int tabIndex) {
		return null;
	}
	
	public String getCustomBGImage() {
		return null;
	}
	
	//TODO: Could be generic and used in case of pages with more customised layout data
	protected static class PageLayout {
		public static class Meta {
			
			private String bgImage;
			
			public String getCustomBGImage() {
				return bgImage;
			}
		}
		
		private Meta meta;
		
		public Meta getLayoutMeta() {
			return meta;
		}
	}
}
