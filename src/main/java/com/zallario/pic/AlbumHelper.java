/*
 * Process-wide singleton that reads external MediaStore images, newest modified first, and groups
 * them into ImageBucket entries keyed by bucket id. init must supply a context before the first
 * read. Results stay cached until refresh is requested, and each call returns a new list over the
 * same bucket objects.
 */
package com.zallario.pic;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/** 从媒体库读取手机中的图片，按文件夹分组 */
public class AlbumHelper {

	private static AlbumHelper instance;
	private Context context;
	private LinkedHashMap<String, ImageBucket> buckets = new LinkedHashMap<String, ImageBucket>();
	private boolean built = false;

	public static AlbumHelper getHelper() {
		if (instance == null) {
			instance = new AlbumHelper();
		}
		return instance;
	}

	public void init(Context context) {
		// Holds the application context, which outlives any single activity.
		this.context = context.getApplicationContext();
	}

	/** refresh为true或尚未读取时重新读取媒体库 */
	public List<ImageBucket> getImagesBucketList(boolean refresh) {
		if (refresh || !built) {
			buildImagesBucketList();
		}
		// The list is new on every call, but the buckets in it are the cached objects, so changes
		// to them persist until the next rebuild.
		return new ArrayList<ImageBucket>(buckets.values());
	}

	private void buildImagesBucketList() {
		// Cleared first so a refresh does not add the same images twice.
		buckets.clear();
		String[] columns = { MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA,
				MediaStore.Images.Media.BUCKET_ID, MediaStore.Images.Media.BUCKET_DISPLAY_NAME };
		Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
				columns, null, null, MediaStore.Images.Media.DATE_MODIFIED + " DESC");
		if (cursor != null) {
			while (cursor.moveToNext()) {
				// Cursor indexes follow the columns array: 0 id, 1 path, 2 bucket id, 3 bucket
				// name.
				String bucketId = cursor.getString(2);
				ImageBucket bucket = buckets.get(bucketId);
				if (bucket == null) {
					bucket = new ImageBucket();
					bucket.bucketName = cursor.getString(3);
					bucket.imageList = new ArrayList<ImageItem>();
					// The LinkedHashMap keeps buckets in order of first appearance, so with the
					// newest-first sort the bucket holding the newest image comes first.
					buckets.put(bucketId, bucket);
				}
				ImageItem item = new ImageItem();
				item.imageId = cursor.getString(0);
				item.imagePath = cursor.getString(1);
				bucket.imageList.add(item);
				bucket.count++;
			}
			cursor.close();
		}
		// Set even when the query returns null, so an unavailable provider gives an empty list
		// until a refresh is asked for.
		built = true;
	}
}
