/** Replacement for WorkManager's WorkGenerationalId (R8 name); only the members the app's code uses. */
package U1;

public class j {
}
