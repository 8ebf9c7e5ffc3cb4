/*
 * One static EventTracker slot for the whole app; it is null until something assigns it.
 */
package analytics;

import tracking.EventTracker;

/** Holds the app's event tracker; MainActivity creates it. */
public class AnalyticsManager {
    public static EventTracker tracker;
}
