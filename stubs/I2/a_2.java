/** Replacement for ExoPlayer 2's AnalyticsListener.EventTime (R8 name); only the members the app's code uses. */
package I2;

public class a_2 {
}
