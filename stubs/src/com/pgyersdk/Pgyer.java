package com.pgyersdk;

/**
 * Stand-in for the Pgyer (app distribution service) SDK entry: keeps the app id it is given; no
 * service is contacted.
 */
public class Pgyer {
    private static String appId;

    public static void setAppId(String id) {
        appId = id;
    }
}
