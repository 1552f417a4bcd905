package com.pgyersdk.crash;

/**
 * Stand-in for the Pgyer SDK's crash observer: told of an uncaught crash.
 */
public interface PgyerObserver {
    void receivedCrash(Thread thread, Throwable throwable);
}
