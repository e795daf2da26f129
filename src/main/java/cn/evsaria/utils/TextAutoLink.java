/*
 * Turns http and https addresses inside plain text into tappable links on a TextView.
 */
package cn.evsaria.utils;

import android.content.Context;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.widget.TextView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextAutoLink {
	private static final Pattern URL = Pattern.compile("https?://[\\w\\-.~/?%&=#:+;,@!]+");

	// 设置文字，其中的网址可点击
	public static void addURLSpan(Context context, String text, TextView tv) {
		SpannableString ss = new SpannableString(text);
		Matcher m = URL.matcher(text);
		boolean found = false;
		while (m.find()) {
			// Each match gets a URLSpan whose target is the matched text itself.
			ss.setSpan(new URLSpan(m.group()), m.start(), m.end(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			found = true;
		}
		tv.setText(ss);
		// 只在有链接时设置，否则列表行的点击会被文字拦截
		if (found)
			tv.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
