/*
 * Plain holder for one app version record: title, display version, an integer version, local file
 * path, update notes, summary and link. Each field has a Set/Get pair with no checks, so unset
 * strings stay null and the integer stays 0.
 */
package cn.evsaria.result;

//版本信息实体
public class AppResult {

	private String _appTitle;
	private String _version;
	//库里存储的版本号
	private int _innerVersion;
	private String _fileLocalUrl;
	private String _updateRemark;
	private String _summary;
	private String _link;

	public void SetAppTitle(String _appTitle) {
		this._appTitle = _appTitle;
	}
	public String GetAppTitle() {
		return _appTitle;
	}
	public void SetVersion(String _version) {
		this._version = _version;
	}
	public String GetVersion() {
		return _version;
	}
	/**
	 * Being an int, it orders correctly by plain comparison, whereas text versions such as 1.10
	 * and 1.9 would sort the wrong way as strings.
	 */
	public void SetInnerVersion(int _innerVersion) {
		this._innerVersion = _innerVersion;
	}
	public int GetInnerVersion() {
		return _innerVersion;
	}
	public void SetFileLocalUrl(String _fileLocalUrl) {
		this._fileLocalUrl = _fileLocalUrl;
	}
	public String GetFileLocalUrl() {
		return _fileLocalUrl;
	}
	public void SetUpdateRemark(String _updateRemark) {
		this._updateRemark = _updateRemark;
	}
	public String GetUpdateRemark() {
		return _updateRemark;
	}
	public void SetSummary(String _summary) {
		this._summary = _summary;
	}
	public String GetSummary() {
		return _summary;
	}
	public void SetLink(String _link) {
		this._link = _link;
	}
	public String GetLink() {
		return _link;
	}
}
