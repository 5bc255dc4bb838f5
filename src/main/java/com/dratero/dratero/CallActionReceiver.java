package com.dratero.dratero;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import java.util.Locale;

import app.calls.CallSessionRegistry;

import kotlin.text.StringsKt;

import support.DataClassHelpers;

/**
 * Handles answer, decline and hangup from notification actions. The registry chooses the call
 * itself, so call_id only appears in the log and the UI extras.
 */
public final class CallActionReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        // Trimmed and lower-cased in Locale.ROOT, so case and spacing variants match. A null
        // action becomes "" and falls to default.
        String normalizedAction = action != null ? StringsKt.trim(action).toString() : null;
        if (normalizedAction != null) {
            normalizedAction = normalizedAction.toLowerCase(Locale.ROOT);
        }
        if (normalizedAction == null) {
            normalizedAction = "";
        }
        String callIdExtra = intent.getStringExtra("call_id");
        String callId = callIdExtra == null ? "" : callIdExtra;

        boolean handled;

        switch (normalizedAction) {
            case "answer":
                handled = CallSessionRegistry.INSTANCE.answerCall(context);
                break;
            case "decline":
                handled = CallSessionRegistry.INSTANCE.rejectCall(context);
                break;
            case "hangup":
                handled = CallSessionRegistry.INSTANCE.endCall(context);
                break;
            default:
                handled = false;
                break;
        }

        // An unhandled action never opens the UI.
        if (!handled) {
            Log.w("CallActionReceiver", "Call action not handled: action=" + normalizedAction + " callId=" + callId);
            return;
        }

        // Only answering opens the call tab, already marked ACTIVE and no longer incoming.
        if (normalizedAction.equals("answer")) {
            Intent activityIntent = new Intent(context, MainActivity.class);
            activityIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | 
                                   Intent.FLAG_ACTIVITY_CLEAR_TOP |
                                   Intent.FLAG_ACTIVITY_NEW_TASK);
            activityIntent.putExtra("open_tab", 2);
            activityIntent.putExtra("call_state", "ACTIVE");
            activityIntent.putExtra("has_incoming_call", false);
            activityIntent.putExtra("number", intent.getStringExtra("number"));
            activityIntent.putExtra("display_name", intent.getStringExtra("display_name"));
            activityIntent.putExtra("call_id", callId);
            context.startActivity(activityIntent);
        }

        Log.i("CallActionReceiver", DataClassHelpers.concat("Call action handled: action=", normalizedAction, " callId=", callId, " handled=").append(handled).toString());
    }
}
