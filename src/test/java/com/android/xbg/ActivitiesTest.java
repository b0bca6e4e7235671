/*
 * Drives the app's detail screens, its music service and MovieActivity under Robolectric, each
 * started with the intents the tabs send: a one-item "list" extra, a "url" query or a data URI.
 * Web links are fed straight to each WebView's client through its shadow. Timed behaviour is
 * checked by advancing the main looper's clock, so progress values follow from the media durations
 * registered beforehand. Tests that read topic data start a CmsServer over the sample folder and
 * stop it in finally.
 */
package com.android.xbg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.VideoView;


import com.android.xbg.listener.NotifyListener;
import com.android.xbg.models.GTModel;
import com.android.xbg.models.OrderDialog;
import com.android.xbg.utils.MusicServices;
import com.dragon.king.player.MovieActivity;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import cms.CmsServer;

/** The screens the app opens from its tabs, started with the intents the app sends. */
@RunWith(RobolectricTestRunner.class)
public class ActivitiesTest {

	/**
	 * The page every item here carries; each screen is expected to load exactly this string into
	 * its WebView.
	 */
	private static final String PAGE = "http://203.0.113.10/wap/page/101.html";

	/** As MainActivity does before it opens these screens. */
	@Before
	public void startImageLoader() {
		NotifyListener.imageLoader.init(ImageLoaderConfiguration.createDefault(RuntimeEnvironment.getApplication()));
	}

