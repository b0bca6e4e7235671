/*
 * Fetches catalogue, list and playback data from one HTTP JSON endpoint on background tasks and
 * reports each outcome to a NotifyListener as a code plus an optional payload. Each public get
 * method wraps its arguments in an inner Task subclass and submits it to the TaskManager singleton
 * at normal priority. A task's doTask appends a query fragment to REQUEST_URL, checks the
 * response's "status" and nested "data", builds GTModel or VIPTJModel objects and calls onNotify
 * directly from doTask. Dialog changes and video launches are instead posted as messages to
 * mHandler, so that UI work happens on the handler's thread.
 */
package com.android.xbg.manager;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.android.xbg.R;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.VIPTJModel;
import com.android.xbg.task.Protocol;
import com.android.xbg.task.Task;
import com.android.xbg.task.TaskManager;
import com.android.xbg.utils.RequestUrl;
import com.android.xbg.utils.Utils;
import com.dragon.king.player.MovieActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequestManager {

	/**
	 * Ends with "?", so callers and tasks pass only the query fragment, for example
	 * "op=index&catid=14" in getVideoUrlTask.
	 */
	public static final String REQUEST_URL = "http://203.0.113.10/cms/api.php?";
	/**
	 * Message codes read by mHandler.handleMessage from msg.what.
	 */
	public static final int SHOW_PROGRESS = 0;
	public static final int DISMISS_PROGRESS = 1;
	public static final int PLAY_VIDEO = 2;

	/**
	 * Created lazily by showProgressDialog on first use, then reused for every later show and
	 * dismiss.
	 */
	private ProgressDialog mpDialog;
	private Context mContext;
	/**
	 * Static, so the 500 ms debounce is shared by every RequestManager instance; reads and writes
	 * go only through the synchronized static isFastClick.
	 */
	private static long lastClickTime;
	private NotifyListener mNotifyListener;

	/**
	 * Returns true when called within 500 ms of the last accepted call. Only accepted calls move
	 * lastClickTime, so a burst keeps being rejected until 500 ms after the accepted one. Example:
	 * accepted at t=1000; a call at 1300 returns true and leaves 1000; a call at 1600 returns
	 * false and stores 1600. The first call sees lastClickTime 0 and is accepted.
	 */
	public synchronized static boolean isFastClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		} else {
			lastClickTime = time;
			return false;
		}

	}

	/**
	 * The context is used for the progress dialog, the Wi-Fi alert and every startActivity call.
	 * The listener may be null, because every callback site checks it first.
	 */
	public RequestManager(Context context, NotifyListener notifyListener) {
		this.mContext = context;
		this.mNotifyListener = notifyListener;
	}

	/**
	 * On success the listener gets REQUEST_ADVERTISEMENT with a list of GTModel; otherwise it gets
	 * REQUEST_FAILURE.
	 */
	public void getFristList(String url) {
		TaskManager.getInstance().submit(
				new getFristList(Task.TASK_PRIORITY_NORMAL, url));
	}

	/**
	 * The listener gets GET_CONFIG_DATA_SUCCESS or GET_CONFIG_DATA_FAILURE, always with a null
	 * payload.
	 */
	public void getConfigAPI() {
		TaskManager.getInstance().submit(
				new ApiTask(Task.TASK_PRIORITY_NORMAL));
	}

	/**
	 * Results arrive as several per-area callbacks, described at getTJList.doTask.
	 */
	public void getTJList(String url) {
		TaskManager.getInstance().submit(
				new getTJList(Task.TASK_PRIORITY_NORMAL, url));
	}

	public void getVIPList(String url) {
		TaskManager.getInstance().submit(
				new getVIPList(Task.TASK_PRIORITY_NORMAL, url));
	}

	/**
	 * On success the listener gets a single GET_TJ_SUCCESS carrying every matching area as a
	 * VIPTJModel.
	 */
	public void getVIPXQList(String url) {
		TaskManager.getInstance().submit(
				new getVIPXQList(Task.TASK_PRIORITY_NORMAL, url));
	}

	/**
	 * A successful lookup posts PLAY_VIDEO to mHandler instead of notifying the listener; failures
	 * go to the listener.
	 */
	public void getVideoUrlList(String websource, String videoUrl) {
		TaskManager.getInstance().submit(
				new getVideoUrlTask(Task.TASK_PRIORITY_NORMAL, websource,
						videoUrl));
	}

	/**
	 * 创建等待对话框
	 * Create a waiting dialog
	 * 
	 */
	public void createProgressDialog(Context context) {
		// Uses the context passed in, not mContext; showProgressDialog passes mContext when it
		// creates the dialog lazily.
		mpDialog = new ProgressDialog(context);
		mpDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mpDialog.setMessage("Loading...");
		// The user can cancel the dialog. dismissProgressDialog checks isShowing, so a later
		// dismiss is still harmless.
		mpDialog.setCancelable(true);
	}

	/**
	 * 显示等待对话框
	 * Shows the waiting dialog
	 * 
	 */
	public void showProgressDialog() {
		// Lazy creation lets SHOW_PROGRESS arrive before anyone has called createProgressDialog.
		if (mpDialog == null) {
			createProgressDialog(mContext);
		}
		// Several tasks can run at once and each sends SHOW_PROGRESS; this guard keeps a second
		// message from showing the dialog again.
		if (!mpDialog.isShowing()) {
			mpDialog.show();
		}
	}

	/**
	 * 释放对话框.
	 * release dialog
	 */
	public void dismissProgressDialog() {
		// Tolerates a dismiss when no dialog was ever created or when it is already hidden. Every
		// task sends DISMISS_PROGRESS on each exit path, often more than once.
		if (mpDialog != null) {
			if (mpDialog.isShowing()) {
				mpDialog.dismiss();
			}
		}
	}

	/**
	 * Shown for PLAY_VIDEO when Wi-Fi is not active. The positive button plays the url anyway, and
	 * the negative button opens the system Wi-Fi settings without playing.
	 */
	public void alert(final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		builder.setMessage(mContext.getResources().getString(R.string.alert_wifi));
		builder.setTitle("提示");
		builder.setPositiveButton(mContext.getResources().getString(R.string.alert_continue),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						// url is final so the anonymous listener can capture it; it is parsed only
						// when the button is pressed.
						Uri uri = Uri.parse(url);
						Intent it = new Intent(mContext, MovieActivity.class);
						it.setData(uri);
						mContext.startActivity(it);
						dialog.dismiss();
					}
				});
		builder.setNegativeButton(mContext.getResources().getString(R.string.alert_sure),
				new android.content.DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						mContext.startActivity(new Intent(
								android.provider.Settings.ACTION_WIFI_SETTINGS));
						dialog.dismiss();
					}
				});
		builder.create().show();
	}

	/**
	 * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
	 * constructs RequestManager. Tasks post SHOW, DISMISS and PLAY_VIDEO here instead of touching
	 * dialogs or starting activities themselves.
	 */
	public Handler mHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHOW_PROGRESS:
				showProgressDialog();
				break;
			case DISMISS_PROGRESS:
				dismissProgressDialog();
				break;
			// msg.obj must be the play url String that getVideoUrlTask puts there; any other type
			// throws ClassCastException, which the catch below only prints.
			case PLAY_VIDEO:
				try {
					if (Utils.isWiFiActive(mContext)) {
						// The task has already queued DISMISS_PROGRESS before PLAY_VIDEO, so this
						// second dismiss normally finds the dialog hidden.
						mHandler.sendEmptyMessage(DISMISS_PROGRESS);
						Intent it = new Intent(mContext, MovieActivity.class);
						Uri uri = Uri.parse((String) msg.obj);
						it.setData(uri);
						Log.i("test", (String) msg.obj);
						mContext.startActivity(it);
					} else {
						// Off Wi-Fi, the decision to play passes to the user through alert(); the
						// dialog is left to the task's earlier dismiss.
						alert((String) msg.obj);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			default:
				break;
			}
		}
	};

	/**
	 * Success needs "status" equal to "200" and a non-empty data.data array; the array's contents
	 * are not read.
	 */
	class ApiTask extends Task {
		public ApiTask(int priority) {
			super(priority);
		}

		@Override
		protected void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			try {
				String result = Protocol.loadUrl(REQUEST_URL + RequestUrl.SAY_URL);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONObject data_1 = json.getJSONObject("data");
				JSONArray data = data_1.getJSONArray("data");

				if (status.equals("200") && data.length() != 0) {

					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.GET_CONFIG_DATA_SUCCESS, null);
					}
				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.GET_CONFIG_DATA_FAILURE, null);
					}
				}

			} catch (JSONException e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.GET_CONFIG_DATA_FAILURE, null);
				}
				e.printStackTrace();
			}

		}

	}

	/**
	 * Unlike the list tasks, data.data is a single JSON object, and the result is a one-element
	 * list.
	 */
	class getFristXQList extends Task {

		String url;

		public getFristXQList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONObject data_1 = json.getJSONObject("data");
				JSONObject data = data_1.getJSONObject("data");
				if (status.equals("200") && data.length() != 0) {
					List<GTModel> XQList = new ArrayList<GTModel>();
					String title0 = data.getString("title");
					String cpsource = data.getString("cpsource");
					String videourl = data.getString("videourl");
					String video_subtag = data.getString("video_subtag");
					JSONArray images = data.getJSONArray("images");
					// Takes the last image. An empty images array makes get(-1) throw a
					// JSONException, which ends in REQUEST_FAILURE through the catch.
					JSONObject item1 = (JSONObject) images.get(images.length()-1);
					// This local url shadows the field url; the field that held the request
					// fragment is unchanged.
					String url = item1.getString("url");
					GTModel gtModel = new GTModel(video_subtag, title0,
							cpsource, url,videourl);
					XQList.add(gtModel);
					// On success the listener is notified before DISMISS_PROGRESS is queued; the
					// failure paths dismiss first.
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_COMPLETE, XQList);
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}
		}
	}

	class getFristList extends Task {

		String url;

		public getFristList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONObject data_1 = json.getJSONObject("data");
				JSONArray data = data_1.getJSONArray("data");
				if (status.equals("200") && data.length() != 0) {
					List<GTModel> XQList = new ArrayList<GTModel>();
					// One item missing any key throws and aborts the whole list; the listener then
					// gets REQUEST_FAILURE and no partial list.
					for (int j = 0; j < data.length(); j++) {
						JSONObject item0 = (JSONObject) data.get(j);
						String videourl = item0.getString("videourl");
						String title0 = item0.getString("title");
						int clickType0 = item0.getInt("clickType");
						String clickParam0 = item0.getString("clickParam");
						String keywords = item0.getString("performer");
						JSONArray images = item0.getJSONArray("images");
						// Uses the first image only; an item whose images array is empty fails the
						// whole request.
						JSONObject item1 = (JSONObject) images.get(0);
						String url = item1.getString("url");
						GTModel gtModel = new GTModel(videourl, title0,
								clickType0, clickParam0, keywords, url);
						XQList.add(gtModel);
					}
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_ADVERTISEMENT, XQList);
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}
		}
	}

	/**
	 * Two-level fetch: the first response lists areas, each with an areaCode and a path. Every
	 * area with areaCode "4" is fetched from its own path and becomes one VIPTJModel. All of them
	 * are delivered together in a single GET_TJ_SUCCESS.
	 */
	class getVIPXQList extends Task {

		String url;

		public getVIPXQList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);

			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONObject data_1 = json.getJSONObject("data");
				// The value is discarded; the call only makes the request fail when "areaName" is
				// missing. The same holds for "index" and the inner "areaCode" below.
				data_1.getString("areaName");
				JSONArray data = data_1.getJSONArray("data");
				if (status.equals("200") && data.length() != 0) {
					List<VIPTJModel> viptjModels = new ArrayList<VIPTJModel>();
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = (JSONObject) data.get(i);
						item.getString("index");
						String areaCode = item.getString("areaCode");
						String path = item.getString("path");

						// areaCode is compared as a string, and other codes are skipped. If no
						// area has "4", the listener still gets GET_TJ_SUCCESS, with an empty
						// list.
						if (areaCode.equals("4")) {
							String result3 = Protocol.loadUrl(REQUEST_URL
									+ path);
							JSONObject json3 = new JSONObject(result3);
							String status3 = json3.getString("status");
							JSONObject data3 = json3.getJSONObject("data");
							data3.getInt("areaCode");
							JSONObject label = data3.getJSONObject("label");
							String title2 = label.getString("name");
							JSONObject more = data3.getJSONObject("more");
							String more_name = more.getString("name");
							String clickType = more.getString("clickType");
							String clickParam = more.getString("clickParam");
							JSONObject data4 = data3.getJSONObject("data");
							JSONArray data_3 = data4.getJSONArray("data");
							// The inner status is checked only after label, more and data have
							// been parsed. One failing area returns REQUEST_FAILURE and drops the
							// areas already collected, and it dismisses first because return skips
							// the dismiss below.
							if (status3.equals("200") && data_3.length() != 0) {
								List<GTModel> TJList = new ArrayList<GTModel>();
								for (int j = 0; j < data_3.length(); j++) {
									JSONObject item0 = (JSONObject) data_3
											.get(j);
									String index0 = item0.getString("index");

									String title0 = item0.getString("title");

									int clickType0 = item0.getInt("clickType");

									String clickParam0 = item0
											.getString("clickParam");

									int feeflag = item0.getInt("feeflag");

									int height = item0.getInt("height");
									int width = item0.getInt("width");
									String cover = item0.getString("cover");

									String tip = item0
											.getString("video_subtag");

									GTModel gtModel = new GTModel(index0,
											feeflag, title0, clickType0,
											clickParam0, height, width, cover,
											tip);
									TJList.add(gtModel);
								}

								VIPTJModel listModel = new VIPTJModel(title2,
										more_name, clickType, clickParam,
										TJList);
								viptjModels.add(listModel);
							} else {
								mHandler.sendEmptyMessage(DISMISS_PROGRESS);
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
								}
								return;
							}
						}
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.GET_TJ_SUCCESS, viptjModels);
					}

				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}

		}
	}

	/**
	 * Walks the area list and handles two kinds. Area "2" sends GET_GT_SUCCESS with its full list.
	 * Area "3" sends the "more" name and clickParam, then GET_TJ_SUCCESS with at most six items.
	 * Each area notifies as soon as it is parsed, so one call can produce several callbacks before
	 * the final dismiss.
	 */
	class getTJList extends Task {

		String url;

		public getTJList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);

			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONObject data_1 = json.getJSONObject("data");
				JSONArray data = data_1.getJSONArray("data");
				if (status.equals("200") && data.length() != 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = (JSONObject) data.get(i);
						item.getString("index");
						String areaCode = item.getString("areaCode");
						String path = item.getString("path");

						// Areas with codes other than "2" and "3" are skipped without any
						// callback.
						if (areaCode.equals("2")) {
							String result1 = Protocol.loadUrl(REQUEST_URL
									+ path);
							JSONObject json1 = new JSONObject(result1);
							String status1 = json1.getString("status");
							JSONObject data2 = json1.getJSONObject("data");
							data2.getInt("areaCode");
							JSONArray data1 = data2.getJSONArray("data");
							if (status1.equals("200") && data1.length() != 0) {

								List<GTModel> GTList = new ArrayList<GTModel>();
								for (int j = 0; j < data1.length(); j++) {
									JSONObject item0 = (JSONObject) data1
											.get(j);
									String index0 = item0.getString("index");

									String title0 = item0.getString("title");

									int clickType0 = item0.getInt("clickType");

									String clickParam0 = item0
											.getString("clickParam");

									int feeflag = item0.getInt("feeflag");

									int height = item0.getInt("height");
									int width = item0.getInt("width");
									String cover = item0.getString("cover");

									GTModel gtModel = new GTModel(index0,
											feeflag, title0, clickType0,
											clickParam0, height, width, cover);
									GTList.add(gtModel);
								}
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.GET_GT_SUCCESS, GTList);
								}
							} else {
								mHandler.sendEmptyMessage(DISMISS_PROGRESS);
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
								}
								// An earlier area may already have reported success, so the
								// listener can see success callbacks followed by REQUEST_FAILURE
								// from the same request.
								return;
							}

						} else if (areaCode.equals("3")) {
							String result3 = Protocol.loadUrl(REQUEST_URL
									+ path);
							JSONObject json3 = new JSONObject(result3);
							String status3 = json3.getString("status");
							JSONObject data3 = json3.getJSONObject("data");
							data3.getInt("areaCode");
							JSONObject more = data3.getJSONObject("more");
							String more_name = more.getString("name");
							more.getString("clickType");
							String clickParam = more.getString("clickParam");
							// These two notifications go out before status3 and the item array are
							// checked. GET_TJ_MORE_SUCCESS can therefore be followed by
							// REQUEST_FAILURE.
							if (mNotifyListener !=null) {
								mNotifyListener.onNotify(NotifyListener.GET_TJ_MORE_SUCCESS, more_name);
								mNotifyListener.onNotify(NotifyListener.GET_TJ_MORE_SUCCESS_1, clickParam);
							}
						
							JSONObject data4 = data3.getJSONObject("data");
							JSONArray data_3 = data4.getJSONArray("data");
							if (status3.equals("200") && data_3.length() != 0) {
								// With 10 items the list holds indexes 0 to 5; with 4 items it
								// holds all 4.
								List<GTModel> TJList = new ArrayList<GTModel>();
								// at most the first six entries
								for (int j = 0; j < 6 && j < data_3.length(); j++) {
									JSONObject item0 = (JSONObject) data_3
											.get(j);
									String index0 = item0.getString("index");

									String title0 = item0.getString("title");

									int clickType0 = item0.getInt("clickType");

									String clickParam0 = item0
											.getString("clickParam");

									int feeflag = item0.getInt("feeflag");

									int height = item0.getInt("height");
									int width = item0.getInt("width");
									String cover = item0.getString("cover");

									String tip = item0
											.getString("video_subtag");

									GTModel gtModel = new GTModel(index0,
											feeflag, title0, clickType0,
											clickParam0, height, width, cover,
											tip);
									TJList.add(gtModel);
								}
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.GET_TJ_SUCCESS, TJList);
								}
								
							} else {
								mHandler.sendEmptyMessage(DISMISS_PROGRESS);
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
								}
								return;
							}

						}
					}
					// No overall success callback is sent. If the area list has neither code "2"
					// nor code "3", the listener hears nothing, and only the dialog is dismissed.
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);

				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}

		}
	}

	/**
	 * Same flow as the area "2" branch of getTJList, but the top-level "data" object must also
	 * contain "areaName".
	 */
	class getVIPList extends Task {

		String url;

		public getVIPList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);

			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONObject data_1 = json.getJSONObject("data");
				data_1.getString("areaName");
				JSONArray data = data_1.getJSONArray("data");
				if (status.equals("200") && data.length() != 0) {
					for (int i = 0; i < data.length(); i++) {
						JSONObject item = (JSONObject) data.get(i);
						item.getString("index");
						String areaCode = item.getString("areaCode");
						String path = item.getString("path");

						if (areaCode.equals("2")) {
							String result1 = Protocol.loadUrl(REQUEST_URL
									+ path);
							JSONObject json1 = new JSONObject(result1);
							String status1 = json1.getString("status");
							JSONObject data2 = json1.getJSONObject("data");
							data2.getInt("areaCode");
							JSONArray data1 = data2.getJSONArray("data");
							if (status1.equals("200") && data1.length() != 0) {

								List<GTModel> GTList = new ArrayList<GTModel>();
								for (int j = 0; j < data1.length(); j++) {
									JSONObject item0 = (JSONObject) data1
											.get(j);
									String index0 = item0.getString("index");

									String title0 = item0.getString("title");

									int clickType0 = item0.getInt("clickType");

									String clickParam0 = item0
											.getString("clickParam");

									int feeflag = item0.getInt("feeflag");

									int height = item0.getInt("height");
									int width = item0.getInt("width");
									String cover = item0.getString("cover");

									GTModel gtModel = new GTModel(index0,
											feeflag, title0, clickType0,
											clickParam0, height, width, cover);
									GTList.add(gtModel);
								}
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.GET_GT_SUCCESS, GTList);
								}
							} else {
								mHandler.sendEmptyMessage(DISMISS_PROGRESS);
								if (mNotifyListener !=null) {
									mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
								}
								return;
							}

						}
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);

				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}
		}
	}

	/**
	 * Here "data" is a top-level array, not nested in an object. Each item supplies description
	 * and cover, and null is passed as the first GTModel argument. Results use
	 * REQUEST_ADVERTISEMENT, the same code as getFristList, so the listener cannot tell the two
	 * apart by code.
	 */
	class getZhuantiList extends Task {

		String url;

		public getZhuantiList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				JSONArray data = json.getJSONArray("data");
				if (status.equals("200") && data.length() != 0) {
					List<GTModel> XQList = new ArrayList<GTModel>();
					for (int j = 0; j < data.length(); j++) {
						JSONObject item0 = (JSONObject) data.get(j);
						String title0 = item0.getString("title");
						int clickType0 = item0.getInt("clickType");
						String clickParam0 = item0.getString("clickParam");
						String description = item0.getString("description");
						String cover = item0.getString("cover");
						GTModel gtModel = new GTModel(null, title0,
								clickType0, clickParam0, description,cover);
						XQList.add(gtModel);
					}
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_ADVERTISEMENT, XQList);
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}
		}
	}
	
	public void getFristXQList(String url) {
		TaskManager.getInstance().submit(
				new getFristXQList(Task.TASK_PRIORITY_NORMAL, url));
	}
	
	public void getZTList(String url) {
		TaskManager.getInstance().submit(
				new getZTList(Task.TASK_PRIORITY_NORMAL, url));
	}
	
	/**
	 * The top-level "description" and "image" become the title text and image of one VIPTJModel
	 * that wraps all items. It is delivered as a one-element list with GET_XQ_SUCCESS.
	 */
	class getZTList extends Task {

		String url;

		public getZTList(int priority, String url) {
			super(priority);
			this.url = url;
		}

		@Override
		public void doTask() {
			mHandler.sendEmptyMessage(SHOW_PROGRESS);
			try {
				String result = Protocol.loadUrl(REQUEST_URL + url);
				Log.i("test", REQUEST_URL + url);
				List<VIPTJModel> models =new ArrayList<VIPTJModel>();
				JSONObject json = new JSONObject(result);
				String status = json.getString("status");
				// These reads come before the status check, so a response missing "description" or
				// "image" fails even when its status is "200".
				String title_text = json.getString("description");
				String title_img = json.getString("image");
				JSONArray data = json.getJSONArray("data");
				if (status.equals("200") && data.length() != 0) {
					List<GTModel> XQList = new ArrayList<GTModel>();
					for (int j = 0; j < data.length(); j++) {
						JSONObject item0 = (JSONObject) data.get(j);
						String title0 = item0.getString("title");
						int clickType0 = item0.getInt("clickType");
						String video_subtag = item0.getString("video_subtag");
						String description = item0.getString("description");
						String videourl = item0.getString("videourl");
						JSONArray images = item0.getJSONArray("images");
						
						JSONObject item1 = (JSONObject) images.get(0);
						String images1 = item1.getString("url");
						
						// Each item needs at least two images. With fewer, get(1) throws and the
						// whole request ends in REQUEST_FAILURE.
						JSONObject item2 = (JSONObject) images.get(1);
						String images2 = item2.getString("url");
						
						
						GTModel gtModel = new GTModel(description, video_subtag, title0,
								clickType0, videourl,images1,images2);
						XQList.add(gtModel);
					}
					VIPTJModel viptjModel = new VIPTJModel(title_text,title_img,XQList);
					models.add(viptjModel);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.GET_XQ_SUCCESS, models);
					}
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				} else {
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}
		}
	}

	public void getZhuantiList(String url) {
		TaskManager.getInstance().submit(
				new getZhuantiList(Task.TASK_PRIORITY_NORMAL, url));
	}

	/**
	 * Two-step lookup. A fixed catalogue request yields "apilist", whose first entry's url
	 * receives a form POST of websource and videourl. The first video's playurl from that reply is
	 * sent to mHandler as PLAY_VIDEO.
	 */
	class getVideoUrlTask extends Task {
		String webSource;
		String videoUrl;
		/**
		 * Number of non-200 replies so far. It lives on the task instance, so the recursive
		 * retries in doTask share it.
		 */
		int count = 0;

		public getVideoUrlTask(int priority, String webSource, String videoUrl) {
			super(priority);
			this.webSource = webSource;
			this.videoUrl = videoUrl;
		}

		@Override
		public void doTask() {
			// The debounce applies only to the first attempt, so retries are not blocked by
			// isFastClick. A rejected first call returns silently, with no dialog and no callback.
			if (count == 0 && isFastClick()) {
				return;
			}
			mHandler.sendEmptyMessage(SHOW_PROGRESS);

			try {
				// The catalogue is fetched again on every attempt, and each attempt also sends
				// SHOW_PROGRESS again.
				String result1 = Protocol.loadUrl(REQUEST_URL + "op=index&catid=14");
				JSONObject json1 = new JSONObject(result1);
				String status1 = json1.getString("status");
				JSONObject data1 = json1.getJSONObject("data");
				data1.getString("areaName");

				JSONArray apilist = data1.getJSONArray("apilist");
				// This status is compared as a string, while the POST reply's status below is read
				// with getInt.
				if (status1.equals("200") && apilist.length() != 0) {

					JSONObject item = (JSONObject) apilist.get(0);
					String url = item.getString("url");
					Log.i("test", "--------y---" + url);
					// 请求参数
					List<NameValuePair> params = new ArrayList<NameValuePair>();
					params.add(new BasicNameValuePair("websource",
							webSource));
					params.add(new BasicNameValuePair("videourl",
							videoUrl));

					// 发送请求

					String result = Protocol.postRequestJsonData(url, params);
					Log.i("test", "--------y---" + result);
					// 解析得到的json数据
					JSONObject json = new JSONObject(result);
					int status = json.getInt("status");
					// Retries recursively until three non-200 replies have arrived. Example:
					// replies of 500, 500, 500 raise count to 1 and retry, then 2 and retry, then
					// 3, which sends GET_VIDEOURL_FAILURE. An exception on any attempt skips the
					// remaining retries.
					if (status != 200) {
						count++;
						if (count >= 3) {
							mHandler.sendEmptyMessage(DISMISS_PROGRESS);
							if (mNotifyListener !=null) {
								mNotifyListener.onNotify(NotifyListener.GET_VIDEOURL_FAILURE, null);
							}
						} else {
							// The nested doTask runs inside this try, but handles its own
							// exceptions and callbacks before returning here.
							doTask();
						}
					} else {
						JSONObject data = json.getJSONObject("data");
						JSONArray videos = data.getJSONArray("video");
						// A 200 reply with no videos fails at once with GET_VIDEOURL_FAILURE and
						// does not count toward retries.
						if (videos.length() == 0) {
							mHandler.sendEmptyMessage(DISMISS_PROGRESS);
							if (mNotifyListener !=null) {
								mNotifyListener.onNotify(NotifyListener.GET_VIDEOURL_FAILURE, null);
							}
						} else {
							JSONObject video = (JSONObject) videos.get(0);
							String playurl = video.getString("playurl");
							Log.i("test", "--------y---" + playurl);
							// Values are discarded; these reads only fail the request when "ftype"
							// or "vision" is missing.
							video.getString("ftype");
							video.getString("vision");
							Log.i("test", "playurl" + playurl);

							// DISMISS_PROGRESS is queued before PLAY_VIDEO, so the handler hides
							// the dialog before it decides between playing and showing the Wi-Fi
							// alert.
							mHandler.sendEmptyMessage(DISMISS_PROGRESS);
							Message msg = new Message();
							msg.what = PLAY_VIDEO;
							msg.obj = playurl;

							mHandler.sendMessage(msg);

						}

					}

				} else {
					// A catalogue failure reports REQUEST_FAILURE, not GET_VIDEOURL_FAILURE, and
					// is never retried; the catch below behaves the same way.
					mHandler.sendEmptyMessage(DISMISS_PROGRESS);
					if (mNotifyListener !=null) {
						mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
					}
				}

			} catch (Exception e) {
				mHandler.sendEmptyMessage(DISMISS_PROGRESS);
				if (mNotifyListener !=null) {
					mNotifyListener.onNotify(NotifyListener.REQUEST_FAILURE, null);
				}
			}

		}
	}

}
