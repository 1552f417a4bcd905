package com.pgyersdk.update;

import android.os.Handler;
import android.os.Looper;

import com.pgyersdk.update.javabean.AppBean;

/**
 * Stand-in for the Pgyer SDK's update manager. No update service exists here: a check reports
 * onNoUpdateAvailable, unless a test has offered an update with {@link #setOfferedUpdate(AppBean)},
 * which then reaches onUpdateAvailable. The answer is posted to the main thread, as the SDK answers
 * after its network check. downLoadApk downloads nothing; it only keeps the address it was given.
 */
public class PgyUpdateManager {
    private static AppBean offeredUpdate;
    private static String lastDownloadUrl;

    /** For tests: the update the next checks offer, or null for none. */
    public static void setOfferedUpdate(AppBean appBean) {
        offeredUpdate = appBean;
    }

    public static String getLastDownloadUrl() {
        return lastDownloadUrl;
    }

    public static void downLoadApk(String url) {
        lastDownloadUrl = url;
    }

    public static class Builder {
        private boolean forced;
        private boolean userCanRetry;
        private boolean deleteHistoryApk;
        private UpdateManagerListener listener;

        public Builder setForced(boolean forced) {
            this.forced = forced;
            return this;
        }

        public Builder setUserCanRetry(boolean userCanRetry) {
            this.userCanRetry = userCanRetry;
            return this;
        }

        public Builder setDeleteHistroyApk(boolean deleteHistoryApk) {
            this.deleteHistoryApk = deleteHistoryApk;
            return this;
        }

        public Builder setUpdateManagerListener(UpdateManagerListener listener) {
            this.listener = listener;
            return this;
        }

        /** Runs the update check. */
        public void register() {
            final UpdateManagerListener l = listener;
            final AppBean offer = offeredUpdate;
            if (l == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (offer != null) {
                        l.onUpdateAvailable(offer);
                    } else {
                        l.onNoUpdateAvailable();
                    }
                }
            });
        }
    }
}
