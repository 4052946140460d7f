/*
 * Gives one entry point per digest type, each passing the expected package name and signature
 * straight to Utils.Review with the matching constant; the verdict appears only as toasts and
 * nothing is returned.
 */
package com.pelvonix.signatures;

import android.content.Context;

public class Review {
	/**
	 * 证书MD5签名验证
	 */
	public static void MD5Review(Context mContext,String RealPackage,String RealSignature) {
		Utils.Review(mContext, RealPackage, RealSignature, Utils.SIGNATURE_MD5);
	}
	/**
	 * 证书SHA1签名验证
	 */
	public static void SHA1Review(Context mContext,String RealPackage,String RealSignature) {
		Utils.Review(mContext, RealPackage, RealSignature, Utils.SIGNATURE_SHA1);
	}
	/**
	 * 证书KeyHash签名验证
	 */
	public static void KeyHashReview(Context mContext,String RealPackage,String RealSignature) {
		Utils.Review(mContext, RealPackage, RealSignature, Utils.SIGNATURE_KEYHASH);
	}
}
