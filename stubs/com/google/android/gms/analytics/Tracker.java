// Stand-in for Google Analytics' tracker: each hit is written to the log under "Analytics".
package com.google.android.gms.analytics;

import android.util.Log;

import java.util.Map;

public class Tracker {

    public void send(Map<String, String> hit) {
        Log.i("Analytics", String.valueOf(hit));
    }
}
