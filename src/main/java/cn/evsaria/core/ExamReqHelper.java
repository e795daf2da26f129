/*
 * Fetches exam hour requirements from the same endpoint in two ways: method 1 by city code, and
 * method 2 by ID number and subject. Both URLs go through ParseString, which turns the XML reply
 * into ExamReq objects.
 */
package cn.evsaria.core;

import cn.evsaria.parser.ExamReqParser;
import cn.evsaria.result.ExamReq;
import cn.evsaria.utils.NetHelper;

import java.util.ArrayList;
import java.util.List;

public class ExamReqHelper {

	/***
	 * 模拟考试学时要求
	 * @param domain 基本域名
	 * @param verification 登录令牌
	 * @param cityCode 城市代码
	 * @return 学时要求列表，失败时为空列表
	 */
	public static List<ExamReq> GetExamReq(String domain, String verification, String cityCode)
	{
		String url = "{domain}/ExamReqAndroid.aspx?method=1&param1={param1}&param2={param2}"
				.replace("{domain}", domain)
				.replace("{param1}", String.valueOf(verification))
				.replace("{param2}", String.valueOf(cityCode));
		return ParseString(NetHelper.GetContentFromUrl(url));
	}

	/***
	 * 模拟考试学时要求（肇庆）
	 * @param domain 基本域名
	 * @param verification 登录令牌
	 * @param idNum 身份证号
	 * @param subject 科目代码，2 科目一，9 科目三
	 * @return 学时要求列表，失败时为空列表
	 */
	public static List<ExamReq> GetExamReqZq(String domain, String verification, String idNum, String subject)
	{
		String url = "{domain}/ExamReqAndroid.aspx?method=2&param1={param1}&param2={param2}&param3={param3}"
				.replace("{domain}", domain)
				.replace("{param1}", String.valueOf(verification))
				.replace("{param2}", String.valueOf(idNum))
				.replace("{param3}", String.valueOf(subject));
		// Same reply handling as GetExamReq; only the method number and the query parameters
		// differ.
		return ParseString(NetHelper.GetContentFromUrl(url));
	}

	private static List<ExamReq> ParseString(String dataString)
	{
		ExamReqParser handler = new ExamReqParser();
		List<ExamReq> list = new ArrayList<ExamReq>();
		// When parsing fails the fresh empty list is returned, so both public methods give an
		// empty list rather than null on error.
		if (UserHelper.ParseString(dataString, handler)) {
			list = handler.GetExamReqList();
		}
		return list;
	}
}
