/*
 * Builds a dialog with the CustomProgressDialog style and its layout already set at construction.
 */
package com.android.xbg.widget;

import android.app.Dialog;
import android.content.Context;

import com.android.xbg.R;

public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context, R.style.CustomProgressDialog);
		setContentView(R.layout.customprogressdialog);
	}
}
