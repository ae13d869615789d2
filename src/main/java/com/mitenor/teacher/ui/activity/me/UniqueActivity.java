/*
 * Lets the user pick up to five teaching tags, starting from a space-separated string in the
 * "tag_date" extra. The full tag list comes from the R.array.tag resource, chunked into rows of
 * three for UniqueAdapter, which reports a tapped tag back through tagHandler. selectedTags is the
 * single shared state: tagHandler appends to it, tapping one of the five slot layouts removes that
 * position, and each change is followed by updateTagViews. Save returns the list under "tag" with
 * result code 72.
 */
package com.mitenor.teacher.ui.activity.me;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.ui.adapter.UniqueAdapter;
import com.mitenor.teacher.utils.LogUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.UIUtils;

import java.util.ArrayList;
import java.util.List;

public class UniqueActivity extends BaseActivity implements View.OnClickListener {

	@ViewInject(R.id.lv_tag)
	private ListView tagListView;
	
	@ViewInject(R.id.tv_teach_1)
	private TextView tagText1;
	@ViewInject(R.id.tv_teach_2)
	private TextView tagText2;
	@ViewInject(R.id.tv_teach_3)
	private TextView tagText3;
	@ViewInject(R.id.tv_teach_4)
	private TextView tagText4;
	@ViewInject(R.id.tv_teach_5)
	private TextView tagText5;
	
	@ViewInject(R.id.rl_1)
	private View tagLayout1;
	@ViewInject(R.id.rl_2)
	private View tagLayout2;
	@ViewInject(R.id.rl_3)
	private View tagLayout3;
	@ViewInject(R.id.rl_4)
	private View tagLayout4;
	@ViewInject(R.id.rl_5)
	private View tagLayout5;
	
	@ViewInject(R.id.iv_unique_back)
	private View backView;
	
	@ViewInject(R.id.tv_save)
	private TextView saveText;
	

	/**
	 * Flat tag resource, loaded by initTagList while tagRows is still empty.
	 */
	private String[] tags;
	/**
	 * Rows of three cells each; the last row keeps null cells when the tag count is not a multiple
	 * of three.
	 */
	private List<String[]> tagRows = new ArrayList<String[]>();
	//选中的标签
	private List<String> selectedTags = new ArrayList<String>();
	
