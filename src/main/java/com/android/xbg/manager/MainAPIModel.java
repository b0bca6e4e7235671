/*
 * Holds a status code, status text and a list of APIModel entries, each tagged with an API key
 * string. getAPIModel searches that list by key, and the named getters call it with the key
 * constants defined here.
 */
package com.android.xbg.manager;

import android.util.Log;

import com.android.xbg.models.APIModel;

import java.util.ArrayList;
import java.util.List;

public class MainAPIModel {

	/**
	 * Each key is compared with an entry's getAPI value using equals, so case and spelling must
	 * match exactly.
	 */
	public static final String PAYLIST="paylist";
	public static final String ALLLIST="alllist";
	public static final String YS="ys";
	public static final String GP="gp";
	public static final String DP="dp";
	public static final String ND="nd";
	public static final String OM="om";
	public static final String WDY="wdy";
	public static final String PLAYAPI="playapi";
    private int status;
    
    private String statusText;
    
    private List<APIModel> apilist = new ArrayList<APIModel>();

    /**
     * The entries are copied into the model's own list, and a null data list makes addAll throw
     * NullPointerException.
     */
    public MainAPIModel(int status, String statusText, List<APIModel> data) {
    	this.status = status;
    	this.statusText = statusText;
    	this.apilist.clear();
    	this.apilist.addAll(data);
    }

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getStatusText() {
		return statusText;
	}

	public void setStatusText(String statusText) {
		this.statusText = statusText;
	}

	/**
	 * Returns the internal list itself, so changes made through it alter what lookups find.
	 */
	public List<APIModel> getAPIList() {
		return apilist;
	}

	public void setAPIList(List<APIModel> apilist) {
		// Copying first lets a caller pass the list from getAPIList; without the copy, clear would
		// empty that same list before addAll read it.
		List<APIModel> copy = new ArrayList<APIModel>(apilist);
		this.apilist.clear();
    	this.apilist.addAll(copy);
	}
	
	public APIModel getAPIModel(String api) {
		APIModel aPIModel = null;
		if (apilist == null || apilist.size() == 0) {
			return aPIModel;
		}
		// The scan stops at the first match, so with duplicate keys later entries are never
		// returned; for entries dp then ys, a call with ys checks dp and returns the second entry.
		for (int i = 0; i < apilist.size(); i++) {
			Log.e("test", "model.getApi() " + apilist.get(i).getAPI() + ", " + api);
			if (apilist.get(i).getAPI().equals(api)) {
				aPIModel = apilist.get(i);
				break;
			}
		}
		return aPIModel;
	}
	
	public APIModel getDPList() {
		return getAPIModel(DP);
	}
	
	public APIModel getNDList() {
		return getAPIModel(ND);
	}
	
	public APIModel getPlayAPI() {
		return getAPIModel(PLAYAPI);
	}
	
	public APIModel getGPList() {
		return getAPIModel(GP);
	}
	
	public APIModel getOMList() {
		return getAPIModel(OM);
	}
	
	public APIModel getYSList(){
		return getAPIModel(YS);
	}
	
	public APIModel getWDYList(){
		return getAPIModel(WDY);
	}
	public APIModel getALLLIST(){
		return getAPIModel(ALLLIST);
	}
	public APIModel getPAYLIST(){
		return getAPIModel(PAYLIST);
	}
}
