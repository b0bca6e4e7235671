/*
 * Holds the display and click data of one list item. Fields that a constructor does not set stay
 * null, or 0 for clickType. Being Serializable and made only of Strings and an int, it can be put
 * whole into a Bundle.
 */
package com.android.xbg.models;

import java.io.Serializable;

/**
 * One item of a list or topic; it travels between screens under "list".
 */
public class GTModel implements Serializable {

	private String index;
	private String title;
	private String title1;
	private int clickType;
	private String clickParam;
	private String keywords;
	private String cover;

	public GTModel(String index, String title, int clickType,
			String clickParam, String keywords, String cover) {
		this.index = index;
		this.title = title;
		this.clickType = clickType;
		this.clickParam = clickParam;
		this.keywords = keywords;
		this.cover = cover;
	}

	/**
	 * Sets no clickType or title1, so they stay 0 and null.
	 */
	public GTModel(String index, String title, String keywords, String cover,
			String clickParam) {
		this.index = index;
		this.title = title;
		this.keywords = keywords;
		this.cover = cover;
		this.clickParam = clickParam;
	}

	public GTModel(String index, int feeflag, String title, int clickType,
			String clickParam, int height, int width, String cover) {
		// Delegates to the six-argument constructor with keywords set to null.
		this(index, title, clickType, clickParam, null, cover);
	}

	public GTModel(String index, int feeflag, String title, int clickType,
			String clickParam, int height, int width, String cover,
			String keywords) {
		// Builds through the constructor above, which leaves keywords null, and then sets it.
		this(index, feeflag, title, clickType, clickParam, height, width, cover);
		this.keywords = keywords;
	}

	public GTModel(String title1, String index, String title, int clickType,
			String clickParam, String keywords, String cover) {
		this(index, title, clickType, clickParam, keywords, cover);
		// title1 is set after delegating, because the six-argument constructor leaves it null.
		this.title1 = title1;
	}

	public String getIndex() {
		return index;
	}

	public String getTitle() {
		return title;
	}

	public String getTitle1() {
		return title1;
	}

	public int getClickType() {
		return clickType;
	}

	public String getClickParam() {
		return clickParam;
	}

	public String getKeywords() {
		return keywords;
	}

	public String getCover() {
		return cover;
	}
}
