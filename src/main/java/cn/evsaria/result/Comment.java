/*
 * Data record for one answer to a question, filled field by field by CommentListXmlParser. Two
 * Comments count as equal when their comment ids match, whatever their other fields hold.
 */
package cn.evsaria.result;

import java.util.Date;

//问问回答实体
public class Comment {

	/**
	 * 回答的类别；序号 0 为问问的回答。
	 */
	public enum EnumCommentType {
		Ask
	}

	/**
	 * Unset ints stay 0, and unset strings and the date stay null.
	 */
	private int _commentId;
	private int _askId;
	private String _content;
	//回答人
	private String _authorName;
	private String _headUrl;
	private Date _addTime;
	//回答附带的图片
	private String an_image;

	public void SetCommentId(int _commentId) {
		this._commentId = _commentId;
	}
	public int GetCommentId() {
		return _commentId;
	}
	public void SetAskId(int _askId) {
		this._askId = _askId;
	}
	public int GetAskId() {
		return _askId;
	}
	public void SetContent(String _content) {
		this._content = _content;
	}
	public String GetContent() {
		return _content;
	}
	public void SetAuthorName(String _authorName) {
		this._authorName = _authorName;
	}
	public String GetAuthorName() {
		return _authorName;
	}
	public void SetHeadUrl(String _headUrl) {
		this._headUrl = _headUrl;
	}
	public String GetHeadUrl() {
		return _headUrl;
	}
	public void SetAddTime(Date _addTime) {
		this._addTime = _addTime;
	}
	public Date GetAddTime() {
		return _addTime;
	}
	public void SetAn_Image(String an_image) {
		this.an_image = an_image;
	}
	public String GetAn_Image() {
		return an_image;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof Comment) {
			Comment p = (Comment) o;
			// Compares the ids' decimal strings, which match exactly when the ints are equal; e.g.
			// two comments with id 7 are equal even if their contents differ.
			return  String.valueOf(p.GetCommentId()).equals(String.valueOf(this.GetCommentId()));
		}
		// The argument is not a Comment here, so the identity check in Object always gives false.
		return super.equals(o);
	}
}
