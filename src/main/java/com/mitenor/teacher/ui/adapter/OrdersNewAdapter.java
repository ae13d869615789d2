/*
 * Lists a teacher's orders. Each order is a card with the order number, status, student and total,
 * plus one sub-row per course, and tapping a sub-row opens the order detail screen. getView picks
 * a view type from the course type id, reuses the card through its tag, and hands the order to a
 * holder whose bindData rebuilds the course sub-rows on every bind. The caller keeps the list
 * current with setData and reports the selected tab with setChoiceTab; that tab is passed to the
 * detail screen on click.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.order.MyOrderListInfoNew;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.ui.activity.detailinfo.OrderDetailActivity;
import com.mitenor.teacher.ui.widget.BaseViewHolder;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.ui.widget.baseview.BlueTitleView;
import com.mitenor.teacher.utils.ImageUtils;

import java.util.List;

/**
 * 所有订单列表适配器
 *
 */
public class OrdersNewAdapter extends BaseAdapter {
	private List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders;
	private Context context;
	/**
	 * Built once and shared by every head image load. The default order image shows while loading,
	 * for an empty URI and on failure; images are cached in memory and on disk and fade in over
	 * 300 ms.
	 */
	private DisplayImageOptions imageOptions;

	/**
	 * These are the values getItemViewType returns, and they must stay between 0 and
	 * getViewTypeCount() - 1.
	 */
	public static final int TYPE_ONETONOE = 0;
	public static final int TYPE_SEPCIAL = 1;

    //选择的标签
	private int choiceTab;

