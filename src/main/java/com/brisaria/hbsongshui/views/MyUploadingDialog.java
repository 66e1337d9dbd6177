/*
 * Alert dialog with photo, camera and cancel buttons taken from layout_dialog_uploading; the two
 * setters hand the photo and camera actions to the caller.
 */
package com.brisaria.hbsongshui.views;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.brisaria.hbsongshui.R;

/**
 * 上传头像的选择框：相册、拍照、取消。按钮在onCreate(第一次show)时取得，设置监听要在show()之后
 */
public class MyUploadingDialog extends AlertDialog {

	private View photo, takePic;

	public MyUploadingDialog(Context context) {
		super(context);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dialog_uploading);
		photo = findViewById(R.id.dialog_upload_photo);
		takePic = findViewById(R.id.dialog_upload_nat);
		// Cancel is wired here and only dismisses, while the photo and camera buttons get their
		// listeners from the caller.
		findViewById(R.id.dialog_upload_cancle).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});
	}

	/**
	 * 设置相册按钮点击事件
	 */
	public void setOnBtnPhotoClickListener(View.OnClickListener onClickListener) {
		// photo and takePic stay null until onCreate has run.
		photo.setOnClickListener(onClickListener);
	}

	/**
	 * 设置拍照按钮点击事件
	 */
	public void setOnBtnTakePic(View.OnClickListener onClickListener) {
		takePic.setOnClickListener(onClickListener);
	}
}
