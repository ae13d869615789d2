/*
 * Lists feed items from a caller-owned list, each row showing the first image, title, text, like
 * and comment counts and the first topic. Tapping a row opens InfoDetailActivity with the item as
 * a Parcelable extra under "feeditem". showTopView is fixed at construction and true by default;
 * when set, only the first row shows its top view. addFeeds appends to the shared list and
 * refreshes. getView recycles rows through a FeedViewHolder tag and sets every visibility it
 * touches on each bind, since a recycled row keeps the previous item's state.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.FeedItem;
import com.umeng.comm.core.beans.ImageItem;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.activity.detailinfo.InfoDetailActivity;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

public class FeedAdapter extends BaseAdapter {
	private List<FeedItem> feeds;

	private Context context;

	private boolean showTopView = true;
	public FeedAdapter(Context context, List<FeedItem> feeds) {
		this.feeds = feeds;
		this.context = context;

	}
	public FeedAdapter(Context context, List<FeedItem> feeds,boolean showTopView) {
		this.feeds = feeds;
		this.context = context;
		this.showTopView = showTopView;

	}

	/**
	 * Appends in order and refreshes once; any exception returns false, skips the refresh and
	 * leaves the earlier appends in place.
	 */
	public boolean addFeeds(List<FeedItem> f) {
		boolean isSucees = true;
		try {
			for (FeedItem c : f) {
				feeds.add(c);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			isSucees = false;
		}
		return isSucees;
	}



	@Override
	public int getCount() {
		return feeds.size();
	}

	@Override
	public Object getItem(int arg0) {
		return feeds.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(final int arg0, View convertView, ViewGroup arg2) {
		FeedViewHolder holder = null;
		if (convertView == null) {
			holder = new FeedViewHolder();
			convertView = View.inflate(context, R.layout.item_info_feed, null);
			holder.topView = convertView.findViewById(R.id.v_info_item_top);
			holder.rootView = convertView.findViewById(R.id.rl_item_root);
			holder.title = (TextView) convertView
					.findViewById(R.id.tv_item_title);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_item_content);
			holder.likeCount = (TextView) convertView
					.findViewById(R.id.tv_like_num);
			holder.commentCount = (TextView) convertView
					.findViewById(R.id.tv_comment_num);
			holder.topic = (TextView) convertView.findViewById(R.id.tv_topic);
			holder.icon = (ImageView) convertView.findViewById(R.id.iv_ic);
			holder.topicImage = (ImageView) convertView
					.findViewById(R.id.iv_topic);
			convertView.setTag(holder);
		} else {
			holder = (FeedViewHolder) convertView.getTag();
		}
		// Visibility is set on every path because rows are recycled; with showTopView true,
		// position 0 is VISIBLE and position 1 onward is GONE.
		if(showTopView){
			if (arg0 == 0) {
				holder.topView.setVisibility(View.VISIBLE);
			} else {
				holder.topView.setVisibility(View.GONE);
			}
		}else{
			holder.topView.setVisibility(View.GONE);
		}
		// Only the first ImageItem's original URL is shown; a null or empty image list falls back
		// to the no_net_info image.
		if (feeds.get(arg0).getImages() != null
				&& feeds.get(arg0).getImages().size() != 0) {
			ImageLoader.getInstance().displayImage(
					((ImageItem) feeds.get(arg0).getImages().get(0)).originImageUrl,
					holder.icon,
					ImageUtils.getSimpleOptions(R.mipmap.no_net_info,
							Bitmap.Config.RGB_565));
		} else {
			holder.icon.setImageResource(R.mipmap.no_net_info);
		}

		holder.title.setText(feeds.get(arg0).title);
		holder.content.setText(feeds.get(arg0).text);
		holder.likeCount.setText(String.valueOf(feeds.get(arg0).likeCount));
		holder.commentCount.setText(String.valueOf(feeds.get(arg0).commentCount));
		// A new listener is attached on each bind so it captures this call's position, which is
		// why arg0 is final; the item is read from feeds at click time, so that index must still
		// exist then.
		holder.rootView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				context.startActivity(new Intent(context,
						InfoDetailActivity.class).putExtra("feeditem",
								(Parcelable) feeds.get(arg0)));
			}
		});
		if(feeds.get(arg0).topics != null && feeds.get(arg0).topics.size() != 0){
			// A reused row may have hidden these for a feed without a topic.
			holder.topic.setVisibility(View.VISIBLE);
			holder.topicImage.setVisibility(View.VISIBLE);
			if (StringUtils.isEmpty(feeds.get(arg0).topics.get(0).icon)) {
				holder.topicImage.setImageResource(R.mipmap.edu_good_text);
			} else {
				ImageLoader.getInstance().displayImage(feeds.get(arg0).topics.get(0).icon,
						holder.topicImage,
						ImageUtils.getSimpleOptions(R.mipmap.edu_good_text,
								Bitmap.Config.RGB_565));
			}
			// Every '#' is stripped from the topic name, so "#math#" shows as "math"; replaceChars
			// returns null for a null name.
			String topic = org.apache.commons.lang3.StringUtils.replaceChars(feeds.get(arg0).topics.get(0).name, "#", "");
			holder.topic.setText(topic);
		}else{
			// INVISIBLE rather than GONE keeps the space the topic views take up, so rows without
			// a topic keep the same geometry.
			holder.topic.setVisibility(View.INVISIBLE);
			holder.topicImage.setVisibility(View.INVISIBLE);
		}
		
		return convertView;
	}

	static class FeedViewHolder {
		public TextView title;
		public TextView content;
		public TextView likeCount;
		public TextView commentCount;
		public TextView topic;
		public ImageView icon;
		public ImageView topicImage;
		public View rootView;
		public View topView;

	}
}
