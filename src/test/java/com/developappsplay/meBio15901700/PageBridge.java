/*
 * Starts MainActivity under Robolectric and does Cordova's bridge handshake to get its secret. It
 * then calls the plugin through the exposed native interface, with a new callback id for each
 * call.
 */
package com.developappsplay.meBio15901700;

import static org.robolectric.Shadows.shadowOf;

import android.webkit.JsPromptResult;
import android.webkit.WebView;

import org.apache.cordova.ExposedJsApi;
import org.robolectric.Robolectric;

/**
 * Does the page's part of Cordova's bridge, as cordova.js does, since Robolectric's WebView runs
 * no JavaScript: starts MainActivity, opens the bridge and sends calls to RalviVexPlugin.
 */
public class PageBridge {

    private final ExposedJsApi api;
    private final int secret;
    private int callbackCount;

    public PageBridge() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebView webView = activity.findViewById(100);
        JsPromptResult result = new JsPromptResult(r -> { });
        // A prompt whose default value begins with gap_init: makes Cordova set up the bridge and
        // answer with the secret that every exec must carry.
        webView.getWebChromeClient().onJsPrompt(webView, "file:///android_asset/www/index.html", "",
                "gap_init:0", result);
        secret = Integer.parseInt(result.getStringResult());
        api = (ExposedJsApi) shadowOf(webView).getJavascriptInterface("_cordovaNative");
    }

    /** Sends one call as cordova.exec does and returns Cordova's encoded reply. */
    public String exec(String action, String argsJson) throws Exception {
        // The pre-increment makes the first call cb1, the second cb2, and so on for each instance.
        return api.exec(secret, "RalviVexPlugin", action, "cb" + ++callbackCount, argsJson);
    }
}
