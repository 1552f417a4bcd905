package com.pgyersdk.crash;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Pgyer SDK's crash observable: keeps the attached observers, which
 * PgyCrashManager's handler tells of an uncaught crash. Nothing is reported to a service.
 */
public class PgyerCrashObservable {
    private static final PgyerCrashObservable INSTANCE = new PgyerCrashObservable();
    private final List<PgyerObserver> observers = new ArrayList<>();

    public static PgyerCrashObservable get() {
        return INSTANCE;
    }

    public synchronized void attach(PgyerObserver observer) {
        if (!observers.contains(observer)) {
            observers.add(observer);
        }
    }

    synchronized void notifyCrash(Thread thread, Throwable throwable) {
        for (PgyerObserver observer : new ArrayList<>(observers)) {
            observer.receivedCrash(thread, throwable);
        }
    }
}
