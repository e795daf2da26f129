/*
 * Feeds a fixed grid of nine driving-test manoeuvres. Each cell pairs the name in mName with the
 * drawable at the same index in mIcon, inside an inflated R.layout.item_subject_two.
 */
package cn.evsaria.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsaria.R;

public class GridViewStAdapter extends BaseAdapter {
	private Context currentContext;
	private LayoutInflater mInflater;
	/**
	 * mName and mIcon are parallel arrays read with the same position, so entries must be added,
	 * removed or reordered in both together.
	 */
	private String[] mName={"单边桥","侧方停车","上坡定点停车与起步","曲线行驶(S弯)","直角转弯","通过限宽门","百米增减挡","起伏路驾驶","连续障碍(圆饼路)"};
	private int[] mIcon={R.drawable.dbq,R.drawable.zfwtc,R.drawable.ddqb,R.drawable.qxxs,R.drawable.zjzw,R.drawable.xkm,R.drawable.bmj,R.drawable.qflm,R.drawable.lxza};
	
	public GridViewStAdapter(Context context) {
		currentContext = context;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public int getCount() {
		// Hard-coded to match the nine entries in each array; a larger value makes getView throw
		// ArrayIndexOutOfBoundsException.
		return 9;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		// Inflated anew on every call; the incoming convertView is not reused.
		convertView = mInflater.inflate(
				R.layout.item_subject_two, null);

		viewHolder.row_tag_1 = (ImageView) convertView.findViewById(R.id.row_tag_1);
		viewHolder.row_text_1 = (TextView) convertView.findViewById(R.id.row_text_1);
		
		viewHolder.row_text_1.setText(mName[position]);
		viewHolder.row_tag_1.setImageResource(mIcon[position]);

		convertView.setTag(viewHolder);
		return convertView;
	}

	 public class ViewHolder {
		 LinearLayout lay;
		 ImageView row_tag_1;
		 TextView row_text_1;
	 }

	
}
