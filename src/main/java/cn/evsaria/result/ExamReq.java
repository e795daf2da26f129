/*
 * Carries exam and study-time figures as a mutable bean with no logic of its own: each field is
 * written and read only through its Set/Get pair, and nothing here ties one value to another. The
 * int and double fields are 0 until set, while the Boolean subject flag starts as null, so readers
 * must allow for a missing value there.
 */
package cn.evsaria.result;

public class ExamReq {
	private int examTime;
	private   double sumXueShiDay;
	private double maxdaystudytime;
	private double exampass;
	private int totalExam;
	private int needFraction;
	private  int isAchieve;
	//视频完成度
	private float TotalTime;
	private int thatdaytime;
	private int LiuShuiHao;
	//已测验次数
	private int yiXueExamCount;
	//还需需要测试次数
	private int XuYao;
	//单个视频观看度是否完成100%
	private int isVideFinish;
	//学员种类
	private int XueJiaLeiXing;
	//科目学习是否观看完毕
	private Boolean isSubjectFinish;
	public void SetExamTime(int examTime) {
		this.examTime = examTime;
	}
	public int GetExamTime() {
		return examTime;
	}
	public void SetSumXueShiDay(double sumXueShiDay) {
		this.sumXueShiDay = sumXueShiDay;
	}
	public   double GetSumXueShiDay() {
		return sumXueShiDay;
	}
	public void SetMaxdaystudytime(double maxdaystudytime) {
		this.maxdaystudytime = maxdaystudytime;
	}
	public double GetMaxdaystudytime() {
		return maxdaystudytime;
	}
	public void SetExampass(double exampass) {
		this.exampass = exampass;
	}
	public double GetExampass() {
		return exampass;
	}
	public void SetTotalExam(int totalExam) {
		this.totalExam = totalExam;
	}
	public int GetTotalExam() {
		return totalExam;
	}
	public void SetNeedFraction(int needFraction) {
		this.needFraction = needFraction;
	}
	public int GetNeedFraction() {
		return needFraction;
	}
	public void SetIsAchieve(int isAchieve) {
		this.isAchieve = isAchieve;
	}
	public int GetIsAchieve() {
		return isAchieve;
	}
	public void SetTotalTime(float TotalTime) {
		this.TotalTime = TotalTime;
	}
	public float GetTotalTime() {
		return TotalTime;
	}
	
	public void Setthatdaytime(int thatdaytime) {
		this.thatdaytime = thatdaytime;
	}
	public int Getthatdaytime() {
		return thatdaytime;
	}
	
	public void SetLiuShuiHao(int LiuShuiHao) {
		this.LiuShuiHao = LiuShuiHao;
	}
	public int GetLiuShuiHao() {
		return LiuShuiHao;
	}
	public void SetYiXueExamCount(int yiXueExamCount) {
		this.yiXueExamCount = yiXueExamCount;
	}
	public int GetYiXueExamCount() {
		return yiXueExamCount;
	}
	public void SetXuYao(int xuYao) {
		// The assignment needs no "this." because the parameter is spelled xuYao and the field
		// XuYao, so the two names differ only in case.
		XuYao = xuYao;
	}
	public int GetXuYao() {
		return XuYao;
	}
	public void SetIsVideFinish(int isVideFinish) {
		this.isVideFinish = isVideFinish;
	}
	public int GetIsVideFinish() {
		return isVideFinish;
	}
	public void SetIsSubjectFinish(Boolean isSubjectFinish) {
		this.isSubjectFinish = isSubjectFinish;
	}
	public Boolean GetIsSubjectFinish() {
		return isSubjectFinish;
	}

}
