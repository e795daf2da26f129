/*
 * Converts integers from 0 to 99 to Chinese numerals and falls back to plain digits from 100 on.
 */
package cn.evsaria.utils;

public class NumberUtils {
	private static final String[] DIGITS = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };

	// 阿拉伯数字转中文，如 3 -> "三"、12 -> "十二"、25 -> "二十五"（0至99）
	public static String numberArab2CN(Integer number) {
		int n = number.intValue();
		if (n < 10)
			return DIGITS[n];
		// The ones digit is dropped for multiples of ten, e.g. 20 gives 二十; 100 gives "100". A
		// negative number indexes below the table and throws.
		String ones = n % 10 == 0 ? "" : DIGITS[n % 10];
		if (n < 20)
			return "十" + ones;
		if (n < 100)
			return DIGITS[n / 10] + "十" + ones;
		return String.valueOf(n);
	}
}
