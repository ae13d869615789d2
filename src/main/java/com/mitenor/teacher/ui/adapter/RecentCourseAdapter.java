/*
 * Lists the recent lessons of one order on the order detail screen, one row per lesson. The
 * constructor pulls the lesson list and the order, course, student and teacher ids out of the
 * order data. getView inflates or recycles a row, adjusts its margins and background by position,
 * then picks the status label, colour and click target from the lesson's statusNew code. Which
 * labels apply depends on the role stored in shared preferences: role 1, which is also the
 * default, gets feedback actions, and any other role gets evaluation actions. Taps open
 * FeedBackActivity to read existing content or AddFeedBackActivity to write feedback, passing the
 * cached ids.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.order.OrderDetailJson;
import com.mitenor.teacher.ui.activity.course.AddFeedBackActivity;
import com.mitenor.teacher.ui.activity.course.FeedBackActivity;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.List;
import java.util.Map;

public class RecentCourseAdapter extends BaseAdapter {
    private Context context;
    /**
     * The same list object the order data returns. getCount, getItem and every click handler read
     * it directly, so it must be non-null.
     */
    private List<OrderDetailJson.DataEntity.CoursesRecentlyEntity> courses;
    private PopupWindow popupWindow;
    private int edgeMargin;
    private String statusText;
    private String orderNo, courseId, studentId, teacherId;
    private Map<String, String> paramMap;
    private OrderDetailJson.DataEntity orderData;

    /**
     * The same object as context, cast once so the evaluation branches can start activities
     * through it.
     */
    private OrderDetailActivity activity;

    /**
     * The context must be an OrderDetailActivity; any other context makes the cast below throw
     * ClassCastException.
     */
    public RecentCourseAdapter(Context context, OrderDetailJson.DataEntity data) {
        courses = data.getCoursesRecently();
        orderData = data;
        this.context = context;
        activity = (OrderDetailActivity) context;
        // The ids are cached here so the "write feedback" click handlers can put them into the
        // intent without going back to the order data.
        orderNo = data.getOrderNo();
        courseId = data.getCourseId();
        studentId = data.getStudentId();
        teacherId = data.getTeacherId();

        // Vertical margin in pixels added above the first row and below the last, so the rows look
        // like one rounded card.
        edgeMargin = context.getResources().getDimensionPixelSize(R.dimen.px_10);
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        OrderTimeViewHolder viewHolder = null;
        // The first time a row is created, its child views are looked up once and stored in a
        // holder attached as the view's tag. Recycled rows reuse that holder instead of searching
        // the view tree again.
        if (null == convertView) {
            viewHolder = new OrderTimeViewHolder();
            convertView = View.inflate(context, R.layout.item_order_time, null);

            viewHolder.itemLine = convertView.findViewById(R.id.v_item_line1);
            viewHolder.workExperienceView = convertView.findViewById(R.id.v_work_experience);
            // The work-experience view is hidden when the row is created and is never shown again
            // in this adapter; only its margins and background are changed below.
            viewHolder.workExperienceView.setVisibility(View.GONE);
            viewHolder.statusView = (TextView) convertView.findViewById(R.id.tv_stute);
            viewHolder.lookView = (TextView) convertView.findViewById(R.id.tv_look);

            viewHolder.timeView = (TextView) convertView.findViewById(R.id.tv_time);
            viewHolder.subjectView = (TextView) convertView.findViewById(R.id.tv_subject);
            viewHolder.nameView = (TextView) convertView.findViewById(R.id.tv_name);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (OrderTimeViewHolder) convertView.getTag();
        }

        // Both casts assume the layout: the item line must sit in a parent with margin params, and
        // the work-experience view must be inside a RelativeLayout. The params are edited in
        // place, without a new setLayoutParams call.
        ViewGroup.MarginLayoutParams itemLineParams = (ViewGroup.MarginLayoutParams) viewHolder.itemLine.getLayoutParams();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.workExperienceView.getLayoutParams();
        // Position checks are independent. With a single lesson, position 0 is also the last, so
        // both margins are set and the "down" background set in the next block replaces the "up"
        // one.
        if (position == 0) {
            layoutParams.topMargin = edgeMargin;
            viewHolder.workExperienceView.setBackgroundResource(R.drawable.shape_work_experience_up);
        }
        // The last row's divider runs the full width (left margin 0). Every other row indents its
        // divider by px_30.
        if (position == courses.size() - 1) {
            itemLineParams.leftMargin = 0;
            viewHolder.workExperienceView.setBackgroundResource(R.drawable.shape_work_experience_down);
            layoutParams.bottomMargin = edgeMargin;
        } else {
            itemLineParams.leftMargin = context.getResources().getDimensionPixelSize(R.dimen.px_30);
        }

        // Clears the status view's listener before rebinding, so a recycled row whose new state
        // sets no listener (for example "待评价") cannot open the previous lesson's screen.
        viewHolder.statusView.setOnClickListener(null);
        // The role is read from shared preferences on every bind, and a missing value counts as
        // role 1.
        if (SharedPrefsUtil.getValue("role", 1) == 1) {
            // The status code is compared as a string. An empty code, or one that matches no
            // branch, leaves both status and look views invisible.
            if (!StringUtils.isEmpty(courses.get(position).getStatusNew())) {
                // Codes "3" and "2" are handled the same way for role 1: a grey "查看反馈" label that
                // opens FeedBackActivity with the teacher grade, user comment and user title.
                if ("3".equals(courses.get(position).getStatusNew())) {
                    viewHolder.statusView.setText("查看反馈");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                    viewHolder.lookView.setText("查看评价");
                    viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The position is captured as final, so the lesson is looked up again
                            // in courses when the tap happens, not when the row was bound.
                            Intent intent = new Intent(context, FeedBackActivity.class);
                            intent.putExtra("teacherGrade", courses.get(position).getTeacherGrade());
                            intent.putExtra("userComment", courses.get(position).getUserComment());
                            intent.putExtra("userTitle", courses.get(position).getUserTitle());
                            context.startActivity(intent);
                        }
                    });
                } else if ("2".equals(courses.get(position).getStatusNew())) {
                    viewHolder.statusView.setText("查看反馈");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                    viewHolder.lookView.setText("查看评价");
                    viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FeedBackActivity.class);
                            intent.putExtra("teacherGrade", courses.get(position).getTeacherGrade());
                            intent.putExtra("userComment", courses.get(position).getUserComment());
                            intent.putExtra("userTitle", courses.get(position).getUserTitle());
                            context.startActivity(intent);
                        }
                    });
                } else if ("1".equals(courses.get(position).getStatusNew())) {
                    viewHolder.statusView.setText("待反馈");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.button_blue));
                    viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, AddFeedBackActivity.class);
                            // The course plan id identifies the lesson. The order, course, student
                            // and teacher ids come from the fields cached in the constructor, and
                            // from_which is a fixed tag.
                            intent.putExtra("omsCoursePlanId", courses.get(position).getCoursePlanId());
                            intent.putExtra("orderId", orderNo);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("student_id", studentId);
                            intent.putExtra("teacher_id", teacherId);
                            intent.putExtra("from_which", "LG");
                            context.startActivity(intent);
                        }
                    });
                } else if ("0".equals(courses.get(position).getStatusNew())) {
                    viewHolder.statusView.setText("待反馈");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.button_blue));
                    viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, AddFeedBackActivity.class);
                            intent.putExtra("omsCoursePlanId", courses.get(position).getCoursePlanId());
                            intent.putExtra("orderId", orderNo);
                            intent.putExtra("course_id", courseId);
                            intent.putExtra("student_id", studentId);
                            intent.putExtra("teacher_id", teacherId);
                            intent.putExtra("from_which", "LG");
                            context.startActivity(intent);
                        }
                    });
                } else if ("-1".equals(courses.get(position).getStatusNew()) && "true".equals(courses.get(position).isIs_past())) {
                    viewHolder.statusView.setText("已完成");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                } else if ("-1".equals(courses.get(position).getStatusNew()) && "false".equals(courses.get(position).isIs_past())) {
                    viewHolder.statusView.setText("已完成");
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.statusView.setVisibility(View.INVISIBLE);
                viewHolder.lookView.setVisibility(View.INVISIBLE);
            }
        } else {
            // Any role other than 1 sees evaluation states instead of feedback states.
            if (!StringUtils.isEmpty(courses.get(position).getStatusNew())) {
                // Code "3" shows both views. The look view opens the feedback (teacher grade, user
                // comment and title), and the status view opens the evaluation (lesson preparation
                // grade, recommendation and a fixed title).
                if ("3".equals(courses.get(position).getStatusNew())) {
                    viewHolder.lookView.setText("查看反馈");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.button_blue));
                    viewHolder.lookView.setTextColor(UIUtils.getColor(R.color.button_blue));
                    viewHolder.lookView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setText("查看评价");
                    // Only this branch sets a listener on the look view. It is not cleared above,
                    // but the look view stays invisible in every other branch.
                    viewHolder.lookView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FeedBackActivity.class);
                            intent.putExtra("teacherGrade", courses.get(position).getTeacherGrade());
                            intent.putExtra("userComment", courses.get(position).getUserComment());
                            intent.putExtra("userTitle", courses.get(position).getUserTitle());
                            // The activity is the same object as context, so this launches exactly
                            // like context.startActivity would.
                            activity.startActivity(intent);
                        }
                    });
                    viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            Intent intent = new Intent(context, FeedBackActivity.class);
                            intent.putExtra("teacherGrade", courses.get(position).getLessonPreparationGrade());
                            intent.putExtra("userComment", courses.get(position).getRecommendation());
                            intent.putExtra("userTitle", "评价内容");
                            activity.startActivity(intent);
                        }
                    });
                } else if ("2".equals(courses.get(position).getStatusNew())) {
                    viewHolder.statusView.setText("待评价");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                } else if ("1".equals(courses.get(position).getStatusNew())) {
                    // For code "1", a non-null recommendation means an evaluation exists, so the
                    // label becomes a blue, clickable "查看评价". Otherwise the lesson is shown as
                    // "已完成".
                    if (courses.get(position).getRecommendation() != null) {
                        viewHolder.statusView.setText("查看评价");
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                        viewHolder.lookView.setVisibility(View.INVISIBLE);
                        viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.button_blue));
                        viewHolder.lookView.setTextColor(UIUtils.getColor(R.color.button_blue));
                        viewHolder.statusView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                // This handler uses the lesson's own user title, whereas the code
                                // "3" evaluation handler passes a fixed title.
                                Intent intent = new Intent(context, FeedBackActivity.class);
                                intent.putExtra("teacherGrade", courses.get(position).getLessonPreparationGrade());
                                intent.putExtra("userComment", courses.get(position).getRecommendation());
                                intent.putExtra("userTitle", courses.get(position).getUserTitle());
                                activity.startActivity(intent);
                            }
                        });
                    } else {
                        viewHolder.statusView.setText("已完成");
                        viewHolder.statusView.setVisibility(View.VISIBLE);
                        viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                        viewHolder.lookView.setVisibility(View.INVISIBLE);
                    }
                } else if ("0".equals(courses.get(position).getStatusNew())) {
                    viewHolder.statusView.setText("待评价");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                } else if ("-1".equals(courses.get(position).getStatusNew()) && "true".equals(courses.get(position).isIs_past())) {
                    viewHolder.statusView.setText("已完成");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                } else if ("-1".equals(courses.get(position).getStatusNew()) && "false".equals(courses.get(position).isIs_past())) {
                    viewHolder.statusView.setText("已完成");
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                } else if ("-1".equals(courses.get(position).getStatusNew()) && "true".equals(courses.get(position).isIs_past())) {
                    viewHolder.statusView.setText("已完成");
                    viewHolder.statusView.setVisibility(View.VISIBLE);
                    viewHolder.statusView.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                } else {
                    viewHolder.statusView.setVisibility(View.INVISIBLE);
                    viewHolder.lookView.setVisibility(View.INVISIBLE);
                }
            } else {
                viewHolder.statusView.setVisibility(View.INVISIBLE);
                viewHolder.lookView.setVisibility(View.INVISIBLE);
            }
        }


        // The time range is built from the lesson's start and end times on every bind, together
        // with the teacher and subject names below.
        viewHolder.timeView.setText(DateUtils2.formatCourseTimeRange(courses.get(position).getStartTime(), courses.get(position).getEndTime()));
        viewHolder.nameView.setText(courses.get(position).getTeacherName());
        viewHolder.subjectView.setText(courses.get(position).getSubjectName());

        return convertView;
    }

    /**
     * Static and without logic; it only caches the row's child views so getView can skip
     * findViewById on recycled rows.
     */
    static class OrderTimeViewHolder {
        public View workExperienceView, itemLine;
        public TextView timeView, nameView, subjectView, statusView, lookView;
    }
}
