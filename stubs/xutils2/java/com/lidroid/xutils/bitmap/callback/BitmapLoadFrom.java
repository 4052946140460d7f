/*
 * Small working replacement for xUtils 2 (com.lidroid.xutils), not the real library.
 * Where a shown image came from.
 */
package com.lidroid.xutils.bitmap.callback;

public enum BitmapLoadFrom {
    MEMORY_CACHE, DISK_CACHE, URI
}
