/*
 * Builds a screen with two course tabs: one has drop-down selectors for course, lesson count and
 * class mode, and the other has selectors for course and class mode only. initView sets the layout
 * and injects the annotated views. It then looks up each selector's row, arrow and summary text
 * inside its tab, and wires the tab switch and the row clicks. Tapping a row turns its arrow up
 * and opens a newly built popup list. Picking an item copies its label into that row's summary
 * text and closes the popup, whose dismiss listener turns the arrow back down. The list and popup
 * fields are filled only when a popup opens, so the list setup methods depend on that order.
 */
package com.mitenor.teacher.ui.activity.pay;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayActivity extends BaseActivity implements View.OnClickListener{

	/**
	 * Tab switch; every checked-id change is passed to selectCourseType.
	 */
	@ViewInject(R.id.rg_detail)
	private RadioGroup detailRadioGroup;
	
	//一对一课程
	@ViewInject(R.id.one_To_one_course)
	private View oneToOneCourseView;
	//---第一部分
	ImageView classArrow; //箭头
	/**
	 * classList and classPopup stay null until showClassPopup first runs, and are replaced by new
	 * instances on each opening.
	 */
	ListView classList;
	private PopupWindow classPopup;
	/**
	 * Summary text of the course row; it receives the label of the item picked in the popup.
	 */
	TextView classText;
	/**
	 * Clickable course row, registered in bindChoiceClicks; its id selects the matching onClick
	 * branch.
	 */
	private View classChoice;
	
	/**
	 * Lesson count selector: arrow, list, popup, summary text and clickable row, following the
	 * same pattern as the course selector.
	 */
	ImageView timeArrow;
	ListView timeList;
	private PopupWindow timePopup;
	TextView timeText;
	private View timeChoice;
	
	/**
	 * Class mode selector of the one-to-one tab, following the same pattern.
	 */
	ImageView typeArrow;
	ListView typeList;
	private PopupWindow typePopup;
	TextView typeText;
	private View typeChoice;
	
	//跨专业
	@ViewInject(R.id.special_classes_course)
	private View specialClassesCourseView;
	//---第一部分
	ImageView specialArrow;
	/**
	 * Course selector of the cross-major tab; its list and popup are also created only when the
	 * popup opens.
	 */
	ListView specialClassList;
	private PopupWindow specialPopup;
	TextView specialText;
	private View specialChoice;
	
	/**
	 * Class mode selector of the cross-major tab.
	 */
	ImageView specialTypeArrow;
	ListView specialTypeList;
	private PopupWindow specialTypePopup;
	TextView specialTypeText;
	private View specialTypeChoice;
	/**
	 * Holds the activity itself, set in initView, and is used to build and inflate every popup.
	 */
	private Context context;
	
	@ViewInject(R.id.oneToone)
	private RadioButton radioButtonOne;
	@ViewInject(R.id.special_classes)
	private RadioButton radioButtonSpecial;
	/**
	 * Radio buttons in tab order: index 0 is the one-to-one button and index 1 the cross-major
	 * button, matching the positions passed to updateRadioSelection.
	 */
	private List<RadioButton> listRadioButton = new ArrayList<>();
	
	@Override
	protected void initView() {		
		// The layout must be set before ViewUtils.inject, which resolves the @ViewInject ids
		// against the activity's views; the tab containers must be injected before the lookups
		// below search inside them.
		setContentView(R.layout.activity_pay);
		context=this;
		ViewUtils.inject(this);
		//一对一课程
		classChoice = oneToOneCourseView.findViewById(R.id.choice_one2one);
		classArrow = (ImageView) oneToOneCourseView.findViewById(R.id.pull);
		classText = (TextView) oneToOneCourseView.findViewById(R.id.choice_t1);
		
		timeChoice = oneToOneCourseView.findViewById(R.id.choice_time_one2one);
		timeArrow =  (ImageView) oneToOneCourseView.findViewById(R.id.pull2);
		timeText = (TextView) oneToOneCourseView.findViewById(R.id.choice_t2);
		
		typeChoice = oneToOneCourseView.findViewById(R.id.choice_type_one2one);
		typeArrow =  (ImageView) oneToOneCourseView.findViewById(R.id.pull3);
		typeText = (TextView) oneToOneCourseView.findViewById(R.id.choice_t3);
		
		//跨专业
		specialChoice = specialClassesCourseView.findViewById(R.id.choice_special);
		specialArrow =  (ImageView) specialClassesCourseView.findViewById(R.id.pull4);
		specialText = (TextView) specialClassesCourseView.findViewById(R.id.choice_special_t1);

		specialTypeChoice = specialClassesCourseView.findViewById(R.id.choice_type_special);
		specialTypeArrow =  (ImageView) specialClassesCourseView.findViewById(R.id.pull5);
		specialTypeText = (TextView) specialClassesCourseView.findViewById(R.id.choice_special_t2);
		
		// Tabs are bound first, so the one-to-one tab is already visible when the row listeners
		// are attached.
		bindRadioGroup();
		bindChoiceClicks();//绑定点击
	}

	/**
	 * 初始化一对一课程的课程列表数据
	 */
	private void initClassList(){
		// One map per row: textName is the label shown and tag is a short code bound to the row's
		// tag view; this list holds four course entries.
		List list = new ArrayList<>();
		Map map1 = new HashMap<>();
		Map map2 = new HashMap<>();
		Map map3 = new HashMap<>();
		Map map4 = new HashMap<>();
		map1.put("textName", "小学语文");
		map1.put("tag", "xxyw");
		map2.put("textName", "高中语文");
		map2.put("tag", "gzyw");
		map3.put("textName", "小学数学");
		map3.put("tag", "xxsx");
		map4.put("textName", "高中数学");
		map4.put("tag", "gzsx");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		// SimpleAdapter pairs the two arrays by index, so textName goes to choice_class_tv1 and
		// tag goes to the tag view of each row.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list,R.layout.choice_class,
				new String[]{"textName","tag"},new int[]{
						R.id.choice_class_tv1,R.id.tag});
		classList.setAdapter(simpleAdapter);
		classList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The label is read back from the clicked row's view rather than from the data
				// list; the row is marked with ic_check, and dismissing the popup also restores
				// the down arrow through its dismiss listener.
				ImageView checkImg = (ImageView) view.findViewById(R.id.check_img);
				TextView textView = (TextView) view.findViewById(R.id.choice_class_tv1);
				checkImg.setImageResource(R.mipmap.ic_check);
				classText.setText(textView.getText().toString());
				classPopup.dismiss();
			}
		});
	}
	/**
	 * 初始化一对一课程的课时列表数据   节数
	 */
	private void initTimeList(){
		// Lesson count options with the same row shape: four entries from 10 to 40 lessons.
		List list = new ArrayList<>();
		Map map1 = new HashMap<>();
		Map map2 = new HashMap<>();
		Map map3 = new HashMap<>();
		Map map4 = new HashMap<>();
		map1.put("textName", "10课时");
		map1.put("tag", "one");
		map2.put("textName", "20课时");
		map2.put("tag", "two");
		map3.put("textName", "30课时");
		map3.put("tag", "three");
		map4.put("textName", "40课时");
		map4.put("tag", "four");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		// Uses the same two view ids as the course list, so the choice_time row layout must
		// contain choice_class_tv1 and tag.
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list,R.layout.choice_time,
				new String[]{"textName","tag"},new int[]{
				R.id.choice_class_tv1,R.id.tag});
		timeList.setAdapter(simpleAdapter);
		timeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Same pick handling as the course list, writing into timeText and closing
				// timePopup.
				ImageView checkImg = (ImageView) view.findViewById(R.id.check_img);
				TextView textView = (TextView) view.findViewById(R.id.choice_class_tv1);
				checkImg.setImageResource(R.mipmap.ic_check);
				timeText.setText(textView.getText().toString());
				timePopup.dismiss();
			}
		});
	}
	/**
	 * 初始化一对一课程的上课方式列表数据
	 */
	private void initTypeList(){
		// Two class modes; their tag codes only fill the row's tag view, and nothing else in this
		// class reads them.
		List list = new ArrayList<>();
		Map map1 = new HashMap<>();
		Map map2 = new HashMap<>();
		map1.put("textName", "老师到家");
		map1.put("tag", "ladj");
		map2.put("textName", "学生到店");
		map2.put("tag", "xsdd");
		list.add(map1);
		list.add(map2);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list,R.layout.choice_type,
				new String[]{"textName","tag"},new int[]{
				R.id.choice_class_tv1,R.id.tag});
		typeList.setAdapter(simpleAdapter);
		typeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writes the picked mode into typeText and closes typePopup.
				ImageView checkImg = (ImageView) view.findViewById(R.id.check_img);
				TextView textView = (TextView) view.findViewById(R.id.choice_class_tv1);
				checkImg.setImageResource(R.mipmap.ic_check);
				typeText.setText(textView.getText().toString());
				typePopup.dismiss();
			}
		});
	}
	/**
	 * 初始化跨专业的界面    课程列表
	 */
	private void initSpecialClassList(){
		// Repeats the one-to-one course entries but uses its own row layout, and picks are written
		// into specialText.
		List list = new ArrayList<>();
		Map map1 = new HashMap<>();
		Map map2 = new HashMap<>();
		Map map3 = new HashMap<>();
		Map map4 = new HashMap<>();
		map1.put("textName", "小学语文");
		map1.put("tag", "xxyw");
		map2.put("textName", "高中语文");
		map2.put("tag", "gzyw");
		map3.put("textName", "小学数学");
		map3.put("tag", "xxsx");
		map4.put("textName", "高中数学");
		map4.put("tag", "gzsx");
		list.add(map1);
		list.add(map2);
		list.add(map3);
		list.add(map4);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list,R.layout.choice_special_class,
				new String[]{"textName","tag"},new int[]{
				R.id.choice_class_tv1,R.id.tag});
		specialClassList.setAdapter(simpleAdapter);
		specialClassList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writes the picked course into specialText and closes specialPopup.
				ImageView checkImg = (ImageView) view.findViewById(R.id.check_img);
				TextView textView = (TextView) view.findViewById(R.id.choice_class_tv1);
				checkImg.setImageResource(R.mipmap.ic_check);
				specialText.setText(textView.getText().toString());
				specialPopup.dismiss();
			}
		});
	}
	/**
	 * 初始化跨专业的界面   上课方式
	 */
	private void initSpecialTypeList(){
		// Same two modes as the one-to-one mode list, shown in the cross-major tab.
		List list = new ArrayList<>();
		Map map1 = new HashMap<>();
		Map map2 = new HashMap<>();
		map1.put("textName", "老师到家");
		map1.put("tag", "ladj");
		map2.put("textName", "学生到店");
		map2.put("tag", "xsdd");
		list.add(map1);
		list.add(map2);
		SimpleAdapter simpleAdapter = new SimpleAdapter(this,
				list,R.layout.choice_special_type,
				new String[]{"textName","tag"},new int[]{
				R.id.choice_class_tv1,R.id.tag});
		specialTypeList.setAdapter(simpleAdapter);
		specialTypeList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Writes the picked mode into specialTypeText and closes specialTypePopup.
				ImageView checkImg = (ImageView) view.findViewById(R.id.check_img);
				TextView textView = (TextView) view.findViewById(R.id.choice_class_tv1);
				checkImg.setImageResource(R.mipmap.ic_check);
				specialTypeText.setText(textView.getText().toString());
				specialTypePopup.dismiss();
			}
		});
	}
	
	/**
	 * 绑定点击事件
	 */
	private void bindChoiceClicks(){
		// All five rows share this activity as their listener, and onClick tells them apart by
		// view id.
		classChoice.setOnClickListener(this);
		timeChoice.setOnClickListener(this);
		typeChoice.setOnClickListener(this);
		specialChoice.setOnClickListener(this);
		specialTypeChoice.setOnClickListener(this);
	}
	
	/**
	 * 绑定RadioGroup点击事件
	 */
	private void bindRadioGroup() {
		// Both buttons must be in the list before the first selectCourseType call, because
		// updateRadioSelection walks this list.
		listRadioButton.add(radioButtonOne);
		listRadioButton.add(radioButtonSpecial);
		
		// Shows the one-to-one tab at start, since the listener set below fires only on later
		// check changes.
		selectCourseType(R.id.oneToone);

		detailRadioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int id) {
				selectCourseType(id);
			}
		});
	}
	
	/**
	 * 根据选择的不同的RadioButton显示不同的详情页面
	 */
	private void selectCourseType(int id) {
		// Ids other than the two tab buttons fall through and change neither visibility nor
		// selection.
		switch (id) {
		case R.id.oneToone:		     
			showCourseView(0);
			updateRadioSelection(0);
			break;
		case R.id.special_classes:
			showCourseView(1);
			updateRadioSelection(1);
			break;
		}
	}
	
	/**
	 * 显示不同的课程详情信息
	 */
	private void showCourseView(int position) {
		// Both tabs are hidden first so that only the chosen one ends up visible; a position other
		// than 0 or 1 leaves both hidden.
		oneToOneCourseView.setVisibility(View.GONE);	
		specialClassesCourseView.setVisibility(View.GONE);
		switch (position) {
		case 0:// 一对一课程
			oneToOneCourseView.setVisibility(View.VISIBLE);
			break;
		case 1:// 跨专业课程
			specialClassesCourseView.setVisibility(View.VISIBLE);
			break;
		}
	}
	
	/**
	 * 更新RadioButton的选中状态
	 */
	private void updateRadioSelection(int position) {
		// Sets the view's selected state, not the radio checked state; for example, position 1
		// deselects radioButtonOne and selects radioButtonSpecial.
		for (int i = 0; i < listRadioButton.size(); i++) {
			if (i == position) {
				listRadioButton.get(i).setSelected(true);
			} else {
				listRadioButton.get(i).setSelected(false);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The arrow turns to ic_up before the popup opens, and it returns to ic_down only through
		// the dismiss listener set in each show method.
		switch (v.getId()){
			case R.id.choice_one2one:
				classArrow.setImageResource(R.mipmap.ic_up);
				showClassPopup();
				break;
			case R.id.choice_time_one2one:
				timeArrow.setImageResource(R.mipmap.ic_up);
				showTimePopup();
				break;
			case R.id.choice_type_one2one:
				typeArrow.setImageResource(R.mipmap.ic_up);
				showTypePopup();
				break;

			case R.id.choice_special:
				specialArrow.setImageResource(R.mipmap.ic_up);
				showSpecialPopup();
				break;
			case R.id.choice_type_special:
				specialTypeArrow.setImageResource(R.mipmap.ic_up);
				showSpecialTypePopup();
				break;
		}
	}

	public void showClassPopup() {
        // A new popup and content view are built on every opening, so the check mark from an
        // earlier pick is not kept.
        classPopup = new PopupWindow(context);
        View view = View.inflate(context, R.layout.pop_one_to_one, null);
        classPopup.setWidth(LayoutParams.MATCH_PARENT);
        classPopup.setHeight(LayoutParams.WRAP_CONTENT);
        // A background together with outside-touchable lets a touch outside the popup close it on
        // platform versions that need a background for that; focusable lets the popup receive key
        // events such as back.
        classPopup.setBackgroundDrawable(new BitmapDrawable());
        classPopup.setFocusable(true);
        classPopup.setOutsideTouchable(true);
        classPopup.setContentView(view);
		// Every way of closing the popup, whether an item pick, an outside touch or back, ends
		// here and resets the arrow.
		classPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				classArrow.setImageResource(R.mipmap.ic_down);
			}
		});
        // classList must be taken from the new view before initClassList runs, because that method
        // attaches the adapter and handler to this field.
        classList = (ListView) view.findViewById(R.id.one_to_one_list);
		initClassList();
        // Anchors the popup directly under the course row.
        classPopup.showAsDropDown(classChoice);
        classPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
    }

	public void showTimePopup() {
		// Built the same way as the course popup, for the lesson count list anchored under
		// timeChoice.
		timePopup = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pop_choice_time, null);
		timePopup.setWidth(LayoutParams.MATCH_PARENT);
		timePopup.setHeight(LayoutParams.WRAP_CONTENT);
		timePopup.setBackgroundDrawable(new BitmapDrawable());
		timePopup.setFocusable(true);
		timePopup.setOutsideTouchable(true);
		timePopup.setContentView(view);
		timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				timeArrow.setImageResource(R.mipmap.ic_down);
			}
		});
		timeList = (ListView) view.findViewById(R.id.one_to_one_list2);
		initTimeList();
		timePopup.showAsDropDown(timeChoice);
		timePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void showTypePopup() {
		// Built the same way, for the class mode list anchored under typeChoice.
		typePopup = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pop_choice_type, null);
		typePopup.setWidth(LayoutParams.MATCH_PARENT);
		typePopup.setHeight(LayoutParams.WRAP_CONTENT);
		typePopup.setBackgroundDrawable(new BitmapDrawable());
		typePopup.setFocusable(true);
		typePopup.setOutsideTouchable(true);
		typePopup.setContentView(view);
		typePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				typeArrow.setImageResource(R.mipmap.ic_down);
			}
		});
		typeList = (ListView) view.findViewById(R.id.one_to_one_list3);
		initTypeList();
		typePopup.showAsDropDown(typeChoice);
		typePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}

	public void showSpecialPopup() {
		// Built the same way, for the cross-major course list anchored under specialChoice.
		specialPopup = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pop_special, null);
		specialPopup.setWidth(LayoutParams.MATCH_PARENT);
		specialPopup.setHeight(LayoutParams.WRAP_CONTENT);
		specialPopup.setBackgroundDrawable(new BitmapDrawable());
		specialPopup.setFocusable(true);
		specialPopup.setOutsideTouchable(true);
		specialPopup.setContentView(view);
		specialPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				specialArrow.setImageResource(R.mipmap.ic_down);
			}
		});
		specialClassList = (ListView) view.findViewById(R.id.one_to_one_list4);
		initSpecialClassList();
		specialPopup.showAsDropDown(specialChoice);
		specialPopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
	public void showSpecialTypePopup() {
		// Built the same way, for the cross-major mode list anchored under specialTypeChoice.
		specialTypePopup = new PopupWindow(context);
		View view = View.inflate(context, R.layout.pop_special_type, null);
		specialTypePopup.setWidth(LayoutParams.MATCH_PARENT);
		specialTypePopup.setHeight(LayoutParams.WRAP_CONTENT);
		specialTypePopup.setBackgroundDrawable(new BitmapDrawable());
		specialTypePopup.setFocusable(true);
		specialTypePopup.setOutsideTouchable(true);
		specialTypePopup.setContentView(view);
		specialTypePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				specialTypeArrow.setImageResource(R.mipmap.ic_down);
			}
		});
		specialTypeList = (ListView) view.findViewById(R.id.one_to_one_list5);
		initSpecialTypeList();
		specialTypePopup.showAsDropDown(specialTypeChoice);
		specialTypePopup.showAtLocation(view, Gravity.BOTTOM, 0, 0);
	}
}
