package M5;

import android.content.pm.PackageManager;

import java.io.IOException;

/** Stand-in for Flutter's MethodCallHandler. */
public interface q_2 {
    void onMethodCall(p_2 call, r_2 result) throws PackageManager.NameNotFoundException, IOException;
}
