/*
 * Shows two paged lists of lessons on tabs switched by a radio group: one awaiting feedback and
 * one with feedback done. initView picks the request addresses from the saved role, sets up both
 * pull-to-refresh lists, then checks the first tab, whose handler shows that list and refreshes
 * it. Each list keeps its own count of loaded pages, which pull-down resets to 0 and each
 * non-empty reply advances. Page-0 replies get a new adapter, while later ones append. showState
 * and showEmpty share the content, network-error and empty-hint views, so every request outcome
 * ends by setting one of them.
 */
package com.mitenor.teacher.ui.activity.course;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request.Method;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.NoComment;
import com.mitenor.teacher.bean.course.YesComment;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.adapter.CommentListAdapter;
import com.mitenor.teacher.ui.adapter.NoCommentAdapter;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.TimeUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 课程反馈列表（待反馈 / 已反馈）。老师（role 1）取自己的课时，学管取所管学员的课时。
 */
public class FanKuiActivity extends BaseActivity {
    @ViewInject(R.id.iv_judge_left_back)
    private View backButton;
    @ViewInject(R.id.rl_root)
    private RelativeLayout rl_root;

    @ViewInject(R.id.rg_detail)
    private RadioGroup rg_detail;
    @ViewInject(R.id.rb_judge_no)
    private RadioButton rb_judge_no;
    @ViewInject(R.id.rb_judge_yes)
    private RadioButton rb_judge_yes;
    // 下拉刷新内容
    @ViewInject(R.id.pv_judge_no)
    private PullToRefreshListView pv_judge_no;
    @ViewInject(R.id.pv_judge_yes)
    private PullToRefreshListView pv_judge_yes;
    /**
     * The inner list views of the two pull-to-refresh widgets; adapters go on these, not on the
     * widgets.
     */
    private ListView lv_judge_no;
    private ListView lv_judge_yes;
    // 待反馈列表
    private int pageNum_no = 0;
    /**
     * Replaced on every first-page reply and only appended to afterwards, so it stays null until a
     * first page has arrived.
     */
    private NoCommentAdapter mAdapter_no;
    // 已反馈列表
    private int pageNum_yes = 0;
    /**
     * Same lifecycle as mAdapter_no, for the done list.
     */
    private CommentListAdapter mAdapter_yes;
    /**
     * Shared by both lists and sent as text in every page request.
     */
    private int pageSize = 10;
    // 当前选中的按钮位置
    private int selectPosition = 0;
    // 三种状态的页面
    @ViewInject(R.id.ll_have_content)
    private View ll_content;
    @ViewInject(R.id.rl_net)
    private View ll_netError;
    @ViewInject(R.id.bt_refresh)
    private View btn_refresh;

    @ViewInject(R.id.iv_no_fankui_bg)
    private ImageView iv_no_error_bg;
    @ViewInject(R.id.tv_nowhat_fankui)
    private TextView tv_no_error_name;

