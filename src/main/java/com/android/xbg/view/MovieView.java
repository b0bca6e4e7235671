/*
 * Card view that inflates movie_view and shows a GTModel's cover, title and keywords. Its
 * RequestManager is created with this view as its listener, but onNotify does nothing. On a tap,
 * rapid repeats are skipped. When the click type is 2, a background thread fetches REQUEST_URL
 * plus the model's click parameter, reads videourl and websource from the nested data.data object,
 * and hands both to the RequestManager. A tap expects setVideoModel to have run first.
 */
package com.android.xbg.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.xbg.R;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.task.Protocol;
import com.android.xbg.utils.RequestUrl;
import com.android.xbg.utils.Utils;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.json.JSONException;
import org.json.JSONObject;

public class MovieView extends LinearLayout implements NotifyListener {

	private RequestManager mRequestManager;
	private Context mContext;
	private ImageView mImageView;
	private GTModel mVideoModel;
	private TextView title;
	private TextView tips;

	public MovieView(Context context) {
		super(context);
		initialize(context);
	}

	public MovieView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize(context);
	}

	@SuppressLint("NewApi")
	public MovieView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initialize(context);
	}

	/**
	 * All three constructors share this setup. Inflating with this as the root makes the layout's
	 * children the view's own, so findViewById can find them.
	 */
	public void initialize(Context context) {
		mContext = context;
		mRequestManager = new RequestManager(mContext, this);
		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		layoutInflater.inflate(R.layout.movie_view, this);

		mImageView = (ImageView) findViewById(R.id.top);
		title = (TextView) findViewById(R.id.title);
		tips = (TextView) findViewById(R.id.tips);

		setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (Utils.isFastDoubleClick()) {
					return;
				}
				if (mRequestManager == null)
					return;
				// Runs the fetch and the JSON parsing off the UI thread.
				new Thread(new Runnable() {

					@Override
					public void run() {
						try {
							Log.i("test", "mVideoModel.getClickType():"
									+ mVideoModel.getClickType()
									+ RequestUrl.REQUEST_URL
									+ mVideoModel.getClickParam());

							if (mVideoModel.getClickType() == 2) {
								String result = Protocol
										.loadUrl(RequestUrl.REQUEST_URL
												+ mVideoModel.getClickParam());
								Log.e("test", "result?" + RequestUrl.REQUEST_URL
										+ mVideoModel.getClickParam());
								// A null result skips parsing, and nothing is requested.
								if (result != null) {

									// The response must nest the fields as data.data.videourl and
									// data.data.websource. A missing key throws JSONException,
									// which the catch below prints.
									JSONObject jsonObject = new JSONObject(
											result);
									JSONObject dataObject = jsonObject
											.getJSONObject("data");
									jsonObject = dataObject
											.getJSONObject("data");

									String url = jsonObject
											.getString("videourl");
									String websource = jsonObject
											.getString("websource");
									mRequestManager.getVideoUrlList(websource,
											url);
								}

							}
						} catch (JSONException e) {

							e.printStackTrace();
						}
					}
				}).start();

			}
		});

	}

	public void setVideoModel(GTModel videoModel) {
		// Models are compared by reference, so passing the same object again leaves the view as it
		// is.
		if (mVideoModel != videoModel) {
			mVideoModel = videoModel;
			imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
			imageLoader.displayImage(mVideoModel.getCover(), mImageView,
					options_poster);
			title.setText(mVideoModel.getTitle());
			Log.i("test", "tips:" + mVideoModel.getKeywords());
			tips.setText(mVideoModel.getKeywords());
		}
	}

	@Override
	public void onNotify(int what, Object tag) {

	}

}
