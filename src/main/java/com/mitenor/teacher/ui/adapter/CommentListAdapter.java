/*
 * Feeds a ListView with comment records, one row per entry of a list kept by reference, so pages
 * appended through addComments land in the caller's list and refresh the view. getView reuses
 * recycled rows through a holder stored as the view tag and fills course, student and formatted
 * time. It shows the teacher name only when the stored "role" preference is not 1, and switches
 * the connector lines so the first and last rows draw differently. Tapping a row's status text
 * opens FeedBackActivity with that entry's grade, comment and title as extras.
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

public class CommentListAdapter extends BaseAdapter {

    /**
     * Holds the caller's list itself, not a copy, so both addComments and outside edits change
     * what the list shows.
     */
    private List<YesComment.DataBean.ListBean> comments;
    private Context context;

    public CommentListAdapter(Context context, List<YesComment.DataBean.ListBean> comments) {
        this.comments = comments;
        this.context = context;
    }

    /**
     * Appends each bean in order and returns how many were added: a page of 10 returns 10, and an
     * empty page returns 0 but still triggers a refresh. A null argument throws from the for-each
     * loop.
     */
    public int addComments(List<YesComment.DataBean.ListBean> comments){
        int i = 0;
        for (YesComment.DataBean.ListBean bean : comments){
            i++;
            this.comments.add(bean);
        }
        notifyDataSetChanged();
        return i;
    }

    @Override
    public int getCount() {
        return comments.size();
    }

    @Override
    public Object getItem(int position) {
        return comments.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        CommentViewHolder holder;
        // With no recycled row, inflate one and cache its child views in a holder set as the tag.
        // Otherwise reuse the row, which still shows the last entry bound to it, so every view
        // below must be set again on each call.
        if (convertView == null) {
            holder = new CommentViewHolder();
            view = View.inflate(context, R.layout.item_no_comment, null);
            holder.topLine = view.findViewById(R.id.v_item_line1);
            holder.dividerTop = view.findViewById(R.id.v_top);
            holder.bottomLine = view.findViewById(R.id.v_bottom);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time);
            holder.statusView = (TextView) view.findViewById(R.id.tv_stute);
            holder.courseNameView = (TextView) view.findViewById(R.id.tv_course_name);
            holder.studentNameView = (TextView) view.findViewById(R.id.tv_student_name);
            holder.teacherNameView = (TextView) view.findViewById(R.id.tv_teacher_name);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CommentViewHolder) view.getTag();
        }
        holder.courseNameView.setText(comments.get(position).getCourseName());
        holder.studentNameView.setText(comments.get(position).getStudentName());
        String time = DateUtils2.formatCourseTimeRange(comments.get(position).getStartTime(),comments.get(position).getEndTime());
        LogUtils.d("time="+comments.get(position).getStartTime()+comments.get(position).getEndTime());
        holder.timeView.setText(time);
        // Read on every bind, defaulting to 1 when unset; role 1 hides the teacher line, and any
        // other value shows it with the name.
        int role = SharedPrefsUtil.getValue("role", 1);
        if(role == 1){
            holder.teacherNameView.setVisibility(View.GONE);
        }else{
            holder.teacherNameView.setVisibility(View.VISIBLE);
            holder.teacherNameView.setText("教师： " + comments.get(position).getTeacherName() );
        }
        // The last row hides its top line and shows a bottom line. With 3 items that is position
        // 2; with one item, position 0 is both first and last, so it gets dividerTop and
        // bottomLine together.
        if (position == (comments.size() - 1)) {
            holder.topLine.setVisibility(View.GONE);
            holder.bottomLine.setVisibility(View.VISIBLE);
        }else{
            holder.bottomLine.setVisibility(View.GONE);
            holder.topLine.setVisibility(View.VISIBLE);
        }
        if(position == 0){
            holder.dividerTop.setVisibility(View.VISIBLE);
        }else{
            holder.dividerTop.setVisibility(View.GONE);
        }
        holder.statusView.setText("查看反馈");
        holder.statusView.setTextColor(UIUtils.getColor(R.color.button_blue));
        // A fresh listener replaces the one left on a recycled row. The final position is
        // captured, so the click reads whatever entry sits at that index when it is tapped.
        holder.statusView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, FeedBackActivity.class);
                intent.putExtra("teacherGrade",comments.get(position).getTeacherGrade());
                intent.putExtra("userComment",comments.get(position).getUserComment());
                intent.putExtra("userTitle",comments.get(position).getUserTitle());
                context.startActivity(intent);
            }
        });

        return view;
    }


    static
    class CommentViewHolder {
        public TextView timeView;
        public TextView statusView;
        public TextView courseNameView;
        public TextView studentNameView;
        public TextView teacherNameView;
        public TextView unusedView;
        public View dividerTop;
        public View topLine;
        public View bottomLine;
    }
}
