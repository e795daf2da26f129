/*
 * A SAX handler that turns a feed of GetQuestion elements into a list of AskResult objects.
 * startDocument creates a fresh list and text buffer. startElement opens a new AskResult when a
 * GetQuestion begins, and characters collects text. At each end tag, endElement trims the buffered
 * text, stores it through the setter matching the tag name, then empties the buffer. When
 * GetQuestion itself closes, the filled entity is appended to the list, and callers read the
 * result from GetAskList after parsing.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.result.AskResult;
import cn.evsaria.utils.AppUtil;
import cn.evsaria.utils.Utils;

import java.net.URLDecoder;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Date;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class AskListXmlParser extends DefaultHandler
{
	final String ENTRY_TAG = "GetQuestion";
	final String ENTRY_ID_TAG = "q_id";
	final String ENTRY_TITLE_TAG = "q_title";
	final String ENTRY_CONTENT_TAG = "q_description";
	final String ENTRY_TYPE_TAG = "q_type";
	final String ENTRY_STATUS_TAG = "q_status";
	final String ENTRY_AUDITSTATUS_TAG = "q_auditstatus";
	final String ENTRY_CLOSESTATUS_TAG = "q_closestatus";
	final String ENTRY_ISANONYMOUS_TAG = "q_isanonymous";
	final String ENTRY_PUBLISHED_TAG = "q_asktime1";
	final String ENTRY_UPDATED_TAG = "updated";
	final String ENTRY_AUTHOR_NAME_TAG = "q_askedby";
	final String ENTRY_HEAD_URL_TAG = "u_head";
	final String ENTRY_DIGG_TAG = "diggs";
	final String ENTRY_VIEW_TAG = "views";
	final String ENTRY_COMMENTS_TAG = "anNumber";
	final String ENTRY_AVATOR_TAG = "an_image";
	final String ENTRY_schoolName_TAG = "schoolName";
	final String ENTRY_q_from_TAG = "q_from";
	final String ENTRY_si_name_TAG = "si_name";
	/**
	 * True only between the start and end of a GetQuestion element, so tags outside a question are
	 * ignored.
	 */
	private boolean isStartParse;
	private AskResult entity;
	/**
	 * Holds the text seen since the last end tag; SAX may split one text node across several
	 * characters calls.
	 */
	private StringBuilder currentDataBuilder;
	private ArrayList<AskResult> listAsk;

	/**
	 * startDocument replaces this list with a new one, so the parsed entries must be read through
	 * GetAskList.
	 */
	public AskListXmlParser(ArrayList<AskResult> listAsk)
	{
		this.listAsk = listAsk;
	}

	public AskListXmlParser() {

	}

	public ArrayList<AskResult> GetAskList()
	{
		return this.listAsk;
	}

	@Override
	public void startDocument() throws SAXException
	{
		Log.i("AskResult", "文档解析开始");
		super.startDocument();
		listAsk = new ArrayList<AskResult>();
		currentDataBuilder = new StringBuilder();

	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// Tag names are compared case-insensitively here and in endElement.
		if (localName.equalsIgnoreCase(ENTRY_TAG)){
			entity = new AskResult();
			isStartParse = true;

		}
		
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		currentDataBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		if (isStartParse)
		{
			String temp = currentDataBuilder.toString();
			temp = temp.trim();
			while (temp.startsWith(" "))
			{
				temp = temp.substring(1, temp.length()).trim();
			}
			while (temp.endsWith(" ")) {
				temp = temp.substring(0, temp.length() - 1).trim();
				
			}
			Log.i("Ask", "正在解析" + localName);
			if (localName.equalsIgnoreCase(ENTRY_TITLE_TAG))
			{
				try
				{
					// URL-decoding turns "%20" and "+" into spaces and "%2F" into "/". The replace
					// then strips slashes and spaces: "a%20b%2Fc" becomes "a b/c" and then "abc".
					temp = URLDecoder.decode(temp);
					temp = temp.replace("/", "").replace(" ", "");
				}
				catch (Exception e)
				{
					Log.e("blogXml", "__________解析出错_____________");

				}

				entity.SetAskTitle(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_CONTENT_TAG))
					
			{
				try
				{
					temp = URLDecoder.decode(temp);
				}
				catch (Exception e)
				{
					Log.e("blogXml", "__________解析出错_____________");

				}
				entity.SetAskContent(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_ID_TAG))
			{
				// A non-numeric id throws NumberFormatException, which is not caught and so aborts
				// the whole parse; the count fields below behave the same way.
				int AskId = Integer.parseInt(temp.trim());
				entity.SetAskId(AskId);
			}
			else if (localName.equalsIgnoreCase(ENTRY_PUBLISHED_TAG))
			{
				Date AddTime = AppUtil.ParseUTCDate(temp);
				entity.SetAddTime(AddTime);
			}

			else if (localName.equalsIgnoreCase(ENTRY_UPDATED_TAG))
			{
				
				// A ParseException from Utils.ParseUTCDate is caught here, so a bad date leaves
				// the update time null instead of stopping the parse.
				Date UpdateTime = null;
				try {
					UpdateTime = Utils.ParseUTCDate(temp);
				} catch (ParseException e) {
					e.printStackTrace();
				}
				entity.SetUpdateTime(UpdateTime);
			}
			else if (localName.equalsIgnoreCase(ENTRY_AUTHOR_NAME_TAG))
			{
				entity.SetAuthorName(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_DIGG_TAG))
			{
				entity.SetDiggsNum(Integer.parseInt(temp));
			}
			else if (localName.equalsIgnoreCase(ENTRY_VIEW_TAG))
			{
				entity.SetViewNum(Integer.parseInt(temp));
			}
			else if (localName.equalsIgnoreCase(ENTRY_COMMENTS_TAG))
			{
				entity.SetCommentNum(Integer.parseInt(temp));
			}
			else if (localName.equalsIgnoreCase(ENTRY_AVATOR_TAG))
			{
				entity.SetAn_Image(temp);
				Log.i("BlogXml", temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_schoolName_TAG))
			{
				entity.SetSchoolName(temp);
				Log.i("BlogXml", temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_HEAD_URL_TAG))
			{
				entity.SetHeadUrl(temp);
				Log.i("BlogXml", temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_q_from_TAG))
			{
				entity.SetQ_from(temp);
				Log.i("BlogXml", temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_si_name_TAG))
			{
				entity.SetSi_name(temp);
				Log.i("BlogXml", temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_TAG))
			{
				// The entity is added only when its closing GetQuestion tag is reached; a question
				// cut off mid-document is never added.
				this.listAsk.add(entity);
				isStartParse = false;
			}
		}
		currentDataBuilder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException
	{
		Log.i("Ask", "文档解析结束");
		super.endDocument();
	}

}
