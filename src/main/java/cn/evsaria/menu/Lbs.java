/*
 * Reuses layout_friends for a static page titled 领取驾照 ("getting the driver's licence"), with body
 * text from get_jiazhao once its literal "\n" sequences are turned into line breaks. The
 * friends_menu button opens the flipper layout through the listener set with setOnOpenListener.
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

public class Lbs
{
	private Context mContext;
	private View mLbs;
	private Button mMenu;
	private IabeApplication mIabeApplication;
	private TextView friends_title;
	private TextView physical_content_text;
	private FlipperLayout.OnOpenListener mOnOpenListener;

	public Lbs(Context context, IabeApplication app)
	{
		mContext = context;
		mLbs = LayoutInflater.from(context)
				.inflate(R.layout.layout_friends, null);

		findViewById();
		setListener();
		init();
	}

	private void findViewById()
	{
		mMenu = (Button) mLbs.findViewById(R.id.friends_menu);
		physical_content_text = (TextView) mLbs
				.findViewById(R.id.physical_content_text);
		friends_title = (TextView) mLbs.findViewById(R.id.friends_title);
	}

	private void setListener()
	{
		mMenu.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// A click before any listener has been registered does nothing.
				if (mOnOpenListener != null)
				{
					mOnOpenListener.open();
				}
			}
		});

	}

	private void init()
	{
		friends_title.setText("领取驾照");
		// Overwrites the shared layout's title and body, so this page differs from Friends only in
		// its text.
		physical_content_text.setText(mContext.getString(R.string.get_jiazhao)
				.replace("\\n", "\n"));

	}

	public View getView()
	{
		return mLbs;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener)
	{
		mOnOpenListener = onOpenListener;
	}

}
