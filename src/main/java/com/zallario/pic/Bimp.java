/*
 * Holds two static groups of chosen pictures, each a bitmap list paired index by index with a path
 * list, plus a counter. Also loads photos scaled down and turned upright. removeBitmap and
 * removeBitmap2 delete the same index from both lists of a group. clearPics resets both groups and
 * calls FileUtils.deleteDir, while clearPics2 resets only the second group.
 */
package com.zallario.pic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.brisaria.hbsongshui.utils.MyUtil;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class Bimp {
	public static List<Bitmap> bmp = new ArrayList<Bitmap>();
	public static List<String> drr = new ArrayList<String>();
	public static List<String> drr2 = new ArrayList<String>();
	public static List<Bitmap> bmp2 = new ArrayList<Bitmap>();
	
	public static int max = 0;
	public static int max2 = 0;
	
	public static Bitmap revitionImageSize(String path) throws IOException {
		BufferedInputStream in = new BufferedInputStream(new FileInputStream(
				new File(path)));
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeStream(in, null, options);
		in.close();
		
		// 找到使宽高都不超过1000的缩放级数
		int i = 0;
		// Shifts the bounds right until both fit within 1000 pixels; for example, 3000x2000 stops
		// at i=2, giving 750x500.
		while (true) {
			if ((options.outWidth >> i <= 1000)
					&& (options.outHeight >> i <= 1000)) {
				break;
			}
			i++;
		}
		
		int degree = MyUtil.getExifOrientation(path);
		
		BufferedInputStream decodeIn = new BufferedInputStream(
				new FileInputStream(new File(path)));
		// A sample size of 2^i matches the shift count, so the decode comes out at about the
		// bounds checked above.
		options.inSampleSize = (int) Math.pow(2.0D, i);
		options.inJustDecodeBounds = false;
		Bitmap bitmap = BitmapFactory.decodeStream(decodeIn, null, options);
		decodeIn.close();
		if (degree != 0) {
			bitmap = MyUtil.adjustPhotoRotation(bitmap, degree);
		}
		
		return bitmap;
	}
	
	public static void removeBitmap(int index) {
		
		// max is a counter kept by callers; removal happens only at or below it and lowers it by
		// one.
		if (index <= max) {
			Bimp.bmp.remove(index);
			Bimp.drr.remove(index);
			max--;
		}
	}
	
	public static void removeBitmap2(int index) {
		
		if (index <= max2) {
			Bimp.bmp2.remove(index);
			Bimp.drr2.remove(index);
			max2--;
		}
	}
	
	// 清空选择的图片
	public static void clearPics() {
		
		if (bmp != null) {
			bmp.clear();
		}
		if (drr != null) {
			drr.clear();
		}
		max = 0;
		if (bmp2 != null) {
			bmp2.clear();
		}
		if (drr2 != null) {
			drr2.clear();
		}
		max2 = 0;
		FileUtils.deleteDir();
	}
	
	// 清空选择的图片
	public static void clearPics2() {
		
		if (bmp2 != null) {
			bmp2.clear();
		}
		if (drr2 != null) {
			drr2.clear();
		}
		max2 = 0;
	}
	
	public static boolean act_bool = true;
}
