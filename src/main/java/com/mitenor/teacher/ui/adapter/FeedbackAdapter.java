/*
 * Lists course plan feedback entries, each row showing the student name, a text and a rating whose
 * source depends on type. Type 1 shows the student comment and the lesson preparation grade; type
 * 2 shows the teacher feedback and the teacher grade. Rows are recycled through a
 * FeedbackViewHolder tag.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RatingBar;
import android.widget.TextView;

import com.umeng.comm.core.utils.Log;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.CoursePlanInfoNew;
import com.mitenor.teacher.utils.StringUtils;

import java.util.List;

public class FeedbackAdapter extends BaseAdapter {
	private List<CoursePlanInfoNew.Data.FeedbackAndCommentList> feedbacks;
	private Context context;
	int type;

	public FeedbackAdapter(Context context,
			List<CoursePlanInfoNew.Data.FeedbackAndCommentList> feedbacks, int type) {
		this.feedbacks = feedbacks;
		this.context = context;
		this.type = type;
	}
	
	/**
	 * Leaves every field at its default: feedbacks and context null, type 0.
	 */
	public FeedbackAdapter(){
		
	}

	@Override
	public int getCount() {
		return feedbacks.size();
	}

	@Override
	public Object getItem(int arg0) {
		return feedbacks.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View convertView, ViewGroup arg2) {
		FeedbackViewHolder holder = null;
		if (convertView == null) {
			holder = new FeedbackViewHolder();
			convertView = View.inflate(context, R.layout.item_feedback, null);
			holder.rating = (RatingBar) convertView.findViewById(R.id.rb_judge_all);
			holder.content = (TextView) convertView.findViewById(R.id.tv_feed_content);
			holder.name =(TextView) convertView.findViewById(R.id.tv_objname);

			convertView.setTag(holder);
		} else {
			holder = (FeedbackViewHolder) convertView.getTag();
		}
		holder.name.setText(feedbacks.get(arg0).getCrmStudentName());
		// Any type other than 1 or 2 sets only the name.
		if (type == 1) {
			holder.content.setText(feedbacks.get(arg0).getStudentComment());
			
			// The grade string is parsed as a float and truncated toward zero, so "4.5" gives 4
			// and an empty string gives 0; the result becomes the rating bar's progress.
			int grade = StringUtils.isEmpty(feedbacks.get(arg0).getLessonPreparationGrade())?0:(int)Float.parseFloat(feedbacks.get(arg0).getLessonPreparationGrade());
			Log.d("Tag", "---几个嘻嘻--"+grade);
			
			holder.rating.setProgress(grade);
		}else if (type == 2){
			holder.content.setText(feedbacks.get(arg0).getTeacherFeedback());
			// The teacher grade is parsed as an int, so it must be a whole number; "4" gives 4, an
			// empty string gives 0, and "4.5" throws NumberFormatException.
			holder.rating.setProgress(StringUtils.isEmpty(feedbacks.get(arg0).getTeacherGrade())?0:Integer.parseInt(feedbacks.get(arg0).getTeacherGrade()));
		}
		return convertView;
	}

	static class FeedbackViewHolder {
		public TextView name;
		public RatingBar rating;
		public TextView content;
	}
}
