package com.renbera.utils;

import com.google.gson.Gson;

/** JSON to bean (Gson). */
public class JSONUtils {

	private static final Gson GSON = new Gson();

	/**
	 * Parses json into a bean of the given class. A JSONP answer (name({...})), as the geocoder
	 * gives for a callback parameter, is read from inside its parentheses. Returns null when the
	 * text is empty or not JSON of that shape.
	 */
	public static <T> T parseJsonToBean(String json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		String text = json.trim();
		if (!text.startsWith("{") && !text.startsWith("[")) {
			int open = text.indexOf('(');
			int close = text.lastIndexOf(')');
			if (open >= 0 && close > open) {
				text = text.substring(open + 1, close).trim();
			}
		}
		try {
			return GSON.fromJson(text, clazz);
		} catch (RuntimeException e) {
			return null;
		}
	}
}
