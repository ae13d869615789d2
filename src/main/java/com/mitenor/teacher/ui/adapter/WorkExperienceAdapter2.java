/*
 * Shows work-experience entries as one stacked card. Each row shows the company, position, period
 * and detail. The first row gets a top-rounded background and a top margin, middle rows a flat
 * color, and the last row a bottom-rounded background. Pixel sizes are read from dimension
 * resources once, in the constructor.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.me.WorkingExperienceJson;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

public class WorkExperienceAdapter2 extends BaseAdapter {

    private List<WorkingExperienceJson.WorkingExperienceEntity> workExperiences;
    private int topMargin;
    private int itemPadding;
    private Context context;

    public WorkExperienceAdapter2(Context context, List<WorkingExperienceJson.WorkingExperienceEntity> workExperiences) {
        this.workExperiences = workExperiences;
        // Dimension resources are converted to whole pixels once here, so rows do not read
        // resources on every bind.
        topMargin = context.getResources().getDimensionPixelSize(R.dimen
                .px_22);
        itemPadding  = context.getResources().getDimensionPixelSize(R.dimen
                .px_40);
        this.context = context;
    }

    @Override
    public int getCount() {
        return workExperiences.size();
    }

    @Override
    public Object getItem(int position) {
        return workExperiences.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        WorkExperienceViewHolder evHolder;

        if (convertView == null) {
            evHolder = new WorkExperienceViewHolder();
            convertView = View.inflate(context,
                    R.layout.item_work_experience_lg, null);

            evHolder.titleText = (TextView) convertView
                    .findViewById(R.id.tv_item_title1);
            evHolder.teacherText = (TextView)
                    convertView.findViewById(R.id.tv_item_title_teacher);
            evHolder.detailText = (TextView) convertView
                    .findViewById(R.id.tv_item_tv);
            evHolder.periodText = (TextView) convertView
                    .findViewById(R.id.tv_item_work_time);
            evHolder.line = (View) convertView
                    .findViewById(R.id.v_item_line1);
            evHolder.container=(View) convertView.findViewById(R.id
                    .v_work_experience);


            convertView.setTag(evHolder);
        } else {
            evHolder = (WorkExperienceViewHolder) convertView.getTag();
        }

        evHolder.titleText.setText(workExperiences.get(position).getCompanyName());
        evHolder.teacherText.setText(workExperiences.get(position).getPosition());
        evHolder.periodText.setText(workExperiences.get(position).getPeriod());
        evHolder.detailText.setText(workExperiences.get(position).getDetail());

        RelativeLayout.LayoutParams lineParams=(RelativeLayout.LayoutParams)evHolder.line
                .getLayoutParams();
        // The cast requires the container to sit inside a RelativeLayout. Its margin is changed on
        // this params object in place.
        RelativeLayout.LayoutParams containerParams=(RelativeLayout.LayoutParams)evHolder.container
                .getLayoutParams();

        // The else branch resets the color and the margin to 0 so that a recycled former first row
        // loses its top styling.
        if (position == 0) {
            evHolder.container.setBackgroundResource(R.drawable.shape_work_experience_up);
            containerParams.topMargin=topMargin;

        }else{
            evHolder.container.setBackgroundColor(UIUtils.getColor(R.color
                    .shape_circle_stroke));
            containerParams.topMargin = 0;
        }

        // This check runs after the first one, so the last row's background overrides it. With a
        // single entry, position 0 gets the bottom-rounded background but keeps the top margin.
        if (position == workExperiences.size() - 1) {
            evHolder.container.setBackgroundResource(R.drawable.shape_work_experience_down);
        }

        return convertView;
    }


    static class WorkExperienceViewHolder {
        public TextView titleText;
        public TextView detailText;
        public TextView periodText;
        public TextView teacherText;
        public View line;
        public  View container;

    }

}
