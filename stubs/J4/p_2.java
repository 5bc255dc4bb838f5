/** Replacement for firebase's OptionalProvider (R8 name); only the members the app's code uses. */
package J4;

public class p_2 {
    /** The "nothing provided yet" value. */
    public static final Object d = new Object();

    public I2.d_2 a;
    public Object b = d;
}
