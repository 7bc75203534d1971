/*
 * Stand-in for the analytics tracker of Google's analytics SDK, which no registry here serves. It
 * takes the hits and sends them nowhere.
 */
package com.google.android.gms.analytics;

import java.util.Map;

public class Tracker {

    public void setScreenName(String screenName) {
    }

    public void send(Map<String, String> hit) {
    }
}
