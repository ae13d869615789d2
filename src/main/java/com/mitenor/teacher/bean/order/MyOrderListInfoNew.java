/*
 * Models one page of orders: MyOrderListInfoNew adds a data slot to the BaseJson fields,
 * DataEntity holds the paging values and the page's orders, each OrderSimpleInfo describes one
 * order and each CourseListEntity one course inside it. Reads go down the nesting, getData then
 * getList then getCourseList, and any level can be null if its setter never ran. No method
 * computes anything; every accessor stores or returns a field unchanged, so paging values such as
 * total and pages agree with the list only as far as whoever set them made them agree.
 */
package com.mitenor.teacher.bean.order;

import com.mitenor.teacher.bean.BaseJson;

import java.util.List;

public class MyOrderListInfoNew extends BaseJson {

    /**
     * Null until setData runs, so reading the orders needs a null check on getData before getList.
     */
    private DataEntity data;

    public void setData(DataEntity data) {
        this.data = data;
    }

    public DataEntity getData() {
        return data;
    }

    /**
     * Paging counters are Strings while the four paging flags are booleans, and nothing keeps them
     * in step: hasNextPage can be true while nextPage is null, for example.
     */
    public static class DataEntity {

        /**
         * Counts arrive as text, so arithmetic needs parsing: Integer.parseInt("3") gives 3 for a
         * pageNum of "3", while parseInt on a null field throws NumberFormatException, so check
         * for null before converting.
         */
        private String pageNum;
        private String pageSize;
        private String size;
        private String startRow;
        private String endRow;
        private String total;
        private String pages;
        private String firstPage;
        private String prePage;
        private String nextPage;
        private String lastPage;
        /**
         * Flags default to false, so an entity whose flag setters never ran reports neither a
         * first nor a last page, and no previous or next page.
         */
        private boolean isFirstPage;
        private boolean isLastPage;
        private boolean hasPreviousPage;
        private boolean hasNextPage;
        private String navigatePages;
        /**
         * Null until setList runs; a null list and an empty list are distinct states, and
         * iterating without a check throws NullPointerException on the null one.
         */
        private List<OrderSimpleInfo> list;
        /**
         * The only numeric list here uses Integer boxes, so an element can be null, and unboxing
         * that element into an int throws NullPointerException.
         */
        private List<Integer> navigatepageNums;

        public void setPageNum(String pageNum) {
            this.pageNum = pageNum;
        }

        public void setPageSize(String pageSize) {
            this.pageSize = pageSize;
        }

        public void setSize(String size) {
            this.size = size;
        }

        public void setStartRow(String startRow) {
            this.startRow = startRow;
        }

        public void setEndRow(String endRow) {
            this.endRow = endRow;
        }

        public void setTotal(String total) {
            this.total = total;
        }

        public void setPages(String pages) {
            this.pages = pages;
        }

        public void setFirstPage(String firstPage) {
            this.firstPage = firstPage;
        }

        public void setPrePage(String prePage) {
            this.prePage = prePage;
        }

        public void setNextPage(String nextPage) {
            this.nextPage = nextPage;
        }

        public void setLastPage(String lastPage) {
            this.lastPage = lastPage;
        }

        /**
         * Named setIsFirstPage, paired with isIsFirstPage, so JavaBeans introspection reports a
         * property called isFirstPage, matching the field; the same holds for isLastPage, while
         * hasPreviousPage and hasNextPage keep their own prefix.
         */
        public void setIsFirstPage(boolean isFirstPage) {
            this.isFirstPage = isFirstPage;
        }

        public void setIsLastPage(boolean isLastPage) {
            this.isLastPage = isLastPage;
        }

        public void setHasPreviousPage(boolean hasPreviousPage) {
            this.hasPreviousPage = hasPreviousPage;
        }

        public void setHasNextPage(boolean hasNextPage) {
            this.hasNextPage = hasNextPage;
        }

