/*
 * Lists teachers to choose from, each row with a round avatar, a name and an optional mobile
 * number. The two-argument constructor shows the mobile, and the three-argument one lets the
 * caller hide it. addTeachers appends pages into the caller's list and reports failure as false
 * instead of throwing.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.TeacherListBean;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.ImageUtils;

import java.util.List;

public class TeacherChooseAdapter extends BaseAdapter {

    private List<TeacherListBean.Data.TeacherList> teachers;
    private Context context;
    /**
     * Defaults to showing the mobile; only the three-argument constructor changes it.
     */
    private boolean showMobile = true;


    public TeacherChooseAdapter(Context context, List<TeacherListBean.Data.TeacherList> teachers) {
        this.teachers = teachers;
        this.context = context;
    }

    public TeacherChooseAdapter(Context context, List<TeacherListBean.Data.TeacherList> teachers, boolean showMobile) {
        this.teachers = teachers;
        this.context = context;
        this.showMobile = showMobile;
    }

    /**
     * Any exception while appending, such as a null argument, returns false. Beans added before
     * the failure stay in the list, but no refresh is triggered in that case.
     */
    public boolean addTeachers(List<TeacherListBean.Data.TeacherList> teachers) {
        try {
            for (TeacherListBean.Data.TeacherList bean : teachers) {
                this.teachers.add(bean);
            }
            notifyDataSetChanged();
        } catch (Exception e) {
            return false;
        }
        return true;
    }

    @Override
    public int getCount() {
        return teachers.size();
    }

    @Override
    public Object getItem(int position) {
        return teachers.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view;
        TeacherViewHolder holder;
        if (convertView == null) {
            holder = new TeacherViewHolder();
            view = View.inflate(context, R.layout.teacher_list_item, null);
            holder.faceView = (RoundImageView) view.findViewById(R.id.iv_teacherlist_face);
            holder.nameView = (TextView) view.findViewById(R.id.tv_teacher_choose_name);
            holder.mobileView = (TextView) view.findViewById(R.id.tv_teacher_choose_phone);
            view.setTag(holder);
        } else {
            view = convertView;
            holder = (TeacherViewHolder) view.getTag();
        }
        holder.nameView.setText(teachers.get(position).getName());
        holder.mobileView.setText(teachers.get(position).getMobile());
        // The flag is fixed per adapter, but visibility is still set on every bind so recycled
        // rows always match it.
        holder.mobileView.setVisibility(showMobile ? View.VISIBLE : View.GONE);
        // The profile value is passed straight to the loader as the image URI, with the default
        // head image as placeholder and RGB_565 decoding.
        ImageLoader.getInstance().displayImage(teachers.get(position).getProfile(), holder.faceView, ImageUtils.getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
        return view;
    }

    static
    class TeacherViewHolder {
        public RoundImageView faceView;
        public TextView nameView;
        public TextView mobileView;
    }


}
