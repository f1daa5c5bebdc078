/*
 * Holds one shared analytics helper that builds and caches a Google Analytics tracker per target.
 * initialize must run once with any context before getInstance is called. getTracker builds the
 * APP tracker from the app_tracker XML config on its first request and returns the cached tracker
 * after that, all under the object's lock.
 */
package com.torralia.challenge.activities;

import android.content.Context;

import com.torralia.challenge.R;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance;

    private final Context appContext;
    /**
     * Cache filled by getTracker; each target gets at most one tracker.
     */
    private final Map<Target, Tracker> trackers = new HashMap<Target, Tracker>();

    private AnalyticsTrackers(Context appContext) {
        // Keeping the application context rather than the one passed in avoids holding an activity
        // for the life of the process.
        this.appContext = appContext.getApplicationContext();
    }

    /**
     * Must run exactly once before getInstance; a second call throws instead of replacing the
     * instance.
     */
    public static synchronized void initialize(Context context) {
        if (instance != null) {
            throw new IllegalStateException("Extra call to initialize analytics trackers");
        }

        instance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            throw new IllegalStateException("Call initialize() before getInstance()");
        }

        return instance;
    }

    public synchronized Tracker getTracker(Target target) {
        if (!trackers.containsKey(target)) {

            Tracker tracker;
            switch (target) {
                case APP:
                    tracker = GoogleAnalytics.getInstance(appContext).newTracker(R.xml.app_tracker);
                    break;
                default:
                    // Only reached if a Target constant is added without a case here.
                    throw new IllegalArgumentException("Unhandled analytics target " + target);
            }

            trackers.put(target, tracker);
        }

        return trackers.get(target);
    }
}
