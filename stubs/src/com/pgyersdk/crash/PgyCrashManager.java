package com.pgyersdk.crash;

/**
 * Stand-in for the Pgyer SDK's crash manager: register() installs an uncaught-exception handler
 * that tells PgyerCrashObservable's observers and then hands the crash on to the handler that
 * was there before. Nothing is reported to a service.
 */
public class PgyCrashManager {
    private static boolean registered;

    public static synchronized void register() {
        if (registered) {
            return;
        }
        registered = true;
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                PgyerCrashObservable.get().notifyCrash(thread, throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
