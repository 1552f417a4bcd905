/*
 * Mirrors the answer in three nested levels: the outer reply, DataDTO with clazzType and the
 * student list, and DataDTO1 for each student. Callers reach the students through
 * getData().getData(), and either step can return null if parsing left it unset.
 */
package obtatia.cn.eyetest.pojo;

import java.util.List;

/**
 * The whole topicGetStudents answer: {code, msg, data:{clazzType, data:[students]}}.
 * clazzType 1 = the operator has signed for the class; a student's type 1 = signed.
 */
public class DoctorStudentModel {

    /**
     * code and msg have no getters, so only data can be read from outside.
     */
    private int code;
    private String msg;
    private DataDTO data;

    public DataDTO getData() {
        return data;
    }

    public static class DataDTO {

        private int clazzType;
        private List<DataDTO1> data;

        public int getClazzType() {
            return clazzType;
        }

        public List<DataDTO1> getData() {
            return data;
        }

        /**
         * One student, with a String id; only sortLetters has a setter, so list code can fill it
         * after parsing.
         */
        public static class DataDTO1 {

            private String id;
            private String studentName;
            private int type;
            private String sortLetters;

            public String getId() {
                return id;
            }

            public String getStudentName() {
                return studentName;
            }

            public int getType() {
                return type;
            }

            public String getSortLetters() {
                return sortLetters;
            }

            public void setSortLetters(String sortLetters) {
                this.sortLetters = sortLetters;
            }
        }
    }
}
