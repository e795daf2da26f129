/*
 * Holds one city row as a mutable bean whose identity is its int id: equals compares ids and
 * hashCode returns the id, so records with the same id collapse in hash sets. Apart from the id,
 * every field is a String that its Set/Get pair passes through unchanged.
 */
package cn.evsaria.result;

public class CityResult {
	private int _id;
	private String _cityName;
	private String _cityKey;
	private String _proId;
	private String _cityCode;
	private String _pSort;
	/**
	 * Index group of the city, such as "A" or "热门城市", shown as the group title in the city list.
	 */
	private String _fristWord;
	
	public void SetId(int _id) {
		this._id = _id;
	}
	public int GetId() {
		return _id;
	}
	public void SetCityName(String _cityName) {
		this._cityName = _cityName;
	}
	public String GetCityName() {
		return _cityName;
	}
	public void SetCityKey(String _cityKey) {
		this._cityKey = _cityKey;
	}
	public String GetCityKey() {
		return _cityKey;
	}
	public void SetProId(String _proId) {
		this._proId = _proId;
	}
	public String GetProId() {
		return _proId;
	}
	public void SetCityCode(String _cityCode) {
		this._cityCode = _cityCode;
	}
	public String GetCityCode() {
		return _cityCode;
	}

	public void SetPsort(String _pSort) {
		this._pSort = _pSort;
	}
	public String GetPsort() {
		return _pSort;
	}
	
	public void SetFristWord(String _fristWord) {
		this._fristWord = _fristWord;
	}
	public String GetFristWord() {
		return _fristWord;
	}
	@Override
	public boolean equals(Object o) {
		if (o instanceof CityResult) {
			CityResult p = (CityResult) o;
			// Compares the decimal string forms of the two ids, which is the same as comparing the
			// ints; a null or non-CityResult argument falls through to Object.equals and yields
			// false.
			return  String.valueOf(p.GetId()).equals(String.valueOf(this.GetId()));
		}
		return super.equals(o);
	}
	@Override
	public int hashCode() {
		return _id;
	}
	
}
