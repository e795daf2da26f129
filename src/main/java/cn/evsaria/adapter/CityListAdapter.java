/*
 * Binds a list of CityResult items to ListView rows. When the list has exactly 378 entries,
 * positions found in listsize get a group header row showing GetFristWord and all other positions
 * get a city row. Lists of any other size show only city rows. setData and setList swap the list
 * without notifying the view; the insert and remove methods change it in place and notify.
 */
package cn.evsaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.result.CityResult;

import java.util.Arrays;
import java.util.List;

public class CityListAdapter extends BaseAdapter {

	private List<CityResult> ListCity;
	private LayoutInflater mInflater;
	/**
	 * Positions that become group headers in the 378-entry case; 0 makes the first row a header.
	 */
	Integer[] listsize = {0,6,19,39,61,77,81,88,103,139,162,168,198,205,217,226,241,244,275,293,308,330,357};
	int k=0;
	List<Integer>tempList;
	public CityListAdapter(Activity context,List<CityResult> CityList) {
		ListCity = CityList;
			
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Wrapped as a List so that contains can test the autoboxed position directly.
		tempList = Arrays.asList(listsize);
	}
	/**
	 * Callers must call notifyDataSetChanged themselves after replacing the list here or in
	 * setList.
	 */
	public void setData(List<CityResult> CityList){
		ListCity = CityList;
	}
	
	public class ViewHolder
    {
		TextView group_title;
		TextView column_title;
    }
  
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final CityResult entity=ListCity.get(position);
		ViewHolder viewHolder=null;
		if (convertView == null
				|| convertView.getId() != R.id.ask_all_list) {
			viewHolder = new ViewHolder();

			// For example, with 378 cities position 6 inflates the group layout and shows its
			// first word, and position 7 shows its city name.
			if(this.getCount()==378){
				if(tempList.contains(position)){
					convertView = mInflater.inflate(R.layout.biz_plugin_weather_list_group_item,null);
					viewHolder.group_title=(TextView) convertView.findViewById(R.id.group_title);
					viewHolder.group_title.setText(entity.GetFristWord());
				}else{
					convertView = mInflater.inflate(R.layout.biz_plugin_weather_more_list_item,null);
					viewHolder.column_title=(TextView) convertView.findViewById(R.id.column_title);
					System.out.println(position);
					viewHolder.column_title.setText(entity.GetCityName());
				}
			}else{
				convertView = mInflater.inflate(R.layout.biz_plugin_weather_more_list_item,null);
				viewHolder.column_title=(TextView) convertView.findViewById(R.id.column_title);
				viewHolder.column_title.setText(ListCity.get(position).GetCityName());
			}

		}
		// A view that skipped the branch above is returned as it came in, without being rebound to
		// this position.
		convertView.setTag(viewHolder);
		return convertView;
	}
	
	public void setList(List<CityResult> ListCity){
		this.ListCity=ListCity;
		
		
	}
	
	public List<CityResult> GetData()
	{
		return ListCity;
	}
	
	public void InsertData(List<CityResult> list)
	{
		
		this.ListCity.addAll(0, list);
		
		notifyDataSetChanged();
	}
	
	public void AddMoreData(List<CityResult> list)
	{

		this.ListCity.addAll(list);
		notifyDataSetChanged();
	}
	
	public void RemoveData(CityResult entity)
	{
	
		int len=ListCity.size();
		for(int i=0;i<len;i++)
		{
			// Matches by GetId and removes only the first hit; the break keeps the stale len from
			// being used after the list shrinks.
			if(ListCity.get(i).GetId()==entity.GetId())
			{
				ListCity.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
    public int getCount() {
        return ListCity.size();
    }

    public Object getItem(int position) {

        return ListCity.get(position);
    }

    public long getItemId(int position) {
        return position;
    }


}
