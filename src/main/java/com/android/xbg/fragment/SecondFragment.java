/*
 * Fetches a recommended list through RequestManager each time the fragment resumes, then handles
 * three result types on the main thread. A REQUEST_ADVERTISEMENT result rebuilds a gallery inside
 * gallery_container, and each tap on it asks for a detail list by that item's click parameter. A
 * REQUEST_COMPLETE result starts FristActivity with its list, and a failure shows a toast.
 * mVideoModel is shared by the gallery's click listener and both list-handling branches. The other
 * lifecycle callbacks only log.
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
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.xbg.FristActivity;
import com.android.xbg.R;
import com.android.xbg.component.NoScrollGridView;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.GTModel;
import com.android.xbg.utils.Debug;
import com.android.xbg.utils.RequestUrl;
import com.android.xbg.widget.AdGalleryHelper;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class SecondFragment extends Fragment implements NotifyListener {
	// 获取推荐视频列表
	private List<GTModel> mVideoModel = new ArrayList<GTModel>();
	private RequestManager mRequestManager;
	private NoScrollGridView mGridView;
	private Context mContext;

	public static String url;

	// 推荐视频title
	private TextView mTextView;
	private ImageView mImageView;

	private RelativeLayout mGalleryContainer;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		Debug.i("onAttach");
		// The attaching activity is the Context used for the request manager, intents, toasts and
		// the gallery helper.
		mContext = activity;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Debug.i("onCreate");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View convertview = inflater.inflate(R.layout.second_fragment, container, false);

		mGalleryContainer = (RelativeLayout) convertview.findViewById(R.id.gallery_container);

		// The fragment passes itself as listener, so this manager's results come back through
		// onNotify.
		mRequestManager = new RequestManager(mContext, this);

		return convertview;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Debug.i("onActivityCreated");
	}

	@Override
	public void onStart() {
		super.onStart();
		Debug.i("onStart");
	}

	@Override
	public void onResume() {
		super.onResume();
		// This request is sent on every resume, not only on first display. Each answer rebuilds
		// the gallery; only a gallery tap starts FristActivity.
		getTJList();
		Debug.i("onResume");
	}

	@Override
	public void onPause() {
		super.onPause();
		Debug.i("onPause");
	}

	@Override
	public void onStop() {
		super.onStop();
		Debug.i("onStop");
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		Debug.i("onDestroyView");
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		Debug.i("onDestroy");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		Debug.i("onDetach");
	}

	// 获取推荐视频列表
	private void getTJList() {
		// Uses the fixed MANGO_URL; the result type decides which branch of mHandler handles the
		// answer.
		mRequestManager.getFristList(RequestUrl.MANGO_URL);
	}

	/**
	 * Created as a field while the fragment is built on the main thread, so its messages are
	 * handled there, where views can be changed and activities started.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case NotifyListener.REQUEST_COMPLETE:
				List<GTModel> list = (List<GTModel>) msg.obj;
				mVideoModel.clear();
				mVideoModel.addAll(list);
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				intent.setClass(mContext, FristActivity.class);
				// The cast throws ClassCastException if the delivered list is not Serializable.
				bundle.putSerializable("list", (Serializable) list);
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
				AdGalleryHelper mGalleryHelper = new AdGalleryHelper(mContext, mVideoModel, 5000);
				// Removing the old views first keeps repeated answers from stacking galleries in
				// the container.
				mGalleryContainer.removeAllViewsInLayout();
				mGalleryHelper.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						// The tapped position is looked up in mVideoModel at tap time. A later
						// result that refills the list therefore changes which item a position
						// maps to.
						mRequestManager.getFristXQList(mVideoModel.get(position).getClickParam());
					}
				});
				mGalleryContainer.addView(mGalleryHelper.getLayout());
				mGalleryHelper.startAutoSwitch();
				break;
			}
		};
	};

	@Override
	public void onNotify(int type, Object tag) {
		// REQUEST_COMPLETE and REQUEST_ADVERTISEMENT pass their payload as obj, a failure sends an
		// empty message, and any other type is dropped.
		Message message = new Message();
		switch (type) {
		case NotifyListener.REQUEST_COMPLETE:
			message.what = type;
			message.obj = tag;
			mHandler.sendMessage(message);
			break;

		case NotifyListener.REQUEST_FAILURE:
			mHandler.sendEmptyMessage(type);
			break;
		case NotifyListener.REQUEST_ADVERTISEMENT:
			message.what = type;
			message.obj = tag;
			mHandler.sendMessage(message);
			break;
		}

	}

}
