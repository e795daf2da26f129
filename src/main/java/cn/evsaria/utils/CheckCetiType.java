/*
 * Returns the first four digits of a 15- or 18-character identity number, and "" for anything
 * else; null input throws NullPointerException.
 */
package cn.evsaria.utils;

public class CheckCetiType {
	// 身份证号（15或18位）返回前4位地市代码，其他证件返回""
	public static String CheckCertiCitye(String cardNumber) {
		if (cardNumber.matches("\\d{15}|\\d{17}[\\dXx]"))
			return cardNumber.substring(0, 4);
		return "";
	}
}
