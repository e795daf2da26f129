/*
 * Login and study-progress requests plus a shared SAX helper that the other helpers in this
 * package use. GetUserVerification always returns at least one UserResult. On failure that single
 * entry carries an error code: a plain-text reply is used as the code itself, the timeout text and
 * exceptions become "108", and XML without users becomes "109". ParseString pushes a string
 * through a namespace-aware SAX reader into the given handler and reports success as a boolean.
 */
package cn.evsaria.core;

import cn.evsaria.parser.StudayProgressResultListXmlParser;
import cn.evsaria.parser.UserListXmlParser;
import cn.evsaria.result.StudayProgressResult;
import cn.evsaria.result.UserResult;
import cn.evsaria.utils.NetHelper;

import java.io.StringReader;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class UserHelper {

	/***
	 * 登录验证
	 * @param domain 基本域名
	 * @param cardNum 卡号
	 * @param password DES加密后的密码
	 * @param verification 客户端标识
	 * @param key DES密钥
	 * @return 学员信息，至少一条；失败时第一条带错误码（101 卡号不存在，102 密码错误，108 网络连接超时）
	 */
	public static List<UserResult> GetUserVerification(String domain, String cardNum, String password, String verification, String key)
	{
		List<UserResult> list = new ArrayList<UserResult>();
		String dataString;
		try {
			// Each login value is URL-encoded as UTF-8, so characters such as "&" or "+" in them
			// cannot break the query.
			String url = "{domain}/LoginAndroid.aspx?method=1&param1={param1}&param2={param2}&param3={param3}&param4={param4}"
					.replace("{domain}", domain)
					.replace("{param1}", URLEncoder.encode(cardNum, "UTF-8"))
					.replace("{param2}", URLEncoder.encode(password, "UTF-8"))
					.replace("{param3}", URLEncoder.encode(verification, "UTF-8"))
					.replace("{param4}", URLEncoder.encode(key, "UTF-8"));
			dataString = NetHelper.GetContentFromUrl(url).trim();
		} catch (Exception e) {
			// Any exception while encoding or fetching is reported as a network timeout, code 108.
			dataString = "108";
		}
		if (dataString.equals("连接超时")) {
			dataString = "108";
		}
		// 不是XML时，返回内容即错误码；XML里没有学员信息时为 109（登录失败）
		if (dataString.startsWith("<")) {
			UserListXmlParser handler = new UserListXmlParser();
			if (ParseString(dataString, handler)) {
				list.addAll(handler.GetUserList());
			}
			dataString = "109";
		}
		// Tracing two replies: "102" is not XML, so the list stays empty and gets one entry with
		// code "102"; XML with two users yields two entries and no error entry.
		if (list.size() == 0) {
			UserResult entity = new UserResult();
			entity.SetErrCode(dataString);
			list.add(entity);
		}
		return list;
	}

	/***
	 * 学习进度
	 * @param domain 基本域名
	 * @param idNum 身份证号
	 * @param cityCode 城市代码
	 * @return 学习进度列表，失败时为空列表
	 */
	public static List<StudayProgressResult> GetStudyProgressList(String domain, String idNum, String cityCode)
	{
		String url = "{domain}/UserAndroid.aspx?method=2&param1={param1}&param2={param2}"
				.replace("{domain}", domain)
				.replace("{param1}", String.valueOf(idNum))
				.replace("{param2}", String.valueOf(cityCode));
		String dataString = NetHelper.GetContentFromUrl(url);
		StudayProgressResultListXmlParser handler = new StudayProgressResultListXmlParser();
		List<StudayProgressResult> list = new ArrayList<StudayProgressResult>();
		// On a parse failure the empty list is returned, so callers never get null.
		if (ParseString(dataString, handler)) {
			list = handler.GetUserProgressList();
		}
		return list;
	}

	/**
	 * 用命名空间感知的SAX解析器解析，成功返回true
	 */
	static boolean ParseString(String dataString, DefaultHandler handler)
	{
		try {
			SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
			// Namespace awareness is switched on before the reader is created, so the handler's
			// callbacks receive namespace URIs and local names.
			saxParserFactory.setNamespaceAware(true);
			XMLReader xmlReader = saxParserFactory.newSAXParser().getXMLReader();
			// 禁止加载外部实体；解析器不支持时忽略
			try {
				// External general and parameter entities are turned off; a reader that rejects
				// these features still parses, with its own defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			xmlReader.setContentHandler(handler);
			// The input is trimmed, so a leading newline before the XML declaration does not fail
			// the parse.
			xmlReader.parse(new InputSource(new StringReader(dataString.trim())));
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
