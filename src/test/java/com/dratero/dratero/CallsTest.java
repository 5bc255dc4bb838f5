/*
 * Drives the in-call service with fake Telecom calls and checks what reaches Dart, the
 * notification shade, started activities and Telecom. Each test builds calls with telecomCall and
 * feeds them to the service through onCallAdded, move and onCallRemoved. The fake adapter records
 * each request the app makes of Telecom in the telecom list. Dart's side is read back from the
 * messenger's recorded invocations through last, or by calling channels through AppHarness.call.
 * setUp clears the app's static call state before each test and builds a fresh service.
 */
package com.dratero.dratero;

import static com.dratero.dratero.AppHarness.call;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.util.ReflectionHelpers.ClassParameter.from;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.CallScreeningService;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.InCallAdapter;
import android.telecom.Phone;
import android.telecom.PhoneAccountHandle;
import android.content.ComponentName;

import app.calls.CallStateUpdater;

import com.android.internal.telecom.IInCallAdapter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCallRedirectionService;
import org.robolectric.util.ReflectionHelpers;

/** Plays Telecom, the notification shade and Dart around the in-call service. */
@RunWith(RobolectricTestRunner.class)
public class CallsTest {

    /**
     * Channel the tests call to answer, reject, hold, unhold and end calls and to set speaker and
     * mute.
     */
    static final String CONTROL = "com.dratero/call_control";
    /** What the app asked Telecom to do, as "method id". */
    final List<String> telecom = new ArrayList<>();
    /**
     * The Robolectric application; its shadow holds posted notifications, started activities and
     * granted permissions.
     */
    Application app;
    /**
     * Created but never bound; tests call its Telecom callbacks directly, as Telecom would.
     */
    DrateroInCallService service;

    @Before
    public void setUp() {
        // Must run before the service is built, so that no calls, channels or audio state carry
        // over from an earlier test.
        AppHarness.reset();
        app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(DrateroInCallService.class).create().get();
    }

    /**
     * Builds details through a non-public constructor by position, so the argument list has to
     * match the constructor of the SDK Robolectric runs. Only state, handle, caller name,
     * direction, verification status and disconnect cause vary between calls. A null number gives
     * a null handle.
     */
    static Call.Details details(int state, String number, String name, int direction, int verification, DisconnectCause cause) {
        Uri handle = number == null ? null : Uri.parse("tel:" + number);
        return ReflectionHelpers.callConstructor(Call.Details.class, from(int.class, state), from(String.class, "t"),
                from(Uri.class, handle), from(int.class, 1), from(String.class, name), from(int.class, 1),
                from(PhoneAccountHandle.class, null), from(int.class, 0), from(int.class, 0),
                from(DisconnectCause.class, cause), from(long.class, 0L), from(android.telecom.GatewayInfo.class, null),
                from(int.class, 0), from(android.telecom.StatusHints.class, null), from(Bundle.class, null),
                from(Bundle.class, null), from(long.class, 0L), from(String.class, null), from(int.class, direction),
                from(int.class, verification), from(Uri.class, null));
    }

    /** A Call as Telecom hands it over; its in-call adapter records what the app asks of Telecom. */
    Call telecomCall(String id, int state, String number, String name, int direction) {
        // Each method the app invokes on Telecom is recorded as its name and first argument, which
        // is the call id, so answering call c1 appends "answerCall c1".
        IInCallAdapter binder = (IInCallAdapter) Proxy.newProxyInstance(IInCallAdapter.class.getClassLoader(),
                new Class<?>[]{IInCallAdapter.class}, (p, m, a) -> {
                    // A call with no arguments records the name followed by a space.
                    telecom.add(m.getName() + " " + (a != null && a.length > 0 ? a[0] : ""));
                    return null;
                });
        // The Call's adapter wraps the recording proxy, so the app's control requests land in the
        // telecom list instead of a real Telecom.
        Call call = ReflectionHelpers.callConstructor(Call.class, from(Phone.class, null), from(String.class, id),
                from(InCallAdapter.class, new InCallAdapter(binder)), from(String.class, app.getPackageName()), from(int.class, 35));
        // State and details are both set, since the app may read the state from either.
        shadowOf(call).setState(state);
        shadowOf(call).setDetails(details(state, number, name, direction, Connection.VERIFICATION_STATUS_NOT_VERIFIED, null));
        return call;
    }

