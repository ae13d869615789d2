/*
 * Feeds a list view with students' evaluations of a teacher, one row per entry in the supplied
 * list. getView takes a recycled row's EvaluateHolder from the view tag, or builds a new one, and
 * bindData copies the time, name, course, comment text, avatar and gender icon into the row. All
 * avatars share one set of image loader options, so every row shows Constants.DEFAULY_HEADER_IAMGE
 * while loading, for an empty URI and on failure.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.detailInfo.TeacherDetailJson;
import com.mitenor.teacher.config.Constants;
import com.mitenor.teacher.ui.widget.BaseViewHolder;
import com.mitenor.teacher.ui.widget.RoundImageView;
import com.mitenor.teacher.utils.ImageUtils;

import java.util.List;

/**
 * 学生评价的Adapter
 */

public class EvaluateAdapter extends BaseAdapter {
    private Context context;

    /**
     * Must be non-null, because getCount and getItem read it with no check.
     */
    private List<TeacherDetailJson.DataEntity.EstimateStudentEntity> entities;

    /**
     * Built once per adapter and passed to every avatar load. Memory and disk caching let rows
     * that scroll back into view reuse avatars that were already downloaded.
     */
    DisplayImageOptions displayOptions = new DisplayImageOptions.Builder().showImageOnLoading(Constants.DEFAULY_HEADER_IAMGE)
            .showImageForEmptyUri(Constants.DEFAULY_HEADER_IAMGE).showImageOnFail(Constants.DEFAULY_HEADER_IAMGE)
            .cacheInMemory(true).cacheOnDisk(true).build();

    public EvaluateAdapter(Context ctx,
                           List<TeacherDetailJson.DataEntity.EstimateStudentEntity> entities) {
        this.entities = entities;
        context = ctx;
    }

    /**
     * Only replaces the reference. Nothing here notifies the adapter's observers.
     */
    public void setEntities(List<TeacherDetailJson.DataEntity.EstimateStudentEntity> entities) {
        this.entities = entities;
    }

    @Override
    public int getCount() {
        return entities.size();
    }

    @Override
    public Object getItem(int position) {
        return entities.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup container) {
        EvaluateHolder holder;
        // A null view means no recycled row is available. Otherwise the row came from this
        // adapter, and its tag is expected to hold the holder that getView2 set up.
        if (view == null) {
            holder = new EvaluateHolder();
            view = holder.getView2();
        } else {
            holder = (EvaluateHolder) view.getTag();
        }

        // Binding runs on both paths, so a reused row drops the previous entry's values.
        holder.bindData((TeacherDetailJson.DataEntity.EstimateStudentEntity) getItem(position));
        return view;
    }

    private class EvaluateHolder extends
            BaseViewHolder<TeacherDetailJson.DataEntity.EstimateStudentEntity> {
        /**
         * 时间
         */
        private TextView timeText;
        /**
         * 学生姓名
         */
        private TextView nameText;
        /**
         * 学习科目
         */
        private TextView subjectText;
        /**
         * 评价内容
         */
        private TextView contentText;

        private RoundImageView avatar;

        private ImageView genderIcon;

        @Override
        public View createView() {
            View view = View.inflate(context, R.layout.item_teacher_evaluatedetail, null);
            timeText = (TextView) view.findViewById(R.id.tv_time);
            nameText = (TextView) view.findViewById(R.id.tv_name);
            subjectText = (TextView) view.findViewById(R.id.tv_subject);
            contentText = (TextView) view.findViewById(R.id.tv_content);
            avatar = (RoundImageView) view.findViewById(R.id.iv_item_ic);
            // With zero width and colour, the round avatar has no visible border.
            avatar.setBorderWidth(0);
            avatar.setBorderColor(0);
            genderIcon = (ImageView) view.findViewById(R.id.iv_gender);
            return view;
        }

        @Override
        public void bindData(TeacherDetailJson.DataEntity.EstimateStudentEntity data) {

            timeText.setText(data.getStudentTime());

            nameText.setText(data.getStudentName());
            subjectText.setText("课程：" + data.getStudentCourseName());
            contentText.setText(data.getStudentContent());
            // The stored URL passes through ImageUtils.getRealPic before loading, and
            // displayOptions supplies the fallback image.
            ImageLoader.getInstance().displayImage(ImageUtils.getRealPic(data.getStudentPicUrl()), avatar, displayOptions);
            // Only the exact string "1" selects the boy icon. Any other value, including null,
            // gets the girl icon, and putting the literal first keeps a null gender from throwing.
            if ("1".equals(data.getStudentGender())) {
                genderIcon.setBackgroundResource(R.mipmap.ic_boy);
            } else {
                genderIcon.setBackgroundResource(R.mipmap.ic_gril);
            }
        }


    }
}
