/*
 * Shows a list below four radio filter tabs. initView inflates and injects the views, then wires
 * the tabs. After that it binds three fixed sample entries to the list through a SimpleAdapter.
 * Checking a tab maps its id to a position and marks only that button as selected; the "all" tab
 * is marked once at start.
 */
package com.mitenor.teacher.ui.activity;

import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FavourableActivity extends BaseActivity {

    @ViewInject(R.id.rb_all)
    private RadioButton allRadioButton;

    @ViewInject(R.id.rb_wait_do)
    private RadioButton waitDoRadioButton;

    @ViewInject(R.id.rb_alreay)
    private RadioButton alreadyRadioButton;

    @ViewInject(R.id.rb_al_pass)
    private RadioButton alPassRadioButton;

    @ViewInject(R.id.rg_detail)
    private RadioGroup detailRadioGroup;

    @ViewInject(R.id.lv_favour)
    private ListView favourListView;

    /**
     * Order matters: indexes 0 to 3 must match the positions onFilterChecked passes to
     * highlightFilter.
     */
    private List<RadioButton> radioButtons = new ArrayList<RadioButton>();

    @Override
    protected void initView() {
        setContentView(R.layout.activity_favourable);
        ViewUtils.inject(this);
        setupFilterButtons();
        // 准备好要加载的数据
        ArrayList<HashMap<String, String>> items = new ArrayList<HashMap<String, String>>();
        HashMap<String, String> item1 = new HashMap<String, String>();
        HashMap<String, String> item2 = new HashMap<String, String>();
        HashMap<String, String> item3 = new HashMap<String, String>();
        item1.put("textUsrName", "小白兔");
        item1.put("textUsrAddr", "203.0.113.1");
        item2.put("textUsrName", "小黑");
        item2.put("textUsrAddr", "203.0.113.2");
        item3.put("textUsrName", "小红兔子");
        item3.put("textUsrAddr", "203.0.113.3");
        items.add(item1);
        items.add(item2);
        items.add(item3);
        // With empty key and view-id arrays the adapter binds no map values; each map only
        // inflates one favour_item row, so the list shows three rows.
        SimpleAdapter adapter = new SimpleAdapter(this, items, R.layout.favour_item,
                new String[] {},
                new int[] {});
        favourListView.setAdapter(adapter);
    }

    private void setupFilterButtons() {
        radioButtons.add(allRadioButton);
        radioButtons.add(waitDoRadioButton);
        radioButtons.add(alreadyRadioButton);
        radioButtons.add(alPassRadioButton);
        // Highlights the "all" tab before the listener is attached, so the first state does not
        // depend on a check event.
        onFilterChecked(R.id.rb_all);
        detailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                onFilterChecked(checkedId);
            }
        });
    }

    private void onFilterChecked(int checkedId) {
        // Ids outside the four tabs match no case and leave the highlight as it was.
        switch (checkedId) {
            case R.id.rb_all:
                highlightFilter(0);
                break;
            case R.id.rb_wait_do:
                highlightFilter(1);
                break;
            case R.id.rb_alreay:
                highlightFilter(2);
                break;
            case R.id.rb_al_pass:
                highlightFilter(3);
                break;
        }
    }

    /**
     * Sets selected only on pos and clears it on the rest; this selected state is separate from
     * the checked state the RadioGroup tracks.
     */
    private void highlightFilter(int pos) {
        for (int i = 0; i < radioButtons.size(); i++) {
            if (i == pos) {
                radioButtons.get(i).setSelected(true);
            } else {
                radioButtons.get(i).setSelected(false);
            }
        }
    }
}
