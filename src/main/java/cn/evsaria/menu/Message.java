/*
 * Builds a menu page by inflating layout_message, making its menu button call an open listener,
 * and filling its content text from the application_instructions string. The constructor looks up
 * the views, wires the listener and sets the text, in that order. Callers get the page from
 * getView and can attach the listener at any time. The nested adapter pairs each entry of mTitles
 * with the icon at the same index of micon.
 */
package cn.evsaria.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.ui.base.FlipperLayout;

public class Message {
	private Context		mContext;
	private View		mMessage;
	private Button		mMenu;
	private TextView	physical_content;
	/** 消息分类的名称 */
	private String[]	mTitles		= new String[] { "智通车", "模拟考试", "视频学习", "争分夺秒", "试题精解", "笔试实战" };
	/** 消息分类的图标 */
	private int[]		micon		= new int[] { R.drawable.cover_title, R.drawable.cover_title,
			R.drawable.cover_title, R.drawable.cover_title, R.drawable.cover_title, R.drawable.cover_title };
	
	private FlipperLayout.OnOpenListener	mOnOpenListener;
	private GridView		mDisplay;
	
	public Message(Context context)
	{
		mContext = context;
		mMessage = LayoutInflater.from(context).inflate(R.layout.layout_message, null);
		// The lookups must run first, because setListener and init use mMenu and physical_content.
		findViewById();
		setListener();
		init();
	}
	
	private void findViewById()
	{
		mMenu = (Button) mMessage.findViewById(R.id.home_menu);
		physical_content = (TextView) mMessage.findViewById(R.id.home_content_text);
	}
	
	private void setListener()
	{
		mMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v)
			{
				// The click reads the field at click time, so a listener set after construction
				// still works, and clicks before any listener is set do nothing.
				if (mOnOpenListener != null)
					mOnOpenListener.open();
			}
		});
	}
	
	private void init()
	{
		// Turns each two-character backslash-n sequence in the resource text into a real line
		// break, so escaped newlines show as separate lines.
		physical_content.setText(mContext.getString(R.string.application_instructions).replace("\\n", "\n"));
	}
	
	public View getView()
	{
		return mMessage;
	}
	
	/**
	 * The item count comes from mTitles, and getView also indexes micon by the same position, so
	 * micon must have at least as many entries as mTitles (six here).
	 */
	private class MessageAdapter extends BaseAdapter {
		
		@Override
		public int getCount()
		{
			return mTitles.length;
		}
		
		@Override
		public Object getItem(int position)
		{
			return mTitles[position];
		}
		
		@Override
		public long getItemId(int position)
		{
			return position;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent)
		{
			ViewHolder holder = null;
			// A null convertView means there is no recycled row, so a new row is inflated and its
			// child views are cached in a holder stored as the row's tag.
			if (convertView == null)
			{
				convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_message_item, null);
				holder = new ViewHolder();
				holder.imageview = (ImageView) convertView.findViewById(R.id.biz_pc_plugin_img);
				holder.title = (TextView) convertView.findViewById(R.id.message_item_title);
				convertView.setTag(holder);
			}
			else
			{
				holder = (ViewHolder) convertView.getTag();
			}
			// Recycled rows are rebound here on every call, so a row never keeps the title or icon
			// of the position it showed before.
			holder.title.setText(mTitles[position]);
			holder.imageview.setImageResource(micon[position]);
			return convertView;
		}
		
		class ViewHolder {
			
			ImageView	imageview;
			TextView	title;
			TextView	messageCount;
		}
	};
	
	public void setOnOpenListener(FlipperLayout.OnOpenListener l)
	{
		mOnOpenListener = l;
	}
}
