/*
 * Shows the signed-in student's study progress in a grid. onCreate finds the views and inflates
 * the loading stub, then starts PageTask. The task fetches progress records in the background
 * using Session.si_IDNum and Session.cityCode, then binds them to the grid and hides the loading
 * view.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import cn.evsaria.R;
import cn.evsaria.adapter.MyPagerAdapter;
import cn.evsaria.adapter.ProgressGridViewAdapter;
import cn.evsaria.core.UserHelper;
import cn.evsaria.result.StudayProgressResult;
import cn.evsaria.utils.NetHelper;

import java.util.List;

public class StudayProgressActivity extends Activity {
	GridView progress_gridview;
	LayoutInflater mInflater;
	Button progress_back_btn;
	Context mContext;
	PopupWindow popupWindow;
	RelativeLayout layout;
	ViewPager viewPager;
	ProgressGridViewAdapter adapter;
	MyPagerAdapter myAdapter;
	ViewStub progress_lodding;
	List<StudayProgressResult> listResult;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_user_progress_main);
		mContext = this;
		// BindControls must run first: the task started in initViews later uses the grid and
		// loading view found there.
		BindControls();
		initViews();
	}
	 private void initViews(){
		  mInflater= (LayoutInflater)getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  new PageTask().execute();
	  }

	
	private void BindControls(){	
		progress_back_btn = (Button)findViewById(R.id.progress_back_btn);
		progress_gridview = (GridView)findViewById(R.id.progress_gridview);
		progress_lodding = (ViewStub)findViewById(R.id.progress_lodding);
		// After inflate(), setVisibility on the stub is passed on to the inflated loading view,
		// which is how onPostExecute hides it.
		progress_lodding.inflate();
		progress_back_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StudayProgressActivity.this.finish();
			}
		});
	}
  public class PageTask extends AsyncTask<String, Integer, List<StudayProgressResult>>{

	    @Override
	     protected List<StudayProgressResult>  doInBackground(String... params) {
	    	boolean isNetworkAvailable = NetHelper.networkIsAvailable(mContext);
	   	 	List<StudayProgressResult> listProgress=null;	 
	   	 	// Without a network nothing is fetched and null is returned.
	   	 	if(isNetworkAvailable)
	   	 	{
	   	 	// Codes 0758 and 0317 each have their own server; every other code, including the
	   	 	// default, goes to the catch-all one.
	   	 	if(Session.cityCode.equals("0758"))
	   	 	listProgress = UserHelper.GetStudyProgressList("http://server-b.example/AndroidServer",Session.si_IDNum ,Session.cityCode);
	   	 	else if(Session.cityCode.equals("0317"))
	   	 	listProgress = UserHelper.GetStudyProgressList("http://server-c.example/AndroidServer",Session.si_IDNum ,Session.cityCode);	
		 	else
		 	listProgress = UserHelper.GetStudyProgressList("http://server-a.example/AndroidServer",Session.si_IDNum ,Session.cityCode);
	   	    }  	 	
		   	return listProgress;
	    }
	    
	    @Override
	    protected void onPreExecute() {}

	    @Override
	    protected void onCancelled() {
	    	super.onCancelled();
	    }
	    
	    @Override
	    protected void onProgressUpdate(Integer... values) {
	    }
	    
	    @Override
	    protected void onPostExecute(final List<StudayProgressResult> result) {
	    	// The result, null when offline, goes straight to a new adapter, and the loading view
	    	// is hidden either way.
	    	adapter = new ProgressGridViewAdapter(mContext,result);
			progress_gridview.setAdapter(adapter);
			progress_gridview.requestFocus();
			progress_lodding.setVisibility(View.GONE);
	    } 
	    
       }
}
