/*
 * Keeps one lazily created instance that holds the current MainAPIModel and exposes its API
 * entries by name. Every lookup returns null until setMainAPIModel supplies a model, and otherwise
 * delegates to the model's search by API key.
 */
package com.android.xbg.manager;

import com.android.xbg.models.APIModel;

public class APIManager {
	
	private static APIManager mAPIManager;
	
	private MainAPIModel mMainAPIModel;
	
	/**
	 * The instance is made on the first call and reused afterwards, so a model set through one
	 * caller is seen by all others.
	 */
	public static APIManager getInstance(){
		if(mAPIManager == null){
			mAPIManager = new APIManager();
		}
		return mAPIManager;
	}
	
	public MainAPIModel getMainAPIModel() {
		return mMainAPIModel;
	}

	public void setMainAPIModel(MainAPIModel mMainAPIModel) {
		this.mMainAPIModel = mMainAPIModel;
	}

	public APIModel getDPList() {
		return mMainAPIModel == null ? null : mMainAPIModel.getDPList();
	}
	
	public APIModel getNDList() {
		return mMainAPIModel == null ? null : mMainAPIModel.getNDList();
	}
	
	public APIModel getGPList() {
		return mMainAPIModel == null ? null : mMainAPIModel.getGPList();
	}
	
	public APIModel getOMList() {
		return mMainAPIModel == null ? null : mMainAPIModel.getOMList();
	}
	
	public APIModel getYSList(){
		return mMainAPIModel == null ? null : mMainAPIModel.getYSList();
	}
	
	public APIModel getWDYList(){
		return mMainAPIModel == null ? null : mMainAPIModel.getWDYList();
	}
	
	public APIModel getALLList(){
		return mMainAPIModel == null ? null : mMainAPIModel.getALLLIST();
	}
	public APIModel getPLAYAPI(){
		return mMainAPIModel == null ? null : mMainAPIModel.getPlayAPI();
	}
	public APIModel getPAYLIST(){
		return mMainAPIModel == null ? null : mMainAPIModel.getPAYLIST();
	}
	/**
	 * Looks up any API key, not only the named ones, and returns null when no model is set or no
	 * entry matches.
	 */
	public APIModel getRequestUrl(String api){
		return mMainAPIModel == null ? null : mMainAPIModel.getAPIModel(api);
	}
	
}
