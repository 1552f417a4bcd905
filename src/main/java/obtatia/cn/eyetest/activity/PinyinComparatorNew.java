/*
 * Orders StudentModelNew by sort letter with the same rules: a tie gives 0, "@" sorts before
 * everything, "#" sorts after everything, and all other letters use String.compareTo. So "B"
 * against "#" gives -1.
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.StudentModelNew;

/**
 * 用于对StudentModelNew进行排序
 */
public class PinyinComparatorNew implements Comparator<StudentModelNew> {

	public int compare(StudentModelNew o1, StudentModelNew o2) {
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
