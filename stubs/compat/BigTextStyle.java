package compat;

/** Replacement for androidx.core's NotificationCompat.BigTextStyle: holds its big text. */
public class BigTextStyle {
    public CharSequence bigText;
}
