/*
 * Forwards telecom per-call events to DrateroInCallService so that it can refresh and report the
 * call's state.
 */
package app.calls;

import android.telecom.Call;

import com.dratero.dratero.DrateroInCallService;

public final class DrateroCallCallback extends Call.Callback {
    public final DrateroInCallService service;

    public DrateroCallCallback(DrateroInCallService drateroInCallService) {
        this.service = drateroInCallService;
    }

    @Override
    public final void onDetailsChanged(Call call, Call.Details details) {
        // A details change carries no new state, so the snapshot is resolved first and the call's
        // current state is then reported again.
        this.service.resolveCallSnapshot(call);
        this.service.reportCallState(call, call.getState(), null);
    }

    @Override
    public final void onStateChanged(Call call, int state) {
        this.service.reportCallState(call, state, null);
    }
}
