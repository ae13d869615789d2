/*
 * Shows the wallet screen: a pull-to-refresh list whose inner ListView gets a WalletAdapter
 * holding a one-entry list, set up in initView after injection. initData has an empty body.
 */
package com.mitenor.teacher.ui.activity.order;

import android.content.Context;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.adapter.WalletAdapter;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Desc：我的钱包Activity   <br/>
 */
public class MyWalletActivity extends BaseActivity {

    @ViewInject(R.id.lv_result)
    private PullToRefreshListView msgList;

    private Context context;
    private ListView listView;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_my_wallet);
        ViewUtils.inject(this);

        context = this;
        initData();
        // The adapter goes on the ListView wrapped by the pull-to-refresh view, not on the wrapper
        // itself. msgList is set only by ViewUtils.inject above.
        listView = msgList.getRefreshableView();
        List<String> mList = new ArrayList<>();
        mList.add("aa");
        WalletAdapter adapter = new WalletAdapter(context, mList);
        listView.setAdapter(adapter);

    }


    private void initData() {
    }


}
