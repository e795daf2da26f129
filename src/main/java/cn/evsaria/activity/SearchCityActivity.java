/*
 * Lets the user pick a city from a grouped, letter-indexed list read from the City table, or from
 * a name-prefix search over it, and stores the pick in Session. BindControls loads every city
 * through getCity, merges them with section titles and a fixed block of hot cities into one row
 * list, and binds it to the adapter. Each edit re-queries getCity and swaps the adapter's data. A
 * tap writes Session.city and its timing ratio, then finishes with RESULT_OK.
 */
package cn.evsaria.activity;

import android.app.Activity;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.adapter.CityListAdapter;
import cn.evsaria.dal.DBManager;
import cn.evsaria.result.CityResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchCityActivity extends Activity {

	private ListView citylist;
	private Button city_back_btn;
	private List<CityResult> listcity;
	private CityListAdapter adapter;
	private LinearLayout indicator;
	List<Integer> tempList;
	/**
	 * Section titles in row order; index 0 heads the hot-city block and the letters follow, so n
	 * in the merge loops walks this array one title per header row.
	 */
	private String[] cityTag = { "热门城市", "A", "B", "C", "D", "E", "F", "G", "H",
			"J", "K", "L", "M", "N", "P", "Q", "R", "S", "T", "W", "X", "Y",
			"Z" };
	/**
	 * Hotcity, HotBiLi and HotcityCode are parallel: one index gives a hot city's name, timing
	 * ratio and code, so the three must keep the same length and order.
	 */
	private String[] Hotcity ={"佛山","肇庆","江门","韶关","沧州"};
	private String[] HotBiLi  = {"0.7","1","1","0.4","1"};
	private String[] HotcityCode  ={"0757","0758","0750","0751","0317"};
	/**
	 * One position per cityTag entry; they only line up when the City table holds as many rows per
	 * first letter as the gaps imply, e.g. A at 6 and B at 19 leave 12 rows for A.
	 */
	private Integer[] listsize = { 0, 6, 19, 39, 61, 77, 81, 88, 103, 139, 162, 168,
			198, 205, 217, 226, 241, 244, 275, 293, 308, 330, 357 }; // 各分组标题在列表中的位置
	private EditText search_edit;           //搜索框
	private List<CityResult> listAllcity = new ArrayList<CityResult>();
	private int index=0;
	public DBManager dbHelper;
	private SQLiteDatabase database;                 //数据库City

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.biz_plugin_weather_select_city);
		// Must exist before BindControls, since getCity calls dbHelper.openDatabase.
		dbHelper = new DBManager(getApplicationContext());
		 initViews();
		 BindControls();
	}
	
	
	private void initViews(){
		indicator = (LinearLayout)findViewById(R.id.indicator);
		citylist = (ListView)findViewById(R.id.citylist);
		city_back_btn = (Button)findViewById(R.id.city_back_btn);
		search_edit = (EditText)findViewById(R.id.search_edit);
	}
	
	private void BindControls(){		
		// Lets contains() tell whether a merged row position is a title; the click listener uses
		// it to ignore taps on titles.
		tempList = Arrays.asList(listsize);
		listcity = getCity("");
		// The side indicator shows # in place of the first title, then one letter per remaining
		// tag.
		for (int k = 0; k < cityTag.length; k++) {
			if(k==0)
			{
				 TextView tagView = new  TextView(this); 
				 tagView.setText("#");
				 indicator.addView(tagView);
			}
			else
			{
				 TextView tagView = new  TextView(this); 
				 tagView.setText(cityTag[k]);
				 indicator.addView(tagView);
			}
		}
		 
		
		// i counts rows that are not database cities and n is the next title, so j - i indexes
		// listcity. Trace: j=0 adds the first title (i=1, n=1); j=1..5 add Hotcity[0..4] (i=6);
		// j=6 adds A (i=7, n=2); j=7 adds listcity[0].
		int i = 0;
		int n=0;
		// Total rows are 23 titles, every database city and the 5 hot cities.
		for (int j = 0; j < cityTag.length + listcity.size() +5; j++) {
			if(j<6)
			{																	
				if (tempList.contains(j)) {
					CityResult city = new CityResult();
					System.out.println(i);
					System.out.println(cityTag[i]);
					city.SetCityName(cityTag[i]);
					city.SetFristWord(cityTag[i]);
					listAllcity.add(city);
					n++;
				}
				else
				{
					CityResult city = new CityResult();
					System.out.println(i);
					System.out.println(Hotcity[i-1]);
					city.SetCityName(Hotcity[i-1]);
					city.SetFristWord(cityTag[i]);
					city.SetCityCode(HotcityCode[i-1]);
					listAllcity.add(city);
				}
				i++;
			}
			else
			{
				// Each title row advances both counters, keeping j - i on the next unused database
				// city.
				if (tempList.contains(j)) {
				CityResult city = new CityResult();
				System.out.println("opopopopop");
				System.out.println(j);
				System.out.println(i);
				System.out.println(cityTag[n]);
				city.SetCityName(cityTag[n]);
				city.SetFristWord(cityTag[n]);
				listAllcity.add(city);
				i++;
			    n++;
		       }
		       else
		      {
			System.out.println(j);
			System.out.println(i);
			System.out.println(listcity.get(j - i).GetCityName());
			listAllcity.add(listcity.get(j - i));
		    }
		}
			
		}
		adapter = new CityListAdapter(this,listAllcity);
		citylist.setAdapter(adapter);
		citylist.setOnItemClickListener(new OnItemListSelectedListener());
		city_back_btn.setOnClickListener(new Button.OnClickListener() {
			@Override
			public void onClick(View v) {
				setResult(RESULT_OK);				
				finish();
			}
		});
	     
		//搜索框
		search_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				// Re-queries with the whole current text, so an empty box reloads all cities and
				// any other text filters by name prefix.
				listcity = null;
				listcity = getCity(search_edit.getText().toString());				 
				// Empty text rebuilds the grouped list with the same counter scheme, into a local
				// list that shadows the field.
				if(search_edit.getText().toString().equals("")){
		        		List<CityResult> listAllcity = new ArrayList<CityResult>();
		        		int i = 0;
		    			int n=0;
		    			for (int j = 0; j < cityTag.length + listcity.size() +5 ; j++) {
		    				if(j<6)
		    				{																	
		    					if (tempList.contains(j)) {
		    						CityResult city = new CityResult();
		    						System.out.println(i);
		    						System.out.println(cityTag[i]);
		    						city.SetCityName(cityTag[i]);
		    						city.SetFristWord(cityTag[i]);
		    						listAllcity.add(city);
		    						n++;
		    					}
		    					else
		    					{
		    						CityResult city = new CityResult();
		    						System.out.println(i);
		    						System.out.println(Hotcity[i-1]);
		    						city.SetCityName(Hotcity[i-1]);
		    						city.SetFristWord(cityTag[i]);
		    						city.SetCityCode(HotcityCode[i-1]);
		    						listAllcity.add(city);
		    					}
		    					i++;
		    				}
		    				else
		    				{
		    					if (tempList.contains(j)) {
		    					CityResult city = new CityResult();
		    					city.SetCityName(cityTag[n]);
		    					city.SetFristWord(cityTag[n]);
		    					listAllcity.add(city);
		    					i++;
		    				    n++;
		    			       }
		    			       else
		    			      {
		    				listAllcity.add(listcity.get(j - i));
		    			    }
		    			    }
		    		     	// Sits inside the for loop, so the adapter is pointed at the growing
		    		     	// list and refreshed once per row.
		    		     	adapter.setData(listAllcity);
					        adapter.notifyDataSetChanged();
		    			}                   		
			       }			       
				else if(listcity.size() > 0){
					adapter.setData(listcity);
					adapter.notifyDataSetChanged();
				}
		     } 
	        
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
     }
     
	/**
	 * Reads City rows ordered by fristWord into CityResult objects and closes cursor and database
	 * before returning; an empty name returns every row, other text only names starting with it.
	 */
	private List<CityResult> getCity(String  cityName)
	{		
		
		List<CityResult> citylist = new ArrayList<CityResult>();
		Cursor cur = null; 
		if(cityName.equals("")){
			dbHelper.openDatabase();
			database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
					+ "question.db", null);
			cur = database.rawQuery("select * from City Order by fristWord", null);
			if (cur != null) {
				while (cur != null && cur.moveToNext()) {
					int Id = cur.getInt(cur.getColumnIndex("Id"));
					String CityName = cur.getString(cur.getColumnIndex("CityName"));
					String CityKey = cur.getString(cur.getColumnIndex("CityKey"));
					String ProId = cur.getString(cur.getColumnIndex("ProId"));
					String CityCode = cur.getString(cur.getColumnIndex("CityCode"));
					String Psort = cur.getString(cur.getColumnIndex("Psort"));
					String FristWord = cur.getString(cur
							.getColumnIndex("FristWord"));
					CityResult city = new CityResult();
					city.SetId(Id);
					city.SetCityName(CityName);
					city.SetCityKey(CityKey);
					city.SetProId(ProId);
					city.SetCityCode(CityCode);
					city.SetPsort(Psort);
					city.SetFristWord(FristWord);
					citylist.add(city);
				}
			}
		}
		else{
			dbHelper.openDatabase();
			database = SQLiteDatabase.openOrCreateDatabase(DBManager.DB_PATH + "/"
					+ "question.db", null);
			// The text is a bound argument with a trailing %, so typing 佛 matches names starting
			// with 佛 and quotes in it are not parsed as SQL.
			cur = database.rawQuery("select * from City where CityName Like ? Order by fristWord",
					new String[] { cityName + "%" });
			if (cur != null) {
				while (cur != null && cur.moveToNext()) {
					int Id = cur.getInt(cur.getColumnIndex("Id"));
					String CityName = cur.getString(cur.getColumnIndex("CityName"));
					String CityKey = cur.getString(cur.getColumnIndex("CityKey"));
					String ProId = cur.getString(cur.getColumnIndex("ProId"));
					String CityCode = cur.getString(cur.getColumnIndex("CityCode"));
					String Psort = cur.getString(cur.getColumnIndex("Psort"));
					String FristWord = cur.getString(cur
							.getColumnIndex("FristWord"));
					CityResult city = new CityResult();
					city.SetId(Id);
					city.SetCityName(CityName);
					city.SetCityKey(CityKey);
					city.SetProId(ProId);
					city.SetCityCode(CityCode);
					city.SetPsort(Psort);
					city.SetFristWord(FristWord);
					citylist.add(city);
				}
			}
		}		
		// Errors while closing are swallowed; the rows already read are still returned.
		if (cur != null) {
			try {
				cur.close();
				database.close();
			} catch (Exception e) {
			}
		}
		return citylist;

	}

     
     
	// 计时比例：所选热门城市的比例，其他城市没有
	private void SetStudayBili() {
		// E.g. 肇庆 is index 1, giving HotBiLi[1] = "1"; a city outside Hotcity gives -1 and a null
		// ratio.
		int hot = Arrays.asList(Hotcity).indexOf(Session.city);
		Session.studayBili = hot < 0 ? null : HotBiLi[hot];
	}

     //选择点击事件
     class OnItemListSelectedListener implements AdapterView.OnItemClickListener {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// With an empty box the list is the grouped one, so positions in tempList are titles
			// and taps on them do nothing.
			if(search_edit.getText().toString().equals("")){
				if(!tempList.contains(position))
				{
				// The name is read back from the tapped row's column_title view, not from the
				// adapter's data.
				TextView textView = (TextView) view.findViewById(R.id.column_title);
				Session.city = textView.getText().toString();
				SetStudayBili();
				setResult(RESULT_OK);
				finish();
				}
			}
			else
			{
				// While searching there are no title rows, so every tap is taken as a city.
				TextView textView = (TextView) view.findViewById(R.id.column_title);
				Session.city = textView.getText().toString();
				SetStudayBili();
				setResult(RESULT_OK);
				finish();
			}
		}
	
     }
}
