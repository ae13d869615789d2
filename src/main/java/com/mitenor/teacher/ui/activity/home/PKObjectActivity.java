/*
 * Shows a teacher two pageable lists of scheduling targets, one for students and one for class
 * groups, on two radio-button tabs. Each list is a pull-to-refresh view. Pull-down resets that
 * tab's page counter and pull-up keeps it, and both then post the same JSON request to
 * HttpKit.paikeObject, differing only in "type". Each tab keeps its own page counter, adapter and
 * item list. The response decides which of the content, empty and network-error views is shown.
 * Tapping a row opens PaikeActivity with the tab's type and the row's objId.
 */
package com.mitenor.teacher.ui.activity.home;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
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
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.home.OneToOne;
import com.mitenor.teacher.bean.home.OneToOne.Data.OneToOneList;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.SearchFanKuiHisActivity;
import com.mitenor.teacher.ui.adapter.OneToOneAdapter;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;
import com.mitenor.teacher.utils.TimeUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Description: 排课对象列表
 */
public class PKObjectActivity extends BaseActivity {
    /**
     * Opens SearchFanKuiHisActivity when tapped; the listener is set in initView.
     */
    @ViewInject(R.id.iv_search_object)
    private ImageView sousuoBtn;
    @ViewInject(R.id.iv_judge_left_back)
    private View quxiaoBtn;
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
     * Inner ListView taken from pv_judge_no in initListViews; rows, the adapter and the item click
     * listener are set on it, not on the pull wrapper.
     */
    private ListView lv_judge_no;
    private ListView lv_judge_yes;
    // 排课学员列表
    private int pageNum_no = 0;
    /**
     * Stays null until a first page with at least one row arrives; later pages are appended to
     * this same adapter.
     */
    private OneToOneAdapter mAdapter_no;
    /**
     * Kept in the same order as the adapter's rows so that onItemClick can look up the tapped
     * row's objId by its position.
     */
    private List<OneToOneList> items_no;
    // 排课班组列表
    private int pageNum_yes = 0;
    /**
     * Shared by both tabs: every request asks for 10 rows.
     */
    private int pageSize = 10;
    private OneToOneAdapter mAdapter_yes;
    private List<OneToOneList> items_yes;
    // 当前选中的按钮位置
    private int selectPosition = 0;
    // 三种状态的页面
    @ViewInject(R.id.ll_have_content)
    private View ll_content;
    @ViewInject(R.id.iv_no_content)
    private View view_nocontent;
    @ViewInject(R.id.rl_net)
    private View ll_netError;
    @ViewInject(R.id.bt_refresh)
    private View btn_refresh;

    /**
     * Empty-state image and text, shared by both tabs; each request sets its own picture and
     * wording, and switching tabs hides both.
     */
    @ViewInject(R.id.iv_no_object_bg)
    private ImageView iv_no_error_bg;
    @ViewInject(R.id.tv_nowhat_object)
    private TextView tv_no_error_name;

    // 切换按钮集合
    private List<RadioButton> btnList = new ArrayList<RadioButton>();

