// Stand-in for the Umeng share SDK's shake-to-share listener types (com.umeng.socialize.sensor.UMSensor).
package com.umeng.socialize.sensor;

import android.hardware.SensorEvent;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.bean.SocializeEntity;

/**
 * Declares only the shake-listener callbacks and a cancel-button enum; it does no sensor handling
 * itself.
 */
public class UMSensor {

	public enum WhitchButton {
		BUTTON_CANCEL
	}

	public interface OnSensorListener {
		void onStart();

		void onComplete(SHARE_MEDIA platform, int eCode, SocializeEntity entity);

		void onActionComplete(SensorEvent event);

		void onButtonClick(WhitchButton button);
	}
}
