/*
 * Builds the call notification channels and the ongoing-call notification from a snapshot map of
 * call fields. Every field is read through firstNonEmpty, which tries several key spellings in
 * order, so a snapshot from any source can fill the same title, text and intent extras. The
 * notification carries three kinds of intents: an activity intent that opens MainActivity on the
 * call tab, and broadcast intents that deliver an action such as hangup to CallActionReceiver.
 * Each PendingIntent gets a request code from notificationId, so those for different calls and
 * purposes stay apart. createNotificationChannels is expected to run before a notification is
 * posted to its channel.
 */
package app.calls;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioAttributes;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.telecom.CallAudioState;

import com.dratero.dratero.DrateroInCallService;
import com.dratero.dratero.CallActionReceiver;
import com.dratero.dratero.MainActivity;

import java.util.HashMap;
import java.util.Locale;

import kotlin.text.StringsKt;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;
import androidx.core.app.Person;

public abstract class CallNotifications {

    /**
     * With the sonification content type and ringtone usage below, this sound is attached only to
     * the incoming channel.
     */
    public static final Uri ringtoneUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_RINGTONE);

    public static final AudioAttributes callAudioAttributes = new AudioAttributes.Builder().setContentType(AudioAttributes.CONTENT_TYPE_SONIFICATION).setUsage(AudioAttributes.USAGE_NOTIFICATION_RINGTONE).build();

    /**
     * The importance and sound given here reach only a newly created channel.
     */
    public static void createChannel(NotificationManager notificationManager, String channelId, String channelName, int importance, Uri uri, AudioAttributes audioAttributes) {
        // If a channel with this id already exists, it is left untouched, so later changes to its
        // name, importance or sound never reach a device that already has it.
        if (notificationManager.getNotificationChannel(channelId) != null) {
            return;
        }
        NotificationChannel channel = new NotificationChannel(channelId, channelName, importance);
        channel.enableLights(true);
        channel.enableVibration(true);
        channel.setLightColor(Color.parseColor("#0051D5"));
        channel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
        // The ongoing channel passes both values as null, so setSound is never called for it.
        if (uri != null && audioAttributes != null) {
            channel.setSound(uri, audioAttributes);
        }
        notificationManager.createNotificationChannel(channel);
    }

    public static void createNotificationChannels(DrateroInCallService service) {
        // Notification channels exist only from API 26, and older versions post without them.
        if (Build.VERSION.SDK_INT < 26) {
            return;
        }
        Object systemService = service.getSystemService("notification");
        // A manager of any other type is treated as absent, and the method returns without
        // creating channels.
        NotificationManager notificationManager = systemService instanceof NotificationManager ? (NotificationManager) systemService : null;
        if (notificationManager == null) {
            return;
        }
        // High importance for ringing calls, default importance with no sound for ongoing calls.
        createChannel(notificationManager, "dratero_calls_incoming", "Relay incoming calls", NotificationManager.IMPORTANCE_HIGH, ringtoneUri, callAudioAttributes);
        createChannel(notificationManager, "dratero_calls_ongoing", "Relay ongoing calls", NotificationManager.IMPORTANCE_DEFAULT, null, null);
    }

    /**
     * Posts or replaces the ongoing-call notification for one call, with tag callId. The audio
     * route comes from audioState when it is given, and otherwise from the snapshot.
     */
    public static void showOngoingCallNotification(DrateroInCallService service, String callId, HashMap<String, Object> snapshot, CallAudioState audioState) {
        int fallbackId = 0;
        String displayName = getDisplayName(snapshot);
        String number = getNumber(snapshot);
        // The request code hashes callId with "content", so it differs from the action intents.
        PendingIntent activity = PendingIntent.getActivity(service, notificationId(callId, "content"), createOpenCallIntent(service, snapshot, false), PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        PendingIntent hangupIntent = createActionPendingIntent(service, callId, "hangup", snapshot);
        Person.Builder personBuilder = new Person.Builder();
        // getDisplayName already falls back to the number, and then to "Unknown number", so this
        // name is not empty.
        personBuilder.name = displayName.length() > 0 ? displayName : number;
        personBuilder.important = true;
        Person person = personBuilder.build();
        NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(service, "dratero_calls_ongoing");
        notificationBuilder.notification.icon = android.R.drawable.stat_sys_phone_call;
        notificationBuilder.contentTitle = NotificationCompat.Builder.limitCharSequenceLength(displayName);
        notificationBuilder.contentText = NotificationCompat.Builder.limitCharSequenceLength(number);
        // A live audio state wins. Without one, a numeric "audio_route" in the snapshot is used,
        // so "2" becomes route 2. Non-numeric text gives null, and that yields an empty label.
        Integer route = audioState != null ? Integer.valueOf(audioState.getRoute()) : null;
        if (route == null) {
            Object audioRoute = snapshot.get("audio_route");
            String routeText = audioRoute != null ? audioRoute.toString() : null;
            if (routeText != null) {
                route = StringsKt.toIntOrNull(routeText);
            }
        }
        // Label for the current CallAudioState route
        String routeLabel = "Speaker";
        // Any other route gives an empty sub-text.
        if (route == null || route.intValue() != CallAudioState.ROUTE_SPEAKER) {
            // With the CallAudioState constants, route 1 gives "Earpiece", 2 "Bluetooth", 4
            // "Headset" and 5 "Wired or earpiece".
            routeLabel = (route != null && route.intValue() == CallAudioState.ROUTE_EARPIECE) ? "Earpiece" : (route != null && route.intValue() == CallAudioState.ROUTE_WIRED_HEADSET) ? "Headset" : (route != null && route.intValue() == CallAudioState.ROUTE_BLUETOOTH) ? "Bluetooth" : (route != null && route.intValue() == CallAudioState.ROUTE_WIRED_OR_EARPIECE) ? "Wired or earpiece" : "";
        }
        notificationBuilder.subText = NotificationCompat.Builder.limitCharSequenceLength(routeLabel);
        // The CallStyle gets only a hang-up intent. Both of its remaining intent arguments are
        // null.
        notificationBuilder.setStyle(new NotificationCompat.CallStyle(NotificationCompat.CallStyle.CALL_TYPE_ONGOING, person, hangupIntent, null, null));
        notificationBuilder.category = "call";
        notificationBuilder.visibility = Notification.VISIBILITY_PUBLIC;
        notificationBuilder.priority = Notification.PRIORITY_HIGH;
        notificationBuilder.color = Color.parseColor("#0051D5");
        notificationBuilder.contentIntent = activity;
        // The notification stays, alerts once and is not dismissed on tap.
        notificationBuilder.setFlag(Notification.FLAG_ONGOING_EVENT, true);
        notificationBuilder.setFlag(Notification.FLAG_ONLY_ALERT_ONCE, true);
        notificationBuilder.silent = true;
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, false);
        notificationBuilder.showWhen = true;
        notificationBuilder.usesChronometer = true;
        Notification notification = notificationBuilder.build();
        NotificationManagerCompat poster = new NotificationManagerCompat(service);
        // The tag and id together identify the notification, so reposting for the same callId
        // replaces it. Math.abs(Integer.MIN_VALUE) is still negative, so that single hash keeps
        // the id at 0, while a hash of -5 gives 5.
        int hashCode = callId.hashCode();
        if (hashCode != Integer.MIN_VALUE) {
            fallbackId = Math.abs(hashCode);
        }
        poster.notify(callId, fallbackId, notification);
    }

    /**
     * Trims each key's value and returns the first one that is not empty. Missing, null and blank
     * values are skipped, and "" comes back when every key fails, so {"number":"  ",
     * "phone_number":" 42 "} gives "42".
     */
    public static String firstNonEmpty(HashMap<String, Object> snapshot, String... keys) {
        for (String key : keys) {
            Object value = snapshot.get(key);
            String trimmed = null;
            String text = value != null ? value.toString() : null;
            if (text != null) {
                trimmed = StringsKt.trim(text).toString();
            }
            if (trimmed == null) {
                trimmed = "";
            }
            if (trimmed.length() > 0) {
                return trimmed;
            }
        }
        return "";
    }

    /**
     * "Unknown number" stands in when none of the four keys has text, so callers never get an
     * empty number.
     */
    public static String getNumber(HashMap<String, Object> snapshot) {
        String value = firstNonEmpty(snapshot, "number", "phone_number", "from_number", "to_number");
        return value.length() == 0 ? "Unknown number" : value;
    }

    public static String getDisplayName(HashMap<String, Object> snapshot) {
        String value = firstNonEmpty(snapshot, "display_name", "name", "caller_name", "customer_name");
        // Falls back to getNumber, so the result is either a name, a number or "Unknown number".
        return value.length() == 0 ? getNumber(snapshot) : value;
    }

    public static int notificationId(String callId, String purpose) {
        // String hashes may be negative, which a PendingIntent request code allows. With ("abc",
        // "hangup") and ("abc", "content") the code differs per purpose, so FLAG_UPDATE_CURRENT
        // refreshes only the matching PendingIntent.
        return (callId + "_" + purpose).hashCode();
    }

    public static PendingIntent createActionPendingIntent(DrateroInCallService service, String callId, String action, HashMap<String, Object> snapshot) {
        Intent intent = new Intent(service, (Class<?>) CallActionReceiver.class);
        // The action string is also part of the Intent's identity, so two actions for one call
        // never match as the same PendingIntent.
        intent.setAction(action);
        intent.putExtra("call_id", callId);
        intent.putExtra("call_action", action);
        intent.putExtra("number", getNumber(snapshot));
        intent.putExtra("display_name", getDisplayName(snapshot));
        Object status = snapshot.get("status");
        intent.putExtra("call_state", toUpperStatus(status != null ? status.toString() : null));
        // FLAG_IMMUTABLE keeps the receiving side from changing these extras, and
        // FLAG_UPDATE_CURRENT swaps in fresh number, name and state for an existing request code.
        return PendingIntent.getBroadcast(service, notificationId(callId, action), intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }

    /**
     * hasIncoming is copied into the has_incoming_call extra, and the ongoing notification passes
     * false.
     */
    public static Intent createOpenCallIntent(DrateroInCallService service, HashMap<String, Object> snapshot, boolean hasIncoming) {
        Intent intent = new Intent(service, (Class<?>) MainActivity.class);
        // NEW_TASK is required because a service, not an activity, starts it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // Tab 2 matches the open_tab value that CallStateUpdater stores.
        intent.putExtra("open_tab", 2);
        Object status = snapshot.get("status");
        intent.putExtra("call_state", toUpperStatus(status != null ? status.toString() : null));
        intent.putExtra("has_incoming_call", hasIncoming);
        intent.putExtra("number", getNumber(snapshot));
        intent.putExtra("display_name", getDisplayName(snapshot));
        // Unlike the notification tag, this id is looked up in the snapshot under three keys and
        // may be "".
        intent.putExtra("call_id", firstNonEmpty(snapshot, "call_id", "provider_call_id", "id"));
        return intent;
    }

    public static String toUpperStatus(String status) {
        // Locale.ROOT keeps case mapping the same on every device locale. " ringing " becomes
        // "RINGING", and null becomes "".
        String trimmed = status != null ? StringsKt.trim(status).toString() : null;
        String upperCase = trimmed != null ? trimmed.toUpperCase(Locale.ROOT) : null;
        return upperCase == null ? "" : upperCase;
    }
}
