/*
 * Shows the user's bank cards in a list and opens BankCardActivity from the add button. The list
 * is filled with three generated strings, "i=0" to "i=2", and the adapter's convert binds nothing
 * from them, so three rows of item_bank_card appear as laid out. Taps pass through
 * UIUtils.isFastClick first.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.activity.pay.BankCardActivity;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.adapter.CommonAdapter;
import com.mitenor.teacher.utils.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的银行卡界面
 */
public class MeBankCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_bank_card_back)
    private View backView;
    @ViewInject(R.id.iv_add)
    private View addButton;
    @ViewInject(R.id.lv_bank_card)
    private ListView cardList;

    /**
     * Backing list for the adapter, filled only while empty.
     */
    private List<String> cardItems = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_me_bank_card);
        ViewUtils.inject(this);
        leftBack = backView;
        setupList();
        bindListeners();
    }

    private void bindListeners() {
        addButton.setOnClickListener(this);
    }

    private void setupList() {
        // Guarded so a repeated setupList call would not add three more rows.
        if (cardItems.size() == 0) {
            for (int i = 0; i < 3; i++) {
                cardItems.add("i=" + i);
            }
        }
        CommonAdapter adapter = new CommonAdapter<String>(this, R.layout.item_bank_card, cardItems) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {

            }
        };
        cardList.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        // Repeated quick taps are dropped before the switch.
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.iv_add:
                // Plain start with no result expected; this list is not refreshed on return.
                startActivity(new Intent(this, BankCardActivity.class));
                break;
        }
    }
}
