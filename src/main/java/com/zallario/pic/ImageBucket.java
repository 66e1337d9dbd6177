/*
 * Plain public-field holder; count starts at 0 and is set by whoever fills imageList.
 */
package com.zallario.pic;

import java.util.List;

/** 
 * 图片文件夹信息：文件夹名、图片列表和图片个数
 */
public class ImageBucket
{
	public int count = 0;
	public String bucketName;
	public List<ImageItem> imageList;
}
