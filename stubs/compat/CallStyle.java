package compat;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Person;

/** Replacement for androidx.core's NotificationCompat.CallStyle: type 1 incoming, 2 ongoing. */
public class CallStyle {

    public final int type;
    public final Person person;
    public final PendingIntent hangUpIntent;
    public final PendingIntent declineIntent;
    public final PendingIntent answerIntent;
    public CharSequence verificationText;

    public CallStyle(int type, Person person, PendingIntent hangUpIntent, PendingIntent declineIntent, PendingIntent answerIntent) {
        this.type = type;
        this.person = person;
        this.hangUpIntent = hangUpIntent;
        this.declineIntent = declineIntent;
        this.answerIntent = answerIntent;
    }

    Notification.CallStyle toPlatform() {
        Notification.CallStyle style = type == 1
                ? Notification.CallStyle.forIncomingCall(person, declineIntent, answerIntent)
                : Notification.CallStyle.forOngoingCall(person, hangUpIntent);
        return style.setVerificationText(verificationText);
    }

    /** Before API 31 the platform has no CallStyle: the call's buttons become plain actions. */
    void addActions(Notification.Builder builder) {
        if (declineIntent != null) builder.addAction(new Notification.Action.Builder(null, "Decline", declineIntent).build());
        if (answerIntent != null) builder.addAction(new Notification.Action.Builder(null, "Answer", answerIntent).build());
        if (hangUpIntent != null) builder.addAction(new Notification.Action.Builder(null, "Hang up", hangUpIntent).build());
    }
}
