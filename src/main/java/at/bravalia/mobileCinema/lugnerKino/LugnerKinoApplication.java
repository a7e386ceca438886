/*
 * Starts the universal image loader with its default configuration when the process starts. It
 * also creates the database helper lazily on the first request and passes analytics events to
 * FlurryAgent.
 */
package at.bravalia.mobileCinema.lugnerKino;

import android.app.Application;
import android.content.Context;

import at.bravalia.mobileCinema.core.database.DatabaseHelper;

import com.flurry.android.FlurryAgent;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

/**
 * Holds the app's one database helper and sets up the image loader.
 */
public class LugnerKinoApplication extends Application {

    private DatabaseHelper dataBaseHelper;

    @Override
    public void onCreate() {
        super.onCreate();
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }

    public DatabaseHelper getDataBaseHelper() {
        // Created on first use and then reused, so later callers share one helper.
        if (dataBaseHelper == null) {
            dataBaseHelper = new DatabaseHelper(this);
        }
        return dataBaseHelper;
    }

    public static void flurryLog(Context context, String event) {
        FlurryAgent.logEvent(event);
    }
}
