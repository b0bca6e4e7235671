/*
 * Exercises MainActivity's four tabs over the sample data served by a CmsServer. launch starts the
 * server before the activity, so the first requests already reach it, and keeps the controller so
 * a test can pause the activity. Every test begins with some tab view shown. The helpers switch
 * tabs, wait for started intents and wait for galleries to be attached, since all of these follow
 * background answers.
 */
package com.android.xbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.android.xbg.fragment.ThirdFragment;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.OrderDialog;
import com.dragon.king.player.MovieActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.List;

import cms.CmsServer;

/** The four tabs as MainActivity joins them, against the stand-in's sample data. */
@RunWith(RobolectricTestRunner.class)
public class TabsTest {

	private CmsServer server;
	/**
	 * Kept so a test can move the activity through its lifecycle, as the third-tab test does with
	 * pause.
	 */
	private ActivityController<MainActivity> controller;
	private MainActivity activity;

	@Before
	public void launch() throws Exception {
		server = Cms.serve(Cms.SAMPLE);
		controller = Robolectric.buildActivity(MainActivity.class).setup();
		activity = controller.get();
		Cms.await(() -> MainActivityTest.shown(activity) != null);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	private View openTab(int radioId) {
		((RadioGroup) activity.findViewById(radioId).getParent()).check(radioId);
		View first = MainActivityTest.shown(activity);
		// The old view is captured before waiting, so the wait ends only when a different tab view
		// is shown.
		Cms.await(() -> MainActivityTest.shown(activity) != first);
		return MainActivityTest.shown(activity);
	}

	private Intent awaitStarted() {
		Intent[] started = new Intent[1];
		// getNextStartedActivity removes the intent it returns, so the value is stored by the same
		// call that tests it; the one-slot array lets the lambda write it.
		Cms.await(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return started[0];
	}

	private static AdapterView<?> gallery(View tab) {
		ViewGroup container = tab.findViewById(R.id.gallery_container);
		// The gallery is added to its container only after the list answers; exactly one child
		// means it is in place.
		Cms.await(() -> container.getChildCount() == 1);
		return (AdapterView<?>) container.getChildAt(0);
	}

	@Test
	public void firstTabShowsTheListAsGalleryAndGridAndATapOpensTheDetail() {
		View tab = MainActivityTest.shown(activity);
		AdapterView<?> gallery = gallery(tab);
		AdapterView<?> grid = tab.findViewById(R.id.news_gridview);
		// The sample's first tab holds two gallery items, and the grid's second cell is the video
		// item.
		assertEquals(2, gallery.getAdapter().getCount());
		View cell = grid.getAdapter().getView(1, null, grid);
		assertEquals("西湖风光", ((TextView) cell.findViewById(R.id.title)).getText().toString());

		// The view passed is null, so the app's gallery listener is expected to need only the
		// position.
		gallery.performItemClick(null, 0, 0);
		Intent intent = awaitStarted();
		assertEquals(SecondActivity.class.getName(), intent.getComponent().getClassName());
		// The detail screen gets the tapped item in the same one-item "list" extra that
		// ActivitiesTest builds.
		List<GTModel> list = (List<GTModel>) intent.getSerializableExtra("list");
		assertEquals("长城纪录片", list.get(0).getTitle());
		assertEquals("greatwall.mp4", list.get(0).getKeywords());
	}

	private View videoCell() throws ReflectiveOperationException {
		// Resets the tap guards first, since an earlier test in the same run may have tapped
		// within 500 ms.
		Cms.forgetTaps();
		AdapterView<?> grid = MainActivityTest.shown(activity).findViewById(R.id.news_gridview);
		Cms.await(() -> grid.getAdapter().getCount() == 2);
		// Cell 1 is the video item, and a freshly built cell carries the adapter's click handling.
		return grid.getAdapter().getView(1, null, grid);
	}

	@Test
	public void aVideoCellOnWifiPlaysTheResolvedUrl() throws Exception {
		ConnectivityManager cm = activity.getSystemService(ConnectivityManager.class);
		// Marks the active network as connected Wi-Fi; with it, the cell is expected to start
		// MovieActivity at once with the resolved media URL.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
		videoCell().performClick();
		Intent intent = awaitStarted();
		assertEquals(MovieActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://203.0.113.10/media/westlake.mp4", intent.getDataString());
	}

	@Test
	public void aVideoCellOffWifiAsksBeforePlaying() throws Exception {
		// Without the Wi-Fi setting, a confirmation dialog is expected first.
		videoCell().performClick();
		// the loading dialog is an AlertDialog too
		Cms.await(() -> ShadowAlertDialog.getLatestAlertDialog() != null
				&& !(ShadowAlertDialog.getLatestAlertDialog() instanceof ProgressDialog)
				&& ShadowAlertDialog.getLatestAlertDialog().isShowing());
		// Confirming with the positive button is expected to start the player at the same resolved
		// URL.
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("http://203.0.113.10/media/westlake.mp4", awaitStarted().getDataString());
	}

	@Test
	public void secondTabGalleryTapOpensFristActivityWithTheDetail() {
		AdapterView<?> gallery = gallery(openTab(R.id.tab_rb_b));
		// The second tab's gallery holds one item, whose click parameter is the page FristActivity
		// loads.
		assertEquals(1, gallery.getAdapter().getCount());
		gallery.performItemClick(null, 0, 0);
		Intent intent = awaitStarted();
		assertEquals(FristActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("http://203.0.113.10/wap/page/101.html",
				((List<GTModel>) intent.getSerializableExtra("list")).get(0).getClickParam());
	}

	@Test
	public void thirdTabRowsOpenTheOrderDialog() {
		ListView list = openTab(R.id.tab_rb_c).findViewById(R.id.news_gridview);
		// The adapter is set only once the rows arrive, so it is checked for null before counting.
		Cms.await(() -> list.getAdapter() != null && list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("晨间音乐", ((TextView) row.findViewById(R.id.text)).getText().toString());
		row.findViewById(R.id.play).performClick();
		assertTrue(ShadowDialog.getLatestDialog() instanceof OrderDialog);
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// Pausing the activity is expected to clear ThirdFragment's static player.
		controller.pause();
		assertNull(ThirdFragment.player);
	}

	@Test
	public void fourthTabRowTapOpensTheTopic() {
		ListView list = openTab(R.id.tab_rb_d).findViewById(R.id.listView1);
		Cms.await(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("节日节目合集", ((TextView) row.findViewById(R.id.text)).getText().toString());
		// A row tap opens FifthActivity with the topic's query as its "url" extra, the same one
		// ActivitiesTest passes in.
		list.performItemClick(row, 0, 0);
		Intent intent = awaitStarted();
		assertEquals(FifthActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("op=zhuanti&id=5", intent.getStringExtra("url"));
	}
}
