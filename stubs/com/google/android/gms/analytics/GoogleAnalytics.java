// Stand-in for Google Analytics' entry point: it contacts nothing and hands out trackers that log.
package com.google.android.gms.analytics;

import android.content.Context;

public class GoogleAnalytics {

    public static GoogleAnalytics getInstance(Context context) {
        return new GoogleAnalytics();
    }

    /** A tracker with the settings of the given xml resource. */
    public Tracker newTracker(int configResId) {
        return new Tracker();
    }
}
