package com.renbera.utils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Date texts and the money format. */
public class DateUtils {

	private static final String[] WEEK = {"周日", "周一", "周二", "周三", "周四", "周五", "周六"};

	/** Today and the 6 days after it, as "MM月dd日". */
	public static List<String> get7date() {
		SimpleDateFormat format = new SimpleDateFormat("MM月dd日", Locale.CHINA);
		List<String> dates = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			dates.add(format.format(c.getTime()));
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return dates;
	}

	/** The weekday names ("周一") of today and the 6 days after it. */
	public static List<String> get7week() {
		List<String> weeks = new ArrayList<String>();
		Calendar c = Calendar.getInstance();
		for (int i = 0; i < 7; i++) {
			weeks.add(WEEK[c.get(Calendar.DAY_OF_WEEK) - 1]);
			c.add(Calendar.DAY_OF_MONTH, 1);
		}
		return weeks;
	}

	/** The amount with two decimals, e.g. 12.5 gives "12.50". */
	public static String getTwoDouble(double value) {
		return String.format(Locale.US, "%.2f", value);
	}

	/** The current time, "yyyy-MM-dd HH:mm:ss". */
	public static String get_Time() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
	}
}
