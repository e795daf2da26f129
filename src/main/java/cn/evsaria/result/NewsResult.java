/*
 * News item holder that a WebView page can read. Every getter carries @JavascriptInterface, so
 * page script can call GetNewsTitle and the rest on the object, while the setters lack it and can
 * be called from Java only.
 */
package cn.evsaria.result;

import android.webkit.JavascriptInterface;

//新闻实体，也作为网页中的 news 对象
public class NewsResult {

	private int _newsId;
	private String _newsTitle;
	private String _author;
	/**
	 * Kept as a String, so no date parsing or formatting happens here.
	 */
	private String _cTime;
	private String _newsContent;
	//图片地址，以 & 连接
	private String _news_pictureurl;

	public void SetNewsId(int _newsId) {
		this._newsId = _newsId;
	}
	@JavascriptInterface
	public int GetNewsId() {
		return _newsId;
	}
	public void SetNewsTitle(String _newsTitle) {
		this._newsTitle = _newsTitle;
	}
	@JavascriptInterface
	public String GetNewsTitle() {
		return _newsTitle;
	}
	public void SetAuthor(String _author) {
		this._author = _author;
	}
	@JavascriptInterface
	public String GetAuthor() {
		return _author;
	}
	public void SetCTime(String _cTime) {
		this._cTime = _cTime;
	}
	@JavascriptInterface
	public String GetCTime() {
		return _cTime;
	}
	public void SetNewsContent(String _newsContent) {
		this._newsContent = _newsContent;
	}
	@JavascriptInterface
	public String GetNewsContent() {
		return _newsContent;
	}
	public void SetNews_pictureurl(String _news_pictureurl) {
		this._news_pictureurl = _news_pictureurl;
	}
	/**
	 * Returns the joined string unsplit; e.g. a.jpg&b.jpg comes back as one value, and the caller
	 * splits it on &.
	 */
	@JavascriptInterface
	public String GetNews_pictureurl() {
		return _news_pictureurl;
	}
}
