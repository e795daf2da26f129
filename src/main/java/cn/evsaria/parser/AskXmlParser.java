/*
 * SAX handler that captures the text of the string element as the parsed content. startElement
 * clears the buffer and turns capture on, characters appends while capture is on, and endElement
 * stores the buffer in askContent and turns capture off. The value passed to the constructor is
 * what GetAskContent returns until such an element closes, so it serves as the result for a
 * document without one.
 */
package cn.evsaria.parser;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析XML,解析单篇内容（一个 string 元素，其文本即正文）
 */
public class AskXmlParser extends DefaultHandler
{
	final String ENTRY_TAG = "string";
	private boolean isStartParse;
	private StringBuilder currentDataBuilder = new StringBuilder();
	private String askContent;

	public AskXmlParser(String askContent)
	{
		this.askContent = askContent;
	}

	public String GetAskContent()
	{
		return askContent;
	}

	@Override
	public void startElement(String uri, String localName, String qName,
			Attributes attributes) throws SAXException
	{
		super.startElement(uri, localName, qName, attributes);
		// When there are several string elements, each one resets the buffer, so the last one to
		// close wins.
		if (localName.equalsIgnoreCase(ENTRY_TAG))
		{
			currentDataBuilder.setLength(0);
			isStartParse = true;
		}
	}

	@Override
	public void characters(char[] ch, int start, int length)
			throws SAXException
	{
		super.characters(ch, start, length);
		// Text outside the element, such as whitespace between tags, is skipped because capture is
		// off.
		if (isStartParse)
		{
			currentDataBuilder.append(ch, start, length);
		}
	}

	@Override
	public void endElement(String uri, String localName, String qName)
			throws SAXException
	{
		super.endElement(uri, localName, qName);
		if (isStartParse && localName.equalsIgnoreCase(ENTRY_TAG))
		{
			// Nested child tags do not stop capture, so their text is part of the result.
			askContent = currentDataBuilder.toString();
			isStartParse = false;
		}
	}
}
