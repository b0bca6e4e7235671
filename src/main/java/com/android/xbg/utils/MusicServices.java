/*
 * Drives the static mp. Each start with a url resets the player and prepares the new source in the
 * background. onPrepared starts playback and the update loop, and onDestroy stops both.
 */
package com.android.xbg.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;

import java.io.IOException;

/**
 * Plays the "url" it is started with on the shared player and, while it plays, broadcasts
 * com.example.update with title 2 and the progress on a 0..100 scale about once a second.
 */
public class MusicServices extends Service {

	/**
	 * Static, so one player is shared by every start of the service and by any code that reads
	 * MusicServices.mp.
	 */
	public static MediaPlayer mp = new MediaPlayer();

	private Handler handler = new Handler();

	private MediaPlayer.OnPreparedListener start = new MediaPlayer.OnPreparedListener() {
		@Override
		public void onPrepared(MediaPlayer player) {
			player.start();
			// Removing first keeps a single update loop when a new track finishes preparing while
			// the old loop is still posted.
			handler.removeCallbacks(update);
			handler.post(update);
		}
	};

	private Runnable update = new Runnable() {
		@Override
		public void run() {
			if (mp.isPlaying()) {
				Intent intent = new Intent("com.example.update");
				intent.putExtra("title", 2);
				// Position over duration, as a percentage: 30000 ms into a 120000 ms track gives
				// 25.
				intent.putExtra("progress", mp.getCurrentPosition() * 100 / mp.getDuration());
				sendBroadcast(intent);
				// Reposts only while playing, so the loop ends on its own when playback pauses or
				// ends.
				handler.postDelayed(this, 1000);
			}
		}
	};

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		String url = intent == null ? null : intent.getStringExtra("url");
		if (url != null) {
			try {
				mp.reset();
				mp.setDataSource(url);
				mp.setOnPreparedListener(start);
				mp.prepareAsync();
			} catch (IOException e) {
				Debug.e("music: " + e);
			}
		}
		// After being killed, the service is not recreated unless start requests are still
		// pending.
		return START_NOT_STICKY;
	}

	@Override
	public void onDestroy() {
		handler.removeCallbacks(update);
		mp.stop();
		super.onDestroy();
	}
}
