/*
 * Presents CourseInfo entries in two row styles picked per item by getItemViewType: course type id
 * "12" maps to type 0 and the item_class_manager layout, and every other id maps to type 1 and
 * item_class_manager2. Because getViewTypeCount reports 2, the list recycles a row only into a
 * position of the same type. getView can therefore trust that a recycled view's tag holds a holder
 * built for that layout. Each branch inflates its layout, caches child views in a CourseViewHolder
 * tag, then copies the course's fields into them.
 */
package com.mitenor.teacher.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.mitenor.teacher.R;
import com.mitenor.teacher.bean.course.CourseInfo;

import java.util.List;

public class CourseAdapter extends BaseAdapter {
	/**
	 * Kept as a field rather than a local, so it holds whichever holder getView used last; getView
	 * reassigns it before each use.
	 */
	CourseViewHolder holder = null;
	private List<CourseInfo> courses;
	private Context context;
	private LayoutInflater inflater;

	public CourseAdapter(Context context, List<CourseInfo> courses) {
		this.context = context;
		this.courses = courses;
		// The inflater is fetched once from the system service and reused for every new row.
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return courses.size();
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	@Override
	public int getItemViewType(int position) {
		// Calling equals on the literal keeps a null type id from throwing; such an item falls
		// into type 1.
		if("12".equals(courses.get(position).getCourseTypeId())){
			return 0;
		}else{
			return 1;
		}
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
	public View getView(int position, View convertView, ViewGroup parent) {
		
		if (getItemViewType(position) == 0){
			if (convertView == null) {
				holder = new CourseViewHolder();
				// Inflating with a null parent means the inflater does not apply layout params
				// from the row's root element.
				convertView = inflater.inflate(R.layout.item_class_manager, null);
				holder.subject = (TextView) convertView
						.findViewById(R.id.tv_class_subject);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_class_name);
				holder.level = (TextView) convertView
						.findViewById(R.id.tv_class_level);
				holder.content = (TextView) convertView
						.findViewById(R.id.tv_class_content);
				holder.time = (TextView) convertView.findViewById(R.id.tv_class_time);
				holder.money = (TextView) convertView.findViewById(R.id.tv_money);
				holder.subtitle = (TextView) convertView.findViewById(R.id.tv_class_sub);
				holder.grade = (TextView) convertView.findViewById(R.id.tv_class_grade);
				holder.image = (ImageView) convertView.findViewById(R.id.img_class);

				convertView.setTag(holder);
			} else {
				holder = (CourseViewHolder) convertView.getTag();
			}
			holder.subject.setText(courses.get(position).getCourseTypeName());
			holder.name.setText(courses.get(position).getName());
			holder.level.setText(courses.get(position).getPhase());
			holder.content.setText("内容介绍： " + courses.get(position).getTeachingTarget());
			// For a standard number of 20 this shows the label prefix, then 20, then the unit
			// suffix.
			holder.time.setText("课时数： " + String.valueOf(courses.get(position).getStandardNum())+"课时");
			// Type 0 rows show the student-to-campus price as their money figure.
			holder.money.setText(String.valueOf(courses.get(position).getStudentToCampusPrice()));
			holder.subtitle.setText(courses.get(position).getSubjectName());
			holder.grade.setText(courses.get(position).getGrade());
			// Only a non-null picture URL is handed to ImageLoader.
			if(courses.get(position).getPicUrl() != null){
				ImageLoader.getInstance().displayImage(courses.get(position).getPicUrl(),holder.image);
			}
		}else{
			if (convertView == null) {
				holder = new CourseViewHolder();
				// This layout has no content, time, money or image views, so those holder fields
				// stay null for type 1 rows and only the two home-price views are filled.
				convertView = inflater.inflate(R.layout.item_class_manager2, null);
				holder.subject = (TextView) convertView
						.findViewById(R.id.tv_class_subject);
				holder.name = (TextView) convertView
						.findViewById(R.id.tv_class_name);
				holder.level = (TextView) convertView
						.findViewById(R.id.tv_class_level);
				holder.teacherHomeMoney = (TextView) convertView.findViewById(R.id.tv_teacherToHomeMoney);
				holder.studentHomeMoney = (TextView) convertView.findViewById(R.id.tv_tv_studentsTohomeMoney);
				holder.subtitle = (TextView) convertView.findViewById(R.id.tv_class_sub);
				holder.grade = (TextView) convertView.findViewById(R.id.tv_class_grade);

				convertView.setTag(holder);
			} else {
				holder = (CourseViewHolder) convertView.getTag();
			}
			holder.subject.setText(courses.get(position).getCourseTypeName());
			holder.name.setText(courses.get(position).getName());
			holder.level.setText(courses.get(position).getPhase());
			holder.teacherHomeMoney.setText(String.valueOf(courses.get(position).getTeacherToHomePrice()));
			// The student-home view is filled from getStudentToCampusPrice, the same getter the
			// type 0 money view uses.
			holder.studentHomeMoney.setText(String.valueOf(courses.get(position).getStudentToCampusPrice()));
			holder.subtitle.setText(courses.get(position).getSubjectName());
			holder.grade.setText(courses.get(position).getGrade());
		}
		
		return convertView;
	}

	/**
	 * One holder class serves both layouts; each branch fills only the fields its own layout has.
	 */
	static class CourseViewHolder {
		public TextView subject;
		public TextView name;
		public TextView level;
		public TextView content;
		public TextView time;
		public TextView money;
		public ImageView image;
		public TextView subtitle;
		public TextView grade;
		public TextView teacherHomeMoney;
		public TextView studentHomeMoney;
	}
}
