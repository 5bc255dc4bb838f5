/** Replacement for a firebase messaging value source (R8 name); only the members the app's code uses. */
package b5;

public interface s_2 {
    Object a() throws Exception;
}
