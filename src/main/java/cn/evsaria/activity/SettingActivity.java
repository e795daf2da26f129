/*
 * Declares an empty class with no fields or methods.
 */
package cn.evsaria.activity;

public class SettingActivity {

}
