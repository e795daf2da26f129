/*
 * Plays an asset video, named by the "videoStr" extra, on a full-screen SurfaceView. The player is
 * prepared and started synchronously in onCreate, and gets its display only when surfaceCreated
 * delivers the holder. The activity finishes when playback completes or when opening or preparing
 * throws. onDestroy releases the player.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

/**
 * 播放assets中名为"videoStr"的视频，播放完关闭
 */
public class VideoPlay extends Activity implements SurfaceHolder.Callback {
	private MediaPlayer mediaPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SurfaceView surfaceView = new SurfaceView(this);
		setContentView(surfaceView);
		// Without this registration surfaceCreated would never run, and the video would play with
		// no display attached.
		surfaceView.getHolder().addCallback(this);
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
			public void onCompletion(MediaPlayer mp) {
				finish();
			}
		});
		try {
			AssetFileDescriptor afd = getAssets().openFd(getIntent().getStringExtra("videoStr"));
			mediaPlayer.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			// The descriptor is closed right after setDataSource, once its offset and length have
			// been handed over.
			afd.close();
			mediaPlayer.prepare();
			mediaPlayer.start();
		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, including a missing or unknown asset name, closes the screen instead of
			// leaving an empty surface.
			finish();
		}
	}

	public void surfaceCreated(SurfaceHolder holder) {
		mediaPlayer.setDisplay(holder);
	}

	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
	}

	public void surfaceDestroyed(SurfaceHolder holder) {
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Released after super.onDestroy, in every case, including after the error path above.
		mediaPlayer.release();
	}
}
