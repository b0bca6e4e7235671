/*
 * Holds a title, a clickParam and a list of GTModel items. The list is kept as the caller's own
 * object, so later changes to it show through getList.
 */
package com.android.xbg.models;

import java.util.List;

/**
 * A titled group of items: a recommendation block or a topic with its header image.
 */
public class VIPTJModel {

	private String title;
	private String clickParam;
	private List<GTModel> list;

	public VIPTJModel(String title, String more, String clickType,
			String clickParam, List<GTModel> list) {
		this(title, clickParam, list);
	}

	public VIPTJModel(String title, String clickParam, List<GTModel> list) {
		this.title = title;
		this.clickParam = clickParam;
		this.list = list;
	}

	public String getTitle() {
		return title;
	}

	public String getClickParam() {
		return clickParam;
	}

	public List<GTModel> getList() {
		return list;
	}
}
