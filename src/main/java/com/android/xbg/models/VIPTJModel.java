package com.android.xbg.models;

import java.util.List;

/**
 * A titled group of items: a recommendation block or a topic with its header image.
 */
public class VIPTJModel {

	private String titile;
	private String clickParam;
	private List<GTModel> list;

	public VIPTJModel(String titile, String more, String clickType,
			String clickParam, List<GTModel> list) {
		this(titile, clickParam, list);
	}

	public VIPTJModel(String titile, String clickParam, List<GTModel> list) {
		this.titile = titile;
		this.clickParam = clickParam;
		this.list = list;
	}

	public String getTitile() {
		return titile;
	}

	public String getClickParam() {
		return clickParam;
	}

	public List<GTModel> getList() {
		return list;
	}
}
