/** Replacement for a WorkManager class holding a WorkLauncher (R8 name); only the members the app's code uses. */
package N1;

public class d_2 {
    public Launcher b;

    /** WorkLauncher. */
    public interface Launcher {
        /** stopWork. */
        void a(M1.m_2 token, int stopReason);
    }
}
