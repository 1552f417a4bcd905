/*
 * Orders topics by sort letters, placing "@" first and "#" last and comparing all others as plain
 * strings, so "B" precedes "#".
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.TopicModel;

public class TopicPinyinComparator implements Comparator<TopicModel> {
    public int compare(TopicModel o1, TopicModel o2) {
        // Equal letters return 0, so stable Collections.sort keeps their input order.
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
