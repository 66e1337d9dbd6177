/*
 * Attaches the numeric keyboard layout to a KeyboardView and adds six equal TextView slots to the
 * given layout. Each accepted key edits a digit buffer and redraws the slots from that buffer.
 * When the buffer reaches six digits, the whole string goes to the listener. Further digits are
 * ignored until a delete or clear shortens the buffer.
 */
package com.brisaria.hbsongshui.utils;

import android.app.Activity;
import android.inputmethodservice.Keyboard;
import android.inputmethodservice.KeyboardView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;

/** 6位支付密码的数字键盘，每输入一位在密码框中显示一个圆点 */
public class KeyboardUtil implements KeyboardView.OnKeyboardActionListener {

	private static final int PSD_LENGTH = 6;
	private KeyboardView keyboardView;
	private InputFinishListener listener;
	private TextView[] dots = new TextView[PSD_LENGTH];
	/**
	 * Holds the digits typed so far and never grows beyond PSD_LENGTH.
	 */
	private StringBuilder psd = new StringBuilder();

	public interface InputFinishListener {
		void inputFinish(String psdResult);
	}

	public KeyboardUtil(Activity activity, KeyboardView keyboardView, LinearLayout layout, InputFinishListener listener) {
		this.keyboardView = keyboardView;
		this.listener = listener;
		keyboardView.setKeyboard(new Keyboard(activity, R.xml.keyboard_num));
		// With previews off, a pressed key is not shown enlarged above the keyboard.
		keyboardView.setPreviewEnabled(false);
		keyboardView.setOnKeyboardActionListener(this);
		for (int i = 0; i < PSD_LENGTH; i++) {
			dots[i] = new TextView(activity);
			dots[i].setGravity(Gravity.CENTER);
			// Width 0 with weight 1 splits the layout evenly among the six slots.
			layout.addView(dots[i], new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));
		}
	}

	/**
	 * Only makes the view visible; nothing in this class hides it again.
	 */
	public void showKeyboard() {
		keyboardView.setVisibility(View.VISIBLE);
	}

	/** 清空已输入的密码 */
	public void clear() {
		psd.setLength(0);
		showDots();
	}

	private void showDots() {
		for (int i = 0; i < PSD_LENGTH; i++) {
			dots[i].setText(i < psd.length() ? "●" : "");
		}
	}

	@Override
	public void onKey(int primaryCode, int[] keyCodes) {
		// A delete on an empty buffer matches neither branch and does nothing.
		if (primaryCode == Keyboard.KEYCODE_DELETE && psd.length() > 0) {
			psd.deleteCharAt(psd.length() - 1);
			showDots();
		} else if (primaryCode >= '0' && primaryCode <= '9' && psd.length() < PSD_LENGTH) {
			psd.append((char) primaryCode);
			showDots();
			// Fires once when the length reaches six; the length check above rejects a seventh
			// digit, so the listener runs again only after a digit is deleted and then retyped.
			if (psd.length() == PSD_LENGTH) {
				listener.inputFinish(psd.toString());
			}
		}
	}

	@Override
	public void onPress(int primaryCode) {
	}

	@Override
	public void onRelease(int primaryCode) {
	}

	@Override
	public void onText(CharSequence text) {
	}

	@Override
	public void swipeLeft() {
	}

	@Override
	public void swipeRight() {
	}

	@Override
	public void swipeDown() {
	}

	@Override
	public void swipeUp() {
	}
}