    @Override
    protected void initView() {
        // ViewUtils.inject fills the @ViewInject fields from the layout just set, so it must come
        // after setContentView and before any injected view is used.
        setContentView(R.layout.activity_pkobject);
        ViewUtils.inject(this);
        // Fills the inherited rootView and leftBack fields from this layout; rl_root and quxiaoBtn
        // are null until the injection above, so this order matters.
        rootView = (ViewGroup) rl_root.getParent();
        leftBack = quxiaoBtn;
        sousuoBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(PKObjectActivity.this, SearchFanKuiHisActivity.class));
            }
        });
        // The refresh listeners must be wired before setupTabs, because checking a tab shows its
        // list and asks it to refresh.
        initListViews();
        setupTabs(R.id.rb_judge_no);
        items_yes = new ArrayList<OneToOneList>();
        items_no = new ArrayList<OneToOneList>();
        // selectPosition is 0 unless the tab listener changed it, so this starts a pull-down
        // refresh on the student list.
        if (selectPosition == 0) {
            pv_judge_no.doPullRefreshing(true, 0);
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Sets up both lists the same way: pull-down and pull-up both enabled, no dividers, a
     * transparent selector, a row click that opens PaikeActivity, and pull callbacks that go to
     * the refresh or load-more method of that list.
     */
    private void initListViews() {
        // 学员列表
        pv_judge_no.setPullRefreshEnabled(true);
        pv_judge_no.setPullLoadEnabled(true);

        lv_judge_no = pv_judge_no.getRefreshableView();
        lv_judge_no.setDividerHeight(0);
        lv_judge_no.setSelector(R.color.transparent);
        lv_judge_no.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Intent intent = new Intent(PKObjectActivity.this, PaikeActivity.class);
                // Type "1" marks a student; the objId comes from items_no at the tapped position,
                // so items_no must match the adapter's rows.
                intent.putExtra("type", "1");
                intent.putExtra("objId", items_no.get(position).getObjId());
                startActivity(intent);
            }
        });
        pv_judge_no.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshNoList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreNoList();
            }
        });
        // 班组列表
        pv_judge_yes.setPullRefreshEnabled(true);
        pv_judge_yes.setPullLoadEnabled(true);

        lv_judge_yes = pv_judge_yes.getRefreshableView();
        lv_judge_yes.setDividerHeight(0);
        lv_judge_yes.setSelector(R.color.transparent);
        lv_judge_yes.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View view, int position, long id) {
                Intent intent = new Intent(PKObjectActivity.this, PaikeActivity.class);
                // Type "2" marks a class group, read from items_yes in the same way as the student
                // list reads items_no.
                intent.putExtra("type", "2");
                intent.putExtra("objId", items_yes.get(position).getObjId());
                startActivity(intent);
            }
        });
        pv_judge_yes.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                refreshYesList();
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                loadMoreYesList();
            }

        });
    }

    /**
     * Resetting pageNum_yes to 0 makes requestYesList ask for page 1 and replace the list instead
     * of appending to it.
     */
    private void refreshYesList() {
        pageNum_yes = 0;
        requestYesList();
    }

    /**
     * Leaves pageNum_yes as it is, so the next page is requested and appended.
     */
    private void loadMoreYesList() {
        requestYesList();
    }

    // 刷新
    private void refreshNoList() {
        pageNum_no = 0;
        requestNoList();
    }

    // 加载更多
    private void loadMoreNoList() {
        requestNoList();
    }

    /**
     * Ends both pull states on every finish, since one callback path serves both pull-down and
     * pull-up.
     */
    public void finishNoRefresh() {
        pv_judge_no.onPullDownRefreshComplete();
        pv_judge_no.onPullUpRefreshComplete();
    }

    public void finishYesRefresh() {
        pv_judge_yes.onPullDownRefreshComplete();
        pv_judge_yes.onPullUpRefreshComplete();
    }

    // 获取排课班组列表
    private void requestYesList() {
        // The progress indicator is hidden again on every path: success, failure and no
        // connection.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "2");
        // The server pages start at 1 while the counter counts pages already loaded: with
        // pageNum_yes 0 this sends "1"; after one good page it is 1 and sends "2".
        params.put("pageNum", String.valueOf(pageNum_yes + 1));
        params.put("pageSize", String.valueOf(pageSize));
        // With no connection nothing is queued; the pull state is ended and the network-error view
        // is shown right away.
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<OneToOne> myReq = new GsonRequest<OneToOne>(Method.POST, HttpKit.paikeObject, OneToOne.class,
                    JSON.toJSONString(params), new Response.Listener<OneToOne>() {
                @Override
                public void onResponse(OneToOne info) {
                    hideProgress();
                    finishYesRefresh();
                    pv_judge_yes.setLastUpdatedLabel(TimeUtils.getNowDateTime());
                    // Only a non-empty "SUCCESS" status with a data object counts as success;
                    // anything else falls through to the error view.
                    if (!StringUtils.isEmpty(info.getStatus()) && info.getStatus().equals("SUCCESS")
                            && info.getData() != null) {
                        List<OneToOneList> results = info.getData().getList();
                        // A counter of 0 means this reply answers a refresh, so it replaces the
                        // list instead of appending to it.
                        if (pageNum_yes == 0) {
                            // An empty first page shows the empty state with the class-group
                            // picture and text.
                            if (results == null || results.size() == 0) {
                                showState(1);
                                iv_no_error_bg.setVisibility(View.VISIBLE);
                                iv_no_error_bg.setImageResource(R.mipmap.ic_no_duo);
                                tv_no_error_name.setVisibility(View.VISIBLE);
                                tv_no_error_name.setText("暂无排课班组");
                            } else {
                                // The counter moves forward only when rows arrived, so the next
                                // pull-up asks for the following page.
                                pageNum_yes++;
                                showState(0);
                                // Each refresh builds a new adapter from the first page and
                                // discards the old one and its rows.
                                mAdapter_yes = new OneToOneAdapter(PKObjectActivity.this, results, 2);
                                lv_judge_yes.setAdapter(mAdapter_yes);
                                // Empties the mirror list before filling it with the first page,
                                // keeping it aligned with the new adapter.
                                items_yes.removeAll(items_yes);
                                items_yes.addAll(results);
                            }
                        } else {
                            if (results != null && results.size() != 0) {
                                pageNum_yes++;
                                showState(0);
                                // Later pages go into the existing adapter and the mirror list in
                                // the same order.
                                mAdapter_yes.addItems(results);
                                mAdapter_yes.notifyDataSetChanged();
                                items_yes.addAll(results);
                            } else {
                                // An empty later page keeps the rows already shown and does not
                                // advance the counter, so another pull-up asks for the same page
                                // again.
                                showState(0);
                                Toast.makeText(PKObjectActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        // The server's own error text from the reply is shown in the toast.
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
            // Uses the inherited mQueue; the listeners above run when the reply or the error
            // arrives.
            mQueue.add(myReq);
        } else {
            hideProgress();
            finishYesRefresh();
            showState(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    // 获取排课学员列表
    private void requestNoList() {
        // Works like requestYesList, with type "1" and the student list's counter, adapter,
        // picture and text.
        showProgress();
        Map<String, String> params = new HashMap<String, String>();
        params.put("type", "1");
        params.put("pageNum", String.valueOf(pageNum_no + 1));
        params.put("pageSize", String.valueOf(pageSize));
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<OneToOne> myReq = new GsonRequest<OneToOne>(Method.POST, HttpKit.paikeObject, OneToOne.class,
                    JSON.toJSONString(params), new Response.Listener<OneToOne>() {
                @Override
                public void onResponse(OneToOne info) {
                    hideProgress();
                    finishNoRefresh();
                    pv_judge_no.setLastUpdatedLabel(TimeUtils.getNowDateTime());
                    if (!StringUtils.isEmpty(info.getStatus()) && info.getStatus().equals("SUCCESS")
                            && info.getData() != null) {
                        List<OneToOneList> results = info.getData().getList();
                        if (pageNum_no == 0) {
                            if (results == null || results.size() == 0) {
                                showState(1);
                                iv_no_error_bg.setVisibility(View.VISIBLE);
                                // The student list uses its own empty-state picture and text.
                                iv_no_error_bg.setImageResource(R.mipmap.ic_no_yi);
                                tv_no_error_name.setVisibility(View.VISIBLE);
                                tv_no_error_name.setText("暂无排课学员");
                            } else {
                                pageNum_no++;
                                showState(0);
                                mAdapter_no = new OneToOneAdapter(PKObjectActivity.this, results, 1);
                                lv_judge_no.setAdapter(mAdapter_no);
                                items_no.removeAll(items_no);
                                items_no.addAll(results);
                            }
                        } else {
                            if (results != null && results.size() != 0) {
                                pageNum_no++;
                                showState(0);
                                mAdapter_no.addItems(results);
                                mAdapter_no.notifyDataSetChanged();
                                items_no.addAll(results);
                            } else {
                                showState(0);
                                Toast.makeText(PKObjectActivity.this, "已无数据", Toast.LENGTH_SHORT).show();
                            }
                        }
                    } else {
                        finishNoRefresh();
                        showState(2);
                        // Here a fixed message is shown instead of the server's error text.
                        Toast.makeText(getApplicationContext(), "网络异常,获取数据失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    hideProgress();
                    finishNoRefresh();
                    showState(2);
                    // NetworkErrorMessages turns the Volley error into the text shown.
                    Toast.makeText(getApplicationContext(), NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
                }
            });
            mQueue.add(myReq);
        } else {
            finishNoRefresh();
            hideProgress();
            showState(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Description :状态显示 0 成功 1无内容 2 网络错误
     */
    private void showState(int state) {
        ll_content.setVisibility(View.GONE);
        view_nocontent.setVisibility(View.GONE);
        ll_netError.setVisibility(View.GONE);
        switch (state) {
            case 0:
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 1:
                ll_content.setVisibility(View.VISIBLE);
                break;
            case 2:
                ll_netError.setVisibility(View.VISIBLE);
                // The retry button refreshes whichever tab is selected when it is tapped, not the
                // tab that failed; the listener is set again on each error.
                btn_refresh.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
    private void setupTabs(int position) {
        btnList.add(rb_judge_no);
        btnList.add(rb_judge_yes);
        rg_detail.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup arg0, int position) {
                onTabChanged(position);
            }
        });
        // Checking a button calls the listener set just above, which goes through onTabChanged to
        // show and refresh that tab's list.
        rg_detail.check(position);
    }

    /**
     * Maps the checked button id to selectPosition; any other id leaves it unchanged but still
     * updates the lists and buttons.
     */
    private void onTabChanged(int checkedId) {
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
        // 列表的显示与隐藏
        updateListVisibility();
        updateTabSelection();
    }

    /**
     * Shows only the selected tab's list and starts a pull-down refresh on it, so each tab switch
     * reloads from page 1; the shared empty-state image and text are hidden until a new reply sets
     * them.
     */
    private void updateListVisibility() {
        pv_judge_no.setVisibility(View.GONE);
        pv_judge_yes.setVisibility(View.GONE);
        iv_no_error_bg.setVisibility(View.GONE);
        tv_no_error_name.setVisibility(View.GONE);
        switch (selectPosition) {
            case 0:
                // 学员列表
                pv_judge_no.setVisibility(View.VISIBLE);
                pv_judge_no.doPullRefreshing(true, 0);
                break;
            case 1:
                // 班组列表
                pv_judge_yes.setVisibility(View.VISIBLE);
                pv_judge_yes.doPullRefreshing(true, 0);
                break;
            default:
                break;
        }
    }

    /**
     * Marks only the button whose index equals selectPosition as selected; this depends on the
     * order in which setupTabs filled btnList.
     */
    private void updateTabSelection() {
        for (int i = 0; i < btnList.size(); i++) {
            if (i == selectPosition) {
                btnList.get(i).setSelected(true);
            } else {
                btnList.get(i).setSelected(false);
            }
        }
    }
}
