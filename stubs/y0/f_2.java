/** Replacement for a media3 value consumer (R8 name); only the members the app's code uses. */
package y0;

public interface f_2 {
    void a(Object value);
}
