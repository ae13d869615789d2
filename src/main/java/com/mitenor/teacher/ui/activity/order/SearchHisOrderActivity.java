/*
 * Entry screen for searching past orders. The cancel text closes the screen. Pressing Enter in the
 * search box opens SearchOrderActivity with the typed text as the searchParam extra. onResume
 * brings up the keyboard on that box whenever the screen returns to the front.
 */
package com.mitenor.teacher.ui.activity.order;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.SystemUtils;

/**
 * Desc：搜索历史订单界面   <br/>
 */
public class SearchHisOrderActivity extends BaseActivity {
    // 取消
    private TextView cancle;
    // 搜索输入框
    private EditText et_search_hisorder;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_his_order);
        cancle = (TextView) findViewById(R.id.tv_cancel);
        cancle.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        et_search_hisorder = (EditText) findViewById(R.id.et_name);
        et_search_hisorder.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN opens the results, so one key press opens one screen.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startActivity(new Intent(SearchHisOrderActivity.this,
                            SearchOrderActivity.class).putExtra("searchParam",
                            et_search_hisorder.getText().toString()));
                }
                // Returning false leaves the key unconsumed, so the EditText still applies its
                // normal handling of Enter.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the keyboard also reappears after coming back from the results
        // screen.
        SystemUtils.show_keyboard_from(this, et_search_hisorder);
    }
}
