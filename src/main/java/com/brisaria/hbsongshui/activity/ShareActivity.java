/*
 * Shows a grid of share targets above a QR code for a fixed download link. Tapping a grid cell
 * maps its position to a ShareSDK platform name and opens a reusable invite dialog where the user
 * types a message. The dialog's share button then builds a one-key share carrying that message.
 * The chosen platform is kept in a field, so the button's listener reads it when clicked rather
 * than when it was created.
 */
package com.brisaria.hbsongshui.activity;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;

import cn.sharesdk.onekeyshare.Share;
import cn.sharesdk.onekeyshare.ShareContentCustomizeDemo;
import cn.sharesdk.system.text.ShortMessage;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.google.zxing.WriterException;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.adapter.ShareAdapter;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyInviteDialog;

import java.io.UnsupportedEncodingException;

public class ShareActivity extends BaseFragActivity implements
		AdapterView.OnItemClickListener {
	private MyInviteDialog shareDialog;
	/**
	 * Read by the share button listener at click time; a position outside 0–4 leaves the previous
	 * choice in place, which is empty before any valid tap.
	 */
	String platform = "";
	private ImageView share_img;
	StringBuffer str_url = new StringBuffer();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.act_shareto_friend);
		initTitle();
		init();
	}

	private void initTitle() {
		setTitle("分享", Color.BLACK);
		addLeftTitleButton(R.drawable.nav_btn_back, 1);
	}

	private void init() {
		GridView shareGv = (GridView) findViewById(R.id.share_gridView);
		shareGv.setAdapter(new ShareAdapter(this));
		shareGv.setOnItemClickListener(this);
		share_img=(ImageView)findViewById(R.id.share_img);
		// Appended once, because init runs only from onCreate, so the buffer holds a single URL.
		str_url.append("http://www.download.example/wap/common/downloadWater.jsp");
		try {
			// getBytes uses the platform default charset, and decoding those bytes as ISO-8859-1
			// maps each byte to one char, so the QR encoder receives the URL's raw bytes. On
			// either exception the image stays unset and the rest of the screen still works.
			share_img.setImageBitmap(MyUtil.cretaeQRBitmap(this,new String(str_url.toString().getBytes(), "ISO-8859-1")));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (WriterException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		showShareDialog(position);
	}

	private void showShareDialog(int type) {
		switch (type) {
		case 0:
			platform = Wechat.NAME;
			break;
		case 1:
			platform = WechatMoments.NAME;
			break;
		case 2:
			platform = QZone.NAME;
			break;
		case 3:
			platform = QZone.NAME;
			break;
		case 4:
			platform = ShortMessage.NAME;
			break;
		default:
			break;
		}
		// The dialog is created on the first tap and reused; clearMessage runs after show so text
		// from an earlier share is wiped.
		if (shareDialog == null) {
			shareDialog = new MyInviteDialog(this);
		}
		shareDialog.show();
		shareDialog.clearMessage();
		// Clearing this flag lets the dialog's text field bring up the soft keyboard.
		shareDialog.getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		// Listeners are set again on each tap, replacing the ones from the previous tap.
		shareDialog.setOnBtnShareClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				show(platform, "海豹送水", shareDialog.getMessage());
			}
		});
		shareDialog.setOnBtnCancelClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				shareDialog.cancel();
			}
		});
	}

	private void show(String platform, String title, String content) {
		// The message has already been read into content by the caller, so the input dialog can
		// close before the share UI opens.
		if (shareDialog.isShowing()) {
			shareDialog.dismiss();
		}
		// The progress dialog is shown here, and nothing in this file dismisses it.
		MyUtil.showProgressDialog(this, "", true);
		Share oks = new Share(this);
		oks.setAddress("");
		oks.setTitle(title);
		// The message is followed directly by the link with no separator, so a message "hi" yields
		// "hi" immediately joined to the URL.
		oks.setText(content+"http://www.download.example/wap/common/downloadWater.jsp");
		oks.setImageUrl("http://www.download.example/resource/icon/icon-water.png");
		oks.setComment("");
		oks.setSite(getString(R.string.app_name));
		oks.setSiteUrl("http://www.download.example/wap/common/downloadWater.jsp");
		oks.setUrl("http://www.download.example/wap/common/downloadWater.jsp");
		oks.setPlatform(platform);
		// Turns off single sign-on during platform authorization.
		oks.disableSSOWhenAuthorize();
		oks.setShareContentCustomizeCallback(new ShareContentCustomizeDemo());
		oks.show(this);
	}
}
