/*
 * Shared base for the app's fragment screens. Each instance registers with ActivityManager in
 * onCreate and unregisters in onDestroy, and subclasses get a toast helper, an inflater and a
 * Handler. setContentView wraps every screen layout in a vertical LinearLayout under the common
 * title bar and only then creates the TitleBar. For that reason subclasses must call
 * setContentView before any title helper, since all of them delegate to titleBar. Title clicks
 * arrive in onTitleClicked, which acts only on tag 1.
 */
package com.brisaria.hbsongshui.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.utils.ActivityManager;
import com.brisaria.hbsongshui.views.MyToast;
import com.brisaria.hbsongshui.views.TitleBar;

/**
 * Base of the app's screens: puts the common title bar (titlebar_common) above the screen layout
 * and hands the title helpers on to TitleBar. Title tag 1 is the back button.
 */
public class BaseFragActivity extends FragmentActivity implements OnTitleClickListner {

	protected MyToast mToast;
	protected LayoutInflater inflater;
	protected Handler handler = new Handler();
	private TitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set right after super.onCreate, so subclass onCreate code and later callbacks can use
		// mToast.
		mToast = new MyToast(this);
		// setContentView uses this inflater, so subclasses must call super.onCreate before
		// setContentView.
		inflater = getLayoutInflater();
		ActivityManager.getInstance().addActivity(this);
	}

	@Override
	protected void onDestroy() {
		ActivityManager.getInstance().removeActivity(this);
		super.onDestroy();
	}

	/**
	 * The screen layout fills the space under the title bar.
	 */
	@Override
	public void setContentView(int layoutResID) {
		LinearLayout root = new LinearLayout(this);
		root.setOrientation(LinearLayout.VERTICAL);
		// Inflated against root without attaching, so the layout params from titlebar_common are
		// kept. The fixed id is then set on the bar.
		View title = inflater.inflate(R.layout.titlebar_common, root, false);
		title.setId(R.id.custom_titile);
		root.addView(title);
		// Height 0 with weight 1 gives the screen layout all the height the title bar leaves,
		// whatever that bar's own height is.
		root.addView(inflater.inflate(layoutResID, root, false),
				new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
		super.setContentView(root);
		// titleBar is assigned only here, so every title helper below depends on setContentView
		// having run first.
		titleBar = new TitleBar(this, this);
	}

	@Override
	public void onTitleClicked(View v, int tag) {
		// Other tags are ignored, so a subclass that adds its own title buttons must override this
		// method to act on them.
		if (tag == 1) {
			finish();
		}
	}

	public void setTitle(String title, int color) {
		titleBar.setTitle(title, color);
	}

	public void addLeftTitleButton(int drawableRes, int tag) {
		titleBar.addLeftTitleButton(drawableRes, tag);
	}

	public void addLeftTitleButton(View v, int tag) {
		titleBar.addLeftTitleButton(v, tag);
	}

	public void addRightTitleButton(View v, int tag) {
		titleBar.addRightTitleButton(v, tag);
	}

	public void setRightTitleText(String text, int tag) {
		titleBar.addRightTitleText(text, tag);
	}

	public void setRightTitleTextColor(int color) {
		titleBar.setRightTitleTextColor(color);
	}

	public void setTitleBarBackgroundColor(String color) {
		titleBar.setTitleBarBackgroundColor(color);
	}

	public void hideTitleBar() {
		titleBar.hideTitleBar();
	}

	public void showTitleBar() {
		titleBar.showTitleBar();
	}

	public void hideTitleButton(int tag) {
		titleBar.hideTitleButton(tag);
	}

	public void showTitleButton(int tag) {
		titleBar.showTitleButton(tag);
	}
}
