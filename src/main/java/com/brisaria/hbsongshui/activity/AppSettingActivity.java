/*
 * Settings screen whose onClick sends each row tap to one action: opening the account-safety or
 * feedback screen, starting a version check, deleting the file cache, or logging out. The version
 * check returns asynchronously into the updater callback. That callback copies the server's update
 * fields into static PackageHelper fields, then calls PackageHelper.checkUpdate. Logging out
 * overwrites the saved credentials and finishes with a result code.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.UpdateBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.PackageHelper;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;
import com.huiyinfeng.util.Manager;

/**
 * 设置：账户与安全、意见反馈、检查更新、清除缓存、退出登录(结果码1，调用者据此刷新登录状态)
 */
public class AppSettingActivity extends BaseFragActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// This must run before the title helpers below, because BaseFragActivity builds its
		// TitleBar inside setContentView. Calling setTitle or addLeftTitleButton earlier would
		// find titleBar still null.
		setContentView(R.layout.fragment_app_setting);
		setTitle("设置", Color.BLACK);
		// Tag 1 is handled by BaseFragActivity.onTitleClicked, which finishes this screen, so no
		// override is needed here.
		addLeftTitleButton(R.drawable.nav_btn_back, 1);
		setTitleBarBackgroundColor("#F8F8F8");

		findViewById(R.id.set_rl_safe).setOnClickListener(this);
		findViewById(R.id.set_rl_feedback).setOnClickListener(this);
		findViewById(R.id.set_rl_update).setOnClickListener(this);
		findViewById(R.id.set_rl_clear).setOnClickListener(this);
		findViewById(R.id.tv_quit_app).setOnClickListener(this);
		((TextView) findViewById(R.id.set_tv_code)).setText("V" + CommonUtils.getVersion(this).versionName);
	}

	/**
	 * 与首页的检查更新相同；没有新版本时提示已是最新
	 */
	private LongTimeTaskAdapter<UpdateBean> updater = new LongTimeTaskAdapter<UpdateBean>() {

		@Override
		public void OnComplete(UpdateBean... result) {
			// Only the first result is read. A non-null errorInfo stops here, before any
			// PackageHelper field is touched.
			UpdateBean updateBean = result[0];
			if (updateBean.getErrorInfo() != null) {
				mToast.showToast(updateBean.getErrorInfo());
				return;
			}
			// update_type is boxed, so it is checked for null before the comparison with 1 unboxes
			// it. Info and URL are copied only when present, so a missing value leaves the
			// previous static value in place.
			if (updateBean.getUpdate_type() != null && updateBean.getUpdate_type() == 1) {
				PackageHelper.needUpdatePackage = true;
				if (updateBean.getInfo() != null) {
					PackageHelper.updateInfo = updateBean.getInfo();
				}
				if (updateBean.getUpdate_url() != null) {
					PackageHelper.upadteAPKUrl = updateBean.getUpdate_url();
				}
				PackageHelper.force_update = updateBean.isForce_update();
			}
			// checkUpdate runs whether or not this response flagged an update. Only a false return
			// shows the already-latest toast.
			if (!PackageHelper.checkUpdate(AppSettingActivity.this)) {
				mToast.showToast("已是最新版本");
			}
		}

		@Override
		public void OnError(String errorMsg) {
			mToast.showToast(errorMsg);
		}
	};

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.set_rl_safe:
			startActivity(new Intent(this, AccountSafeActivity.class));
			break;
		case R.id.set_rl_feedback:
			startActivity(new Intent(this, SuggestActivity.class));
			break;
		case R.id.set_rl_update:
			// The installed package's versionCode is sent, and the reply arrives later in updater,
			// not in this method.
			new WebGetData().checkVersion(CommonUtils.getVersion(this).versionCode, updater).execute();
			break;
		case R.id.set_rl_clear:
			Manager.deleteFileCache();
			mToast.showToast("缓存已清除");
			break;
		case R.id.tv_quit_app:
			// The three stored values are overwritten with empty strings rather than removed.
			// setResult must come before finish() so the caller receives code 1.
			CommonUtils.setSharedPreference(this, "token", "");
			CommonUtils.setSharedPreference(this, "token_secret", "");
			CommonUtils.setSharedPreference(this, "phone_num", "");
			setResult(1);
			finish();
			break;
		}
	}
}
