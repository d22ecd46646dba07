/*
 * Turns server time strings into display text. parse accepts all-digit timestamps (seconds or
 * milliseconds) and falls back to the "yyyy-MM-dd HH:mm:ss" format. The public formatters return
 * the input unchanged when it cannot be parsed, and "" for null.
 */
package com.dalritor.whwyt.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 服务器时间("yyyy-MM-dd HH:mm:ss"或毫秒/秒时间戳)的显示
 */
public class TimeTools {

	public static final String FORMAT_FULL = "yyyy-MM-dd HH:mm:ss";

	public static Date stringToDate(String strTime, String pattern) {
		if (strTime == null)
			return null;
		try {
			// A new SimpleDateFormat is made on each call, because instances are not thread-safe
			// to share. On a parse failure the error is printed and null is returned.
			return new SimpleDateFormat(pattern, Locale.CHINA).parse(strTime);
		} catch (ParseException e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String dateToString(Date date, String pattern) {
		if (date == null)
			return "";
		return new SimpleDateFormat(pattern, Locale.CHINA).format(date);
	}

	/**
	 * 时间字符串 -> Date, 支持时间戳
	 */
	private static Date parse(String strTime) {
		if (strTime == null || strTime.trim().length() == 0)
			return null;
		strTime = strTime.trim();
		// Only plain digit strings count as timestamps. A sign, decimal point or inner space sends
		// the text to the date-pattern parse instead.
		if (strTime.matches("\\d+")) {
			long t = Long.parseLong(strTime);
			// Ten digits or fewer are taken as seconds, so "1500000000" becomes 1500000000000 ms.
			// Longer strings, such as 13 digits, are used as milliseconds as they are.
			return new Date(strTime.length() <= 10 ? t * 1000 : t);
		}
		return stringToDate(strTime, FORMAT_FULL);
	}

	/**
	 * 时间字符串 -> "yyyy-MM-dd HH:mm"
	 */
	public static String strTimeToString(String strTime) {
		Date date = parse(strTime);
		// An unparseable string is returned as given (untrimmed), and null becomes "".
		return date == null ? (strTime == null ? "" : strTime) : dateToString(date, "yyyy-MM-dd HH:mm");
	}

	/**
	 * 时间字符串 -> 刚刚/n分钟前/n小时前/昨天/n天前/日期
	 */
	public static String getDescriptionTimeFromTimestampStrTime(String strTime) {
		Date date = parse(strTime);
		if (date == null)
			return strTime == null ? "" : strTime;
		// The elapsed time is in whole seconds. A time in the future gives a negative value and
		// therefore shows "刚刚".
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		// Examples: 45 s gives "刚刚", 150 s gives "2分钟前", 7200 s gives "2小时前", 100000 s gives "昨天",
		// and 259200 s gives "3天前". At 30 days (2592000 s) or more, the plain date is shown.
		if (diff < 60) {
			return "刚刚";
		} else if (diff < 3600) {
			return diff / 60 + "分钟前";
		} else if (diff < 24 * 3600) {
			return diff / 3600 + "小时前";
		} else if (diff < 2 * 24 * 3600) {
			return "昨天";
		} else if (diff < 30 * 24 * 3600) {
			return diff / (24 * 3600) + "天前";
		}
		return dateToString(date, "yyyy-MM-dd");
	}
}
