/*
 * Single-method callback interface that hands its implementer a String message.
 */
package obtatia.cn.eyetest.activity;

public interface BluetoothEvent {
    void onSomethingHappened(String message);
}
