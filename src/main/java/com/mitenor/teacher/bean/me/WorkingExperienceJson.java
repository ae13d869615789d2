/*
 * Carries a list of work-history entries, each with a period, company name, position, detail and
 * salary. The list and each entry are filled only through setters and read back unchanged by
 * getters.
 */
package com.mitenor.teacher.bean.me;

import java.util.List;

public class WorkingExperienceJson {


    private List<WorkingExperienceEntity> workingExperience;

    public void setWorkingExperience(List<WorkingExperienceEntity> workingExperience) {
        this.workingExperience = workingExperience;
    }

    public List<WorkingExperienceEntity> getWorkingExperience() {
        return workingExperience;
    }

    /**
     * Every field is text, period and salary included, so no date or amount parsing happens here;
     * a salary of "8000" must be converted by the caller before any arithmetic.
     */
    public static class WorkingExperienceEntity {

        private String period;
        private String companyName;
        private String position;
        private String detail;
        private String salary;

        public void setPeriod(String period) {
            this.period = period;
        }

        public void setCompanyName(String companyName) {
            this.companyName = companyName;
        }

        public void setPosition(String position) {
            this.position = position;
        }

        public void setDetail(String detail) {
            this.detail = detail;
        }

        public void setSalary(String salary) {
            this.salary = salary;
        }

        public String getPeriod() {
            return period;
        }

        public String getCompanyName() {
            return companyName;
        }

        public String getPosition() {
            return position;
        }

        public String getDetail() {
            return detail;
        }

        public String getSalary() {
            return salary;
        }
    }
}
