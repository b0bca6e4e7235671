/*
 * Shows a web page for the first item of a list passed in the intent and intercepts every link the
 * page follows. A link ending in mp4 opens MovieActivity and one ending in mp3 plays through a
 * Player tied to the progress bar. Any other link is parsed as JSON on a worker thread to pull out
 * a newsid, which mHandler then turns into a page load on the same WebView. onNotify passes
 * request results to mHandler1, which replaces mVideoModel.
 */
package com.android.xbg;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.utils.Player;
import com.dragon.king.player.MovieActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class FristActivity extends Activity implements NotifyListener,
		View.OnClickListener {
	private RequestManager mRequestManager;

	private ImageView mImageView;
	private MyWebView myWebView;
	private RelativeLayout mLayout;
	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	/**
	 * Static, so all instances share it; onCreate sets it to the first list element.
	 */
	private static GTModel model;
	private String newsid;
	private boolean frist;
	private String result;
	Player player;
	ProgressBar seekBar;
	private LinearLayout mVideo;
	private ImageView playmusic;
	private String URL = "http://news-host.example:8080/mobile/app/webview/generalNews.html?nat=1&newsId=";
	private TextView mTextView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_frist);
		mRequestManager = new RequestManager(this, this);
		myWebView = (MyWebView) this.findViewById(R.id.webview);
		mLayout = (RelativeLayout) findViewById(R.id.title1);

		// The intent must carry a non-empty list under "list", because its first element is read
		// below.
		mVideoModel = (List<GTModel>) getIntent().getSerializableExtra("list");

		seekBar = (ProgressBar) this.findViewById(R.id.progressBar);

		player = new Player(seekBar);

		model = mVideoModel.get(0);

		myWebView.setProgressStyle(MyWebView.Circle);
		myWebView.setBarHeight(8);
		myWebView.setClickable(true);
		myWebView.setUseWideViewPort(true);
		myWebView.setSupportZoom(true);
		myWebView.setBuiltInZoomControls(true);
		myWebView.setJavaScriptEnabled(true);
		myWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);
		myWebView.setWebViewClient(new WebViewClient() {
			// Always returning true stops the WebView from following any link itself; only the
			// branches below react.
			@Override
			public boolean shouldOverrideUrlLoading(final WebView view, String url) {
				// Keeps everything after the first '='; with no '=', indexOf gives -1 and the
				// whole URL stays. "x?u=a.mp4" gives "a.mp4", suffix "mp4". Fewer than three
				// characters are taken whole.
				result = url.substring(url.indexOf("=") + 1, url.length());
				String video = result.substring(Math.max(0, result.length() - 3));
				Log.i("test", video + "跳的URL :" + result);
				if (video.equals("mp4")) {
					Intent it = new Intent(FristActivity.this,
							MovieActivity.class);
					Uri uri = Uri.parse(result);
					it.setData(uri);
					startActivity(it);
				} else if (video.equals("mp3")) {
					player.playUrl(result);
				}
				else {
					// result is a field read later by this thread, and newsid is written here,
					// then handed to mHandler so the page load happens on the handler's thread.
					new Thread(new Runnable() {

						@Override
						public void run() {
							try {
								if (result != null) {
									// 解析参数中的newsid
									JSONObject obj = new JSONObject(result);
									JSONObject obje = obj
											.getJSONObject("parameters");
									newsid = obje.getString("newsid");
									Message msg = Message.obtain();
									msg.obj = view;
									mHandler.sendMessage(msg);
								}
							} catch (JSONException e) {
								e.printStackTrace();
							}
						}
					}).start();

				}
				return true;
			}
		});
		Log.i("tesq", model.getTitle());
		myWebView.loadUrl(model.getClickParam());
		Log.i("tesq", model.getClickParam());
		mLayout.setOnClickListener(this);
	}

	/**
	 * Appends newsid to the base address, so a newsid of 42 loads that address ending in 42.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			WebView view = (WebView) msg.obj;
			if (newsid != null && view != null) {
				view.loadUrl(URL + newsid);
			}
		};
	};
	Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NotifyListener.REQUEST_COMPLETE:
				// Replaces the contents of the list passed in, keeping the same list object.
				List<GTModel> list = (List<GTModel>) msg.obj;
				mVideoModel.clear();
				mVideoModel.addAll(list);
				break;
			case NotifyListener.REQUEST_FAILURE:
				Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		};
	};

	@Override
	public void onNotify(int what, Object tag) {
		Message msg = new Message();
		switch (what) {
		case NotifyListener.REQUEST_FAILURE:
			mHandler1.sendEmptyMessage(what);
			break;
		case NotifyListener.REQUEST_COMPLETE:
			msg.what = what;
			msg.obj = tag;
			mHandler1.sendMessage(msg);
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title1:
			this.finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Stops playback when the screen closes so audio does not continue afterwards.
		if (player != null) {
			Log.e("test", "player.stop()");
			player.stop();
			player = null;
		}
	}
}
