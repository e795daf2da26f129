/*
 * Builds list request URLs by placeholder replacement, fetches each reply over HTTP, and turns the
 * XML into AskResult objects through a SAX reader driving an AskListXmlParser. All four public
 * methods end in ParseString. Only GetAskList screens the reply first, returning null for a "0" or
 * connection-timeout reply. The methods are static and keep no state between calls.
 */
package cn.evsaria.core;

import cn.evsaria.parser.AskListXmlParser;
import cn.evsaria.result.AskResult;
import cn.evsaria.utils.NetHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

public class AskListHelper extends DefaultHandler{
	/**
	 * @param domain 基本域名
	 * @param pageIndex int 页码，从0开始
	 * @return 问广场列表
	 */
	public static ArrayList<AskResult> GetAskList(String domain,int pageIndex)
	{
		final int pageSize = 10;
		ArrayList<AskResult> list = null;
		String url = "{domain}/WenWenAndroid.aspx?method=1&param1={pageIndex}&returnformat=xml"
				.replace("{domain}", String.valueOf(domain))
				.replace("{pageIndex}", String.valueOf(pageIndex))
				.replace("{pageSize}", String.valueOf(pageSize));
		// A marker line and the full request URL are printed to standard output before each
		// request.
		System.out.println("ffffffffffffffffffffffffff");
		System.out.println(url);
		String dataString = NetHelper.GetContentFromUrl(url);
		dataString = dataString.trim();
		while (dataString.startsWith(" ")) {  
			dataString = dataString.substring(1, dataString.length()).trim();  
		}  

		while (dataString.endsWith(" ")) {  
			dataString = dataString.substring(0, dataString.length() - 1).trim();  
		}

		System.out.println("问广场"+dataString);
		// Callers get null, not an empty list, when the reply is "0" or the timeout text. Any
		// other reply is parsed.
		if(!dataString.equals("0")&&!dataString.equals("连接超时"))
		{
			list = ParseString(dataString);
		}
		return list;   
	}

	/***
	 * @return 前48小时热门随笔
	 */
	public static ArrayList<AskResult> Get48HoursTopViewAskList()
	{
		final int size=20;
		// The entry count is fixed at 20, and the reply is parsed with no no-data check, so a
		// timeout text reaches the parser.
		String url = "http://wcf.open.cnblogs.com/blog/48HoursTopViewPosts/{size}"
				.replace("{size}", String.valueOf(size));
		String dataString = NetHelper.GetContentFromUrl(url);
		ArrayList<AskResult> list = ParseString(dataString);
		return list;
	}

	/***
	 * @return 前10天热门随笔
	 */
	public static ArrayList<AskResult> Get10DaysTopDiggAskList()
	{
		final int size=20;
		String url = "http://wcf.open.cnblogs.com/blog/TenDaysTopDiggPosts/{size}"
				.replace("{size}", String.valueOf(size));
		String dataString = NetHelper.GetContentFromUrl(url);  
		ArrayList<AskResult> list = ParseString(dataString); 
		return list;   
	}

	/***
	 * @param author 用户名
	 * @param pageIndex int 页码，从0开始
	 * @return 用户随笔集合
	 */
	public static ArrayList<AskResult> GetAuthorAskList(String author,int pageIndex)
	{
		final int pageSize = 10;
		// The author name goes into the path without URL encoding, and pageIndex counts from 0.
		String url = "http://wcf.open.cnblogs.com/blog/u/{author}/posts/{pageIndex}/{pageSize}"
				.replace("{author}", author)
				.replace("{pageIndex}", String.valueOf(pageIndex))
				.replace("{pageSize}", String.valueOf(pageSize));
		String dataString = NetHelper.GetContentFromUrl(url);  
		ArrayList<AskResult> list = ParseString(dataString); 
		return list;   
	}

	private static ArrayList<AskResult> ParseString(String dataString)
	{
		/** 定义解析xml的XMLReader */
		XMLReader xmlReader = null;
		// Namespace awareness is left at the factory default here.
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		ArrayList<AskResult> listAsk = new ArrayList<AskResult>();
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// 禁止加载外部实体；解析器不支持时忽略
			try {
				// If the parser does not recognise either feature, the SAXException is ignored and
				// parsing goes on with the parser's defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			// The handler fills the list it is given. Because the catch blocks only print the
			// exception, a failed parse returns whatever items were added before the error, or an
			// empty list.
			AskListXmlParser askListHandler = new AskListXmlParser(listAsk);
			xmlReader.setContentHandler(askListHandler);
			// 开始解析
			xmlReader.parse(new InputSource(new StringReader(dataString)));
			// The handler's own list replaces the local reference, so the handler's accessor
			// decides what is returned after a successful parse.
			listAsk = askListHandler.GetAskList();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return listAsk;
	}
}
