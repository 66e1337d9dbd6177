/*
 * Countdown shown as six single-digit text views. setTime turns hours, minutes and seconds into
 * one total and displays it at once, and start posts a tick one second later on the Handler
 * created with the view. Each tick takes one second off, redraws and reposts itself while time
 * remains.
 */
package com.brisaria.hbsongshui.views;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/**
 * 抢购倒计时 HH:MM:SS(view_countdowntimer)，start()后每秒减一，到0停止
 */
public class RushBuyCountDownTimerView extends LinearLayout {

	private TextView tv_hour_decade, tv_hour_unit, tv_min_decade, tv_min_unit, tv_sec_decade, tv_sec_unit;
	/**
	 * Remaining total seconds, the single value all six digits are derived from.
	 */
	private int seconds;
	/**
	 * Bound to the thread that built the view, so ticks run on that thread.
	 */
	private Handler handler = new Handler();
	private Runnable tick = new Runnable() {
		@Override
		public void run() {
			// At 0 the tick neither decrements nor reposts, so the chain ends; a later setTime
			// needs another start() before it counts down.
			if (seconds > 0) {
				seconds--;
				show();
				handler.postDelayed(this, 1000);
			}
		}
	};

	public RushBuyCountDownTimerView(Context context, AttributeSet attrs) {
		super(context, attrs);
		View.inflate(context, R.layout.view_countdowntimer, this);
		tv_hour_decade = (TextView) findViewById(R.id.tv_hour_decade);
		tv_hour_unit = (TextView) findViewById(R.id.tv_hour_unit);
		tv_min_decade = (TextView) findViewById(R.id.tv_min_decade);
		tv_min_unit = (TextView) findViewById(R.id.tv_min_unit);
		tv_sec_decade = (TextView) findViewById(R.id.tv_sec_decade);
		tv_sec_unit = (TextView) findViewById(R.id.tv_sec_unit);
	}

	public void setTime(int hour, int min, int sec) {
		seconds = hour * 3600 + min * 60 + sec;
		show();
	}

	public void start() {
		// Removing the pending tick first stops repeated start calls from running two chains,
		// which would count down twice per second.
		handler.removeCallbacks(tick);
		handler.postDelayed(tick, 1000);
	}

	private void show() {
		// E.g. 3725 s gives h 1, m 62 % 60 = 2, s 5, shown as 01:02:05; 100 hours or more puts two
		// digits into the hour tens view.
		int h = seconds / 3600, m = seconds / 60 % 60, s = seconds % 60;
		tv_hour_decade.setText(String.valueOf(h / 10));
		tv_hour_unit.setText(String.valueOf(h % 10));
		tv_min_decade.setText(String.valueOf(m / 10));
		tv_min_unit.setText(String.valueOf(m % 10));
		tv_sec_decade.setText(String.valueOf(s / 10));
		tv_sec_unit.setText(String.valueOf(s % 10));
	}
}
