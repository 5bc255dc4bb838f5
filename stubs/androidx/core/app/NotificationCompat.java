/*
 * Imitates androidx.core's NotificationCompat with a Builder whose build() produces a platform
 * Notification. It also supplies a CallStyle and a BigTextStyle; build() ignores any other style
 * object.
 */
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.net.Uri;
import android.os.Build;

/**
 * Replacement for androidx.core's NotificationCompat (androidx.core has no served jar): only the
 * members the app uses; Builder.build() makes a real android.app.Notification.
 */
public class NotificationCompat {

    public static final String CATEGORY_NAVIGATION = Notification.CATEGORY_NAVIGATION;

    public static class Builder {

        public final Context context;
        public final String channelId;
        public final Notification notification = new Notification();
        public CharSequence contentTitle;
        public CharSequence contentText;
        public CharSequence subText;
        public String category;
        public int visibility;
        public int priority;
        public int color;
        public PendingIntent contentIntent;
        public PendingIntent fullScreenIntent;
        public boolean silent;
        public boolean showWhen = true;
        public boolean usesChronometer;
        public boolean ongoing;
        public Uri sound;
        public Object style;
        private int flags;

        public Builder(Context context, String channelId) {
            this.context = context;
            this.channelId = channelId;
        }

        /** Cuts a text at 5120 characters, as the library does. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text != null && text.length() > 5120 ? text.subSequence(0, 5120) : text;
        }

        /**
         * Unlike the library, where each setter returns the Builder for chaining, every setter in
         * this stub returns void.
         */
        public void setSound(Uri sound) {
            this.sound = sound;
        }

        public void setStyle(Object style) {
            this.style = style;
        }

        public void setFlag(int mask, boolean value) {
            flags = value ? flags | mask : flags & ~mask;
        }

        public void setSmallIcon(int icon) {
            notification.icon = icon;
        }

        public void setContentTitle(CharSequence title) {
            contentTitle = limitCharSequenceLength(title);
        }

        public void setContentText(CharSequence text) {
            contentText = limitCharSequenceLength(text);
        }

        public void setCategory(String category) {
            this.category = category;
        }

        public void setOngoing(boolean ongoing) {
            setFlag(Notification.FLAG_ONGOING_EVENT, ongoing);
        }

        public void setOnlyAlertOnce(boolean onlyAlertOnce) {
            setFlag(Notification.FLAG_ONLY_ALERT_ONCE, onlyAlertOnce);
        }

        public void setContentIntent(PendingIntent intent) {
            contentIntent = intent;
        }

        public Notification build() {
            Notification.Builder builder = new Notification.Builder(context, channelId)
                    .setSmallIcon(notification.icon)
                    .setContentTitle(contentTitle)
                    .setContentText(contentText)
                    .setSubText(subText)
                    .setCategory(category)
                    .setVisibility(visibility)
                    .setPriority(priority)
                    .setColor(color)
                    .setContentIntent(contentIntent)
                    .setShowWhen(showWhen)
                    .setUsesChronometer(usesChronometer);
            if (fullScreenIntent != null) {
                builder.setFullScreenIntent(fullScreenIntent, true);
            }
            if (sound != null && !silent) {
                builder.setSound(sound);
            }
            if (style instanceof CallStyle && Build.VERSION.SDK_INT >= 31) {
                builder.setStyle(((CallStyle) style).toPlatform());
            } else if (style instanceof CallStyle) {
                ((CallStyle) style).addActions(builder);
            } else if (style instanceof BigTextStyle) {
                builder.setStyle(new Notification.BigTextStyle().bigText(((BigTextStyle) style).bigText));
            }
            Notification built = builder.build();
            built.flags |= flags;
            return built;
        }
    }

    /** The call style: an incoming call with decline and answer, or an ongoing call with hang up. */
    public static class CallStyle {

        public static final int CALL_TYPE_INCOMING = 1;
        public static final int CALL_TYPE_ONGOING = 2;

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
            Notification.CallStyle style = type == CALL_TYPE_INCOMING
                    ? Notification.CallStyle.forIncomingCall(person.toAndroidPerson(), declineIntent, answerIntent)
                    : Notification.CallStyle.forOngoingCall(person.toAndroidPerson(), hangUpIntent);
            return style.setVerificationText(verificationText);
        }

        /** Before API 31 the platform has no CallStyle: the call's buttons become plain actions. */
        void addActions(Notification.Builder builder) {
            if (declineIntent != null) builder.addAction(new Notification.Action.Builder(null, "Decline", declineIntent).build());
            if (answerIntent != null) builder.addAction(new Notification.Action.Builder(null, "Answer", answerIntent).build());
            if (hangUpIntent != null) builder.addAction(new Notification.Action.Builder(null, "Hang up", hangUpIntent).build());
        }
    }

    /** The big text style: holds its big text. */
    public static class BigTextStyle {
        public CharSequence bigText;
    }
}
