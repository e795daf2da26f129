package cn.evsaria.activity;

/**
 * 通讯录
 */
public class ContactsActivity {

}
