/*
 * Replays trackEvent calls given as JSON through the bridge and prints Cordova's replies among the
 * app's log lines.
 */
package com.developappsplay.meBio15901700;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app and sends each element of -Dcalls (a JSON array of argument arrays) to the
 * plugin's trackEvent, printing each reply. Run it with -Dtest=PageRunner.
 */
@RunWith(RobolectricTestRunner.class)
public class PageRunner {

    @Test
    public void run() throws Exception {
        // Sends Android log output to stdout, so what InfiniaManager logs shows up next to the
        // replies.
        ShadowLog.stream = System.out;
        PageBridge bridge = new PageBridge();
        // Without the property nothing is sent, and an element that is not an array makes
        // getJSONArray throw.
        JSONArray calls = new JSONArray(System.getProperty("calls", "[]"));
        for (int i = 0; i < calls.length(); i++) {
            System.out.println(bridge.exec("trackEvent", calls.getJSONArray(i).toString()));
        }
    }
}
