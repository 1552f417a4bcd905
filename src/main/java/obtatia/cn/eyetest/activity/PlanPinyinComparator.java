/*
 * Orders plans by sort key: equal keys tie, "@" comes before every other key, "#" comes after, and
 * the rest compare as strings.
 */
package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.PlanModel;

public class PlanPinyinComparator implements Comparator<PlanModel> {
    @Override
    public int compare(PlanModel o1, PlanModel o2) {
        // Checking equality first keeps two "#" or two "@" keys from reaching the branches below.
        if(o1.getSortLetters().equals(o2.getSortLetters())){
            return 0;
        }else if(o1.getSortLetters().equals("@")||o2.getSortLetters().equals("#")){
            return -1;
        }else if(o1.getSortLetters().equals("#")||o2.getSortLetters().equals("@")){
            return 1;
        }else{
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }

    }
}
