/*
 * Carries seven String fields of one video entry, set together by the constructor and read through
 * getters. Being Serializable and made only of Strings, it can be passed in a Bundle or an Intent.
 */
package com.android.xbg.widget;

import java.io.Serializable;

public class VideoModel implements Serializable{


	public String title;

	public String type;

	public String api;

	public String apipara;

	public String url;

	public String image;

	public String tips;

	/**
	 * All seven arguments are Strings, so swapping two compiles without error. Keep this order.
	 */
	public VideoModel(String title, String type, String api,
			String apipara, String url, String image, String tips) {
		this.title = title;
		this.type = type;
		this.api = api;
		this.apipara = apipara;
		this.url = url;
		this.image = image;
		this.tips = tips;
	}

	public String getTitle() {
		return title;
	}

	public String getType() {
		return type;
	}

	public String getApi() {
		return api;
	}

	/**
	 * Reads apipara; the getter capitalizes Para, though the field name does not.
	 */
	public String getApiPara() {
		return apipara;
	}

	public String getUrl() {
		return url;
	}

	public String getImage() {
		return image;
	}

	/**
	 * Only image has a setter, but every field is public and can be changed directly.
	 */
	public void setImage(String image) {
		this.image = image;
	}

	public String getTips() {
		return tips;
	}

}