    /** Telecom moves the call to a state and tells the callbacks it registered. */
    static void move(Call call, int state, DisconnectCause cause) {
        // Keeps number, name, direction and verification from the current details and changes only
        // state and cause. getHandle must not be null, so only calls made with a number can be
        // moved.
        Call.Details d = call.getDetails();
        shadowOf(call).setState(state);
        shadowOf(call).setDetails(details(state, d.getHandle().getSchemeSpecificPart(), d.getCallerDisplayName(),
                d.getCallDirection(), d.getCallerNumberVerificationStatus(), cause));
        // Fires the callbacks the service registered on the call, as a real state change would.
        shadowOf(call).triggerStateChanged(state);
    }

    List<Notification> shown() {
        // Notifications currently posted; an ended call's notification is expected to disappear
        // from this list.
        return shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    static Intent sent(PendingIntent intent) {
        // The intent a PendingIntent would deliver, so tests can check its action or hand it to
        // the receiver.
        return shadowOf(intent).getSavedIntent();
    }

    static Map<?, ?> last(MainActivity activity, String channel, String method) {
        // Throws if nothing was sent on the channel.
        List<Object[]> events = AppHarness.messenger(activity).invoked(channel);
        // Only the newest event counts; the assertion fails if its method name differs, and its
        // argument map is returned.
        Object[] event = events.get(events.size() - 1);
        assertEquals(method, event[0]);
        return (Map<?, ?>) event[1];
    }

    @Test
    public void callReportsReachDartHistoryNotificationsAndUi() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent());
        // The padded name checks that the app trims it: Dart receives "Ann".
        Call ringing = telecomCall("c1", Call.STATE_RINGING, "+15551234", " Ann ", Call.Details.DIRECTION_INCOMING);
        service.onCallAdded(ringing);
        Map<?, ?> event = last(activity, AppHarness.PHONE, "incomingCall");
        assertEquals("RINGING", event.get("status"));
        assertEquals("Ann", event.get("display_name"));
        assertEquals("+15551234", event.get("number"));
        // A not-verified caller is reported to Dart as "UNKNOWN".
        assertEquals("UNKNOWN", event.get("verification_status"));
        // The same map goes to the phone channel as incomingCall and to the call_state channel as
        // onCallEvent.
        assertEquals(event, last(activity, "com.dratero/call_state", "onCallEvent"));
        assertEquals(true, ((Map<?, ?>) call(activity, AppHarness.PHONE, "getLaunchContext").value).get("has_incoming_call"));
        Notification incoming = shown().get(0);
        assertNotNull(incoming.fullScreenIntent);
        assertEquals("answer", sent(incoming.extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent.class)).getAction());
        assertEquals("decline", sent(incoming.extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent.class)).getAction());
        // A ringing call also starts MainActivity with the call state as an extra.
        Intent ui = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), ui.getComponent().getClassName());
        assertEquals("RINGING", ui.getStringExtra("call_state"));

        move(ringing, Call.STATE_ACTIVE, null);
        // The audio change is reported together with the call now ACTIVE, carrying mute and route.
        // The incoming notification is replaced by a single ongoing one whose subtext names the
        // route.
        service.onCallAudioStateChanged(new CallAudioState(true, CallAudioState.ROUTE_SPEAKER, 15));
        event = last(activity, "com.dratero/call_state", "onCallEvent");
        assertEquals("ACTIVE", event.get("status"));
        assertEquals(true, event.get("isMuted"));
        assertEquals(CallAudioState.ROUTE_SPEAKER, event.get("audio_route"));
        assertEquals(1, shown().size());
        Notification ongoing = shown().get(0);
        assertEquals("hangup", sent(ongoing.extras.getParcelable(Notification.EXTRA_HANG_UP_INTENT, PendingIntent.class)).getAction());
        assertEquals("Speaker", ongoing.extras.getCharSequence(Notification.EXTRA_SUB_TEXT).toString());

        // Cleared so that the later null check proves ending the call starts no activity.
        shadowOf(app).clearNextStartedActivities();
        // A local disconnect is reported as ENDED. It also clears every notification, and the
        // cached launch context follows.
        move(ringing, Call.STATE_DISCONNECTED, new DisconnectCause(DisconnectCause.LOCAL));
        service.onCallRemoved(ringing);
        assertEquals("ENDED", last(activity, AppHarness.PHONE, "incomingCall").get("status"));
        assertTrue(shown().isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals("ENDED", ((Map<?, ?>) call(activity, AppHarness.PHONE, "getLaunchContext").value).get("call_state"));

        // A null caller name is allowed; a MISSED cause yields a MISSED event and a notification
        // reading "Missed call".
        Call missed = telecomCall("c2", Call.STATE_RINGING, "+15550000", null, Call.Details.DIRECTION_INCOMING);
        service.onCallAdded(missed);
        move(missed, Call.STATE_DISCONNECTED, new DisconnectCause(DisconnectCause.MISSED));
        service.onCallRemoved(missed);
        assertEquals("MISSED", last(activity, AppHarness.PHONE, "incomingCall").get("status"));
        assertEquals("Missed call", shown().get(0).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }

    @Test
    public void callHistoryAnswersTheEventsNewestFirst() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent());
        // Before any call the history is an empty list, not null.
        assertEquals(List.of(), call(activity, "com.dratero/call_data", "getCallList").value);
        Call outgoing = telecomCall("c1", Call.STATE_DIALING, "+15551234", null, Call.Details.DIRECTION_OUTGOING);
        service.onCallAdded(outgoing);
        // Each state report is kept: DIALING then ACTIVE gives two entries, newest at index 0.
        move(outgoing, Call.STATE_ACTIVE, null);
        List<?> history = (List<?>) call(activity, "com.dratero/call_data", "getCallList").value;
        assertEquals(2, history.size());
        assertEquals("ACTIVE", ((Map<?, ?>) history.get(0)).get("status"));
        assertEquals("DIALING", ((Map<?, ?>) history.get(1)).get("status"));
        assertEquals("OUTGOING", ((Map<?, ?>) history.get(1)).get("call_direction"));
        // The channel has no clear method; the call is answered as not implemented.
        assertTrue(call(activity, "com.dratero/call_data", "clear").notImplemented);
    }

    @Test
    public void inCallControlsActOnTheLiveCall() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent());
        // With no live call, hold and unhold return false and nothing reaches Telecom.
        assertEquals(false, call(activity, CONTROL, "hold").value);
        assertEquals(false, call(activity, CONTROL, "unhold").value);
        Call ringing = telecomCall("c1", Call.STATE_RINGING, "+15551234", null, Call.Details.DIRECTION_INCOMING);
        service.onCallAdded(ringing);
        // The fake call stays RINGING, so both answer and reject reach Telecom and return true.
        assertEquals(true, call(activity, CONTROL, "answer").value);
        assertEquals(true, call(activity, CONTROL, "reject").value);
        move(ringing, Call.STATE_ACTIVE, null);
        assertEquals(true, call(activity, CONTROL, "hold").value);
        move(ringing, Call.STATE_HOLDING, null);
        assertEquals(true, call(activity, CONTROL, "unhold").value);
        assertEquals(true, call(activity, CONTROL, "end").value);
        // Each control went to Telecom once, in order, for the one live call.
        assertEquals(List.of("answerCall c1", "rejectCall c1", "holdCall c1", "unholdCall c1", "disconnectCall c1"), telecom);
        // Speaker takes an enabled argument and mute takes none. Both end up in the service's
        // audio state, which is checked below.
        assertEquals(true, call(activity, CONTROL, "speaker", "enabled", true).value);
        assertEquals(true, call(activity, CONTROL, "mute").value);
        CallAudioState audio = service.getCallAudioState();
        assertEquals(CallAudioState.ROUTE_SPEAKER, audio.getRoute());
        assertTrue(audio.isMuted());
    }

    @Test
    public void controlsAndAudioReportsPickTheCallByPriority() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent());
        Call active = telecomCall("c1", Call.STATE_ACTIVE, "+15551111", null, Call.Details.DIRECTION_OUTGOING);
        Call ringing = telecomCall("c2", Call.STATE_RINGING, "+15552222", null, Call.Details.DIRECTION_INCOMING);
        service.onCallAdded(active);
        service.onCallAdded(ringing);
        // With an active c1 and a ringing c2, the audio report describes the ringing call.
        service.onCallAudioStateChanged(new CallAudioState(false, CallAudioState.ROUTE_EARPIECE, 15));
        assertEquals("+15552222", last(activity, "com.dratero/call_state", "onCallEvent").get("number"));
        call(activity, CONTROL, "end");
        call(activity, CONTROL, "answer");
        call(activity, CONTROL, "hold");
        // The controls choose by what they do: end and hold act on the active c1 and answer acts
        // on the ringing c2.
        assertEquals(List.of("disconnectCall c1", "answerCall c2", "holdCall c1"), telecom);
    }

    @Test
    public void detailsChangesReportUntilTheCallIsRemoved() {
        MainActivity activity = AppHarness.launch(AppHarness.launcherIntent());
        Call ringing = telecomCall("c1", Call.STATE_RINGING, "+15551234", "Ann", Call.Details.DIRECTION_INCOMING);
        service.onCallAdded(ringing);
        // The new details drop the caller name and mark verification failed.
        Call.Details spoofed = details(Call.STATE_RINGING, "+15551234", null, Call.Details.DIRECTION_INCOMING,
                Connection.VERIFICATION_STATUS_FAILED, null);
        shadowOf(ringing).setDetails(spoofed);
        shadowOf(ringing).triggerDetailsChanged(spoofed);
        Map<?, ?> event = last(activity, "com.dratero/call_state", "onCallEvent");
        // The earlier name survives an update whose name is null, and the failed verification is
        // flagged to Dart and in the notification.
        assertEquals("Ann", event.get("display_name"));
        assertEquals(true, event.get("is_potential_spoof"));
        assertEquals("Potential spoof detected", shown().get(0).extras.getCharSequence(Notification.EXTRA_VERIFICATION_TEXT).toString());
        service.onCallRemoved(ringing);
        // Removed calls are unhooked: a later state change adds no report, and hold finds no live
        // call.
        int reports = CallStateUpdater.callList.size();
        shadowOf(ringing).triggerStateChanged(Call.STATE_ACTIVE);
        assertEquals(reports, CallStateUpdater.callList.size());
        assertEquals(false, call(activity, CONTROL, "hold").value);
    }

    @Test
    public void notificationActionsActOnTheCall() {
        // No activity is launched here, so notification actions are checked without Dart attached.
        Call ringing = telecomCall("c1", Call.STATE_RINGING, "+15551234", "Ann", Call.Details.DIRECTION_INCOMING);
        service.onCallAdded(ringing);
        shadowOf(app).clearNextStartedActivities();
        Bundle extras = shown().get(0).extras;
        Intent answer = sent(extras.getParcelable(Notification.EXTRA_ANSWER_INTENT, PendingIntent.class));
        Intent decline = sent(extras.getParcelable(Notification.EXTRA_DECLINE_INTENT, PendingIntent.class));
        // An answer intent with an unknown action is ignored: nothing reaches Telecom and nothing
        // starts.
        new CallActionReceiver().onReceive(app, new Intent(answer).setAction("reply"));
        assertTrue(telecom.isEmpty());
        assertNull(shadowOf(app).getNextStartedActivity());

        // Answering from the notification answers in Telecom and opens the UI on tab 2 with the
        // call shown as ACTIVE and the caller's name.
        new CallActionReceiver().onReceive(app, answer);
        Intent ui = shadowOf(app).getNextStartedActivity();
        assertEquals(2, ui.getIntExtra("open_tab", 0));
        assertEquals("ACTIVE", ui.getStringExtra("call_state"));
        assertEquals("Ann", ui.getStringExtra("display_name"));
        new CallActionReceiver().onReceive(app, decline);
        move(ringing, Call.STATE_ACTIVE, null);
        shadowOf(app).clearNextStartedActivities();
        // The hang-up action comes from the ongoing notification and disconnects without opening
        // the UI.
        Intent hangup = sent(shown().get(0).extras.getParcelable(Notification.EXTRA_HANG_UP_INTENT, PendingIntent.class));
        new CallActionReceiver().onReceive(app, hangup);
        assertEquals(List.of("answerCall c1", "rejectCall c1", "disconnectCall c1"), telecom);
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void screeningAllowsTheCall() {
        DrateroCallScreeningService screening = Robolectric.buildService(DrateroCallScreeningService.class).create().get();
        // One call with a number and name and one with no number at all; every response must leave
        // the call fully allowed.
        for (Call.Details d : new Call.Details[]{details(Call.STATE_RINGING, "+15551234", "Ann", 0, 2, null),
                details(Call.STATE_RINGING, null, null, 0, 0, null)}) {
            screening.onScreenCall(d);
            CallScreeningService.CallResponse response = shadowOf(screening).getLastRespondToCallInput().get().getCallResponse();
            assertFalse(response.getDisallowCall() || response.getRejectCall() || response.getSilenceCall()
                    || response.getSkipCallLog() || response.getSkipNotification());
        }
    }

    @Test
    public void redirectionPlacesTheCallUnmodified() {
        DrateroCallRedirectionService redirection = Robolectric.buildService(DrateroCallRedirectionService.class).create().get();
        shadowOf(redirection).placeCall(Uri.parse("tel:+15551234"), new PhoneAccountHandle(new ComponentName(app, "x"), "1"), true);
        // Runs anything the placement posted to the main looper before the result is read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ShadowCallRedirectionService.RedirectionResult.RedirectionResultType.PLACE_CALL_UNMODIFIED,
                shadowOf(redirection).getRedirectionResult().get().getRedirectionResultType());
    }
}
