/*
 * Small working replacement for xUtils 2 (com.lidroid.xutils), not the real library.
 * How an image is shown: the largest size, the pixel format and whether EXIF rotation is applied.
 */
package com.lidroid.xutils.bitmap;

import android.graphics.Bitmap;

import com.lidroid.xutils.bitmap.core.BitmapSize;

public class BitmapDisplayConfig {

    private final BitmapSize bitmapMaxSize;
    private final Bitmap.Config bitmapConfig;
    private final boolean autoRotation;

    public BitmapDisplayConfig(BitmapSize bitmapMaxSize, Bitmap.Config bitmapConfig, boolean autoRotation) {
        this.bitmapMaxSize = bitmapMaxSize;
        this.bitmapConfig = bitmapConfig;
        this.autoRotation = autoRotation;
    }

    public BitmapSize getBitmapMaxSize() {
        return bitmapMaxSize;
    }

    public Bitmap.Config getBitmapConfig() {
        return bitmapConfig;
    }

    public boolean isAutoRotation() {
        return autoRotation;
    }
}
