/** Replacement for media3's video-disabled analytics event lambda (R8 name); only the members the app's code uses. */
package i0;

public class o_2 {
    public final j0.a_2 eventTime;
    public final c_2 counters;
    public final int kind;

    public o_2(j0.a_2 eventTime, c_2 counters, int kind) {
        this.eventTime = eventTime;
        this.counters = counters;
        this.kind = kind;
    }
}
