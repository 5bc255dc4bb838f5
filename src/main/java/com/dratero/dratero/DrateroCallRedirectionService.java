package com.dratero.dratero;

import android.net.Uri;
import android.telecom.CallRedirectionService;
import android.telecom.PhoneAccountHandle;
import android.util.Log;

import io.flutter.plugin.editing.a_2;

import checks.ParameterChecks;

import strings.StringUtils;

public final class DrateroCallRedirectionService extends CallRedirectionService {
  @Override
  public final void onPlaceCall(Uri handle, PhoneAccountHandle targetPhoneAccount, boolean confirmFirst) {
    ParameterChecks.checkNotNull(handle, "handle");
    ParameterChecks.checkNotNull(targetPhoneAccount, "targetPhoneAccount");

    String rawNumber = handle.getSchemeSpecificPart();
    String normalizedNumber = rawNumber != null ? StringUtils.trim(rawNumber).toString() : null;
    Log.i(
        "DrateroCallRedirect",
        "Redirecting outgoing call unmodified: number="
            + (normalizedNumber != null ? normalizedNumber : "")
            + " confirmFirst="
            + confirmFirst);

    a_2.u(this);
  }
}
