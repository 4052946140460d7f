package com.renbera.utils;

import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.CircleBitmapDisplayer;

/** Shows web images in ImageViews through Universal Image Loader (set up in App). */
public class ImageLoadManager {

	private static ImageLoadManager instance;

	public static synchronized ImageLoadManager getLoaderInstace() {
		if (instance == null) {
			instance = new ImageLoadManager();
		}
		return instance;
	}

	/** Shows url in imageView; placeholder (0 for none) stands in while loading and on failure. */
	public void disPlayNormalImg(String url, ImageView imageView, int placeholder) {
		ImageLoader.getInstance().displayImage(url, imageView, options(placeholder).build());
	}

	/** The same, cut to a circle (avatars). */
	public void disPlayRoundImg(String url, ImageView imageView, int placeholder) {
		ImageLoader.getInstance().displayImage(url, imageView,
				options(placeholder).displayer(new CircleBitmapDisplayer()).build());
	}

	private static DisplayImageOptions.Builder options(int placeholder) {
		return new DisplayImageOptions.Builder()
				.showImageOnLoading(placeholder)
				.showImageForEmptyUri(placeholder)
				.showImageOnFail(placeholder)
				.cacheInMemory(true)
				.cacheOnDisk(true);
	}
}
