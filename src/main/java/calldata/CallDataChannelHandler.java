package calldata;

import app.calls.CallStateUpdater;

import com.dratero.dratero.MainActivity;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.util.ArrayList;

/**
 * Handler of the com.dratero/call_data channel: answers with a copy of the recorded call events
 * (CallStateUpdater.callList, newest first), taken under the CallStateUpdater.INSTANCE lock.
 */
public final class CallDataChannelHandler implements MethodChannel.MethodCallHandler {
    public final MainActivity activity;

    public CallDataChannelHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onMethodCall(MethodCall methodCall, MethodChannel.Result result) {
        if (!"getCallList".equals(methodCall.method)) {
            result.notImplemented();
            return;
        }
        ArrayList calls;
        synchronized (CallStateUpdater.INSTANCE) {
            calls = new ArrayList(CallStateUpdater.callList);
        }
        result.success(calls);
    }
}
