/*
 * Orders SchoolModel entries by their sort letter, with "@" first, "#" last, and all other letters
 * in normal string order.
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.SchoolModel;

public class SchoolPinyinComparator implements Comparator<SchoolModel> {
    @Override
    public int compare(SchoolModel model1, SchoolModel model2) {
        //按首字母排序,"@"排在最前,"#"排在最后
        if (model1.getSortLetters().equals(model2.getSortLetters())) {
            return 0;
        } else if (model1.getSortLetters().equals("@") || model2.getSortLetters().equals("#")) {
            return -1;
        } else if (model1.getSortLetters().equals("#") || model2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return model1.getSortLetters().compareTo(model2.getSortLetters());
        }
    }
}