    // 切换按钮集合
    private List<RadioButton> btnList = new ArrayList<RadioButton>();
    // 按角色取的接口地址
    private String noUrl;
    /**
     * Both stay null until initView runs, and every request reads them.
     */
    private String yesUrl;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_fankui);
        ViewUtils.inject(this);
        // rootView and leftBack belong to BaseActivity and are set from injected views, so this
        // must follow ViewUtils.inject.
        rootView = (ViewGroup) rl_root.getParent();
        leftBack = backButton;
        // role 1（也是未保存时的默认）为老师，其余为学管
        if (SharedPrefsUtil.getValue("role", 1) == 1) {
            noUrl = HttpKit.teacherNoFankui;
            yesUrl = HttpKit.teacherFankui;
        } else {
            noUrl = HttpKit.xuguanNoFanKui;
            yesUrl = HttpKit.xuguanFankui;
        }
        // Listeners are attached before the first tab is checked, because that check already
        // starts a refresh.
        initListViews();
        // 选中"待反馈"会触发切换并开始加载该列表
        setupTabs(R.id.rb_judge_no);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // 从填写反馈等页面回来时，刷新当前列表
        if (selectPosition == 0) {
            pv_judge_no.doPullRefreshing(true, 0);
        } else {
            pv_judge_yes.doPullRefreshing(true, 0);
        }
    }

    private void initListViews() {
        // 待反馈列表，点击行内"待反馈"进入填写（由 NoCommentAdapter 处理）
        pv_judge_no.setPullRefreshEnabled(true);
        pv_judge_no.setPullLoadEnabled(true);
        lv_judge_no = pv_judge_no.getRefreshableView();
        // No dividers and a transparent selector, so the list itself draws no divider or press
        // highlight.
        lv_judge_no.setDividerHeight(0);
        lv_judge_no.setSelector(R.color.transparent);
        pv_judge_no.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Reset before the request so pageParams asks for page 1 and the reply replaces
                // the adapter.
                pageNum_no = 0;
                requestNoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Keeps the count, so the next page is requested; for example, with 2 pages loaded
                // it asks for page 3.
                requestNoList();
            }
        });
        // 已反馈列表，点击行内"查看反馈"（由 CommentListAdapter 处理）
        pv_judge_yes.setPullRefreshEnabled(true);
        pv_judge_yes.setPullLoadEnabled(true);
        lv_judge_yes = pv_judge_yes.getRefreshableView();
        lv_judge_yes.setDividerHeight(0);
        lv_judge_yes.setSelector(R.color.transparent);
        pv_judge_yes.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // The same reset as the other list, on its own counter.
                pageNum_yes = 0;
                requestYesList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                requestYesList();
            }
        });
    }

    /**
     * Ends both pull states, because the request may have come from either direction; every
     * outcome of requestNoList calls it.
     */
    public void finishNoRefresh() {
        pv_judge_no.onPullDownRefreshComplete();
        pv_judge_no.onPullUpRefreshComplete();
    }

    public void finishYesRefresh() {
        pv_judge_yes.onPullDownRefreshComplete();
        pv_judge_yes.onPullUpRefreshComplete();
    }

    /**
     * 分页参数：pageNum 从 1 开始，pageNum_xx 为已加载的页数
     */
    private String pageParams(int loadedPages) {
        Map<String, String> params = new HashMap<String, String>();
        // Turns the count of loaded pages into a 1-based page number; for example, 0 loaded gives
        // pageNum "1" with pageSize "10". Both values are strings, so the JSON carries them
        // quoted.
        params.put("pageNum", String.valueOf(loadedPages + 1));
        params.put("pageSize", String.valueOf(pageSize));
        return JSON.toJSONString(params);
    }

    // 获取待反馈列表
    private void requestNoList() {
        // Without a connection no request is sent: the pull state ends, the error view shows, and
        // the page count is left as it was.
        if (!NetworkUtils.isConnectInternet(this)) {
            finishNoRefresh();
            showState(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        // Shown before sending; the reply listener and the error listener both hide it.
        showProgress();
        GsonRequest<NoComment> request = new GsonRequest<NoComment>(Method.POST, noUrl, NoComment.class,
                pageParams(pageNum_no), new Response.Listener<NoComment>() {
            @Override
            public void onResponse(NoComment info) {
                hideProgress();
                finishNoRefresh();
                // Stamped on every reply, even one with a failed status.
                pv_judge_no.setLastUpdatedLabel(TimeUtils.getNowDateTime());
                // The empty check guards against a null status before equals. A null data counts
                // as a failure and shows the error view.
                if (!StringUtils.isEmpty(info.getStatus()) && info.getStatus().equals("SUCCESS")
                        && info.getData() != null) {
                    List<NoComment.DataBean.ListBean> results = info.getData().getList();
                    // A count of 0 means this reply is the first page, from a fresh load or a
                    // pull-down.
                    if (pageNum_no == 0) {
                        // 第一页：换新的适配器（列表须可追加）
                        mAdapter_no = new NoCommentAdapter(FanKuiActivity.this,
                                results == null ? new ArrayList<NoComment.DataBean.ListBean>() : new ArrayList<NoComment.DataBean.ListBean>(results));
                        lv_judge_no.setAdapter(mAdapter_no);
                        // On an empty first page the count stays 0, so a later pull-up asks for
                        // page 1 again.
                        if (results == null || results.size() == 0) {
                            showEmpty("暂无待反馈的课程");
                        } else {
                            pageNum_no++;
                            showState(0);
                        }
                    } else if (results != null && results.size() != 0) {
                        // Counted only when rows arrived; for example, after pages 1 and 2 the
                        // count is 2.
                        pageNum_no++;
                        showState(0);
                        mAdapter_no.appendItems(results);
                    } else {
                        // An empty later page keeps the count, so the next pull-up asks for the
                        // same page again while the loaded rows stay visible.
                        showState(0);
                        Toast.makeText(FanKuiActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    // The server's error text is shown as the toast, and the page count is
                    // unchanged.
                    showState(2);
                    Toast.makeText(getApplicationContext(), info.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Transport and parse failures land here. NetworkErrorMessages turns the Volley
                // error into toast text, and the page count is unchanged.
                hideProgress();
                finishNoRefresh();
                showState(2);
                Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        // Volley delivers both listeners on the main thread, so they can update views directly.
        mQueue.add(request);
    }

    // 获取已反馈列表
    private void requestYesList() {
        // Mirrors requestNoList step for step, using the done list's counter, address and adapter.
        if (!NetworkUtils.isConnectInternet(this)) {
            finishYesRefresh();
            showState(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
            return;
        }
        showProgress();
        GsonRequest<YesComment> request = new GsonRequest<YesComment>(Method.POST, yesUrl, YesComment.class,
                pageParams(pageNum_yes), new Response.Listener<YesComment>() {
            @Override
            public void onResponse(YesComment info) {
                hideProgress();
                finishYesRefresh();
                pv_judge_yes.setLastUpdatedLabel(TimeUtils.getNowDateTime());
                if (!StringUtils.isEmpty(info.getStatus()) && info.getStatus().equals("SUCCESS")
                        && info.getData() != null) {
                    List<YesComment.DataBean.ListBean> results = info.getData().getList();
                    // As in the other list, a count of 0 marks a first page, which gets a fresh
                    // adapter over a copy of the rows.
                    if (pageNum_yes == 0) {
                        mAdapter_yes = new CommentListAdapter(FanKuiActivity.this,
                                results == null ? new ArrayList<YesComment.DataBean.ListBean>() : new ArrayList<YesComment.DataBean.ListBean>(results));
                        lv_judge_yes.setAdapter(mAdapter_yes);
                        // An empty first page leaves the count at 0 and shows this tab's hint
                        // text.
                        if (results == null || results.size() == 0) {
                            showEmpty("暂无已反馈的课程");
                        } else {
                            pageNum_yes++;
                            showState(0);
                        }
                    } else if (results != null && results.size() != 0) {
                        pageNum_yes++;
                        showState(0);
                        // addComments is this adapter's append call, reached only after page 1 of
                        // the current load is in place.
                        mAdapter_yes.addComments(results);
                    } else {
                        // No new rows arrived, so the count stays and the next pull-up retries the
                        // same page.
                        showState(0);
                        Toast.makeText(FanKuiActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                    }
                } else {
                    showState(2);
                    Toast.makeText(getApplicationContext(), info.getError(), Toast.LENGTH_SHORT).show();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                hideProgress();
                finishYesRefresh();
                showState(2);
                Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
            }
        });
        mQueue.add(request);
    }

    private void showEmpty(String text) {
        // Calls showState(0) first because that hides the image and text; showing them afterwards
        // leaves the content area and the hint visible together.
        showState(0);
        iv_no_error_bg.setVisibility(View.VISIBLE);
        iv_no_error_bg.setImageResource(R.mipmap.ic_zanwubiji);
        tv_no_error_name.setVisibility(View.VISIBLE);
        tv_no_error_name.setText(text);
    }

    /**
     * Description :状态显示 0 有内容 2 网络错误
     */
    private void showState(int state) {
        // Everything is hidden first so exactly one state is visible after the switch; any state
        // other than 0 or 2 leaves all four hidden.
        ll_content.setVisibility(View.GONE);
        ll_netError.setVisibility(View.GONE);
        iv_no_error_bg.setVisibility(View.GONE);
        tv_no_error_name.setVisibility(View.GONE);
        switch (state) {
            case 0:
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_netError.setVisibility(View.VISIBLE);
                // 重新加载当前选中的列表
                btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showState(0);
                        if (selectPosition == 0) {
                            pv_judge_no.doPullRefreshing(true, 0);
                        } else {
                            pv_judge_yes.doPullRefreshing(true, 0);
                        }
                    }
                });
                break;
            default:
                break;
        }
    }

    // ************************* 切换按钮 *************************//
    private void setupTabs(int checkedId) {
        // Called once from initView; each call appends the two buttons again, and their order must
        // match selectPosition 0 and 1.
        btnList.add(rb_judge_no);
        btnList.add(rb_judge_yes);
        // The listener is set before check, so the first selection reaches onTabChanged.
        rg_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChanged(checkedId);
            }
        });
        rg_detail.check(checkedId);
    }

    private void onTabChanged(int checkedId) {
        // An unknown id leaves selectPosition unchanged, so the previously chosen list is shown
        // again.
        switch (checkedId) {
            case R.id.rb_judge_no:
                selectPosition = 0;
                break;
            case R.id.rb_judge_yes:
                selectPosition = 1;
                break;
            default:
                break;
        }
        // Both lists are hidden, then only the chosen one is shown and refreshed, so switching
        // tabs always reloads that list.
        pv_judge_no.setVisibility(View.GONE);
        pv_judge_yes.setVisibility(View.GONE);
        // 切换时清掉另一页的空提示
        iv_no_error_bg.setVisibility(View.GONE);
        tv_no_error_name.setVisibility(View.GONE);
        if (selectPosition == 0) {
            pv_judge_no.setVisibility(View.VISIBLE);
            pv_judge_no.doPullRefreshing(true, 0);
        } else {
            pv_judge_yes.setVisibility(View.VISIBLE);
            pv_judge_yes.doPullRefreshing(true, 0);
        }
        // Marks the chosen button selected and the other unselected, by matching its index in
        // btnList to selectPosition.
        for (int i = 0; i < btnList.size(); i++) {
            btnList.get(i).setSelected(i == selectPosition);
        }
    }
}
