/*
 * Holds one ask post record as a mutable bean, with each private field written and read through a
 * matching Set/Get pair that does no checks, so null strings and dates pass through unchanged.
 * Identity rests on the ask id alone: equals compares ids and hashCode returns the id. Two
 * instances with the same id therefore collapse into one entry in a HashSet or HashMap even when
 * their other fields differ.
 */
package cn.evsaria.result;

import java.util.Date;

//经验贴实体
public class AskResult {
	
	/**
	 * This is the only key for equals and hashCode, so changing it after the object is in a
	 * hash-based collection leaves the object in the wrong bucket.
	 */
	private int _askId;
	private String _askTitle;
	private String _askContent;
	private Date _addTime;
	private Date _updateTime;
	private String _headUrl;
	/**
	 * The view, comment and digg counts are plain ints with no lower bound, and their setters
	 * accept any value, including negatives.
	 */
	private int _viewNum;
	private int _commentNum;
	private int _diggsNum;
	private String _summary;
	//类别
	private String _type;
	//审核状态
	private int _auditstatus;
	//状态
	private int _status;
	//关闭状态
	private int _closestatus;
	//是否开启匿名提问
	private int _isanonymous;
	//是否为整篇文章
	private boolean _isFullText;
	private String _cateName;
	//是否已经被看过
	private boolean _isReaded;
	//作者
	private String _authorName;
	private String an_image;
	//学校名称
	private String schoolName;
	//提问来源
	private String q_from;
	private String si_name;
	public void SetAskId(int _askId) {
		this._askId = _askId;
	}
	public int GetAskId() {
		return _askId;
	}
	public void SetAskTitle(String _askTitle) {
		this._askTitle = _askTitle;
	}
	public String GetAskTitle() {
		return _askTitle;
	}
	public void SetAskContent(String _askContent) {
		this._askContent = _askContent;
	}
	public String GetAskContent() {
		return _askContent;
	}
	public void SetAddTime(Date _addTime) {
		this._addTime = _addTime;
	}
	public Date GetAddTime() {
		return _addTime;
	}
	public void SetUpdateTime(Date _updateTime) {
		this._updateTime = _updateTime;
	}
	public Date GetUpdateTime() {
		return _updateTime;
	}
	public void SetViewNum(int _viewNum) {
		this._viewNum = _viewNum;
	}
	public int GetViewNum() {
		return _viewNum;
	}
	public void SetCommentNum(int _commentNum) {
		this._commentNum = _commentNum;
	}
	public int GetCommentNum() {
		return _commentNum;
	}
	public void SetDiggsNum(int _diggsNum) {
		this._diggsNum = _diggsNum;
	}
	public int GetDiggsNum() {
		return _diggsNum;
	}
	public void SetSummary(String _summary) {
		this._summary = _summary;
	}
	public String GetSummary() {
		return _summary;
	}
	public void SetType(String _type) {
		this._type = _type;
	}
	public String GetType() {
		return _type;
	}
	public void SetHeadUrl(String _headUrl) {
		this._headUrl = _headUrl;
	}
	public String GetHeadUrl() {
		return _headUrl;
	}
	@Override
	public boolean equals(Object o) {
		// Only another AskResult is compared by id; null and every other type fall back to
		// Object.equals, which returns false because they cannot be this object.
		if (o instanceof AskResult) {
			AskResult p = (AskResult) o;
			// The ids are compared as decimal strings, which gives the same result as comparing
			// the ints: 12 and 12 become "12" and "12" and match, while 12 and 120 do not.
			return  String.valueOf(p.GetAskId()).equals(String.valueOf(this.GetAskId()));
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		// Returning the id itself means equal objects always share a hash code, as equals
		// requires; for example, two records with id 7 both hash to 7.
		return GetAskId();
	}
	public void SetAuditstatus(int _auditstatus) {
		this._auditstatus = _auditstatus;
	}
	public int GetAuditstatus() {
		return _auditstatus;
	}
	public void SetStatus(int _status) {
		this._status = _status;
	}
	public int GetStatus() {
		return _status;
	}
	

	public void SetClosestatus(int _closestatus) {
		this._closestatus = _closestatus;
	}
	public int GetClosestatus() {
		return _closestatus;
	}
	public void SetIsanonymous(int _isanonymous) {
		this._isanonymous = _isanonymous;
	}
	public int GetIsanonymous() {
		return _isanonymous;
	}
	/**
	 * Unlike the int status fields, this flag is a boolean and stays false until it is set.
	 */
	public void SetIsFullText(boolean _isFullText) {
		this._isFullText = _isFullText;
	}
	public boolean GetIsFullText() {
		return _isFullText;
	}
	public void SetCateName(String _cateName) {
		this._cateName = _cateName;
	}
	public String GetCateName() {
		return _cateName;
	}
	public void SetIsReaded(boolean _isReaded) {
		this._isReaded = _isReaded;
	}
	public boolean GetIsReaded() {
		return _isReaded;
	}
	public void SetAuthorName(String _authorName) {
		this._authorName = _authorName;
	}
	public String GetAuthorName() {
		return _authorName;
	}
	public void SetAn_Image(String an_image) {
		this.an_image = an_image;
	}
	public String GetAn_Image() {
		return an_image;
	}
	public void SetSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
	public String GetSchoolName() {
		return schoolName;
	}
	public void SetQ_from(String q_from) {
		this.q_from = q_from;
	}
	public String GetQ_from() {
		return q_from;
	}
	public void SetSi_name(String si_name) {
		this.si_name = si_name;
	}
	public String GetSi_name() {
		return si_name;
	}
}
