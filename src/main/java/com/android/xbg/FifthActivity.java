/*
 * Shows one topic: a title, a poster and a list of items fetched from the address passed in the
 * launching intent. Every resume and every pull-down refresh sends the request through
 * RequestManager. The answer comes back in onNotify, which posts it to mHandler so the list, title
 * and poster are updated there. The adapter holds mVideoModel by reference, so clearing and
 * refilling that list and then notifying is enough to redraw. Tapping a row either stops the
 * player shared through ThirdFragment.player and opens MovieActivity, or shows an OrderDialog,
 * chosen by the item's index value.
 */
package com.android.xbg;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xbg.component.PullToRefreshView;
import com.android.xbg.fragment.ThirdFragment;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.OrderDialog;
import com.android.xbg.models.VIPTJModel;
import com.android.xbg.utils.Player;
import com.android.xbg.utils.RequestUrl;
import com.android.xbg.view.ListViewForScrollView;
import com.android.xbg.widget.CustomProgressDialog;
import com.android.xbg.widget.SImageView;
import com.dragon.king.player.MovieActivity;

import java.util.ArrayList;
import java.util.List;

public class FifthActivity extends Activity implements NotifyListener,
		View.OnClickListener, PullToRefreshView.OnHeaderRefreshListener,
		PullToRefreshView.OnFooterRefreshListener {

	private RequestManager mRequestManager;
	private PullToRefreshView mPullToRefreshView;
	private ListViewForScrollView mListView;
	private ImageView mImageView1;
	private SImageView mImageView;
	private TextView mTextView;
	private ScrollView mScroller;
	/**
	 * Shared with ZTList by reference; the handler replaces its contents, never the reference, so
	 * the adapter keeps seeing the current rows.
	 */
	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	private BaseAdapter mAdapter;
	private OrderDialog mOrderDialog;
	public String URL;
	public CustomProgressDialog mpDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fifth);
		mRequestManager = new RequestManager(this, this);
		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh_root);
		mPullToRefreshView.setOnHeaderRefreshListener(this);
		mPullToRefreshView.setOnFooterRefreshListener(this);
		// Only the header pull triggers a reload; onFooterRefresh is left empty.
		mPullToRefreshView.setEnablePullLoadMoreDataStatus(false);
		mListView = (ListViewForScrollView) findViewById(R.id.listview);
		mImageView1 = (ImageView) findViewById(R.id.imageview);
		mImageView = (SImageView) findViewById(R.id.img);
		mTextView = (TextView) findViewById(R.id.text);
		mScroller = (ScrollView) findViewById(R.id.scroll);
		// Each instance keeps the address it was launched with for getZTList.
		URL = getIntent().getStringExtra("url");

		mImageView.setImageMode(SImageView.TYPE_HORIZONTAL);
		// Keeps the embedded list from taking focus inside the scroll view.
		mListView.setFocusable(false);
		mpDialog = new CustomProgressDialog(this);

		mImageView1.setOnClickListener(this);
		mAdapter = new ZTList(this, mVideoModel);
		mListView.setAdapter(mAdapter);
		// The listener only reports reaching the top or the bottom; it never consumes the touch.
		mScroller.setOnTouchListener(new TouchListenerImpl());
	}

	/**
	 * Called from onResume and onHeaderRefresh; the reply arrives later through onNotify.
	 */
	private void getZTList() {
		mRequestManager.getZTList(URL);
	}

	/**
	 * Created during field setup on the activity's thread, so messages posted from onNotify or row
	 * clicks run on that thread.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			// Only the first VIPTJModel in the reply is used, so the reply must hold at least one
			// element. Its list fills the rows, its title the header text, and its click parameter
			// is the poster image address.
			case NotifyListener.GET_XQ_SUCCESS:
				mPullToRefreshView.onHeaderRefreshComplete();
				@SuppressWarnings("unchecked")
				List<VIPTJModel> list = (List<VIPTJModel>) msg.obj;
				mVideoModel.clear();
				mVideoModel.addAll(list.get(0).getList());
				mAdapter.notifyDataSetChanged();
				mTextView.setText(list.get(0).getTitle());
				imageLoader.displayImage(list.get(0).getClickParam(),
						mImageView, options_poster);
				break;
			case NotifyListener.REQUEST_FAILURE:
				// The refresh is also ended on failure so the pull header does not stay open.
				mPullToRefreshView.onHeaderRefreshComplete();
				Toast.makeText(getBaseContext(), "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			// Posted by the row click after MovieActivity is started; redrawing the rows resets
			// their play icons.
			case NotifyListener.GET_ORDER_LB_SUCCESS:
				mpDialog.dismiss();
				mAdapter.notifyDataSetChanged();
				break;
			default:
				break;
			}
		};
	};

	/**
	 * Both forwarded codes are handled in mHandler rather than here, so the views are touched only
	 * on the handler's thread.
	 */
	@Override
	public void onNotify(int what, Object tag) {
		// Only GET_XQ_SUCCESS (data) and REQUEST_FAILURE are forwarded; other codes are dropped.
		Message msg = new Message();
		switch (what) {
		case NotifyListener.GET_XQ_SUCCESS:
			msg.what = what;
			msg.obj = tag;
			mHandler.sendMessage(msg);
			break;
		case NotifyListener.REQUEST_FAILURE:
			mHandler.sendEmptyMessage(what);
			break;
		default:
			break;
		}

	}

	@Override
	public void onFooterRefresh(PullToRefreshView view) {
	}

	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		getZTList();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.imageview:
			this.finish();
			break;

		default:
			break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
		getZTList();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// The player is a static field of ThirdFragment and the adapter below creates one, so it
		// is stopped and cleared here to end playback when this screen closes.
		if (ThirdFragment.player != null) {
			Log.e("test", "player.stop()");
			ThirdFragment.player.stop();
			ThirdFragment.player = null;
		}
	}

	private class TouchListenerImpl implements View.OnTouchListener {

		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_MOVE:
				int scrollY = v.getScrollY();
				int height = v.getHeight();
				int scrollViewMeasuredHeight = mScroller.getChildAt(0)
						.getMeasuredHeight();
				if (scrollY == 0) {
					System.out.println("滑动到了顶端 view.getScrollY()=" + scrollY);
				}
				// The bottom is reached when the visible height plus the scroll offset equals the
				// child's measured height. For example, child 1500, view 600 and scrollY 900 give
				// 1500.
				if ((scrollY + height) == scrollViewMeasuredHeight) {
					System.out.println("滑动到了底部 scrollY=" + scrollY);
					System.out.println("滑动到了底部 height=" + height);
					System.out.println("滑动到了底部 scrollViewMeasuredHeight="
							+ scrollViewMeasuredHeight);
					Toast.makeText(FifthActivity.this, "已经到底部了", Toast.LENGTH_SHORT).show();
				}
				break;

			default:
				break;
			}
			// Returning false lets the ScrollView still handle the move and scroll.
			return false;
		}

	}

	class ZTList extends BaseAdapter {
		private Context mContext;
		private List<GTModel> list;
		/**
		 * j is the row position whose play icon may differ from the default, with 100 as its reset
		 * value; i chooses that row's icon: 1 gives play_music and 2 the default.
		 */
		int i = 0;
		int j = 100;

		public ZTList(Context context, List<GTModel> list) {
			this.mContext = context;
			this.list = list;
		}

		@Override
		public int getCount() {
			// An absent list counts as empty rather than failing.
			return list == null ? 0 : list.size();
		}

		@Override
		public Object getItem(int position) {
			return (list == null || list.size() == 0 ? null : list.get(position));
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			ViewHolder holder;
			// Rows are inflated once and then recycled; the holder cached in the tag saves
			// repeated findViewById lookups.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.adapter_fifth, null);
				holder.imageView = (ImageView) convertView
						.findViewById(R.id.img);
				holder.imageView1 = (SImageView) convertView
						.findViewById(R.id.img1);
				holder.playmuisc = (SImageView) convertView
						.findViewById(R.id.playmuisc);
				holder.text = (TextView) convertView.findViewById(R.id.text_fu);
				holder.textView1 = (TextView) convertView
						.findViewById(R.id.textview1);
				holder.layout = (LinearLayout) convertView
						.findViewById(R.id.play);
				holder.bar = (ProgressBar) convertView
						.findViewById(R.id.progressBar);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();

			}
			holder.playmuisc.setImageResource(R.drawable.playmuisc);
			// For example, with j = 3 and i = 1, row 3 shows play_music and every other row shows
			// playmuisc.
			if (position == j) {
				if (i == 1) {
					holder.playmuisc.setImageResource(R.drawable.play_music);
				} else if (i == 2) {
					holder.playmuisc.setImageResource(R.drawable.playmuisc);
				}
			} else {
				holder.playmuisc.setImageResource(R.drawable.playmuisc);
			}
			// Only the first row bound while no player exists supplies its progress bar to the
			// shared player.
			if (ThirdFragment.player == null) {
				ThirdFragment.player = new Player(holder.bar);
			}

			holder.imageView1.setImageMode(SImageView.TYPE_HORIZONTAL);
			holder.imageView.setImageResource(R.drawable.index);
			final GTModel vm = list.get(position);
			if (null == vm) {
				// A null item makes the method return no view at all.
				convertView = null;
			} else {
				holder.textView1.setText(vm.getTitle1());
				holder.text.setText(vm.getTitle());
				// The item's keywords value is used as the address of the second image and its
				// cover as the first.
				imageLoader.displayImage(vm.getKeywords(), holder.imageView1,
						options_poster);

				imageLoader
						.displayImage(vm.getCover(), holder.imageView,
								options_poster);

				holder.layout.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// Index "2" plays a video, "1" opens the order dialog, and any other value
						// does nothing.
						if (vm.getIndex().equals("2")) {
							if (ThirdFragment.player != null) {
								Log.e("test", "player.stop()");
								ThirdFragment.player.stop();
								ThirdFragment.player = null;

								// Resets the marked row along with the stopped player.
								j = 100;
							}

							Intent it = new Intent(FifthActivity.this,
									MovieActivity.class);
							// The playable address is VIDEO_URL with the item's click parameter
							// appended.
							Uri uri = Uri
									.parse(RequestUrl.VIDEO_URL
											+ vm.getClickParam());
							it.setData(uri);
							startActivity(it);
							mHandler.sendEmptyMessage(NotifyListener.GET_ORDER_LB_SUCCESS);
						} else if (vm.getIndex().equals("1")) {
							mOrderDialog = new OrderDialog(mContext,
									RequestUrl.VIDEO_URL
											+ vm.getClickParam(), "2",
									R.style.ShareDialog);
							mOrderDialog.show();
						}
					}
				});

			}
			return convertView;
		}

		class ViewHolder {
			public TextView text;
			public TextView textView1;
			public ImageView imageView;
			public SImageView imageView1;
			public SImageView playmuisc;
			public LinearLayout layout;
			public ProgressBar bar;

		}
	}

}
