/*
 * Starts Cordova and loads the configured start page.
 */
package com.developappsplay.meBio15901700;

import android.os.Bundle;

import org.apache.cordova.CordovaActivity;

/**
 * The launcher activity: Cordova reads res/xml/config.xml, registers its plugins and loads the
 * page named by its content tag.
 */
public class MainActivity extends CordovaActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // launchUrl is set from config.xml inside super.onCreate, so that call must come first.
        loadUrl(launchUrl);
    }
}
