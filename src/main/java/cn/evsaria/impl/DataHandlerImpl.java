/*
 * Finds image addresses in HTML with one precompiled, case-insensitive regex and returns them as a
 * new list in document order, duplicates included; HTML with no img tags gives an empty list.
 */
package cn.evsaria.impl;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import cn.evsaria.dao.DataHandler;

public class DataHandlerImpl implements DataHandler {
	/**
	 * Group 1 takes the src value up to a quote, whitespace or '>', so quoted and unquoted values
	 * both match; e.g. <IMG class=x SRC='a.png'> gives a.png.
	 */
	private static final Pattern IMG_SRC = Pattern.compile(
			"<img[^>]*?\\ssrc\\s*=\\s*[\"']?([^\"'\\s>]+)", Pattern.CASE_INSENSITIVE);

	@Override
	public List<String> getImageUrls(StringBuffer html) {
		List<String> urls = new ArrayList<String>();
		Matcher m = IMG_SRC.matcher(html);
		while (m.find())
			urls.add(m.group(1));
		return urls;
	}
}
