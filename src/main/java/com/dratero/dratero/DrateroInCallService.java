package com.dratero.dratero;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.collections.MapsKt;
import kotlin.io.CloseableKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import result.ResultUtils;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.provider.ContactsContract;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.Connection;
import android.telecom.DisconnectCause;
import android.telecom.InCallService;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.UUID;

import io.flutter.plugin.common.MethodChannel;

import app.calls.DrateroCallCallback;
import app.calls.CallNotifications;
import app.calls.CallSessionRegistry;
import app.calls.CallSnapshot;
import app.calls.CallStateUpdater;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;

/**
 * Telecom-bound service that keeps one snapshot and one callback per live Call, keyed by the Call
 * object. It also publishes itself and its calls through CallSessionRegistry, whose fields are
 * only touched here under the registry lock.
 */
public final class DrateroInCallService extends InCallService {
    public final LinkedHashMap<Call, CallSnapshot> callInfoMap = new LinkedHashMap<>();
    public final LinkedHashMap<Call, Call.Callback> callbackMap = new LinkedHashMap<>();

    @Override
    public void onCreate() {
        super.onCreate();
        synchronized (CallSessionRegistry.INSTANCE) {
            CallSessionRegistry.service = this;
        }

        // Setup Notification Channel
        CallNotifications.createNotificationChannels(this);
    }

    @Override
    public void onDestroy() {
        synchronized (CallSessionRegistry.INSTANCE) {
            // Clear the registry only while it still points at this instance, so a newer service
            // that has already registered is not dropped.
            if (CallSessionRegistry.service == this) {
                CallSessionRegistry.service = null;
            }
        }
        super.onDestroy();
    }

    @Override
    public void onCallAdded(final Call call) {
        super.onCallAdded(call);
        
        DrateroCallCallback callback = new DrateroCallCallback(this);
        // Keep the exact callback instance so onCallRemoved can unregister it.
        callbackMap.put(call, callback);
        call.registerCallback(callback);

        // Initialize snapshot and report state
        CallSnapshot info = resolveCallSnapshot(call);
        synchronized (CallSessionRegistry.INSTANCE) {
            CallSessionRegistry.calls.put(info.id, call);
        }
        reportCallState(call, call.getState(), null);
    }

    @Override
    public void onCallAudioStateChanged(CallAudioState audioState) {
        super.onCallAudioStateChanged(audioState);
        synchronized (CallSessionRegistry.INSTANCE) {
            CallSessionRegistry.audioState = audioState;
        }
        
        // Report the current call again with the new audio state (e.g. Mute state)
        Call call = CallSessionRegistry.INSTANCE.getTopPriorityCall();
        if (call != null) {
            reportCallState(call, call.getState(), audioState);
        }
    }

    @Override
    public void onCallRemoved(Call call) {
        // Report before any cleanup: reportCallState resolves the snapshot from callInfoMap, and
        // removing it first would mint a new id that listeners could not match. The final event is
        // a disconnect whatever the call's current state.
        reportCallState(call, Call.STATE_DISCONNECTED, null);
        
        synchronized (CallSessionRegistry.INSTANCE) {
            // The registry is keyed by snapshot id, so the entry is found by reference to the
            // Call.
            CallSessionRegistry.calls.entrySet().removeIf(entry -> entry.getValue() == call);
        }

        Call.Callback callback = callbackMap.remove(call);
        if (callback != null) {
            call.unregisterCallback(callback);
        }
        // Removed last, because reportCallState above re-puts the snapshot.
        callInfoMap.remove(call);
        super.onCallRemoved(call);
    }

    // INTERNAL STATE HELPER -----------------------------------------------------

