/*
 * Renders lesson records as rows showing the course, the student, the time range and, for some
 * roles, the teacher name, plus a "查看评价" link. Clicking the link opens FeedBackActivity with the
 * lesson's preparation grade, comment and title. Rows use the item_no_comment layout and the
 * holder class nested in ViewFeedbackAdapter, so both adapters depend on the same layout ids.
 * Separate top and bottom border views frame the whole list, with inner dividers between rows.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.YesComment;
import com.mitenor.teacher.ui.activity.course.FeedBackActivity;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

public class ViewCommentAdapter extends BaseAdapter {

    private List<YesComment.DataBean.ListBean>items;
    private Context context;

    public ViewCommentAdapter(Context context, List<YesComment.DataBean
            .ListBean> items) {
        this.items=items;
        this.context=context;
    }
    /**
     * Appends each element in order, refreshes once and returns how many were added, for example
     * 10 for a page of 10. Duplicates are not filtered, and a null argument throws before anything
     * is added.
     */
    public  int addItems(List<YesComment.DataBean
            .ListBean> list){
        int count=0;
        for(YesComment.DataBean
                .ListBean e:list){
            items.add(e);
            count++;
        }
        notifyDataSetChanged();
        return count;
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
        // Binding goes through ViewFeedbackAdapter's holder type, so the tag stored on recycled
        // views is always that type.
        ViewFeedbackAdapter.ViewFeedbackViewHolder evHolder;

        if (convertView == null) {
            evHolder = new ViewFeedbackAdapter.ViewFeedbackViewHolder();
            convertView = View.inflate(context, R.layout.item_no_comment, null);

            evHolder.line = (View) convertView
                    .findViewById(R.id.v_item_line1);
            evHolder.topLine = (View) convertView.findViewById(R.id
                    .v_top);

            evHolder.bottomLine = (View) convertView.findViewById(R.id
                    .v_bottom);

            evHolder.timeText = (TextView) convertView
                    .findViewById(R.id.tv_time);
            evHolder.statusText = (TextView) convertView
                    .findViewById(R.id.tv_stute);
            evHolder.courseText = (TextView) convertView
                    .findViewById(R.id.tv_course_name);
            evHolder.studentText = (TextView) convertView
                    .findViewById(R.id.tv_student_name);
            evHolder.teacherNameText=  (TextView) convertView
                    .findViewById(R.id.tv_teacher_name);

            convertView.setTag(evHolder);
        } else {
            evHolder = (ViewFeedbackAdapter.ViewFeedbackViewHolder) convertView.getTag();
        }
        evHolder.courseText.setText(items.get(position).getCourseName());
        evHolder.studentText.setText(items.get(position).getStudentName());
        evHolder.timeText.setText(DateUtils2.formatCourseTimeRange(items.get(position).getStartTime(),
                items.get(position).getEndTime()));
        LogUtils.d("time="+items.get(position).getStartTime()+items.get(position).getEndTime());

        // The "role" preference defaults to 1 when absent. Role 1 hides the teacher name, and any
        // other value shows it after the prefix "教师： ".
        if (SharedPrefsUtil.getValue("role",1) == 1){
            evHolder.teacherNameText.setVisibility(View.GONE);
        } else {
            evHolder.teacherNameText.setVisibility(View.VISIBLE);
            evHolder.teacherNameText.setText("教师： "+items.get(position).getTeacherName());
        }
        // The last row swaps its inner divider for the bottom border. With a single item, position
        // 0 is both first and last, so that row shows the top and bottom borders and no inner
        // divider.
        if (position == items.size() - 1) {
            evHolder.line.setVisibility(View.GONE);
            evHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            evHolder.bottomLine.setVisibility(View.GONE);
            evHolder.line.setVisibility(View.VISIBLE);
        }

        // Explicitly hiding the top border on other rows matters because a recycled first row
        // would otherwise keep it visible.
        if(position == 0){
            evHolder.topLine.setVisibility(View.VISIBLE);
        }else{
            evHolder.topLine.setVisibility(View.GONE);
        }


        evHolder.statusText.setText("查看评价");
        evHolder.statusText.setTextColor(UIUtils.getColor(R.color.button_blue));
        // A new listener is set on every bind, replacing the one left on a recycled view. It reads
        // items.get(position) when clicked, so it sends whatever is at that position at click
        // time.
        evHolder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackActivity.class);
                // ViewFeedbackAdapter sends teacherGrade, while this adapter sends
                // lessonPreparationGrade and also adds the extra "tag".
                intent.putExtra("lessonPreparationGrade",items.get(position).getLessonPreparationGrade());
                intent.putExtra("userComment",items.get(position).getUserComment());
                intent.putExtra("userTitle",items.get(position).getUserTitle());
                intent.putExtra("tag","tag");
                context.startActivity(intent);
            }
        });

        return convertView;
    }




    static class ViewCommentViewHolder {
        public TextView timeText;
        public TextView extraText;
        public  TextView statusText;
        public TextView courseText;
        public TextView studentText;

        public View line;
        public View topLine;
        public View bottomLine;
        public TextView teacherNameText;

    }
}
