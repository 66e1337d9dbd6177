/*
 * Manages the buttons of a title layout view, taken from the activity by id or passed in, across
 * its left, center and right containers. Each added view gets its int id as tag and this object as
 * click listener; onClick reads the tag back and forwards the view and id to the
 * OnTitleClickListner. Long-pressing the title text forwards TAG_TITLE_TXT instead. Every added
 * view is stored by id in buttons so hide, show, enable and disable work by id alone. The add
 * methods catch every exception, so a failed add leaves the bar as it was or partly changed,
 * without error.
 */
package com.brisaria.hbsongshui.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.activity.OnTitleClickListner;
import com.brisaria.hbsongshui.activity.SsApplication;
import com.brisaria.hbsongshui.utils.DensityUtil;

public class TitleBar implements View.OnClickListener {

	/**
	 * Id passed to the listener for a long press on the title text; button ids equal to it could
	 * not be told apart from that press.
	 */
	public static final int TAG_TITLE_TXT = -9;

	private final static String defaultMLogTag = "custom_title";
	

	private static  final String TAG = "TitleBar";
	
	protected View titleLayout;
	protected LinearLayout leftContainer;
	protected LinearLayout rightContainer;
	protected LinearLayout centerContainer;
	protected TextView titleText;
	protected String curTitle;

	protected OnTitleClickListner titleListener;
	protected final Activity activity;
	protected TextView rightText;

	/**
	 * If the activity's layout has no custom_titile view, titleLayout is null and init throws a
	 * NullPointerException.
	 */
	public TitleBar(Activity activity, OnTitleClickListner titleListener) {
		this.activity = activity;
		this.titleListener = titleListener;

		this.titleLayout = this.activity.findViewById(R.id.custom_titile);
		init();
	}

	/**
	 * constructor
	 * 
	 * @param activity
	 * @param titleLayout
	 *            view of title layout
	 * @param titleListener
	 *            instance of TitleListener
	 */
	public TitleBar(Activity activity, View titleLayout,
			OnTitleClickListner titleListener) {
		this.activity = activity;
		this.titleListener = titleListener;

		this.titleLayout = titleLayout;
		init();
	}

	/**
	 * initialization of title bar
	 */
	private void init() {
		// Only titleText is null-checked; the containers and rightText are used unchecked by the
		// add methods.
		this.titleText = (TextView) titleLayout.findViewById(R.id.title_text);
		rightContainer = (LinearLayout) titleLayout
				.findViewById(R.id.titlebar_image_right_layout);
		leftContainer = (LinearLayout) titleLayout
				.findViewById(R.id.titlebar_image_left_layout);
		centerContainer = (LinearLayout) titleLayout
				.findViewById(R.id.titlebar_center_layout);
		rightText=(TextView) titleLayout.findViewById(R.id.tv_right_title);
		if (titleText != null) {
			titleText.setOnLongClickListener(new View.OnLongClickListener() {
				@Override
				public boolean onLongClick(final View v) {
					if (TitleBar.this.titleListener != null) {
						TitleBar.this.titleListener.onTitleClicked(v,
								TAG_TITLE_TXT);
					}
					return true;
				}
			});
		}
		// Created last, after every view lookup; until init has run, any method that reads buttons
		// would throw.
		buttons = new SparseArray<View>();
	}
	/**
	 * Empty text hides the label without registering it; non-empty text shows it and registers it
	 * under btnId, replacing any view stored under that id. Null text throws a
	 * NullPointerException.
	 */
	public void addRightTitleText(String text, int btnId) {
		if (text.isEmpty()) {
			rightText.setVisibility(View.GONE);
		} else {
			rightText.setVisibility(View.VISIBLE);
			rightText.setText(text);
			rightText.setTag(btnId);
			rightText.setOnClickListener(this);			
			buttons.put(btnId, rightText);
		}

	}
	public void setRightTitleTextColor(int color) {
		rightText.setTextColor(color);		
	}

