package obtatia.cn.eyetest.activity;

import java.util.Comparator;

import obtatia.cn.eyetest.pojo.DoctorClassModel;

/**
 * The doctor's class list in the same name order as ClassNameComparator.
 */
public class DoctorClassNameComparator implements Comparator<DoctorClassModel> {
    @Override
    public int compare(DoctorClassModel o1, DoctorClassModel o2) {
        return ClassNameComparator.compareNames(o1.getClazzName(), o2.getClazzName());
    }
}
