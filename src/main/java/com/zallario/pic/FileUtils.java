/*
 * Deletes the plain files directly inside Manager's cache image directory, leaving subdirectories
 * and the directory itself in place.
 */
package com.zallario.pic;

import com.huiyinfeng.util.Manager;

import java.io.File;

public class FileUtils {

	/** 删除临时图片目录（拍照图片所在的缓存目录）中的文件，目录保留 */
	public static void deleteDir() {
		File[] files = new File(Manager.getCACHE_IMAGE_DIR()).listFiles();
		// listFiles returns null when the path is not a readable directory, so there is nothing to
		// delete.
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isFile()) {
				file.delete();
			}
		}
	}
}
