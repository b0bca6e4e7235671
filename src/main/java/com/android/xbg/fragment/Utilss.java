package com.android.xbg.fragment;

public class Utilss {

	private static long lastClickTime;

	/**
	 * True for a tap within 500 ms of the last one that went through.
	 */
	public synchronized static boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}
}
