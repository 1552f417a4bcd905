/*
 * Sorts StudentModel by sort letter: equal letters tie, "@" goes first, "#" goes last, and any
 * other pair uses String order. For example, "@" against "A" gives -1, and "#" against "Z" gives
 * 1.
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.StudentModel;

/**
 * 用于对StudentModel进行排序
 */
public class PinyinComparator implements Comparator<StudentModel> {

	public int compare(StudentModel o1, StudentModel o2) {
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
