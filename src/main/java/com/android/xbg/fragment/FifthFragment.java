/*
 * Shows a list of GTModel rows, loaded from RequestUrl.LIST_URL each time the fragment resumes.
 * RequestManager reports back through onNotify, which forwards the type and data to mHandler, so
 * the list and adapter change on the handler's thread. A REQUEST_ADVERTISEMENT reply replaces the
 * rows, and a REQUEST_FAILURE reply shows a toast. Tapping a row sends its clickParam to
 * FifthActivity as the "url" extra.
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
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xbg.FifthActivity;
import com.android.xbg.R;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.utils.Debug;
import com.android.xbg.utils.RequestUrl;

import java.util.ArrayList;
import java.util.List;

/**
 * The fourth tab: the topic rows; a tap opens the topic in FifthActivity.
 */
public class FifthFragment extends Fragment implements NotifyListener {
	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	private RequestManager mRequestManager;
	private BaseAdapter mAdapter;
	private Context mContext;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Debug.i("onAttach");
		// Kept for the adapter, the toasts and the intents. onCreateView relies on it already
		// being set, which holds because onAttach runs before onCreateView.
		mContext = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertview = inflater.inflate(R.layout.vip_fragment, container, false);
		ListView listView = (ListView) convertview.findViewById(R.id.listView1);
		mAdapter = new ZTList();
		listView.setAdapter(mAdapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(mContext, FifthActivity.class);
				// position indexes mVideoModel directly, which matches because the adapter serves
				// that same list in the same order.
				intent.putExtra("url", mVideoModel.get(position).getClickParam());
				startActivity(intent);
			}
		});
		// Created here so onResume can use it; the fragment itself is the listener that receives
		// the reply.
		mRequestManager = new RequestManager(mContext, this);
		return convertview;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Runs on every resume, so returning to the tab reloads the list.
		mRequestManager.getZhuantiList(RequestUrl.LIST_URL);
		Debug.i("onResume");
	}

	/**
	 * A Handler made without a Looper binds to the thread that creates the fragment, so messages
	 * are handled there.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NotifyListener.REQUEST_ADVERTISEMENT:
				mVideoModel.clear();
				// Clearing and then calling addAll keeps the same list object that ZTList reads,
				// so notifyDataSetChanged is enough to redraw.
				mVideoModel.addAll((List<GTModel>) msg.obj);
				mAdapter.notifyDataSetChanged();
				break;
			case NotifyListener.REQUEST_FAILURE:
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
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

	class ZTList extends BaseAdapter {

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
			if (convertView == null) {
				// Inflated only when no recycled row is passed in; a recycled row is simply
				// refilled below.
				convertView = LayoutInflater.from(mContext).inflate(R.layout.fifth_adapter, parent, false);
			}
			GTModel vm = mVideoModel.get(position);
			((TextView) convertView.findViewById(R.id.title)).setText(vm.getTitle());
			((TextView) convertView.findViewById(R.id.text)).setText(vm.getKeywords());
			// imageLoader and options_poster come from NotifyListener, which this fragment
			// implements.
			imageLoader.displayImage(vm.getCover(), (ImageView) convertView.findViewById(R.id.img), options_poster);
			return convertView;
		}
	}
}
