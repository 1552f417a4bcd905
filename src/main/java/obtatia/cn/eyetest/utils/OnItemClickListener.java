/*
 * Callback with a single method that hands one IpItem to the listener.
 */
package obtatia.cn.eyetest.utils;

import obtatia.cn.eyetest.pojo.IpItem;

public interface OnItemClickListener {
    void onItemClick(IpItem item);
}
