/** Replacement for a firebase messaging callback (R8 name); only the members the app's code uses. */
package b5;

import android.content.Intent;

public interface k_2 {
    void a(Intent intent);
}
