/*
 * Reads or writes a whole named SharedPreferences file at once.
 */
package com.renbera.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 以文件名读写SharedPreferences
 */
public class MySharePre {

	/**
	 * 读取名为name的SharedPreferences中的全部键值
	 */
	public static Map<String, ?> readSharedPre(Context context, String name) {
		return context.getSharedPreferences(name, Context.MODE_PRIVATE).getAll();
	}

	/**
	 * 把map中的键值写入名为name的SharedPreferences
	 */
	public static void writerSharePre(Context context, String name, HashMap<String, Object> map) {
		SharedPreferences.Editor editor = context.getSharedPreferences(name, Context.MODE_PRIVATE).edit();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			// Every value is stored as a string through String.valueOf, so 3 becomes "3" and null
			// becomes "null"; keys that are not in map keep their old values.
			editor.putString(entry.getKey(), String.valueOf(entry.getValue()));
		}
		editor.commit();
	}
}