    public CallSnapshot resolveCallSnapshot(Call call) {
        CallSnapshot result;
        CallSnapshot cached = callInfoMap.get(call);
        Uri callerHandle;
        // Stays empty when there is no handle. For example, "tel:+15551234" yields "+15551234".
        String phoneNumber = "";
        Call.Details details = call.getDetails();
        if (details != null) {
            callerHandle = details.getHandle();
            if (callerHandle != null) {
                String schemeSpecificPart = callerHandle.getSchemeSpecificPart();
                if (schemeSpecificPart != null) {
                    phoneNumber = StringsKt.trim(schemeSpecificPart).toString();
                }
            }
        }

        int callState = call.getState();
        String callerDirection = null;
        // The earlier direction is the fallback when neither the state nor the platform gives one.
        if (cached != null) {
            callerDirection = cached.direction;
        }

        // Ringing and dialing states fix the direction outright. Other states ask getCallDirection
        // on API 29+. An unknown answer keeps the earlier value or becomes "UNKNOWN", so direction
        // is never null.
        switch (callState) {
            case Call.STATE_RINGING -> callerDirection = "INCOMING";
            case Call.STATE_DIALING, Call.STATE_CONNECTING, Call.STATE_SELECT_PHONE_ACCOUNT -> {
                callerDirection = "OUTGOING";
            }
            default -> {
                if (Build.VERSION.SDK_INT >= 29) {
                    switch (call.getDetails().getCallDirection()) {
                        case Call.Details.DIRECTION_INCOMING ->
                                callerDirection = "INCOMING";
                        case Call.Details.DIRECTION_OUTGOING ->
                                callerDirection = "OUTGOING";
                        default -> {
                            if (callerDirection == null) {
                                callerDirection = "UNKNOWN";
                            }
                        }
                    }
                } else {
                    if (callerDirection == null) {
                        callerDirection = "UNKNOWN";
                    }
                }
            }
        }

        String previousDisplayName = null;
        if (cached != null) {
            previousDisplayName = cached.displayName;
        }
        String displayName = null;

        String telecomDisplayName = null;
        Call.Details currentDetails = call.getDetails();
        if (currentDetails != null) {
            CharSequence callerDisplayName = currentDetails.getCallerDisplayName();
            if (callerDisplayName != null) {
                telecomDisplayName = StringsKt.trim(callerDisplayName.toString()).toString();
            }
        }

        if (telecomDisplayName != null && telecomDisplayName.length() != 0) {
            displayName = telecomDisplayName;
        } else {
            String contactName = null;
            // The lookup runs only for a non-empty number and a granted permission.
            if (!phoneNumber.isEmpty() && checkSelfPermission("android.permission.READ_CONTACTS") == PackageManager.PERMISSION_GRANTED) {
                Uri uri = Uri.withAppendedPath(ContactsContract.PhoneLookup.CONTENT_FILTER_URI, Uri.encode(phoneNumber));
                Cursor cursor = getContentResolver().query(uri, new String[]{ContactsContract.PhoneLookup.DISPLAY_NAME}, null, null, null);
                if (cursor != null) {
                    // Only the first matching row is used. On a failure the cursor is closed with
                    // any close error suppressed, and the original is rethrown.
                    try {
                        if (cursor.moveToFirst()) {
                            String name = cursor.getString(0);
                            contactName = name != null ? StringsKt.trim(name).toString() : null;
                            if (contactName != null) {
                                // Blank names count as absent, so the previous-name fallback still
                                // applies.
                                if (contactName.length() <= 0) {
                                    contactName = null;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        CloseableKt.closeFinally(cursor, e);
                        throw e;
                    }
                    cursor.close();
                }
            }

            if (contactName != null && contactName.length() != 0) {
                displayName = contactName;
            } else if (previousDisplayName != null) {
                String previousName = StringsKt.trim(previousDisplayName).toString();
                if (previousName != null) {
                    if (previousName.length() > 0) {
                        displayName = previousName;
                    }
                }
            }
        }

        // A new random id only when nothing is cached. Otherwise the cached object is mutated,
        // which keeps its id.
        if (cached == null) {
            String uuid = UUID.randomUUID().toString();
            result = new CallSnapshot(uuid, callerDirection, phoneNumber, displayName);
        } else {
            cached.direction = callerDirection;
            cached.number = phoneNumber;
            cached.displayName = displayName;
            result = cached;
        }

        callInfoMap.put(call, result);
        return result;
    }

    // Publishes the call's current state to listeners and notifications
    public void reportCallState(Call call, int callStateTag, CallAudioState callAudioStateVal) {
        // callStateTag may differ from call.getState(), for example the forced STATE_DISCONNECTED
        // from onCallRemoved. Status and event are taken from the tag, while the details come from
        // the call.
        CallSnapshot callInfoVal = resolveCallSnapshot(call);
        String currentDirectionVal = callInfoVal.direction;

        Call.Details details = call.getDetails();
        DisconnectCause disconnectCause = details != null ? details.getDisconnectCause() : null;

        String processedStatus;
        switch (callStateTag) {
            case Call.STATE_RINGING -> processedStatus = "RINGING";
            case Call.STATE_DIALING, Call.STATE_CONNECTING, Call.STATE_SELECT_PHONE_ACCOUNT ->
                    processedStatus = "DIALING";
            case Call.STATE_ACTIVE -> processedStatus = "ACTIVE";
            case Call.STATE_HOLDING -> processedStatus = "HOLD";
            case Call.STATE_DISCONNECTED, Call.STATE_DISCONNECTING -> {
                Integer causeCodeVal = disconnectCause != null ? disconnectCause.getCode() : null;
                if (causeCodeVal != null && causeCodeVal == DisconnectCause.MISSED) {
                    processedStatus = "MISSED";
                } else if (causeCodeVal != null && causeCodeVal == DisconnectCause.REJECTED) {
                    processedStatus = "REJECTED";
                } else if (causeCodeVal != null && causeCodeVal == DisconnectCause.CANCELED && currentDirectionVal.equals("INCOMING")) {
                    processedStatus = "REJECTED";
                } else {
                    processedStatus = "ENDED";
                }
            }
            default -> processedStatus = "UNKNOWN";
        }

        String activeCallEventName;
        // Event names parallel the status switch above, so keep the two in step.
        switch (callStateTag) {
            case Call.STATE_RINGING -> activeCallEventName = "onShowIncomingCallUi";
            case Call.STATE_DIALING, Call.STATE_CONNECTING, Call.STATE_SELECT_PHONE_ACCOUNT ->
                    activeCallEventName = "onDialing";
            case Call.STATE_ACTIVE -> activeCallEventName = "onAnswer";
            case Call.STATE_HOLDING -> activeCallEventName = "onHold";
            case Call.STATE_DISCONNECTED, Call.STATE_DISCONNECTING ->
                    activeCallEventName = "onDisconnect";
            default -> activeCallEventName = "onCallState";
        }

        boolean localIsMuted;
        // An explicitly passed audio state wins over the registry copy. With neither present, the
        // call is reported as unmuted.
        if (callAudioStateVal != null) {
            localIsMuted = callAudioStateVal.isMuted();
        } else {
            synchronized (CallSessionRegistry.INSTANCE) {
                CallAudioState globalState = CallSessionRegistry.audioState;
                localIsMuted = globalState != null && globalState.isMuted();
            }
        }

        Integer audioRouteTag;
        // The route is null when no audio state is known at all.
        if (callAudioStateVal != null) {
            audioRouteTag = callAudioStateVal.getRoute();
        } else {
            synchronized (CallSessionRegistry.INSTANCE) {
                CallAudioState globalState = CallSessionRegistry.audioState;
                audioRouteTag = globalState != null ? globalState.getRoute() : null;
            }
        }

        // Resolve exact telephony label for audio route
        int routeToConvert;
        if (callAudioStateVal != null) {
            routeToConvert = callAudioStateVal.getRoute();
        } else {
            Integer rawTag;
            synchronized (CallSessionRegistry.INSTANCE) {
                CallAudioState globalState = CallSessionRegistry.audioState;
                rawTag = globalState != null ? globalState.getRoute() : null;
            }
            // For the label only, a missing route defaults to the earpiece, so audio_route_label
            // is never blank even when audio_route is null.
            routeToConvert = rawTag != null ? rawTag : CallAudioState.ROUTE_EARPIECE;
        }
        String audioRouteLabel = CallAudioState.audioRouteToString(routeToConvert);

        // Attestation verification data
        Call.Details callDetails = call.getDetails();
        // Null when the call has no details or before API 30, which lacks the status. Any status
        // other than PASSED or FAILED becomes "UNKNOWN".
        Integer verificationCode = callDetails != null && Build.VERSION.SDK_INT >= 30 ? callDetails.getCallerNumberVerificationStatus() : null;
        String verificationStatus;
        if (verificationCode != null && verificationCode == Connection.VERIFICATION_STATUS_PASSED) {
            verificationStatus = "PASSED";
        } else if (verificationCode != null && verificationCode == Connection.VERIFICATION_STATUS_FAILED) {
            verificationStatus = "FAILED";
        } else {
            verificationStatus = "UNKNOWN";
        }
        boolean isPotentialSpoof = verificationCode != null && verificationCode == Connection.VERIFICATION_STATUS_FAILED;

        // Build the call event map
        HashMap<String, Object> map = MapsKt.hashMapOf(
                new Pair("call_id", callInfoVal.id),
                new Pair("provider_call_id", callInfoVal.id),
                new Pair("number", callInfoVal.number),
                new Pair("name", callInfoVal.displayName),
                new Pair("display_name", callInfoVal.displayName),
                new Pair("call_direction", callInfoVal.direction),
                new Pair("status", processedStatus),
                new Pair("event", activeCallEventName),
                new Pair("timestamp", System.currentTimeMillis()),
                new Pair("isMuted", localIsMuted),
                new Pair("audio_route", audioRouteTag),
                new Pair("audio_route_label", audioRouteLabel),
                new Pair("verification_status", verificationStatus),
                new Pair("verification_status_code", verificationCode),
                new Pair("is_potential_spoof", isPotentialSpoof)
        );

        // The disconnect keys are present only when the platform supplies a cause. The label may
        // still be null.
        if (callDetails != null) {
            DisconnectCause cause = callDetails.getDisconnectCause();
            if (cause != null) {
                map.put("disconnect_cause_code", cause.getCode());
                CharSequence label = cause.getLabel();
                map.put("disconnect_cause_label", label != null ? label.toString() : null);
            }
        }

        // Record the event and forward it to listeners

        CallStateUpdater updater = CallStateUpdater.INSTANCE;

        // Keep at most 250 recent call events, newest first
        HashMap<String, Object> callStateCopy = new HashMap<>(map);
        // Listeners and history get this copy, not the map handed to the notification helpers
        // below.
        synchronized (updater) {
            ArrayList<HashMap<String, Object>> calls = CallStateUpdater.callList;
            // Newest first at index 0. At 251 entries, subList(250, 251) drops the single oldest
            // event.
            calls.add(0, callStateCopy);
            if (calls.size() > 250) {
                calls.subList(250, calls.size()).clear();
            }

            // Done under the same lock as the history, so the two never disagree.
            updater.updateCallState(callStateCopy);
        }

        MethodChannel incomingCallSink = CallStateUpdater.phoneChannel;
        if (incomingCallSink != null) {
            // Both sinks get the same copy, and sending happens outside the lock.
            incomingCallSink.invokeMethod("incomingCall", callStateCopy, null);
        }
        MethodChannel callEventSink = CallStateUpdater.callStateChannel;
        if (callEventSink != null) {
            callEventSink.invokeMethod("onCallEvent", callStateCopy, null);
        }

        // Update the call notification for the new status
        
        CallNotifications.createNotificationChannels(this);
        String notificationCallId = CallNotifications.firstNonEmpty(
                map,
                "call_id",
                "provider_call_id",
                "id"
        );
        // Without a call id no notification is posted, updated or cancelled.
        if (!notificationCallId.isEmpty()) {
            Object rawStatus = map.get("status");
            String upperStatus = CallNotifications.toUpperStatus(rawStatus != null ? rawStatus.toString() : null);

            switch (upperStatus) {
                case "RINGING", "ONSHOWINCOMINGCALLUI" -> {
                    String rawNumber = CallNotifications.getNumber(map);
                    String rawDisplayName = CallNotifications.getDisplayName(map);
                    Intent fullScreenIntent = CallNotifications.createOpenCallIntent(this, map, true);
                    // Each purpose has its own tag, so the full-screen and missed-call
                    // PendingIntents keep separate request codes and FLAG_UPDATE_CURRENT does not
                    // overwrite one with the other. FLAG_IMMUTABLE is mandatory for PendingIntents
                    // from API 31.
                    int requestCode = CallNotifications.notificationId(notificationCallId, "fullscreen");
                    PendingIntent fullScreenPendingIntent = PendingIntent.getActivity(
                            this,
                            requestCode,
                            fullScreenIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );
                    PendingIntent declinePendingIntent = CallNotifications.createActionPendingIntent(this, notificationCallId, "decline", map);
                    PendingIntent answerPendingIntent = CallNotifications.createActionPendingIntent(this, notificationCallId, "answer", map);
                    
                    Person.Builder callerBuilder = new Person.Builder();
                    // Falls back to the number when there is no display name.
                    callerBuilder.name = rawDisplayName.length() > 0 ? rawDisplayName : rawNumber;
                    callerBuilder.important = true;
                    Person caller = callerBuilder.build();
                    
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "dratero_calls_incoming");
                    builder.notification.icon = android.R.drawable.sym_call_incoming;
                    builder.contentTitle = NotificationCompat.Builder.limitCharSequenceLength(rawDisplayName);
                    builder.contentText = NotificationCompat.Builder.limitCharSequenceLength(rawNumber);
                    builder.setSound(CallNotifications.ringtoneUri);
                    NotificationCompat.CallStyle callStyle = new NotificationCompat.CallStyle(NotificationCompat.CallStyle.CALL_TYPE_INCOMING, caller, null, declinePendingIntent, answerPendingIntent);
                    // The spoof warning overrides the status text. verification_status is always
                    // PASSED, FAILED or UNKNOWN here, so the text reads "Verification: UNKNOWN"
                    // rather than the default.
                    Object rawVerification = map.get("verification_status");
                    String verification = rawVerification != null ? StringsKt.trim(rawVerification.toString()).toString() : null;
                    if (verification == null) {
                        verification = "";
                    }
                    // Verification text shown by the call style
                    callStyle.verificationText = Intrinsics.areEqual(map.get("is_potential_spoof"), Boolean.TRUE) ? "Potential spoof detected"
                            : verification.length() > 0 ? "Verification: ".concat(verification) : "Verified by Telecom";
                    builder.setStyle(callStyle);
                    builder.category = "call";
                    builder.visibility = Notification.VISIBILITY_PUBLIC;
                    builder.priority = Notification.PRIORITY_MAX;
                    builder.color = Color.parseColor("#0051D5");
                    builder.contentIntent = fullScreenPendingIntent;
                    builder.fullScreenIntent = fullScreenPendingIntent;
                    builder.setFlag(Notification.FLAG_HIGH_PRIORITY, true);
                    // Ongoing keeps the ringing notification from being swiped away. Alert-once
                    // stops repeated reports for the same call from ringing again.
                    builder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
                    builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, false);

                    Notification notification = builder.build();
                    NotificationManagerCompat compat = new NotificationManagerCompat(this);
                    // Non-negative notification id derived from the call id
                    int hashCode = notificationCallId.hashCode();
                    // Math.abs(Integer.MIN_VALUE) is still negative, hence the 0. The ringing,
                    // missed and ongoing branches reuse this tag and id, so each state replaces
                    // the previous notification.
                    compat.notify(notificationCallId, hashCode == Integer.MIN_VALUE ? 0 : Math.abs(hashCode), notification);
                }

                case "ACTIVE", "HOLDING", "HOLD", "DIALING", "CONNECTING" -> {
                    CallNotifications.showOngoingCallNotification(this, notificationCallId, map, callAudioStateVal);
                }

                case "MISSED", "REJECTED", "CANCELED" -> {
                    String rawNumber = CallNotifications.getNumber(map);
                    String rawDisplayName = CallNotifications.getDisplayName(map);
                    Intent openIntent = CallNotifications.createOpenCallIntent(this, map, true);
                    PendingIntent openPendingIntent = PendingIntent.getActivity(
                            this,
                            CallNotifications.notificationId(notificationCallId, "missed"),
                            openIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE
                    );

                    String headline = switch (upperStatus) {
                        case "REJECTED" -> "Call rejected";
                        case "CANCELED" -> "Call canceled";
                        default -> "Missed call";
                    };

                    // Missed, rejected and canceled calls go on the ongoing channel, not the
                    // incoming one.
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(this, "dratero_calls_ongoing");
                    builder.notification.icon = android.R.drawable.sym_call_missed;
                    builder.contentTitle = NotificationCompat.Builder.limitCharSequenceLength(rawDisplayName);
                    builder.contentText = NotificationCompat.Builder.limitCharSequenceLength(headline);
                    builder.subText = NotificationCompat.Builder.limitCharSequenceLength(rawNumber);
                    builder.category = "missed_call";
                    builder.visibility = Notification.VISIBILITY_PUBLIC;
                    builder.priority = Notification.PRIORITY_HIGH;
                    builder.color = Color.parseColor("#D94841");
                    builder.contentIntent = openPendingIntent;
                    builder.setFlag(Notification.FLAG_AUTO_CANCEL, true);
                    builder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
                    builder.ongoing = true;
                    NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
                    // For example "Missed call • +15551234".
                    bigTextStyle.bigText = NotificationCompat.Builder.limitCharSequenceLength(headline + " \u2022 " + rawNumber);
                    builder.setStyle(bigTextStyle);

                    Notification notification = builder.build();
                    NotificationManagerCompat compat = new NotificationManagerCompat(this);
                    int hashCode = notificationCallId.hashCode();
                    compat.notify(notificationCallId, hashCode == Integer.MIN_VALUE ? 0 : Math.abs(hashCode), notification);
                }

                case "ENDED", "COMPLETED", "DISCONNECTED" -> {
                    int hashCode = notificationCallId.hashCode();
                    // Same tag and id as when posting, so the call's notification is removed.
                    new NotificationManagerCompat(this).notificationManager.cancel(
                            notificationCallId,
                            hashCode == Integer.MIN_VALUE ? 0 : Math.abs(hashCode)
                    );
                }

                // Any other status, including "UNKNOWN", falls back to the ongoing-call
                // notification.
                default -> {
                    CallNotifications.showOngoingCallNotification(this, notificationCallId, map, callAudioStateVal);
                }
            }
        }

        // The phone UI is brought forward on every non-disconnect report, including audio-only
        // changes.
        if (callStateTag != Call.STATE_DISCONNECTED && callStateTag != Call.STATE_DISCONNECTING) {
            try {
                Intent activityIntent = new Intent(this, MainActivity.class);
                activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
                                       Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                       Intent.FLAG_ACTIVITY_NEW_TASK);
                activityIntent.putExtra("open_tab", 2);
                activityIntent.putExtra("call_state", map.get("status") != null ? map.get("status").toString() : null);
                // True for any incoming call regardless of state.
                activityIntent.putExtra("has_incoming_call", Intrinsics.areEqual(map.get("call_direction"), "INCOMING"));
                activityIntent.putExtra("number", map.get("number") != null ? map.get("number").toString() : null);
                activityIntent.putExtra("display_name", map.get("display_name") != null ? map.get("display_name").toString() : null);
                startActivity(activityIntent);
            } catch (Throwable th) {
                // A failed launch must not break state reporting. It is only logged when the
                // reporter yields an error.
                Throwable error = ResultUtils.exceptionOrNull(ResultKt.createFailure(th));
                if (error != null) {
                    Log.w("DrateroInCallService", "Unable to launch phone UI from in-call service", error);
                }
            }
        }
    }
}
