/*
 * Logs each incoming call this screening service is asked about, naming the caller by display
 * name, number or a fallback along with the verification status, and then allows the call with all
 * its usual effects.
 */
package com.dratero.dratero;

import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DrateroCallScreeningService extends CallScreeningService {
  @Override
  public final void onScreenCall(Call.Details details) {
    Intrinsics.checkNotNullParameter(details, "details");

    // A call with no handle gets a null number here, which the next line turns into an empty
    // string.
    String rawNumber = details.getHandle() != null ? details.getHandle().getSchemeSpecificPart() : null;
    String normalizedNumber = rawNumber != null ? StringsKt.trim(rawNumber).toString() : "";
    String rawCallerName = details.getCallerDisplayName();
    String normalizedCallerName = rawCallerName != null ? StringsKt.trim(rawCallerName).toString() : "";
    int verificationStatus = details.getCallerNumberVerificationStatus();
    // The order of preference is a non-blank display name, then a non-blank number, then
    // "Unknown"; for example, name "  " and number " 555 " trim to "" and "555", giving "555".
    String caller = normalizedCallerName.length() != 0 ? normalizedCallerName : (normalizedNumber.length() != 0 ? normalizedNumber : "Unknown");

    Log.i(
        "DrateroCallScreening",
        "Screening call: caller=" + caller + " verification=" + verificationStatus);

    // With every flag false the call rings, is entered in the call log and shows a notification as
    // usual.
    CallResponse pass =
        new CallResponse.Builder()
            .setDisallowCall(false)
            .setSkipCallLog(false)
            .setSkipNotification(false)
            .setSilenceCall(false)
        .build();

    respondToCall(details, pass);
  }
}
