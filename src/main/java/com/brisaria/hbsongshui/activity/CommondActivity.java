/*
 * Lets the user rate and review the shop of an order passed in the launching intent. A star rating
 * and a text comment are collected, and the text is held to at most 99 characters by a watcher
 * that also updates a live "n字/99字" counter. Publishing checks that the rating and text are not
 * empty, then sends the comment through WebGetData with the token pair read from shared
 * preferences. When the request completes, cAdapter closes the progress dialog, sets result 1 and
 * finishes.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.OrderListBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

/**
 * 详细评论
 */
public class CommondActivity extends BaseFragActivity implements View.OnClickListener {

	private EditText edt;
	private RatingBar ratingbar;
	private TextView tv_remain,btn_publish;
	private WebGetData webGetData;
	private int ratingNumber;
	private String str_data;
	// ！！这里只是用来存放店铺id
	private OrderListBean order;
	/**
	 * Upper text limit used by the watcher; the counter labels hardcode "/99字", so they show 99 as
	 * the total whatever this value is.
	 */
	private int maxLength = 99;
	/**
	 * Both callbacks close the progress dialog opened in onClick; only success sets result 1 for
	 * the caller and closes the screen, so on failure the user can edit and retry.
	 */
	private LongTimeTaskAdapter<Boolean> cAdapter = new LongTimeTaskAdapter<Boolean>() {
		@Override
		public void OnComplete(Boolean... result) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("评论成功");
			setResult(1);
			finish();
		}
		@Override
		public void OnError(String message) {
			MyUtil.dismisProgressDialog();
			mToast.showToast("评论失败");
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT); // 设置竖屏
		setContentView(R.layout.act_addcomment);
		// 接收传值过来的id
		order = (OrderListBean) getIntent().getExtras().get("order");
		initTitle();
		initView();
		webGetData = new WebGetData();
	}

	private void initView() {
		ratingbar = (RatingBar) findViewById(R.id.addcomment_ratingbar);
		findViewById(R.id.addComment_img_back).setOnClickListener(this);
		btn_publish = (TextView) findViewById(R.id.addComment_tv_add);
		btn_publish.setOnClickListener(this);
		edt = (EditText) findViewById(R.id.addComment_edt);
		tv_remain = (TextView) findViewById(R.id.addComment_tv_remain);
		edt.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Reads the live Editable from the field instead of s, so the length and selection
				// below describe the current contents.
				Editable editable = edt.getText();
				int len = editable.length();
				// Example: pasting to reach 105 characters with the cursor at 105 keeps the first
				// 99, and the cursor is clamped to 99. The setText call re-enters this watcher
				// with length 99, which takes the else branch and shows "99字/99字".
				if (len > maxLength) {
					int selEndIndex = Selection.getSelectionEnd(editable);
					String str = editable.toString();
					//截取新字符串  
					String newStr = str.substring(0, maxLength);
					edt.setText(newStr);
					editable = edt.getText();
					//新字符串的长度  
					int newLen = editable.length();
					//旧光标位置超过字符串长度  
					if (selEndIndex > newLen) {
						selEndIndex = editable.length();
					}
					//设置新光标所在的位置  
					Selection.setSelection(editable, selEndIndex);
					tv_remain.setText(maxLength + "字/99字");
				} else {
					tv_remain.setText(len + "字/99字");
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	private void initTitle() {
		hideTitleBar();
	}

	@Override
	public void onClick(View v) {
		// Ignores taps within 500 ms of the last accepted one, so a double tap on publish cannot
		// send the comment twice.
		if (isFastDoubleClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.addComment_img_back:
			finish();
			break;
		case R.id.addComment_tv_add:
			str_data = edt.getText().toString().trim();
			// The cast truncates, so a rating of 3.5 counts as 3 and 0.5 counts as 0, which is
			// rejected below as no rating.
			ratingNumber = (int) ratingbar.getRating();
			if (ratingNumber == 0) {
				mToast.showToast("评分不能为空");
				return;
			}
			// toString never returns null here, and after trim a text of only spaces equals "" and
			// is rejected.
			if (str_data == null || str_data.equals("")) {
				mToast.showToast("内容不能为空");
				return;
			}
			MyUtil.showProgressDialog(this);
			// The star count is doubled before sending, e.g. 4 stars is sent as 8.
			webGetData.addCommond(order.getShopId(), str_data, ratingNumber * 2,
					CommonUtils.getSharedPreference(getApplicationContext(), "token"),
					CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"), cAdapter).execute();
			break;
		default:
			break;
		}
	}
	private long lastClickTime;
	/**
	 * Only an accepted click moves lastClickTime. Example: clicks at 0, 300 and 600 ms give
	 * accept, reject, accept, because 600 − 0 ≥ 500.
	 */
	public boolean isFastDoubleClick() {
		long time = System.currentTimeMillis();
		if (time - lastClickTime < 500) {
			return true;
		}
		lastClickTime = time;
		return false;
	}

}
