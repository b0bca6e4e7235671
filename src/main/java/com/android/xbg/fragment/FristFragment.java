/*
 * Loads the list from RequestUrl.SAY_URL on every resume and shows it twice: as a grid of
 * MovieView cells and as an AdGalleryHelper gallery above the grid. Replies arrive through
 * onNotify into mHandler. REQUEST_ADVERTISEMENT refills the shared list and rebuilds the gallery.
 * A gallery tap calls getFristXQList with the item's clickParam, and that request's
 * REQUEST_COMPLETE reply starts SecondActivity with the result under "list". REQUEST_FAILURE shows
 * a toast.
 */
package com.android.xbg.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.android.xbg.R;
import com.android.xbg.SecondActivity;
import com.android.xbg.component.NoScrollGridView;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.utils.Debug;
import com.android.xbg.utils.RequestUrl;
import com.android.xbg.view.MovieView;
import com.android.xbg.widget.AdGalleryHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The first tab: the list as a gallery over a grid of MovieView cells. A gallery tap asks for
 * the item's detail and opens SecondActivity with it.
 */
public class FristFragment extends Fragment implements NotifyListener {
	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	private RequestManager mRequestManager;
	private NoScrollGridView mGridView;
	private BaseAdapter mAdapter;
	private Context mContext;
	private RelativeLayout mGalleryContainer;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Debug.i("onAttach");
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertview = inflater.inflate(R.layout.movie_fragment, container, false);
		mGalleryContainer = (RelativeLayout) convertview.findViewById(R.id.gallery_container);
		mGridView = (NoScrollGridView) convertview.findViewById(R.id.news_gridview);
		mAdapter = new MovieList();
		mGridView.setAdapter(mAdapter);
		// The fragment listens for both the list request and the detail request, so the one
		// handler tells the two apart by message type.
		mRequestManager = new RequestManager(mContext, this);
		return convertview;
	}

	@Override
	public void onResume() {
		super.onResume();
		mRequestManager.getFristList(RequestUrl.SAY_URL);
		Debug.i("onResume");
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NotifyListener.REQUEST_COMPLETE:
				Intent intent = new Intent(mContext, SecondActivity.class);
				Bundle bundle = new Bundle();
				// The reply object is cast to Serializable, so whatever the detail request
				// delivers must be Serializable, or this cast throws ClassCastException.
				bundle.putSerializable("list", (Serializable) msg.obj);
				intent.putExtras(bundle);
				startActivity(intent);
				break;
			case NotifyListener.REQUEST_FAILURE:
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;
			case NotifyListener.REQUEST_ADVERTISEMENT:
				List<GTModel> model = (List<GTModel>) msg.obj;
				mVideoModel.clear();
				mVideoModel.addAll(model);
				mAdapter.notifyDataSetChanged();
				// Given mVideoModel itself, so the gallery and the grid show the same items in the
				// same order; 5000 is the switch interval in milliseconds.
				AdGalleryHelper mGalleryHelper = new AdGalleryHelper(mContext, mVideoModel, 5000);
				// The container is emptied first, so each reply leaves exactly one gallery rather
				// than a stack of them.
				mGalleryContainer.removeAllViewsInLayout();
				mGalleryHelper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// This only requests the detail; the new screen opens later, when the
						// REQUEST_COMPLETE message arrives.
						mRequestManager.getFristXQList(mVideoModel.get(position).getClickParam());
					}
				});
				mGalleryContainer.addView(mGalleryHelper.getLayout());
				break;
			}
		};
	};

	@Override
	public void onNotify(int type, Object tag) {
		Message message = new Message();
		message.what = type;
		message.obj = tag;
		mHandler.sendMessage(message);
	}

	class MovieList extends BaseAdapter {

		public int getCount() {
			return mVideoModel.size();
		}

		public Object getItem(int position) {
			return mVideoModel.get(position);
		}

		public long getItemId(int position) {
			return position;
		}

		public View getView(int position, View convertView, ViewGroup parent) {
			// Reuses a recycled cell when one is given. The cast holds because this adapter only
			// ever returns MovieView cells.
			MovieView cell = convertView == null ? new MovieView(mContext) : (MovieView) convertView;
			cell.setVideoModel(mVideoModel.get(position));
			return cell;
		}
	}
}
