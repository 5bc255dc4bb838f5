/** Replacement for firebase's Provider (R8 name); only the members the app's code uses. */
package V4;

public interface a_2 {
    Object get();
}