	//结果码
	private int resultCode = 72;
	@Override
	protected void initView() {
		setContentView(R.layout.activity_unique);
		ViewUtils.inject(this);
		leftBack = backView;
		parseTags(getIntent().getStringExtra("tag_date"));
		initTagList();
		setListeners();
	}
	
	
	/**
	 * 解析传过来的字符串
	 */
	private void parseTags(String tagDate) {
		if (!StringUtils.isEmpty(tagDate)) {
			// commons-lang split merges runs of spaces and drops empty pieces, so "a  b" yields
			// two tags. More than five can be added here, but only the first five get a slot.
			String[] tags = org.apache.commons.lang3.StringUtils.split(tagDate, ' ');
			for (String tag : tags) {
				selectedTags.add(tag);
			}
			updateTagViews();
		} else {
			tagText1.setVisibility(View.GONE);
			tagText2.setVisibility(View.GONE);
			tagText3.setVisibility(View.GONE);
			tagText4.setVisibility(View.GONE);
			tagText5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 更新标签视图
	 */
	private void updateTagViews() {
		// Fills slot i with tag i for the first five tags, then hides the unused trailing slots.
		if (0 != selectedTags.size()) {
			for (int i = 0; i < selectedTags.size(); i++) {
				switch (i) {
				case 0 :
					tagText1.setVisibility(View.VISIBLE);
					tagText1.setText(selectedTags.get(0));
					break;
				case 1 :
					tagText2.setVisibility(View.VISIBLE);
					tagText2.setText(selectedTags.get(1));
					break;
				case 2 :
					tagText3.setVisibility(View.VISIBLE);
					tagText3.setText(selectedTags.get(2));
					break;
				case 3 :
					tagText4.setVisibility(View.VISIBLE);
					tagText4.setText(selectedTags.get(3));
					break;
				case 4 :
					tagText5.setVisibility(View.VISIBLE);
					tagText5.setText(selectedTags.get(4));
					break;
				default:
					break;
				}
			}
			
			// Cases fall through. With 2 tags the switch enters case 1 and hides slots 3, 4 and 5;
			// with 5 or more tags it reaches default and hides nothing.
			switch (selectedTags.size() - 1) {
			case 0 :
				tagText2.setVisibility(View.GONE);
			case 1 :
				tagText3.setVisibility(View.GONE);
			case 2 :
				tagText4.setVisibility(View.GONE);
			case 3 :
				tagText5.setVisibility(View.GONE);
				break;
			default :
				break;
			}
		} else {
			tagText1.setVisibility(View.GONE);
			tagText2.setVisibility(View.GONE);
			tagText3.setVisibility(View.GONE);
			tagText4.setVisibility(View.GONE);
			tagText5.setVisibility(View.GONE);
		}
	}
	
	/**
	 * 设置各种监听
	 */
	private void setListeners() {
		saveText.setOnClickListener(this);
		tagLayout1.setOnClickListener(this);
		tagLayout2.setOnClickListener(this);
		tagLayout3.setOnClickListener(this);
		tagLayout4.setOnClickListener(this);
		tagLayout5.setOnClickListener(this);
	}

	/**
	 * 标签列表
	 */
	private void initTagList() {
		int rowCount;
		// The rows are built only while tagRows is empty, but the adapter is set on every call.
		if (0 == tagRows.size()) {
			tags = UIUtils.getStringArray(R.array.tag);
			// Ceiling division by three: 9 tags give 3 rows, 8 tags also give 3.
			if (0 == tags.length % 3) {
				rowCount = tags.length / 3;
			} else {
				rowCount = tags.length / 3 + 1;
			}
			for (int i = 0; i < rowCount; i++) {
				int colCount;
				// For a partial last row, e.g. row 2 of 8 tags, 2*3+3 = 9 > 8, so colCount is 8-6
				// = 2 and the third cell stays null.
				if (i * 3 + 3 > tags.length) {
					colCount = tags.length - (i * 3);
				} else {
					colCount = 3; 
				}
				String [] tempTagRow = new String[3];
				for (int j = 0; j < colCount; j++) {
					tempTagRow[j] = tags[i * 3 + j];
				}
				tagRows.add(i, tempTagRow);
			}
		}
		tagListView.setAdapter(new UniqueAdapter(UniqueActivity.this, tagRows, tagHandler));
	}
	
	//处理单个标签的点击事件
	private Handler tagHandler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// msg.obj carries the tapped tag string. With five already chosen, the tag is refused
			// with a toast and the slots are not redrawn.
			if (5 == selectedTags.size()) {
				Toast.makeText(getApplicationContext(), "已经添加五个标签了，请先取消再添加", Toast.LENGTH_SHORT).show();
			} else {
				// A duplicate is refused with a toast, but the log and the redraw still run.
				if (selectedTags.contains((String)msg.obj)) {
					Toast.makeText(getApplicationContext(), "您已添加过该选项，请换一个", Toast.LENGTH_SHORT).show();
				} else {
					selectedTags.add((String)msg.obj);
				}
				logSelectedTags();
				updateTagViews();
			}
		}
	};
	
	
	
	@Override
	public void onClick(View v) {
		if (UIUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.tv_save :
			Intent intent = new Intent();
			// The cast holds because selectedTags is created as an ArrayList.
			intent.putStringArrayListExtra("tag", (ArrayList<String>) selectedTags);
			setResult(resultCode, intent);
			finish();
			break;
		case R.id.rl_1 :
			if (selectedTags.size() > 0) {
				// The size check ignores taps on an empty slot. Removing by index shifts later
				// tags left, so after updateTagViews the slots close the gap.
				selectedTags.remove(0);
			}
			logSelectedTags();
			updateTagViews();
			break;
		case R.id.rl_2 :
			if (selectedTags.size() > 1) {
				selectedTags.remove(1);
			}
			logSelectedTags();
			updateTagViews();
			break;
		case R.id.rl_3 :
			if (selectedTags.size() > 2) {
				selectedTags.remove(2);
			}
			logSelectedTags();
			updateTagViews();
			break;
		case R.id.rl_4 :
			if (selectedTags.size() > 3) {
				selectedTags.remove(3);
			}
			logSelectedTags();
			updateTagViews();
			break;
		case R.id.rl_5 :
			if (selectedTags.size() > 4) {
				selectedTags.remove(4);
			}
			logSelectedTags();
			updateTagViews();
			break;
		default:
			break;
		}
	}

	/**
	 * 打印
	 */
	private void logSelectedTags() {
		StringBuffer sb = new StringBuffer();
		for (String string : selectedTags) {
			sb.append(string + "   ");
		}
		LogUtils.d("LG", sb.toString());
	}
}
