/*
 * Search entry screen for feedback: the keyboard opens on each resume, Enter in the name field
 * starts SearchObjectActivity with the typed text as "searchParam" and closes this screen, and the
 * cancel text just finishes it.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.SystemUtils;

public class SearchFanKuiHisActivity extends BaseActivity {

    private EditText nameInput;
    private TextView cancelView;


    @Override
    protected void initView() {

        setContentView(R.layout.activity_search_fankui_his);

        cancelView = (TextView) findViewById(R.id.tv_fankui_cancel);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameInput = (EditText) findViewById(R.id.et_fankui_name);
        nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The ACTION_DOWN check makes one key press launch the search once rather than
                // again on key up; returning false lets the EditText still handle the key.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    startActivity(new Intent(SearchFanKuiHisActivity.this, SearchObjectActivity.class).putExtra("searchParam", nameInput.getText().toString()));
                    finish();
                }
                return false;
            }
        });
    }

    /**
     * Runs on every resume, so coming back to this screen opens the keyboard on the name field
     * again.
     */
    @Override
    protected void onResume() {
        super.onResume();
        //直接弹出键盘
        SystemUtils.show_keyboard_from(SearchFanKuiHisActivity.this, nameInput);
    }
}
