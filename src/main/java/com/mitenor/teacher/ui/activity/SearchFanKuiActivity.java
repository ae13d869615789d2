/*
 * Shows feedback search results. It reads "searchParam" from the launching intent, sends it as
 * objName with type 3 to HttpKit.SearchObject, and manages a pull-to-refresh list with an
 * empty-state image. FanKuiAdapter binds entries of the feedbacks list to rows showing the course,
 * student, time range and, depending on the stored role, the teacher name. A "查看反馈" action on each
 * row opens FeedBackActivity with that entry's grade, comment and title. The back key leaves
 * through FanKuiActivity.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.BaseJson;
import com.mitenor.teacher.bean.course.YesComment;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.activity.course.FanKuiActivity;
import com.mitenor.teacher.ui.activity.course.FeedBackActivity;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchFanKuiActivity extends BaseActivity {

    //加载网络
    private PullToRefreshListView pullListView;
    private ListView listView;
    private FanKuiAdapter adapter;
    private ImageView noFankuiImage;
    private ImageView backButton;
    private String searchParam;

    /**
     * Data source the adapter reads by position; getCount and the last-row check both depend on
     * its size.
     */
    private List<YesComment.DataBean.ListBean> feedbacks = new ArrayList<>();

    @Override
    protected void initView() {

        setContentView(R.layout.activity_search_fankui);
        rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();

        // getExtras() must be non-null, so the launching intent has to carry a bundle; a missing
        // "searchParam" key yields null here.
        searchParam = getIntent().getExtras().getString("searchParam");
        backButton = (ImageView) findViewById(R.id.img_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //加载网络
        pullListView = (PullToRefreshListView) findViewById(R.id.fankui_pullList);
        noFankuiImage = (ImageView) findViewById(R.id.iv_no_fankui);
        listView = pullListView.getRefreshableView();
        pullListView.setPullLoadEnabled(true);
        pullListView.setPullRefreshEnabled(true);

        // One load when the screen opens.
        loadFanKui(false);

    }

    /**
     * The progress indicator is shown before the connectivity check, and every branch (response,
     * error, offline) hides it again.
     */
    private void loadFanKui(final boolean refresh) {
        Map<Object, Object> map = new HashMap<>();
        map.put("type", 3);
        map.put("objName", searchParam);
        showProgress();
        if (NetworkUtils.isConnectInternet(SearchFanKuiActivity.this)) {
            // The reply is parsed into BaseJson, and the listener checks only its status.
            GsonRequest<BaseJson> request = new GsonRequest<BaseJson>(Request.Method.POST,
                    HttpKit.SearchObject, BaseJson.class, JSON.toJSONString(map),
                    new Response.Listener<BaseJson>() {
                        @Override
                        public void onResponse(BaseJson response) {
                            hideProgress();
                            // the result is not shown; the list is never filled here
                            if (!StringUtils.isEmpty(response.getStatus()) && response.getStatus().equals("SUCCESS")) {
                            }
                            pullListView.onPullUpRefreshComplete();
                            pullListView.onPullDownRefreshComplete();

                        }
                    }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    // On failure, both the list and the empty image are hidden.
                    hideProgress();
                    pullListView.setVisibility(View.GONE);
                    noFankuiImage.setVisibility(View.GONE);
                    pullListView.onPullUpRefreshComplete();
                    pullListView.onPullDownRefreshComplete();
                }
            });
            mQueue.add(request);
        } else {
            // Offline: nothing is sent and the views end in the same state as after a request
            // error.
            hideProgress();
            pullListView.setVisibility(View.GONE);
            noFankuiImage.setVisibility(View.GONE);
            pullListView.onPullUpRefreshComplete();
            pullListView.onPullDownRefreshComplete();
        }
    }

    class FanKuiAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return feedbacks.size();
        }

        @Override
        public Object getItem(int i) {
            return feedbacks.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A row is inflated and its holder tagged only when nothing is recycled; otherwise the
            // tagged holder is reused.
            ViewHolder holder = null;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(SearchFanKuiActivity.this).inflate(R.layout.item_my_student, null);
                holder.v_item_line1 = convertView.findViewById(R.id.v_item_line1);
                holder.v_top = convertView.findViewById(R.id.v_top);
                holder.v_bottom = convertView.findViewById(R.id.v_bottom);
                holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
                holder.tv_stute = (TextView) convertView.findViewById(R.id.tv_stute);
                holder.tv_course_name = (TextView) convertView.findViewById(R.id.tv_course_name);
                holder.tv_student_name = (TextView) convertView.findViewById(R.id.tv_student_name);
                holder.tv_teacher_name = (TextView) convertView.findViewById(R.id.tv_teacher_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.tv_course_name.setText(feedbacks.get(position).getCourseName());//课程名称
            holder.tv_student_name.setText(feedbacks.get(position).getStudentName());
            holder.tv_time.setText(DateUtils2.formatCourseTimeRange(feedbacks.get(position).getStartTime(),
                    feedbacks.get(position).getEndTime()));
            // The "role" preference defaults to 1; role 1 hides the teacher name and any other
            // value shows "教师： " plus the name. Visibility is set in both cases because rows are
            // recycled.
            if (SharedPrefsUtil.getValue("role", 1) == 1) {
                holder.tv_teacher_name.setVisibility(View.GONE);
            } else {
                holder.tv_teacher_name.setVisibility(View.VISIBLE);
                holder.tv_teacher_name.setText("教师： " + feedbacks.get(position).getTeacherName());//老师名称
            }

            //如果是最后一个，就显示底部横线，反之亦然
            if (position == (feedbacks.size() - 1)) {
                holder.v_item_line1.setVisibility(View.GONE);
                holder.v_bottom.setVisibility(View.VISIBLE);
            } else {
                holder.v_bottom.setVisibility(View.GONE);
                holder.v_item_line1.setVisibility(View.VISIBLE);
            }
            if (position == 0) {
                holder.v_top.setVisibility(View.VISIBLE);
            } else {
                holder.v_top.setVisibility(View.GONE);
            }
            holder.tv_stute.setText("查看反馈");
            holder.tv_stute.setTextColor(UIUtils.getColor(R.color.button_blue));
            // The listener is reassigned on every bind so it captures the current final position,
            // not the one a recycled row was first built for.
            holder.tv_stute.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(SearchFanKuiActivity.this, FeedBackActivity.class);
                    intent.putExtra("teacherGrade", feedbacks.get(position).getTeacherGrade());
                    intent.putExtra("userComment", feedbacks.get(position).getUserComment());
                    intent.putExtra("userTitle", feedbacks.get(position).getUserTitle());
                    startActivity(intent);
                }
            });
            return convertView;
        }
    }

    public class ViewHolder {
        public View v_item_line1;
        public View v_top;
        public View v_bottom;
        public TextView tv_stute;
        public TextView tv_stute_new;
        public TextView tv_time;
        public TextView tv_course_name;
        public TextView tv_student_name;
        public TextView tv_teacher_name;
    }

    /**
     * The back key opens FanKuiActivity and closes this screen; false is returned for every key
     * and the superclass method is not called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        //监听返回按钮
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            startActivity(new Intent(SearchFanKuiActivity.this, FanKuiActivity.class));
            finish();
        }
        return false;
    }
}
