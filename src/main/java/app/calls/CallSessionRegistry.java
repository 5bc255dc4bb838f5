/*
 * Keeps the tracked telecom calls in a string-keyed map in insertion order, together with the
 * shared in-call service and the last audio state, which are volatile. The lookup methods
 * synchronize on the registry instance and pick a ringing, active or highest-priority call.
 * answerCall, rejectCall and endCall act on the call those lookups find first. When none fits,
 * they fall back to TelecomManager. Every telecom call is wrapped so that a throwable becomes
 * false instead of propagating.
 */
package app.calls;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;

import android.content.Context;
import android.telecom.Call;
import android.telecom.CallAudioState;
import android.telecom.TelecomManager;
import android.telecom.VideoProfile;
import android.util.Log;

import com.dratero.dratero.DrateroInCallService;

import java.util.Arrays;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;


public final class CallSessionRegistry {

    public static final CallSessionRegistry INSTANCE = new CallSessionRegistry();

    /**
     * Insertion order decides ties: with two ringing calls, getRingingCall returns the one added
     * first.
     */
    public static final LinkedHashMap<String, Call> calls = new LinkedHashMap<>();

    public static volatile DrateroInCallService service;

    public static volatile CallAudioState audioState;

    /**
     * Returns the first call in insertion order that is in STATE_RINGING, or null.
     */
    public final synchronized Call getRingingCall() {
        Iterator iterator = calls.values().iterator();
        while (iterator.hasNext()) {
            Object call = iterator.next();
            if (((Call) call).getState() == Call.STATE_RINGING) {
                return (Call) call;
            }
        }
        return null;
    }

    /**
     * Ringing scores 4 and active 3. Dialing, select-account and connecting score 2,
     * holding scores 1, and anything else, such as disconnected, scores 0.
     */
    public static int getCallPriority(Call call) {
        int state = call.getState();
        // STATE_DIALING skips the whole block and lands on the shared score of 2.
        if (state != Call.STATE_DIALING) {
            if (state == Call.STATE_RINGING) {
                return 4;
            }
            if (state == Call.STATE_HOLDING) {
                return 1;
            }
            if (state == Call.STATE_ACTIVE) {
                return 3;
            }
            if (state != Call.STATE_SELECT_PHONE_ACCOUNT && state != Call.STATE_CONNECTING) {
                return 0;
            }
        }
        return 2;
    }

    /**
     * Works on the system's current call, not on a tracked one. A missing TelecomManager or any
     * throwable from endCall yields false.
     */
    public static boolean endCallViaTelecom(Context context) {
        Object systemService = context.getSystemService("telecom");
        TelecomManager telecomManager = systemService instanceof TelecomManager ? (TelecomManager) systemService : null;
        if (telecomManager == null) {
            return false;
        }
        Object outcome;
        try {
            telecomManager.endCall();
            outcome = Boolean.TRUE;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        Throwable error = result.ResultUtils.exceptionOrNull(outcome);
        if (error != null) {
            Log.w("CallSessionRegistry", "Fallback endCall failed", error);
        }
        // A failure is replaced by FALSE, so the Boolean cast below holds on both paths.
        if (outcome instanceof Result.Failure) {
            outcome = Boolean.FALSE;
        }
        return ((Boolean) outcome).booleanValue();
    }

    /**
     * Sorts a copy of the values with CallComparator. Arrays.sort on objects is stable, so equal
     * scores keep insertion order. With holding, active and ringing calls, the ringing one is
     * returned, and an empty map gives null.
     */
    public final synchronized Call getTopPriorityCall() {
        Collection collection = calls.values();
        CallComparator comparator = new CallComparator();
        List list;
        if (collection.size() <= 1) {
            list = CollectionsKt.toList(collection);
        } else {
            Object[] sorted = collection.toArray(new Object[0]);
            if (sorted.length > 1) {
                Arrays.sort(sorted, comparator);
            }
            list = ArraysKt.asList(sorted);
        }
        return (Call) CollectionsKt.firstOrNull(list);
    }

    public final synchronized Call getActiveCall() {
        Iterator iterator = calls.values().iterator();
        while (iterator.hasNext()) {
            Object call = iterator.next();
            if (((Call) call).getState() == Call.STATE_ACTIVE) {
                return (Call) call;
            }
        }
        return null;
    }

    /**
     * Prefers answering the tracked ringing call as audio-only. A throw there returns false
     * without trying acceptRingingCall, which runs only when no call is ringing.
     */
    public final boolean answerCall(Context context) {
        Object outcome;
        Object callOutcome;
        // A failed answer on a tracked ringing call returns false without trying the
        // TelecomManager path.
        Call ringingCall = getRingingCall();
        if (ringingCall != null) {
            try {
                ringingCall.answer(VideoProfile.STATE_AUDIO_ONLY);
                callOutcome = Boolean.TRUE;
            } catch (Throwable e) {
                callOutcome = ResultKt.createFailure(e);
            }
            if (callOutcome instanceof Result.Failure) {
                callOutcome = Boolean.FALSE;
            }
            return ((Boolean) callOutcome).booleanValue();
        }
        // This path is reached only when no tracked call is ringing, and it then accepts whatever
        // call the system reports as ringing.
        Object systemService = context.getSystemService("telecom");
        TelecomManager telecomManager = systemService instanceof TelecomManager ? (TelecomManager) systemService : null;
        if (telecomManager == null) {
            return false;
        }
        try {
            telecomManager.acceptRingingCall();
            outcome = Boolean.TRUE;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        Throwable error = result.ResultUtils.exceptionOrNull(outcome);
        if (error != null) {
            Log.w("CallSessionRegistry", "Fallback acceptRingingCall failed", error);
        }
        if (outcome instanceof Result.Failure) {
            outcome = Boolean.FALSE;
        }
        return ((Boolean) outcome).booleanValue();
    }

    public final boolean rejectCall(Context context) {
        Object outcome;
        Call ringingCall = getRingingCall();
        if (ringingCall != null) {
            try {
                // Rejects without sending a text reply, since the message flag is false.
                ringingCall.reject(false, "");
                outcome = Boolean.TRUE;
            } catch (Throwable e) {
                outcome = ResultKt.createFailure(e);
            }
            if (outcome instanceof Result.Failure) {
                outcome = Boolean.FALSE;
            }
            return ((Boolean) outcome).booleanValue();
        }
        // With no tracked ringing call, rejecting means ending the system's current call.
        return endCallViaTelecom(context);
    }

    public final boolean endCall(Context context) {
        Object outcome;
        // Candidates are tried as active, then ringing, then highest score. A lone held or dialing
        // call is therefore still found through getTopPriorityCall.
        Call activeCall = getActiveCall();
        if (activeCall == null) {
            activeCall = getRingingCall();
            if (activeCall == null) {
                activeCall = getTopPriorityCall();
            }
        }
        if (activeCall != null) {
            try {
                activeCall.disconnect();
                outcome = Boolean.TRUE;
            } catch (Throwable e) {
                outcome = ResultKt.createFailure(e);
            }
            if (outcome instanceof Result.Failure) {
                outcome = Boolean.FALSE;
            }
            return ((Boolean) outcome).booleanValue();
        }
        // Only an empty registry reaches the TelecomManager fallback.
        return endCallViaTelecom(context);
    }
}
