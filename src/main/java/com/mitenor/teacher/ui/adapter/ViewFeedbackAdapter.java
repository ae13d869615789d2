/*
 * Renders lesson records as rows showing the course, the student, the time range and, for some
 * roles, the teacher name, plus a "查看反馈" link. Clicking the link opens FeedBackActivity with the
 * teacher grade, comment and title. ViewCommentAdapter uses the same layout and this class's
 * nested holder, so changes to that holder or to the item_no_comment ids affect both adapters.
 * Items can be added in pages through addItems, which appends to the list passed to the
 * constructor.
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

public class ViewFeedbackAdapter extends BaseAdapter {

    private List<YesComment.DataBean.ListBean>items;
    private Context context;

    public ViewFeedbackAdapter(Context context,List<YesComment
            .DataBean.ListBean>items) {
        this.items=items;
        this.context=context;
    }
    /**
     * Appends each element in order, refreshes once and returns the count added, for example 0 for
     * an empty page. A null argument throws, and duplicates are kept.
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
        ViewFeedbackViewHolder evHolder;

        if (convertView == null) {
            evHolder = new ViewFeedbackViewHolder();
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
            evHolder. teacherNameText=  (TextView) convertView
                    .findViewById(R.id.tv_teacher_name);
            convertView.setTag(evHolder);
        } else {
            evHolder = (ViewFeedbackViewHolder) convertView.getTag();
        }
        evHolder.courseText.setText(items.get(position).getCourseName());
        evHolder.studentText.setText(items.get(position).getStudentName());
        // The time text is built from the start and end values by
        // DateUtils2.formatCourseTimeRange.
        evHolder.timeText.setText(DateUtils2.formatCourseTimeRange(items.get(position).getStartTime(),
                items.get(position).getEndTime()));
        LogUtils.d("time="+items.get(position).getStartTime()+items.get(position).getEndTime());
        // A missing "role" preference reads as 1, which hides the teacher name. Any other role
        // shows it with the "教师： " prefix.
        if (SharedPrefsUtil.getValue("role",1) == 1){
            evHolder.teacherNameText.setVisibility(View.GONE);
        } else {
            evHolder.teacherNameText.setVisibility(View.VISIBLE);
            evHolder.teacherNameText.setText("教师： "+items.get(position).getTeacherName());
        }
        // The last row shows the bottom border instead of its inner divider. A one-item list
        // therefore shows the top and bottom borders on the same row.
        if (position == items.size() - 1) {
            evHolder.line.setVisibility(View.GONE);
            evHolder.bottomLine.setVisibility(View.VISIBLE);
        } else {
            evHolder.bottomLine.setVisibility(View.GONE);
            evHolder.line.setVisibility(View.VISIBLE);
        }

        // Both branches set visibility so that recycled rows do not carry over the previous row's
        // top border.
        if(position == 0){
            evHolder.topLine.setVisibility(View.VISIBLE);
        }else{
            evHolder.topLine.setVisibility(View.GONE);
        }

        evHolder.statusText.setText("查看反馈");
        evHolder.statusText.setTextColor(UIUtils.getColor(R.color.button_blue));
        // The listener is replaced on every bind, and the item is looked up at click time by this
        // call's position.
        evHolder.statusText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("teacherGrade",items.get(position).getTeacherGrade());
                intent.putExtra("userComment",items.get(position).getUserComment());
                intent.putExtra("userTitle",items.get(position).getUserTitle());
                context.startActivity(intent);
            }
        });

        return convertView;
    }




    /**
     * Package-visible because ViewCommentAdapter also creates and casts to this holder type.
     */
    static class ViewFeedbackViewHolder {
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
