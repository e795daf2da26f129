/*
 * Decodes the image file named by the "path" extra and shows it in black and white. A ColorMatrix
 * filter on the ImageView does the conversion and leaves the bitmap unchanged. The back button
 * closes the screen.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import cn.evsaria.R;

/**
 * 显示"path"的照片，加黑白滤镜
 */
public class ImageFilterActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_image_filter);
		((Button) findViewById(R.id.filter_back_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		ImageView image = (ImageView) findViewById(R.id.filter_image);
		// decodeFile returns null when the file cannot be decoded, and the ImageView then shows
		// nothing.
		image.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra("path")));
		ColorMatrix matrix = new ColorMatrix();
		// A saturation of 0 maps each pixel to its luminance, which gives the grayscale look.
		matrix.setSaturation(0);
		image.setColorFilter(new ColorMatrixColorFilter(matrix));
	}
}
