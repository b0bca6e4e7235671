/*
 * playUrl always stops and releases the previous MediaPlayer before creating a new one, so at most
 * one plays at a time. update then moves the bar once a second while playback runs.
 */
package com.android.xbg.utils;

import android.media.MediaPlayer;
import android.os.Handler;
import android.widget.ProgressBar;

import java.io.IOException;

/**
 * Plays one audio URL and moves the given bar while it plays.
 */
public class Player {

	private MediaPlayer mediaPlayer;
	private ProgressBar bar;
	private Handler handler = new Handler();

	private Runnable update = new Runnable() {
		@Override
		public void run() {
			if (mediaPlayer != null && mediaPlayer.isPlaying()) {
				int duration = mediaPlayer.getDuration();
				// A duration of 0 or less is skipped so the division below never divides by it.
				if (duration > 0) {
					// Scales to the bar's own max: with a max of 100, 45000 ms into 180000 ms sets
					// 25.
					bar.setProgress(mediaPlayer.getCurrentPosition() * bar.getMax() / duration);
				}
				handler.postDelayed(this, 1000);
			}
		}
	};

	public Player(ProgressBar bar) {
		this.bar = bar;
	}

	public void playUrl(String url) {
		stop();
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
				handler.post(update);
			}
		});
		try {
			mediaPlayer.setDataSource(url);
			mediaPlayer.prepareAsync();
		} catch (IOException e) {
			Debug.e("player: " + e);
		}
	}

	/**
	 * Can be called when nothing is playing. Then it only removes the pending callback, so
	 * repeated calls are harmless.
	 */
	public void stop() {
		handler.removeCallbacks(update);
		if (mediaPlayer != null) {
			mediaPlayer.stop();
			mediaPlayer.release();
			mediaPlayer = null;
		}
	}
}
