/*
 * Shows one bundled HTML page in a WebView. onCreate inflates the layout and initViews finds the
 * WebView and back button. BindControls then reads the int extra "newsId", turns it into an asset
 * URL through getImgeUrl and loads it. The back button only finishes the activity.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;

import cn.evsaria.R;

public class SubjectTowContentActivity extends Activity {
	WebView webView;
	Button st_back_btn;
	int id;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_webview_item);
		initViews();
		BindControls();
	}
	// 初始化
	private void initViews() {
		webView = (WebView) this.findViewById(R.id.news_body_webview_content);
		st_back_btn=(Button)this.findViewById(R.id.st_back_btn);
	}
	// 绑定数据
	private void BindControls() {		
		// A missing extra defaults to 0, which maps to the first page.
		id = this.getIntent().getIntExtra("newsId", 0);	
		webView.loadUrl(getImgeUrl(id));
		st_back_btn.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {
				SubjectTowContentActivity.this.finish();
			}
		});
	}
	private String getImgeUrl(int position)
	{
		String imageUrl = "";
		// The index is shifted by one so a zero-based id picks the page: id 0 gives case 1 and
		// zc101.html, and id 8 gives zc109.html. Any id outside 0 to 8 falls to default, and the
		// empty string is returned.
		switch (position+1) {
		case 1:
			imageUrl = "file:///android_asset/xiaolukao/zc101.html";
			break;		
		case 2:
			imageUrl = "file:///android_asset/xiaolukao/zc102.html";
			break;	
		case 3:
			imageUrl = "file:///android_asset/xiaolukao/zc103.html";
			break;
		case 4:
			imageUrl = "file:///android_asset/xiaolukao/zc104.html";
			break;	
		case 5:
			imageUrl = "file:///android_asset/xiaolukao/zc105.html";
			break;	
		case 6:
			imageUrl = "file:///android_asset/xiaolukao/zc106.html";
			break;	
		case 7:
			imageUrl = "file:///android_asset/xiaolukao/zc107.html";
			break;	
		case 8:
			imageUrl = "file:///android_asset/xiaolukao/zc108.html";
			break;	
		case 9:
			imageUrl = "file:///android_asset/xiaolukao/zc109.html";
			break;	
		default:
			break;
		}
		return imageUrl;
	}	
}
