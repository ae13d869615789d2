/*
 * Feeds a list widget with student review rows taken from a teacher detail response, showing at
 * most the first five entries. The constructor fixes the row count once from the list size, so
 * later changes to the list do not change getCount. getView inflates item_judge_info only when no
 * recycled row is supplied, caches its child views in a holder kept as the view tag, and then
 * fills text, avatar and gender icon from the entry at that position. The context must be a
 * BaseActivity, because the avatar's image options are requested from it.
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
 * 老师主页历史评论适配器 最多显示5个item项
 */
public class LimitedStudentJudgeAdapter extends BaseAdapter {

    /**
     * Entries backing the rows; only indices below itemCount are ever read by the list.
     */
    private List<TeacherDetailJson.DataEntity.EstimateStudentEntity> students;
    private Context context;
    private int itemCount;

    public LimitedStudentJudgeAdapter(Context context, List<TeacherDetailJson.DataEntity.EstimateStudentEntity> students) {
        this.students = students;
        this.context = context;
        // Capped at five: a list of 3 entries gives 3 rows, a list of 8 gives 5. It is computed
        // only here, so entries added to or removed from the list afterwards are not reflected,
        // and a null list fails at this point.
        itemCount = students.size() <= 5 ? students.size() : 5;
    }

    @Override
    public int getCount() {
        return itemCount;
    }

    @Override
    public Object getItem(int position) {
        // Positions handed in by the list stay below itemCount, which never exceeds the size the
        // list had at construction.
        return students.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LimitedStudentJudgeHolder holder;
        // A null convertView means no row is available for reuse, so the layout is inflated and
        // its views are looked up once and stored in the tag.
        if (convertView == null) {
            holder = new LimitedStudentJudgeHolder();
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
            holder = (LimitedStudentJudgeHolder) convertView.getTag();
        }
        // Border settings are applied on every bind, so every row, reused or new, shows the avatar
        // without a border.
        holder.studentFaceView.setBorderWidth(0);
        holder.studentFaceView.setBorderColor(context.getResources().getColor(R.color.white));
        // Empty fields are cleared with "" rather than skipped, so a recycled row never keeps text
        // from the entry it showed before.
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
        if (StringUtils.isEmpty(students.get(position).getStudentCourseName())) {
            // The course label prefix is always shown; with no course name the row reads just the
            // prefix.
            holder.classView.setText("课程：");
        } else {
            holder.classView.setText("课程：" + students.get(position).getStudentCourseName());
        }
        if (StringUtils.isEmpty(students.get(position).getStudentTime())) {
            holder.judgeTimeView.setText("");
        } else {
            holder.judgeTimeView.setText(students.get(position).getStudentTime());
        }

        // The avatar loads asynchronously with the default head image as placeholder and RGB_565
        // decoding; the cast throws ClassCastException if the context is not a BaseActivity.
        ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(students.get(position).getStudentPicUrl()), holder.studentFaceView,
                ((BaseActivity) context).getSimpleOptions(R.mipmap.head_default, Bitmap.Config.RGB_565));
        // Gender "1" picks the boy icon and any other non-empty value the girl icon; an empty
        // value also falls back to the boy icon.
        if(!StringUtils.isEmpty(students.get(position).getStudentGender())) {
            holder.sexChoiceView.setImageResource("1".equals(students.get(position).getStudentGender())? R.mipmap.ic_boy:R.mipmap.ic_gril);
        }else{
            holder.sexChoiceView.setImageResource(R.mipmap.ic_boy);
        }
        return convertView;
    }

    /**
     * Holds the child views found at inflation so that rebinding a recycled row skips
     * findViewById.
     */
    static class LimitedStudentJudgeHolder {
        public TextView studentNameView;
        public TextView studentStyleView;
        public TextView classView;
        public TextView judgeTimeView;
        public RoundImageView studentFaceView;
        public ImageView sexChoiceView;
        public LinearLayout itemLayout;
    }
}
