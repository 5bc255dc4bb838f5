/** Replacement for firebase's DelegatingScheduledFuture (R8 name); only the members the app's code uses. */
package K4;

public abstract class h_2 extends t.h_2 {
}
