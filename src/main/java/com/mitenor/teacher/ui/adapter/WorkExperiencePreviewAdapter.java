/*
 * Shows a short preview of a teacher's work experience: at most the first two entries, each as a
 * timeline row with company, period and detail. getView binds the texts through a tag-stored
 * PreviewHolder and measures the row to learn the text block's height. It then sizes the timeline
 * bar to that height and styles the bar for the first and last rows.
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
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

/**
 * 老师详情下，工作经历预览的Adapter
 */

public class WorkExperiencePreviewAdapter extends BaseAdapter {

    /**
     * Pixel value of px_10, used as the bar's top margin on the first row and its bottom margin on
     * the last.
     */
    private int padding;

    private Context context;

    private List<TeacherDetailJson.DataEntity.WorkExperienceEntity> entities;

    private int count;

    public WorkExperiencePreviewAdapter(Context ctx,
                                        List<TeacherDetailJson.DataEntity.WorkExperienceEntity> entities) {
        this.entities = entities;
        padding = ctx.getResources().getDimensionPixelSize(R.dimen.px_10);
        this.context = ctx;
        // Caps the rows at two and is fixed at construction: 5 entries give 2, 1 gives 1 and 0
        // gives 0. Later changes to the list do not change it.
        count = entities.size() <= 2 ? entities.size() : 2;
    }

    @Override
    public int getCount() {
        return count;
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
        PreviewHolder holder;
        if (view == null) {
            holder = new PreviewHolder();
            view = View.inflate(this.context, R.layout.item_work_experience, null);
            holder.titleText = (TextView) view.findViewById(R.id.tv_item_title1);
            holder.detailText = (TextView) view.findViewById(R.id.tv_item_tv);
            holder.timeText = (TextView) view
                    .findViewById(R.id.tv_item_work_time);
            holder.lineView = view.findViewById(R.id.v_item_line1);
            holder.timelineView = view.findViewById(R.id.v_work_experience);
            holder.itemLayout = (RelativeLayout) view.findViewById(R.id.rl_experience);
            view.setTag(holder);
        } else {
            holder = (PreviewHolder) view.getTag();
        }

        // Each text is set on both branches, so a reused row never keeps the previous entry's
        // value.
        if (StringUtils.isEmpty(entities.get(position).getCompanyName())) {
            holder.titleText.setText("");
        } else {
            holder.titleText.setText(entities.get(position).getCompanyName());
        }

        if (StringUtils.isEmpty(entities.get(position).getPeriod())) {
            holder.timeText.setText("");
        } else {
            holder.timeText.setText(entities.get(position).getPeriod());
        }


        if (StringUtils.isEmpty(entities.get(position).getDetail())) {
            holder.detailText.setText("");
        } else {
            holder.detailText.setText(entities.get(position).getDetail());
        }

        // The row is measured within the list's content width, so rl_experience gets its on-screen
        // width beside the bar and long text wraps as it will; the height spec is UNSPECIFIED.
        // rl_experience's height is then given to the timeline bar.
        int availableWidth = container.getWidth() - container.getPaddingLeft() - container.getPaddingRight();
        // Example: a 1080-pixel container with 30 pixels of padding on each side gives an AT_MOST
        // spec of 1020. Before the container has a width the result is 0 or less, and the spec
        // falls back to 0, which is UNSPECIFIED.
        int widthSpec = availableWidth > 0
                ? View.MeasureSpec.makeMeasureSpec(availableWidth, View.MeasureSpec.AT_MOST) : 0;
        view.measure(widthSpec, 0);

        ViewGroup.MarginLayoutParams lineViewLayoutParams = (ViewGroup.MarginLayoutParams)holder.lineView.getLayoutParams();
        RelativeLayout.LayoutParams viewLayoutParams = (RelativeLayout.LayoutParams) holder.timelineView.getLayoutParams();
        // Read after measure, because getMeasuredHeight is 0 for a newly inflated row until it has
        // been measured.
        viewLayoutParams.height = holder.itemLayout.getMeasuredHeight();
        if(position == 0){
            holder.timelineView.setBackgroundResource(R.drawable.shape_work_experience_up);
            viewLayoutParams.topMargin = padding;
        }

        // With at most two rows, every row is either first or last. In a one-item list both blocks
        // run, so the downward-end drawable replaces the upward one and the bar gets both margins.
        // Otherwise only the last row drops the divider's px_80 left indent.
        if(position == count-1){
            lineViewLayoutParams.leftMargin = 0;
            holder.timelineView.setBackgroundResource(R.drawable.shape_work_experience_down);
            viewLayoutParams.bottomMargin = padding;
        }else{

            lineViewLayoutParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_80);
        }

        return view;
    }

    static class PreviewHolder {
        /**
         * 公司名称
         */
        public TextView titleText;
        /**
         * 时间
         */
        public TextView timeText;

        public TextView detailText;

        public View lineView;

        public View timelineView;

        public RelativeLayout itemLayout;
    }

}
