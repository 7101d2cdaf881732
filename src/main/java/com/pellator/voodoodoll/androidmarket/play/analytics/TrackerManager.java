/*
 * Sends Google Analytics screen-view and event hits through trackers that are built lazily from an
 * XML config resource and cached by resource id. Every public send path goes through getTracker(),
 * which always uses R.xml.analytics, so all hits share one cached tracker. Each send sets the
 * screen name on that shared tracker, sends the hit, then clears the name, so it does not carry
 * over into later hits.
 */
package com.pellator.voodoodoll.androidmarket.play.analytics;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.util.SparseArrayCompat;

import com.pellator.voodoodoll.androidmarket.App;
import com.pellator.voodoodoll.androidmarket.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.Locale;

public class TrackerManager {

    /**
     * Trackers keyed by config resource id. Only getTracker(int) fills this, once per id, and
     * nothing removes entries.
     */
    private static SparseArrayCompat<Tracker> TRACKERS = new SparseArrayCompat<Tracker>();

    private static Tracker getTracker() {
        return getTracker(R.xml.analytics);
    }

    /**
     * Returns the cached tracker for resId. On the first call for an id it creates one from the
     * app context, sets its language from the default locale (for example "en"), turns off
     * exception reporting and caches it.
     */
    private static Tracker getTracker(int resId) {
        Tracker tracker = TRACKERS.get(resId, null);
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(App.get());
            tracker = analytics.newTracker(resId);
            tracker.setLanguage(Locale.getDefault().getLanguage());
            tracker.enableExceptionReporting(false);
            TRACKERS.append(resId, tracker);
        }
        return tracker;
    }

    public static String getScreenName(Activity activity) {
        return activity.getClass().getSimpleName();
    }

    public static String getScreenName(Fragment fragment) {
        return fragment.getClass().getSimpleName();
    }

    public static Tracker screen(Fragment fragment) {
        return screen(getScreenName(fragment));
    }

    public static Tracker screen(String screenName) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        tracker.send(new HitBuilders.ScreenViewBuilder().build());
        // Clearing the name keeps this screen from being attached to later hits sent on the same
        // shared tracker.
        tracker.setScreenName(null);
        return tracker;
    }

    public static Tracker event(String screenName, String category, String action) {
        return event(screenName, category, action, null, null);
    }

    public static Tracker event(String screenName, String category, String action, String label) {
        return event(screenName, category, action, label, null);
    }

    public static Tracker event(String screenName, String category, String action, String label, Long value) {
        Tracker tracker = getTracker();
        tracker.setScreenName(screenName);
        HitBuilders.EventBuilder builder = new HitBuilders.EventBuilder(category, action);
        // Label and value are optional, and a null leaves that field out of the hit.
        if (label != null) {
            builder.setLabel(label);
        }
        if (value != null) {
            builder.setValue(value);
        }
        tracker.send(builder.build());
        tracker.setScreenName(null);
        return tracker;
    }

}
