/** Replacement for WorkManager's StartStopToken (R8 name); only the members the app's code uses. */
package M1;

public class m_2 {
}
