package com.dratero.dratero;

import android.telecom.Call;
import android.telecom.CallScreeningService;
import android.util.Log;

import io.flutter.plugin.editing.a_2;

import checks.ParameterChecks;

import strings.StringUtils;

public final class DrateroCallScreeningService extends CallScreeningService {
  @Override
  public final void onScreenCall(Call.Details details) {
    ParameterChecks.checkNotNull(details, "details");

    String rawNumber = details.getHandle() != null ? details.getHandle().getSchemeSpecificPart() : null;
    String normalizedNumber = rawNumber != null ? StringUtils.trim(rawNumber).toString() : "";
    String rawCallerName = details.getCallerDisplayName();
    String normalizedCallerName = rawCallerName != null ? StringUtils.trim(rawCallerName).toString() : "";
    int verificationStatus = details.getCallerNumberVerificationStatus();
    String caller = normalizedCallerName.length() != 0 ? normalizedCallerName : (normalizedNumber.length() != 0 ? normalizedNumber : "Unknown");

    Log.i(
        "DrateroCallScreening",
        "Screening call: caller=" + caller + " verification=" + verificationStatus);

    CallResponse pass = a_2.c(
        new CallResponse.Builder()
            .setDisallowCall(false)
            .setSkipCallLog(false)
            .setSkipNotification(false))
        .build();

    respondToCall(details, pass);
  }
}
