/*
 * Shows a static text page built from layout_friends, filled with the physical_description string
 * once its literal "\n" sequences are turned into line breaks. The friends_menu button opens the
 * flipper layout through the listener set with setOnOpenListener.
 */
package cn.evsaria.menu;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.android.IabeApplication;
import cn.evsaria.ui.base.FlipperLayout;

public class Friends {
	private Context mContext;
	private View mFriends;
	private Button mMenu;

	private FlipperLayout.OnOpenListener mOnOpenListener;

	private TextView physical_content_text;

	public Friends(Context context, IabeApplication app) {
		mContext = context;
		mFriends = LayoutInflater.from(context).inflate(
				R.layout.layout_friends, null);

		findViewById();
		setListener();
		init();
	}

	private void findViewById() {
		mMenu = (Button) mFriends.findViewById(R.id.friends_menu);
		physical_content_text = (TextView) mFriends
				.findViewById(R.id.physical_content_text);

	}

	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Clicks before setOnOpenListener has been called are ignored.
				if (mOnOpenListener != null) {
					mOnOpenListener.open();
				}
			}
		});

	}

	private void init() {
		// Literal backslash-n sequences in the resource become real line breaks.
		physical_content_text.setText(mContext.getString(
				R.string.physical_description).replace("\\n", "\n"));

	}

	public View getView() {
		return mFriends;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener) {
		mOnOpenListener = onOpenListener;
	}

}
