/*
 * Shows one-to-one search results, each row with a name, extra text and two lesson counts.
 * addItems appends more results into the list shared with the caller and refreshes the view. Rows
 * are recycled through OneToOneAdapter.ViewHolder stored as the view tag.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.home.SearchObjResult;

import java.util.List;

public class OneToOneListAdapter extends BaseAdapter {

    private List<SearchObjResult.Data.One2one> items;
    private Context context;

    public OneToOneListAdapter(Context context, List<SearchObjResult.Data.One2one> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Appends in order and returns the count added. An empty list returns 0 but still refreshes.
     */
    public int addItems(List<SearchObjResult.Data.One2one> items){
        int i = 0;
        for (SearchObjResult.Data.One2one bean : items){
            i++;
            this.items.add(bean);
        }
        notifyDataSetChanged();
        return i;
    }


    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        OneToOneAdapter.ViewHolder holder;
        if (convertView == null) {
            holder = new OneToOneAdapter.ViewHolder();
            view = View.inflate(context, R.layout.item_one2one, null);
            holder.courseText = (TextView) view.findViewById(R.id.tv_one2one_course);
            holder.extText = (TextView) view.findViewById(R.id.tv_one2one_ext);
            holder.nameText = (TextView) view.findViewById(R.id.tv_one2one_name);
            holder.pastText = (TextView) view.findViewById(R.id.tv_one2one_past);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (OneToOneAdapter.ViewHolder) convertView.getTag();
        }
        holder.nameText.setText(items.get(position).getObjName());
        holder.extText.setText(items.get(position).getObjExt());
        // Counts arrive as strings, and a trailing ".0" is cut by keeping the part before the dot:
        // "12.0" becomes "12", while "12.5" stays "12.5". A null count throws on endsWith. The
        // scheduled count goes into pastText and the attended count into courseText.
        holder.pastText.setText("已排课时："+(items.get(position).getCourseNum().endsWith(".0")?items.get(position).getCourseNum().split("[.]")[0]:items.get(position).getCourseNum()));
        holder.courseText.setText("已上课时："+(items.get(position).getCourseNumPast().endsWith(".0")?items.get(position).getCourseNumPast().split("[.]")[0]:items.get(position).getCourseNumPast()));
        return view;
    }


    static
    class OneToOneViewHolder {
        public TextView nameView;
        public TextView extView;
        public TextView courseCountView;
        public TextView pastCountView;

    }
}
