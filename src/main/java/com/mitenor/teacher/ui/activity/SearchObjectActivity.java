/*
 * Searches by object name for one-to-one students and groups, then shows the matches in two tabbed
 * lists. initView injects the views, reads the "searchParam" extra and calls loadData. loadData
 * posts the request, stores both result lists in fields and picks one of three screen states
 * through showState. When any result exists, bindListAdapters attaches adapters and row clicks,
 * and initRadioGroup wires the tabs and checks the first one. onTabChanged sets selectedIndex,
 * which updateTabVisibility and updateRadioSelection both read; tapping a row opens PaikeActivity
 * with a type and that row's objId.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.home.OneToOne;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.ui.activity.home.PaikeActivity;
import com.mitenor.teacher.ui.adapter.OneToOneAdapter;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 搜索对象列表
 */
public class SearchObjectActivity extends BaseActivity {
    @ViewInject(R.id.img_back)
    private ImageView backImage;
    @ViewInject(R.id.activity_search_object)
    private RelativeLayout rootLayout;// 最外层布局
    @ViewInject(R.id.fl_detail_tab)
    private FrameLayout detailTabLayout;
    @ViewInject(R.id.rg_detail)
    private RadioGroup detailRadioGroup;
    @ViewInject(R.id.rb_judge_no)
    private RadioButton judgeNoRadio;
    @ViewInject(R.id.rb_judge_yes)
    private RadioButton judgeYesRadio;
    @ViewInject(R.id.fl_data_layout)
    private RelativeLayout dataLayout;
    @ViewInject(R.id.iv_no_object_bg)
    private ImageView noObjectImage;// 没有对象背景图
    @ViewInject(R.id.lv_one2one)
    private ListView one2oneList;// 学员列表
    @ViewInject(R.id.lv_one2more)
    private ListView one2moreList;// 班级列表
    @ViewInject(R.id.iv_no_content)
    private ImageView noContentImage;// 没有任何内容背景图
    @ViewInject(R.id.rl_net)
    private RelativeLayout netLayout;// 网络出错时的布局
    @ViewInject(R.id.bt_refresh)
    private Button refreshButton;// 重新加载
    @ViewInject(R.id.tv_nowhat_object)
    private TextView noObjectText;// 没有对象的提示文字
    @ViewInject(R.id.tv_no_object)
    private TextView noContentText;// 没有任何内容的提示文字

