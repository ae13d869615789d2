/*
 * Presents the subjects from R.array.subject as a single choice and returns the chosen index. The
 * incoming "subject" extra sets the starting selection; the adapter's convert highlights whichever
 * row matches selectedPosition, while the item click handler repaints the old and new rows
 * directly and then updates selectedPosition. Save returns that index under "subject_item" with
 * the result code held in resultCode.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.utils.UIUtils;
import com.mitenor.teacher.utils.adapter.CommonAdapter;
import com.mitenor.teacher.utils.adapter.CommonViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取科目Activity
 */
public class GetSubjectActivity extends BaseActivity implements View.OnClickListener {

    @ViewInject(R.id.iv_get_subject_back)
    private View backView;
    @ViewInject(R.id.tv_save)
    private TextView saveView;
    @ViewInject(R.id.lv_subject)
    private ListView subjectList;

    /**
     * Filled from the string array, so row positions equal array indices.
     */
    private List<String> subjectItems = new ArrayList<>();
    /**
     * Index of the highlighted row, or -1 when nothing has been chosen; read by convert, the click
     * handler and save.
     */
    private int selectedPosition;
    private String[] subjectArray;
    /**
     * Result code passed to setResult on save.
     */
    private int resultCode = 27;

    @Override
    protected void initView() {
        setContentView(R.layout.activity_get_subject);
        ViewUtils.inject(this);
        leftBack = backView;
        // A missing extra gives -1, so no row starts highlighted.
        selectedPosition = getIntent().getIntExtra("subject", -1);
        setupList();
        bindListeners();
    }

    private void bindListeners() {
        saveView.setOnClickListener(this);
    }

    private void setupList() {
        // data
        if (subjectItems.size() == 0) {
            // Loaded only while the list is empty, so calling setupList again would not duplicate
            // the subjects.
            subjectArray = UIUtils.getStringArray(R.array.subject);
            for (String subject : subjectArray) {
                subjectItems.add(subject);
            }
        }
        // adapter
        CommonAdapter adapter = new CommonAdapter<String>(this, R.layout.item_subject, subjectItems) {
            @Override
            protected void convert(CommonViewHolder holder, String s, int position) {
                ImageView ivItem = (ImageView) holder.getView(R.id.iv_item);
                TextView tvItem = (TextView) holder.getView(R.id.tv_item);
                tvItem.setText(s);
                // Rows are recycled, so both branches set the icon and the colour every time; the
                // highlight follows selectedPosition, not the view.
                if (holder.getPosition() == selectedPosition) {
                    ivItem.setVisibility(View.VISIBLE);
                    tvItem.setTextColor(UIUtils.getColor(R.color.text_color_blue));
                } else {
                    ivItem.setVisibility(View.GONE);
                    tvItem.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                }
            }
        };
        subjectList.setAdapter(adapter);

        // listeners
        subjectList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped row is repainted directly instead of redrawing the whole list.
                ImageView ivSelect = (ImageView) view.findViewById(R.id.iv_item);
                TextView tvSelect = (TextView) view.findViewById(R.id.tv_item);

                // For example, with the old selection at 5 and row 3 first on screen, the old row
                // is child 2 of the list.
                int oldPosition = selectedPosition;
                // getChildAt takes an index among the rows currently on screen. For a negative
                // index, or an index past the last of them, it returns null.
                View oldView = subjectList.getChildAt(oldPosition - subjectList.getFirstVisiblePosition());

                ivSelect.setVisibility(View.VISIBLE);
                tvSelect.setTextColor(UIUtils.getColor(R.color.text_color_blue));
                // no previous selection when the screen was opened without one
                if (oldView != null) {
                    ImageView ivOldSelect = (ImageView) oldView.findViewById(R.id.iv_item);
                    TextView tvOldSelect = (TextView) oldView.findViewById(R.id.tv_item);
                    ivOldSelect.setVisibility(View.GONE);
                    tvOldSelect.setTextColor(UIUtils.getColor(R.color.text_color_gey));
                }

                // Updated last, so any later redraw through convert highlights only the new row,
                // including rows that were off screen during the tap and were therefore not
                // repainted here.
                selectedPosition = position;
            }
        });
    }

    @Override
    public void onClick(View v) {
        if (UIUtils.isFastClick()) {
            return;
        }
        switch (v.getId()) {
            case R.id.tv_save:
                Intent intent = new Intent();
                // The index itself is returned, not the subject text; it is -1 when no row was
                // ever chosen.
                int subjectItem = selectedPosition;
                intent.putExtra("subject_item", subjectItem);
                setResult(resultCode, intent);
                finish();
                break;
        }
    }
}
