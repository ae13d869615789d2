/*
 * Loads and lists all orders of one student, who is identified by the ids in the launching intent,
 * in a single request with no paging. initView sets up the title bar and views, builds a fixed
 * parameter map once, and hands it to loadOrders both for the first load and for the retry button.
 * loadOrders shows the progress indicator, sends the request when online, and on each outcome
 * chooses between the order list, the empty-order image and the network-error view, with a toast
 * on failure. OrdersNewAdapter draws the rows from the list taken from the response.
 */
package com.mitenor.teacher.ui.activity;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.order.MyOrderListInfoNew;
import com.mitenor.teacher.config.HttpKit;
import com.mitenor.teacher.network.GsonRequest;
import com.mitenor.teacher.network.NetworkErrorMessages;
import com.mitenor.teacher.ui.adapter.OrdersNewAdapter;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.ui.widget.SimpleTitleBar;
import com.mitenor.teacher.utils.NetworkUtils;
import com.mitenor.teacher.utils.StringUtils;
import com.mitenor.teacher.utils.pullrefreshview.PullToRefreshListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class StudentOrderActivity extends BaseActivity {

	private SimpleTitleBar orderTitleBar;
	private PullToRefreshListView pullListView;
	private ListView orderListView;
	private OrdersNewAdapter adapter;
	private Button refreshButton;
	private View netView;
	private ImageView emptyImage;
	private LinearLayout layout;
	private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders = null;
	private Map<String,String> params;
	private  int pageNum =0;
	private  int pageSize =10;
	public void resetPage(){
		pageNum = 0;
	}
	public void nextPage(){
		pageNum++;
	}
	@Override
	protected void initView() {
		setContentView(R.layout.activity_student_order);
		orderTitleBar = (SimpleTitleBar)findViewById(R.id.titleBar);
		rootView = (ViewGroup) findViewById(R.id.layout_id).getParent();
		orderTitleBar.setTitle("学生订单");
		orderTitleBar.setLeftImage(R.mipmap.back_header);
		orderTitleBar.setLeftOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
             finish();
			}
		});
		netView = findViewById(R.id.rl_net);
		emptyImage = (ImageView) findViewById(R.id.iv_no_order);
		pullListView = (PullToRefreshListView) findViewById(R.id.my_student_pullList);
		// Both pull gestures are off, so the list only changes through loadOrders.
		pullListView.setPullRefreshEnabled(false);
		pullListView.setPullLoadEnabled(false);
		orderListView = pullListView.getRefreshableView();
		refreshButton = (Button) findViewById(R.id.bt_refresh);
		
		// Built once and reused by every retry, so each request sends the same ids.
		params = new HashMap<String, String>();
		Log.d("Tag","---订单能拿到吗--"+getIntent().getStringExtra("studentId"));
		String idedd = "";
		// A missing studentId or crmStudentId extra is sent as an empty string rather than left
		// out of the map.
		if (getIntent().getStringExtra("studentId")!=null){
			idedd = getIntent().getStringExtra("studentId");
		}
		Log.d("Tag","---然后呢能拿到吗--"+getIntent().getStringExtra("studentId"));
		params.put("userId",idedd);
		String crmStudentId = "";
		if (getIntent().getStringExtra("crmStudentId")!=null){
			crmStudentId = getIntent().getStringExtra("crmStudentId");
		}
		params.put("crmStudentId",crmStudentId);
		// Every request sends start 1 and number 999, so the whole result comes from one call.
		params.put("start","1");
		params.put("number","999");
		refreshButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				loadOrders(params);
			}
		});
		loadOrders(params);
	}

	private void loadOrders(Map<String,String> map) {
		showProgress();
		if (NetworkUtils.isConnectInternet(this)) {
			GsonRequest<MyOrderListInfoNew> request = new GsonRequest<MyOrderListInfoNew>(HttpKit.xuanguanToStudentOrder,MyOrderListInfoNew.class, map,
					new Response.Listener<MyOrderListInfoNew>() {
						@Override
						public void onResponse(MyOrderListInfoNew response) {
							hideProgress();
							// Only the exact status SUCCESS counts; anything else hides the list,
							// shows the error view and toasts the server's error text.
							if (!StringUtils.isEmpty(response.getStatus())
									&& response.getStatus().equals("SUCCESS")) {
								netView.setVisibility(View.GONE);
								pullListView.setVisibility(View.VISIBLE);
								// orders takes the response list on each success; the adapter is
								// built from that list on the first success and is only notified
								// afterwards.
								orders = response.getData().getList();
						    	// An empty result hides both the list and the error view and shows
						    	// the no-order image instead.
						    	if (orders.size() == 0){
						    		netView.setVisibility(View.GONE);
						    		pullListView.setVisibility(View.GONE);
						    		emptyImage.setVisibility(View.VISIBLE);    		
						    	}else{
						    		netView.setVisibility(View.GONE);
						    		pullListView.setVisibility(View.VISIBLE);
						    		emptyImage.setVisibility(View.GONE);     		
						    	}
								if (adapter == null) {
									adapter = new OrdersNewAdapter(
											StudentOrderActivity.this,
											orders);
									orderListView.setAdapter(adapter);
								} else {
									adapter.notifyDataSetChanged();
								}
							} else {
								pullListView.setVisibility(View.GONE);
								netView.setVisibility(View.VISIBLE);
								Toast.makeText(getApplicationContext(),response.getError(), Toast.LENGTH_SHORT).show();
							}
						}
					}, new Response.ErrorListener() {
						@Override
						public void onErrorResponse(VolleyError error) {
							hideProgress();
							pullListView.setVisibility(View.GONE);
							netView.setVisibility(View.VISIBLE);
							// A transport failure gets its toast text from NetworkErrorMessages
							// rather than from a response body.
							Toast.makeText(getApplicationContext(),NetworkErrorMessages.getErrorMessage(error), Toast.LENGTH_SHORT).show();
						}
					});
			mQueue.add(request);
		} else {
			
			// Offline, no request is sent; the error view and a fixed toast are shown.
			hideProgress();
			pullListView.setVisibility(View.GONE);
			netView.setVisibility(View.VISIBLE);
			Toast.makeText(this, "网络不给力,请检查网络！", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Maps order status codes 1 through 6 to display labels; any other code yields an empty
	 * string.
	 */
	private String statusText(int status) {
		String text = "";
		if (status == 1) {
			text = "待支付";
		} else if (status == 2) {
			text = "进行中";
		} else if (status == 3) {
			text = "已关闭";
		} else if (status == 4) {
			text = "已完成";
		} else if (status == 5) {
			text = "退款中";
		} else if (status == 6) {
			text = "已退款";
		}
		return text;
	}

	public class OrderViewHolder {
		private RoundImageView headImage;
		private TextView titleText;
		private TextView amountText;
		private TextView timeText;
		private TextView priceText;
		private TextView stateText;
		private TextView countText;
		private View divider;
		private ImageView iconImage;
		private ImageView arrowImage;
	}

}
