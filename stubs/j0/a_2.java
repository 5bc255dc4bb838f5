/** Replacement for media3's AnalyticsListener.EventTime (R8 name); only the members the app's code uses. */
package j0;

public class a_2 {
}
