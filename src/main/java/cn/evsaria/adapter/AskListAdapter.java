/*
 * Binds a list of AskResult items to rows of ask_list_item for a ListView. getView fills a
 * ViewHolder, applies one colour, loads the avatar and answer images through AsyncImageLoader, and
 * writes the id, avatar path and school name into row TextViews so that WenWenActivity can read
 * them back on a tap. Image callbacks find their target by looking up a view tag in listView.
 * InsertData, AddMoreData and RemoveData change the same list that getCount and getView read, and
 * then notify the ListView.
 */
package cn.evsaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.cache.ImageCacher;
import cn.evsaria.result.AskResult;
import cn.evsaria.utils.AppUtil;
import cn.evsaria.utils.TextAutoLink;

import java.util.List;

public class AskListAdapter extends BaseAdapter {

	private Activity  currentContext;
	private List<AskResult> list;
	private LayoutInflater mInflater;
	    private AsyncImageLoader asyncImageLoader;
	    private ListView listView;
	/**
	 * The list is kept by reference, so the insert and remove methods also change the caller's
	 * list.
	 */
	public AskListAdapter(Activity context,List<AskResult> list,ListView mlistView) {
		currentContext = context;
		listView=mlistView;
		asyncImageLoader=new AsyncImageLoader(context);
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	
	}
	
	public List<AskResult> GetData()
	{
		return list;
	}
	
	public void InsertData(List<AskResult> list)
	{
		
		// Prepends the batch in its own order: [A,B] plus [X,Y] gives [X,Y,A,B].
		this.list.addAll(0, list);
		
		notifyDataSetChanged();
	}
	
	public void AddMoreData(List<AskResult> list)
	{

		this.list.addAll(list);
		notifyDataSetChanged();
	}
	
	public void RemoveData(AskResult entity)
	{
	
		// Removes only the first item whose ask id matches. The break stops the loop before the
		// stale len could index past the shortened list.
		int len=list.size();
		for(int i=0;i<len;i++)
		{
			if(list.get(i).GetAskId()==entity.GetAskId())
			{
				list.remove(i);
				notifyDataSetChanged();
				break;
			}
		}
	}
	
    public int getCount() {
        return list.size();
    }

    public Object getItem(int position) {

        return list.get(position);
    }

    /**
     * The position doubles as the id, so ids shift after InsertData or RemoveData.
     */
    public long getItemId(int position) {
        return position;
    }
    
