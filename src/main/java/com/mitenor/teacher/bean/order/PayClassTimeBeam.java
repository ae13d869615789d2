/*
 * Holds course prices and coupons: PayClassTimeBeam wraps one PayClassDetail, which holds three
 * lists of one-to-one course entries, special course entries and coupon entries. Each class only
 * stores and returns values; prices and amounts are Strings that nothing here parses. These detail
 * types are inner classes rather than static nested ones, so each instance keeps a reference to an
 * enclosing PayClassTimeBeam and has to be created through one, as in outer.new PayClassDetail().
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.io.Serializable;
import java.util.List;

public class PayClassTimeBeam extends BaseJson {

	/**
	 * Null until setData is called; callers reaching the lists through getData() must check it
	 * first.
	 */
	private PayClassDetail data;

	public PayClassDetail getData() {
		return data;
	}

	public void setData(PayClassDetail data) {
		this.data = data;
	}

	public class PayClassDetail {
		/**
		 * The list fields start with a capital letter, and SpecialCourseSource is reached through
		 * getSpecialCourse and setSpecialCourse, so the accessor names do not match the field
		 * names.
		 */
		private List<OneToOneCourseDetail> OneToOneCourse;
		private List<SpecialCourseDetail> SpecialCourseSource;
		private List<couponsDetail> coupons;

		public List<OneToOneCourseDetail> getOneToOneCourse() {
			return OneToOneCourse;
		}

		public void setOneToOneCourse(
				List<OneToOneCourseDetail> oneToOneCourse) {
			// No this. is needed here because the capitalised field name differs from the
			// lowercase parameter.
			OneToOneCourse = oneToOneCourse;
		}

		/**
		 * Returns the SpecialCourseSource list even though the name drops the Source suffix.
		 */
		public List<SpecialCourseDetail> getSpecialCourse() {
			return SpecialCourseSource;
		}

		public void setSpecialCourse(
				List<SpecialCourseDetail> specialCourseSource) {
			SpecialCourseSource = specialCourseSource;
		}

		public List<couponsDetail> getCoupons() {
			return coupons;
		}

		/**
		 * Stores the caller's list reference, so later changes to that list are visible through
		 * getCoupons().
		 */
		public void setCoupons(List<couponsDetail> coupons) {
			this.coupons = coupons;
		}
	}

	/**
	 * Each entry carries three price strings: price, studentToCampusPrice and teacherToHomePrice.
	 * They are stored as given, and no rule between them is enforced.
	 */
	public class OneToOneCourseDetail {
		private String id;
		private String name;
		private String price;
		private String studentToCampusPrice;
		private String teacherToHomePrice;

		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getTeacherToHomePrice() {
			return teacherToHomePrice;
		}

		public void setTeacherToHomePrice(String teacherToHomePrice) {
			this.teacherToHomePrice = teacherToHomePrice;
		}

		public String getStudentToCampusPrice() {
			return studentToCampusPrice;
		}

		public void setStudentToCampusPrice(String studentToCampusPrice) {
			this.studentToCampusPrice = studentToCampusPrice;
		}

	}
	/**
	 * Adds descriptive text, an image path and a course count held as text to the same three
	 * prices as OneToOneCourseDetail. The two classes share no supertype, so code handling both
	 * must treat them separately.
	 */
	public class SpecialCourseDetail {
		private String id;
		private String name;
		private String content;
		private String fitCrowd;
		private String courseNum;
		private String courseImagePath;
		private String price;
		private String teacherToHomePrice;
		private String studentToCampusPrice;


		public String getId() {
			return id;
		}

		public void setId(String id) {
			this.id = id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public String getContent() {
			return content;
		}

		public void setContent(String content) {
			this.content = content;
		}

		public String getFitCrowd() {
			return fitCrowd;
		}

		public void setFitCrowd(String fitCrowd) {
			this.fitCrowd = fitCrowd;
		}

		public String getCourseNum() {
			return courseNum;
		}

		public void setCourseNum(String courseNum) {
			this.courseNum = courseNum;
		}

		public String getCourseImagePath() {
			return courseImagePath;
		}

		public void setCourseImagePath(String courseImagePath) {
			this.courseImagePath = courseImagePath;
		}

		public String getPrice() {
			return price;
		}

		public void setPrice(String price) {
			this.price = price;
		}

		public String getTeacherToHomePrice() {
			return teacherToHomePrice;
		}

		public void setTeacherToHomePrice(String teacherToHomePrice) {
			this.teacherToHomePrice = teacherToHomePrice;
		}

		public String getStudentToCampusPrice() {
			return studentToCampusPrice;
		}

		public void setStudentToCampusPrice(String studentToCampusPrice) {
			this.studentToCampusPrice = studentToCampusPrice;
		}


	}

	/**
	 * The only class in this file marked Serializable. courseList holds plain Strings, and this
	 * class gives them no fixed meaning.
	 */
	public class couponsDetail implements Serializable{
		private String couponName;
		/**
		 * Validity times are plain text; nothing checks their format or that the end comes after
		 * the start.
		 */
		private String validityStartTime;
		private String validityEndTime;
		/**
		 * Both couponReduction and singlePayment are text, so they must be parsed before any
		 * comparison or arithmetic with course prices.
		 */
		private String couponReduction;
		private String singlePayment;
		private List<String> courseList;

		/**
		 * Returns the stored list itself, or null if setCourseList was never called.
		 */
		public List<String> getCourseList() {
			return courseList;
		}

		public void setCourseList(List<String> courseList) {
			this.courseList = courseList;
		}

		public String getCouponName() {
			return couponName;
		}

		public void setCouponName(String couponName) {
			this.couponName = couponName;
		}

		public String getValidityStartTime() {
			return validityStartTime;
		}

		public void setValidityStartTime(String validityStartTime) {
			this.validityStartTime = validityStartTime;
		}

		public String getValidityEndTime() {
			return validityEndTime;
		}

		public void setValidityEndTime(String validityEndTime) {
			this.validityEndTime = validityEndTime;
		}

		public String getCouponReduction() {
			return couponReduction;
		}

		public void setCouponReduction(String couponReduction) {
			this.couponReduction = couponReduction;
		}

		public String getSinglePayment() {
			return singlePayment;
		}

		public void setSinglePayment(String singlePayment) {
			this.singlePayment = singlePayment;
		}
	}
}
