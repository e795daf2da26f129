package cn.evsaria.core;

import android.content.Context;

import cn.evsaria.utils.NetHelper;

public class NewsHelper {

	/***
	 * @param domain 基本域名
	 * @param newsId 新闻Id
	 * @param ctx 上下文
	 * @return 新闻正文HTML；没有或连接超时时为""
	 */
	public static String GetStrNewsContentById(String domain, int newsId, Context ctx)
	{
		String url = "{domain}/CallBackAndroid.aspx?method=6&param1={0}"
				.replace("{domain}", domain)
				.replace("{0}", String.valueOf(newsId));
		String dataString = NetHelper.GetContentFromUrl(url);
		// Only the exact timeout text becomes ""; any other reply is returned unchanged.
		if (dataString.equals("连接超时")) {
			return "";
		}
		return dataString;
	}
}
