/** Replacement for a firebase messaging callback; only the members the app's code uses. */
package messaging;

import android.content.Intent;

public interface IntentHandler {
    void handle(Intent intent);
}
