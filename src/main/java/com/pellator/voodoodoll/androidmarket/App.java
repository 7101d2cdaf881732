/*
 * Stores the running application in a static field during onCreate so code without a context can
 * reach it through get, which returns null until the platform has run onCreate.
 */
package com.pellator.voodoodoll.androidmarket;

import android.app.Application;

/**
 * The application object, reachable from code that has no context of its own.
 */
public class App extends Application {

    private static App instance;

    @Override
    public void onCreate() {
        super.onCreate();
        // Set after super.onCreate, once per process, because the platform creates the application
        // only once.
        instance = this;
    }

    public static App get() {
        return instance;
    }
}
