package com.dratero.dratero;

import android.content.Context;
import android.content.Intent;

import app.calls.CallSessionRegistry;
import app.calls.CallStateUpdater;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import host.DartMessenger;
import host.MethodCallReply;

/** Plays Android and the Dart side for the app's tests: launches MainActivity and calls its channels. */
final class AppHarness {

    static final String PHONE = "com.example.dratero/phone";

    /** The app's static state outlives one test in Robolectric's sandbox. */
    static void reset() {
        CallStateUpdater.callStateMap.clear();
        CallStateUpdater.callList.clear();
        CallStateUpdater.phoneChannel = null;
        CallStateUpdater.callStateChannel = null;
        CallSessionRegistry.calls.clear();
        CallSessionRegistry.service = null;
        CallSessionRegistry.audioState = null;
    }

    /** The manifest's launcher intent, as the home screen starts the app, with optional extras. */
    static Intent launcherIntent(String... extras) {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        for (int i = 0; i < extras.length; i += 2) {
            intent.putExtra(extras[i], extras[i + 1]);
        }
        return intent;
    }

    static MainActivity launch(Intent intent) {
        return Robolectric.buildActivity(MainActivity.class, intent).setup().get();
    }

    /** A method call from Dart: arguments as key, value pairs. */
    static MethodCallReply call(MainActivity activity, String channel, String method, Object... arguments) {
        Map<String, Object> map = new HashMap<>();
        for (int i = 0; i < arguments.length; i += 2) {
            map.put((String) arguments[i], arguments[i + 1]);
        }
        return messenger(activity).call(channel, method, map);
    }

    static DartMessenger messenger(MainActivity activity) {
        return activity.getFlutterEngine().getDartExecutor().getBinaryMessenger();
    }
}
