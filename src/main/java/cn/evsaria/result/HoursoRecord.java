/*
 * Holds one hours record as a mutable bean of raw values. Apart from the int liuShuiHao, every
 * field is a String, including createTime and isUpload. Nothing here parses or validates, so any
 * conversion from text is left to the code that reads the record.
 */
package cn.evsaria.result;

public class HoursoRecord {
	/**
	 * This is the only numeric field, and it stays 0 until SetLiuShuiHao is called.
	 */
	private int liuShuiHao;
	private String xingMing;
	private String jiLuShiJian;
	private String huoDeXueShi;
	private String shiPinTongGuoYuFou;
	private String isUpload;
	private String zhongLei;
	private String beiZhu;
	private String userName;
	private String shiPinMingCheng;
	/**
	 * The field is named getHours, yet its accessors are SetHours and GetHours, so a search by the
	 * field's own name will not find a matching accessor.
	 */
	private String getHours;
	private String areaNo;
	private String sectionNo;
	/**
	 * The creation time is kept as a String rather than a date, so any ordering or comparison on
	 * it works on the text, not on time.
	 */
	private String createTime;
	private String modulesNo;
	private String isSynchronization;
	
	public void SetLiuShuiHao(int liuShuiHao) {
		this.liuShuiHao = liuShuiHao;
	}
	public int GetLiuShuiHao() {
		return liuShuiHao;
	}
	
	public void SetXingMing(String xingMing) {
		this.xingMing = xingMing;
	}
	public String GetXingMing() {
		return xingMing;
	}
	
	public void SetJiLuShiJian(String jiLuShiJian) {
		this.jiLuShiJian = jiLuShiJian;
	}
	public String GetJiLuShiJian() {
		return jiLuShiJian;
	}
	
	public void SetHuoDeXueShi(String huoDeXueShi) {
		this.huoDeXueShi = huoDeXueShi;
	}
	public String GetHuoDeXueShi() {
		return huoDeXueShi;
	}
	
	public void SetShiPinTongGuoYuFou(String shiPinTongGuoYuFou) {
		this.shiPinTongGuoYuFou = shiPinTongGuoYuFou;
	}
	public String GetShiPinTongGuoYuFou() {
		return shiPinTongGuoYuFou;
	}
	
	public void SetIsUpload(String isUpload) {
		this.isUpload = isUpload;
	}
	public String GetIsUpload() {
		return isUpload;
	}
	
	public void SetZhongLei(String zhongLei) {
		this.zhongLei = zhongLei;
	}
	public String GetZhongLei() {
		return zhongLei;
	}
	
	public void SetBeiZhu(String beiZhu) {
		this.beiZhu = beiZhu;
	}
	public String GetBeiZhu() {
		return beiZhu;
	}
	
	public void SetUserName(String userName) {
		this.userName = userName;
	}
	public String GetUserName() {
		return userName;
	}
	
	public void SetShiPinMingCheng(String shiPinMingCheng) {
		this.shiPinMingCheng = shiPinMingCheng;
	}
	public String GetShiPinMingCheng() {
		return shiPinMingCheng;
	}
	
	/**
	 * Stores the given text into getHours as-is, and null is accepted.
	 */
	public void SetHours(String getHours) {
		this.getHours = getHours;
	}
	public String GetHours() {
		return getHours;
	}
	
	public void SetAreaNo(String areaNo) {
		this.areaNo = areaNo;
	}
	public String GetAreaNo() {
		return areaNo;
	}
	
	public void SetSectionNo(String sectionNo) {
		this.sectionNo = sectionNo;
	}
	public String GetSectionNo() {
		return sectionNo;
	}
	
	public void SetCreateTime(String createTime) {
		this.createTime = createTime;
	}
	public String GetCreateTime() {
		return createTime;
	}
	
	public void SetModulesNo(String modulesNo) {
		this.modulesNo = modulesNo;
	}
	public String GetModulesNo() {
		return modulesNo;
	}
	
	public void SetIsSynchronization(String isSynchronization) {
		this.isSynchronization = isSynchronization;
	}
	public String GetIsSynchronization() {
		return isSynchronization;
	}
	
}
