/*
 * Shows one news item from the serialized "list" extra: its title and cover go in a header, and
 * its click parameter is loaded as a page in a custom WebView. Link taps inside the page are
 * intercepted. A worker thread parses the JSON after the first "=" for parameters.newsid, and
 * mHandler then loads a fixed news page for that id on the main thread. Results from
 * RequestManager arrive through onNotify and are handed to mHandler1. The header closes the
 * screen, and the video area opens MovieActivity depending on the item's index.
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
import com.android.xbg.utils.RequestUrl;
import com.dragon.king.player.MovieActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SecondActivity extends Activity implements NotifyListener, View.OnClickListener {

	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	private RequestManager mRequestManager;
	private MyWebView myWebView; // 继承的WebView类
	private LinearLayout mVideo;
	private RelativeLayout mLayout;
	private ImageView mImageView, playmusic;
	private TextView mTextView;
	/**
	 * Because the field is static, the current item is shared by every instance of this activity.
	 * onCreate sets it from the first list element, and the click handlers read it.
	 */
	private static GTModel model;
	private Player player;
	private boolean frist;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_second);

		mRequestManager = new RequestManager(this, this);

		myWebView = (MyWebView) findViewById(R.id.webview);// 获取id
		mTextView = (TextView) findViewById(R.id.text);
		mLayout = (RelativeLayout) findViewById(R.id.title1);
		mImageView = (ImageView) findViewById(R.id.img);
		mVideo = (LinearLayout) findViewById(R.id.video);
		playmusic = (ImageView) findViewById(R.id.playmuisc);
		ProgressBar progressBar = (ProgressBar) findViewById(R.id.progressBar);

		playmusic.setImageResource(R.drawable.playmuisc);
		
		// The extra must be a non-empty list; an empty one makes get(0) throw
		// IndexOutOfBoundsException.
		mVideoModel = (List<GTModel>) getIntent().getSerializableExtra("list");
		model = mVideoModel.get(0);
		player = new Player(progressBar);// 这个参数就是播放条的进度
		
		mLayout.setVisibility(View.VISIBLE);
		mTextView.setText(model.getTitle());
		imageLoader.displayImage(model.getCover(), mImageView, options_poster);

		myWebView.setProgressStyle(MyWebView.Circle);// 设置进度条样式
		myWebView.setBarHeight(8);// 设置进度条高度
		myWebView.setClickable(true);

		// webview setting
		// 支持双击缩放
		myWebView.setUseWideViewPort(true);
		// 支持手势缩放
		myWebView.setSupportZoom(true);
		// 设置显示缩放按钮
		myWebView.setBuiltInZoomControls(true);
		// 启用js脚本
		myWebView.setJavaScriptEnabled(true);
		// 缓存模式
		myWebView.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// 处理界面跳转
		myWebView.setWebViewClient(new WebViewClient() {

			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// indexOf returns -1 when the URL has no "=", so the whole URL is kept. Otherwise
				// everything after the first "=" is taken, so "a?b={...}" leaves "{...}". The
				// result goes into a field that the thread below reads.
				result = url.substring(url.indexOf("=") + 1, url.length());
				Log.i("test", "跳的URL =" + result);
				
				// Parsing and the newsid lookup run off the main thread; only mHandler touches the
				// WebView, later. Invalid JSON, or a missing "parameters" or "newsid" key, just
				// prints the stack trace and sends no message.
				new Thread(new Runnable() {
					
					@Override
					public void run() {
						try {
							if (result != null) {
								JSONObject jsonObject = new JSONObject(result);
								JSONObject jsonObject1 = jsonObject.getJSONObject("parameters");
								newsid = jsonObject1.getString("newsid");
								Message message = Message.obtain();
								message.obj = view;
								mHandler.sendMessage(message);
							}
							
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}).start();
				
				// Returning true stops the WebView from loading the tapped URL itself. The page is
				// replaced only if the id lookup succeeds.
				return true;
			}
		});
		
		// 载入网址
		Log.i("tesq", model.getTitle());
		myWebView.loadUrl(model.getClickParam());
		Log.i("tesq", model.getClickParam());
		mLayout.setOnClickListener(this);
		mVideo.setOnClickListener(this);
	}

	private String result;
	private String URL = "http://api.news.example:8080/mobile/app/webview/generalNews.html?nat=1&newsId=";
	private String newsid;

	/**
	 * Created as a field on the main thread, so it runs there. It appends newsid to URL and loads
	 * the result into the WebView passed in obj, and skips the load if either is null.
	 */
	Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			
			super.handleMessage(msg);
			WebView view = (WebView) msg.obj;
			if (newsid != null && view != null) {
				view.loadUrl(URL + newsid);
			}
			
		}
		
	};

	/**
	 * REQUEST_COMPLETE replaces the contents of mVideoModel with the list in obj but leaves model
	 * unchanged. REQUEST_FAILURE shows a toast.
	 */
	Handler mHandler1 = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NotifyListener.REQUEST_COMPLETE:
				List<GTModel> list = (List<GTModel>) msg.obj;
				mVideoModel.clear();
				mVideoModel.addAll(list);
				break;
			case NotifyListener.REQUEST_FAILURE:
				Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			}
		};
	};

	@Override
	public void onNotify(int type, Object tag) {
		// Forwards RequestManager results to mHandler1, so list changes and toasts happen on that
		// handler's thread. A failure carries no payload, and any other type is dropped.
		Message message = new Message();
		switch (type) {
		case NotifyListener.REQUEST_COMPLETE:
			message.what = type;
			message.obj = tag;
			mHandler1.sendMessage(message);
			break;

		case NotifyListener.REQUEST_FAILURE:
			mHandler1.sendEmptyMessage(type);
			break;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.title1:
			finish();
			break;
		case R.id.video:
			// For index "2", the first tap only installs a new listener, which replaces this
			// activity as mVideo's click listener; the video therefore opens from the second tap
			// on. Index "1" opens it at once, with VIDEO_URL plus the keywords as data. Any other
			// value does nothing.
			if (model.getIndex().equals("2")) {
				mVideo.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						Log.i("test", "onClick");
						Intent intent = new Intent(SecondActivity.this, MovieActivity.class);
						Uri uri = Uri.parse(RequestUrl.VIDEO_URL + model.getKeywords());
						intent.setData(uri);
						Log.i("test", RequestUrl.VIDEO_URL + model.getKeywords());
						SecondActivity.this.startActivity(intent);
					}
				});
			} else if (model.getIndex().equals("1")) {
				Intent intent = new Intent(this, MovieActivity.class);
				Uri uri = Uri.parse(RequestUrl.VIDEO_URL + model.getKeywords());
				intent.setData(uri);
				startActivity(intent);
			}
			break;
		}
	}

	public void onDestroy() {
		super.onDestroy();
		// Stopping and dropping the player ties its lifetime to this activity.
		if (player != null) {
			player.stop();
			player = null;
		}
	};
}
