/*
 * Displays a three-column table in which each String array supplies the texts of one row, with
 * alternating row background colors. The list is stored by reference, so additions made by the
 * caller appear after notifyDataSetChanged.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

public class TeachInfoAdapter extends BaseAdapter {

    private List<String[]> rows;
    private Handler handler;
    private Context context;
    public TeachInfoAdapter(Context context,List<String[]> rows) {
        this.rows = rows;
        this.context=context;
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TeachInfoViewHolder evHolder;

        if (convertView == null) {
            evHolder = new TeachInfoViewHolder();
            convertView = View.inflate(context, R.layout.item_teach_info,
                    null);

            evHolder.firstText = (TextView) convertView
                    .findViewById(R.id.tv_frist);
            evHolder.secondText = (TextView) convertView
                    .findViewById(R.id.tv_second);
            evHolder.thirdText = (TextView) convertView
                    .findViewById(R.id.tv_three);
            evHolder.rootLayout = (View) convertView.findViewById(R.id
                    .ll_root);

            convertView.setTag(evHolder);
        } else {
            evHolder = (TeachInfoViewHolder) convertView.getTag();
        }
        // Every array must have at least three elements; a shorter one throws when index 2 is
        // read.
        evHolder.firstText.setText(rows.get(position)[0]);
        evHolder.secondText.setText(rows.get(position)[1]);
        evHolder.thirdText.setText(rows.get(position)[2]);
        // Even positions (0, 2, 4…) get the pressed-text color and odd positions get white. Both
        // branches set a color because a recycled row keeps the background of the row it last
        // showed.
        if(position%2==0){
            evHolder.rootLayout.setBackgroundColor(UIUtils.getColor(R.color
                    .base_text_press_color));
        }else{
            evHolder.rootLayout.setBackgroundColor(UIUtils.getColor(R.color
                    .white));
        }

        return convertView;
    }


    static class TeachInfoViewHolder {
        public TextView firstText;
        public TextView secondText;
        public TextView thirdText;
        public View rootLayout;
    }
}
