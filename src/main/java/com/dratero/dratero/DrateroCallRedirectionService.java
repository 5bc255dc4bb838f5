/*
 * Logs each outgoing call this redirection service receives, with its trimmed number and the
 * confirmFirst flag, and then lets the call go ahead unchanged.
 */
package com.dratero.dratero;

import android.net.Uri;
import android.telecom.CallRedirectionService;
import android.telecom.PhoneAccountHandle;
import android.util.Log;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class DrateroCallRedirectionService extends CallRedirectionService {
  @Override
  public final void onPlaceCall(Uri handle, PhoneAccountHandle targetPhoneAccount, boolean confirmFirst) {
    Intrinsics.checkNotNullParameter(handle, "handle");
    Intrinsics.checkNotNullParameter(targetPhoneAccount, "targetPhoneAccount");

    String rawNumber = handle.getSchemeSpecificPart();
    // A null scheme-specific part stays null here, and the log line below prints an empty string
    // in its place.
    String normalizedNumber = rawNumber != null ? StringsKt.trim(rawNumber).toString() : null;
    Log.i(
        "DrateroCallRedirect",
        "Redirecting outgoing call unmodified: number="
            + (normalizedNumber != null ? normalizedNumber : "")
            + " confirmFirst="
            + confirmFirst);

    // The call proceeds with its original number and phone account, with no redirect and no
    // cancel.
    placeCallUnmodified();
  }
}
