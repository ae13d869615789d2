/*
 * Models a course-hour selection response: data wraps a list of StudentOrder rows, each describing
 * one course order with its hours, subject, grade and rules. Besides the received fields, each row
 * carries client-side state (checked, firstItem, cofficient) and an orders list of further
 * StudentOrder rows, so one row can stand for a group. Accessors only copy values; nothing
 * computes or validates.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

/**
 * 课时选择
 */

public class CourseHourListBean extends BaseJson implements Serializable {

	private Data data;

	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

	/**
	 * Data and StudentOrder are inner, not static, classes. Each instance keeps a reference to its
	 * enclosing object, so creating one needs an outer instance, and serializing a row also
	 * serializes the objects that enclose it.
	 */
	public class Data implements Serializable {

		private List<StudentOrder> studentOrder;

		public void setStudentOrder(List<StudentOrder> studentOrder) {
			this.studentOrder = studentOrder;
		}

		public List<StudentOrder> getStudentOrder() {
			return studentOrder;
		}

		public class StudentOrder implements Serializable {

			private String original_num; // 原始课时
			/**
			 * Kept as a long, unlike the string fields around it; its unit is not fixed here, so
			 * convert it only with the unit the data source uses.
			 */
			private long contract_start_date; // 合同起始日期
			private String avaliable_amount; // 已使用金额
			private String order_category; // 课程类型
			private String course_type_name; // 课程类型名称
			private String ordcourse_id; // 订单课程id
			private String order_type; // 订单类型
			/**
			 * Numeric ids mix int and String: grade_id and subject_id are int, while
			 * subject_id_o2o and ordcourse_id are String, so comparisons must match each type.
			 */
			private int grade_id;
			private String grade_name;
			private String name; // 用户名
			private String subject_name; // 学科名称
			private int subject_id; // 学科id
			private String subject_id_o2o; // 辅导科目id
			private int order_rule; // 课程计划规则ID
			private String courseBuyUnit; // 0:课时课程
			/**
			 * A float, so part hours such as 0.5 can remain available; original_num is a String
			 * and must be parsed before any arithmetic with this value.
			 */
			private float plan_available_num;
			private String studentId;

			public String getStudentId() {
				return studentId;
			}

			public void setStudentId(String studentId) {
				this.studentId = studentId;
			}

			/**
			 * Same type as the row itself, so a row can group further rows, for example all orders
			 * of one student under one header row; it stays null unless set.
			 */
			private List<StudentOrder> orders;

			public List<StudentOrder> getOrders() {
				return orders;
			}

			public void setOrders(List<StudentOrder> orders) {
				this.orders = orders;
			}

			public boolean isFirstItem() {
				return firstItem;
			}

			public void setFirstItem(boolean firstItem) {
				this.firstItem = firstItem;
			}

			/**
			 * Client state rather than response data; it defaults to false until set.
			 */
			private boolean firstItem;

			public boolean isChecked() {
				return checked;
			}

			public void setChecked(boolean checked) {
				this.checked = checked;
			}

			private boolean checked;

			public float getCofficient() {
				return cofficient;
			}

			public void setCofficient(float cofficient) {
				this.cofficient = cofficient;
			}

			/**
			 * Spelled cofficient, so its accessors are getCofficient and setCofficient. Together
			 * with ordcourse_id and studentId it carries the same three values a Coefficients
			 * object holds, and it is 0.0 until set.
			 */
			private float cofficient;

			public int getSubject_id() {
				return subject_id;
			}

			public void setSubject_id(int subject_id) {
				this.subject_id = subject_id;
			}

			/**
			 * 订单号
			 */
			private String order_no;

			public String getOrder_no() {
				return order_no;
			}

			public void setOrder_no(String order_no) {
				this.order_no = order_no;
			}

			/**
			 * 教学方式
			 */
			private int teachingStyle;

			public int getTeachingStyle() {
				return teachingStyle;
			}

			public void setTeachingStyle(int teachingStyle) {
				this.teachingStyle = teachingStyle;
			}

			public String getSubject_id_o2o() {
				return subject_id_o2o;
			}

			public void setSubject_id_o2o(String subject_id_o2o) {
				this.subject_id_o2o = subject_id_o2o;
			}

			public String getOriginal_num() {
				return original_num;
			}

			/**
			 * 课程名称
			 **/
			private String course_name;

			public String getCourse_name() {
				return course_name;
			}

			public void setCourse_name(String course_name) {
				this.course_name = course_name;
			}

			public void setOriginal_num(String original_num) {
				this.original_num = original_num;
			}

			public String getAvaliable_amount() {
				return avaliable_amount;
			}

			public void setAvaliable_amount(String avaliable_amount) {
				this.avaliable_amount = avaliable_amount;
			}

			public long getContract_start_date() {
				return contract_start_date;
			}

			public void setContract_start_date(long contract_start_date) {
				this.contract_start_date = contract_start_date;
			}

			public String getCourse_type_name() {
				return course_type_name;
			}

			public void setCourse_type_name(String course_type_name) {
				this.course_type_name = course_type_name;
			}

			public String getOrder_category() {
				return order_category;
			}

			public void setOrder_category(String order_category) {
				this.order_category = order_category;
			}

			public int getCourse_property() {
				return course_property;
			}

			public void setCourse_property(int course_property) {
				this.course_property = course_property;
			}

			private int course_property;

			public String getOrdcourse_id() {
				return ordcourse_id;
			}

			public void setOrdcourse_id(String ordcourse_id) {
				this.ordcourse_id = ordcourse_id;
			}

			public int getGrade_id() {
				return grade_id;
			}

			public void setGrade_id(int grade_id) {
				this.grade_id = grade_id;
			}

			public String getName() {
				return name;
			}

			public void setName(String name) {
				this.name = name;
			}

			public String getSubject_name() {
				return subject_name;
			}

			public void setSubject_name(String subject_name) {
				this.subject_name = subject_name;
			}

			public int getOrder_rule() {
				return order_rule;
			}

			public void setOrder_rule(int order_rule) {
				this.order_rule = order_rule;
			}

			public float getPlan_available_num() {
				return plan_available_num;
			}

			public void setPlan_available_num(float plan_available_num) {
				this.plan_available_num = plan_available_num;
			}

			public String getCourseBuyUnit() {
				return courseBuyUnit;
			}

			public void setCourseBuyUnit(String courseBuyUnit) {
				this.courseBuyUnit = courseBuyUnit;
			}

			public String getGrade_name() {
				return grade_name;
			}

			public void setGrade_name(String grade_name) {
				this.grade_name = grade_name;
			}

			public String getOrder_type() {
				return order_type;
			}

			public void setOrder_type(String order_type) {
				this.order_type = order_type;
			}

			/**
			 * 总课时
			 **/
			private float course_num;

			/**
			 * A float like plan_available_num, so both can hold fractional hours such as 12.5; the
			 * two are set independently, and nothing here keeps one within the other.
			 */
			public float getCourse_num() {
				return course_num;
			}

			public void setCourse_num(float course_num) {
				this.course_num = course_num;
			}

		}

	}

}
