/*
 * Turns a SAX stream of HourRecord elements into a list of HoursoRecord objects. startDocument
 * creates a fresh list and text buffer, and startElement opens a new record when a HourRecord tag
 * begins. characters gathers text, and endElement trims that text and copies it into the open
 * record by tag name. When the HourRecord tag closes, endElement appends the record to the list.
 * Results are read with GetHoursRecordList once parsing has finished, and one instance holds the
 * state of one document at a time.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.result.HoursoRecord;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class ExamRecordListXmlParser extends DefaultHandler {

	final String ENTRY_TAG = "HourRecord";// 子实体标签
	final String ENTRY_LiuShuiHao_TAG = "LiuShuiHao";// 流水号
	final String ENTRY_XingMing_TAG = "XingMing";// 姓名
	final String ENTRY_ShiPinMingCheng_TAG = "ShiPinMingCheng";
	final String ENTRY_JiLuShiJian_TAG = "JiLuShiJian";
	final String ENTRY_HuoDeXueShi_TAG = "HuoDeXueShi";
	final String ENTRY_ShiPinTongGuoYuFou_TAG = "ShiPinTongGuoYuFou";
	final String ENTRY_IsUpload_TAG = "IsUpload";
	final String ENTRY_ZhongLei_TAG = "ZhongLei";
	final String ENTRY_BeiZhu_TAG = "BeiZhu";
	final String ENTRY_UserName_TAG = "UserName";
	final String ENTRY_Ser_TAG = "Ser";
	final String ENTRY_GetHours = "GetHours";
	final String ENTRY_AreaNo_TAG = "AreaNo";
	final String ENTRY_SectionNo_TAG = "SectionNo";
	final String ENTRY_CreateTime_TAG = "CreateTime";
	final String ENTRY_ModulesNo_TAG = "ModulesNo";
	final String ENTRY_IsSynchronization_TAG = "IsSynchronization";
	/**
	 * The record being filled; it is replaced at each HourRecord start, so a HourRecord nested
	 * inside another drops the outer, unfinished one.
	 */
	private HoursoRecord entity;
	/**
	 * Holds all text since the last end tag, not just the text of the current element; endElement
	 * clears it.
	 */
	private StringBuilder currentDataBuilder;
	/**
	 * True from a HourRecord start tag until its end tag; tags outside a record are ignored,
	 * though their text is still cleared.
	 */
	private boolean isStartParse;

	private ArrayList<HoursoRecord> listHoursList;

	public ExamRecordListXmlParser() {
	}

	/**
	 * The list passed here is replaced in startDocument, so callers must read results through
	 * GetHoursRecordList after parsing.
	 */
	public ExamRecordListXmlParser(ArrayList<HoursoRecord> list) {
		listHoursList = list;
	}

	/**
	 * Before a parse this is null or the list given to the constructor; after startDocument it is
	 * the parser's own list.
	 */
	public ArrayList<HoursoRecord> GetHoursRecordList() {
		return listHoursList;
	}

	@Override
	public void startDocument() throws SAXException {
		Log.i("Ask", "文档解析开始");
		super.startDocument();
		// A fresh list per document, so parsing twice with one instance does not mix results.
		listHoursList = new ArrayList<HoursoRecord>();
		currentDataBuilder = new StringBuilder();
	}

	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException {
		super.startElement(uri, localName, qName, attributes);
		// Matches on localName, which SAX fills when namespace processing is on; the match ignores
		// case.
		if (localName.equalsIgnoreCase(ENTRY_TAG)) {
			entity = new HoursoRecord();
			isStartParse = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException {
		super.characters(ch, start, length);
		// SAX may split one element's text over several calls, so pieces are appended rather than
		// assigned.
		currentDataBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException {
		super.endElement(uri, localName, qName);
		if (isStartParse) {
			// Example: for <HourRecord>\n  <XingMing>abc</XingMing> the buffer at the XingMing end
			// holds "\n  abc", since it was last cleared at the previous end tag; trimming leaves
			// "abc".
			String data = currentDataBuilder.toString();
			data = data.trim();// 去掉数据中的前后空格
			while (data.startsWith(" ")) {
				data = data.substring(1, data.length()).trim();
			}
			while (data.endsWith(" ")) {
				data = data.substring(0, data.length() - 1).trim();
			}
			Log.i("VideoRecord", "正在解析" + localName);
			if (localName.equalsIgnoreCase(ENTRY_LiuShuiHao_TAG)) {
				// parseInt throws NumberFormatException on empty or non-numeric text such as
				// "12a"; it is unchecked and leaves endElement, so the parse stops and the record
				// is never added.
				entity.SetLiuShuiHao(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_XingMing_TAG)) {
				entity.SetXingMing(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ShiPinMingCheng_TAG)) {
				entity.SetShiPinMingCheng(data);
			} else if (localName.equalsIgnoreCase(ENTRY_JiLuShiJian_TAG)) {
				entity.SetJiLuShiJian(data);
			} else if (localName.equalsIgnoreCase(ENTRY_HuoDeXueShi_TAG)) {
				entity.SetHuoDeXueShi(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ShiPinTongGuoYuFou_TAG)) {
				entity.SetShiPinTongGuoYuFou(data);
			} else if (localName.equalsIgnoreCase(ENTRY_IsUpload_TAG)) {
				entity.SetIsUpload(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ZhongLei_TAG)) {
				entity.SetZhongLei(data);
			} else if (localName.equalsIgnoreCase(ENTRY_BeiZhu_TAG)) {
				entity.SetBeiZhu(data);
			} else if (localName.equalsIgnoreCase(ENTRY_UserName_TAG)) {
				entity.SetUserName(data);
			} else if (localName.equalsIgnoreCase(ENTRY_Ser_TAG)) {
				// Ser text also goes to SetLiuShuiHao, so when a record has both tags, the one
				// that closes later sets the value.
				entity.SetLiuShuiHao(Integer.parseInt(data));
			} else if (localName.equalsIgnoreCase(ENTRY_GetHours)) {

				entity.SetHours(data);
			} else if (localName.equalsIgnoreCase(ENTRY_AreaNo_TAG)) {
				entity.SetAreaNo(data);
			} else if (localName.equalsIgnoreCase(ENTRY_SectionNo_TAG)) {
				entity.SetSectionNo(data);
			} else if (localName.equalsIgnoreCase(ENTRY_CreateTime_TAG)) {
				entity.SetCreateTime(data);
			} else if (localName.equalsIgnoreCase(ENTRY_ModulesNo_TAG)) {
				entity.SetModulesNo(data);
			} else if (localName.equalsIgnoreCase(ENTRY_IsSynchronization_TAG)) {
				entity.SetIsSynchronization(data);
			} else if (localName.equalsIgnoreCase(ENTRY_TAG)) {
				// A record is listed only once its end tag arrives; tags after it no longer reach
				// any record because isStartParse is now false.
				listHoursList.add(entity);
				isStartParse = false;
			}
		}
		// Cleared after every end tag, inside a record or not, so text never carries across
		// elements.
		currentDataBuilder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException {
		// Only logs; records were already added as each HourRecord closed.
		Log.i("VideoRecord", "文档解析结束");
		super.endDocument();
	}
}
