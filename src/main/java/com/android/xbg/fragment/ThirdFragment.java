/*
 * Shows a pull-to-refresh list of GTModel items fetched through RequestManager, and lets each row
 * open an OrderDialog for its item. Results arrive through onNotify, which wraps them in messages
 * for mHandler. The handler refills the shared mVideoModel list, redraws the adapter and ends the
 * header refresh on both success and failure. onResume both requests a fresh list and installs a
 * new SYList adapter over that same list, so later refills reach whichever adapter is current. The
 * static player is created lazily by getView and released in onPause.
 */
package com.android.xbg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xbg.R;
import com.android.xbg.component.PullToRefreshView;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.OrderDialog;
import com.android.xbg.utils.Debug;
import com.android.xbg.utils.Player;
import com.android.xbg.utils.RequestUrl;
import com.android.xbg.widget.CustomProgressDialog;

import java.util.ArrayList;
import java.util.List;

public class ThirdFragment extends Fragment implements NotifyListener, PullToRefreshView.OnHeaderRefreshListener, PullToRefreshView.OnFooterRefreshListener {
	private Context mContext;
	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	private BaseAdapter mAdapter;
	public CustomProgressDialog mpDialog;
	private ListView mGridView;
	private PullToRefreshView mPullToRefreshView;
	private RequestManager mRequestManager;
	private OrderDialog mOrderDialog;
	Intent intents;
	SeekBar seekBar;

	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Debug.i("onAttach");
		// The activity is kept as the context for the request manager, dialog, toasts and adapter,
		// so onCreateView and onResume rely on onAttach having run first.
		mContext = activity;
	}

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.i("onCreate");
	}

	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertview = inflater.inflate(R.layout.frist_fragment, container, false);
		mPullToRefreshView = (PullToRefreshView) convertview.findViewById(R.id.refresh_root);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Pulling up at the bottom is turned off, and onFooterRefresh is left empty to match.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
 
		// Passing this registers the fragment as the NotifyListener that receives request results
		// in onNotify.
		mRequestManager = new RequestManager(mContext, this);
		mGridView = (ListView) convertview.findViewById(R.id.news_gridview);

		mpDialog = new CustomProgressDialog(mContext);

		mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {

			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

					// When scrolling stops with the final row on screen, a toast reports the
					// bottom; with 20 items this fires once the last visible position is 19.
					if (mGridView.getLastVisiblePosition() == (mGridView.getCount() - 1)) {
						Toast.makeText(mContext, "已经到底部了", Toast.LENGTH_SHORT).show();
					}
					break;
				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});
		return convertview;
	}

	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.i("onActivityCreated");
	}

	public void onStart() {
		super.onStart();
		Log.i("test", "onStart");

	}

	public void onResume() {
		super.onResume();
		getSYList();
		// The new adapter wraps mVideoModel itself, so the handler's clear and addAll on that list
		// show up after notifyDataSetChanged.
		mAdapter = new SYList(mContext, mVideoModel);
		mGridView.setAdapter(mAdapter);
		Log.i("test", "onResume");
	}

	public void onPause() {
		super.onPause();
		// Clearing the shared player means the next getView builds a new one bound to the progress
		// bar of whichever row it is rendering.
		if (player != null) {
			Log.e("test", "player.stop()");
			player.stop();
			player = null;
		}
	}

	public void onStop() {
		super.onStop();
		Log.i("test", "onStop");

	}

	public void onDestroyView() {
		super.onDestroyView();
		Log.i("test", "onDestroyView");

	}

	public void onDestroy() {
		super.onDestroy();
	}

	public void onDetach() {
		super.onDetach();
		Debug.i("onDetach");
	}

	private void getSYList() {

		// The same request serves the first load and each pull-down refresh, and its outcome comes
		// back through onNotify.
		mRequestManager.getFristList(RequestUrl.LISTEN_URL);
	}

	/**
	 * Forwards only the failure code and GET_XQ_SUCCESS to mHandler and drops every other code, so
	 * all view work happens on the handler's looper thread.
	 */
	public void onNotify(int type, Object tag) {
		Message msg = new Message();

		switch (type) {
		case GET_CONFIG_DATA_FAILURE:
			mHandler.sendEmptyMessage(type);
			break;
		case GET_XQ_SUCCESS:
			msg.what = type;
			// The tag travels as the message object, and the handler casts it to List<GTModel>.
			msg.obj = tag;
			mHandler.sendMessage(msg);
			break;
		}
	}

	/**
	 * 下拉刷新
	 */ 
	public void onHeaderRefresh(PullToRefreshView view) {
		// Only starts the request; the header spinner is stopped in mHandler when the success or
		// failure message arrives.
		getSYList();
	}

	/**
	 * 底部上拉，不做处理
	 */
	public void onFooterRefresh(PullToRefreshView view) {

	}
	public static String url;
	AdapterView.OnItemClickListener ItemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

			mAdapter.notifyDataSetInvalidated();
		}
	};
	public static Player player;

	class SYList extends BaseAdapter {
		private Context mContext;
		private List<GTModel> list;
		private int selectedItem = -1;

		public SYList(Context context, List<GTModel> list) {
			mContext = context;
			this.list = list;
		}

		boolean frist = true;

		public int getCount() {
			// A null list counts as empty, so the ListView shows no rows.
			return list == null ? 0 : list.size();
		}

		public int getSelectedItem() {
			return selectedItem;

		}

		public void setSelectedItem(int selectedItem) {

			this.selectedItem = selectedItem;

		}
		/**
		 * Together these pick the play icon: the row at position j shows play_music when i is 1,
		 * and every other case shows playmuisc, so with j at 100 only the 101st row can differ.
		 */
		int i=0;
		int j=100;
		public Object getItem(int position) {
			// Returns null for an empty or null list; otherwise the position goes straight to
			// list.get, so it must be below the list size.
			return (list != null && list.size() != 0) ? list.get(position) : null;
		}

		public long getItemId(int position) {
			return position;
		}

		class ViewHolder {
			ImageView imageView;
			ImageView playmusic;
			TextView textView;
			TextView textView1;
			LinearLayout layout;
			ProgressBar bar;
		}

		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder viewHolder;
			// Recycled rows already carry a ViewHolder in their tag, so findViewById runs only
			// when a row is first inflated.
			if (convertView == null) {
				viewHolder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(R.layout.third_adapter, null);
				viewHolder.imageView = (ImageView) convertView.findViewById(R.id.img);
				viewHolder.textView = (TextView) convertView.findViewById(R.id.text);
				viewHolder.textView1 = (TextView) convertView.findViewById(R.id.text_bg);
				viewHolder.layout = (LinearLayout) convertView.findViewById(R.id.play);
				viewHolder.bar = (ProgressBar) convertView.findViewById(R.id.progressBar);
				viewHolder.playmusic = (ImageView) convertView.findViewById(R.id.playmuisc);
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ViewHolder) convertView.getTag();
			}

			final GTModel vm = list.get(position);
			if (vm == null) {
				convertView = null;
			} else {
				// The icon is reset on every bind because a recycled row may still show the icon
				// from its previous position.
				viewHolder.playmusic.setImageResource(R.drawable.playmuisc);
				if(position==j){
					if(i==1){
						viewHolder.playmusic.setImageResource(R.drawable.play_music);
					}else if(i==2){
						viewHolder.playmusic.setImageResource(R.drawable.playmuisc);
					}
				}else{
					viewHolder.playmusic.setImageResource(R.drawable.playmuisc);
				}
				// Only the first row rendered while player is null supplies the progress bar, and
				// later rows reuse that player until onPause clears it.
				if (player == null) {
					player = new Player(viewHolder.bar);
				}
				viewHolder.textView.setText(vm.getTitle());
				viewHolder.textView1.setText(vm.getKeywords());

				// imageLoader and options_poster come from NotifyListener, which this fragment
				// implements.
				imageLoader.displayImage(vm.getCover(), viewHolder.imageView, options_poster);

				viewHolder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The address is VIDEO_URL with the item's index appended, taken from the
						// captured vm so each row opens its own item.
						mOrderDialog = new OrderDialog(mContext, RequestUrl.VIDEO_URL+vm.getIndex(), "1", R.style.ShareDialog);
						mOrderDialog.show();
					}
				});
			}
			return convertView;
		}
	}
	/**
	 * Built with the no-argument constructor, the handler runs on the looper of the thread that
	 * creates the fragment, and that is where views, toasts and the adapter are updated.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			List<GTModel> list;
			switch (msg.what) {
			// This value is 16, the same as GET_MUSIC_SUCCESS, so either code lands here; onNotify
			// does not forward it.
			case GET_ORDER_LB_SUCCESS:
				mpDialog.dismiss();
				mAdapter.notifyDataSetChanged();
				break;
			case GET_CONFIG_DATA_FAILURE:
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case GET_XQ_SUCCESS:
				mPullToRefreshView.onHeaderRefreshComplete();
				list = (List<GTModel>) msg.obj;
				// Refilling in place keeps the list object the adapter holds, so the adapter needs
				// no replacing.
				mVideoModel.clear();
				mVideoModel.addAll(list);
				mAdapter.notifyDataSetChanged();
				break;
			}
		}

	};
}
