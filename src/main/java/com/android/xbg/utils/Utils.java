package com.android.xbg.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds two static helpers: a tap throttle that shares lastClickTime across all callers, and a
 * check for an active Wi-Fi connection.
 */
public class Utils {

	private static long lastClickTime;

	/**
	 * True for a tap within 500 ms of the last one that went through.
	 */
	public synchronized static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		// A blocked tap does not move lastClickTime. So taps at 0, 300 and 600 ms give false,
		// true, false.
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

	public static boolean isWiFiActive(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		// No active network gives false, as does any active network other than Wi-Fi.
		return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
