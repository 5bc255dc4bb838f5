/** Replacement for an androidx.activity task object; only the members the app's code uses. */
package activity;

public class ResultTask {
    public final Result result;
    public final ResultOwner owner;

    public ResultTask(Result result, ResultOwner owner) {
        this.result = result;
        this.owner = owner;
    }
}
