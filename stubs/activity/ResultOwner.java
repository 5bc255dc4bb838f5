/** Replacement for an androidx.activity class; only the members the app's code uses. */
package activity;

public class ResultOwner {
    public TaskSink sink;

    /** The owner's dispatcher. */
    public interface TaskSink {
        void post(ResultTask task);
    }
}
