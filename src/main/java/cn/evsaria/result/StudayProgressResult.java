/*
 * Holds one row of study progress as six String values that are set and read through Set/Get
 * pairs. Nothing is parsed, so numeric-looking values stay text and any formatting comes from the
 * caller.
 */
package cn.evsaria.result;

public class StudayProgressResult {
	private String cs_name;
	private String ms_name;
	private String TotalTime;
	private String cs_BosNum;
	private String ToatlTenor;
	private String cs_PeriodRation;
	
	
	public void SetCs_name(String _cs_name) {
		this.cs_name = _cs_name;
	}
	public String GetCs_name() {
		return cs_name;
	}
	
	public void SetMs_name(String _ms_name) {
		this.ms_name = _ms_name;
	}
	/**
	 * The getter for ms_name is spelled GeMs_name, so callers must use that exact name, and a
	 * search for GetMs_name finds nothing.
	 */
	public String GeMs_name() {
		return ms_name;
	}
	
	public void SetTotalTime(String _TotalTime) {
		this.TotalTime = _TotalTime;
	}
	public String GetTotalTime() {
		return TotalTime;
	}
	
	
	public void SetCs_BosNum(String _cs_BosNum) {
		this.cs_BosNum = _cs_BosNum;
	}
	public String GetCs_BosNum() {
		return cs_BosNum;
	}
	
	public void SetToatlTenor(String _ToatlTenor) {
		this.ToatlTenor = _ToatlTenor;
	}
	public String GetToatlTenor() {
		return ToatlTenor;
	}
	
	public void SetCs_PeriodRation(String _cs_PeriodRation) {
		this.cs_PeriodRation = _cs_PeriodRation;
	}
	public String GetCs_PeriodRation() {
		return cs_PeriodRation;
	}
	
}
