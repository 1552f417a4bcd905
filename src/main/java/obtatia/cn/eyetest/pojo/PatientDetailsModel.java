/*
 * One row for a multi-type list: getItemType returns itemtype, 0 unless setItemType changed it, so
 * the adapter can choose a layout. The row also carries a PatientDItemModel list, a PatientLabel
 * list and an isShow flag that starts false. getPItemdata and getItemdata return the same list
 * reference.
 */
package obtatia.cn.eyetest.pojo;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

public class PatientDetailsModel implements MultiItemEntity {
    private List<PatientDItemModel> itemdata;//item列表数据
    private List<PatientLabel> ydxjList;//眼底检测/眼科检测结果  数字化数据

    public List<PatientLabel> getYdxjList() {
        return ydxjList;
    }

    public void setYdxjList(List<PatientLabel> ydxjList) {
        this.ydxjList = ydxjList;
    }

    //item布局类型
    private int itemtype = 0;

    @Override
    public int getItemType() {
        return itemtype;
    }

    public void setItemType(int itemType) {
        itemtype = itemType;
    }

    public List<PatientDItemModel> getPItemdata() {
        return itemdata;
    }

    public List<PatientDItemModel> getItemdata() {
        return itemdata;
    }

    public void setItemdata(List<PatientDItemModel> itemdata) {
        this.itemdata = itemdata;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

    private boolean isShow=false;

    /**
     * Inner, non-static class, so each instance is tied to an enclosing PatientDetailsModel; only
     * diagnoseName has a getter.
     */
    public class PatientLabel{

        private int diagnoseCode;
        private String diagnoseName;
        private String diagnoseType;

        public String getDiagnoseName() {
            return diagnoseName;
        }
    }
}
