package cn.evsaria.activity;

/**
 * 更换桌面
 */
public class ChangeWallpagerActivity {
}
