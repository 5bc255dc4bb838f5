/** Replacement for an androidx.activity result class (R8 name); only the members the app's code uses. */
package d;

public class p_2 {
}
