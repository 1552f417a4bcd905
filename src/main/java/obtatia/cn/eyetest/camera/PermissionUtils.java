/*
 * Passes the given permission groups to AndPermission's runtime request and maps the result onto
 * the listener: granted calls onSuccess, denied calls onFailed. Both callbacks get the same
 * context that started the request.
 */
package obtatia.cn.eyetest.camera;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Asks for runtime permission groups and reports the outcome once.
 */
public class PermissionUtils {

    public interface PermissionListener {
        void onSuccess(Context context);

        void onFailed(Context context);
    }

    /**
     * The granted or denied permission lists are dropped; the listener learns only the outcome.
     * Nothing happens until start() is called at the end of the chain.
     */
    public static void applicationPermissions(final Context context, final PermissionListener listener, String[]... permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onSuccess(context);
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onFailed(context);
                    }
                })
                .start();
    }
}
