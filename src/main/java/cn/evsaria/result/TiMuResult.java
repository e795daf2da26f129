/*
 * Holds one question record: its text, the answer slots timudaan1 to timudaan6, zhengquedaan,
 * daan, a picture field, raw image bytes and notes, each with a plain get/set pair. Unlike the
 * other beans in this package, it uses lower-case get/set names, and toString renders most fields
 * into a single line for logging.
 */
package cn.evsaria.result;

//题目的实体类
public class TiMuResult {
	private String timuliushuihao;
	private String timuzhonglei;
	private String timu;
	private String timudaan1;
	private String timudaan2;
	private String timudaan3;
	private String timudaan4;
	private String timudaan5;
	private String timudaan6;
	//正确的答案
	private String zhengquedaan;
	/**
	 * daan, timutupian and beizhu start empty rather than null, so reading them before any set
	 * gives an empty string, while the other String fields give null.
	 */
	private String daan="";
	private String timutupian = "";
	//答案的备注
	private String beizhu = "";
	private String econtent;
	/**
	 * setImage and getImage store and return the same array reference, so later changes to the
	 * caller's array show through this object.
	 */
	private byte[] image;
		
	
	private int type;
	
	
	public String getTiMuLiuShuiHao() {
		return timuliushuihao;
	}

	public void setTiMuLiuShuiHao(String timuliushuihao) {
		this.timuliushuihao = timuliushuihao;
	}
	
	public String getTiMuZhongLei() {
		return timuzhonglei;
	}

	public void setTiMuZhongLei(String timuzhonglei) {
		this.timuzhonglei = timuzhonglei;
	}
	
	public String getTiMu() {
		return timu;
	}

	public void setTiMu(String timu) {
		this.timu = timu;
	}
	
	public String getTiMuDaAn1() {
		return timudaan1;
	}

	public void setTiMuDaAn1(String timudaan1) {
		this.timudaan1 = timudaan1;
	}
	
	public String getTiMuDaAn2() {
		return timudaan2;
	}

	public void setTiMuDaAn2(String timudaan2) {
		this.timudaan2 = timudaan2;
	}
	
	public String getTiMuDaAn3() {
		return timudaan3;
	}

	public void setTiMuDaAn3(String timudaan3) {
		this.timudaan3 = timudaan3;
	}
	
	public String getTiMuDaAn4() {
		return timudaan4;
	}

	
	public void setTiMuDaAn4(String timudaan4) {
		this.timudaan4 = timudaan4;
	}
	public String getTiMuDaAn5() {
		return timudaan5;
	}

	public void setTiMuDaAn5(String timudaan5) {
		this.timudaan5 = timudaan5;
	}
	public String getTiMuDaAn6() {
		return timudaan6;
	}

	public void setTiMuDaAn6(String timudaan6) {
		this.timudaan6 = timudaan6;
	}
	
	public String getZhengQueDaAn() {
		return zhengquedaan;
	}

	public void setZhengQueDaAn(String zhengquedaan) {
		this.zhengquedaan = zhengquedaan;
	}
	
	
	public String getDaAn() {
		return daan;
	}
	
	public void setDaAn(String daan) {
		this.daan = daan;
	}
	
	
	
	public String getTiMuTuPian() {
		return timutupian;
	}
	
	public void setTiMuTuPian(String timutupian) {
		this.timutupian = timutupian;
	}
	
	public String getBeiZhu() {
		return beizhu;
	}
	
	public void setBeiZhu(String beizhu) {
		this.beizhu = beizhu;
	}
	
	
	public String getEcontent() {
		return econtent;
	}

	public void setEcontent(String econtent) {
		this.econtent = econtent;
	}

	public byte[] getImage() {
		return image;
	}

	public void setImage(byte[] image) {
		this.image = image;
	}
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	@Override
	public String toString() {
		// The output is labelled TiMuItem rather than TiMuResult and leaves out daan, timutupian
		// and type. It prints image as the array's identity string, not its bytes.
		return "TiMuItem [timuliushuihao=" + timuliushuihao + ", timuzhonglei=" + timuzhonglei+ ", timu=" + timu+ ", timudaan1=" + timudaan1+ ", timudaan2=" + timudaan2
				+ ", timudaan3=" + timudaan3+ ", timudaan4=" + timudaan4+ ", timudaan5=" + timudaan5+ ", timudaan6=" + timudaan6+  ", zhengquedaan=" + zhengquedaan
				+ ", beizhu=" + beizhu+ ", econtent=" + econtent
				+ ", image=" + image + "]";
	}
	
	
}
