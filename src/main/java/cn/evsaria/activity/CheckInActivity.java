package cn.evsaria.activity;

/**
 * 网络签到
 */
public class CheckInActivity {

}
