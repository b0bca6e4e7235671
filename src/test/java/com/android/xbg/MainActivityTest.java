/*
 * Checks MainActivity's tab host against a CmsServer: sample data for the normal launch, an empty
 * folder for the failure toast. The shown helper is shared with TabsTest and Launch, which wait
 * for its result to appear or change.
 */
package com.android.xbg;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.ScrollView;

import com.android.xbg.component.PullToRefreshView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import cms.CmsServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	private CmsServer server;

	/**
	 * Every test must assign server before launching, because this calls stop without a null
	 * check.
	 */
	@After
	public void stopServer() {
		server.stop();
	}

	/** The view of the tab that tab_content shows (the support library wraps each one). */
	static View shown(MainActivity activity) {
		ViewGroup content = activity.findViewById(R.id.tab_content);
		for (int i = 0; i < content.getChildCount(); i++) {
			if (content.getChildAt(i).getVisibility() == View.VISIBLE) {
				// Returns the first child of the first visible wrapper, or null when none is
				// visible, which lets callers wait until a tab has been added.
				return ((ViewGroup) content.getChildAt(i)).getChildAt(0);
			}
		}
		return null;
	}

	@Test
	public void launchBuildsTheTabsOpeningOnTheFirstAndCheckingATabShowsIt() throws Exception {
		server = Cms.serve(Cms.SAMPLE);
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Cms.await(() -> shown(activity) instanceof ScrollView);
		RadioGroup tabs = activity.findViewById(R.id.tabs_rg);
		assertEquals(4, tabs.getChildCount());
		assertEquals(R.id.tab_rb_a, tabs.getCheckedRadioButtonId());

		tabs.check(R.id.tab_rb_c);
		Cms.await(() -> shown(activity) instanceof PullToRefreshView);
		ViewGroup content = activity.findViewById(R.id.tab_content);
		// Checking tab c adds a second wrapper and hides the first rather than removing it.
		assertEquals(2, content.getChildCount());
		assertEquals(View.GONE, content.getChildAt(0).getVisibility());
	}

	@Test
	public void aFailedListShowsTheToast() throws Exception {
		server = Cms.start();
		MainActivity activity = Robolectric.setupActivity(MainActivity.class);
		Cms.await(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		// After the failed list, no tab view has been added at all.
		assertEquals(0, ((ViewGroup) activity.findViewById(R.id.tab_content)).getChildCount());
	}
}
