/*
 * Holds one user's profile and account values as a plain mutable object: each private field is
 * written by its matching Set method and read by its Get method, with no validation, conversion or
 * synchronization. No field is derived from another, so related values such as si_UseStatus and
 * si_UseStatusSys, or u_head and headImage, change only when each is set on its own. Calls may
 * come in any order. A field read before it is set gives the Java default of null or 0, except
 * errcode, which starts as "OK", and IsVip, which starts as false.
 */
package cn.evsaria.result;

import android.graphics.Bitmap;

import java.util.Date;

/**
 * 用户信息Result
 * 
 */
public class UserResult {
	/// <summary>
	/// 会员表
	/// </summary>
	private int ser;
	private String userName;
	private String cityCode;
	private String si_name;
	private String si_sex;
	/**
	 * Primitive int fields such as this one start at 0, so a value that was never set reads the
	 * same as a real 0.
	 */
	private int si_age;
	private String si_address;
	private String si_tel;
	private String si_IDNum;
	private String courseSer;
	private String dlt_code;
	private String _verification;
	/**
	 * Held as an int rather than as text, so the caller must parse any string form first. A text
	 * value with leading zeros, such as 0123, reads back as 123.
	 */
	private int _password;
	private String _hours;
	private String hoursForToday;
	/**
	 * The Date is kept by reference, and GetSi_SignDate returns that same mutable object, so a
	 * change made through either side changes what this holder reports.
	 */
	private Date si_SignDate;
	private String si_CoachBosNum;
	private int si_BosNum;
	private String si_school;
	private String si_ApplyAllowDriveCarType;
	private String si_UseStatus;
	private int si_UseStatusSys;
	private String si_memo;
	private String si_juggle;
	private String u_head;
	private String nickName;
	private String videoRecord;
	private String examRecord;
	private String isInTimes;
	
	private String schoolName;
	/**
	 * These counters are stored as text and never parsed here, so callers must convert them before
	 * doing arithmetic, and null or non-numeric values pass through unchanged.
	 */
	private String pointsForEcar;
	private String exchangeHoursForEcar;
	private String points;
	private String exchangeHours;
	/**
	 * Set only through SetHeadImage. Setting u_head neither loads nor replaces it, and the holder
	 * keeps the Bitmap and its pixel memory reachable for as long as the holder itself is
	 * referenced.
	 */
	private Bitmap headImage;
	/**
	 * Starts as false, but SetIsVip accepts null. After that, unboxing GetIsVip into a boolean
	 * throws NullPointerException.
	 */
	private Boolean IsVip=false;
	
	
	/**
	 * Has no initial value, so GetAutoLogin returns null until it is set, and callers must check
	 * for null before unboxing.
	 */
	private Boolean autoLogin;
	/**
	 * Defaults to "OK", so a newly built result reads as successful until SetErrCode stores
	 * another value.
	 */
	private String errcode="OK";
	
	/**
	 * Accessors use capitalized Set and Get prefixes, which JavaBeans introspection does not treat
	 * as properties, so values are reached only by calling these methods by name.
	 */
	public void SetSer(int ser){
		this.ser=ser;
	}
	public int GetSer(){
		return this.ser;
	}
	public void SetSi_BosNum(int si_BosNum){
		this.si_BosNum=si_BosNum;
	}
	public int GetSi_BosNum(){
		return this.si_BosNum;
	}
	public void SetSi_name(String si_name){
		this.si_name=si_name;
	}
	public String GetSi_name(){
		return this.si_name;
	}
	public void SetUserName(String userName){
		this.userName=userName;
	}
	public String GetUserName(){
		return this.userName;
	}
	public void SetCityCode(String cityCode){
		this.cityCode=cityCode;
	}
	public String GetCityCode(){
		return this.cityCode;
	}
	public void SetSi_Sex(String si_sex){
		this.si_sex=si_sex;
	}
	public String GetSi_Sex(){
		return this.si_sex;
	}
	public void SetSi_Age(int si_age){
		this.si_age=si_age;
	}
	public int GetSi_Age(){
		return this.si_age;
	}
	public void SetSi_Address(String si_address){
		this.si_address=si_address;
	}
	public String GetSi_Address(){
		return this.si_address;
	}
	public void SetSi_Tel(String si_tel){
		this.si_tel=si_tel;
	}
	public String GetSi_Tel(){
		return this.si_tel;
	}
	public void SetSi_IDNum(String si_IDNum){
		this.si_IDNum=si_IDNum;
	}
	public String GetSi_IDNum(){
		return this.si_IDNum;
	}
	
	public void SetCourseSer(String courseSer){
		this.courseSer=courseSer;
	}
	public String GetCourseSer(){
		return this.courseSer;
	}
	
	public void SetDlt_Code(String dlt_code){
		this.dlt_code=dlt_code;
	}
	public String GetDlt_Code(){
		return this.dlt_code;
	}
	
	public void SetVerification(String _verification){
		this._verification=_verification;
	}
	public String GetVerification(){
		return this._verification;
	}
	
