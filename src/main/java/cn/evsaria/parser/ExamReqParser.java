/*
 * Builds a list of ExamReq objects from SAX events for GetExamReq elements. characters collects
 * text, and each end tag trims that text and converts it by tag name to int, double, float or
 * boolean before storing it in the open ExamReq. The closing GetExamReq tag appends that entry to
 * the list that startDocument created. GetExamReqList returns that list after the parse.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.result.ExamReq;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExamReqParser extends DefaultHandler
{

	final String ENTRY_TAG = "GetExamReq";// 子实体标签
	final String ENTRY_examTime_TAG = "examTime";
	final String ENTRY_SumXueShiDay_TAG = "SumXueShiDay";
	final String ENTRY_maxdaystudytime_TAG = "maxdaystudytime";
	final String ENTRY_exampass_TAG = "exampass";
	final String ENTRY_TotalExam_TAG = "TotalExam";
	final String ENTRY_NeedFraction_TAG = "NeedFraction";
	final String ENTRY_IsAchieve_TAG = "IsAchieve";
	final String ENTRY_YiXueExamCount_TAG = "YiXueExamCount";
	final String ENTRY_LiuShuiHao_TAG = "LiuShuiHao";
	final String ENTRY_XueJiaLeiXing_TAG = "XueJiaLeiXing";
	final String ENTRY_TotalTime_TAG = "TotalTime";
	final String ENTRY_ExamTime_TAG = "ExamTime";
	final String ENTRY_thatdaytime_TAG = "thatdaytime";
	final String ENTRY_IsVideFinish_TAG = "IsVideFinish";
	final String ENTRY_XuYao_TAG = "XuYao";
	final String ENTRY_IsSubjectFinish_TAG = "IsSubjectFinish";
	/**
	 * The entry being filled; a new one is made at each GetExamReq start.
	 */
	private ExamReq entity;
	/**
	 * Shared text buffer, filled between end tags and emptied by endElement.
	 */
	private StringBuilder currentDataBuilder;
	/**
	 * Set by a GetExamReq start and cleared by its end, so child tags outside an entry are
	 * skipped.
	 */
	private boolean isStartParse;

	private ArrayList<ExamReq> listExamReq;

	public ExamReqParser()
	{
	}

	/**
	 * This list is replaced in startDocument; results come only from GetExamReqList after parsing.
	 */
	public ExamReqParser(ArrayList<ExamReq> list)
	{
		listExamReq = list;
	}

	/**
	 * Returns the list made by the last startDocument; before any parse it is the constructor's
	 * list or null.
	 */
	public ArrayList<ExamReq> GetExamReqList()
	{
		return listExamReq;
	}

	@Override
	public void startDocument() throws SAXException
	{
		Log.i("Ask", "文档解析开始");
		super.startDocument();
		// A new list per document keeps one instance's parses from mixing.
		listExamReq = new ArrayList<ExamReq>();
		currentDataBuilder = new StringBuilder();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Tag names are compared ignoring case, so GETEXAMREQ also opens an entry.
		if (localName.equalsIgnoreCase(ENTRY_TAG))
		{
			entity = new ExamReq();
			isStartParse = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// Text may arrive in several chunks for one element, so it is appended.
		currentDataBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		if (isStartParse)
		{
			// The buffer holds everything since the previous end tag, e.g. "\n   3" for
			// <TotalExam>3</TotalExam> on an indented line; trim gives "3".
			String data = currentDataBuilder.toString();
			data = data.trim();// 去掉数据中的前后空格
			while (data.startsWith(" "))
			{
				data = data.substring(1, data.length()).trim();
			}
			while (data.endsWith(" "))
			{
				data = data.substring(0, data.length() - 1).trim();
			}
			Log.i("AreaNoAndHours", "正在解析" + localName);
			if (localName.equalsIgnoreCase(ENTRY_examTime_TAG))
			{
				// Integer.parseInt rejects empty or decimal text such as "3.0" with a
				// NumberFormatException that escapes endElement and ends the parse.
				entity.SetExamTime(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_SumXueShiDay_TAG))
			{
				// Double.parseDouble accepts forms such as "1.5" or "2", giving 1.5 and 2.0.
				entity.SetSumXueShiDay(Double.parseDouble(data));
			} else if (localName.equalsIgnoreCase(ENTRY_maxdaystudytime_TAG))
			{
				entity.SetMaxdaystudytime(Double.parseDouble(data));
			} else if (localName.equalsIgnoreCase(ENTRY_exampass_TAG))
			{
				entity.SetExampass(Double.parseDouble(data));
			} else if (localName.equalsIgnoreCase(ENTRY_TotalExam_TAG))
			{
				entity.SetTotalExam(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_NeedFraction_TAG))
			{
				entity.SetNeedFraction(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_IsAchieve_TAG))
			{
				entity.SetIsAchieve(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_YiXueExamCount_TAG))
			{
				entity.SetYiXueExamCount(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_LiuShuiHao_TAG))
			{
				entity.SetLiuShuiHao(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_TotalTime_TAG))
			{
				// TotalTime is kept as a float, so "1.25" is stored as 1.25f.
				entity.SetTotalTime(Float.parseFloat(data));
			} else if (localName.equalsIgnoreCase(ENTRY_ExamTime_TAG))
			{
				entity.SetExamTime(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_thatdaytime_TAG))
			{
				entity.Setthatdaytime(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_IsVideFinish_TAG))
			{
				entity.SetIsVideFinish(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_XuYao_TAG))
			{
				entity.SetXuYao(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_IsSubjectFinish_TAG))
			{
				// Boolean.parseBoolean yields true only for "true" in any case; "1" or empty text
				// gives false without an error.
				entity.SetIsSubjectFinish(Boolean.parseBoolean(data));
			}

			else if (localName.equalsIgnoreCase(ENTRY_TAG))
			{
				// The entry is listed only when its own end tag closes.
				listExamReq.add(entity);
				isStartParse = false;
			}
		}
		// Cleared after every end tag so the next element starts from empty text.
		currentDataBuilder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException
	{
		// Only logs; entries were listed as each GetExamReq closed.
		Log.i("AreaNoAndHours", "文档解析结束");
		super.endDocument();
	}
}
