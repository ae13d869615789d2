/*
 * Models a course-list response: data holds a DataEntity whose coursesAll list has one
 * CoursesAllEntity per scheduled course, each with its times, teacher, grade, students and a list
 * of CoursePlanList links. All times are kept as strings and the lists as ArrayList, and accessors
 * only copy references. Unlike CourseHourListBean, none of these classes is Serializable.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.util.ArrayList;
import java.util.List;

/**
 * 课程列表的实体类
 */

public class CourseListBean extends BaseJson {
	private DataEntity data;

	public void setData(DataEntity data) {
		this.data = data;
	}

	public DataEntity getData() {
		return data;
	}

	/**
	 * DataEntity, CoursesAllEntity and CoursePlanList are inner classes, each bound to an
	 * enclosing instance, so outside code must create them through an outer object.
	 */
	public class DataEntity {
		private List<CoursesAllEntity> coursesAll;

		public List<CoursesAllEntity> getCoursesAll() {
			return coursesAll;
		}

		public void setCoursesAll(List<CoursesAllEntity> coursesAll) {
			this.coursesAll = coursesAll;
		}

		public class CoursesAllEntity {
			/**
			 * Start, end and the make-up window bounds are strings; nothing here parses or orders
			 * them, so any before/after test needs parsing first.
			 */
			private String startTime;
			private String objName;
			private String coursePlanType;
			private int orderRule;
			private String teacherId;
			private String teacherName;
			private String objId;
			/**
			 * The field is isPast, with accessors isPast() and setPast(); it is false when never
			 * set.
			 */
			private boolean isPast;  //是否是过去
			private String coursePlanId;
			private String typeO2o;
			/**
			 * Four independent lists: nothing here keeps coursePlanList, studentList,
			 * coursePlanIdList and studentNames the same length or in matching order, and each is
			 * null until set.
			 */
			private ArrayList<CoursePlanList> coursePlanList;
			private ArrayList<String> studentList;
			private ArrayList<String> coursePlanIdList;
			private ArrayList<String> studentNames;
			private String gradeName;  //年级名称
			/**
			 * The course count is a string, unlike orderRule, which is an int.
			 */
			private String courseNum;
			private String avaliablePastStartTime;// 课程排课可补课开始时间
			private String avaliablePastPlanEndTime;// 课程排课可补课截至时间
			private String endTime;
			/**
			 * Getters return the stored ArrayList itself, so changes a caller makes to it show up
			 * in this entity.
			 */
			public ArrayList<CoursePlanList> getCoursePlanList() {
				return coursePlanList;
			}

			public void setCoursePlanList(ArrayList<CoursePlanList> coursePlanList) {
				this.coursePlanList = coursePlanList;
			}

			public ArrayList<String> getStudentList() {
				return studentList;
			}

			public void setStudentList(ArrayList<String> studentList) {
				this.studentList = studentList;
			}

			public ArrayList<String> getCoursePlanIdList() {
				return coursePlanIdList;
			}

			public void setCoursePlanIdList(ArrayList<String> coursePlanIdList) {
				this.coursePlanIdList = coursePlanIdList;
			}

			public ArrayList<String> getStudentNames() {
				return studentNames;
			}

			public void setStudentNames(ArrayList<String> studentNames) {
				this.studentNames = studentNames;
			}

			public String getAvaliablePastStartTime() {
				return avaliablePastStartTime;
			}

			public void setAvaliablePastStartTime(String avaliablePastStartTime) {
				this.avaliablePastStartTime = avaliablePastStartTime;
			}

			public String getAvaliablePastPlanEndTime() {
				return avaliablePastPlanEndTime;
			}

			public void setAvaliablePastPlanEndTime(String avaliablePastPlanEndTime) {
				this.avaliablePastPlanEndTime = avaliablePastPlanEndTime;
			}
			public String getGradeName() {
				return gradeName;
			}

			public void setGradeName(String gradeName) {
				this.gradeName = gradeName;
			}

			public int getOrderRule() {
				return orderRule;
			}

			public void setOrderRule(int orderRule) {
				this.orderRule = orderRule;
			}

			/**
			 * Each element holds one course plan id with an order-course id and a student id, so
			 * plans can be matched per student.
			 */
			public class CoursePlanList {
				private String coursePlanId;
				private String orderCourseId;
				private String studentId;
				public String getStudentId() {
					return studentId;
				}

				public void setStudentId(String studentId) {
					this.studentId = studentId;
				}

				public String getCoursePlanId() {
					return coursePlanId;
				}

				public void setCoursePlanId(String coursePlanId) {
					this.coursePlanId = coursePlanId;
				}

				public String getOrderCourseId() {
					return orderCourseId;
				}

				public void setOrderCourseId(String orderCourseId) {
					this.orderCourseId = orderCourseId;
				}
			}

			public String getCourseNum() {
				return courseNum;
			}

			public void setCourseNum(String courseNum) {
				this.courseNum = courseNum;
			}

			public String getTeacherId() {
				return teacherId;
			}

			public void setTeacherId(String teacherId) {
				this.teacherId = teacherId;
			}

			public String getTeacherName() {
				return teacherName;
			}

			public void setTeacherName(String teacherName) {
				this.teacherName = teacherName;
			}

			public String getObjId() {
				return objId;
			}

			public void setObjId(String objId) {
				this.objId = objId;
			}

			public String getCoursePlanId() {
				return coursePlanId;
			}

			public void setCoursePlanId(String coursePlanId) {
				this.coursePlanId = coursePlanId;
			}

			public String getStartTime() {
				return startTime;
			}

			public void setStartTime(String startTime) {
				this.startTime = startTime;
			}

			public String getObjName() {
				return objName;
			}

			public void setObjName(String objName) {
				this.objName = objName;
			}

			public String getCoursePlanType() {
				return coursePlanType;
			}

			public void setCoursePlanType(String coursePlanType) {
				this.coursePlanType = coursePlanType;
			}

			public String getTypeO2o() {
				return typeO2o;
			}

			public void setTypeO2o(String typeO2o) {
				this.typeO2o = typeO2o;
			}

			public boolean isPast() {
				return isPast;
			}

			public void setPast(boolean past) {
				isPast = past;
			}

            /**
             * Declared apart from startTime but a plain String in the same way; null until set.
             */
            public String getEndTime() {
                return endTime;
            }

            public void setEndTime(String endTime) {
                this.endTime = endTime;
            }
        }
	}
	
}
