/*
 * Builds a list of StudayProgressResult records from an XML response using SAX callbacks.
 * startDocument creates a fresh list and text buffer, and each UserFileList start tag opens a new
 * record. endElement trims the collected text and passes it to the setter for the matching child
 * name. The record joins the list when its UserFileList element closes. The record, the in-record
 * flag and the buffer are shared across callbacks, so an instance handles one parse at a time; the
 * result is read afterwards through GetUserProgressList.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.result.StudayProgressResult;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析XML,解析学习进度列表
 */
public class StudayProgressResultListXmlParser extends DefaultHandler {

	/**
	 * Record being filled; it is replaced at each UserFileList start tag and stays null until the
	 * first one.
	 */
	private StudayProgressResult entity;
	private ArrayList<StudayProgressResult> listProgress;
	
    /** 是否开始解析一个实体 */
    private boolean isStartParse;
    
    
    /** 当前元素的文本内容 */
    private StringBuilder currentDataBuilder;
    
    /** XML中的Entity实体标签名 */
    final String ENTRY_TAG="UserFileList";
    final String ENTRY_StudentBosNum_TAG="sti_StudentBosNum";
    final String ENTRY_ms_name_TAG="ms_name";
    final String ENTRY_cs_name_TAG="cs_name";
    final String ENTRY_cs_BosNum_TAG="cs_BosNum";
    final String ENTRY_TotalTime_TAG="TotalTime";
    final String ENTRY_ToatlTenor_TAG="ToatlTenor";
    final String ENTRY_cs_PeriodRation_TAG="cs_PeriodRation";
    
    public StudayProgressResultListXmlParser() {
    	
    }
    
    /**
     * startDocument replaces this list with a new one, so after a parse the getter returns the new
     * list, not this argument.
     */
    public StudayProgressResultListXmlParser(ArrayList<StudayProgressResult> list) {
    	listProgress = list;
    }
    
    /**
     * 获取解析后的实体集合
     */
    public ArrayList<StudayProgressResult> GetUserProgressList(){
    	return listProgress;
    }
    @Override
    public void startDocument() throws SAXException {
    	Log.i("UserFile", "文档解析开始");
        super.startDocument();
        listProgress=new ArrayList<StudayProgressResult>();
        currentDataBuilder=new StringBuilder();
    
    }

    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        if(localName.equalsIgnoreCase(ENTRY_TAG)){
        	entity=new StudayProgressResult();
            isStartParse=true;  
        }

    }
    
    @Override
    public void characters(char[] ch, int start, int length)
            throws SAXException {
        super.characters(ch, start, length);
        // 将读取的字符数组追加到builder中
        currentDataBuilder.append(ch, start, length);
    }

    
	@Override
    public void endElement(String uri, String localName, String qName)
            throws SAXException {
        super.endElement(uri, localName, qName);
        if(isStartParse){
            // The buffer holds all text since the previous end tag, including whitespace before
            // this element's start tag: a newline and two spaces followed by "Math" for
            // <ms_name>Math</ms_name> trims to "Math".
            String value=currentDataBuilder.toString();         
            String tempstr = value;
            tempstr = tempstr.trim();// 剔除字符串首尾的空白字符
          
            while (tempstr.startsWith(" ")) {// 如果字符串的首位仍有空白字符
				tempstr = tempstr.substring(1, tempstr.length());
				tempstr = tempstr.trim();
			}
            while (tempstr.endsWith(" ")) {// 如果字符串的末位仍有空白字符
				tempstr = tempstr
						.substring(0, tempstr.length() - 1);
				tempstr = tempstr.trim();
			}
            value=tempstr;

            Log.i("UserFile", "正在解析"+localName);
            // Names match whole and ignore case. Only these five children are stored; any other
            // element inside a record is logged and its text dropped.
            if(localName.equalsIgnoreCase(ENTRY_ms_name_TAG)){
            	entity.SetMs_name(value); 	            	
            }           
            else if(localName.equalsIgnoreCase(ENTRY_cs_name_TAG)){
            	entity.SetCs_name(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_TotalTime_TAG)){
            	entity.SetTotalTime(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_ToatlTenor_TAG)){
            	entity.SetToatlTenor(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_cs_PeriodRation_TAG)){
            	entity.SetCs_PeriodRation(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_TAG)){
            	listProgress.add(entity);
                isStartParse=false;           
            }         
        }
        // Clearing after every end tag, inside a record or not, keeps one element's text from
        // being prefixed to the next element's value.
        currentDataBuilder.setLength(0);
    }
    
    @Override
    public void endDocument() throws SAXException {
    	Log.i("UserFile", "文档解析结束");
        super.endDocument();
    }
}
