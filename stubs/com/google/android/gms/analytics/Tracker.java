// Stand-in for Google Analytics, which no registry here serves. send() writes each hit, with the
// tracker's own fields, to the Android log instead of sending it to the analytics service.
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class Tracker {

    static final String TAG = "Analytics";

    private final String trackingId;
    private String screenName;
    private String language;

    Tracker(String trackingId) {
        this.trackingId = trackingId;
    }

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    /** Uncaught exceptions are never reported by the stand-in. */
    public void enableExceptionReporting(boolean enable) {
    }

    public void send(Map<String, String> params) {
        Map<String, String> hit = new TreeMap<String, String>(params);
        hit.put("&tid", trackingId);
        if (screenName != null) {
            hit.put("&cd", screenName);
        }
        if (language != null) {
            hit.put("&ul", language);
        }
        Log.i(TAG, "Hit sent: " + hit);
    }
}
