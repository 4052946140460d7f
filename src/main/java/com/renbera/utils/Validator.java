package com.renbera.utils;

import java.util.regex.Pattern;

/** Checks of what the user types in the login, registration and password screens. */
public class Validator {

	/** A mainland mobile number: 11 digits, starting 13 to 19. */
	private static final Pattern MOBILE = Pattern.compile("^1[3-9]\\d{9}$");

	public static boolean isMobile(String phone) {
		return phone != null && MOBILE.matcher(phone).matches();
	}

	/** A password of 6 to 12 characters ("密码长度应为6-12位"). */
	public static boolean isPassword(String password) {
		return password != null && password.length() >= 6 && password.length() <= 12;
	}
}
