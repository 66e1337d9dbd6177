/*
 * Shows the logged-in user's id and name, with entry points to change the avatar, the nickname and
 * the delivery address. onCreate builds the views, then getData requests user info using the saved
 * token, secret and phone number, and getUserAdapter fills the two text views. Any result that
 * returns with request code 1 (login, nickname or album picking) triggers a reload. Taking a photo
 * returns with code 9, after which cropImage starts the system crop activity on the saved file
 * with request code 11.
 */
package com.brisaria.hbsongshui.activity;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.MediaStore;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.huiyinfeng.util.Manager;
import com.brisaria.hbsongshui.R;
import com.brisaria.hbsongshui.bean.BaseBean;
import com.brisaria.hbsongshui.bean.UserInfoBean;
import com.brisaria.hbsongshui.bean.UserInfoDetailBean;
import com.brisaria.hbsongshui.utils.CommonUtils;
import com.brisaria.hbsongshui.utils.MyUtil;
import com.brisaria.hbsongshui.views.MyUploadingDialog;
import com.brisaria.hbsongshui.webService.LongTimeTaskAdapter;
import com.brisaria.hbsongshui.webService.WebGetData;

import java.io.File;
import java.util.List;

/**
 * 个人资料界面
 */
public class UserInfoActivity extends BaseFragActivity implements View.OnClickListener {
	private Bitmap defalutBitmap, bitmap_up;

	private RelativeLayout userinfo_layout_add, userinfo_layout_img;

	private LinearLayout userinfo_layout_name;

	private TextView userinfo_tv_name, userinfo_tv_num;

	/**
	 * Height-to-width ratio for the 5:3 crop; a screen 1080 px wide gives a height of 648 px.
	 */
	double scale = 0.6;

	/**
	 * Side length in pixels of the square avatar crop.
	 */
	int logoWidth = 96;

	private File file;

	private final static int PHOTO_RESOULT = 3;

	private final static int PHOTO_ZOOM = 2;

	private final static String IMAGE_UNSPECIFIED = "image/*";

	private Bitmap bm_upBg;

	private final static int PHOTO_GRAPH = 5;

	private final static int CHANGE_NAME = 4;

	private static final int MSG_ADD_ALBUM_OK = 1;

	private static final int MSG_HTTP_REQUEST_ERROR = -1;

	private static final int MSG_LOAD_PIC_OK = 2;

	private UserInfoDetailBean bean;

	private BaseBean result;

	/* 拍照的照片存储位置 */
	private String strCameraPhotoName;
	private static final int MSG_UPSEND_RESULT = 0x07;

	private WebGetData data;

	private LongTimeTaskAdapter<UserInfoBean> getUserAdapter = new LongTimeTaskAdapter<UserInfoBean>() {
		@Override
		public void OnComplete(UserInfoBean... result) {
			// A null result, or a result without a bean, is ignored, and the text views keep what
			// they showed.
			if (result[0] != null) {
				bean = result[0].getBean();
				if (bean != null) {
					userinfo_tv_num.setText(bean.getUserId() + "");
					userinfo_tv_name.setText(bean.getName());
				}
			}
		}

		@Override
		public void OnError(String msg) {
			// On error only the dialog is dismissed, no message is shown, and the text views keep
			// their content.
			MyUtil.dismisProgressDialog();
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.fragment_userinfo);
		initTitle();
		iniView();
		data = new WebGetData();
		// data must exist before getData runs, because getData calls it.
		getData();

	}

	private void getData() {
		// The credentials are read from shared preferences on every call, so a reload after login
		// uses the new token.
		data.getUserInfo(
				CommonUtils.getSharedPreference(getApplicationContext(), "token"),
				CommonUtils.getSharedPreference(getApplicationContext(), "token_secret"),
				CommonUtils.getSharedPreference(getApplicationContext(), "phone_num"),
				getUserAdapter).execute();
	}

	private void initTitle() {
		// 设置标题
		setTitle("个人信息", Color.BLACK);
		// 设置标题图标
		addLeftTitleButton(R.drawable.nav_btn_back, 1);
		// 设置标题栏背景颜色
		setTitleBarBackgroundColor("#F8F8F8");

	}

	private void iniView() {
		userinfo_tv_name = (TextView) findViewById(R.id.userinfo_tv_name);
		userinfo_tv_num = (TextView) findViewById(R.id.userinfo_tv_num);
		userinfo_layout_add = (RelativeLayout) findViewById(R.id.userinfo_layout_add);
		userinfo_layout_add.setOnClickListener(this);
		userinfo_layout_img = (RelativeLayout) findViewById(R.id.userinfo_layout_img);
		userinfo_layout_img.setOnClickListener(this);
		userinfo_layout_name = (LinearLayout) findViewById(R.id.userinfo_layout_name);
		userinfo_layout_name.setOnClickListener(this);

	}

