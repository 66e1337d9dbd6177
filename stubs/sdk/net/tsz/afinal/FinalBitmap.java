// Stand-in for afinal's FinalBitmap (no registry serves afinal): hands image loading on to Universal Image Loader.
package net.tsz.afinal;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class FinalBitmap {
	private static final FinalBitmap INSTANCE = new FinalBitmap();

	/**
	 * Unlike afinal, which sets up its own bitmap cache, this keeps any Universal Image Loader
	 * configuration made first and otherwise applies its defaults.
	 */
	public static synchronized FinalBitmap create(Context context) {
		if (!ImageLoader.getInstance().isInited())
			ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
		return INSTANCE;
	}

	public void display(ImageView view, String url) {
		ImageLoader.getInstance().displayImage(url, view);
	}

	public void display(ImageView view, String url, Bitmap loadingBitmap, Bitmap loadFailBitmap) {
		DisplayImageOptions.Builder options = new DisplayImageOptions.Builder();
		if (loadingBitmap != null)
			options.showImageOnLoading(new BitmapDrawable(view.getResources(), loadingBitmap));
		if (loadFailBitmap != null)
			options.showImageOnFail(new BitmapDrawable(view.getResources(), loadFailBitmap));
		ImageLoader.getInstance().displayImage(url, view, options.build());
	}
}
