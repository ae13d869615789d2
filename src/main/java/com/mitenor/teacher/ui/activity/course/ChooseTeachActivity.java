/*
 * Lets the user pick a teacher from a server list and returns the choice to the caller. The
 * pull-to-refresh list loads pages of 10 through requestData: pulling down resets page to 0 and
 * replaces the list, while pulling up asks for the next page and appends it. showTeacherLists
 * mirrors what the adapter holds so that a tapped position maps to a teacher, whose id and name go
 * back with result code 10.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.TeacherListBean;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.adapter.TeacherChooseAdapter;
import com.mitenor.teacher.utils.DateUtils2;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseTeachActivity extends BaseActivity {

    @ViewInject(R.id.iv_judge_left_back)
    private View ivFeedBackLeftBack;

    @ViewInject(R.id.pv_teach_list)
    private PullToRefreshListView pv_teach_list;
    @ViewInject(R.id.rl_net)
    private RelativeLayout rlNet;// 异常布局

    private ListView listView;

    /**
     * Count of pages loaded so far; each request asks for page + 1, and page only advances when a
     * response brings teachers.
     */
    private int page = 0;
    /**
     * Holds only the latest page returned by the server.
     */
    private List<TeacherListBean.Data.TeacherList> teacherLists;
    /**
     * All teachers shown, in adapter order; item clicks index into this list.
     */
    private List<TeacherListBean.Data.TeacherList> showTeacherLists;
    private TeacherChooseAdapter teacherChooseAdapter;
    @ViewInject(R.id.bt_refresh)
    private Button bt_refresh;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_choose_teach);
        ViewUtils.inject(this);
        rootView = (ViewGroup) ((ViewGroup) findViewById(R.id.rl_root)).getParent();
        leftBack = ivFeedBackLeftBack;
        initRefresh();
        showTeacherLists = new ArrayList<>();

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Every return to the screen triggers a full pull-down refresh, which restarts page at 0.
        pv_teach_list.doPullRefreshing(true, 0);
    }

    /**
     * 初始刷新设置
     */
    private void initRefresh() {
        pv_teach_list.setPullRefreshEnabled(true);
        pv_teach_list.setPullLoadEnabled(true);
        listView = pv_teach_list.getRefreshableView();
        listView.setDividerHeight(0);

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Log.d("Tag", "----点击老师---" + position);
                Intent intent = new Intent();
                // The caller reads the extras "teacherUserIdNew" and "teacherName" together with
                // result code 10.
                intent.putExtra("teacherUserIdNew", showTeacherLists.get(position).getUserId());
                intent.putExtra("teacherName", showTeacherLists.get(position).getName());
                setResult(10, intent);
                ChooseTeachActivity.this.finish();

            }
        });

        listView.setSelector(R.color.transparent);
        pv_teach_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {

            @Override
            public void onPullDownToRefresh(
                    PullToRefreshBase<ListView> refreshView) {
                refresh();

            }

            @Override
            public void onPullUpToRefresh(
                    PullToRefreshBase<ListView> refreshView) {

                loadMore();
            }

        });


        bt_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pv_teach_list.doPullRefreshing(true, 0);
            }
        });


    }

    /**
     * Leaves page unchanged, because page already counts the pages loaded so far.
     */
    private void loadMore() {
        requestData();
    }

    private void refresh() {
        // Resetting page to 0 makes the response handler replace the adapter instead of appending
        // to it.
        page = 0;
        requestData();
    }


    private void requestData() {
        showProgress();
        Map<String, String> params = new HashMap<>();
        // Example: after two successful pages, page is 2 and pageNum "3" is requested.
        params.put("pageNum", String.valueOf(page + 1));
        params.put("pageSize", "10");

        int subjectId = getIntent().getIntExtra("subjectId", 0);
        // A missing or zero subjectId is put as null rather than "0".
        params.put("subjectId", subjectId == 0 ? null : subjectId + "");

        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<TeacherListBean> request = new GsonRequest<>(Request.Method.POST, HttpKit.getTeacherList,
                    TeacherListBean.class, JSON.toJSONString(params), new Response.Listener<TeacherListBean>() {
                @Override
                public void onResponse(TeacherListBean orderListBean) {
                    hideProgress();
                    // 停止刷新
                    finishRefreshing();
                    pv_teach_list.setLastUpdatedLabel(DateUtils2.getNowDateTime());
                    rlNet.setVisibility(View.GONE);
                    // A non-SUCCESS status shows the server's error text and leaves the list and
                    // page unchanged.
                    if (StringUtils.isEmpty(orderListBean.getStatus()) || !orderListBean.getStatus().equals("SUCCESS")) {
                        Toast.makeText(getApplicationContext(), orderListBean.getError(),
                                Toast.LENGTH_SHORT).show();
                    } else {

                        teacherLists = orderListBean.getData().getList();

                        // On the first page, an empty result keeps the old adapter and leaves page
                        // at 0; otherwise a new adapter replaces the old one and showTeacherLists
                        // is cleared and refilled to match it.
                        if (page == 0) {
                            if (teacherLists == null || teacherLists.size() == 0) {
                                Toast.makeText(ChooseTeachActivity.this, "暂无对应数据", Toast.LENGTH_SHORT)
                                        .show();
                            } else {
                                page++;
                                teacherChooseAdapter = new TeacherChooseAdapter(ChooseTeachActivity.this, teacherLists);
                                listView.setAdapter(teacherChooseAdapter);
                                showTeacherLists.removeAll(showTeacherLists);
                                showTeacherLists.addAll(teacherLists);
                            }

                        } else {
                            // On later pages, an empty result leaves page unchanged, so the next
                            // pull-up asks for the same page number again.
                            if (teacherLists == null || teacherLists.size() == 0) {
                                Toast.makeText(ChooseTeachActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                            } else {
                                page++;
                                teacherChooseAdapter.addTeachers(teacherLists);
                                showTeacherLists.addAll(teacherLists);
                            }

                        }
                    }
                }

            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError volleyError) {
                    hideProgress();
                    // 停止刷新
                    finishRefreshing();
                    // Errors and a missing connection reveal the rlNet layout, whose bt_refresh
                    // starts a new pull-down refresh; a successful response hides it again.
                    rlNet.setVisibility(View.VISIBLE);

                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(volleyError),
                            Toast.LENGTH_SHORT).show();

                }
            });

            mQueue.add(request);
        } else {
            hideProgress();
            // 停止刷新
            finishRefreshing();
            rlNet.setVisibility(View.VISIBLE);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 刷新完成
     */
    private void finishRefreshing() {
        // Both directions are completed because refresh and loadMore share requestData, which does
        // not record which gesture started it.
        pv_teach_list.onPullDownRefreshComplete();
        pv_teach_list.onPullUpRefreshComplete();
    }

}
