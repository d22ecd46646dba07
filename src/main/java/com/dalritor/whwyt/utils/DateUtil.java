/*
 * Parses and formats date strings with SimpleDateFormat in the China locale, and turns a timestamp
 * string into a relative description. Each call creates new formatters.
 */
package com.dalritor.whwyt.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateUtil {

	public static final String dateFormatYMD = "yyyy-MM-dd";
	public static final String dateFormatYMDHMS = "yyyy-MM-dd HH:mm:ss";

	/**
	 * 字符串按格式转成Date, 失败返回null
	 */
	public static Date getDateByFormat(String strDate, String format) {
		try {
			// Unparseable input, or a null string, is logged and returns null.
			return new SimpleDateFormat(format, Locale.CHINA).parse(strDate);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public static String getCurrentDate(String format) {
		return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
	}

	/**
	 * 两个时间相差的天数(date1 - date2)
	 */
	public static int getOffectDay(long date1, long date2) {
		// Floor rounds toward the earlier day: 36 hours gives 1, and -1 hour gives -1 rather than
		// 0.
		return (int) Math.floor((date1 - date2) / (24 * 3600 * 1000.0));
	}

	/**
	 * 时间字符串 -> 刚刚/n分钟前/今天/日期
	 */
	public static String formatDateStr2Desc(String strDate, String format) {
		Date date = getDateByFormat(strDate, format);
		if (date == null)
			return strDate;
		// Measured in whole seconds since the parsed time.
		long diff = (System.currentTimeMillis() - date.getTime()) / 1000;
		// A future time gives a negative diff, skips both relative cases and falls through to
		// today's time or the date.
		if (diff >= 0 && diff < 60) {
			return "刚刚";
		} else if (diff >= 0 && diff < 3600) {
			// Whole minutes, so 150 seconds gives 2分钟前.
			return diff / 60 + "分钟前";
		}
		SimpleDateFormat ymd = new SimpleDateFormat(dateFormatYMD, Locale.CHINA);
		// Same-day check by comparing yyyy-MM-dd strings. A time an hour or more ago today shows
		// 今天 HH:mm.
		if (ymd.format(new Date()).equals(ymd.format(date))) {
			return "今天 " + new SimpleDateFormat("HH:mm", Locale.CHINA).format(date);
		}
		return ymd.format(date);
	}
}
