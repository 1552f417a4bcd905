/*
 * One equipment entry whose id and name are both Strings with getters only, while sortLetters has
 * a setter so list code can add the grouping key.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 分诊设备 (getEquipmentList 的 data 数组元素).
 */
public class EquipmentList {

    private String equipmentId;
    private String equipmentName;
    private String sortLetters;

    public String getEquipmentId() {
        return equipmentId;
    }

    public String getEquipmentName() {
        return equipmentName;
    }

    public String getSortLetters() {
        return sortLetters;
    }

    public void setSortLetters(String sortLetters) {
        this.sortLetters = sortLetters;
    }
}
