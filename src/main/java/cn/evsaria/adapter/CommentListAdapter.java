/*
 * Binds a question's answers to list rows: author name, date, text and an avatar. The adapter
 * holds the list it was given, and InsertData and AddMoreData add to that same list. Avatars go
 * through AsyncImageLoader: a cached image is set at once, otherwise the callback later finds the
 * row's ImageView in listView by its tag. The tag is the avatar URL without its query string, so a
 * recycled row never shows the wrong image.
 */
package cn.evsaria.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import cn.evsaria.R;
import cn.evsaria.cache.AsyncImageLoader;
import cn.evsaria.cache.ImageCacher;
import cn.evsaria.result.Comment;
import cn.evsaria.utils.AppUtil;

import java.util.List;

/**
 * 问题的回答列表，头像在后台加载，按地址tag找到对应的ImageView
 */
public class CommentListAdapter extends BaseAdapter {

	private List<Comment> list;
	private LayoutInflater mInflater;
	private AsyncImageLoader asyncImageLoader;
	/**
	 * Used only to find an avatar's ImageView by tag when a background load finishes.
	 */
	private ListView listView;

	public CommentListAdapter(Activity context, List<Comment> list, ListView mlistView) {
		listView = mlistView;
		asyncImageLoader = new AsyncImageLoader(context);
		this.list = list;
		mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	public List<Comment> GetData() {
		return list;
	}

	public void InsertData(List<Comment> list) {
		// New items go to the front, for example newer answers; AddMoreData appends to the end for
		// the next page. Both change the list that GetData returns.
		this.list.addAll(0, list);
		notifyDataSetChanged();
	}

	public void AddMoreData(List<Comment> list) {
		this.list.addAll(list);
		notifyDataSetChanged();
	}

	public int getCount() {
		return list.size();
	}

	public Object getItem(int position) {
		return list.get(position);
	}

	public long getItemId(int position) {
		// The row id is the comment's own id, not its position.
		return list.get(position).GetCommentId();
	}

	public class ViewHolder {
		ImageView imageIcon;
		TextView text_user_name;
		TextView text_date;
		TextView text_content;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Comment entity = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_comment_list, null);
			viewHolder.imageIcon = (ImageView) convertView.findViewById(R.id.comment_item_icon);
			viewHolder.text_user_name = (TextView) convertView.findViewById(R.id.comment_item_name);
			viewHolder.text_date = (TextView) convertView.findViewById(R.id.comment_item_time);
			viewHolder.text_content = (TextView) convertView.findViewById(R.id.comment_item_content);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.text_user_name.setText(entity.GetAuthorName());
		viewHolder.text_date.setText(AppUtil.DateToChineseString(entity.GetAddTime()));
		viewHolder.text_content.setText(entity.GetContent());
		// The placeholder and a null tag are set first, so a recycled row neither shows the old
		// avatar nor matches a load still running for its old URL.
		viewHolder.imageIcon.setImageResource(R.drawable.biz_pc_default_small_profile_bg);
		viewHolder.imageIcon.setTag(null);
		if (entity.GetHeadUrl() != null && entity.GetHeadUrl().length() > 0) {
			String tag = entity.GetHeadUrl();
			// The query string is cut off, for example "a/b.jpg?v=2" becomes "a/b.jpg"; the
			// shortened URL is both the view tag and the cache and download key.
			if (tag.contains("?"))
				tag = tag.substring(0, tag.indexOf("?"));
			viewHolder.imageIcon.setTag(tag);
			Drawable cacheDrawable = asyncImageLoader.loadDrawable(ImageCacher.EnumImageType.Avatar, tag,
					new AsyncImageLoader.ImageCallback() {
						public void imageLoaded(Drawable imageDrawable, String tag) {
							// The view is looked up by tag only when the load finishes. If the row
							// was meanwhile rebound to another avatar, no view carries this tag
							// and nothing is set. A null drawable from a failed download is
							// ignored, so the placeholder stays.
							ImageView imageViewByTag = (ImageView) listView.findViewWithTag(tag);
							if (imageViewByTag != null && imageDrawable != null) {
								imageViewByTag.setImageDrawable(imageDrawable);
							}
						}
					});
			// A non-null return is a memory or file cache hit, shown at once; null means the
			// callback will deliver the image later.
			if (cacheDrawable != null) {
				viewHolder.imageIcon.setImageDrawable(cacheDrawable);
			}
		}
		return convertView;
	}
}
