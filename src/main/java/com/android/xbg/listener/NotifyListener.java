/*
 * Defines the result codes that request code reports through onNotify(type, tag), with tag
 * carrying any payload. It also holds one shared Universal Image Loader instance and three display
 * option sets that implementers use when loading pictures. As interface fields these are
 * implicitly public, static and final, which lets receivers use the codes as switch cases.
 */
package com.android.xbg.listener;

import com.android.xbg.R;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public interface NotifyListener {
	/**
	 * Several codes repeat a value: REQUEST_COMPLETE equals GET_DH_SUCCESS (9), REQUEST_FAILURE
	 * equals GET_CONFIG_DATA_FAILURE (2), REQUEST_ADVERTISEMENT equals GET_XQ_SUCCESS (14) and
	 * GET_ORDER_LB_SUCCESS equals GET_MUSIC_SUCCESS (16), so a receiver cannot tell such a pair
	 * apart and one switch can list only one code of each pair.
	 */
	public static int GET_CONFIG_DATA_SUCCESS = 1;
	public static int GET_CONFIG_DATA_FAILURE = 2;
	public static int GET_MOVIE_SUCCESS = 3;
    public static int GET_MOVIE_FAILURE = 4;
	public static int GET_ALL_SUCCESS = 5;
	public static int GET_ALL_FAILURE = 6;
	public static int GET_ALL_MORE_SUCCESS = 7;
	public static int GET_ALL_MORE_FAILURE = 8;
	public static int GET_DH_SUCCESS=9;
	public static int GET_GT_SUCCESS=10;

	public static int GET_TJ_SUCCESS = 11;
	public static int GET_TJ_MORE_SUCCESS = 12;
	public static int GET_TJ_MORE_SUCCESS_1 = 13;
	public static int GET_XQ_SUCCESS = 14;
	public static int GET_XQ_MORE_SUCCESS = 15;
	public static int GET_MUSIC_SUCCESS = 16;
	
	public static int GET_ORDER_LB_SUCCESS = 16;
	public static int GET_VIDEOURL_SUCCESS = 101;
	public static int GET_VIDEOURL_FAILURE = 102;
	public static int GET_TVDRAMA_SUCCESS = 103;
	public static int GET_TVDRAMA_FAILURE = 104;
	public static int GET_MOVIE_TOP_SUCCESS = 33;
	public static int REQUEST_COMPLETE = 9;
	public static int REQUEST_FAILURE = 2;
	public static int REQUEST_ADVERTISEMENT = 14;
	/**
	 * getInstance returns the library's single loader, which must be initialised with a
	 * configuration before any display call.
	 */
	public static ImageLoader imageLoader = ImageLoader.getInstance();
	/**
	 * Each option set shows its placeholder while loading, for an empty URI and on failure, and
	 * caches images in memory and on disk; options_v and options_poster are built identically.
	 */
	public static DisplayImageOptions options_h = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_movie)
	.showImageForEmptyUri(R.drawable.default_img_movie).showImageOnFail(R.drawable.default_img_movie).cacheInMemory(true).cacheOnDisc(true).build();

	public static DisplayImageOptions options_v = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_detailnew)
	.showImageForEmptyUri(R.drawable.default_img_detailnew).showImageOnFail(R.drawable.default_img_detailnew).cacheInMemory(true).cacheOnDisc(true).build();
	
	public static DisplayImageOptions options_poster = new DisplayImageOptions.Builder().showStubImage(R.drawable.default_img_detailnew)
	.showImageForEmptyUri(R.drawable.default_img_detailnew).showImageOnFail(R.drawable.default_img_detailnew).cacheInMemory(true).cacheOnDisc(true).build();
	/**
	 * ThirdFragment reads tag only for GET_XQ_SUCCESS, where it holds the result list.
	 */
	void onNotify(int type, Object tag);
}
