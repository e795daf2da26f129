/*
 * Supplies a fixed menu of five entries inside an inflated R.layout.account_listview_item. Each
 * row takes its title from bTitle and its image from mIcon at the row's position.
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

public class MainPluginListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	/**
	 * mIcon and bTitle are read with the same index, so each icon lines up with the title at that
	 * position. Both arrays must hold at least count entries.
	 */
	private int[] mIcon={R.drawable.biz_pc_list_theme_icon_night,R.drawable.biz_pc_list_theme_icon_day,
			R.drawable.biz_pc_list_polymetric_icon,R.drawable.biz_pc_list_weather_icon,
			R.drawable.biz_pc_list_extra_plugin_icon};
	private String[] bTitle={"闯关王(科目一)","闯关王(科目三)","科目一模拟考试","安全文明知识测试","学习进度"};
	public MainPluginListAdapter(Context context) {

		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	/**
	 * Five, the length of both arrays; raising it without extending them makes getView throw
	 * ArrayIndexOutOfBoundsException.
	 */
	int count=5;
	public int getCount() {
		return count;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderDaTiKa viewHolder = new ViewHolderDaTiKa();
		convertView = mInflater.inflate(
				R.layout.account_listview_item, null);
		viewHolder.text_title = (TextView) convertView
				.findViewById(R.id.biz_pc_plugin);
		viewHolder.img = (ImageView) convertView
				.findViewById(R.id.biz_pc_plugin_img);
		// The icon view is looked up but keeps whatever the layout defines; only the title and img
		// change per row.
		viewHolder.icon = (ImageView) convertView
				.findViewById(R.id.biz_pc_plugin_icon);
		viewHolder.text_title.setText(bTitle[position]);
		viewHolder.img.setImageResource(mIcon[position]);
		
	
		return convertView;
	}

	 public class ViewHolderDaTiKa {
		 ImageView item_image,icon,img;
		 TextView text_title;
	 }
	
}
