/*
 * Lists a teacher's work experience as a vertical timeline. getView binds each entry through
 * WorkExperienceHolder, which fills the company, position and period texts. It then sets the row's
 * timeline pieces by the row's place in the list: the first row gets a short rounded top bar, the
 * last row shows the bottom view, and rows in between get the plain bar with no bottom view. Rows
 * are reused, so each call sets every piece it might have changed.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.ui.widget.BaseViewHolder;

import java.util.List;

/**
 * 老师详情下，工作经历的Adapter
 */

public class WorkExperienceAdapter extends BaseAdapter {

    private Context context;

    /**
     * Must be non-null, because getCount reads its size directly.
     */
    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> entities;

    public WorkExperienceAdapter(Context ctx,
                                 List<TeacherDetailJson.DataEntity.WorkExperienceEntity> entities) {
        this.entities = entities;
        this.context = ctx;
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
        WorkExperienceHolder holder;
        if (view == null) {
            holder = new WorkExperienceHolder();
            view  = holder.getView2();
        } else {
            holder = (WorkExperienceHolder) view.getTag();
        }

        holder.bindData((TeacherDetailJson.DataEntity.WorkExperienceEntity) getItem(position));

        // The order of checks matters for a one-item list. Position 0 is also the last position
        // there, but the first branch wins, so that row gets the top bar and no bottom view.
        // Example with three rows: row 0 gets the top bar with the bottom hidden, row 1 the plain
        // bar with the bottom hidden, and row 2 the plain bar with the bottom visible.
        if(position == 0){
            holder.setTopBar(true);
            holder.setBottomVisibility(View.GONE);
        }else if(position == getCount()-1){
            holder.setTopBar(false);
            holder.setBottomVisibility(View.VISIBLE);
        }else{
            holder.setBottomVisibility(View.GONE);
            holder.setTopBar(false);
        }
        return view;
    }

    /**
     * 设置工作经历
     */
    private class WorkExperienceHolder extends
            BaseViewHolder<TeacherDetailJson.DataEntity.WorkExperienceEntity> {


        /**
         * 公司名称
         */
        private TextView companyText;
        /**
         * 担任职位
         */
        private TextView positionText;
        /**
         * 工作起止日期
         */
        private TextView durationText;

        private LinearLayout contentLayout;

        private View bottomView;

        private View highView;

        @Override
        public View createView() {
            View view = View.inflate(context,
                    R.layout.item_teacher_workexperience, null);
            companyText = (TextView) view
                    .findViewById(R.id.tv_company);
            positionText = (TextView) view
                    .findViewById(R.id.tv_position);
            durationText = (TextView) view
                    .findViewById(R.id.tv_duration);
            contentLayout = (LinearLayout) view.findViewById(R.id.ll_content);
            bottomView = view.findViewById(R.id.view_botton);
            highView = view.findViewById(R.id.view_high);
            return view;
        }

        @Override
        public void bindData(TeacherDetailJson.DataEntity.WorkExperienceEntity data) {
            companyText.setText(data.getCompanyName());
            positionText.setText(data.getPosition());
            durationText.setText(data.getPeriod());

            // Cleared first because a reused row still holds the children added by its earlier
            // bind, and without this the placeholders would pile up. The single child added is
            // fixed placeholder text, not data from the entry.
            contentLayout.removeAllViews();
            TextView textView = new TextView(context);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            layoutParams.topMargin = (int)context.getResources().getDimension(R.dimen.px_2);
            textView.setTextAppearance(context,R.style.text_style_2);
            textView.setText("等待数据");
            contentLayout.addView(textView, layoutParams);
        }

        public void setBottomVisibility(int visibility){
            bottomView.setVisibility(visibility);
        }

        /**
         * Changes the bar's existing RelativeLayout params in place. Both branches set the
         * background, height and top margin, so a reused row that moves between first and other
         * positions is fully reset. The top bar uses a px_20 height with a px_22 margin, and the
         * other bar uses a px_42 height with no margin.
         */
        public void setTopBar(boolean isTop){
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)highView.getLayoutParams();
            if(isTop == true){
                highView.setBackgroundResource(R.drawable.shape_greyuproundbar);
                layoutParams.height = (int)context.getResources().getDimension(R.dimen.px_20);
                layoutParams.topMargin = (int)context.getResources().getDimension(R.dimen.px_22);
            }else{
                highView.setBackgroundResource(R.drawable.shape_greydownroundbar);
                layoutParams.height = (int)context.getResources().getDimension(R.dimen.px_42);
                layoutParams.topMargin = 0;
            }
        }

    }
}
