/*
 * Requests one page of study-hour records of a given type with the login token, and parses the XML
 * reply.
 */
package cn.evsaria.core;

import cn.evsaria.parser.ExamRecordListXmlParser;
import cn.evsaria.result.HoursoRecord;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamRecordHelper {

	/***
	 * 学时记录
	 * @param domain 基本域名
	 * @param pageIndex 页码，从1开始
	 * @param type 记录类别
	 * @param verification 登录令牌
	 * @return 学时记录列表，失败时为空列表
	 */
	public static List<HoursoRecord> GetExamRecord(String domain, int pageIndex, int type, String verification)
	{
		String url = "{domain}/ExamRecordAndroid.aspx?method=1&param1={param1}&param2={param2}&param3={param3}"
				.replace("{domain}", domain)
				.replace("{param1}", String.valueOf(pageIndex))
				.replace("{param2}", String.valueOf(type))
				.replace("{param3}", String.valueOf(verification));
		String dataString = NetHelper.GetContentFromUrl(url);
		ExamRecordListXmlParser handler = new ExamRecordListXmlParser();
		List<HoursoRecord> list = new ArrayList<HoursoRecord>();
		// A failed parse, including a timeout text that is not XML, leaves the empty list, so
		// callers never get null.
		if (UserHelper.ParseString(dataString, handler)) {
			list = handler.GetHoursRecordList();
		}
		return list;
	}
}