        public void setNavigatePages(String navigatePages) {
            this.navigatePages = navigatePages;
        }

        /**
         * Keeps the caller's list object itself, so later additions to that list show up through
         * getList.
         */
        public void setList(List<OrderSimpleInfo> list) {
            this.list = list;
        }

        public void setNavigatepageNums(List<Integer> navigatepageNums) {
            this.navigatepageNums = navigatepageNums;
        }

        public String getPageNum() {
            return pageNum;
        }

        public String getPageSize() {
            return pageSize;
        }

        public String getSize() {
            return size;
        }

        public String getStartRow() {
            return startRow;
        }

        public String getEndRow() {
            return endRow;
        }

        public String getTotal() {
            return total;
        }

        public String getPages() {
            return pages;
        }

        public String getFirstPage() {
            return firstPage;
        }

        public String getPrePage() {
            return prePage;
        }

        public String getNextPage() {
            return nextPage;
        }

        public String getLastPage() {
            return lastPage;
        }

        public boolean isIsFirstPage() {
            return isFirstPage;
        }

        public boolean isIsLastPage() {
            return isLastPage;
        }

        public boolean isHasPreviousPage() {
            return hasPreviousPage;
        }

        public boolean isHasNextPage() {
            return hasNextPage;
        }

        public String getNavigatePages() {
            return navigatePages;
        }

        /**
         * Returns the stored list itself; changes made to it are visible to every holder of this
         * DataEntity.
         */
        public List<OrderSimpleInfo> getList() {
            return list;
        }

        public List<Integer> getNavigatepageNums() {
            return navigatepageNums;
        }

        /**
         * One order on the page. Being a static nested class it needs no enclosing instance: new
         * MyOrderListInfoNew.DataEntity.OrderSimpleInfo() compiles from any class that can see it.
         */
        public  static class OrderSimpleInfo {
            private String crmStudentId;
            /**
             * The only numeric field of an order; it falls back to 0 when never set, while every
             * other order field falls back to null.
             */
            private int orderCategory;
            private String offLine;
            private String orderCourseId;
            private String studentName;
            private String courseName;
            private String courseTypeName;
            private String orderNo;
            /**
             * Money values such as actualPrice and totalMoney are text kept exactly as set, so no
             * rounding happens here; totals across orders need the caller to parse each one.
             */
            private String actualPrice;
            private String courseTypeId;
            private String totalMoney;
            /**
             * Status is a free String, not a fixed set, so checks on it are string comparisons and
             * any text is accepted.
             */
            private String orderStatus;
            private String courseId;

            public String getCrmStudentId() {
                return crmStudentId;
            }

            public void setCrmStudentId(String crmStudentId) {
                this.crmStudentId = crmStudentId;
            }

            public int getOrderCategory() {
                return orderCategory;
            }

            public void setOrderCategory(int orderCategory) {
                this.orderCategory = orderCategory;
            }

            public String getStudentName() {
                return studentName;
            }

            public void setStudentName(String studentName) {
                this.studentName = studentName;
            }

            /**
             * Declared among the accessors rather than with the other fields, but it is an
             * ordinary instance field like the rest; each entry describes one course of this
             * order.
             */
            private List<CourseListEntity> courseList;

            public void setOffLine(String offLine) {
                this.offLine = offLine;
            }

            public void setCourseName(String courseName) {
                this.courseName = courseName;
            }

            public void setCourseTypeName(String courseTypeName) {
                this.courseTypeName = courseTypeName;
            }

            public void setOrderNo(String orderNo) {
                this.orderNo = orderNo;
            }

            public void setActualPrice(String actualPrice) {
                this.actualPrice = actualPrice;
            }

            public void setCourseTypeId(String courseTypeId) {
                this.courseTypeId = courseTypeId;
            }

            public void setTotalMoney(String totalMoney) {
                this.totalMoney = totalMoney;
            }

            public void setOrderStatus(String orderStatus) {
                this.orderStatus = orderStatus;
            }

