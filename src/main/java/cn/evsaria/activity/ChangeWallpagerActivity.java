/*
 * Lists the wallpaper colour choices with each row painted in its own colour. The picked colour is
 * stored in the app's private preferences, and the screen finishes with RESULT_OK.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;

import cn.evsaria.R;

/**
 * 更换桌面
 */
public class ChangeWallpagerActivity extends Activity {
	/** 可选壁纸颜色，第一个为默认 */
	static final int[] mColors = { 0xFFD8DDE6, 0xFF9EC9E8, 0xFFA8D5A2, 0xFFF0E0B0, 0xFFF2C1CF };
	/**
	 * Names pair with mColors by index, so both arrays must keep the same length and order.
	 * getView and the click handler both index mColors by list position.
	 */
	private String[] mNames = { "默认灰", "天空蓝", "草地绿", "米黄", "粉红" };

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_change_wallpager);
		((Button) findViewById(R.id.wallpager_back_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ListView list = (ListView) findViewById(R.id.wallpager_list);
		list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, mNames) {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view = super.getView(position, convertView, parent);
				view.setBackgroundColor(mColors[position]);
				return view;
			}
		});
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				getSharedPreferences(getString(R.string.preferences_key), Context.MODE_PRIVATE).edit()
						.putInt("wallpager", mColors[position]).commit();
				setResult(RESULT_OK);
				finish();
			}
		});
	}
}
