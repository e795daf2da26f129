/*
 * Started service that downloads the APK whose address arrives in the apkUrl extra, then opens the
 * system installer on it. onStartCommand shows a toast and returns at once. A background thread
 * streams the file to evsaria/update.apk on external storage and reports failures through a
 * Handler bound to the main thread. The thread stops the service after both success and failure.
 */
package cn.evsaria.service;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载"apkUrl"的新版本，下载完打开安装界面
 */
public class UpdateService extends Service {
	/**
	 * Created when the service is constructed on the main thread, so Runnables posted from the
	 * download thread run there and can show toasts.
	 */
	private Handler handler = new Handler();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		final String apkUrl = intent.getStringExtra("apkUrl");
		Toast.makeText(this, "正在下载新版本", Toast.LENGTH_SHORT).show();
		new Thread() {
			public void run() {
				try {
					File dir = new File(Environment.getExternalStorageDirectory(), "evsaria");
					dir.mkdirs();
					// Fixed name, so each download overwrites the previous file.
					File file = new File(dir, "update.apk");
					HttpURLConnection conn = (HttpURLConnection) new URL(apkUrl).openConnection();
					conn.setConnectTimeout(10000);
					InputStream in = conn.getInputStream();
					FileOutputStream out = new FileOutputStream(file);
					byte[] buffer = new byte[4096];
					int len;
					while ((len = in.read(buffer)) != -1) {
						out.write(buffer, 0, len);
					}
					out.close();
					in.close();
					conn.disconnect();
					Intent install = new Intent(Intent.ACTION_VIEW);
					install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
					// Needed because the installer is started from a service context, which has no
					// task of its own.
					install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(install);
				} catch (Exception e) {
					e.printStackTrace();
					handler.post(new Runnable() {
						public void run() {
							Toast.makeText(UpdateService.this, "下载失败", Toast.LENGTH_SHORT).show();
						}
					});
				}
				// Runs after both the success path and the catch block.
				stopSelf();
			}
		}.start();
		// If the process is killed, the system does not restart the service, so an interrupted
		// download is not retried.
		return START_NOT_STICKY;
	}
}
