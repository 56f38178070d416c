/*
 * Keeps one process-wide AnalyticsTrackers, made by initialize, and creates one GoogleAnalytics
 * tracker per Target the first time get asks for it. Every method is synchronized, so threads
 * share the instance and its tracker map.
 */
package lk.bhasha.dictionary.util;

import android.content.Context;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one analytics Tracker per target, made on first use.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    /**
     * A placeholder, like the ad ids in Constantz.
     */
    private static final String TRACKING_ID = "UA-00000000-0";
    /**
     * Null until initialize runs, and getInstance returns it as is.
     */
    private static AnalyticsTrackers sInstance;

    private final Map<Target, Tracker> mTrackers = new HashMap<>();
    private final Context mContext;

    private AnalyticsTrackers(Context context) {
        // Keeps the application context, so no activity is held by the static instance.
        mContext = context.getApplicationContext();
    }

    /**
     * Each call replaces the instance, and trackers made through the previous instance stay with
     * it.
     */
    public static synchronized void initialize(Context context) {
        sInstance = new AnalyticsTrackers(context);
    }

    public static synchronized AnalyticsTrackers getInstance() {
        return sInstance;
    }

    public synchronized Tracker get(Target target) {
        // Only the first request per target builds a tracker; later ones return the same object.
        if (!mTrackers.containsKey(target)) {
            mTrackers.put(target, GoogleAnalytics.getInstance(mContext).newTracker(TRACKING_ID));
        }
        return mTrackers.get(target);
    }
}
