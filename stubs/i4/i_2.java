/** Replacement for a TaskCompletionSource-like result (R8 name); only the members the app's code uses. */
package i4;

public interface i_2 {
    void b(Object result);
    void a(Exception error);
}
