/*
 * Tests the app's building blocks one at a time, outside MainActivity. A plain Activity hosts the
 * inflated views and dialogs and is created afresh for every test, since JUnit builds a new
 * instance for each. Timed widgets are driven by advancing the main looper's clock, and touches
 * are sent as synthetic MotionEvents. Static state the tests change (the paid flag, the debug
 * switch, ThirdFragment's player) is put back or stopped before each test ends.
 */
package com.android.xbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.util.ImageUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.TextView;

import com.android.xbg.component.PullToRefreshView;
import com.android.xbg.fragment.ThirdFragment;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.OrderDialog;
import com.android.xbg.task.Task;
import com.android.xbg.task.TaskManager;
import com.android.xbg.utils.Debug;
import com.android.xbg.utils.Player;
import com.android.xbg.widget.AdGalleryHelper;
import com.android.xbg.widget.SImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.Arrays;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import billing.BillingStandIn;

/** The widgets and helpers the screens rest on. */
@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

	private final Activity activity = Robolectric.setupActivity(Activity.class);

	/**
	 * A straight vertical drag at x 0: down at y down, moves halfway and at up, then up there, all
	 * with one timestamp, so the distance pulled is up minus down.
	 */
	private static void drag(View view, int down, int up) {
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, down, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, (down + up) / 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 0, up, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 0, up, 0));
	}

	@Test
	public void pullingPastTheHeaderRefreshesAndShorterDoesNot() {
		PullToRefreshView view = (PullToRefreshView) LayoutInflater.from(activity).inflate(R.layout.frist_fragment, null);
		int[] refreshes = { 0 };
		view.setOnHeaderRefreshListener(v -> refreshes[0]++);
		TextView label = view.findViewById(R.id.pull_to_refresh_text);
		// The refresh label's fixed height serves as the header height, the threshold the drag
		// must reach.
		int header = label.getLayoutParams().height;

		// A drag one pixel short of the header must not refresh; a drag of exactly the header
		// height must.
		drag(view, 10, 10 + header - 1);
		assertEquals(0, refreshes[0]);
		drag(view, 10, 10 + header);
		assertEquals(1, refreshes[0]);
		assertEquals(activity.getString(R.string.pull_to_refresh_refreshing_label), label.getText().toString());
		// A second full drag while refreshing must not count again; onHeaderRefreshComplete then
		// resets the label.
		drag(view, 10, 10 + header);
		assertEquals(1, refreshes[0]);
		view.onHeaderRefreshComplete();
		assertEquals(activity.getString(R.string.pull_to_refresh_pull_label), label.getText().toString());
	}

	@Test
	public void anUnpaidOrderStaysAndAPaidOnePlaysOnTheRowPlayer() {
		OrderDialog dialog = new OrderDialog(activity, "http://203.0.113.10/wap/video/song1.mp3", "2", R.style.ShareDialog);
		dialog.show();
		// The dialog opens with radio2 checked, and ordering while unpaid shows a toast and keeps
		// the dialog open.
		assertTrue(((RadioButton) dialog.findViewById(R.id.radio2)).isChecked());
		dialog.findViewById(R.id.order).performClick();
		assertNotNull(ShadowToast.getLatestToast());
		assertTrue(dialog.isShowing());

		// The paid path plays the URL on ThirdFragment's static player, so the media is registered
		// and a player with its own bar is set first.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("http://203.0.113.10/wap/video/song1.mp3"),
				new ShadowMediaPlayer.MediaInfo(10000, 0));
		ProgressBar bar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
		ThirdFragment.player = new Player(bar);
		// The paid flag is static, so it is cleared in finally to leave later tests unpaid.
		BillingStandIn.setPaid(true);
		try {
			dialog.findViewById(R.id.order).performClick();
		} finally {
			BillingStandIn.setPaid(false);
		}
		assertFalse(dialog.isShowing());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		assertTrue(bar.getProgress() > 0);
		// Stops the static player so its timer does not keep running into later tests.
		ThirdFragment.player.stop();
	}

	@Test
	public void galleryMovesOnEverySwitchAndBackToTheFirst() {
		GTModel item = new GTModel("1", "T", "", "c.png", "");
		// Two items switching every 5000 ms: the first switch moves to position 1 and the next
		// wraps back to 0.
		AdGalleryHelper helper = new AdGalleryHelper(activity, Arrays.asList(item, item), 5000);
		helper.startAutoSwitch();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(1, helper.getLayout().getSelectedItemPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(0, helper.getLayout().getSelectedItemPosition());
	}

	@Test
	public void sImageViewDerivesItsHeightFromItsWidth() {
		SImageView image = new SImageView(activity);
		image.setImageMode(SImageView.TYPE_HORIZONTAL);
		// A height spec of 0 is UNSPECIFIED with size 0, so the height comes only from the width:
		// 1040 wide gives 420 in horizontal mode, and 400 wide gives 360 in landscape mode.
		image.measure(View.MeasureSpec.makeMeasureSpec(1040, View.MeasureSpec.EXACTLY), 0);
		assertEquals(420, image.getMeasuredHeight());
		image.setImageMode(SImageView.TYPE_LANDSCAPE);
		image.measure(View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.EXACTLY), 0);
		assertEquals(360, image.getMeasuredHeight());
	}

	@Test
	public void taskManagerRunsItsTasksOnThePool() throws Exception {
		// The latch reaches zero only when both tasks' doTask have run, and await gives them 5 s.
		CountDownLatch ran = new CountDownLatch(2);
		for (int i = 0; i < 2; i++) {
			TaskManager.getInstance().submit(new Task(Task.TASK_PRIORITY_NORMAL) {
				@Override
				protected void doTask() {
					ran.countDown();
				}
			});
		}
		assertTrue(ran.await(5, TimeUnit.SECONDS));
	}

	@Test
	public void debugLogsUntilStopped() {
		Debug.i("before");
		// After stopDebug, the error call must log nothing under Debug.TAG; the static flag is put
		// back in finally so later tests still log.
		Debug.stopDebug();
		try {
			Debug.e("after");
		} finally {
			Debug.debug = true;
		}
		assertEquals(1, ShadowLog.getLogsForTag(Debug.TAG).size());
		assertEquals("before", ShadowLog.getLogsForTag(Debug.TAG).get(0).msg);
	}

	@Test
	public void assetDrawableIsNullWhenThereIsNone() {
		// A present asset yields a drawable, and a missing one yields null rather than an
		// exception.
		assertNotNull(ImageUtils.getAssetDrawable(activity, "images/android-logo-mask.png"));
		assertNull(ImageUtils.getAssetDrawable(activity, "images/none.png"));
	}
}
