// Stand-in for Google Analytics (com.google.android.gms.analytics, not rebuilt here), written from the
// app's callers: logs each screen name and hit it is given and sends nothing.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {
    private final String trackingId;
    private String screenName;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
        Log.v("Analytics", trackingId + " screen " + screenName);
    }

    public void send(Map<String, String> hit) {
        Log.v("Analytics", trackingId + " screen " + screenName + " hit " + hit);
    }
}
