/*
 * Grid with one tile per course progress entry. Each tile shows the course name and a multi-line
 * summary: the entry's name, hours studied, hours required and the timing ratio. A null list is
 * treated as empty.
 */
package cn.evsaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.result.StudayProgressResult;

import java.util.List;

/**
 * 学习进度格子，每门课程一格；列表为null(无网络)时不显示
 */
public class ProgressGridViewAdapter extends BaseAdapter {
	private List<StudayProgressResult> list;
	private LayoutInflater mInflater;

	public ProgressGridViewAdapter(Context context, List<StudayProgressResult> list) {
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// With a null list the count is 0, so the grid never calls getView or getItem, which would
		// dereference the list.
		return list == null ? 0 : list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		StudayProgressResult entity = list.get(position);
		// A new tile is inflated for every position, and convertView is not reused.
		convertView = mInflater.inflate(R.layout.item_progress_grid, null);
		((TextView) convertView.findViewById(R.id.progress_cs_name)).setText(entity.GetCs_name());
		((TextView) convertView.findViewById(R.id.progress_detail)).setText(entity.GeMs_name() + "\n已学学时:"
				+ entity.GetTotalTime() + "\n要求学时:" + entity.GetToatlTenor() + "\n计时比例:"
				+ entity.GetCs_PeriodRation());
		return convertView;
	}
}
