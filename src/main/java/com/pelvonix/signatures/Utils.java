/*
 * Compares the running app's package name, and a signature digest computed by GetSignature for the
 * chosen algorithm, with expected values from the caller, and reports the outcome as long toasts.
 * Review keeps one flag for the signature and one for the package. Each false flag gets its own
 * toast, and the success toast appears only when both are true. On a signature mismatch the actual
 * digest goes to standard output and the error log so the correct value can be copied.
 */
package com.pelvonix.signatures;

import android.content.Context;
import android.util.Log;
import android.widget.Toast;

public class Utils {
	
	/**
	 * Selector values for ValidationVersion; any other value hits the default branch and leaves
	 * the signature flag false.
	 */
	public static final int SIGNATURE_MD5 = 0x01;
	public static final int SIGNATURE_SHA1 = 0x02;
	public static final int SIGNATURE_KEYHASH = 0x03;

	public static void Review(Context mContext,String RealPackage,String RealSignature,int ValidationVersion){
		boolean flag_signature = false;//签名标识
		boolean flag_pack = false;//包名标识

		String message="";

		switch (ValidationVersion) {
		case SIGNATURE_MD5:
			// Exact, case-sensitive string equality, so RealSignature must be non-null and must
			// match the computed digest in letter case too.
			if(RealSignature.equals(GetSignature.signatureMD5(mContext, mContext.getApplicationContext().getPackageName()))){
				flag_signature = true;
			}else{
				message ="MD5签名不正确";
				System.out.println("MD5 ------------------> "+GetSignature.signatureMD5(mContext, mContext.getApplicationContext().getPackageName()));
				Log.e("MD5", GetSignature.signatureMD5(mContext, mContext.getApplicationContext().getPackageName()));
			}
			break;
		case SIGNATURE_SHA1:
			if(RealSignature.equals(GetSignature.signatureSHA1(mContext, mContext.getApplicationContext().getPackageName()))){
				flag_signature = true;
			}else{
				message ="SHA1签名不正确";
				System.out.println("SHA1 ------------------> "+GetSignature.signatureSHA1(mContext, mContext.getApplicationContext().getPackageName()));
				Log.e("SHA1", GetSignature.signatureSHA1(mContext, mContext.getApplicationContext().getPackageName()));
			}
			break;
		case SIGNATURE_KEYHASH:
			if(RealSignature.equals(GetSignature.signatureKeyHash(mContext, mContext.getApplicationContext().getPackageName()))){
				flag_signature = true;
			}else{
				message ="KeyHash签名不正确";
				System.out.println("KeyHash ------------------> "+GetSignature.signatureKeyHash(mContext, mContext.getApplicationContext().getPackageName()));
				Log.e("KeyHash", GetSignature.signatureKeyHash(mContext, mContext.getApplicationContext().getPackageName()));
			}
			break;
		default:
			break;
		}
		
		//包名验证
		if(RealPackage.equals(mContext.getApplicationContext().getPackageName())){
			flag_pack = true;
		}
		//提示
		if(!flag_signature){
			// With an unknown ValidationVersion, message stays empty and only the hint text is
			// shown.
			Toast.makeText(mContext, message+"查看Logcat正确的签名", Toast.LENGTH_LONG).show();
		}
		
		if(!flag_pack){
			Toast.makeText(mContext, "包名不正确", Toast.LENGTH_LONG).show();
		}
		
		if(flag_signature&&flag_pack){
			Toast.makeText(mContext, "签名正确,检查社交平台key正确否后清除社交软件app缓存然后在重新签名打包测试！", Toast.LENGTH_LONG).show();
		}
	}
}
