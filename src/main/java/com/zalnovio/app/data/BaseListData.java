package com.zalnovio.app.data;

/**
 * List data of a page tab, as BasePageData.getBaseList gives it.
 */
public class BaseListData {
}
