/*
 * Holds one course-plan record as plain data. The outer object extends BaseJson and wraps a single
 * Data value. Data carries the course, student, teacher and timing fields, plus a list of
 * StudyPackDetail entries. Every accessor reads or writes its field directly, with no validation,
 * copying or defaults. Fields never set keep Java defaults: null for String and List, 0 for int,
 * false for boolean.
 */
package com.mitenor.teacher.bean.course;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

/**
 * 课表信息数据
 */
public class CoursePlanInfo extends BaseJson {
	/**
	 * Stays null until setData is called, so callers reading getData() must handle a missing
	 * payload.
	 */
	private Data data;

	/**
	 * Stores the given reference as-is. A null argument is accepted and clears the payload.
	 */
	public void setData(Data data) {
		this.data = data;
	}

	public Data getData() {
		return data;
	}

    /**
     * Non-static inner class, so each instance holds an implicit reference to an enclosing
     * CoursePlanInfo. Code outside the outer class must create it as outer.new Data() rather than
     * new Data().
     */
    public class Data{
		private String coursePlanId;
		private String crmStudentId;
		private String courseName;
		private String studentComment;
		private String teacherFeedback;
		/**
		 * Primitive int, so an unset value reads as 0 and cannot be told apart from an explicit
		 * zero, unlike teacherGrade, which is a String and reads null when unset.
		 */
		private int lessonPreparationGrade;
		/**
		 * Start and end times are kept as raw strings. Nothing here parses them, checks their
		 * format, or checks that the end follows the start.
		 */
		private String classEndTime;
		private String studentName;
		private String classStartTime;
		private String teacherGrade;
		private String teacherUserId;
		private String teacherName;
		/**
		 * The underscore name carries into the accessors getIs_feedback and setIs_feedback. The
		 * value is an int and reads 0 when never set.
		 */
		private int is_feedback;
		/**
		 * Stored as a String, so no numeric or boolean interpretation happens in this class.
		 */
		private String consumed;
		private String orderNo;
		/**
		 * Null when unset, which callers must distinguish from an empty list before iterating.
		 */
		private List<StudyPackDetail> studyPackDetail;
		private String subjectName;
		/**
		 * Primitive boolean that defaults to false. Its accessors are named getIsPast and
		 * setIsPast rather than the usual isPast form, and any reflective or bean-based mapping
		 * has to match those names.
		 */
		private boolean isPast;
		/**
		 * Kept separate from crmStudentId and orderNo. No accessor here links or cross-checks
		 * these identifiers.
		 */
		private String crmOrderStudentCourseId;
		
		public String getCourseName() {
			return courseName;
		}
		public void setCourseName(String courseName) {
			this.courseName = courseName;
		}
		public int getIs_feedback() {
			return is_feedback;
		}
		public void setIs_feedback(int is_feedback) {
			this.is_feedback = is_feedback;
		}

