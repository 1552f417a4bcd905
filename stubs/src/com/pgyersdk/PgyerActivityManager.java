package com.pgyersdk;

import android.app.Application;

/**
 * Stand-in for the Pgyer SDK's activity tracker: keeps the application it is given; tracks nothing.
 */
public class PgyerActivityManager {
    private static Application application;

    public static void set(Application app) {
        application = app;
    }
}
