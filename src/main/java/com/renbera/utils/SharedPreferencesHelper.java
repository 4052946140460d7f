package com.renbera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.renbera.app.App;

/**
 * The app's settings (token, phone, user id, area code, chosen address and city...), all in one
 * preferences file that SharedPreferUtils and the screens share.
 */
public class SharedPreferencesHelper {

	private static final String FILE_NAME = "zuilem_c_prefs";

	private static SharedPreferences prefs() {
		return App.getInstance().getSharedPreferences(FILE_NAME, Context.MODE_PRIVATE);
	}

	/** The stored value, or defValue when the key was never written. */
	public static String getString(String key, String defValue) {
		return prefs().getString(key, defValue);
	}

	public static void putString(String key, String value) {
		prefs().edit().putString(key, value).commit();
	}
}
