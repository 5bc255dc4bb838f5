/*
 * Checks what MainActivity sets up on launch and how it reacts to call extras in launch and later
 * intents. The checks cover which channels get handlers, the show-over-lock-screen and screen-on
 * flags, the cached launch context and the disabled makeCall. Each test resets the app's static
 * state first, since channels and the call map are static.
 */
package com.dratero.dratero;

import static com.dratero.dratero.AppHarness.PHONE;
import static com.dratero.dratero.AppHarness.call;
import static com.dratero.dratero.AppHarness.launch;
import static com.dratero.dratero.AppHarness.launcherIntent;
import static com.dratero.dratero.AppHarness.messenger;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.WindowManager;

import app.calls.CallStateUpdater;

import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import host.MethodCallReply;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void setUp() {
        // Without this, a call map or channel left by another test would make the assertions pass
        // or fail for the wrong reason.
        AppHarness.reset();
    }

    @Test
    public void launchRegistersTheChannels() {
        MainActivity activity = launch(launcherIntent());
        for (String channel : new String[]{PHONE, "com.dratero/contacts", "com.dratero/call_data", "com.dratero/call_control", "com.dratero/route_window"}) {
            assertTrue(channel, messenger(activity).hasHandler(channel));
        }
        // call_state gets no handler; the activity only publishes on it, through the static
        // channel set below.
        assertFalse(messenger(activity).hasHandler("com.dratero/call_state"));
        assertNotNull(CallStateUpdater.phoneChannel);
        assertNotNull(CallStateUpdater.callStateChannel);
        MethodCallReply reply = call(activity, PHONE, "getLaunchContext");
        assertTrue(reply.value instanceof Map);
        // Methods the channel does not know are answered as not implemented, not as errors.
        assertTrue(call(activity, PHONE, "noSuchMethod").notImplemented);
    }

    @Test
    public void ringingLaunchShowsOverTheLockScreenUntilTheCallEnds() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                launcherIntent("call_state", " ringing", "number", "+15551234")).setup();
        MainActivity activity = controller.get();
        assertTrue(shadowOf(activity).getShowWhenLocked());
        assertTrue(shadowOf(activity).getTurnScreenOn());
        int flags = activity.getWindow().getAttributes().flags;
        assertEquals(0, flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        assertEquals("+15551234", CallStateUpdater.callStateMap.get("number"));

        // An ENDED intent followed by a pause and resume leaves both lock-screen settings off. The
        // ended state lands in the shared call map.
        controller.newIntent(new Intent().putExtra("call_state", "ENDED"));
        controller.pause().resume();
        assertFalse(shadowOf(activity).getShowWhenLocked());
        assertFalse(shadowOf(activity).getTurnScreenOn());
        assertEquals("ENDED", CallStateUpdater.callStateMap.get("call_state"));

        // An incoming-call flag alone, without a resume, is enough to show over the lock screen
        // again.
        controller.newIntent(new Intent().putExtra("has_incoming_call", true));
        assertTrue(shadowOf(activity).getShowWhenLocked());
    }

    @Test
    public void launchContextAnswersTheCachedExtrasUntilCleared() {
        Intent intent = launcherIntent("call_state", "RINGING", "number", "+15550000", "call_id", "c1");
        intent.putExtra("open_tab", 2).putExtra("has_incoming_call", true);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        MainActivity activity = controller.get();
        Map<?, ?> context = (Map<?, ?>) call(activity, PHONE, "getLaunchContext").value;
        assertEquals("RINGING", context.get("call_state"));
        assertEquals("+15550000", context.get("number"));
        assertEquals("c1", context.get("call_id"));
        // open_tab is passed to Dart as the int it was put in as.
        assertEquals(2, context.get("open_tab"));
        assertEquals(true, context.get("has_incoming_call"));

        // A later intent without call extras keeps them; clearLaunchContext drops them.
        controller.newIntent(new Intent().putExtra("open_tab", -1));
        // The cached number survives an intent that only changes open_tab.
        assertEquals("+15550000", ((Map<?, ?>) call(activity, PHONE, "getLaunchContext").value).get("number"));
        MethodCallReply cleared = call(activity, PHONE, "clearLaunchContext");
        // clearLaunchContext replies with no value, checked through replied. Afterwards
        // getLaunchContext returns an empty map.
        assertTrue(cleared.replied);
        assertTrue(((Map<?, ?>) call(activity, PHONE, "getLaunchContext").value).isEmpty());
    }

    @Test
    public void makeCallIsDisabled() {
        MainActivity activity = launch(launcherIntent());
        MethodCallReply reply = call(activity, PHONE, "makeCall", "number", "+15551234");
        assertEquals("CALLING_DISABLED", reply.errorCode);
        // makeCall fails with the same code with or without a number.
        assertEquals("CALLING_DISABLED", call(activity, PHONE, "makeCall").errorCode);
    }
}
