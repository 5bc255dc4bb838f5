/** Replacement for a fragment transition info; only the members the app's code uses. */
package transition;

public class TransitionInfo {
    /** The effect it belongs to; only null-checked here. */
    public Object effect;
}
