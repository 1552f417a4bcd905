/*
 * Orders schools by sort letters: equal letters tie, "@" comes first and "#" comes last, and all
 * other values compare as strings, so "BA" precedes "BB".
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.DoctorSchoolModel;

public class DoctorSchoolPinyinComparator implements Comparator<DoctorSchoolModel> {

    @Override
    public int compare(DoctorSchoolModel o1, DoctorSchoolModel o2) {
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
