package com.pgyersdk.update.javabean;

/**
 * Stand-in for the Pgyer SDK's description of an available update: its download address.
 */
public class AppBean {
    private final String downloadURL;

    public AppBean(String downloadURL) {
        this.downloadURL = downloadURL;
    }

    public String getDownloadURL() {
        return downloadURL;
    }
}
