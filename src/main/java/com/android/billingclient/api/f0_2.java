package com.android.billingclient.api;

/** The campaign suffix appended to store links. */
public class f0_2 {
    private final String source;
    private final String medium;

    public f0_2(String source, String medium) {
        this.source = source;
        this.medium = medium;
    }

    public String b() {
        return "&referrer=utm_source%3D" + source + "%26utm_medium%3D" + medium;
    }
}
