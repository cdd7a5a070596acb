/*
 * Stand-in for the Flurry analytics SDK, which no registry serves: it keeps the calls that
 * lib.analytics.FlurryTracker makes and sends nothing anywhere.
 */
package com.flurry.android;

import android.content.Context;

import java.util.Map;

public final class FlurryAgent {

    public static void onStartSession(Context context, String apiKey) {
    }

    /**
     * Unlike in Flurry, no session is ever opened here, so nothing ends.
     */
    public static void onEndSession(Context context) {
    }

    public static void logEvent(String eventId) {
    }

    public static void logEvent(String eventId, Map parameters) {
    }
}
