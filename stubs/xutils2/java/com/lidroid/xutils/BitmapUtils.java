/*
 * Small working replacement for xUtils 2 (com.lidroid.xutils), not the real library.
 * Loads images into views through Universal Image Loader 1.9.5 (initialised with its defaults
 * if the app has not done so), with the start / progress / completed / failed callbacks of
 * BitmapLoadCallBack, and clears UIL's memory and disk caches. The thread pool size and the
 * connect timeout are UIL's own settings and are not changed here.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapDisplayConfig;
import com.lidroid.xutils.bitmap.callback.BitmapLoadCallBack;
import com.lidroid.xutils.bitmap.callback.BitmapLoadFrom;
import com.lidroid.xutils.bitmap.core.BitmapSize;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.assist.ViewScaleType;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.imageaware.NonViewAware;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.nostra13.universalimageloader.core.listener.ImageLoadingProgressListener;
import com.nostra13.universalimageloader.utils.DiskCacheUtils;

/**
 * Each display call rebuilds UIL options from the current config fields and forwards UIL's
 * listener events to the xUtils callback, so config changes only affect later calls.
 */
public class BitmapUtils {

    private final Context context;
    private final ImageLoader loader;
    private boolean memoryCacheEnabled = true;
    private boolean diskCacheEnabled = true;
    private boolean autoRotation;
    private BitmapSize maxSize;
    private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;

    public BitmapUtils(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        loader = ImageLoader.getInstance();
        if (!loader.isInited()) {
            loader.init(ImageLoaderConfiguration.createDefault(this.context));
        }
    }

    /**
     * The argument is ignored here, while xUtils 2 uses it as the size of the thread pool that
     * loads images.
     */
    public BitmapUtils configThreadPoolSize(int threadPoolSize) {
        return this;
    }

    /**
     * Ignored here, while xUtils 2 applies it as the connect timeout of its image downloads.
     */
    public BitmapUtils configDefaultConnectTimeout(int connectTimeout) {
        return this;
    }

    public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
        memoryCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDiskCacheEnabled(boolean enabled) {
        diskCacheEnabled = enabled;
        return this;
    }

    public BitmapUtils configDefaultAutoRotation(boolean autoRotation) {
        this.autoRotation = autoRotation;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(BitmapSize maxSize) {
        this.maxSize = maxSize;
        return this;
    }

    public BitmapUtils configDefaultBitmapMaxSize(int maxWidth, int maxHeight) {
        return configDefaultBitmapMaxSize(new BitmapSize(maxWidth, maxHeight));
    }

    public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
        bitmapConfig = config;
        return this;
    }

    public <T extends View> void display(T container, String uri) {
        display(container, uri, null);
    }

    public <T extends View> void display(final T container, final String uri, final BitmapLoadCallBack<T> callBack) {
        final BitmapDisplayConfig config = new BitmapDisplayConfig(maxSize, bitmapConfig, autoRotation);
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .cacheInMemory(memoryCacheEnabled)
                .cacheOnDisk(diskCacheEnabled)
                .considerExifParams(autoRotation)
                .bitmapConfig(bitmapConfig)
                .build();
        ImageSize targetSize = maxSize == null ? null : new ImageSize(maxSize.getWidth(), maxSize.getHeight());
        final boolean onDisk = diskCacheEnabled && uri != null
                && DiskCacheUtils.findInCache(uri, loader.getDiskCache()) != null;
        final boolean[] inCall = {true};
        ImageAware aware = container instanceof ImageView
                ? new ImageViewAware((ImageView) container)
                : new NonViewAware(uri, targetSize != null ? targetSize : new ImageSize(0, 0), ViewScaleType.CROP);
        ImageLoadingListener listener = new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String imageUri, View view) {
                if (callBack != null) {
                    callBack.onLoadStarted(container, uri, config);
                }
            }

            @Override
            public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                if (callBack != null) {
                    callBack.onLoadFailed(container, uri, null);
                }
            }

            @Override
            public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                if (loadedImage == null) {
                    // UIL answers an empty address with no image
                    if (callBack != null) {
                        callBack.onLoadFailed(container, uri, null);
                    }
                    return;
                }
                if (!(container instanceof ImageView)) {
                    container.setBackgroundDrawable(new BitmapDrawable(container.getResources(), loadedImage));
                }
                if (callBack != null) {
                    // The source is inferred here rather than reported by a loader. A completion
                    // that arrives while displayImage is still running counts as memory cache, and
                    // a disk hit found before the call counts as disk cache. xUtils 2 reports the
                    // cache its own loader actually used.
                    BitmapLoadFrom from = inCall[0] ? BitmapLoadFrom.MEMORY_CACHE
                            : onDisk ? BitmapLoadFrom.DISK_CACHE : BitmapLoadFrom.URI;
                    callBack.onLoadCompleted(container, uri, loadedImage, config, from);
                }
            }

            @Override
            public void onLoadingCancelled(String imageUri, View view) {
            }
        };
        ImageLoadingProgressListener progress = new ImageLoadingProgressListener() {
            @Override
            public void onProgressUpdate(String imageUri, View view, int current, int total) {
                if (callBack != null && total > 0) {
                    callBack.onLoading(container, uri, config, total, current);
                }
            }
        };
        loader.displayImage(uri, aware, options, targetSize, listener, progress);
        inCall[0] = false;
    }

    public void clearCache() {
        clearMemoryCache();
        clearDiskCache();
    }

    public void clearMemoryCache() {
        loader.clearMemoryCache();
    }

    public void clearDiskCache() {
        loader.clearDiskCache();
    }
}
