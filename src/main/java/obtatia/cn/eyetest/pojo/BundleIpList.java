/*
 * Holds an IpItem list in one Serializable object, so the list can be serialized whole.
 */
package obtatia.cn.eyetest.pojo;

import java.io.Serializable;
import java.util.ArrayList;

public class BundleIpList implements Serializable {
    public ArrayList<IpItem> mIpItem;

    public BundleIpList(ArrayList<IpItem> mIpItem) {
        this.mIpItem = mIpItem;
    }
}
