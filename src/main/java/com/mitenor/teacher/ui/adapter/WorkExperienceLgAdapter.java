/*
 * Lists a teacher's work experience as timeline rows showing company, position, period and detail.
 * getView uses a tag-stored holder: a new row inflates item_work_experience_lg and caches its
 * child views in a WorkExperienceLgHolder, and a reused row takes the holder from its tag. After
 * the texts are set, the timeline strip's background and top margin are chosen from the row's
 * place in the list.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

public class WorkExperienceLgAdapter extends BaseAdapter {

    private int  topMargin;
    private int bottomMargin;

    private Context context;

    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> entities;

    public WorkExperienceLgAdapter(Context context,
                                   List<TeacherDetailJson.DataEntity.WorkExperienceEntity> entities) {
        this.entities = entities;
        // Pixel sizes are resolved once here, so getView does not look up resources for every row.
        topMargin = context.getResources().getDimensionPixelSize(R.dimen.px_22);
        bottomMargin = context.getResources().getDimensionPixelSize(R.dimen.px_40);
        this.context = context;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        WorkExperienceLgHolder holder;
        if (view == null) {
            holder = new WorkExperienceLgHolder();
            view = View.inflate(context, R.layout.item_work_experience_lg, null);
            holder.titleText = (TextView) view
                    .findViewById(R.id.tv_item_title1);
            holder.positionText = (TextView) view
                    .findViewById(R.id.tv_item_title_teacher);
            holder.detailText = (TextView) view.findViewById(R.id.tv_item_tv);
            holder.timeText = (TextView) view
                    .findViewById(R.id.tv_item_work_time);
            holder.lineView = view.findViewById(R.id.v_item_line1);
            holder.timelineView = view.findViewById(R.id.v_work_experience);
            view.setTag(holder);
        } else {
            holder = (WorkExperienceLgHolder) view.getTag();
        }

        holder.titleText.setText(entities.get(position).getCompanyName());
        holder.positionText.setText(entities.get(position).getPosition());
        holder.timeText.setText(entities.get(position).getPeriod());
        holder.detailText.setText(entities.get(position).getDetail());

        RelativeLayout.LayoutParams lineViewLayoutParams = (RelativeLayout.LayoutParams)holder.lineView.getLayoutParams();
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams)holder.timelineView.getLayoutParams();


        // The first row gets the upward-end drawable and the px_22 top margin. Every other row
        // gets a solid colour and zero margin, which also resets a reused row that was once first.
        if(position == 0){
            holder.timelineView.setBackgroundResource(R.drawable.shape_work_experience_up);
            viewLayoutParams.topMargin = topMargin;
        }else{
            holder.timelineView.setBackgroundColor(UIUtils.getColor(R.color.shape_circle_stroke));

            viewLayoutParams.topMargin = 0;
        }

        // Checked after the first-row branch so its background wins. In a one-item list the only
        // row gets the downward-end drawable but keeps the top margin from position 0.
        if(position == entities.size()-1){
            holder.timelineView.setBackgroundResource(R.drawable.shape_work_experience_down);
        }

        return view;
    }

    /**
     * Static, so it holds no reference to the adapter. It caches the views that are looked up once
     * per inflated row.
     */
    static class WorkExperienceLgHolder {
        public View timelineView;
        /**
         * 公司名称
         */
        public TextView titleText;
        /**
         * 职位名称
         */
        public TextView positionText;
        /**
         * 开始时间
         */
        public TextView timeText;

        public TextView detailText;

        public View lineView;
    }
}
