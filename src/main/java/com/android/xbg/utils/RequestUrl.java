/*
 * Holds the base API and video addresses plus category query strings. A caller appends a query
 * such as LIST_URL to REQUEST_URL, whose trailing '?' begins the query.
 */
package com.android.xbg.utils;

public class RequestUrl {

	public static final String REQUEST_URL = "http://203.0.113.10/cms/api.php?";
	public static final String VIDEO_URL = "http://203.0.113.10/wap/video/";

	public static final String LIST_URL = "op=zhuantilist&catid=10";
	public static final String MANGO_URL = "op=lists&catid=8";
	public static final String LISTEN_URL = "op=lists&catid=9";
	public static final String SAY_URL = "op=lists&catid=7";

}