            public void setCourseId(String courseId) {
                this.courseId = courseId;
            }

            public void setOrderCourseId(String orderCourseId) {
                this.orderCourseId = orderCourseId;
            }

            /**
             * Stores the passed list itself; later changes to it by the caller are visible through
             * getCourseList.
             */
            public void setCourseList(List<CourseListEntity> courseList) {
                this.courseList = courseList;
            }

            public String getOffLine() {
                return offLine;
            }

            public String getCourseName() {
                return courseName;
            }

            public String getCourseTypeName() {
                return courseTypeName;
            }

            public String getOrderNo() {
                return orderNo;
            }

            public String getActualPrice() {
                return actualPrice;
            }

            public String getCourseTypeId() {
                return courseTypeId;
            }

            public String getTotalMoney() {
                return totalMoney;
            }

            public String getOrderStatus() {
                return orderStatus;
            }

            public String getCourseId() {
                return courseId;
            }

            public String getOrderCourseId() {
                return orderCourseId;
            }

            public List<CourseListEntity> getCourseList() {
                return courseList;
            }

            /**
             * Several names repeat fields of the enclosing order: courseId, courseName,
             * actualPrice, orderCourseId and studentName. The two levels are separate fields, so
             * setting one never updates the other, and they can disagree.
             */
            public static class CourseListEntity {

                private String courseId;
                private String picUrl;
                private String courseName;
                /**
                 * minPrice and actualPrice are both text and are set independently; nothing
                 * compares them.
                 */
                private String minPrice;
                private String actualPrice;
                private String teacherId;
                private String teacherName;
                /**
                 * Typed as Object, so it holds a value of any type that was set; callers must test
                 * its type with instanceof before casting, because a wrong cast throws
                 * ClassCastException.
                 */
                private Object teacherGender;
                /**
                 * flag is a free String with no set of allowed values defined here.
                 */
                private String flag;
                private String orderCourseId;
                private String studentHeadIcon;
                private String studentName;

                public String getStudentHeadIcon() {
                    return studentHeadIcon;
                }

                public void setStudentHeadIcon(String studentHeadIcon) {
                    this.studentHeadIcon = studentHeadIcon;
                }

                public String getStudentName() {
                    return studentName;
                }

                public void setStudentName(String studentName) {
                    this.studentName = studentName;
                }

                public void setPicUrl(String picUrl) {
                    this.picUrl = picUrl;
                }

                public void setCourseName(String courseName) {
                    this.courseName = courseName;
                }

                public void setTeacherId(String teacherId) {
                    this.teacherId = teacherId;
                }

                public void setFlag(String flag) {
                    this.flag = flag;
                }

                public void setTeacherName(String teacherName) {
                    this.teacherName = teacherName;
                }

                public void setActualPrice(String actualPrice) {
                    this.actualPrice = actualPrice;
                }

                public void setMinPrice(String minPrice) {
                    this.minPrice = minPrice;
                }

                public void setTeacherGender(Object teacherGender) {
                    this.teacherGender = teacherGender;
                }

                public void setCourseId(String courseId) {
                    this.courseId = courseId;
                }

                public void setOrderCourseId(String orderCourseId) {
                    this.orderCourseId = orderCourseId;
                }

                public String getPicUrl() {
                    return picUrl;
                }

                public String getCourseName() {
                    return courseName;
                }

                public String getTeacherId() {
                    return teacherId;
                }

                public String getFlag() {
                    return flag;
                }

                public String getTeacherName() {
                    return teacherName;
                }

                public String getActualPrice() {
                    return actualPrice;
                }

                public String getMinPrice() {
                    return minPrice;
                }

                /**
                 * Returns the stored Object unchanged, with no conversion to text.
                 */
                public Object getTeacherGender() {
                    return teacherGender;
                }

                public String getCourseId() {
                    return courseId;
                }

                public String getOrderCourseId() {
                    return orderCourseId;
                }
            }
        }
    }
}