    public class ViewHolder
    {
    	LinearLayout descriptionLayout;
    	TextView headurl;  //原本隐藏头像的地址
		TextView text_title;
		TextView text_author; //原始作者
		TextView text_user_name;
		TextView recommend_user_stats; //用户等级
		TextView text_date;
		TextView text_formatdate;
		TextView text_content;
		TextView text_comments;
		TextView text_desc;
		TextView text_view;
		TextView text_diggs;
		TextView text_domain;
		TextView recommend_from;//来自
		TextView recommend_school;
		ImageView icon_downloaded;
		ImageView imageIcon; //头像
		TextView text_url; //地址
		TextView text_ask_id;
		TextView school_name;
		TextView recommend_answer_text;
    }

    
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		final AskResult entity=list.get(position);
		ViewHolder viewHolder=null;
		// A new row and holder are made when there is no view to recycle or its id is not
		// ask_all_list; otherwise the holder comes from the tag set at the end of this method.
		if (convertView == null
				|| convertView.getId() != R.id.ask_all_list) {
			viewHolder = new ViewHolder();
		
			convertView = mInflater.inflate(R.layout.ask_list_item, null);
			
			viewHolder.text_user_name=(TextView) convertView.findViewById(R.id.recommend_user_name);
			viewHolder.text_title = (TextView) convertView.findViewById(R.id.recommend_text_title);
			viewHolder.recommend_user_stats = (TextView) convertView.findViewById(R.id.recommend_user_stats);
			viewHolder.text_content = (TextView) convertView.findViewById(R.id.recommend_text_content);
			viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.recommend_image_icon);
			viewHolder.text_date = (TextView) convertView.findViewById(R.id.recommend_text_time);
			viewHolder.descriptionLayout=(LinearLayout)convertView.findViewById(R.id.backgroudwenwen);
			viewHolder.headurl = (TextView) convertView.findViewById(R.id.recommend_text_image_icon);
			viewHolder.text_ask_id = (TextView) convertView.findViewById(R.id.recommend_text_id);
			viewHolder.recommend_from = (TextView) convertView.findViewById(R.id.recommend_from);//来自
			viewHolder.recommend_school = (TextView) convertView.findViewById(R.id.recommend_school);
			viewHolder.text_comments = (TextView) convertView.findViewById(R.id.recommend_text_comments);
			viewHolder.text_url = (TextView) convertView.findViewById(R.id.recommend_text_url);
			viewHolder.school_name = (TextView) convertView.findViewById(R.id.ask_school_name);
			viewHolder.recommend_answer_text = (TextView) convertView.findViewById(R.id.recommend_answer_text);
			viewHolder.icon_downloaded = (ImageView) convertView.findViewById(R.id.recommend_answer_icon);
			
		}else{
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text_title.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.recommend_user_stats.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.text_user_name.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.text_date.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.text_comments.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.recommend_from.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.recommend_school.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.text_content.setTextColor(currentContext.getResources().getColor(R.color.biz_account_nickname));
		viewHolder.descriptionLayout.setBackgroundResource(R.drawable.popup);
		
    	// Cuts the query string so that the image tag, the cache key and the stored path agree,
    	// for example "a.jpg?s=1" becomes "a.jpg".
    	if(entity.GetHeadUrl()!=null){
    		String tag = entity.GetHeadUrl();
if(tag.contains("?"))
	tag = tag.substring(0, tag.indexOf("?"));
    		viewHolder.imageIcon.setTag(tag);
    		viewHolder.headurl.setText(tag);
    		
			Drawable cacheAvatar = asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Avatar,tag,new AsyncImageLoader.ImageCallback() {
				public void imageLoaded(Drawable imageDrawable,
						String tag) {
					Log.i("Drawable", tag);
					// The callback may run after the row has been recycled, so it looks up
					// whichever ImageView still carries this tag instead of holding on to the
					// holder's view.
					ImageView imageViewByTag = (ImageView)listView.findViewWithTag(tag);
					if (imageViewByTag != null
							&& imageDrawable != null) {
						imageViewByTag.setImageDrawable(imageDrawable);
					}else{
						try {
							imageViewByTag.setImageResource(R.drawable.biz_pc_default_small_profile_bg);
						} catch (Exception e){

						}
					}
				}
			});
			// A non-null return is shown at once; otherwise the icon keeps its current image until
			// the callback runs.
			if(cacheAvatar!=null)
				viewHolder.imageIcon.setImageDrawable(cacheAvatar);
    	}
	
			viewHolder.school_name.setText(entity.GetSchoolName());
			
			TextAutoLink.addURLSpan(currentContext, entity.GetAskTitle(), viewHolder.text_title);
			entity.GetIsReaded();
			Log.i("title",entity.GetAskTitle());
			TextAutoLink.addURLSpan(currentContext, entity.GetAskContent(), viewHolder.text_content);
			
			System.out.println("11111111111111111111111111111111");
			System.out.println(entity.GetAddTime());
			String dateString = AppUtil.DateToChineseString(entity.GetAddTime());
			viewHolder.text_date.setText(dateString);
			
			//回复显示
			if (entity.GetAskContent().length()>0){
				viewHolder.descriptionLayout.setVisibility(View.VISIBLE);
			}else{
				viewHolder.descriptionLayout.setVisibility(View.GONE);
			}
			
	    	if(entity.GetAn_Image()!=null){
	    		String tag = entity.GetAn_Image();  	
	    		
if(tag.contains("?"))
	tag = tag.substring(0, tag.indexOf("?"));
	    		
	    		viewHolder.icon_downloaded.setTag(tag);
	    		Drawable cacheDrawable = asyncImageLoader.loadTiMuDrawable(ImageCacher.EnumImageType.Ask,tag,new AsyncImageLoader.ImageCallback() {
					public void imageLoaded(Drawable imageDrawable,
							String tag) {
						Log.i("Drawable", tag);
						ImageView imageViewByTag = (ImageView)listView.findViewWithTag(tag);
						if (imageViewByTag != null
								&& imageDrawable != null) {
							imageViewByTag.setImageDrawable(imageDrawable);
							imageViewByTag.setVisibility(View.VISIBLE);
						}else{
							try {
								imageViewByTag.setImageResource(R.drawable.temp3);
							} catch (Exception e){
								
							}
						}
					}
				});
				// Without a ready drawable the answer image is hidden; the callback above makes it
				// visible again when an image arrives.
				if(cacheDrawable!=null){
					viewHolder.icon_downloaded.setImageDrawable(cacheDrawable);
				}else{
					viewHolder.icon_downloaded.setVisibility(View.GONE);
				}
	    	}else{
	    		viewHolder.icon_downloaded.setVisibility(View.GONE);
	    	}
	    	
	    	viewHolder.text_ask_id.setText(String.valueOf(entity.GetAskId()));

	    	// GetSi_name takes precedence; the author name is shown only when it is an empty
	    	// string.
	    	if (entity.GetSi_name().equals("")) {
	    		viewHolder.text_user_name.setText(entity.GetAuthorName());
	    	}else{
	    		viewHolder.text_user_name.setText(entity.GetSi_name());
	    	}
	    	
	    	// One fixed source label is shown as an Android client label; any other source is
	    	// shown after the "来自:" prefix.
	    	if (String.valueOf(entity.GetQ_from()).equals("驾培问问手机版")) {
	    		viewHolder.recommend_from.setText("来自:Android客户端");
	    	}else{
	    		viewHolder.recommend_from.setText("来自:"+entity.GetQ_from());
	    	}
	    	
	    	viewHolder.recommend_school.setText("回答:" + String.valueOf(entity.GetCommentNum()));
	    	
	    	viewHolder.text_comments.setText(String.valueOf(entity.GetCommentNum()));
	    	// Fills the {qid} placeholder of a fixed question URL with the ask id, for example id
	    	// 42 replaces {qid} with "42".
	    	viewHolder.text_url.setText("http://wenwen.askserver.example/Question.aspx?qid={qid}".replace("{qid}", String.valueOf(entity.GetAskId())));
			
			final TextView answerText = viewHolder.recommend_answer_text;
			
			// The tag carries this row's answer TextView, so the click reveals the answer
			// belonging to the row that was tapped.
			viewHolder.recommend_school.setTag(answerText);
			viewHolder.recommend_school.setOnClickListener(new View.OnClickListener() {
			 public void onClick(View v ) {
				 TextView showtext = (TextView)v.getTag();
				 showtext.setVisibility(View.VISIBLE);
			    }
			});
			
		// The holder is stored only after binding, so a recycled view returns a holder whose
		// fields are all set.
		convertView.setTag(viewHolder);
		return convertView;
	}

}
