/*
 * Supplies comment rows to a list view from a caller-owned list of Comment beans, held by
 * reference, so addComments and addComment change that same list and then call
 * notifyDataSetChanged to redraw. getView inflates the row layout only for a fresh view and caches
 * its child views in a CommentViewHolder kept as the view tag. It then fills the avatar, name,
 * reply-aware text and time for the given position.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.umeng.comm.core.beans.Comment;
import com.mitenor.teacher.R;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

public class CommentAdapter extends BaseAdapter {
	/**
	 * Shared with the caller by reference; getCount, getComment and getView all read it, so it
	 * must not be null.
	 */
	private List<Comment> comments;

	private Context context;

	@Override
	public Object getItem(int arg0) {
		return getComment(arg0);
	}

	public CommentAdapter(Context context, List<Comment> comments) {
		this.comments = comments;
		this.context = context;
	}

	/**
	 * Appends each element in order, then refreshes once; any exception, such as from a null cs,
	 * is caught and reported as false, skipping the refresh while elements added before the
	 * failure stay in the list.
	 */
	public boolean addComments(List<Comment> cs) {
		boolean isSucees = true;
		try {
			for (Comment c : cs) {
				comments.add(c);
			}
			notifyDataSetChanged();
		} catch (Exception e) {
			isSucees = false;
		}
		return isSucees;
	}

	public boolean addComment(Comment comment) {
		boolean isSucees = true;
		try {

			// Inserting at index 0 puts the newest comment at the top and shifts every existing
			// position by one.
			comments.add(0, comment);
			notifyDataSetChanged();
		} catch (Exception e) {
			isSucees = false;
		}
		return isSucees;
	}

	@Override
	public int getCount() {
		return comments.size();
	}

	public Comment getComment(int index) {
		return comments.get(index);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		CommentViewHolder holder = null;
		// Only a fresh row is inflated and searched for its children; a recycled row already
		// carries its holder in the tag.
		if (convertView == null) {
			holder = new CommentViewHolder();
			convertView = View.inflate(context, R.layout.item_info_count, null);
			holder.rootView = convertView.findViewById(R.id.rl_item_root);
			holder.avatar = (RoundImageView) convertView
					.findViewById(R.id.iv_info_face);
			holder.userName = (TextView) convertView
					.findViewById(R.id.tv_info_user_name);
			holder.time = (TextView) convertView.findViewById(R.id.tv_info_time);
			holder.content = (TextView) convertView
					.findViewById(R.id.tv_info_content);
			convertView.setTag(holder);
		} else {
			holder = (CommentViewHolder) convertView.getTag();
		}
		// Border settings are reapplied on every bind because the view may be a recycled one.
		holder.avatar.setBorderWidth(0);
		holder.avatar.setBorderColor(R.color.white);
		// A creator with no icon URL gets the default head image set directly; otherwise
		// ImageLoader loads the URL with options built from that same default image and RGB_565.
		if (StringUtils.isEmpty(comments.get(arg0).creator.iconUrl)) {
			holder.avatar.setImageResource(R.mipmap.head_default);
		} else {
			ImageLoader.getInstance().displayImage(comments.get(arg0).creator.iconUrl, 
					holder.avatar,
					ImageUtils.getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));

		}

		holder.userName.setText(comments.get(arg0).creator.name);
		// A reply to a named user is prefixed with a reply marker and that name, so name "x" and
		// text "ok" show the marker followed by "x: ok"; otherwise only the text is shown.
		if (comments.get(arg0).replyUser != null && !StringUtils.isEmpty(comments.get(arg0).replyUser.name)) {

			holder.content.setText("回复 "+comments.get(arg0).replyUser.name+": "+comments.get(arg0).text);
		} else {
			holder.content.setText(comments.get(arg0).text);
		}
		holder.time.setText(comments.get(arg0).createTime);
		return convertView;
	}

	static class CommentViewHolder {
		public TextView userName;
		public TextView time;
		public TextView content;
		public RoundImageView avatar;
		public View rootView;

	}
}
