/*
 * Builds the exam-skills page from the shared layout_message. It sets the top title to fixed text
 * and fills the content from the one_skill string. The menu button calls the open listener only if
 * one is set, and getView returns the inflated page.
 */
package cn.evsaria.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.ui.base.FlipperLayout;

public class Skill {
	private Context mContext;
	private View mMessage;
	private Button mMenu;
	private TextView skill_content;
	private TextView top_title;
	/** 消息分类的图标 */
	private int[] micon = new int[] { R.drawable.cover_title,
			R.drawable.cover_title, R.drawable.cover_title,
			R.drawable.cover_title, R.drawable.cover_title,
			R.drawable.cover_title };

	private FlipperLayout.OnOpenListener mOnOpenListener;

	public Skill(Context context) {
		mContext = context;
		mMessage = LayoutInflater.from(context).inflate(
				R.layout.layout_message, null);
		// The view lookups come first, because the listener setup and init use the fields they
		// fill.
		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		mMenu = (Button) mMessage.findViewById(R.id.home_menu);
		skill_content = (TextView) mMessage
				.findViewById(R.id.home_content_text);
		top_title=(TextView)mMessage.findViewById(R.id.top_title);
	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// A click before a listener is set does nothing.
				if (mOnOpenListener != null)
					mOnOpenListener.open();
			}
		});
	}

	private void init() {
		top_title.setText("考试技巧");
		skill_content
				.setText(mContext.getString(R.string.one_skill).replace("\\n", "\n"));
	}

	public View getView() {
		return mMessage;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener l) {
		mOnOpenListener = l;
	}

}
