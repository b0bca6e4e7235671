/*
 * ImageView that keeps its measured width and derives its height from a width:height ratio chosen
 * by setImageMode. Until a mode is set, both ratio fields are 0 and the normal measurement stands.
 */
package com.android.xbg.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 控制图片的大小
 *
 */
public class SImageView extends ImageView {
	public static final int TYPE_LANDSCAPE = 0;
	public static final int TYPE_HORIZONTAL = 1;
	public static final int TYPE_VERTICAL = 2;
	public static final int TYPE_SPECIAL = 3;
	/**
	 * 宽高比例：宽度 width，高度 height
	 */
	private int width = 0;
	private int height = 0;

	public SImageView(Context context) {
		super(context);
	}

	public SImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (width > 0 && height > 0) {
			int mWidth = getMeasuredWidth();
			int mHeight = getMeasuredHeight();
			// Example: vertical mode 7:10 with a measured width of 350 gives 350 * 10 / 7 = 500 px
			// of height.
			float con = (float) height / width;
			mHeight = (int) (mWidth * con);
			setMeasuredDimension(mWidth, mHeight);
		}

	}

	// 根据图片加载的模式去确定当前需要的宽高
	public void setImageMode(int mode) {
		// TYPE_HORIZONTAL selects 520:210 and TYPE_LANDSCAPE selects 100:90, and any unknown mode
		// also falls back to 100:90.
		switch (mode) {
		case TYPE_HORIZONTAL:
			setLandscape();
			break;
		case TYPE_LANDSCAPE:
			reset();
			break;
		case TYPE_VERTICAL:
			setVertical();
			break;
		case TYPE_SPECIAL:
			setSpecial();
			break;
		default:
			reset();
			break;
		}
		// A layout pass is needed so that onMeasure reruns with the new ratio, because invalidate
		// alone only redraws.
		requestLayout();
	}

	private void reset() {
		width = 100;
		height = 90;
		invalidate();
	}

	private void setLandscape() {
		width = 520;
		height = 210;
		invalidate();
	}

	private void setHorizontal() {
		width = 16;
		height = 9;
		invalidate();
	}

	private void setVertical() {
		width = 7;
		height = 10;
		invalidate();
	}

	private void setSpecial() {
		width = 5;
		height = 2;
		invalidate();
	}

}
