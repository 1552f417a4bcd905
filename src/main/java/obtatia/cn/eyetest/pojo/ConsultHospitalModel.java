/*
 * Holds a hospital name and int id; getName and getId return what setHospitalName and
 * setHospitalId stored.
 */
package obtatia.cn.eyetest.pojo;

public class ConsultHospitalModel {
    private String hospitalName;
    private int hospitalId;
    public String getName() {return hospitalName;}
    public int getId() {return hospitalId;}
    public void setHospitalName(String name) {hospitalName = name;}
    public void setHospitalId(int id) {hospitalId = id;}
}
