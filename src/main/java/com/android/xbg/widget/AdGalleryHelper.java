/*
 * Builds a Gallery whose adapter shows each item's cover through NotifyListener's imageLoader, and
 * hands it out through getLayout for the caller to place. Automatic switching starts only when
 * startAutoSwitch is called. After that, mSwitch reposts itself every mSwitchMillis.
 */
package com.android.xbg.widget;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.android.xbg.listener.NotifyListener;
import com.android.xbg.models.GTModel;

import java.util.List;

/**
 * A gallery of the items' covers that can move on by itself every switchMillis.
 */
public class AdGalleryHelper {

	private Gallery mGallery;
	/**
	 * Held by reference, so the gallery reads the caller's list as it stands whenever it draws.
	 */
	private List<GTModel> mList;
	private int mSwitchMillis;
	private Handler mHandler = new Handler();

	private Runnable mSwitch = new Runnable() {
		@Override
		public void run() {
			int next = mGallery.getSelectedItemPosition() + 1;
			// Wraps past the last item: with 3 items and item 2 selected, next is 3, which is not
			// below 3, so item 0 is chosen.
			mGallery.setSelection(next < mList.size() ? next : 0);
			mHandler.postDelayed(this, mSwitchMillis);
		}
	};

	public AdGalleryHelper(final Context context, List<GTModel> list, int switchMillis) {
		mList = list;
		mSwitchMillis = switchMillis;
		mGallery = new Gallery(context);
		mGallery.setAdapter(new BaseAdapter() {

			public int getCount() {
				return mList.size();
			}

			public Object getItem(int position) {
				return mList.get(position);
			}

			public long getItemId(int position) {
				return position;
			}

			public View getView(int position, View convertView, ViewGroup parent) {
				// A new ImageView is made on every call; convertView is not reused.
				ImageView image = new ImageView(context);
				image.setScaleType(ImageView.ScaleType.FIT_XY);
				image.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.MATCH_PARENT));
				NotifyListener.imageLoader.displayImage(mList.get(position).getCover(), image,
						NotifyListener.options_poster);
				return image;
			}
		});
	}

	public Gallery getLayout() {
		return mGallery;
	}

	public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
		mGallery.setOnItemClickListener(listener);
	}

	public void startAutoSwitch() {
		// The first switch comes one interval after the call. Each further call adds another loop
		// that also advances the gallery.
		mHandler.postDelayed(mSwitch, mSwitchMillis);
	}
}
