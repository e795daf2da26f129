/*
 * Lets the user type a signature and returns it to the caller. The ok button sends the EditText
 * text back under the "signature" extra with RESULT_OK. The back button finishes without setting a
 * result, so the caller receives RESULT_CANCELED.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import cn.evsaria.R;

/**
 * 编辑个性签名，保存后以"signature"返回
 */
public class EditSignatureActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_signature);
		// Declared final so the ok listener can read it; the text is taken at click time, not when
		// the screen is created.
		final EditText edit = (EditText) findViewById(R.id.signature_edit);
		((Button) findViewById(R.id.signature_back_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		((Button) findViewById(R.id.signature_ok_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				Intent data = new Intent();
				data.putExtra("signature", edit.getText().toString());
				setResult(RESULT_OK, data);
				finish();
			}
		});
	}
}
