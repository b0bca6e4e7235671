/*
 * Holds a header above its content, hidden by a negative top margin equal to the header's height.
 * While the content is at its top, touches move that margin with the finger. Releasing with the
 * header fully shown sets mRefreshing, which blocks further pulls until onHeaderRefreshComplete
 * hides the header again. Child 0 is always the header and child 1 the content.
 */
package com.android.xbg.component;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xbg.R;

/**
 * Pulled down while its content is at the top, it shows refresh_header; let go past the
 * header's height, it shows the refreshing label and calls the header listener.
 */
public class PullToRefreshView extends LinearLayout {

	private View mHeaderView;
	private TextView mHeaderText;
	private int mHeaderHeight;
	private int mLastY;
	private boolean mRefreshing;
	private boolean mEnablePullLoadMore = true;
	private OnHeaderRefreshListener mOnHeaderRefreshListener;
	private OnFooterRefreshListener mOnFooterRefreshListener;

	public PullToRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		mHeaderView = LayoutInflater.from(context).inflate(R.layout.refresh_header, this, false);
		mHeaderText = (TextView) mHeaderView.findViewById(R.id.pull_to_refresh_text);
		// Read from the layout params, so refresh_header must give the header a fixed height. A
		// wrap_content height would read as -2 here.
		mHeaderHeight = mHeaderView.getLayoutParams().height;
		addView(mHeaderView, 0);
		setHeaderTopMargin(-mHeaderHeight);
	}

	private void setHeaderTopMargin(int topMargin) {
		LayoutParams params = (LayoutParams) mHeaderView.getLayoutParams();
		params.topMargin = topMargin;
		mHeaderView.setLayoutParams(params);
	}

	private int getHeaderTopMargin() {
		return ((LayoutParams) mHeaderView.getLayoutParams()).topMargin;
	}

	private boolean isContentAtTop() {
		// Child 1, because the constructor inserted the header at index 0.
		View content = getChildAt(1);
		if (content instanceof AdapterView) {
			AdapterView<?> list = (AdapterView<?>) content;
			return list.getFirstVisiblePosition() == 0
					&& (list.getChildCount() == 0 || list.getChildAt(0).getTop() >= list.getPaddingTop());
		}
		return content == null || content.getScrollY() == 0;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent e) {
		// Raw screen coordinates are used so that the header moving the layout does not change the
		// finger's measured position.
		int y = (int) e.getRawY();
		if (e.getAction() == MotionEvent.ACTION_DOWN) {
			mLastY = y;
		} else if (e.getAction() == MotionEvent.ACTION_MOVE) {
			// Intercepts only a downward move on content at its top while not refreshing. From
			// then on onTouchEvent receives the gesture.
			return !mRefreshing && y - mLastY > 0 && isContentAtTop();
		}
		return false;
	}

	@Override
	public boolean onTouchEvent(MotionEvent e) {
		if (mRefreshing) {
			return false;
		}
		int y = (int) e.getRawY();
		switch (e.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = y;
			return true;
		case MotionEvent.ACTION_MOVE:
			// The margin follows the finger by the change since the last event and never drops
			// below -mHeaderHeight. Example with a 100 px header: a margin of -100 plus a 30 px
			// drag gives -70. After 100 px more it is 30, and the release label shows.
			int topMargin = Math.max(getHeaderTopMargin() + y - mLastY, -mHeaderHeight);
			mLastY = y;
			setHeaderTopMargin(topMargin);
			mHeaderText.setText(topMargin >= 0 ? R.string.pull_to_refresh_release_label
					: R.string.pull_to_refresh_pull_label);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			// A release with the header fully shown starts a refresh and pins the header at margin
			// 0. Otherwise the header snaps back out of sight.
			if (getHeaderTopMargin() >= 0) {
				mRefreshing = true;
				setHeaderTopMargin(0);
				mHeaderText.setText(R.string.pull_to_refresh_refreshing_label);
				if (mOnHeaderRefreshListener != null) {
					mOnHeaderRefreshListener.onHeaderRefresh(this);
				}
			} else {
				setHeaderTopMargin(-mHeaderHeight);
			}
			return true;
		}
		return false;
	}

	/**
	 * Must be called when the refresh work ends. Until then every touch is ignored and the header
	 * stays shown.
	 */
	public void onHeaderRefreshComplete() {
		mRefreshing = false;
		setHeaderTopMargin(-mHeaderHeight);
		mHeaderText.setText(R.string.pull_to_refresh_pull_label);
	}

	public void setOnHeaderRefreshListener(OnHeaderRefreshListener listener) {
		mOnHeaderRefreshListener = listener;
	}

	public void setOnFooterRefreshListener(OnFooterRefreshListener listener) {
		mOnFooterRefreshListener = listener;
	}

	public void setEnablePullLoadMoreDataStatus(boolean enable) {
		mEnablePullLoadMore = enable;
	}

	public interface OnHeaderRefreshListener {
		void onHeaderRefresh(PullToRefreshView view);
	}

	public interface OnFooterRefreshListener {
		void onFooterRefresh(PullToRefreshView view);
	}
}
