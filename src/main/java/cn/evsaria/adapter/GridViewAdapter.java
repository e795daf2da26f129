/*
 * Adapts a list of Knowledge entries into grid cells, one per entry, each built by inflating
 * R.layout.item_radiobutton and filling its text views from that entry. getView reads the list by
 * position, so getCount and getView must see the same list. getItem and getItemId both return the
 * position itself, not the entry.
 */
package cn.evsaria.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.result.Knowledge;
import cn.evsaria.utils.NumberUtils;

import java.util.List;

public class GridViewAdapter extends BaseAdapter {
	private Context currentContext;
	private List<Knowledge> knowledge;
	private LayoutInflater mInflater;
	int type;

	public GridViewAdapter(Context context, List<Knowledge> knowledge,int type) {
		this.type=type;
		currentContext = context;
		this.knowledge = knowledge;
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * The count comes straight from the supplied list, so a null list fails here with a
	 * NullPointerException.
	 */
	public int getCount() {
		return knowledge.size();
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = new ViewHolder();
		Knowledge entity = knowledge.get(position);
		// A fresh row is inflated on every call, replacing the convertView passed in. With no
		// parent given, the root's layout_ attributes from the XML are not applied.
		convertView = mInflater.inflate(
				R.layout.item_radiobutton, null);
		viewHolder.row_tag_1 = (TextView) convertView.findViewById(R.id.row_tag_1);
		viewHolder.row_content_1 = (TextView) convertView.findViewById(R.id.row_content_1);
		viewHolder.knowledageNo = (TextView) convertView.findViewById(R.id.knowledageNo);
		viewHolder.text_result = (TextView) convertView.findViewById(R.id.row_text_1);
		viewHolder.knowledagecount = (TextView) convertView.findViewById(R.id.knowledagecount);
		viewHolder.knowledagepoint = (TextView) convertView.findViewById(R.id.knowledagepoint);
		viewHolder.topicId = (TextView)  convertView.findViewById(R.id.topicId);
		viewHolder.columnId = (TextView) convertView.findViewById(R.id.columnId);
		
		
		// Builds the chapter heading "第…章" by running the entry number through Integer.valueOf and
		// then NumberUtils.numberArab2CN.
		viewHolder.row_tag_1.setText("第"+NumberUtils.numberArab2CN(Integer.valueOf(entity.GetKnowledgeNo()))+"章");
		viewHolder.row_tag_1.setTextSize(18);
		viewHolder.row_tag_1.setGravity(Gravity.CENTER);

		viewHolder.row_content_1.setText(entity.GetKnowledgeName());
		viewHolder.knowledageNo.setText(entity.GetKnowledgeNo()+"");
		viewHolder.knowledagecount.setText( entity.GetTiMuCount()+"");
		viewHolder.row_content_1.setTextSize(15);
		viewHolder.row_content_1.setGravity(Gravity.CENTER);
		
		// Points on offer are twice the question count, followed by the points already earned: a
		// count of "12" shows "可获:24分". parseInt throws NumberFormatException on an empty or
		// non-numeric count.
		viewHolder.text_result.setText("可获:"+((Integer.parseInt(entity.GetTiMuCount()))*2)+"分"+"  已获:"+entity.GetPoint()+"分");
		viewHolder.text_result.setTextSize(10);
		viewHolder.text_result.setGravity(Gravity.CENTER);
		
		viewHolder. knowledagepoint.setText(entity.GetPoint());
		
		viewHolder.topicId.setText( entity.GetTopicId()+"");
		viewHolder.columnId.setText( entity.GetColumnId()+"");
		
		// The holder is attached as the row's tag, so the views filled here, including number,
		// count, points, topic and column, can be fetched back from the row view.
		convertView.setTag(viewHolder);
		return convertView;
	}


	 /**
	  * Groups the row's view references; a new holder is created on each getView call.
	  */
	 public class ViewHolder {
		 TextView row_content_1;
		 TextView row_tag_1;
		 TextView text_result;
		 LinearLayout lay;
		 TextView knowledageNo,knowledagecount,knowledagepoint;
		 TextView topicId;
		 TextView columnId;
		
	 }
	
}
