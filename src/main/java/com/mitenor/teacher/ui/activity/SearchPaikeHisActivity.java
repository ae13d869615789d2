/*
 * Search entry screen. Tapping cancel closes it, Enter starts SearchPaikeActivity with the typed
 * text and then closes this screen, and the keyboard opens each time the screen comes to the
 * front.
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

/**
 * 搜索课程的输入界面。回车后打开 SearchPaikeActivity，输入的文字作为 "searchParam" 传过去。
 */
public class SearchPaikeHisActivity extends BaseActivity {

    private TextView cancelView;
    private EditText nameInput;


    @Override
    protected void initView() {
        setContentView(R.layout.activity_search_paike_his);
        cancelView = (TextView) findViewById(R.id.tv_paike_cancel);
        // Cancel only closes the screen; no text is passed back.
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        nameInput = (EditText) findViewById(R.id.et_paike_name);
        nameInput.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only ACTION_DOWN opens the results, so one key press opens one screen.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // The text goes on unchanged, empty included. This screen closes, since the
                    // results screen's back arrow opens PaikeActivity itself.
                    startActivity(new Intent(SearchPaikeHisActivity.this, SearchPaikeActivity.class).putExtra("searchParam", nameInput.getText().toString()));
                    finish();
                }
                // Returns false even after handling Enter, so the EditText still receives the key
                // for its own default handling.
                return false;
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        //直接弹出键盘
        SystemUtils.show_keyboard_from(this, nameInput);
    }
}
