/*
 * Callback that receives whether a dialog ended with the positive choice.
 */
package obtatia.cn.eyetest.utils;

public interface DialogCallback {
    public void onDialogClicked(boolean isOk);
}
