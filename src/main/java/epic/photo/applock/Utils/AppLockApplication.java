/*
 * Application that publishes itself through getInstance once onCreate has run, so static helpers
 * can reach a Context. It also creates analytics trackers on demand.
 */
package epic.photo.applock.Utils;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class AppLockApplication extends Application {

    private static final String PROPERTY_ID = "UA-XXXXX-Y";
    private static AppLockApplication appInstance;

    public enum TrackerName {
        APP_TRACKER
    }

    HashMap<TrackerName, Tracker> mTrackers = new HashMap<TrackerName, Tracker>();

    @Override
    public void onCreate() {
        super.onCreate();
        appInstance = this;
    }

    public static AppLockApplication getInstance() {
        return appInstance;
    }

    /**
     * Synchronized so that first requests from two threads still create only one tracker per name;
     * later calls return the cached tracker.
     */
    public synchronized Tracker getTracker(TrackerName trackerId) {
        if (!mTrackers.containsKey(trackerId)) {
            mTrackers.put(trackerId, GoogleAnalytics.getInstance(this).newTracker(PROPERTY_ID));
        }
        return mTrackers.get(trackerId);
    }
}
