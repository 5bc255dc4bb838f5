package com.dratero.dratero;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches MainActivity under Robolectric from the manifest's launcher intent,
 * with the call extras given as system properties (-Dcall_state=RINGING -Dnumber=...), and prints
 * what the app shows to the Dart side. Not part of the test run (run it with -Dtest=AppStart).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() {
        Intent intent = AppHarness.launcherIntent();
        for (String key : new String[]{"call_state", "number", "display_name", "call_id"}) {
            if (System.getProperty(key) != null) {
                intent.putExtra(key, System.getProperty(key));
            }
        }
        if (System.getProperty("has_incoming_call") != null) {
            intent.putExtra("has_incoming_call", Boolean.parseBoolean(System.getProperty("has_incoming_call")));
        }
        System.out.println("launch intent: " + intent + " " + intent.getExtras());
        MainActivity activity = AppHarness.launch(intent);
        for (String channel : new String[]{AppHarness.PHONE, "com.dratero/contacts", "com.dratero/call_data",
                "com.dratero/call_state", "com.dratero/call_control", "com.dratero/route_window"}) {
            System.out.println("channel " + channel + ": " + (AppHarness.messenger(activity).hasHandler(channel)
                    ? "handler registered" : "sends events to Dart"));
        }
        System.out.println("shows over the lock screen: " + shadowOf(activity).getShowWhenLocked()
                + ", turns the screen on: " + shadowOf(activity).getTurnScreenOn());
        System.out.println("getLaunchContext -> " + AppHarness.call(activity, AppHarness.PHONE, "getLaunchContext").value);
    }
}
