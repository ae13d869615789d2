/*
 * Binds a list of Map rows to child_item_layout rows. Each row shows the map's "name" value and
 * stores its "tag" value on the text view, and the arrow icon is hidden on every row. Data arrives
 * after construction through setData, and the list reports zero rows until then.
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

import java.util.List;
import java.util.Map;

public class ChildListAdapter extends BaseAdapter {
    Context context;
    List data;
    String[] titles;
    long groupId;

    public ChildListAdapter(Context context, long groupId) {
        this.context = context;
        this.groupId = groupId;
    }

    /**
     * Only swaps the list reference and does not call notifyDataSetChanged, so the caller must
     * refresh the list view after setting new data.
     */
    public void setData(List data) {
        this.data = data;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ChildViewHolder childViewHolder = null;
        if (convertView == null) {
            childViewHolder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.child_item_layout, null);
            childViewHolder.textView = (TextView)convertView.findViewById(R.id.child_textView);
            childViewHolder.arrowIcon = (ImageView) convertView.findViewById(R.id.list2_right);
            convertView.setTag(childViewHolder);
        } else {
            childViewHolder = (ChildViewHolder)convertView.getTag();
        }

        // Each entry must be a Map with non-null "name" and "tag" values, because toString is
        // called on both.
        childViewHolder.textView.setText(((Map)data.get(position)).get("name").toString());
        String tag = ((Map)data.get(position)).get("tag").toString();
        // Keeping the tag on the text view lets code that receives the row view read the entry's
        // tag back without going through the list.
        childViewHolder.textView.setTag(tag);
        childViewHolder.arrowIcon.setVisibility(View.INVISIBLE);
        return convertView;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the adapter can be attached before setData is called.
        return data == null ? 0 : data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    static class ChildViewHolder {
        TextView textView;
        ImageView arrowIcon;
    }
}
