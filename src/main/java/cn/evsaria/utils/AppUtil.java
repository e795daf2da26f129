/*
 * Static helpers for app version lookup, relative date text, minutes-to-hours text, login result
 * messages, HTML clean-up, image download and random strings. The version, date parsing and
 * download helpers catch any exception and return a fallback ("", 0 or null) instead of throwing.
 */
package cn.evsaria.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class AppUtil {
	private static final String CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";

	public static String GetVersionName(Context context) {
		try {
			// Reads this package's own PackageInfo; any failure gives an empty string.
			return GetPackageInfo(context).versionName;
		} catch (Exception e) {
			return "";
		}
	}

	public static int GetVersionCode(Context context) {
		try {
			return GetPackageInfo(context).versionCode;
		} catch (Exception e) {
			return 0;
		}
	}

	private static PackageInfo GetPackageInfo(Context context) throws Exception {
		return context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
	}

	// 无法解析时返回null
	public static Date ParseUTCDate(String str) {
		try {
			return Utils.ParseUTCDate(str);
		} catch (Exception e) {
			return null;
		}
	}

	// 如 "5分钟前"、"3天前"
	public static String DateToChineseString(Date date) {
		if (date == null)
			return "";
		// The difference is truncated to whole seconds, and each unit is truncated again; e.g.
		// 7,250 seconds gives 7250 / 3600 = 2, so "2小时前". A future date gives a negative value and
		// falls into the first case.
		long seconds = (System.currentTimeMillis() - date.getTime()) / 1000;
		if (seconds < 60)
			return "刚刚";
		if (seconds < 3600)
			return seconds / 60 + "分钟前";
		if (seconds < 86400)
			return seconds / 3600 + "小时前";
		// 86400 * 30 = 2,592,000 seconds; from 30 days on, the plain date is shown instead.
		if (seconds < 86400 * 30)
			return seconds / 86400 + "天前";
		return new SimpleDateFormat("yyyy-MM-dd").format(date);
	}

	// 服务器给出今日已计分钟数，换算成小时，如 "45" -> "0.8"
	public static String MinutesToHours(String minutes) {
		if (minutes == null)
			return "0";
		try {
			// The pattern 0.# keeps at most one decimal and drops a trailing .0, e.g. 90 gives 1.5
			// and 120 gives 2; text that is not a number gives "0".
			return new DecimalFormat("0.#").format(Double.parseDouble(minutes.trim()) / 60);
		} catch (NumberFormatException e) {
			return "0";
		}
	}

	// 登录结果码转提示
	public static String JudgmentResult(String errCode) {
		if ("OK".equals(errCode))
			return "OK";
		if ("101".equals(errCode))
			return "卡号不存在";
		if ("102".equals(errCode))
			return "密码错误";
		if ("108".equals(errCode))
			return "网络连接超时";
		// Any other code, including null, gives the generic failure text.
		return "登录失败";
	}

	// 去掉字号设置，字号由页面控制
	public static String RemoveFontSize(String html) {
		// The first pass removes CSS font-size declarations, e.g. style="color:red;font-size:14px"
		// becomes style="color:red;". The second drops a size attribute from font tags and keeps
		// the rest of the tag through group 1. A null html throws.
		return html.replaceAll("(?i)font-size\\s*:\\s*[^;\"']*;?", "")
				.replaceAll("(?i)(<font[^>]*?)\\s+size\\s*=\\s*[\"']?[^\"'\\s>]*[\"']?", "$1");
	}

	// 去掉图片标签，图片由页面按 news_pictureurl 显示
	public static String ReplaceImgTag(String html) {
		return html.replaceAll("(?i)<img[^>]*>", "");
	}

	// 下载图片，失败或404返回null
	public static byte[] getImage(String url) {
		try {
			// A non-2xx reply makes ReadBytes return null, and that null is passed through.
			return NetHelper.ReadBytes(NetHelper.Open(url));
		} catch (Exception e) {
			return null;
		}
	}

	public static String randomString(int length) {
		// Draws each character from the 62 letters and digits; a length of 0 or less gives an
		// empty string.
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < length; i++)
			sb.append(CHARS.charAt(random.nextInt(CHARS.length())));
		return sb.toString();
	}
}
