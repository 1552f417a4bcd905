package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.EquipmentList;

/**
 * 用于对设备列表进行排序: sort letter "@" goes first and "#" last, the rest in String order.
 */
public class DevideComparator implements Comparator<EquipmentList> {
    @Override
    public int compare(EquipmentList o1, EquipmentList o2) {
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
