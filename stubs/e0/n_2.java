/** Replacement for a media3 value holder (R8 name); only the members the app's code uses. */
package e0;

public interface n_2 {
    Object d();
}
