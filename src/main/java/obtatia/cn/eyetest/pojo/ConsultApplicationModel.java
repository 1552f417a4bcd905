/*
 * A read-only doctor entry with an int id and a name, both filled only by parsing.
 */
package obtatia.cn.eyetest.pojo;

/**
 * 可接收会诊的医生 (getDoctorListByHospitalId 的 data 数组元素).
 */
public class ConsultApplicationModel {

    private int id;
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
