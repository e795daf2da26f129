/*
 * Builds the static exam-instructions screen. It inflates layout_message, sets the title to 考试说明
 * ("exam instructions") and fills the body from the one_explanation string. The menu button asks
 * the flipper layout to open through the listener registered with setOnOpenListener.
 */
package cn.evsaria.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.ui.base.FlipperLayout;

public class Explanation {
	
	private Context mContext;
	private View mMessage;
	
	private Button mMenu;
	private TextView explanation_content;
	private TextView top_title;
	
	private FlipperLayout.OnOpenListener mOnOpenListener;
	private int[] micon = new int[] { R.drawable.cover_title,
			R.drawable.cover_title, R.drawable.cover_title,
			R.drawable.cover_title, R.drawable.cover_title,
			R.drawable.cover_title };

	public Explanation(Context context) {
		mContext = context;
		mMessage = LayoutInflater.from(context)
				.inflate(R.layout.layout_message, null);

		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		mMenu = (Button) mMessage.findViewById(R.id.home_menu);
		explanation_content = (TextView) mMessage
				.findViewById(R.id.home_content_text);
		top_title=(TextView) mMessage.findViewById(R.id.top_title);
	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A listener may be registered only after construction, or never, so a click
				// before then does nothing.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});
	}

	private void init() {

		top_title.setText("考试说明");
		// Turns literal backslash-n sequences in the resource into real line breaks.
		explanation_content.setText(mContext.getString(R.string.one_explanation)
				.replace("\\n", "\n"));
	}

	public View getView() {
		return mMessage;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}
}
