/*
 * Lists scheduled courses and lets the user mark an eligible course as taken through a confirm
 * dialog and a POST to HttpKit.courseBePast. getView tints each row with one of eight backgrounds
 * by position, formats the date and time, and sets the cancel button state by comparing the course
 * start time with the window fields on the bean. On confirmation the hosting BaseActivity shows
 * progress, and cancelCourse queues the request on that activity's queue. On a SUCCESS status the
 * entry is flagged past and the list is redrawn, which hides the button. The context is cast to
 * BaseActivity throughout, so it must be one.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.CourseListBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.widget.HourDialog;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CourseListAdapter extends BaseAdapter {

    private final Context context;
    private List<CourseListBean.DataEntity.CoursesAllEntity> courses;

    /**
     * Keeps the caller's list by reference; cancelCourse later flips the past flag on these same
     * beans.
     */
    public CourseListAdapter(Context context, List<CourseListBean.DataEntity.CoursesAllEntity> courses) {
        this.courses = courses;
        this.context = context;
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
        View view;
        final CourseViewHolder holder;
        if (convertView == null) {
            holder = new CourseViewHolder();
            view = View.inflate(context, R.layout.item_all_content_new, null);
            holder.objNameView = (TextView) view.findViewById(R.id.tv_paike_obj);
            holder.timeView = (TextView) view.findViewById(R.id.tv_time_child);
            holder.statusView = (TextView) view.findViewById(R.id.tv_xiao_state);
            holder.teacherView = (TextView) view.findViewById(R.id.tv_paike_teacher);
            holder.cancelButton = (Button) view.findViewById(R.id.bt_paike_past);
            holder.backgroundLayout = (RelativeLayout) view.findViewById(R.id.rl_item_bg);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (CourseViewHolder) convertView.getTag();
        }
        // position%8 cycles the backgrounds, so position 8 reuses the first one. The array from
        // getBgRes needs at least eight entries.
        holder.backgroundLayout.setBackgroundResource(UIUtils.getBgRes()[position%8]);
        holder.objNameView.setText(courses.get(position).getObjName());
        // Shows the month-day of the start, a space, then the start–end range, all from the same
        // string timestamps.
        holder.timeView.setText(DateUtils2.formatMonthDayDash(courses.get(position).getStartTime())+" "+DateUtils2.formatTimeRangeStrings(courses.get(position).getStartTime(),courses.get(position).getEndTime()));
        int role = SharedPrefsUtil.getValue("role", 1);
        if(role == 1){
            holder.teacherView.setVisibility(View.GONE);
        }else{
            holder.teacherView.setVisibility(View.VISIBLE);
            holder.teacherView.setText("授课教师： " + courses.get(position).getTeacherName() );
        }
        // Both status branches use the same colour and background and differ only in text. Only
        // not-past rows go on to decide the cancel button.
        if (true == courses.get(position).isPast()) {
            holder.statusView.setTextColor(UIUtils.getColor(R.color.past_color));
            holder.statusView.setText("已消课");
            holder.statusView.setBackgroundResource(R.drawable.shape_nopast_button);
            holder.cancelButton.setVisibility(View.GONE);
        } else {
            holder.statusView.setTextColor(UIUtils.getColor(R.color.past_color));
            holder.statusView.setText("未消课");
            holder.statusView.setBackgroundResource(R.drawable.shape_nopast_button);
            // Start and window bounds are parsed as longs, so a null or non-numeric string throws
            // during binding. There are three cases. A start before the window start gives a grey
            // button with no listener, visible but inert. A start from window start to plan end
            // inclusive gives a blue button with a confirm dialog. A start after plan end hides
            // the button. With a window of 1000..2000, a start of 1500 or 2000 is blue and 2001 is
            // hidden.
            if (Long.parseLong(courses.get(position).getStartTime()) < Long.parseLong(courses.get(position).getAvaliablePastStartTime())) {
                // 灰色
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setBackgroundResource(R.drawable.shape_coursepingjia_button_grey);
                // Clears any listener a recycled row carried over from an active course, so the
                // grey button does nothing.
                holder.cancelButton.setOnClickListener(null);
            } else if (Long.parseLong(courses.get(position).getStartTime()) >= Long.parseLong(courses.get(position).getAvaliablePastStartTime())
                    && Long.parseLong(courses.get(position).getStartTime()) <= Long.parseLong(courses.get(position).getAvaliablePastPlanEndTime())) {
                holder.cancelButton.setVisibility(View.VISIBLE);
                holder.cancelButton.setBackgroundResource(R.drawable.shape_login_button_blue);
                holder.cancelButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A dialog is built per click. The OK handler dismisses it and shows
                        // progress before calling cancelCourse, whose callbacks are the ones that
                        // hide progress again.
                        final HourDialog dialog = new HourDialog(context, 0, "确定", "取消");
                        dialog.setTitle("温馨提示");
                        dialog.setMessage("确认消课吗?");
                        dialog.setOkListener("确定", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Log.d("Tag", "--消课--");
                                dialog.dismiss();
                                ((BaseActivity) context).showProgress();
                                // The row's objId goes in as classId, which cancelCourse sends as
                                // groupId only for plan types 2 and 9.
                                cancelCourse(position,courses.get(position).getCoursePlanType(),courses.get(position).getCoursePlanId(),
                                        courses.get(position).getStartTime(),
                                        courses.get(position).getEndTime(),
                                        courses.get(position).getObjId());
                            }
                        });
                        dialog.setNoListener("取消", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
                    }
                });

            } else if (Long.parseLong(courses.get(position).getStartTime()) > Long.parseLong(courses.get(position).getAvaliablePastPlanEndTime())) {
                // 隐藏
                holder.cancelButton.setVisibility(View.GONE);
            }
        }
        return view;
    }


    private void updateLabel(TextView t, int position) {

    }

    /**
     * Builds a string map, serialises it with fastjson, and POSTs it through the activity's Volley
     * queue. With no connection it only hides the progress shown by the dialog, with no message.
     */
    public void cancelCourse(final int position, String coursePlanType, String omsCoursePlanId,
                             String startTime, String endTime, String classId) {
        if (NetworkUtils.isConnectInternet(context)) {
            Map<String, String> map = new HashMap<String, String>();
            map.put("coursePlanType", coursePlanType);
            map.put("omsCoursePlanId", omsCoursePlanId);
            map.put("startTime", startTime);
            map.put("endTime", endTime);
            // Plan types "2" and "9" carry the class id as groupId, and every other type puts
            // null. coursePlanType must be non-null, since equals is called on it.
            if (coursePlanType.equals("2") || coursePlanType.equals("9")) {
                map.put("groupId", classId);
            } else {
                map.put("groupId", null);
            }
            // Uses the same role preference and default as getView: role 1 sends passDevice "4",
            // any other role sends "5".
            int role = SharedPrefsUtil.getValue("role", 1);
            if (role == 1) {
                map.put("passDevice", "4");
            } else {
                map.put("passDevice", "5");
            }
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST, HttpKit.courseBePast, BaseJson.class, JSON.toJSONString(map), new Response.Listener<BaseJson>() {
                @Override
                public void onResponse(BaseJson response) {
                    // Only an exact "SUCCESS" status counts. Any other status, empty included,
                    // just hides progress with no toast.
                    if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                        Log.d("Tag", "---消课成功--");
                        Toast.makeText(context, "消课成功", Toast.LENGTH_SHORT).show();
                        ((BaseActivity) context).hideProgress();
                        // Marks the bean at the index captured at click time. The redraw sends
                        // that row into the past branch, which hides its button.
                        courses.get(position).setPast(true);
                        notifyDataSetChanged();
                    } else {
                        ((BaseActivity) context).hideProgress();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    ((BaseActivity) context).hideProgress();
                    // On a network or server error, progress is hidden and a failure toast is
                    // shown; the row stays as it was.
                    Toast.makeText(context, "消课失败", Toast.LENGTH_SHORT).show();
                }
            });
            ((BaseActivity) context).mQueue.add(request);
        } else {
            ((BaseActivity) context).hideProgress();
        }
    }

    static
    class CourseViewHolder {
        public TextView objNameView;
        public TextView timeView;
        public TextView statusView;
        public TextView teacherView;
        public Button cancelButton;
        public RelativeLayout backgroundLayout;
    }
}
