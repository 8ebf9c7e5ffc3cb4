/*
 * Turns a property map into a Bundle of strings and logs it with FirebaseAnalytics under the given
 * event name. logEvent also accepts a ready-made Bundle.
 */
package tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Map;

/** Sends the app's events to Firebase Analytics. */
public class EventTracker {
    private final Context context;
    private boolean disabled;

    /**
     * Keeps the application context, so a tracker held past an activity does not hold that
     * activity.
     */
    public EventTracker(Context context) { this.context = context.getApplicationContext(); }

    public boolean isDisabled() { return disabled; }

    public void track(String eventName, Map<String, ?> properties) {
        Bundle bundle = new Bundle();
        if (properties != null) {
            // Every value becomes its String.valueOf text, so 3 is logged as "3" and null as
            // "null".
            for (Map.Entry<String, ?> entry : properties.entrySet()) bundle.putString(entry.getKey(), String.valueOf(entry.getValue()));
        }
        logEvent(eventName, bundle);
    }

    public void logEvent(String eventName, Bundle params) {
        FirebaseAnalytics.getInstance(context).logEvent(eventName, params);
    }
}
