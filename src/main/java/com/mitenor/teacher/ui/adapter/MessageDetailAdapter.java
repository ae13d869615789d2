/*
 * Shows a list of MessageResult notices, one row per message with its title, content and time. The
 * inflater is fetched once from the context in the constructor; getView inflates message_detail
 * only for new rows and otherwise reuses the holder kept in the view's tag. The count is read live
 * from the list, so additions show once the list is notified.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.MessageResult;

import java.util.List;

/**
 * 消息通知Adapter
 */
public class MessageDetailAdapter extends BaseAdapter {

    private List<MessageResult> messages;
    private Context context;
    private LayoutInflater mInflate;
    /**
     * Kept as a field rather than a local, so it is overwritten on every getView call and only
     * refers to the row being bound at that moment.
     */
    private MessageDetailHolder holder;

    public MessageDetailAdapter(Context mContext, List<MessageResult> messages) {
        this.messages = messages;
        this.context = mContext;
        mInflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    @Override
    public int getCount() {
        // Read from the list on each call, so the row count follows changes to the shared list.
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
        // New rows get their views looked up once; recycled rows take the stored holder from their
        // tag.
        if (convertView == null) {
            convertView = mInflate.inflate(R.layout.message_detail, null);
            holder = new MessageDetailHolder();
            holder.titleView = (TextView) convertView.findViewById(R.id.tv_message);
            holder.contentView = (TextView) convertView.findViewById(R.id.tv_content);
            holder.timeView = (TextView) convertView.findViewById(R.id.tv_messageTime);
            convertView.setTag(holder);
        } else {
            holder = (MessageDetailHolder) convertView.getTag();
        }
        // Every field is set on each bind, so a reused row carries nothing over from its previous
        // message.
        MessageResult message = messages.get(position);
        holder.titleView.setText(message.getTitle());
        holder.contentView.setText(message.getContent());
        holder.timeView.setText(message.getMessageTime());
        return convertView;
    }

    /**
     * Caches the three text views of a message row for reuse.
     */
    static class MessageDetailHolder {
        TextView titleView;
        TextView contentView;
        TextView timeView;
    }
}