	/**
	 * Computed once when the class loads; used as the end margin on right buttons and the start
	 * margin on left and center ones.
	 */
	private static final int MARGIN_DEFAULT = DensityUtil.dip2px(
			0);
	/**
	 * this method will add drawable to title
	 * 
	 * @param btnImage
	 *            drawable ID which was placed in drawable folder
	 * @param btnId
	 *            tag which will be returned when performing click event
	 */
	public void addRightTitleButton(int btnImage, int btnId) {
		// Any failure, such as an unknown drawable id, is caught and dropped, so no button is
		// added.
		try {
			final ImageView titleBtnView = getSimpleImageView(this.activity);
			// An Integer tag is what onClick casts back; any other tag type makes onClick catch a
			// ClassCastException and log it.
			titleBtnView.setTag(Integer.valueOf(btnId));
			// The drawable is loaded through the application context's resources, not the
			// activity's.
			titleBtnView.setImageDrawable(SsApplication.context.getResources().getDrawable(btnImage));
			titleBtnView.setOnClickListener(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(0, 0, MARGIN_DEFAULT, 0);
			titleBtnView.setLayoutParams(param);
			rightContainer.addView(titleBtnView);
			// Registered only after addView succeeds, so a failed add never leaves an id pointing
			// at a detached view.
			this.buttons.put(btnId, titleBtnView);
			layoutChanged();
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}

	/**
	 * Builds wrap-content params with MARGIN_DEFAULT as end margin; a null view is ignored.
	 */
	public void addRightTitleButton(View view, int btnId) {
		if(view!=null){
			android.widget.LinearLayout.LayoutParams param=new android.widget.LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
			Log.e("qjq", "rightMARGIN_DEFAULT=="+MARGIN_DEFAULT);
			param.setMargins(0, 0, MARGIN_DEFAULT, 0);
			addRightTitleButton(view, btnId,param);
		}
	}

	public void addRightTitleButton(View view, int btnId,
			android.widget.LinearLayout.LayoutParams param) {
		if (view != null) {
			try {
				// Any tag or click listener the caller set on the view is overwritten here.
				view.setTag(Integer.valueOf(btnId));
				view.setOnClickListener(this);

				view.setLayoutParams(param);

				rightContainer.addView(view);
				this.buttons.put(btnId, view);
				layoutChanged();
			} catch (Exception e) {
			} catch (Throwable e) {
			}
		}
	}

	static ImageView getSimpleImageView(Context context) {
		ImageView view = new ImageView(context);
		view.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));
		return view;
	}