	/**
	 * Copies the model into an ArrayList, which is Serializable, so putExtra takes its
	 * Serializable overload and the screen reads the same one-item list back from "list".
	 */
	private static Intent withList(Class<?> screen, GTModel model) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
		intent.putExtra("list", new ArrayList<GTModel>(Collections.singletonList(model)));
		return intent;
	}

	/**
	 * Registers a duration for the URL with the shadow media player, which rejects data sources it
	 * has no MediaInfo for; the second argument, 0, is the preparation delay, so preparing
	 * finishes at once.
	 */
	private static void playable(String url, int millis) {
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(millis, 0));
	}

	/**
	 * Moves the main looper's clock forward and runs every post that falls due within the span,
	 * which is how timers in the code under test fire here.
	 */
	private static void idleFor(int millis) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	private static String lastUrl(WebView web) {
		return shadowOf(web).getLastLoadedUrl();
	}

	@Test
	public void fristActivityLoadsThePageAndFollowsVideoAudioAndNewsLinks() {
		ActivityController<FristActivity> controller = Robolectric.buildActivity(FristActivity.class,
				withList(FristActivity.class, new GTModel("1", "新闻", "", "", PAGE))).setup();
		FristActivity activity = controller.get();
		WebView web = activity.findViewById(R.id.webview);
		assertEquals(PAGE, lastUrl(web));

		// A link whose u value ends in .mp4 is expected to start MovieActivity with that value as
		// the data URI.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://go?u=http://h/a.mp4");
		Intent movie = shadowOf(activity).getNextStartedActivity();
		assertEquals(MovieActivity.class.getName(), movie.getComponent().getClassName());
		assertEquals("http://h/a.mp4", movie.getDataString());

		// An .mp3 link plays in place instead: with 10000 ms registered, 2000 ms of looper time
		// should put the bar at 2000 / 10000 × 100 = 20.
		playable("http://h/a.mp3", 10000);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://go?u=http://h/a.mp3");
		idleFor(2000);
		ProgressBar bar = activity.findViewById(R.id.progressBar);
		assertEquals(20, bar.getProgress());

		// A link carrying JSON after "?=" names a news id; the page switch does not happen at
		// once, so the test waits until the last loaded URL ends in newsId=42.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://go?={\"parameters\":{\"newsid\":\"42\"}}");
		Cms.await(() -> lastUrl(web).endsWith("newsId=42"));
		// A u value with no media ending; the test only requires that the client takes it without
		// throwing.
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://go?u=ab");

		activity.findViewById(R.id.title1).performClick();
		assertTrue(activity.isFinishing());
		// After destroy, another 2000 ms must leave the bar at 20, so progress updates stop with
		// the screen.
		controller.destroy();
		idleFor(2000);
		assertEquals(20, bar.getProgress());
	}

	@Test
	public void secondActivityShowsTheItemAndOpensItsVideo() {
		GTModel item = new GTModel("2", "长城纪录片", "greatwall.mp4", "", PAGE);
		SecondActivity activity = Robolectric.buildActivity(SecondActivity.class,
				withList(SecondActivity.class, item)).setup().get();
		assertEquals("长城纪录片", ((TextView) activity.findViewById(R.id.text)).getText().toString());
		WebView web = activity.findViewById(R.id.webview);
		assertEquals(PAGE, lastUrl(web));
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "app://go?={\"parameters\":{\"newsid\":\"7\"}}");
		Cms.await(() -> lastUrl(web).endsWith("newsId=7"));

		// The test expects the first tap on the video to start nothing and the second to start the
		// player at the item's keywords appended to the video base path.
		activity.findViewById(R.id.video).performClick();
		assertNull(shadowOf(activity).getNextStartedActivity());
		activity.findViewById(R.id.video).performClick();
		assertEquals("http://203.0.113.10/wap/video/greatwall.mp4",
				shadowOf(activity).getNextStartedActivity().getDataString());

		// With this item a single tap is expected to open the player straight away.
		Activity now = Robolectric.buildActivity(SecondActivity.class,
				withList(SecondActivity.class, new GTModel("1", "西湖", "westlake.mp4", "", PAGE))).setup().get();
		now.findViewById(R.id.video).performClick();
		assertEquals("http://203.0.113.10/wap/video/westlake.mp4", shadowOf(now).getNextStartedActivity().getDataString());
		now.findViewById(R.id.title1).performClick();
		assertTrue(now.isFinishing());
	}

	@Test
	public void fifthActivityShowsTheTopicAndItsRowsOpenVideoOrOrder() throws Exception {
		CmsServer server = Cms.serve(Cms.SAMPLE);
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FifthActivity.class);
			FifthActivity activity = Robolectric.buildActivity(FifthActivity.class,
					intent.putExtra("url", "op=zhuanti&id=5")).setup().get();
			ListView list = activity.findViewById(R.id.listview);
			// The topic's rows arrive in the background; the sample data holds two, and the header
			// text is checked only once they are in.
			Cms.await(() -> list.getAdapter().getCount() == 2);
			assertEquals("春节专题", ((TextView) activity.findViewById(R.id.text)).getText().toString());

			// Passing null as convertView builds a fresh row that carries the adapter's click
			// handling; row 0 opens a video, row 1 shows the OrderDialog.
			list.getAdapter().getView(0, null, list).findViewById(R.id.play).performClick();
			assertEquals("http://203.0.113.10/wap/video/spring.mp4",
					shadowOf(activity).getNextStartedActivity().getDataString());
			list.getAdapter().getView(1, null, list).findViewById(R.id.play).performClick();
			assertTrue(ShadowDialog.getLatestDialog() instanceof OrderDialog);

			// The image view on this screen acts as its back button.
			activity.findViewById(R.id.imageview).performClick();
			assertTrue(activity.isFinishing());
		} finally {
			server.stop();
		}
	}

	@Test
	public void fifthActivityToastsWhenTheTopicFails() throws Exception {
		// An empty folder answers nothing for topic 9, so the screen is expected to show the
		// failure toast text.
		CmsServer server = Cms.start();
		try {
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), FifthActivity.class);
			Robolectric.buildActivity(FifthActivity.class, intent.putExtra("url", "op=zhuanti&id=9")).setup();
			Cms.await(() -> "获取数据失败".equals(ShadowToast.getTextOfLatestToast()));
		} finally {
			server.stop();
		}
	}

	@Test
	public void movieActivityPlaysTheDataUriAndClosesAtTheEnd() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), MovieActivity.class)
				.setData(android.net.Uri.parse("http://203.0.113.10/media/westlake.mp4"));
		MovieActivity activity = Robolectric.buildActivity(MovieActivity.class, intent).setup().get();
		// MovieActivity is expected to make its VideoView the only child of the content frame,
		// hence getChildAt(0).
		VideoView video = (VideoView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals("http://203.0.113.10/media/westlake.mp4", shadowOf(video).getVideoURIString());
		// Firing the completion listener with null is enough, and the screen is expected to
		// finish.
		shadowOf(video).getOnCompletionListener().onCompletion(null);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void musicServicePlaysAndPlayActivityFollowsAndSeeks() {
		String song = "http://203.0.113.10/media/song.mp3";
		// For a 180000 ms song, 45000 ms of looper time is 25 percent, which the last broadcast
		// must carry as progress, with 2 as its title extra.
		playable(song, 180000);
		Robolectric.buildService(MusicServices.class,
				new Intent().putExtra("url", song)).create().startCommand(0, 1);
		idleFor(45000);
		List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
		Intent last = sent.get(sent.size() - 1);
		assertEquals("com.example.update", last.getAction());
		assertEquals(2, last.getIntExtra("title", 0));
		assertEquals(25, last.getIntExtra("progress", 0));

		// Pausing holds the position at 45 s, so PlayActivity shows 0:45 of 3:00 and reads 25
		// percent when it opens.
		MusicServices.mp.pause();
		PlayActivity activity = Robolectric.buildActivity(PlayActivity.class).setup().get();
		SeekBar bar = activity.findViewById(R.id.play_seekBar1);
		assertTrue(((ToggleButton) activity.findViewById(R.id.play_linear3_toggleButton)).isChecked());
		assertEquals("0:45", ((TextView) activity.findViewById(R.id.textView1s)).getText().toString());
		assertEquals("3:00", ((TextView) activity.findViewById(R.id.textView2s)).getText().toString());
		assertEquals(25, bar.getProgress());

		// A broadcast with progress 60 moves the bar, and idleFor(0) delivers it.
		activity.sendBroadcast(new Intent("com.example.update").putExtra("title", 2).putExtra("progress", 60));
		idleFor(0);
		assertEquals(60, bar.getProgress());
		// Dropping the thumb at 50 must seek the service's player to 50 percent of 180000, that is
		// 90000 ms.
		bar.setProgress(50);
		shadowOf(bar).getOnSeekBarChangeListener().onStopTrackingTouch(bar);
		idleFor(0);
		assertEquals(90000, MusicServices.mp.getCurrentPosition());
		// where the back image and the back key end on a phone
		activity.finish();
		assertTrue(activity.isFinishing());
	}
}
