/*
 * Shows the paged results of a student search whose term arrives in the launching intent, and
 * opens a student's orders when a row is tapped. initView wires the views and listeners and issues
 * the first load; pull-down and the refresh button reset the page and replace the list, while
 * pull-up advances the page and appends to it. loadStudents posts the page request and, on each
 * outcome, switches between the list, the empty-result image and the network-error view before
 * stopping both pull indicators. The students list is shared state: responses fill it and
 * StudentListAdapter reads it to draw rows.
 */
package com.mitenor.teacher.ui.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.TeacherLeaderStudents;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshBase;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SearchStudentActivity extends BaseActivity {
	private SimpleTitleBar titleBar;
	private ImageView backButton;
	private Button refreshButton;
	private View netView;
	/**
	 * One-based page index sent as pageNum; 1 is the first page, so resetPage and the initial load
	 * both start here.
	 */
	private int pageNum = 1;
	/**
	 * Rows requested per page, sent unchanged with every request.
	 */
	private int pageSize = 10;
	/**
	 * Search term read once from the intent in initView and sent with every page request.
	 */
	private String searchParam;
	private PullToRefreshListView pullListView;
    private ListView studentListView;//学生列表
    /**
     * Accumulates rows across pages: refreshes clear it first and pull-up loads append to it,
     * while the adapter and the item click handler both index into it.
     */
    private List<TeacherLeaderStudents.Info> students = new ArrayList<TeacherLeaderStudents.Info>();//学生集合
    private StudentListAdapter   adapter;
    private ImageView noStudentImage;//没有学生
    
    /**
     * Called before each replacing load (pull-down, refresh button) so the request asks for the
     * first page again.
     */
    public void resetPage(){//重置页码
    	pageNum = 1;
    }
	/**
	 * Called before each appending pull-up load; after a fresh load, the third pull-up in a row
	 * requests page 4, which with pageSize 10 means rows 31 to 40.
	 */
	public void nextPage(){//下一页页码
		pageNum++;
	}

    @Override
	protected void initView() {
		setContentView(R.layout.activity_search_student);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		netView = findViewById(R.id.rl_net);
		refreshButton = (Button) findViewById(R.id.bt_refresh);
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// Retrying from the error view starts over at page 1 and replaces whatever rows
				// were there.
				resetPage();
				loadStudents(true);
			}
		});
		// Expects the launching intent to carry extras with searchParam, as
		// SearchStudentHisActivity supplies; getExtras() returns null when an intent has none.
		searchParam = getIntent().getExtras().getString("searchParam");
		backButton = (ImageView) findViewById(R.id.img_back);
		backButton.setOnClickListener(new View.OnClickListener() {//点击事件
			@Override
			public void onClick(View v) {
				// Opens the student list screen without finishing this one, unlike the hardware
				// back key in onKeyDown.
				startActivity(new Intent(SearchStudentActivity.this, MyStudentActivity.class));
			}
		});
		pullListView = (PullToRefreshListView) findViewById(R.id.my_student_pullList);
		noStudentImage = (ImageView) findViewById(R.id.ic_no_student);
		pullListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
				resetPage();
				loadStudents(true);
			}
			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				nextPage();
				loadStudents(false);
			}
		});
		studentListView = pullListView.getRefreshableView();
		// Both pull directions are enabled: pull-down reloads page 1, pull-up loads the next page.
		pullListView.setPullLoadEnabled(true);
		pullListView.setPullRefreshEnabled(true);
		studentListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(SearchStudentActivity.this,StudentOrderActivity.class);		
				// position indexes students directly because the adapter's rows are exactly that
				// list; both ids go to StudentOrderActivity, which reads them into its request
				// parameters.
				intent.putExtra("studentId",students.get(position).getU_id());
				intent.putExtra("crmStudentId",students.get(position).getCrm_student_id());
				startActivity(intent);
			}
		});
		// The first load passes refresh=false; the list is still empty here, so appending and
		// replacing give the same result.
		loadStudents(false);
	}
    /**
     * refresh=true replaces the current rows with the returned page and false appends it; pageNum
     * must already be set by resetPage or nextPage.
     */
    private void loadStudents(final boolean refresh) {//加载学生数据
    	// The request body is this map serialized to JSON, for example pageNum 2, pageSize 10 and
    	// the search term.
    	Map<String, Object> map = new HashMap<String, Object>();
    	map.put("pageNum", pageNum);
    	map.put("pageSize", pageSize);
    	map.put("searchParam", searchParam);
    	// The progress indicator is shown before the connectivity check, so every branch below
    	// calls hideProgress.
    	showProgress();
		if (NetworkUtils.isConnectInternet(this)) {
			GsonRequest<TeacherLeaderStudents> request = new GsonRequest<TeacherLeaderStudents>(
					Request.Method.POST, HttpKit.searchTeacherLeadersStudents, TeacherLeaderStudents.class, JSON.toJSONString(map),
					new Response.Listener<TeacherLeaderStudents>() {
						@Override
						public void onResponse(TeacherLeaderStudents response) {
							hideProgress();							
							// Only the exact status SUCCESS counts; any other or empty status
							// shows the network-error view, as a transport failure does.
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS")) {
								netView.setVisibility(View.GONE);
								pullListView.setVisibility(View.VISIBLE);
								// Clearing happens only after a successful response, so a refresh
								// that fails leaves the earlier rows in the list.
								if (refresh){
									students.clear();
								}
						    	students.addAll(response.getData().getList());
						    	// Checked after merging, so an empty later page keeps earlier rows
						    	// visible; only an empty overall result shows the no-student
						    	// image.
						    	if (students.size() == 0){
						    		netView.setVisibility(View.GONE);
						    		pullListView.setVisibility(View.GONE);
						    		noStudentImage.setVisibility(View.VISIBLE);    		
						    	}else{
						    		netView.setVisibility(View.GONE);
						    		pullListView.setVisibility(View.VISIBLE);
						    		noStudentImage.setVisibility(View.GONE);     		
						    	}
						    	// The adapter is created on the first successful response and
						    	// reads students itself, so later responses only need a change
						    	// notification.
						    	if (adapter == null){
						    		adapter = new StudentListAdapter();
						    		studentListView.setAdapter(adapter);
						    	}else{
						    		adapter.notifyDataSetChanged();
						    	}
							}else{
								netView.setVisibility(View.VISIBLE);
								pullListView.setVisibility(View.GONE);
								noStudentImage.setVisibility(View.GONE);
							}
							// Both completion calls run whichever gesture started the load, so
							// neither indicator stays active; every other branch below does the
							// same.
							pullListView.onPullUpRefreshComplete();
					    	pullListView.onPullDownRefreshComplete();
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError e) {
							hideProgress();
							netView.setVisibility(View.VISIBLE);
							pullListView.setVisibility(View.GONE);
							noStudentImage.setVisibility(View.GONE);
							pullListView.onPullUpRefreshComplete();
							pullListView.onPullDownRefreshComplete();
						}
					});
			mQueue.add(request);
		} else{
			// Without connectivity no request is sent and the same error layout as a failed
			// request is shown.
			hideProgress();
			netView.setVisibility(View.VISIBLE);
			pullListView.setVisibility(View.GONE);
			noStudentImage.setVisibility(View.GONE);
			pullListView.onPullUpRefreshComplete();
			pullListView.onPullDownRefreshComplete();
		}
    }
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the student list screen and closes this one; the method returns false for
		// every key, back included.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			startActivity(new Intent(SearchStudentActivity.this, MyStudentActivity.class));
			finish();
		}
		return false;
	}
	
	
	
	class StudentListAdapter extends BaseAdapter{

		@Override
		public int getCount() {		
			return students.size();
		}

		@Override
		public Object getItem(int position) {			
			return students.get(position);
		}

		@Override
		public long getItemId(int position) {			
			// Row ids are list positions, not student ids.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			StudentViewHolder holder;
			// Rows are inflated once and reused; the holder cached in the view tag saves the
			// findViewById lookups on reuse.
			if (convertView == null){
				holder = new StudentViewHolder();
				convertView = LayoutInflater.from(SearchStudentActivity.this).inflate(R.layout.item_my_student,null);
				holder.nameText = (TextView) convertView.findViewById(R.id.tv_name);
				holder.phoneText = (TextView) convertView.findViewById(R.id.tv_theme);
				holder.headImage = (RoundImageView) convertView.findViewById(R.id.iv_head);
				holder.orderCountText = (TextView) convertView.findViewById(R.id.tv_order_time);
				holder.classHourText = (TextView) convertView.findViewById(R.id.tv_last_time);
				holder.scheduleText = (TextView) convertView.findViewById(R.id.tv_stu_paike);
				holder.moneyText = (TextView) convertView.findViewById(R.id.tv_last_money);
				convertView.setTag(holder);
			}else{
				holder = (StudentViewHolder) convertView.getTag();
			}
			 holder.nameText.setText(students.get(position).getName());//学生姓名
			 holder.orderCountText.setText("订单数： "+students.get(position).getOrder_quantity());//订单数
			 holder.phoneText.setText(students.get(position).getPhone());
			 // Remaining class hours are cut, not rounded, to one decimal, and a zero decimal is
			 // dropped: "12.56" gives 125.6, whose int 125 has last digit 5, so "12.5"; "3.04"
			 // gives 30 with last digit 0, so "3". A non-empty value must parse as a float or
			 // Float.valueOf throws.
			 String lastTime = students.get(position).getClassHour();
			 if(!TextUtils.isEmpty(lastTime)){
				 float lastTimeInt = Float.valueOf(lastTime);
				 int lastTimeFloat = (int)(lastTimeInt*10)%10;
				 if (lastTimeFloat == 0){
					 lastTime = ""+(int)(Float.valueOf(lastTime)*10)/10;
				 }else{
					 lastTime = ""+((int)(Float.valueOf(lastTime)*10)/10.0);
				 }
				//剩余课时
				  holder.classHourText.setText("剩余课时： "+lastTime);
			 }else{
				  holder.classHourText.setText("");
			 }
            
            holder.moneyText.setText("剩余金额： "+students.get(position).getAdditionalAmount());
			// An empty icon path sets the default head image, which also replaces any picture left
			// from a reused row.
			if (!TextUtils.isEmpty(students.get(position).getHead_icon_path())){
				ImageLoader.getInstance().displayImage(students.get(position).getHead_icon_path(), holder.headImage);
			}else{
				holder.headImage.setImageResource(R.mipmap.head_default);
			}		
			return convertView;
		}
		
	}
	
	
	
	
	public class StudentViewHolder{
		
		   TextView nameText;//姓名
		   TextView phoneText;//电话
		   TextView orderCountText;//订单数
		   TextView classHourText;//剩余课时
		   TextView scheduleText;//学生排课
		   TextView moneyText;//剩余金额
		   private RoundImageView headImage;//头像
	}
}
