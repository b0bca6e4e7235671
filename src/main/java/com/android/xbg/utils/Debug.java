/*
 * Wraps android.util.Log so that each message goes out under the "debug" tag only while the static
 * debug flag is true. Calling stopDebug clears the flag, which silences every method for the rest
 * of the process.
 */
package com.android.xbg.utils;

import android.util.Log;

public class Debug {

	public static boolean debug = true;
	public static final String TAG = "debug";

	public static void e(String msg) {
		if (debug) {

			Log.e(TAG, msg);
		}
	}

	public static void i(String msg) {
		if (debug) {
			Log.i(TAG, msg);
		}
	}

	public static void d(String msg) {
		if (debug) {
			Log.d(TAG, msg);
		}
	}
	
	public static void v(String msg) {
		if (debug) {
			Log.v(TAG, msg);
		}
	}
	
	public static void w(String msg) {
		if (debug) {
			Log.w(TAG, msg);
		}
	}

	public static void stopDebug() {
		debug = false;
	}
}
