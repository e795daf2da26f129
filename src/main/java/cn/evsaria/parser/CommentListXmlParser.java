/*
 * SAX handler that turns each GetAnswer element into a Comment and appends it to listComment.
 * startDocument makes a new list and buffer, so the list passed to the constructor is replaced and
 * GetCommentList returns only what the last parse produced. Between the start and end of a
 * GetAnswer, each closing child tag stores the trimmed buffered text in the matching field. The
 * buffer is cleared after every end tag, whether or not its text was used.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.result.Comment;
import cn.evsaria.utils.AppUtil;

import java.net.URLDecoder;
import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析XML,解析问问回答列表（GetAnswer 元素）
 */
public class CommentListXmlParser extends DefaultHandler
{
	final String ENTRY_TAG = "GetAnswer";
	final String ENTRY_ID_TAG = "an_id";
	final String ENTRY_ASKID_TAG = "q_id";
	final String ENTRY_CONTENT_TAG = "an_content";
	final String ENTRY_PUBLISHED_TAG = "an_time1";
	final String ENTRY_AUTHOR_NAME_TAG = "an_answeredby";
	final String ENTRY_si_name_TAG = "si_name";
	final String ENTRY_HEAD_URL_TAG = "u_head";
	final String ENTRY_IMAGE_TAG = "an_image";
	private boolean isStartParse;
	private Comment entity;
	private StringBuilder currentDataBuilder;
	private ArrayList<Comment> listComment;

	public CommentListXmlParser(ArrayList<Comment> listComment)
	{
		this.listComment = listComment;
	}

	public CommentListXmlParser() {

	}

	/**
	 * Before any parse this is the constructor's list, or null after the no-argument constructor.
	 */
	public ArrayList<Comment> GetCommentList()
	{
		return this.listComment;
	}

	@Override
	public void startDocument() throws SAXException
	{
		Log.i("Comment", "文档解析开始");
		super.startDocument();
		// A fresh list for each document, so parsing twice with one handler does not merge the
		// results.
		listComment = new ArrayList<Comment>();
		currentDataBuilder = new StringBuilder();
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		if (localName.equalsIgnoreCase(ENTRY_TAG)){
			entity = new Comment();
			isStartParse = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// Text is collected even outside GetAnswer; the reset at the end of endElement keeps it
		// from leaking into the next field.
		currentDataBuilder.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		if (isStartParse)
		{
			String temp = currentDataBuilder.toString().trim();
			Log.i("Comment", "正在解析" + localName);
			if (localName.equalsIgnoreCase(ENTRY_ID_TAG))
			{
				// Empty or non-numeric id text throws NumberFormatException, which stops the whole
				// parse.
				entity.SetCommentId(Integer.parseInt(temp));
			}
			else if (localName.equalsIgnoreCase(ENTRY_ASKID_TAG))
			{
				entity.SetAskId(Integer.parseInt(temp));
			}
			else if (localName.equalsIgnoreCase(ENTRY_CONTENT_TAG))
			{
				try
				{
					// Decodes URL-encoded text, e.g. a%20b+c becomes "a b c" because '+' also
					// turns into a space; if decoding fails, the trimmed raw text is kept.
					temp = URLDecoder.decode(temp);
				}
				catch (Exception e)
				{
					Log.e("commentXml", "__________解析出错_____________");
				}
				entity.SetContent(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_PUBLISHED_TAG))
			{
				// ParseUTCDate gives null for text it cannot parse, so the add time may be null.
				entity.SetAddTime(AppUtil.ParseUTCDate(temp));
			}
			else if (localName.equalsIgnoreCase(ENTRY_AUTHOR_NAME_TAG))
			{
				entity.SetAuthorName(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_si_name_TAG))
			{
				// 有学员姓名时显示姓名，否则保留回答人帐号
				if (!temp.equals(""))
				{
					// This only takes effect if si_name closes after an_answeredby, because
					// whichever of the two tags closes later overwrites the author name.
					entity.SetAuthorName(temp);
				}
			}
			else if (localName.equalsIgnoreCase(ENTRY_HEAD_URL_TAG))
			{
				entity.SetHeadUrl(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_IMAGE_TAG))
			{
				entity.SetAn_Image(temp);
			}
			else if (localName.equalsIgnoreCase(ENTRY_TAG))
			{
				// The entity is added only when its GetAnswer closes. The next GetAnswer start
				// creates a new object, so entries already in the list are not altered. Comments
				// with equal ids are all kept.
				this.listComment.add(entity);
				isStartParse = false;
			}
		}
		currentDataBuilder.setLength(0);
	}

	@Override
	public void endDocument() throws SAXException
	{
		Log.i("Comment", "文档解析结束");
		super.endDocument();
	}
}
