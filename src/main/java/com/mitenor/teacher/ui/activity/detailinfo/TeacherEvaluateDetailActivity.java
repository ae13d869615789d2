/*
 * Loads a teacher's student evaluations page by page through a Volley GsonRequest and appends each
 * page to one list shown by EvaluateAdapter. Pulling up advances the page and requests again,
 * while pulling down does nothing. When there is no network, when the request fails or when the
 * status is not SUCCESS, the title bar and list are hidden and an included no-network layout is
 * shown. That layout's back button closes the screen and its refresh button repeats the request
 * for the current page.
 */
package com.mitenor.teacher.ui.activity.detailinfo;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.adapter.EvaluateAdapter;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TeacherEvaluateDetailActivity extends BaseActivity {
  private SimpleTitleBar titleBar;
  private PullToRefreshListView pullListView;
  private String teacherId;
  private ListView listView;
  private EvaluateAdapter adapter;
  /**
   * Grows with every successful page and is never cleared, so pages pile up in request order.
   */
  private List<TeacherDetailJson.DataEntity.EstimateStudentEntity> evaluates = new ArrayList<>();
  /**
   * Zero-based page number; the request offset is pageIndex * pageSize.
   */
  private int pageIndex = 0;
  private int pageSize = 20;
  private View noNetView;
  private View netErrorLayout;
  private View backButton;
  private View refreshButton;
  private TextView netTitleView;

  @Override protected void initView() {
    setContentView(R.layout.activity_teacher_evaluatedetail);
    noNetView = findViewById(R.id.in_no_net);
    netTitleView = (TextView) noNetView.findViewById(R.id.tv_net_title);
    netErrorLayout = noNetView.findViewById(R.id.rl_net);
    backButton = noNetView.findViewById(R.id.iv_net_left_back);
    backButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    refreshButton = noNetView.findViewById(R.id.bt_refresh);
    refreshButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        requestEvaluates();
      }
    });

    pullListView = (PullToRefreshListView) findViewById(R.id.lv_evaluatedetail);
    listView = pullListView.getRefreshableView();
    titleBar = (SimpleTitleBar) findViewById(R.id.titleBar);
    titleBar.setTitle("评价详情");
    titleBar.setLeftImage(R.mipmap.back_header);

    titleBar.setLeftOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });
    pullListView.setPullLoadEnabled(true);
    // Loading is triggered only by pulling up at the end of the list; the pull-down callback is
    // empty.
    pullListView.setPullRefreshEnabled(false);
    pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
      @Override public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
      }

      @Override public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
        // The page index is advanced before the request, so the new request asks for the next
        // block of records.
        nextPage();
        requestEvaluates();
      }
    });
    // teacherId comes from the "teacher_id" extra and is sent with every request.
    teacherId = getIntent().getStringExtra("teacher_id");
    requestEvaluates();
  }

  public void nextPage() {
    pageIndex++;
  }

  private void requestEvaluates() {
    if (NetworkUtils.isConnectInternet(this)) {
      Map<String, String> params = new HashMap<>();
      // For example pageIndex 2 with pageSize 20 sends start 40 and number 20, which covers
      // records 40 to 59.
      params.put("start", String.valueOf(pageIndex * pageSize));
      params.put("number", String.valueOf(pageSize));
      params.put("teacherId", teacherId);
      showProgress();
      GsonRequest<TeacherDetailJson> request =
          new GsonRequest<>(HttpKit.searchEvaluate, TeacherDetailJson.class, params,
              new Response.Listener<TeacherDetailJson>() {
                @Override public void onResponse(TeacherDetailJson response) {
                  hideProgress();
                  if ("SUCCESS".equals(response.getStatus())) {
                    showContent();
                    List<TeacherDetailJson.DataEntity.EstimateStudentEntity> list =
                        response.getData().getList();
                    // New rows are appended to the shared list. The adapter is built on the first
                    // success; after that it is handed the same list and told to redraw.
                    evaluates.addAll(list);
                    if (adapter == null) {
                      adapter = new EvaluateAdapter(TeacherEvaluateDetailActivity.this, evaluates);
                      listView.setAdapter(adapter);
                    } else {
                      adapter.setEntities(evaluates);
                      adapter.notifyDataSetChanged();
                    }
                    // Ends the pull-up loading indicator once the page is shown.
                    pullListView.onPullUpRefreshComplete();
                  } else {
                    showNetError();
                  }
                }
              }, new Response.ErrorListener() {
            @Override public void onErrorResponse(VolleyError error) {
              hideProgress();
              showNetError();
            }
          });
      mQueue.add(request);
    } else {
      hideProgress();
      showNetError();
    }
  }

  /**
   * Switches from the error layout back to the title bar and list; showNetError does the reverse
   * and also shows a toast.
   */
  public void showContent(){
    titleBar.setVisibility(View.VISIBLE);
    noNetView.setVisibility(View.GONE);
    netTitleView.setText("评价详情");
    netErrorLayout.setVisibility(View.GONE);
    pullListView.setVisibility(View.VISIBLE);
  }

  public void showNetError(){
    titleBar.setVisibility(View.GONE);
    noNetView.setVisibility(View.VISIBLE);
    netTitleView.setText("评价详情");
    netErrorLayout.setVisibility(View.VISIBLE);
    pullListView.setVisibility(View.GONE);
    Toast.makeText(this,"网络不给力,请检查网络！",Toast.LENGTH_SHORT).show();
  }
}
