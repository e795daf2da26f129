/*
 * Application object that shares the path of the most recent camera photo.
 */
package cn.evsaria.android;

import android.app.Application;

public class IabeApplication extends Application {
	// 拍照保存的文件路径，启动相机前设置
	public String mUploadPhotoPath;
}
