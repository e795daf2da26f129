/*
 * Form that posts either a new question or an answer to an existing one. An int extra "contentId"
 * chooses the mode: 0 (or missing) means a question with a required title and an optional body.
 * Any other value means an answer with the title hidden and a required body. Sending disables the
 * button and runs PostTask off the UI thread. When the server replies "true", the activity sets
 * RESULT_OK and closes; on any other reply it enables the button again.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import cn.evsaria.R;
import cn.evsaria.utils.NetHelper;
import cn.evsaria.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 提问，或带"contentId"时回答该问题
 */
public class EditContentActivity extends Activity {
	private EditText askTitle;
	private EditText content;
	private Button sendBtn;
	private int contentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_edit_content);
		// The default of 0 when the extra is missing puts the screen in question mode.
		contentId = getIntent().getIntExtra("contentId", 0);
		String commentTitle = getIntent().getStringExtra("comment_title");
		// The "comment_title" extra is optional and only replaces the heading text when present.
		if (commentTitle != null) {
			((TextView) findViewById(R.id.edit_content_title)).setText(commentTitle);
		}
		askTitle = (EditText) findViewById(R.id.edit_content_ask_title);
		content = (EditText) findViewById(R.id.edit_content_text);
		sendBtn = (Button) findViewById(R.id.edit_content_ok_btn);
		if (contentId != 0) {
			askTitle.setVisibility(View.GONE);
		} else {
			content.setHint("补充说明(选填)");
		}
		((Button) findViewById(R.id.edit_content_back_btn)).setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				finish();
			}
		});
		sendBtn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// 提问必须有问题，回答必须有内容
				EditText required = contentId != 0 ? content : askTitle;
				if (required.getText().toString().trim().length() == 0) {
					Toast.makeText(EditContentActivity.this, "内容不能为空", Toast.LENGTH_SHORT).show();
					return;
				}
				// Disabling the button stops a second tap from posting twice while the request
				// runs; only the failure path enables it again.
				sendBtn.setEnabled(false);
				// params[0] is the title and params[1] the body; in answer mode the hidden title
				// is still passed but doInBackground does not read it.
				new PostTask().execute(askTitle.getText().toString(), content.getText().toString());
			}
		});
	}

	public class PostTask extends AsyncTask<String, Integer, String> {
		@Override
		protected String doInBackground(String... params) {
			List<NameValuePair> list = new ArrayList<NameValuePair>();
			// An answer sends method 4 with contentId as param2; a question sends method 3 with
			// the title as param2. Both send Session.verification as param1.
			if (contentId != 0) {
				list.add(new BasicNameValuePair("method", "4"));
				list.add(new BasicNameValuePair("param1", Session.verification));
				list.add(new BasicNameValuePair("param2", String.valueOf(contentId)));
			} else {
				list.add(new BasicNameValuePair("method", "3"));
				list.add(new BasicNameValuePair("param1", Session.verification));
				list.add(new BasicNameValuePair("param2", params[0]));
			}
			// The body goes in param3 in both modes, so it may be an empty string for a question.
			list.add(new BasicNameValuePair("param3", params[1]));
			return NetHelper.GetContentFromUrlByPostParams(
					Utils.NetWorkSwitch(EditContentActivity.this) + "/WenWenAndroid.aspx", list);
		}

		@Override
		protected void onPostExecute(String result) {
			// Surrounding whitespace is trimmed from the reply, so "true\r\n" still counts as
			// success; any other text is a failure.
			if (result.trim().equals("true")) {
				Toast.makeText(EditContentActivity.this, "发表成功", Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
			} else {
				sendBtn.setEnabled(true);
				Toast.makeText(EditContentActivity.this, "发表失败", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
