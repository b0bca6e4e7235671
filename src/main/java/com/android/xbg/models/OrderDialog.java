/*
 * Shows a two-plan order form for one URL. The type given at construction chooses which plan
 * starts checked. Pressing order checks the chosen plan with BillingStandIn.isPaid. Only when that
 * returns true does it play the URL on ThirdFragment.player and close. Back closes without
 * playing.
 */
package com.android.xbg.models;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.xbg.R;
import com.android.xbg.fragment.ThirdFragment;

import billing.BillingStandIn;

/**
 * Offers the two plans for a URL; only a paid plan plays it on the shared row player.
 */
public class OrderDialog extends Dialog implements View.OnClickListener {

	private String url;
	private String type;
	private RadioGroup group;

	public OrderDialog(Context context, String url, String type, int theme) {
		super(context, theme);
		this.url = url;
		this.type = type;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.orderdialog);
		group = (RadioGroup) findViewById(R.id.group);
		// Only the exact string "2" preselects radio2; any other type, null included, preselects
		// radio1.
		group.check("2".equals(type) ? R.id.radio2 : R.id.radio1);
		findViewById(R.id.back).setOnClickListener(this);
		findViewById(R.id.order).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			dismiss();
			break;
		case R.id.order:
			String plan = group.getCheckedRadioButtonId() == R.id.radio2 ? "2" : "1";
			if (!BillingStandIn.isPaid(plan)) {
				Toast.makeText(getContext(), "订购未成功", Toast.LENGTH_SHORT).show();
				// The break leaves the dialog open and the URL unplayed.
				break;
			}
			ThirdFragment.player.playUrl(url);
			dismiss();
			break;
		}
	}
}
