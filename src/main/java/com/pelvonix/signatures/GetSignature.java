/*
 * Digests the first signing certificate of a named installed package. digest looks up the
 * package's signatures and hashes the first one. hex turns the bytes into colon-separated
 * uppercase pairs. The key hash is the SHA1 bytes Base64-encoded without line breaks.
 */
package com.pelvonix.signatures;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

/**
 * 取已安装应用签名证书的摘要: MD5、SHA1 (大写十六进制, 冒号分隔) 与 KeyHash (SHA1 的 Base64)。
 * 取不到签名时返回空字符串。
 */
public class GetSignature {

	public static String signatureMD5(Context context, String packageName) {
		return hex(digest(context, packageName, "MD5"));
	}

	public static String signatureSHA1(Context context, String packageName) {
		return hex(digest(context, packageName, "SHA1"));
	}

	public static String signatureKeyHash(Context context, String packageName) {
		byte[] d = digest(context, packageName, "SHA1");
		return d == null ? "" : Base64.encodeToString(d, Base64.NO_WRAP);
	}

	private static byte[] digest(Context context, String packageName, String algorithm) {
		try {
			PackageInfo info = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
			Signature[] signatures = info.signatures;
			// Only the first signature is used. A package with none, or any lookup failure, yields
			// null, which every public method turns into an empty string.
			if (signatures == null || signatures.length == 0) {
				return null;
			}
			return MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray());
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static String hex(byte[] d) {
		if (d == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < d.length; i++) {
			if (i > 0) {
				sb.append(':');
			}
			// Masking with 0xff makes negative bytes positive, so byte -1 becomes 255 and is
			// printed as "FF".
			sb.append(String.format("%02X", d[i] & 0xff));
		}
		return sb.toString();
	}
}