	/**
	 * this method will add drawable to title
	 * 
	 * @param btnImage
	 *            drawable ID which was placed in drawable folder
	 * @param btnId
	 *            tag which will be returned when performing click event
	 */
	public void addLeftTitleButton(int btnImage, int btnId) {
		try {
			final ImageView titleBtnView = getSimpleImageView(this.activity);
			titleBtnView.setTag(Integer.valueOf(btnId));
			titleBtnView.setImageDrawable(SsApplication.context.getResources().getDrawable(btnImage));
			titleBtnView.setOnClickListener(this);
			LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT);
			// Left image buttons use a fixed start margin of 30 pixels, since setMargins takes
			// pixels, not MARGIN_DEFAULT.
			param.setMargins(30, 0, 0, 0);
			titleBtnView.setLayoutParams(param);
			leftContainer.addView(titleBtnView);
			this.buttons.put(btnId, titleBtnView);
		} catch (Exception e) {
		} catch (Throwable e) {
		}
	}
	
	public void addLeftTitleButton(View view, int btnId) {
		if(view!=null){	
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			Log.e("qjq", "leftMARGIN_DEFAULT=="+MARGIN_DEFAULT);
			param.setMargins(MARGIN_DEFAULT, 0, 0, 0);
			addLeftTitleButton(view,btnId, param);
		}
	}

	
	public void addLeftTitleButton(View view, int btnId,android.widget.LinearLayout.LayoutParams param) {
		if (view != null) {
			try {
				view.setTag(Integer.valueOf(btnId));
				view.setOnClickListener(this);
				
				view.setLayoutParams(param);

				leftContainer.addView(view);
				this.buttons.put(btnId, view);
			} catch (Exception e) {
			} catch (Throwable e) {
			}
		}
	}

	public void addCenterTitleButton(View view, int btnId) {
		if(view!=null){
			LinearLayout.LayoutParams param=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			param.setMargins(MARGIN_DEFAULT, 0, 0, 0);
			addCenterTitleButton(view,btnId, param);
		}
	}

	public void addCenterTitleButton(View view, int btnId,android.widget.LinearLayout.LayoutParams param) {
		if (view != null) {
			try {
				view.setTag(Integer.valueOf(btnId));
				view.setOnClickListener(this);
				
				view.setLayoutParams(param);

				centerContainer.addView(view);
				this.buttons.put(btnId, view);
				layoutChanged();
			} catch (Exception e) {
			} catch (Throwable e) {
			}
		}
	}
	
	/**
	 * Walks the array by index and looks each key up, covering views from every container and the
	 * right text.
	 */
	public void hideAllButtons() {
		int size = this.buttons.size();
		for (int index = 0; index < size; index++) {
			int key = this.buttons.keyAt(index);
			this.buttons.get(key).setVisibility(View.GONE);
		}
		layoutChanged();
	}

	/**
	 * An unknown id changes nothing.
	 */
	public void hideTitleButton(int btnId) {
		View imgView = this.buttons.get(btnId);
		if (imgView != null) {
			imgView.setVisibility(View.GONE);
		}
		layoutChanged();
	}

	/**
	 * The view stays visible; it only stops taking clicks until enableTitleButton runs.
	 */
	public void disableTitleButton(int btnId) {

		View imgView = this.buttons.get(btnId);

		if (imgView != null) {
			imgView.setEnabled(false);
		}
	}

	public void enableTitleButton(int btnId) {
		View imgView = this.buttons.get(btnId);
		if (imgView != null) {
			imgView.setEnabled(true);
		}
	}

	public void showTitleButton(int btnId) {
		View imgView = this.buttons.get(btnId);
		if (imgView != null) {
			imgView.setVisibility(View.VISIBLE);
		}
		layoutChanged();
	}

	protected void layoutChanged() {
		if (this.titleText != null) {
			int maxTxtLength = 0;
			for (int index = 0; index < this.buttons.size(); index++) {
				int key = this.buttons.keyAt(index);
				View view = this.buttons.get(key);
				if (view instanceof TextView) {
					int txtLength = ((TextView) view).getText().length();
					if (maxTxtLength <= txtLength) {
						maxTxtLength = txtLength;
					}
				}
			}
		}
	}

	@Override
	public void onClick(View btnView) {
		// With no listener, clicks are dropped; the try also covers the listener call, so its
		// exceptions are logged, not thrown.
		if (this.titleListener != null) {
			try {
				int id = (Integer) btnView.getTag();
				this.titleListener.onTitleClicked(btnView, id);
			} catch (Throwable e) {
				Log.e(TitleBar.defaultMLogTag, "exception happened", e);
			}
		}
	}

	/**
	 * this method will set title for title bar
	 * 
	 * @param title
	 *            title string
	 * @param textColor
	 *            text color of title
	 */
	public void setTitle(String title, int textColor) {
		// curTitle changes only when a title text view exists.
		try {
			if (titleText != null) {
				this.curTitle = title;
				titleText.setText(title);
				titleText.setTextColor(textColor);
				layoutChanged();
			}
		} catch (Throwable e) {
			Log.e(TAG, "exception happened", e);
		}
	}

	/**
	 * this method will make the title bar visible
	 */
	public void showTitleBar() {
		titleLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * this method will make the title bar invisible
	 */
	public void hideTitleBar() {
		titleLayout.setVisibility(View.GONE);
	}

	public void setTitleBarBackgroundColor(String color) {
		// Color.parseColor throws IllegalArgumentException for a string it does not recognise,
		// such as "red1"; "#FF0000" is accepted.
		titleLayout.setBackgroundColor(Color.parseColor(color));
	}

	/**
	 * Maps each btnId to the last view registered under it, whichever container holds it.
	 */
	private SparseArray<View> buttons;
}
