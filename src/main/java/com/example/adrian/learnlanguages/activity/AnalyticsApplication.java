package com.example.adrian.learnlanguages.activity;

import android.app.Application;

import com.google.android.gms.analytics.Tracker;

/**
 * The application class; it holds the app's one analytics Tracker.
 */
public class AnalyticsApplication extends Application {
    private Tracker tracker;

    public synchronized Tracker getDefaultTracker() {
        if (tracker == null)
            tracker = new Tracker();
        return tracker;
    }
}
