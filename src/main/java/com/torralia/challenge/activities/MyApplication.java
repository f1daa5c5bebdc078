/*
 * An Application subclass that keeps itself in a static instance once created and sends analytics
 * events through the app tracker from AnalyticsTrackers. Screens call getInstance().sendEvent with
 * a category, action and label, or sendEventWithValue with an extra number such as a move count.
 */
package com.torralia.challenge.activities;

import android.app.Application;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

public class MyApplication extends Application {

	public static final String TAG = MyApplication.class.getSimpleName();

	private static MyApplication mInstance;

	/**
	 * Returns null until onCreate has run.
	 */
	public static synchronized MyApplication getInstance() {
		return mInstance;
	}

	public synchronized Tracker getTracker() {
		return AnalyticsTrackers.getInstance().getTracker(
				AnalyticsTrackers.Target.APP);
	}

	public void sendEvent(String category, String action, String label) {
		// Get tracker.
  		Tracker t = getTracker();
		t.send(new HitBuilders.EventBuilder().
                a(category).
                b(action).c(label).a());
	}

	public void sendEventWithValue(String category, String action, String label,Long value) {
		// Get tracker.
  		Tracker t = getTracker();
		t.send(new HitBuilders.EventBuilder().
                a(category).
                b(action).c(label).setValue(value).a());
	}


	@Override
	public void onCreate() 
	{
		super.onCreate();
		mInstance = this;
		// The trackers are initialised when the application is created, before any activity exists
		// to send events.
		AnalyticsTrackers.initialize(this);
		AnalyticsTrackers.getInstance().getTracker(AnalyticsTrackers.Target.APP);
	}
}
