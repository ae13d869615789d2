/*
 * Feeds a list widget with every student review entry from a teacher detail response, one row
 * each. The row count is read live from the list, unlike a fixed cap. getView inflates
 * item_judge_info only when no row is recycled, keeps the child views in a holder stored as the
 * tag, and binds name, review text, course, time, avatar and gender icon from the entry at that
 * position. The context must be a BaseActivity, since the avatar's image options are requested
 * from it.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.base.BaseActivity;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.ImageUtils;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

/**
 * 老师主页历史评论适配器
 */
public class StudentJudgeAdapter extends BaseAdapter {

    /**
     * Backing entries, one per row; the list is held by reference, not copied.
     */
    private List<TeacherDetailJson.DataEntity.EstimateStudentEntity> students;
    private Context context;

    public StudentJudgeAdapter(Context context, List<TeacherDetailJson.DataEntity.EstimateStudentEntity> students) {
        this.students = students;
        this.context = context;
    }

    @Override
    public int getCount() {
        // Follows the list's current size, so entries added later appear once the adapter is
        // notified.
        return students.size();
    }

    @Override
    public Object getItem(int position) {
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        StudentJudgeHolder holder;
        // New rows are inflated and their views cached once; reused rows recover the holder from
        // their tag.
        if (convertView == null) {
            holder = new StudentJudgeHolder();
            convertView = View.inflate(context, R.layout.item_judge_info, null);
            holder.studentNameView = (TextView) convertView.findViewById(R.id.tv_item_student_name);
            holder.studentStyleView = (TextView) convertView.findViewById(R.id.tv_item_student_style);
            holder.classView = (TextView) convertView.findViewById(R.id.tv_item_class);
            holder.judgeTimeView = (TextView) convertView.findViewById(R.id.tv_item_judge_time);
            holder.studentFaceView = (RoundImageView) convertView.findViewById(R.id.iv_item_student_face);
            holder.sexChoiceView = (ImageView) convertView.findViewById(R.id.iv_judge_sex_choice);
            holder.itemLayout = (LinearLayout) convertView.findViewById(R.id.ll_item);
            convertView.setTag(holder);
        } else {
            holder = (StudentJudgeHolder) convertView.getTag();
        }
        // The border is reset on every bind so every row's avatar is drawn without one.
        holder.studentFaceView.setBorderWidth(0);
        holder.studentFaceView.setBorderColor(context.getResources().getColor(R.color.white));
        // Blank values are written as "" so a recycled row does not keep the previous entry's
        // text.
        if (StringUtils.isEmpty(students.get(position).getStudentName())) {
            holder.studentNameView.setText("");
        } else {
            holder.studentNameView.setText(students.get(position).getStudentName());
        }
        if (StringUtils.isEmpty(students.get(position).getStudentContent())) {
            holder.studentStyleView.setText("");
        } else {
            holder.studentStyleView.setText(students.get(position).getStudentContent());
        }
        // The course prefix is shown even when the course name is empty.
        if (StringUtils.isEmpty(students.get(position).getStudentCourseName())) {
            holder.classView.setText("课程：");
        } else {
            holder.classView.setText("课程：" + students.get(position).getStudentCourseName());
        }
        if (StringUtils.isEmpty(students.get(position).getStudentTime())) {
            holder.judgeTimeView.setText("");
        } else {
            holder.judgeTimeView.setText(students.get(position).getStudentTime());
        }

        // Loads the avatar asynchronously with the default head image as placeholder and RGB_565
        // decoding; a context that is not a BaseActivity throws ClassCastException here.
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(students.get(position).getStudentPicUrl()), holder.studentFaceView,
                ((BaseActivity) context).getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
        // "1" selects the boy icon, any other non-empty value the girl icon, and an empty gender
        // defaults to the boy icon.
        if(!StringUtils.isEmpty(students.get(position).getStudentGender())) {
            holder.sexChoiceView.setImageResource("1".equals(students.get(position).getStudentGender())? R.mipmap.ic_boy:R.mipmap.ic_gril);
        }else{
            holder.sexChoiceView.setImageResource(R.mipmap.ic_boy);
        }
        return convertView;
    }

    /**
     * Caches the row's child views to skip lookups when a row is reused.
     */
    static class StudentJudgeHolder {
        public TextView studentNameView;
        public TextView studentStyleView;
        public TextView classView;
        public TextView judgeTimeView;
        public RoundImageView studentFaceView;
        public ImageView sexChoiceView;
        public LinearLayout itemLayout;
    }
}
