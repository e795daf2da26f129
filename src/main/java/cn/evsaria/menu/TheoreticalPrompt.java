/*
 * Shows a prompt screen whose ok button starts ExaminationOneActivity with request code 20, so the
 * result returns to mActivity. Its menu button opens the side menu through the listener given to
 * setOnOpenListener.
 */
package cn.evsaria.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import cn.evsaria.R;
import cn.evsaria.activity.ExaminationOneActivity;
import cn.evsaria.android.IabeApplication;
import cn.evsaria.ui.base.FlipperLayout;

public class TheoreticalPrompt {
	
	private Context mContext;
	private Activity mActivity;
	
	private View mTheoreticalPrompt;
	Button mMenu;
	Button ok;
	
	private FlipperLayout.OnOpenListener mOnOpenListener;
	
	/**
	 * Views are found before setListener wires them. init does nothing yet, and the
	 * IabeApplication argument is not kept.
	 */
	public TheoreticalPrompt(Context context, Activity activity, IabeApplication iabeApplication) {
		mContext = context;
		mActivity = activity;
				
		mTheoreticalPrompt = LayoutInflater.from(context)
				.inflate(R.layout.layout_prompt, null);

		findViewById();
		setListener();
		
		init();
	}
	
	private void findViewById() {
		mMenu = (Button) mTheoreticalPrompt.findViewById(R.id.home_menu);
		ok = (Button) mTheoreticalPrompt.findViewById(R.id.ok);
	}
	
    
	private void setListener() {
		mMenu.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
					// Taps before setOnOpenListener has been called are ignored.
					if (mOnOpenListener != null) {
						mOnOpenListener.open();
					}

			}
		});
		
		ok.setOnClickListener(new android.view.View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				mActivity.startActivityForResult(new Intent(mContext,ExaminationOneActivity.class), 20);
				
				
			}
			
		});
		
	}

	
	private void init() {
		

	}
	
	public View getView() {
		return mTheoreticalPrompt;
	}

	public void setOnOpenListener(FlipperLayout.OnOpenListener listener) {
		mOnOpenListener = listener;
	}
	
}
