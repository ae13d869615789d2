/*
 * Shows lessons that are still waiting for feedback, one row per entry, and opens the feedback
 * screen from a row's status label. Rows come from the list the caller passes in, and appendItems
 * later adds to that same list, so each new page extends what the adapter reads. The stored "role"
 * preference, 1 by default, decides which names a row shows and whether its status label reacts to
 * clicks.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.NoComment;
import com.mitenor.teacher.ui.activity.course.AddFeedBackActivity;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;

/**
 * 待填写反馈适配器
 *
 */
public class NoCommentAdapter extends BaseAdapter {

  /**
   * Kept by reference and appended to directly, so it must be a mutable list, and the caller's
   * list gains the appended items too.
   */
  private List<NoComment.DataBean.ListBean> comments;
  private Context context;

  public NoCommentAdapter(Context context, List<NoComment.DataBean.ListBean> comments) {
    this.comments = comments;
    this.context = context;
  }

//  追加数据并刷新
  public int appendItems(List<NoComment.DataBean.ListBean> items) {
    // Returns how many items were appended; for example, a page of 10 gives 10. An empty page
    // returns 0 but still notifies the list, and a null argument throws in the for-each.
    int index = 0;
    for (NoComment.DataBean.ListBean item : items) {
      index++;
      comments.add(item);
    }
    notifyDataSetChanged();
    return index;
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
  public View getView(int position, View convertView, ViewGroup parent) {
    NoCommentHolder holder;
    if (convertView == null) {
      holder = new NoCommentHolder();
      convertView = View.inflate(context, R.layout.item_no_comment, null);
      holder.dividerView = convertView.findViewById(R.id.v_item_line1);
      holder.topLineView = convertView.findViewById(R.id.v_top);
      holder.bottomLineView = convertView.findViewById(R.id.v_bottom);
      holder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
      holder.statusView = (TextView) convertView.findViewById(R.id.tv_stute);
      holder.courseNameView = (TextView) convertView.findViewById(R.id.tv_course_name);
      holder.teacherNameView = (TextView) convertView.findViewById(R.id.tv_teacher_name);
      holder.studentNameView = (TextView) convertView.findViewById(R.id.tv_student_name);
      convertView.setTag(holder);
    } else {
      holder = (NoCommentHolder) convertView.getTag();
    }
    holder.courseNameView.setText(comments.get(position).getCourseName());
    // Role 1 puts the student's name into the teacher-name view and leaves the student-name view
    // untouched. Any other role fills both views and adds a teacher label before the teacher's
    // name.
    if(SharedPrefsUtil.getValue("role",1)==1){
      holder.teacherNameView.setText(comments.get(position).getStudentName());
    }else {
      holder.studentNameView.setText(comments.get(position).getStudentName());
      holder.teacherNameView.setText("教师： " + comments.get(position).getTeacherName());
    }
    //    时间处理
    holder.timeView.setText(DateUtils2.formatCourseTimeRange(comments.get(position).getStartTime(),comments.get(position).getEndTime()));

// 设置底部分割线
    if (position == comments.size() - 1) {
      holder.dividerView.setVisibility(View.GONE);
      holder.bottomLineView.setVisibility(View.VISIBLE);
    } else {
      holder.bottomLineView.setVisibility(View.GONE);
      holder.dividerView.setVisibility(View.VISIBLE);
    }
    //    顶部的线
    if (position == 0) {
      holder.topLineView.setVisibility(View.VISIBLE);
    } else {
      holder.topLineView.setVisibility(View.GONE);
    }
//    状态：待反馈
    holder.statusView.setText("待反馈");
    holder.statusView.setTextColor(UIUtils.getColor(R.color.button_blue));

    // The listener is set only for role 1, so the label gives no feedback action for other roles.
    if (SharedPrefsUtil.getValue("role",1) == 1) {
        holder.statusView.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
            Intent intent = new Intent(context, AddFeedBackActivity.class);
           /* 课程id以及coursePlanId */
            intent.putExtra("omsCoursePlanId", comments.get(position).getCoursePlanId() + "");
            intent.putExtra("orderId", comments.get(position).getOrderNo() + "");
            intent.putExtra("course_id", comments.get(position).getCourseId() + "");
            intent.putExtra("student_id", comments.get(position).getStudentId() + "");
            intent.putExtra("teacher_id", comments.get(position).getTeacherId() + "");
            intent.putExtra("back", "fankui");
            intent.putExtra("from_which", "LG");
            context.startActivity(intent);
          }
        });
    }
    return convertView;
  }

  static class NoCommentHolder {
    public View dividerView, bottomLineView, topLineView;
    public TextView timeView, extraView, statusView, courseNameView, teacherNameView, studentNameView;
  }

}