		public void setConsumed(String consumed) {
			this.consumed = consumed;
		}
		public String getConsumed() {
			return consumed;
		}
		public void setClassEndTime(String classEndTime) {
			this.classEndTime = classEndTime;
		}
		public String getClassEndTime() {
			return classEndTime;
		}
		public void setTeacherName(String teacherName) {
			this.teacherName = teacherName;
		}
		public String getTeacherName() {
			return teacherName;
		}
		public void setLessonPreparationGrade(int lessonPreparationGrade) {
			this.lessonPreparationGrade = lessonPreparationGrade;
		}
		public int getLessonPreparationGrade() {
			return lessonPreparationGrade;
		}
		public void setClassStartTime(String classStartTime) {
			this.classStartTime = classStartTime;
		}
		public String getClassStartTime() {
			return classStartTime;
		}
		public void setStudentComment(String studentComment) {
			this.studentComment = studentComment;
		}
		public String getStudentComment() {
			return studentComment;
		}
		public String getTeacherGrade() {
			return teacherGrade;
		}
		public void setTeacherGrade(String teacherGrade) {
			this.teacherGrade = teacherGrade;
		}
		public void setCrmStudentId(String crmStudentId) {
			this.crmStudentId = crmStudentId;
		}
		public String getCrmStudentId() {
			return crmStudentId;
		}
		public void setTeacherUserId(String teacherUserId) {
			this.teacherUserId = teacherUserId;
		}
		public String getTeacherUserId() {
			return teacherUserId;
		}
		public void setTeacherFeedback(String teacherFeedback) {
			this.teacherFeedback = teacherFeedback;
		}
		public String getTeacherFeedback() {
			return teacherFeedback;
		}
		public void setStudentName(String studentName) {
			this.studentName = studentName;
		}
		public String getStudentName() {
			return studentName;
		}
		public void setCoursePlanId(String coursePlanId) {
			this.coursePlanId = coursePlanId;
		}
		public String getCoursePlanId() {
			return coursePlanId;
		}
		/**
		 * Plain assignment; nothing here compares the class times against the current time to
		 * derive this flag.
		 */
		public void setIsPast(boolean isPast) {
			this.isPast = isPast;
		}
		public boolean getIsPast() {
			return isPast;
		}
		/**
		 * Keeps the caller's list reference rather than a copy, so later changes to that list show
		 * up through getStudyPackDetail.
		 */
		public void setStudyPackDetail(List<StudyPackDetail> studyPackDetail) {
			this.studyPackDetail = studyPackDetail;
		}
		/**
		 * Returns the stored list itself, so adding or removing entries through the result changes
		 * this Data object's contents.
		 */
		public List<StudyPackDetail> getStudyPackDetail() {
			return studyPackDetail;
		}
		public void setSubjectName(String subjectName) {
			this.subjectName = subjectName;
		}
		public String getSubjectName() {
			return subjectName;
		}
		public String getCrmOrderStudentCourseId() {
			return crmOrderStudentCourseId;
		}
		public void setCrmOrderStudentCourseId(String crmOrderStudentCourseId) {
			this.crmOrderStudentCourseId = crmOrderStudentCourseId;
		}
		public String getOrderNo() {
			return orderNo;
		}
		public void setOrderNo(String orderNo) {
			this.orderNo = orderNo;
		}
		/**
		 * Also a non-static inner class, nested inside Data, so each instance needs an enclosing
		 * Data instance (data.new StudyPackDetail()) and keeps a reference to it.
		 */
		public class StudyPackDetail {
			/**
			 * Independent of studypackId declared further down. The two fields have separate
			 * accessors, and setting one never updates the other.
			 */
			private String sutdypackId;
			private String classhourStudypackLinkId;
			private String classhourStudypackLinkCreateBy;
			/**
			 * Stored independently of courseplanId in this class and of Data's coursePlanId. No
			 * accessor checks that these values agree.
			 */
			private String sutdypackCoursePlanId;
			private String sutdypackState;
			private String classhourTitle;
			/**
			 * Stored without validation, like sutdypackUrl, and may be null.
			 */
			private String sutdypackViedoUrl;
			private String classhourStudypackLinkUpdateBy;
			/**
			 * Primitive boolean, so a record with no value here reads as false.
			 */
			private boolean sutdypackIsDeleted;
			private String classhourStudypackLinkExt;
			private String classhourStudypackLinkUpdateAt;
			private String sutdypackCreateAt;
			/**
			 * Separate from sutdypackCoursePlanId. Callers must choose which of the two
			 * course-plan identifiers they read.
			 */
			private String courseplanId;
			private String sutdypackCreatorTeacherUserId;
			private String sutdypackGradeId;
			private String sutdypackCreateBy;
			/**
			 * Primitive boolean, defaulting to false like sutdypackIsDeleted. The two flags are
			 * independent and neither filters the list held by Data.
			 */
			private boolean classhourStudypackLinkIsDeleted;
			private String sutdypackUpdateBy;
			private String sutdypackUrl;
			private String sutdypackSubjectId;
			private String sutdypackExt;
			/**
			 * See sutdypackId. This field has its own getter and setter, and its value may differ
			 * from or be absent alongside the other.
			 */
			private String studypackId;
			private String sutdypackType;
			/**
			 * Held as a String rather than a boolean, so it reads null when unset and callers must
			 * interpret its text themselves.
			 */
			private String isDelivered;
			private String classhourStudypackLinkCreateAt;
			private String sutdypackRemark;
			private String sutdypackTitle;
			private String sutdypackUpdateAt;
			/**
			 * Writes only sutdypackId; studypackId is untouched.
			 */
			public void setSutdypackId(String sutdypackId) {
				this.sutdypackId = sutdypackId;
			}
			public String getSutdypackId() {
				return sutdypackId;
			}
			public void setClasshourStudypackLinkId(String classhourStudypackLinkId) {
				this.classhourStudypackLinkId = classhourStudypackLinkId;
			}
			public String getClasshourStudypackLinkId() {
				return classhourStudypackLinkId;
			}
			public void setClasshourStudypackLinkCreateBy(
					String classhourStudypackLinkCreateBy) {
				this.classhourStudypackLinkCreateBy = classhourStudypackLinkCreateBy;
			}
			public String getClasshourStudypackLinkCreateBy() {
				return classhourStudypackLinkCreateBy;
			}
			public void setSutdypackCoursePlanId(String sutdypackCoursePlanId) {
				this.sutdypackCoursePlanId = sutdypackCoursePlanId;
			}
			public String getSutdypackCoursePlanId() {
				return sutdypackCoursePlanId;
			}
			public void setSutdypackState(String sutdypackState) {
				this.sutdypackState = sutdypackState;
			}
			public String getSutdypackState() {
				return sutdypackState;
			}
			public void setClasshourTitle(String classhourTitle) {
				this.classhourTitle = classhourTitle;
			}
			public String getClasshourTitle() {
				return classhourTitle;
			}
			public void setSutdypackViedoUrl(String sutdypackViedoUrl) {
				this.sutdypackViedoUrl = sutdypackViedoUrl;
			}
			public String getSutdypackViedoUrl() {
				return sutdypackViedoUrl;
			}
			public void setClasshourStudypackLinkUpdateBy(
					String classhourStudypackLinkUpdateBy) {
				this.classhourStudypackLinkUpdateBy = classhourStudypackLinkUpdateBy;
			}
			public String getClasshourStudypackLinkUpdateBy() {
				return classhourStudypackLinkUpdateBy;
			}
			public void setSutdypackIsDeleted(boolean sutdypackIsDeleted) {
				this.sutdypackIsDeleted = sutdypackIsDeleted;
			}
			public boolean getSutdypackIsDeleted() {
				return sutdypackIsDeleted;
			}
			public void setClasshourStudypackLinkExt(String classhourStudypackLinkExt) {
				this.classhourStudypackLinkExt = classhourStudypackLinkExt;
			}
			public String getClasshourStudypackLinkExt() {
				return classhourStudypackLinkExt;
			}
			public void setClasshourStudypackLinkUpdateAt(
					String classhourStudypackLinkUpdateAt) {
				this.classhourStudypackLinkUpdateAt = classhourStudypackLinkUpdateAt;
			}
			public String getClasshourStudypackLinkUpdateAt() {
				return classhourStudypackLinkUpdateAt;
			}
			public void setSutdypackCreateAt(String sutdypackCreateAt) {
				this.sutdypackCreateAt = sutdypackCreateAt;
			}
			public String getSutdypackCreateAt() {
				return sutdypackCreateAt;
			}
			public void setCourseplanId(String courseplanId) {
				this.courseplanId = courseplanId;
			}
			public String getCourseplanId() {
				return courseplanId;
			}
			public void setSutdypackCreatorTeacherUserId(
					String sutdypackCreatorTeacherUserId) {
				this.sutdypackCreatorTeacherUserId = sutdypackCreatorTeacherUserId;
			}
			public String getSutdypackCreatorTeacherUserId() {
				return sutdypackCreatorTeacherUserId;
			}
			public void setSutdypackGradeId(String sutdypackGradeId) {
				this.sutdypackGradeId = sutdypackGradeId;
			}
			public String getSutdypackGradeId() {
				return sutdypackGradeId;
			}
			public void setSutdypackCreateBy(String sutdypackCreateBy) {
				this.sutdypackCreateBy = sutdypackCreateBy;
			}
			public String getSutdypackCreateBy() {
				return sutdypackCreateBy;
			}
			public void setClasshourStudypackLinkIsDeleted(
					boolean classhourStudypackLinkIsDeleted) {
				this.classhourStudypackLinkIsDeleted = classhourStudypackLinkIsDeleted;
			}
			public boolean getClasshourStudypackLinkIsDeleted() {
				return classhourStudypackLinkIsDeleted;
			}
			public void setSutdypackUpdateBy(String sutdypackUpdateBy) {
				this.sutdypackUpdateBy = sutdypackUpdateBy;
			}
			public String getSutdypackUpdateBy() {
				return sutdypackUpdateBy;
			}
			public void setSutdypackUrl(String sutdypackUrl) {
				this.sutdypackUrl = sutdypackUrl;
			}
			public String getSutdypackUrl() {
				return sutdypackUrl;
			}
			public void setSutdypackSubjectId(String sutdypackSubjectId) {
				this.sutdypackSubjectId = sutdypackSubjectId;
			}
			public String getSutdypackSubjectId() {
				return sutdypackSubjectId;
			}
			public void setSutdypackExt(String sutdypackExt) {
				this.sutdypackExt = sutdypackExt;
			}
			public String getSutdypackExt() {
				return sutdypackExt;
			}
			/**
			 * Writes only studypackId; sutdypackId is untouched.
			 */
			public void setStudypackId(String studypackId) {
				this.studypackId = studypackId;
			}
			public String getStudypackId() {
				return studypackId;
			}
			public void setSutdypackType(String sutdypackType) {
				this.sutdypackType = sutdypackType;
			}
			public String getSutdypackType() {
				return sutdypackType;
			}
			/**
			 * Accepts any String, including null, with no conversion.
			 */
			public void setIsDelivered(String isDelivered) {
				this.isDelivered = isDelivered;
			}
			public String getIsDelivered() {
				return isDelivered;
			}
			public void setClasshourStudypackLinkCreateAt(
					String classhourStudypackLinkCreateAt) {
				this.classhourStudypackLinkCreateAt = classhourStudypackLinkCreateAt;
			}
			public String getClasshourStudypackLinkCreateAt() {
				return classhourStudypackLinkCreateAt;
			}
			public void setSutdypackRemark(String sutdypackRemark) {
				this.sutdypackRemark = sutdypackRemark;
			}
			public String getSutdypackRemark() {
				return sutdypackRemark;
			}
			public void setSutdypackTitle(String sutdypackTitle) {
				this.sutdypackTitle = sutdypackTitle;
			}
			public String getSutdypackTitle() {
				return sutdypackTitle;
			}
			public void setSutdypackUpdateAt(String sutdypackUpdateAt) {
				this.sutdypackUpdateAt = sutdypackUpdateAt;
			}
			public String getSutdypackUpdateAt() {
				return sutdypackUpdateAt;
			}
		}
	}
}
