/*
 * Shows either a "no card" layout or a "have card" layout with a list, chosen on each resume from
 * the "is_have" preference. The list holds five generated rows, and convert shows extra views on
 * odd rows and moves the separator line's left alignment for the first and last rows. The get
 * button opens BindCardActivity; since the layout choice is made in onResume, it is checked again
 * on returning from there.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.SharedPrefsUtil;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.adapter.CommonAdapter;
import com.mitenor.teacher.utils.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

public class MeCardActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_me_card_left_back)
    private View backView;
    @ViewInject(R.id.tv_get)
    private TextView getButton;
    @ViewInject(R.id.rl_no)
    private View noCardLayout;
    @ViewInject(R.id.rl_have)
    private View haveCardLayout;
    @ViewInject(R.id.lv_card_info)
    private ListView cardListView;

    /**
     * Five generated strings, "i=0" to "i=4"; convert uses only their count and positions.
     */
    private List<String> cardItems = new ArrayList<>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_me_card);
        ViewUtils.inject(this);
        leftBack = backView;
        setupList();
        bindListeners();
    }

    private void bindListeners() {
        getButton.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A missing preference reads as false, so the no-card layout shows by default.
        if (SharedPrefsUtil.getValue("is_have", false)) {
            haveCardLayout.setVisibility(View.VISIBLE);
            noCardLayout.setVisibility(View.GONE);
        } else {
            noCardLayout.setVisibility(View.VISIBLE);
            haveCardLayout.setVisibility(View.GONE);
        }
    }

    private void setupList() {
        if (cardItems.size() == 0) {
            for (int i = 0; i < 5; i++) {
                cardItems.add("i=" + i);
            }
        }
        CommonAdapter adapter = new CommonAdapter<String>(this, R.layout.item_card, cardItems) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {
                // 隐藏行间距线
                RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.getView(R.id.v_item_line_card).getLayoutParams();
                // Odd positions show tv_item_content1 and v_between and even ones hide them; with
                // five rows, positions 1 and 3 show them.
                if (holder.getPosition() % 2 == 1) {
                    holder.setVisible(R.id.tv_item_content1, true);
                    holder.setVisible(R.id.v_between, true);
                } else {
                    holder.setVisible(R.id.tv_item_content1, false);
                    holder.setVisible(R.id.v_between, false);
                }
                // The layout params belong to the row view and are changed in place, so a recycled
                // view keeps the rule set for an earlier row; only position 0 and the last
                // position set it. With a single item, position 0 is also the last, and since the
                // add runs after the remove the line ends up aligned.
                if (holder.getPosition() == cardItems.size() - 1) {
                    // Last row, position 4 here: the line loses its left alignment.
                    lp.removeRule(RelativeLayout.ALIGN_LEFT);
                }
                if (holder.getPosition() == 0) {
                    // First row: the line is aligned left with ll_tv_1.
                    lp.addRule(RelativeLayout.ALIGN_LEFT, holder.getView(R.id.ll_tv_1).getId());
                }
            }
        };
        cardListView.setAdapter(adapter);
    }

    @Override
    public void onClick(View v) {
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_get:
                // No result is requested; the bound state is read back from the preference in
                // onResume.
                startActivity(new Intent(this, BindCardActivity.class));
                break;
        }
    }
}
