/*
 * Holds one api string, set in the constructor and never changed.
 */
package com.android.xbg.models;

/**
 * One endpoint of the API list, found by its api name.
 */
public class APIModel {

	private String api;

	public APIModel(String api) {
		this.api = api;
	}

	public String getAPI() {
		return api;
	}
}
