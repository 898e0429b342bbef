/*
 * Stand-in for the Infinia analytics SDK, which no package registry serves. It sends nothing
 * anywhere: each event it is given is written to the Android log, so a run shows what reached it.
 */
package com.sdk.infinia.util;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public class InfiniaManager {

    private static final String TAG = "InfiniaManager";

    public void trackEvent(Map<String, String> params, String eventType) {
        Log.i(TAG, "trackEvent " + eventType + " " + new TreeMap<>(params));
    }
}
