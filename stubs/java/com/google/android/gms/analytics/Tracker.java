package com.google.android.gms.analytics;

import java.util.Map;

/**
 * Stand-in for the analytics tracker: hits are built but sent nowhere.
 */
public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
