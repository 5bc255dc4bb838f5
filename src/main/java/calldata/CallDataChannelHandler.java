package calldata;

import M5.p_2;
import M5.q_2;
import M5.r_2;

import app.calls.CallStateUpdater;

import com.dratero.dratero.MainActivity;

import java.util.ArrayList;

/**
 * Handler of the com.dratero/call_data channel: answers with a copy of the recorded call events
 * (CallStateUpdater.callList, newest first), taken under the CallStateUpdater.INSTANCE lock.
 */
public final class CallDataChannelHandler implements q_2 {
    public final MainActivity activity;

    public CallDataChannelHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(p_2 methodCall, r_2 result) {
        if (!"getCallList".equals(methodCall.a)) {
            result.b();
            return;
        }
        ArrayList calls;
        synchronized (CallStateUpdater.INSTANCE) {
            calls = new ArrayList(CallStateUpdater.callList);
        }
        result.a(calls);
    }
}
