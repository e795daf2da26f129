/*
 * Turns a list of HoursoRecord study-time entries into list rows built from
 * R.layout.hoursrecord_listview_item. Each row shows the minutes earned, a remark labelled as a
 * score, and the record time. Every row shows the same avatar, the bitmap in the static
 * Session.u_head, read at the moment the row is built.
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
import cn.evsaria.activity.Session;
import cn.evsaria.result.HoursoRecord;

import java.util.List;

public class HoursListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	List<HoursoRecord> result;

	public HoursListAdapter(Context context, List<HoursoRecord> result) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.result=result;
	}

	public int getCount() {
		return result.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolderDaTiKa viewHolder = new ViewHolderDaTiKa();
		// A new row is inflated on each call, and unlike the other adapters no holder is stored as
		// its tag.
		convertView = mInflater.inflate(
				R.layout.hoursrecord_listview_item, null);
		
		viewHolder.accout_username = (TextView) convertView
				.findViewById(R.id.accout_username);
		viewHolder.accout_sex = (TextView) convertView
				.findViewById(R.id.accout_sex);
		viewHolder.accout_Time = (TextView) convertView
				.findViewById(R.id.accout_Time);
		viewHolder.biz_pc_main_info_profile_avatar = (ImageView) convertView
				.findViewById(R.id.biz_pc_main_info_profile_avatar);
		
		HoursoRecord entity = result.get(position);

		// Passing a null Session.u_head to setImageBitmap leaves the avatar view empty.
		viewHolder.biz_pc_main_info_profile_avatar.setImageBitmap(Session.u_head);
		// A record whose GetHuoDeXueShi gives 45 reads "学时:45分钟". The next two lines show
		// GetBeiZhu under 成绩 and GetJiLuShiJian under 学习时间.
		viewHolder.accout_username.setText("学时:"+entity.GetHuoDeXueShi()+"分钟");
		viewHolder.accout_sex.setText("成绩:"+entity.GetBeiZhu());
		viewHolder.accout_Time.setText("学习时间:"+entity.GetJiLuShiJian());

		return convertView;
	}

	 public class ViewHolderDaTiKa {
		 ImageView biz_pc_main_info_profile_avatar;
		 TextView accout_username, accout_sex,accout_Time;
	 }

	
}
