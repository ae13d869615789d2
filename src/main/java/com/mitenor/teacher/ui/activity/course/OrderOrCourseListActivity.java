/*
 * Lets the user pick one order per student, either course-hour orders (orderType 1) or money
 * orders, for a single student (classType 1) or for a group. initView reads the intent extras and
 * calls one loader. The loader posts a JSON request and builds a list in which every row carries
 * its student id, then rebuilds earlier picks in checkedPositionMap. Row clicks keep that map as
 * student id to list position, one entry per student. The confirm button checks that each student
 * has a pick, works out the usable hours, returns result code 20 and finishes.
 */
package com.mitenor.teacher.ui.activity.course;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.course.Coefficients;
import com.mitenor.teacher.bean.course.CourseHourListBean;
import com.mitenor.teacher.bean.course.MoneyOrderListBean;
import com.mitenor.teacher.bean.course.MoneyOrderToMoreList;
import com.mitenor.teacher.bean.course.PaikeToMorePost;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.adapter.PaikeOrderAdapter;
import com.mitenor.teacher.ui.adapter.PaikeOrderMoreAdapter;
import com.mitenor.teacher.ui.adapter.StudentOrderAdapter;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择订单列表
 */
public class OrderOrCourseListActivity extends BaseActivity {
	/**
	 * Raw money orders from the single-student response; moneyOrderList below holds the same
	 * element objects, so a checked flag set through either list shows in both.
	 */
	private List<MoneyOrderListBean.Data.OrderList> moneyOrders;
	private List<MoneyOrderListBean.Data.OrderList> moneyOrderList;
	/**
	 * Rows that the course adapter shows and that checkedPositionMap indexes; for a group this is
	 * the flattened list of every student's orders.
	 */
	private List<CourseHourListBean.Data.StudentOrder> courseOrders;
	/**
	 * Raw course response; for a single student each entry is an order, for a group each entry is
	 * a student whose getOrders() holds the orders.
	 */
	private List<CourseHourListBean.Data.StudentOrder> courseStudentOrders;
	@ViewInject(R.id.lv_orderlist)
	private ListView listView;
	@ViewInject(R.id.tv_order_chooseok)
	private TextView confirmButton;
	private StudentOrderAdapter courseAdapter;
	private PaikeOrderAdapter moneyAdapter;
	/** 传递过来应该记录的选择项 */
	private int selectedPosition;
	/** 传递过来的应该被勾选的位置 */
	private List<Integer> choosedPositions;
	/**
	 * Sent in both group requests, so it is read from the intent before either loader is called.
	 */
	private int groupType;
	@ViewInject(R.id.iv_judge_left_back)
	private View backButton;
	/** 订单类型，1为课时订单，其他为金额订单 */
	int orderType = -1;
	/** 课程类型，1为一对一 */
	int classType = -1;
	/** 记录学生选择的订单位置 */
	HashMap<String, Integer> checkedPositionMap = new HashMap<String, Integer>();
	/** 学生的id */
	private List<String> crmStudentIds = new ArrayList<String>();
	/**
	 * Group money response: one Data entry per student, each with its own nested order list.
	 */
	private List<MoneyOrderToMoreList.Data> moneyOrderToMoreData;
	/**
	 * Flattened group money rows that the group adapter shows and that row positions index.
	 */
	private List<MoneyOrderToMoreList.OrderList> moneyOrderToMoreList;
	private PaikeOrderMoreAdapter moneyToMoreAdapter;
	/**
	 * Reads the intent once and picks one of four loads, from orderType and classType; both
	 * default to -1, so a missing extra falls into the money and group branches.
	 */
	@Override
	protected void initView() {
		setContentView(R.layout.activity_order_or_course_list);
		ViewUtils.inject(this);
		rootView = (ViewGroup) findViewById(R.id.rl_root).getParent();
		leftBack = backButton;
		classType = getIntent().getIntExtra("classType", -1);
		orderType = getIntent().getIntExtra("orderType", -1);
		if(orderType == 1){
			if(classType == 1){
				// -1 means no earlier pick; any other value must be a valid row index once the
				// list loads, since the loader checks that row directly.
				selectedPosition = getIntent().getIntExtra("position", -1);
				loadCourseHours(1, getIntent().getStringExtra("studentId"), 0, null);
			}else{
				// Earlier picks as positions in the flattened list, so they only fit if the server
				// returns rows in the same order as before.
				choosedPositions = (List<Integer>) getIntent().getSerializableExtra("choosedList");
				crmStudentIds = (List<String>) getIntent().getSerializableExtra("crmstudentsId");
				groupType = getIntent().getIntExtra("groupType", -1);
				// No single student id here; the group course request sends the whole id list.
				loadCourseHours(2, null, getIntent().getIntExtra("ccgOrderRule", -1), crmStudentIds);
			}
		}else{
			if(classType == 1){
				selectedPosition = getIntent().getIntExtra("position", -1);
				// The last argument is only used by the group branch of loadMoneyOrders, so the 1
				// passed here has no effect on the request.
				loadMoneyOrders(1, getIntent().getIntExtra("gradeId", -1), getIntent().getStringExtra("studentId"), 1);	
			}else{
				choosedPositions = (List<Integer>) getIntent().getSerializableExtra("choosedList");
				crmStudentIds = (List<String>) getIntent().getSerializableExtra("crmstudentsId");
				groupType = getIntent().getIntExtra("groupType", -1);
				Log.d("Tag", "---拿到的学生id个数不对吗---"+crmStudentIds.size()+"--");
				// The group money request sends objId instead of the student ids; crmStudentIds is
				// used only on confirm to check that each student has a pick.
				loadMoneyOrders(2, -1, getIntent().getStringExtra("objId"), getIntent().getIntExtra("ccgOrderRule", -1));	
			}
		}
		// Listeners are attached before any response arrives; they index lists that the loaders
		// fill in.
		setItemClickListener();
		setConfirmListener();
	}
	/** 存储经处理的系数列表 */
	private List<Coefficients> coefficientList = new ArrayList<Coefficients>();
	private Coefficients currentCoefficients;
	/** 存储订单id列表 */
	private List<PaikeToMorePost.CrmOrder> crmOrders = new ArrayList<PaikeToMorePost.CrmOrder>();
	/**
	 * 
	 * @Title: setConfirmListener
	 * @Description: 确认订单
	 *
	 */
	private void setConfirmListener() {
		// Two paths: a single student returns one order's details, and a group returns per-student
		// lists plus the smallest usable hours.
		confirmButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// In the group path this becomes the minimum over all students, so the caller
				// cannot schedule more hours than the student with the least has left.
				float enableHour = 0;
				MoneyOrderToMoreList.OrderList moreOrderItem = null;
				if(classType == 1){
					// A single student needs exactly one map entry; clicks only ever add one key
					// here, so a size of 0 means nothing was picked.
					if(checkedPositionMap.size() != 1){
						Toast.makeText(OrderOrCourseListActivity.this, "学生未选订单,请选择", Toast.LENGTH_SHORT).show();
						return;
					}
					Intent intent = new Intent();
					// The key is the intent's studentId, the same id the loader stamped on every
					// row.
					selectedPosition = checkedPositionMap.get(getIntent().getStringExtra("studentId"));
					Log.d("Tag", "---储值一对一选择的位置--"+selectedPosition);
					intent.putExtra("positionChooseId", selectedPosition);
					if(orderType == 1){	
						intent.putExtra("orderNo", courseOrders.get(selectedPosition).getOrdcourse_id()); 
						intent.putExtra("orderTitle", courseOrders.get(selectedPosition).getCourse_name());
						intent.putExtra("courseType", courseOrders.get(selectedPosition).getOrder_rule());
						intent.putExtra("gradeId", courseOrders.get(selectedPosition).getGrade_id());
						// Usable hours are available units divided by the coefficient, e.g. 12
						// units with coefficient 2 give 6.
						intent.putExtra("enableHour", courseOrders.get(selectedPosition).getPlan_available_num() / courseOrders.get(selectedPosition).getCofficient());
						intent.putExtra("cofficient", courseOrders.get(selectedPosition).getCofficient());
					}else{
						intent.putExtra("orderNo", moneyOrderList.get(selectedPosition).getOrdcourse_id()); 
						intent.putExtra("orderTitle", moneyOrderList.get(selectedPosition).getOrder_no());
						intent.putExtra("courseType", moneyOrderList.get(selectedPosition).getOrder_rule());
						intent.putExtra("gradeId", moneyOrderList.get(selectedPosition).getGrade_id());
						intent.putExtra("avaliableAmount", moneyOrderList.get(selectedPosition).getAvaliable_amount());
						intent.putExtra("charge", moneyOrderList.get(selectedPosition).getOrder_charge());
						intent.putExtra("chargingId", moneyOrderList.get(selectedPosition).getOrder_charging_id());
						intent.putExtra("teacherLevelId", moneyOrderList.get(selectedPosition).getOrder_teacher_level());
						Log.d("Tag", "---一对一储值可用金额与单价--"+moneyOrderList.get(selectedPosition).getAvaliable_amount()
								+"--"+moneyOrderList.get(selectedPosition).getOrder_charge());
						// Usable hours are amount divided by unit price, then by the coefficient,
						// e.g. "600" / "100" / 2 gives 3.0; a string that Float.parseFloat cannot
						// read throws NumberFormatException.
						intent.putExtra("enableHour", Float.parseFloat(moneyOrderList.get(selectedPosition).getAvaliable_amount()) 
								/ Float.parseFloat(moneyOrderList.get(selectedPosition).getOrder_charge()) 
								/ moneyOrderList.get(selectedPosition).getCofficient());
						intent.putExtra("cofficient", moneyOrderList.get(selectedPosition).getCofficient());
					}
					// Both paths finish with result code 20; the extras differ by path and order
					// type.
					setResult(20, intent);
					finish();
				}else{
					Log.d("Tag", "---怎么会不一样呢--"+crmStudentIds.size()+"--"+checkedPositionMap.size());
					// Only the counts are compared; because map keys come from row student ids,
					// this requires one pick per student in crmStudentIds.
					if(crmStudentIds.size() != checkedPositionMap.size()){
						Toast.makeText(OrderOrCourseListActivity.this, "还有学生未选订单,请选择", Toast.LENGTH_SHORT).show();
						return;
					}
					showProgress();
					Intent intent = new Intent();
					// Filled in crmStudentIds order so the caller can pass it back later as
					// "choosedList" to restore the picks.
					List<Integer> choosePositions = new ArrayList<Integer>();
					if(orderType == 1){
						CourseHourListBean.Data.StudentOrder courseOrder = null;
						for (int i = 0; i < crmStudentIds.size(); i++) {
							choosePositions.add(checkedPositionMap.get(crmStudentIds.get(i)));
							// Map value is the row index in courseOrders for that student.
							courseOrder = courseOrders.get(checkedPositionMap.get(crmStudentIds.get(i)));
							currentCoefficients = new Coefficients(courseOrder.getCofficient(), courseOrder.getOrdcourse_id(), courseOrder.getStudentId());
							coefficientList.add(currentCoefficients);
							PaikeToMorePost.CrmOrder crmOrder = new PaikeToMorePost.CrmOrder(courseOrder.getStudentId(), courseOrder.getOrdcourse_id(), null, null, null, null);
							crmOrders.add(crmOrder);
							// The first student seeds the minimum, then each later student's hours
							// replace it if smaller, e.g. 6 then 4 leaves 4.
							if(i == 0){
								enableHour = courseOrder.getPlan_available_num() / courseOrder.getCofficient();
							}else{
								enableHour = enableHour<=courseOrder.getPlan_available_num() / courseOrder.getCofficient()
										?enableHour:courseOrder.getPlan_available_num() / courseOrder.getCofficient();
							}
						}
						intent.putExtra("coefficients", (Serializable)(coefficientList));
						intent.putExtra("crmOrderIds", (Serializable)(crmOrders));
						intent.putExtra("enableHour", enableHour);
						// courseType comes from the order of the last student in the loop.
						intent.putExtra("courseType", courseOrder.getOrder_rule());
						intent.putExtra("choosePositions", (Serializable)(choosePositions));
					}else{
						for (int i = 0; i < crmStudentIds.size(); i++) {
							choosePositions.add(checkedPositionMap.get(crmStudentIds.get(i)));
							// Map value is the row index in the flattened group money list.
							moreOrderItem = moneyOrderToMoreList.get(checkedPositionMap.get(crmStudentIds.get(i)));
							currentCoefficients = new Coefficients(moreOrderItem.getCofficient(), moreOrderItem.getOrdcourse_id(), moreOrderItem.getStudentId());
							coefficientList.add(currentCoefficients);
							// Unlike the course path, the money CrmOrder carries the charge,
							// charging id, teacher level and available amount.
							PaikeToMorePost.CrmOrder crmOrder = new PaikeToMorePost.CrmOrder(moreOrderItem.getStudentId(), moreOrderItem.getOrdcourse_id(), 
									moreOrderItem.getOrder_charge(), moreOrderItem.getOrder_charging_id(), moreOrderItem.getOrder_teacher_level(), moreOrderItem.getAvaliable_amount());
							crmOrders.add(crmOrder);
							if(i == 0){
								enableHour =  Float.parseFloat(moreOrderItem.getAvaliable_amount()) 
										/ Float.parseFloat(moreOrderItem.getOrder_charge()) 
										/ moreOrderItem.getCofficient();
							}else{
								// Same running minimum as the course path: the smaller of the
								// current value and this student's amount / charge / coefficient
								// is kept.
								enableHour = enableHour>Float.parseFloat(moreOrderItem.getAvaliable_amount()) 
										/ Float.parseFloat(moreOrderItem.getOrder_charge()) 
										/ moreOrderItem.getCofficient()
										?Float.parseFloat(moreOrderItem.getAvaliable_amount()) 
										/ Float.parseFloat(moreOrderItem.getOrder_charge()) 
										/ moreOrderItem.getCofficient():enableHour;
							}
						}
						intent.putExtra("coefficients", (Serializable)(coefficientList));
						intent.putExtra("crmOrderIds", (Serializable)(crmOrders));
						intent.putExtra("enableHour", enableHour);
						// courseType and gradeId come from the last student's chosen order.
						intent.putExtra("courseType", moreOrderItem.getOrder_rule());
						intent.putExtra("gradeId", moreOrderItem.getGrade_id());
						intent.putExtra("choosePositions", (Serializable)(choosePositions));
					}
					setResult(20, intent);
					hideProgress();
					finish();
				}
			}
		});
	}

	/**
	 * 
	 * @Title: setItemClickListener
	 * @Description: 条目选择
	 *
	 */
	private void setItemClickListener() {
		// Works like a radio group per student: one checked row per student id, kept in
		// checkedPositionMap and in the rows' checked flags.
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				// Course rows share one list for both class types; money rows use one list per
				// class type.
				if(orderType == 1){
					//	班课或一对一课时
					if(!checkedPositionMap.containsKey(courseOrders.get(position).getStudentId())){
						checkedPositionMap.put(courseOrders.get(position).getStudentId(), position);
						courseAdapter.getOrders().get(position).setChecked(true);
					}else{
						// Another row of the same student: uncheck the old row, check the new one
						// and move the map entry; clicking the already checked row changes
						// nothing, so a pick cannot be removed.
						if(checkedPositionMap.get(courseOrders.get(position).getStudentId()) != position){
							courseAdapter.getOrders().get(checkedPositionMap.get(courseOrders.get(position).getStudentId())).setChecked(false);
							courseAdapter.getOrders().get(position).setChecked(true);
							checkedPositionMap.put(courseOrders.get(position).getStudentId(), position);
						}
					}
					// Redraws the list so the radio marks follow the changed flags.
					courseAdapter.notifyDataSetChanged();
				}else{
					if (classType == 1) {
						//	一对一金额
						if(!checkedPositionMap.containsKey(moneyOrderList.get(position).getStudentId())){
							checkedPositionMap.put(moneyOrderList.get(position).getStudentId(), position);
							moneyAdapter.getOrders().get(position).setChecked(true);
						}else{
							if(checkedPositionMap.get(moneyOrderList.get(position).getStudentId()) != position){
								moneyAdapter.getOrders().get(checkedPositionMap.get(moneyOrderList.get(position).getStudentId())).setChecked(false);
								moneyAdapter.getOrders().get(position).setChecked(true);
								checkedPositionMap.put(moneyOrderList.get(position).getStudentId(), position);
							}
						}
						moneyAdapter.notifyDataSetChanged();
					}else{
						//	一对多金额
						if(!checkedPositionMap.containsKey(moneyOrderToMoreList.get(position).getStudentId())){
							checkedPositionMap.put(moneyOrderToMoreList.get(position).getStudentId(), position);
							moneyToMoreAdapter.getOrders().get(position).setChecked(true);
						}else{
							if(checkedPositionMap.get(moneyOrderToMoreList.get(position).getStudentId()) != position){
								moneyToMoreAdapter.getOrders().get(checkedPositionMap.get(moneyOrderToMoreList.get(position).getStudentId())).setChecked(false);
								moneyToMoreAdapter.getOrders().get(position).setChecked(true);
								checkedPositionMap.put(moneyOrderToMoreList.get(position).getStudentId(), position);
							}
						}
						moneyToMoreAdapter.notifyDataSetChanged();
					}
				}
			}
		});
	}

	/** 获取金额订单 */
	private void loadMoneyOrders(final int type, final int gradeId, final String id, int ccgOrderRule) {
		// Shows progress at once; every later path (no network, a status other than "SUCCESS", or
		// a Volley error) hides it, and errors show a toast.
		showProgress();
		Map<String, Object> map = new HashMap<String, Object>();
		// A single student sends the grade id twice, as gradeId and nowGradeId.
		if(type == 1){
			map.put("studentId", id);
			map.put("gradeId", gradeId);
			map.put("nowGradeId", gradeId);
			// Without a connection no request is queued.
			if (NetworkUtils.isConnectInternet(OrderOrCourseListActivity.this)) {
				// 1: POST
				GsonRequest<MoneyOrderListBean> moneyOrderRequest = new GsonRequest<MoneyOrderListBean>(Request.Method.POST, 
						HttpKit.paikegetMoneyList,
						MoneyOrderListBean.class, JSON.toJSONString(map),
						new Response.Listener<MoneyOrderListBean>() {
							@Override
							public void onResponse(MoneyOrderListBean arg0) {
								// Only a non-empty status equal to "SUCCESS" counts; anything else
								// is treated like a network failure.
								if (!StringUtils.isEmpty(arg0
										.getStatus())
										&& arg0.getStatus().equals("SUCCESS")) {
									hideProgress();
									moneyOrders = arg0.getData()
											.getOrderList();
									// An empty or null order list leaves the list view without an
									// adapter and shows no message.
									if (moneyOrders != null
											&& moneyOrders.size() != 0) {
										moneyOrderList = new ArrayList<MoneyOrderListBean.Data.OrderList>();
										if(type == 1){
											for (int i = 0; i < moneyOrders.size(); i++) {
												// Stamps every row with the student id so click and
												// confirm can key checkedPositionMap by it.
												moneyOrders.get(i).setStudentId(id);
											}
											moneyOrders.get(0).setFirstItem(true);
											moneyOrderList.addAll(moneyOrders);
											// Rebuilds the earlier pick so confirm works without a
											// new click.
											if(selectedPosition != -1){
												moneyOrderList.get(selectedPosition).setChecked(true);
												checkedPositionMap.put(id, selectedPosition);
											}
											moneyAdapter = new PaikeOrderAdapter(
													OrderOrCourseListActivity.this,
													moneyOrders);
											listView.setAdapter(moneyAdapter);
										}
									}
								} else {
									hideProgress();
									Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								hideProgress();
								Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
							}
						});
				mQueue.add(moneyOrderRequest);
			}else {
				hideProgress();
				Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
			}	
		}else{
			// The group request hits the same endpoint as the single one but is parsed as
			// MoneyOrderToMoreList.
			map.put("isGroup", true);
			map.put("ccgOrderRule", ccgOrderRule);
			map.put("objId", id);
			map.put("groupType", groupType);
			if (NetworkUtils.isConnectInternet(OrderOrCourseListActivity.this)) {
				// 1: POST
				GsonRequest<MoneyOrderToMoreList> moneyOrderRequest = new GsonRequest<MoneyOrderToMoreList>(Request.Method.POST, 
						HttpKit.paikegetMoneyList,
						MoneyOrderToMoreList.class, JSON.toJSONString(map),
						new Response.Listener<MoneyOrderToMoreList>() {
							@Override
							public void onResponse(MoneyOrderToMoreList arg0) {
								if (!StringUtils.isEmpty(arg0
										.getStatus())
										&& arg0.getStatus().equals("SUCCESS")) {
									hideProgress();
									moneyOrderToMoreData = arg0.getData();
									if (moneyOrderToMoreData != null
											&& moneyOrderToMoreData.size() != 0) {
										moneyOrderToMoreList = new ArrayList<MoneyOrderToMoreList.OrderList>();
										// Flattens students into one list, stamping each row with
										// its student's id and flagging each student's first row;
										// e.g. student A with 2 orders and B with 3 gives rows 0–1
										// for A and 2–4 for B, flagged at 0 and 2.
										for (int i = 0; i < moneyOrderToMoreData.size(); i++) {
											for (int j = 0; j < moneyOrderToMoreData.get(i).getOrders().getOrderList().size(); j++) {
												if(j==0){
													moneyOrderToMoreData.get(i).getOrders().getOrderList().get(0).setFirstItem(true);
												}
												moneyOrderToMoreData.get(i).getOrders().getOrderList().get(j).setStudentId(moneyOrderToMoreData.get(i).getStudentId());
												moneyOrderToMoreList.add(moneyOrderToMoreData.get(i).getOrders().getOrderList().get(j));
											}
										}
										// Each earlier position marks its row as checked and
										// restores that row's student entry in the map.
										if(choosedPositions!=null&&choosedPositions.size()>0){
											for (int i = 0; i < choosedPositions.size(); i++) {
												moneyOrderToMoreList.get(choosedPositions.get(i)).setChecked(true);
												checkedPositionMap.put(moneyOrderToMoreList.get(choosedPositions.get(i)).getStudentId(), choosedPositions.get(i));
											}
										}
										Log.d("tga", "---合并后得到个数--"+moneyOrderToMoreList.size()
												+"--标为第一了吗--"+moneyOrderToMoreList.get(0).isFirstItem());
										moneyToMoreAdapter = new PaikeOrderMoreAdapter(
												OrderOrCourseListActivity.this,
												moneyOrderToMoreList);
										listView.setAdapter(moneyToMoreAdapter);
									}
								} else {
									hideProgress();
									Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
								}
							}
						}, new Response.ErrorListener() {
							@Override
							public void onErrorResponse(VolleyError arg0) {
								hideProgress();
								Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
							}
						});
				mQueue.add(moneyOrderRequest);
			}else {
				hideProgress();
				Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
			}	
		}
	}

	/** 获取课时订单 */
	private void loadCourseHours(final int type, final String crmCustoemrStudentId, int ccgOrderRule, List<String> crmstudentsid) {
		// Builds the request body and shows progress; unlike the money loader, an empty result
		// shows a "0 orders" toast.
		showProgress();
		if (NetworkUtils.isConnectInternet(OrderOrCourseListActivity.this)) {
			Map<String, Object> map = new HashMap<String, Object>();
			// A single student sends only crmCustomerStudentId; a group sends its id list plus the
			// group fields.
			if (type == 1) {
				map.put("crmCustomerStudentId",crmCustoemrStudentId);
			}else{
				map.put("isGroup", true);
				map.put("ccgOrderRule", ccgOrderRule);
				map.put("crmstudentsId", crmstudentsid);
				map.put("groupType", groupType);
			}
			// Both request kinds carry these two fixed fields.
			map.put("orderCategory", 0);
			map.put("courseBuyUnit", 1);
			// 1: POST
			GsonRequest<CourseHourListBean> studentCourseHourRequest = new GsonRequest<CourseHourListBean>(Request.Method.POST, 
					HttpKit.paikegetCourseList, CourseHourListBean.class, 
					JSON.toJSONString(map),
					new Response.Listener<CourseHourListBean>() {
						@Override
						public void onResponse(CourseHourListBean arg0) {
							if (!StringUtils.isEmpty(arg0
									.getStatus())
									&& arg0.getStatus().equals("SUCCESS")) {
								hideProgress();
								courseStudentOrders = arg0.getData()
										.getStudentOrder();
								if (courseStudentOrders == null
										|| courseStudentOrders.size() == 0) {
									Toast.makeText(OrderOrCourseListActivity.this, "获取订单个数为0", Toast.LENGTH_SHORT).show();
								} else {
									courseOrders = new ArrayList<CourseHourListBean.Data.StudentOrder>();
									// Single student: rows are the response entries, all stamped
									// with the given student id.
									if(type == 1){
										for (int i = 0; i < courseStudentOrders.size(); i++) {
											courseStudentOrders.get(i).setStudentId(crmCustoemrStudentId);
										}
										courseStudentOrders.get(0).setFirstItem(true);
										courseOrders.addAll(courseStudentOrders);
										if(selectedPosition != -1){
											courseOrders.get(selectedPosition).setChecked(true);
											checkedPositionMap.put(crmCustoemrStudentId, selectedPosition);
										}
										// The course adapter also gets the order type, request
										// type and the intent's "position" extra.
										courseAdapter = new StudentOrderAdapter(
												OrderOrCourseListActivity.this,
												courseOrders, orderType, type, getIntent().getIntExtra("position", -1));
										listView.setAdapter(courseAdapter);
									}else{
										// Group: same flattening as the group money list, with
										// each student's first order flagged.
										for (int i = 0; i < courseStudentOrders.size(); i++) {
											for (int j = 0; j < courseStudentOrders.get(i).getOrders().size(); j++) {
												if(j==0){
													courseStudentOrders.get(i).getOrders().get(0).setFirstItem(true);
												}
												courseStudentOrders.get(i).getOrders().get(j).setStudentId(courseStudentOrders.get(i).getStudentId());
												courseOrders.add(courseStudentOrders.get(i).getOrders().get(j));
											}
										}
										// Earlier picks index the flattened rows, so they must
										// line up with the server's current order.
										if(choosedPositions!=null&&choosedPositions.size()>0){
											for (int i = 0; i < choosedPositions.size(); i++) {
												courseOrders.get(choosedPositions.get(i)).setChecked(true);
												checkedPositionMap.put(courseOrders.get(choosedPositions.get(i)).getStudentId(), choosedPositions.get(i));
											}
										}
										if(courseOrders.size() > 0){
											Log.d("tga", "---合并后得到个数--"+courseOrders.size());
											courseAdapter = new StudentOrderAdapter(
													OrderOrCourseListActivity.this,
													courseOrders, orderType, type, getIntent().getIntExtra("position", -1));
											listView.setAdapter(courseAdapter);
										}
									}
								}
							} else {
								hideProgress();
								Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError arg0) {
							hideProgress();
							Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(studentCourseHourRequest);
		}else {
			hideProgress();
			Toast.makeText(OrderOrCourseListActivity.this, "网络异常,数据请求失败", Toast.LENGTH_SHORT).show();
		}	
	}
	/**
	 * Builds the list from an order list passed in the intent, not from the network; orderType
	 * defaults to 0 here, which picks the money branch.
	 */
	private void initOrderList() {
		orderType = getIntent().getIntExtra("orderType", 0);
		Log.d("Tag", "---哪种订单在选--"+orderType);
		// The course branch only stores the list and sets no adapter.
		if(orderType == 1){
			//	课时
			courseStudentOrders = (List<CourseHourListBean.Data.StudentOrder>) getIntent().getSerializableExtra("studentOrderList");
		}else{
			//	金额
			moneyOrders = (List<MoneyOrderListBean.Data.OrderList>) getIntent().getSerializableExtra("studentOrderList");
			listView.setAdapter(new PaikeOrderAdapter(this, moneyOrders, orderType, getIntent().getIntExtra("position", -1)));
		}
		//	条目点击
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
									long id) {
				Log.d("Tag", "---点击选课--");
				RadioButton checkedClassItemButton = (RadioButton) view.findViewById(R.id.rb_checked_class);
				if(checkedClassItemButton.isChecked()){
					checkedClassItemButton.setChecked(false);
				}else{
					checkedClassItemButton.setChecked(true);
				}
			}
		});
	}
}
