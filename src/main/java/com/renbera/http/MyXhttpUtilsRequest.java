/*
 * Wraps the xUtils HttpUtils and BitmapUtils clients behind one lazily created instance. GET and
 * POST both go through a single static HttpUtils, and each send stores its handler in a shared
 * static field, so only the latest request's handler is kept. Image loading builds a fresh
 * BitmapUtils per call: the first loader keeps it in a field so delCache can clear its caches,
 * while the second uses a local instance.
 */
package com.renbera.http;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.http.HttpHandler;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Random;

public class MyXhttpUtilsRequest {

	private static RequestParams param;
	private BitmapUtils bitmapUtils;
	/**
	 * Handler of whichever GET or POST was sent last; each new send replaces it, so earlier
	 * requests can no longer be reached through it.
	 */
	private static HttpHandler<String> xhHandler;
	/**
	 * Created once at class load; the argument is the connection timeout in milliseconds (60
	 * seconds), applied to every GET and POST.
	 */
	private static HttpUtils httpUtils = new HttpUtils(60000);
	private static MyXhttpUtilsRequest myXhttpUtilsRequest;

	public static MyXhttpUtilsRequest getInstance() {
		if (myXhttpUtilsRequest == null) {
			myXhttpUtilsRequest = new MyXhttpUtilsRequest();
		}
		return myXhttpUtilsRequest;
	}

	/** 描述：GET请求 */
	public void getGetResult(String url, RequestCallBack<String> callBack) {
		xhHandler = httpUtils.send(HttpRequest.HttpMethod.GET, url, callBack);
	}

	/** 描述：POST请求 */
	public static void getPostResult(String url, RequestParams params,
			RequestCallBack<String> callBack) {
		param = params;
		xhHandler = httpUtils.send(HttpRequest.HttpMethod.POST, url, params, callBack);
		// Pushes a progress update of 5 out of 100 to the callback right after the request is
		// queued, forcing a UI update.
		xhHandler.updateProgress(100, 5, true);
	}

	/** 描述：获取普通图片 */
	public void getBitmapxhttp(Context context, final ImageView imageView,
			String imagePath) {
		// A new loader is made on every call and replaces the field, so delCache only reaches the
		// caches of the loader from the latest call.
		bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configThreadPoolSize(3);
		bitmapUtils.configDiskCacheEnabled(true);
		bitmapUtils.configDefaultAutoRotation(true);
		bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils
				.getScreenSize(context));
		final ProgressDialog progressDialog = new ProgressDialog(context);
		bitmapUtils.display(imageView, imagePath,
				new BitmapLoadCallBack<ImageView>() {
					@Override
					public void onLoadStarted(ImageView container, String uri,
							BitmapDisplayConfig config) {
						super.onLoadStarted(container, uri, config);
						progressDialog.setMessage("开始加载...");
						progressDialog
								.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
						progressDialog.show();
						progressDialog.setProgress(0);
					}

					@Override
					public void onLoading(ImageView container, String uri,
							BitmapDisplayConfig config, long total,
							long current) {
						super.onLoading(container, uri, config, total, current);
						progressDialog.setMessage("正在加载高清图...");
						// Converts loaded bytes to a percentage for the horizontal bar; for
						// example 512 of 2048 gives 512*100/2048 = 25, and multiplying before
						// dividing keeps integer division from yielding 0.
						progressDialog.setProgress((int) (current * 100 / total));
					}

					@Override
					public void onLoadCompleted(ImageView container,
							String uri, Bitmap bitmap,
							BitmapDisplayConfig config,
							BitmapLoadFrom loadFrom) {
						imageView.setImageBitmap(bitmap);
						progressDialog.setMessage("加载完成！");
						progressDialog.dismiss();
						// 将bitmap转化为byte数组
						ByteArrayOutputStream bos = new ByteArrayOutputStream();
						bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
					}

					@Override
					public void onLoadFailed(ImageView container, String uri,
							Drawable drawable) {
						progressDialog.setMessage("加载失败，请检查网络连接!");
						progressDialog.dismiss();
					}
				});
	}

	/** 描述：获取普通图片 */
	public void getBitmapxhttp2(Context context, ImageView imageView,
			String imagePath) {
		File dir = context.getExternalFilesDir("lf");
		Random random = new Random();
		File file = new File(dir, random.nextInt() + ".png");
		// A local instance that shadows the field, so delCache never touches it; with memory and
		// disk caches both off, every display downloads the image again.
		BitmapUtils bitmapUtils = new BitmapUtils(context);
		bitmapUtils.configThreadPoolSize(5);
		bitmapUtils.configDefaultConnectTimeout(60000);
		bitmapUtils.configMemoryCacheEnabled(false);
		bitmapUtils.configDiskCacheEnabled(false);
		bitmapUtils.configDefaultAutoRotation(true);
		bitmapUtils.configDefaultBitmapMaxSize(240, 240);
		bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmapUtils.display(imageView, imagePath);
	}

	/** 描述：清除缓存 */
	public void delCache() {
		// The field stays null until getBitmapxhttp has run once, so calling this earlier does
		// nothing.
		if (bitmapUtils != null) {
			bitmapUtils.clearCache();
			bitmapUtils.clearMemoryCache();
			bitmapUtils.clearDiskCache();
		}
	}

}
