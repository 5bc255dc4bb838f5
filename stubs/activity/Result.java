/** Replacement for an androidx.activity result class; only the members the app's code uses. */
package activity;

public class Result {
}
