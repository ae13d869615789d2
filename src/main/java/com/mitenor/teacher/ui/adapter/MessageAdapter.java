/*
 * Binds a list of MessageResult objects to rows of the infor_detail layout, showing each message's
 * title, digest and time. getView inflates a row only when none is recycled, keeps its views in a
 * MessageHolder stored as the row tag, and rebinds the text on every call; the image view is
 * looked up but not filled here.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.MessageResult;

import java.util.List;

public class MessageAdapter extends BaseAdapter{

    private Context context;
    private LayoutInflater inflater;
    private List<MessageResult> messages;
    /**
     * holder and currentMessage are overwritten on every getView call and so hold only the last
     * bound row.
     */
    private MessageHolder holder;
    MessageResult currentMessage;
	public MessageAdapter(final Context context, List<MessageResult> messages) {
		this.messages=messages;
		this.context=context;
		inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		// The list given to the constructor must not be null, since its size is read directly.
		return messages.size();
	}

	@Override
	public Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if(convertView == null) {
			convertView = inflater.inflate(R.layout.infor_detail, null);
			holder = new MessageHolder();
			holder.titleView = (TextView)convertView.findViewById(R.id.tv_message);
			holder.digestView = (TextView)convertView.findViewById(R.id.tv_content);
			holder.timeView = (TextView)convertView.findViewById(R.id.tv_messageTime);
			holder.imageView = (ImageView)convertView.findViewById(R.id.message_img);
			convertView.setTag(holder);
		}else {
			holder = (MessageHolder)convertView.getTag();
		}

		currentMessage = messages.get(position);
		holder.titleView.setText(currentMessage.getTitle());
		holder.digestView.setText(currentMessage.getDigest());
		holder.timeView.setText(currentMessage.getMessageTime());

		return convertView;
	}
	static class MessageHolder{
		TextView titleView,digestView,timeView;
		ImageView imageView;
	}
}
