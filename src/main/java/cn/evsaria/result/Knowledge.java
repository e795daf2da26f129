/*
 * Holds one knowledge-point row tied to a topic and a column, as a mutable bean with plain Set/Get
 * pairs and no logic. The ids and the knowledge number are ints that default to 0, while
 * _tiMuCount and _point are kept as Strings, so callers must parse them before doing any
 * arithmetic.
 */
package cn.evsaria.result;

//知识点
public class Knowledge {
	private  int      _topicId;//题目id
	private  String  _topicName;//题目名称
	private   int   _knowledgeNo;
	private   String    _knowledgeName;
	private  String  _tiMuCount;
	private    int   _columnId;
	private   String    _point;
	public void SetKnowledgeNo(int _knowledgeNo) {
		this._knowledgeNo = _knowledgeNo;
	}
	public int GetKnowledgeNo() {
		return _knowledgeNo;
	}
	public void SetKnowledgeName(String _knowledgeName) {
		this._knowledgeName = _knowledgeName;
	}
	public String GetKnowledgeName() {
		return _knowledgeName;
	}
	public void SetTopicId(int _topicId) {
		this._topicId = _topicId;
	}
	public int GetTopicId() {
		return _topicId;
	}
	public void SetColumnId(int _columnId) {
		this._columnId = _columnId;
	}
	public int GetColumnId() {
		return _columnId;
	}
	public void SetTopicName(String _topicName) {
		this._topicName = _topicName;
	}
	public String GetTopicName() {
		return _topicName;
	}
	public void SetTiMuCount(String _tiMuCount) {
		this._tiMuCount = _tiMuCount;
	}
	public String GetTiMuCount() {
		return _tiMuCount;
	}
	public void SetPoint(String _point) {
		this._point = _point;
	}
	public String GetPoint() {
		return _point;
	}
	
	
}
