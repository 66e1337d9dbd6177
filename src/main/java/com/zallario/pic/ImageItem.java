/*
 * Serializable record of one picture: id, path, thumbnail and an unselected-by-default flag.
 */
package com.zallario.pic;

import java.io.Serializable;

public class ImageItem implements Serializable {
	public String imageId;
	// 本地图片路径
	public String imagePath;
	public boolean isSelected = false;
	public String thumbnailPath;
}
