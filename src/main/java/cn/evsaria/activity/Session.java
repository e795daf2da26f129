/*
 * Holds app-wide state in public static fields that activities read and write directly, with no
 * synchronization or persistence. SearchCityActivity writes city and studayBili, StartActivity
 * reads verification, and StudayProgressActivity reads cityCode and si_IDNum.
 */
package cn.evsaria.activity;

import android.graphics.Bitmap;

public class Session {
	
	public  static String userName;
	public  static String password;
	public static int ptime;
	public static int ser;
	public static String points;
	public static String pointForEcar;
	public static String hours;
	public static Bitmap u_head;
	public static int examRecord;
	public static String videoRecord;
	public static String si_name;
	public static String si_IDNum;//身份证号
	public static String si_school;//学校
	public static String si_tel;//电话+ 联系电话
    public static String si_address;//住址
    public static String si_sex;//性别
    public static int si_age;//年龄
    public static String si_CoachBosNum;//教练证号
    public static int si_BosNum;//学车证号
    public static String si_SignDate;//签约时间
    public static String si_ApplyAllowDriveCarType;//学车类型
    public static String si_memo;//缴费情况
    public static int si_UseStatus;//学车状态-显示
    public static int si_UseStatusSys;//学车状态-判断
    public static String exchangeHours;//剩余学车时长
    public static String exchangeHoursForEcar;//剩余学车时长
    public static String si_juggle;
    public static String dlt_code;//考试科目二
    /**
     * Set from the hot-city ratio table when a city is picked, null for any other city.
     */
    public static String studayBili;//计时比例
    public static String isInTimes;//是否进入计时时段
    public static String nickName;//昵称
    public static String Maxtime;//达标
    public static String Daytime;//每日允许计时
    public static String hoursForToday;//今日已计时长
    public static String courseSer;//课程ID
    public static String temp1,temp2;//考备卡备用
    public static String cityweathercode = "101280800";
    
    public static int textColor;
    
    /**
     * StudayProgressActivity picks its server from this code; this default falls to its catch-all
     * branch.
     */
    public static String cityCode = "020";
    /**
     * Empty sends StartActivity to RemeberPwdActivity instead of MainActivity.
     */
    public static String verification = "";
	/**
	 * Stays empty until a city is picked in SearchCityActivity.
	 */
	public static String city = "";
	
	public static String searchCity;
	public static String searchType;
    
 	public static String schoolName;
    
    public static Boolean IsVip = false;
    public static String tempimage;
    public static String Picture1 = "";
    public static String Picture2 = "";
    public static String Picture3 = "";
}
