/** Replacement for an androidx.activity class (R8 name); only the members the app's code uses. */
package d;

public class f_2 {
    public TaskSink p;

    /** The owner's dispatcher. */
    public interface TaskSink {
        void a(c_2 task);
    }
}
