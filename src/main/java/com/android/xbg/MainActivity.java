/*
 * Sets up the app's tabbed main screen once a startup request answers. onCreate first initializes
 * the shared imageLoader, then sends the request. onNotify passes success or failure to mHandler.
 * On success the handler builds four fragments and binds them to the radio group through
 * FragmentTabAdapter, and on failure it shows a toast. The image loader is stopped again in
 * onDestroy.
 */
package com.android.xbg;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.android.xbg.fragment.FifthFragment;
import com.android.xbg.fragment.FristFragment;
import com.android.xbg.fragment.SecondFragment;
import com.android.xbg.fragment.ThirdFragment;
import com.android.xbg.listener.NotifyListener;
import com.android.xbg.manager.RequestManager;
import com.android.xbg.models.DHModel;
import com.android.xbg.utils.RequestUrl;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends FragmentActivity implements NotifyListener {

	private RequestManager mRequestManager;
	private RadioGroup mRadioGroup;
	private List<Fragment> fragments = new ArrayList<Fragment>();

	List<DHModel> mList = new ArrayList<DHModel>();
	private Context mContext;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mContext = this;
		// The image loader is initialized before any layout or fragment can ask it to display
		// images.
		imageLoader.init(ImageLoaderConfiguration.createDefault(this));
		setContentView(R.layout.activity_main);
		mRequestManager = new RequestManager(this, this);
		// The tabs are built only after this request answers with REQUEST_ADVERTISEMENT.
		getConfig();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the loader's pending work along with the screen.
		imageLoader.stop();
	}

	@Override
	public void onNotify(int what, Object tag) {
		// Only these two codes are forwarded, as empty messages without data; any other code is
		// ignored.
		switch (what) {
		case NotifyListener.REQUEST_FAILURE:
			mHandler.sendEmptyMessage(what);
			break;
		case NotifyListener.REQUEST_ADVERTISEMENT:
			mHandler.sendEmptyMessage(what);
			break;
		default:
			break;
		}
	}

	/**
	 * Sends the startup request; its answer comes back through onNotify.
	 */
	public void getConfig() {
		mRequestManager.getFristList(RequestUrl.SAY_URL);
	}

	Handler mHandler = new Handler() {
		public void handleMessage(android.os.Message msg) {

			switch (msg.what) {
			// Each REQUEST_ADVERTISEMENT appends four more fragments to the same list; their order
			// is the order of the tab buttons.
			case NotifyListener.REQUEST_ADVERTISEMENT:
				FristFragment f1 = new FristFragment();
				fragments.add(f1);
				SecondFragment f2 = new SecondFragment();
				fragments.add(f2);
				ThirdFragment f3 = new ThirdFragment();
				fragments.add(f3);
				FifthFragment f5 = new FifthFragment();
				fragments.add(f5);
				mRadioGroup = (RadioGroup) findViewById(R.id.tabs_rg);
				// Checks the first radio button, which matches the first fragment added above.
				mRadioGroup.check(mRadioGroup.getChildAt(0).getId());
				// 切换Fragment，只需要用RadioButton切换
				FragmentTabAdapter tabAdapter = new FragmentTabAdapter(
						getSupportFragmentManager(), fragments,
						R.id.tab_content, mRadioGroup);

				// The extra listener is set but does nothing on a tab change.
				tabAdapter
						.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener() {
							@Override
							public void OnRgsExtraCheckedChanged(
									RadioGroup radioGroup, int checkedId,
									int index) {
							}
						});
				break;
			case NotifyListener.REQUEST_FAILURE:
				Toast.makeText(mContext, "获取数据失败", Toast.LENGTH_SHORT).show();
				break;

			default:
				break;
			}
		};
	};
}
