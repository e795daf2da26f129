/*
 * Fetches one page of answers for a question as XML and parses it into Comment objects. The type
 * argument is not used when building the URL.
 */
package cn.evsaria.core;

import cn.evsaria.parser.CommentListXmlParser;
import cn.evsaria.result.Comment;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

public class CommentHelper {

	/***
	 * @param domain 基本域名
	 * @param contentId 问题Id
	 * @param pageIndex 页码，从1开始
	 * @param type 回答类别
	 * @return 回答列表；没有回答或连接超时时为null
	 */
	public static List<Comment> GetCommentList(String domain, int contentId, int pageIndex, Comment.EnumCommentType type)
	{
		List<Comment> list = null;
		String url = "{domain}/WenWenAndroid.aspx?method=2&param1={contentId}&param2={pageIndex}&returnformat=xml"
				.replace("{domain}", String.valueOf(domain))
				.replace("{contentId}", String.valueOf(contentId))
				.replace("{pageIndex}", String.valueOf(pageIndex));
		// The reply is trimmed before the comparisons, so a trailing newline still matches "0".
		String dataString = NetHelper.GetContentFromUrl(url).trim();
		// The reply "0" (no answers) and the timeout text both give null. A reply that fails to
		// parse gives an empty list, so callers can tell nothing came back from a bad reply.
		if (!dataString.equals("0") && !dataString.equals("连接超时")) {
			CommentListXmlParser handler = new CommentListXmlParser();
			list = new ArrayList<Comment>();
			if (UserHelper.ParseString(dataString, handler)) {
				list = handler.GetCommentList();
			}
		}
		return list;
	}
}
