/*
 * Collects TiMuResult question records from XML in which each GetRandom100TiMuString element is
 * one question, using SAX callbacks. startDocument starts an empty list and buffer. startElement
 * creates a record at each question element. characters appends text, and endElement trims it and
 * routes it by child tag name to the matching setter. When the question element closes, the record
 * is added to the list. Record, flag and buffer live on the instance across callbacks, so one
 * parse should run per instance at a time; GetTiMuList yields the result.
 */
package cn.evsaria.parser;

import android.util.Log;

import cn.evsaria.result.TiMuResult;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX解析XML,解析封装了获取随机100道题目接口的XML
 */
public class TiMuListXmlParser  extends DefaultHandler {

	/**
	 * Current question; it is created at each GetRandom100TiMuString start tag and is null before
	 * the first.
	 */
	private TiMuResult entity;
	
	private ArrayList<TiMuResult> listTiMuResult;
	
    /** 是否开始解析一个实体 */
    private boolean isStartParse;
    
    /** 当前元素的文本内容 */
    private StringBuilder currentDataBuilder;
    
    /** XML中的Entity实体标签名 */
    final String ENTRY_TAG="GetRandom100TiMuString";
    final String ENTRY_LiuShuiHao_TAG="TiMuLiuShuiHao";
    final String ENTRY_ZhongLei_TAG="TiMuZhongLei";
    final String ENTRY_TiMu_TAG="TiMu";
    final String ENTRY_DaAn1_TAG="TiMuDaAn1";
    final String ENTRY_DaAn2_TAG="TiMuDaAn2";
    final String ENTRY_DaAn3_TAG="TiMuDaAn3";
    final String ENTRY_DaAn4_TAG="TiMuDaAn4";
    final String ENTRY_DaAn5_TAG="TiMuDaAn5";
    final String ENTRY_DaAn6_TAG="TiMuDaAn6";
    final String ENTRY_ZhengQueDaAn_TAG="ZhengQueDaAn";
    final String ENTRY_TiMuTuPian_TAG="TiMuTuPian";
    final String ENTRY_BeiZhu_TAG="BeiZhu";
    final String ENTRY_Econtent_TAG="Econtent";
    
    public TiMuListXmlParser() {
    	
    }
    
    /**
     * The passed list does not survive a parse: startDocument assigns a new list, which is what
     * the getter then returns.
     */
    public TiMuListXmlParser(ArrayList<TiMuResult> list) {
    	listTiMuResult = list;
    }
    
    /**
     * 获取解析到的题目列表
     */
    public ArrayList<TiMuResult> GetTiMuList(){
    	return listTiMuResult;
    }
    
    @Override
    public void startDocument() throws SAXException {
    	Log.i("TiMuResult", "文档解析开始");
        super.startDocument();
        listTiMuResult=new ArrayList<TiMuResult>();
        currentDataBuilder=new StringBuilder();
    
    }

    
    @Override
    public void startElement(String uri, String localName, String qName,
            Attributes attributes) throws SAXException {
        super.startElement(uri, localName, qName, attributes);
        // Matching ignores case, so any spelling differing only in case also starts a question;
        // child tags are left to endElement.
        if(localName.equalsIgnoreCase(ENTRY_TAG)){
        	entity=new TiMuResult();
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
        // The flag stays false until a question starts, so text and tags outside questions are
        // ignored and entity is not used while null.
        if(isStartParse){
            // Buffered text spans everything since the previous end tag, such as indentation
            // before the start tag: a newline, spaces and "B" inside ZhengQueDaAn trims to "B".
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

            Log.i("TiMuResult", "正在解析"+localName);
            // Names compare whole and case-insensitively. A repeated child calls its setter again
            // with the later value; unlisted children are logged and their text dropped.
            if(localName.equalsIgnoreCase(ENTRY_LiuShuiHao_TAG)){
            	entity.setTiMuLiuShuiHao(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_ZhongLei_TAG)){
            	entity.setTiMuZhongLei(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_TiMu_TAG)){
            	entity.setTiMu(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_DaAn1_TAG)){
            	entity.setTiMuDaAn1(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_DaAn2_TAG)){
            	entity.setTiMuDaAn2(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_DaAn3_TAG)){
            	entity.setTiMuDaAn3(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_DaAn4_TAG)){
            	entity.setTiMuDaAn4(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_DaAn5_TAG)){
            	entity.setTiMuDaAn5(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_DaAn6_TAG)){
            	entity.setTiMuDaAn6(value);            	
            }
            else if(localName.equalsIgnoreCase(ENTRY_ZhengQueDaAn_TAG)){
            	entity.setZhengQueDaAn(value);         	
            }
            else if(localName.equalsIgnoreCase(ENTRY_TiMuTuPian_TAG)){
            	entity.setTiMuTuPian(value);           	
            }
            else if(localName.equalsIgnoreCase(ENTRY_BeiZhu_TAG)){
            	entity.setBeiZhu(value);         	
            }
            else if(localName.equalsIgnoreCase(ENTRY_Econtent_TAG)){
            	entity.setEcontent(value);         	
            }
            else if(localName.equalsIgnoreCase(ENTRY_TAG)){
            	listTiMuResult.add(entity);
                isStartParse=false;           
            }         
        }
        // Resetting here on every end tag keeps each element's value limited to its own text.
        currentDataBuilder.setLength(0);
    }
    
    @Override
    public void endDocument() throws SAXException {
    	Log.i("TiMuResult", "文档解析结束");
        super.endDocument();
    }
}