	/**
	 * 在后台线程中把上传结果通过 handler 发送出去
	 */
	private void serviceAddAlbum(final String url, final List<String> list, final Bitmap bitmap,
			final String userPhoto) {

		// Builds the message on Manager.singleThread and passes it to handler: MSG_ADD_ALBUM_OK
		// with result attached when result is non-null, otherwise MSG_HTTP_REQUEST_ERROR.
		Manager.singleThread.execute(new Runnable() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = MSG_HTTP_REQUEST_ERROR;
				if (result != null) {
					msg.what = MSG_ADD_ALBUM_OK;
					msg.obj = result;
				}
				handler.sendMessage(msg);
			}
		});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.userinfo_layout_img:
			// 选择头像

			getPic();
			break;
		case R.id.userinfo_layout_name:
			// 名字可修改的域

			Intent intent = new Intent(this, SetNicknameActivity.class);
			// Request code 1 makes onActivityResult reload user info when the nickname screen
			// returns.
			startActivityForResult(intent, 1);

			break;
		case R.id.userinfo_layout_add:
			// When the user is not logged in, login opens with code 1 so the info reloads
			// afterwards; the address screen opens only for a logged-in user.
			if (!CommonUtils.isLoign(getApplicationContext())) {
				startActivityForResult(new Intent(getApplicationContext(),
						LoginActivity.class), 1);
				break;
			}
			startActivity(new Intent(getApplicationContext(), BuyerAddressActivity.class));

			break;

		default:
			break;
		}
	}

	protected void getPic() {
		// 自定义对话框
		final MyUploadingDialog mDialog = new MyUploadingDialog(this);
		mDialog.setCanceledOnTouchOutside(true);
		mDialog.show();
		// 获取窗口对象
		WindowManager windowManager = getWindowManager();
		// 获取手机屏幕宽度参数对象
		Display display = windowManager.getDefaultDisplay();
		// The dialog is widened to the full screen width.
		WindowManager.LayoutParams lp = mDialog.getWindow().getAttributes();
		// 设置dialog的宽度为手机屏幕的宽度
		lp.width = display.getWidth(); // 设置宽度
		mDialog.getWindow().setAttributes(lp);
		mDialog.setOnBtnPhotoClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 相册选取
				Intent intent = new Intent(UserInfoActivity.this, FunSelectPhotoAct.class);
				// Code 1 means that returning from the album screen only reloads user info in
				// onActivityResult.
				startActivityForResult(intent, 1);

				mDialog.dismiss();
			}
		});

		mDialog.setOnBtnTakePic(new View.OnClickListener() {
			// The path is stored in strCameraPhotoName before the camera opens, because cropImage
			// reads that file when request code 9 returns; the millisecond timestamp keeps the
			// names distinct.
			@Override
			public void onClick(View v) {
				// 图片名称 时间命名
				strCameraPhotoName = Manager.getCACHE_IMAGE_DIR() + System.currentTimeMillis()
						+ "_temp.jpg";
				// 点击拍照按钮，引导用户拍照
				MyUtil.openCameraAndSavePhoto(strCameraPhotoName, UserInfoActivity.this, 9);

				mDialog.dismiss();
			}
		});

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Which branch runs depends only on the request code; the result code and the returned
		// intent are not read.
		switch (requestCode) {
		case 1:
			getData();
			break;
		// After the camera returns, cropImage(11) asks for a square crop logoWidth pixels wide;
		// that crop comes back with code 11, which falls to default.
		case 9:
			// 拍照返回，裁剪成方形头像
			cropImage(11);
			break;

		default:
			break;
		}
	}

	/**
	 * 把传来的图片裁剪
	 */
	private void cropImage(int tag) {
		// These defaults, a 1:1 ratio at 100 px, apply when tag is neither 11 nor 10.
		int aspectX = 1;
		int aspectY = 1;
		int outputX = 100;
		int outputY = 100;
		int width = getWindowManager().getDefaultDisplay().getWidth();
		// Tag 11 gives a square 96×96 avatar; tag 10 gives 5:3 at screen width, so a screen 1080
		// px wide gives 1080×648.
		if (tag == 11) {
			aspectX = 1;
			aspectY = 1;
			outputX = logoWidth;
			outputY = logoWidth;
		} else if (tag == 10) {
			aspectX = 5;
			aspectY = 3;
			outputX = width;
			outputY = (int) (width * scale);
		}

		File file = new File(strCameraPhotoName);

		// length() returns 0 for a missing file, so a photo that was never saved skips cropping.
		if (file != null && file.length() > 0) {
			Intent intent = new Intent("com.android.camera.action.CROP");

			intent.setDataAndType(Uri.fromFile(new File(strCameraPhotoName)), "image/*");
			intent.putExtra("crop", "true");
			intent.putExtra("aspectX", aspectX);
			intent.putExtra("aspectY", aspectY);
			intent.putExtra("outputX", outputX);
			intent.putExtra("outputY", outputY);
			intent.putExtra("scale", true);
			// 将剪切的图片保存到目标 Uri中
			intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(strCameraPhotoName)));
			intent.putExtra("return-data", false);
			intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
			intent.putExtra("noFaceDetection", true);
			// The tag also serves as the request code, so the crop result returns to
			// onActivityResult as 11 or 10.
			startActivityForResult(intent, tag);
		}
	}
}
