/*
 * Binds a list of order summaries to rows of a BaseAdapter-backed list. getView reuses a recycled
 * row when one is passed in; otherwise it creates an OrderInfoViewHolder and takes its row from
 * getView2. createView inflates the row and caches its child views, and bindData fills them from
 * one order. Status codes become labels through getOrderStatusText, money strings are cut at the
 * decimal point, and student head icons load asynchronously through ImageLoader with
 * headerOptions. The list is held by reference and can be swapped with setOrders, but the caller
 * must still notify the adapter for visible rows to refresh.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.order.MyOrderListInfo;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.ui.widget.BaseViewHolder;
import com.mitenor.teacher.ui.widget.ImageLoaderDisplayer.HeaderWithGender;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.ImageUtils;

import java.util.List;

public class OrderListAdapter extends BaseAdapter {
    private Context context;
    /**
     * Held by reference, not copied. getCount and getItem read it directly, so it must be non-null
     * before the adapter is attached to a list.
     */
    private List<MyOrderListInfo.DataEntity.OrderSimpleInfo> orders;

    private DisplayImageOptions defaultOptions;
    private DisplayImageOptions headerOptions;
    private DisplayImageOptions orderImageOptions;
    public OrderListAdapter(Context context, List<MyOrderListInfo.DataEntity.OrderSimpleInfo> orders) {
        this.orders = orders;
        this.context = context;

        // Shows the default header image while loading, for an empty URI and on failure, caches in
        // memory and on disk, and honours EXIF orientation. The HeaderWithGender displayer is
        // applied to every head icon loaded with these options.
        headerOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE)
                .showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE)
                .showImageOnFail(Constants.DEFAULY_HEADER_IAMGE)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .displayer(new HeaderWithGender(0, 0))
                .build();

        // Uses the same caching and placeholder rules as the header options, but with the default
        // order image and no custom displayer.
        orderImageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(Constants.DEFAULT_ORDER_IMAGE)
                .showImageForEmptyUri(Constants.DEFAULT_ORDER_IMAGE)
                .showImageOnFail(Constants.DEFAULT_ORDER_IMAGE)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .build();
    }

    /**
     * Only replaces the reference; the list does not redraw until notifyDataSetChanged is called
     * on this adapter.
     */
    public void setOrders(List<MyOrderListInfo.DataEntity.OrderSimpleInfo> orders){
        this.orders = orders;
    }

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

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OrderInfoViewHolder viewHolder;
        // A recycled row must carry its OrderInfoViewHolder as its tag, because the else branch
        // reads it back with getTag and casts it.
        if (convertView == null) {
            viewHolder = new OrderInfoViewHolder();
            convertView = viewHolder.getView2();
        } else {
            viewHolder = (OrderInfoViewHolder) convertView.getTag();
        }

        // Every field is rebound on each call, so a recycled row never keeps values from the order
        // it showed before.
        viewHolder.bindData((MyOrderListInfo.DataEntity.OrderSimpleInfo) getItem(position));
        return convertView;
    }

    /**
     * 订单状态文字：1待支付 2进行中 3已关闭 4已完成 5退款中 6已退款 7转课中 8已转课，其他为空
     */
    private String getOrderStatusText(int status) {
        // Maps the numeric order status to its label. For example, status 5 gives "退款中", and any
        // code outside 1 to 8 (such as 0 or 9) gives an empty string.
        return status == 1 ? "待支付" :
                status == 2 ? "进行中" :
                        status == 3 ? "已关闭" :
                                status == 4 ? "已完成" :
                                        status == 5 ? "退款中" :
                                                status == 6 ? "已退款" :
                                                        status == 7 ? "转课中" :
                                                                status == 8 ? "已转课" : "";

    }

    /**
     * Inner, non-static class, so createView can inflate with the adapter's context and bindData
     * can call getOrderStatusText.
     */
    private class OrderInfoViewHolder extends BaseViewHolder<MyOrderListInfo.DataEntity.OrderSimpleInfo> {
        private TextView courseTypeView;
        private TextView courseNameView;
        private TextView orderStatusView;
        private TextView timePerHourView;
        private TextView totalView;
        private ImageView themeImage;

        private View headerLayout;
        private ImageView genderImage;
        private RoundImageView headImage;

        private TextView studentNameView;


        @Override
        public View createView() {
            View view = View.inflate(context, R.layout.item_order_info, null);
            courseTypeView = (TextView) view.findViewById(R.id.tv_type);
            courseNameView = (TextView) view.findViewById(R.id.tv_sbj);
            studentNameView = (TextView) view.findViewById(R.id.tv_name);
            orderStatusView = (TextView) view.findViewById(R.id.tv_payState);
            timePerHourView = (TextView) view.findViewById(R.id.tv_timePerHour);
            totalView = (TextView) view.findViewById(R.id.tv_totle);

            themeImage = (ImageView) view.findViewById(R.id.iv_theme);
            headerLayout = view.findViewById(R.id.rl_header);
            genderImage = (ImageView) view.findViewById(R.id.iv_teacher_gender);
            headImage = (RoundImageView) view.findViewById(R.id.iv_head);
            // A colour value of 0 is fully transparent, so the round head image is drawn without a
            // visible border.
            headImage.setBorderColor(0);

            return view;
        }

        @Override
        public void bindData(MyOrderListInfo.DataEntity.OrderSimpleInfo orderInfo) {
            courseTypeView.setText(orderInfo.getCourseTypeName());
            courseNameView.setText(orderInfo.getCourseName());

            String studentName = orderInfo.getStudentName();
            // Always sets the text, even to an empty string, so a reused row does not show the
            // previous order's student name.
            if(!TextUtils.isEmpty(studentName)){
                studentNameView.setText(studentName);
            }else{
                studentNameView.setText("");
            }

            // The status string is parsed as an int. A null or non-numeric status throws
            // NumberFormatException while the row is being bound.
            orderStatusView.setText(getOrderStatusText(Integer.parseInt(orderInfo.getOrderStatus())));

            String price = orderInfo.getMinPrice();

            // Concatenating with an empty string turns the value into text. Splitting on a literal
            // dot (the regex "[.]") keeps only the integer part without rounding, so 128.90 is
            // shown as "128".
            String totalMoneyStr = orderInfo.getTotalMoney() + "";
            if(!TextUtils.isEmpty(totalMoneyStr)){
                totalView.setText(totalMoneyStr.split("[.]")[0]);
            }

            // Course type id "11" is the only case that shows an hourly price. Both branches show
            // the header layout and hide the theme image.
            if ("11".equals(orderInfo.getCourseTypeId())) {
                headerLayout.setVisibility(View.VISIBLE);
                themeImage.setVisibility(View.INVISIBLE);

                if (orderInfo.getTeacherGender() == 1) {

                }

                String studentHeadIcon = orderInfo.getStudentHeadIcon();
                if (!TextUtils.isEmpty(studentHeadIcon)) {
                    ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(studentHeadIcon), headImage, headerOptions);
                } else {
                    headImage.setImageResource(R.mipmap.head_default);
                }

                // A missing minimum price becomes "0"; otherwise the decimals are dropped, so
                // "35.00" is displayed as "35元/时".
                price = TextUtils.isEmpty(price) ? "0" : price.split("[.]")[0];
                timePerHourView.setVisibility(View.VISIBLE);
                timePerHourView.setText(price + "元/时");
            } else {
                headerLayout.setVisibility(View.VISIBLE);
                themeImage.setVisibility(View.INVISIBLE);

                String studentHeadIcon = orderInfo.getStudentHeadIcon();
                if (!TextUtils.isEmpty(studentHeadIcon)) {
                    ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(studentHeadIcon), headImage, headerOptions);
                } else {
                    headImage.setImageResource(R.mipmap.head_default);
                }

                // Other course types hide the hourly price but keep its space in the layout
                // (INVISIBLE, not GONE).
                timePerHourView.setVisibility(View.INVISIBLE);
            }
        }
    }
}
