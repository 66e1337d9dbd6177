/*
 * Static helpers for a single shared progress dialog, phone number checks, QR bitmaps, camera
 * capture and photo rotation. The dialog reference is static, so each show first dismisses the
 * previous dialog, and the last dialog shown stays referenced until dismisProgressDialog clears
 * it. The photo helpers are meant to be used together: getExifOrientation reads the angle that
 * adjustPhotoRotation then applies to a decoded bitmap.
 */
package com.brisaria.hbsongshui.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ListView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.io.File;
import java.io.IOException;

public class MyUtil {

	/**
	 * This static reference keeps its Context alive until it is cleared; touch it only from the
	 * main thread, as dialogs require.
	 */
	private static Dialog progressDialog;

	/** 显示不可取消的加载框，同一时间只有一个 */
	public static void showProgressDialog(Context context) {
		// Uses an empty message and a dialog the user cannot cancel by back press or outside
		// touch.
		showProgressDialog(context, "", false);
	}

	public static void showProgressDialog(Context context, String msg, boolean cancelable) {
		// Dismisses any earlier dialog first, so a second show never leaves an unreferenced dialog
		// on screen.
		dismisProgressDialog();
		progressDialog = DialogUtils.progerssDialogSigleNoClick(context);
		progressDialog.setCancelable(cancelable);
		progressDialog.setCanceledOnTouchOutside(cancelable);
		progressDialog.show();
	}

	public static void dismisProgressDialog() {
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		// Cleared even when the dialog was not showing, so a later call does nothing.
		progressDialog = null;
	}

	/** 11位手机号，1开头，第二位3-9 */
	public static boolean isPhoneNumberValid(String phone) {
		// matches requires the whole string to match, so an 11-digit number starting with 13
		// passes while a leading +86 or an embedded space fails; a null phone throws
		// NullPointerException.
		return phone.matches("1[3-9]\\d{9}");
	}

	public static void setListViewHeightBasedOnChildren(ListView listView) {
		CommonUtils.setListViewHeightBasedOnChildren(listView);
	}

	/** 生成二维码，边长为屏幕宽度的一半 */
	public static Bitmap cretaeQRBitmap(Context context, String content) throws WriterException {
		// Half the screen width in pixels, so a 1080 px wide screen gives a 540 by 540 code.
		int size = context.getResources().getDisplayMetrics().widthPixels / 2;
		BitMatrix matrix = new QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, size, size);
		int[] pixels = new int[size * size];
		for (int y = 0; y < size; y++) {
			for (int x = 0; x < size; x++) {
				// Fills the array row by row at index y*size+x, turning set modules black and all
				// others white.
				pixels[y * size + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
			}
		}
		// ARGB_8888 uses 4 bytes per pixel, so a 540 by 540 code takes about 1.2 MB.
		return Bitmap.createBitmap(pixels, size, size, Bitmap.Config.ARGB_8888);
	}

	/** 打开相机，照片保存到path */
	public static void openCameraAndSavePhoto(String path, Activity activity, int requestCode) {
		Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
		// The camera app writes the full image to path, so the result intent may carry no image
		// data.
		intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(path)));
		activity.startActivityForResult(intent, requestCode);
	}

	/** 照片EXIF中的旋转角度 */
	public static int getExifOrientation(String path) {
		try {
			// A missing tag returns the default 0, which falls through to the default case.
			switch (new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION, 0)) {
			case ExifInterface.ORIENTATION_ROTATE_90:
				return 90;
			case ExifInterface.ORIENTATION_ROTATE_180:
				return 180;
			case ExifInterface.ORIENTATION_ROTATE_270:
				return 270;
			default:
				// Flipped and transposed orientations also return 0, so only the three pure
				// rotations are reported.
				return 0;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return 0;
		}
	}

	public static Bitmap adjustPhotoRotation(Bitmap bitmap, int degree) {
		Matrix matrix = new Matrix();
		matrix.setRotate(degree);
		// Rotation is about the origin and createBitmap recomputes the bounds, so turning 400 by
		// 300 by 90 degrees gives 300 by 400; true enables filtering.
		return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
	}
}
