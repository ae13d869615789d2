/*
 * Renders a teacher's special courses, each row with a cover image, name, description, target
 * group, lesson count and price. Tapping the info text opens ClassDetailActivity with that
 * course's id. Images load through Universal Image Loader using display options from the hosting
 * BaseActivity, so the context must be a BaseActivity.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.ui.activity.detailinfo.ClassDetailActivity;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

public class SpecialCourseAdapter extends BaseAdapter {

    private List<TeacherDetailJson.DataEntity.SpecialCourseEntity> courses;
    private Context context;
    private String title = "";
    private String subtitle = "";
    private String hint = "";
    private String note = "";

    public SpecialCourseAdapter(Context context, List<TeacherDetailJson.DataEntity.SpecialCourseEntity> courses,
                                String title, String subtitle, String hint, String note) {
        this.courses = courses;
        this.context = context;
        this.title = title;
        this.subtitle = subtitle;
        this.hint = hint;
        this.note = note;
    }

    @Override
    public int getCount() {
        return courses.size();
    }

    @Override
    public Object getItem(int position) {
        return courses.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view;
        SpecialCourseViewHolder holder;
        if (convertView == null) {
            holder = new SpecialCourseViewHolder();
            view = View.inflate(context, R.layout.item_detail_special_class, null);
            holder.titleView = (TextView) view.findViewById(R.id.tv_item_title);
            holder.contentView = (TextView) view.findViewById(R.id.tv_item_content);
            holder.studentView = (TextView) view.findViewById(R.id.tv_item_student);
            holder.timeView = (TextView) view.findViewById(R.id.tv_item_time);
            holder.infoView = (TextView) view.findViewById(R.id.tv_item_info);
            holder.moneyView = (TextView) view.findViewById(R.id.tv_item_course_money);
            holder.iconView = (ImageView) view.findViewById(R.id.iv_item_ic);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (SpecialCourseViewHolder) view.getTag();
        }
        // Rebinds the listener on each call so a recycled row opens the course now at its
        // position, not the one it first showed.
        holder.infoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(
                        new Intent(context, ClassDetailActivity.class).putExtra("courseId", courses.get(position).getId()));
            }
        });
        // Cover paths go through ImageUtils.getRealPic before loading. The small default icon is
        // the placeholder, and RGB_565 decodes at two bytes per pixel.
        ImageLoader.getInstance().displayImage(
                ImageUtils.getRealPic(courses.get(position).getCourseImagePath()),
                holder.iconView, ((BaseActivity) context).getSimpleOptions(R.mipmap.ic_item_default_small, Bitmap.Config.RGB_565));
        holder.titleView.setText(courses.get(position).getName());
        holder.contentView.setText("内容介绍：" + courses.get(position).getContent());
        holder.studentView.setText("适学人群：" + courses.get(position).getFitCrowd());
        // An empty count shows 0. Otherwise substringBefore keeps only the text before the first
        // dot, with no rounding: "24.0" gives "24" and "2.5" gives "2", while a value with no dot
        // is kept whole.
        if (StringUtils.isEmpty(courses.get(position).getCourseNum()))
            holder.timeView.setText("课时数：" + "0" + "课时");
        else
            holder.timeView.setText("课时数：" + org.apache.commons.lang3.StringUtils.substringBefore(courses.get(position).getCourseNum(), ".") + "课时");
        // Prices are cut the same way, so "199.00" shows as "199" and an empty price shows "0".
        if (StringUtils.isEmpty(courses.get(position).getPrice()))
            holder.moneyView.setText("0");
        else
            holder.moneyView.setText(org.apache.commons.lang3.StringUtils.substringBefore(courses.get(position).getPrice(), "."));
        return view;
    }

    static
    class SpecialCourseViewHolder {
        public ImageView iconView;
        public TextView titleView;
        public TextView contentView;
        public TextView studentView;
        public TextView timeView;
        public TextView moneyView;
        public TextView infoView;
    }
}
