/*
 * Vertical A-Z index bar. onDraw splits the view height evenly into 26 rows and draws one letter
 * in each, and onTouchEvent maps the touch y onto the same rows. The listener fires only when the
 * touched row changes, and choose is reset on up or cancel, so touching the same letter again in a
 * new gesture reports it again.
 */
package com.brisaria.hbsongshui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * 城市列表右侧的A-Z字母索引条，按下或滑过字母时回调该字母
 */
public class MyLetterListView extends View {

	private static final String[] LETTERS = { "A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M",
			"N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z" };
	private OnTouchingLetterChangedListener onTouchingLetterChangedListener;
	/**
	 * Index of the row under the finger, or -1 when nothing is touched.
	 */
	private int choose = -1;
	private Paint paint = new Paint();

	public MyLetterListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		paint.setColor(Color.GRAY);
		paint.setAntiAlias(true);
		paint.setTextAlign(Paint.Align.CENTER);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		float singleHeight = (float) getHeight() / LETTERS.length;
		paint.setTextSize(singleHeight * 0.7f);
		for (int i = 0; i < LETTERS.length; i++) {
			// Text is sized at 0.7 of a row and its baseline sits at 0.8 of the row, so each
			// letter stays inside its own row.
			canvas.drawText(LETTERS[i], getWidth() / 2f, singleHeight * (i + 0.8f), paint);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		int action = event.getAction();
		if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
			choose = -1;
			return true;
		}
		// E.g. height 520 and y 130 give 130 / 520 * 26 = 6.5, truncated to 6, the letter G; a y
		// above or below the view falls outside 0-25 and is ignored.
		int index = (int) (event.getY() / getHeight() * LETTERS.length);
		if (index != choose && index >= 0 && index < LETTERS.length) {
			choose = index;
			if (onTouchingLetterChangedListener != null) {
				onTouchingLetterChangedListener.onTouchingLetterChanged(LETTERS[index]);
			}
		}
		return true;
	}

	public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener onTouchingLetterChangedListener) {
		this.onTouchingLetterChangedListener = onTouchingLetterChangedListener;
	}

	public interface OnTouchingLetterChangedListener {
		public void onTouchingLetterChanged(String s);
	}
}
