package com.zenberel.fixboxmaster;

import android.app.Application;
import android.content.Context;

/**
 * The application. Keeps the application context for code that has no other context at hand.
 */
public class AppData extends Application {

    private static Context sContext;

    @Override
    public void onCreate() {
        super.onCreate();
        sContext = getApplicationContext();
    }

    /**
     * @return the application context, set in onCreate
     */
    public static Context getContext() {
        return sContext;
    }
}
