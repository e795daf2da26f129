/*
 * Fetches question and post lists over HTTP from URLs built by placeholder replacement, and parses
 * each XML reply with a SAX reader into AskResult objects. It can also fill in each item's full
 * body with a second request per item. DownloadOfflineBlogList drives the whole path: it collects
 * paged lists through GetAskList, then makes one body request per collected item through
 * GetAskContentByIdWithNet and ParseAskString. Each parse uses a fresh reader with external entity
 * loading turned off where the parser allows it. Parse failures are printed and never thrown to
 * the caller, and no state is kept between calls.
 */
package cn.evsaria.core;

import cn.evsaria.parser.AskListXmlParser;
import cn.evsaria.parser.AskXmlParser;
import cn.evsaria.result.AskResult;
import cn.evsaria.utils.NetHelper;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

/**
 * All members are static; the SAX callbacks come from AskListXmlParser and AskXmlParser instances,
 * not from this class.
 */
public class AskHelper extends DefaultHandler{
	//下载离线问题列表，并逐条获取其内容
	public static List<AskResult> DownloadOfflineBlogList(String domain,int top,String verification){
		// With 10 items per page, top=35 gives count=3 whole pages (0 to 2) and last=5. Page 3 is
		// then fetched separately.
		int count = top/10;
		int last = top%10;
		List<AskResult> listAsks = new ArrayList<AskResult>();
		// A page whose reply is treated as no data comes back null and is skipped, so the result
		// can hold fewer than top items.
		for(int i=0;i<count;i++)
		{
			List<AskResult> list = GetAskList(domain, i);
			if(list!=null)
				listAsks.addAll(list);
		}
		// Page `count` is fetched after the whole pages. Its first `last` items are appended.
		List<AskResult> list = GetAskList(domain, count);
		// A null final page gives size 0, so nothing is appended. With top=30, last is 0, so page
		// 3 is still requested but the loop breaks before adding anything.
		int size = list==null?0:list.size();
		for(int i=0;i<size;i++)
		{
			if(i==last)
			{
				break;
			}
			listAsks.add(list.get(i));
		}
		size = listAsks.size();
		// One blocking network request is made per collected item, in order. An empty body reply
		// still sets the content to "" and marks the item as full text.
		for(int i=0;i<size;i++)
		{
			String content = GetAskContentByIdWithNet(listAsks.get(i).GetAskId());
			listAsks.get(i).SetAskContent(content);
			listAsks.get(i).SetIsFullText(true);
		}
		return listAsks;
	}



	/***
	 * @param domain 基本域名
	 * @param pageIndex int 页码，从0开始
	 * @return 问广场列表
	 */
	public static ArrayList<AskResult> GetAskList(String domain,int pageIndex)
	{
		final int pageSize = 10;
		ArrayList<AskResult> list = null;
		// pageIndex is zero-based. String.valueOf turns a null domain into the text "null" in the
		// URL.
		String url = "{domain}/WenWenAndroid.aspx?method=1&param1={pageIndex}&returnformat=xml"
				.replace("{domain}", String.valueOf(domain))
				.replace("{pageIndex}", String.valueOf(pageIndex))
				.replace("{pageSize}", String.valueOf(pageSize));

		String dataString = NetHelper.GetContentFromUrl(url);
		dataString = dataString.trim();
		while (dataString.startsWith(" ")) {  
			dataString = dataString.substring(1, dataString.length()).trim();  
		}  

		while (dataString.endsWith(" ")) {  
			dataString = dataString.substring(0, dataString.length() - 1).trim();  
		}

		System.out.println("问广场"+dataString);
		// A reply of "0" or the connection-timeout text counts as no data, so the method returns
		// null and callers must check for it. Any other text, including an empty reply, goes to
		// the parser.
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
		// A fixed 20 entries are requested, and the reply goes straight to ParseString without the
		// no-data check GetAskList makes.
		final int size=20;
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
		// The author is inserted into the path as given, with no URL encoding.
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
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		// With namespace awareness on, the handler receives namespace URIs and local names for
		// each element.
		saxParserFactory.setNamespaceAware(true);
		ArrayList<AskResult> listAsk = new ArrayList<AskResult>();
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// 禁止加载外部实体；解析器不支持时忽略
			try {
				// If the parser does not recognise either feature, the SAXException is swallowed
				// and parsing goes on with the parser's defaults.
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			// The handler is given the list it fills. On any exception the catch blocks only
			// print, so the method returns whatever was added before the failure, or an empty
			// list.
			AskListXmlParser askListHandler = new AskListXmlParser(listAsk);
			xmlReader.setContentHandler(askListHandler);
			// 开始解析
			xmlReader.parse(new InputSource(new StringReader(dataString)));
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

	/**
	 * 通过随笔ID获取博文内容
	 * @param askId 随笔Id
	 * @return 随笔内容
	 */
	public static String GetAskContentByIdWithNet(int askId)
	{
		String url = "http://wcf.open.cnblogs.com/blog/post/body/{0}"
				.replace("{0}", String.valueOf(askId));
		String xml = NetHelper.GetContentFromUrl(url);
		// An empty reply returns "" at once, without building a parser.
		if(xml.equals(""))
		{
			return "";
		}
		else
		{
			return ParseAskString(xml);
		}

	}
	/**
	 * 解析随笔内容 
	 * @param dataString
	 * @return 随笔内容
	 */
	private static  String ParseAskString(String dataString)
	{
		XMLReader xmlReader = null;
		SAXParserFactory saxParserFactory = SAXParserFactory.newInstance();
		String blogContent="";
		try {
			SAXParser saxParser = saxParserFactory.newSAXParser();
			xmlReader = saxParser.getXMLReader();
			// 禁止加载外部实体；解析器不支持时忽略
			try {
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
			} catch (SAXException ignored) {
			}
			// The handler is built with the empty starting text. On failure the method returns "",
			// because the handler's content is read only after a successful parse.
			AskXmlParser askHandler = new AskXmlParser(blogContent);
			xmlReader.setContentHandler(askHandler);

			// 开始解析
			xmlReader.parse(new InputSource(new StringReader(dataString)));
			blogContent = askHandler.GetAskContent();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return blogContent;
	}
}
