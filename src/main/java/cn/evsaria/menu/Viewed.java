/*
 * Builds a menu page whose root view is inflated once in the constructor. It holds a grid whose
 * taps open SubjectTowContentActivity with the tapped position, and a nine-page ViewPager of
 * WebViews. Selecting a page calls showPage, which posts a message from a short-lived thread to
 * mHandler. The handler then loads a local asset HTML file into that page's WebView. The menu
 * button forwards clicks to the FlipperLayout.OnOpenListener set by the owner, and getView hands
 * the root to whoever attaches it.
 */
package cn.evsaria.menu;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import cn.evsaria.R;
import cn.evsaria.activity.SubjectTowContentActivity;
import cn.evsaria.adapter.GridViewStAdapter;
import cn.evsaria.adapter.MyPagerAdapter;
import cn.evsaria.android.IabeApplication;
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.ui.base.FlipperLayout;

import java.util.ArrayList;

/**
 * 资料菜单
 *
 */
public class Viewed {

	private LayoutInflater mInflater;
	private Context mContext;
	private Activity mActivity;
	private IabeApplication mIabeApplication;
	private Button mMenu;
	private Button mRefresh;
	private View mViewed;
	private FlipperLayout.OnOpenListener mOnOpenListener;
	/*是否是好友。*/
	private boolean mIsFriends = true;
	private GridView mDisplay;
	private ViewPager viewPager;
	private MyPagerAdapter myAdapter;
	/**
	 * One inflated page per ViewPager position; mHandler finds the WebView to load by indexing
	 * this list with the page position.
	 */
	private ArrayList<View> listViews;
	WebView webViewsite;

	
	
	private AsyncImageLoader asyncImageLoader;
	
	public Viewed(Context context,
			Activity activity,
			IabeApplication iabeApplication){
		
		this.mContext = context;
		this.mActivity = activity;
		this.mIabeApplication = iabeApplication;
		mInflater = (LayoutInflater) mActivity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		// Inflated with no parent, so the root gets its layout params only when the caller
		// attaches the view returned by getView.
		mViewed = LayoutInflater.from(context).inflate(R.layout.layout_viewed,
				null);
		
		asyncImageLoader = new AsyncImageLoader(context);
		
		// findViewById must run before setListener, because it assigns mMenu and mRefresh. Its
		// call to showPage can pass mHandler because field initializers run before the constructor
		// body.
		findViewById();
		setListener();
		init();
	}
	
	
	/**
	 * The worker thread only posts message 1 with the page index in arg1; the WebView load itself
	 * happens in mHandler on the thread that owns it.
	 */
	public void showPage(final String imageUrl, final int position, final Handler handler) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				handler.obtainMessage(1, position, 0, null).sendToTarget();  
			}
		}).start();  
	}
	
	 /**
	  * A Handler built with no arguments binds to the looper of the thread that constructs Viewed,
	  * normally the UI thread that WebView calls need.
	  */
	 private Handler mHandler = new Handler() {  
			public void handleMessage(android.os.Message msg) {  
				switch (msg.what) {  
				case 1:  
					int p = msg.arg1;  
					WebView webview = (WebView) listViews.get(p).findViewById(R.id.news_body_webview_content);
					// Pages are 0-based but getImgeUrl cases start at 1, hence p+1; for example,
					// page 0 loads zc101.html.
					webview.loadUrl(getImgeUrl(p+1));
			   }  
	     };  
	};
	
	private View addView() {
		return mInflater.inflate(R.layout.biz_webview_item, null);
	}
	
	/**
	 * Maps 1 to 9 onto asset pages zc101 to zc109; any other number falls through the switch and
	 * returns url unchanged.
	 */
	private String getImgeUrl(int i){
			String url = "";
			switch (i) {
			case 1:
				url = "file:///android_asset/xiaolukao/zc101.html";
				break;
			case 2:
				url = "file:///android_asset/xiaolukao/zc102.html";
				break;
			case 3:
				url = "file:///android_asset/xiaolukao/zc103.html";
				break;
			case 4:
				url = "file:///android_asset/xiaolukao/zc104.html";
				break;
			case 5:
				url = "file:///android_asset/xiaolukao/zc105.html";
				break;
			case 6:
				url = "file:///android_asset/xiaolukao/zc106.html";
				break;
			case 7:
				url = "file:///android_asset/xiaolukao/zc107.html";
				break;
			case 8:
				url = "file:///android_asset/xiaolukao/zc108.html";
				break;
			case 9:
				url = "file:///android_asset/xiaolukao/zc109.html";
				break;
			}
			return url;
	}
	
	private void findViewById() {
		listViews = new ArrayList<View>(); 
		mMenu = (Button) mViewed.findViewById(R.id.viewed_menu);
		mRefresh = (Button) mViewed.findViewById(R.id.viewed_refresh);
		
		mDisplay = (GridView) mViewed.findViewById(R.id.gv_main);
		mDisplay.setAdapter(new GridViewStAdapter(mContext));
		mDisplay.requestFocus(); 
		// The clicked grid position is passed on as the "newsId" extra, so grid order must match
		// what the target activity expects for each id.
		mDisplay.setOnItemClickListener(new AdapterView.OnItemClickListener() {
	            public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
	                Intent intent = new Intent();   
	                try {   
	                    intent.setClass(mContext, SubjectTowContentActivity.class);   
	                    Bundle bundle = new Bundle();   
	                    bundle.putInt("newsId", position);
	                    intent.putExtras(bundle);   
	                    mContext.startActivity(intent);
	                } catch (Exception e) {   
	                     e.printStackTrace();   
	                }                   
	            }
	    });
 
		listViews.clear(); 
		// Nine pages, matching the nine cases in getImgeUrl; changing one count without the other
		// leaves pages with no matching URL.
		for (int i = 0; i < 9; i++) {
			listViews.add(addView());
		}
		
		myAdapter = new MyPagerAdapter(listViews);
		viewPager = (ViewPager) mViewed.findViewById(R.id.study_content_page);
		viewPager.setAdapter(myAdapter);
		viewPager.setCurrentItem(0);

		// Only onPageSelected matters: each newly selected page has its HTML reloaded through
		// showPage.
		viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() { 
			@Override
			public void onPageSelected(int position) {
				showPage("", position, mHandler);
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}

			});
		
		// The listener is attached after setCurrentItem(0), so the first page would stay blank
		// without this explicit load.
		showPage("", 0, mHandler);

	}
	
	private void setListener(){
		mMenu.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				//点击菜单是触发
				if(mOnOpenListener != null){
					mOnOpenListener.open();
				}
			}
			
		});
		
		mRefresh.setOnClickListener(new View.OnClickListener(){

			@Override
			public void onClick(View v) {
				
			}
			
		});
	}
	
	private void init(){

	}
	
	/**
	 * 返回此菜单的根视图。
	 * @return 根视图
	 */
	public View getView(){
		return mViewed;
	}
	
	/**
	 * 设置监听器的方法，因为此类非Acitivity，调用Acitivity的方法需要通过监听器的方式。
	 * @param onOpenListener
	 */
	public void setOnOpenListener(FlipperLayout.OnOpenListener onOpenListener){
		// Replaces any earlier listener; passing null turns the menu button into a no-op.
		this.mOnOpenListener = onOpenListener;
	}
}