	public OrdersNewAdapter(Context context, List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
		this.orders = orders;
		this.context = context;
		//显示图像网址的配置
		imageOptions = new DisplayImageOptions.Builder()
				.showImageOnLoading(Constants.DEFAULT_ORDER_IMAGE)
				.showImageForEmptyUri(Constants.DEFAULT_ORDER_IMAGE)
				.showImageOnFail(Constants.DEFAULT_ORDER_IMAGE)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true)
				.displayer(new com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer(300))
				.build();
	}

	//外部调用，刷新数据
	public void setData(List<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> orders) {
		// Only swaps the reference; the list redraws only after the caller also calls
		// notifyDataSetChanged.
		this.orders = orders;
	}

	//定义此Adapter有两种Item view hodler
	@Override
	public int getViewTypeCount() {
		// With two types the ListView keeps a separate recycling pool for each, so any convertView
		// passed to getView comes from a row of the same type.
		return 2;
	}

	//“11”是一对一的标志位，其他是特快样式
	@Override
	public int getItemViewType(int position) {
		// Compares against the string "11". Any other id, including null, gives TYPE_SEPCIAL.
		return "11".equals(orders.get(position).getCourseTypeId())?TYPE_ONETONOE:TYPE_SEPCIAL;
	}

	//订单总数
	@Override
	public int getCount() {
		return orders.size();
	}

	@Override
	public Object getItem(int position) {
		return orders.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	//返回view，根据item的总数复用view，并传递数据到view
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		BaseViewHolder holder;
		if(getItemViewType(position) == TYPE_ONETONOE){
			if (convertView== null) {
				holder = new OneToOneOrderHolder();
				// getView2 from BaseViewHolder supplies the card. The reuse branches cast the
				// view's tag back to a holder, so that view must carry its holder as its tag.
				convertView = holder.getView2();
			} else {
				holder = (BaseViewHolder) convertView.getTag();
			}
			holder.bindData((MyOrderListInfoNew.DataEntity.OrderSimpleInfo) getItem(position));
		}else {
			if (convertView== null) {
				holder = new OneToOneOrderHolder();
				convertView = holder.getView2();
			} else {
				holder = (BaseViewHolder) convertView.getTag();
			}
			holder.bindData((MyOrderListInfoNew.DataEntity.OrderSimpleInfo) getItem(position));
		}

		return convertView ;
	}

	//用来记录当前的标签状态
	public void setChoiceTab(int choiceTab) {
		this.choiceTab = choiceTab;
	}


	//获得订单当前状态
	private String getOrderStatusText(int status) {
		// Codes 3, 6, 8, 9, 10 and 11 map to a label. Codes 1 and 12, and any unlisted code, give
		// an empty string, which leaves the title's extra text blank.
		String text = "";
		if (status == 1) {
			text = "";
		} else if (status == 3) {
			text = "进行中";
		} else if (status == 6) {
			text = "已转课";
		} else if (status == 8) {
			text = "已完成";
		} else if (status == 9) {
			text = "已退款";
		} else if (status == 10) {
			text = "退款中";
		} else if (status == 11) {
			text = "转课中";
		} else if (status == 12) {
			text = "";
		}
		return text;
	}

	private class OneToOneOrderHolder extends BaseViewHolder<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> {
		private TextView nameView, totalView;
		private BlueTitleView titleView;
		private LinearLayout contentLayout;
		private Button arrangeButton;

		@Override
		public View createView() {
			View v = View.inflate(context, R.layout.item_order_info_onetoone, null);
			titleView = (BlueTitleView) v.findViewById(R.id.btv_title); //蓝色标题
			contentLayout = (LinearLayout) v.findViewById(R.id.ll_content); //内容部分布局
			totalView = (TextView) v.findViewById(R.id.tv_totle); //总金额
			nameView = (TextView) v.findViewById(R.id.tv_name); //姓名
			arrangeButton = (Button) v.findViewById(R.id.bt_do_paike);
			return v;
		}

		@Override
		public void bindData(final MyOrderListInfoNew.DataEntity.OrderSimpleInfo info) {
			// The card may be recycled from another order, so its old course sub-rows are removed
			// before the new ones are added.
			contentLayout.removeAllViews(); //每次绑定数据先清空
			titleView.setTitleText("订单号： " + info.getOrderNo()); //订单编号，前面部分
			titleView.setExtraInfoVisibility(View.VISIBLE); //显示右边部分
			titleView.setExtraInfoColor(context.getResources().getColor(R.color.text_color_yellow));
			// The status arrives as a string and is parsed here, so it must hold an integer or
			// parseInt throws.
			titleView.setExtraInfoText(getOrderStatusText(Integer.parseInt(info.getOrderStatus()))); //订单状态，进行中

			nameView.setText(info.getStudentName());
			String totalText = info.getTotalMoney();
			if (!TextUtils.isEmpty(totalText)) {
				// The cents decide the format. "12.00" gives 1200 % 100 = 0 and shows "12";
				// "12.50" gives a remainder of 50 and shows "12.50". An empty total skips setText.
				if (((int)(Float.parseFloat(totalText)*100)%100) == 0) {  //处理没有浮点数的数字
					totalView.setText(totalText.split("[.]")[0]);
				} else {
					totalView.setText(totalText);
				}
			}
			for (int i = 0; i < info.getCourseList().size(); i++) {
				OneToOneItemHolder oneToOneItemHolder = new OneToOneItemHolder(); //布局中的item
				oneToOneItemHolder.bindData(info.getCourseList().get(i)); //给item绑定数据
				// Each sub-row is full width and uses the px_140 dimension as its height.
				LinearLayout.LayoutParams ly = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) context.getResources().getDimension(R.dimen.px_140));
				contentLayout.addView(oneToOneItemHolder.getView2(),ly);
				// Only the last course (i = size - 1) hides its bottom line.
				if (i >= info.getCourseList().size() - 1) {
					oneToOneItemHolder.setLineVisibility(View.GONE); //去除最下方的横线
				}
				// Copied into a final local so the click listener reads this course's
				// orderCourseId.
				final int position = i;
				oneToOneItemHolder.getView2().setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						Intent intent = new Intent(context, OrderDetailActivity.class)
								.putExtra("orderNo", info.getOrderNo())
								.putExtra("orderCourseId", info.getCourseList().get(position).getOrderCourseId())
								.putExtra("orderCategory", info.getOrderCategory())
								.putExtra("crmStudentId", info.getCrmStudentId())
								.putExtra("choice", choiceTab);

						// NEW_TASK lets the activity start from a context that is not an Activity.
						intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);
					}
				});
			}
		}
	}

	/**
	 * Fills one course sub-row with the course name, the student name and the student's head
	 * image. bindData of the card creates a fresh holder for each course every time it binds.
	 */
	private class OneToOneItemHolder extends BaseViewHolder<MyOrderListInfoNew.DataEntity.OrderSimpleInfo.CourseListEntity> {
		private RoundImageView headImage;
		private TextView nameView, subjectView, hourView;
		private View bottomLine;

		@Override
		public View createView() {
			View v = View.inflate(context, R.layout.item_order_info_onetoone_item, null);
			headImage = (RoundImageView) v.findViewById(R.id.iv_head);
			subjectView = (TextView) v.findViewById(R.id.tv_subject);
			nameView = (TextView) v.findViewById(R.id.tv_name);
			hourView = (TextView) v.findViewById(R.id.tv_timePerHour);
			bottomLine = v.findViewById(R.id.view_bottonLine);

			// Removes the border around the round head image.
			headImage.setBorderWidth(0);
			headImage.setBorderColor(0x0fffffff);
			return v;
		}

		@Override
		public void bindData(MyOrderListInfoNew.DataEntity.OrderSimpleInfo.CourseListEntity courseListEntity) {
			String hourText = courseListEntity.getMinPrice(); //价格问题
			subjectView.setText(courseListEntity.getCourseName()); //课程名
			nameView.setText(courseListEntity.getStudentName());
			// The rate view is hidden but still gets its text: "85.5" becomes "85元/时", and an
			// empty price becomes "0元/时".
			hourView.setVisibility(View.GONE); //隐藏了价格以及“元/小时”的字样
			String subString = TextUtils.isEmpty(hourText) ? "0" : hourText.split("[.]")[0]; //当价格为空的时候补零
			hourView.setText(subString + "元/时");
			ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(courseListEntity.getStudentHeadIcon()), headImage, imageOptions); //加载图片
		}

		public void setLineVisibility(int visibility) {
			bottomLine.setVisibility(visibility);
		}
	}

	/**
	 * 特快专样删除
	 */
	private class SpecialOrderHolder extends BaseViewHolder<MyOrderListInfoNew.DataEntity.OrderSimpleInfo> {
		TextView subjectView, nameView, hourView, totalView, nameNewView;
		private BlueTitleView titleView;
		ImageView headImage;

		@Override
		public View createView() {
			View v = View.inflate(context, R.layout.item_order_info_special, null);
			titleView = (BlueTitleView) v.findViewById(R.id.btv_title);
			headImage = (ImageView) v.findViewById(R.id.iv_head);
			subjectView = (TextView) v.findViewById(R.id.tv_subject);
			nameView = (TextView) v.findViewById(R.id.tv_name);
			hourView = (TextView) v.findViewById(R.id.tv_timePerHour);
			totalView = (TextView) v.findViewById(R.id.tv_totle);
			nameNewView = (TextView) v.findViewById(R.id.tv_name_new);

			hourView.setVisibility(View.GONE);
			return v;
		}

		/**
		 * Fills a single-course card from the first entry of the order's course list, so that list
		 * must not be empty. The total is cut at its first dot whatever the cents are; for
		 * example, "99.5" shows "99".
		 */
		@Override
		public void bindData(MyOrderListInfoNew.DataEntity.OrderSimpleInfo info) {
			titleView.setTitleText("订单号： " + info.getOrderNo());
			subjectView.setText(info.getCourseList().get(0).getCourseName());
			nameView.setText(info.getCourseList().get(0).getStudentName());
			titleView.setExtraInfoVisibility(View.VISIBLE);
			titleView.setExtraInfoColor(context.getResources().getColor(R.color.text_color_yellow));
			titleView.setExtraInfoText(getOrderStatusText(Integer.parseInt(info.getOrderStatus())));
			String oneHourPrice = info.getCourseList().get(0).getMinPrice();  //获得最小价格
			String totalText = info.getTotalMoney() + "";
			if (!TextUtils.isEmpty(totalText)) {
				totalView.setText(totalText.split("[.]")[0]);
			}
			nameNewView.setText(info.getStudentName());
			ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(info.getCourseList().get(0).getStudentHeadIcon()), headImage, imageOptions);
			if (!TextUtils.isEmpty(oneHourPrice)) {
				String priceText = oneHourPrice.split("[.]")[0];
			}
		}
	}
}
