/*
 * Keeps the application context in a static field set once when the process starts, so getContext
 * can return it from anywhere.
 */
package gr.zenvitra.www.myrtk;

import android.app.Application;
import android.content.Context;

/**
 * The application; keeps its context for classes that have none of their own (InternalGPS).
 */
public class App extends Application {
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
    }

    /**
     * Returns null until onCreate has run.
     */
    public static Context getContext() {
        return context;
    }
}