	public void SetPassWord(int _password){
		this._password=_password;
	}
	public int GetPassWord(){
		return this._password;
	}
	
	public void SetHours(String _hours){
		this._hours=_hours;
	}
	
	public String GetHours(){
		return this._hours;
	}
	
	public void SetHoursForToday(String hoursForToday){
		this.hoursForToday=hoursForToday;
	}
	public String GetHoursForToday(){
		return this.hoursForToday;
	}
	public void SetSi_SignDate(Date si_SignDate){
		this.si_SignDate=si_SignDate;
	}
	public Date GetSi_SignDate(){
		return this.si_SignDate;
	}
	
	public void SetSi_CoachBosNum(String si_CoachBosNum){
		this.si_CoachBosNum=si_CoachBosNum;
	}
	public String GetSi_CoachBosNum(){
		return this.si_CoachBosNum;
	}
	
	public void SetSi_School(String si_school){
		this.si_school=si_school;
	}
	public String GetSi_School(){
		return this.si_school;
	}
	
	
	public void SetSi_ApplyAllowDriveCarType(String si_ApplyAllowDriveCarType){
		this.si_ApplyAllowDriveCarType=si_ApplyAllowDriveCarType;
	}
	public String GetSi_ApplyAllowDriveCarType(){
		return this.si_ApplyAllowDriveCarType;
	}
	
	public void SetSi_UseStatus(String si_UseStatus){
		this.si_UseStatus=si_UseStatus;
	}
	
	public String GetSi_UseStatus(){
		return this.si_UseStatus;
	}
	
	/**
	 * Stored apart from si_UseStatus, so writing one never updates the other.
	 */
	public void SetSi_UseStatusSys(int si_UseStatusSys){
		this.si_UseStatusSys=si_UseStatusSys;
	}
	
	public int GetSi_UseStatusSys(){
		return this.si_UseStatusSys;
	}
	
	public void SetSi_Memo(String si_memo){
		this.si_memo=si_memo;
	}
	public String GetSi_Memo(){
		return this.si_memo;
	}
	public void SetSi_Juggle(String si_juggle){
		this.si_juggle=si_juggle;
	}
	/**
	 * Spelled with a lowercase si, unlike its setter SetSi_Juggle, so callers must use this exact
	 * name.
	 */
	public String Getsi_Juggle(){
		return this.si_juggle;
	}
	
	/**
	 * Independent of si_school, which SetSi_School sets. Neither value is copied into the other.
	 */
	public void SetSchoolName(String schoolName){
		this.schoolName=schoolName;
	}
	public String GetSchoolName(){
		return this.schoolName;
	}
	public void SetPointsForEcar(String pointsForEcar){
		this.pointsForEcar=pointsForEcar;
	}
	public String GetPointsForEcar(){
		return this.pointsForEcar;
	}
	public void SetExchangeHoursForEcar(String exchangeHoursForEcar){
		this.exchangeHoursForEcar=exchangeHoursForEcar;
	}
	public String GetExchangeHoursForEcar(){
		return this.exchangeHoursForEcar;
	}
	public void SetPoints(String points){
		this.points=points;
	}
	public String GetPoints(){
		return this.points;
	}
	public void SetExchangeHours(String exchangeHours){
		this.exchangeHours=exchangeHours;
	}
	public String GetExchangeHours(){
		return this.exchangeHours;
	}
	
	
	public void SetVideoRecord(String videoRecord){
		this.videoRecord=videoRecord;
	}
	public String GetVideoRecord(){
		return this.videoRecord;
	}
	
	public void SetExamRecord(String examRecord){
		this.examRecord=examRecord;
	}
	public String GetExamRecord(){
		return this.examRecord;
	}
	
	
	public void SetIsInTimes(String isInTimes){
		this.isInTimes=isInTimes;
	}
	public String GetIsInTimes(){
		return this.isInTimes;
	}
	public void SetU_head(String u_head){
		this.u_head=u_head;
	}
	public String GetU_head(){
		return this.u_head;
	}
	
	public void SetNickName(String nickName){
		this.nickName=nickName;
	}
	public String GetNickName(){
		return this.nickName;
	}
	
	public void SetHeadImage(Bitmap headImage){
		this.headImage=headImage;
	}
	public Bitmap GetHeadImage(){
		return this.headImage;
	}
	
	
	public void SetAutoLogin(Boolean autoLogin){
		this.autoLogin=autoLogin;
	}
	public Boolean GetAutoLogin(){
		return this.autoLogin;
	}
	/**
	 * Passing null replaces the "OK" default with null, so a later comparison against "OK" fails.
	 */
	public void SetErrCode(String errcode){
		this.errcode=errcode;
	}
	public String GetErrCode(){
		return this.errcode;
	}
	
	public void SetIsVip(Boolean IsVip){
		this.IsVip=IsVip;
	}
	public Boolean GetIsVip(){
		return this.IsVip;
	}
}
