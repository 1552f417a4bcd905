package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.ClassModel;

/**
 * Sort letter "@" goes first and "#" last. The rest use String order.
 */
public class ClassPinyinComparator implements Comparator<ClassModel> {
    @Override
    public int compare(ClassModel o1, ClassModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
