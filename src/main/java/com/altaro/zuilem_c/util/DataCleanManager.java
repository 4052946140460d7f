/*
 * Measures and empties the app's internal cache directory, and its external cache directory too
 * while external storage is mounted. Sizes come from a recursive walk that sums file lengths and
 * are then formatted in K, KB, MB or GB with two decimals. Clearing walks the same directories
 * recursively, handling children before returning.
 */
package com.altaro.zuilem_c.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.math.BigDecimal;

/**
 * 缓存大小与清除缓存 (设置页面)
 */
public class DataCleanManager {

	/** 内部与外部缓存目录的大小, 如 "1.2MB" */
	public static String getCacheSize(Context context) throws Exception {
		long size = getFolderSize(context.getCacheDir());
		// The external cache is counted only while storage is mounted, so otherwise the figure
		// covers the internal cache alone.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			size += getFolderSize(context.getExternalCacheDir());
		}
		return getFormatSize(size);
	}

	/** 清除内部与外部缓存目录 */
	public static void clearAllCache(Context context) {
		deleteDir(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteDir(context.getExternalCacheDir());
		}
	}

	/**
	 * Recurses into each child and stops, returning false, at the first child that fails; a plain
	 * file is deleted, and null counts as done.
	 */
	private static boolean deleteDir(File dir) {
		if (dir != null && dir.isDirectory()) {
			String[] children = dir.list();
			for (int i = 0; children != null && i < children.length; i++) {
				if (!deleteDir(new File(dir, children[i]))) {
					return false;
				}
			}
			return true;
		}
		return dir == null || dir.delete();
	}

	/**
	 * A null file gives 0, and anything listFiles cannot list, such as a plain file, gives its own
	 * length.
	 */
	private static long getFolderSize(File file) {
		long size = 0;
		if (file == null) {
			return 0;
		}
		File[] files = file.listFiles();
		if (files == null) {
			return file.length();
		}
		for (File f : files) {
			size += f.isDirectory() ? getFolderSize(f) : f.length();
		}
		return size;
	}

	/**
	 * Divides by 1024 per unit and rounds half up to two places: 1,572,864 bytes gives kb 1536 and
	 * mb 1.5, so "1.50MB"; fewer than 1024 bytes gives "0K".
	 */
	private static String getFormatSize(double size) {
		double kb = size / 1024;
		if (kb < 1) {
			return "0K";
		}
		double mb = kb / 1024;
		if (mb < 1) {
			return new BigDecimal(kb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "KB";
		}
		double gb = mb / 1024;
		if (gb < 1) {
			return new BigDecimal(mb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "MB";
		}
		return new BigDecimal(gb).setScale(2, BigDecimal.ROUND_HALF_UP).toPlainString() + "GB";
	}
}
