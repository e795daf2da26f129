/*
 * Home-screen grid of plugin tiles. mName and mIcon are parallel arrays, so a tile's label and
 * icon share one index, and getCount follows mName.
 */
package cn.evsaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsaria.R;

/**
 * 首页插件格子，mName和mIcon按下标对应；第2格为问问
 */
public class PluginGridViewAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * Adding a tile needs an entry in both arrays at the same index; a name without an icon would
	 * go out of bounds in getView.
	 */
	private String[] mName = { "网络签到", "通讯录", "问问" };
	private int[] mIcon = { R.drawable.biz_pc_list_weather_icon, R.drawable.biz_pc_list_polymetric_icon,
			R.drawable.biz_pc_list_extra_plugin_icon };

	public PluginGridViewAdapter(Context context) {
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		return mName.length;
	}

	public Object getItem(int position) {
		// The position itself is both the item and the id.
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		// A new view is inflated on every call and convertView is not reused; this costs little
		// with only three tiles.
		convertView = mInflater.inflate(R.layout.item_subject_two, null);
		((TextView) convertView.findViewById(R.id.row_text_1)).setText(mName[position]);
		((ImageView) convertView.findViewById(R.id.row_tag_1)).setImageResource(mIcon[position]);
		return convertView;
	}
}
