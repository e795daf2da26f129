package cn.evsaria.activity;

/**
 * 日志
 */
public class DiaryActivity {

}
