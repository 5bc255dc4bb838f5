/** Replacement for firebase's Deferred.DeferredHandler (R8 name); only the members the app's code uses. */
package I2;

public interface d_2 {
}
