/*
 * Shared static helpers: two thread pools for background work and a directory creator that only
 * logs its outcome.
 */
package obtatia.cn.eyetest.pojo;

import android.util.Log;

import java.io.File;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public class Util {

    private static final String TAG = "Util";

    public final static Executor EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Runs tasks one at a time in submission order, unlike the cached pool, which starts threads
     * as needed.
     */
    public final static Executor EXECUTORSingle = Executors.newSingleThreadExecutor();

    /**
     * File.mkdirs returns false if the directory already exists or can't be made; the result is
     * only logged.
     */
    public static void mkdirs(String path) {
        File file = new File(path);
        boolean mkdirs = file.mkdirs();

        Log.d(TAG, "mkdirs: " + mkdirs);
    }

}
