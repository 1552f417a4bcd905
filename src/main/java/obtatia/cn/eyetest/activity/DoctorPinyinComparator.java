/*
 * Orders students by sort letters: equal letters tie, "@" sorts before every other value and "#"
 * after every other value, and all remaining values compare as strings, so "A" precedes "B".
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.DoctorStudentModel;

public class DoctorPinyinComparator implements Comparator<DoctorStudentModel.DataDTO.DataDTO1> {

    @Override
    public int compare(DoctorStudentModel.DataDTO.DataDTO1 o1, DoctorStudentModel.DataDTO.DataDTO1 o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }

}
