/*
 * Shows the playback screen for a MediaPlayer held statically in MusicServices. On creation it
 * fills the time labels and a 0–100 seek bar from the player's position and duration, then listens
 * for "com.example.update" broadcasts that push new progress. Dragging the seek bar maps the
 * percentage back to milliseconds and seeks the shared player. The receiver registered in onCreate
 * is removed in onDestroy, so the two calls must stay paired.
 */
package com.android.xbg;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Menu;
import android.view.View;
import android.view.Window;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.xbg.utils.MusicServices;

public class PlayActivity extends Activity{
	TextView tv1_music, tv2_left_time, tv3_right_time;
	SeekBar seekBar;
	ImageView iv1_back, iv2_pre, iv3_next, iv4_music;
	ToggleButton togglebutton;
	int position;
	String url;

	MyBroadCast mb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_play);

		url = getIntent().getStringExtra("url");
		init();
		setClickListener();
		getintent();
		// The snapshot below is taken only while the player is paused, and the toggle is set
		// checked in that case. Example: at 30000 ms of 200000 ms the labels read 0:30 and 3:20,
		// and the bar is set to 30000*100/200000 = 15.
		if (position != -1) {
			if (!MusicServices.mp.isPlaying()) {
				togglebutton.setChecked(true);
				tv2_left_time.setText(""
						+ getTime(MusicServices.mp.getCurrentPosition() / 1000));
				tv3_right_time.setText("" + getTime(MusicServices.mp.getDuration() / 1000));
				// At position 0 the bar keeps its current progress instead of computing a
				// percentage.
				if (MusicServices.mp.getCurrentPosition() != 0) {
					seekBar.setProgress(MusicServices.mp.getCurrentPosition() * 100/MusicServices.mp.getDuration());
				}
			}
		}
		// Progress updates arrive only while this receiver is registered, which is from here until
		// onDestroy.
		IntentFilter fil = new IntentFilter();
		fil.addAction("com.example.update");
		mb = new MyBroadCast();
		registerReceiver(mb, fil);
	}
	
	
	/**
	 * Reacts only to intents whose "title" extra is 2. It copies their "progress" extra into the
	 * bar, so that extra must use the 0–100 scale set in init, and it re-reads both times from the
	 * player. Any other value is ignored, including a missing extra, which is read as 0.
	 */
	class MyBroadCast extends BroadcastReceiver{

		@Override
		public void onReceive(Context context, Intent intent) {
			int i = intent.getIntExtra("title", 0);
			switch (i) {
			case 2:
				seekBar.setProgress(intent.getIntExtra("progress", 0));
				tv2_left_time.setText("" + getTime(MusicServices.mp.getCurrentPosition() / 1000));
				tv3_right_time.setText("" + getTime(MusicServices.mp.getDuration() / 1000));
				break;

			default:
				break;
			}
		}
		
	}

	/**
	 * Message code 1 carries a Bitmap in obj. The bitmap is kept in bm and shown in iv4_music; a
	 * null bitmap falls back to a background drawable. Other codes are ignored.
	 */
	Handler hd = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 1:
				bm = (Bitmap) msg.obj;
				if (bm != null) {
					iv4_music.setImageBitmap(bm);
				} else {
					iv4_music
							.setBackgroundResource(R.drawable.listdownload2);
				}
				break;
			case 2:
				break;
			default:
				break;
			}
		}
	};

	Bitmap bm;

	/**
	 * Formats whole seconds as minutes:seconds and pads seconds below 10 with a zero, so 125 gives
	 * "2:05" and 59 gives "0:59". Minutes are never folded into hours, so 3725 gives "62:05".
	 */
	private String getTime(int times) {
		int fen = times / 60;
		int second = times % 60;
		String time;
		if (second < 10) {
			time = fen + ":" + "0" + second;
		} else {
			time = fen + ":" + second;
		}

		return time;
	}

	private void getintent() {

	}

	private void setClickListener() {
		// 和seekbar关联
		seekBar
				.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

					// 当进度条改变的时候
					@Override
					public void onProgressChanged(SeekBar seekBar,
							int progress, boolean fromUser) {
						
					}

					// 当开始拖动seekbar的时候
					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {

					}

					// 当停止拖动seekbar的时候
					@Override
					public void onStopTrackingTouch(SeekBar seekBar) {
						// The seek target is progress times one percent of the duration, both in
						// int. For a 199950 ms track, duration/100 is 1999, so progress 15 seeks
						// to 29985 ms.
						if (position != -1) {
							MusicServices.mp
									.seekTo((seekBar.getProgress()) * (MusicServices.mp.getDuration() / 100));
						}
					}

				});

		iv1_back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});

		iv2_pre.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		iv3_next.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

			}
		});

		togglebutton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {

			}
		});
	}

	Runnable r = new Runnable() {

		@Override
		public void run() {
			MusicServices.mp.isPlaying();
		}
	};

	/**
	 * Unregistering here matches the registerReceiver call in onCreate; without it the receiver
	 * would outlive the activity.
	 */
	protected void onDestroy() {
		super.onDestroy();
		
		unregisterReceiver(mb);
	}

	/**
	 * 初始化控件
	 */
	private void init() {
		tv1_music = (TextView) findViewById(R.id.play_linear1_text1);
		iv1_back = (ImageView) findViewById(R.id.play_linear1_ig1);
		iv2_pre = (ImageView) findViewById(R.id.play_linear3_img1);
		iv3_next = (ImageView) findViewById(R.id.play_linear3_img3);
		iv4_music = (ImageView) findViewById(R.id.play_linear2_img1);
		togglebutton = (ToggleButton) findViewById(R.id.play_linear3_toggleButton);
		seekBar = (SeekBar) findViewById(R.id.play_seekBar1);
		// Fixing the maximum at 100 makes progress a percentage. The calculations in onCreate, the
		// seek listener and the broadcast's progress extra all rely on that scale.
		seekBar.setMax(100);
		tv2_left_time = (TextView) findViewById(R.id.textView1s);
		tv3_right_time = (TextView) findViewById(R.id.textView2s);
	}

	@Override
	public void finish() {
		super.finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		return true;
	}
}
