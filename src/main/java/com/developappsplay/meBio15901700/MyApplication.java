/*
 * Creates one InfiniaManager when the process starts and hands it out through a static getter.
 */
package com.developappsplay.meBio15901700;

import android.app.Application;

import com.sdk.infinia.util.InfiniaManager;

/**
 * The app's Application, named in the manifest: it creates the one InfiniaManager that the
 * plugins share.
 */
public class MyApplication extends Application {

    private static InfiniaManager infiniaManager;

    @Override
    public void onCreate() {
        super.onCreate();
        infiniaManager = new InfiniaManager();
    }

    public static InfiniaManager getInfiniaManager() {
        // Gives null if called before onCreate has run.
        return infiniaManager;
    }
}