    /**
     * Replaced on each successful response and null before the first one; the row click handlers
     * and the tab display read it when they run.
     */
    private List<OneToOne.Data.OneToOneList> one2oneData;// 学员列表数据
    private List<OneToOne.Data.OneToOneList> groupData;// 班级列表数据
    private String searchParam;// 需要查询的内容
    /**
     * 0 means the student tab and 1 the group tab, matching the positions in radioButtons.
     */
    private int selectedIndex = 0;// 判断那个tab被选中
    /**
     * Filled in initRadioGroup; index 0 is judgeNoRadio and index 1 is judgeYesRadio, so a list
     * index can be compared with selectedIndex directly.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_object);
        ViewUtils.inject(this);
        // Hands the parent of the root layout and the back image to fields inherited from
        // BaseActivity.
        rootView = (ViewGroup) rootLayout.getParent();
        // The starting intent must carry the search text under "searchParam"; it is sent as
        // objName and also shown in the empty-result messages.
        searchParam = getIntent().getExtras().getString("searchParam");
        leftBack = backImage;
        one2oneList.setDivider(null);
        one2moreList.setDivider(null);
        // The first search starts as soon as the views exist; the refresh button on the error
        // layout repeats it with the same searchParam.
        loadData();

        refreshButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loadData();
            }
        });
    }

    /**
     * 获取后台数据
     */
    private void loadData() {
        // The progress indicator is shown before the connectivity check, so every outcome
        // (offline, success, failure, error) hides it again.
        showProgress();
        Map<String, Object> params = new HashMap<String, Object>();
        // The request body is JSON built from this map: a fixed type of "3" and the search text as
        // objName.
        params.put("type", "3");
        params.put("objName", searchParam);
        if (NetworkUtils.isConnectInternet(this)) {
            GsonRequest<OneToOne> gsonRequest = new GsonRequest<OneToOne>(Request.Method.POST,
                    HttpKit.paikeObject, OneToOne.class, JSON.toJSONString(params),
                    new Response.Listener<OneToOne>() {
                        @Override
                        public void onResponse(OneToOne object) {
                            hideProgress();
                            // Only a non-empty status equal to "SUCCESS" counts as success; any
                            // other status shows the error layout and toasts the server's error
                            // text.
                            if (!StringUtils.isEmpty(object.getStatus())
                                    && object.getStatus().equals("SUCCESS")) {
                                one2oneData = object.getData().getOne2one();
                                groupData = object.getData().getGroup();
                                // The total counts both lists and treats null as empty, e.g. 0
                                // students and 3 groups gives 3 and shows the tabs, while both
                                // empty gives 0 and shows the nothing-found state.
                                int size = 0;
                                if (null != one2oneData && one2oneData.size() > 0) {
                                    size = size + one2oneData.size();
                                }
                                if (null != groupData && groupData.size() > 0) {
                                    size = size + groupData.size();
                                }
                                if (size > 0) {
                                    showState(0);
                                    bindListAdapters();
                                    // Checking the student tab fires the listener set in
                                    // initRadioGroup, so the first tab's list or placeholder
                                    // appears right away.
                                    initRadioGroup(R.id.rb_judge_no);
                                } else {
                                    showState(1);
                                }
                            } else {
                                showState(2);
                                Toast.makeText(getApplicationContext(), object.getError(),
                                        Toast.LENGTH_SHORT).show();
                            }
                        }
                    }, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError error) {
                            hideProgress();
                            // A transport failure uses the same error layout as a failed status,
                            // with a message from NetworkErrorMessages.
                            showState(2);
                            Toast.makeText(getApplicationContext(),
                                    NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT)
                                    .show();
                        }
                    });
            // The request runs on the inherited queue, so loadData returns at once and the
            // listeners above update the screen later.
            mQueue.add(gsonRequest);

        } else {
            // Offline, no request is made and the error layout with its refresh button is shown.
            hideProgress();
            showState(2);
            Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 绑定适配器
     */
    private void bindListAdapters() {
        // An empty list gets no adapter; updateTabVisibility then shows that tab's placeholder
        // instead of the list.
        if (null != one2oneData && one2oneData.size() > 0) {
            // The third argument is 1 for the student list and 2 for the group list.
            OneToOneAdapter adapter = new OneToOneAdapter(this, one2oneData, 1);
            one2oneList.setAdapter(adapter);
            one2oneList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(SearchObjectActivity.this, PaikeActivity.class);
                    // PaikeActivity receives type "1" for a student row and "2" for a group row,
                    // along with the objId.
                    intent.putExtra("type", "1");
                    // arg2 is the clicked position, read from the field as it stands at click
                    // time.
                    intent.putExtra("objId", one2oneData.get(arg2).getObjId());
                    startActivity(intent);
                }
            });
        }
        if (null != groupData && groupData.size() > 0) {
            OneToOneAdapter adapter = new OneToOneAdapter(this, groupData, 2);
            one2moreList.setAdapter(adapter);
            one2moreList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    Intent intent = new Intent(SearchObjectActivity.this, PaikeActivity.class);
                    intent.putExtra("type", "2");
                    intent.putExtra("objId", groupData.get(arg2).getObjId());
                    startActivity(intent);
                }
            });
        }
    }

    /**
     * 初始化RadioGroup
     */
    private void initRadioGroup(int id) {
        // The order here must match selectedIndex: 0 for the student tab, 1 for the group tab.
        radioButtons.add(judgeNoRadio);
        radioButtons.add(judgeYesRadio);

        // The listener is attached before check so that the initial check below reaches
        // onTabChanged.
        detailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onTabChanged(checkedId);
            }
        });

        detailRadioGroup.check(id);
    }

    /**
     * radio选中tab时改变
     */
    private void onTabChanged(int checkedId) {
        // An unknown id leaves selectedIndex unchanged, but the views are still refreshed.
        switch (checkedId) {
            case R.id.rb_judge_no:
                selectedIndex = 0;
                break;
            case R.id.rb_judge_yes:
                selectedIndex = 1;
                break;
            default:
                break;
        }
        // Content is updated first, then the tab highlight.
        updateTabVisibility();
        updateRadioSelection();
    }

    /**
     * 根据选中的tab显示对应列表或空提示
     */
    private void updateTabVisibility() {
        // Every tab view is hidden first, so only one of the list or the image plus text becomes
        // visible.
        noObjectImage.setVisibility(View.GONE);
        one2oneList.setVisibility(View.GONE);
        one2moreList.setVisibility(View.GONE);
        noObjectText.setVisibility(View.GONE);
        switch (selectedIndex) {
            case 0:// 学员列表
                // The current tab shows its list when it has data, otherwise its own image and a
                // message quoting the search term.
                if (null == one2oneData || one2oneData.size() == 0) {
                    noObjectImage.setVisibility(View.VISIBLE);
                    noObjectImage.setImageResource(R.mipmap.ic_no_yi);
                    noObjectText.setVisibility(View.VISIBLE);
                    noObjectText.setText("没有找到与＂" + searchParam + "＂相关的学员");
                } else {
                    one2oneList.setVisibility(View.VISIBLE);
                }
                break;
            case 1:// 班级列表
                if (null == groupData || groupData.size() == 0) {
                    noObjectImage.setVisibility(View.VISIBLE);
                    noObjectImage.setImageResource(R.mipmap.ic_no_duo);
                    noObjectText.setVisibility(View.VISIBLE);
                    noObjectText.setText("没有找到与＂" + searchParam + "＂相关的班组");
                } else {
                    one2moreList.setVisibility(View.VISIBLE);
                }
                break;
        }
    }

    /**
     * 控制显示隐藏
     */
    private void showState(int state) {
        // All five views are hidden first: 0 shows the tabs and data area, 1 the nothing-found
        // image and text, 2 the network layout, and any other value leaves all of them hidden.
        detailTabLayout.setVisibility(View.GONE);
        dataLayout.setVisibility(View.GONE);
        noContentImage.setVisibility(View.GONE);
        netLayout.setVisibility(View.GONE);
        noContentText.setVisibility(View.GONE);
        switch (state) {
            case 0:
                // 正常情况
                detailTabLayout.setVisibility(View.VISIBLE);
                dataLayout.setVisibility(View.VISIBLE);
                break;
            case 1:
                // 没有任何模块
                noContentImage.setVisibility(View.VISIBLE);
                noContentText.setVisibility(View.VISIBLE);
                // This message is used only when both lists are empty.
                noContentText.setText("没有找到与＂" + searchParam + "＂相关的学员/班组");
                break;
            case 2:
                // 断网处理
                netLayout.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * 改变选中以及没选中的tab标签
     */
    private void updateRadioSelection() {
        // This sets the view selected state, which is separate from the RadioGroup checked state,
        // so exactly the button at selectedIndex is drawn as selected.
        for (int i = 0; i < radioButtons.size(); i++) {
            if (i == selectedIndex) {
                radioButtons.get(i).setSelected(true);
            } else {
                radioButtons.get(i).setSelected(false);
            }
        }
    }
}
