// Stand-in for the Umeng ad exchange view manager (com.umeng.newxp.view.ExchangeViewManager), which
// fills an entrance view with the vendor's recommended-app ads. Here addView only puts the given logo
// into the entrance view (an ImageView's image, or a TextView's left icon); with no view it does nothing.
package com.umeng.newxp.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.newxp.controller.ExchangeDataService;

public class ExchangeViewManager {

	public ExchangeViewManager(Context context, ExchangeDataService service) {
	}

	public void addView(int layoutType, View entranceView, Object... extras) {
		if (extras.length == 0 || !(extras[0] instanceof Drawable)) {
			return;
		}
		Drawable logo = (Drawable) extras[0];
		if (entranceView instanceof ImageView) {
			((ImageView) entranceView).setImageDrawable(logo);
		} else if (entranceView instanceof TextView) {
			((TextView) entranceView).setCompoundDrawablesWithIntrinsicBounds(logo, null, null, null);
		}
	}
}
